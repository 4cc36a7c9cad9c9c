/*
 * Wraps the item_book_list_horizontal layout in an object whose final fields point at its views: a
 * RelativeLayout root, an inner CardView, a BookListStaticCoverView, a user image, title, author,
 * description and user name texts, and two rows that each pair an image with a text. Instances are
 * created only through bind, which inflate calls after building the layout and which a caller may
 * also invoke on a root it already holds. bind resolves thirteen children by id and returns a
 * binding only when all of them exist; otherwise it throws a NullPointerException naming the first
 * missing one. getRoot returns the RelativeLayout, not the field named rootView.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.BookListStaticCoverView;

public final class ItemBookListHorizontalBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; bind fills it by casting the view it was given, which
   * throws ClassCastException if that view is not a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout linearBookSize;

  @NonNull
  public final LinearLayout linearLike;

  @NonNull
  public final ImageView numberOfBookImage;

  @NonNull
  public final ImageView numberOfLikeImage;

  /**
   * Despite its name this is a child CardView found by R.id.root_view, not the layout root; code
   * that needs the whole row should use getRoot.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView textAuthor;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textNumberOfBook;

  @NonNull
  public final TextView textNumberOfLike;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final BookListStaticCoverView viewBookList;

  private ItemBookListHorizontalBinding(@NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout linearBookSize, @NonNull LinearLayout linearLike,
      @NonNull ImageView numberOfBookImage, @NonNull ImageView numberOfLikeImage,
      @NonNull CardView rootView, @NonNull TextView textAuthor, @NonNull TextView textDescription,
      @NonNull TextView textNumberOfBook, @NonNull TextView textNumberOfLike,
      @NonNull TextView textTitle, @NonNull TextView textUserName, @NonNull ImageView userImage,
      @NonNull BookListStaticCoverView viewBookList) {
    this.rootLayout = rootLayout;
    this.linearBookSize = linearBookSize;
    this.linearLike = linearLike;
    this.numberOfBookImage = numberOfBookImage;
    this.numberOfLikeImage = numberOfLikeImage;
    this.rootView = rootView;
    this.textAuthor = textAuthor;
    this.textDescription = textDescription;
    this.textNumberOfBook = textNumberOfBook;
    this.textNumberOfLike = textNumberOfLike;
    this.textTitle = textTitle;
    this.textUserName = textUserName;
    this.userImage = userImage;
    this.viewBookList = viewBookList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemBookListHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row is returned unattached and its root's layout_ attributes have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookListHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the returned view is the row itself; parent, when given, only
    // supplies layout parameters before the manual add below.
    View root = inflater.inflate(R.layout.item_book_list_horizontal, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent, otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookListHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Every break leaves this labelled block with id set to the lookup that failed, so the message
    // always names the first missing view in this order. For example, if text_author is missing,
    // the four lookups before it and root_view succeed, id is left at R.id.text_author and the
    // exception names that resource.
    missingId: {
      id = R.id.linear_book_size;
      LinearLayout linearBookSize = ViewBindings.findChildViewById(rootView, id);
      if (linearBookSize == null) {
        break missingId;
      }

      id = R.id.linear_like;
      LinearLayout linearLike = ViewBindings.findChildViewById(rootView, id);
      if (linearLike == null) {
        break missingId;
      }

      id = R.id.number_of_book_image;
      ImageView numberOfBookImage = ViewBindings.findChildViewById(rootView, id);
      if (numberOfBookImage == null) {
        break missingId;
      }

      id = R.id.number_of_like_image;
      ImageView numberOfLikeImage = ViewBindings.findChildViewById(rootView, id);
      if (numberOfLikeImage == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Named rootView2 because the parameter rootView already holds the view passed in; this one
      // is the inner CardView stored in the rootView field.
      CardView rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.text_author;
      TextView textAuthor = ViewBindings.findChildViewById(rootView, id);
      if (textAuthor == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_number_of_book;
      TextView textNumberOfBook = ViewBindings.findChildViewById(rootView, id);
      if (textNumberOfBook == null) {
        break missingId;
      }

      id = R.id.text_number_of_like;
      TextView textNumberOfLike = ViewBindings.findChildViewById(rootView, id);
      if (textNumberOfLike == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_user_name;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.view_book_list;
      BookListStaticCoverView viewBookList = ViewBindings.findChildViewById(rootView, id);
      if (viewBookList == null) {
        break missingId;
      }

      // Argument order must match the constructor: the cast parameter becomes rootLayout and
      // rootView2 becomes the rootView field, so swapping them would make getRoot return the card.
      return new ItemBookListHorizontalBinding((RelativeLayout) rootView, linearBookSize,
          linearLike, numberOfBookImage, numberOfLikeImage, rootView2, textAuthor, textDescription,
          textNumberOfBook, textNumberOfLike, textTitle, textUserName, userImage, viewBookList);
    }
    // Reached only through a break above; the resource name makes the missing view readable in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
