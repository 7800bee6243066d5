/*
 * Finds the back button and the included player panel in activity_play_recording and holds them as
 * typed fields. inflate creates the layout, then bind looks up back before player_layout and wraps
 * player_layout with PlayerLayoutBinding.bind. The root must be a RelativeLayout.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;

/**
 * Typed view holder for activity_play_recording: the back button and the included player_layout.
 */
public final class ActivityPlayRecordingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final PlayerLayoutBinding playerLayout;

  private ActivityPlayRecordingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull PlayerLayoutBinding playerLayout) {
    this.rootView = rootView;
    this.back = back;
    // This is the same binding type that ActivityMainBinding holds for its player panel, so the
    // panel's views have the same fields on both screens.
    this.playerLayout = playerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. With attachToParent true, the parent must be non-null because it is
    // added to by hand on the next line.
    View root = inflater.inflate(R.layout.activity_play_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayRecordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        // Leaving the block while id is still R.id.back reports back as the missing view, and
        // player_layout is then never looked up.
        break missingId;
      }

      id = R.id.player_layout;
      View playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }
      PlayerLayoutBinding binding_playerLayout = PlayerLayoutBinding.bind(playerLayout);

      // A root that is not a RelativeLayout fails this cast with ClassCastException, and only
      // after both lookups have succeeded.
      return new ActivityPlayRecordingBinding((RelativeLayout) rootView, back,
          binding_playerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
