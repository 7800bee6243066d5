/*
 * Binds the seven LinearLayout entries of drawer_lay to named fields: home, favourites, recent,
 * record, rate, privacy policy and exit. The two inflate methods produce the view tree and route
 * it through bind. bind requires every entry to exist beneath the root and builds the binding only
 * after all seven lookups succeed. Every field, the root included, is typed as LinearLayout.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;

public final class DrawerLayBinding implements ViewBinding {
  /**
   * The whole drawer panel; getRoot returns it for adding to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exitDr;

  @NonNull
  public final LinearLayout favDr;

  @NonNull
  public final LinearLayout homeDr;

  @NonNull
  public final LinearLayout privacyPolicy;

  @NonNull
  public final LinearLayout rateDr;

  @NonNull
  public final LinearLayout recentDr;

  @NonNull
  public final LinearLayout recordDr;

  private DrawerLayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout exitDr,
      @NonNull LinearLayout favDr, @NonNull LinearLayout homeDr,
      @NonNull LinearLayout privacyPolicy, @NonNull LinearLayout rateDr,
      @NonNull LinearLayout recentDr, @NonNull LinearLayout recordDr) {
    this.rootView = rootView;
    this.exitDr = exitDr;
    this.favDr = favDr;
    this.homeDr = homeDr;
    this.privacyPolicy = privacyPolicy;
    this.rateDr = rateDr;
    this.recentDr = recentDr;
    this.recordDr = recordDr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout parameters from the container, even
    // though adding it happens afterwards through addView.
    View root = inflater.inflate(R.layout.drawer_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order follows the field names alphabetically, not their position on screen. When
    // several entries are missing, the message names the one earliest in that order, starting from
    // exit_dr.
    missingId: {
      id = R.id.exit_dr;
      LinearLayout exitDr = ViewBindings.findChildViewById(rootView, id);
      if (exitDr == null) {
        break missingId;
      }

      id = R.id.fav_dr;
      LinearLayout favDr = ViewBindings.findChildViewById(rootView, id);
      if (favDr == null) {
        break missingId;
      }

      id = R.id.home_dr;
      LinearLayout homeDr = ViewBindings.findChildViewById(rootView, id);
      if (homeDr == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      LinearLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.rate_dr;
      LinearLayout rateDr = ViewBindings.findChildViewById(rootView, id);
      if (rateDr == null) {
        break missingId;
      }

      id = R.id.recent_dr;
      LinearLayout recentDr = ViewBindings.findChildViewById(rootView, id);
      if (recentDr == null) {
        break missingId;
      }

      id = R.id.record_dr;
      LinearLayout recordDr = ViewBindings.findChildViewById(rootView, id);
      if (recordDr == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the cast also requires the drawer
      // root itself to be a LinearLayout.
      return new DrawerLayBinding((LinearLayout) rootView, exitDr, favDr, homeDr, privacyPolicy,
          rateDr, recentDr, recordDr);
    }
    // Example: a tree holding every entry except privacy_policy breaks with id set to
    // R.id.privacy_policy, and the thrown message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
