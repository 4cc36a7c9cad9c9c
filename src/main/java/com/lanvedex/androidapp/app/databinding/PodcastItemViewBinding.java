/*
 * Gives typed access to the views of the podcast_item_view layout: the compact podcast tile that
 * PodcastListAdapter shows in its HORIZONTAL orientation (image, container, more-options button and
 * the podcast layout; title, author and rating live only in the card form, PodcastItemCardBinding).
 * The concrete PodcastItemViewBindingImpl supplies the views and implements setPodcastType.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.SquareCardView;

public abstract class PodcastItemViewBinding extends ViewDataBinding {
    @NonNull
    public final SquareCardView container;
    @NonNull
    public final FadeInNetworkImageView image;
    @NonNull
    public final LinearLayout moreOptionsButton;
    @NonNull
    public final LinearLayout podcastLayout;
    @Bindable
    protected PodcastType mPodcastType;

    protected PodcastItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SquareCardView container, FadeInNetworkImageView image, LinearLayout moreOptionsButton,
            LinearLayout podcastLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
        this.moreOptionsButton = moreOptionsButton;
        this.podcastLayout = podcastLayout;
    }

    public abstract void setPodcastType(@Nullable PodcastType podcastType);

    @Nullable
    public PodcastType getPodcastType() {
        return mPodcastType;
    }

    @NonNull
    public static PodcastItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<PodcastItemViewBinding>inflateInternal(inflater, R.layout.podcast_item_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PodcastItemViewBinding bind(@NonNull View view) {
        return (PodcastItemViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.podcast_item_view);
    }
}
