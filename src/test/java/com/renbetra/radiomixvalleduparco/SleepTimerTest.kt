/*
 * Tests that the sleep timer pauses Services.exoPlayer after the minutes entered, whether it is
 * opened from the panel's button or the player menu. Both routes go through the sleeptimer
 * MainActivity, which must hand control back to the app's MainActivity, and the main looper's
 * clock is advanced to reach the deadline.
 */
package com.renbetra.radiomixvalleduparco

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.services.Services
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The sleep timer pauses the player after the chosen minutes. */
@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /**
     * Enters the minutes on the timer screen, starts it and checks the app's MainActivity is
     * current again.
     */
    private fun setTimer(minutes: String) {
        host.idle(40)
        val timer = host.current() as com.renbetra.radiomixvalleduparco.sleeptimer.MainActivity
        timer.findViewById<EditText>(R.id.sleep_minutes).setText(minutes)
        timer.findViewById<View>(R.id.sleep_start).performClick()
        host.idle(40)
        assertTrue(host.current() is MainActivity)
    }

    private fun playFirstStation(main: MainActivity) {
        Host.row(Host.homeGrid(main), 0).performClick()
        host.until { Services.exoPlayer?.isPlaying == true }
    }

    @Test
    fun theTimerFromTheButtonAndFromTheMenuPausesThePlayer() {
        val main = host.launchWithStations()
        playFirstStation(main)
        Host.panel(main).findViewById<View>(R.id.sleep_timer).performClick()
        setTimer("2")
        // Two minutes is 120 s: at 119 s the player still wants to play, and after 121 s it must
        // be paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119))
        assertTrue(Services.exoPlayer!!.playWhenReady)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(Services.exoPlayer!!.playWhenReady)
        host.until { !Services.exoPlayer!!.isPlaying }

        playFirstStation(main)
        Host.panel(main).findViewById<View>(R.id.menu_player).performClick()
        Host.choose(R.id.sleep)
        // The menu route with one minute must pause within 61 s.
        setTimer("1")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        host.until { !Services.exoPlayer!!.isPlaying }
    }
}
