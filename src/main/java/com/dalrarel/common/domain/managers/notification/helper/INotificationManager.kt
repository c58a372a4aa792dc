package com.dalrarel.common.domain.managers.notification.helper

interface INotificationManager {

    fun createOrUpdateNotification(id: Int, requestTemplate: RequestNotificationTemplate)

    fun removeNotification(id: Int)

    /**
     * Each value is a notification channel, whose id and label are the value's name.
     */
    enum class NotificationChannels {
        ALERTS_CHANNEL,
        COMMON_CHANNEL
    }
}
