/*
 * Robolectric tests that drive the app through Host and set StandInAds.fill to decide whether ad
 * requests get filled. One test checks the banner container and how the consent answer changes the
 * ad request. The other checks that a filled interstitial sits in front of the sleep timer and of
 * playback until it is dismissed, and that with no fill both go on at once.
 */
package com.renbetra.radiomixvalleduparco

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.StandInAds
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.ads.GDPR
import com.renbetra.radiomixvalleduparco.constant.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The banner, the interstitials and the consent that ad requests follow. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /**
     * Reads the npa network extra from the request GDPR builds. "1" asks for non-personalised ads,
     * and null means the request does not ask.
     */
    private fun nonPersonalised() = GDPR.getAdRequest(host.app).getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa")

    @Test
    fun theBannerHidesWhenNoAdFillsAndTheConsentAnswerChangesTheRequest() {
        val main = host.launch()
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_view_container).visibility)
        // Before the consent dialog is answered, requests carry npa = "1"; the positive answer
        // then removes it.
        assertEquals("1", nonPersonalised())
        val consent = ShadowDialog.getLatestDialog() as AlertDialog
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.idle(40)
        assertNull(nonPersonalised())

        StandInAds.fill = true
        // The identity check on the latest dialog shows that the second launch does not ask for
        // consent again. With fill on, the banner becomes visible and holds an AdView.
        val again = host.start(Intent(main, MainActivity::class.java))
        host.idle(100)
        assertTrue(ShadowDialog.getLatestDialog() === consent)
        val banner = again.findViewById<ViewGroup>(R.id.ad_view_container)
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(banner.getChildAt(0) is AdView)
    }

    @Test
    fun interstitialsShowBeforeTheSleepTimerAndThePlayButtonOrTheyGoOnAtOnce() {
        val main = host.launch()
        val player = Host.homeFragment(main).requireView()
        player.findViewById<View>(R.id.sleep_timer).performClick()
        host.idle(40)
        // With no fill, the sleep timer screen opens straight away.
        assertTrue(host.current() is com.renbetra.radiomixvalleduparco.sleeptimer.MainActivity)
        host.current()!!.finish()
        host.idle(40)

        StandInAds.fill = true
        val again = host.start(Intent(main, MainActivity::class.java)) as MainActivity
        host.idle(100)
        val home = Host.homeFragment(again).requireView()
        home.findViewById<View>(R.id.sleep_timer).performClick()
        host.idle(40)
        // With fill, the click first shows an interstitial and MainActivity stays on top; the
        // sleep timer opens only after dismissal.
        assertTrue(StandInAds.isShowing())
        assertTrue(host.current() is MainActivity)
        StandInAds.dismiss()
        host.idle(40)
        assertTrue(host.current() is com.renbetra.radiomixvalleduparco.sleeptimer.MainActivity)
        host.current()!!.finish()
        host.idle(100)

        // the play button shows an ad now and then (at random); playing starts once it is closed
        host.until { Constant.radioStreamUrl.isNotEmpty() }
        val play = home.findViewById<View>(R.id.play_pause_main)
        // An ad on play comes only at random, so each pass stops playback if it is on and clicks
        // again until an ad shows. Playback stays off while the ad is up and turns on when it is
        // dismissed.
        host.until {
            if (Constant.playPause) play.performClick()
            play.performClick()
            StandInAds.isShowing()
        }
        assertTrue(!Constant.playPause)
        StandInAds.dismiss()
        assertTrue(Constant.playPause)
    }
}
