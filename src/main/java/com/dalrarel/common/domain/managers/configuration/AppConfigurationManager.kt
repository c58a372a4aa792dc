package com.dalrarel.common.domain.managers.configuration

/**
 * Holds the activity defaults of the app configuration the backend sends at start.
 */
object AppConfigurationManager {

    var activityMinDistance: Float? = null
        private set

    var activityMinSpeed: Float? = null
        private set

    fun setDefaultActivityMinDistance(minDistance: Float) {
        activityMinDistance = minDistance
    }

    fun setDefaultActivityMinSpeed(minSpeed: Float) {
        activityMinSpeed = minSpeed
    }
}
