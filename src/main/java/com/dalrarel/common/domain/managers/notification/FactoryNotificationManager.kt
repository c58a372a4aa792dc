package com.dalrarel.common.domain.managers.notification

import com.dalrarel.common.domain.managers.notification.helper.INotificationManager
import com.dalrarel.common.domain.managers.notification.helper.NotificationManagerImpl
import com.dalrarel.common.models.app.IApplicationAware

object FactoryNotificationManager {

    var notificationManager: INotificationManager? = null

    /**
     * Returns the shared notificationManager, creating it from the app context if none exists yet.
     */
    fun getNotificationManager(app: IApplicationAware): INotificationManager {

        // Created on the first call only. Later calls ignore app and return the same instance. The
        // var is public, so it can be replaced or reset to null.
        if (notificationManager == null) {
            notificationManager = NotificationManagerImpl(app.appContext)
        }

        return notificationManager as INotificationManager
    }

}
