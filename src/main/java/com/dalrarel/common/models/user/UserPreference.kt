/*
 * Holds a user's complete set of preferences, with one non-null value for each setting: units,
 * map, health, behavior, alerts, activity defaults, Strava upload and dark mode. It also declares
 * the top-level default units. The data class has no default arguments, so whoever builds one must
 * pass every field. The class never reads the unit constants declared here.
 */
package com.dalrarel.common.models.user

import com.dalrarel.common.models.enums.ActivityDifficultyEnum
import com.dalrarel.common.models.enums.ActivityTerrainTypeEnum
import com.dalrarel.common.models.enums.ActivityVisibilityEnum

/**
 * Units used while the user has no preference for them.
 */
val DEFAULT_UNIT_DISTANCE_VALUE = UnitDistanceEnum.KM
/**
 * Each of these defaults, like KM above, is the first member declared in its enum. Each constant
 * names its member directly, so reordering an enum changes its ordinals but not these values.
 */
val DEFAULT_UNIT_TEMPERATURE_VALUE = UnitTemperatureEnum.C
val DEFAULT_UNIT_WEIGHT_VALUE = UnitWeightEnum.KG
val DEFAULT_UNIT_HEIGHT_VALUE = UnitHeightEnum.CM
/**
 * Heights and elevations have separate enums (CM/IN and M/FT), so each needs its own default,
 * though both defaults are metric.
 */
val DEFAULT_UNIT_ELEVATION_VALUE = UnitElevationEnum.M

/**
 * The user's preferences, all set. UpdateUserPreferences is its partial twin, holding only the
 * values to change.
 */
data class UserPreference(
    val objectType: ObjectTypeEnum,
    val unitDistance: UnitDistanceEnum,
    val unitTemperature: UnitTemperatureEnum,
    val unitWeight: UnitWeightEnum,
    val unitHeight: UnitHeightEnum,
    val unitElevation: UnitElevationEnum,
    val mapVoiceNavigationAdvices: Boolean,
    val mapShowCompass: Boolean,
    val mapStyle: MapStyleEnum,
    val mapHeadingMode: MapHeadingModeEnum,
    val mapSimulateNavigation: Boolean,
    val healthHeartRateMonitor: Boolean,
    val healthOverrideRecommendedMHR: Boolean,
    val healthMaximumHeartRate: Int,
    val healthEnableAutoAssist: Boolean,
    val healthSensitivity: HealthSensitivityEnum,
    val behaviorPreferredOrientation: BehaviorPreferredOrientationEnum,
    val behaviorEnableContextualAudioAdvice: Boolean,
    val behaviorEnableSummaryAudioAdvice: Boolean,
    val behaviorEvery: Int,
    val behaviorEnableAutoPause: Boolean,
    val behaviorEnableAutoRecording: Boolean,
    val alertHeartRateMaxHeartRateEnabled: Boolean,
    val alertHeartRateMaxHeartRateMaximum: Int,
    val alertNutritionDrinkEnabled: Boolean,
    val alertNutritionDrinkEvery: Int,
    val alertNutritionFoodEnabled: Boolean,
    val alertNutritionFoodEvery: Int,
    val alertActivityMotorPowerEnabled: Boolean,
    val alertActivityMotorPowerPercentage: Int,
    val alertActivityDistanceEnabled: Boolean,
    val alertActivityDistanceEvery: Int,
    val alertActivityNoReturnEnabled: Boolean,
    val alertWeatherWeatherAlertEnabled: Boolean,
    val alertWeatherWeatherAlertEvery: Int,
    val biometryEnabled: Boolean,
    val activityVisibility: ActivityVisibilityEnum,
    val activityDifficulty: ActivityDifficultyEnum,
    val activityTerrainType: ActivityTerrainTypeEnum,
    val uploadToStravaMode: UploadToStravaModeEnum,
    val darkMode: Boolean
)
