/*
 * Maps the views of the item_bogo layout, whose root is a CardView, onto typed fields: text views,
 * images, two linear layouts and a StarRatingPanel. Both inflate overloads inflate the layout
 * without attaching it and then call bind, which can also bind an existing tree. bind checks the
 * nine child ids one after another, reuses the root for bookListItemLayout, and constructs the
 * binding only when every check passes. If any child is missing, it throws a NullPointerException
 * carrying that id's resource name, and nothing is built.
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
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

public final class ItemBogoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final CardView bookListItemLayout;

  @NonNull
  public final FontTextView date;

  @NonNull
  public final FontTextView freeTag;

  @NonNull
  public final LinearLayout freeTagLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final StarRatingPanel ratingBook;

  @NonNull
  public final FontTextView title;

  private ItemBogoBinding(@NonNull CardView rootView, @NonNull FontTextView author,
      @NonNull ImageView badgeImageView, @NonNull CardView bookListItemLayout,
      @NonNull FontTextView date, @NonNull FontTextView freeTag,
      @NonNull LinearLayout freeTagLayout, @NonNull ImageView image,
      @NonNull LinearLayout linearLayout, @NonNull StarRatingPanel ratingBook,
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
    this.ratingBook = ratingBook;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView below, which runs only when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bogo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBogoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Leaving this block by break skips the constructor and reaches the throw. The order of the
    // lookups decides which id is reported when several are missing. For example, a tree lacking
    // both date and title reports date.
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

      // bookListItemLayout is the root itself, not a child found by id, so no id is set and no
      // null check is needed. The cast throws ClassCastException if the root is not a CardView.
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
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rating_book;
      // findChildViewById is generic, so this assignment fixes the type. A view with this id that
      // is not a StarRatingPanel fails here with ClassCastException rather than with the
      // missing-view error.
      StarRatingPanel ratingBook = ViewBindings.findChildViewById(rootView, id);
      if (ratingBook == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemBogoBinding((CardView) rootView, author, badgeImageView, bookListItemLayout,
          date, freeTag, freeTagLayout, image, linearLayout, ratingBook, title);
    }
    // Reached only through a break above, so id is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
