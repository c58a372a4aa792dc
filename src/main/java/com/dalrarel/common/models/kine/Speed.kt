package com.dalrarel.common.models.kine

import com.dalrarel.common.utils.RxBus

/**
 * Holds the current speed. The e-bike gives it in km/h.
 */
object Speed {
    enum class Events {
        NEW_VALUES
    }

    var speedData: SpeedData? = null

    /**
     * Stored before publishing, so subscribers read the new value.
     */
    fun updateSpeedKmHFromEbike(speedKmH: Float) {
        speedData = SpeedData(speedMS = speedKmH / 3.6f, speedKmH = speedKmH, validData = true)
        RxBus.publish(Events.NEW_VALUES)
    }
}
