/*
 * Binds the shimmer_fragment_home layout, a ShimmerFrameLayout root whose placeholders are two
 * carousel layouts, two category title cards, two horizontal row layouts and a spotlight card.
 * inflate creates the tree and passes it to bind. bind looks up seven ids under the root in a
 * fixed order. On the first miss it throws a NullPointerException carrying that id's resource
 * name; otherwise it fills the private constructor. The root is reachable through both getRoot and
 * the shimmerContainer field.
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

public final class ShimmerFragmentHomeBinding implements ViewBinding {
  /**
   * Same reference as shimmerContainer.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final LinearLayout shimmerCarouselLayout1;

  @NonNull
  public final LinearLayout shimmerCarouselLayout2;

  @NonNull
  public final CardView shimmerCategoryTitle1;

  @NonNull
  public final CardView shimmerCategoryTitle2;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  @NonNull
  public final LinearLayout shimmerRecyclerHorizontal1;

  @NonNull
  public final LinearLayout shimmerRecyclerHorizontal2;

  @NonNull
  public final CardView shimmerSpotlight;

  /**
   * Reached only from bind after every lookup has returned a view, so all nine fields are non-null
   * and fixed.
   */
  private ShimmerFragmentHomeBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull LinearLayout shimmerCarouselLayout1, @NonNull LinearLayout shimmerCarouselLayout2,
      @NonNull CardView shimmerCategoryTitle1, @NonNull CardView shimmerCategoryTitle2,
      @NonNull ShimmerFrameLayout shimmerContainer,
      @NonNull LinearLayout shimmerRecyclerHorizontal1,
      @NonNull LinearLayout shimmerRecyclerHorizontal2, @NonNull CardView shimmerSpotlight) {
    this.rootView = rootView;
    this.shimmerCarouselLayout1 = shimmerCarouselLayout1;
    this.shimmerCarouselLayout2 = shimmerCarouselLayout2;
    this.shimmerCategoryTitle1 = shimmerCategoryTitle1;
    this.shimmerCategoryTitle2 = shimmerCategoryTitle2;
    this.shimmerContainer = shimmerContainer;
    this.shimmerRecyclerHorizontal1 = shimmerRecyclerHorizontal1;
    this.shimmerRecyclerHorizontal2 = shimmerRecyclerHorizontal2;
    this.shimmerSpotlight = shimmerSpotlight;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching so the parent still supplies layout params, then adds the
   * root manually when asked. attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static ShimmerFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerFragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so after a break it names the view that was missing.
    // Views later in the order are never looked up.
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

      // The root cast sits between the title lookups and the row lookups. With a root of the wrong
      // type, a missing carousel or title id is still reported first, but a missing row or
      // spotlight id is never reached before the ClassCastException.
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

      id = R.id.shimmer_spotlight;
      CardView shimmerSpotlight = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSpotlight == null) {
        break missingId;
      }

      // The only place the binding is built; the root is passed twice, as rootView and as
      // shimmerContainer.
      return new ShimmerFragmentHomeBinding((ShimmerFrameLayout) rootView,
          shimmerCarouselLayout1, shimmerCarouselLayout2, shimmerCategoryTitle1,
          shimmerCategoryTitle2, shimmerContainer, shimmerRecyclerHorizontal1,
          shimmerRecyclerHorizontal2, shimmerSpotlight);
    }
    // Resolves the id held at the break into a name of the form package:type/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
