/*
 * One reading of odometry, autonomy, lights and status, with trip and accelerometer values that
 * can be assigned after creation.
 */
package com.dalrarel.common.models.objects.ebike

data class EbmData(
        val odometry: Long,
        val autonomy: Float,
        val lights: Boolean,
        val status: Int,
        var trip: Trip? = null,
    var accelerometerY: Int? = null,
    var accelerometerZ: Int? = null
)
