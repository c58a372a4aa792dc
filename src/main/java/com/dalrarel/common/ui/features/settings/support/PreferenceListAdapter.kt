/*
 * Shows a list of preference items as editable settings rows and writes the user's edits back into
 * each item's value. getItemViewType maps each item's subtype to a view-type number,
 * onCreateViewHolder inflates the matching layout and holder for that number, and onBindViewHolder
 * casts the item at the position to the subtype its holder expects. The holders fill their widgets
 * from the item and attach actions that update the item's value. They also notify every listener
 * registered through bind, dispatching by listener interface. Holders that hold a text, date,
 * number or switch-message row tag the row with its current item, so actions left by an earlier
 * item do nothing.
 */
package com.dalrarel.common.ui.features.settings.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView
import com.dalrarel.common.domain.core.extension.getStringOrTranslation
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.load
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.core.platform.component.material.MaterialExposedDropdownMenu
import com.dalrarel.common.ui.core.platform.component.material.MaterialNumberPickerText
import com.dalrarel.common.ui.core.platform.component.material.MaterialPreferenceItem
import com.dalrarel.common.ui.core.platform.component.material.MaterialSliderItem
import com.dalrarel.common.ui.core.platform.component.material.MaterialSubtitleInfo
import com.dalrarel.common.ui.core.platform.component.material.MaterialSwitchMessage
import com.dalrarel.common.ui.core.platform.component.material.SwitchMessage
import com.dalrarel.common.ui.core.platform.component.material.date_picker.MaterialDatePickerText
import java.util.Date

/**
 * The list supplies both the row count and each row's item, so changes to it reach the screen only
 * when the adapter is notified. contextWrapper is used to inflate rows and to translate most
 * resource ids.
 */
