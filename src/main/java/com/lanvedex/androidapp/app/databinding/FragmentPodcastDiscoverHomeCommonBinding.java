/*
 * Holds fixed references to the views of the fragment_podcast_discover_home_common layout and one
 * bindable PodcastType. The static inflate and bind methods all resolve to that layout resource
 * and return the subclass that the data binding runtime builds for it. The constructor fills the
 * view fields once, and they are never reassigned. Changes to the podcast type go through the
 * abstract setter so the subclass can schedule a rebind, while the getter only reads the stored
 * value.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LottieAnimationViewWrapper;

public abstract class FragmentPodcastDiscoverHomeCommonBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationViewWrapper backgroundAnimation;

  @NonNull
  public final LinearLayout browseLayout;

  @NonNull
  public final RecyclerView browseList;

  @NonNull
  public final LinearLayout browseLoadingLayout;

  @NonNull
  public final FontTextView browseTxtError;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  /**
   * Holds the last value passed to setPodcastType, and stays null until a value is set.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Takes views the subclass has already found, in this exact parameter order, so each argument
   * must be the layout's view for that role.
   */
  protected FragmentPodcastDiscoverHomeCommonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationViewWrapper backgroundAnimation,
      LinearLayout browseLayout, RecyclerView browseList, LinearLayout browseLoadingLayout,
      FontTextView browseTxtError, RelativeLayout mainLayout, ImageView rotationalSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundAnimation = backgroundAnimation;
    this.browseLayout = browseLayout;
    this.browseList = browseList;
    this.browseLoadingLayout = browseLoadingLayout;
    this.browseTxtError = browseTxtError;
    this.mainLayout = mainLayout;
    this.rotationalSpinner = rotationalSpinner;
  }

  /**
   * The subclass stores the value and schedules a rebind. It does not restyle views during this
   * call.
   */
  public abstract void setPodcastType(@Nullable PodcastType podcastType);

  @Nullable
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  @NonNull
  public static FragmentPodcastDiscoverHomeCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component. When attachToRoot is false, the new root view
    // is returned without being added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastDiscoverHomeCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_podcast_discover_home_common through the base class helper, which creates
    // the binding for that layout.
    return ViewDataBinding.<FragmentPodcastDiscoverHomeCommonBinding>inflateInternal(inflater, R.layout.fragment_podcast_discover_home_common, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPodcastDiscoverHomeCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastDiscoverHomeCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller has to add the returned root view to a
    // hierarchy.
    return ViewDataBinding.<FragmentPodcastDiscoverHomeCommonBinding>inflateInternal(inflater, R.layout.fragment_podcast_discover_home_common, null, false, component);
  }

  public static FragmentPodcastDiscoverHomeCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPodcastDiscoverHomeCommonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_podcast_discover_home_common, because that layout id
    // selects the binding that is then cast to this type.
    return (FragmentPodcastDiscoverHomeCommonBinding)bind(component, view, R.layout.fragment_podcast_discover_home_common);
  }
}
