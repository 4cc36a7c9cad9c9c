/*
 * Gives typed access to the twenty-five views of the context_view layout, from the cover, title,
 * author, hours and rating to the action rows and the cancel button. An instance is created only
 * by bind, reached directly or through an inflate overload, which finds each child by ID on the
 * given root. The root is a RelativeLayout that also fills mainLayout. Any lookup that returns
 * null ends bind with an exception naming that ID, so an existing binding never holds a null view.
 * The binding only stores references, and state such as visibility or listeners lives on the views
 * themselves.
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
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LinearLayoutTouchDisable;
import com.lanvedex.base.views.StarRatingPanel;

public final class ContextViewBinding implements ViewBinding {
  /**
   * Same object as mainLayout; bind casts one root view into both fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actualLayout;

  @NonNull
  public final LinearLayoutTouchDisable addToListButton;

  @NonNull
  public final LinearLayout addToWishlistButton;

  @NonNull
  public final FontTextView author;

  @NonNull
  public final LinearLayout bookDetailButton;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final FontTextView cancelButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayoutTouchDisable downloadButton;

  @NonNull
  public final LinearLayout followButton;

  @NonNull
  public final LinearLayout followButtonsContainer;

  @NonNull
  public final LinearLayout gestureLayout;

  @NonNull
  public final FontTextView hours;

  @NonNull
  public final LinearLayout listenWithUnlimitedButton;

  /**
   * Filled by casting the root rather than by an ID lookup, so it can never be the view reported
   * as missing.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayoutTouchDisable makeNewList;

  @NonNull
  public final LinearLayoutTouchDisable notFollowLayout;

  @NonNull
  public final LinearLayoutTouchDisable playButton;

  @NonNull
  public final FontTextView playText;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final LinearLayout removeButton;

  @NonNull
  public final LinearLayout removeFromWishlistButton;

  @NonNull
  public final LinearLayoutTouchDisable reviewButton;

  @NonNull
  public final FontTextView title;

  /**
   * Only bind calls this constructor, after every argument has passed its null check. The argument
   * order must match the call in bind exactly, because many parameters share a type and a swap
   * would still compile.
   */
  private ContextViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actualLayout,
      @NonNull LinearLayoutTouchDisable addToListButton,
      @NonNull LinearLayout addToWishlistButton, @NonNull FontTextView author,
      @NonNull LinearLayout bookDetailButton, @NonNull LinearLayout buttonsLayout,
      @NonNull FontTextView cancelButton, @NonNull CardView cardView, @NonNull ImageView cover,
      @NonNull LinearLayoutTouchDisable downloadButton, @NonNull LinearLayout followButton,
      @NonNull LinearLayout followButtonsContainer, @NonNull LinearLayout gestureLayout,
      @NonNull FontTextView hours, @NonNull LinearLayout listenWithUnlimitedButton,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayoutTouchDisable makeNewList,
      @NonNull LinearLayoutTouchDisable notFollowLayout,
      @NonNull LinearLayoutTouchDisable playButton, @NonNull FontTextView playText,
      @NonNull StarRatingPanel rating, @NonNull LinearLayout removeButton,
      @NonNull LinearLayout removeFromWishlistButton,
      @NonNull LinearLayoutTouchDisable reviewButton, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.actualLayout = actualLayout;
    this.addToListButton = addToListButton;
    this.addToWishlistButton = addToWishlistButton;
    this.author = author;
    this.bookDetailButton = bookDetailButton;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.cardView = cardView;
    this.cover = cover;
    this.downloadButton = downloadButton;
    this.followButton = followButton;
    this.followButtonsContainer = followButtonsContainer;
    this.gestureLayout = gestureLayout;
    this.hours = hours;
    this.listenWithUnlimitedButton = listenWithUnlimitedButton;
    this.mainLayout = mainLayout;
    this.makeNewList = makeNewList;
    this.notFollowLayout = notFollowLayout;
    this.playButton = playButton;
    this.playText = playText;
    this.rating = rating;
    this.removeButton = removeButton;
    this.removeFromWishlistButton = removeFromWishlistButton;
    this.reviewButton = reviewButton;
    this.title = title;
  }

  /**
   * Returns the view that was passed to bind, not a copy, already typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment; the caller must place getRoot in a
   * container itself.
   */
  @NonNull
  public static ContextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView.
   */
  @NonNull
  public static ContextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater on purpose: the parent only shapes the layout params, and
    // the return value stays the layout root that bind expects. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.context_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order, and each lookup records its ID first. A null result
   * breaks out of the labeled block straight to the error path.
   */
  @NonNull
  public static ContextViewBinding bind(@NonNull View rootView) {
    // Left unassigned at declaration. Every break follows an assignment, so the error path always
    // sees the ID of the failed lookup.
    int id;
    missingId: {
      id = R.id.actual_layout;
      LinearLayout actualLayout = ViewBindings.findChildViewById(rootView, id);
      if (actualLayout == null) {
        break missingId;
      }

      id = R.id.add_to_list_button;
      // The lookup's return type is inferred from the variable, so a view with this ID but an
      // unrelated class fails with ClassCastException rather than the missing-view message.
      LinearLayoutTouchDisable addToListButton = ViewBindings.findChildViewById(rootView, id);
      if (addToListButton == null) {
        break missingId;
      }

      id = R.id.add_to_wishlist_button;
      LinearLayout addToWishlistButton = ViewBindings.findChildViewById(rootView, id);
      if (addToWishlistButton == null) {
        break missingId;
      }

      id = R.id.author;
      FontTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.book_detail_button;
      LinearLayout bookDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailButton == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      FontTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.card_view;
      // CardView, StarRatingPanel and LinearLayoutTouchDisable are found the same way as plain
      // views. Only the inferred target type differs.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download_button;
      LinearLayoutTouchDisable downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.follow_button;
      LinearLayout followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_buttons_container;
      LinearLayout followButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (followButtonsContainer == null) {
        break missingId;
      }

      id = R.id.gesture_layout;
      LinearLayout gestureLayout = ViewBindings.findChildViewById(rootView, id);
      if (gestureLayout == null) {
        break missingId;
      }

      id = R.id.hours;
      FontTextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.listen_with_unlimited_button;
      LinearLayout listenWithUnlimitedButton = ViewBindings.findChildViewById(rootView, id);
      if (listenWithUnlimitedButton == null) {
        break missingId;
      }

      // The main layout is the root itself, so there is no ID to look up or report. If rootView is
      // not a RelativeLayout, this cast throws.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.make_new_list;
      LinearLayoutTouchDisable makeNewList = ViewBindings.findChildViewById(rootView, id);
      if (makeNewList == null) {
        break missingId;
      }

      id = R.id.not_follow_layout;
      LinearLayoutTouchDisable notFollowLayout = ViewBindings.findChildViewById(rootView, id);
      if (notFollowLayout == null) {
        break missingId;
      }

      id = R.id.play_button;
      LinearLayoutTouchDisable playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_text;
      FontTextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      id = R.id.rating;
      StarRatingPanel rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.remove_button;
      LinearLayout removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.remove_from_wishlist_button;
      LinearLayout removeFromWishlistButton = ViewBindings.findChildViewById(rootView, id);
      if (removeFromWishlistButton == null) {
        break missingId;
      }

      id = R.id.review_button;
      LinearLayoutTouchDisable reviewButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. mainLayout and the first argument are
      // the same root object.
      return new ContextViewBinding((RelativeLayout) rootView, actualLayout, addToListButton,
          addToWishlistButton, author, bookDetailButton, buttonsLayout, cancelButton, cardView,
          cover, downloadButton, followButton, followButtonsContainer, gestureLayout, hours,
          listenWithUnlimitedButton, mainLayout, makeNewList, notFollowLayout, playButton, playText,
          rating, removeButton, removeFromWishlistButton, reviewButton, title);
    }
    // getResourceName resolves the ID of the failed step to its full resource name, so a missing
    // rating panel reports a name ending in id/rating.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with that name is thrown instead of returning null, keeping the
    // @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
