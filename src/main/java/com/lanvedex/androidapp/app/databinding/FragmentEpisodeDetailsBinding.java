/*
 * Holds typed references to the views of the fragment_episode_details layout and two bindable
 * variables, a podcast flag and a podcast type. It also provides static factories that inflate
 * that layout or wrap a view already built from it. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_episode_details,
 * which returns the concrete subclass that fills the view fields through the protected
 * constructor. Setting a variable is abstract here, and the getters only read back the protected
 * fields.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

public abstract class FragmentEpisodeDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addToMyPlaylistButtonLayout;

  @NonNull
  public final ImageView addToMyPlaylistIcon;

  @NonNull
  public final FontTextView addToPlaylistText;

  @NonNull
  public final RelativeLayout bookNavControls;

  @NonNull
  public final ImageView buttonPlay;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final LinearLayout downloadButtonLayout;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final FontTextView downloadSize;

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
  public final LinearLayout linearLayout1;

  @NonNull
  public final ScrollView mainContent;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final RelativeLayout spinnerLayout;

  /**
   * A boolean field, so it starts false; getIsPodcast reports it as stored without looking at any
   * view.
   */
  @Bindable
  protected boolean mIsPodcast;

  /**
   * Null until a subclass stores a podcast type.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Each argument is kept in a final field of the same name. Views are only received here, never
   * looked up, and _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentEpisodeDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout addToMyPlaylistButtonLayout, ImageView addToMyPlaylistIcon,
      FontTextView addToPlaylistText, RelativeLayout bookNavControls, ImageView buttonPlay,
      FontTextView date, FontTextView description, LinearLayout downloadButtonLayout,
      ImageView downloadIcon, FontTextView downloadSize,
      LottieAnimationViewWrapper downloadingAnimation, FontTextView epHeading,
      FontTextView epPodcastName, FontTextView epTitle, ImageView episodeCover,
      LinearLayout episodeInfo, RelativeLayout gestureLayout, ImageView imgLastAction,
      LinearLayout layoutPlayer, LinearLayout linearLayout1, ScrollView mainContent,
      RelativeLayout mainLayout, ImageView rotationalSpinner, RelativeLayout spinnerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToMyPlaylistButtonLayout = addToMyPlaylistButtonLayout;
    this.addToMyPlaylistIcon = addToMyPlaylistIcon;
    this.addToPlaylistText = addToPlaylistText;
    this.bookNavControls = bookNavControls;
    this.buttonPlay = buttonPlay;
    this.date = date;
    this.description = description;
    this.downloadButtonLayout = downloadButtonLayout;
    this.downloadIcon = downloadIcon;
    this.downloadSize = downloadSize;
    this.downloadingAnimation = downloadingAnimation;
    this.epHeading = epHeading;
    this.epPodcastName = epPodcastName;
    this.epTitle = epTitle;
    this.episodeCover = episodeCover;
    this.episodeInfo = episodeInfo;
    this.gestureLayout = gestureLayout;
    this.imgLastAction = imgLastAction;
    this.layoutPlayer = layoutPlayer;
    this.linearLayout1 = linearLayout1;
    this.mainContent = mainContent;
    this.mainLayout = mainLayout;
    this.rotationalSpinner = rotationalSpinner;
    this.spinnerLayout = spinnerLayout;
  }

  /**
   * The body comes from the concrete subclass, which decides whether mIsPodcast is stored and how
   * the views are refreshed.
   */
  public abstract void setIsPodcast(boolean isPodcast);

  public boolean getIsPodcast() {
    return mIsPodcast;
  }

  public abstract void setPodcastType(PodcastType podcastType);

  /**
   * Returns the stored mPodcastType as it is, which is null before any set.
   */
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  @NonNull
  public static FragmentEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument form; this
    // overload itself carries no deprecation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot works as it does for LayoutInflater: when it is false, root only supplies
    // layout parameters and the caller adds the returned view.
    return ViewDataBinding.<FragmentEpisodeDetailsBinding>inflateInternal(inflater, R.layout.fragment_episode_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the view is created detached and
    // without layout parameters from a container.
    return ViewDataBinding.<FragmentEpisodeDetailsBinding>inflateInternal(inflater, R.layout.fragment_episode_details, null, false, component);
  }

  public static FragmentEpisodeDetailsBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating a new one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEpisodeDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that was inflated from fragment_episode_details.
    return (FragmentEpisodeDetailsBinding)bind(component, view, R.layout.fragment_episode_details);
  }
}
