/*
 * Wraps the inflated shimmer_view_book_details layout in typed references to its root and three
 * required child views. Both inflate overloads end in bind, which looks up each child, fails fast
 * naming the first one absent, and then builds the immutable holder. The root must be a
 * ShimmerFrameLayout, because bind casts it and also exposes that same object as shimmerContainer.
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

public final class ShimmerViewBookDetailsBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final LinearLayout shimmerCarouselLayout1;

  @NonNull
  public final CardView shimmerCategoryTitle1;

  /**
   * This is the same object as rootView: bind fills it by casting the root rather than by a
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  @NonNull
  public final LinearLayout shimmerRecyclerHorizontal1;

  private ShimmerViewBookDetailsBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull LinearLayout shimmerCarouselLayout1, @NonNull CardView shimmerCategoryTitle1,
      @NonNull ShimmerFrameLayout shimmerContainer,
      @NonNull LinearLayout shimmerRecyclerHorizontal1) {
    this.rootView = rootView;
    this.shimmerCarouselLayout1 = shimmerCarouselLayout1;
    this.shimmerCategoryTitle1 = shimmerCategoryTitle1;
    this.shimmerContainer = shimmerContainer;
    this.shimmerRecyclerHorizontal1 = shimmerRecyclerHorizontal1;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerViewBookDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerViewBookDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are generated from it, and attaching
    // is done by hand below. So attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.shimmer_view_book_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerViewBookDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view in check order. For example, with both the carousel layout and the title card absent,
    // only shimmer_carousel_layout_1 is reported.
    missingId: {
      id = R.id.shimmer_carousel_layout_1;
      LinearLayout shimmerCarouselLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCarouselLayout1 == null) {
        break missingId;
      }

      id = R.id.shimmer_category_title_1;
      CardView shimmerCategoryTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCategoryTitle1 == null) {
        break missingId;
      }

      ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) rootView;

      id = R.id.shimmer_recycler_horizontal_1;
      LinearLayout shimmerRecyclerHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerHorizontal1 == null) {
        break missingId;
      }

      return new ShimmerViewBookDetailsBinding((ShimmerFrameLayout) rootView,
          shimmerCarouselLayout1, shimmerCategoryTitle1, shimmerContainer,
          shimmerRecyclerHorizontal1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
