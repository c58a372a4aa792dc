package com.dalrarel.common.models.user

/**
 * Unit for speeds, with the text shown next to a value.
 */
enum class UnitSpeedEnum(val text: String) {
    KM_H("km/h"),
    MI_H("mi/h")
}
