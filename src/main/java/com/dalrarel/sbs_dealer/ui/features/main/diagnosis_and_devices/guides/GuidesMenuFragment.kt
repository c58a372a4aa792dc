/*
 * Shows the installation guides menu. It asks the fragment-scoped contents view model for the list
 * and, when a non-empty list arrives, puts a child options fragment holding a copy of it into the
 * menu container. The same fetch runs again when the e-bike connection reports DISCONNECTED or the
 * connected object detail changes, but only while this fragment is resumed. The LCE base class
 * follows loading state through the contents view model's loadOperationResult.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.guides

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.models.contents.CContent
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.core.platform.SupportLCEFragment
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.viewmodels.ObjectsManagementViewModel
import com.dalrarel.sbs_dealer.ui.viewmodels.devices.contents.CContentsViewModel

class GuidesMenuFragment : SupportLCEFragment() {

    // VIEW MODELS
    private val ccontentsViewModel by lazy {
        // Scoped to this fragment, so the contents and their load state belong to this screen; the
        // two view models below are scoped to the activity and shared with its other fragments.
        ViewModelProvider(this).get(CContentsViewModel::class.java)
    }

    private val ebikeConnViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EbikeConnectionViewModel::class.java)
    }

    private val objectsManagementViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ObjectsManagementViewModel::class.java)
    }

    // FUNCTS
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as owner rather than the view, so the observers stay active
        // when the view is recreated.
        ccontentsViewModel.ccontents.observe(this) { onContentLoaded(it) }
        ebikeConnViewModel.ebikeConnectionData.observe(this) {
            // An update that arrives while the fragment is not resumed is dropped, not kept for
            // later, so a reload only happens while the screen is showing.
            if (isResumed && it.connectionState == ConnectionState.DISCONNECTED)
                onLoad()
        }
        objectsManagementViewModel.objectConnectedDetail.observe(this) {
            if (isResumed) onLoad()
        }
    }

    override fun layoutFragment(): Int {
        return R.layout.guides_menu_fragment
    }

    /**
     * The base class watches this value to switch between loading, content and error views.
     */
    override fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum> =
        ccontentsViewModel.loadOperationResult

    /**
     * The request code is ignored, so every trigger runs the same full fetch.
     */
    override fun onLoad(requestCode: Int?) {
        ccontentsViewModel.getContents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<Toolbar>(R.id.appToolbar) as Toolbar).let { toolbar ->

            toolbar.setDefault {
                popBackStack()
            }
        }
    }


    /**
     * An empty list does nothing: the container keeps its layout visibility and no options
     * fragment is added.
     */
    private fun onContentLoaded(ccontentList: List<CContent>) {
        if (ccontentList.isNotEmpty()) {

            requireView().findViewById<FragmentContainerView>(R.id.menuFragmentContainer).apply {
                visibility = View.VISIBLE
            }

            // Replacing by a fixed tag means each new load swaps out the previous options fragment
            // instead of stacking another one. commitAllowingStateLoss lets the commit go through
            // after the state has been saved, but the change can be lost on restore.
            childFragmentManager.beginTransaction().also { ft ->

                ft.replace(
                    R.id.menuFragmentContainer,
                    GuidesMenuOptionsFragment.newInstance(ArrayList<CContent>().also {
                        it.addAll(ccontentList)
                    }),
                    GuidesMenuOptionsFragment.TAG
                ).commitAllowingStateLoss()
            }
        }
    }

}
