/*
 * One notification button, with its label, an optional icon resource and a PendingIntent.
 */
package com.dalrarel.common.domain.managers.notification.helper

import android.app.PendingIntent

data class RequestNotificationAction(
    val id: Int,
    val text: String,
    val icon: Int? = null,
    val pendingIntent: PendingIntent? = null
)
