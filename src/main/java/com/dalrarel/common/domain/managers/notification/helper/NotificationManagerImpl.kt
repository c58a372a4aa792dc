/*
 * Builds and shows notifications keyed by an integer id, keeping each id's builder and the last
 * template applied to it. A later call with the same id reuses that builder and resets only the
 * fields whose template values changed. On API 26 and above, construction registers one
 * high-importance channel per NotificationChannels value, using the enum name as the channel id.
 * removeNotification drops the cached pair and cancels the shown notification.
 */
package com.dalrarel.common.domain.managers.notification.helper

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dalrarel.common.domain.R
import com.dalrarel.common.domain.core.extension.notDeepEqualTo

@SuppressLint("UnspecifiedImmutableFlag")
class NotificationManagerImpl(
    private val context: Context
) : INotificationManager {

    /**
     * Maps each id to its builder and the template last applied to it. An entry stays until
     * removeNotification is called for that id.
     */
    private val notifications: MutableMap<Int, Pair<NotificationCompat.Builder, RequestNotificationTemplate>> = LinkedHashMap()

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            INotificationManager.NotificationChannels.values().forEach { createNotificationChannel(it) }
        }
    }

    override fun createOrUpdateNotification(id: Int, requestTemplate: RequestNotificationTemplate) {

        val mapValue = notifications[id]
        val notificationBuilder = mapValue?.first
            ?: NotificationCompat.Builder(context, requestTemplate.channel.name)
        val previousTemplate = mapValue?.second

        // A null previousTemplate means this id has not been shown before, so every field below
        // gets set.
        if (previousTemplate == null || previousTemplate.smallIcon != requestTemplate.smallIcon) {
            // A null smallIcon falls back to the launcher icon.
            notificationBuilder.setSmallIcon(requestTemplate.smallIcon ?: R.mipmap.ic_launcher)
        }

        if (previousTemplate == null || previousTemplate.title != requestTemplate.title) {
            notificationBuilder.setContentTitle(requestTemplate.title)
        }

        if (previousTemplate == null || previousTemplate.body != requestTemplate.body) {
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(requestTemplate.body))
        }

        if (previousTemplate == null || previousTemplate.discard != requestTemplate.discard) {
            // When discard is false the notification is ongoing, so the user cannot swipe it away.
            notificationBuilder.setOngoing(!requestTemplate.discard)
        }

        if (previousTemplate == null || previousTemplate.onlyAlertOnce != requestTemplate.onlyAlertOnce) {
            notificationBuilder.setOnlyAlertOnce(requestTemplate.onlyAlertOnce)
        }

        // Null actions leave the builder's existing actions as they are. Actions are replaced only
        // when none were set before or notDeepEqualTo reports a difference.
        requestTemplate.actions?.let { actions ->
            if (previousTemplate?.actions == null || previousTemplate.actions!!.notDeepEqualTo(requestTemplate.actions!!)) {
                // Clear previous actions
                clearActionsForBuilder(notificationBuilder)
                // Add new actions
                actions.forEach {
                    // A null icon is passed as 0, meaning no icon.
                    notificationBuilder.addAction(
                        NotificationCompat.Action(
                            it.icon ?: 0,
                            it.text,
                            it.pendingIntent
                        )
                    )
                }
            }
        }

        // Always update these
        notificationBuilder
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setLights(Color.BLUE, 3000, 3000)
            .setCategory(Notification.CATEGORY_REMINDER)

        // On a reused builder, a null contentIntent keeps the intent set earlier.
        requestTemplate.contentIntent?.let {
            notificationBuilder.setContentIntent(it)
        }

        if (requestTemplate.vibrate) {
            // The timings alternate between off and on in milliseconds: 100 off, 100 on, 100 off,
            // 100 on, 100 off, 500 on. A repeat index of -1 plays the pattern once. This runs on
            // every call with vibrate set, updates included.
            val pattern = longArrayOf(100, 100, 100, 100, 100, 500)
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
            } else {
                vibrator.vibrate(pattern, -1)
            }
        }

        // The template is stored here so the next call for this id compares against it.
        notifications[id] = Pair(notificationBuilder, requestTemplate)

        val notification = notificationBuilder.build()

        showNotification(id, notification)

    }

    override fun removeNotification(id: Int) {
        notifications.remove(id)
        NotificationManagerCompat.from(context).cancel(id)
    }

    private fun clearActionsForBuilder(notificationBuilder: NotificationCompat.Builder) {
        try {
            // The builder's private mActions list is replaced by reflection. If the field is
            // missing or inaccessible, the exception is swallowed, the old actions stay and the
            // new ones are added after them.
            val f = notificationBuilder::class.java.getDeclaredField("mActions")
            f.isAccessible = true
            f.set(notificationBuilder, ArrayList<Any>())
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
    }

    private fun showNotification(id: Int, notification: Notification) {
        NotificationManagerCompat
            .from(context)
            .notify(id, notification)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel(notificationChannels: INotificationManager.NotificationChannels) {
        val channel = NotificationChannel(notificationChannels.name, notificationChannels.name, NotificationManager.IMPORTANCE_HIGH)
        NotificationManagerCompat
            .from(context)
            .createNotificationChannel(channel)
    }
}
