package com.renbetra.radiomixvalleduparco

import com.google.android.gms.ads.StandInAds
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import com.renbetra.radiomixvalleduparco.activities.SplashActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher counts down, shows an app-open ad when one is loaded, then opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun countsDownThenOpensMainActivityAfterTheAd() {
        // the app's own start found no ad; from now on one fills, so the first countdown loads one
        StandInAds.fill = true
        host.launch()
        assertFalse(StandInAds.isShowing())
        host.start(android.content.Intent(host.app, SplashActivity::class.java))
        // Four seconds in, the splash is still up and no ad has been asked to show.
        host.idle(4000)
        assertTrue(host.current() is SplashActivity)
        host.idle(1200)
        assertTrue(StandInAds.isShowing())
        assertTrue(host.current() is SplashActivity)
        // MainActivity opens only once the ad is dismissed. While the ad shows, the splash stays
        // current even though the countdown has passed.
        StandInAds.dismiss()
        host.idle(100)
        assertTrue(host.current() is MainActivity)
        assertFalse(StandInAds.isShowing())
    }
}
