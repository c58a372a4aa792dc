package com.dalrarel.common.models.autoassist

/**
 * Direction of an assist level change asked by auto assist.
 */
enum class AutoAssistOperationTypeEnum {
    INCREASE,
    DECREASE
}
