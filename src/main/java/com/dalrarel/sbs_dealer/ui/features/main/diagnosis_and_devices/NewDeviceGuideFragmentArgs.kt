/*
 * Carries the one required content string to NewDeviceGuideFragment. toBundle writes it under the
 * key content, and fromBundle reads it back, rejecting any bundle where it is absent or null.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewDeviceGuideFragmentArgs(
  val content: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putString("content", this.content)
    return __result
  }

  public companion object {
    @JvmStatic
    @JvmName("fromBundle")
    public fun fromBundle(bundle: Bundle): NewDeviceGuideFragmentArgs {
      // Sets the class loader before reading so the bundle unparcels with this class's loader.
      bundle.setClassLoader(NewDeviceGuideFragmentArgs::class.java.classLoader)
      val __content : String?
      if (bundle.containsKey("content")) {
        __content = bundle.getString("content")
        if (__content == null) {
          throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
      }
      return NewDeviceGuideFragmentArgs(__content)
    }
  }
}
