/*
 * Shows the maintenance screen: it inflates the layout, fills the message and retry label from
 * string resources, and the retry button navigates up through the navigation controller found from
 * the parent fragment.
 */
package com.dalrarel.common.ui.features.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.dalrarel.common.ui.R

/**
 * Pantalla de modo mantenimiento.
 *
 */
class MaintenanceModeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves adding the view to the container to the fragment manager, which
        // attaches the returned view itself.
        return inflater.inflate(R.layout.maintenance_mode_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message= requireView().findViewById<TextView>(R.id.message)
        message?.text=resources.getString(R.string.key_not_dynamic_ios_android_maintenance_message)
        val retryButton= requireView().findViewById<Button>(R.id.retry)
        retryButton?.apply {
            text=this.resources.getString(R.string.key_not_dynamic_ios_android_maintenance_button)
            setOnClickListener{
                // requireParentFragment throws if this fragment has no parent, so it must be
                // hosted inside a navigation host fragment.
                NavHostFragment.findNavController(requireParentFragment()).navigateUp()
            }
        }
    }
}
