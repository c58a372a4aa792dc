/*
 * Draws a horizontal percentage bar with a text label, inflating its own layout into this
 * LinearLayout. setMetricPercentage sizes the bar by layout weight and rewrites the label, and
 * metricPercentageColor paints the bar. Styled attributes are read once in init, after inflation,
 * so the child lookups can find their views.
 */
package com.dalrarel.common.ui.core.platform.component.metrics

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.setWeight
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PercentageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * colorAppGray doubles as the "no color" marker, so setting metricPercentageColor to exactly
     * colorAppGray is ignored and the bar keeps its current background.
     */
    private val DEFAULT_NO_RESOURCE_ID = R.color.colorAppGray
    private var metricPercentage: Float = 0f

    var metricPercentageColor: Int = DEFAULT_NO_RESOURCE_ID
        set(value) {
            field = value
            updateMetricPercentageColor()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.metrics_percentage_view_layout, this, true)

        context.theme.obtainStyledAttributes(
            attrs, R.styleable.PercentageView, defStyleAttr, 0
        ).also {
            setAttributes(it)
            it.recycle()
        }
    }

    fun getMetricPercentage(): Float {
        return metricPercentage
    }

    fun setMetricPercentage(value: Float) {
        metricPercentage = value
        updateMetricPercentage()
    }

    /**
     * The weight is 85 times the fraction, because PERCENTAGE_WEIGHT_NUMBERS (15) of the 100
     * weight units are held back. For example, 40f gives 85 * 40 / 100 = 34. The label uses
     * "###.#" with the default locale's symbols: 12.34 shows as "12.3%", 40f as "40%", and a
     * locale with a comma separator shows "12,3%". Values outside 0 to 100 are used as given.
     */
    private fun updateMetricPercentage() {
        metricPercentageView.setWeight((100 - PERCENTAGE_WEIGHT_NUMBERS) * metricPercentage / 100)
        val formatted = DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.getDefault()))
            .format(metricPercentage) ?: DEFAULT_PERCENTAGE_NO_VALUE
        metricPercentageLabelTextView.text = formatted.plus("%")
    }

    private fun updateMetricPercentageColor() {
        // Expects a color resource id, not a color int; it is resolved with
        // ContextCompat.getColor.
        if (metricPercentageColor != DEFAULT_NO_RESOURCE_ID) {
            metricPercentageView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    metricPercentageColor
                )
            )
        }
    }

    private fun setAttributes(attrs: TypedArray) {
        // Always applied, so a view without metricPercentage starts at 0f, with weight 0 and the
        // label "0%".
        setMetricPercentage(attrs.getFloat(R.styleable.PercentageView_metricPercentage, 0f))

        attrs.getResourceId(
            R.styleable.PercentageView_metricPercentageColor,
            DEFAULT_NO_RESOURCE_ID
        ).also {
            if (it != DEFAULT_NO_RESOURCE_ID) {
                metricPercentageColor = it
            }
        }
    }

    private val metricPercentageView: View get() = findViewById(R.id.metricPercentageView)
    private val metricPercentageLabelTextView: TextView get() = findViewById(R.id.metricPercentageLabelTextView)

    companion object {
        private const val PERCENTAGE_LABEL_START_POINT = 74

        private const val DEFAULT_PERCENTAGE_NO_VALUE = "---"
        private const val PERCENTAGE_WEIGHT_BAR_DEFAULT = 0
        private const val PERCENTAGE_WEIGHT_NUMBERS = 15
    }
}
