/*
 * Hosts the intro navigation graph inside a SupportActivity, supplying its layout and nav host
 * container. Before any resources load, the base context is wrapped by LanguageResourcesManager,
 * using the language string repository taken from ServiceLocator. If the base class reports the
 * activity was restarted, it hands off to the splash screen activity and finishes itself.
 */
package com.dalrarel.common.ui.features.intro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.navigation.ActivityNavigator
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.createDestination
import com.dalrarel.common.ui.core.extension.navigateAndFinish
import com.dalrarel.common.ui.core.platform.SupportActivity
import com.dalrarel.common.ui.features.splash.SplashScreenActivity
import com.dalrarel.common.utils.ServiceLocator

class IntroActivity : SupportActivity() {

    companion object {
        /**
         * Recibe el elemento [Activity] actual y construye un objeto [ActivityNavigator.Destination]
         * correspondiente al destino de la [IntroActivity]
         */
        @JvmStatic
        fun createDestination(activity: Activity): ActivityNavigator.Destination {
            return activity.createDestination(IntroActivity::class.java)
        }
    }

    override fun layoutId(): Int = R.layout.intro_activity

    override fun navHostId(): Int = R.id.introNavHostContainer

    /**
     * Sends control back through SplashScreenActivity and finishes this activity, so the intro
     * flow is entered again from the splash rather than from this restored state.
     */
    override fun navigateAndFinishIfWasRestarted() {
        Log.i("LOG1257", "navigateAndFinishIfWasRestarted ${Intent.ACTION_MAIN}")
        this.navigateAndFinish(SplashScreenActivity.createDestination(this))
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping must happen here, before onCreate, so every resource lookup goes through the
        // language-aware context; the cast fails at runtime if the located object is not an
        // ILanguageStringRepo.
        super.attachBaseContext(
            LanguageResourcesManager.getInstance(
                ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo
            ).wrapContext(newBase)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, once the window exists.
        this.window.statusBarColor = ContextCompat.getColor(this, R.color.colorAppBackground)
    }

}
