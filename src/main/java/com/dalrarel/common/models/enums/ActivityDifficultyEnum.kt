package com.dalrarel.common.models.enums

/**
 * Stored and sent by name; the API default is MEDIUM.
 */
enum class ActivityDifficultyEnum {
    EASY,
    MEDIUM,
    HARD
}
