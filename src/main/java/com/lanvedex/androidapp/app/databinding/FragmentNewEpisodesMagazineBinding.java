/*
 * Typed view holder for the fragment_new_episodes_magazine layout, with two bindable inputs: a
 * PodcastType and a NewEpisodesCommonViewModel. Compared with the other new-episodes bindings it
 * also exposes emptyStateImage and subscribedEmptyStateText, whose look the concrete subclass sets
 * from the podcast type. All static inflate and bind methods go to the library with the
 * fragment_new_episodes_magazine resource and return the concrete subclass, which implements the
 * two abstract setters. The view fields are final, while both bindable values can be replaced at
 * any time and stay null until set.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.viewmodel.NewEpisodesCommonViewModel;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;

public abstract class FragmentNewEpisodesMagazineBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyMessage;

  /**
   * The subclass shows or hides this image through goneUnless, based on mPodcastType.
   */
  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final LinearLayout recommendationsLayout;

  /**
   * Both spinners get a tint that the subclass chooses from mPodcastType instead of a fixed
   * filter.
   */
  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final ImageView rotationalSpinnerPagination;

  @NonNull
  public final LinearLayout subcribedPodcastContainer;

  /**
   * Its visibility is set from mPodcastType with flags that are the exact opposite of the ones
   * used for emptyStateImage.
   */
  @NonNull
  public final FontTextView subscribedEmptyStateText;

  @NonNull
  public final LinearLayout subscribedEmptyView;

  /**
   * The subclass colours this title and title from mPodcastType, choosing among five colour
   * resources.
   */
  @NonNull
  public final FontTextView subscribedTitle;

  @NonNull
  public final LinearLayout subscribedView;

  @NonNull
  public final FontTextView title;

  /**
   * Shows the view model's error message; it is set to null when no view model is bound.
   */
  @NonNull
  public final FontTextView txtError;

  /**
   * Read by the subclass's binding pass; it may be null, and it reaches the binding adapters
   * unchanged.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Only the error message is read from this view model, so replacing it affects txtError alone.
   */
  @Bindable
  protected NewEpisodesCommonViewModel mViewmodel;

  /**
   * Parameter order must match the subclass's array-slot call. Many parameters share a type, such
   * as the LinearLayouts and FontTextViews, so a swap still compiles but binds the wrong view.
   */
  protected FragmentNewEpisodesMagazineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout emptyMessage, ImageView emptyStateImage,
      RecyclerView list, NestedScrollView mainLayout, LinearLayout recommendationsLayout,
      ImageView rotationalSpinner, ImageView rotationalSpinnerPagination,
      LinearLayout subcribedPodcastContainer, FontTextView subscribedEmptyStateText,
      LinearLayout subscribedEmptyView, FontTextView subscribedTitle,
      LinearLayout subscribedView, FontTextView title, FontTextView txtError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyMessage = emptyMessage;
    this.emptyStateImage = emptyStateImage;
    this.list = list;
    this.mainLayout = mainLayout;
    this.recommendationsLayout = recommendationsLayout;
    this.rotationalSpinner = rotationalSpinner;
    this.rotationalSpinnerPagination = rotationalSpinnerPagination;
    this.subcribedPodcastContainer = subcribedPodcastContainer;
    this.subscribedEmptyStateText = subscribedEmptyStateText;
    this.subscribedEmptyView = subscribedEmptyView;
    this.subscribedTitle = subscribedTitle;
    this.subscribedView = subscribedView;
    this.title = title;
    this.txtError = txtError;
  }

  /**
   * Implementations mark bit 0x1 dirty, so the next pass reapplies the visibility, tint and colour
   * updates but not the error text.
   */
  public abstract void setPodcastType(@Nullable PodcastType podcastType);

  @Nullable
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  /**
   * Implementations mark bit 0x2 dirty, so the next pass only refreshes the error text.
   */
  public abstract void setViewmodel(@Nullable NewEpisodesCommonViewModel viewmodel);

  @Nullable
  public NewEpisodesCommonViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the library's default binding component; root may be null, and attachToRoot adds the
   * inflated view to it.
   */
  @NonNull
  public static FragmentNewEpisodesMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant that every three-argument call reaches.
   */
  @NonNull
  @Deprecated
  public static FragmentNewEpisodesMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewEpisodesMagazineBinding>inflateInternal(inflater, R.layout.fragment_new_episodes_magazine, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout_* attributes of the layout's root are not resolved
   * against a container.
   */
  @NonNull
  public static FragmentNewEpisodesMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewEpisodesMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewEpisodesMagazineBinding>inflateInternal(inflater, R.layout.fragment_new_episodes_magazine, null, false, component);
  }

  /**
   * Binds an existing view that was inflated from fragment_new_episodes_magazine rather than
   * inflating a new one.
   */
  public static FragmentNewEpisodesMagazineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewEpisodesMagazineBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base bind's plain ViewDataBinding result.
    return (FragmentNewEpisodesMagazineBinding)bind(component, view, R.layout.fragment_new_episodes_magazine);
  }
}
