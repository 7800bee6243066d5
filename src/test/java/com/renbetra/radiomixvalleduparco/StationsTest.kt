/*
 * Checks that the three stations reach the home grid, the player panel list and the search grid,
 * that a failed refresh leaves them in place, and that the featured radio is shown and plays from
 * its button. Each test launches MainActivity through its own Host and waits with host.until for
 * work that finishes later. The test reads the results from Constant and Services.exoPlayer, which
 * are shared static state.
 */
package com.renbetra.radiomixvalleduparco

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.services.Services
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The station lists and the featured radio, from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StationsTest {
    /**
     * Each test gets a new Host, which tearDown closes after the test.
     */
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /**
     * Lays the list out first, so that every adapter position has a view holder. Otherwise
     * findViewHolderForAdapterPosition could return null for rows that were never bound.
     */
    private fun titles(list: RecyclerView): List<String> {
        Host.layout(list)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString()
        }
    }

    @Test
    fun stationsShowInEveryListAndRefreshKeepsThemWhenTheServerIsDown() {
        val main = host.launch()
        val home = Host.homeGrid(main)
        val stations = listOf("Valle One", "Cesar Two", "Mix Three")
        host.until { home.adapter?.itemCount == 3 }
        assertEquals(stations, titles(home))
        // The panel and search lists fill separately from the home grid, so the test waits for all
        // three before comparing.
        host.until { Host.panelList(main).adapter?.itemCount == 3 && Host.searchGrid(main).adapter?.itemCount == 3 }
        assertEquals(stations, titles(Host.panelList(main)))
        assertEquals(stations, titles(Host.searchGrid(main)))

        val refresh = Host.homeFragment(main).view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // With the server closed, the refresh's fetch can only fail, so the assertion below checks
        // that a failure keeps the old stations.
        host.server.close()
        // Setting the flag first gives the wait below something to watch: it holds until the
        // refresh handling clears the flag, instead of passing at once.
        refresh.isRefreshing = true
        Host.homeFragment(main).onRefresh()
        host.until { !refresh.isRefreshing }
        assertEquals(stations, titles(home))
    }

    @Test
    fun featuredRadioShowsAndPlaysFromItsButton() {
        val main: MainActivity = host.launch()
        // radioStreamUrl stays empty until the featured radio has been fetched.
        host.until { Constant.radioStreamUrl.isNotEmpty() }
        assertEquals("Featured Mix", Constant.station_playing)
        assertEquals("http://radiomixvalleduparco.example/images/featured.png", Constant.imageUrl)
        val player = Host.homeFragment(main).view!!.findViewById<android.view.View>(R.id.player_layout)
        assertEquals("Featured Mix", player.findViewById<TextView>(R.id.radio_name).text.toString())
        // The cover image loads after the name is shown, so the test waits for a drawable.
        host.until { player.findViewById<android.widget.ImageView>(R.id.circular_image).drawable != null }

        player.findViewById<android.view.View>(R.id.play_pause_main).performClick()
        // Playback starts asynchronously after the click.
        host.until { Services.exoPlayer?.isPlaying == true }
        assertEquals("http://radiomixvalleduparco.example/stream/featured.mp3",
            Services.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(Constant.playPause)
        assertFalse(Constant.playPauseRecording)
    }
}
