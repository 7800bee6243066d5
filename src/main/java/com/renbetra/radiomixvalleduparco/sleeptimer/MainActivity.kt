/*
 * Schedules one pause of playback on a main-thread Handler kept in the companion object, so the
 * timer survives this screen's finish() for as long as the process lives. Start replaces any
 * pending pause and Cancel removes it. endsAt records the deadline so that a reopened screen can
 * show the minutes left.
 */
package com.renbetra.radiomixvalleduparco.sleeptimer

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.event.PauseMusicEvent
import org.greenrobot.eventbus.EventBus

/**
 * The sleep timer: after the chosen minutes it posts PauseMusicEvent, which pauses the player.
 * The timer outlives this screen; it can be cancelled here.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var status: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sleep_timer)
        title = "Sleep timer"
        status = findViewById(R.id.sleep_status)
        val minutes = findViewById<EditText>(R.id.sleep_minutes)
        findViewById<Button>(R.id.sleep_start).setOnClickListener {
            val chosen = minutes.text.toString().toIntOrNull()
            // toIntOrNull gives null for empty, non-numeric or out-of-range text. Those inputs,
            // like zero or negative minutes, only set an error on the field.
            if (chosen == null || chosen <= 0) {
                minutes.error = "Enter the minutes"
            } else {
                handler.removeCallbacks(pauseMusic)
                // Multiplying by 60_000L makes this Long arithmetic, so large minute counts do not
                // overflow Int. For example, 45 minutes is 2,700,000 ms.
                endsAt = SystemClock.elapsedRealtime() + chosen * 60_000L
                handler.postDelayed(pauseMusic, chosen * 60_000L)
                finish()
            }
        }
        findViewById<Button>(R.id.sleep_cancel).setOnClickListener {
            handler.removeCallbacks(pauseMusic)
            endsAt = 0
            showStatus()
        }
        showStatus()
    }

    private fun showStatus() {
        val left = endsAt - SystemClock.elapsedRealtime()
        // Adding 59_999 rounds up to whole minutes: 61 s left shows 2 min, and 1 ms left shows 1
        // min.
        status.text = if (left > 0) "Music pauses in ${(left + 59_999) / 60_000} min" else "No timer set"
    }

    companion object {
        private val handler = Handler(Looper.getMainLooper())
        private var endsAt = 0L
        private val pauseMusic = Runnable {
            // endsAt is cleared before the event is posted, so the status reads No timer set once
            // the pause has fired.
            endsAt = 0
            EventBus.getDefault().post(PauseMusicEvent())
        }
    }
}
