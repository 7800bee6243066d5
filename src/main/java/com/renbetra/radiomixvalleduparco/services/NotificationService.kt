/*
 * Builds notification 901 from the current values in Constant each time ACTION_ENABLE_STICKING
 * arrives, so sending that action again refreshes the same notification in place. Tapping it opens
 * MainActivity. Its two actions send broadcasts limited to this package, one for play/pause and
 * one with Constant.Stop_Not for stop. Destroying the service removes the notification.
 */
package com.renbetra.radiomixvalleduparco.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.constant.Constant

/**
 * Shows notification 901 with the station and song playing, a play/pause action and a stop action.
 */
class NotificationService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any other action, or a null intent, shows nothing, and START_NOT_STICKY keeps the system
        // from recreating the service after it is killed.
        if (intent?.action == Constant.ACTION_ENABLE_STICKING) {
            showNotification()
        }
        return START_NOT_STICKY
    }

    private fun showNotification() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from Android 8 on. Creating a channel that already
            // exists leaves it unchanged, so doing this on every call is allowed.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on. FLAG_UPDATE_CURRENT
        // lets a rebuilt intent replace the one already stored.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val open = PendingIntent.getActivity(this, 0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags)
        // Request codes 0, 1 and 2 keep the three PendingIntents apart, and setPackage limits the
        // broadcasts to this app's receivers.
        val playPause = PendingIntent.getBroadcast(this, 1,
            Intent(MainActivity.receiverNotyPlayPause).setPackage(packageName), flags)
        val stop = PendingIntent.getBroadcast(this, 2, Intent(Constant.Stop_Not).setPackage(packageName), flags)
        // The title, the text and the first action's icon and label are read from Constant at this
        // moment, so a later change shows only after the next rebuild. playPause true gives a
        // Pause action; false gives a Play action.
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(Constant.station_playing)
            .setContentText(Constant.song_name)
            .setContentIntent(open)
            .setOnlyAlertOnce(true)
            .addAction(if (Constant.playPause) R.drawable.ic_pause else R.drawable.ic_play_arrow,
                if (Constant.playPause) "Pause" else "Play", playPause)
            .addAction(R.drawable.ic_button, "Stop", stop)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        const val NOTIFICATION_ID = 901
        private const val CHANNEL = "radio"
    }
}
