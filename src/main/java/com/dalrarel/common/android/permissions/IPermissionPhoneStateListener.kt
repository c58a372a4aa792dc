/*
 * Callbacks for whether the read phone state permission was granted or denied.
 */
package com.dalrarel.common.android.permissions

interface IPermissionPhoneStateListener {
    fun grantedReadPhoneState()
    fun deniedReadPhoneState()
}
