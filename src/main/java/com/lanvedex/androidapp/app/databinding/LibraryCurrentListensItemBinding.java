/*
 * Binds the views of the library_current_listens_item layout to typed final fields, so callers can
 * reach a card's cover, progress bars, download, rate and more-options controls and time labels
 * without repeating id lookups. Control always ends in bind: both inflate overloads build the view
 * tree and hand its root there. bind either resolves every required child or throws, so a finished
 * instance never holds a missing view. The root is a CardView and is exposed twice, through
 * getRoot and through bookListItemLayout.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

/**
 * Instances come only from bind, through the private constructor, so every field is non-null. The
 * fields are final and keep pointing at the views found at bind time, even if the view tree is
 * changed afterwards.
 */
public final class LibraryCurrentListensItemBinding implements ViewBinding {

/**
 * This is the same object as rootView: bind casts the root itself to CardView instead of looking
 * up a child with this id.
 */
@NonNull
public final CardView bookListItemLayout;

@NonNull
public final ImageView badgeImageView1;

@NonNull
private final CardView rootView;

@NonNull
public final RelativeLayout bookProgressContainer;

@NonNull
public final ProgressBar bookProgressbar;

@NonNull
public final View buttonDivider;

@NonNull
public final ImageView cover;

@NonNull
public final LinearLayout downloadButton;

@NonNull
public final ImageView downloadIcon;

@NonNull
public final TextView downloadPercentage;

@NonNull
public final ProgressBar downloadProgressBarGreen;

@NonNull
public final ProgressBar downloadProgressBarYellow;

@NonNull
public final TextView downloadText;

@NonNull
public final RelativeLayout iconLayout;

@NonNull
public final LinearLayout infoLayout;

@NonNull
public final LinearLayout moreOptionsButton;

@NonNull
public final RelativeLayout panelContainer;

@NonNull
public final PercentRelativeLayout percentageLayout;

@NonNull
public final ImageView playIcon;

@NonNull
public final LinearLayout rateButton;

@NonNull
public final ImageView rateIcon;

@NonNull
public final TextView timeIndicatorText;

@NonNull
public final TextView timeIndicatorTextDummy;

/**
 * The constructor only stores references. All checking has already happened in bind, which is its
 * sole caller.
 */
private LibraryCurrentListensItemBinding(@NonNull CardView rootView, @NonNull ImageView badgeImageView1, @NonNull CardView bookListItemLayout, @NonNull RelativeLayout bookProgressContainer, @NonNull ProgressBar bookProgressbar, @NonNull View buttonDivider, @NonNull ImageView cover, @NonNull LinearLayout downloadButton, @NonNull ImageView downloadIcon, @NonNull TextView downloadPercentage, @NonNull ProgressBar downloadProgressBarGreen, @NonNull ProgressBar downloadProgressBarYellow, @NonNull TextView downloadText, @NonNull RelativeLayout iconLayout, @NonNull LinearLayout infoLayout, @NonNull LinearLayout moreOptionsButton, @NonNull RelativeLayout panelContainer, @NonNull PercentRelativeLayout percentageLayout, @NonNull ImageView playIcon, @NonNull LinearLayout rateButton, @NonNull ImageView rateIcon, @NonNull TextView timeIndicatorText, @NonNull TextView timeIndicatorTextDummy) {
    this.rootView = rootView;
    this.badgeImageView1 = badgeImageView1;
    this.bookListItemLayout = bookListItemLayout;
    this.bookProgressContainer = bookProgressContainer;
    this.bookProgressbar = bookProgressbar;
    this.buttonDivider = buttonDivider;
    this.cover = cover;
    this.downloadButton = downloadButton;
    this.downloadIcon = downloadIcon;
    this.downloadPercentage = downloadPercentage;
    this.downloadProgressBarGreen = downloadProgressBarGreen;
    this.downloadProgressBarYellow = downloadProgressBarYellow;
    this.downloadText = downloadText;
    this.iconLayout = iconLayout;
    this.infoLayout = infoLayout;
    this.moreOptionsButton = moreOptionsButton;
    this.panelContainer = panelContainer;
    this.percentageLayout = percentageLayout;
    this.playIcon = playIcon;
    this.rateButton = rateButton;
    this.rateIcon = rateIcon;
    this.timeIndicatorText = timeIndicatorText;
    this.timeIndicatorTextDummy = timeIndicatorTextDummy;
}

/**
 * The return type is narrowed from the View declared by ViewBinding to CardView, so callers need
 * no cast.
 */
@Override
@NonNull
public CardView getRoot() {
    return rootView;
}

@NonNull
public static LibraryCurrentListensItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
}

