/*
 * Holds typed views for one item of the item_book_add_book_list layout under a ConstraintLayout
 * root. The views are a cover image, title, author and duration labels, a StarRatingPanel, a
 * CheckBox and a CardView. The inflate overloads inflate the item and pass it to bind, which
 * checks seven children in order and builds the binding only when all exist. The first missing id
 * is reported in a NullPointerException. Fields are final, so a binding keeps the same view
 * references for as long as it is held.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.StarRatingPanel;

public final class ItemBookAddBookListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBookCover;

  @NonNull
  public final TextView labelAuthor;

  @NonNull
  public final TextView labelDuration;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final StarRatingPanel ratingBook;

  @NonNull
  public final CheckBox toggleAddBook;

  @NonNull
  public final CardView viewBookCard;

  /**
   * Reached only from bind, after all seven lookups returned non-null views.
   */
  private ItemBookAddBookListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBookCover, @NonNull TextView labelAuthor,
      @NonNull TextView labelDuration, @NonNull TextView labelTitle,
      @NonNull StarRatingPanel ratingBook, @NonNull CheckBox toggleAddBook,
      @NonNull CardView viewBookCard) {
    this.rootView = rootView;
    this.imageBookCover = imageBookCover;
    this.labelAuthor = labelAuthor;
    this.labelDuration = labelDuration;
    this.labelTitle = labelTitle;
    this.ratingBook = ratingBook;
    this.toggleAddBook = toggleAddBook;
    this.viewBookCard = viewBookCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookAddBookListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookAddBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item root. Attaching, if requested,
    // happens through addView below, which throws when parent is null.
    View root = inflater.inflate(R.layout.item_book_add_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookAddBookListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_book_cover;
      ImageView imageBookCover = ViewBindings.findChildViewById(rootView, id);
      if (imageBookCover == null) {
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

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.rating_book;
      StarRatingPanel ratingBook = ViewBindings.findChildViewById(rootView, id);
      if (ratingBook == null) {
        break missingId;
      }

      id = R.id.toggle_add_book;
      // The result is assigned to a CheckBox, so an id that points at a view of another type fails
      // with ClassCastException rather than returning null.
      CheckBox toggleAddBook = ViewBindings.findChildViewById(rootView, id);
      if (toggleAddBook == null) {
        break missingId;
      }

      id = R.id.view_book_card;
      CardView viewBookCard = ViewBindings.findChildViewById(rootView, id);
      if (viewBookCard == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws.
      return new ItemBookAddBookListBinding((ConstraintLayout) rootView, imageBookCover,
          labelAuthor, labelDuration, labelTitle, ratingBook, toggleAddBook, viewBookCard);
    }
    // For example, if the first five views exist but toggle_add_book does not, id is
    // R.id.toggle_add_book and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
