/*
 * Binds the fragment_book_details layout, a RelativeLayout root exposing fifteen typed views: a
 * ParallaxScrollView, a CardView holding a FadeInNetworkImageView cover, a StarRatingPanel with
 * review-count text, a spinner layout, overlay images and containers. Callers either inflate the
 * layout or pass an existing tree to bind. Both paths resolve every child by id before a binding
 * exists, so a returned instance has no null fields. One field, allContainer, is the root itself
 * rather than a looked-up child, and no field reference changes after construction.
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
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.base.views.StarRatingPanel;

public final class FragmentBookDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for an id, so
   * this field can never cause a missing-view error.
   */
  @NonNull
  public final RelativeLayout allContainer;

  @NonNull
  public final FontTextView anchor;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final LinearLayout bookDetailsContainer;

  @NonNull
  public final CardView bookcoverContainer;

  @NonNull
  public final FadeInNetworkImageView cover;

  @NonNull
  public final ImageView layoutShadow;

  @NonNull
  public final LinearLayout moreOptionsButton;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final RelativeLayout ratingsContainer;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final ParallaxScrollView scrollView;

  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final FontTextView txtNumReviews;

  /**
   * Only bind calls this, passing the root twice (as rootView and allContainer) plus fourteen
   * looked-up children.
   */
  private FragmentBookDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allContainer, @NonNull FontTextView anchor,
      @NonNull ImageView badgeImageView, @NonNull ImageView blur,
      @NonNull LinearLayout bookDetailsContainer, @NonNull CardView bookcoverContainer,
      @NonNull FadeInNetworkImageView cover, @NonNull ImageView layoutShadow,
      @NonNull LinearLayout moreOptionsButton, @NonNull StarRatingPanel rating,
      @NonNull RelativeLayout ratingsContainer, @NonNull ImageView rotationalSpinner,
      @NonNull ParallaxScrollView scrollView, @NonNull RelativeLayout spinnerLayout,
      @NonNull FontTextView txtNumReviews) {
    this.rootView = rootView;
    this.allContainer = allContainer;
    this.anchor = anchor;
    this.badgeImageView = badgeImageView;
    this.blur = blur;
    this.bookDetailsContainer = bookDetailsContainer;
    this.bookcoverContainer = bookcoverContainer;
    this.cover = cover;
    this.layoutShadow = layoutShadow;
    this.moreOptionsButton = moreOptionsButton;
    this.rating = rating;
    this.ratingsContainer = ratingsContainer;
    this.rotationalSpinner = rotationalSpinner;
    this.scrollView = scrollView;
    this.spinnerLayout = spinnerLayout;
    this.txtNumReviews = txtNumReviews;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not applied
   * and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentBookDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root, which bind needs; when attachToParent is
    // true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_book_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // before any missing id can be reported.
      RelativeLayout allContainer = (RelativeLayout) rootView;

      // Each lookup stores its id first; a break leaves id holding the id whose view was null, so
      // the thrown message names exactly the first missing child in this order.
      id = R.id.anchor;
      FontTextView anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.blur;
      ImageView blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.book_details_container;
      LinearLayout bookDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailsContainer == null) {
        break missingId;
      }

      id = R.id.bookcover_container;
      CardView bookcoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookcoverContainer == null) {
        break missingId;
      }

      id = R.id.cover;
      // findChildViewById searches the descendants below rootView, excluding rootView itself, so
      // this check proves only that the id exists somewhere in the subtree, not where it sits.
      FadeInNetworkImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.layout_shadow;
      ImageView layoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShadow == null) {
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

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ParallaxScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.txt_num_reviews;
      FontTextView txtNumReviews = ViewBindings.findChildViewById(rootView, id);
      if (txtNumReviews == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; e.g. if txt_num_reviews alone were
      // missing, the thirteen earlier views would be found and discarded and the throw below would
      // name txt_num_reviews.
      return new FragmentBookDetailsBinding((RelativeLayout) rootView, allContainer, anchor,
          badgeImageView, blur, bookDetailsContainer, bookcoverContainer, cover, layoutShadow,
          moreOptionsButton, rating, ratingsContainer, rotationalSpinner, scrollView, spinnerLayout,
          txtNumReviews);
    }
    // getResourceName converts the int id to a package:type/entry string for the message, using
    // the Resources that rootView supplies.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
