/*
 * Immutable value holding a minimum distance and minimum speed threshold.
 */
package com.dalrarel.common.models.app

data class ActivityConfiguration(
    val minDistance: Float,
    val minSpeed: Float
)
