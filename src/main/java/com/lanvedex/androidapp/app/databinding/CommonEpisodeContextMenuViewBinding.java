/*
 * Declares the typed view holder for the episode context menu layout: one final field per view the
 * layout exposes, plus a single bindable PodcastType variable. Callers get an instance through
 * inflate or bind, which both hand the common_episode_context_menu_view layout id to the
 * data-binding runtime, and then call setPodcastType. The concrete subclass reacts to that call by
 * restyling the views. The view fields are set once in the constructor and never reassigned, so a
 * holder stays tied to the one view tree it was built from.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

/**
 * Abstract because setPodcastType has no body here, so every usable instance is a subclass that
 * supplies it.
 */
public abstract class CommonEpisodeContextMenuViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actualLayout;

  /**
   * The menu actions share one shape: a LinearLayout row, an ImageView icon and a FontTextView
   * label, as with addToPlaylistButton, addToPlaylistIcon and addToPlaylistText; markAsPlayed is
   * the row holding markAsPlayedIcon and markAsPlayedText.
   */
  @NonNull
  public final LinearLayout addToPlaylistButton;

  @NonNull
  public final ImageView addToPlaylistIcon;

  @NonNull
  public final FontTextView addToPlaylistText;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final FontTextView cancelButton;

  @NonNull
  public final LinearLayout cancelButtonContainer;

  @NonNull
  public final CardView cardViewMagazine;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout downloadButton;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final FontTextView downloadText;

  /**
   * The subclass sets this view's animation from podcastType on every rebind.
   */
  @NonNull
  public final LottieAnimationViewWrapper downloadingAnimation;

  @NonNull
  public final LinearLayout gestureLayout;

  @NonNull
  public final LinearLayout goToPodcastButton;

  @NonNull
  public final ImageView goToPodcastIcon;

  @NonNull
  public final FontTextView goToPodcastText;

  @NonNull
  public final FontTextView hours;

  @NonNull
  public final RelativeLayout infoView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout markAsPlayed;

  @NonNull
  public final ImageView markAsPlayedIcon;

  @NonNull
  public final FontTextView markAsPlayedText;

  @NonNull
  public final LinearLayout playButton;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final LinearLayout playNextButton;

  @NonNull
  public final ImageView playNextIcon;

  @NonNull
  public final FontTextView playNextText;

  @NonNull
  public final FontTextView playText;

  @NonNull
  public final LinearLayout subscribeToPodcastButton;

  @NonNull
  public final ImageView subscribeToPodcastIcon;

  @NonNull
  public final FontTextView subscribeToPodcastText;

  @NonNull
  public final FontTextView title;

  /**
   * Holds the last value passed to setPodcastType and is null until then. The subclass reads it
   * back when applying bindings, so it should change only through setPodcastType to keep the views
   * in step.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Receives every view already located in the inflated tree. _localFieldCount is the number of
   * observable fields the binding watches and is passed straight to the superclass.
   */
  protected CommonEpisodeContextMenuViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actualLayout, LinearLayout addToPlaylistButton,
      ImageView addToPlaylistIcon, FontTextView addToPlaylistText, FontTextView author,
      LinearLayout buttonsLayout, FontTextView cancelButton, LinearLayout cancelButtonContainer,
      CardView cardViewMagazine, ImageView cover, LinearLayout downloadButton,
      ImageView downloadIcon, FontTextView downloadText, LottieAnimationViewWrapper downloadingAnimation,
      LinearLayout gestureLayout, LinearLayout goToPodcastButton, ImageView goToPodcastIcon,
      FontTextView goToPodcastText, FontTextView hours, RelativeLayout infoView,
      RelativeLayout mainLayout, LinearLayout markAsPlayed, ImageView markAsPlayedIcon,
      FontTextView markAsPlayedText, LinearLayout playButton, ImageView playIcon,
      LinearLayout playNextButton, ImageView playNextIcon, FontTextView playNextText,
      FontTextView playText, LinearLayout subscribeToPodcastButton, ImageView subscribeToPodcastIcon,
      FontTextView subscribeToPodcastText, FontTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actualLayout = actualLayout;
    this.addToPlaylistButton = addToPlaylistButton;
    this.addToPlaylistIcon = addToPlaylistIcon;
    this.addToPlaylistText = addToPlaylistText;
    this.author = author;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.cancelButtonContainer = cancelButtonContainer;
    this.cardViewMagazine = cardViewMagazine;
    this.cover = cover;
    this.downloadButton = downloadButton;
    this.downloadIcon = downloadIcon;
    this.downloadText = downloadText;
    this.downloadingAnimation = downloadingAnimation;
    this.gestureLayout = gestureLayout;
    this.goToPodcastButton = goToPodcastButton;
    this.goToPodcastIcon = goToPodcastIcon;
    this.goToPodcastText = goToPodcastText;
    this.hours = hours;
    this.infoView = infoView;
    this.mainLayout = mainLayout;
    this.markAsPlayed = markAsPlayed;
    this.markAsPlayedIcon = markAsPlayedIcon;
    this.markAsPlayedText = markAsPlayedText;
    this.playButton = playButton;
    this.playIcon = playIcon;
    this.playNextButton = playNextButton;
    this.playNextIcon = playNextIcon;
    this.playNextText = playNextText;
    this.playText = playText;
    this.subscribeToPodcastButton = subscribeToPodcastButton;
    this.subscribeToPodcastIcon = subscribeToPodcastIcon;
    this.subscribeToPodcastText = subscribeToPodcastText;
    this.title = title;
  }

  /**
   * The subclass stores the value, marks the binding dirty and schedules a rebind; null is
   * accepted.
   */
  public abstract void setPodcastType(@Nullable PodcastType podcastType);

  /**
   * Returns what was last set, not what the views currently show: between setPodcastType and the
   * next rebind the two can differ.
   */
  @Nullable
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  /**
   * Inflates a new tree for this layout using root for LayoutParams, attaches it only when
   * attachToRoot is true, and uses the default binding component.
   */
  @NonNull
  public static CommonEpisodeContextMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same inflation, but with an explicit binding component instead of the default one.
   */
  @Deprecated
  @NonNull
  public static CommonEpisodeContextMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommonEpisodeContextMenuViewBinding>inflateInternal(inflater, R.layout.common_episode_context_menu_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no LayoutParams from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CommonEpisodeContextMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonEpisodeContextMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonEpisodeContextMenuViewBinding>inflateInternal(inflater, R.layout.common_episode_context_menu_view, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from this layout, using the default component.
   */
  @NonNull
  public static CommonEpisodeContextMenuViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonEpisodeContextMenuViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks the holder up by the common_episode_context_menu_view layout id and casts the result
    // to this type.
    return (CommonEpisodeContextMenuViewBinding)bind(component, view, R.layout.common_episode_context_menu_view);
  }
}
