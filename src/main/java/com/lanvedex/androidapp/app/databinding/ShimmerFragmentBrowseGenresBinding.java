/*
 * Gives typed access to the shimmer_fragment_browse_genres layout, a ShimmerFrameLayout root
 * holding five CardView genre placeholders. The inflate overloads build the tree and pass it to
 * bind. bind casts the root and looks up each placeholder id under it. It then either builds the
 * binding or throws a NullPointerException naming the first id that is absent.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerFragmentBrowseGenresBinding implements ViewBinding {
  /**
   * Holds the same object as shimmerContainer, and getRoot returns it.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  @NonNull
  public final CardView shimmerGenreItem1;

  @NonNull
  public final CardView shimmerGenreItem2;

  @NonNull
  public final CardView shimmerGenreItem3;

  @NonNull
  public final CardView shimmerGenreItem4;

  @NonNull
  public final CardView shimmerGenreItem5;

  /**
   * Only bind calls this, once all five cards have been found, so no field is null.
   */
  private ShimmerFragmentBrowseGenresBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerContainer, @NonNull CardView shimmerGenreItem1,
      @NonNull CardView shimmerGenreItem2, @NonNull CardView shimmerGenreItem3,
      @NonNull CardView shimmerGenreItem4, @NonNull CardView shimmerGenreItem5) {
    this.rootView = rootView;
    this.shimmerContainer = shimmerContainer;
    this.shimmerGenreItem1 = shimmerGenreItem1;
    this.shimmerGenreItem2 = shimmerGenreItem2;
    this.shimmerGenreItem3 = shimmerGenreItem3;
    this.shimmerGenreItem4 = shimmerGenreItem4;
    this.shimmerGenreItem5 = shimmerGenreItem5;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerFragmentBrowseGenresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the parent's layout params still apply, then adds the view itself only
   * when attachToParent is true. That case requires a non-null parent, or addView throws.
   */
  @NonNull
  public static ShimmerFragmentBrowseGenresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_fragment_browse_genres, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerFragmentBrowseGenresBinding bind(@NonNull View rootView) {
    int id;
    // The root cast comes first, so a layout whose root is not a ShimmerFrameLayout fails with
    // ClassCastException before any id is checked.
    missingId: {
      ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) rootView;

      // Each step stores its id before the lookup, so a break leaves id naming the missing view.
      // The checks run from item 1 to item 5 and stop at the first null.
      id = R.id.shimmer_genre_item_1;
      CardView shimmerGenreItem1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerGenreItem1 == null) {
        break missingId;
      }

      id = R.id.shimmer_genre_item_2;
      CardView shimmerGenreItem2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerGenreItem2 == null) {
        break missingId;
      }

      id = R.id.shimmer_genre_item_3;
      CardView shimmerGenreItem3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerGenreItem3 == null) {
        break missingId;
      }

      id = R.id.shimmer_genre_item_4;
      CardView shimmerGenreItem4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerGenreItem4 == null) {
        break missingId;
      }

      id = R.id.shimmer_genre_item_5;
      CardView shimmerGenreItem5 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerGenreItem5 == null) {
        break missingId;
      }

      return new ShimmerFragmentBrowseGenresBinding((ShimmerFrameLayout) rootView, shimmerContainer,
          shimmerGenreItem1, shimmerGenreItem2, shimmerGenreItem3, shimmerGenreItem4,
          shimmerGenreItem5);
    }
    // Reached only through a break, so id is always one of the five placeholder ids. It is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
