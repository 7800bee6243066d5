/* Stand-in for the Google Mobile Ads SDK (no served version has this API): no ad server behind it. */
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.StandInAds;

public abstract class InterstitialAd extends FullScreenAd {
  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    // The unit ID and the request are ignored. StandInAds.fill alone decides the answer.
    StandInAds.load(() -> callback.onAdLoaded(new InterstitialAd() {}), callback::onAdFailedToLoad);
  }
}
