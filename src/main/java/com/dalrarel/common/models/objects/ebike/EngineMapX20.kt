/*
 * Engine map of four motor settings; EngineMapConfData types a non-empty list made only of these
 * as X20.
 */
package com.dalrarel.common.models.objects.ebike

data class EngineMapX20(
    override val mapNumber: Int,
    override val editable: Boolean,
    var peakPowerMotor: Int,
    var responsiveness: Int,
    var acceleration: Int,
    var maxSpeedAssist: Int
): IEngineMapData
