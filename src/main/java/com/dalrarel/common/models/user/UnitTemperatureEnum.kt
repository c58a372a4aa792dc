package com.dalrarel.common.models.user

/**
 * Unit for temperatures; stored and sent by name.
 */
enum class UnitTemperatureEnum {
    C,
    F
}
