/*
 * Binds the views of the fragment_media_player layout to typed, final fields, so callers can reach
 * them without repeated id lookups. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated tree straight to bind.
 * bind looks up each required id in a fixed order, stops at the first one it cannot find and
 * throws a NullPointerException naming that id's resource, so any binding it returns holds every
 * view. The root of the tree must be a LinearLayout, because bind casts it twice without a lookup.
 */
package com.lanvedex.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.base.views.CustomSeekBar;
import com.lanvedex.mediaplayer.R;

/**
 * Immutable holder: every field is final and set once by the private constructor, which only bind
 * calls, so an instance exists only after every lookup has succeeded.
 */
public final class FragmentMediaPlayerBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; bind passes this same object as
   * layoutPlayer too.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are public and final, so callers read them directly and cannot reassign them after
   * bind, though the views they point to stay mutable.
   */
  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final RelativeLayout bookNavControls;

  @NonNull
  public final RelativeLayout bookTrackSwitch;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonForward;

  @NonNull
  public final ImageView buttonPlay;

  @NonNull
  public final ImageView castButton;

  @NonNull
  public final LinearLayout castButtonLayout;

  @NonNull
  public final LinearLayout castStatusLayout;

  @NonNull
  public final RelativeLayout coverBackground;

  @NonNull
  public final ImageView customBookmarkIconImageview;

  @NonNull
  public final LinearLayout customBookmarksButtonLayout;

  @NonNull
  public final RelativeLayout gestureLayout;

  @NonNull
  public final ImageView horizontalLine1;

  @NonNull
  public final ImageView horizontalLine2;

  @NonNull
  public final ImageView imgLastAction;

  @NonNull
  public final LinearLayout infoPanelHolder;

  /**
   * Not looked up by id: bind assigns the cast root view itself, so this field and getRoot() refer
   * to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutPlayer;

  @NonNull
  public final RelativeLayout layoutSeekbar;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final RelativeLayout playPauseLayout;

  @NonNull
  public final LinearLayout playerSpeedLayout;

  @NonNull
  public final LinearLayout playerSpeedLinearLayout;

  @NonNull
  public final TextView playerSpeedTextview;

  /**
   * The id is camel case, unlike most ids here, and the field name follows it directly; renaming
   * the id in the layout means changing the R.id constant used in bind as well.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final ImageView seekbarBookIcon;

  /**
   * The only field of a project-specific view type; every other field is a framework widget.
   */
  @NonNull
  public final CustomSeekBar seekbarCtrl;

  @NonNull
  public final LinearLayout seekbarLayoutActual;

  @NonNull
  public final ImageView seekbarTrackIcon;

  @NonNull
  public final LinearLayout seekerBlock;

  @NonNull
  public final LinearLayout seekerBlockBackground;

  @NonNull
  public final ImageView sleepTimerIcon;

  @NonNull
  public final LinearLayout sleepTimerLayout;

  @NonNull
  public final LinearLayout sleepTimerLinearLayout;

  @NonNull
  public final TextView textBuffering;

  /**
   * Paired with timeLayoutTrack; both are always bound, and the binding itself never changes their
   * visibility or content.
   */
  @NonNull
  public final RelativeLayout timeLayoutNoTrack;

  @NonNull
  public final RelativeLayout timeLayoutTrack;

  @NonNull
  public final TextView timeRemainingInTrack;

  @NonNull
  public final TextView trackInfo;

  @NonNull
  public final LinearLayout trackInfoLayout;

  @NonNull
  public final RelativeLayout trackMainLayout;

  @NonNull
  public final ImageView trackNext;

  @NonNull
  public final ImageView trackPrevious;

  /**
   * Bound as a plain ListView; the binding sets no adapter on it.
   */
  @NonNull
  public final ListView tracksListview;

  @NonNull
  public final ImageView tracksStatusIcon;

  /**
   * One of four separately bound position views (with and without NoTrack, each with a wrapping
   * layout); all four are required, so removing any one from the layout makes bind throw.
   */
  @NonNull
  public final TextView txtCurrentPosition;

  @NonNull
  public final LinearLayout txtCurrentPositionLayout;

  @NonNull
  public final LinearLayout txtCurrentPositionLayoutNoTrack;

  @NonNull
  public final TextView txtCurrentPositionNoTrack;

  @NonNull
  public final TextView txtLoadingStatus;

  @NonNull
  public final TextView txtPlayBook;

  @NonNull
  public final TextView txtSleepTimerCountdown;

  @NonNull
  public final TextView txtTotalDuration;

  @NonNull
  public final LinearLayout txtTotalDurationLayout;

  @NonNull
  public final LinearLayout txtTotalDurationLayoutNoTrack;

  @NonNull
  public final TextView txtTotalDurationNoTrack;

  @NonNull
  public final LinearLayout useCreditLayout;

  private FragmentMediaPlayerBinding(@NonNull LinearLayout rootView, @NonNull ImageView bookCover,
      @NonNull RelativeLayout bookNavControls, @NonNull RelativeLayout bookTrackSwitch,
      @NonNull ImageView buttonBack, @NonNull ImageView buttonForward, @NonNull ImageView buttonPlay,
      @NonNull ImageView castButton, @NonNull LinearLayout castButtonLayout,
      @NonNull LinearLayout castStatusLayout, @NonNull RelativeLayout coverBackground,
      @NonNull ImageView customBookmarkIconImageview,
      @NonNull LinearLayout customBookmarksButtonLayout, @NonNull RelativeLayout gestureLayout,
      @NonNull ImageView horizontalLine1, @NonNull ImageView horizontalLine2,
      @NonNull ImageView imgLastAction, @NonNull LinearLayout infoPanelHolder,
      @NonNull LinearLayout layoutPlayer, @NonNull RelativeLayout layoutSeekbar,
      @NonNull LinearLayout linearLayout1, @NonNull RelativeLayout playPauseLayout,
      @NonNull LinearLayout playerSpeedLayout, @NonNull LinearLayout playerSpeedLinearLayout,
      @NonNull TextView playerSpeedTextview, @NonNull ProgressBar progressBar,
      @NonNull ImageView rotationalSpinner, @NonNull ImageView seekbarBookIcon,
      @NonNull CustomSeekBar seekbarCtrl, @NonNull LinearLayout seekbarLayoutActual,
      @NonNull ImageView seekbarTrackIcon, @NonNull LinearLayout seekerBlock,
      @NonNull LinearLayout seekerBlockBackground, @NonNull ImageView sleepTimerIcon,
      @NonNull LinearLayout sleepTimerLayout, @NonNull LinearLayout sleepTimerLinearLayout,
      @NonNull TextView textBuffering, @NonNull RelativeLayout timeLayoutNoTrack,
      @NonNull RelativeLayout timeLayoutTrack, @NonNull TextView timeRemainingInTrack,
      @NonNull TextView trackInfo, @NonNull LinearLayout trackInfoLayout,
      @NonNull RelativeLayout trackMainLayout, @NonNull ImageView trackNext,
      @NonNull ImageView trackPrevious, @NonNull ListView tracksListview,
      @NonNull ImageView tracksStatusIcon, @NonNull TextView txtCurrentPosition,
      @NonNull LinearLayout txtCurrentPositionLayout,
      @NonNull LinearLayout txtCurrentPositionLayoutNoTrack,
      @NonNull TextView txtCurrentPositionNoTrack, @NonNull TextView txtLoadingStatus,
      @NonNull TextView txtPlayBook, @NonNull TextView txtSleepTimerCountdown,
      @NonNull TextView txtTotalDuration, @NonNull LinearLayout txtTotalDurationLayout,
      @NonNull LinearLayout txtTotalDurationLayoutNoTrack,
      @NonNull TextView txtTotalDurationNoTrack, @NonNull LinearLayout useCreditLayout) {
    // Plain assignments: no view is copied or configured here, so the fields alias the views in
    // the live tree.
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookNavControls = bookNavControls;
    this.bookTrackSwitch = bookTrackSwitch;
    this.buttonBack = buttonBack;
    this.buttonForward = buttonForward;
    this.buttonPlay = buttonPlay;
    this.castButton = castButton;
    this.castButtonLayout = castButtonLayout;
    this.castStatusLayout = castStatusLayout;
    this.coverBackground = coverBackground;
    this.customBookmarkIconImageview = customBookmarkIconImageview;
    this.customBookmarksButtonLayout = customBookmarksButtonLayout;
    this.gestureLayout = gestureLayout;
    this.horizontalLine1 = horizontalLine1;
    this.horizontalLine2 = horizontalLine2;
    this.imgLastAction = imgLastAction;
    this.infoPanelHolder = infoPanelHolder;
    this.layoutPlayer = layoutPlayer;
    this.layoutSeekbar = layoutSeekbar;
    this.linearLayout1 = linearLayout1;
    this.playPauseLayout = playPauseLayout;
    this.playerSpeedLayout = playerSpeedLayout;
    this.playerSpeedLinearLayout = playerSpeedLinearLayout;
    this.playerSpeedTextview = playerSpeedTextview;
    this.progressBar = progressBar;
    this.rotationalSpinner = rotationalSpinner;
    this.seekbarBookIcon = seekbarBookIcon;
    this.seekbarCtrl = seekbarCtrl;
    this.seekbarLayoutActual = seekbarLayoutActual;
    this.seekbarTrackIcon = seekbarTrackIcon;
    this.seekerBlock = seekerBlock;
    this.seekerBlockBackground = seekerBlockBackground;
    this.sleepTimerIcon = sleepTimerIcon;
    this.sleepTimerLayout = sleepTimerLayout;
    this.sleepTimerLinearLayout = sleepTimerLinearLayout;
    this.textBuffering = textBuffering;
    this.timeLayoutNoTrack = timeLayoutNoTrack;
    this.timeLayoutTrack = timeLayoutTrack;
    this.timeRemainingInTrack = timeRemainingInTrack;
    this.trackInfo = trackInfo;
    this.trackInfoLayout = trackInfoLayout;
    this.trackMainLayout = trackMainLayout;
    this.trackNext = trackNext;
    this.trackPrevious = trackPrevious;
    this.tracksListview = tracksListview;
    this.tracksStatusIcon = tracksStatusIcon;
    this.txtCurrentPosition = txtCurrentPosition;
    this.txtCurrentPositionLayout = txtCurrentPositionLayout;
    this.txtCurrentPositionLayoutNoTrack = txtCurrentPositionLayoutNoTrack;
    this.txtCurrentPositionNoTrack = txtCurrentPositionNoTrack;
    this.txtLoadingStatus = txtLoadingStatus;
    this.txtPlayBook = txtPlayBook;
    this.txtSleepTimerCountdown = txtSleepTimerCountdown;
    this.txtTotalDuration = txtTotalDuration;
    this.txtTotalDurationLayout = txtTotalDurationLayout;
    this.txtTotalDurationLayoutNoTrack = txtTotalDurationLayoutNoTrack;
    this.txtTotalDurationNoTrack = txtTotalDurationNoTrack;
    this.useCreditLayout = useCreditLayout;
  }

  /**
   * Satisfies ViewBinding and returns the LinearLayout that bind received, the same object as
   * layoutPlayer.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload. With no parent, the inflater has no container from which to build the
   * root's layout params, and the caller is responsible for adding getRoot() to a view hierarchy.
   */
  @NonNull
  public static FragmentMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false here, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: if attachToParent is true, parent must be non-null; otherwise parent.addView
   * throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static FragmentMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root
    // rather than parent. parent is still passed so the inflater can build layout params for the
    // root from it.
    View root = inflater.inflate(R.layout.fragment_media_player, parent, false);
    // Attaching by hand afterwards gives the same tree as letting the inflater attach, but keeps
    // root pointing at the LinearLayout that bind expects instead of at parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so when attaching was requested, a missing view throws only
    // after the root is already a child of parent.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout containing these ids. Views are found, not
   * created, so the binding reflects the tree's contents at the moment of the call.
   */
  @NonNull
  public static FragmentMediaPlayerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A labelled block used as a single exit: each failed lookup breaks out to the error path
    // below, with id still holding the failing resource id. The normal path leaves only through
    // the return at the end of the block.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in this
      // sequence is reported; for example, if both book_cover and use_credit_layout were absent,
      // the message would name book_cover.
      id = R.id.book_cover;
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      // A null here means no view with this id was found under rootView; every later check follows
      // the same pattern.
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_nav_controls;
      RelativeLayout bookNavControls = ViewBindings.findChildViewById(rootView, id);
      if (bookNavControls == null) {
        break missingId;
      }

      id = R.id.book_track_switch;
      RelativeLayout bookTrackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bookTrackSwitch == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_forward;
      ImageView buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
        break missingId;
      }

      id = R.id.button_play;
      ImageView buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.cast_button;
      ImageView castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.cast_button_layout;
      LinearLayout castButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (castButtonLayout == null) {
        break missingId;
      }

      id = R.id.cast_status_layout;
      LinearLayout castStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (castStatusLayout == null) {
        break missingId;
      }

      id = R.id.cover_background;
      RelativeLayout coverBackground = ViewBindings.findChildViewById(rootView, id);
      if (coverBackground == null) {
        break missingId;
      }

      id = R.id.custom_bookmark_icon_imageview;
      ImageView customBookmarkIconImageview = ViewBindings.findChildViewById(rootView, id);
      if (customBookmarkIconImageview == null) {
        break missingId;
      }

      id = R.id.custom_bookmarks_button_layout;
      LinearLayout customBookmarksButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (customBookmarksButtonLayout == null) {
        break missingId;
      }

      id = R.id.gesture_layout;
      RelativeLayout gestureLayout = ViewBindings.findChildViewById(rootView, id);
      if (gestureLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_line1;
      ImageView horizontalLine1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine1 == null) {
        break missingId;
      }

      id = R.id.horizontal_line2;
      ImageView horizontalLine2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine2 == null) {
        break missingId;
      }

      id = R.id.img_last_action;
      ImageView imgLastAction = ViewBindings.findChildViewById(rootView, id);
      if (imgLastAction == null) {
        break missingId;
      }

      id = R.id.info_panel_holder;
      LinearLayout infoPanelHolder = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelHolder == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is used, so a root that is not a LinearLayout
      // fails here with a ClassCastException rather than through the missing-id path. id still
      // holds info_panel_holder at this point, but nothing at this step can report it.
      LinearLayout layoutPlayer = (LinearLayout) rootView;

      id = R.id.layout_seekbar;
      RelativeLayout layoutSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekbar == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.play_pause_layout;
      RelativeLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      id = R.id.player_speed_layout;
      LinearLayout playerSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerSpeedLayout == null) {
        break missingId;
      }

      id = R.id.player_speed_linear_layout;
      LinearLayout playerSpeedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerSpeedLinearLayout == null) {
        break missingId;
      }

      id = R.id.player_speed_textview;
      TextView playerSpeedTextview = ViewBindings.findChildViewById(rootView, id);
      if (playerSpeedTextview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.seekbar_book_icon;
      ImageView seekbarBookIcon = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBookIcon == null) {
        break missingId;
      }

      // The generic result is cast to CustomSeekBar on assignment, so a view of another class
      // under this id would throw a ClassCastException here instead of taking the missing-view
      // path.
      id = R.id.seekbar_ctrl;
      CustomSeekBar seekbarCtrl = ViewBindings.findChildViewById(rootView, id);
      if (seekbarCtrl == null) {
        break missingId;
      }

      id = R.id.seekbar_layout_actual;
      LinearLayout seekbarLayoutActual = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLayoutActual == null) {
        break missingId;
      }

      id = R.id.seekbar_track_icon;
      ImageView seekbarTrackIcon = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTrackIcon == null) {
        break missingId;
      }

      id = R.id.seeker_block;
      LinearLayout seekerBlock = ViewBindings.findChildViewById(rootView, id);
      if (seekerBlock == null) {
        break missingId;
      }

      id = R.id.seeker_block_background;
      LinearLayout seekerBlockBackground = ViewBindings.findChildViewById(rootView, id);
      if (seekerBlockBackground == null) {
        break missingId;
      }

      id = R.id.sleep_timer_icon;
      ImageView sleepTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerIcon == null) {
        break missingId;
      }

      id = R.id.sleep_timer_layout;
      LinearLayout sleepTimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerLayout == null) {
        break missingId;
      }

      id = R.id.sleep_timer_linear_layout;
      LinearLayout sleepTimerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerLinearLayout == null) {
        break missingId;
      }

      id = R.id.text_buffering;
      TextView textBuffering = ViewBindings.findChildViewById(rootView, id);
      if (textBuffering == null) {
        break missingId;
      }

      id = R.id.time_layout_no_track;
      RelativeLayout timeLayoutNoTrack = ViewBindings.findChildViewById(rootView, id);
      if (timeLayoutNoTrack == null) {
        break missingId;
      }

      id = R.id.time_layout_track;
      RelativeLayout timeLayoutTrack = ViewBindings.findChildViewById(rootView, id);
      if (timeLayoutTrack == null) {
        break missingId;
      }

      id = R.id.time_remaining_in_track;
      TextView timeRemainingInTrack = ViewBindings.findChildViewById(rootView, id);
      if (timeRemainingInTrack == null) {
        break missingId;
      }

      id = R.id.track_info;
      TextView trackInfo = ViewBindings.findChildViewById(rootView, id);
      if (trackInfo == null) {
        break missingId;
      }

      id = R.id.track_info_layout;
      LinearLayout trackInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoLayout == null) {
        break missingId;
      }

      id = R.id.track_main_layout;
      RelativeLayout trackMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackMainLayout == null) {
        break missingId;
      }

      id = R.id.track_next;
      ImageView trackNext = ViewBindings.findChildViewById(rootView, id);
      if (trackNext == null) {
        break missingId;
      }

      id = R.id.track_previous;
      ImageView trackPrevious = ViewBindings.findChildViewById(rootView, id);
      if (trackPrevious == null) {
        break missingId;
      }

      id = R.id.tracks_listview;
      ListView tracksListview = ViewBindings.findChildViewById(rootView, id);
      if (tracksListview == null) {
        break missingId;
      }

      id = R.id.tracks_status_icon;
      ImageView tracksStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (tracksStatusIcon == null) {
        break missingId;
      }

      id = R.id.txt_current_position;
      TextView txtCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPosition == null) {
        break missingId;
      }

      id = R.id.txt_current_position_layout;
      LinearLayout txtCurrentPositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPositionLayout == null) {
        break missingId;
      }

      id = R.id.txt_current_position_layout_no_track;
      LinearLayout txtCurrentPositionLayoutNoTrack = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPositionLayoutNoTrack == null) {
        break missingId;
      }

      id = R.id.txt_current_position_no_track;
      TextView txtCurrentPositionNoTrack = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPositionNoTrack == null) {
        break missingId;
      }

      id = R.id.txt_loading_status;
      TextView txtLoadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtLoadingStatus == null) {
        break missingId;
      }

      id = R.id.txt_play_book;
      TextView txtPlayBook = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayBook == null) {
        break missingId;
      }

      id = R.id.txt_sleep_timer_countdown;
      TextView txtSleepTimerCountdown = ViewBindings.findChildViewById(rootView, id);
      if (txtSleepTimerCountdown == null) {
        break missingId;
      }

      id = R.id.txt_total_duration;
      TextView txtTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalDuration == null) {
        break missingId;
      }

      id = R.id.txt_total_duration_layout;
      LinearLayout txtTotalDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalDurationLayout == null) {
        break missingId;
      }

      id = R.id.txt_total_duration_layout_no_track;
      LinearLayout txtTotalDurationLayoutNoTrack = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalDurationLayoutNoTrack == null) {
        break missingId;
      }

      id = R.id.txt_total_duration_no_track;
      TextView txtTotalDurationNoTrack = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalDurationNoTrack == null) {
        break missingId;
      }

      // The last required lookup; reaching the statement after this check means every id resolved.
      id = R.id.use_credit_layout;
      LinearLayout useCreditLayout = ViewBindings.findChildViewById(rootView, id);
      if (useCreditLayout == null) {
        break missingId;
      }

      // The root is cast again for the root field, so rootView and layoutPlayer receive the same
      // object, and getRoot() and layoutPlayer stay interchangeable.
      return new FragmentMediaPlayerBinding((LinearLayout) rootView, bookCover, bookNavControls,
          bookTrackSwitch, buttonBack, buttonForward, buttonPlay, castButton, castButtonLayout,
          castStatusLayout, coverBackground, customBookmarkIconImageview,
          customBookmarksButtonLayout, gestureLayout, horizontalLine1, horizontalLine2,
          imgLastAction, infoPanelHolder, layoutPlayer, layoutSeekbar, linearLayout1,
          playPauseLayout, playerSpeedLayout, playerSpeedLinearLayout, playerSpeedTextview,
          progressBar, rotationalSpinner, seekbarBookIcon, seekbarCtrl, seekbarLayoutActual,
          seekbarTrackIcon, seekerBlock, seekerBlockBackground, sleepTimerIcon, sleepTimerLayout,
          sleepTimerLinearLayout, textBuffering, timeLayoutNoTrack, timeLayoutTrack,
          timeRemainingInTrack, trackInfo, trackInfoLayout, trackMainLayout, trackNext,
          trackPrevious, tracksListview, tracksStatusIcon, txtCurrentPosition,
          txtCurrentPositionLayout, txtCurrentPositionLayoutNoTrack, txtCurrentPositionNoTrack,
          txtLoadingStatus, txtPlayBook, txtSleepTimerCountdown, txtTotalDuration,
          txtTotalDurationLayout, txtTotalDurationLayoutNoTrack, txtTotalDurationNoTrack,
          useCreditLayout);
    }
    // Reached only through a break, so id is always the first id whose lookup failed.
    // getResourceName turns it into a package:type/entry string for the message; a failure at the
    // seekbar_ctrl step, for example, names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it; the failure surfaces at bind
    // time instead of as a later null dereference on one of the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
