/*
 * Packs the one required vinNumber string into a Bundle under the key "vinNumber" and reads it
 * back, rejecting a missing or null value.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.apply_changes

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplyChangesFragmentArgs(
    val vinNumber: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vinNumber", this.vinNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplyChangesFragmentArgs {
            bundle.setClassLoader(ApplyChangesFragmentArgs::class.java.classLoader)
            val __vinNumber : String?
            if (bundle.containsKey("vinNumber")) {
                __vinNumber = bundle.getString("vinNumber")
                // A key that is present but maps to null also fails, so the non-null property is
                // never built from null.
                if (__vinNumber == null) {
                    throw IllegalArgumentException("Argument \"vinNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default exists, so a Bundle without the key throws rather than yielding an
                // empty VIN.
                throw IllegalArgumentException("Required argument \"vinNumber\" is missing and does not have an android:defaultValue")
            }
            return ApplyChangesFragmentArgs(__vinNumber)
        }
    }
}
