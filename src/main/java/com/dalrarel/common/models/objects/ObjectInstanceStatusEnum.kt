package com.dalrarel.common.models.objects

/**
 * Represents the status of an object instance.
 */
enum class ObjectInstanceStatusEnum {
    /**
     * Java serialization stores constants by name, so renaming one breaks deserializing older
     * instances.
     */
    FACTORY,
    TRANSIT,
    SOLD,
    ALERT
}
