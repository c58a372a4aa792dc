package com.dalrarel.common.domain.core.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import kotlin.math.roundToInt

/**
 * This extension function is responsible for resizing a bitmap based on width
 *
 * @param width the new width of the resizing bitmap
 * @return resized bitmap
 */
fun Bitmap.resizeByWidth(width: Int): Bitmap {
    // Ratio is width over height; e.g. a 400x200 bitmap gives 2.0, so a target width of 100 yields
    // height 50.
    val ratio = this.width.toFloat() / this.height.toFloat()
    val height = (width / ratio).roundToInt()

    // Filter false samples nearest pixels without smoothing.
    return Bitmap.createScaledBitmap(this, width, height, false)
}

/**
 * This extension function is responsible for resizing a bitmap based on height
 *
 * @param height the new height of the resizing bitmap
 * @return resized bitmap
 */
fun Bitmap.resizeByHeight(height: Int): Bitmap {
    val ratio = this.height.toFloat() / this.width.toFloat()
    val width = (height / ratio).roundToInt()

    return Bitmap.createScaledBitmap(this, width, height, false)
}

/**
 * This extension function is responsible for turning the bitmap color to grayscale
 *
 * @return the translated grayscale version of the bitmap
 */
fun Bitmap.toGrayscale(): Bitmap {
    // ARGB_8888 keeps the alpha channel, so transparent pixels stay transparent in the grayscale
    // copy.
    val grayscaleBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(grayscaleBitmap)
    val paint = Paint()
    val colorMatrix = ColorMatrix().apply {
        // Saturation 0 removes all colour and leaves only the luminance.
        setSaturation(0f)
    }

    paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
    canvas.drawBitmap(this, 0f, 0f, paint)

    return grayscaleBitmap
}
