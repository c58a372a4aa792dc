/*
 * Checks whether the BLUETOOTH runtime permission is still missing and, if it is, asks for it
 * through the activity under PERMISSION_BLUETOOTH_CODE; if it is already held, the listener is
 * told at once. The listener passed in is kept in lastListener even when a request is sent and no
 * callback happens here.
 */
package com.dalrarel.common.android.permissions

import android.Manifest.permission.BLUETOOTH
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dalrarel.common.android.permissions.PermissionsManager.PERMISSION_BLUETOOTH_CODE

class PermissionBLE {
    var lastListener: IPermissionBLEListener? = null

    fun checkPermissionAndRequestIfNotGranted(
        activity: Activity,
        listener: IPermissionBLEListener? = null
    ): Boolean {
        lastListener = listener
        // checkPermission is true when the permission is missing, so this branch sends the request
        // and returns false: the caller must wait for the request's result rather than proceed.
        return if (checkPermission(activity)) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(BLUETOOTH),
                PERMISSION_BLUETOOTH_CODE
            )
            false
        } else {
            listener?.grantedBLE()
            true
        }
    }

    // True when the permission is NOT granted yet
    fun checkPermission(context: Context) = ContextCompat.checkSelfPermission(
        context,
        BLUETOOTH
    ) != PackageManager.PERMISSION_GRANTED
}
