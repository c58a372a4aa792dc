package com.dalrarel.common.models.objects.ebike

import com.dalrarel.common.utils.RxBus

/**
 * The e-bike's second battery, held like BatteryPrimary but with its own events.
 */
class BatterySecondary {
    enum class Events {
        DISCOVERED,
        NEW_VALUES
    }

    var batteryData: BatteryData? = null

    fun reset() {
        this.batteryData = null
    }

    /**
     * Publishes NEW_VALUES on every update; reset() clears the data without publishing.
     */
    fun update(batteryData: BatteryData) {
        this.batteryData = batteryData
        RxBus.publish(Events.NEW_VALUES)
    }
}
