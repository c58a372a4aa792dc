package com.dalrarel.common.android.permissions

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dalrarel.common.android.permissions.PermissionsManager.PERMISSION_CAMERA_CODE

/**
 * Same shape as [PermissionBLE]: holds the listener from the most recent check, and the result of a
 * request comes back to the activity under PERMISSION_CAMERA_CODE.
 */
class PermissionCamera {
    var lastListener: IPermissionCameraListener? = null

    fun checkPermissionAndRequestIfNotGranted(
        activity: Activity,
        listener: IPermissionCameraListener? = null
    ): Boolean {
        lastListener = listener
        return if (checkPermission(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(CAMERA), PERMISSION_CAMERA_CODE)
            false
        } else {
            listener?.grantedCamera()
            true
        }
    }

    // True when the permission is NOT granted yet
    fun checkPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, CAMERA) != PackageManager.PERMISSION_GRANTED
}
