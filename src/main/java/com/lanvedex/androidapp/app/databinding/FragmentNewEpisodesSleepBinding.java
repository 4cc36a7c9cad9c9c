/*
 * Declares the typed binding for the fragment_new_episodes_sleep layout: a public final field per
 * view, a bindable view-model slot, and static factories that inflate that layout or attach to it.
 * Subclasses pass the resolved views through the protected constructor and must implement
 * setViewmodel, while getViewmodel only returns what the subclass stored. Every factory funnels
 * into ViewDataBinding.inflateInternal or bind with R.layout.fragment_new_episodes_sleep. Each
 * uses DataBindingUtil's default component unless a component is passed in.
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
import com.lanvedex.base.views.LottieAnimationViewWrapper;

public abstract class FragmentNewEpisodesSleepBinding extends ViewDataBinding {
    /**
     * View references are final and marked non-null. Each is assigned once, in the constructor,
     * from views the subclass has already resolved.
     */
    @NonNull
    public final LottieAnimationViewWrapper backgroundAnimation;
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
    @Bindable
    protected NewEpisodesViewModel mViewmodel;

    /**
     * _localFieldCount is forwarded to ViewDataBinding and sets how many observable fields the
     * binding can track. The view arguments must arrive in this exact order, since each is
     * assigned to the matching field.
     */
    protected FragmentNewEpisodesSleepBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LottieAnimationViewWrapper backgroundAnimation,
        LinearLayout emptyMessage, RecyclerView list, NestedScrollView mainLayout,
        LinearLayout recommendationsLayout, ImageView rotationalSpinner,
        ImageView rotationalSpinnerPagination, LinearLayout subcribedPodcastContainer,
        FontTextView subscribedEmptyStateText, LinearLayout subscribedEmptyView,
        FontTextView subscribedTitle, LinearLayout subscribedView, FontTextView title,
        FontTextView txtError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundAnimation = backgroundAnimation;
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
     * The implementation in this package stores the model in mViewmodel, marks it dirty and
     * requests a rebind.
     */
    public abstract void setViewmodel(@Nullable NewEpisodesViewModel viewmodel);

    @Nullable
    public NewEpisodesViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * The inflated view is attached to root only when root is non-null and attachToRoot is true.
     */
    @NonNull
    public static FragmentNewEpisodesSleepBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * component is typed as Object and passed straight to inflateInternal. The overloads without
     * it supply DataBindingUtil's default component.
     */
    @NonNull
    @Deprecated
    public static FragmentNewEpisodesSleepBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentNewEpisodesSleepBinding>inflateInternal(inflater, R.layout.fragment_new_episodes_sleep, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentNewEpisodesSleepBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflation runs with no parent and no attaching, so no parent layout params are applied to
     * the root.
     */
    @NonNull
    @Deprecated
    public static FragmentNewEpisodesSleepBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentNewEpisodesSleepBinding>inflateInternal(inflater, R.layout.fragment_new_episodes_sleep, null, false, component);
    }

    /**
     * Wraps a view that is already inflated. The cast assumes the view was inflated from
     * fragment_new_episodes_sleep.
     */
    public static FragmentNewEpisodesSleepBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNewEpisodesSleepBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (FragmentNewEpisodesSleepBinding)bind(component, view, R.layout.fragment_new_episodes_sleep);
    }
}
