/*
 * Holds the latest motor reading and announces each update with a NEW_VALUES event on RxBus.
 */
package com.dalrarel.common.models.objects.ebike

import com.dalrarel.common.utils.RxBus

class Motor {
    enum class Events {
        DISCOVERED,
        NEW_VALUES
    }

    var motorData: MotorData? = null

    fun reset() {
        motorData = null
    }

    fun update(motorData: MotorData) {
        this.motorData = motorData

        RxBus.publish(Events.NEW_VALUES)
    }
}
