package com.dalrarel.common.models.user

/**
 * Unit for distances; stored and sent by name.
 */
enum class UnitDistanceEnum {
    KM,
    MI
}
