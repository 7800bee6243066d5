/*
 * Connects the inflated player_layout view tree to typed fields so callers can reach each child
 * view without their own id lookups. A caller either inflates the layout through one of the two
 * inflate methods or hands an already inflated tree to bind. Both paths end in bind, which finds
 * every required child by id and passes them all, with the root, to the private constructor. The
 * resulting object only holds references and keeps no other state. If any child is absent, bind
 * throws instead of returning a partly filled binding.
 */
package com.renbetra.radiomixvalleduparco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbetra.radiomixvalleduparco.R;
import com.renbetra.radiomixvalleduparco.utilities.CircularSeekBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implementing ViewBinding lets code that knows only that interface obtain the root through
 * getRoot. Every public field is final and marked non-null, and bind constructs an instance only
 * after every lookup has succeeded.
 */
public final class PlayerLayoutBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot. It is typed as RelativeLayout
   * because bind casts the view it is given to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below holds one child that bind found under the matching id named in its
   * lookup.
   */
  @NonNull
  public final ImageView alarm;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final CircleImageView circularImage;

  @NonNull
  public final CircularSeekBar circularSeekBar;

  @NonNull
  public final ImageView closePanal;

  @NonNull
  public final ImageView ivFavourite;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final ImageView menuPlayer;

  @NonNull
  public final ImageView miniImage;

  @NonNull
  public final RelativeLayout miniPlayer;

  @NonNull
  public final ImageButton nextplay;

  @NonNull
  public final ImageView playPauseMain;

  @NonNull
  public final ImageView playPauseMini;

  @NonNull
  public final LinearLayout playerIconLay;

  @NonNull
  public final ImageButton previusPlay;

  @NonNull
  public final TextView radioName;

  @NonNull
  public final TextView radioName2;

  @NonNull
  public final ImageView record;

  @NonNull
  public final RecyclerView recyclerviewStations;

  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final RelativeLayout relBottom;

  @NonNull
  public final RelativeLayout relBottom1;

  @NonNull
  public final ImageView sleepTimer;

  @NonNull
  public final TextView songName;

  @NonNull
  public final TextView songName2;

  @NonNull
  public final RelativeLayout stopRecor;

  @NonNull
  public final TextView textend;

  @NonNull
  public final TextView textstart;

  @NonNull
  public final RelativeLayout timingas;

  @NonNull
  public final TextView txttop;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the argument list at the end of bind, since many neighbouring
   * parameters share a type and a swap would still compile.
   */
  private PlayerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alarm,
      @NonNull ImageView backImage, @NonNull CircleImageView circularImage,
      @NonNull CircularSeekBar circularSeekBar, @NonNull ImageView closePanal,
      @NonNull ImageView ivFavourite, @NonNull ImageView ivShare, @NonNull LinearLayout linear,
      @NonNull ImageView menuPlayer, @NonNull ImageView miniImage,
      @NonNull RelativeLayout miniPlayer, @NonNull ImageButton nextplay,
      @NonNull ImageView playPauseMain, @NonNull ImageView playPauseMini,
      @NonNull LinearLayout playerIconLay, @NonNull ImageButton previusPlay,
      @NonNull TextView radioName, @NonNull TextView radioName2, @NonNull ImageView record,
      @NonNull RecyclerView recyclerviewStations, @NonNull RelativeLayout rel,
      @NonNull RelativeLayout relBottom, @NonNull RelativeLayout relBottom1,
      @NonNull ImageView sleepTimer, @NonNull TextView songName, @NonNull TextView songName2,
      @NonNull RelativeLayout stopRecor, @NonNull TextView textend, @NonNull TextView textstart,
      @NonNull RelativeLayout timingas, @NonNull TextView txttop) {
    this.rootView = rootView;
    this.alarm = alarm;
    this.backImage = backImage;
    this.circularImage = circularImage;
    this.circularSeekBar = circularSeekBar;
    this.closePanal = closePanal;
    this.ivFavourite = ivFavourite;
    this.ivShare = ivShare;
    this.linear = linear;
    this.menuPlayer = menuPlayer;
    this.miniImage = miniImage;
    this.miniPlayer = miniPlayer;
    this.nextplay = nextplay;
    this.playPauseMain = playPauseMain;
    this.playPauseMini = playPauseMini;
    this.playerIconLay = playerIconLay;
    this.previusPlay = previusPlay;
    this.radioName = radioName;
    this.radioName2 = radioName2;
    this.record = record;
    this.recyclerviewStations = recyclerviewStations;
    this.rel = rel;
    this.relBottom = relBottom;
    this.relBottom1 = relBottom1;
    this.sleepTimer = sleepTimer;
    this.songName = songName;
    this.songName2 = songName2;
    this.stopRecor = stopRecor;
    this.textend = textend;
    this.textstart = textstart;
    this.timingas = timingas;
    this.txttop = txttop;
  }

  /**
   * For the one-argument inflate, the returned root has no parent yet, and the caller must attach
   * it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout attributes are not resolved against
   * any container, and the returned root is left detached.
   */
  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself, while a non-null parent
    // still supplies layout params. Attachment, if asked for, happens explicitly just below.
    View root = inflater.inflate(R.layout.player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate variants funnel into bind, so freshly inflated trees get the same missing-view
    // check as trees passed in directly.
    return bind(root);
  }

  @NonNull
  public static PlayerLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Apart from the return, the only way out of this labeled block is a break. A break skips the
    // constructor call and lands on the exception below, with id still holding the id of the view
    // that was not found.
    missingId: {
      // id is assigned before each lookup so that, on failure, it names that lookup's view. For
      // example, if alarm is found but back_image is not, id holds R.id.back_image when the block
      // is left.
      id = R.id.alarm;
      // findChildViewById searches the views beneath rootView, and its generic result is cast to
      // the declared local type. A view of another class under this id would therefore throw
      // ClassCastException rather than break out.
      ImageView alarm = ViewBindings.findChildViewById(rootView, id);
      if (alarm == null) {
        break missingId;
      }

      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.circular_image;
      CircleImageView circularImage = ViewBindings.findChildViewById(rootView, id);
      if (circularImage == null) {
        break missingId;
      }

      id = R.id.circularSeekBar;
      CircularSeekBar circularSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (circularSeekBar == null) {
        break missingId;
      }

      id = R.id.close_panal;
      ImageView closePanal = ViewBindings.findChildViewById(rootView, id);
      if (closePanal == null) {
        break missingId;
      }

      id = R.id.iv_favourite;
      ImageView ivFavourite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavourite == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.menu_player;
      ImageView menuPlayer = ViewBindings.findChildViewById(rootView, id);
      if (menuPlayer == null) {
        break missingId;
      }

      id = R.id.mini_image;
      ImageView miniImage = ViewBindings.findChildViewById(rootView, id);
      if (miniImage == null) {
        break missingId;
      }

      id = R.id.mini_player;
      RelativeLayout miniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayer == null) {
        break missingId;
      }

      id = R.id.nextplay;
      ImageButton nextplay = ViewBindings.findChildViewById(rootView, id);
      if (nextplay == null) {
        break missingId;
      }

      id = R.id.play_pause_main;
      ImageView playPauseMain = ViewBindings.findChildViewById(rootView, id);
      if (playPauseMain == null) {
        break missingId;
      }

      id = R.id.play_pause_mini;
      ImageView playPauseMini = ViewBindings.findChildViewById(rootView, id);
      if (playPauseMini == null) {
        break missingId;
      }

      id = R.id.player_icon_lay;
      LinearLayout playerIconLay = ViewBindings.findChildViewById(rootView, id);
      if (playerIconLay == null) {
        break missingId;
      }

      id = R.id.previus_play;
      ImageButton previusPlay = ViewBindings.findChildViewById(rootView, id);
      if (previusPlay == null) {
        break missingId;
      }

      id = R.id.radio_name;
      TextView radioName = ViewBindings.findChildViewById(rootView, id);
      if (radioName == null) {
        break missingId;
      }

      id = R.id.radio_name2;
      TextView radioName2 = ViewBindings.findChildViewById(rootView, id);
      if (radioName2 == null) {
        break missingId;
      }

      id = R.id.record;
      ImageView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      // This binding itself sets neither an adapter nor a layout manager on the list; configuring
      // it is left to the code holding the binding.
      id = R.id.recyclerview_stations;
      RecyclerView recyclerviewStations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewStations == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = ViewBindings.findChildViewById(rootView, id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.rel_bottom;
      RelativeLayout relBottom = ViewBindings.findChildViewById(rootView, id);
      if (relBottom == null) {
        break missingId;
      }

      id = R.id.rel_bottom1;
      RelativeLayout relBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (relBottom1 == null) {
        break missingId;
      }

      id = R.id.sleep_timer;
      ImageView sleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.song_name2;
      TextView songName2 = ViewBindings.findChildViewById(rootView, id);
      if (songName2 == null) {
        break missingId;
      }

      id = R.id.stop_recor;
      RelativeLayout stopRecor = ViewBindings.findChildViewById(rootView, id);
      if (stopRecor == null) {
        break missingId;
      }

      id = R.id.textend;
      TextView textend = ViewBindings.findChildViewById(rootView, id);
      if (textend == null) {
        break missingId;
      }

      id = R.id.textstart;
      TextView textstart = ViewBindings.findChildViewById(rootView, id);
      if (textstart == null) {
        break missingId;
      }

      id = R.id.timingas;
      RelativeLayout timingas = ViewBindings.findChildViewById(rootView, id);
      if (timingas == null) {
        break missingId;
      }

      id = R.id.txttop;
      TextView txttop = ViewBindings.findChildViewById(rootView, id);
      if (txttop == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast assumes the root is a RelativeLayout
      // and throws ClassCastException for any other root passed to bind.
      return new PlayerLayoutBinding((RelativeLayout) rootView, alarm, backImage, circularImage,
          circularSeekBar, closePanal, ivFavourite, ivShare, linear, menuPlayer, miniImage,
          miniPlayer, nextplay, playPauseMain, playPauseMini, playerIconLay, previusPlay, radioName,
          radioName2, record, recyclerviewStations, rel, relBottom, relBottom1, sleepTimer, songName,
          songName2, stopRecor, textend, textstart, timingas, txttop);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view, for example ending in id/txttop if only that last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate receive either a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
