/*
 * Carries a speed in metres per second, its km/h conversion and a validity flag.
 */
package com.dalrarel.common.models.kine

data class SpeedData(
    val speedMS: Float,
    var speedKmH: Float = speedMS * 3.6f,
    var validData: Boolean
)
