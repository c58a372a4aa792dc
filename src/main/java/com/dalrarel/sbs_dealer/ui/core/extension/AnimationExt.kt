/*
 * Fades a view from fully opaque to fully transparent and back in 600 ms passes, and calls the
 * caller's callbacks when the animation starts and ends.
 */
package com.dalrarel.sbs_dealer.ui.core.extension

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

fun View.starAnimationFlash(repeat: Int = -1, onStart: () -> Unit = {}, onEnd: () -> Unit = {}) {
    val animation = AlphaAnimation(1.0f, 0.0f).apply {
        interpolator = LinearInterpolator()
        duration = 600
        // The default -1 equals Animation.INFINITE, so the flash runs until the view's animation
        // is cleared. With repeat = 2 the view makes three passes: fade out, fade in, then fade
        // out again.
        repeatCount = repeat
        repeatMode = Animation.REVERSE
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {}
            override fun onAnimationEnd(p0: Animation?) {
                onEnd()
            }

            override fun onAnimationStart(p0: Animation?) {
                onStart()
            }
        })
    }
    this.startAnimation(animation)
}
