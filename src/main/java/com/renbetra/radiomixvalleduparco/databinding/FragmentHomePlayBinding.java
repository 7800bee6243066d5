/*
 * Binds the home screen variant that adds a player section to the list views. Its children are
 * btm, include_layout, no_list, recycler_main and swipe_refresh, plus player_layout, which is
 * wrapped in its own PlayerLayoutBinding. inflate loads fragment_home_play and calls bind, which
 * checks each ID in turn. For player_layout, bind hands the found view to PlayerLayoutBinding.bind
 * before moving on, so the nested binding is built within the same pass, and callers reach the
 * player's views through playerLayout.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;

public final class FragmentHomePlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout btm;

  @NonNull
  public final RelativeLayout includeLayout;

  @NonNull
  public final TextView noList;

  /**
   * A nested binding rather than a view, built from the player_layout view found under this
   * layout's root.
   */
  @NonNull
  public final PlayerLayoutBinding playerLayout;

  @NonNull
  public final RecyclerView recyclerMain;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentHomePlayBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout btm,
      @NonNull RelativeLayout includeLayout, @NonNull TextView noList,
      @NonNull PlayerLayoutBinding playerLayout, @NonNull RecyclerView recyclerMain,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.btm = btm;
    this.includeLayout = includeLayout;
    this.noList = noList;
    this.playerLayout = playerLayout;
    this.recyclerMain = recyclerMain;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btm;
      RelativeLayout btm = ViewBindings.findChildViewById(rootView, id);
      if (btm == null) {
        break missingId;
      }

      id = R.id.include_layout;
      RelativeLayout includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }

      id = R.id.no_list;
      TextView noList = ViewBindings.findChildViewById(rootView, id);
      if (noList == null) {
        break missingId;
      }

      id = R.id.player_layout;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the nested binding built next.
      View playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }
      // Runs before recycler_main and swipe_refresh are checked, so if the nested bind throws,
      // that exception leaves this method in place of the missing-ID message, and the later IDs
      // are never examined.
      PlayerLayoutBinding binding_playerLayout = PlayerLayoutBinding.bind(playerLayout);

      id = R.id.recycler_main;
      RecyclerView recyclerMain = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMain == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentHomePlayBinding((FrameLayout) rootView, btm, includeLayout, noList,
          binding_playerLayout, recyclerMain, swipeRefresh);
    }
    // Reached only from a null lookup in this method, so id names one of the six IDs checked here,
    // never an ID inside player_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
