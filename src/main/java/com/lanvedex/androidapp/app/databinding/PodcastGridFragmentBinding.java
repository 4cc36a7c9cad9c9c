/*
 * Exposes typed references to the views of the podcast_grid_fragment layout, which repeats one
 * podcast card four times, numbered 1 to 4. Each card has a container, an inner layout, an image,
 * a details block, title and author text, and a more-options button. Callers get an instance from
 * the static inflate or bind methods, which pass the layout id to ViewDataBinding; the concrete
 * subclass fills the fields through the constructor and reacts to setPodcastType. The one bindable
 * variable, mPodcastType, only drives colours, so nothing in the binding sets text or images.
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

/**
 * Exposes no logic beyond the variable accessors; all rebinding work is left to the subclass that
 * implements setPodcastType.
 */
public abstract class PodcastGridFragmentBinding extends ViewDataBinding {
    /**
     * The four card slots are parallel: every field ending in the same digit belongs to the same
     * card, and all are annotated non-null once construction finishes.
     */
    @NonNull
    public final SquareCardView container1;
    @NonNull
    public final SquareCardView container2;
    @NonNull
    public final SquareCardView container3;
    @NonNull
    public final SquareCardView container4;
    @NonNull
    public final LinearLayout details1;
    @NonNull
    public final LinearLayout details2;
    @NonNull
    public final LinearLayout details3;
    @NonNull
    public final LinearLayout details4;
    @NonNull
    public final FadeInNetworkImageView image1;
    @NonNull
    public final FadeInNetworkImageView image2;
    @NonNull
    public final FadeInNetworkImageView image3;
    @NonNull
    public final FadeInNetworkImageView image4;
    @NonNull
    public final LinearLayout moreOptionsButton1;
    @NonNull
    public final LinearLayout moreOptionsButton2;
    @NonNull
    public final LinearLayout moreOptionsButton3;
    @NonNull
    public final LinearLayout moreOptionsButton4;
    @NonNull
    public final FontTextView podcastAuthor1;
    @NonNull
    public final FontTextView podcastAuthor2;
    @NonNull
    public final FontTextView podcastAuthor3;
    @NonNull
    public final FontTextView podcastAuthor4;
    @NonNull
    public final LinearLayout podcastLayout1;
    @NonNull
    public final LinearLayout podcastLayout2;
    @NonNull
    public final LinearLayout podcastLayout3;
    @NonNull
    public final LinearLayout podcastLayout4;
    @NonNull
    public final FontTextView podcastTitle1;
    @NonNull
    public final FontTextView podcastTitle2;
    @NonNull
    public final FontTextView podcastTitle3;
    @NonNull
    public final FontTextView podcastTitle4;
    @Bindable
    protected PodcastType mPodcastType;

    /**
     * Parameters are grouped by field name in alphabetical order, not by card, and the subclass
     * passes views positionally, so reordering them here without changing its casts would put
     * views in the wrong fields or fail on a cast.
     */
    protected PodcastGridFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SquareCardView container1, SquareCardView container2, SquareCardView container3,
            SquareCardView container4, LinearLayout details1, LinearLayout details2,
            LinearLayout details3, LinearLayout details4, FadeInNetworkImageView image1,
            FadeInNetworkImageView image2, FadeInNetworkImageView image3,
            FadeInNetworkImageView image4, LinearLayout moreOptionsButton1,
            LinearLayout moreOptionsButton2, LinearLayout moreOptionsButton3,
            LinearLayout moreOptionsButton4, FontTextView podcastAuthor1,
            FontTextView podcastAuthor2, FontTextView podcastAuthor3, FontTextView podcastAuthor4,
            LinearLayout podcastLayout1, LinearLayout podcastLayout2, LinearLayout podcastLayout3,
            LinearLayout podcastLayout4, FontTextView podcastTitle1, FontTextView podcastTitle2,
            FontTextView podcastTitle3, FontTextView podcastTitle4) {
        // _localFieldCount tells the base class how many observable fields it must track; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.container1 = container1;
        this.container2 = container2;
        this.container3 = container3;
        this.container4 = container4;
        this.details1 = details1;
        this.details2 = details2;
        this.details3 = details3;
        this.details4 = details4;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.moreOptionsButton1 = moreOptionsButton1;
        this.moreOptionsButton2 = moreOptionsButton2;
        this.moreOptionsButton3 = moreOptionsButton3;
        this.moreOptionsButton4 = moreOptionsButton4;
        this.podcastAuthor1 = podcastAuthor1;
        this.podcastAuthor2 = podcastAuthor2;
        this.podcastAuthor3 = podcastAuthor3;
        this.podcastAuthor4 = podcastAuthor4;
        this.podcastLayout1 = podcastLayout1;
        this.podcastLayout2 = podcastLayout2;
        this.podcastLayout3 = podcastLayout3;
        this.podcastLayout4 = podcastLayout4;
        this.podcastTitle1 = podcastTitle1;
        this.podcastTitle2 = podcastTitle2;
        this.podcastTitle3 = podcastTitle3;
        this.podcastTitle4 = podcastTitle4;
    }

    /**
     * The subclass stores the value, marks the binding dirty and schedules a rebind; null is
     * accepted and passed on to the colour adapters.
     */
    public abstract void setPodcastType(@Nullable PodcastType podcastType);

    @Nullable
    public PodcastType getPodcastType() {
        return mPodcastType;
    }

    @NonNull
    public static PodcastGridFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent; root may be null, and the inflated views
        // are added to it only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastGridFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.podcast_grid_fragment and builds the binding for it;
        // this overload with an explicit component is marked deprecated.
        return ViewDataBinding.<PodcastGridFragmentBinding>inflateInternal(inflater, R.layout.podcast_grid_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static PodcastGridFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastGridFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so parent layout params on the root view
        // are not applied until the caller adds it to a container.
        return ViewDataBinding.<PodcastGridFragmentBinding>inflateInternal(inflater, R.layout.podcast_grid_fragment, null, false, component);
    }
    /**
     * Works on a view already inflated from podcast_grid_fragment; no new views are created.
     */
    public static PodcastGridFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PodcastGridFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding, so the result is cast to this type.
        return (PodcastGridFragmentBinding)bind(component, view, R.layout.podcast_grid_fragment);
    }
}
