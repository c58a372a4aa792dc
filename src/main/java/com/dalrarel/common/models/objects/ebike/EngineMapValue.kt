/*
 * Engine map holding one power percentage; EngineMapConfData types a non-empty list made only of
 * these as X35.
 */
package com.dalrarel.common.models.objects.ebike

data class EngineMapValue(
    override val mapNumber: Int,
    override val editable: Boolean,
    var powerPercentage: Int = 0
): IEngineMapData
