/*
 * Holds the image, menu and title of a player_fragment_layout item as typed fields, with a
 * RelativeLayout root. inflate creates the item and calls bind. bind finds image, menu and title
 * in that order and builds the holder only when all three exist; otherwise it throws an error
 * naming the first id it could not find.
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

/**
 * Typed view holder for player_fragment_layout, a station in the player panel's horizontal list:
 * its image, title and menu button.
 */
public final class PlayerFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These field names match those of HomeFragmentLayoutBinding, but the two are separate classes
   * bound to separate layouts, so neither can stand in for the other.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView title;

  private PlayerFragmentLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView menu, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.menu = menu;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, and adding to the parent happens on the next
    // line. A null parent combined with true therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.player_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PlayerFragmentLayoutBinding((RelativeLayout) rootView, image, menu, title);
    }
    // getResourceName gives the full name of the id that failed, for example one ending in id/menu
    // when menu is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
