/*
 * Backs a user profile settings screen. onLoad fetches the profile, the user preferences and the
 * country and phone code lists into cached fields. onConfigureSettingList turns those fields into
 * an ordered list of preference items, with the avatar always first. hasPendingChanges compares an
 * edited value with the loaded data. onUpdate saves biometry through the preferences interactor,
 * the other fields through one profile update, and then any pending avatar change, before
 * refreshing the cached user. Avatar edits made through deletePhoto and updatePhoto are only
 * recorded in newUserPhoto and photoOperation until onUpdate sends them.
 */
package com.dalrarel.common.ui.features.settings.user.profile

import com.dalrarel.common.domain.core.extension.getAge
import com.dalrarel.common.domain.core.extension.toLocale
import com.dalrarel.common.domain.interactor.country.GetAllCountriesInteract
import com.dalrarel.common.domain.interactor.country.GetCountryPhoneCodeInteract
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.domain.interactor.preferences.UpdatePreferencesInteract
import com.dalrarel.common.domain.interactor.profile.DeleteAvatarInteract
import com.dalrarel.common.domain.interactor.profile.GetProfileInteract
import com.dalrarel.common.domain.interactor.profile.UpdateAvatarInteract
import com.dalrarel.common.domain.interactor.profile.UpdateProfileInteract
import com.dalrarel.common.domain.interactor.user.session.UserSessionAwareImpl
import com.dalrarel.common.models.country.Country
import com.dalrarel.common.models.country.CountryPhoneCode
import com.dalrarel.common.models.heartrate.Pulsometer
import com.dalrarel.common.models.user.UnitHeightEnum
import com.dalrarel.common.models.user.UnitWeightEnum
import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UpdateUserProfile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.api.ApiCancellableValues.Companion.DATE_CANCELLABLE_IN_API
import com.dalrarel.common.persistence.api.ApiCancellableValues.Companion.FLOAT_CANCELLABLE_IN_API
import com.dalrarel.common.persistence.api.ApiCancellableValues.Companion.STRING_CANCELLABLE_IN_API
import com.dalrarel.common.persistence.api.countries.ICountriesRepo
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.ui.core.extension.toStringOrEmpty
import com.dalrarel.common.ui.features.settings.support.PreferenceItem
import com.dalrarel.common.ui.features.settings.support.PreferenceItem.PreferenceBooleanItem
import com.dalrarel.common.ui.features.settings.support.PreferenceItem.PreferenceDateItem
import com.dalrarel.common.ui.features.settings.support.PreferenceItem.PreferenceEditTextItem
import com.dalrarel.common.ui.features.settings.support.PreferenceItem.PreferenceImageItem
import com.dalrarel.common.ui.features.settings.support.PreferenceItem.PreferenceListItem
import com.dalrarel.common.ui.features.settings.support.PreferenceItem.PreferenceNumberItem
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceViewModel
import com.dalrarel.common.utils.ServiceLocator
import java.util.Date
import java.util.Locale

class UserProfileViewModel : SupportPreferenceViewModel() {

    companion object {
        /**
         * Must match the position of the avatar item, which onConfigureSettingList adds first;
         * deletePhoto and updatePhoto read and write the list at this index.
         */
        private const val USER_AVATAR_IDX = 0

        /**
         * These keys are set on the preference items and are matched by hasPendingChanges and
         * updateUserProfile, so a renamed key must change in all three places.
         */
        const val USER_AVATAR_KEY = "avatar"
        const val USER_BIOMETRY_KEY = "biometry"
        const val USER_NAME_KEY = "firstname"
        const val USER_SURNAME_KEY = "surname"
        const val USER_PHONE_NUMBER_KEY = "phone_number"
        const val USER_PHONE_PREFIX_KEY = "phone_prefix"
        const val USER_BIRTHDAY_KEY = "birthdate"
        const val USER_GENDER_KEY = "gender"
        const val USER_COUNTRY_KEY = "country"
        const val USER_WEIGHT_KEY = "weight"
        const val USER_HEIGHT_KEY = "height"

        /**
         * The weight item uses the metric bounds when the unit is KG and the imperial bounds for
         * any other unit.
         */
        private const val MIN_WEIGHT_VALUE_METRIC = 25f
        private const val MAX_WEIGHT_VALUE_METRIC = 180f

        private const val MIN_WEIGHT_VALUE_IMPERIAL = 55f
        private const val MAX_WEIGHT_VALUE_IMPERIAL = 396.8f

        private const val MIN_HEIGHT_VALUE_METRIC = 90f
        private const val MAX_HEIGHT_VALUE_METRIC = 254f

        /**
         * Given to the decimal-mode height items and to the metric height item that is built
         * without a stored value.
         */
        private const val USER_HEIGHT_SCALE = 2

        private const val MIN_HEIGHT_VALUE_IMPERIAL = 35f
        private const val MAX_HEIGHT_VALUE_IMPERIAL = 100f
    }

