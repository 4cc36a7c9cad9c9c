/*
 * Binds the item_book_list_vertical layout: a RelativeLayout root holding a CardView, an inner
 * RelativeLayout, a BookListStaticCoverView, a user image, title, comment, user name and
 * written-by texts, and two rows pairing images and texts. inflate builds the layout and passes
 * the root to bind, which can also be called on a root obtained elsewhere. bind finds all thirteen
 * children by id in a fixed order and builds an instance only if none is missing, throwing a
 * NullPointerException naming the first absent id otherwise. As in the other layouts, getRoot
 * returns the RelativeLayout while the field called rootView is a child card.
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

public final class ItemBookListVerticalBinding implements ViewBinding {
  /**
   * The RelativeLayout root that getRoot returns; bind casts the given view to fill it, so any
   * other root type fails with ClassCastException after the lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView imageUser;

  @NonNull
  public final LinearLayout layoutBookCount;

  /**
   * A RelativeLayout child found by id, separate from the RelativeLayout root held in rootLayout.
   */
  @NonNull
  public final RelativeLayout layoutCover;

  @NonNull
  public final LinearLayout linearLike;

  @NonNull
  public final TextView numberOfBookText;

  @NonNull
  public final ImageView numberOfLikeImage;

  /**
   * Not the layout root despite its name: a child CardView found by R.id.root_view.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView textComment;

  @NonNull
  public final TextView textLikeNumbers;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final TextView textWrittenBy;

  @NonNull
  public final BookListStaticCoverView viewBookList;

  private ItemBookListVerticalBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView imageUser, @NonNull LinearLayout layoutBookCount,
      @NonNull RelativeLayout layoutCover, @NonNull LinearLayout linearLike,
      @NonNull TextView numberOfBookText, @NonNull ImageView numberOfLikeImage,
      @NonNull CardView rootView, @NonNull TextView textComment, @NonNull TextView textLikeNumbers,
      @NonNull TextView textTitle, @NonNull TextView textUserName, @NonNull TextView textWrittenBy,
      @NonNull BookListStaticCoverView viewBookList) {
    this.rootLayout = rootLayout;
    this.imageUser = imageUser;
    this.layoutBookCount = layoutBookCount;
    this.layoutCover = layoutCover;
    this.linearLike = linearLike;
    this.numberOfBookText = numberOfBookText;
    this.numberOfLikeImage = numberOfLikeImage;
    this.rootView = rootView;
    this.textComment = textComment;
    this.textLikeNumbers = textLikeNumbers;
    this.textTitle = textTitle;
    this.textUserName = textUserName;
    this.textWrittenBy = textWrittenBy;
    this.viewBookList = viewBookList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemBookListVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned row is unattached and its root layout_ attributes have
    // nothing to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookListVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated row instead of the parent; the manual add below
    // does any attaching.
    View root = inflater.inflate(R.layout.item_book_list_vertical, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookListVerticalBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw below with id still set to the failed lookup.
    // For example, if text_comment is missing, the seven lookups before it succeed, id stays
    // R.id.text_comment and only that name is reported even if later views are missing too.
    missingId: {
      id = R.id.image_user;
      ImageView imageUser = ViewBindings.findChildViewById(rootView, id);
      if (imageUser == null) {
        break missingId;
      }

      id = R.id.layout_book_count;
      LinearLayout layoutBookCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookCount == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      RelativeLayout layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.linear_like;
      LinearLayout linearLike = ViewBindings.findChildViewById(rootView, id);
      if (linearLike == null) {
        break missingId;
      }

      id = R.id.number_of_book_text;
      TextView numberOfBookText = ViewBindings.findChildViewById(rootView, id);
      if (numberOfBookText == null) {
        break missingId;
      }

      id = R.id.number_of_like_image;
      ImageView numberOfLikeImage = ViewBindings.findChildViewById(rootView, id);
      if (numberOfLikeImage == null) {
        break missingId;
      }

      id = R.id.root_view;
      // The 2 suffix avoids clashing with the parameter rootView; this inner card ends up in the
      // rootView field.
      CardView rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.text_comment;
      TextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.text_like_numbers;
      TextView textLikeNumbers = ViewBindings.findChildViewById(rootView, id);
      if (textLikeNumbers == null) {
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

      id = R.id.text_written_by;
      TextView textWrittenBy = ViewBindings.findChildViewById(rootView, id);
      if (textWrittenBy == null) {
        break missingId;
      }

      id = R.id.view_book_list;
      BookListStaticCoverView viewBookList = ViewBindings.findChildViewById(rootView, id);
      if (viewBookList == null) {
        break missingId;
      }

      // The argument order must follow the constructor: the cast parameter becomes rootLayout and
      // rootView2 fills the rootView field.
      return new ItemBookListVerticalBinding((RelativeLayout) rootView, imageUser,
          layoutBookCount, layoutCover, linearLike, numberOfBookText, numberOfLikeImage, rootView2,
          textComment, textLikeNumbers, textTitle, textUserName, textWrittenBy, viewBookList);
    }
    // Reached only through a break; turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
