/*
 * Engineering mode screen built from engineering_mode_fragment, with behaviour from
 * SupportBCDFragment; its own code only sets up the toolbar.
 */
package com.dalrarel.sbs_dealer.ui.features.main.engineering_mode

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.core.platform.SupportBCDFragment

class EngineeringModeFragment : SupportBCDFragment() {

    override fun layoutId(): Int = R.layout.engineering_mode_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setDefault receives a callback that pops the back stack to leave this screen.
        requireView().findViewById<Toolbar>(R.id.appToolbar).setDefault {
            popBackStack()
        }
    }

}
