/*
 * Robolectric tests of MainActivity's drawer and exit flow, run through Host. The first test
 * clicks each drawer item and checks which ViewPager2 page it selects, then checks that the exit
 * item opens the exit dialog. The second starts a station, opens the panel and then the drawer,
 * and presses back step by step. It then confirms exit and checks that playback, both services,
 * the notification and the Wi-Fi lock have all been let go.
 */
package com.renbetra.radiomixvalleduparco

import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.services.NotificationService
import com.renbetra.radiomixvalleduparco.services.Services
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The drawer's pages, the back key's order and the exit dialog. */
@RunWith(RobolectricTestRunner::class)
class DrawerExitTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Lets a drawer or panel animation run to its end, as drawing frames would. */
    private fun settle(view: View) = repeat(100) {
        host.idle(16)
        view.computeScroll()
    }

    /**
     * Only a showing dialog that has a tv_yes view counts as the exit dialog, so any other dialog
     * shown last is ignored.
     */
    private fun exitDialog(): android.app.Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.tv_yes) != null }

    @Test
    fun drawerItemsOpenTheirPages() {
        val main = host.launch()
        val pager = main.findViewById<ViewPager2>(R.id.pager)
        // Home is checked last, so every item is clicked while a different page is showing.
        for ((item, page) in listOf(R.id.record_dr to 1, R.id.fav_dr to 2, R.id.recent_dr to 3, R.id.home_dr to 0)) {
            main.findViewById<View>(item).performClick()
            host.idle(200)
            assertEquals(page, pager.currentItem)
        }
        main.findViewById<View>(R.id.exit_dr).performClick()
        assertNotNull(exitDialog())
    }

    @Test
    fun backClosesTheDrawerThenCollapsesThePanelThenAsksToExit() {
        val main = host.launchWithStations()
        Host.row(Host.homeGrid(main), 0).performClick()
        host.until { Services.exoPlayer?.isPlaying == true }
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_lay)
        val panel = main.findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
        Host.panel(main).findViewById<View>(R.id.mini_player).performClick()
        settle(panel)
        assertEquals(PanelState.EXPANDED, panel.panelState)
        main.findViewById<View>(R.id.drawer_menu).performClick()
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // The first back press only closes the drawer; the panel stays expanded and no dialog
        // appears.
        main.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(PanelState.EXPANDED, panel.panelState)
        assertNull(exitDialog())
        // The second back press collapses the panel, still without a dialog.
        main.onBackPressed()
        settle(panel)
        assertEquals(PanelState.COLLAPSED, panel.panelState)
        assertNull(exitDialog())
        // The third back press asks to exit. Choosing No closes the dialog and leaves the music
        // playing.
        main.onBackPressed()
        var dialog = exitDialog()!!
        dialog.findViewById<View>(R.id.tv_no).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(Services.exoPlayer!!.isPlaying)

        // The exit view in the activity opens the same dialog.
        main.findViewById<View>(R.id.exit).performClick()
        dialog = exitDialog()!!
        dialog.findViewById<View>(R.id.tv_yes).performClick()
        // pump carries out the service stops that Yes asked for, so Host no longer holds either
        // service afterwards.
        host.pump()
        assertFalse(dialog.isShowing)
        assertFalse(Services.exoPlayer!!.isPlaying)
        assertNull(host.service(Services::class.java))
        assertNull(host.service(NotificationService::class.java))
        // No notification is left under the id checked here.
        assertNull(shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(901))
        // the service let go of its Wi-Fi lock
        val wifiLock = Services::class.java.getDeclaredField("wifiLock").apply { isAccessible = true }.get(null)
        assertFalse((wifiLock as android.net.wifi.WifiManager.WifiLock).isHeld)
    }
}
