/*
 * Tests the playback path from a tapped row to Services.exoPlayer, the panel's texts and the
 * notification, reading results only through shared static state (Services.exoPlayer, Constant
 * fields) and Robolectric shadows. playing() reports a URI only while the player is actually
 * playing, so each host.until also waits for buffering to finish. Stream titles reach the panel as
 * RadioMetaData posted on the default EventBus, which the title test posts directly.
 */
package com.renbetra.radiomixvalleduparco

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.event.RadioMetaData
import com.renbetra.radiomixvalleduparco.services.Services
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Play a station, what it plays now, next and previous. */
@RunWith(RobolectricTestRunner::class)
class PlayTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    private fun panelText(main: MainActivity, id: Int) = Host.panel(main).findViewById<TextView>(id).text.toString()

    private fun playing(): String? = Services.exoPlayer?.takeIf { it.isPlaying }?.currentMediaItem?.localConfiguration?.uri?.toString()

    /**
     * The notification is read from the shadow NotificationManager under id 901, the id the
     * player's notification is looked up by throughout.
     */
    private fun notification(): Notification =
        shadowOf(host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(901)

    @Test
    fun aTappedStationPlaysAndPausesFromThePanelAndTheNotification() {
        val main = host.launchWithStations()
        Host.row(Host.homeGrid(main), 1).performClick()
        assertEquals("Cesar Two", panelText(main, R.id.radio_name))
        host.until { playing() == Host.station(1).station_url }
        host.until { notification().extras.getString(Notification.EXTRA_TITLE) == "Cesar Two" }

        // A row of the panel's own list switches the stream without going back to the home grid.
        Host.row(Host.panelList(main), 2).performClick()
        host.until { playing() == Host.station(2).station_url }
        main.findViewById<View>(R.id.search).performClick()
        // A search result starts playback too, and the panel's second title follows it.
        Host.row(Host.searchGrid(main), 0).performClick()
        host.until { playing() == Host.station(0).station_url }
        assertEquals("Valle One", panelText(main, R.id.radio_name2))

        // Pausing clears Constant.playPause and takes the player back to idle, not only paused,
        // while the notification's first action turns into Play.
        Host.panel(main).findViewById<View>(R.id.play_pause_main).performClick()
        assertFalse(Constant.playPause)
        host.until { Services.exoPlayer!!.playbackState == com.google.android.exoplayer2.Player.STATE_IDLE }
        host.until { notification().actions[0].title == "Play" }

        // the notification resumes the station it shows, with one toggle
        notification().actions[0].actionIntent.send()
        host.until { Constant.playPause && playing() == Host.station(0).station_url }
        host.until { notification().actions[0].title == "Pause" }
    }

    /**
     * Each Volley RequestQueue runs its own CacheDispatcher thread, so this count measures queues
     * that are still running.
     */
    private fun volleyDispatchers() = Thread.getAllStackTraces().keys.count { it is com.android.volley.CacheDispatcher && it.isAlive }

    @Test
    fun theStreamTitleShowsAndFetchesItsArtwork() {
        val main = host.launchWithStations()
        // The baseline is taken before playback, so threads started elsewhere don't count.
        val dispatchers = volleyDispatchers()
        Host.row(Host.homeGrid(main), 0).performClick()
        host.until { panelText(main, R.id.song_name) == "Valle Trio - Morning Song" }
        assertEquals("Valle Trio - Morning Song", panelText(main, R.id.song_name2))
        host.until { Constant.imageUrl == "http://itunes.apple.com/artwork/morning-song/350x350bb.png" }
        // each lookup's request queue stops once it has answered
        Host.panel(main).findViewById<View>(R.id.play_pause_main).performClick()
        // Once paused, the count must fall back to the baseline.
        host.until { volleyDispatchers() == dispatchers }
    }

    @Test
    fun theTitleIsCleanedBeforeItShows() {
        val main = host.launchWithStations()
        Host.row(Host.homeGrid(main), 0).performClick()
        // shown() posts a raw title with an empty second field and reads the panel right after, so
        // delivery must reach the panel before post returns.
        fun shown(raw: String): String {
            EventBus.getDefault().post(RadioMetaData(raw, ""))
            return panelText(main, R.id.song_name)
        }
        // Only the text after "StreamUrl=" up to the next "&" shows.
        assertEquals("Artist - Song", shown("StreamUrl=Artist - Song&x=1"))
        // A leading URL up to the first space is dropped.
        assertEquals("Other - Tune", shown("https://example.com/a?b=1 Other - Tune"))
        assertEquals("Jingle", shown("http://example.com/jingle StreamUrl=Jingle&y=2"))
        // An empty title shows "Unknown...".
        assertEquals("Unknown...", shown(""))
        assertEquals("Just a title", shown("Just a title"))
        // nothing before the dash: the title still shows
        assertEquals("- Song", shown("- Song"))
    }

    @Test
    fun nextAndPreviousWrapAtBothEnds() {
        val main = host.launchWithStations()
        val panel = Host.panel(main)
        // With three stations, previous from station 0 wraps to station 2, then next goes 2 to 0
        // and 0 to 1.
        Host.row(Host.homeGrid(main), 0).performClick()
        panel.findViewById<View>(R.id.previus_play).performClick()
        assertEquals("Mix Three", Constant.station_playing)
        host.until { playing() == Host.station(2).station_url }
        panel.findViewById<View>(R.id.nextplay).performClick()
        assertEquals("Valle One", Constant.station_playing)
        panel.findViewById<View>(R.id.nextplay).performClick()
        assertEquals("Cesar Two", panelText(main, R.id.radio_name))

        // The player menu's prevplay steps back like the button: 1 to 0, then 0 wraps to 2.
        panel.findViewById<View>(R.id.menu_player).performClick()
        Host.choose(R.id.prevplay)
        assertEquals("Valle One", Constant.station_playing)
        panel.findViewById<View>(R.id.menu_player).performClick()
        Host.choose(R.id.prevplay)
        assertEquals("Mix Three", Constant.station_playing)
        host.until { playing() == Host.station(2).station_url }
        // After all the wrapping the player is still in play state.
        assertTrue(Constant.playPause)
    }
}
