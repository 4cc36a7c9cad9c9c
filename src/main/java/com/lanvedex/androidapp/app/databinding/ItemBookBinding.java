/*
 * Binds the views of the item_book layout, whose root is a CardView, to final fields so callers
 * can reach the author, title, date, images, free tag, rating panel and options button without
 * repeated lookups. Callers either use one of the inflate overloads, which both end in bind, or
 * pass an already inflated root straight to bind. bind resolves each required child by id in a
 * fixed order and builds an instance only when all are found, so every field of an instance is
 * non-null. The first missing id aborts with a NullPointerException that names it.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.StarRatingPanel;

public final class ItemBookBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; bind stores this same CardView object in
   * bookListItemLayout too.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final CardView bookListItemLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView freeTag;

  @NonNull
  public final LinearLayout freeTagLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout moreOptionsButton;

  @NonNull
  public final TextView notYetRated;

  @NonNull
  public final StarRatingPanel ratingBook;

  @NonNull
  public final TextView title;

  private ItemBookBinding(@NonNull CardView rootView, @NonNull TextView author,
      @NonNull ImageView badgeImageView, @NonNull CardView bookListItemLayout,
      @NonNull TextView date, @NonNull TextView freeTag, @NonNull LinearLayout freeTagLayout,
      @NonNull ImageView image, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout moreOptionsButton, @NonNull TextView notYetRated,
      @NonNull StarRatingPanel ratingBook, @NonNull TextView title) {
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
  public static ItemBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is left unattached and its own layout_ attributes have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand below, so the return
    // value stays the inflated row rather than the parent, and parent, when given, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.item_book, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any break out of this labelled block skips the return and falls through to the error path,
    // with id still holding the id that was not found. For example, if date is absent, author and
    // badgeImageView succeed, id is left at R.id.date and the exception names that resource.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      // Not looked up: the root itself is this view, so this cast throws ClassCastException when
      // bind is given a root that is not a CardView, even if every child exists.
      CardView bookListItemLayout = (CardView) rootView;

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.free_tag;
      TextView freeTag = ViewBindings.findChildViewById(rootView, id);
      if (freeTag == null) {
        break missingId;
      }

      id = R.id.free_tag_layout;
      LinearLayout freeTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeTagLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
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
      TextView notYetRated = ViewBindings.findChildViewById(rootView, id);
      if (notYetRated == null) {
        break missingId;
      }

      id = R.id.rating_book;
      StarRatingPanel ratingBook = ViewBindings.findChildViewById(rootView, id);
      if (ratingBook == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what lets the constructor's
      // @NonNull parameters hold.
      return new ItemBookBinding((CardView) rootView, author, badgeImageView, bookListItemLayout,
          date, freeTag, freeTagLayout, image, linearLayout, moreOptionsButton, notYetRated,
          ratingBook, title);
    }
    // Reached only through a break above; turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
