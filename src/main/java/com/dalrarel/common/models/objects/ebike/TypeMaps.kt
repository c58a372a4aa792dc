package com.dalrarel.common.models.objects.ebike

/**
 * Kind of engine maps an e-bike holds, decided by the IEngineMapData class of its maps: points
 * maps are OTHERS, value maps X35, X20 maps X20.
 */
enum class TypeMaps {
    UNKNOWN,
    OTHERS,
    X35,
    X20
}
