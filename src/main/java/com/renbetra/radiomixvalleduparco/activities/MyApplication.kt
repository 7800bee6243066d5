/*
 * Preloads an app-open ad when the process starts and hands it out through showAdIfAvailable.
 * onCreate sets the two device flags, starts the ads SDK and begins the first load, and loadAd's
 * callback stores or clears appOpenAd. showAdIfAvailable either shows that ad and waits for it to
 * be dismissed or to fail, or calls the listener at once. Both of those paths start the next load,
 * so an ad can be ready for the following call.
 */
package com.renbetra.radiomixvalleduparco.activities

import android.app.Activity
import android.app.Application
import android.os.Build
import android.provider.Settings
import com.renbetra.radiomixvalleduparco.R
import com.renbetra.radiomixvalleduparco.ads.GDPR
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads the app-open ad and shows it on SplashActivity's request.
 */
class MyApplication : Application() {
    /**
     * Set by loadAd's callback and cleared once the ad has been shown or has failed, so a loaded
     * ad object is shown at most once.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * True from show() until the ad is dismissed or fails. While it is set, showAdIfAvailable
     * returns without showing anything and without calling its listener.
     */
    private var isShowingAd = false

    override fun onCreate() {
        super.onCreate()
        // Google's test devices (Firebase Test Lab) say so in their settings; emulators in Build.
        THIS_GOOGLE_ISP = "true" == Settings.System.getString(contentResolver, "firebase.test.lab")
        THIS_EMULATOR = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator") || Build.PRODUCT.startsWith("sdk")
        MobileAds.initialize(this) { }
        loadAd()
    }

    private fun loadAd() {
        AppOpenAd.load(this, getString(R.string.app_open_ad_unit), GDPR.getAdRequest(this),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    appOpenAd = null
                }
            })
    }

    /** Shows the loaded ad, then calls the listener once it is dismissed; at once when none is loaded. */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        val ad = appOpenAd
        if (isShowingAd) return
        if (ad == null) {
            onShowAdCompleteListener.onShowAdComplete()
            // No ad is ready, for example because the first load is still running or has failed.
            // The caller goes on at once, and a new load starts for the next call.
            loadAd()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                done()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                done()
            }

            private fun done() {
                // Runs on both dismissal and failure. It drops the used ad and resets the flag
                // before calling the listener, then preloads a replacement.
                appOpenAd = null
                isShowingAd = false
                onShowAdCompleteListener.onShowAdComplete()
                loadAd()
            }
        }
        // Set before show() so that a second call made while the ad covers the screen is turned
        // away.
        isShowingAd = true
        ad.show(activity)
    }

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    companion object {
        const val tag = "RadioMixValledupar"
        var THIS_GOOGLE_ISP = false
        var THIS_EMULATOR = false
    }
}
