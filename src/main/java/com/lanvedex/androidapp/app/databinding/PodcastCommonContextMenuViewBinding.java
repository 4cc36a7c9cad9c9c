/*
 * Declares the public view fields and factory methods for a podcast context menu layout, while a
 * concrete subclass decides how podcastType restyles it. The static inflate methods inflate the
 * layout and return its binding, and bind wraps a view that already exists. Both paths end in
 * ViewDataBinding calls keyed by R.layout.podcast_common_context_menu_view. The constructor only
 * stores the views the subclass passes in, so the fields are set once and never reassigned.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;

/**
 * Callers hold this type; the views it exposes are final and annotated non-null, and podcastType
 * is its only bound variable.
 */
public abstract class PodcastCommonContextMenuViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout actualLayout;
    @NonNull
    public final com.lanvedex.base.views.FontTextView author;
    @NonNull
    public final android.widget.LinearLayout buttonsLayout;
    @NonNull
    public final com.lanvedex.base.views.FontTextView cancelButton;
    @NonNull
    public final android.widget.LinearLayout cancelButtonContainer;
    @NonNull
    public final androidx.cardview.widget.CardView cardViewMagazine;
    @NonNull
    public final android.widget.ImageView cover;
    @NonNull
    public final android.widget.LinearLayout downloadButton;
    @NonNull
    public final android.widget.LinearLayout downloadButtonsContainer;
    @NonNull
    public final android.widget.LinearLayout gestureLayout;
    @NonNull
    public final com.lanvedex.base.views.FontTextView hours;
    @NonNull
    public final android.widget.RelativeLayout infoView;
    @NonNull
    public final android.widget.RelativeLayout mainLayout;
    @NonNull
    public final android.widget.LinearLayout removeDownloadedButton;
    @NonNull
    public final android.widget.ImageView subscribeToPodcastIcon;
    @NonNull
    public final com.lanvedex.base.views.FontTextView subscribeToPodcastText;
    @NonNull
    public final com.lanvedex.base.views.FontTextView title;
    @NonNull
    public final android.widget.LinearLayout unsubscribeButton;
    /**
     * Marked Bindable so that change notifications for podcastType reach listeners; only the
     * subclass setter writes it.
     */
    @Bindable
    protected com.lanvedex.base.model.PodcastType mPodcastType;

    protected PodcastCommonContextMenuViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout actualLayout
        , com.lanvedex.base.views.FontTextView author
        , android.widget.LinearLayout buttonsLayout
        , com.lanvedex.base.views.FontTextView cancelButton
        , android.widget.LinearLayout cancelButtonContainer
        , androidx.cardview.widget.CardView cardViewMagazine
        , android.widget.ImageView cover
        , android.widget.LinearLayout downloadButton
        , android.widget.LinearLayout downloadButtonsContainer
        , android.widget.LinearLayout gestureLayout
        , com.lanvedex.base.views.FontTextView hours
        , android.widget.RelativeLayout infoView
        , android.widget.RelativeLayout mainLayout
        , android.widget.LinearLayout removeDownloadedButton
        , android.widget.ImageView subscribeToPodcastIcon
        , com.lanvedex.base.views.FontTextView subscribeToPodcastText
        , com.lanvedex.base.views.FontTextView title
        , android.widget.LinearLayout unsubscribeButton
    ) {
        // _localFieldCount tells the base class how many observable fields this binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.actualLayout = actualLayout;
        this.author = author;
        this.buttonsLayout = buttonsLayout;
        this.cancelButton = cancelButton;
        this.cancelButtonContainer = cancelButtonContainer;
        this.cardViewMagazine = cardViewMagazine;
        this.cover = cover;
        this.downloadButton = downloadButton;
        this.downloadButtonsContainer = downloadButtonsContainer;
        this.gestureLayout = gestureLayout;
        this.hours = hours;
        this.infoView = infoView;
        this.mainLayout = mainLayout;
        this.removeDownloadedButton = removeDownloadedButton;
        this.subscribeToPodcastIcon = subscribeToPodcastIcon;
        this.subscribeToPodcastText = subscribeToPodcastText;
        this.title = title;
        this.unsubscribeButton = unsubscribeButton;
    }

    /**
     * Returns the last value given to setPodcastType, or null if it was never set.
     */
    public com.lanvedex.base.model.PodcastType getPodcastType() {
        return mPodcastType;
    }

    /**
     * Implementations store the value, mark it dirty and schedule a rebind so the menu restyles.
     */
    public abstract void setPodcastType(@Nullable com.lanvedex.base.model.PodcastType PodcastType);

    @NonNull
    public static PodcastCommonContextMenuViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PodcastCommonContextMenuViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated view is added to root; when it is not
        // attached, root still supplies the layout parameters.
        return ViewDataBinding.<PodcastCommonContextMenuViewBinding>inflateInternal(inflater, R.layout.podcast_common_context_menu_view, root, attachToRoot, component);
    }

    @NonNull
    public static PodcastCommonContextMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view comes back detached and without parent layout
        // parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PodcastCommonContextMenuViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PodcastCommonContextMenuViewBinding>inflateInternal(inflater, R.layout.podcast_common_context_menu_view, null, false, component);
    }

    public static PodcastCommonContextMenuViewBinding bind(@NonNull View view) {
        // Wraps a view that already holds this inflated layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PodcastCommonContextMenuViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from this layout.
        return (PodcastCommonContextMenuViewBinding)bind(component, view, R.layout.podcast_common_context_menu_view);
    }
}
