/* Shared part of the stand-ins for RateThisApp and FiveStarMe (neither library is served). */
package standin.rating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Counts launches and the days since install, and asks for a rating once both thresholds are met. */
public final class RatePrompt {
  private static final long DAY = 24L * 60 * 60 * 1000;
  private final SharedPreferences preferences;

  public RatePrompt(Context context, String name) {
    preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  /** Records one launch; the first one is the install date. */
  public void countLaunch() {
    SharedPreferences.Editor editor = preferences.edit();
    if (!preferences.contains("install_date")) editor.putLong("install_date", System.currentTimeMillis());
    editor.putInt("launch_times", preferences.getInt("launch_times", 0) + 1).apply();
  }

  public boolean meets(int installDays, int launchTimes) {
    long installed = preferences.getLong("install_date", System.currentTimeMillis());
    return !preferences.getBoolean("rated", false)
        && preferences.getInt("launch_times", 0) >= launchTimes
        && System.currentTimeMillis() - installed >= installDays * DAY;
  }

  /** "Rate now" opens the app's store page for good; "Later" counts the launches again from zero. */
  public void show(Context context) {
    new AlertDialog.Builder(context)
        .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
        .setMessage("Enjoying the app? Please rate it.")
        .setPositiveButton("Rate now", (dialog, which) -> {
          preferences.edit().putBoolean("rated", true).apply();
          openStorePage(context);
        })
        .setNegativeButton("Later", (dialog, which) -> preferences.edit().putInt("launch_times", 0).apply())
        .show();
  }

  private static void openStorePage(Context context) {
    String id = context.getPackageName();
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
    } catch (ActivityNotFoundException e) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
    }
  }
}
