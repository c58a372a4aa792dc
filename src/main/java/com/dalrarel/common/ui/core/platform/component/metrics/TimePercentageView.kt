/*
 * Combines a label, a TimeView and a nested PercentageView in one ConstraintLayout. Only the label
 * is kept here; seconds, percentage and bar color are forwarded straight into the child views. The
 * layout is inflated in init before the attributes are read, because each setter finds its child
 * by id. Resource-id properties use colorAppGray to mean "not set", and -1 marks a missing seconds
 * value.
 */
package com.dalrarel.common.ui.core.platform.component.metrics

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalrarel.common.domain.core.extension.setTextNullOrEmpty
import com.dalrarel.common.ui.R

class TimePercentageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Because colorAppGray is the marker, passing it as metricLabelColor or
     * metricTimePercentageColor is ignored here, and PercentageView applies the same rule again.
     */
    private val DEFAULT_NO_RESOURCE_ID = R.color.colorAppGray

    /**
     * Forwarded at once to the nested PercentageView, which sizes its bar and formats the "%"
     * label from this value.
     */
    var metricTimePercentage: Float = 0f
        set(value) {
            field = value
            updateMetricPercentage()
        }
    private var metricLabel: String? = null
    /**
     * Null until set. It is assigned to TimeView.valueInSeconds as is, including null.
     */
    private var metricSeconds: Int? = null

    var metricLabelColor: Int = DEFAULT_NO_RESOURCE_ID
        set(value) {
            field = value
            updateMetricLabelColor()
        }

    var metricTimePercentageColor: Int = DEFAULT_NO_RESOURCE_ID
        set(value) {
            field = value
            updateMetricPercentageColor()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.metrics_time_percentage_view_layout, this, true)

        context.theme.obtainStyledAttributes(
            attrs, R.styleable.TimePercentageView, defStyleAttr, 0
        ).also {
            setAttributes(it)
            it.recycle()
        }
    }

    fun getMetricLabel(): String? {
        return metricLabel
    }

    fun setMetricLabel(value: String?) {
        metricLabel = value
        updateMetricLabel()
    }

    fun getMetricSeconds(): Int? {
        return metricSeconds
    }

    fun setMetricSeconds(value: Int?) {
        metricSeconds = value
        updateMetricTime()
    }

    private fun updateMetricLabel() {
        val metricLabel = metricLabel
        metricLabelTextView.setTextNullOrEmpty(metricLabel)
    }

    private fun updateMetricTime() {
        metricTimeView.valueInSeconds = metricSeconds
    }

    private fun updateMetricLabelColor() {
        if (metricLabelColor != DEFAULT_NO_RESOURCE_ID) {
            metricLabelTextView.setTextColor(ContextCompat.getColor(context, metricLabelColor))
        }
    }

    private fun updateMetricPercentage() {
        metricPercentageProgressView.setMetricPercentage(metricTimePercentage)
    }

    private fun updateMetricPercentageColor() {
        if (metricTimePercentageColor != DEFAULT_NO_RESOURCE_ID) {
            metricPercentageProgressView.metricPercentageColor = metricTimePercentageColor
        }
    }

    /**
     * Attributes are applied in this order: label, label color, seconds, percentage, bar color.
     * Seconds uses -1 as the missing value, so metricTimeSeconds="-1" counts as absent and
     * metricSeconds stays null.
     */
    private fun setAttributes(attrs: TypedArray) {
        setMetricLabel(attrs.getString(R.styleable.TimePercentageView_metricLabel))

        attrs.getResourceId(R.styleable.TimePercentageView_metricLabelColor, DEFAULT_NO_RESOURCE_ID).also {
            if (it != DEFAULT_NO_RESOURCE_ID) {
                metricLabelColor = it
            }
        }

        attrs.getInt(R.styleable.TimePercentageView_metricTimeSeconds, -1).also {
            if (it != -1) {
                setMetricSeconds(it)
            }
        }

        // Always assigned, so without the attribute the bar is set to 0f through the setter, which
        // also updates the child's label.
        metricTimePercentage =
                attrs.getFloat(R.styleable.TimePercentageView_metricTimePercentage, 0f)

        attrs.getResourceId(
            R.styleable.TimePercentageView_metricTimePercentageColor,
            DEFAULT_NO_RESOURCE_ID
        ).also {
            if (it != DEFAULT_NO_RESOURCE_ID) {
                metricTimePercentageColor = it
            }
        }
    }

    /**
     * Looked up on every access and not cached; the ids must exist in
     * metrics_time_percentage_view_layout.
     */
    private val metricLabelTextView: TextView get() = findViewById(R.id.metricLabelTextView)
    private val metricTimeView: TimeView get() = findViewById(R.id.metricTimeView)
    private val metricPercentageProgressView: PercentageView get() = findViewById(R.id.metricPercentageProgressView)
}
