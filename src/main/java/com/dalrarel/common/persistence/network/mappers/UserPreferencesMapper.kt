/*
 * Builds the domain UserPreference from the preferences payload in a single constructor call,
 * copying each field across by name. Fields holding enum names go through that enum's valueOf,
 * which needs the exact constant name, case included, so a hypothetical "metric" would not match a
 * constant named METRIC. Boolean and numeric fields pass through unchanged. IPreferenceService
 * answers both its GET and its PATCH with UserPreferencesDTO, while IPreferenceNetwork hands out
 * UserPreference, and this extension converts the first into the second. valueOf throws
 * IllegalArgumentException, so one unknown name in any of the fourteen enum fields fails the whole
 * conversion instead of leaving that field unset.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.enums.ActivityDifficultyEnum
import com.dalrarel.common.models.enums.ActivityTerrainTypeEnum
import com.dalrarel.common.models.enums.ActivityVisibilityEnum
import com.dalrarel.common.models.user.BehaviorPreferredOrientationEnum
import com.dalrarel.common.models.user.HealthSensitivityEnum
import com.dalrarel.common.models.user.MapHeadingModeEnum
import com.dalrarel.common.models.user.MapStyleEnum
import com.dalrarel.common.models.user.ObjectTypeEnum
import com.dalrarel.common.models.user.UnitDistanceEnum
import com.dalrarel.common.models.user.UnitElevationEnum
import com.dalrarel.common.models.user.UnitHeightEnum
import com.dalrarel.common.models.user.UnitTemperatureEnum
import com.dalrarel.common.models.user.UnitWeightEnum
import com.dalrarel.common.models.user.UploadToStravaModeEnum
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.network.models.response.UserPreferencesDTO

/**
 * Enum values are read with valueOf, so a name the enum does not hold fails the mapping. A null
 * heart-rate maximum takes the DTO's default, 155.
 */
fun UserPreferencesDTO.toUserPreference(): UserPreference =
    UserPreference(
        objectType = ObjectTypeEnum.valueOf(objectType),
        unitDistance = UnitDistanceEnum.valueOf(unitDistance),
        unitTemperature = UnitTemperatureEnum.valueOf(unitTemperature),
        unitWeight = UnitWeightEnum.valueOf(unitWeight),
        unitHeight = UnitHeightEnum.valueOf(unitHeight),
        unitElevation = UnitElevationEnum.valueOf(unitElevation),
        mapVoiceNavigationAdvices = mapVoiceNavegationAdvices,
        mapShowCompass = mapShowCompass,
        mapStyle = MapStyleEnum.valueOf(mapStyle),
        mapHeadingMode = MapHeadingModeEnum.valueOf(mapHeadingMode),
        mapSimulateNavigation = mapSimulateNavigation,
        healthHeartRateMonitor = healthHeartRateMonitor,
        healthOverrideRecommendedMHR = healthOverrideRecommendedMHR,
        healthMaximumHeartRate = healthMaximumHeartRate ?: DEFAULT_MAXIMUM_HEART_RATE,
        healthEnableAutoAssist = healthEnableAutoAssist,
        healthSensitivity = HealthSensitivityEnum.valueOf(healthSensitivity),
        behaviorPreferredOrientation = BehaviorPreferredOrientationEnum.valueOf(behaviorPreferredOrientation),
        behaviorEnableContextualAudioAdvice = behaviorEnableContextualAudioAdvice,
        behaviorEnableSummaryAudioAdvice = behaviorEnableSummaryAudioAdvice,
        behaviorEvery = behaviorEvery,
        behaviorEnableAutoPause = behaviorEnableAutoPause,
        behaviorEnableAutoRecording = behaviorEnableAutoRecording,
        alertHeartRateMaxHeartRateEnabled = alertHeartRateMaxHeartRateEnabled,
        alertHeartRateMaxHeartRateMaximum = alertHeartRateMaxHeartRateMaximum ?: DEFAULT_MAXIMUM_HEART_RATE,
        alertNutritionDrinkEnabled = alertNutritionDrinkEnabled,
        alertNutritionDrinkEvery = alertNutritionDrinkEvery,
        alertNutritionFoodEnabled = alertNutritionFoodEnabled,
        alertNutritionFoodEvery = alertNutritionFoodEvery,
        alertActivityMotorPowerEnabled = alertActivityMotorPowerEnabled,
        alertActivityMotorPowerPercentage = alertActivityMotorPowerPercentage,
        alertActivityDistanceEnabled = alertActivityDistanceEnabled,
        alertActivityDistanceEvery = alertActivityDistanceEvery,
        alertActivityNoReturnEnabled = alertActivityNoReturnEnabled,
        alertWeatherWeatherAlertEnabled = alertWeatherWeatherAlertEnabled,
        alertWeatherWeatherAlertEvery = alertWeatherWeatherAlertEvery,
        biometryEnabled = biometryEnabled,
        activityVisibility = ActivityVisibilityEnum.valueOf(activityVisibility),
        activityDifficulty = ActivityDifficultyEnum.valueOf(activityDifficulty),
        activityTerrainType = ActivityTerrainTypeEnum.valueOf(activityTerrainType),
        uploadToStravaMode = UploadToStravaModeEnum.valueOf(uploadToStravaMode),
        darkMode = darkMode
    )

/**
 * Both healthMaximumHeartRate and alertHeartRateMaxHeartRateMaximum fall back to this value. A
 * payload with both values null therefore gives 155 in both fields. It is private to this file, so
 * changing it only affects this mapping.
 */
private const val DEFAULT_MAXIMUM_HEART_RATE = 155
