/* Stand-in for the Google Mobile Ads SDK (no served version has this API): no ad server behind it. */
package com.google.android.gms.ads;

import android.app.Activity;

/** What the interstitial and the app-open ad share. */
public abstract class FullScreenAd {
  private FullScreenContentCallback fullScreenContentCallback;

  public FullScreenContentCallback getFullScreenContentCallback() {
    return fullScreenContentCallback;
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    fullScreenContentCallback = callback;
  }

  /**
   * Ignores the activity and draws nothing. The ad counts as shown until StandInAds.dismiss().
   */
  public void show(Activity activity) {
    StandInAds.show(fullScreenContentCallback);
  }
}
