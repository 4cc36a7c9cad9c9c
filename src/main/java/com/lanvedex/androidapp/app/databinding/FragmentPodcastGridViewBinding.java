/*
 * Holds fixed references to the views of the fragment_podcast_grid_view layout, including a
 * header, a loading spinner, an error text, two tab layouts and a ViewPager. It also carries two
 * bindable values, a PodcastType and an isPodcast flag. The static inflate and bind methods all
 * resolve to that layout resource and return the subclass built for it by the data binding
 * runtime. The constructor fills the view fields once. Both values can only be changed through
 * abstract setters that the subclass implements, and the getters return the stored fields.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentPodcastGridViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout displayView;

  @NonNull
  public final FontTextView header;

  @NonNull
  public final LinearLayout loadingRecommendationsSearchLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final FontTextView recommendationsTxtError;

  @NonNull
  public final ImageView recommendedRotationalSpinner;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TabLayout tabLayoutSleep;

  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Defaults to false until setIsPodcast runs, and getIsPodcast returns it unchanged.
   */
  @Bindable
  protected boolean mIsPodcast;

  /**
   * Stays null until setPodcastType is called. The subclass reads this field when it restyles the
   * views.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Arguments must arrive in this order, because the subclass passes views from its bindings array
   * in this sequence and not in slot order.
   */
  protected FragmentPodcastGridViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout displayView, FontTextView header,
      LinearLayout loadingRecommendationsSearchLayout, LinearLayout mainLayout,
      FontTextView recommendationsTxtError, ImageView recommendedRotationalSpinner,
      TabLayout tabLayout, TabLayout tabLayoutSleep, LinearLayout tabs, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.displayView = displayView;
    this.header = header;
    this.loadingRecommendationsSearchLayout = loadingRecommendationsSearchLayout;
    this.mainLayout = mainLayout;
    this.recommendationsTxtError = recommendationsTxtError;
    this.recommendedRotationalSpinner = recommendedRotationalSpinner;
    this.tabLayout = tabLayout;
    this.tabLayoutSleep = tabLayoutSleep;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  public abstract void setIsPodcast(boolean isPodcast);

  public boolean getIsPodcast() {
    return mIsPodcast;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind, so the colors and tab
   * visibility change afterwards rather than during this call.
   */
  public abstract void setPodcastType(@Nullable PodcastType podcastType);

  @Nullable
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  @NonNull
  public static FragmentPodcastGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component. When attachToRoot is false, root only serves
    // as the parent reference for inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_podcast_grid_view through the base class helper, which creates the binding
    // for that layout.
    return ViewDataBinding.<FragmentPodcastGridViewBinding>inflateInternal(inflater, R.layout.fragment_podcast_grid_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPodcastGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller has to place the returned root view in a
    // hierarchy.
    return ViewDataBinding.<FragmentPodcastGridViewBinding>inflateInternal(inflater, R.layout.fragment_podcast_grid_view, null, false, component);
  }

  public static FragmentPodcastGridViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPodcastGridViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_podcast_grid_view, because that layout id selects the
    // binding that is then cast to this type.
    return (FragmentPodcastGridViewBinding)bind(component, view, R.layout.fragment_podcast_grid_view);
  }
}
