/*
 * Declares the view references and bindable state for the my-podcasts home layout binding, along
 * with the static entry points that create or attach it. Every inflate and bind variant ends in a
 * ViewDataBinding call tied to R.layout.fragment_my_podcasts_home. The variants without a
 * component argument pass DataBindingUtil's default component. Subclasses supply the two setters,
 * while the getters here read the protected fields those setters fill.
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;

public abstract class FragmentMyPodcastsHomeBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyMessage;
    @NonNull
    public final androidx.core.widget.NestedScrollView emptyView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final LinearLayout recentButton;
    @NonNull
    public final ImageView recentIcon;
    @NonNull
    public final FontTextView recentText;
    @NonNull
    public final LinearLayout recommendationsLayout;
    @NonNull
    public final ImageView rotationalSpinner;
    @NonNull
    public final RelativeLayout searchBar;
    @NonNull
    public final ImageView searchButton;
    @NonNull
    public final EditText searchEdittext;
    @NonNull
    public final RelativeLayout searchEdittextContainer;
    @NonNull
    public final FontTextView subscribedEmptyStateText;
    @NonNull
    public final LinearLayout titleButton;
    @NonNull
    public final ImageView titleIcon;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final FontTextView txtError;
    @Bindable
    protected boolean mIsPodcast;
    @Bindable
    protected PodcastType mPodcastType;

    /**
     * Views are copied into the public final fields in parameter order; a caller must keep that
     * order, because a view of the right type in the wrong position would compile and be stored
     * under the wrong name.
     */
    protected FragmentMyPodcastsHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout emptyMessage
        , androidx.core.widget.NestedScrollView emptyView
        , androidx.recyclerview.widget.RecyclerView list
        , RelativeLayout mainLayout
        , LinearLayout recentButton
        , ImageView recentIcon
        , FontTextView recentText
        , LinearLayout recommendationsLayout
        , ImageView rotationalSpinner
        , RelativeLayout searchBar
        , ImageView searchButton
        , EditText searchEdittext
        , RelativeLayout searchEdittextContainer
        , FontTextView subscribedEmptyStateText
        , LinearLayout titleButton
        , ImageView titleIcon
        , FontTextView titleText
        , FontTextView txtError
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyMessage = emptyMessage;
        this.emptyView = emptyView;
        this.list = list;
        this.mainLayout = mainLayout;
        this.recentButton = recentButton;
        this.recentIcon = recentIcon;
        this.recentText = recentText;
        this.recommendationsLayout = recommendationsLayout;
        this.rotationalSpinner = rotationalSpinner;
        this.searchBar = searchBar;
        this.searchButton = searchButton;
        this.searchEdittext = searchEdittext;
        this.searchEdittextContainer = searchEdittextContainer;
        this.subscribedEmptyStateText = subscribedEmptyStateText;
        this.titleButton = titleButton;
        this.titleIcon = titleIcon;
        this.titleText = titleText;
        this.txtError = txtError;
    }
    /**
     * Abstract, so each subclass decides whether storing the value also marks views for rebinding.
     */
    public abstract void setIsPodcast(boolean IsPodcast);
    public boolean getIsPodcast() {
        return mIsPodcast;
    }
    public abstract void setPodcastType(@Nullable com.lanvedex.base.model.PodcastType PodcastType);
    @Nullable
    public PodcastType getPodcastType() {
        // Returns null until setPodcastType stores a value, and again after it stores null.
        return mPodcastType;
    }
    @NonNull
    public static FragmentMyPodcastsHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root as well as returned.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMyPodcastsHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if the layout resource is bound to this binding type.
        return (FragmentMyPodcastsHomeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_podcasts_home, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyPodcastsHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMyPodcastsHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a parent itself.
        return (FragmentMyPodcastsHomeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_podcasts_home, null, false, bindingComponent);
    }
    public static FragmentMyPodcastsHomeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMyPodcastsHomeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view instead of inflating one; the layout id picks which
        // binding the base class builds for it.
        return (FragmentMyPodcastsHomeBinding)bind(bindingComponent, view, R.layout.fragment_my_podcasts_home);
    }
}
