/*
 * Robolectric tests that drive MainActivity only by clicks on its drawer, home grid, row menus and
 * search overlay, then check the favourite and recent stores and the lists drawn from them. Each
 * test gets a fresh Host, closed after it, and most start from launchWithStations, so home rows 0
 * to 2 are the three stations Host.station returns. Pages are reached through the drawer and their
 * fragments found by the tag "f" plus the page index, so the page numbers used here must match the
 * pager's order.
 */
package com.renbetra.radiomixvalleduparco

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.clases.FavoriteSavePreference
import com.renbetra.radiomixvalleduparco.clases.RecentList
import com.renbetra.radiomixvalleduparco.constant.Constant
import com.renbetra.radiomixvalleduparco.services.Services
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Favourites, recent stations and search. */
@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Opens a page from the drawer and returns its list. */
    private fun openPage(main: MainActivity, drawerItem: Int, page: Int): RecyclerView {
        // The drawer click switches the pager; idling 400 ms lets the switch settle before its
        // position is checked.
        main.findViewById<View>(drawerItem).performClick()
        host.idle(400)
        assertEquals(page, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager).currentItem)
        // The lookup relies on the pager tagging each page's fragment "f" followed by its index,
        // so page 2 is found as "f2".
        return main.supportFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById(R.id.recycler_main)
    }

    private fun title(list: RecyclerView, position: Int) = Host.row(list, position).findViewById<TextView>(R.id.title).text.toString()

    @Test
    fun favouritesFromTheHeartAndTheMenusAndTheirScreen() {
        val main = host.launchWithStations()
        val heart = Host.panel(main).findViewById<ImageView>(R.id.iv_favourite)
        val favourites = FavoriteSavePreference.getInstance(main)
        // Tapping row 0 puts station 0 in the panel, so the heart below acts on that station.
        Host.row(Host.homeGrid(main), 0).performClick()
        // The heart toggles: the first click stores station 0 and shows the filled icon, the
        // second removes it and shows the empty icon.
        heart.performClick()
        assertEquals(listOf(Host.station(0)), favourites.getFavorites(main))
        assertEquals(R.drawable.ic_favorite_fill, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        assertEquals(emptyList<Any>(), favourites.getFavorites(main))
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(heart.drawable).createdFromResId)

        // The row menu's add_fav item adds station 1 without opening it in the panel.
        Host.row(Host.homeGrid(main), 1).findViewById<View>(R.id.menu).performClick()
        Host.choose(R.id.add_fav)
        assertTrue(favourites.isFavorite(Host.station(1)))

        val list = openPage(main, R.id.fav_dr, 2)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Cesar Two", title(list, 0))
        // On the favourites page the same add_fav item removes the station, and the list drops its
        // row at once.
        Host.row(list, 0).findViewById<View>(R.id.menu).performClick()
        Host.choose(R.id.add_fav)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(emptyList<Any>(), favourites.getFavorites(main))
    }

    @Test
    fun everyPlayGoesIntoRecentAndTheLastOneReplaysOnReopening() {
        val main = host.launchWithStations()
        // with no recent station, reopening plays nothing
        host.start(Intent(main, MainActivity::class.java).putExtra("isopening", "yes").putExtra("fromoreo", "yes"))
        host.idle(200)
        assertNull(Services.exoPlayer)

        val grid = Host.homeGrid(main)
        // The recent list keeps play order and moves a replayed station to the end: 0, 2, 1 gives
        // [0, 2, 1], and replaying 0 gives [2, 1, 0].
        for (i in listOf(0, 2, 1, 0)) Host.row(grid, i).performClick()
        assertEquals(listOf(2, 1, 0).map(Host::station), RecentList.getInstance(main)!!.getFavorites(main))

        val list = openPage(main, R.id.recent_dr, 3)
        assertEquals(listOf("Mix Three", "Cesar Two", "Valle One"), (0..2).map { title(list, it) })
        // Row 2 is station 0, so rem_rec leaves [2, 1].
        Host.row(list, 2).findViewById<View>(R.id.menu).performClick()
        Host.choose(R.id.rem_rec)
        assertEquals(listOf(2, 1).map(Host::station), RecentList.getInstance(main)!!.getFavorites(main))
        assertEquals(2, list.adapter!!.itemCount)
        // a recent station made a favourite stays recent; taken out again, it leaves both lists
        Host.row(list, 0).findViewById<View>(R.id.menu).performClick()
        Host.choose(R.id.add_fav)
        assertTrue(FavoriteSavePreference.getInstance(main).isFavorite(Host.station(2)))
        assertEquals(listOf(2, 1).map(Host::station), RecentList.getInstance(main)!!.getFavorites(main))
        assertEquals(2, list.adapter!!.itemCount)
        Host.row(list, 0).findViewById<View>(R.id.menu).performClick()
        Host.choose(R.id.add_fav)
        // A second add_fav on station 2 clears the favourites and also takes it out of recent,
        // leaving only station 1.
        assertEquals(emptyList<Any>(), FavoriteSavePreference.getInstance(main).getFavorites(main))
        assertEquals(listOf(Host.station(1)), RecentList.getInstance(main)!!.getFavorites(main))
        assertEquals("Cesar Two", title(list, 0))
        assertEquals(1, list.adapter!!.itemCount)

        // Reopening with both extras restores the last entry of the recent list, station 1, into
        // the panel.
        val reopened = host.start(Intent(main, MainActivity::class.java).putExtra("isopening", "yes").putExtra("fromoreo", "yes"))
        assertEquals("Cesar Two", Host.panel(reopened as MainActivity).findViewById<TextView>(R.id.radio_name).text.toString())
        // Comparing the media item's URI with station_url confirms the restored station is the one
        // streaming.
        host.until { Services.exoPlayer?.isPlaying == true && Services.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.toString() == Host.station(1).station_url }
    }

    @Test
    fun searchFiltersByNameAndHides() {
        val main = host.launchWithStations()
        val overlay = main.findViewById<View>(R.id.conatiner)
        val grid = Host.searchGrid(main)
        main.findViewById<View>(R.id.search).performClick()
        assertEquals(View.VISIBLE, overlay.visibility)
        val text = overlay.findViewById<EditText>(R.id.search_edit)
        // "mIX" must match only "Mix Three", so the filter ignores case; the count is polled
        // rather than read once.
        text.setText("mIX")
        host.until { grid.adapter!!.itemCount == 1 }
        assertEquals("Mix Three", title(grid, 0))
        // Clearing the text brings all three stations back.
        text.setText("")
        host.until { grid.adapter!!.itemCount == 3 }

        overlay.findViewById<View>(R.id.back_arrow).performClick()
        assertEquals(View.GONE, overlay.visibility)
        main.findViewById<View>(R.id.search).performClick()
        // A back press closes the overlay too, and leaves the home page marked as open.
        main.onBackPressed()
        assertEquals(View.GONE, overlay.visibility)
        assertEquals("home", Constant.fragOpen)
    }
}
