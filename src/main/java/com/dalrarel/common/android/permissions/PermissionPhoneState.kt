package com.dalrarel.common.android.permissions

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dalrarel.common.android.permissions.PermissionsManager.PERMISSION_PHONE_STATE_CODE

/**
 * Same shape as [PermissionBLE]: holds the listener from the most recent check, and the result of a
 * request comes back to the activity under PERMISSION_PHONE_STATE_CODE.
 */
class PermissionPhoneState {
    var lastListener: IPermissionPhoneStateListener? = null

    fun checkPermissionAndRequestIfNotGranted(
        activity: Activity,
        listener: IPermissionPhoneStateListener? = null
    ): Boolean {
        lastListener = listener
        return if (checkPermission(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(READ_PHONE_STATE), PERMISSION_PHONE_STATE_CODE)
            false
        } else {
            listener?.grantedReadPhoneState()
            true
        }
    }

    // True when the permission is NOT granted yet
    fun checkPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
}
