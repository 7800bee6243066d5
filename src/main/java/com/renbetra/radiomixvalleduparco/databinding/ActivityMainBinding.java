/*
 * Finds every view that activity_main needs and holds typed references to them, failing at once if
 * one is absent. inflate creates the layout and passes it to bind. bind looks up the ids in a
 * fixed order, binds the two included layouts through their own binding classes and then builds
 * the holder. The root itself must be a DrawerLayout, and that one object is both getRoot's result
 * and drawerLay.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;

/**
 * Typed view holder for activity_main: the drawer, the sliding player panel with its included
 * player_layout, the pager with its tabs and the search container.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated DrawerLayout. It stays private and is returned by getRoot, while the public
   * drawerLay field exposes the same object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout conatiner;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final DrawerLayout drawerLay;

  /**
   * Binding of the included drawer layout, built by DrawerLayBinding.bind on the view with id
   * drawer_layout. It is a binding object, not a view.
   */
  @NonNull
  public final DrawerLayBinding drawerLayout;

  @NonNull
  public final ImageView drawerMenu;

  @NonNull
  public final ImageView exit;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Binding of the included player panel, so the panel's own views are reached through
   * playerLayout's fields.
   */
  @NonNull
  public final PlayerLayoutBinding playerLayout;

  @NonNull
  public final ImageView search;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final CoordinatorLayout snak;

  @NonNull
  public final TabLayout tabs;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout conatiner,
      @NonNull LinearLayout dragView, @NonNull DrawerLayout drawerLay,
      @NonNull DrawerLayBinding drawerLayout, @NonNull ImageView drawerMenu,
      @NonNull ImageView exit, @NonNull ViewPager2 pager, @NonNull PlayerLayoutBinding playerLayout,
      @NonNull ImageView search, @NonNull SlidingUpPanelLayout slidingLayout,
      @NonNull CoordinatorLayout snak, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.conatiner = conatiner;
    this.dragView = dragView;
    this.drawerLay = drawerLay;
    this.drawerLayout = drawerLayout;
    this.drawerMenu = drawerMenu;
    this.exit = exit;
    this.pager = pager;
    this.playerLayout = playerLayout;
    this.search = search;
    this.slidingLayout = slidingLayout;
    this.snak = snak;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the layout gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach false, so the parent only supplies layout params.
    // Attaching is then done by hand, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id naming the first
    // view not found. For example, if pager is absent, id is R.id.pager and none of the views
    // after pager are looked up.
    missingId: {
      id = R.id.conatiner;
      FrameLayout conatiner = ViewBindings.findChildViewById(rootView, id);
      if (conatiner == null) {
        break missingId;
      }

      id = R.id.drag_view;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of another type throws ClassCastException
      // here instead of the missing-view error.
      DrawerLayout drawerLay = (DrawerLayout) rootView;

      id = R.id.drawer_layout;
      View drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }
      // An included layout's own bind can throw its own missing-view error for a view inside that
      // layout.
      DrawerLayBinding binding_drawerLayout = DrawerLayBinding.bind(drawerLayout);

      id = R.id.drawer_menu;
      ImageView drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.player_layout;
      View playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }
      PlayerLayoutBinding binding_playerLayout = PlayerLayoutBinding.bind(playerLayout);

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.snak;
      CoordinatorLayout snak = ViewBindings.findChildViewById(rootView, id);
      if (snak == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, conatiner, dragView, drawerLay,
          binding_drawerLayout, drawerMenu, exit, pager, binding_playerLayout, search,
          slidingLayout, snak, tabs);
    }
    // Reached only through a break. getResourceName gives the full package:id/name form, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
