/*
 * Wraps the wishlist item layout, whose top view is itself a SquareCardView, and exposes sixteen
 * child views plus the root. inflate creates the view and delegates to bind. bind looks up the
 * children in order and throws a NullPointerException naming the first absent id. The container
 * field is taken directly from the root, not looked up, so container and getRoot() refer to the
 * same card.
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

public final class LibraryWishlistItemBinding implements ViewBinding {
  /**
   * Same object as the public container field; both are set from the one rootView passed to bind.
   */
  @NonNull
  private final SquareCardView rootView;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final ImageView badgeImageView1;

  /**
   * Never a distinct child: bind casts the root itself into this field, so changes made through
   * container also affect getRoot().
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
   * Only called from bind once all fifteen child lookups have succeeded and the root has been cast
   * twice.
   */
  private LibraryWishlistItemBinding(@NonNull SquareCardView rootView,
      @NonNull FontTextView author, @NonNull ImageView badgeImageView1,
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
  public SquareCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryWishlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the card's layout parameters are not derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryWishlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout parameters; attaching happens through addView below
    // so the method always returns a binding for the item itself. Passing true with a null parent
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.library_wishlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryWishlistItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Every lookup but container assigns id first, so the break always leaves the id of the view
    // whose lookup returned null.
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

      // The card is the root itself and is not searched for by id as the other views are, so this
      // step can never break out and there is no container id to report.
      SquareCardView container = (SquareCardView) rootView;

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

      // The root is cast to SquareCardView twice, once for container and again here; a layout with
      // another top view type fails at the first cast with ClassCastException.
      return new LibraryWishlistItemBinding((SquareCardView) rootView, author, badgeImageView1,
          container, date, details, freeTag, freeTagLayout, image, linearLayout, mainLayout,
          moreOptionsButton, notYetRated, percentageLayout, rating, seeAllLayout, title);
    }
    // Example: with author found and badgeImageView1 absent, the break happens before the
    // container cast, id equals R.id.badgeImageView1, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
