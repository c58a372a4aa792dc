package com.dalrarel.common.models.user

/**
 * Kind of object the user rides; stored and sent by name, API default COMPATIBLE.
 */
enum class ObjectTypeEnum {
    COMPATIBLE,
    EBIKE,
    BIKE
}
