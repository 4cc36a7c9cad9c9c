/*
 * Holds typed references to every view of the fragment_podcast_collapsing layout, plus two
 * bindable values: a podcast flag and a PodcastType. Callers get an instance from one of the
 * static inflate or bind methods; both paths go through ViewDataBinding, which builds the concrete
 * subclass and passes the views into the constructor. The concrete subclass must implement the two
 * abstract setters, while the getters here only read the protected fields those setters fill.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.base.views.SquareCardView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Each public view field is final and marked non-null, so it is assigned once in the constructor
 * and can be used directly without lookups by id.
 */
public abstract class FragmentPodcastCollapsingBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LottieAnimationViewWrapper backgroundAnimation;

  @NonNull
  public final LinearLayout collapseSection;

  @NonNull
  public final RelativeLayout collapsedInfo;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final LinearLayout episodeLoadingLayout;

  @NonNull
  public final ImageView episodeRotationalSpinner;

  @NonNull
  public final FontTextView episodeTxtError;

  @NonNull
  public final RecyclerView episodesList;

  @NonNull
  public final LinearLayout expandedInfoView;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final LinearLayout moreOptionsButton;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final LinearLayout notificationsContainer;

  @NonNull
  public final CardView notificationsLayout;

  @NonNull
  public final FontTextView notificationsText;

  @NonNull
  public final FontTextView numEpisodesCollapsed;

  @NonNull
  public final FontTextView numEpisodesExpanded;

  @NonNull
  public final FontTextView podcastAuthorCollapsed;

  @NonNull
  public final FontTextView podcastAuthorExpanded;

  @NonNull
  public final FadeInImageView podcastImage;

  @NonNull
  public final SquareCardView podcastImageView;

  @NonNull
  public final RelativeLayout podcastMain;

  @NonNull
  public final FontTextView podcastTitleCollapsed;

  @NonNull
  public final FontTextView podcastTitleExpanded;

  @NonNull
  public final RelativeLayout rightContainer;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final RelativeLayout searchEdittextContainer;

  @NonNull
  public final LinearLayout subscribeContainer;

  @NonNull
  public final CardView subscribeLayout;

  @NonNull
  public final FontTextView subscribeText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FontTextView websiteCollapsed;

  @NonNull
  public final FontTextView websiteExpanded;

  /**
   * Read by getIsPodcast; it stays false until a subclass's setIsPodcast stores a value.
   */
  @Bindable
  protected boolean mIsPodcast;

  /**
   * Read by getPodcastType; it stays null until setPodcastType stores a value, so callers reading
   * it before binding must handle null.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Arguments are matched purely by position, and many share a type, such as the FontTextView
   * parameters. Swapping two of them would still compile but would attach each field to the wrong
   * view.
   */
  protected FragmentPodcastCollapsingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, LottieAnimationViewWrapper backgroundAnimation,
      LinearLayout collapseSection, RelativeLayout collapsedInfo, FontTextView description,
      LinearLayout episodeLoadingLayout, ImageView episodeRotationalSpinner,
      FontTextView episodeTxtError, RecyclerView episodesList, LinearLayout expandedInfoView,
      CoordinatorLayout mainLayout, LinearLayout moreOptionsButton, ImageView notificationIcon,
      LinearLayout notificationsContainer, CardView notificationsLayout,
      FontTextView notificationsText, FontTextView numEpisodesCollapsed,
      FontTextView numEpisodesExpanded, FontTextView podcastAuthorCollapsed,
      FontTextView podcastAuthorExpanded, FadeInImageView podcastImage,
      SquareCardView podcastImageView, RelativeLayout podcastMain,
      FontTextView podcastTitleCollapsed, FontTextView podcastTitleExpanded,
      RelativeLayout rightContainer, ImageView searchButton, EditText searchEdittext,
      RelativeLayout searchEdittextContainer, LinearLayout subscribeContainer,
      CardView subscribeLayout, FontTextView subscribeText, Toolbar toolbar,
      FontTextView websiteCollapsed, FontTextView websiteExpanded) {
    // Passes the binding component, the root view and the count of observed local fields to
    // ViewDataBinding before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backgroundAnimation = backgroundAnimation;
    this.collapseSection = collapseSection;
    this.collapsedInfo = collapsedInfo;
    this.description = description;
    this.episodeLoadingLayout = episodeLoadingLayout;
    this.episodeRotationalSpinner = episodeRotationalSpinner;
    this.episodeTxtError = episodeTxtError;
    this.episodesList = episodesList;
    this.expandedInfoView = expandedInfoView;
    this.mainLayout = mainLayout;
    this.moreOptionsButton = moreOptionsButton;
    this.notificationIcon = notificationIcon;
    this.notificationsContainer = notificationsContainer;
    this.notificationsLayout = notificationsLayout;
    this.notificationsText = notificationsText;
    this.numEpisodesCollapsed = numEpisodesCollapsed;
    this.numEpisodesExpanded = numEpisodesExpanded;
    this.podcastAuthorCollapsed = podcastAuthorCollapsed;
    this.podcastAuthorExpanded = podcastAuthorExpanded;
    this.podcastImage = podcastImage;
    this.podcastImageView = podcastImageView;
    this.podcastMain = podcastMain;
    this.podcastTitleCollapsed = podcastTitleCollapsed;
    this.podcastTitleExpanded = podcastTitleExpanded;
    this.rightContainer = rightContainer;
    this.searchButton = searchButton;
    this.searchEdittext = searchEdittext;
    this.searchEdittextContainer = searchEdittextContainer;
    this.subscribeContainer = subscribeContainer;
    this.subscribeLayout = subscribeLayout;
    this.subscribeText = subscribeText;
    this.toolbar = toolbar;
    this.websiteCollapsed = websiteCollapsed;
    this.websiteExpanded = websiteExpanded;
  }

  /**
   * Abstract, so each subclass decides how the new value is stored in mIsPodcast and applied to
   * the views.
   */
  public abstract void setIsPodcast(boolean isPodcast);

  /**
   * Returns only the stored field and does not read any view state.
   */
  public boolean getIsPodcast() {
    return mIsPodcast;
  }

  /**
   * Like setIsPodcast, the subclass must store the value in mPodcastType for getPodcastType to see
   * it.
   */
  public abstract void setPodcastType(PodcastType podcastType);

  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  /**
   * Delegates to the deprecated overload using the default component, which may be null if none
   * was registered with DataBindingUtil.
   */
  @NonNull
  public static FragmentPodcastCollapsingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPodcastCollapsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the new root is returned detached. No
    // parent is available to supply layout params, so the caller must add the view to a container
    // itself.
    return ViewDataBinding.<FragmentPodcastCollapsingBinding>inflateInternal(inflater, R.layout.fragment_podcast_collapsing, null, false, component);
  }

  /**
   * Use this overload when the layout needs its parent's layout params, for example when it is
   * inflated inside a fragment's container.
   */
  @NonNull
  public static FragmentPodcastCollapsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same path as the other inflate methods: the default component is fetched here and handed to
    // the Object-typed overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPodcastCollapsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, LayoutInflater adds the inflated view to root. The binding is
    // created from the inflated layout either way.
    return ViewDataBinding.<FragmentPodcastCollapsingBinding>inflateInternal(inflater, R.layout.fragment_podcast_collapsing, root, attachToRoot, component);
  }

  /**
   * Binds to a view hierarchy that already exists, such as one inflated elsewhere from this same
   * layout, rather than inflating a new one.
   */
  @NonNull
  public static FragmentPodcastCollapsingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPodcastCollapsingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the view. The cast then
    // narrows the result, which relies on the view being the root of this layout.
    return (FragmentPodcastCollapsingBinding)bind(component, view, R.layout.fragment_podcast_collapsing);
  }
}
