package com.dalrarel.common.domain.core.extension

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds half up to the given number of decimals.
 */
fun round(value: Float, decimals: Int): Float =
    BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toFloat()

@JvmName("roundTo")
fun Float.round(decimals: Int): Float = round(this, decimals)
