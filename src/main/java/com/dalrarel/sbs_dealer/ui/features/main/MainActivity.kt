/*
 * Runs the main screen. It ties a floating connection button, navigation and several
 * activity-scoped view models to the shared Ebike object, so that connection, diagnosis, logging
 * and session events open dialogs and start follow-up requests. onCreate loads the user session
 * and registers every LiveData observer. It then sets up the button's click flow and starts
 * reconnecting when the stored connection data holds a device address. Connection events form a
 * chain: a connection that is not yet validated leads to a VIN read, valid diagnosis data without
 * a protocol leads to a protocol version request, and that result leads to an object sync and then
 * a status check. Permission results are routed by request code to the last listener held by
 * PermissionsManager.
 */
package com.dalrarel.sbs_dealer.ui.features.main

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.dalrarel.common.android.permissions.IPermissionBLEListener
import com.dalrarel.common.android.permissions.IPermissionFineLocationListener
import com.dalrarel.common.android.permissions.PermissionsManager
import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.isVisible
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.navigateAndFinish
import com.dalrarel.common.ui.core.extension.navController
import com.dalrarel.common.ui.core.extension.removeAllSnackBar
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.SupportActivity
import com.dalrarel.common.ui.features.brands.BrandsViewModel
import com.dalrarel.common.ui.features.intro.IntroActivity
import com.dalrarel.common.ui.features.splash.SplashScreenActivity
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.common.ui.viewmodels.ebike.EbikeDataViewModel
import com.dalrarel.common.ui.viewmodels.user.UserSessionGlobalViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.core.components.FabConnectionStatusView
import com.dalrarel.sbs_dealer.models.logger.Logger
import com.dalrarel.sbs_dealer.ui.core.extension.sendReportEmail
import com.dalrarel.sbs_dealer.ui.viewmodels.ObjectsManagementViewModel
import com.dalrarel.sbs_dealer.ui.viewmodels.logger.LoggerViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements both permission listener interfaces, so when it passes itself to PermissionsManager
 * it receives the granted and denied callbacks in the overrides below.
 */
