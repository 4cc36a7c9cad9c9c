/*
 * Binds the views of the library_my_library_item layout, a card with cover image, title, author,
 * date, free tag, star rating and more-options control, to typed final fields. The inflate
 * overloads create the view tree and pass its root to bind. bind checks every required child in a
 * fixed order and throws naming the first one that is absent, so a binding is never returned
 * incomplete. The CardView root is reachable both through getRoot and through container.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.StarRatingPanel;

/**
 * The private constructor is called only from bind, so every public field is guaranteed non-null
 * once an instance exists.
 */
public final class LibraryMyLibraryItemBinding implements ViewBinding {

@NonNull
private final CardView rootView;

@NonNull
public final TextView author;

@NonNull
public final ImageView badgeImageView1;

/**
 * This is the root view itself, cast in bind, not a separately found child. It is the same object
 * that getRoot returns.
 */
@NonNull
public final CardView container;

@NonNull
public final TextView date;

@NonNull
public final LinearLayout details;

@NonNull
public final TextView freeTag;

@NonNull
public final LinearLayout freeTagLayout;

@NonNull
public final ImageView image;

@NonNull
public final LinearLayout linearLayout;

@NonNull
public final RelativeLayout mainLayout;

@NonNull
public final LinearLayout moreOptionsButton;

@NonNull
public final TextView notYetRated;

@NonNull
public final PercentRelativeLayout percentageLayout;

@NonNull
public final ImageView playIcon;

/**
 * Bound with its concrete StarRatingPanel type. A view with id rating of any other class makes
 * bind fail with ClassCastException.
 */
@NonNull
public final StarRatingPanel rating;

@NonNull
public final LinearLayout seeAllLayout;

@NonNull
public final TextView title;

/**
 * The constructor only assigns fields; bind has already verified each argument.
 */
private LibraryMyLibraryItemBinding(@NonNull CardView rootView, @NonNull TextView author, @NonNull ImageView badgeImageView1, @NonNull CardView container, @NonNull TextView date, @NonNull LinearLayout details, @NonNull TextView freeTag, @NonNull LinearLayout freeTagLayout, @NonNull ImageView image, @NonNull LinearLayout linearLayout, @NonNull RelativeLayout mainLayout, @NonNull LinearLayout moreOptionsButton, @NonNull TextView notYetRated, @NonNull PercentRelativeLayout percentageLayout, @NonNull ImageView playIcon, @NonNull StarRatingPanel rating, @NonNull LinearLayout seeAllLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.author = author;
    this.badgeImageView1 = badgeImageView1;
    this.container = container;
    this.date = date;
    this.details = details;
    this.freeTag = freeTag;
    this.freeTagLayout = freeTagLayout;
    this.image = image;
    this.linearLayout = linearLayout;
    this.mainLayout = mainLayout;
    this.moreOptionsButton = moreOptionsButton;
    this.notYetRated = notYetRated;
    this.percentageLayout = percentageLayout;
    this.playIcon = playIcon;
    this.rating = rating;
    this.seeAllLayout = seeAllLayout;
    this.title = title;
}

/**
 * The return type is CardView instead of View, so callers can use card methods without casting.
 */
@Override
@NonNull
public CardView getRoot() {
    return rootView;
}

@NonNull
public static LibraryMyLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload attaches to nothing and resolves no parent layout params.
    return inflate(inflater, null, false);
}

@NonNull
public static LibraryMyLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, is returned and passed
    // to bind. The parent argument still shapes the layout params.
    View root = inflater.inflate(R.layout.library_my_library_item, parent, false);
    // Attaching requires a non-null parent, because addView is called on it unconditionally.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Each id is assigned before its lookup, so the break leaves id on the view that was missing.
 * Lookups run in the order shown, author first and title last. Only the first absence is reported.
 */
@NonNull
public static LibraryMyLibraryItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so breaking out leaves the id of the missing view.
    int id;
    missingId: {
        id = R.id.author;
        TextView author = ViewBindings.findChildViewById(rootView, id);
        if (author == null) {
            break missingId;
        }

        id = R.id.badgeImageView1;
        ImageView badgeImageView1 = ViewBindings.findChildViewById(rootView, id);
        if (badgeImageView1 == null) {
            break missingId;
        }

        // The root is cast to CardView here, after author and badgeImageView1 are found. A root of
        // another type throws ClassCastException at this point, not the missing-view error.
        CardView container = (CardView) rootView;

        id = R.id.date;
        TextView date = ViewBindings.findChildViewById(rootView, id);
        if (date == null) {
            break missingId;
        }

        id = R.id.details;
        LinearLayout details = ViewBindings.findChildViewById(rootView, id);
        if (details == null) {
            break missingId;
        }

        id = R.id.free_tag;
        TextView freeTag = ViewBindings.findChildViewById(rootView, id);
        if (freeTag == null) {
            break missingId;
        }

        id = R.id.free_tag_layout;
        LinearLayout freeTagLayout = ViewBindings.findChildViewById(rootView, id);
        if (freeTagLayout == null) {
            break missingId;
        }

        id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            break missingId;
        }

        id = R.id.linearLayout;
        LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout == null) {
            break missingId;
        }

        id = R.id.main_layout;
        RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
        if (mainLayout == null) {
            break missingId;
        }

        id = R.id.more_options_button;
        LinearLayout moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
        if (moreOptionsButton == null) {
            break missingId;
        }

        id = R.id.not_yet_rated;
        TextView notYetRated = ViewBindings.findChildViewById(rootView, id);
        if (notYetRated == null) {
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

        id = R.id.rating;
        // The type is inferred from the variable: a view with this id that is not a
        // StarRatingPanel throws ClassCastException instead of yielding null.
        StarRatingPanel rating = ViewBindings.findChildViewById(rootView, id);
        if (rating == null) {
            break missingId;
        }

        id = R.id.see_all_layout;
        LinearLayout seeAllLayout = ViewBindings.findChildViewById(rootView, id);
        if (seeAllLayout == null) {
            break missingId;
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }

        // The root is cast a second time, so rootView and container are always the same CardView.
        return new LibraryMyLibraryItemBinding((CardView) rootView, author, badgeImageView1,
                container, date, details, freeTag, freeTagLayout, image, linearLayout, mainLayout,
                moreOptionsButton, notYetRated, percentageLayout, playIcon, rating, seeAllLayout,
                title);
    }
    // This line is reached only via break. The resource name, in package:type/entry form,
    // identifies the missing id in the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

}
