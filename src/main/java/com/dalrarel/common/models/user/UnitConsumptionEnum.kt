package com.dalrarel.common.models.user

/**
 * Unit for power consumption.
 */
enum class UnitConsumptionEnum {
    W
}