class PreferenceListAdapter constructor(
    private val contextWrapper: Context,
    private val settingsListLiveData: ListLiveData<PreferenceItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each preference subtype has its own number from 1 to 11, so RecyclerView keeps and recycles
     * holders separately per layout. A new subtype needs a constant here and a branch in
     * getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private const val PREFERENCE_TEXT_VIEW_TYPE = 1
        private const val PREFERENCE_EDIT_TEXT_VIEW_TYPE = 2
        private const val PREFERENCE_LIST_VIEW_TYPE = 3
        private const val PREFERENCE_IMAGE_VIEW_TYPE = 4
        private const val PREFERENCE_DATE_VIEW_TYPE = 5
        private const val PREFERENCE_NUMBER_VIEW_TYPE = 6
        private const val PREFERENCE_BOOLEAN_VIEW_TYPE = 7
        private const val PREFERENCE_RANGE_VIEW_TYPE = 8
        private const val PREFERENCE_ACTION_BUTTON_VIEW_TYPE = 9
        private const val PREFERENCE_SUBTITLE_INFO_VIEW_TYPE = 10
        private const val PREFERENCE_SWITCH_MESSAGE_VIEW_TYPE = 11
    }

    /**
     * mutableSetOf keeps insertion order, so listeners are notified in the order they were bound,
     * and binding the same listener twice keeps one entry.
     */
    private var listenerSet: MutableSet<OnPreferenceItemListener> = mutableSetOf()

    /**
     * Registers a listener for clicks and changes from every row, including rows already on
     * screen, because the holders read listenerSet when an event happens rather than when they are
     * bound.
     */
    fun bind(newListener: OnPreferenceItemListener) {
        listenerSet.add(newListener)
    }

    /**
     * Removing a listener that was never bound does nothing.
     */
    fun unBind(listener: OnPreferenceItemListener) {
        listenerSet.remove(listener)
    }

    /**
     * Example: a PreferenceDateItem at position 4 returns 5, which makes onCreateViewHolder build
     * a PreferenceDateItemViewHolder on preference_date_item_layout.
     */
    override fun getItemViewType(position: Int): Int =
        when (settingsListLiveData.getItem(position)) {
            is PreferenceItem.PreferenceTextItem -> {
                PREFERENCE_TEXT_VIEW_TYPE
            }
            is PreferenceItem.PreferenceEditTextItem -> {
                PREFERENCE_EDIT_TEXT_VIEW_TYPE
            }
            is PreferenceItem.PreferenceListItem -> {
                PREFERENCE_LIST_VIEW_TYPE
            }
            is PreferenceItem.PreferenceImageItem -> {
                PREFERENCE_IMAGE_VIEW_TYPE
            }
            is PreferenceItem.PreferenceDateItem -> {
                PREFERENCE_DATE_VIEW_TYPE
            }
            is PreferenceItem.PreferenceNumberItem -> {
                PREFERENCE_NUMBER_VIEW_TYPE
            }
            is PreferenceItem.PreferenceBooleanItem -> {
                PREFERENCE_BOOLEAN_VIEW_TYPE
            }
            is PreferenceItem.PreferenceRangeItem -> {
                PREFERENCE_RANGE_VIEW_TYPE
            }
            is PreferenceItem.PreferenceActionButtonItem -> {
                PREFERENCE_ACTION_BUTTON_VIEW_TYPE
            }
            is PreferenceItem.PreferenceSubtitleInfoItem -> {
                PREFERENCE_SUBTITLE_INFO_VIEW_TYPE
            }
            is PreferenceItem.PreferenceSwitchMessageItem -> {
                PREFERENCE_SWITCH_MESSAGE_VIEW_TYPE
            }
            // Missing and unknown items fall back to the text layout
            else -> PREFERENCE_TEXT_VIEW_TYPE
        }

    /**
     * The numbers come only from getItemViewType, which never returns 2 for an unknown item, so
     * the edit-text fallback below is reached by type 2 itself or by a number outside the table.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            PREFERENCE_TEXT_VIEW_TYPE -> {
                PreferenceTextItemViewHolder(
                    inflateLayout(
                        R.layout.preference_text_item_layout,
                        parent
                    )
                )
            }
            PREFERENCE_LIST_VIEW_TYPE -> {
                PreferenceListItemViewHolder(
                    inflateLayout(
                        R.layout.preference_list_item_layout,
                        parent
                    )
                )
            }
            PREFERENCE_IMAGE_VIEW_TYPE -> {
                PreferenceImageItemViewHolder(
                    inflateLayout(
                        R.layout.preference_image_item_layout,
                        parent
                    )
                )
            }
            PREFERENCE_DATE_VIEW_TYPE -> {
                PreferenceDateItemViewHolder(
                    inflateLayout(
                        R.layout.preference_date_item_layout,
                        parent
                    )
                )
            }
            PREFERENCE_NUMBER_VIEW_TYPE -> {
                PreferenceNumberItemViewHolder(
                    inflateLayout(
                        R.layout.preference_number_item_layout,
                        parent
                    )
                )
            }
            PREFERENCE_BOOLEAN_VIEW_TYPE -> {
                PreferenceBooleanItemViewHolder(
                    inflateLayout(
                        R.layout.preference_boolean_item_layout,
                        parent
                    )
                )
            }
            PREFERENCE_RANGE_VIEW_TYPE -> {
                PreferenceRangeItemViewHolder(
                    inflateLayout(
                        R.layout.preference_range_item_layout,
                        parent
                    )
                )
            }
            PREFERENCE_ACTION_BUTTON_VIEW_TYPE -> {
                PreferenceActionButtonItemViewHolder(
                    inflateLayout(
                        R.layout.preference_action_button_item_layout,
                        parent
                    )
                )
            }
            PREFERENCE_SUBTITLE_INFO_VIEW_TYPE -> {
                PreferenceSubtitleInfoItemViewHolder(
                    inflateLayout(
                        R.layout.preference_subtitle_info_layout,
                        parent
                    )
                )
            }
            PREFERENCE_SWITCH_MESSAGE_VIEW_TYPE -> {
                PreferenceSwitchMessageViewHolder(
                    inflateLayout(
                        R.layout.preference_switch_message_layout,
                        parent
                    )
                )
            }
            else /* PREFERENCE_EDIT_TEXT_VIEW_TYPE is default type*/ -> {
                PreferenceEditTextItemViewHolder(
                    inflateLayout(
                        R.layout.preference_edit_text_item_layout,
                        parent
                    )
                )
            }
        }

    /**
     * Must agree with the indices getItem accepts in getItemViewType and onBindViewHolder.
     */
    override fun getItemCount(): Int = settingsListLiveData.size

    /**
     * The holder was chosen from the item at this same position, so each cast matches as long as
     * the list has not changed between view-type lookup and binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item leaves the row as it was, which is blank for a new holder or the earlier
        // item's content for a recycled one.
        val preferenceItem = settingsListLiveData.getItem(position) ?: return
        when (holder) {
            is PreferenceListItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceListItem
            )
            is PreferenceTextItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceTextItem
            )
            is PreferenceEditTextItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceEditTextItem
            )
            is PreferenceImageItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceImageItem
            )
            is PreferenceDateItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceDateItem
            )
            is PreferenceNumberItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceNumberItem
            )
            is PreferenceBooleanItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceBooleanItem
            )
            is PreferenceRangeItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceRangeItem
            )
            is PreferenceActionButtonItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceActionButtonItem
            )
            is PreferenceSubtitleInfoItemViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceSubtitleInfoItem
            )
            is PreferenceSwitchMessageViewHolder -> holder.bind(
                preferenceItem as PreferenceItem.PreferenceSwitchMessageItem
            )
            else -> {
                // Nothing
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is still
     * passed so the layout's own layout parameters are applied.
     */
    private fun inflateLayout(layoutRest: Int, parent: ViewGroup): View =
        (contextWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            layoutRest,
            parent,
            false
        )

    /**
     * Carries no methods, so a listener that implements only this interface is stored by bind but
     * never called; the rows reach listeners only through the two sub-interfaces below.
     */
    interface OnPreferenceItemListener

    /**
     * Receives the item's key and its value at the moment of the click, or the image for image
     * rows.
     */
    interface OnPreferenceClickListener : OnPreferenceItemListener {
        fun onPreferenceItemClicked(key: String, value: Any?)
    }

    /**
     * oldValue is the item's value before the change, because every row that sends this notifies
     * first and stores the new value afterwards.
     */
    interface OnPreferenceChangedListener : OnPreferenceItemListener {
        fun onPreferenceItemChanged(key: String, oldValue: Any?, newValue: Any?)
    }

    /**
     * A read-only row: taps on the container are reported as clicks, and the item's value is shown
     * as the secondary text.
     */
    inner class PreferenceTextItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceTextItem) {
            itemView.findViewById<ConstraintLayout>(R.id.materialPreferenceItemContainer)
                ?.apply {
                    // The item captured here is the one bound last to this holder, so a click
                    // reports the current key and value.
                    setOnClickListener {
                        listenerSet.forEach {
                            if (it is OnPreferenceClickListener) {
                                it.onPreferenceItemClicked(preferenceItem.key, preferenceItem.value)
                            }
                        }
                    }
                }
            itemView.findViewById<MaterialPreferenceItem>(R.id.materialPreferenceItem)
                ?.apply {
                    val labelText =
                        preferenceItem.titleResId?.let {
                            getTranslation(
                                contextWrapper,
                                it
                            )
                        } ?: ""
                    this.labelText = labelText
                    // An Int value is treated as a string resource and resolved through the view's
                    // context, a String is shown as it is, and anything else shows blank; the
                    // trailing elvis turns a null result into an empty string.
                    val labelDescText = when (val itemValue = preferenceItem.value) {
                        is Int -> {
                            context.getStringOrTranslation(itemValue)
                        }
                        is String -> {
                            itemValue
                        }
                        else -> {
                            ""
                        }
                    } ?: ""
                    valueText = labelDescText
                    isClickable = false
                    isFocusable = false
                    isEditable = preferenceItem.isEnable
                }
        }
    }

    /**
     * Typed text is written straight into preferenceItem.value, and listeners hear only about
     * clicks, not about each edit.
     */
    inner class PreferenceEditTextItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceEditTextItem) {
            // A rebound row keeps the watchers of the items it showed before: only the current one writes.
            itemView.tag = preferenceItem
            // The tag is set before setValueText, so the text change that call causes is ignored
            // by watchers left by earlier items.
            itemView.findViewById<MaterialEditText>(R.id.inputFieldView)
                ?.apply {
                    val labelText =
                        preferenceItem.titleResId?.let {
                            getTranslation(
                                contextWrapper,
                                it
                            )
                        } ?: ""
                    setLabelText(labelText)
                    // A non-String value, such as a number, shows as an empty field.
                    setValueText(preferenceItem.value as? String? ?: "")
                    setErrorText(preferenceItem.error)
                    setEnabled(preferenceItem.isEnable)
                    setOnClickListener {
                        listenerSet.forEach {
                            if (it is OnPreferenceClickListener) {
                                it.onPreferenceItemClicked(preferenceItem.key, preferenceItem.value)
                            }
                        }
                    }
                    // The field accepts input when the item is read-only or enabled, so it is
                    // locked only when both flags are false.
                    setEditable(preferenceItem.isReadOnly || preferenceItem.isEnable)
                    addTextChangedAction {
                        // The identity check compares with the instance, not with equals, so an
                        // equal but different item bound earlier still cannot write.
                        if (itemView.tag === preferenceItem) preferenceItem.value = getValueText()
                    }
                    addOnClickAction {
                        listenerSet.forEach {
                            if (it is OnPreferenceClickListener) {
                                it.onPreferenceItemClicked(preferenceItem.key, preferenceItem.value)
                            }
                        }
                    }
                    // TEXT and NUMBER map one to one, and every other data type gets the phone
                    // keyboard.
                    inputDataType = when (preferenceItem.dataType) {
                        PreferenceItem.PreferenceEditTextItem.EditDataTypeEnum.TEXT -> {
                            MaterialEditText.InputDataType.TEXT
                        }
                        PreferenceItem.PreferenceEditTextItem.EditDataTypeEnum.NUMBER -> {
                            MaterialEditText.InputDataType.NUMBER
                        }
                        else -> {
                            MaterialEditText.InputDataType.PHONE
                        }
                    }
                }
        }
    }

    /**
     * A dropdown row whose selection is stored as the option's item in preferenceItem.value;
     * listeners are not notified of selections.
     */
    inner class PreferenceListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceListItem) {
            itemView.findViewById<MaterialExposedDropdownMenu>(R.id.inputSelectedDialogFieldView)
                ?.apply {
                    val labelText =
                        preferenceItem.titleResId?.let {
                            getTranslation(
                                contextWrapper,
                                it
                            )
                        } ?: ""
                    setHintText(labelText)
                    setNullable(preferenceItem.isNullable)

                    // An Int itemText is taken as a string resource and translated, and any other
                    // itemText is shown through toString. Example: options (1, "One") and (2,
                    // R.string id) give labels "One" and the translation.
                    val itemsDropMenu = preferenceItem.options.map {
                        MaterialExposedDropdownMenu.ItemDropdown(
                            it.item,
                            (it.itemText as? Int)?.let { textId -> getTranslation(contextWrapper, textId) } ?: it.itemText.toString()
                        )
                    }
                    setItems(itemsDropMenu)
                    // Selection is found by equality between each option's item and the value; a
                    // null value or a value matching no option selects nothing.
                    updateSelectedItem(
                        preferenceItem.value?.let { itemValue ->
                            itemsDropMenu.find {
                                it.item == itemValue
                            }
                        }
                    )
                    setErrorText(preferenceItem.error)
                    // A cleared selection stores null, which is reachable when setNullable allowed
                    // it.
                    setOnItemSelectedDropdownListener { itemDropdown ->
                        preferenceItem.value = itemDropdown?.item
                    }
                    setEditable(preferenceItem.isEnable)
                    setSearchable(preferenceItem.isSearchable)
                }
        }
    }

    /**
     * Shows a profile header; if the value is not PreferenceImageItemData, nothing in the row is
     * updated.
     */
    inner class PreferenceImageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceImageItem) {
            (preferenceItem.value as? PreferenceItem.PreferenceImageItem.PreferenceImageItemData)?.let { preferenceImageItemData ->
                itemView.findViewById<FloatingActionButton>(R.id.editImageBtn)
                    ?.apply {
                        // The edit button is removed from layout, not just hidden, when the item
                        // is disabled.
                        visibility =
                            if (preferenceItem.isEnable) View.VISIBLE else View.GONE
                        setOnClickListener {
                            listenerSet.forEach { listener ->
                                if (listener is OnPreferenceClickListener) {
                                    // Listeners receive the image itself rather than the whole
                                    // data object.
                                    listener.onPreferenceItemClicked(preferenceItem.key, preferenceImageItemData.image)
                                }
                            }
                        }
                    }
                itemView.findViewById<ImageView>(R.id.profileImageView)
                    ?.apply {
                        // Only a String image is loaded; any other type, including null, shows the
                        // default avatar.
                        if (preferenceImageItemData.image is String) {
                            load(preferenceImageItemData.image)
                        } else {
                            setImageResource(R.drawable.avatar_default)
                        }
                    }
                itemView.findViewById<MaterialTextView>(R.id.profileEmail)
                    ?.apply {
                        text = preferenceImageItemData.email
                    }
                itemView.findViewById<MaterialTextView>(R.id.profileName)
                    ?.apply {
                        text = preferenceImageItemData.name
                    }
            }
        }
    }

    /**
     * A date row whose chosen date is written into preferenceItem.value without notifying
     * listeners.
     */
    inner class PreferenceDateItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceDateItem) {
            // Set before currentDate is assigned, so if that assignment fires change actions, the
            // ones left by earlier items stay inert.
            itemView.tag = preferenceItem
            itemView.findViewById<MaterialDatePickerText>(R.id.inputDatePickerView)
                ?.apply {
                    val labelText =
                        preferenceItem.titleResId?.let { getTranslation(contextWrapper, it) } ?: ""
                    this.labelText = labelText
                    setEnabled(preferenceItem.isEnable)
                    // A value that is not a Date becomes null, which shows no date.
                    currentDate = preferenceItem.value as? Date?
                    errorText = preferenceItem.error
                    currentLocale = preferenceItem.locale
                    addChangedAction {
                        if (itemView.tag === preferenceItem) preferenceItem.value = currentDate
                    }
                }
        }
    }

    /**
     * A number row whose value is written back as a Float, or null, without notifying listeners.
     */
    inner class PreferenceNumberItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceNumberItem) {
            itemView.tag = preferenceItem
            itemView.findViewById<MaterialNumberPickerText>(R.id.inputNumberPickerView)
                ?.apply {
                    val labelText =
                        preferenceItem.titleResId?.let { getTranslation(contextWrapper, it) } ?: ""
                    this.labelText = labelText
                    unitText = preferenceItem.unit
                    isNullable = preferenceItem.isNullable
                    // Bounds, decimal mode, separator and scale are set before currentValue, so
                    // the value is applied with this item's settings rather than the previous
                    // item's.
                    currentMinValue = preferenceItem.minValue
                    currentMaxValue = preferenceItem.maxValue
                    isDecimal = preferenceItem.isDecimalMode
                    decimalSeparator = preferenceItem.separator
                    scale = preferenceItem.scale
                    // Only a Float survives the cast: a value stored as the Int 3 shows as null,
                    // while 3f shows as 3.
                    currentValue = preferenceItem.value as? Float?
                    errorText = preferenceItem.error
                    addChangedAction {
                        if (itemView.tag === preferenceItem) preferenceItem.value = currentValue
                    }
                    isEditable = preferenceItem.isEnable
                }
        }
    }

    /**
     * A switch row that notifies change listeners, then stores the new checked state.
     */
    inner class PreferenceSwitchMessageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceSwitchMessageItem) {
            // isChecked below fires the listener left by the item this row showed before: only
            // the current item reacts.
            itemView.tag = preferenceItem
            itemView.findViewById<MaterialSwitchMessage>(R.id.inputPreferenceView)
                ?.apply {
                    // A value that is not a Boolean, including null, shows unchecked.
                    isChecked = preferenceItem.value as? Boolean? ?: false
                    // The item's own switchMessage wins; without one, the title resource id fills
                    // both id slots of the message, and neither null nor a missing title gives a
                    // message.
                    switchMessage = (
                        preferenceItem.switchMessage ?: preferenceItem.titleResId?.let {
                            SwitchMessage(it.toInt(), null, it.toInt(), null)
                        }
                    )
                    isEnabled = preferenceItem.isEnable
                    addChangedAction {
                        // Listeners run before the write below, so they receive the previous value
                        // as oldValue and the new checked state as newValue.
                        if (itemView.tag === preferenceItem) listenerSet.forEach {
                            if (it is OnPreferenceChangedListener) {
                                it.onPreferenceItemChanged(
                                    preferenceItem.key,
                                    preferenceItem.value,
                                    isChecked
                                )
                            }
                        }
                        if (itemView.tag === preferenceItem) preferenceItem.value = isChecked
                    }
                }
        }
    }

    /**
     * A checkbox, radio or switch row: tapping anywhere on its container toggles it, and each
     * toggle notifies listeners and then stores the new state.
     */
    inner class PreferenceBooleanItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceBooleanItem) {
            val preferenceItemView = itemView.findViewById<MaterialPreferenceItem>(R.id.inputPreferenceView)
                ?.apply {
                    val labelText =
                        preferenceItem.titleResId?.let {
                            getTranslation(
                                contextWrapper,
                                it
                            )
                        } ?: ""
                    this.labelText = labelText
                    val labelDescText =
                        preferenceItem.text ?: preferenceItem.textResId?.let {
                            getTranslation(
                                contextWrapper,
                                it
                            )
                        }
                    valueText = labelDescText
                    // CHECKBOX and RADIO map directly, and any other style falls back to a switch.
                    styleType = (
                        when (preferenceItem.styleType) {
                            PreferenceItem.PreferenceBooleanItem.StyleTypeEnum.CHECKBOX -> {
                                MaterialPreferenceItem.PreferenceStyleTypeEnum.CHECKBOX
                            }
                            PreferenceItem.PreferenceBooleanItem.StyleTypeEnum.RADIO -> {
                                MaterialPreferenceItem.PreferenceStyleTypeEnum.RADIO
                            }
                            else -> {
                                MaterialPreferenceItem.PreferenceStyleTypeEnum.SWITCH
                            }
                        }
                    )
                    isClickable = false
                    // A value that is not a Boolean, including null, starts unchecked.
                    isChecked = (preferenceItem.value as? Boolean? ?: false)
                    isEditable = preferenceItem.isEnable
                    isEnabled = preferenceItem.isEnable
                    addChangedAction {
                        // The action reads preferenceItem.value before overwriting it, so
                        // listeners get the old state first. Example: value true, user unchecks,
                        // listeners see (key, true, false), and then value becomes false.
                        listenerSet.forEach {
                            if (it is OnPreferenceChangedListener) {
                                it.onPreferenceItemChanged(
                                    preferenceItem.key,
                                    preferenceItem.value,
                                    isChecked
                                )
                            }
                        }
                        preferenceItem.value = isChecked
                    }
                }
            itemView.findViewById<ConstraintLayout>(R.id.inputPreferenceViewContainer)
                ?.apply {
                    setOnClickListener {
                        // callOnClick runs the inner item's own click listener directly, so a tap
                        // on the container acts as a tap on the toggle.
                        preferenceItemView?.callOnClick()
                    }
                }
        }
    }

    /**
     * A slider row; each change notifies listeners with the old and new value, then stores the new
     * value.
     */
    inner class PreferenceRangeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceRangeItem) {
            itemView.findViewById<MaterialSliderItem>(R.id.inputPreferenceView)
                ?.apply {
                    val labelText =
                        preferenceItem.titleResId?.let { getTranslation(contextWrapper, it) } ?: ""
                    setLabelText(labelText)
                    // Missing bounds give a 0 to 1 range, a missing step gives 1, and a value that
                    // is not a Float starts the slider at 0.
                    setMinValue(preferenceItem.minValue ?: 0f)
                    setMaxValue(preferenceItem.maxValue ?: 1f)
                    setUnitValue(preferenceItem.unitValue)
                    setStepSize(preferenceItem.stepSize ?: 1)
                    setCurrentValue(preferenceItem.value as? Float ?: 0f)
                    addOnChangeAction {
                        listenerSet.forEach {
                            if (it is OnPreferenceChangedListener) {
                                it.onPreferenceItemChanged(
                                    preferenceItem.key,
                                    preferenceItem.value,
                                    getCurrentValue()
                                )
                            }
                        }
                        // Written after the notification so oldValue above is still the previous
                        // value. Example: 0.25 moved to 0.75 reports (key, 0.25, 0.75), then
                        // stores 0.75.
                        preferenceItem.value = getCurrentValue()
                    }
                }
        }
    }

    /**
     * A plain button that reports the item's key and value as a click.
     */
    inner class PreferenceActionButtonItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceActionButtonItem) {
            itemView.findViewById<Button>(R.id.buttonPreferenceView)
                ?.apply {
                    // Without a title resource the button keeps whatever text it already showed.
                    preferenceItem.titleResId?.let {
                        setText(
                            getTranslation(
                                context,
                                it
                            )
                        )
                    }
                    setOnClickListener {
                        listenerSet.forEach {
                            if (it is OnPreferenceClickListener) {
                                it.onPreferenceItemClicked(preferenceItem.key, preferenceItem.value)
                            }
                        }
                    }
                }
        }
    }

    /**
     * A display-only row: no listener is attached, so nothing here writes back to the item or
     * notifies anyone.
     */
    inner class PreferenceSubtitleInfoItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(preferenceItem: PreferenceItem.PreferenceSubtitleInfoItem) {
            itemView.findViewById<MaterialSubtitleInfo>(R.id.inputPreferenceView)
                ?.apply {
                    val labelText =
                        preferenceItem.titleResId?.let { getTranslation(context, it) } ?: ""
                    subtitleText = labelText
                    // With no info resource id the info text is set to null.
                    infoText = preferenceItem.infoResId?.let { getTranslation(context, it) }
                    isActionInfo = preferenceItem.isActionInfo
                    isEnabled = preferenceItem.isEnable
                    // The check mark follows a Boolean value, and any other value, including null,
                    // shows unchecked.
                    isChecked = (preferenceItem.value as? Boolean? ?: false)
                }
        }
    }
}
