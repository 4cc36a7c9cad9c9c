/*
 * Binds shimmer_fragment_refer_a_friend, a ShimmerFrameLayout root with three CardView suggestion
 * placeholders. inflate builds the tree and delegates to bind. bind casts the root and looks up
 * the three cards in order. It either returns the binding or throws a NullPointerException naming
 * the first missing id.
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

public final class ShimmerFragmentReferAFriendBinding implements ViewBinding {
  /**
   * Same object as shimmerContainer, returned by getRoot.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  @NonNull
  public final CardView shimmerSuggestion1;

  @NonNull
  public final CardView shimmerSuggestion2;

  @NonNull
  public final CardView shimmerSuggestion3;

  /**
   * Only bind calls this, after all three cards are found.
   */
  private ShimmerFragmentReferAFriendBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerContainer, @NonNull CardView shimmerSuggestion1,
      @NonNull CardView shimmerSuggestion2, @NonNull CardView shimmerSuggestion3) {
    this.rootView = rootView;
    this.shimmerContainer = shimmerContainer;
    this.shimmerSuggestion1 = shimmerSuggestion1;
    this.shimmerSuggestion2 = shimmerSuggestion2;
    this.shimmerSuggestion3 = shimmerSuggestion3;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerFragmentReferAFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the parent's layout params apply, then adds the root only when
   * attachToParent is true. That case requires a non-null parent.
   */
  @NonNull
  public static ShimmerFragmentReferAFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_fragment_refer_a_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerFragmentReferAFriendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ShimmerFrameLayout fails with
      // ClassCastException ahead of any missing-id error.
      ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) rootView;

      // id is updated before each lookup so that, after a break, it names the card that was not
      // found. For example, if suggestion 2 is missing, suggestion 3 is never looked up.
      id = R.id.shimmer_suggestion_1;
      CardView shimmerSuggestion1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSuggestion1 == null) {
        break missingId;
      }

      id = R.id.shimmer_suggestion_2;
      CardView shimmerSuggestion2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSuggestion2 == null) {
        break missingId;
      }

      id = R.id.shimmer_suggestion_3;
      CardView shimmerSuggestion3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSuggestion3 == null) {
        break missingId;
      }

      return new ShimmerFragmentReferAFriendBinding((ShimmerFrameLayout) rootView,
          shimmerContainer, shimmerSuggestion1, shimmerSuggestion2, shimmerSuggestion3);
    }
    // Turns the id left at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
