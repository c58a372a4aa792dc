package com.dalrarel.common.models.user

/**
 * Map style; stored and sent by name, API default AUTOMATIC.
 */
enum class MapStyleEnum {
    AUTOMATIC,
    LIGHT,
    DARK
}
