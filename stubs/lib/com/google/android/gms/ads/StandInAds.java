/* Stand-in for the Google Mobile Ads SDK (no served version has this API): no ad server behind it. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;

/** What the ad server and the user would do: fills no ad unless a test sets fill, and closes a shown ad on dismiss(). */
public final class StandInAds {
  public static boolean fill = false;
  private static FullScreenContentCallback showing;
  private static boolean shown;

  private StandInAds() {}

  /** Answers a load on the main thread, as the SDK does: filled, or a no-fill error. */
  public static void load(Runnable onFilled, Consumer<LoadAdError> onFailed) {
    boolean filled = fill;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (filled) onFilled.run();
      else onFailed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
    });
  }

  static void show(FullScreenContentCallback callback) {
    showing = callback;
    shown = true;
    if (callback != null) callback.onAdShowedFullScreenContent();
  }

  public static boolean isShowing() {
    return shown;
  }

  /** The user closes the full-screen ad. */
  public static void dismiss() {
    FullScreenContentCallback callback = showing;
    showing = null;
    shown = false;
    if (callback != null) callback.onAdDismissedFullScreenContent();
  }
}
