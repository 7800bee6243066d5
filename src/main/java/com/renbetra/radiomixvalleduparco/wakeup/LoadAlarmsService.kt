/*
 * When started, reads every alarm on the main thread and broadcasts them as a parcelable list
 * under ACTION_COMPLETE, limited to this package by setPackage, then stops itself.
 * MainActivityAlarm's registered receiver takes that list and redraws, and a start while no
 * receiver is registered loses the result.
 */
package com.renbetra.radiomixvalleduparco.wakeup

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Reloads the alarms from the database and hands them to the alarm list in a broadcast.
 */
class LoadAlarmsService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val alarms = ArrayList(DatabaseHelper.getInstance(this)!!.getAlarms())
        sendBroadcast(Intent(ACTION_COMPLETE).setPackage(packageName).putParcelableArrayListExtra(ALARMS_EXTRA, alarms))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        const val ACTION_COMPLETE = "com.renbetra.radiomixvalleduparco.ALARMS_LOADED"
        const val ALARMS_EXTRA = "alarms_extra"

        @JvmStatic
        fun launchLoadAlarmsService(context: Context) {
            context.startService(Intent(context, LoadAlarmsService::class.java))
        }
    }
}
