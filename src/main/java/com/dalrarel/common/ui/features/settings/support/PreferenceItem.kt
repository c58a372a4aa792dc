/*
 * Models each settings-screen row as a closed set of item kinds that share a key, an optional
 * title string resource, an untyped value, an enabled flag and error text. Subclasses add only the
 * display options their kind needs, such as list options, numeric bounds or a boolean style. The
 * shared value, isEnable and error are mutable, so an item can be updated in place rather than
 * rebuilt.
 */
package com.dalrarel.common.ui.features.settings.support

import com.dalrarel.common.ui.core.platform.component.material.SwitchMessage
import java.util.Locale

/**
 * Because value is Any?, its type depends on the subclass and whoever fills it; nothing here
 * checks it, so readers must cast.
 */
sealed class PreferenceItem (
    val key: String,
    val titleResId: Int? = null,
    var value: Any? = null,
    var isEnable: Boolean = true,
    var error: String? = null){

	class PreferenceTextItem (
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		isEnable: Boolean = true,
		error: String? = null) : PreferenceItem(key, titleResId, value, isEnable, error)

	class PreferenceEditTextItem(
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		isEnable: Boolean = true,
		error: String? = null,
		var isReadOnly: Boolean = false,
		isNullable: Boolean = true,
		var dataType: EditDataTypeEnum = EditDataTypeEnum.TEXT,
	) : PreferenceItem(key, titleResId,value, isEnable, error){
		enum class EditDataTypeEnum {
			TEXT, NUMBER, PHONE
		}
	}

	class PreferenceListItem(
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		val isNullable: Boolean = false,
		isEnable: Boolean = true,
		error: String? = null,
		val options: Array<PreferenceListItemOption>,
		val isSearchable: Boolean = false) : PreferenceItem(key,titleResId, value, isEnable, error){

		/**
		 * Being a data class, two options are equal only when both item and itemText are equal.
		 */
		data class PreferenceListItemOption (
			val item: Any,          // Value
			val itemText: Any       // Texto o TextResourceId
		)

	}

	class PreferenceImageItem(
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		isEnable: Boolean = true,
		error: String? = null) : PreferenceItem(key,titleResId, value, isEnable, error)
	{
		data class PreferenceImageItemData(
			val image: Any?,
			val name: String,
			val email: String
		)
	}

	class PreferenceDateItem(
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		isEnable: Boolean = true,
		error: String? = null,
		val locale: Locale? = null) : PreferenceItem(key,titleResId, value, isEnable, error)

	/**
	 * unit, maxValue and isDecimalMode have no defaults and must be given; minValue starts at 0,
	 * and nothing here checks that it is below maxValue.
	 */
	class PreferenceNumberItem(
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		isEnable: Boolean = true,
		error: String? = null,
		val unit: String,
		val minValue: Float = 0f,
		val maxValue: Float,
		val isDecimalMode: Boolean,
		val separator: String? = null,
		val scale: Int = 1,
		val isNullable: Boolean = true) : PreferenceItem(key,titleResId, value, isEnable, error)

	/**
	 * styleType chooses between switch, radio and checkbox rendering and defaults to switch; text
	 * and textResId are both optional.
	 */
	class PreferenceBooleanItem(
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		isEnable: Boolean = true,
		error: String? = null,
		val text:String? = null,
		var textResId: Int? = null,
		val styleType: StyleTypeEnum = StyleTypeEnum.SWITCH) : PreferenceItem(key,titleResId, value, isEnable, error)
	{
		enum class StyleTypeEnum{
			SWITCH, RADIO, CHECKBOX,
		}
	}

	/**
	 * Bounds, unit label and step size are all optional and default to null.
	 */
	class PreferenceRangeItem (
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		isEnable: Boolean = true,
		error: String? = null,
		val minValue: Float? = null,
		val maxValue: Float? = null,
		val unitValue: String? = null,
		val stepSize: Int? = null) : PreferenceItem(key,titleResId, value, isEnable, error)


	/**
	 * Unlike most kinds, titleResId is required here, and error is always passed up as null.
	 */
	class PreferenceActionButtonItem (
		key: String,
		titleResId: Int,
		value: Any? = null,
		isEnable: Boolean = true) : PreferenceItem(key,titleResId, value, isEnable, null)


	/**
	 * Also requires a title resource and never carries an error; infoResId is optional.
	 */
	class PreferenceSubtitleInfoItem (
		key: String,
		titleResId: Int,
		value: Any? = null,
		isEnable: Boolean = true,
		val infoResId: Int? = null,
		var isActionInfo: Boolean = false) : PreferenceItem(key, titleResId, value, isEnable, null)

	class PreferenceSwitchMessageItem (
		key: String,
		titleResId: Int? = null,
		value: Any? = null,
		isEnable: Boolean = true,
		val switchMessage: SwitchMessage? = null
	) : PreferenceItem(key, titleResId, value, isEnable, null)

}
