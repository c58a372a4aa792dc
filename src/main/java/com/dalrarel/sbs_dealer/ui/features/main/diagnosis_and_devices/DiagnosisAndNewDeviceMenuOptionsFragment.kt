/*
 * Builds a menu of diagnosis options whose entries depend on the e-bike's current state, and turns
 * each tap into a navigation action. onCreate subscribes to three LiveData streams from
 * activity-scoped view models, and each accepted update calls refreshMenu. onConfigureMenu reads
 * the global Ebike state rather than the emitted values, so the observers act only as triggers for
 * a rebuild. Visibility rules therefore live in onConfigureMenu, and click routing lives in
 * onMenuItemClicked, keyed by the companion ids.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.extension.isVisible
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.menu.MenuItem
import com.dalrarel.common.ui.core.menu.SupportMenuFragment
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.common.ui.viewmodels.ebike.EbikeDataViewModel
import com.dalrarel.sbs_dealer.R

class DiagnosisAndNewDeviceMenuOptionsFragment : SupportMenuFragment() {

    /**
     * These ids link a MenuItem built in onConfigureMenu to its branch in onMenuItemClicked. They
     * must stay distinct, but their values need not follow menu order.
     */
    companion object {
        private const val MOTOR_MAPS_MENU_ITEM_ID = 1
        private const val EBIKE_INFORMATION_ITEM_ID = 2
        private const val INSTALLATION_GUIDES_ITEM_ID = 3
        private const val NEW_DEVICE_INSTALLATION_ITEM_ID = 4
    }

    /**
     * Scoped to the activity, so this fragment shares one instance and its data with the
     * activity's other fragments. The lazy delegate defers the lookup until first use in onCreate,
     * when requireActivity() can succeed.
     */
    private val ebikeDataViewModel: EbikeDataViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EbikeDataViewModel::class.java)
    }

    private val ebikeConnViewModel: EbikeConnectionViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EbikeConnectionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are bound to the fragment lifecycle (this), not the view lifecycle, so they
        // stay registered while the view is recreated. Any status update refreshes the menu.
        ebikeDataViewModel.ebmStatusData.observe(this, {
            // observe for ebm status data to refresh the menu when it changes
            refreshMenu()
        })
        // Null or empty trees are ignored, so clearing the tree does not by itself refresh the
        // menu.
        ebikeDataViewModel.diagnosisDeviceTreeData.observe(this, {
            // observe for device tree data to refresh the menu once it is available
            if (it.isNullOrEmpty().not()) {
                refreshMenu()
            }
        })
        // Only the validated-connected and disconnected states trigger a refresh; every other
        // connection state is skipped.
        ebikeConnViewModel.ebikeConnectionData.observe(this, {
            // observe for ebm connection data to refresh the menu when connection state changes (i.e. connected, disconnected)
            if (it.connectionState == ConnectionState.CONNECTED_VALIDATED ||
                it.connectionState == ConnectionState.DISCONNECTED
            ) {
                refreshMenu()
            }
        })
    }

    /**
     * The menu keeps this list order: e-bike information, motor maps, new device installation,
     * installation guides. listOfNotNull drops any entry whose takeIf returned null, so motor maps
     * and guides always appear while the other two are conditional. For example, with ebmData
     * visible and diagnosisData holding a valid device tree config, new device installation is
     * dropped and three items remain. With diagnosisData null it is dropped too.
     */
    override fun onConfigureMenu() = MenuConfig(
        menuTitleRes = R.id.diagnosis_menu_textview_title_text,
        menuTittleStyleRes = R.style.TextAppearance_App_Headline6,
        menuItems = listOfNotNull(
            MenuItem(
                id = EBIKE_INFORMATION_ITEM_ID,
                titleRes = R.id.diagnosis_menu_textview_ebikeinformation_text,
                colorRes = R.color.colorAppLightOrange,
                iconRes = R.drawable.ic_menu_diagnosis_info
            ).takeIf { Ebike.ebm.ebmData.isVisible() },
            MenuItem(
                id = MOTOR_MAPS_MENU_ITEM_ID,
                titleRes = R.id.diagnosis_menu_textview_motormaps_text,
                colorRes = R.color.colorAppLightGreen,
                iconRes = R.drawable.ic_menu_diagnosis_motormaps
            ),
            MenuItem(
                id = NEW_DEVICE_INSTALLATION_ITEM_ID,
                titleRes = R.id.diagnosis_menu_textview_newdevice_text,
                colorRes = R.color.colorAppYellow,
                iconRes = R.drawable.ic_menu_diagnosis_newdevice
            ).takeIf { Ebike.diagnosis.diagnosisData?.let { true && !it.hasDeviceTreeValidConfig() } ?: false },
            MenuItem(
                id = INSTALLATION_GUIDES_ITEM_ID,
                titleRes = R.id.diagnosis_menu_textview_installationguides_text,
                colorRes = R.color.colorAppLightBlue,
                iconRes = R.drawable.ic_menu_diagnosis_guides
            )
        )
    )

    /**
     * An id that matches no branch falls through the when and nothing happens.
     */
    override fun onMenuItemClicked(id: Int) {
        when (id) {
            EBIKE_INFORMATION_ITEM_ID -> {
                navigate(R.id.action_diagnosisAndDeviceInstallationMenu_to_EbikeInformationFragment)
            }
            NEW_DEVICE_INSTALLATION_ITEM_ID -> {
                navigate(R.id.action_diagnosisAndDeviceInstallationMenu_to_NewDevices)
            }
            MOTOR_MAPS_MENU_ITEM_ID -> {
                navigate(R.id.action_diagnosisAndDeviceInstallationMenu_to_MotorMapFragment)
            }
            INSTALLATION_GUIDES_ITEM_ID -> {
                navigate(R.id.action_diagnosisAndDeviceInstallationMenu_to_InstallationGuidesFragment)
            }
        }
    }

}
