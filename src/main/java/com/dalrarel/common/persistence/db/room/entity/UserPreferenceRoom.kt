package com.dalrarel.common.persistence.db.room.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Immutable set of preferences keyed by userPublicId; change a setting with copy(). Equality and
 * hashCode cover every field, so two instances differ if any single value does. Units, modes and
 * styles are plain Strings, so nothing here checks which values are accepted. Deleting the user's
 * session deletes the row.
 */
@Entity(
  tableName = "UserPreferencesRoom",
  foreignKeys = [ForeignKey(
    entity = UserSessionRoom::class,
    parentColumns = ["userPublicId"],
    childColumns = ["userPublicId"],
    onDelete = ForeignKey.CASCADE
  )]
)
data class UserPreferenceRoom(
  @PrimaryKey val userPublicId: String,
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
