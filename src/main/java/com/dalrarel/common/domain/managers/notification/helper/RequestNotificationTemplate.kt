package com.dalrarel.common.domain.managers.notification.helper

import android.app.PendingIntent
import android.text.SpannableString

/**
 * This is a template to create the request notification.
 * @property title: The title of the request notification
 * @property smallIcon: The small icon of the request notification
 * @property body: The body of the request notification
 * @property vibrate: Decide if the request notification will vibrate on arrival
 * @property onlyAlertOnce: Decide if the request notification should alert only once
 * @property discard: Decide if the request notification will be discarded after usage
 * @property contentIntent: The intent that should be shot when the notification is selected
 * @property channel: The channel at which the notification should be sent
 * @property actions: The actions that should be displayed in the request notification
 */
data class RequestNotificationTemplate(
    val title: SpannableString,
    val smallIcon: Int? = null,
    val body: String? = null,
    val vibrate: Boolean = false,
    val onlyAlertOnce: Boolean = true,
    val discard: Boolean = true,
    val contentIntent: PendingIntent? = null,
    val channel: INotificationManager.NotificationChannels = INotificationManager.NotificationChannels.COMMON_CHANNEL,
    val actions: List<RequestNotificationAction>? = null,
)
