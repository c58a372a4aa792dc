/*
 * Builds the notification manager through its factory and checks it through Robolectric's shadow
 * of the system NotificationManager. The checks are that there is one channel per
 * NotificationChannels entry, that a second post under the same id replaces the first, and that
 * removing the id leaves no notification.
 */
package com.dalrarel.common.domain.managers.notification

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.text.SpannableString
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.dalrarel.common.domain.managers.notification.helper.INotificationManager.NotificationChannels
import com.dalrarel.common.domain.managers.notification.helper.RequestNotificationTemplate
import com.dalrarel.sbs_dealer.persistence.TestDealerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A local notification created, updated and removed on its channel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationManagerTest {

    @Test
    fun notificationCreatedUpdatedAndRemovedOnItsChannel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Clearing the factory's cached manager makes it build a new one against this test's
        // context, so the channels are created here.
        FactoryNotificationManager.notificationManager = null
        val manager = FactoryNotificationManager.getNotificationManager(TestDealerApp(context, "http://127.0.0.1/"))
        val system = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Channel ids are the enum names, one for each value.
        assertEquals(NotificationChannels.values().map { it.name }.toSet(), system.notificationChannels.map { it.id }.toSet())

        manager.createOrUpdateNotification(7, RequestNotificationTemplate(SpannableString("Battery low"), body = "20 %", discard = false))
        // Same id 7: the second post replaces the first, so one notification remains, showing the
        // second body.
        manager.createOrUpdateNotification(7, RequestNotificationTemplate(SpannableString("Battery low"), body = "10 %", discard = false))
        val shown = system.getNotification(7)
        assertEquals(1, system.allNotifications.size)
        assertEquals(NotificationChannels.COMMON_CHANNEL.name, shown.channelId)
        assertEquals("Battery low", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("10 %", shown.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        // With discard = false the notification is posted as ongoing.
        assertTrue(shown.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)

        manager.removeNotification(7)
        assertEquals(0, system.allNotifications.size)
    }
}
