/*
 * Binds the placeholder views of the shimmer_fragment_wishlist layout, whose root is a
 * ShimmerFrameLayout. They are grouped as two numbered sets plus a single set, each with a
 * carousel LinearLayout, a CardView title and a horizontal LinearLayout. inflate builds the tree
 * and always delegates to bind, which resolves every child or throws naming the first one missing.
 * The root doubles as shimmerContainer, so the shimmer effect can be driven through either
 * reference.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Instances exist only after bind has found all nine child views. Every field is therefore
 * non-null and final.
 */
public final class ShimmerFragmentWishlistBinding implements ViewBinding {

@NonNull
private final ShimmerFrameLayout rootView;

@NonNull
public final LinearLayout shimmerCarouselLayout1;

@NonNull
public final LinearLayout shimmerCarouselLayout2;

@NonNull
public final LinearLayout shimmerCarouselSingle;

@NonNull
public final CardView shimmerCategoryTitle1;

@NonNull
public final CardView shimmerCategoryTitle2;

@NonNull
public final CardView shimmerCategoryTitleSingle;

/**
 * This is the root itself, not a child: bind casts rootView instead of looking up an id, so it
 * equals getRoot.
 */
@NonNull
public final ShimmerFrameLayout shimmerContainer;

@NonNull
public final LinearLayout shimmerRecyclerHorizontal1;

@NonNull
public final LinearLayout shimmerRecyclerHorizontal2;

@NonNull
public final LinearLayout shimmerRecyclerHorizontalSingle;

private ShimmerFragmentWishlistBinding(@NonNull ShimmerFrameLayout rootView, @NonNull LinearLayout shimmerCarouselLayout1, @NonNull LinearLayout shimmerCarouselLayout2, @NonNull LinearLayout shimmerCarouselSingle, @NonNull CardView shimmerCategoryTitle1, @NonNull CardView shimmerCategoryTitle2, @NonNull CardView shimmerCategoryTitleSingle, @NonNull ShimmerFrameLayout shimmerContainer, @NonNull LinearLayout shimmerRecyclerHorizontal1, @NonNull LinearLayout shimmerRecyclerHorizontal2, @NonNull LinearLayout shimmerRecyclerHorizontalSingle) {
    this.rootView = rootView;
    this.shimmerCarouselLayout1 = shimmerCarouselLayout1;
    this.shimmerCarouselLayout2 = shimmerCarouselLayout2;
    this.shimmerCarouselSingle = shimmerCarouselSingle;
    this.shimmerCategoryTitle1 = shimmerCategoryTitle1;
    this.shimmerCategoryTitle2 = shimmerCategoryTitle2;
    this.shimmerCategoryTitleSingle = shimmerCategoryTitleSingle;
    this.shimmerContainer = shimmerContainer;
    this.shimmerRecyclerHorizontal1 = shimmerRecyclerHorizontal1;
    this.shimmerRecyclerHorizontal2 = shimmerRecyclerHorizontal2;
    this.shimmerRecyclerHorizontalSingle = shimmerRecyclerHorizontalSingle;
}

@Override
@NonNull
public ShimmerFrameLayout getRoot() {
    return rootView;
}

@NonNull
public static ShimmerFragmentWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ShimmerFragmentWishlistBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated ShimmerFrameLayout rather than
    // the parent. Attaching, when requested, is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.shimmer_fragment_wishlist, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Lookups run in a fixed order, and id is set before each one so the break leaves it on the
 * failing view. For example, if shimmer_category_title_2 is absent, the error names it and the
 * three horizontal layouts are never checked.
 */
@NonNull
public static ShimmerFragmentWishlistBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so breaking out leaves the id of the missing view.
    int id;
    missingId: {
        id = R.id.shimmer_carousel_layout_1;
        LinearLayout shimmerCarouselLayout1 = ViewBindings.findChildViewById(rootView, id);
        if (shimmerCarouselLayout1 == null) {
            break missingId;
        }

        id = R.id.shimmer_carousel_layout_2;
        LinearLayout shimmerCarouselLayout2 = ViewBindings.findChildViewById(rootView, id);
        if (shimmerCarouselLayout2 == null) {
            break missingId;
        }

        id = R.id.shimmer_carousel_single;
        LinearLayout shimmerCarouselSingle = ViewBindings.findChildViewById(rootView, id);
        if (shimmerCarouselSingle == null) {
            break missingId;
        }

        id = R.id.shimmer_category_title_1;
        CardView shimmerCategoryTitle1 = ViewBindings.findChildViewById(rootView, id);
        if (shimmerCategoryTitle1 == null) {
            break missingId;
        }

        id = R.id.shimmer_category_title_2;
        CardView shimmerCategoryTitle2 = ViewBindings.findChildViewById(rootView, id);
        if (shimmerCategoryTitle2 == null) {
            break missingId;
        }

        id = R.id.shimmer_category_title_single;
        CardView shimmerCategoryTitleSingle = ViewBindings.findChildViewById(rootView, id);
        if (shimmerCategoryTitleSingle == null) {
            break missingId;
        }

        // The root cast sits between lookups and does not update id. A root that is not a
        // ShimmerFrameLayout throws ClassCastException here, not the missing-view error.
        ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) rootView;

        id = R.id.shimmer_recycler_horizontal_1;
        LinearLayout shimmerRecyclerHorizontal1 = ViewBindings.findChildViewById(rootView, id);
        if (shimmerRecyclerHorizontal1 == null) {
            break missingId;
        }

        id = R.id.shimmer_recycler_horizontal_2;
        LinearLayout shimmerRecyclerHorizontal2 = ViewBindings.findChildViewById(rootView, id);
        if (shimmerRecyclerHorizontal2 == null) {
            break missingId;
        }

        id = R.id.shimmer_recycler_horizontal_single;
        // A view with this id that is not a LinearLayout throws ClassCastException, because the
        // generic type is inferred from the variable.
        LinearLayout shimmerRecyclerHorizontalSingle = ViewBindings.findChildViewById(rootView, id);
        if (shimmerRecyclerHorizontalSingle == null) {
            break missingId;
        }

        // The root is cast again for rootView, so rootView and shimmerContainer are always the
        // same object.
        return new ShimmerFragmentWishlistBinding((ShimmerFrameLayout) rootView,
                shimmerCarouselLayout1, shimmerCarouselLayout2, shimmerCarouselSingle,
                shimmerCategoryTitle1, shimmerCategoryTitle2, shimmerCategoryTitleSingle,
                shimmerContainer, shimmerRecyclerHorizontal1, shimmerRecyclerHorizontal2,
                shimmerRecyclerHorizontalSingle);
    }
    // This line is reached only through break. getResourceName converts the numeric id to its
    // package:type/entry name for the NullPointerException message, and no partial binding is
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

}
