package com.dalrarel.common.models.objects.ebike

/**
 * One engine map of the e-bike, whatever its kind.
 */
interface IEngineMapData {
    val mapNumber: Int
    val editable: Boolean
}
