/*
 * Gives typed access to the views of the podcast_item_card layout: a single podcast card with an
 * image, title, author, details block, more-options button and a star rating panel. Instances come
 * from the static inflate or bind methods, which pass the layout id to ViewDataBinding. A concrete
 * subclass supplies the views to the constructor and implements setPodcastType for the one
 * bindable variable.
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
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SquareCardView;
import com.lanvedex.base.views.StarRatingPanel;

/**
 * Matches one slot of the four-card grid binding, plus rating, which has no counterpart there.
 */
public abstract class PodcastItemCardBinding extends ViewDataBinding {
    @NonNull
    public final SquareCardView container;
    @NonNull
    public final LinearLayout details;
    @NonNull
    public final FadeInNetworkImageView image;
    @NonNull
    public final LinearLayout moreOptionsButton;
    @NonNull
    public final FontTextView podcastAuthor;
    @NonNull
    public final LinearLayout podcastLayout;
    @NonNull
    public final FontTextView podcastTitle;
    @NonNull
    public final StarRatingPanel rating;
    @Bindable
    protected PodcastType mPodcastType;

    /**
     * Parameters follow alphabetical field order, and the subclass passes views positionally, so
     * the order must stay the same in both places.
     */
    protected PodcastItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SquareCardView container, LinearLayout details, FadeInNetworkImageView image,
            LinearLayout moreOptionsButton, FontTextView podcastAuthor,
            LinearLayout podcastLayout, FontTextView podcastTitle, StarRatingPanel rating) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.details = details;
        this.image = image;
        this.moreOptionsButton = moreOptionsButton;
        this.podcastAuthor = podcastAuthor;
        this.podcastLayout = podcastLayout;
        this.podcastTitle = podcastTitle;
        this.rating = rating;
    }

    /**
     * Declared here so callers can set the type without knowing the concrete binding class.
     */
    public abstract void setPodcastType(@Nullable PodcastType podcastType);

    @Nullable
    public PodcastType getPodcastType() {
        return mPodcastType;
    }

    @NonNull
    public static PodcastItemCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastItemCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal creates the views of R.layout.podcast_item_card and returns the matching
        // binding; attachToRoot decides whether the card is added to root.
        return ViewDataBinding.<PodcastItemCardBinding>inflateInternal(inflater, R.layout.podcast_item_card, root, attachToRoot, component);
    }
    @NonNull
    public static PodcastItemCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastItemCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the card is returned unattached.
        return ViewDataBinding.<PodcastItemCardBinding>inflateInternal(inflater, R.layout.podcast_item_card, null, false, component);
    }
    public static PodcastItemCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PodcastItemCardBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view inflated from podcast_item_card and casts the base result to this
        // type.
        return (PodcastItemCardBinding)bind(component, view, R.layout.podcast_item_card);
    }
}
