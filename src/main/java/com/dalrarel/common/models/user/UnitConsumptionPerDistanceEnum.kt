package com.dalrarel.common.models.user

/**
 * Unit for power consumed per distance, with the text shown next to a value.
 */
enum class UnitConsumptionPerDistanceEnum(val text: String) {
    W_KM("W/km"),
    W_MI("W/mi")
}
