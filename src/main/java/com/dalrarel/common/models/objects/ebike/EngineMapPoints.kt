/*
 * Engine map given as speed points; EngineMapConfData types a non-empty list made only of these as
 * OTHERS.
 */
package com.dalrarel.common.models.objects.ebike

data class EngineMapPoints(
    override var mapNumber: Int,
    override val editable: Boolean,
    var speedPoints: MutableList<EngineMapPoint> = mutableListOf()
): IEngineMapData
