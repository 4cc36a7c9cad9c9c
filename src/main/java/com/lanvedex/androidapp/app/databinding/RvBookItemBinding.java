/*
 * Wraps the rv_book_item layout so callers reach its views through typed fields instead of
 * repeated lookups. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up each required child by id in a fixed order and builds the instance through the private
 * constructor, and it can also be called directly on a view inflated elsewhere. The root must be a
 * CardView and is stored twice, as rootView and as bookListItemLayout, so both fields refer to the
 * same view. Any missing child makes bind throw a NullPointerException naming that child's
 * resource.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

public final class RvBookItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final ImageView badgeImageView;

  /**
   * Not looked up by id: bind fills it from the root view itself, cast to CardView.
   */
  @NonNull
  public final CardView bookListItemLayout;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final FontTextView freeTag;

  @NonNull
  public final LinearLayout freeTagLayout;

  @NonNull
  public final FadeInNetworkImageView image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout moreOptionsButton;

  @NonNull
  public final FontTextView notYetRated;

  @NonNull
  public final StarRatingPanel ratingBook;

  @NonNull
  public final FontTextView title;

  /**
   * Only bind calls this, and only after every child lookup has succeeded, so no argument reaches
   * here as null.
   */
  private RvBookItemBinding(@NonNull CardView rootView, @NonNull FontTextView author,
      @NonNull ImageView badgeImageView, @NonNull CardView bookListItemLayout,
      @NonNull FontTextView date, @NonNull FontTextView freeTag,
      @NonNull LinearLayout freeTagLayout, @NonNull FadeInNetworkImageView image,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout moreOptionsButton,
      @NonNull FontTextView notYetRated, @NonNull StarRatingPanel ratingBook,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.author = author;
    this.badgeImageView = badgeImageView;
    this.bookListItemLayout = bookListItemLayout;
    this.date = date;
    this.freeTag = freeTag;
    this.freeTagLayout = freeTagLayout;
    this.image = image;
    this.linearLayout = linearLayout;
    this.moreOptionsButton = moreOptionsButton;
    this.notYetRated = notYetRated;
    this.ratingBook = ratingBook;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attach set it returns the parent instead of
    // the inflated view, and bind needs the layout's own root. When the caller asks to attach,
    // addView does it afterwards. A non-null parent still lets the inflater build layout params
    // for the root.
    View root = inflater.inflate(R.layout.rv_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvBookItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed, so
    // the code after the block can report it. Reaching the return means every lookup succeeded.
    missingId: {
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

      // The cast throws ClassCastException if the root is not a CardView. Because it comes after
      // the author and badge lookups, a missing author or badge is reported first.
      CardView bookListItemLayout = (CardView) rootView;

      id = R.id.date;
      FontTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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
      FadeInNetworkImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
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

      return new RvBookItemBinding((CardView) rootView, author, badgeImageView, bookListItemLayout,
          date, freeTag, freeTagLayout, image, linearLayout, moreOptionsButton, notYetRated,
          ratingBook, title);
    }
    // Example: if both date and title are absent, the block breaks at the date check, so the
    // message names only date. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
