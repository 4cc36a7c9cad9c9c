/*
 * Turns the item_book_list_book layout into a set of typed view references on a ConstraintLayout
 * root. inflate produces the tree and always funnels it through bind, which runs ten lookups in a
 * fixed order and stops at the first that fails, so the private constructor is reached only when
 * all ten views are present. The object holds no state besides these final references; it sets no
 * text, images or listeners, leaving that to whoever holds the binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.StarRatingPanel;

public final class ItemBookListBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBookCover;

  @NonNull
  public final ImageView imageGrab;

  @NonNull
  public final ImageView imageListRemoveBook;

  @NonNull
  public final TextView labelAuthor;

  @NonNull
  public final TextView labelDuration;

  @NonNull
  public final TextView labelItemPosition;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final LinearLayout layoutItemPosition;

  @NonNull
  public final StarRatingPanel ratingBook;

  @NonNull
  public final CardView viewBookCard;

  /**
   * Several parameters share a type (four TextView and three ImageView), so swapping two of them
   * in the call still compiles but binds the wrong views.
   */
  private ItemBookListBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBookCover, @NonNull ImageView imageGrab,
      @NonNull ImageView imageListRemoveBook, @NonNull TextView labelAuthor,
      @NonNull TextView labelDuration, @NonNull TextView labelItemPosition,
      @NonNull TextView labelTitle, @NonNull LinearLayout layoutItemPosition,
      @NonNull StarRatingPanel ratingBook, @NonNull CardView viewBookCard) {
    this.rootView = rootView;
    this.imageBookCover = imageBookCover;
    this.imageGrab = imageGrab;
    this.imageListRemoveBook = imageListRemoveBook;
    this.labelAuthor = labelAuthor;
    this.labelDuration = labelDuration;
    this.labelItemPosition = labelItemPosition;
    this.labelTitle = labelTitle;
    this.layoutItemPosition = layoutItemPosition;
    this.ratingBook = ratingBook;
    this.viewBookCard = viewBookCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookListBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookListBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_width and layout_height be turned into layout params;
    // with a null parent, as in the one-argument inflate, those root attributes are dropped.
    View root = inflater.inflate(R.layout.item_book_list_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookListBookBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each step writes the ID into id before looking it up, so whichever break fires, id names the
    // missing view. For example, with image_grab absent, image_book_cover passes, id becomes
    // R.id.image_grab, and the message reports that name.
    missingId: {
      id = R.id.image_book_cover;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // match exists.
      ImageView imageBookCover = ViewBindings.findChildViewById(rootView, id);
      if (imageBookCover == null) {
        break missingId;
      }

      id = R.id.image_grab;
      ImageView imageGrab = ViewBindings.findChildViewById(rootView, id);
      if (imageGrab == null) {
        break missingId;
      }

      id = R.id.image_list_remove_book;
      ImageView imageListRemoveBook = ViewBindings.findChildViewById(rootView, id);
      if (imageListRemoveBook == null) {
        break missingId;
      }

      id = R.id.label_author;
      TextView labelAuthor = ViewBindings.findChildViewById(rootView, id);
      if (labelAuthor == null) {
        break missingId;
      }

      id = R.id.label_duration;
      TextView labelDuration = ViewBindings.findChildViewById(rootView, id);
      if (labelDuration == null) {
        break missingId;
      }

      id = R.id.label_item_position;
      TextView labelItemPosition = ViewBindings.findChildViewById(rootView, id);
      if (labelItemPosition == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.layout_item_position;
      LinearLayout layoutItemPosition = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemPosition == null) {
        break missingId;
      }

      id = R.id.rating_book;
      // The cast to StarRatingPanel happens through the generic return type, so a view with this
      // ID of another class throws ClassCastException rather than taking the break.
      StarRatingPanel ratingBook = ViewBindings.findChildViewById(rootView, id);
      if (ratingBook == null) {
        break missingId;
      }

      id = R.id.view_book_card;
      CardView viewBookCard = ViewBindings.findChildViewById(rootView, id);
      if (viewBookCard == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a ConstraintLayout; any other type
      // throws ClassCastException here.
      return new ItemBookListBookBinding((ConstraintLayout) rootView, imageBookCover, imageGrab,
          imageListRemoveBook, labelAuthor, labelDuration, labelItemPosition, labelTitle,
          layoutItemPosition, ratingBook, viewBookCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
