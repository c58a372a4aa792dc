/*
 * Base for screens that show one e-bike object. Once the view exists, it lets the subclass render
 * the object's details into the info container, using the locale from the activity-scoped user
 * session view model. It then embeds an EbikeStatusViewFragment, built from the subclass's object
 * and error list, into the status container. Subclasses supply myObject, myObjectErrors and
 * showEbikeDetail, and the status fragment is embedded even when myObject is null.
 */
package com.dalrarel.common.ui.features.main.ebike_status

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.viewmodels.user.UserSessionGlobalViewModel
import kotlinx.android.synthetic.main.ebike_status_main_fragment.view.*
import java.util.Locale

abstract class SupportEbikeStatusDescriptionFragment : SupportFragment()
{
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // View Model
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    private val userSessionViewModel  by lazy {
        // Scoped to the activity, so fragments of that activity share one instance. Being lazy, it
        // is only created when a non-null object needs the locale.
        ViewModelProvider(requireActivity()).get(UserSessionGlobalViewModel::class.java)
    }

    override fun layoutId(): Int = R.layout.ebike_status_main_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        myObject?.let { myObject ->
            showEbikeDetail(
                myObject,
                userSessionViewModel.getUserLocale(),
                requireView().ebikeInfoContent)
        }

        loadEbikeStatus(myObject)
    }

    abstract val myObject: ObjectInstance?

    abstract fun showEbikeDetail(objectInstance: ObjectInstance,  locale: Locale, viewParent: ViewGroup)

    abstract val myObjectErrors: List<ObjectError>?

    private fun loadEbikeStatus(myObject: ObjectInstance?)
    {
        // replace swaps out any status fragment already in the container instead of stacking a
        // second one. commitNowAllowingStateLoss runs the transaction at once and raises no
        // exception if state was already saved.
        childFragmentManager.beginTransaction().replace(
            requireView().ebikeStatusView.id,
                EbikeStatusViewFragment.newInstance(myObject, myObjectErrors)
        ).commitNowAllowingStateLoss()
    }
}
