package com.dalrarel.common.models.objects

/**
 * Status of an error code reported for an object.
 */
enum class ObjectErrorStatusEnum {
    ACTIVE,
    RESOLVED
}
