/*
 * Builds the navigation targets that leave the device detail screen. There is a VIN configuration
 * action carrying the title and the device, a coding change action carrying only the device, and a
 * global action to the new device menu taken from NewDeviceGraphDirections. Each target pairs a
 * fixed action id with a Bundle built in getArguments, under the same keys
 * NewDeviceDetailFragmentArgs reads. The private constructor and private classes leave the
 * companion factories as the only way to get these targets, typed as NavDirections.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.NewDeviceGraphDirections
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice
import java.io.Serializable

class NewDeviceDetailFragmentDirections private constructor() {
    /**
     * As a data class it compares equal to another instance with the same title and device.
     */
    private data class ActionNewDeviceDetailFragmentToConfigureVinFragment(
        val title: String,
        val installedDevice: InstalledDevice,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_newDeviceDetailFragment_to_configureVinFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("title", this.title)
                if (Parcelable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
                    result.putParcelable("installedDevice", this.installedDevice as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
                    result.putSerializable("installedDevice", this.installedDevice as Serializable)
                } else {
                    throw UnsupportedOperationException(InstalledDevice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * No title is carried, so the coding screen's bundle holds only the "installedDevice" key.
     */
    private data class ActionNewDeviceDetailFragmentToChangeCodingFragment(val installedDevice: InstalledDevice) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_newDeviceDetailFragment_to_changeCodingFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
                    result.putParcelable("installedDevice", this.installedDevice as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
                    result.putSerializable("installedDevice", this.installedDevice as Serializable)
                } else {
                    throw UnsupportedOperationException(InstalledDevice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionNewDeviceDetailFragmentToConfigureVinFragment(title: String, installedDevice: InstalledDevice): NavDirections = ActionNewDeviceDetailFragmentToConfigureVinFragment(title, installedDevice)

        fun actionNewDeviceDetailFragmentToChangeCodingFragment(installedDevice: InstalledDevice): NavDirections =
            ActionNewDeviceDetailFragmentToChangeCodingFragment(installedDevice)

        /**
         * Takes no arguments and returns the shared graph-level action unchanged.
         */
        fun actionGlobalToNewDeviceMenuFragment(): NavDirections = NewDeviceGraphDirections.actionGlobalToNewDeviceMenuFragment()
    }
}
