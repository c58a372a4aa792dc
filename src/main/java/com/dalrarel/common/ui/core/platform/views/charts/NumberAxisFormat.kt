package com.dalrarel.common.ui.core.platform.views.charts

import java.text.DecimalFormat

/** Axis labels as numbers written with the given [DecimalFormat]. */
class NumberAxisFormat(private val decimalFormat: DecimalFormat) : AxisFormat {
    override fun format(value: Float): String = decimalFormat.format(value)
}
