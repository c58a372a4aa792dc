/*
 * Builds and starts view animations on a View: a repeating fade flash, a scale around the view's
 * center, and a one-shot alpha fade. Each function sets up its Animation inside apply, including a
 * listener that forwards to the caller's lambdas, and only then calls startAnimation, so the
 * callbacks are attached before the animation runs.
 */
package com.dalrarel.common.ui.core.extension

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation

/**
 * Animação de piscar, alternando a transparência do componente entre visível e invisível
 **/
internal inline fun View.starAnimationFlash(
    repeat: Int = Animation.INFINITE,
    crossinline onStart: () -> Unit = {},
    crossinline onEnd: () -> Unit = {}
) {
    val animation = AlphaAnimation(1f, 0f).apply {
        interpolator = LinearInterpolator()
        duration = 600
        // REVERSE makes each 600 ms cycle alternate between fading out and fading back in; with
        // repeat = 2 there are three runs (out, in, out), 1800 ms in total. With the default
        // INFINITE the animation never ends on its own, so onEnd is not reached by itself.
        repeatCount = repeat
        repeatMode = Animation.REVERSE

        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                onStart()
            }

            override fun onAnimationEnd(animation: Animation?) {
                onEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {
                /* no-op */
            }
        })
    }

    startAnimation(animation)
}

/**
 * Animação de escalonamento para aumentar ou reduzir o tamanho dos componentes
 **/
internal inline fun View.scaleAnimation(
    startScale: Float,
    endScale: Float,
    durationInMillis: Long,
    crossinline onAnimationEnd: () -> Unit = {}
) {
    // The same factor is used for both axes, and the 0.5 pivots relative to the view keep its
    // center fixed; for example, 1f to 1.2f grows the view by 20% around its middle.
    val animation = ScaleAnimation(
        startScale, endScale,
        startScale, endScale,
        Animation.RELATIVE_TO_SELF, .5f,
        Animation.RELATIVE_TO_SELF, .5f
    ).apply {
        // Without fillAfter the scaled look is dropped when the animation finishes, and the view
        // is drawn at its normal size again.
        fillAfter = false
        duration = durationInMillis
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimationEnd()
            }

            override fun onAnimationStart(animation: Animation?) {
                /* No-op */
            }

            override fun onAnimationRepeat(animation: Animation?) {
                /* No-op */
            }
        })
    }
    startAnimation(animation)
}

/**
 * Animação para definir a transparência do componente
 **/
internal inline fun View.alphaAnimation(
    fromAlpha: Float,
    toAlpha: Float,
    durationInMillis: Long,
    crossinline onAnimationEnd: () -> Unit = {}
) {
    // Only the drawn transparency is animated, not the view's alpha property, and without
    // fillAfter the view shows at its own alpha again when the animation ends.
    val animation = AlphaAnimation(fromAlpha, toAlpha).apply {
        interpolator = LinearInterpolator()
        duration = durationInMillis
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                onAnimationEnd()
            }

            override fun onAnimationStart(animation: Animation?) {
                /* No-op */
            }

            override fun onAnimationRepeat(animation: Animation?) {
                /* No-op */
            }
        })
    }

    startAnimation(animation)
}
