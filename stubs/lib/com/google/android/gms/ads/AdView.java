/* Stand-in for the Google Mobile Ads SDK (no served version has this API): no ad server behind it. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner's place on screen; the stand-in draws nothing in it. */
public class AdView extends FrameLayout {
  private String adUnitId;
  private AdSize adSize;
  private AdListener adListener;
  private boolean destroyed;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    StandInAds.load(() -> {
      if (adListener != null && !destroyed) adListener.onAdLoaded();
    }, error -> {
      if (adListener != null && !destroyed) adListener.onAdFailedToLoad(error);
    });
  }

  public void pause() {}

  public void resume() {}

  public void destroy() {
    destroyed = true;
  }
}
