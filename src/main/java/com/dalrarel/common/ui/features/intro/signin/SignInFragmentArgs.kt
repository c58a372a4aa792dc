/*
 * Holds the optional message and email handed to the sign-in screen and converts them to and from
 * a Bundle under the keys "message" and "email".
 */
package com.dalrarel.common.ui.features.intro.signin

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignInFragmentArgs(
  val message: String? = null,
  val email: String? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Both keys are written even when their values are null, so a null here comes back as null
    // from fromBundle.
    result.putString("message", this.message)
    result.putString("email", this.email)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignInFragmentArgs {
      bundle.classLoader = SignInFragmentArgs::class.java.classLoader
      // A missing key and a stored null both end up as null.
      val __message : String?
      if (bundle.containsKey("message")) {
        __message = bundle.getString("message")
      } else {
        __message = null
      }
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
      } else {
        __email = null
      }
      return SignInFragmentArgs(__message, __email)
    }
  }
}
