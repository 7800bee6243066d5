/*
 * Ties the home list screen's views to fields under a FrameLayout root: a RecyclerView, a
 * SwipeRefreshLayout, a no_list text view, and two RelativeLayout areas, btm and include_layout.
 * The inflate overloads load fragment_home_fragment and call bind. bind finds the five children by
 * ID and throws, naming the first absent one. The view set matches FragmentHomePlayBinding except
 * for that class's player section.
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

public final class FragmentHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout btm;

  /**
   * include_layout is bound only as a plain RelativeLayout, so its own children get no fields here
   * and must be looked up separately when needed.
   */
  @NonNull
  public final RelativeLayout includeLayout;

  /**
   * noList and recyclerMain are separate views, and nothing here switches between them, so callers
   * decide which one shows.
   */
  @NonNull
  public final TextView noList;

  @NonNull
  public final RecyclerView recyclerMain;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentHomeFragmentBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout btm,
      @NonNull RelativeLayout includeLayout, @NonNull TextView noList,
      @NonNull RecyclerView recyclerMain, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.btm = btm;
    this.includeLayout = includeLayout;
    this.noList = noList;
    this.recyclerMain = recyclerMain;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A caller can pass its container with attachToParent false to get correct layout parameters
    // without attaching the root.
    View root = inflater.inflate(R.layout.fragment_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups in the order btm, include_layout, no_list, recycler_main, swipe_refresh; for
    // example, a missing recycler_main is reported even if swipe_refresh is missing too.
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

      // The root must be a FrameLayout; otherwise the cast fails here, after all five children
      // were found.
      return new FragmentHomeFragmentBinding((FrameLayout) rootView, btm, includeLayout, noList,
          recyclerMain, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
