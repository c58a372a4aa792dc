package com.dalrarel.common.ui.core.platform.views.charts

/** A point of a chart [Serie]; built from any numbers, kept as floats. */
data class Point(val x: Float, val y: Float) {
    constructor(x: Number, y: Number) : this(x.toFloat(), y.toFloat())
}
