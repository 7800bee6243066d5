/*
 * Turns stored alarms into exact AlarmManager wake-ups and reacts when one fires. setReminderAlarm
 * computes the next time with nextAlarmTime and registers a broadcast PendingIntent back to this
 * receiver that carries only the alarm id. When it fires, onReceive reloads the alarm by that id,
 * opens the landing page with its label and, for a repeating alarm, registers the following time.
 * cancelReminderAlarm rebuilds the same PendingIntent so that AlarmManager can match it and drop
 * it.
 */
package com.renbetra.radiomixvalleduparco.wakeup

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Calendar

/**
 * Schedules the alarms with AlarmManager and, when one rings, opens AlarmLandingPageActivity for
 * it and schedules a repeating alarm's next time.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as NO_ID, and any id that finds no row ends the call here without
        // ringing.
        val alarm = DatabaseHelper.getInstance(context)!!.getAlarm(intent.getLongExtra(ALARM_ID, Alarm.NO_ID)) ?: return
        context.startActivity(
            Intent(context, AlarmLandingPageActivity::class.java)
                .putExtra(AlarmLandingPageFragment.LABEL, alarm.label)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // A one-time alarm is not scheduled again, and its row stays in the database.
        if (alarm.repeats()) setReminderAlarm(context, alarm)
    }

    companion object {
        private const val ALARM_ID = "alarm_id"

        /**
         * The request code is the id cut to Int and the extra is the full id, so each alarm gets
         * its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing one, so
         * scheduling an alarm again replaces its earlier time rather than adding a second.
         */
        private fun pendingIntent(context: Context, alarm: Alarm): PendingIntent =
            PendingIntent.getBroadcast(
                context, alarm.id.toInt(),
                Intent(context, AlarmReceiver::class.java).putExtra(ALARM_ID, alarm.id),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        @JvmStatic
        fun setReminderAlarm(context: Context, alarm: Alarm) {
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val next = nextAlarmTime(alarm, Calendar.getInstance())
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pendingIntent(context, alarm))
        }

        @JvmStatic
        fun cancelReminderAlarm(context: Context, alarm: Alarm?) {
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            manager.cancel(pendingIntent(context, alarm!!))
        }

        /**
         * The first time after now at the alarm's hour and minute, on one of its days (day 1 is
         * Monday), or on any day when it has none.
         */
        @JvmStatic
        fun nextAlarmTime(alarm: Alarm, now: Calendar): Long {
            val set = Calendar.getInstance()
            set.timeInMillis = alarm.time
            val next = now.clone() as Calendar
            next[Calendar.HOUR_OF_DAY] = set[Calendar.HOUR_OF_DAY]
            next[Calendar.MINUTE] = set[Calendar.MINUTE]
            next[Calendar.SECOND] = 0
            next[Calendar.MILLISECOND] = 0
            // The candidate moves on one day at a time until it is strictly after now and, for a
            // repeating alarm, falls on a set day. DAY_OF_WEEK runs from Sunday = 1 to Saturday =
            // 7, and (d + 5) % 7 + 1 remaps it to Monday = 1 through Sunday = 7. For example,
            // Sunday 1 gives 6 % 7 + 1 = 7 and Monday 2 gives 0 + 1 = 1. A candidate equal to now
            // moves to the next day.
            while (!next.after(now) || (alarm.repeats() && !alarm.getDay((next[Calendar.DAY_OF_WEEK] + 5) % 7 + 1))) {
                next.add(Calendar.DAY_OF_MONTH, 1)
            }
            return next.timeInMillis
        }
    }
}
