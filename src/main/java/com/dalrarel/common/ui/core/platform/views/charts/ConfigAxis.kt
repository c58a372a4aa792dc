package com.dalrarel.common.ui.core.platform.views.charts

import java.text.DecimalFormat

// Permite utilizar valores mínimos e máximos nos eixos, e específicar quais formatações serão usadas no eixo.
data class ConfigAxis(
    val enabled: Boolean = false,
    val textSize: Float = 11f,
    val numberOfLabels: Int = 4,
    val min:Float? = null,
    val max:Float? = null,
    val axisFormat: AxisFormat = NumberAxisFormat(DecimalFormat()),
    val unit: String = "",
    val labelRotationAngle:Float = 0F,
    val drawGridLinesEnabled:Boolean = false
)
