/*
 * Declares the typed view references and the PodcastType variable for the common genre page
 * layout. It also offers static factories that either inflate that layout or wrap an existing view
 * of it. The view fields are final and filled once through the constructor by a concrete subclass.
 * setPodcastType stays abstract, so that subclass decides how a new type reaches the views.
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
import com.lanvedex.base.views.LottieAnimationViewWrapper;

public abstract class FragmentPodcastCommonGenrePageBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationViewWrapper backgroundAnimation;
    @NonNull
    public final FontTextView emptyMessage;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final LinearLayout mainLayout;
    @NonNull
    public final ImageView rotationalSpinner;
    @NonNull
    public final FontTextView txtError;

    @Bindable
    protected PodcastType mPodcastType;

    /**
     * Subclasses pass the views in this fixed parameter order. Swapping two arguments of the same
     * type would still compile but wire the wrong views.
     */
    protected FragmentPodcastCommonGenrePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                    LottieAnimationViewWrapper backgroundAnimation, FontTextView emptyMessage, RecyclerView list,
                                                    LinearLayout mainLayout, ImageView rotationalSpinner, FontTextView txtError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundAnimation = backgroundAnimation;
        this.emptyMessage = emptyMessage;
        this.list = list;
        this.mainLayout = mainLayout;
        this.rotationalSpinner = rotationalSpinner;
        this.txtError = txtError;
    }

    public abstract void setPodcastType(@Nullable PodcastType podcastType);

    @Nullable
    public PodcastType getPodcastType() {
        return mPodcastType;
    }

    @NonNull
    public static FragmentPodcastCommonGenrePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. attachToRoot decides whether the inflated view is
        // added to root, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPodcastCommonGenrePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                                boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_podcast_common_genre_page and returns the binding object the data
        // binding library creates for that layout.
        return ViewDataBinding.<FragmentPodcastCommonGenrePageBinding>inflateInternal(inflater, R.layout.fragment_podcast_common_genre_page, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPodcastCommonGenrePageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root element's layout params are not applied until the
        // caller attaches the view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPodcastCommonGenrePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentPodcastCommonGenrePageBinding>inflateInternal(inflater, R.layout.fragment_podcast_common_genre_page, null, false, bindingComponent);
    }

    public static FragmentPodcastCommonGenrePageBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated instead of inflating a new one. The result is cast
        // to this type, so it suits only views of this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPodcastCommonGenrePageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentPodcastCommonGenrePageBinding)bind(bindingComponent, view, R.layout.fragment_podcast_common_genre_page);
    }
}
