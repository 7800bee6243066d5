/* Stand-in for the Google Mobile Ads SDK (no served version has this API): no ad server behind it. */
package com.google.ads.mediation.admob;

/** Names the AdMob network whose extras ("npa") an AdRequest carries. */
public final class AdMobAdapter {
  private AdMobAdapter() {}
}
