/*
 * Holds typed references to the views of the fragment_new_episodes layout and one bindable
 * NewEpisodesViewModel, on top of the AndroidX ViewDataBinding base class. Callers never construct
 * it directly: every static inflate and bind method resolves to the library with the
 * fragment_new_episodes resource, and the library returns a concrete subclass. That subclass
 * implements setViewmodel and performs the actual view updates. The view references are final and
 * set once in the constructor, so they stay the same for the binding's lifetime; only mViewmodel
 * changes, through the setter.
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

public abstract class FragmentNewEpisodesBinding extends ViewDataBinding {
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
   * Written by the subclass's setViewmodel and read back by getViewmodel and by the subclass's
   * binding pass; it stays null until a view model is set.
   */
  @Bindable
  protected NewEpisodesViewModel mViewmodel;

  /**
   * _localFieldCount sizes the base class's slots for observed fields. The parameter order must
   * match the subclass call exactly, because swapping two parameters of the same type, such as two
   * LinearLayouts, still compiles but binds the wrong view.
   */
  protected FragmentNewEpisodesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emptyMessage, RecyclerView list, NestedScrollView mainLayout,
      LinearLayout recommendationsLayout, ImageView rotationalSpinner,
      ImageView rotationalSpinnerPagination, LinearLayout subcribedPodcastContainer,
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
    this.subscribedEmptyView = subscribedEmptyView;
    this.subscribedTitle = subscribedTitle;
    this.subscribedView = subscribedView;
    this.title = title;
    this.txtError = txtError;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind. Passing null is allowed
   * and clears whatever the view model drove.
   */
  public abstract void setViewmodel(@Nullable NewEpisodesViewModel viewmodel);

  @Nullable
  public NewEpisodesViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the library's default binding component. With attachToRoot true, the inflated view is
   * added to root; root may be null.
   */
  @NonNull
  public static FragmentNewEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form but with an explicit binding component, which may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentNewEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewEpisodesBinding>inflateInternal(inflater, R.layout.fragment_new_episodes, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout_* attributes of the layout's root element are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentNewEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewEpisodesBinding>inflateInternal(inflater, R.layout.fragment_new_episodes, null, false, component);
  }

  /**
   * Binds a view that was already inflated from fragment_new_episodes instead of inflating a new
   * one.
   */
  public static FragmentNewEpisodesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewEpisodesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (FragmentNewEpisodesBinding)bind(component, view, R.layout.fragment_new_episodes);
  }
}
