/*
 * Shows the saved alarms in a RecyclerView and opens AddEditAlarmActivity for a new alarm or a
 * tapped one. The list is rebuilt from the database on every resume and again whenever
 * LoadAlarmsService broadcasts its result, each time with a fresh adapter. Adding first inserts a
 * blank Alarm, so it already has a row id when the editor receives it.
 */
package com.renbetra.radiomixvalleduparco.wakeup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.databinding.AlarmRowBinding
import java.util.Calendar

/**
 * The list of wake-up alarms: add one, or tap one to edit it.
 */
class MainActivityAlarm : AppCompatActivity() {
    private lateinit var list: RecyclerView

    private val alarmsLoaded = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            show(intent.getParcelableArrayListExtra<Alarm>(LoadAlarmsService.ALARMS_EXTRA).orEmpty())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_list)
        title = "Alarms"
        list = findViewById(R.id.alarm_list)
        list.layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.add_alarm).setOnClickListener {
            val alarm = Alarm()
            DatabaseHelper.getInstance(this)!!.addAlarm(alarm)
            edit(alarm)
        }
        val filter = IntentFilter(LoadAlarmsService.ACTION_COMPLETE)
        // From API 33 a receiver registered at run time must state whether other apps may reach
        // it. Not exported fits here, since the load broadcast is addressed to this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(alarmsLoaded, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(alarmsLoaded, filter)
        }
    }

    override fun onResume() {
        super.onResume()
        show(DatabaseHelper.getInstance(this)!!.getAlarms())
    }

    override fun onDestroy() {
        // Registered in onCreate, so it is unregistered in onDestroy to keep the pair balanced
        // over the activity's life.
        unregisterReceiver(alarmsLoaded)
        super.onDestroy()
    }

    private fun edit(alarm: Alarm) {
        // The alarm travels as a Parcelable under ALARMS_EXTRA, the same key the load broadcast
        // uses for its list.
        startActivity(Intent(this, AddEditAlarmActivity::class.java).putExtra(LoadAlarmsService.ALARMS_EXTRA, alarm))
    }

    private fun show(alarms: List<Alarm>) {
        list.adapter = AlarmsAdapter(alarms)
        findViewById<TextView>(R.id.alarm_empty).visibility = if (alarms.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class AlarmsAdapter(private val alarms: List<Alarm>) : RecyclerView.Adapter<AlarmsAdapter.Holder>() {
        inner class Holder(val row: AlarmRowBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(AlarmRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val alarm = alarms[position]
            val c = Calendar.getInstance()
            c.timeInMillis = alarm.time
            /**
             * Calendar.HOUR runs from 0 to 11, and (h + 11) % 12 + 1 turns 0 into 12 and keeps 1
             * to 11 as they are. So 00:30 shows 12:30 AM and 13:05 shows 1:05 PM.
             */
            holder.row.arTime.text = String.format("%d:%02d", (c[Calendar.HOUR] + 11) % 12 + 1, c[Calendar.MINUTE])
            holder.row.arAmPm.text = if (c[Calendar.AM_PM] == Calendar.AM) "AM" else "PM"
            /**
             * Only the text before the first '|' is shown; a label without one shows whole.
             */
            holder.row.arLabel.text = alarm.label.substringBefore("|")
            /**
             * DAYS index i stands for day bit i + 1, so Monday is bit 1. With bits 1 and 3 set,
             * the row reads "Mon Wed".
             */
            holder.row.arDays.text = if (alarm.repeats()) DAYS.filterIndexed { i, _ -> alarm.getDay(i + 1) }.joinToString(" ") else "Once"
            holder.row.arRepeatIcon.visibility = if (alarm.repeats()) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { edit(alarm) }
        }

        override fun getItemCount() = alarms.size
    }

    companion object {
        private val DAYS = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
    }
}
