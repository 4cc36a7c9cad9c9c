/*
 * Binds the views of the book card layout to typed fields so callers need no findViewById calls.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up each
 * required child by id and only then calls the private constructor, so every instance holds seven
 * non-null child views. A missing child makes bind throw rather than return a partial binding.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

public final class ItemBookCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final CardView bookcoverContainer;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout moreOptionsButton;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final RelativeLayout ratingsContainer;

  @NonNull
  public final FontTextView txtNumReviews;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ItemBookCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badgeImageView,
      @NonNull CardView bookcoverContainer, @NonNull ImageView cover,
      @NonNull LinearLayout moreOptionsButton, @NonNull StarRatingPanel rating,
      @NonNull RelativeLayout ratingsContainer, @NonNull FontTextView txtNumReviews) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.bookcoverContainer = bookcoverContainer;
    this.cover = cover;
    this.moreOptionsButton = moreOptionsButton;
    this.rating = rating;
    this.ratingsContainer = ratingsContainer;
    this.txtNumReviews = txtNumReviews;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the card is left unattached and gets no layout params from a container.
   */
  @NonNull
  public static ItemBookCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root and not the parent. The
    // parent is still passed so the root gets layout params suited to it. When attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_book_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that the first missing view can be reported by name.
    int id;
    // A break skips the return and falls through to the error path with id still set to the failed
    // lookup. For example, if cover is absent, the badge and container lookups succeed and the
    // exception names the cover id.
    missingId: {
      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.bookcover_container;
      CardView bookcoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookcoverContainer == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.more_options_button;
      LinearLayout moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.rating;
      StarRatingPanel rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingsContainer;
      RelativeLayout ratingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingsContainer == null) {
        break missingId;
      }

      id = R.id.txt_num_reviews;
      FontTextView txtNumReviews = ViewBindings.findChildViewById(rootView, id);
      if (txtNumReviews == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a view that is not a RelativeLayout
      // or a subclass of it.
      return new ItemBookCardBinding((RelativeLayout) rootView, badgeImageView, bookcoverContainer,
          cover, moreOptionsButton, rating, ratingsContainer, txtNumReviews);
    }
    // Converts the numeric id to its resource name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
