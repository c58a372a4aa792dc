/*
 * Does the same check-then-request flow for location, asking for fine and coarse location together
 * under PERMISSION_ACCESS_FINE_LOCATION_CODE and calling the listener with the activity when
 * access is already held. Two extra checks sit beside it: whether the system will no longer show a
 * rationale for either permission, and whether the device's location setting is switched on.
 */
package com.dalrarel.common.android.permissions

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dalrarel.common.android.permissions.PermissionsManager.PERMISSION_ACCESS_FINE_LOCATION_CODE

class PermissionFineLocation {
    var lastListener: IPermissionFineLocationListener? = null

    fun checkPermissionAndRequestIfNotGranted(
        activity: Activity,
        listener: IPermissionFineLocationListener? = null
    ): Boolean {
        lastListener = listener
        // checkPermission is true only when both are missing, so holding just coarse location
        // counts as granted and skips the request.
        return if (checkPermission(activity)) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION),
                PERMISSION_ACCESS_FINE_LOCATION_CODE
            )
            false
        } else {
            listener?.grantedFineLocation(activity)
            true
        }
    }

    // True when neither fine nor coarse location is granted
    fun checkPermission(context: Context) = ContextCompat.checkSelfPermission(
        context, ACCESS_FINE_LOCATION
    ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
        context, ACCESS_COARSE_LOCATION
    ) != PackageManager.PERMISSION_GRANTED

    /**
     * True only when shouldShowRequestPermissionRationale is false for both permissions; Android
     * also returns false before the first request, so this alone does not tell "never asked" from
     * "denied for good".
     */
    fun checkIfHasDeniedPermissionPermanently(activity: Activity) = !ActivityCompat.shouldShowRequestPermissionRationale(
        activity, ACCESS_FINE_LOCATION
    ) && !ActivityCompat.shouldShowRequestPermissionRationale(
        activity, ACCESS_COARSE_LOCATION
    )

    /**
     * From API 28 (P) it asks LocationManager; earlier it reads the deprecated LOCATION_MODE
     * secure setting, hence the suppression, and any mode other than LOCATION_MODE_OFF counts as
     * enabled.
     */
    @Suppress("deprecation")
    fun isLocationEnable(context: Context) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) isLocationEnableFromLocationManager(
            context
        )
        else Settings.Secure.getInt(
            context.contentResolver,
            Settings.Secure.LOCATION_MODE
        ) != Settings.Secure.LOCATION_MODE_OFF

    /**
     * LocationManager.isLocationEnabled exists only from API 28, so this is reached only through
     * the version check above.
     */
    private fun isLocationEnableFromLocationManager(context: Context) = (context.getSystemService(
        Context.LOCATION_SERVICE
    ) as LocationManager).isLocationEnabled
}
