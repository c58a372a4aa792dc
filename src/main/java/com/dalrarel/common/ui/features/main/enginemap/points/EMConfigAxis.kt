/*
 * Holds one chart axis's display settings: visibility, label size and count, number format, unit
 * suffix, label rotation and an optional fixed minimum–maximum range.
 */
package com.dalrarel.common.ui.features.main.enginemap.points

import java.text.DecimalFormat

data class EMConfigAxis(
    val enabled: Boolean = false,
    val textSize: Float = 11f,
    val numberOfLabels: Int = 4,
    val decimalFormat: DecimalFormat = DecimalFormat(),
    val unit: String = "",
    val labelRotationAngle: Float = 0.0f,
    val rangeOfAxis : Pair<Float, Float>? = null,
)
