/*
 * Pairs a speed in km/h with a power percentage; EngineMapPoints keeps these in speedPoints.
 */
package com.dalrarel.common.models.objects.ebike

data class EngineMapPoint(
    val speedKmH : Int,
    val powerPercent : Int
)
