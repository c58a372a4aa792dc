/*
 * Shows a guide's content, passed in as the content navigation argument, inside an embedded web
 * view fragment beneath a toolbar whose navigation button pops back.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.CommonWebViewFragment
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.sbs_dealer.R

class NewDeviceGuideFragment : SupportFragment() {

    override fun layoutId() = R.layout.new_device_guide_fragment

    private val args by navArgs<NewDeviceGuideFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.appToolbar)
        toolbar.setDefault { popBackStack() }

        // args reads the fragment's arguments bundle through fromBundle, which throws
        // IllegalArgumentException if content is missing or null. This instance is built on every
        // call, even when it ends up unused.
        val newDeviceWebViewFragment = CommonWebViewFragment.newInstance(body = args.content)

        // After recreation, the child fragment manager restores the earlier web view fragment.
        // Adding only when the container is empty avoids stacking a second copy, and the instance
        // built above is then discarded. commitAllowingStateLoss does not throw if state has
        // already been saved.
        if (childFragmentManager.findFragmentById(R.id.webViewContent) == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.webViewContent, newDeviceWebViewFragment)
                    .commitAllowingStateLoss()
        }

    }

}
