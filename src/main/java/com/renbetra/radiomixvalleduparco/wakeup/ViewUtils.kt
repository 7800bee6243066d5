/*
 * Moves times between a TimePicker and millisecond values. Only the local hour and minute cross
 * over, in 24-hour form, which are the same fields nextAlarmTime reads from Alarm.time.
 */
package com.renbetra.radiomixvalleduparco.wakeup

import android.widget.TimePicker
import java.util.Calendar

object ViewUtils {
    /** Shows the hour and minute of the given time. */
    fun setTimePickerTime(picker: TimePicker, time: Long) {
        val c = Calendar.getInstance()
        c.timeInMillis = time
        picker.hour = c[Calendar.HOUR_OF_DAY]
        picker.minute = c[Calendar.MINUTE]
    }

    fun getTimePickerHour(picker: TimePicker): Int = picker.hour

    fun getTimePickerMinute(picker: TimePicker): Int = picker.minute
}
