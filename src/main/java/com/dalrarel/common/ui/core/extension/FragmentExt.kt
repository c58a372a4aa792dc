/*
 * Fragment helpers for lazily binding views and for finding the NavController of a child
 * NavHostFragment.
 */
package com.dalrarel.common.ui.core.extension

import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.dalrarel.common.domain.core.extension.lazyUnsychronized

fun <ViewT : View> Fragment.bindView(@IdRes idRes: Int): Lazy<ViewT> {
    @Suppress("UNCHECKED_CAST")
    return lazyUnsychronized {
        view?.findViewById<ViewT>(idRes) as ViewT
    }
}

fun Fragment.navController(@IdRes navHostId: Int): NavController? {
    childFragmentManager.findFragmentById(navHostId)?.let {
        return (it as? NavHostFragment)?.navController
    }

    return null
}
