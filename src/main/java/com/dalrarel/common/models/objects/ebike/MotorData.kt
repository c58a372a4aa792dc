/*
 * Immutable snapshot of one motor reading, stored by Motor.update and compared by value.
 */
package com.dalrarel.common.models.objects.ebike

data class MotorData(
    val assistLevel: Int,
    val temperatureCelsius: Int,
    val powerAmp: Float,
    val speedKmH: Float,
    val wheelSpeedOrCadencePedalsRPM: Int,
    val torqueMotorOrPedalPct: Int,
    val powerMaxAmp: Float,
    val maxTorqueMotorOrPedalPct: Int
)
