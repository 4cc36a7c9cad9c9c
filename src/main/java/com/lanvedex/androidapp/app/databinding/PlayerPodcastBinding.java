/*
 * Holds typed references to the views of the player_podcast layout, plus two bindable variables
 * that the layout's expressions read. Callers get an instance through the static inflate or bind
 * methods, which all pass the layout resource id to ViewDataBinding; the concrete subclass it
 * returns fills the view fields through the constructor. Code then sets isPodcast and podcastType
 * through the abstract setters, whose implementations store the values in the protected fields
 * that the getters read back.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.CustomSeekBar;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

/**
 * Abstract because the setters for the bindable variables have no body here; an instance can only
 * come from the inflate and bind methods below, whose result is cast to this type.
 */
public abstract class PlayerPodcastBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addToMyPlaylistButtonLayout;

  @NonNull
  public final ImageView addToMyPlaylistIcon;

  @NonNull
  public final RelativeLayout bookNavControls;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final FontTextView buttonBackText;

  @NonNull
  public final ImageView buttonForward;

  @NonNull
  public final FontTextView buttonForwardText;

  @NonNull
  public final ImageView buttonPlay;

  @NonNull
  public final RelativeLayout controlPanel;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final RelativeLayout downloadButtonLayout;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final LottieAnimationViewWrapper downloadingAnimation;

  @NonNull
  public final FontTextView epHeading;

  @NonNull
  public final FontTextView epPodcastName;

  @NonNull
  public final FontTextView epTitle;

  @NonNull
  public final ImageView episodeCover;

  @NonNull
  public final LinearLayout episodeInfo;

  @NonNull
  public final RelativeLayout gestureLayout;

  @NonNull
  public final ImageView imgLastAction;

  @NonNull
  public final LinearLayout layoutPlayer;

  @NonNull
  public final RelativeLayout layoutSeekbar;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout myPlayListLayout;

  @NonNull
  public final LinearLayout playerSpeedLayout;

  @NonNull
  public final FontTextView podcastPlayerSpeedTextview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final CustomSeekBar seekbarCtrl;

  @NonNull
  public final LinearLayout seekbarLayoutActual;

  @NonNull
  public final ImageView sleepTimerIcon;

  @NonNull
  public final LinearLayout sleepTimerLayout;

  @NonNull
  public final FontTextView textBuffering;

  @NonNull
  public final FontTextView txtCurrentPosition;

  @NonNull
  public final FontTextView txtLoadingStatus;

  @NonNull
  public final FontTextView txtSleepTimerCountdown;

  @NonNull
  public final FontTextView txtTotalDuration;

  @NonNull
  public final LinearLayout uverseLayout;

  /**
   * Backing field for getIsPodcast; as a primitive boolean with no initializer it is false until
   * setIsPodcast runs.
   */
  @Bindable
  protected boolean mIsPodcast;

  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Receives every view in one call so that the public fields can be final; the view arguments
   * must keep this order, because several share a type and a swapped pair would still compile
   * while binding the wrong view.
   */
  protected PlayerPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addToMyPlaylistButtonLayout, ImageView addToMyPlaylistIcon,
      RelativeLayout bookNavControls, ImageView buttonBack, FontTextView buttonBackText,
      ImageView buttonForward, FontTextView buttonForwardText, ImageView buttonPlay,
      RelativeLayout controlPanel, FontTextView date, FontTextView description,
      RelativeLayout downloadButtonLayout, ImageView downloadImage,
      LottieAnimationViewWrapper downloadingAnimation, FontTextView epHeading,
      FontTextView epPodcastName, FontTextView epTitle, ImageView episodeCover,
      LinearLayout episodeInfo, RelativeLayout gestureLayout, ImageView imgLastAction,
      LinearLayout layoutPlayer, RelativeLayout layoutSeekbar, LinearLayout linearLayout1,
      LinearLayout myPlayListLayout, LinearLayout playerSpeedLayout,
      FontTextView podcastPlayerSpeedTextview, ProgressBar progressBar, ImageView rotationalSpinner,
      CustomSeekBar seekbarCtrl, LinearLayout seekbarLayoutActual, ImageView sleepTimerIcon,
      LinearLayout sleepTimerLayout, FontTextView textBuffering, FontTextView txtCurrentPosition,
      FontTextView txtLoadingStatus, FontTextView txtSleepTimerCountdown,
      FontTextView txtTotalDuration, LinearLayout uverseLayout) {
    // The superclass has to be set up with the binding component, root view and local field count
    // before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.addToMyPlaylistButtonLayout = addToMyPlaylistButtonLayout;
    this.addToMyPlaylistIcon = addToMyPlaylistIcon;
    this.bookNavControls = bookNavControls;
    this.buttonBack = buttonBack;
    this.buttonBackText = buttonBackText;
    this.buttonForward = buttonForward;
    this.buttonForwardText = buttonForwardText;
    this.buttonPlay = buttonPlay;
    this.controlPanel = controlPanel;
    this.date = date;
    this.description = description;
    this.downloadButtonLayout = downloadButtonLayout;
    this.downloadImage = downloadImage;
    this.downloadingAnimation = downloadingAnimation;
    this.epHeading = epHeading;
    this.epPodcastName = epPodcastName;
    this.epTitle = epTitle;
    this.episodeCover = episodeCover;
    this.episodeInfo = episodeInfo;
    this.gestureLayout = gestureLayout;
    this.imgLastAction = imgLastAction;
    this.layoutPlayer = layoutPlayer;
    this.layoutSeekbar = layoutSeekbar;
    this.linearLayout1 = linearLayout1;
    this.myPlayListLayout = myPlayListLayout;
    this.playerSpeedLayout = playerSpeedLayout;
    this.podcastPlayerSpeedTextview = podcastPlayerSpeedTextview;
    this.progressBar = progressBar;
    this.rotationalSpinner = rotationalSpinner;
    this.seekbarCtrl = seekbarCtrl;
    this.seekbarLayoutActual = seekbarLayoutActual;
    this.sleepTimerIcon = sleepTimerIcon;
    this.sleepTimerLayout = sleepTimerLayout;
    this.textBuffering = textBuffering;
    this.txtCurrentPosition = txtCurrentPosition;
    this.txtLoadingStatus = txtLoadingStatus;
    this.txtSleepTimerCountdown = txtSleepTimerCountdown;
    this.txtTotalDuration = txtTotalDuration;
    this.uverseLayout = uverseLayout;
  }

  /**
   * Declared without a body; storing into mIsPodcast and any refresh of the views happen in the
   * subclass.
   */
  public abstract void setIsPodcast(boolean isPodcast);

  /**
   * Returns only the stored value, which is false if no setter call has run yet.
   */
  public boolean getIsPodcast() {
    return mIsPodcast;
  }

  /**
   * Accepts null, and getPodcastType returns null afterwards in that case.
   */
  public abstract void setPodcastType(@Nullable PodcastType podcastType);

  @Nullable
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  /**
   * Supplies the default component from DataBindingUtil, so callers pass only the inflater, the
   * parent and whether to attach.
   */
  @NonNull
  public static PlayerPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path loads this same layout resource; with attachToRoot false the parent only
    // supplies layout parameters and the view is not added to it.
    return ViewDataBinding.<PlayerPodcastBinding>inflateInternal(inflater, R.layout.player_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the root view is created without parent
    // layout parameters and the caller must add it to a container.
    return ViewDataBinding.<PlayerPodcastBinding>inflateInternal(inflater, R.layout.player_podcast, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from player_podcast, instead of inflating a new one,
   * and uses the default component.
   */
  public static PlayerPodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind resolves the binding from the layout id and returns a ViewDataBinding,
    // which is then cast to this type, so the view must come from the player_podcast layout.
    return (PlayerPodcastBinding)bind(component, view, R.layout.player_podcast);
  }
}
