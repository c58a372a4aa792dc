/*
 * Holds one shared instance of each permission helper and the request codes that link each
 * permission request to its result. Two checks combine the Bluetooth permission, the default
 * Bluetooth adapter being on, location permission and the location setting into a single "ready to
 * connect" answer: one asks for missing permissions along the way, the other only reads the
 * current state.
 */
package com.dalrarel.common.android.permissions

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context

object PermissionsManager {
    val permissionBLE = PermissionBLE()
    val permissionFineLocation = PermissionFineLocation()
    val permissionStorage = PermissionStorage()
    val permissionReadPhoneState = PermissionPhoneState()
    val permissionBiometric = PermissionBiometric()
    val permissionCamera = PermissionCamera()

    const val PERMISSION_BLUETOOTH_CODE = 301
    const val PERMISSION_ACCESS_FINE_LOCATION_CODE = 302
    const val PERMISSION_STORAGE_CODE = 303
    const val PERMISSION_PHONE_STATE_CODE = 304
    const val PERMISSION_BIOMETRIC_CODE = 305
    const val PERMISSION_CAMERA_CODE = 306

    fun checkConnectionPreconditionsAndRequestIfNotGranted(
        activity: Activity,
        bleListener: IPermissionBLEListener,
        fineLocationListener: IPermissionFineLocationListener
    ): Boolean = if (permissionBLE.checkPermissionAndRequestIfNotGranted(
            activity, bleListener
        )
    ) {
        // Short-circuit order matters: if the adapter is absent or off, location is never
        // requested, and if a location request is sent the result is false without checking the
        // location setting.
        BluetoothAdapter.getDefaultAdapter()?.isEnabled == true && permissionFineLocation.checkPermissionAndRequestIfNotGranted(
            activity, fineLocationListener
        ) && permissionFineLocation.isLocationEnable(
            activity
        )
    } else {
        false
    }

    /**
     * Same four conditions without sending any request; checkPermission is true when missing, so
     * its result is negated here.
     */
    fun checkConnectionPreconditions(
        context: Context
    ): Boolean = if (!permissionBLE.checkPermission(context)) {
        BluetoothAdapter.getDefaultAdapter()?.isEnabled == true && !permissionFineLocation.checkPermission(
            context
        ) && permissionFineLocation.isLocationEnable(
            context
        )
    } else {
        false
    }
}
