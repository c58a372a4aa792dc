/*
 * Holds a set of user preference values, each optional, grouped by name prefix into units, map,
 * health, behaviour, alerts, activity defaults, the Strava upload mode and dark mode. It has no
 * logic of its own, so it does no range checks on the numeric fields and does not require any
 * pairing between fields. Most enum types come from this package; the three activity enums come
 * from the shared enums package.
 */
package com.dalrarel.common.models.user

import com.dalrarel.common.models.enums.ActivityDifficultyEnum
import com.dalrarel.common.models.enums.ActivityTerrainTypeEnum
import com.dalrarel.common.models.enums.ActivityVisibilityEnum

/**
 * Every property is a nullable var that defaults to null, so an instance built with named
 * arguments carries only the values a caller sets. Because it is a data class, equals, hashCode
 * and copy cover every field, and the fields can still be changed after construction.
 */
data class UpdateUserPreferences(
    var objectType: ObjectTypeEnum? = null,
    var unitDistance: UnitDistanceEnum? = null,
    var unitTemperature: UnitTemperatureEnum? = null,
    var unitWeight: UnitWeightEnum? = null,
    var unitHeight: UnitHeightEnum? = null,
    var unitElevation: UnitElevationEnum? = null,
    var mapVoiceNavigationAdvices: Boolean? = null,
    var mapShowCompass: Boolean? = null,
    var mapStyle: MapStyleEnum? = null,
    var mapHeadingMode: MapHeadingModeEnum? = null,
    var mapSimulateNavigation: Boolean? = null,
    var healthHeartRateMonitor: Boolean? = null,
    var healthOverrideRecommendedMHR: Boolean? = null,
    var healthMaximumHeartRate: Int? = null,
    var healthEnableAutoAssist: Boolean? = null,
    var healthSensitivity: HealthSensitivityEnum? = null,
    var behaviorPreferredOrientation: BehaviorPreferredOrientationEnum? = null,
    var behaviorEnableContextualAudioAdvice: Boolean? = null,
    var behaviorEnableSummaryAudioAdvice: Boolean? = null,
    var behaviorEvery: Int? = null,
    var behaviorEnableAutoPause: Boolean? = null,
    var behaviorEnableAutoRecording: Boolean? = null,
    var alertHeartRateMaxHeartRateEnabled: Boolean? = null,
    var alertHeartRateMaxHeartRateMaximum: Int? = null,
    var alertNutritionDrinkEnabled: Boolean? = null,
    var alertNutritionDrinkEvery: Int? = null,
    var alertNutritionFoodEnabled: Boolean? = null,
    var alertNutritionFoodEvery: Int? = null,
    var alertActivityMotorPowerEnabled: Boolean? = null,
    var alertActivityMotorPowerPercentage: Int? = null,
    var alertActivityDistanceEnabled: Boolean? = null,
    var alertActivityDistanceEvery: Int? = null,
    var alertActivityNoReturnEnabled: Boolean? = null,
    var alertWeatherWeatherAlertEnabled: Boolean? = null,
    var alertWeatherWeatherAlertEvery: Int? = null,
    var biometryEnabled: Boolean? = null,
    var activityVisibility: ActivityVisibilityEnum? = null,
    var activityDifficulty: ActivityDifficultyEnum? = null,
    var activityTerrainType: ActivityTerrainTypeEnum? = null,
    var uploadToStravaMode: UploadToStravaModeEnum? = null,
    var darkMode: Boolean? = null
)
