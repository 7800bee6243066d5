/* Stand-in for the Google Mobile Ads SDK (no served version has this API): no ad server behind it. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner's place on screen; the stand-in draws nothing in it. */
public class AdView extends FrameLayout {
  private AdListener adListener;
  private boolean destroyed;

  public AdView(Context context) {
    super(context);
  }

  /** The stand-in serves no ad units. */
  public void setAdUnitId(String adUnitId) {}

  public void setAdSize(AdSize adSize) {}

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /**
   * Loads with no ad size or unit ID set. The SDK throws then.
   */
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
