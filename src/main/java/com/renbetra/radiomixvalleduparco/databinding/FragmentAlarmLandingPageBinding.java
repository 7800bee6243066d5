/*
 * Wraps the alarm landing page layout: a LinearLayout root holding two buttons, dismiss_btn and
 * load_main_activity_btn. inflate creates the view tree, and bind pulls both buttons out by ID,
 * returning a binding only when both exist.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;

public final class FragmentAlarmLandingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dismissBtn;

  @NonNull
  public final Button loadMainActivityBtn;

  private FragmentAlarmLandingPageBinding(@NonNull LinearLayout rootView,
      @NonNull Button dismissBtn, @NonNull Button loadMainActivityBtn) {
    this.rootView = rootView;
    this.dismissBtn = dismissBtn;
    this.loadMainActivityBtn = loadMainActivityBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout parameters from a container and stays unattached
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alarm_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmLandingPageBinding bind(@NonNull View rootView) {
    int id;
    // dismiss_btn is checked before load_main_activity_btn. If dismiss_btn is absent, the second
    // lookup never runs, and the error names dismiss_btn even when both buttons are missing.
    missingId: {
      id = R.id.dismiss_btn;
      Button dismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dismissBtn == null) {
        break missingId;
      }

      id = R.id.load_main_activity_btn;
      Button loadMainActivityBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadMainActivityBtn == null) {
        break missingId;
      }

      // The cast makes bind fail with a ClassCastException for a tree whose root is not a
      // LinearLayout, even when both buttons are present.
      return new FragmentAlarmLandingPageBinding((LinearLayout) rootView, dismissBtn,
          loadMainActivityBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
