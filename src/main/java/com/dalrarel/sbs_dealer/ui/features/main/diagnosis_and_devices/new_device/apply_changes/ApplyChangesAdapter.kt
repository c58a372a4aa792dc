/*
 * Fills a RecyclerView with one card per device in installationConfigurationDetail.devices. Each
 * card compares that device with the configuration or its model. onCreateViewHolder inflates
 * device_changes_item_layout. onBindViewHolder picks the device at the given position and passes
 * it to bind, which fills the header, status, coding, firmware and serial views. Colours mark
 * agreement: the success colour when the device value equals the configuration or model value, the
 * error colour when they differ. The devices list is read on every call, so item count and binding
 * follow its current contents.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.apply_changes

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.ui.core.extension.loadImageByUrl
import com.dalrarel.common.ui.core.platform.component.material.MaterialCardHeader
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.models.devices.InstallationConfigurationDetail
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice

/**
 * context is used for translations, colours, drawables and the layout inflater;
 * installationConfigurationDetail supplies both the device list and the reference VIN.
 */
class ApplyChangesAdapter(
    private val context: Context,
    private val installationConfigurationDetail: InstallationConfigurationDetail
) : RecyclerView.Adapter<ApplyChangesAdapter.ApplyChangesViewHolder>() {

    inner class ApplyChangesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(installedDevice: InstalledDevice) {
            /// MaterialCardHeader
            itemView.findViewById<MaterialCardHeader>(R.id.deviceHeader).apply {
                // The model's image URL is preferred; when the model, objectModel or resource is
                // null, the icon for the device type is set instead.
                installedDevice.model?.objectModel?.resource?.let {
                    loadImageByUrl(it)
                } ?: setImageDrawable(getIconByDeviceType(installedDevice.deviceType))

                title = getCardHeaderTitle(installedDevice.deviceType)

                /// VIN
                subtitle = String.format(
                    "%s: %s",
                    getTranslation(context, R.id.apply_changes_textview_device_data_vin_text),
                    installationConfigurationDetail.vinNumber
                )

                // The subtitle turns the success colour when the configuration VIN equals this
                // device's VIN, compared with equals inside the when, and the error colour
                // otherwise.
                setSubtitleColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            when (installationConfigurationDetail.vinNumber) {
                                installedDevice.vinNumber -> R.color.colorAppSuccess
                                else -> R.color.colorAppError
                            }
                        )
                    )
                )

            }

            /// Device status
            itemView.findViewById<MaterialListItem>(R.id.deviceStatusListItem).apply {
                // Status is converted to Int. Zero means no error; any other value, e.g. 3, shows
                // the error text in the error colour.
                if (installedDevice.status.toInt() == 0) {
                    valueText = getTranslation(
                        context,
                        R.id.apply_changes_textview_device_data_status_no_error_text
                    )
                    setValueTextColor(R.color.colorAppSuccess)
                } else {
                    valueText = getTranslation(
                        context,
                        R.id.apply_changes_textview_device_data_status_error_text
                    )
                    setValueTextColor(R.color.colorAppError)
                }
            }

            /// Device coding
            itemView.findViewById<MaterialListItem>(R.id.deviceCodingListItem).apply {
                // The shown value prefers the model coding. With no model coding the colour is
                // neutral. A model coding that differs from the device's shows in the error
                // colour, e.g. model "B" over device "A" displays "B" in red; an equal one shows
                // in the success colour.
                val currentCoding = installedDevice.model?.coding ?: installedDevice.coding
                val newCoding = installedDevice.model?.coding

                valueText = currentCoding
                setValueTextColor(
                    newCoding?.let {
                        if (newCoding != installedDevice.coding) {
                            R.color.colorAppError
                        } else {
                            R.color.colorAppSuccess
                        }
                    } ?: run {
                        R.color.colorAppOnBackground
                    }
                )
            }

            /// Device firmware
            itemView.findViewById<MaterialListItem>(R.id.deviceFirmwareListItem).apply {
                // Same rule as coding: the model firmware wins for display, and its colour says
                // whether it differs from the device's own firmware.
                val currentFirmware = installedDevice.model?.firmware ?: installedDevice.firmware
                val newFirmware = installedDevice.model?.firmware

                valueText = currentFirmware
                setValueTextColor(
                    newFirmware?.let {
                        if (newFirmware != installedDevice.firmware) {
                            R.color.colorAppError
                        } else {
                            R.color.colorAppSuccess
                        }
                    } ?: run {
                        R.color.colorAppOnBackground
                    }
                )
            }

            /// Device serial number
            itemView.findViewById<MaterialListItem>(R.id.deviceSnListItem).apply {
                // The serial is shown unchanged, with no comparison or colour.
                valueText = installedDevice.serial
            }
        }

        //region Private methods
        private fun getCardHeaderTitle(deviceTypeEnum: DeviceTypeEnum): String {
            // TRACKER has its own title here, but any unlisted type reuses the battery title.
            return when (deviceTypeEnum) {
                DeviceTypeEnum.JOYSTICK -> getTranslation(
                    context,
                    R.id.apply_changes_textview_joystick_data_title_text
                )
                DeviceTypeEnum.BATTERY -> getTranslation(
                    context,
                    R.id.apply_changes_textview_battery_data_title_text
                )
                DeviceTypeEnum.CONTROLLER -> getTranslation(
                    context,
                    R.id.apply_changes_textview_controller_data_title_text
                )
                DeviceTypeEnum.DISPLAY -> getTranslation(
                    context,
                    R.id.apply_changes_textview_display_data_title_text
                )
                DeviceTypeEnum.TRACKER -> getTranslation(
                    context,
                    R.id.apply_changes_textview_tracker_data_title_text
                )
                else -> getTranslation(
                    context,
                    R.id.apply_changes_textview_battery_data_title_text
                )
            }
        }

        /**
         * Uses the same type-to-icon mapping as NewDeviceMenuOptionsFragment;
         * ContextCompat.getDrawable may return null, which is passed straight to setImageDrawable.
         */
        private fun getIconByDeviceType(deviceTypeEnum: DeviceTypeEnum): Drawable? {
            return ContextCompat.getDrawable(
                context,
                when (deviceTypeEnum) {
                    DeviceTypeEnum.JOYSTICK -> R.drawable.ic_menu_install_remote
                    DeviceTypeEnum.BATTERY -> R.drawable.ic_menu_install_battery
                    DeviceTypeEnum.CONTROLLER -> R.drawable.ic_menu_install_motor
                    else -> R.drawable.ic_device_sensor
                }
            )
        }
        //endregion
    }

    // Creates and return the RecyclerView view holder to draw the items
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyChangesViewHolder {
        return ApplyChangesViewHolder(
            inflateLayout(
                R.layout.device_changes_item_layout,
                parent
            )
        )
    }

    // Replaces the current view contents with the item from the given position
    override fun onBindViewHolder(holder: ApplyChangesViewHolder, position: Int) {
        // getOrNull skips binding for a position outside the list, leaving the holder showing
        // whatever it showed before.
        installationConfigurationDetail.devices.getOrNull(position)?.let {
            holder.bind(it)
        }
    }

    //Returns the size of the items inside the array list
    override fun getItemCount(): Int = installationConfigurationDetail.devices.size

    //region private methods
    private fun inflateLayout(
        @LayoutRes layoutRes: Int,
        parent: ViewGroup
    ): View {
        // attachToRoot is false because RecyclerView attaches the view itself; parent still
        // supplies the layout params.
        return (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(layoutRes, parent, false)
    }
    //endregion
}