class MainActivity : SupportActivity(),
    IPermissionBLEListener,
    IPermissionFineLocationListener {

    /**
     * [ebikeConnViewModel] used for Connection status updates
     * [ebikeConnectionData] also used to reconnect to the last device on start
     *
     */
    private val ebikeConnViewModel: EbikeConnectionViewModel by lazy {
        // ViewModelProvider(this) scopes the instance to this activity, and lazy creates it on
        // first access, which happens during onCreate through observeLiveData.
        ViewModelProvider(this).get(EbikeConnectionViewModel::class.java)
    }

    /**
     * [ebikeDataViewModel] used for listening to e-bike data updates
     */
    private val ebikeDataViewModel: EbikeDataViewModel by lazy {
        ViewModelProvider(this).get(EbikeDataViewModel::class.java)
    }

    /**
     * Drives object sync, status checks and error-code publishing for the VIN currently held in
     * Ebike.diagnosis.
     */
    private val objectsManagementViewModel: ObjectsManagementViewModel by lazy {
        ViewModelProvider(this).get(ObjectsManagementViewModel::class.java)
    }

    private val userSessionViewModel: UserSessionGlobalViewModel by lazy {
        ViewModelProvider(this).get(UserSessionGlobalViewModel::class.java)
    }


    /**
     * Supplies recording state for the button and the recorded file that opens the send-or-discard
     * dialog.
     */
    private val loggerViewModel: LoggerViewModel by lazy {
        ViewModelProvider(this).get(LoggerViewModel::class.java)
    }

    /**
     * Its active brand gives a fallback technical email for log reports, and it is refreshed when
     * object details or new diagnosis data arrive.
     */
    private val brandsViewModel: BrandsViewModel by lazy {
        ViewModelProvider(this).get(BrandsViewModel::class.java)
    }

    /**
     * Only used here to request the protocol version and to observe its result, which starts the
     * object sync.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    override fun layoutId(): Int = R.layout.activity_main

    /**
     * The same id is passed to navController(navHostId()) when leaving a screen after a permanent
     * location denial.
     */
    override fun navHostId(): Int = R.id.mainNavHostContainer

    /**
     * Sends the user back through the splash screen and finishes this activity instead of resuming
     * it in place.
     */
    override fun navigateAndFinishIfWasRestarted() {
        navigateAndFinish(
            SplashScreenActivity.createDestination(this@MainActivity)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If load has already set a session state, LiveData still hands the latest value to the
        // observer registered next, once the activity is started.
        userSessionViewModel.load()
        observeLiveData()

        // Nothing happens on a tap unless the precondition check returns true. The activity is
        // passed for all three arguments, so any permission request that the check starts reports
        // back to these overrides.
        findViewById<FabConnectionStatusView>(R.id.fabConnection)?.setOnClickListener {
            if (PermissionsManager.checkConnectionPreconditionsAndRequestIfNotGranted(
                    this,
                    this,
                    this
                )
            ) {
                // Connected while the logger records: the warning dialog's confirm disconnects
                // straight away without an object sync. No onNegative is given, so cancelling only
                // closes the dialog.
                if (Ebike.connection.isConnected() && Logger.loggerData.isStarted) {
                    Dialogs.showDialogTwoOptions(
                        context = this,
                        message = getTranslation(this, R.id.alert_disconnect_recording_message_text),
                        positiveText = getTranslation(
                            this,
                            R.id.alert_disconnect_recording_button_positive_text
                        ),
                        negativeText = getTranslation(
                            this,
                            R.id.alert_disconnect_recording_button_negative_text
                        ),
                        onPositive = {
                            ebikeConnViewModel.scanOrDisconnect()
                        }
                    )
                } else {
                    // Connected and not recording: confirming syncs the object first, when
                    // diagnosis data is held.
                    if (Ebike.connection.isConnected()) {

                        Dialogs.showDialogTwoOptions(
                            context = this,
                            message = getTranslation(this, R.id.alert_disconnect_message_text),
                            positiveText = getTranslation(
                                this,
                                R.id.alert_disconnect_button_positive_text
                            ),
                            negativeText = getTranslation(
                                this,
                                R.id.alert_disconnect_button_negative_text
                            ),
                            onPositive = {
                                Ebike.diagnosis.diagnosisData?.also {
                                    // The disconnect waits for the sync callback, so the sync
                                    // still sees the current VIN and device address. With no
                                    // diagnosis data held, confirming disconnects without a
                                    // sync.
                                    objectsManagementViewModel.syncObject(
                                        it.vinNumber,
                                        Ebike.connection.connectionData.deviceAddress
                                    ) {
                                        ebikeConnViewModel.scanOrDisconnect()
                                    }
                                } ?: ebikeConnViewModel.scanOrDisconnect()
                            }
                        )

                    } else {
                        // Not connected, so a tap opens the scan-and-connect dialog instead of a
                        // confirmation.
                        navigate(
                            R.id.action_global_to_scanAndConnectDialogFragment
                        )
                    }
                }
            }
        }
        // Reads the stored connection data once at creation. A null value or an address of length
        // 0 skips the reconnect; any non-empty address starts a MAC lookup for an EBIKE device.
        val connectionData = ebikeConnViewModel.ebikeConnectionData.value
        connectionData?.run {
            if (deviceAddress.length > 0) {
                ConnectHelper.findAndConnectWithMac(this@MainActivity, BleDeviceTypeEnum.EBIKE, deviceAddress)
            }
        }
    }

    /**
     * Hides the connection button on the listed profile, settings and legal destinations and shows
     * it on every other one. The button is looked up again on each destination change.
     */
    override fun onSetupNavigation(navController: NavController) {
        super.onSetupNavigation(navController)
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.userProfileFragment,
                R.id.myBrandsFragment,
                R.id.SettingsFragment,
                R.id.UnitsSettingsFragment,
                R.id.LanguagesFragment,
                R.id.aboutSettingsFragment,
                R.id.termsAndConditionsSettings,
                R.id.securityAndPrivacySettingsFragment,
                R.id.commonSuccessfullyDialogFragment,
                R.id.deleteAccountFragment,
                R.id.changeEmailFragment,
                R.id.changePasswordFragment,
                R.id.legalContentViewerFragment,
                R.id.engineMapFragment -> findViewById<FabConnectionStatusView>(R.id.fabConnection)?.visibility = View.GONE
                else -> findViewById<FabConnectionStatusView>(R.id.fabConnection)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Asks ConnectHelper to disconnect everything before the superclass teardown. This runs on
     * every destruction of this activity.
     */
    override fun onDestroy() {
        ConnectHelper.disconnectAll()
        super.onDestroy()
    }

    /**
     * Each request code is checked only against its first result. An empty grantResults, as from
     * an interrupted request, counts as denied. For example, code 302 with a denied result calls
     * deniedFineLocationPermanently when the check reports a permanent denial, and
     * deniedFineLocation otherwise.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            301 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                // lastListener is nullable, so with no registered listener the result is dropped
                // silently.
                PermissionsManager.permissionBLE.lastListener?.grantedBLE()
            } else
                PermissionsManager.permissionBLE.lastListener?.deniedBLE()
            302 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                PermissionsManager.permissionFineLocation.lastListener?.grantedFineLocation(this)
            } else {
                if (PermissionsManager.permissionFineLocation.checkIfHasDeniedPermissionPermanently(
                        this
                    )
                )
                    PermissionsManager.permissionFineLocation.lastListener?.deniedFineLocationPermanently(
                        this
                    )
                else
                    PermissionsManager.permissionFineLocation.lastListener?.deniedFineLocation(this)
            }
            303 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                PermissionsManager.permissionStorage.lastListener?.grantedStorage()
            } else
                PermissionsManager.permissionStorage.lastListener?.deniedStorage()
            304 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                PermissionsManager.permissionReadPhoneState.lastListener?.grantedReadPhoneState()
            } else
                PermissionsManager.permissionReadPhoneState.lastListener?.deniedReadPhoneState()
            305 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                PermissionsManager.permissionBiometric.lastListener?.grantedBiometric()
            } else
                PermissionsManager.permissionBiometric.lastListener?.deniedBiometric()
            306 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                PermissionsManager.permissionCamera.lastListener?.grantedCamera()
            } else
                PermissionsManager.permissionCamera.lastListener?.deniedCamera()
        }
        // Called after the routing so the superclass still sees every result, including codes not
        // handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A null default adapter means the device has no Bluetooth, and then no dialog is shown. Only
     * an adapter that exists but is switched off prompts the user.
     */
    override fun grantedBLE() {
        val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        if (defaultAdapter != null && !defaultAdapter.isEnabled) {
            Dialogs.showDialogBluetoothAdapterNotEnabled(this)
        }
    }

    override fun deniedBLE() {
    }

    /**
     * The dialog's callback returns to homeFragment, but skips navigating when home is already the
     * current destination so it is not stacked twice.
     */
    override fun deniedFineLocationPermanently(activity: Activity) {
        Dialogs.showDialogAfterPermissionFineLocationDenied(activity) {
            navController(navHostId())?.run {
                if (currentDestination?.id != R.id.homeFragment) {
                    this.navigate(R.id.homeFragment)
                }
            }
        }
    }

    override fun deniedFineLocation(activity: Activity) {
    }

    /**
     * The permission alone is not enough: if location services are switched off, the GPS dialog
     * asks the user to turn them on.
     */
    override fun grantedFineLocation(activity: Activity) {
        if (!PermissionsManager.permissionFineLocation.isLocationEnable(activity)) {
            Dialogs.showDialogLocationGPSNotEnabled(activity)
        }
    }

    /**
     * Runs each time the activity returns to the foreground, so the BLE permission is checked
     * again after the user comes back from system settings.
     */
    override fun onResume() {
        super.onResume()
        PermissionsManager.permissionBLE.checkPermissionAndRequestIfNotGranted(this, this)
    }

    //region LiveData observers
    private fun observeLiveData() {
        // Only a success state continues. The status check needs both diagnosis data and a
        // non-null VIN, and either one missing skips it.
        objectsManagementViewModel.syncState.observe(this) {
            if (it is ObjectsManagementViewModel.ObjectSyncState.SyncObjectSuccessState) {
                Ebike.diagnosis.diagnosisData?.let {
                    it.vinNumber?.let { it1 ->
                        objectsManagementViewModel.checkStatus(
                            it1, Ebike.connection.connectionData.deviceAddress
                        )
                    }
                }
            }
        }
        objectsManagementViewModel.objectError.observe(this) {
        }
        // Shows exceptions from object management as an error snackbar attached to the connection
        // button.
        objectsManagementViewModel.exception.observe(this) {
            findViewById<FabConnectionStatusView>(R.id.fabConnection)?.snackError(it)
        }
        // Mirrors the logger's recording state on the connection button.
        loggerViewModel.loggerState.observe(this) {
            findViewById<FabConnectionStatusView>(R.id.fabConnection)?.updateRecording(it)
        }
        // Each recorded file offers a choice to send it or discard it. The recipient is the
        // connected model's brand technical email, else the active brand's, else a fixed fallback
        // address.
        loggerViewModel.recordedFile.observe(this) {
            Dialogs.showDialogTwoOptions(
                context = this,
                message = getTranslation(this, R.id.alert_log_file_saved_message_text),
                positiveText = getTranslation(
                    this,
                    R.id.alert_log_file_saved_button_positive_text
                ),
                negativeText = getTranslation(
                    this,
                    R.id.alert_log_file_saved_button_negative_text
                ),
                onPositive = {
                    val reportEmail =
                        Ebike.objectModel.model?.objectModel?.brand?.emailTechnical
                            ?: brandsViewModel.activeBrand.value?.emailTechnical
                            ?: "support@company.example"
                    this@MainActivity.sendReportEmail(reportEmail, it)
                },
                onNegative = {
                    loggerViewModel.discard()
                }
            )
        }
        // The button's state is only written when it differs, so repeated identical updates do not
        // set it again.
        ebikeConnViewModel.ebikeConnectionData.observe(this) {
            findViewById<FabConnectionStatusView>(R.id.fabConnection)?.run {
                if (this.connectionState != it.connectionState) this.connectionState =
                    it.connectionState
            }
            when (it.connectionState) {
                // A connection that is not yet validated asks the bike for its VIN. The answer
                // arrives through the diagnosisData observer.
                ConnectionState.CONNECTED_NOT_VALIDATED -> askForPartNumber()
                ConnectionState.DISCONNECTED -> {

                    //if we disconnect we need to release fabConnection error
                    findViewById<FabConnectionStatusView>(R.id.fabConnection)?.removeAllSnackBar()

                    // Clearing diagnosis on disconnect means that battery data on the next
                    // connection finds no diagnosis and asks for the VIN again.
                    Ebike.diagnosis.reset()
                }
                else -> {
                }
            }
        }
        // Every battery update that arrives while no diagnosis data is held sends another VIN
        // read. This repeats until diagnosis data exists.
        ebikeDataViewModel.battPrimaryData.observe(this) {
            if (!Ebike.diagnosis.hasData()) {
                askForPartNumber()
            }
        }
        objectsManagementViewModel.objectDetail.observe(this) {
            // Refresh the active brand once object details arrive; its technical email is used for log reports
            brandsViewModel.getActiveBrand()
        }
        // Invalid data is reported to the object model. Valid data without a protocol starts the
        // protocol version request. Valid data that already has a protocol leads to nothing here.
        ebikeDataViewModel.diagnosisData.observe(this) {
            if (!it.isValid()) {
                Ebike.objectModel.notifyVinInvalid()
            } else if (it.isValid() && it.protocol == null) {
                mainViewModel.getProtocolVersion()
                brandsViewModel.getActiveBrand()
            }
        }

        // Acts only while the held diagnosis is valid, because the publish needs its VIN. The
        // button's error flag follows the status visibility, and a hidden status also clears its
        // snackbars.
        ebikeDataViewModel.ebmStatusData.observe(this) { ebmStatusData ->
            Ebike.diagnosis.diagnosisData?.let {
                if (it.isValid()) {
                    Log.d(
                        "VMM :: " + javaClass.simpleName + " => ",
                        "send error codes from ebikeDataViewModel.getEbmStatusData"
                    )
                    findViewById<FabConnectionStatusView>(R.id.fabConnection)?.isError = ebmStatusData.isVisible()
                    if (!ebmStatusData.isVisible()) {
                        findViewById<FabConnectionStatusView>(R.id.fabConnection)?.removeAllSnackBar()
                    }
                    objectsManagementViewModel.publishErrorCodesStatus(it.vinNumber, ebmStatusData)
                }
            }
        }

        // A closed session leaves for the intro screen and finishes this activity. Every other
        // state is ignored.
        userSessionViewModel.sessionStateLiveData.observe(this) {
            when (it) {
                is UserSessionGlobalViewModel.SessionState.CloseState -> {
                    navigateAndFinish(
                        IntroActivity.createDestination(this@MainActivity)
                    )
                }
                else -> {
                }
            }
        }
        // A protocol version result syncs the object only when the held diagnosis is valid.
        mainViewModel.protocolVersion.observe(this) {
            Ebike.diagnosis.diagnosisData?.let { diagnosis ->
                if (diagnosis.isValid()) {
                    Log.d(
                        "VMM :: " + javaClass.simpleName + " => ",
                        "Sync object after getting protocol version"
                    )
                    // The coroutine runs in lifecycleScope, so a destroy during the 500 ms delay
                    // cancels the sync. Inside the callback the diagnosis is read again, because
                    // it may have been reset by a disconnect in the meantime.
                    lifecycleScope.launch {
                        delay(500)
                        objectsManagementViewModel.syncObject(
                            diagnosis.vinNumber,
                            Ebike.connection.connectionData.deviceAddress
                        ) {
                            // Without a valid device tree config, open the new device menu
                            Ebike.diagnosis.diagnosisData?.let { current ->
                                if (!current.hasDeviceTreeValidConfig()) {
                                    navigate(
                                        R.id.action_global_to_newDeviceMenuFragment
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region adjustCommands
    private fun askForPartNumber() {
        // Logs and then sends the readVin command. The reply comes back through
        // ebikeDataViewModel.diagnosisData, which this activity observes.
        Log.i("LOG1010", "asking for part number")
        Ebike.command().readVin()
    }
    //endregion
}
