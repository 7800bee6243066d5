/*
 * Checks that the volume keys and the circular seek bar set the music stream's volume, and that
 * the volume keys also work in PlayRecordingActivity. Each test sets a known starting volume, then
 * presses keys past both ends of the range to show that the volume is clamped.
 */
package com.renbetra.radiomixvalleduparco

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import com.renbetra.radiomixvalleduparco.activities.PlayRecordingActivity
import com.renbetra.radiomixvalleduparco.utilities.CircularSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The circular seek bar and the volume keys set the music volume. */
@RunWith(RobolectricTestRunner::class)
class VolumeTest {
    private val host = Host()
    private val audio = host.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The seek bar's max is compared with this value, so that progress steps map one to one onto
     * volume steps.
     */
    private val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    @After
    fun tearDown() = host.close()

    private fun volume() = audio.getStreamVolume(AudioManager.STREAM_MUSIC)

    /**
     * Calls onKeyDown directly instead of dispatching the event through the window.
     */
    private fun press(activity: android.app.Activity, key: Int, times: Int) =
        repeat(times) { activity.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key)) }

    private fun touch(bar: CircularSeekBar, action: Int, x: Float, y: Float) =
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun draggingTheRingAndTheVolumeKeysSetTheMusicVolume() {
        // One step below the top, three presses show clamping: the first reaches max and the other
        // two change nothing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0)
        val main = host.launch()
        press(main, KeyEvent.KEYCODE_VOLUME_UP, 3)
        assertEquals(max, volume())
        // max + 2 presses go past zero, so the volume clamps at 0. One press up then gives 1,
        // which shows that each key press moves one step.
        press(main, KeyEvent.KEYCODE_VOLUME_DOWN, max + 2)
        assertEquals(0, volume())
        press(main, KeyEvent.KEYCODE_VOLUME_UP, 1)
        assertEquals(1, volume())

        val bar = Host.panel(main).findViewById<CircularSeekBar>(R.id.circularSeekBar)
        assertEquals(max, bar.max)
        // A 200 by 200 layout puts the centre at (100, 100).
        bar.layout(0, 0, 200, 200)
        // right of the centre is a quarter of the way round from the top, the bottom half way
        touch(bar, MotionEvent.ACTION_DOWN, 200f, 100f)
        // For example, with max 15, a quarter turn gives round(3.75) = 4.
        assertEquals(Math.round(max / 4f), volume())
        touch(bar, MotionEvent.ACTION_MOVE, 100f, 200f)
        touch(bar, MotionEvent.ACTION_UP, 100f, 200f)
        // At the bottom, with max 15, this gives round(7.5) = 8.
        assertEquals(Math.round(max / 2f), volume())
    }

    @Test
    fun theRecordingPlayerTakesTheVolumeKeys() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        // Only the key handling is checked here, not playback of the file.
        val player = host.start(Intent(host.app, PlayRecordingActivity::class.java).putExtra("filePath", "/sdcard/Music/none.mp3"))
        press(player, KeyEvent.KEYCODE_VOLUME_DOWN, 3)
        assertEquals(0, volume())
        // Starting from 0, max + 3 presses overshoot the top, so the volume clamps at max.
        press(player, KeyEvent.KEYCODE_VOLUME_UP, max + 3)
        assertEquals(max, volume())
    }
}
