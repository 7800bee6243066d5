/* Stand-in for the FiveStarMe library (five.star.me is not served): a rating prompt after a number
   of days since install and of launches. */
package five.star.me;

import android.content.Context;
import standin.rating.RatePrompt;

public final class FiveStarMe {
  private static FiveStarMe instance;
  private final RatePrompt prompt;
  private int installDays = 10;
  private int launchTimes = 10;
  private boolean debug;

  private FiveStarMe(Context context) {
    prompt = new RatePrompt(context, "five_star_me");
  }

  public static FiveStarMe with(Context context) {
    instance = new FiveStarMe(context);
    return instance;
  }

  public FiveStarMe setInstallDays(int installDays) {
    this.installDays = installDays;
    return this;
  }

  public FiveStarMe setLaunchTimes(int launchTimes) {
    this.launchTimes = launchTimes;
    return this;
  }

  /** In debug mode the prompt shows at every check. */
  public FiveStarMe setDebug(boolean debug) {
    this.debug = debug;
    return this;
  }

  /** Counts a launch. */
  public void monitor() {
    prompt.countLaunch();
  }

  public static void showRateDialogIfMeetsConditions(Context context) {
    FiveStarMe me = instance != null ? instance : with(context);
    if (me.debug || me.prompt.meets(me.installDays, me.launchTimes)) me.prompt.show(context);
  }
}
