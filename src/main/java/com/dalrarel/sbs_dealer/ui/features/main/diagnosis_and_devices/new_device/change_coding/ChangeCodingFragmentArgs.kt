/*
 * Carries the single InstalledDevice argument for the change-coding screen through an Android
 * Bundle under the key "installedDevice". toBundle stores the device as a Parcelable when its type
 * implements Parcelable and as a Serializable otherwise. fromBundle reads the same key back and
 * rebuilds the args, so both sides depend on that key string. Either direction throws
 * UnsupportedOperationException if InstalledDevice implements neither interface.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.change_coding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice
import java.io.Serializable

data class ChangeCodingFragmentArgs(
    val installedDevice: InstalledDevice
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is always stored
        // as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
            result.putParcelable("installedDevice", this.installedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
            result.putSerializable("installedDevice", this.installedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(InstalledDevice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeCodingFragmentArgs {
            // The class loader is set before any read so the bundle can rebuild InstalledDevice
            // with this app's classes.
            bundle.classLoader = ChangeCodingFragmentArgs::class.java.classLoader
            val __installedDevice: InstalledDevice?
            if (bundle.containsKey("installedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(InstalledDevice::class.java) || Serializable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
                    // bundle.get returns whichever form toBundle stored, and the single cast
                    // covers both the Parcelable and the Serializable case.
                    __installedDevice = bundle.get("installedDevice") as InstalledDevice?
                    if (__installedDevice == null) {
                        throw IllegalArgumentException("Argument \"installedDevice\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(InstalledDevice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key and a key holding null end in different IllegalArgumentException
                // messages.
                throw IllegalArgumentException("Required argument \"installedDevice\" is missing and does not have an android:defaultValue")
            }
            return ChangeCodingFragmentArgs(__installedDevice)
        }
    }
}
