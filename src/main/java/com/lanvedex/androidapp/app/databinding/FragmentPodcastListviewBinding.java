/*
 * Holds fixed references to the views of the fragment_podcast_listview layout, which include a
 * list, a loading layout, a spinner, three texts and the enclosing viewLayout. It also carries two
 * bindable values, PodcastType and isPodcast. Each static inflate or bind method resolves to that
 * layout resource and returns the subclass built for it. The constructor fills the view fields
 * once. The values change only through the abstract setters, and the getters read the stored
 * fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;

public abstract class FragmentPodcastListviewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout loadingActivitySearchLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final FontTextView txtError;

  @NonNull
  public final FontTextView txtTitle;

  @NonNull
  public final FontTextView viewAll;

  @NonNull
  public final LinearLayout viewLayout;

  /**
   * Defaults to false until setIsPodcast stores a value.
   */
  @Bindable
  protected boolean mIsPodcast;

  /**
   * Stays null until set. The subclass uses it to pick colors for the title, error, view-all text
   * and background.
   */
  @Bindable
  protected PodcastType mPodcastType;

  /**
   * Views arrive in this parameter order, which differs from their array slots in the subclass, so
   * each argument must match its named field.
   */
  protected FragmentPodcastListviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, LinearLayout loadingActivitySearchLayout,
      ImageView rotationalSpinner, FontTextView txtError, FontTextView txtTitle, FontTextView viewAll,
      LinearLayout viewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.loadingActivitySearchLayout = loadingActivitySearchLayout;
    this.rotationalSpinner = rotationalSpinner;
    this.txtError = txtError;
    this.txtTitle = txtTitle;
    this.viewAll = viewAll;
    this.viewLayout = viewLayout;
  }

  public abstract void setIsPodcast(boolean isPodcast);

  public boolean getIsPodcast() {
    return mIsPodcast;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind, so restyling happens
   * later.
   */
  public abstract void setPodcastType(@Nullable PodcastType podcastType);

  @Nullable
  public PodcastType getPodcastType() {
    return mPodcastType;
  }

  @NonNull
  public static FragmentPodcastListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component. When attachToRoot is false, the root view is
    // returned without being attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_podcast_listview through the base class helper, which creates the matching
    // binding.
    return ViewDataBinding.<FragmentPodcastListviewBinding>inflateInternal(inflater, R.layout.fragment_podcast_listview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPodcastListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller has to add the returned view to a
    // hierarchy.
    return ViewDataBinding.<FragmentPodcastListviewBinding>inflateInternal(inflater, R.layout.fragment_podcast_listview, null, false, component);
  }

  public static FragmentPodcastListviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPodcastListviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_podcast_listview, because that layout id selects the
    // binding that is then cast here.
    return (FragmentPodcastListviewBinding)bind(component, view, R.layout.fragment_podcast_listview);
  }
}
