package com.dalrarel.common.models.user

/**
 * What the map heads to; stored and sent by name, API default ROUTE.
 */
enum class MapHeadingModeEnum {
    ROUTE,
    NORTH
}
