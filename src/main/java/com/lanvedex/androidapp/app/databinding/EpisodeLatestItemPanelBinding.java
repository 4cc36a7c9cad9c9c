/*
 * Holds typed references to the views of the episode_latest_item_panel layout and three bindable
 * variables: a podcast type, a podcast flag and an episode list type. It also offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Each factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id, which
 * returns the concrete subclass whose constructor fills these fields. The variable setters are
 * abstract, so storing a value and refreshing the views is left to that subclass, and the getters
 * here only read back what it stored.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.EpisodeListType;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.base.views.SquareCardView;

public abstract class EpisodeLatestItemPanelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addToListButtonLayout;

  @NonNull
  public final ImageView addToListIcon;

  @NonNull
  public final RelativeLayout addedLayout;

  @NonNull
  public final SquareCardView container;

  @NonNull
  public final FadeInNetworkImageView cover;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout downloadButtonLayout;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final LottieAnimationViewWrapper downloadingAnimation;

  @NonNull
  public final FontTextView epDuration;

  @NonNull
  public final FontTextView epHeading;

  @NonNull
  public final FontTextView epTitle;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LinearLayout playButtonLayout;

  @NonNull
  public final ImageView playIcon;

  /**
   * Null until a setter stores a value; getPodcastType returns it unchanged.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * A boolean field, so it reads false until setIsPodcast runs.
   */
  @Bindable
  protected boolean mIsPodcast;

  @Bindable
  protected EpisodeListType mEpisodeListType;

  /**
   * Receives each view already located by the subclass and keeps it in a final field of the same
   * name; _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected EpisodeLatestItemPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addToListButtonLayout, ImageView addToListIcon, RelativeLayout addedLayout,
      SquareCardView container, FadeInNetworkImageView cover, View divider,
      LinearLayout downloadButtonLayout, ImageView downloadIcon,
      LottieAnimationViewWrapper downloadingAnimation, FontTextView epDuration,
      FontTextView epHeading, FontTextView epTitle, ConstraintLayout mainLayout,
      LinearLayout playButtonLayout, ImageView playIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToListButtonLayout = addToListButtonLayout;
    this.addToListIcon = addToListIcon;
    this.addedLayout = addedLayout;
    this.container = container;
    this.cover = cover;
    this.divider = divider;
    this.downloadButtonLayout = downloadButtonLayout;
    this.downloadIcon = downloadIcon;
    this.downloadingAnimation = downloadingAnimation;
    this.epDuration = epDuration;
    this.epHeading = epHeading;
    this.epTitle = epTitle;
    this.mainLayout = mainLayout;
    this.playButtonLayout = playButtonLayout;
    this.playIcon = playIcon;
  }

  public abstract void setPodcastType(PodcastType podcastType);

  /**
   * Returns the field directly, so it reports the last value a setter stored rather than anything
   * read from the views.
   */
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  public abstract void setIsPodcast(boolean isPodcast);

  public boolean getIsPodcast() {
    return mIsPodcast;
  }

  public abstract void setEpisodeListType(EpisodeListType episodeListType);

  public EpisodeListType getEpisodeListType() {
    return mEpisodeListType;
  }

  @NonNull
  public static EpisodeLatestItemPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload;
    // this overload itself is not deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeLatestItemPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot behaves as it does for LayoutInflater: when it is false, root only supplies
    // layout parameters and the caller must add the returned view itself.
    return ViewDataBinding.<EpisodeLatestItemPanelBinding>inflateInternal(inflater, R.layout.episode_latest_item_panel, root, attachToRoot, component);
  }

  @NonNull
  public static EpisodeLatestItemPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeLatestItemPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the view comes back detached and gets
    // no layout parameters from a container.
    return ViewDataBinding.<EpisodeLatestItemPanelBinding>inflateInternal(inflater, R.layout.episode_latest_item_panel, null, false, component);
  }

  public static EpisodeLatestItemPanelBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from episode_latest_item_panel instead of inflating a
    // new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpisodeLatestItemPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from episode_latest_item_panel; the result is returned as
    // the abstract type.
    return (EpisodeLatestItemPanelBinding)bind(component, view, R.layout.episode_latest_item_panel);
  }
}
