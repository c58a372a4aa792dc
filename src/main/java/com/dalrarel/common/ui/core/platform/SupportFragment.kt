/*
 * Base fragment that inflates the subclass layout without attaching it and clears the keyboard and
 * snackbars when paused. When a BLE permission is granted, it shows a prompt if the Bluetooth
 * adapter is off.
 */
package com.dalrarel.common.ui.core.platform

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalrarel.common.android.permissions.IPermissionBLEListener
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.hideKeyboard
import com.dalrarel.common.ui.core.extension.removeAllSnackBar

/**
 * Base fragment that inflates its layout and handles the BLE permission callbacks.
 */
abstract class SupportFragment : Fragment(), IPermissionBLEListener {

    abstract fun layoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onPause() {
        super.onPause()
        // The view is null outside the interval from onCreateView to onDestroyView, so nothing is
        // cleared then.
        view?.let {
            it.hideKeyboard()
            it.removeAllSnackBar()
        }
    }

    override fun grantedBLE() {
        // Comparing with false means a device with no adapter (null) shows no dialog; only an
        // adapter that exists but is disabled does.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == false) {
            Dialogs.showDialogBluetoothAdapterNotEnabled(requireActivity())
        }
    }

    /**
     * A denial is ignored unless a subclass overrides this.
     */
    override fun deniedBLE() {}
}
