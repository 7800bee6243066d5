/*
 * Keeps one shared interstitial ad. getInstance lazily builds the single object, and init stores
 * the activity and starts an asynchronous load whose callback later fills mInterstitialAd.
 * showInterstitialAd shows a loaded ad, and after a dismissal or a failed show it starts a new
 * load with the same activity. When no ad is loaded it starts a load and calls the caller's
 * listener at once so the caller never waits. init must run first, since showing relies on
 * appInterAdAC being non-null.
 */
package com.renbetra.radiomixvalleduparco.ads

import android.app.Activity
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.renbetra.radiomixvalleduparco.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AppInterstitialAd {
    private var isReloaded = false
    private lateinit var logTag: String
    private var mAdClosedListener: AdClosedListener? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Kept so that reloads started after an ad closes can reuse the same activity.
     */
    var appInterAdAC: Activity? = null
    /**
     * The activity must be non-null. The load is asynchronous, so the returned value is whatever
     * the field holds at call time, and a newly loaded ad reaches the field through onAdLoaded.
     */
    fun init(activity: Activity?): InterstitialAd? {
        appInterAdAC = activity
        logTag = activity!!.javaClass.name
        MobileAds.initialize(appInterAdAC!!) { }
        // The ad unit id comes from the interstitial_ad_unit string resource and the request from
        // GDPR.getAdRequest.
        InterstitialAd.load(
            appInterAdAC!!,
            appInterAdAC!!.getString(R.string.interstitial_ad_unit),
            GDPR.getAdRequest(appInterAdAC),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    mInterstitialAd = ad
                    Log.i(logTag, "onAdLoaded")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i(logTag, loadAdError.message)
                    mInterstitialAd = null
                    if (!isReloaded) {
                        isReloaded = true
                    }
                }
            })
        return mInterstitialAd
    }

    fun showInterstitialAd(mAdClosedListener: AdClosedListener?) {
        if (mInterstitialAd != null) {
            // The callback is attached before show() so that the dismiss, failure and shown events
            // reach it.
            mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                // The caller's listener is told first, and then a fresh ad starts loading for the
                // next show.
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.")
                    if (mAdClosedListener != null) {
                        mAdClosedListener.onAdDismissedFullScreenContent()
                    }
                    mInterstitialAd = init(appInterAdAC)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.")
                    mInterstitialAd = init(appInterAdAC)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mInterstitialAd = null
                    Log.d("TAG", "The ad was shown.")
                }
            }
            // The ad is shown only while the app process is at least STARTED, otherwise the call
            // is skipped, the ad stays loaded and the caller continues at once.
            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                mInterstitialAd!!.show(appInterAdAC!!)
            } else {
                mAdClosedListener?.onAdDismissedFullScreenContent()
            }
            isReloaded = false
            this.mAdClosedListener = mAdClosedListener
        } else {
            // With no ad loaded, this starts a new load. The listener must be non-null here,
            // because the !! below throws otherwise.
            mInterstitialAd = init(appInterAdAC!!)
            // The parameter shadows the stored field, so this is the caller's own listener.
            mAdClosedListener!!.onAdDismissedFullScreenContent()
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }

    interface AdClosedListener {
        fun onAdDismissedFullScreenContent()
    }

    companion object {
        /**
         * Held for the whole process, together with the activity it last stored.
         */
        private var mInstance: AppInterstitialAd? = null
        @JvmStatic
        fun getInstance(): AppInterstitialAd? {
            if (mInstance == null) {
                mInstance = AppInterstitialAd()
            }
            return mInstance
        }
    }
}
