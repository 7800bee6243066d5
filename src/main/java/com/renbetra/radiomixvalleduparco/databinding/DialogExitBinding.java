/*
 * Gathers the exit dialog's name text and five RelativeLayout sections into one object, so dialog
 * code can wire text and clicks through fields instead of lookups. The inflate overloads build the
 * view tree from dialog_exit and delegate to bind. bind checks the six required IDs in order and
 * either returns a filled binding or throws, naming the first absent ID.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout rate;

  @NonNull
  public final RelativeLayout text;

  @NonNull
  public final RelativeLayout top;

  /**
   * tvNo and tvYes are typed as RelativeLayout, not TextView, so callers get a container from
   * these fields and cannot call setText on them directly.
   */
  @NonNull
  public final RelativeLayout tvNo;

  @NonNull
  public final RelativeLayout tvYes;

  private DialogExitBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull RelativeLayout rate, @NonNull RelativeLayout text, @NonNull RelativeLayout top,
      @NonNull RelativeLayout tvNo, @NonNull RelativeLayout tvYes) {
    this.rootView = rootView;
    this.name = name;
    this.rate = rate;
    this.text = text;
    this.top = top;
    this.tvNo = tvNo;
    this.tvYes = tvYes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root has no parent and takes no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater; parent must be
    // non-null whenever it is true.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run name, rate, text, top, tv_no, tv_yes. A missing view stops the sequence at once,
    // so later IDs are never looked up and only the first gap is reported.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rate;
      RelativeLayout rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.text;
      RelativeLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_no;
      RelativeLayout tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      RelativeLayout tvYes = ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      return new DialogExitBinding((RelativeLayout) rootView, name, rate, text, top, tvNo, tvYes);
    }
    // getResourceName turns the integer ID into a readable package:type/entry name for the
    // message; it throws if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
