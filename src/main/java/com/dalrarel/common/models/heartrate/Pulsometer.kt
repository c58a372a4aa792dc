package com.dalrarel.common.models.heartrate

import com.dalrarel.common.models.objects.ConnectableObject

/**
 * The heart-rate strap, the e-bike's counterpart for health data.
 */
object Pulsometer : ConnectableObject() {

    /**
     * Maximum heart rate of the user, 220 minus the age.
     */
    var maxHeartRate: Int = MHR_BASE
        private set

    fun isConnected(): Boolean = connection.isConnected()

    fun updateMhr(age: Int) {
        maxHeartRate = MHR_BASE - age
    }

    private const val MHR_BASE = 220
}
