/*
 * Posts a system notification that a new app release exists and opens its download URL when
 * tapped. ensureChannel has to run before notifyUpdate, because notifyUpdate posts on the same
 * channel id and Android 8 and later does not show notifications on a channel that does not exist.
 * No state is kept between calls besides the two constants.
 */
package com.ixbevia.saintlocator.ui.update

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ixbevia.saintlocator.core.model.AppRelease

object UpdateNotificationManager {
    private const val CHANNEL_ID = "saint_locator_updates"
    private const val CHANNEL_NAME = "App Updates"

    fun ensureChannel(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // Returns early when the channel already exists, so calling this on every launch creates
        // the channel only once.
        if (manager.getNotificationChannel(CHANNEL_ID) != null) return

        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Notifications about new Saint Locator app releases."
        }
        manager.createNotificationChannel(channel)
    }

    fun notifyUpdate(context: Context, update: AppRelease) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl))
        // The request code is the version's hash, so a second notice for the same version reuses
        // this PendingIntent and FLAG_UPDATE_CURRENT refreshes its intent, while FLAG_IMMUTABLE
        // stops the receiving app from changing it.
        val pending = PendingIntent.getActivity(
            context,
            update.version.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle("Saint Locator Update Available")
            .setContentText("Version ${update.version} is ready. Tap to download.")
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    "A newer Saint Locator Android build (${update.version}) is available. Tap to download and install."
                )
            )
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()

        // The notification id is the same version hash, so posting the same version again replaces
        // the earlier notice, while a different version shows as a separate one.
        NotificationManagerCompat.from(context).notify(update.version.hashCode(), notification)
    }
}
