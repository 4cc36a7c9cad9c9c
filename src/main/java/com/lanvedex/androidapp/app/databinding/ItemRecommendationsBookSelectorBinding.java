/*
 * Binds the views of the item_recommendations_book_selector layout to typed fields: the title,
 * author, rating and view-book texts, a placeholder and fade view, and three parallel cover slots.
 * The two inflate methods create the root and hand it to bind. bind checks 23 child ids in a fixed
 * order and constructs the object only when all are found. The first absent id ends the search
 * with a NullPointerException naming it, so an instance never exists with a missing view. Callers
 * then use the public final fields directly; nothing here changes them after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.StarRatingPanel;

/**
 * Every field is assigned once in the private constructor from a successful lookup, so none is
 * ever null or reassigned.
 */
public final class ItemRecommendationsBookSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final LinearLayout booksContainer;

  /**
   * cover1, cover2 and cover3 each have their own container, fade view, StarRatingPanel and
   * tap-to-clear text, found through parallel ids, so the three slots have the same shape and stay
   * independent of each other.
   */
  @NonNull
  public final ImageView cover1;

  @NonNull
  public final ConstraintLayout cover1Container;

  @NonNull
  public final View cover1FadeView;

  @NonNull
  public final StarRatingPanel cover1Rating;

  @NonNull
  public final TextView cover1TapToClearText;

  @NonNull
  public final ImageView cover2;

  @NonNull
  public final ConstraintLayout cover2Container;

  @NonNull
  public final View cover2FadeView;

  @NonNull
  public final StarRatingPanel cover2Rating;

  @NonNull
  public final TextView cover2TapToClearText;

  @NonNull
  public final ImageView cover3;

  @NonNull
  public final ConstraintLayout cover3Container;

  @NonNull
  public final View cover3FadeView;

  @NonNull
  public final StarRatingPanel cover3Rating;

  @NonNull
  public final TextView cover3TapToClearText;

  /**
   * fadeView and rating are looked up by their own ids, fade_view and rating, and are separate
   * from the per-cover fade views and ratings.
   */
  @NonNull
  public final View fadeView;

  @NonNull
  public final ImageView placeholder;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final LinearLayout starsContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewBook;

  /**
   * Arguments are positional, and many share a type, such as the several TextView, ImageView and
   * StarRatingPanel parameters. Swapping two of them still compiles but binds the wrong view, so
   * the order must match the call in bind.
   */
  private ItemRecommendationsBookSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView author, @NonNull LinearLayout booksContainer, @NonNull ImageView cover1,
      @NonNull ConstraintLayout cover1Container, @NonNull View cover1FadeView,
      @NonNull StarRatingPanel cover1Rating, @NonNull TextView cover1TapToClearText,
      @NonNull ImageView cover2, @NonNull ConstraintLayout cover2Container,
      @NonNull View cover2FadeView, @NonNull StarRatingPanel cover2Rating,
      @NonNull TextView cover2TapToClearText, @NonNull ImageView cover3,
      @NonNull ConstraintLayout cover3Container, @NonNull View cover3FadeView,
      @NonNull StarRatingPanel cover3Rating, @NonNull TextView cover3TapToClearText,
      @NonNull View fadeView, @NonNull ImageView placeholder, @NonNull StarRatingPanel rating,
      @NonNull LinearLayout starsContainer, @NonNull TextView title, @NonNull TextView viewBook) {
    this.rootView = rootView;
    this.author = author;
    this.booksContainer = booksContainer;
    this.cover1 = cover1;
    this.cover1Container = cover1Container;
    this.cover1FadeView = cover1FadeView;
    this.cover1Rating = cover1Rating;
    this.cover1TapToClearText = cover1TapToClearText;
    this.cover2 = cover2;
    this.cover2Container = cover2Container;
    this.cover2FadeView = cover2FadeView;
    this.cover2Rating = cover2Rating;
    this.cover2TapToClearText = cover2TapToClearText;
    this.cover3 = cover3;
    this.cover3Container = cover3Container;
    this.cover3FadeView = cover3FadeView;
    this.cover3Rating = cover3Rating;
    this.cover3TapToClearText = cover3TapToClearText;
    this.fadeView = fadeView;
    this.placeholder = placeholder;
    this.rating = rating;
    this.starsContainer = starsContainer;
    this.title = title;
    this.viewBook = viewBook;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendationsBookSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendationsBookSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false; attaching is done by the explicit
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_recommendations_book_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child throws even after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemRecommendationsBookSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order matters for the error. If placeholder and stars_container are both absent, the first
    // 18 lookups (author through fade_view) succeed, the 19th breaks on placeholder, and
    // stars_container is never checked or reported.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.books_container;
      LinearLayout booksContainer = ViewBindings.findChildViewById(rootView, id);
      if (booksContainer == null) {
        break missingId;
      }

      // Each cover slot is resolved fully (image, container, fade view, rating, tap text) before
      // the next slot starts, so a gap in cover1 is reported before any cover2 problem.
      id = R.id.cover1;
      ImageView cover1 = ViewBindings.findChildViewById(rootView, id);
      if (cover1 == null) {
        break missingId;
      }

      id = R.id.cover1_container;
      ConstraintLayout cover1Container = ViewBindings.findChildViewById(rootView, id);
      if (cover1Container == null) {
        break missingId;
      }

      id = R.id.cover1_fade_view;
      View cover1FadeView = ViewBindings.findChildViewById(rootView, id);
      if (cover1FadeView == null) {
        break missingId;
      }

      id = R.id.cover1_rating;
      StarRatingPanel cover1Rating = ViewBindings.findChildViewById(rootView, id);
      if (cover1Rating == null) {
        break missingId;
      }

      id = R.id.cover1_tap_to_clear_text;
      TextView cover1TapToClearText = ViewBindings.findChildViewById(rootView, id);
      if (cover1TapToClearText == null) {
        break missingId;
      }

      id = R.id.cover2;
      ImageView cover2 = ViewBindings.findChildViewById(rootView, id);
      if (cover2 == null) {
        break missingId;
      }

      id = R.id.cover2_container;
      ConstraintLayout cover2Container = ViewBindings.findChildViewById(rootView, id);
      if (cover2Container == null) {
        break missingId;
      }

      id = R.id.cover2_fade_view;
      View cover2FadeView = ViewBindings.findChildViewById(rootView, id);
      if (cover2FadeView == null) {
        break missingId;
      }

      id = R.id.cover2_rating;
      StarRatingPanel cover2Rating = ViewBindings.findChildViewById(rootView, id);
      if (cover2Rating == null) {
        break missingId;
      }

      id = R.id.cover2_tap_to_clear_text;
      TextView cover2TapToClearText = ViewBindings.findChildViewById(rootView, id);
      if (cover2TapToClearText == null) {
        break missingId;
      }

      id = R.id.cover3;
      ImageView cover3 = ViewBindings.findChildViewById(rootView, id);
      if (cover3 == null) {
        break missingId;
      }

      id = R.id.cover3_container;
      ConstraintLayout cover3Container = ViewBindings.findChildViewById(rootView, id);
      if (cover3Container == null) {
        break missingId;
      }

      id = R.id.cover3_fade_view;
      View cover3FadeView = ViewBindings.findChildViewById(rootView, id);
      if (cover3FadeView == null) {
        break missingId;
      }

      id = R.id.cover3_rating;
      StarRatingPanel cover3Rating = ViewBindings.findChildViewById(rootView, id);
      if (cover3Rating == null) {
        break missingId;
      }

      id = R.id.cover3_tap_to_clear_text;
      TextView cover3TapToClearText = ViewBindings.findChildViewById(rootView, id);
      if (cover3TapToClearText == null) {
        break missingId;
      }

      // This is a separate id from the three cover fade views; finding those does not satisfy this
      // check.
      id = R.id.fade_view;
      View fadeView = ViewBindings.findChildViewById(rootView, id);
      if (fadeView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.rating;
      StarRatingPanel rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.stars_container;
      LinearLayout starsContainer = ViewBindings.findChildViewById(rootView, id);
      if (starsContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_book;
      TextView viewBook = ViewBindings.findChildViewById(rootView, id);
      if (viewBook == null) {
        break missingId;
      }

      // Only reached when all 23 lookups returned non-null. The cast requires the root to be a
      // RelativeLayout, otherwise it throws ClassCastException instead of the missing-view error.
      return new ItemRecommendationsBookSelectorBinding((RelativeLayout) rootView, author,
          booksContainer, cover1, cover1Container, cover1FadeView, cover1Rating,
          cover1TapToClearText, cover2, cover2Container, cover2FadeView, cover2Rating,
          cover2TapToClearText, cover3, cover3Container, cover3FadeView, cover3Rating,
          cover3TapToClearText, fadeView, placeholder, rating, starsContainer, title, viewBook);
    }
    // id still holds the value of the lookup that failed, because every step assigns id before
    // searching. This lets one shared throw site name the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
