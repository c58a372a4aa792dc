package com.dalrarel.common.ui.core.platform.views.charts

/** Turns an axis value into its label text. */
interface AxisFormat {
    fun format(value: Float): String
}
