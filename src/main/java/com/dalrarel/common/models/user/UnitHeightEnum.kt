package com.dalrarel.common.models.user

/**
 * Unit for heights; stored and sent by name.
 */
enum class UnitHeightEnum {
    CM,
    IN
}
