/*
 * Shows one metric as a single value text inside the layout from layoutId, with its size mode
 * coming from BaseMetricView. The text and its color are set through setters that refresh
 * valueTextView right away, and init passes the TextDataView styled attributes through those same
 * setters.
 */
package com.dalrarel.common.ui.core.platform.component.metrics

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalrarel.common.domain.core.extension.setTextNullOrEmpty
import com.dalrarel.common.ui.R

class TextDataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseMetricView(context, attrs, defStyleAttr) {

    private var metricTextData: String? = null

    /**
     * Color resource id, not a color int, resolved with ContextCompat.getColor; -1 means none.
     * Setting -1 later leaves the previous text color in place rather than resetting it.
     */
    var metricTextDataColor: Int = -1
        set(value) {
            field = value
            updateMetricTextDataColor()
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.TextDataView, defStyleAttr, 0
        ).also {
            setAttributes(it)
            it.recycle()
        }
    }

    fun getMetricTextData(): String? {
        return metricTextData
    }

    fun setMetricTextData(value: String?) {
        metricTextData = value
        updateMetricTextData()
    }

    override fun layoutId() = R.layout.metrics_text_data_view_layout

    /**
     * Only the text appearance changes with size mode. If the chosen style defines a text color,
     * it replaces one applied earlier through metricTextDataColor.
     */
    override fun onUpdateSizeMode() {
        super.onUpdateSizeMode()

        // Size modes: 0 tiny, 1 small, 3 large, anything else normal
        valueTextView.setTextAppearance(
            when (sizeMode) {
                0 -> R.style.DefaultMetricViewTheme_Value_Tiny
                1 -> R.style.DefaultMetricViewTheme_Value_Small
                3 -> R.style.DefaultMetricViewTheme_Value_Large
                else -> R.style.DefaultMetricViewTheme_Value
            }
        )
    }

    private fun updateMetricTextData() {
        valueTextView.setTextNullOrEmpty(metricTextData)
    }

    private fun updateMetricTextDataColor() {
        val metricTextDataColor = metricTextDataColor
        if (metricTextDataColor != -1) {
            valueTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    metricTextDataColor
                )
            )
        }
    }

    private fun setAttributes(attrs: TypedArray) {
        // The text is set every time, so a missing metricTextData attribute passes null to
        // setTextNullOrEmpty.
        setMetricTextData(attrs.getString(R.styleable.TextDataView_metricTextData))

        attrs.getResourceId(R.styleable.TextDataView_metricTextDataColor, -1).also {
            if (it != -1) {
                metricTextDataColor = it
            }
        }
    }

    /**
     * Looked up on each access and not cached; the valueTextView id must exist in the layout from
     * layoutId.
     */
    private val valueTextView: TextView get() = findViewById(R.id.valueTextView)
}
