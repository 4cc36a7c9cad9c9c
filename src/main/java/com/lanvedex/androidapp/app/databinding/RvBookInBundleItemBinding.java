/*
 * Holds direct references to the views of one book card in a bundle list, so callers can fill them
 * without repeated lookups. Either inflate method builds the card's layout and passes its root to
 * bind. bind looks up each required child by id in a fixed order and fails on the first one that
 * is absent; only after all are found does the private constructor store them. The root CardView
 * is also exposed as bookListItemLayout, so both names reach the same object. Every field is final
 * and set once, so a binding stays tied to the views it was built from.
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
import com.lanvedex.base.views.StarRatingPanel;

public final class RvBookInBundleItemBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as CardView so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView addToBundleImage;

  @NonNull
  public final RelativeLayout addToBundleLayout;

  @NonNull
  public final FontTextView addToBundleText;

  @NonNull
  public final FontTextView alreadyOwnText;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final LinearLayout bookCover;

  @NonNull
  public final FontTextView bookDuration;

  /**
   * Not found by id: bind fills it by casting the root, so it is the same object as rootView.
   */
  @NonNull
  public final CardView bookListItemLayout;

  @NonNull
  public final FontTextView freeTag;

  @NonNull
  public final FadeInNetworkImageView image;

  @NonNull
  public final StarRatingPanel ratingBook;

  @NonNull
  public final FontTextView title;

  /**
   * Private, so instances come only through bind, which has already checked every argument for
   * null.
   */
  private RvBookInBundleItemBinding(@NonNull CardView rootView,
      @NonNull ImageView addToBundleImage, @NonNull RelativeLayout addToBundleLayout,
      @NonNull FontTextView addToBundleText, @NonNull FontTextView alreadyOwnText,
      @NonNull FontTextView author, @NonNull ImageView badgeImageView,
      @NonNull LinearLayout bookCover, @NonNull FontTextView bookDuration,
      @NonNull CardView bookListItemLayout, @NonNull FontTextView freeTag,
      @NonNull FadeInNetworkImageView image, @NonNull StarRatingPanel ratingBook,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.addToBundleImage = addToBundleImage;
    this.addToBundleLayout = addToBundleLayout;
    this.addToBundleText = addToBundleText;
    this.alreadyOwnText = alreadyOwnText;
    this.author = author;
    this.badgeImageView = badgeImageView;
    this.bookCover = bookCover;
    this.bookDuration = bookDuration;
    this.bookListItemLayout = bookListItemLayout;
    this.freeTag = freeTag;
    this.image = image;
    this.ratingBook = ratingBook;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvBookInBundleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvBookInBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so the parent still supplies layout params
    // but inflate returns the layout's own root, which bind needs. Attaching is done by hand
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_book_in_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvBookInBundleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_to_bundle_image;
      // findChildViewById infers its type from the variable, so a view with this id but of another
      // class fails with ClassCastException rather than the missing-view error.
      ImageView addToBundleImage = ViewBindings.findChildViewById(rootView, id);
      if (addToBundleImage == null) {
        break missingId;
      }

      id = R.id.add_to_bundle_layout;
      RelativeLayout addToBundleLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToBundleLayout == null) {
        break missingId;
      }

      id = R.id.add_to_bundle_text;
      FontTextView addToBundleText = ViewBindings.findChildViewById(rootView, id);
      if (addToBundleText == null) {
        break missingId;
      }

      id = R.id.already_own_text;
      FontTextView alreadyOwnText = ViewBindings.findChildViewById(rootView, id);
      if (alreadyOwnText == null) {
        break missingId;
      }

      id = R.id.author;
      FontTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.book_cover;
      LinearLayout bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_duration;
      FontTextView bookDuration = ViewBindings.findChildViewById(rootView, id);
      if (bookDuration == null) {
        break missingId;
      }

      // The root is the card itself, so it is cast rather than searched for; a root that is not a
      // CardView throws ClassCastException here.
      CardView bookListItemLayout = (CardView) rootView;

      id = R.id.free_tag;
      FontTextView freeTag = ViewBindings.findChildViewById(rootView, id);
      if (freeTag == null) {
        break missingId;
      }

      id = R.id.image;
      FadeInNetworkImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rating_book;
      StarRatingPanel ratingBook = ViewBindings.findChildViewById(rootView, id);
      if (ratingBook == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new RvBookInBundleItemBinding((CardView) rootView, addToBundleImage, addToBundleLayout,
          addToBundleText, alreadyOwnText, author, badgeImageView, bookCover, bookDuration,
          bookListItemLayout, freeTag, image, ratingBook, title);
    }
    // Example: if add_to_bundle_text is absent, id still holds R.id.add_to_bundle_text, so the
    // message ends with that resource's full name, of the form package:id/add_to_bundle_text, and
    // the views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
