/* Stand-in for the RateThisApp library (com.alexto.rateapp2021 is not served): a rating prompt after
   a number of days since install and of launches. */
package com.alexto.rateapp2021;

import android.content.Context;
import standin.rating.RatePrompt;

public final class RateThisApp {
  private static Config config = new Config(7, 10);

  private RateThisApp() {}

  public static void init(Config config) {
    RateThisApp.config = config;
  }

  /** Counts a launch. */
  public static void onCreate(Context context) {
    new RatePrompt(context, "rate_this_app").countLaunch();
  }

  public static void showRateDialogIfNeeded(Context context) {
    RatePrompt prompt = new RatePrompt(context, "rate_this_app");
    if (prompt.meets(config.installDays, config.launchTimes)) prompt.show(context);
  }

  public static class Config {
    final int installDays;
    final int launchTimes;

    public Config(int installDays, int launchTimes) {
      this.installDays = installDays;
      this.launchTimes = launchTimes;
    }
  }
}
