/*
 * Backs the unit settings screen. It loads the user's stored preferences and turns them into five
 * two-option list items: distance, elevation, temperature, height and weight. It reports whether a
 * chosen option differs from what is stored, and it writes changed items back. The userPreferences
 * field is shared by all four overrides, and onLoad must fill it before onConfigureSettingList
 * runs, or every item starts with a null value. Repositories come from ServiceLocator, looked up
 * by the class's toString text.
 */
package com.dalrarel.common.ui.features.settings.units

import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.domain.interactor.preferences.UpdatePreferencesInteract
import com.dalrarel.common.models.user.DEFAULT_UNIT_DISTANCE_VALUE
import com.dalrarel.common.models.user.DEFAULT_UNIT_ELEVATION_VALUE
import com.dalrarel.common.models.user.DEFAULT_UNIT_HEIGHT_VALUE
import com.dalrarel.common.models.user.DEFAULT_UNIT_TEMPERATURE_VALUE
import com.dalrarel.common.models.user.DEFAULT_UNIT_WEIGHT_VALUE
import com.dalrarel.common.models.user.UnitDistanceEnum
import com.dalrarel.common.models.user.UnitElevationEnum
import com.dalrarel.common.models.user.UnitHeightEnum
import com.dalrarel.common.models.user.UnitTemperatureEnum
import com.dalrarel.common.models.user.UnitWeightEnum
import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.settings.support.PreferenceItem
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceViewModel
import com.dalrarel.common.utils.ServiceLocator

class UnitSettingsViewModel : SupportPreferenceViewModel() {

    /**
     * Each key is used in three places that must agree: the item built in onConfigureSettingList,
     * the branch in hasPendingChanges and the lookup in onUpdate. Adding a unit means touching all
     * three.
     */
    companion object {
        const val UNIT_ELEVATION_KEY = "unit_elevation"
        const val UNIT_HEIGHT_KEY = "unit_height"
        const val UNIT_TEMPERATURE_KEY = "unit_temperature"
        const val UNIT_WEIGHT_KEY = "unit_weight"
        const val UNIT_DISTANCE_KEY = "unit_distance"
    }

    /**
     * Holds the last preferences returned by onLoad or onUpdate. It is null before loading, and
     * also after an update whose interactor returned null; in that case hasPendingChanges answers
     * false for every key.
     */
    private var userPreferences: UserPreference? = null

    /**
     * Returns false when nothing is loaded, when value is null, or for an unknown key. Otherwise
     * value must be the enum type matching the key, or the cast throws. It is then compared with
     * the same unit in the loaded preferences, so picking MI while MI is stored gives false and
     * picking KM gives true.
     */
    override fun hasPendingChanges(key: String, value: Any?): Boolean {
        userPreferences?.run {
            value?.run {
                when (key) {
                    UNIT_ELEVATION_KEY -> {
                        // Inside the inner run, this is value, and unitElevation resolves to the
                        // outer UserPreference receiver, so the comparison is the new choice
                        // against the stored one; the other branches follow the same pattern.
                        return this as UnitElevationEnum != (value as UnitElevationEnum).run {
                            unitElevation
                        }
                    }
                    UNIT_DISTANCE_KEY -> {
                        return this as UnitDistanceEnum != (value as UnitDistanceEnum).run {
                            unitDistance
                        }
                    }
                    UNIT_HEIGHT_KEY -> {
                        return this as UnitHeightEnum != (value as UnitHeightEnum).run {
                            unitHeight
                        }
                    }
                    UNIT_WEIGHT_KEY -> {
                        return this as UnitWeightEnum != (value as UnitWeightEnum).run {
                            unitWeight
                        }
                    }
                    UNIT_TEMPERATURE_KEY -> {
                        return this as UnitTemperatureEnum != (value as UnitTemperatureEnum).run {
                            unitTemperature
                        }
                    }
                    else -> {
                        return false
                    }
                }
            }
        }

        return false
    }

