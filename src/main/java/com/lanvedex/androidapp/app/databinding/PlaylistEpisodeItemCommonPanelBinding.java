/*
 * Declares the view fields and the podcastType variable for a playlist episode panel, along with
 * static factories that inflate R.layout.playlist_episode_item_common_panel or bind to a view
 * already inflated from it. A subclass supplies setPodcastType and the code that restyles the
 * views. Callers obtain an instance only through inflate or bind, which go through ViewDataBinding
 * so that the matching concrete binding is created.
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
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SquareCardView;

/**
 * Every view field is final and assigned once in the constructor, so a binding always refers to
 * the views of the hierarchy it was created for.
 */
public abstract class PlaylistEpisodeItemCommonPanelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addToListButton;

  @NonNull
  public final ImageView addToListIcon;

  @NonNull
  public final SquareCardView container;

  @NonNull
  public final FadeInNetworkImageView cover;

  @NonNull
  public final LinearLayout durationContainer;

  @NonNull
  public final FontTextView epDescription;

  @NonNull
  public final FontTextView epDuration;

  @NonNull
  public final FontTextView epHeading;

  @NonNull
  public final LinearLayout epHeadingLayout;

  @NonNull
  public final FontTextView epTitle;

  @NonNull
  public final LinearLayout moreOptionsButton;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final FontTextView playText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout rightSide;

  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Receives the already-located views in a fixed order from the subclass. _localFieldCount goes
   * to ViewDataBinding, which uses it to size its tracking of observable fields.
   */
  protected PlaylistEpisodeItemCommonPanelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout addToListButton, ImageView addToListIcon,
      SquareCardView container, FadeInNetworkImageView cover, LinearLayout durationContainer,
      FontTextView epDescription, FontTextView epDuration, FontTextView epHeading,
      LinearLayout epHeadingLayout, FontTextView epTitle, LinearLayout moreOptionsButton,
      ImageView playIcon, FontTextView playText, ProgressBar progress, RelativeLayout rightSide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToListButton = addToListButton;
    this.addToListIcon = addToListIcon;
    this.container = container;
    this.cover = cover;
    this.durationContainer = durationContainer;
    this.epDescription = epDescription;
    this.epDuration = epDuration;
    this.epHeading = epHeading;
    this.epHeadingLayout = epHeadingLayout;
    this.epTitle = epTitle;
    this.moreOptionsButton = moreOptionsButton;
    this.playIcon = playIcon;
    this.playText = playText;
    this.progress = progress;
    this.rightSide = rightSide;
  }

  /**
   * Only declared here, so whatever storing of the value or scheduling of a rebind happens is up
   * to the implementing subclass.
   */
  public abstract void setPodcastType(@Nullable PodcastType podcastType);

  @Nullable
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null when none has been
   * set.
   */
  @NonNull
  public static PlaylistEpisodeItemCommonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PlaylistEpisodeItemCommonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for that layout.
    return ViewDataBinding.<PlaylistEpisodeItemCommonPanelBinding>inflateInternal(inflater, R.layout.playlist_episode_item_common_panel, root, attachToRoot, component);
  }

  @NonNull
  public static PlaylistEpisodeItemCommonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with a null parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PlaylistEpisodeItemCommonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlaylistEpisodeItemCommonPanelBinding>inflateInternal(inflater, R.layout.playlist_episode_item_common_panel, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, again using the
   * default component.
   */
  public static PlaylistEpisodeItemCommonPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PlaylistEpisodeItemCommonPanelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view. The cast holds
    // only if the view was inflated from playlist_episode_item_common_panel.
    return (PlaylistEpisodeItemCommonPanelBinding)bind(component, view, R.layout.playlist_episode_item_common_panel);
  }
}
