/*
 * Holds typed references to the alarm_row layout's views: four text views and two image views.
 * Either inflate overload turns the layout into a view tree and passes it to bind. bind can also
 * take a tree inflated elsewhere; it resolves each child by ID and builds the single instance. The
 * binding keeps no state besides these final references, so its fields never change after
 * construction.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;

public final class AlarmRowBinding implements ViewBinding {
  /**
   * The row's root; getRoot returns this same instance, and it is the view to place into a list or
   * parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arAmPm;

  @NonNull
  public final TextView arDays;

  @NonNull
  public final ImageView arIcon;

  @NonNull
  public final TextView arLabel;

  @NonNull
  public final ImageView arRepeatIcon;

  @NonNull
  public final TextView arTime;

  private AlarmRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView arAmPm,
      @NonNull TextView arDays, @NonNull ImageView arIcon, @NonNull TextView arLabel,
      @NonNull ImageView arRepeatIcon, @NonNull TextView arTime) {
    this.rootView = rootView;
    this.arAmPm = arAmPm;
    this.arDays = arDays;
    this.arIcon = arIcon;
    this.arLabel = arLabel;
    this.arRepeatIcon = arRepeatIcon;
    this.arTime = arTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so parent only supplies layout parameters here, and attaching
    // is done by the addView below; when attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.alarm_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. For
    // example, if ar_am_pm and ar_days resolve but ar_icon does not, the exception names the
    // ar_icon resource.
    missingId: {
      id = R.id.ar_am_pm;
      TextView arAmPm = ViewBindings.findChildViewById(rootView, id);
      if (arAmPm == null) {
        break missingId;
      }

      id = R.id.ar_days;
      TextView arDays = ViewBindings.findChildViewById(rootView, id);
      if (arDays == null) {
        break missingId;
      }

      id = R.id.ar_icon;
      ImageView arIcon = ViewBindings.findChildViewById(rootView, id);
      if (arIcon == null) {
        break missingId;
      }

      id = R.id.ar_label;
      TextView arLabel = ViewBindings.findChildViewById(rootView, id);
      if (arLabel == null) {
        break missingId;
      }

      id = R.id.ar_repeat_icon;
      ImageView arRepeatIcon = ViewBindings.findChildViewById(rootView, id);
      if (arRepeatIcon == null) {
        break missingId;
      }

      id = R.id.ar_time;
      TextView arTime = ViewBindings.findChildViewById(rootView, id);
      if (arTime == null) {
        break missingId;
      }

      // The cast requires the row's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new AlarmRowBinding((RelativeLayout) rootView, arAmPm, arDays, arIcon, arLabel,
          arRepeatIcon, arTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
