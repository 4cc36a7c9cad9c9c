/*
 * Binds the episode item panel layout to typed view references and three bindable variables:
 * whether the item is a podcast, the episode list type and the podcast type. It inflates the
 * layout or binds a view that is already inflated, and hands back the concrete binding that the
 * data binding library builds for that layout. Callers set the three variables through the
 * abstract setters, which the concrete subclass implements to schedule a refresh of the bound
 * views.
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

/**
 * Fields are final and filled once by the constructor, so a binding instance always refers to the
 * views of the single layout it was created for.
 */
public abstract class EpisodeItemPanelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addToListButtonLayout;

  @NonNull
  public final ImageView addToListIcon;

  @NonNull
  public final RelativeLayout addedLayout;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final SquareCardView container;

  @NonNull
  public final FadeInNetworkImageView cover;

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
  public final RelativeLayout episodeInfo;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout playButtonLayout;

  @NonNull
  public final ImageView playIcon;

  /**
   * Holds the last value passed to setIsPodcast, which the subclass uses to pick text colors and
   * styles; it is false until set.
   */
  @Bindable
  protected boolean mIsPodcast;

  /**
   * Null until setEpisodeListType is called, since the setter accepts null.
   */
  @Bindable
  protected EpisodeListType mEpisodeListType;

  /**
   * Null until setPodcastType is called; the subclass passes it on to the animation and style
   * adapters, null included.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Parameters arrive in a fixed order that the subclass matches when it casts each slot of its
   * bindings array, so reordering them here breaks that cast list.
   */
  protected EpisodeItemPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addToListButtonLayout, ImageView addToListIcon, RelativeLayout addedLayout,
      LinearLayout buttons, SquareCardView container, FadeInNetworkImageView cover,
      LinearLayout downloadButtonLayout, ImageView downloadIcon,
      LottieAnimationViewWrapper downloadingAnimation, FontTextView epDuration,
      FontTextView epHeading, FontTextView epTitle, RelativeLayout episodeInfo,
      LinearLayout mainLayout, LinearLayout playButtonLayout, ImageView playIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToListButtonLayout = addToListButtonLayout;
    this.addToListIcon = addToListIcon;
    this.addedLayout = addedLayout;
    this.buttons = buttons;
    this.container = container;
    this.cover = cover;
    this.downloadButtonLayout = downloadButtonLayout;
    this.downloadIcon = downloadIcon;
    this.downloadingAnimation = downloadingAnimation;
    this.epDuration = epDuration;
    this.epHeading = epHeading;
    this.epTitle = epTitle;
    this.episodeInfo = episodeInfo;
    this.mainLayout = mainLayout;
    this.playButtonLayout = playButtonLayout;
    this.playIcon = playIcon;
  }

  /**
   * Implemented by the subclass to store the value and mark it changed; the views update on the
   * next binding pass, not inside this call.
   */
  public abstract void setIsPodcast(boolean isPodcast);

  public boolean getIsPodcast() {
    return mIsPodcast;
  }

  public abstract void setEpisodeListType(@Nullable EpisodeListType episodeListType);

  public EpisodeListType getEpisodeListType() {
    return mEpisodeListType;
  }

  public abstract void setPodcastType(@Nullable PodcastType podcastType);

  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  /**
   * Uses the library's default binding component, so any custom adapters set as the default apply
   * to this binding.
   */
  @NonNull
  public static EpisodeItemPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeItemPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.episode_item_panel; when attachToRoot is false, root only supplies layout
    // parameters and the view is not added to it.
    return ViewDataBinding.<EpisodeItemPanelBinding>inflateInternal(inflater, R.layout.episode_item_panel, root, attachToRoot, component);
  }

  @NonNull
  public static EpisodeItemPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeItemPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the inflated view is detached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<EpisodeItemPanelBinding>inflateInternal(inflater, R.layout.episode_item_panel, null, false, component);
  }

  /**
   * Wraps a view already inflated from episode_item_panel rather than inflating a new one.
   */
  public static EpisodeItemPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpisodeItemPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from episode_item_panel, the layout id
    // passed here.
    return (EpisodeItemPanelBinding)bind(component, view, R.layout.episode_item_panel);
  }
}
