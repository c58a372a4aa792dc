package com.dalrarel.common.models.enums

/**
 * Stored and sent by name; the API default is HIGH_QUALITY_ROAD.
 */
enum class ActivityTerrainTypeEnum {
    HIGH_QUALITY_ROAD,
    LOW_QUALITY_ROAD,
    OFF_ROAD
}
