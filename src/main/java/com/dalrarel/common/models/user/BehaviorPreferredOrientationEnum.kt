package com.dalrarel.common.models.user

/**
 * Preferred screen orientation; stored and sent by name, API default PORTRAIT.
 */
enum class BehaviorPreferredOrientationEnum {
    PORTRAIT,
    LANDSCAPE
}
