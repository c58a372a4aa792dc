/*
 * Hosts the splash navigation graph and SplashFragment. The base context is wrapped with
 * LanguageResourcesManager before anything else runs, so resources resolve through the language
 * string repository. On a restart the activity navigates to a new instance of itself and finishes.
 * A result carrying request code 2345 sends control back into the fragment's biometric validation.
 */
package com.dalrarel.common.ui.features.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.ActivityNavigator
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.createDestination
import com.dalrarel.common.ui.core.extension.navigateAndFinish
import com.dalrarel.common.ui.core.platform.SupportActivity
import com.dalrarel.common.utils.ServiceLocator

class SplashScreenActivity : SupportActivity() {
    companion object {
        @JvmStatic
        fun createDestination(activity: Activity): ActivityNavigator.Destination {
            return activity.createDestination(SplashScreenActivity::class.java)
        }
    }

    override fun layoutId(): Int = R.layout.splash_screen_activity

    override fun navHostId(): Int = R.id.splashNavHostContainer

    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so the language repository must already be registered in
        // ServiceLocator under its class string.
        super.attachBaseContext(
            LanguageResourcesManager.getInstance(
                ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo
            ).wrapContext(newBase)
        )
    }

    override fun navigateAndFinishIfWasRestarted() {
        // Re-launches this same activity and finishes the current one.
        navigateAndFinish(
            createDestination(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are only passed to super; for 2345, a current fragment that is null
        // leaves the call skipped.
        if (requestCode == 2345) {
            val currentFragment = (getCurrentFragment()) as SplashFragment?
            currentFragment?.startBiometricValidation()
        }
    }
}
