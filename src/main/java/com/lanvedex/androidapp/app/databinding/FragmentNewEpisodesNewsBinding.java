/*
 * Typed view holder for the fragment_new_episodes_news layout, bound to a single
 * NewEpisodesViewModel. It has the same view set as the plain new-episodes binding plus
 * subscribedEmptyStateText. Its static inflate and bind methods all pass the
 * fragment_new_episodes_news resource to the library, which returns a concrete subclass that
 * implements setViewmodel. The view fields are fixed in the constructor, while mViewmodel can be
 * replaced and stays null until set.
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
import com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel;
import com.lanvedex.base.views.FontTextView;

public abstract class FragmentNewEpisodesNewsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyMessage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final NestedScrollView mainLayout;

  @NonNull
  public final LinearLayout recommendationsLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final ImageView rotationalSpinnerPagination;

  @NonNull
  public final LinearLayout subcribedPodcastContainer;

  /**
   * Present only in this layout and the magazine one, not in fragment_new_episodes.
   */
  @NonNull
  public final FontTextView subscribedEmptyStateText;

  @NonNull
  public final LinearLayout subscribedEmptyView;

  @NonNull
  public final FontTextView subscribedTitle;

  @NonNull
  public final LinearLayout subscribedView;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final FontTextView txtError;

  /**
   * Written by the subclass's setViewmodel and returned by getViewmodel; it stays null until
   * something sets it.
   */
  @Bindable
  protected NewEpisodesViewModel mViewmodel;

  /**
   * _localFieldCount sizes the base class's slots for observed fields. The parameter order must
   * match the subclass call, since a swap between same-typed views still compiles but binds the
   * wrong view.
   */
  protected FragmentNewEpisodesNewsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout emptyMessage, RecyclerView list,
      NestedScrollView mainLayout, LinearLayout recommendationsLayout,
      ImageView rotationalSpinner, ImageView rotationalSpinnerPagination,
      LinearLayout subcribedPodcastContainer, FontTextView subscribedEmptyStateText,
      LinearLayout subscribedEmptyView, FontTextView subscribedTitle,
      LinearLayout subscribedView, FontTextView title, FontTextView txtError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyMessage = emptyMessage;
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
   * Implementations store the value, mark it dirty and schedule a rebind; null is accepted.
   */
  public abstract void setViewmodel(@Nullable NewEpisodesViewModel viewmodel);

  @Nullable
  public NewEpisodesViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the library's default binding component; root may be null, and attachToRoot adds the
   * inflated view to it.
   */
  @NonNull
  public static FragmentNewEpisodesNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant that the three-argument form reaches; the component may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentNewEpisodesNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewEpisodesNewsBinding>inflateInternal(inflater, R.layout.fragment_new_episodes_news, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout_* attributes of the root element are not resolved
   * against a container.
   */
  @NonNull
  public static FragmentNewEpisodesNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewEpisodesNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewEpisodesNewsBinding>inflateInternal(inflater, R.layout.fragment_new_episodes_news, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_new_episodes_news instead of inflating a new one.
   */
  public static FragmentNewEpisodesNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewEpisodesNewsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base bind's ViewDataBinding result to this type.
    return (FragmentNewEpisodesNewsBinding)bind(component, view, R.layout.fragment_new_episodes_news);
  }
}
