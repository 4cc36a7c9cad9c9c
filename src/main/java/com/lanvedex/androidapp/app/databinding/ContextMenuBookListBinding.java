/*
 * Gives typed access to the views of the context_menu_book_list layout, so callers use fields
 * instead of repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads or pass an already inflated root to bind. Both routes end in bind, which looks up
 * every required child by ID and only then builds the instance. The root must be a RelativeLayout
 * and also serves as layoutMain. If any child is absent, bind throws before an instance exists, so
 * any binding that exists has all sixteen public view fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.BookListStaticCoverView;
import com.lanvedex.base.views.FontTextView;

public final class ContextMenuBookListBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. It is reachable only through getRoot and is the same object as
   * layoutMain.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BookListStaticCoverView bookListCoverView;

  @NonNull
  public final FontTextView buttonCancel;

  @NonNull
  public final LinearLayout buttonDeleteViewCreator;

  @NonNull
  public final LinearLayout buttonEditFollow;

  @NonNull
  public final LinearLayout buttonShare;

  @NonNull
  public final ImageView imageDeleteView;

  @NonNull
  public final ImageView imageEditFollow;

  @NonNull
  public final ImageView imageProfileLikeBook;

  /**
   * Not a separate child: bind assigns the root itself here, so this field and getRoot return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final LinearLayout profileLikeBookButton;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final FontTextView textBookListTitle;

  @NonNull
  public final FontTextView textFieldThree;

  @NonNull
  public final FontTextView textFiledOne;

  @NonNull
  public final FontTextView textFiledTwo;

  @NonNull
  public final FontTextView textShare;

  /**
   * Private so that bind is the only way to create an instance, which ensures every argument was
   * found non-null. The constructor itself only stores the references and checks nothing.
   */
  private ContextMenuBookListBinding(@NonNull RelativeLayout rootView,
      @NonNull BookListStaticCoverView bookListCoverView, @NonNull FontTextView buttonCancel,
      @NonNull LinearLayout buttonDeleteViewCreator, @NonNull LinearLayout buttonEditFollow,
      @NonNull LinearLayout buttonShare, @NonNull ImageView imageDeleteView,
      @NonNull ImageView imageEditFollow, @NonNull ImageView imageProfileLikeBook,
      @NonNull RelativeLayout layoutMain, @NonNull LinearLayout profileLikeBookButton,
      @NonNull ImageView shareImage, @NonNull FontTextView textBookListTitle,
      @NonNull FontTextView textFieldThree, @NonNull FontTextView textFiledOne,
      @NonNull FontTextView textFiledTwo, @NonNull FontTextView textShare) {
    this.rootView = rootView;
    this.bookListCoverView = bookListCoverView;
    this.buttonCancel = buttonCancel;
    this.buttonDeleteViewCreator = buttonDeleteViewCreator;
    this.buttonEditFollow = buttonEditFollow;
    this.buttonShare = buttonShare;
    this.imageDeleteView = imageDeleteView;
    this.imageEditFollow = imageEditFollow;
    this.imageProfileLikeBook = imageProfileLikeBook;
    this.layoutMain = layoutMain;
    this.profileLikeBookButton = profileLikeBookButton;
    this.shareImage = shareImage;
    this.textBookListTitle = textBookListTitle;
    this.textFieldThree = textFieldThree;
    this.textFiledOne = textFiledOne;
    this.textFiledTwo = textFiledTwo;
    this.textShare = textShare;
  }

  /**
   * Returns the exact view that bind received, typed as RelativeLayout, for callers that add the
   * layout to a window or parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ContextMenuBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because attaching calls
   * parent.addView directly.
   */
  @NonNull
  public static ContextMenuBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the parent only supplies matching layout params and
    // the inflater returns the layout root rather than the parent. Attaching is done by hand on
    // the next lines.
    View root = inflater.inflate(R.layout.context_menu_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView by ID, in a fixed order, inside a labeled block. The
   * first lookup that returns null breaks out and skips the constructor.
   */
  @NonNull
  public static ContextMenuBookListBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the ID of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.book_list_cover_view;
      BookListStaticCoverView bookListCoverView = ViewBindings.findChildViewById(rootView, id);
      if (bookListCoverView == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      FontTextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_delete_view_creator;
      LinearLayout buttonDeleteViewCreator = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteViewCreator == null) {
        break missingId;
      }

      id = R.id.button_edit_follow;
      LinearLayout buttonEditFollow = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditFollow == null) {
        break missingId;
      }

      id = R.id.button_share;
      LinearLayout buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.image_delete_view;
      ImageView imageDeleteView = ViewBindings.findChildViewById(rootView, id);
      if (imageDeleteView == null) {
        break missingId;
      }

      id = R.id.image_edit_follow;
      ImageView imageEditFollow = ViewBindings.findChildViewById(rootView, id);
      if (imageEditFollow == null) {
        break missingId;
      }

      id = R.id.image_profile_like_book;
      ImageView imageProfileLikeBook = ViewBindings.findChildViewById(rootView, id);
      if (imageProfileLikeBook == null) {
        break missingId;
      }

      // The main container is the root itself, so it is cast rather than looked up and sets no ID.
      // A root of another type fails here with ClassCastException instead of the missing-view
      // error below.
      RelativeLayout layoutMain = (RelativeLayout) rootView;

      id = R.id.profile_like_book_button;
      LinearLayout profileLikeBookButton = ViewBindings.findChildViewById(rootView, id);
      if (profileLikeBookButton == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.text_book_list_title;
      FontTextView textBookListTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBookListTitle == null) {
        break missingId;
      }

      id = R.id.text_field_three;
      FontTextView textFieldThree = ViewBindings.findChildViewById(rootView, id);
      if (textFieldThree == null) {
        break missingId;
      }

      id = R.id.text_filed_one;
      FontTextView textFiledOne = ViewBindings.findChildViewById(rootView, id);
      if (textFiledOne == null) {
        break missingId;
      }

      id = R.id.text_filed_Two;
      FontTextView textFiledTwo = ViewBindings.findChildViewById(rootView, id);
      if (textFiledTwo == null) {
        break missingId;
      }

      id = R.id.text_share;
      FontTextView textShare = ViewBindings.findChildViewById(rootView, id);
      if (textShare == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; both casts act on the same object.
      return new ContextMenuBookListBinding((RelativeLayout) rootView, bookListCoverView,
          buttonCancel, buttonDeleteViewCreator, buttonEditFollow, buttonShare, imageDeleteView,
          imageEditFollow, imageProfileLikeBook, layoutMain, profileLikeBookButton, shareImage,
          textBookListTitle, textFieldThree, textFiledOne, textFiledTwo, textShare);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full name; a
    // missing cancel button, for example, yields a name of the form package:id/button_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the @NonNull return type holds. Because the lookups run
    // in order, only the first absent view is reported even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