    /**
     * Filled by onLoad and replaced by the user that onUpdate gets back; while it is null,
     * hasPendingChanges reports no changes.
     */
    private var userData: User? = null

    // Avatar change.
    enum class PhotoOperationEnum {
        /**
         * NONE means the avatar is left as it is; deletePhoto sets DELETE and updatePhoto sets
         * UPDATE.
         */
        DELETE, UPDATE, NONE
    }

    /**
     * Holds the uri and mime type that updateUserAvatar later passes to UpdateAvatarInteract.
     */
    private data class NewUserPhoto(val fileUri: String, val mimeType: String)

    // Pending avatar change, applied on update.
    private var newUserPhoto: NewUserPhoto? = null
    /**
     * Reset to NONE at the end of onLoad and of onUpdate, so a pending avatar edit lasts only
     * until the next save or reload.
     */
    private var photoOperation: PhotoOperationEnum = PhotoOperationEnum.NONE

    // Other preference data
    private var userPreferences: UserPreference? = null

    // Country list on cache.
    private var countryList: List<Country>? = null

    //Country phone code list on cache.
    private var countryPhoneCodeList: List<CountryPhoneCode>? = null

    // Manage covertion between units.
    private val measureManager by lazy { MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo, ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo)) }

    /**
     * Only records the deletion and shows the default drawable in the list; the server call
     * happens in onUpdate through updateUserAvatar.
     */
    fun deletePhoto() {
        // Dropping a previously chosen photo means a later onUpdate deletes the avatar and does
        // not upload.
        newUserPhoto = null
        photoOperation = PhotoOperationEnum.DELETE

        // Update current list item.
        val preferenceItem = settingsList.getItem(USER_AVATAR_IDX)
        // If the avatar item holds some other value, the list is left unchanged, but the DELETE
        // operation is still recorded.
        preferenceItem?.let { preference ->
            (preference.value as? PreferenceImageItem.PreferenceImageItemData)?.let { userInfo ->
                preference.value = PreferenceImageItem.PreferenceImageItemData(
                    R.drawable.avatar_default, userInfo.name, userInfo.email
                )
                // Writing the item back through setItem, and not only mutating it, lets the list
                // register the new value.
                settingsList.setItem(USER_AVATAR_IDX, preference)
            }
        }
    }

    /**
     * Records the chosen file for upload in onUpdate and previews it right away by putting its uri
     * in the avatar item.
     */
    fun updatePhoto(fileUri: String, mimeType: String) {
        newUserPhoto = NewUserPhoto(fileUri, mimeType)
        photoOperation = PhotoOperationEnum.UPDATE

        // Update current list item.
        val preferenceItem = settingsList.getItem(USER_AVATAR_IDX)
        preferenceItem?.let { preference ->
            val userInfo = preference.value as PreferenceImageItem.PreferenceImageItemData
            preference.value =
                PreferenceImageItem.PreferenceImageItemData(
                    fileUri, userInfo.name, userInfo.email
                )
            settingsList.setItem(USER_AVATAR_IDX, preference)
        }
    }

    /**
     * Loads in a fixed sequence: profile, preferences, phone codes, then countries. All of them
     * must be in place before onConfigureSettingList builds the items from them.
     */
    override suspend fun onLoad() {
        userData = GetProfileInteract
            .getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo)
            .execute()
        // Passes the age derived from the birthdate, or 0 when there is no birthdate, to
        // Pulsometer.updateMhr. onUpdate repeats this after saving.
        Pulsometer.updateMhr(userData?.birthdate?.getAge() ?: 0)

        userPreferences = GetPreferencesInteract.getInstance(
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
            ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo
        ).execute(
            GetPreferencesInteract.Params(
                true
            )
        )

        countryPhoneCodeList = GetCountryPhoneCodeInteract.getInstance(
            ServiceLocator.get(ICountriesRepo::class.toString()) as ICountriesRepo
        ).execute()

        countryList = GetAllCountriesInteract.getInstance(
            ServiceLocator.get(ICountriesRepo::class.toString()) as ICountriesRepo
        ).execute()

        // Start from empty values.
        newUserPhoto = null
        photoOperation = PhotoOperationEnum.NONE
    }

    /**
     * Returns false for unknown keys and whenever no user is loaded. For the avatar it ignores
     * value and looks only at photoOperation.
     */
    override fun hasPendingChanges(key: String, value: Any?): Boolean {
        userData?.let {
            return when (key) {
                USER_AVATAR_KEY -> {
                    photoOperation != PhotoOperationEnum.NONE
                }

                // The value is cast to the type the item produces, so a value of any other type
                // throws instead of returning false.
                USER_NAME_KEY -> (value as String?) != it.firstName

                USER_SURNAME_KEY -> (value as String?) != it.surname

                USER_PHONE_PREFIX_KEY -> (value as String?) != it.phonePrefix

                USER_PHONE_NUMBER_KEY -> (value as String?) != it.phoneNumber

                USER_BIRTHDAY_KEY -> (value as Date?) != it.birthdate

                // Gender is compared by enum name, which is the form the gender list options
                // store.
                USER_GENDER_KEY -> (value as String?) != it.gender?.name

                // The country is compared by name, because the list shows names; it only becomes a
                // code when saved.
                USER_COUNTRY_KEY -> (value as String?) != it.countryName

                // The shown value is in the user's unit, so it is converted back to kg before the
                // comparison with the stored kg value. A null value stays null and counts as a
                // change against any stored weight.
                USER_WEIGHT_KEY -> (value as Float?)?.run {
                    measureManager.transformToKg(this)
                } != it.weight

                // Converted to cm the same way as weight; the comparison is exact Float equality
                // on the converted number.
                USER_HEIGHT_KEY -> (value as Float?)?.run {
                    measureManager.transformToCm(this)
                } != it.height

                // Biometry lives in userPreferences and not in User, so it is checked against the
                // loaded preferences.
                USER_BIOMETRY_KEY -> (value as Boolean?) != userPreferences?.biometryEnabled

                else -> false
            }
        }

        return false
    }

    /**
     * Saves in the order biometry, profile fields, then avatar, and afterwards clears the pending
     * avatar state.
     */
    override suspend fun onUpdate(itemsToUpdate: List<PreferenceItem>) {
        // User preferences.
        itemsToUpdate.firstOrNull { it.key.equals(USER_BIOMETRY_KEY) }?.let {
            (it.value as? Boolean)?.let { value ->
                userPreferences = updateUserPreferences(
                    UpdateUserPreferences(
                        biometryEnabled = value
                    )
                )
            }
        }
        // Other profile data.
        var updatedUserData: User? = itemsToUpdate
            .filter { !it.key.equals(USER_AVATAR_KEY) && !it.key.equals(USER_BIOMETRY_KEY) }
            .takeIf { it.isNotEmpty() }?.let {
                updateUserProfile(
                    it
                )
            }

        // The avatar response runs last and replaces the profile response when it is not null.
        updateUserAvatar()?.let { updatedUserData = it }

        // Keeps the previous user when neither the profile call nor the avatar call returned one.
        userData = updatedUserData ?: userData

        Pulsometer.updateMhr(userData?.birthdate?.getAge() ?: 0)

        newUserPhoto = null
        photoOperation = PhotoOperationEnum.NONE
    }

    /**
     * The order in which items are added sets their indices, and the avatar must come first to
     * match USER_AVATAR_IDX.
     */
    override fun onConfigureSettingList() {
        val preferences = mutableListOf<PreferenceItem>()

        // User avatar
        preferences.add(
            PreferenceImageItem(
                key = USER_AVATAR_KEY,
                titleResId = R.id.profile_button_edit_profile_text,
                value = userData?.run {
                    val name = if (this.firstName.isNullOrBlank() && this.surname.isNullOrBlank()) {
                        this.email?.substringBefore("@").orEmpty()
                    } else {
                        "${this.firstName.toStringOrEmpty()} ${this.surname.toStringOrEmpty()}"
                    }
                    PreferenceImageItem.PreferenceImageItemData(
                        image = this.avatar,
                        email = this.email.orEmpty(),
                        name = name
                    )
                }
            )
        )

        // Biometry
        preferences.add(
            PreferenceBooleanItem(
                key = USER_BIOMETRY_KEY,
                titleResId = R.id.profile_textview_biometry_label_text,
                value = userPreferences?.biometryEnabled ?: false,
                textResId = R.id.profile_textview_biometry_value_text
            )
        )

        // User first name
        preferences.add(
            PreferenceEditTextItem(
                key = USER_NAME_KEY,
                titleResId = R.id.profile_textview_name_text,
                value = userData?.firstName
            )
        )

        // User sur name
        preferences.add(
            PreferenceEditTextItem(
                key = USER_SURNAME_KEY,
                titleResId = R.id.profile_textview_surname_text,
                value = userData?.surname
            )
        )

        // List of phone codes
        val phoneCodesArray = countryPhoneCodeList?.map {
            // Each phone code is both the stored value and the label, so the saved prefix is the
            // code text itself.
            PreferenceListItem.PreferenceListItemOption(
                item = it.phoneCode,
                itemText = it.phoneCode
            )
        }?.toTypedArray() ?: arrayOf()

        // User phone prefix.
        preferences.add(
            PreferenceListItem(
                key = USER_PHONE_PREFIX_KEY,
                titleResId = R.id.profile_textview_prefix_phone_text,
                value = userData?.phonePrefix,
                isNullable = true,
                options = phoneCodesArray,
                isSearchable = true
            )
        )

        // User phone number.
        preferences.add(
            PreferenceEditTextItem(
                key = USER_PHONE_NUMBER_KEY,
                titleResId = R.id.profile_textview_phone_number_text,
                value = userData?.phoneNumber,
                dataType = PreferenceEditTextItem.EditDataTypeEnum.PHONE
            )
        )

        // User birth date
        preferences.add(
            PreferenceDateItem(
                key = USER_BIRTHDAY_KEY,
                titleResId = R.id.profile_textview_birthdate_text,
                value = userData?.birthdate,
                locale = UserSessionAwareImpl.getSessionLanguage("").toLocale()
            )
        )

        // User weight
        preferences.add(createUserWeightPreference(userData?.weight))

        // User height
        preferences.add(createUserHeightPreference(userData?.height))

        // User gender
        val genderArray = arrayOf(
            PreferenceListItem.PreferenceListItemOption(
                item = UserGenderEnum.MALE.name,
                itemText = R.id.male
            ), PreferenceListItem.PreferenceListItemOption(
                item = UserGenderEnum.FEMALE.name,
                itemText = R.id.female
            ), PreferenceListItem.PreferenceListItemOption(
                item = UserGenderEnum.OTHER.name,
                itemText = R.id.other
            )
        )
        // Options store the enum name, matching the gender comparison in hasPendingChanges and the
        // string sent in updateUserProfile.
        preferences.add(
            PreferenceListItem(
                key = USER_GENDER_KEY,
                titleResId = R.id.profile_textview_gender_text,
                value = userData?.gender?.name,
                isNullable = true,
                options = genderArray,
                isSearchable = false
            )
        )

        // User country
        val countryArray = countryList?.map {
            // Countries are offered by name; updateUserProfile later looks up the code for the
            // chosen name.
            PreferenceListItem.PreferenceListItemOption(
                item = it.name, itemText = it.name
            )
        }?.toTypedArray() ?: arrayOf()
        preferences.add(
            PreferenceListItem(
                key = USER_COUNTRY_KEY,
                titleResId = R.id.profile_textview_country_text,
                value = userData?.countryName,
                isNullable = true,
                options = countryArray,
                isSearchable = true
            )
        )

        // Replaces the whole list, so earlier items and any avatar preview set by updatePhoto are
        // discarded.
        settingsList.replaceAll(preferences)
    }

    /**
     * Returns the user from the delete or upload call. It returns null for NONE, and for UPDATE
     * when no photo is held.
     */
    suspend fun updateUserAvatar(): User? {
        var updatedUserData: User? = null
        when (photoOperation) {
            PhotoOperationEnum.DELETE -> {
                updatedUserData = DeleteAvatarInteract
                    .getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo)
                    .execute()
            }

            PhotoOperationEnum.UPDATE -> {
                newUserPhoto?.let {
                    updatedUserData = UpdateAvatarInteract
                        .getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo)
                        .execute(
                            UpdateAvatarInteract.Params(
                                fileUri = it.fileUri, mimeType = it.mimeType
                            )
                        )
                }
            }

            else -> {
                // No operation for avatar.
            }
        }

        return updatedUserData
    }

    /**
     * The params go to getInstance and execute takes none. The returned preferences replace
     * userPreferences in onUpdate.
     */
    suspend fun updateUserPreferences(updateUserPreferences: UpdateUserPreferences): UserPreference? {
        return UpdatePreferencesInteract.getInstance(
            userRepo = ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
            preferencesRepo = ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo,
            params = UpdatePreferencesInteract.Params(updateUserPreferences)
        ).execute()
    }

    /**
     * Fills only the fields whose keys appear in itemsToSave. A null value becomes the matching
     * CANCELLABLE_IN_API constant instead of staying unset, and unknown keys are ignored.
     */
    suspend fun updateUserProfile(itemsToSave: List<PreferenceItem>): User {
        return UpdateProfileInteract.getInstance(
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo
        ).execute(UpdateUserProfile().apply {
            itemsToSave.forEach { preferenceItem ->
                when (preferenceItem.key) {
                    USER_NAME_KEY -> firstName =
                        preferenceItem.value?.toString() ?: STRING_CANCELLABLE_IN_API

                    USER_SURNAME_KEY -> surName =
                        preferenceItem.value?.toString() ?: STRING_CANCELLABLE_IN_API

                    // Number and prefix are sent as a pair. If the prefix is still empty at this
                    // point, the stored prefix goes with the new number. For example, number "600"
                    // with no prefix item and stored prefix "+34" sends both. A null number clears
                    // both.
                    USER_PHONE_NUMBER_KEY -> {
                        preferenceItem.value?.toString()?.let {
                            phoneNumber = it
                            // Send the stored prefix along when no prefix was set in this update.
                            if (phonePrefix.isNullOrEmpty()) {
                                phonePrefix = userData?.phonePrefix ?: STRING_CANCELLABLE_IN_API
                            }
                        }
                            ?: kotlin.run {
                                phoneNumber = STRING_CANCELLABLE_IN_API
                                phonePrefix = STRING_CANCELLABLE_IN_API
                            }
                    }

                    // Mirrors the number branch. Since items are handled in list order, a prefix
                    // item handled after the number replaces a stored prefix the number branch
                    // filled in.
                    USER_PHONE_PREFIX_KEY -> {
                        preferenceItem.value?.toString()?.let {
                            phonePrefix = it

                            // Send the stored number along when no number was set in this update.
                            if (phoneNumber.isNullOrEmpty()) {
                                phoneNumber = userData?.phoneNumber ?: STRING_CANCELLABLE_IN_API
                            }
                        } ?: run {
                            phonePrefix = STRING_CANCELLABLE_IN_API
                            phoneNumber = STRING_CANCELLABLE_IN_API
                        }
                    }

                    // Looks up the code for the chosen country name. An unknown name, or a country
                    // list that was never loaded, sends STRING_CANCELLABLE_IN_API.
                    USER_COUNTRY_KEY -> countryCode = countryList?.let {
                        it.firstOrNull {
                            it.name == preferenceItem.value
                        }?.code ?: STRING_CANCELLABLE_IN_API
                    } ?: STRING_CANCELLABLE_IN_API

                    USER_GENDER_KEY -> gender =
                        preferenceItem.value?.toString() ?: STRING_CANCELLABLE_IN_API

                    // Cast to Date, so the birthday item must hold a Date or null.
                    USER_BIRTHDAY_KEY -> birthday =
                        (preferenceItem.value as Date?) ?: DATE_CANCELLABLE_IN_API

                    // The entered value is in the display unit and is converted to kg before
                    // sending; the same holds for height, which is converted to cm.
                    USER_WEIGHT_KEY -> {
                        this@apply.weight =
                            preferenceItem.value?.run {
                                measureManager.transformToKg(this as Float)
                            } ?: FLOAT_CANCELLABLE_IN_API
                    }

                    USER_HEIGHT_KEY -> {
                        this@apply.height =
                            preferenceItem.value?.run {
                                measureManager.transformToCm(this as Float)
                            } ?: FLOAT_CANCELLABLE_IN_API
                    }
                }
            }
        })
    }

    /**
     * With a stored height, formatHeight supplies the unit text and the display value. A cm height
     * gets integer mode with the metric bounds, and any other unit gets decimal mode with the
     * locale separator and scale.
     */
    private fun createUserHeightPreference(heightInCm: Float?): PreferenceNumberItem {
        return if (heightInCm != null) {
            val heightWithUnit = measureManager.formatHeight(heightInCm)
            // valueOf needs the upper-cased unit text to equal a UnitHeightEnum name exactly,
            // otherwise it throws IllegalArgumentException.
            val units = UnitHeightEnum.valueOf(heightWithUnit.first.uppercase(Locale.getDefault()))

            if (units == UnitHeightEnum.CM) {
                PreferenceNumberItem(
                    key = USER_HEIGHT_KEY,
                    titleResId = R.id.profile_textview_height_text,
                    value = heightWithUnit.second,
                    unit = heightWithUnit.first,
                    minValue = MIN_HEIGHT_VALUE_METRIC,
                    maxValue = MAX_HEIGHT_VALUE_METRIC,
                    isDecimalMode = false
                )
            } else {
                PreferenceNumberItem(
                    key = USER_HEIGHT_KEY,
                    titleResId = R.id.profile_textview_height_text,
                    value = heightWithUnit.second,
                    unit = heightWithUnit.first,
                    minValue = MIN_HEIGHT_VALUE_IMPERIAL,
                    maxValue = MAX_HEIGHT_VALUE_IMPERIAL,
                    isDecimalMode = true,
                    separator = measureManager.getDecimalSeparator(),
                    scale = USER_HEIGHT_SCALE
                )
            }
        } else {
            // Without a stored height, the item has no value and takes its unit from the user's
            // unit setting.
            val heightUnits = measureManager.getUnitForHeight()

            if (heightUnits == UnitHeightEnum.CM) {
                PreferenceNumberItem(
                    key = USER_HEIGHT_KEY,
                    titleResId = R.id.profile_textview_height_text,
                    unit = heightUnits.name.lowercase(Locale.getDefault()),
                    minValue = MIN_HEIGHT_VALUE_METRIC,
                    maxValue = MAX_HEIGHT_VALUE_METRIC,
                    isDecimalMode = false,
                    scale = USER_HEIGHT_SCALE
                )
            } else {
                PreferenceNumberItem(
                    key = USER_HEIGHT_KEY,
                    titleResId = R.id.profile_textview_height_text,
                    unit = heightUnits.name.lowercase(Locale.getDefault()),
                    minValue = MIN_HEIGHT_VALUE_IMPERIAL,
                    maxValue = MAX_HEIGHT_VALUE_IMPERIAL,
                    isDecimalMode = true,
                    separator = measureManager.getDecimalSeparator(),
                    scale = USER_HEIGHT_SCALE
                )
            }
        }
    }

    /**
     * Weight is always in decimal mode. Only the bounds depend on the unit: KG uses the metric
     * pair and any other unit the imperial pair.
     */
    private fun createUserWeightPreference(weightInKg: Float?): PreferenceNumberItem {
        return if (weightInKg != null) {
            val weightWithUnit = measureManager.formatWeight(weightInKg)
            val decimalSeparator = measureManager.getDecimalSeparator()
            // Like the height branch, this throws when the upper-cased unit text is not a
            // UnitWeightEnum name.
            val units = UnitWeightEnum.valueOf(weightWithUnit.first.uppercase(Locale.getDefault()))

            // Min and max values depend on the weight unit.
            val min = if (units == UnitWeightEnum.KG) {
                MIN_WEIGHT_VALUE_METRIC
            } else {
                MIN_WEIGHT_VALUE_IMPERIAL
            }
            val max = if (units == UnitWeightEnum.KG) {
                MAX_WEIGHT_VALUE_METRIC
            } else {
                MAX_WEIGHT_VALUE_IMPERIAL
            }

            PreferenceNumberItem(
                key = USER_WEIGHT_KEY,
                titleResId = R.id.profile_textview_weight_text,
                value = weightWithUnit.second,
                unit = weightWithUnit.first,
                minValue = min,
                maxValue = max,
                isDecimalMode = true,
                separator = decimalSeparator
            )
        } else {
            // Without a stored weight, the unit comes from the user's setting and the item is
            // created empty.
            val weightUnits = measureManager.getUnitForWeight()
            val decimalSeparator = measureManager.getDecimalSeparator()

            // Min and max values depend on the weight unit.
            val min = if (weightUnits == UnitWeightEnum.KG) {
                MIN_WEIGHT_VALUE_METRIC
            } else {
                MIN_WEIGHT_VALUE_IMPERIAL
            }
            val max = if (weightUnits == UnitWeightEnum.KG) {
                MAX_WEIGHT_VALUE_METRIC
            } else {
                MAX_WEIGHT_VALUE_IMPERIAL
            }

            PreferenceNumberItem(
                key = USER_WEIGHT_KEY,
                titleResId = R.id.profile_textview_weight_text,
                unit = weightUnits.name.lowercase(Locale.getDefault()),
                minValue = min,
                maxValue = max,
                isDecimalMode = true,
                separator = decimalSeparator
            )
        }
    }
}
