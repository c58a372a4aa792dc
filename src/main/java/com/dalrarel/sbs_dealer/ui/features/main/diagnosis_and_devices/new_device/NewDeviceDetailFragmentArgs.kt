/*
 * Carries the detail screen's two arguments, title and installedDevice, to and from a Bundle.
 * toBundle writes them under the keys "title" and "installedDevice", and fromBundle reads the same
 * keys back, so both sides must agree on them. The device goes in as Parcelable if its class
 * implements it, otherwise as Serializable, and any other class throws
 * UnsupportedOperationException. fromBundle refuses a missing key and a null value alike, so the
 * constructed object never holds null.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice
import java.io.Serializable

data class NewDeviceDetailFragmentArgs(
    val title: String,
    val installedDevice: InstalledDevice,
) : NavArgs {
    /**
     * Suppresses the warning on the casts, which only run after the isAssignableFrom checks pass.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // Parcelable is checked first, so a class implementing both interfaces is stored as
        // Parcelable.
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
        fun fromBundle(bundle: Bundle): NewDeviceDetailFragmentArgs {
            // Sets the class loader so bundle.get below can unmarshal the device class.
            bundle.classLoader = NewDeviceDetailFragmentArgs::class.java.classLoader
            val __title: String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __installedDevice: InstalledDevice?
            if (bundle.containsKey("installedDevice")) {
                // The type check is repeated when reading, so an unsupported class fails even when
                // the key is present.
                if (!Parcelable::class.java.isAssignableFrom(InstalledDevice::class.java) &&
                    !Serializable::class.java.isAssignableFrom(
                        InstalledDevice::class.java,
                    )
                ) {
                    throw UnsupportedOperationException(
                        InstalledDevice::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                // Whichever form was stored is returned by bundle.get; a value of another type
                // under this key throws ClassCastException at this cast.
                __installedDevice = bundle.get("installedDevice") as InstalledDevice?
                if (__installedDevice == null) {
                    throw IllegalArgumentException("Argument \"installedDevice\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"installedDevice\" is missing and does not have an android:defaultValue")
            }
            return NewDeviceDetailFragmentArgs(__title, __installedDevice)
        }
    }
}
