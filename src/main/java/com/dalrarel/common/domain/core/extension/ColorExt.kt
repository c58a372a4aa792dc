package com.dalrarel.common.domain.core.extension

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/**
 * Returns the darkened version of the color as a six digit hex string (RRGGBB)
 */
fun Int.darkenColorAsString(factor: Float): String =
    String.format("%06X", 0xffffff and this.darkenColor(factor))

/**
 * This extension function is responsible for calculating the darkened version of a color
 *
 * @param factor the percentage to which color darken value must be lowered, must be between 0 (0% == black) and 1 (100% == original color)
 * @return the darkened version of the color
 */
fun Int.darkenColor(factor: Float): Int {
    val alpha = Color.alpha(this)
    // E.g. red 200 with factor 0.5 gives 100; a factor above 1 brightens, capped at 255 below.
    val red = (Color.red(this) * factor).roundToInt()
    val green = (Color.green(this) * factor).roundToInt()
    val blue = (Color.blue(this) * factor).roundToInt()
    return Color.argb(alpha, red.coerceAtMost(255), green.coerceAtMost(255),
        blue.coerceAtMost(255))
}

/**
 * This extension function is responsible for trying to convert a string color to an integer color
 *
 * @receiver string color
 * @param defColor the integer color that should be returned in case of something goes wrong
 * @return the converted integer color. If the convertion goes wrong, it returns [defColor]
 */
fun String.tryParseColor(defColor: Int): Int {
    return try {
        // parseColor throws on unknown formats; any exception returns defColor.
        Color.parseColor(this)
    }
    catch(e: Exception){
        defColor
    }
}

/**
 * This extension function is responsible for obtaining a color with the specified alpha
 *
 * @param ratio the factor applied to the color opacity. Must be between 0 (transparent) and 1 (original color opacity)
 * @return the color in conformity with the specified alpha
 */
fun Int.alphaColor(ratio: Float): Int {
    // E.g. alpha 255 with ratio 0.5 gives 128, since 127.5 rounds up.
    return ColorUtils.setAlphaComponent(this, (Color.alpha(this) * ratio).roundToInt())
}