    /**
     * Rebuilds the whole list, replacing earlier items, in the order distance, elevation,
     * temperature, height, weight. Each item shows the stored unit as its value and offers exactly
     * two options. The option items must be of the enum type that hasPendingChanges and onUpdate
     * cast to for that key.
     */
    override fun onConfigureSettingList() {
        settingsList.replaceAll(
            mutableListOf(
                PreferenceItem.PreferenceListItem(
                    key = UNIT_DISTANCE_KEY,
                    titleResId = R.id.measure_settings_textview_distance_text,
                    value = userPreferences?.unitDistance,
                    options = arrayOf(
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitDistanceEnum.KM,
                            itemText = R.id.measure_settings_textview_distance_km_text
                        ),
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitDistanceEnum.MI,
                            itemText = R.id.measure_settings_textview_distance_mi_text
                        )
                    )
                ),
                PreferenceItem.PreferenceListItem(
                    key = UNIT_ELEVATION_KEY,
                    titleResId = R.id.measure_settings_textview_elevation_text,
                    value = userPreferences?.unitElevation,
                    options = arrayOf(
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitElevationEnum.M,
                            itemText = R.id.measure_settings_textview_elevation_m_text
                        ),
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitElevationEnum.FT,
                            itemText = R.id.measure_settings_textview_elevation_ft_text
                        )
                    )
                ),
                PreferenceItem.PreferenceListItem(
                    key = UNIT_TEMPERATURE_KEY,
                    titleResId = R.id.measure_settings_textview_temperature_text,
                    value = userPreferences?.unitTemperature,
                    options = arrayOf(
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitTemperatureEnum.C,
                            itemText = R.id.measure_settings_textview_temperature_c_text
                        ),
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitTemperatureEnum.F,
                            itemText = R.id.measure_settings_textview_temperature_f_text
                        )
                    )
                ),
                PreferenceItem.PreferenceListItem(
                    key = UNIT_HEIGHT_KEY,
                    titleResId = R.id.measure_settings_textview_height_text,
                    value = userPreferences?.unitHeight,
                    options = arrayOf(
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitHeightEnum.CM,
                            itemText = R.id.measure_settings_textview_height_cm_text
                        ),
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitHeightEnum.IN,
                            itemText = R.id.measure_settings_textview_height_in_text
                        )
                    )
                ),
                PreferenceItem.PreferenceListItem(
                    key = UNIT_WEIGHT_KEY,
                    titleResId = R.id.measure_settings_textview_weight_text,
                    value = userPreferences?.unitWeight,
                    options = arrayOf(
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitWeightEnum.KG,
                            itemText = R.id.measure_settings_textview_weight_kg_text
                        ),
                        PreferenceItem.PreferenceListItem.PreferenceListItemOption(
                            item = UnitWeightEnum.LB,
                            itemText = R.id.measure_settings_textview_weight_lb_text
                        )
                    )
                )
            )
        )
    }

    /**
     * Fetches preferences through GetPreferencesInteract and keeps them in userPreferences. The
     * result goes through a non-null cast, so a null or other-typed result throws here instead of
     * leaving the field empty.
     */
    override suspend fun onLoad() {
        userPreferences = GetPreferencesInteract.getInstance(
            ServiceLocator[IUserRepo::class.toString()] as IUserRepo,
            ServiceLocator[IPreferencesRepo::class.toString()] as IPreferencesRepo
        ).execute(GetPreferencesInteract.Params(true)) as UserPreference
    }

    /**
     * An empty list returns without calling the interactor. For each key only the first matching
     * item is used, so any duplicates after it are ignored. Keys that are absent leave that field
     * of UpdateUserPreferences as its constructor set it.
     */
    override suspend fun onUpdate(itemsToUpdate: List<PreferenceItem>) {
        if(itemsToUpdate.isNotEmpty()) {
            val updateUserPreference = UpdateUserPreferences()

            itemsToUpdate.run {
                firstOrNull {
                    it.key == UNIT_DISTANCE_KEY
                }?.run {
                    // A null selection falls back to the default constant. For example, items
                    // [distance=MI, weight=null] send unitDistance MI and unitWeight
                    // DEFAULT_UNIT_WEIGHT_VALUE, and the same fallback applies to the four blocks
                    // below.
                    updateUserPreference.unitDistance = value as UnitDistanceEnum? ?: DEFAULT_UNIT_DISTANCE_VALUE
                }

                firstOrNull {
                    it.key == UNIT_ELEVATION_KEY
                }?.run {
                    updateUserPreference.unitElevation = value as UnitElevationEnum? ?: DEFAULT_UNIT_ELEVATION_VALUE
                }

                firstOrNull {
                    it.key == UNIT_TEMPERATURE_KEY
                }?.run {
                    updateUserPreference.unitTemperature = value as UnitTemperatureEnum? ?: DEFAULT_UNIT_TEMPERATURE_VALUE
                }

                firstOrNull {
                    it.key == UNIT_HEIGHT_KEY
                }?.run {
                    updateUserPreference.unitHeight = value as UnitHeightEnum? ?: DEFAULT_UNIT_HEIGHT_VALUE
                }

                firstOrNull {
                    it.key == UNIT_WEIGHT_KEY
                }?.run {
                    updateUserPreference.unitWeight = value as UnitWeightEnum? ?: DEFAULT_UNIT_WEIGHT_VALUE
                }

                // Replaces the cached preferences with what the update returns, so later
                // pending-change checks compare against the saved state; a null return clears the
                // cache.
                userPreferences = updateUserPreferences(updateUserPreference)
            }
        }
    }

    /**
     * Unlike the load path, the parameters go to getInstance and execute takes none. The nullable
     * result is handed straight back to onUpdate.
     */
    private suspend fun updateUserPreferences(updateUserPreferences: UpdateUserPreferences): UserPreference? {
        return UpdatePreferencesInteract.getInstance(
            ServiceLocator[IUserRepo::class.toString()] as IUserRepo,
            ServiceLocator[IPreferencesRepo::class.toString()] as IPreferencesRepo,
            UpdatePreferencesInteract.Params(updateUserPreferences)
        ).execute()
    }
}
