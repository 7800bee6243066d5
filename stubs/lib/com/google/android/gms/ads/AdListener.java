/* Stand-in for the Google Mobile Ads SDK (no served version has this API): no ad server behind it. */
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClicked() {}

  public void onAdClosed() {}

  public void onAdFailedToLoad(LoadAdError adError) {}

  public void onAdLoaded() {}

  public void onAdOpened() {}
}
