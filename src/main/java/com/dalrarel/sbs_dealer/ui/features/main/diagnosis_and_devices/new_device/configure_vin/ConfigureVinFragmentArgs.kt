/*
 * Carries the title and InstalledDevice arguments for the VIN configuration screen through a
 * Bundle. toBundle stores the title as a string. It stores the device as a Parcelable or a
 * Serializable, depending on which interface InstalledDevice implements. fromBundle reads both
 * keys back and returns the args only when each key is present and non-null. The key strings
 * "title" and "installedDevice" must be the same on both sides.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.configure_vin

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice
import java.io.Serializable

data class ConfigureVinFragmentArgs(
    val title: String,
    val installedDevice: InstalledDevice
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // Parcelable wins when both interfaces apply. fromBundle accepts either stored form, so
        // reading does not depend on this choice.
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
        fun fromBundle(bundle: Bundle): ConfigureVinFragmentArgs {
            // The class loader is set before reading so the stored device can be rebuilt with the
            // app's classes.
            bundle.classLoader = ConfigureVinFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                // Bundle.getString returns null both when the key maps to null and when it maps to
                // a value that is not a String. Either case ends in the null-value exception
                // below.
                __title  = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // The title is validated before the device, so a bundle that lacks both keys reports
            // the missing title.
            val __installedDevice : InstalledDevice?
            if (bundle.containsKey("installedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(InstalledDevice::class.java) || Serializable::class.java.isAssignableFrom(InstalledDevice::class.java)) {
                    __installedDevice = bundle.get("installedDevice") as InstalledDevice?
                    if (__installedDevice == null) {
                        throw IllegalArgumentException("Argument \"installedDevice\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(InstalledDevice::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"installedDevice\" is missing and does not have an android:defaultValue")
            }
            return ConfigureVinFragmentArgs(__title, __installedDevice)
        }
    }
}
