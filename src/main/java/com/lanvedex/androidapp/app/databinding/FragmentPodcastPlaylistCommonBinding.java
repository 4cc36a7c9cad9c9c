/*
 * Holds the views of the fragment_podcast_playlist_common layout and one bindable variable,
 * podcastType, which decides how the views are styled. The static factories give a binding either
 * by inflating that layout or by wrapping a tree that was already inflated. Both paths go through
 * ViewDataBinding, which returns the concrete subclass whose setPodcastType restyles the views.
 * Callers get the binding from a factory and then call setPodcastType; until then getPodcastType
 * returns null. The view fields are set once and stay tied to one inflated tree.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;

public abstract class FragmentPodcastPlaylistCommonBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout downloadedButton;

    @NonNull
    public final ImageView downloadedIcon;

    @NonNull
    public final FontTextView downloadedText;

    @NonNull
    public final LinearLayout filtersContainer;

    @NonNull
    public final ImageView filtersDownArrow;

    @NonNull
    public final FontTextView filtersText;

    @NonNull
    public final RelativeLayout inProgressButton;

    @NonNull
    public final ImageView inProgressIcon;

    @NonNull
    public final FontTextView inProgressText;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final RelativeLayout mainLayout;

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
    public final LinearLayout showFiltersButton;

    @NonNull
    public final FontTextView subscribedEmptyStateText;

    @NonNull
    public final LinearLayout subscribedEmptyView;

    @NonNull
    public final FontTextView title;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final FontTextView txtError;

    /**
     * Backing store for getPodcastType. It starts null, and only the subclass setter writes it.
     */
    @Bindable
    protected PodcastType mPodcastType;

    /**
     * The subclass passes the views by position, so adding, removing or reordering a parameter
     * must be matched by its casts, or a wrong view type fails at construction. _localFieldCount
     * is the number of observable fields the superclass tracks.
     */
    protected FragmentPodcastPlaylistCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout downloadedButton, ImageView downloadedIcon, FontTextView downloadedText,
            LinearLayout filtersContainer, ImageView filtersDownArrow, FontTextView filtersText,
            RelativeLayout inProgressButton, ImageView inProgressIcon, FontTextView inProgressText,
            RecyclerView list, RelativeLayout mainLayout, LinearLayout recommendationsLayout,
            ImageView rotationalSpinner, RelativeLayout searchBar, ImageView searchButton, EditText searchEdittext,
            RelativeLayout searchEdittextContainer, LinearLayout showFiltersButton,
            FontTextView subscribedEmptyStateText, LinearLayout subscribedEmptyView, FontTextView title,
            RelativeLayout topBar, FontTextView txtError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downloadedButton = downloadedButton;
        this.downloadedIcon = downloadedIcon;
        this.downloadedText = downloadedText;
        this.filtersContainer = filtersContainer;
        this.filtersDownArrow = filtersDownArrow;
        this.filtersText = filtersText;
        this.inProgressButton = inProgressButton;
        this.inProgressIcon = inProgressIcon;
        this.inProgressText = inProgressText;
        this.list = list;
        this.mainLayout = mainLayout;
        this.recommendationsLayout = recommendationsLayout;
        this.rotationalSpinner = rotationalSpinner;
        this.searchBar = searchBar;
        this.searchButton = searchButton;
        this.searchEdittext = searchEdittext;
        this.searchEdittextContainer = searchEdittextContainer;
        this.showFiltersButton = showFiltersButton;
        this.subscribedEmptyStateText = subscribedEmptyStateText;
        this.subscribedEmptyView = subscribedEmptyView;
        this.title = title;
        this.topBar = topBar;
        this.txtError = txtError;
    }

    /**
     * Implemented by the subclass. It stores the value, sets a dirty bit and schedules a rebind;
     * null is accepted.
     */
    public abstract void setPodcastType(@Nullable PodcastType podcastType);

    @Nullable
    public PodcastType getPodcastType() {
        // Returns the last value given to setPodcastType, or null if none was set. Reading it does
        // not trigger a rebind.
        return mPodcastType;
    }

    @NonNull
    public static FragmentPodcastPlaylistCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. With attachToRoot true the tree is added to root;
        // otherwise root, if given, only supplies layout params, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPodcastPlaylistCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_podcast_playlist_common. The type argument only fixes the return type,
        // so the layout must bind to this class.
        return ViewDataBinding.<FragmentPodcastPlaylistCommonBinding>inflateInternal(inflater, R.layout.fragment_podcast_playlist_common, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPodcastPlaylistCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPodcastPlaylistCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes no parent and attachToRoot false, so the root view comes back detached and
        // without layout params from a parent. The caller must add it to a hierarchy.
        return ViewDataBinding.<FragmentPodcastPlaylistCommonBinding>inflateInternal(inflater, R.layout.fragment_podcast_playlist_common, null, false, component);
    }

    public static FragmentPodcastPlaylistCommonBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPodcastPlaylistCommonBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a tree inflated from fragment_podcast_playlist_common, because
        // the lookup is made for that layout id; the result is cast to this type.
        return (FragmentPodcastPlaylistCommonBinding)bind(component, view, R.layout.fragment_podcast_playlist_common);
    }
}
