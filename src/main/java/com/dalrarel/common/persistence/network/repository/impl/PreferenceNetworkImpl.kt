/*
 * Maps the current user's preference endpoints of IPreferenceService to domain models. Each method
 * runs its service call inside wrapNetworkCall, reads the response's data payload and converts it
 * with toUserPreference. The update path first copies an UpdateUserPreferences into an
 * UpdateUserPreferencesDTO. Nullable typed settings become their name strings, while flags and
 * numbers pass through unchanged. The Moshi instance is only handed to AbstractNetworkRepository,
 * and the class keeps no other state.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.network.mappers.toUserPreference
import com.dalrarel.common.persistence.network.models.request.UpdateUserPreferencesDTO
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.IPreferenceNetwork
import com.dalrarel.common.persistence.network.service.IPreferenceService
import com.squareup.moshi.Moshi

/**
 * Holds only the injected service; any behaviour that needs Moshi belongs to
 * AbstractNetworkRepository, which receives it through the constructor.
 */
class PreferenceNetworkImpl(
    private val preferenceService: IPreferenceService,
    moshi: Moshi
) : AbstractNetworkRepository(moshi), IPreferenceNetwork {

    /**
     * Takes no user argument, so which user's preferences come back depends on the service call
     * itself. The data payload is mapped straight to a UserPreference.
     */
    override suspend fun getPreferencesForSelfUser(): UserPreference = wrapNetworkCall {
        preferenceService.preferences()
            .data
            .toUserPreference()
    }

    /**
     * Sends a partial update and returns the preferences that the response carries, so callers see
     * the service's resulting state rather than an echo of their input.
     */
    override suspend fun updatePreferencesForSelfUser(userPreferences: UpdateUserPreferences): UserPreference =
        wrapNetworkCall {
            // Typed settings use ?.name, so a null setting stays null in the DTO and a set one
            // becomes its name string. For example, unitDistance null gives unitDistance = null,
            // while flags such as darkMode and numbers such as healthMaximumHeartRate are copied
            // as they are. A new preference must be added both here and in the DTO, or it never
            // reaches the request.
            val updateUserPreferencesDTO = UpdateUserPreferencesDTO(
                objectType = userPreferences.objectType?.name,
                unitDistance = userPreferences.unitDistance?.name,
                unitTemperature = userPreferences.unitTemperature?.name,
                unitHeight = userPreferences.unitHeight?.name,
                unitWeight = userPreferences.unitWeight?.name,
                unitElevation = userPreferences.unitElevation?.name,
                mapVoiceNavegationAdvices = userPreferences.mapVoiceNavigationAdvices,
                mapShowCompass = userPreferences.mapShowCompass,
                mapStyle = userPreferences.mapStyle?.name,
                mapHeadingMode = userPreferences.mapHeadingMode?.name,
                mapSimulateNavigation = userPreferences.mapSimulateNavigation,
                healthHeartRateMonitor = userPreferences.healthHeartRateMonitor,
                healthOverrideRecommendedMHR = userPreferences.healthOverrideRecommendedMHR,
                healthMaximumHeartRate = userPreferences.healthMaximumHeartRate,
                healthEnableAutoAssist = userPreferences.healthEnableAutoAssist,
                healthSensitivity = userPreferences.healthSensitivity?.name,
                behaviorPreferredOrientation = userPreferences.behaviorPreferredOrientation?.name,
                behaviorEnableContextualAudioAdvice = userPreferences.behaviorEnableContextualAudioAdvice,
                behaviorEnableSummaryAudioAdvice = userPreferences.behaviorEnableSummaryAudioAdvice,
                behaviorEvery = userPreferences.behaviorEvery,
                behaviorEnableAutoPause = userPreferences.behaviorEnableAutoPause,
                behaviorEnableAutoRecording = userPreferences.behaviorEnableAutoRecording,
                alertHeartRateMaxHeartRateEnabled = userPreferences.alertHeartRateMaxHeartRateEnabled,
                alertHeartRateMaxHeartRateMaximum = userPreferences.alertHeartRateMaxHeartRateMaximum,
                alertNutritionDrinkEnabled = userPreferences.alertNutritionDrinkEnabled,
                alertNutritionDrinkEvery = userPreferences.alertNutritionDrinkEvery,
                alertNutritionFoodEnabled = userPreferences.alertNutritionFoodEnabled,
                alertNutritionFoodEvery = userPreferences.alertNutritionFoodEvery,
                alertActivityMotorPowerEnabled = userPreferences.alertActivityMotorPowerEnabled,
                alertActivityMotorPowerPercentage = userPreferences.alertActivityMotorPowerPercentage,
                alertActivityDistanceEnabled = userPreferences.alertActivityDistanceEnabled,
                alertActivityDistanceEvery = userPreferences.alertActivityDistanceEvery,
                alertActivityNoReturnEnabled = userPreferences.alertActivityNoReturnEnabled,
                alertWeatherWeatherAlertEnabled = userPreferences.alertWeatherWeatherAlertEnabled,
                alertWeatherWeatherAlertEvery = userPreferences.alertWeatherWeatherAlertEvery,
                biometryEnabled = userPreferences.biometryEnabled,
                activityVisibility = userPreferences.activityVisibility?.name,
                uploadToStravaMode = userPreferences.uploadToStravaMode?.name,
                darkMode = userPreferences.darkMode
            )
            // Maps the response body rather than the DTO, so any value the service adjusts or
            // fills in is what the caller receives.
            preferenceService.updatePreferences(updateUserPreferencesDTO)
                .data
                .toUserPreference()
        }
}
