/*
 * Routes navigation through the Jetpack Navigation component. Views bind click and long-click
 * listeners to action IDs, and fragments navigate or pop through their NavHostFragment's
 * controller. Activities build ActivityNavigator destinations from a class or an intent action,
 * then launch them. The navigateAndFinish variants launch the destination first and only then
 * finish the current activity. The SupportActivity overloads find their controller through
 * navHostId.
 */
package com.dalrarel.common.ui.core.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.dalrarel.common.ui.core.platform.SupportActivity

/**
 * If no child view has this ID, nothing happens; otherwise a click navigates by the action with
 * args.
 */
fun View.createNavigateOnClickListener(view: Int, action: Int, args: Bundle? = null) {
    findViewById<View>(view)?.let {
        it.setOnClickListener(Navigation.createNavigateOnClickListener(action, args))
    }
}

fun View.createNavigateOnLongClickListener(view: Int, action: Int, args: Bundle? = null) {
    findViewById<View>(view)?.let {
        it.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(clickedView: View): Boolean {
                // The controller is looked up from the clicked view when the long click happens,
                // so the view must sit inside a NavHost by then; returning true consumes the
                // event.
                val controller: NavController = Navigation.findNavController(clickedView)
                controller.navigate(action, args)
                return true
            }
        })
    }
}

fun Fragment.navigate(action: Int, args: Bundle? = null) {
    NavHostFragment.findNavController(this).run {
        // Navigates only when the current destination defines this action, so a call from a
        // destination without it, such as a second tap after navigating away, is skipped instead
        // of throwing.
        if (this.currentDestination?.getAction(action) != null) {
            this.navigate(action, args)
        }
    }
}

fun Fragment.navigate(navDirections: NavDirections) = NavHostFragment.findNavController(this).navigate(navDirections)

fun Fragment.navigate(destination: ActivityNavigator.Destination) {
    // No NavController is involved; ActivityNavigator starts the destination's intent directly.
    ActivityNavigator(context!!).navigate(destination, null, null, null)
}

fun Fragment.popBackStack(idFragmentRes: Int) {
    // Passing true as inclusive also removes the destination with this ID, not just the ones above
    // it.
    NavHostFragment.findNavController(this).popBackStack(idFragmentRes, true)
}

fun Fragment.popBackStack() {
    try {
        // Any exception, for example when the fragment is not hosted by a NavHostFragment, is
        // swallowed.
        NavHostFragment.findNavController(this).popBackStack()
    } catch (e: Exception) {
        // nothing that matters
    }
}

fun Fragment.navigateAndFinish(destination: ActivityNavigator.Destination) {
    navigate(destination)
    activity!!.finish()
}

/**
 * Function to create a destination for a specific activity
 */
fun <T> Activity.createDestination(clazz: Class<T>, args: Bundle = Bundle()): ActivityNavigator.Destination {
    val activityDestination = ActivityNavigator(this)
    val destinationIntent = Intent(this, clazz)
    // Args become intent extras; the default is a new empty Bundle on each call.
    destinationIntent.putExtras(args)
    return activityDestination.createDestination().setIntent(destinationIntent)
}

/**
 * Function to create a destination for a Intent action
 */
fun Activity.createDestination(
    action: String,
    args: Bundle = Bundle(),
    withinApp: Boolean = true
): ActivityNavigator.Destination {
    val activityDestination = ActivityNavigator(this)
    val intentExt = Intent().apply {
        this.action = action
        if (withinApp) {
            // Setting the package makes the implicit intent resolve only to this app's components.
            this.`package` = application.packageName
        }
        this.putExtras(args)
    }
    return activityDestination.createDestination().setIntent(intentExt)
}

/**
 * Function to navigate to a destination
 */
fun Activity.navigate(destination: ActivityNavigator.Destination) {
    ActivityNavigator(this).navigate(destination, null, null, null)
}

/**
 * Function to navigate with the activity's NavController
 */
fun SupportActivity.navigate(navDirections: NavDirections) {
    // If navController returns null for the host ID, the call does nothing.
    navController(this.navHostId())?.navigate(navDirections)
}

/**
 * Function to navigate with the activity's NavController
 */
fun SupportActivity.navigate(@IdRes resId: Int) {
    navController(this.navHostId())?.navigate(resId)
}

/**
 * Function to navigate to a destination and finish current activity
 */
fun Activity.navigateAndFinish(destination: ActivityNavigator.Destination) {
    navigate(destination)
    finish()
}
