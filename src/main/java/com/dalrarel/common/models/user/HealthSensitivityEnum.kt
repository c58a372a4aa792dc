package com.dalrarel.common.models.user

/**
 * Auto assist sensitivity to the heart rate; stored and sent by name, API default MEDIUM.
 */
enum class HealthSensitivityEnum {
    LOW,
    MEDIUM,
    HIGH
}
