/*
 * Hosts the diagnosis and new-device menu screen. It inflates its layout and wires the toolbar so
 * that its navigation button pops this screen off the back stack.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.sbs_dealer.R

class DiagnosisAndNewDeviceMenuFragment : SupportFragment() {

    override fun layoutId() = R.layout.diagnosis_and_new_device_menu_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must contain appToolbar; otherwise findViewById returns null and the
        // setDefault call fails.
        val toolbar = requireView().findViewById<Toolbar>(R.id.appToolbar)
        toolbar.setDefault { popBackStack() }
    }

}
