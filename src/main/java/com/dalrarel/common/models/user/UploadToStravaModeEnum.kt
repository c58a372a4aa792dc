package com.dalrarel.common.models.user

/**
 * When rides go to Strava; stored and sent by name, API default AUTO.
 */
enum class UploadToStravaModeEnum {
    AUTO,
    MANUAL,
    NEVER
}
