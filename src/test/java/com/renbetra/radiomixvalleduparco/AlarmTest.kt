/*
 * Robolectric tests of the wake-up alarm. The first test follows the whole path: from the player
 * panel into the alarm list, then saving a Monday and Wednesday 7:30 alarm labelled with the
 * current station. It fires the PendingIntent that AlarmManager holds, lands on the player with
 * that station, and finally edits and deletes the alarm, checking that nothing stays scheduled.
 * The second test feeds fixed December dates to AlarmReceiver.nextAlarmTime.
 */
package com.renbetra.radiomixvalleduparco

import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.services.Services
import com.renbetra.radiomixvalleduparco.wakeup.AddEditAlarmActivity
import com.renbetra.radiomixvalleduparco.wakeup.Alarm
import com.renbetra.radiomixvalleduparco.wakeup.AlarmLandingPageActivity
import com.renbetra.radiomixvalleduparco.wakeup.AlarmReceiver
import com.renbetra.radiomixvalleduparco.wakeup.MainActivityAlarm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.GregorianCalendar

/** The wake-up alarm, from the player's button to the station it plays. */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val host = Host()
    /**
     * Robolectric's shadow of this AlarmManager exposes the next scheduled alarm with its trigger
     * time and PendingIntent.
     */
    private val alarms = host.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @After
    fun tearDown() = host.close()

    /**
     * Reads one text view of the first row, since this test only ever has a single alarm.
     */
    private fun row(list: MainActivityAlarm, id: Int) =
        Host.row(list.findViewById(R.id.alarm_list), 0).findViewById<TextView>(id).text.toString()

    @Test
    fun anAlarmIsSavedScheduledRingsAndPlaysTheStationThenIsDeleted() {
        val main = host.launchWithStations()
        Host.row(Host.homeGrid(main), 0).performClick()
        Host.panel(main).findViewById<View>(R.id.alarm).performClick()
        host.idle(40)
        val list = host.current() as MainActivityAlarm

        list.findViewById<View>(R.id.add_alarm).performClick()
        host.idle(40)
        var edit = host.current() as AddEditAlarmActivity
        // A new alarm's label is the station picked before, joined as name, image and URL with
        // '|'.
        assertEquals("Valle One|${Host.station(0).station_image}|${Host.station(0).station_url}",
            edit.findViewById<TextView>(R.id.edit_alarm_label).text.toString())
        edit.findViewById<TimePicker>(R.id.edit_alarm_time_picker).apply { hour = 7; minute = 30 }
        edit.findViewById<CheckBox>(R.id.edit_alarm_mon).isChecked = true
        edit.findViewById<CheckBox>(R.id.edit_alarm_wed).isChecked = true
        shadowOf(edit).clickMenuItem(R.id.action_save)
        host.idle(40)
        assertEquals(list, host.current())
        // The row shows 12-hour time, AM or PM, the chosen days and only the station name from the
        // label.
        assertEquals(listOf("7:30", "AM", "Mon Wed", "Valle One"), listOf(R.id.ar_time, R.id.ar_am_pm, R.id.ar_days, R.id.ar_label).map { row(list, it) })
        val scheduled = shadowOf(alarms).nextScheduledAlarm!!
        val at = Calendar.getInstance().apply { timeInMillis = scheduled.triggerAtTime }
        assertEquals(listOf(7, 30), listOf(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE]))
        // Whether today's 7:30 has passed depends on when the test runs, so only the weekday is
        // checked against the chosen days.
        assertTrue(at[Calendar.DAY_OF_WEEK] in listOf(Calendar.MONDAY, Calendar.WEDNESDAY))

        // the time comes: AlarmManager fires the alarm's intent
        scheduled.operation!!.send()
        host.idle(40)
        val landing = host.current() as AlarmLandingPageActivity
        // Firing a repeating alarm schedules it again, at or after the time that just fired.
        assertTrue(shadowOf(alarms).nextScheduledAlarm!!.triggerAtTime > scheduled.triggerAtTime - 1)
        landing.findViewById<View>(R.id.load_main_activity_btn).performClick()
        // pump carries out the MainActivity start that the landing page's button asked for.
        host.pump()
        val player = host.current() as MainActivity
        assertEquals("Valle One", Host.panel(player).findViewById<TextView>(R.id.radio_name).text.toString())
        // play() joins again the name, image and URL that getIntentData split the label into
        assertEquals("Valle One|${Host.station(0).station_image}|${Host.station(0).station_url}", Constant.alarm_string)
        host.until { Services.exoPlayer?.isPlaying == true && Services.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.toString() == Host.station(0).station_url }
        player.finish()
        host.idle(40)

        assertEquals(list, host.current())
        // another station plays now; the alarm keeps its own
        Host.row(Host.homeGrid(main), 1).performClick()
        Host.row(list.findViewById(R.id.alarm_list), 0).performClick()
        host.idle(40)
        edit = host.current() as AddEditAlarmActivity
        assertTrue(edit.findViewById<CheckBox>(R.id.edit_alarm_wed).isChecked)
        edit.findViewById<CheckBox>(R.id.edit_alarm_wed).isChecked = false
        shadowOf(edit).clickMenuItem(R.id.action_save)
        host.idle(40)
        // With Wednesday unticked, only Monday remains, and the label still names the first
        // station.
        assertEquals(listOf("Mon", "Valle One"), listOf(R.id.ar_days, R.id.ar_label).map { row(list, it) })

        Host.row(list.findViewById(R.id.alarm_list), 0).performClick()
        host.idle(40)
        edit = host.current() as AddEditAlarmActivity
        shadowOf(edit).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.idle(40)
        assertEquals(list, host.current())
        assertEquals(0, list.findViewById<RecyclerView>(R.id.alarm_list).adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.alarm_empty).visibility)
        // Deleting also cancels the AlarmManager entry.
        assertEquals(null, shadowOf(alarms).nextScheduledAlarm)
    }

    @Test
    fun theNextTimeFallsOnAChosenDay() {
        // Day bits 1 and 3 are Monday and Wednesday. Only 7:30 of the time counts; the January
        // date plays no part.
        val monWed = Alarm(time = GregorianCalendar(2026, Calendar.JANUARY, 1, 7, 30).timeInMillis).apply { setDay(1, true); setDay(3, true) }
        val sunday = Alarm(time = monWed.time).apply { setDay(7, true) }
        val once = Alarm(time = monWed.time)
        fun next(alarm: Alarm, day: Int, hour: Int, minute: Int): List<Int> {
            // December 2026: the 14th is a Monday
            val at = Calendar.getInstance().apply { timeInMillis = AlarmReceiver.nextAlarmTime(alarm, GregorianCalendar(2026, Calendar.DECEMBER, day, hour, minute)) }
            return listOf(at[Calendar.DAY_OF_MONTH], at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
        }
        // Tuesday the 15th at 8:00 is past 7:30 on a day that is not chosen, so the next time is
        // Wednesday the 16th.
        assertEquals(listOf(16, 7, 30), next(monWed, 15, 8, 0))
        // Wednesday at 7:00 is before 7:30 on a chosen day, so the alarm rings later that same
        // morning.
        assertEquals(listOf(16, 7, 30), next(monWed, 16, 7, 0))
        // Wednesday at exactly 7:30 is not after now, so the next time moves on to Monday the
        // 21st.
        assertEquals(listOf(21, 7, 30), next(monWed, 16, 7, 30))
        // Saturday at 23:00 moves to Sunday the 20th, which is day bit 7.
        assertEquals(listOf(20, 7, 30), next(sunday, 19, 23, 0))
        // With no days set, an alarm past 7:30 goes to the next morning, and at 6:59 it stays on
        // the same day.
        assertEquals(listOf(16, 7, 30), next(once, 15, 8, 0))
        assertEquals(listOf(15, 7, 30), next(once, 15, 6, 59))
    }
}
