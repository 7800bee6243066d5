/*
 * Tests the intents the app starts for share, rate and the privacy policy, and when its two rating
 * prompts appear. Started intents are collected in host.startedElsewhere and taken oldest first by
 * sent(). The prompts read install dates and launch counts from their SharedPreferences files,
 * which the second test writes before launching.
 */
package com.renbetra.radiomixvalleduparco

import android.content.Context
import android.content.Intent
import android.view.View
import com.renbetra.radiomixvalleduparco.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Share, rate, the privacy policy and the rating prompts. */
@RunWith(RobolectricTestRunner::class)
class ShareRateTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /**
     * Pumping lets posted work start its intent; removeAt(0) then takes the oldest one and throws
     * if none was started.
     */
    private fun sent(): Intent {
        host.pump()
        return host.startedElsewhere.removeAt(0)
    }

    @Test
    fun shareRateAndPrivacyOpenTheirIntents() {
        val main = host.launch()
        // The panel and the home page each have a share button, and both must send the same
        // chooser.
        for (player in listOf(Host.panel(main), Host.homeFragment(main).requireView())) {
            player.findViewById<View>(R.id.iv_share).performClick()
            val chooser = sent()
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser wraps an ACTION_SEND whose text carries the app's Play Store link.
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=com.renbetra.radiomixvalleduparco"))
        }

        main.findViewById<View>(R.id.privacy_policy).performClick()
        val privacy = sent()
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(main.getString(R.string.privacy_policy_url), privacy.dataString)

        // no Play Store here: the in-app review can't be had, so the store page opens
        main.findViewById<View>(R.id.rate_dr).performClick()
        // The store page opens only after the review request fails, so pump and poll until an
        // intent arrives.
        host.until { host.pump(); host.startedElsewhere.isNotEmpty() }
        assertEquals("market://details?id=com.renbetra.radiomixvalleduparco", sent().dataString)
        main.findViewById<View>(R.id.exit).performClick()
        // The exit dialog's rate button opens the same store page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rate).performClick()
        host.until { host.pump(); host.startedElsewhere.isNotEmpty() }
        assertEquals("market://details?id=com.renbetra.radiomixvalleduparco", sent().dataString)
    }

    @Test
    fun eachRatingPromptShowsOnceItsThresholdsAreMet() {
        val day = 24L * 60 * 60 * 1000
        // Writes the install date that many days back and the launch count, with commit so both
        // are on disk before the app reads them.
        fun prefs(name: String, days: Int, launches: Int) = host.app.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
            .putLong("install_date", System.currentTimeMillis() - days * day).putInt("launch_times", launches).commit()
        // FiveStarMe: 7 days and 13 launches; RateThisApp: 5 days and 35 launches
        prefs("five_star_me", 8, 11)
        // With 11 launches FiveStarMe stays below 13 on the first launch and reaches it at the
        // next start; RateThisApp stays off at 4 of its 5 days.
        prefs("rate_this_app", 4, 40)
        val main = host.launch()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        host.start(Intent(main, MainActivity::class.java))
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(prompt.isShowing)
        prompt.dismiss()

        // Now RateThisApp meets 6 of 5 days and 40 of 35 launches, while FiveStarMe's count drops
        // to 0, so a different dialog shows.
        prefs("rate_this_app", 6, 40)
        prefs("five_star_me", 8, 0)
        host.start(Intent(main, MainActivity::class.java))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() !== prompt)
    }
}
