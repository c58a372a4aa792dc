package com.dalrarel.common.android.permissions

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dalrarel.common.android.permissions.PermissionsManager.PERMISSION_STORAGE_CODE

/**
 * Same shape as [PermissionBLE]: holds the listener from the most recent check, and the result of a
 * request comes back to the activity under PERMISSION_STORAGE_CODE.
 */
class PermissionStorage {
    var lastListener: IPermissionStorageListener? = null

    fun checkPermissionAndRequestIfNotGranted(
        activity: Activity,
        listener: IPermissionStorageListener? = null
    ): Boolean {
        lastListener = listener
        return if (checkPermission(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(WRITE_EXTERNAL_STORAGE), PERMISSION_STORAGE_CODE)
            false
        } else {
            listener?.grantedStorage()
            true
        }
    }

    // True when the permission is NOT granted yet
    fun checkPermission(context: Context) =
        ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
}
