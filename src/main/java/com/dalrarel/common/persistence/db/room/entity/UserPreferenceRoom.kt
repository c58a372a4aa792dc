package com.dalrarel.common.persistence.db.room.entity

/**
 * Immutable set of preferences keyed by userPublicId; change a setting with copy(). Equality and
 * hashCode cover every field, so two instances differ if any single value does. Units, modes and
 * styles are plain Strings, so nothing here checks which values are accepted.
 */
data class UserPreferenceRoom(
  val userPublicId: String,
  val objectType: String,
  val unitDistance: String,
  val unitTemperature: String,
  val unitWeight: String,
  val unitHeight: String,
  val unitElevation: String,
  val mapVoiceNavigationAdvices: Boolean,
  val mapShowCompass: Boolean,
  val mapStyle: String,
  val mapHeadingMode: String,
  val mapSimulateNavigation: Boolean,
  val healthHeartRateMonitor: Boolean,
  val healthOverrideRecommendedMHR: Boolean,
  val healthMaximumHeartRate: Int,
  val healthEnableAutoAssist: Boolean,
  val healthSensitivity: String,
  val behaviorPreferredOrientation: String,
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
  val activityVisibility: String,
  val activityDifficulty: String,
  val activityTerrainType: String,
  val uploadToStravaMode: String,
  val darkMode: Boolean
)
