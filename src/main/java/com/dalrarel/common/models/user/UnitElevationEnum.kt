package com.dalrarel.common.models.user

/**
 * Unit for elevations; stored and sent by name.
 */
enum class UnitElevationEnum {
    M,
    FT
}
