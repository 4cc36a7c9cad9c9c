/*
 * Holds the views of the fragment_podcasts_discover_home layout and two bindable variables,
 * isPodcast and podcastType. The static factories inflate that layout or wrap an already inflated
 * tree through ViewDataBinding. Both setters are abstract, so a subclass stores the values and
 * does any restyling; the getters only return what was last set. Until the setters run,
 * getIsPodcast returns false and getPodcastType returns null.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;

public abstract class FragmentPodcastsDiscoverHomeBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyMessage;

    @NonNull
    public final NestedScrollView emptyView;

    @NonNull
    public final RecyclerView list;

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

    /**
     * Starts false, the Java default, and only a subclass setter writes it.
     */
    @Bindable
    protected boolean mIsPodcast;

    @Bindable
    protected PodcastType mPodcastType;

    /**
     * The subclass passes the views by position after finding them, so this parameter order and
     * its argument order must change together. _localFieldCount is the number of observable fields
     * the superclass tracks.
     */
    protected FragmentPodcastsDiscoverHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout emptyMessage, NestedScrollView emptyView, RecyclerView list, RelativeLayout mainLayout,
            LinearLayout recentButton, ImageView recentIcon, FontTextView recentText,
            LinearLayout recommendationsLayout, ImageView rotationalSpinner, RelativeLayout searchBar,
            ImageView searchButton, EditText searchEdittext, RelativeLayout searchEdittextContainer,
            FontTextView subscribedEmptyStateText, LinearLayout titleButton, ImageView titleIcon,
            FontTextView titleText, FontTextView txtError) {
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
     * Abstract, unlike the getter, so that a subclass can mark the binding dirty when the value
     * changes.
     */
    public abstract void setIsPodcast(boolean isPodcast);

    public boolean getIsPodcast() {
        return mIsPodcast;
    }

    public abstract void setPodcastType(@Nullable PodcastType podcastType);

    @Nullable
    public PodcastType getPodcastType() {
        return mPodcastType;
    }

    @NonNull
    public static FragmentPodcastsDiscoverHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot true the tree is added to root; otherwise
        // root, if given, only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPodcastsDiscoverHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_podcasts_discover_home. The layout must bind to this class for the
        // typed result to be returned.
        return ViewDataBinding.<FragmentPodcastsDiscoverHomeBinding>inflateInternal(inflater, R.layout.fragment_podcasts_discover_home, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPodcastsDiscoverHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPodcastsDiscoverHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attach, so the root view comes back detached and without layout params
        // from a parent.
        return ViewDataBinding.<FragmentPodcastsDiscoverHomeBinding>inflateInternal(inflater, R.layout.fragment_podcasts_discover_home, null, false, component);
    }

    public static FragmentPodcastsDiscoverHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPodcastsDiscoverHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a tree inflated from fragment_podcasts_discover_home, because
        // the lookup uses that layout id; the result is cast to this type.
        return (FragmentPodcastsDiscoverHomeBinding)bind(component, view, R.layout.fragment_podcasts_discover_home);
    }
}
