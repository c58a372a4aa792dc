/*
 * Base activity that wraps its context with a language resource manager. It then either inflates a
 * layout with a navigation host or, if it finds the process was recreated, hands control to the
 * subclass's restart handling. The process id is written into the saved state so onCreate can
 * compare it with the current process. Back presses and activity results are passed down the
 * fragment tree before the default handling runs.
 */
package com.dalrarel.common.ui.core.platform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.ui.core.extension.navController
import com.dalrarel.common.ui.core.platform.utils.IOnBackPressed
import com.dalrarel.common.utils.ServiceLocator

abstract class SupportActivity : AppCompatActivity() {

    companion object {
        /**
         * Bundle key for the process id; written in onSaveInstanceState and read in
         * isProcessWasRestarted.
         */
        private const val LAST_APP_PID = "last_app_pid"
    }

    override fun attachBaseContext(newBase: Context) {
        // The wrapping happens here, before super, so every resource lookup the activity makes
        // goes through the wrapped context; the repository is found by the interface class's
        // toString key.
        super.attachBaseContext(LanguageResourcesManager.getInstance(ServiceLocator.get(ILanguageStringRepo::class.toString())).wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a detected restart, setContentView is skipped, so navigateAndFinishIfWasRestarted
        // runs with no layout and no nav controller.
        if (isProcessWasRestarted(savedInstanceState)) {
            navigateAndFinishIfWasRestarted()
        } else {
            setContentView(layoutId())
            // onSetupNavigation runs only when a NavController is found for navHostId.
            navController(navHostId())?.let { onSetupNavigation(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(LAST_APP_PID, Process.myPid())
    }

    /**
     * Retrieves the id of the navHostFragment
     */
    abstract fun navHostId(): Int
    abstract fun layoutId(): Int
    abstract fun navigateAndFinishIfWasRestarted()

    /**
     * Allows subclasses to set up the navigation.
     */
    open fun onSetupNavigation(navController: NavController) {}

    /**
     * Gets the current fragment that is visible in the activity
     * */
    protected fun getCurrentFragment(): Fragment? =
        supportFragmentManager.findFragmentById(navHostId())?.childFragmentManager?.fragments?.firstOrNull()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Fragments get the result after the activity's own super call.
        delegateActivityResult(requestCode, resultCode, data, supportFragmentManager)
    }

    override fun onBackPressed() {
        val back = delegateBackPressed(supportFragmentManager)
        // The default back behaviour runs only when no fragment reported the press as handled.
        if (!back) {
            super.onBackPressed()
        }
    }

    /**
     * Dispatch the onBackPressed to all the fragments
     * */
    private fun delegateBackPressed(fragmentManager: FragmentManager): Boolean {
        // The first IOnBackPressed fragment found decides the result. Otherwise the result is true
        // if any child manager that was searched reported the press as handled.
        var handled = false
        if (fragmentManager.fragments.isNotEmpty()) {
            for (fragment in fragmentManager.fragments) {
                if (fragment is IOnBackPressed) {
                    return fragment.onBackPressed()
                }
                // The loop keeps going through later siblings even after one child tree handled
                // the press.
                if (fragment.childFragmentManager.fragments.isNotEmpty()) {
                    if (delegateBackPressed(fragment.childFragmentManager)) handled = true
                }
            }
        }
        return handled
    }

    /**
     * Dispatch the onActivityResult to all the fragments
     * */
    private fun delegateActivityResult(requestCode: Int, resultCode: Int, data: Intent?,
                                       fragmentManager: FragmentManager) {
        // Only leaf fragments receive the result; a fragment with children is skipped and the call
        // recurses into its child manager instead.
        fragmentManager.fragments.forEach { fragment ->
            if (fragment.childFragmentManager.fragments.isNotEmpty()) {
                delegateActivityResult(requestCode, resultCode, data, fragment.childFragmentManager)
            } else {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Example: saved pid 1234 with current pid 5678 gives true; a null bundle on a fresh launch
     * gives false; a bundle without the key gives -1, which never matches a real pid, so it counts
     * as a restart.
     */
    private fun isProcessWasRestarted(savedInstanceState: Bundle?) : Boolean {
        return savedInstanceState != null
                && savedInstanceState.getInt(LAST_APP_PID, -1) != Process.myPid()
    }
}
