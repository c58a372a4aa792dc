/*
 * Stores and reads one preferences row per user through a Room DAO, keyed by the user's public id,
 * and converts between UserPreferenceRoom entities and UserPreference models with
 * UserPreferenceMapper. Each method runs its DAO calls inside withContext(Dispatchers.IO), so
 * callers may suspend on them from any dispatcher. get and update need an existing row and throw
 * DBNoResultException when the lookup returns null. create and createOrUpdate write a whole model
 * instead. update merges a partial UpdateUserPreferences onto the stored row before writing it
 * back.
 */
package com.dalrarel.common.persistence.db.repository.preferences.impl

import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException
import com.dalrarel.common.persistence.db.repository.preferences.IPreferencesDB
import com.dalrarel.common.persistence.db.room.dao.preference.IPreferencesDAO
import com.dalrarel.common.persistence.db.room.entity.UserPreferenceRoom
import com.dalrarel.common.persistence.db.room.mapper.UserPreferenceMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state except the injected DAO, so the DAO alone decides how concurrent writes for the
 * same public id interact.
 */
class PreferencesDBRoomImpl(
    private val preferencesDAOImpl: IPreferencesDAO
) : IPreferencesDB {

    /**
     * Returns the mapped row for publicId or throws DBNoResultException; a missing row never
     * yields a default value.
     */
    override suspend fun get(publicId: String): UserPreference {
        return withContext(Dispatchers.IO) {
            // A null from the lookup skips the let block, and the elvis then throws. roomToModel
            // is only reached with a real entity.
            preferencesDAOImpl.findOneByUserPublicId(publicId)?.let {
                UserPreferenceMapper.roomToModel(it)
            } ?: throw DBNoResultException("User Preferences not found")
        }
    }

    /**
     * Uses an expression body, so the result type is whatever deleteByUserPublicId returns, passed
     * through unchanged. No existence check is made first.
     */
    override suspend fun deleteById(publicId: String) =
        withContext(Dispatchers.IO) {
            preferencesDAOImpl.deleteByUserPublicId(publicId)
        }

    /**
     * Clears every stored preferences row through the DAO, whatever user it belongs to.
     */
    override suspend fun deleteAll() =
        withContext(Dispatchers.IO) {
            preferencesDAOImpl.deleteAll()
        }

    /**
     * Performs a read-merge-write: the stored row is loaded, each field is taken from the update
     * when non-null and from the stored row otherwise, and the merged entity is written back.
     */
    override suspend fun update(
        publicId: String,
        userPreferences: UpdateUserPreferences
    ): UserPreference {
        return withContext(Dispatchers.IO) {
            // For example, if the update sets only darkMode to true and unitDistance is null, the
            // new entity keeps the stored unitDistance string and every other stored value, and
            // only darkMode changes. Enum fields are stored by their name string. A non-null enum
            // in the update therefore replaces the stored text with that constant's name.
            preferencesDAOImpl.findOneByUserPublicId(publicId)
                ?.let {
                    // Values missing from the update keep the stored ones
                    val updatedEntity = UserPreferenceRoom(
                        userPublicId = publicId,
                        objectType = userPreferences.objectType?.name ?: it.objectType,
                        unitDistance = userPreferences.unitDistance?.name ?: it.unitDistance,
                        unitTemperature = userPreferences.unitTemperature?.name
                            ?: it.unitTemperature,
                        unitWeight = userPreferences.unitWeight?.name ?: it.unitWeight,
                        unitHeight = userPreferences.unitHeight?.name ?: it.unitHeight,
                        unitElevation = userPreferences.unitElevation?.name ?: it.unitElevation,
                        mapVoiceNavigationAdvices = userPreferences.mapVoiceNavigationAdvices
                            ?: it.mapVoiceNavigationAdvices,
                        mapShowCompass = userPreferences.mapShowCompass ?: it.mapShowCompass,
                        mapStyle = userPreferences.mapStyle?.name ?: it.mapStyle,
                        mapHeadingMode = userPreferences.mapHeadingMode?.name
                            ?: it.mapHeadingMode,
                        mapSimulateNavigation = userPreferences.mapSimulateNavigation
                            ?: it.mapSimulateNavigation,
                        healthHeartRateMonitor = userPreferences.healthHeartRateMonitor
                            ?: it.healthHeartRateMonitor,
                        healthOverrideRecommendedMHR = userPreferences.healthOverrideRecommendedMHR
                            ?: it.healthOverrideRecommendedMHR,
                        healthMaximumHeartRate = userPreferences.healthMaximumHeartRate
                            ?: it.healthMaximumHeartRate,
                        healthEnableAutoAssist = userPreferences.healthEnableAutoAssist
                            ?: it.healthEnableAutoAssist,
                        healthSensitivity = userPreferences.healthSensitivity?.name
                            ?: it.healthSensitivity,
                        behaviorPreferredOrientation = userPreferences.behaviorPreferredOrientation?.name
                            ?: it.behaviorPreferredOrientation,
                        behaviorEnableContextualAudioAdvice = userPreferences.behaviorEnableContextualAudioAdvice
                            ?: it.behaviorEnableContextualAudioAdvice,
                        behaviorEnableSummaryAudioAdvice = userPreferences.behaviorEnableSummaryAudioAdvice
                            ?: it.behaviorEnableSummaryAudioAdvice,
                        behaviorEvery = userPreferences.behaviorEvery
                            ?: it.behaviorEvery,
                        behaviorEnableAutoPause = userPreferences.behaviorEnableAutoPause
                            ?: it.behaviorEnableAutoPause,
                        behaviorEnableAutoRecording = userPreferences.behaviorEnableAutoRecording
                            ?: it.behaviorEnableAutoRecording,
                        alertHeartRateMaxHeartRateEnabled = userPreferences.alertHeartRateMaxHeartRateEnabled
                            ?: it.alertHeartRateMaxHeartRateEnabled,
                        alertHeartRateMaxHeartRateMaximum = userPreferences.alertHeartRateMaxHeartRateMaximum
                            ?: it.alertHeartRateMaxHeartRateMaximum,
                        alertNutritionDrinkEnabled = userPreferences.alertNutritionDrinkEnabled
                            ?: it.alertNutritionDrinkEnabled,
                        alertNutritionDrinkEvery = userPreferences.alertNutritionDrinkEvery
                            ?: it.alertNutritionDrinkEvery,
                        alertNutritionFoodEnabled = userPreferences.alertNutritionFoodEnabled
                            ?: it.alertNutritionFoodEnabled,
                        alertNutritionFoodEvery = userPreferences.alertNutritionFoodEvery
                            ?: it.alertNutritionFoodEvery,
                        alertActivityMotorPowerEnabled = userPreferences.alertActivityMotorPowerEnabled
                            ?: it.alertActivityMotorPowerEnabled,
                        alertActivityMotorPowerPercentage = userPreferences.alertActivityMotorPowerPercentage
                            ?: it.alertActivityMotorPowerPercentage,
                        alertActivityDistanceEnabled = userPreferences.alertActivityDistanceEnabled
                            ?: it.alertActivityDistanceEnabled,
                        alertActivityDistanceEvery = userPreferences.alertActivityDistanceEvery
                            ?: it.alertActivityDistanceEvery,
                        alertActivityNoReturnEnabled = userPreferences.alertActivityNoReturnEnabled
                            ?: it.alertActivityNoReturnEnabled,
                        alertWeatherWeatherAlertEnabled = userPreferences.alertWeatherWeatherAlertEnabled
                            ?: it.alertWeatherWeatherAlertEnabled,
                        alertWeatherWeatherAlertEvery = userPreferences.alertWeatherWeatherAlertEvery
                            ?: it.alertWeatherWeatherAlertEvery,
                        biometryEnabled = userPreferences.biometryEnabled
                            ?: it.biometryEnabled,
                        activityVisibility = userPreferences.activityVisibility?.name
                            ?: it.activityVisibility,
                        activityTerrainType = userPreferences.activityTerrainType?.name
                            ?: it.activityTerrainType,
                        activityDifficulty = userPreferences.activityDifficulty?.name
                            ?: it.activityDifficulty,
                        uploadToStravaMode = userPreferences.uploadToStravaMode?.name
                            ?: it.uploadToStravaMode,
                        darkMode = userPreferences.darkMode
                            ?: it.darkMode

                    )
                    // The merged entity carries the same userPublicId as the row that was read, so
                    // it goes through upsert rather than insert.
                    preferencesDAOImpl.upsert(updatedEntity)
                    // The result is mapped from the entity built in memory, not read back from the
                    // database, so it reflects exactly the merged values passed to upsert.
                    UserPreferenceMapper.roomToModel(updatedEntity)
                }
                ?: throw DBNoResultException("User Preferences not found")
        }
    }

    /**
     * Writes a full preferences model for publicId without first checking for an existing row.
     * What happens on a duplicate key depends on the DAO's insert.
     */
    override suspend fun create(publicId: String, userPreference: UserPreference): UserPreference {
        return withContext(Dispatchers.IO) {

            // modelToRoom takes publicId separately, so the stored row is keyed by this argument
            // rather than by anything inside the model.
            val mappedEntity = UserPreferenceMapper.modelToRoom(publicId, userPreference)
            preferencesDAOImpl.insert(mappedEntity)
            // Like update, returns the mapping of the entity that was written instead of reloading
            // it.
            UserPreferenceMapper.roomToModel(mappedEntity)
        }
    }

    /**
     * Writes the full model whether or not a row exists, then returns the row as the database now
     * holds it.
     */
    override suspend fun createOrUpdate(publicId: String, userPreference: UserPreference): UserPreference {
        return withContext(Dispatchers.IO) {

            val mappedEntity = UserPreferenceMapper.modelToRoom(publicId, userPreference)
            // Upsert lets the same call serve both a first write and a later overwrite for this
            // publicId.
            preferencesDAOImpl.upsert(mappedEntity)
            // Reloads after the write so the returned model comes from stored data. The non-null
            // assertion throws NullPointerException if the lookup still finds no row for publicId.
            val dbEntity: UserPreferenceRoom = preferencesDAOImpl.findOneByUserPublicId(publicId)!!
            UserPreferenceMapper.roomToModel(dbEntity)
        }
    }
}
