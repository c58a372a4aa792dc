/*
 * Shows the active errors of the connected ebike as a single tab in a view pager. Three things
 * trigger a fetch through loadActiveObjectErrorDetail: the base class calling onLoad, and any
 * change to the activity-scoped objectError or objectDetail LiveData. The fetch asks
 * ObjectErrorViewModel about the VIN held in Ebike.diagnosis, and the state it publishes replaces
 * the pager's tab with a status page, with or without the error list. The shared view model's load
 * result separately shows or hides a wait dialog and navigates up on ERROR.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.ebike_information

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager

import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.CommonTabConfiguration
import com.dalrarel.common.ui.core.platform.CommonTabPagerAdapter
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.viewmodels.ebike.ObjectErrorViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.core.platform.SupportBCDLCEFragment
import com.dalrarel.sbs_dealer.ui.viewmodels.ObjectsManagementViewModel

class EbikeInformationFragment : SupportBCDLCEFragment() {

    override fun layoutFragment(): Int = R.layout.ebike_information_fragment
    /**
     * The base class's loading state comes from the fragment-scoped error view model; the shared
     * view model's result drives only the wait dialog below.
     */
    override fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum> = objectErrorViewModel.loadOperationResult
    override fun onLoad(requestCode: Int?) = loadActiveObjectErrorDetail()

    private val objectErrorViewModel by lazy {
        ViewModelProvider(this).get(ObjectErrorViewModel::class.java)
    }
    /**
     * Scoped to the activity, so this instance and its LiveData are shared with other fragments of
     * the same activity.
     */
    private val objectsManagementViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ObjectsManagementViewModel::class.java)
    }
    /**
     * Tab pages belong to childFragmentManager, so they live inside this fragment, and only the
     * visible page is resumed.
     */
    private val ebikeStatusAdapter: CommonTabPagerAdapter by lazy {
        CommonTabPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    }

    /**
     * Non-null exactly while a wait dialog is on screen; only dialogWaitVisibility writes it.
     */
    private var dialogWait: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered once per fragment instance with the fragment as owner, before
        // any view exists, so they do not depend on the view lifecycle.
        observeLiveData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing toolbar is skipped by the safe call, leaving no back button.
        view.findViewById<Toolbar>(R.id.ebikeStatusAppToolbar)?.setDefault {
            this.popBackStack()
        }

        val viewPager = requireView().findViewById<ViewPager>(R.id.ebikeStatusViewPager)
        viewPager.adapter = ebikeStatusAdapter
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving the fragment that
        // created it.
        dialogWaitVisibility(false)
        super.onDestroy()
    }

    private fun observeLiveData()
    {
        objectErrorViewModel.activeObjectErrorDetailStateLiveData.observe(
            this,
            object : Observer<ObjectErrorViewModel.ObjectErrorDetailState?>
            {
                override fun onChanged(objectErrorDetail: ObjectErrorViewModel.ObjectErrorDetailState?)
                {
                    // A null state is ignored, and subtypes other than the two handled fall into
                    // the empty branch.
                    if(objectErrorDetail != null)
                    {
                        when(objectErrorDetail)
                        {
                            is ObjectErrorViewModel.ObjectErrorDetailState.ActiveErrorDetailState -> onActiveErrorDetailFound(objectErrorDetail.objectErrors)
                            is ObjectErrorViewModel.ObjectErrorDetailState.NoActiveErrorDetailState -> onNoActiveErrorDetailFound()
                            else -> { }
                        }
                    }
                }
            }
        )

        objectsManagementViewModel.objectError.observe(
            this,
            object : Observer<List<ObjectError>?> {
                override fun onChanged(objectError: List<ObjectError>?)
                {
                    // The posted list itself is unused; any change just triggers a fresh fetch by
                    // VIN.
                    loadActiveObjectErrorDetail()
                }
            }
        )

        objectsManagementViewModel.objectDetail.observe(
            this,
            object : Observer<ObjectInstance?> {
                override fun onChanged(objectInstance: ObjectInstance?)
                {
                    loadActiveObjectErrorDetail()
                }
            }
        )
        objectsManagementViewModel.loadOperationResult.observe(
            this,
            object : Observer<LoadOperationResultEnum?>
            {
                override fun onChanged(lore: LoadOperationResultEnum?)
                {
                    // Any value other than LOADING, null included, hides the dialog.
                    dialogWaitVisibility(lore == LoadOperationResultEnum.LOADING)

                    if(lore == LoadOperationResultEnum.ERROR)
                    {
                        // Navigation goes through the parent fragment's controller, and
                        // requireParentFragment throws if this fragment has none.
                        NavHostFragment.findNavController(requireParentFragment()).navigateUp() //on error navigate back
                    }
                }
            }
        )

    }

    private fun dialogWaitVisibility(isVisible: Boolean)
    {
        // Repeated calls have no extra effect: true while a dialog is shown does not open a second
        // one, and false with no dialog does nothing.
        when
        {
            (dialogWait == null) ->
            {
                if(isVisible)
                {
                    dialogWait = Dialogs.showDialogLoading(requireContext())
                }
            }
            else ->
            {
                if(!isVisible)
                {
                    dialogWait?.dismiss()
                    dialogWait = null
                }
            }
        }
    }

    private fun loadActiveObjectErrorDetail()
    {
        // When either the diagnosis data or its VIN is null, no request is made and the pager
        // keeps whatever tab it already had.
        Ebike.diagnosis.diagnosisData?.vinNumber?.let { vin ->
            objectErrorViewModel.getActiveErrorDetail(vin)
        }
    }

    private fun onActiveErrorDetailFound(objectErrors: List<ObjectError> ) {
        // Each result replaces the whole tab list with one tab; the lambda builds the page only
        // when the adapter asks for it.
        ebikeStatusAdapter.updateTabConfigurations(
            mutableListOf(
                CommonTabConfiguration(
                    requireContext().getTranslation(R.id.ebike_status_textview_status_tab_text)
                ){
                    EbikeStatusDescriptionAppFragment.newInstance(objectErrors)
                }
            )
        )
    }
    private fun onNoActiveErrorDetailFound() {
        ebikeStatusAdapter.updateTabConfigurations(
            mutableListOf(
                CommonTabConfiguration(
                    requireContext().getTranslation(R.id.ebike_status_textview_status_tab_text)
                ){
                    // Built without arguments, so the page's myObjectErrors reads null.
                    EbikeStatusDescriptionAppFragment()
                }
            )
        )
    }


}
