/*
 * Builds a menu with one entry per installed device handed over in the fragment arguments, and
 * opens a detail screen for the chosen device. newInstance packs the list into a Bundle, onCreate
 * reads it back into installedDevices, and onConfigureMenu turns each device into a MenuItem whose
 * id is its list position. onMenuItemClicked uses that id to index installedDevices again, so both
 * rely on the same list in the same order. Three private lookups turn a device type into colour,
 * title and icon resources.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device

import android.os.Bundle
import android.view.Gravity
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceVinStatusEnum
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.menu.MenuItem
import com.dalrarel.common.ui.core.menu.SupportMenuFragment
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice

class NewDeviceMenuOptionsFragment : SupportMenuFragment() {

    companion object {
        @JvmStatic
        val TAG = "NEW_DEVICE_MENU_OPTIONS_FRAG"

        @JvmStatic
        val INSTALLED_DEVICES_ARGS_KEY: String = "INSTALLED_DEVICES"

        @JvmStatic
        fun newInstance(
            installedDevices: ArrayList<InstalledDevice>
        ): NewDeviceMenuOptionsFragment {
            // The list travels in the arguments Bundle under INSTALLED_DEVICES_ARGS_KEY, the same
            // key onCreate reads back.
            return NewDeviceMenuOptionsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(INSTALLED_DEVICES_ARGS_KEY, installedDevices)
                }
            }
        }
    }

    /**
     * Set only in onCreate; being lateinit, reading it before that throws instead of returning an
     * empty list.
     */
    lateinit var installedDevices: List<InstalledDevice>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireArguments().apply {
            // A missing key fails at once with an exception, so installedDevices is never left
            // unset.
            if (!containsKey(INSTALLED_DEVICES_ARGS_KEY)) {
                throw IllegalArgumentException(
                    "You must provide installed devices list"
                )
            }

            // A key that is present but holds null is rejected too, through the elvis branch.
            getParcelableArrayList<InstalledDevice>(INSTALLED_DEVICES_ARGS_KEY)?.let {
                installedDevices = it
            } ?: throw IllegalArgumentException("Installed device list can not be null")
        }
    }

    override fun onConfigureMenu(): MenuConfig {
        // Each item's id is its index, e.g. the third device gets id 2, which onMenuItemClicked
        // later uses to look the device up.
        return MenuConfig(
            menuTitleRes = R.id.newdevice_menu_textview_title_text,
            menuTittleStyleRes = R.style.TextAppearance_App_Headline6,
            menuTittleGravity = Gravity.CENTER,
            menuItems = installedDevices.mapIndexed { index, installedDevice ->
                MenuItem(
                    id = index,
                    titleRes = getTitleResByDeviceType(installedDevice.deviceType),
                    colorRes = getColorResByDeviceType(installedDevice.deviceType)
                ).apply {
                    // INVALID_VIN shows a yellow indicator and NO_VIN a red coral one; any other
                    // status hides the indicator but still sets a colour.
                    when (installedDevice.vinStatus) {
                        DeviceVinStatusEnum.INVALID_VIN -> {
                            hasErrorIndicator = true
                            errorIndicatorColorRes = R.color.colorAppYellow
                        }
                        DeviceVinStatusEnum.NO_VIN -> {
                            hasErrorIndicator = true
                            errorIndicatorColorRes = R.color.colorAppRedCoral
                        }
                        else -> {
                            hasErrorIndicator = false
                            errorIndicatorColorRes = R.color.colorAppRedCoral
                        }
                    }

                    iconRes = getIconResByDeviceType(installedDevice.deviceType)
                }
            }.toMutableList()
        )
    }

    /**
     * The translated title uses the same type-to-title mapping as the menu item, so the detail
     * screen heading matches the entry tapped.
     */
    override fun onMenuItemClicked(id: Int) {
        navigate(
            NewDeviceMenuFragmentDirections.actionNewDeviceMenuFragmentToNewDeviceDetailFragment(
                getTranslation(
                    requireContext(),
                    getTitleResByDeviceType(installedDevices[id].deviceType)
                ),
                installedDevices[id]
            )
        )
    }

    //region Private methods
    private fun getColorResByDeviceType(deviceTypeEnum: DeviceTypeEnum): Int {
        // CONTROLLER and any unlisted type fall to light orange, while TRACKER gets pink here.
        return when (deviceTypeEnum) {
            DeviceTypeEnum.JOYSTICK -> R.color.colorAppLightBlue
            DeviceTypeEnum.BATTERY -> R.color.colorAppLightGreen
            DeviceTypeEnum.DISPLAY -> R.color.colorAppYellow
            DeviceTypeEnum.TRACKER -> R.color.colorAppPink
            else -> R.color.colorAppLightOrange
        }
    }

    /**
     * TRACKER and any unlisted type share the sensor title.
     */
    private fun getTitleResByDeviceType(deviceTypeEnum: DeviceTypeEnum): Int {
        return when (deviceTypeEnum) {
            DeviceTypeEnum.JOYSTICK -> R.id.newdevice_menu_textview_newremote_text
            DeviceTypeEnum.BATTERY -> R.id.newdevice_menu_textview_newbattery_text
            DeviceTypeEnum.CONTROLLER -> R.id.newdevice_menu_textview_newmotor_text
            DeviceTypeEnum.DISPLAY -> R.id.newdevice_menu_textview_newsdisplay_text
            else -> R.id.newdevice_menu_textview_newsensor_text
        }
    }

    /**
     * DISPLAY and TRACKER are not listed, so both get the sensor icon.
     */
    private fun getIconResByDeviceType(deviceTypeEnum: DeviceTypeEnum): Int {
        return when (deviceTypeEnum) {
            DeviceTypeEnum.JOYSTICK -> R.drawable.ic_menu_install_remote
            DeviceTypeEnum.BATTERY -> R.drawable.ic_menu_install_battery
            DeviceTypeEnum.CONTROLLER -> R.drawable.ic_menu_install_motor
            else -> R.drawable.ic_device_sensor
        }
    }
    //endregion
}
