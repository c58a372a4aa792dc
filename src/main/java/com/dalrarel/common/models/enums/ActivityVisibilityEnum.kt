package com.dalrarel.common.models.enums

/**
 * Stored and sent by name; the API default is PRIVATE.
 */
enum class ActivityVisibilityEnum {
    PRIVATE,
    PUBLIC
}
