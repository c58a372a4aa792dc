/*
 * Provides the status tab page that fills in what its base class needs: the ebike model from the
 * global Ebike.objectModel, an optional error list read from the fragment arguments, and a detail
 * card drawn into a given parent view. newInstance is the only shown path that stores errors in
 * the arguments.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.ebike_information

import android.view.ViewGroup

import android.os.Bundle

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.platform.component.EbikeDetailMaterialView
import com.dalrarel.common.ui.features.main.ebike_status.SupportEbikeStatusDescriptionFragment

import java.util.Locale

class EbikeStatusDescriptionAppFragment : SupportEbikeStatusDescriptionFragment()
{
    /**
     * Read from the global model on every access rather than stored in the fragment.
     */
    override val myObject: ObjectInstance? get()
    {
        return Ebike.objectModel.model
    }

    override val myObjectErrors: List<ObjectError>? get()
    {
        // Null both when the page was built with the plain constructor and when newInstance stored
        // null for the key.
        return arguments?.getSerializable(OBJECT_ERROR_ARG) as List<ObjectError>?
    }

    override fun showEbikeDetail(
        objectInstance: ObjectInstance, locale: Locale, viewParent: ViewGroup) {
        // The card is built over viewParent and then filled; the locale reaches only the last-sync
        // and model sections.
        EbikeDetailMaterialView(requireContext(), objectInstance, viewParent)
        .apply{
            showLastSync(locale)
            showModel(locale)
            showVin()
            showObjectsTree()
        }
    }

    companion object
    {
        @JvmStatic
        val OBJECT_ERROR_ARG = "OBJECT_ERROR_ARG"

        @JvmStatic
        fun newInstance(
            myErrors: List<ObjectError>? = null
        ): EbikeStatusDescriptionAppFragment
        {
            return EbikeStatusDescriptionAppFragment().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList so it can go in as a Serializable. A
                    // null or empty list is stored as null, so emptyList() reaches myObjectErrors
                    // as null, not as an empty list.
                    putSerializable(OBJECT_ERROR_ARG, if(myErrors.isNullOrEmpty()) null else ArrayList<ObjectError>(myErrors) )
                }
            }
        }
    }
}
