/*
 * Draws the current drawable as a circular image inside a solid-colour ring. onMeasure stores the
 * inner size left after removing the border on both sides, and onDraw places both circles from
 * that stored width, so drawing relies on a prior measure pass. The border setters only change
 * state and invalidate, leaving the work to the next onDraw.
 */
package com.dalrarel.common.ui.core.platform.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap

class RoundedImageView : ImageView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Renders the view in a software layer, with paintBorder passed as the layer paint.
        setLayerType(LAYER_TYPE_SOFTWARE, paintBorder)
    }

    private var image: Bitmap? = null
    private var shader: BitmapShader? = null
    /**
     * Border thickness in pixels; it is subtracted twice from the measured size and also offsets
     * the circle centre.
     */
    private var borderWidth: Int = 4
    private val paint by lazy {
        Paint().apply { isAntiAlias = true }
    }

    private val paintBorder by lazy {
        Paint().apply { isAntiAlias = true }
    }

    /**
     * Inner width and height after removing the border on both sides; set in onMeasure and reused
     * as the fallback size when the spec is not exact.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = borderWidth
        invalidate()
    }

    fun setBorderColor(borderColor: Int) {
        paintBorder.color = borderColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (drawable != null) {
            // The bitmap is rebuilt on every draw at the view's full size, and the clamped shader
            // samples it at canvas coordinates, so each circle shows the matching region of the
            // image.
            image = drawable.toBitmap(width, height)
            shader = BitmapShader(image!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.shader = shader
            // Example: width 100 and border 4 give viewWidth 92 and circleCenter 46, so both
            // circles sit at (50, 50), the ring has radius 46 and the image radius 42, leaving a
            // 4-pixel ring visible.
            val circleCenter = viewWidth / 2

            // Border circle first, then the image clipped to a smaller circle on top
            canvas.drawCircle(
                (circleCenter + borderWidth).toFloat(),
                (circleCenter + borderWidth).toFloat(),
                (circleCenter + borderWidth - 4.0f),
                paintBorder
            )
            canvas.drawCircle(
                (circleCenter + borderWidth).toFloat(),
                (circleCenter + borderWidth).toFloat(),
                (circleCenter - 4.0f),
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec, widthMeasureSpec)
        viewWidth = width - borderWidth * 2
        viewHeight = height - borderWidth * 2
        setMeasuredDimension(width, height)
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        return if (specMode == MeasureSpec.EXACTLY) {
            specSize
        } else {
            // Without an exact size this falls back to the previous measured width, the inner width
            // plus the border on both sides.
            viewWidth + borderWidth * 2
        }
    }

    private fun measureHeight(measureSpecHeight: Int, measureSpecWidth: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpecHeight)
        var specSize = MeasureSpec.getSize(measureSpecHeight)
        if (specMode != MeasureSpec.EXACTLY) {
            specSize = viewHeight + borderWidth * 2 - 2
        }
        // Adds 2 to the result: an exact height of 100 measures as 102, while the fallback
        // subtracts 2 first and so returns exactly the inner height plus both borders.
        return specSize + 2
    }
}
