/*
 * Gives callers direct references to the seven child views of the item_cast layout, so they do not
 * need to search the view tree again. Both inflate overloads inflate the layout without attaching
 * it, add the root to the parent themselves when asked, and pass the root to bind. bind looks up
 * each child by ID in a fixed order and returns a binding only when every child is found;
 * otherwise it throws with the resource name of the first missing ID. The root must be a
 * ConstraintLayout, because bind casts it to one.
 */
package com.lanvedex.mediaplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.mediaplayer.R;

/**
 * A view binding class for the layout file R.layout.item_cast
 */
public final class ItemCastBinding implements ViewBinding {
    /**
     * The root view instance currently managed by this view binding, do not modify!
     */
    private final ConstraintLayout rootView;

    public final View background;

    public final TextView castItemDescTextView;

    public final ImageView castItemImageView;

    public final TextView castItemNameTextView;

    public final ImageView connectionTypeIcon;

    public final LottieAnimationViewWrapper nowPlayingIcon;

    public final ProgressBar progressBar;

    /**
     * Private, so bind is the only way to build an instance, and bind passes only non-null views.
     */
    private ItemCastBinding(
            final ConstraintLayout rootView,
            final View background,
            final TextView castItemDescTextView,
            final ImageView castItemImageView,
            final TextView castItemNameTextView,
            final ImageView connectionTypeIcon,
            final LottieAnimationViewWrapper nowPlayingIcon,
            final ProgressBar progressBar
    ) {
        this.rootView = rootView;
        this.background = background;
        this.castItemDescTextView = castItemDescTextView;
        this.castItemImageView = castItemImageView;
        this.castItemNameTextView = castItemNameTextView;
        this.connectionTypeIcon = connectionTypeIcon;
        this.nowPlayingIcon = nowPlayingIcon;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the inflater has no parent to build layout params from, so the root's
     * layout_* attributes are not applied until something adds it to a container.
     */
    public static ItemCastBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCastBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // The inflater is always told not to attach. If it attached, inflate would return the
        // parent rather than the item root, and bind would then search and cast the wrong view.
        final View root = inflater.inflate(R.layout.item_cast, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call fails with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemCastBinding bind(final View rootView) {
        // Holds the ID of the lookup in progress, so that after a break the code below the block
        // can name exactly which view was missing.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below; the only normal
        // exit is the return at the end of the block.
        missingId: {
            id = R.id.background;
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.cast_item_desc_text_view;
            TextView castItemDescTextView = ViewBindings.findChildViewById(rootView, id);
            if (castItemDescTextView == null) {
                break missingId;
            }

            id = R.id.cast_item_image_view;
            ImageView castItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (castItemImageView == null) {
                break missingId;
            }

            id = R.id.cast_item_name_text_view;
            TextView castItemNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (castItemNameTextView == null) {
                break missingId;
            }

            id = R.id.connection_type_icon;
            ImageView connectionTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (connectionTypeIcon == null) {
                break missingId;
            }

            id = R.id.now_playing_icon;
            LottieAnimationViewWrapper nowPlayingIcon = ViewBindings.findChildViewById(rootView, id);
            if (nowPlayingIcon == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a ConstraintLayout,
            // even when all seven children were found.
            return new ItemCastBinding((ConstraintLayout) rootView, background,
                    castItemDescTextView, castItemImageView, castItemNameTextView, connectionTypeIcon,
                    nowPlayingIcon, progressBar);
        }
        // getResourceName turns the integer ID into its full resource name, so the message names
        // the view rather than printing a raw number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
