/*
 * Wraps the wishlist bubble item layout, whose top view is a RelativeLayout holding a
 * SquareCardView card and a bubble LinearLayout with its own text. It exposes nineteen child views
 * as final fields. Both inflate overloads funnel into bind, which looks up every child in
 * declaration order, stops at the first one that is absent, and reports that view's resource name
 * in a NullPointerException. Instances are only built after every lookup has succeeded, so no
 * public field is ever null.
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
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.FadeInNetworkImageViewHorizontalList;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SquareCardView;
import com.lanvedex.base.views.StarRatingPanel;

public final class LibraryWishlistBubbleItemBinding implements ViewBinding {
  /**
   * Top RelativeLayout of the item; getRoot() returns it. Unlike the plain wishlist item, the card
   * is a separate child here, not the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final ImageView badgeImageView1;

  @NonNull
  public final LinearLayout bubble;

  @NonNull
  public final FontTextView bubbleText;

  /**
   * A child card inside the root RelativeLayout, so it is a different object from rootView and is
   * found by id lookup.
   */
  @NonNull
  public final SquareCardView container;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final FontTextView freeTag;

  @NonNull
  public final LinearLayout freeTagLayout;

  @NonNull
  public final FadeInNetworkImageViewHorizontalList image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout moreOptionsButton;

  @NonNull
  public final FontTextView notYetRated;

  @NonNull
  public final PercentRelativeLayout percentageLayout;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final LinearLayout seeAllLayout;

  @NonNull
  public final FontTextView title;

  /**
   * Only reachable from bind, which passes each argument only after its lookup has returned a
   * non-null view.
   */
  private LibraryWishlistBubbleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView author, @NonNull ImageView badgeImageView1,
      @NonNull LinearLayout bubble, @NonNull FontTextView bubbleText,
      @NonNull SquareCardView container, @NonNull FontTextView date,
      @NonNull LinearLayout details, @NonNull FontTextView freeTag,
      @NonNull LinearLayout freeTagLayout,
      @NonNull FadeInNetworkImageViewHorizontalList image,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout mainLayout,
      @NonNull LinearLayout moreOptionsButton, @NonNull FontTextView notYetRated,
      @NonNull PercentRelativeLayout percentageLayout, @NonNull StarRatingPanel rating,
      @NonNull LinearLayout seeAllLayout, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.author = author;
    this.badgeImageView1 = badgeImageView1;
    this.bubble = bubble;
    this.bubbleText = bubbleText;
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
    this.rating = rating;
    this.seeAllLayout = seeAllLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryWishlistBubbleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating a standalone view: no parent for layout parameters and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryWishlistBubbleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view explicitly afterward keeps the
    // returned root equal to the item view itself, not the parent. A true flag with a null parent
    // fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.library_wishlist_bubble_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryWishlistBubbleItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The lookups run in the same order as the fields. Reordering them only changes which id is
    // reported when more than one view is missing.
    missingId: {
      id = R.id.author;
      FontTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.badgeImageView1;
      ImageView badgeImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView1 == null) {
        break missingId;
      }

      // The bubble container and its text view are the two lookups this binding has beyond the
      // plain wishlist item.
      id = R.id.bubble;
      LinearLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.bubble_text;
      FontTextView bubbleText = ViewBindings.findChildViewById(rootView, id);
      if (bubbleText == null) {
        break missingId;
      }

      // Here the card is found by id among the root's descendants, because in this layout it is
      // not the root.
      id = R.id.container;
      SquareCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      FontTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.free_tag;
      FontTextView freeTag = ViewBindings.findChildViewById(rootView, id);
      if (freeTag == null) {
        break missingId;
      }

      id = R.id.free_tag_layout;
      LinearLayout freeTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeTagLayout == null) {
        break missingId;
      }

      id = R.id.image;
      FadeInNetworkImageViewHorizontalList image = ViewBindings.findChildViewById(rootView, id);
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
      FontTextView notYetRated = ViewBindings.findChildViewById(rootView, id);
      if (notYetRated == null) {
        break missingId;
      }

      id = R.id.percentage_layout;
      PercentRelativeLayout percentageLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentageLayout == null) {
        break missingId;
      }

      id = R.id.rating;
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
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; binding a view from a layout whose top
      // view has another type throws ClassCastException.
      return new LibraryWishlistBubbleItemBinding((RelativeLayout) rootView, author, badgeImageView1,
          bubble, bubbleText, container, date, details, freeTag, freeTagLayout, image, linearLayout,
          mainLayout, moreOptionsButton, notYetRated, percentageLayout, rating, seeAllLayout, title);
    }
    // Example: if every lookup through free_tag_layout succeeds and image is absent, the break
    // leaves id at R.id.image. The exception message then ends with the resource name for image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
