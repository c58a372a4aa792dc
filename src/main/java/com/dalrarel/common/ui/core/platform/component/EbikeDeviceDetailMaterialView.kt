/*
 * Builds Android card views that describe e-bike components, one card for each ObjectInstance, and
 * attaches them to a parent layout. createObjectTreeData walks the list and calls showDevice for
 * each instance. showDevice picks a per-type builder from the object type alias. Each builder
 * creates MaterialListItem rows and hands them to createDeviceCard, which inflates the card, fills
 * the header through a callback and appends the rows. The only state the class keeps is the
 * Context, and every call inflates new views, so a returned card can be attached to exactly one
 * parent.
 */
package com.dalrarel.common.ui.core.platform.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ObjectInstanceDiagnosisStatus
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.ui.core.extension.loadImageByUrl
import com.dalrarel.common.ui.core.platform.component.material.MaterialCardHeader
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import com.dalrarel.common.utils.ServiceLocator

/**
 * Holds only the Context that it uses for inflation, string translation, dimensions and drawables.
 * Call it on the UI thread, because every method creates or changes views.
 */
class EbikeDeviceDetailMaterialView(val context: Context) {

    // ----------------
    // -- PUBLIC
    // ----------------

    /**
     * Creates view objects to show data from ObjectInstance
     * @param objectTree
     * @param parentView
     */
    fun createObjectTreeData(
        objectTree: List<ObjectInstance>,
        parentView: ViewGroup,
        enabledResource: Boolean = false
    ) {
        // Each element yields its own card in list order, so duplicate instances produce duplicate
        // cards. An empty list adds nothing to parentView.
        objectTree.forEach { objectInstance ->
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // A new LayoutParams is built on every pass because the same params object must
                // not be shared between children. getDimension returns pixels as a float, and
                // toInt drops the fraction, so 24.75 becomes 24 as the top margin.
                this.setMargins(0, context.resources.getDimension(R.dimen.app_margin_large).toInt(), 0,0)
            }
            // These params take the place of the card root's XML layout params, which
            // createDeviceCard discards by inflating with a null root.
            parentView.addView(showDevice(objectInstance, enabledResource), layoutParams)
        }
    }

    fun showDevice(objectInstance: ObjectInstance, enabledResource: Boolean = false): View {
        // Any null along objectModel, objectType or alias skips the when block and falls through
        // to showDefaultComponent. The when compares exact, case-sensitive strings, so "Battery"
        // also gets the default card.
        return objectInstance.objectModel?.objectType?.alias?.let {alias ->
            when(alias) {
                JOYSTICK_TYPE_ALIAS -> showJoystickComponentData(objectInstance, enabledResource)
                BATTERY_TYPE_ALIAS -> showBatteryComponentData(objectInstance, enabledResource)
                CONTROLLER_TYPE_ALIAS -> showControllerComponentData(objectInstance, enabledResource)
                DISPLAY_TYPE_ALIAS -> showDisplayComponentData(objectInstance, enabledResource)
                else -> showDefaultComponent(objectInstance, enabledResource)
            }
        } ?: showDefaultComponent(objectInstance, enabledResource)
    }

    /**
     * Create a card view
     * @param onCardHeader, callback to fill card header with user data
     * @param itemList, items to show on card content
     * @return the created card
     */
    @SuppressLint("InflateParams")
    private fun createDeviceCard(onCardHeader: (MaterialCardHeader) -> Unit, itemList: List<View>? = null): View {
        // Because the root is null and attach is false, the root layout params in the XML are not
        // applied, and the caller must supply its own. The suppressed lint warning covers this.
        val cardView = LayoutInflater.from(context).inflate(R.layout.ebike_device_detail_card_view, null, false)
        // The declared type is non-null, so if the layout has no cardHeader view, Kotlin throws a
        // NullPointerException here.
        val cardHeader: MaterialCardHeader = cardView.findViewById(R.id.cardHeader)
        // The image size is set before the callback runs, so the callback sees MEDIUM and could
        // still override it.
        cardHeader.imageSize = MaterialCardHeader.ImageSize.MEDIUM
        // The callback sets the title, icon and enabled state. The card's content is still empty
        // while it runs.
        onCardHeader(cardHeader)
        if (itemList != null) {
            // This lookup is nullable, so if the layout has no cardContent view, the items are
            // silently left out and the card shows only its header.
            val cardContent: LinearLayout? = cardView.findViewById(R.id.cardContent)
            cardContent?.let {
                // Rows are added in list order, so the order of itemList is the top-to-bottom
                // order on screen.
                itemList.forEach { item -> it.addView(item) }
            }
        }
        return cardView
    }

    private fun showDefaultComponent(
        objectInstance: ObjectInstance,
        enabledResource: Boolean = false
    ): View {
        // Only the ACTIVE diagnosis status counts as active. Every other status, including null,
        // disables the rows and the header.
        val isActive = objectInstance.diagnosisStatus == ObjectInstanceDiagnosisStatus.ACTIVE
        val itemList = listOf(
            MaterialListItem(context).apply {
                // itemLayoutParams is a getter that builds a new instance on each read, so each
                // row gets its own params with the start and end margins.
                this.layoutParams = itemLayoutParams
                this.setLabelText(
                    context.getTranslation(R.id.ebike_information_textview_joystick_data_serial_text)
                )
                // serial is passed as it is, with no placeholder fallback, unlike the firmware
                // value below.
                this.setValueText(objectInstance.serial)
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(
                    context.getTranslation(R.id.ebike_information_textview_component_data_fw_version_text)
                )
                // A null firmware shows the shared no-value placeholder text instead.
                this.setValueText(
                    objectInstance.firmware ?: context.getTranslation(R.id.ebike_information_textview_no_value_placeholder_text)
                )
                this.isEnabled = isActive
            }
        )
        // Card titles are translated through the header's own context, while the row labels use
        // the class context.
        return createDeviceCard(onCardHeader = { cardHeader ->
            cardHeader.setTitle(cardHeader.context.getTranslation(R.id.ebike_information_textview_component_data_text))
            if (enabledResource) {
                // When enabledResource is true and the model has a resource, the header image is
                // loaded from that URL. Otherwise, the run branch uses a local drawable.
                objectInstance.objectModel?.resource?.let {
                    cardHeader.loadImageByUrl(it)
                } ?: run {
                    // The icon alias prefers the model's object type alias and falls back to the
                    // instance's own alias. If both are null, getIconByDeviceType still returns
                    // the sensor icon.
                    cardHeader.setImageDrawable(
                        getIconByDeviceType(
                            objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                        )
                    )
                }
            } else {
                // With enabledResource false, the local drawable is always used, even if a
                // resource URL exists.
                cardHeader.setImageDrawable(
                    getIconByDeviceType(
                        objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                    )
                )
            }
            cardHeader.isEnabled = isActive
        }, itemList = itemList)
    }

    /**
     * Joystick card: two rows, serial and firmware, with joystick-specific labels. The header
     * logic matches the default card.
     */
    private fun showJoystickComponentData(
        objectInstance: ObjectInstance,
        enabledResource: Boolean = false
    ): View {
        val isActive = objectInstance.diagnosisStatus == ObjectInstanceDiagnosisStatus.ACTIVE
        val itemList = listOf(
            MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(
                    context.getTranslation(R.id.ebike_information_textview_joystick_data_serial_text)
                )
                // Same as the default card, a null serial is forwarded unchanged.
                this.setValueText(objectInstance.serial)
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(
                    context.getTranslation(
                        R.id.ebike_information_textview_joystick_data_fw_version_text
                    )
                )
                // A missing firmware falls back to the placeholder.
                this.setValueText(
                    objectInstance.firmware
                        ?: context.getTranslation(R.id.ebike_information_textview_no_value_placeholder_text)
                )
                this.isEnabled = isActive
            }
        )
        // Only the title key differs from the default card's header logic.
        return createDeviceCard(onCardHeader = { cardHeader ->
            cardHeader.setTitle(cardHeader.context.getTranslation(R.id.ebike_information_textview_joystick_data_text))
            if (enabledResource) {
                objectInstance.objectModel?.resource?.let {
                    cardHeader.loadImageByUrl(it)
                } ?: run {
                    cardHeader.setImageDrawable(
                        getIconByDeviceType(
                            objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                        )
                    )
                }
            } else {
                cardHeader.setImageDrawable(
                    getIconByDeviceType(
                        objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                    )
                )
            }
            cardHeader.isEnabled = isActive
        }, itemList = itemList)
    }

    /**
     * Display card: the serial and firmware rows use the display label keys. The header icon
     * resolves to ic_device_sensor.
     */
    private fun showDisplayComponentData(
        objectInstance: ObjectInstance,
        enabledResource: Boolean = false
    ): View {
        val isActive = objectInstance.diagnosisStatus == ObjectInstanceDiagnosisStatus.ACTIVE
        val itemList = listOf(
            MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(
                    context.getTranslation(R.id.ebike_information_textview_display_data_serial_text)
                )
                this.setValueText(objectInstance.serial)
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(
                    context.getTranslation(
                        R.id.ebike_information_textview_display_data_fw_version_text
                    )
                )
                // A null firmware is replaced by the placeholder text.
                this.setValueText(
                    objectInstance.firmware ?: context.getTranslation(R.id.ebike_information_textview_no_value_placeholder_text)
                )
                this.isEnabled = isActive
            }
        )
        // The title uses the display key, and the icon logic matches the other builders.
        return createDeviceCard(onCardHeader = { cardHeader ->
            cardHeader.setTitle(cardHeader.context.getTranslation(R.id.ebike_information_textview_display_data_text))
            if (enabledResource) {
                objectInstance.objectModel?.resource?.let {
                    cardHeader.loadImageByUrl(it)
                } ?: run {
                    cardHeader.setImageDrawable(
                        getIconByDeviceType(
                            objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                        )
                    )
                }
            } else {
                cardHeader.setImageDrawable(
                    getIconByDeviceType(
                        objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                    )
                )
            }
            cardHeader.isEnabled = isActive
        }, itemList = itemList)
    }

    /**
     * Controller card: three rows, serial, firmware and odometry. The header icon resolves to
     * ic_device_motor.
     */
    private fun showControllerComponentData(
        objectInstance: ObjectInstance,
        enabledResource: Boolean = false
    ): View {
        val isActive = objectInstance.diagnosisStatus == ObjectInstanceDiagnosisStatus.ACTIVE
        val itemList = listOf(
            MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(
                    context.getTranslation(
                        R.id.ebike_information_textview_controller_data_serial_text
                    )
                )
                this.setValueText(objectInstance.serial)
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(context.getTranslation(R.id.ebike_information_textview_controller_data_fw_version_text))
                // This builder passes firmware straight to setValueText, with no placeholder
                // substitution.
                this.setValueText(objectInstance.firmware)
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(context.getTranslation(R.id.ebike_information_textview_controller_data_odometry_text))
                this.setValueText(
                    objectInstance.odometry?.let {
                        // Only a non-null odometry reaches the formatter. The value is converted
                        // with toInt before formatDistanceFromMeters runs, and the dependencies
                        // are resolved from ServiceLocator on every call. Each as-cast throws a
                        // ClassCastException if the stored object has another type.
                        val pair = MeasuresManager
                            .getInstance(
                                GetPreferencesInteract.getInstance(
                                    ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
                                    ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo
                                )
                            )
                            .formatDistanceFromMeters(it.toInt())
                        // The pair's second element is printed first, then a space, then the first
                        // element. String.format uses the default locale.
                        String.format("%s %s", pair.second, pair.first)
                    } ?: context.getTranslation(R.id.ebike_information_textview_no_value_placeholder_text)
                )
                this.isEnabled = isActive
            }
        )
        // The title uses the controller key, and the header logic matches the other builders.
        return createDeviceCard(onCardHeader = { cardHeader ->
            cardHeader.setTitle(cardHeader.context.getTranslation(R.id.ebike_information_textview_controller_data_text))
            if (enabledResource) {
                objectInstance.objectModel?.resource?.let {
                    cardHeader.loadImageByUrl(it)
                } ?: run {
                    cardHeader.setImageDrawable(
                        getIconByDeviceType(
                            objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                        )
                    )
                }
            } else {
                cardHeader.setImageDrawable(
                    getIconByDeviceType(
                        objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                    )
                )
            }
            cardHeader.isEnabled = isActive
        }, itemList = itemList)
    }

    /**
     * Battery card: five rows, serial, firmware, cycles, state of charge and range. The header
     * icon resolves to ic_device_battery.
     */
    private fun showBatteryComponentData(
        objectInstance: ObjectInstance,
        enabledResource: Boolean = false
    ): View {
        val isActive = objectInstance.diagnosisStatus == ObjectInstanceDiagnosisStatus.ACTIVE
        val itemList = listOf(
            MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(
                    context.getTranslation(
                        R.id.ebike_information_textview_battery_data_serial_text
                    )
                )
                this.setValueText(objectInstance.serial)
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(context.getTranslation(R.id.ebike_information_textview_battery_data_fw_version_text))
                // A null firmware shows the placeholder text.
                this.setValueText(
                    objectInstance.firmware ?: context.getTranslation(
                        R.id.ebike_information_textview_no_value_placeholder_text
                    )
                )
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(context.getTranslation(R.id.ebike_information_textview_battery_data_cycles_text))
                this.setValueText(
                    objectInstance.cycles?.toString()?.substring(1)
                        ?: context.getTranslation(
                            R.id.ebike_information_textview_no_value_placeholder_text
                        )
                )
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(context.getTranslation(R.id.ebike_information_textview_battery_data_state_of_charge_text))
                // Only a non-null stateOfCharge is formatted. It goes through toInt into
                // formatPercentage, and a null value shows the placeholder.
                this.setValueText(
                    objectInstance.stateOfCharge?.let {
                        val pair = MeasuresManager
                            .getInstance(
                                GetPreferencesInteract.getInstance(
                                    ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
                                    ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo
                                )
                            )
                            .formatPercentage(it.toInt())
                        // The same "second first" ordering as the odometry row.
                        String.format("%s %s", pair.second, pair.first)
                    } ?: context.getTranslation(
                        R.id.ebike_information_textview_no_value_placeholder_text
                    )
                )
                this.isEnabled = isActive
            }, MaterialListItem(context).apply {
                this.layoutParams = itemLayoutParams
                this.setLabelText(context.getTranslation(R.id.ebike_information_textview_battery_data_range_text))
                // Unlike odometry and state of charge, range is passed to formatRangeFromMeters
                // with no toInt conversion.
                this.setValueText(
                    objectInstance.range?.let {
                        val pair = MeasuresManager
                            .getInstance(
                                GetPreferencesInteract.getInstance(
                                    ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
                                    ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo
                                )
                            )
                            .formatRangeFromMeters(it)
                        // The same "second first" ordering. A null range shows the placeholder
                        // below.
                        String.format("%s %s", pair.second, pair.first)
                    } ?: context.getTranslation(R.id.ebike_information_textview_no_value_placeholder_text)
                )
                this.isEnabled = isActive
            }
        )
        // The title uses the battery key, and the icon logic matches the other builders.
        return createDeviceCard(onCardHeader = { cardHeader ->
            cardHeader.setTitle(cardHeader.context.getTranslation(R.id.ebike_information_textview_battery_data_text))
            if (enabledResource) {
                objectInstance.objectModel?.resource?.let {
                    cardHeader.loadImageByUrl(it)
                } ?: run {
                    cardHeader.setImageDrawable(
                        getIconByDeviceType(
                            objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                        )
                    )
                }
            } else {
                cardHeader.setImageDrawable(
                    getIconByDeviceType(
                        objectInstance.objectModel?.objectType?.alias ?: objectInstance.alias
                    )
                )
            }
            cardHeader.isEnabled = isActive
        }, itemList = itemList)
    }

    /**
     * This is a computed property with no backing field, so every read returns a new instance.
     * Sharing one LayoutParams between rows would let a change to one row's margins affect the
     * others.
     */
    private val itemLayoutParams: LinearLayout.LayoutParams
        get() {
            val itemLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only horizontal margins are set, from pixel dimensions truncated to Int. The top and
            // bottom margins stay 0, so rows stack with no gap.
            itemLayoutParams.setMargins(
                context.resources.getDimension(R.dimen.ebike_device_detail_item_margin_start).toInt(),
                0,
                context.resources.getDimension(R.dimen.ebike_device_detail_item_margin_end).toInt(),
                0
            )
            return itemLayoutParams
        }

    /**
     * Maps a type alias to a local drawable. For example, "controller" gives ic_device_motor and
     * "battery" gives ic_device_battery. "display", any unmatched alias and a null alias all give
     * ic_device_sensor. The result is nullable because ContextCompat.getDrawable returns a
     * nullable Drawable.
     */
    private fun getIconByDeviceType(alias: String?): Drawable? {
        return alias?.let {
            when (it) {
                JOYSTICK_TYPE_ALIAS -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_device_remote)
                }
                BATTERY_TYPE_ALIAS -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_device_battery)
                }
                CONTROLLER_TYPE_ALIAS -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_device_motor)
                }
                DISPLAY_TYPE_ALIAS -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_device_sensor)
                }
                else -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_device_sensor)
                }
            }
        } ?: ContextCompat.getDrawable(context, R.drawable.ic_device_sensor)
    }

    /**
     * These aliases drive both builder dispatch in showDevice and icon choice in
     * getIconByDeviceType. Changing a value here changes both, and a type that matches none of
     * them gets the default card and the sensor icon.
     */
    companion object {
        private const val JOYSTICK_TYPE_ALIAS = "joystick"
        private const val DISPLAY_TYPE_ALIAS = "display"
        private const val CONTROLLER_TYPE_ALIAS = "controller"
        private const val BATTERY_TYPE_ALIAS = "battery"
    }

}
