/* Stand-in for the Google Mobile Ads SDK (no served version has this API): no ad server behind it. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
  private MobileAds() {}

  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    // Calls back at once with a null status. The SDK calls back after setup, with a status.
    listener.onInitializationComplete(null);
  }
}
