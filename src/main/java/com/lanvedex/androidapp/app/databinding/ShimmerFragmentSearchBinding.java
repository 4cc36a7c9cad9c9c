/*
 * Binds shimmer_fragment_search, a ShimmerFrameLayout root holding four CardView search
 * placeholders and a filter row layout. Either inflate overload creates the tree and passes it to
 * bind. bind casts the root, then looks up the five ids under it in order. If one is absent, bind
 * throws a NullPointerException naming it; otherwise it returns a binding whose fields are all
 * set.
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

public final class ShimmerFragmentSearchBinding implements ViewBinding {
  /**
   * Same object as shimmerContainer, and getRoot returns it.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  @NonNull
  public final CardView shimmerSearchCard1;

  @NonNull
  public final CardView shimmerSearchCard2;

  @NonNull
  public final CardView shimmerSearchCard3;

  @NonNull
  public final CardView shimmerSearchCard4;

  @NonNull
  public final LinearLayout shimmerSearchFilter;

  /**
   * Reached only from bind, after every lookup has succeeded, so each field is non-null.
   */
  private ShimmerFragmentSearchBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerContainer, @NonNull CardView shimmerSearchCard1,
      @NonNull CardView shimmerSearchCard2, @NonNull CardView shimmerSearchCard3,
      @NonNull CardView shimmerSearchCard4, @NonNull LinearLayout shimmerSearchFilter) {
    this.rootView = rootView;
    this.shimmerContainer = shimmerContainer;
    this.shimmerSearchCard1 = shimmerSearchCard1;
    this.shimmerSearchCard2 = shimmerSearchCard2;
    this.shimmerSearchCard3 = shimmerSearchCard3;
    this.shimmerSearchCard4 = shimmerSearchCard4;
    this.shimmerSearchFilter = shimmerSearchFilter;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached so the parent still supplies layout params, then adds the view only
   * when asked. Passing true with a null parent throws at addView.
   */
  @NonNull
  public static ShimmerFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerFragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs first, so a root of the wrong type throws ClassCastException before any
      // card or filter id is checked.
      ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) rootView;

      // Each step records its id before looking it up, so a break leaves id pointing at the
      // missing view. The four cards are checked before the filter, and checking stops at the
      // first null.
      id = R.id.shimmer_search_card_1;
      CardView shimmerSearchCard1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSearchCard1 == null) {
        break missingId;
      }

      id = R.id.shimmer_search_card_2;
      CardView shimmerSearchCard2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSearchCard2 == null) {
        break missingId;
      }

      id = R.id.shimmer_search_card_3;
      CardView shimmerSearchCard3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSearchCard3 == null) {
        break missingId;
      }

      id = R.id.shimmer_search_card_4;
      CardView shimmerSearchCard4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSearchCard4 == null) {
        break missingId;
      }

      id = R.id.shimmer_search_filter;
      LinearLayout shimmerSearchFilter = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSearchFilter == null) {
        break missingId;
      }

      return new ShimmerFragmentSearchBinding((ShimmerFrameLayout) rootView, shimmerContainer,
          shimmerSearchCard1, shimmerSearchCard2, shimmerSearchCard3, shimmerSearchCard4,
          shimmerSearchFilter);
    }
    // Reached only by a break. It converts the recorded id into a resource name of the form
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
