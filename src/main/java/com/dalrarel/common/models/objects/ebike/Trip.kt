/*
 * Immutable pair of odometry and autonomy values with value-based equality.
 */
package com.dalrarel.common.models.objects.ebike

data class Trip(
    val odometry: Long,
    val autonomy: Float
)
