package com.dalrarel.common.android.permissions

import android.Manifest.permission.USE_BIOMETRIC
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dalrarel.common.android.permissions.PermissionsManager.PERMISSION_BIOMETRIC_CODE

/**
 * Same shape as [PermissionBLE]: holds the listener from the most recent check, and the result of a
 * request comes back to the activity under PERMISSION_BIOMETRIC_CODE.
 */
class PermissionBiometric {
    var lastListener: IPermissionBiometricListener? = null

    fun checkPermissionAndRequestIfNotGranted(
        activity: Activity,
        listener: IPermissionBiometricListener? = null
    ): Boolean {
        lastListener = listener
        return if (checkPermission(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(USE_BIOMETRIC), PERMISSION_BIOMETRIC_CODE)
            false
        } else {
            listener?.grantedBiometric()
            true
        }
    }

    // True when the permission is NOT granted yet
    fun checkPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED
}
