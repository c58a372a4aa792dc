/*
 * Translates user preferences between the UserPreference model and its UserPreferenceRoom row,
 * either one object or a whole list at a time. Enum settings travel as their constant names:
 * modelToRoom writes name, and roomToModel parses that text back with valueOf. Numbers and flags
 * are copied unchanged. The row also carries a userPublicId that the caller supplies on write and
 * that roomToModel does not pass into the model. The list overloads only map the single-object
 * versions over their input, so changes belong in the single-object functions.
 */
package com.dalrarel.common.persistence.db.room.mapper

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
import com.dalrarel.common.persistence.db.room.entity.UserPreferenceRoom

/**
 * Holds no state. Every conversion lives in the companion object, so nothing has to be constructed
 * before converting.
 */
class UserPreferenceMapper {

    companion object {
        /**
         * Builds a row from the model and copies the given userPublicId into it. Each of the
         * fourteen enum settings is stored by its constant name, so renaming a constant changes
         * what is written and leaves older rows holding a name that roomToModel cannot parse.
         * Arguments are passed by name, so a new preference must be listed both here and in
         * roomToModel, or it is neither stored nor restored.
         */
        @JvmStatic fun modelToRoom(userPublicId:String ,model: UserPreference) =
            UserPreferenceRoom(
                userPublicId = userPublicId,
                objectType = model.objectType.name,
                unitDistance = model.unitDistance.name,
                unitTemperature = model.unitTemperature.name,
                unitWeight = model.unitWeight.name,
                unitHeight = model.unitHeight.name,
                unitElevation = model.unitElevation.name,
                mapVoiceNavigationAdvices = model.mapVoiceNavigationAdvices,
                mapShowCompass = model.mapShowCompass,
                mapStyle = model.mapStyle.name,
                mapHeadingMode = model.mapHeadingMode.name,
                mapSimulateNavigation = model.mapSimulateNavigation,
                healthHeartRateMonitor = model.healthHeartRateMonitor,
                healthOverrideRecommendedMHR = model.healthOverrideRecommendedMHR,
                healthMaximumHeartRate = model.healthMaximumHeartRate,
                healthEnableAutoAssist = model.healthEnableAutoAssist,
                healthSensitivity = model.healthSensitivity.name,
                behaviorPreferredOrientation = model.behaviorPreferredOrientation.name,
                behaviorEnableContextualAudioAdvice = model.behaviorEnableContextualAudioAdvice,
                behaviorEnableSummaryAudioAdvice = model.behaviorEnableSummaryAudioAdvice,
                behaviorEvery = model.behaviorEvery,
                behaviorEnableAutoPause = model.behaviorEnableAutoPause,
                behaviorEnableAutoRecording = model.behaviorEnableAutoRecording,
                alertHeartRateMaxHeartRateEnabled = model.alertHeartRateMaxHeartRateEnabled,
                alertHeartRateMaxHeartRateMaximum = model.alertHeartRateMaxHeartRateMaximum,
                alertNutritionDrinkEnabled = model.alertNutritionDrinkEnabled,
                alertNutritionDrinkEvery = model.alertNutritionDrinkEvery,
                alertNutritionFoodEnabled = model.alertNutritionFoodEnabled,
                alertNutritionFoodEvery = model.alertNutritionFoodEvery,
                alertActivityMotorPowerEnabled = model.alertActivityMotorPowerEnabled,
                alertActivityMotorPowerPercentage = model.alertActivityMotorPowerPercentage,
                alertActivityDistanceEnabled = model.alertActivityDistanceEnabled,
                alertActivityDistanceEvery = model.alertActivityDistanceEvery,
                alertActivityNoReturnEnabled = model.alertActivityNoReturnEnabled,
                alertWeatherWeatherAlertEnabled = model.alertWeatherWeatherAlertEnabled,
                alertWeatherWeatherAlertEvery = model.alertWeatherWeatherAlertEvery,
                biometryEnabled = model.biometryEnabled,
                activityVisibility=model.activityVisibility.name,
                activityDifficulty=model.activityDifficulty.name,
                activityTerrainType=model.activityTerrainType.name,
                uploadToStravaMode=model.uploadToStravaMode.name,
                darkMode=model.darkMode,
            )

        /**
         * Converts each model with the same userPublicId, so two preferences passed with id "u1"
         * give two rows that both carry "u1". Order is kept, and an empty list gives an empty
         * list.
         */
        @JvmStatic fun modelToRoom(userPublicId:String ,modelList: List<UserPreference>) :List<UserPreferenceRoom> =
            modelList.map { modelToRoom(userPublicId,it) }.toList();

        /**
         * Rebuilds the model from a stored row, parsing each enum column with that enum's valueOf.
         * If a column's text matches no constant, including one that differs only in letter case,
         * valueOf throws IllegalArgumentException, so one bad row fails the read instead of
         * yielding a default. The named arguments are ordered differently from modelToRoom, which
         * does not change the result. userPublicId is not passed to the model.
         */
        @JvmStatic fun roomToModel(roomModel: UserPreferenceRoom) =
            UserPreference(
                mapStyle = MapStyleEnum.valueOf(roomModel.mapStyle),
                unitDistance = UnitDistanceEnum.valueOf(roomModel.unitDistance),
                unitTemperature = UnitTemperatureEnum.valueOf(roomModel.unitTemperature),
                unitWeight = UnitWeightEnum.valueOf(roomModel.unitWeight),
                unitHeight = UnitHeightEnum.valueOf(roomModel.unitHeight),
                unitElevation = UnitElevationEnum.valueOf(roomModel.unitElevation),
                objectType = ObjectTypeEnum.valueOf(roomModel.objectType),
                behaviorEvery = roomModel.behaviorEvery,
                mapHeadingMode = MapHeadingModeEnum.valueOf(roomModel.mapHeadingMode),
                mapShowCompass = roomModel.mapShowCompass,
                biometryEnabled = roomModel.biometryEnabled,
                healthSensitivity = HealthSensitivityEnum.valueOf(roomModel.healthSensitivity),
                mapSimulateNavigation = roomModel.mapSimulateNavigation,
                healthEnableAutoAssist = roomModel.healthEnableAutoAssist,
                healthHeartRateMonitor = roomModel.healthHeartRateMonitor,
                healthMaximumHeartRate = roomModel.healthMaximumHeartRate,
                behaviorEnableAutoPause = roomModel.behaviorEnableAutoPause,
                behaviorEnableAutoRecording = roomModel.behaviorEnableAutoRecording,
                alertNutritionFoodEvery = roomModel.alertNutritionFoodEvery,
                mapVoiceNavigationAdvices = roomModel.mapVoiceNavigationAdvices,
                alertNutritionDrinkEvery = roomModel.alertNutritionDrinkEvery,
                alertNutritionFoodEnabled = roomModel.alertNutritionFoodEnabled,
                alertActivityDistanceEvery = roomModel.alertActivityDistanceEvery,
                alertNutritionDrinkEnabled = roomModel.alertNutritionDrinkEnabled,
                behaviorPreferredOrientation = BehaviorPreferredOrientationEnum.valueOf(roomModel.behaviorPreferredOrientation),
                healthOverrideRecommendedMHR = roomModel.healthOverrideRecommendedMHR,
                alertActivityDistanceEnabled = roomModel.alertActivityDistanceEnabled,
                alertActivityNoReturnEnabled = roomModel.alertActivityNoReturnEnabled,
                alertWeatherWeatherAlertEvery = roomModel.alertWeatherWeatherAlertEvery,
                alertActivityMotorPowerEnabled = roomModel.alertActivityMotorPowerEnabled,
                behaviorEnableSummaryAudioAdvice = roomModel.behaviorEnableSummaryAudioAdvice,
                alertWeatherWeatherAlertEnabled = roomModel.alertWeatherWeatherAlertEnabled,
                alertActivityMotorPowerPercentage = roomModel.alertActivityMotorPowerPercentage,
                alertHeartRateMaxHeartRateEnabled = roomModel.alertHeartRateMaxHeartRateEnabled,
                alertHeartRateMaxHeartRateMaximum = roomModel.alertHeartRateMaxHeartRateMaximum,
                behaviorEnableContextualAudioAdvice = roomModel.behaviorEnableContextualAudioAdvice,
                activityVisibility=ActivityVisibilityEnum.valueOf(roomModel.activityVisibility),
                activityDifficulty=ActivityDifficultyEnum.valueOf(roomModel.activityDifficulty),
                activityTerrainType=ActivityTerrainTypeEnum.valueOf(roomModel.activityTerrainType),
                uploadToStravaMode=UploadToStravaModeEnum.valueOf(roomModel.uploadToStravaMode),
                darkMode=roomModel.darkMode,
            )

        /**
         * Maps rows in order through roomToModel. If any row holds an unknown enum name, the
         * exception propagates and no list is returned.
         */
        @JvmStatic fun roomToModel(roomModelList: List<UserPreferenceRoom>) :List<UserPreference> =
            roomModelList.map { roomToModel(it) }.toList();
    }
}