@NonNull
public static LibraryCurrentListensItemBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. With true, LayoutInflater would
    // return the parent rather than the inflated root, and bind needs the root. Passing parent
    // still lets the inflater create layout params that fit it.
    View root = inflater.inflate(R.layout.library_current_listens_item, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Children are checked in a fixed order, and a binding is returned only when all of them exist.
 * Only the first missing id is reported. For example, if the badge and the progress container
 * exist but book_progressbar does not, the error names book_progressbar and the later ids are
 * never looked at.
 */
@NonNull
public static LibraryCurrentListensItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so breaking out leaves the id of the missing view.
    int id;
    missingId: {
        id = R.id.badgeImageView1;
        // findChildViewById searches the descendants of rootView. Its generic return type is
        // inferred from the variable, so a view that has this id but a different class fails with
        // ClassCastException rather than returning null.
        ImageView badgeImageView1 = ViewBindings.findChildViewById(rootView, id);
        if (badgeImageView1 == null) {
            break missingId;
        }

        // The root itself is cast here. A root that is not a CardView throws ClassCastException at
        // this point, but only after badgeImageView1 has been found.
        CardView bookListItemLayout = (CardView) rootView;

        id = R.id.book_progress_container;
        RelativeLayout bookProgressContainer = ViewBindings.findChildViewById(rootView, id);
        if (bookProgressContainer == null) {
            break missingId;
        }

        id = R.id.book_progressbar;
        ProgressBar bookProgressbar = ViewBindings.findChildViewById(rootView, id);
        if (bookProgressbar == null) {
            break missingId;
        }

        id = R.id.button_divider;
        View buttonDivider = ViewBindings.findChildViewById(rootView, id);
        if (buttonDivider == null) {
            break missingId;
        }

        id = R.id.cover;
        ImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover == null) {
            break missingId;
        }

        id = R.id.download_button;
        LinearLayout downloadButton = ViewBindings.findChildViewById(rootView, id);
        if (downloadButton == null) {
            break missingId;
        }

        id = R.id.download_icon;
        ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
        if (downloadIcon == null) {
            break missingId;
        }

        id = R.id.download_percentage;
        TextView downloadPercentage = ViewBindings.findChildViewById(rootView, id);
        if (downloadPercentage == null) {
            break missingId;
        }

        id = R.id.download_progress_bar_green;
        ProgressBar downloadProgressBarGreen = ViewBindings.findChildViewById(rootView, id);
        if (downloadProgressBarGreen == null) {
            break missingId;
        }

        id = R.id.download_progress_bar_yellow;
        ProgressBar downloadProgressBarYellow = ViewBindings.findChildViewById(rootView, id);
        if (downloadProgressBarYellow == null) {
            break missingId;
        }

        id = R.id.download_text;
        TextView downloadText = ViewBindings.findChildViewById(rootView, id);
        if (downloadText == null) {
            break missingId;
        }

        id = R.id.icon_layout;
        RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
        if (iconLayout == null) {
            break missingId;
        }

        id = R.id.info_layout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            break missingId;
        }

        id = R.id.more_options_button;
        LinearLayout moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
        if (moreOptionsButton == null) {
            break missingId;
        }

        id = R.id.panel_container;
        RelativeLayout panelContainer = ViewBindings.findChildViewById(rootView, id);
        if (panelContainer == null) {
            break missingId;
        }

        id = R.id.percentage_layout;
        PercentRelativeLayout percentageLayout = ViewBindings.findChildViewById(rootView, id);
        if (percentageLayout == null) {
            break missingId;
        }

        id = R.id.play_icon;
        ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
        if (playIcon == null) {
            break missingId;
        }

        id = R.id.rate_button;
        LinearLayout rateButton = ViewBindings.findChildViewById(rootView, id);
        if (rateButton == null) {
            break missingId;
        }

        id = R.id.rate_icon;
        ImageView rateIcon = ViewBindings.findChildViewById(rootView, id);
        if (rateIcon == null) {
            break missingId;
        }

        id = R.id.time_indicator_text;
        TextView timeIndicatorText = ViewBindings.findChildViewById(rootView, id);
        if (timeIndicatorText == null) {
            break missingId;
        }

        id = R.id.time_indicator_text_dummy;
        TextView timeIndicatorTextDummy = ViewBindings.findChildViewById(rootView, id);
        if (timeIndicatorTextDummy == null) {
            break missingId;
        }

        // The root is cast to CardView again for rootView, so rootView and bookListItemLayout
        // always refer to the same view.
        return new LibraryCurrentListensItemBinding((CardView) rootView, badgeImageView1,
                bookListItemLayout, bookProgressContainer, bookProgressbar, buttonDivider, cover,
                downloadButton, downloadIcon, downloadPercentage, downloadProgressBarGreen,
                downloadProgressBarYellow, downloadText, iconLayout, infoLayout, moreOptionsButton,
                panelContainer, percentageLayout, playIcon, rateButton, rateIcon, timeIndicatorText,
                timeIndicatorTextDummy);
    }
    // This line is reached only through a break, with id still holding the lookup that failed.
    // getResourceName turns that int into a package:type/entry name, so the message names the
    // missing id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is ever built partially: one missing view aborts the whole bind, and the caller
    // gets a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

}
