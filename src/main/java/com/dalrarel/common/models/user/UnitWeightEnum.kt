package com.dalrarel.common.models.user

/**
 * Unit for weights; stored and sent by name.
 */
enum class UnitWeightEnum {
    KG,
    LB
}
