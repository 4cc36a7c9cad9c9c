/*
 * Gives typed access to the root and thirty-six named views of the fragment_book_list_details
 * layout. Every instance is built through bind, which is called either directly or by an inflate
 * overload after the layout is built. bind resolves each ID against the root's descendants in a
 * fixed order and stops at the first failure, throwing with that ID's resource name. Otherwise it
 * passes all resolved views to the private constructor, which only stores them. The fields are
 * final and never null, so code holding a binding can use any of them without checks.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.BookListCoverView;
import com.lanvedex.base.views.FollowLabel;

public final class FragmentBookListDetailsBinding implements ViewBinding {
  /**
   * Set from the view passed to bind and cast to RelativeLayout rather than found by lookup, so
   * its ID is the only one bind never checks.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBookTitle;

  @NonNull
  public final ConstraintLayout bookListParent;

  /**
   * BookListCoverView and, further down, FollowLabel are app view classes. The layout must declare
   * these classes, or subclasses of them, under their IDs, or the cast in bind fails.
   */
  @NonNull
  public final BookListCoverView booklistCard;

  @NonNull
  public final ConstraintLayout buttonAddBook;

  @NonNull
  public final LinearLayout buttonEditLayout;

  /**
   * buttonLike and buttonEditLayout are LinearLayout containers rather than Button widgets, so the
   * bound type exposes only ViewGroup behaviour.
   */
  @NonNull
  public final LinearLayout buttonLike;

  @NonNull
  public final TextView editButtonText;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView imageAddBook;

  @NonNull
  public final ImageView imageContextual;

  @NonNull
  public final ImageView imageLike;

  @NonNull
  public final ImageView imageListPrivacy;

  @NonNull
  public final ImageView imageNumberOfBook;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final ImageView imageUser;

  @NonNull
  public final FollowLabel labelFollow;

  @NonNull
  public final TextView labelListBy;

  @NonNull
  public final TextView labelListByName;

  /**
   * Typed as EditText, so bind fails with ClassCastException if the layout declares a plain
   * TextView under this ID.
   */
  @NonNull
  public final EditText labelListDescription;

  /**
   * This field has the same EditText requirement as labelListDescription.
   */
  @NonNull
  public final EditText labelListTitle;

  @NonNull
  public final TextView labelUserName;

  @NonNull
  public final RelativeLayout layoutBookListContainer;

  @NonNull
  public final NestedScrollView layoutContainer;

  @NonNull
  public final RelativeLayout layoutListControls;

  @NonNull
  public final RelativeLayout layoutListDescription;

  @NonNull
  public final LinearLayout layoutListOwn;

  @NonNull
  public final LinearLayout layoutListOwner;

  @NonNull
  public final LinearLayout layoutListUser;

  /**
   * progressBarList and rotationalSpinner are bound unconditionally. bind sets no visibility on
   * either, so each keeps the state the layout declares until other code changes it.
   */
  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final RecyclerView rvBookList;

  /**
   * A ComposeView that is bound like any other view; bind does not set its content.
   */
  @NonNull
  public final ComposeView spacerMiniPlayer;

  @NonNull
  public final TextView textLikeNumbers;

  @NonNull
  public final TextView textNumberOfBook;

  /**
   * Bound like the rest; bind does not show or hide it based on what rvBookList holds.
   */
  @NonNull
  public final TextView textRecyclerViewEmptyMessage;

  @NonNull
  public final CardView viewBookCard;

  /**
   * Private. Arguments arrive in the order bind resolves them, and each is stored unchanged in its
   * matching final field.
   */
  private FragmentBookListDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addBookTitle, @NonNull ConstraintLayout bookListParent,
      @NonNull BookListCoverView booklistCard, @NonNull ConstraintLayout buttonAddBook,
      @NonNull LinearLayout buttonEditLayout, @NonNull LinearLayout buttonLike,
      @NonNull TextView editButtonText, @NonNull ImageView editIcon,
      @NonNull ImageView imageAddBook, @NonNull ImageView imageContextual,
      @NonNull ImageView imageLike, @NonNull ImageView imageListPrivacy,
      @NonNull ImageView imageNumberOfBook, @NonNull ImageView imageShare,
      @NonNull ImageView imageUser, @NonNull FollowLabel labelFollow, @NonNull TextView labelListBy,
      @NonNull TextView labelListByName, @NonNull EditText labelListDescription,
      @NonNull EditText labelListTitle, @NonNull TextView labelUserName,
      @NonNull RelativeLayout layoutBookListContainer, @NonNull NestedScrollView layoutContainer,
      @NonNull RelativeLayout layoutListControls, @NonNull RelativeLayout layoutListDescription,
      @NonNull LinearLayout layoutListOwn, @NonNull LinearLayout layoutListOwner,
      @NonNull LinearLayout layoutListUser, @NonNull ProgressBar progressBarList,
      @NonNull ImageView rotationalSpinner, @NonNull RecyclerView rvBookList,
      @NonNull ComposeView spacerMiniPlayer, @NonNull TextView textLikeNumbers,
      @NonNull TextView textNumberOfBook, @NonNull TextView textRecyclerViewEmptyMessage,
      @NonNull CardView viewBookCard) {
    // These are plain stores with no validation, relying on bind having already rejected any
    // missing view.
    this.rootView = rootView;
    this.addBookTitle = addBookTitle;
    this.bookListParent = bookListParent;
    this.booklistCard = booklistCard;
    this.buttonAddBook = buttonAddBook;
    this.buttonEditLayout = buttonEditLayout;
    this.buttonLike = buttonLike;
    this.editButtonText = editButtonText;
    this.editIcon = editIcon;
    this.imageAddBook = imageAddBook;
    this.imageContextual = imageContextual;
    this.imageLike = imageLike;
    this.imageListPrivacy = imageListPrivacy;
    this.imageNumberOfBook = imageNumberOfBook;
    this.imageShare = imageShare;
    this.imageUser = imageUser;
    this.labelFollow = labelFollow;
    this.labelListBy = labelListBy;
    this.labelListByName = labelListByName;
    this.labelListDescription = labelListDescription;
    this.labelListTitle = labelListTitle;
    this.labelUserName = labelUserName;
    this.layoutBookListContainer = layoutBookListContainer;
    this.layoutContainer = layoutContainer;
    this.layoutListControls = layoutListControls;
    this.layoutListDescription = layoutListDescription;
    this.layoutListOwn = layoutListOwn;
    this.layoutListOwner = layoutListOwner;
    this.layoutListUser = layoutListUser;
    this.progressBarList = progressBarList;
    this.rotationalSpinner = rotationalSpinner;
    this.rvBookList = rvBookList;
    this.spacerMiniPlayer = spacerMiniPlayer;
    this.textLikeNumbers = textLikeNumbers;
    this.textNumberOfBook = textNumberOfBook;
    this.textRecyclerViewEmptyMessage = textRecyclerViewEmptyMessage;
    this.viewBookCard = viewBookCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that was given to bind, with no copy or lookup.
    return rootView;
  }

  @NonNull
  public static FragmentBookListDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root gets no layout params generated
    // by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookListDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attachment happens below only on request, after
    // inflation and before bind, and bind's result does not depend on it.
    View root = inflater.inflate(R.layout.fragment_book_list_details, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException before
    // bind runs, so no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookListDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // This labelled block is an early exit. Each failed lookup breaks out with id still set to the
    // ID just tried, skipping the return and falling through to the throw. When several IDs are
    // missing, the first one in this sequence is the one reported.
    missingId: {
      id = R.id.add_book_title;
      // findChildViewById searches only views below the root. Assigning its generic result to a
      // typed local performs the cast, so a wrong view class under an ID throws ClassCastException
      // here instead of breaking out.
      TextView addBookTitle = ViewBindings.findChildViewById(rootView, id);
      if (addBookTitle == null) {
        break missingId;
      }

      id = R.id.book_list_parent;
      // This ID is separate from booklist_card two lookups below, and each is resolved on its own.
      ConstraintLayout bookListParent = ViewBindings.findChildViewById(rootView, id);
      if (bookListParent == null) {
        break missingId;
      }

      id = R.id.booklist_card;
      BookListCoverView booklistCard = ViewBindings.findChildViewById(rootView, id);
      if (booklistCard == null) {
        break missingId;
      }

      id = R.id.button_add_book;
      ConstraintLayout buttonAddBook = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddBook == null) {
        break missingId;
      }

      id = R.id.button_edit_layout;
      LinearLayout buttonEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditLayout == null) {
        break missingId;
      }

      id = R.id.button_like;
      LinearLayout buttonLike = ViewBindings.findChildViewById(rootView, id);
      if (buttonLike == null) {
        break missingId;
      }

      id = R.id.edit_button_text;
      TextView editButtonText = ViewBindings.findChildViewById(rootView, id);
      if (editButtonText == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.image_add_book;
      ImageView imageAddBook = ViewBindings.findChildViewById(rootView, id);
      if (imageAddBook == null) {
        break missingId;
      }

      id = R.id.image_contextual;
      ImageView imageContextual = ViewBindings.findChildViewById(rootView, id);
      if (imageContextual == null) {
        break missingId;
      }

      id = R.id.image_like;
      ImageView imageLike = ViewBindings.findChildViewById(rootView, id);
      if (imageLike == null) {
        break missingId;
      }

      id = R.id.image_list_privacy;
      ImageView imageListPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (imageListPrivacy == null) {
        break missingId;
      }

      id = R.id.image_number_of_book;
      ImageView imageNumberOfBook = ViewBindings.findChildViewById(rootView, id);
      if (imageNumberOfBook == null) {
        break missingId;
      }

      id = R.id.image_share;
      ImageView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.image_user;
      ImageView imageUser = ViewBindings.findChildViewById(rootView, id);
      if (imageUser == null) {
        break missingId;
      }

      id = R.id.label_follow;
      // Suppose label_follow is absent while the fifteen IDs before it resolve. Control breaks
      // here, and the exception names label_follow, not any later missing ID.
      FollowLabel labelFollow = ViewBindings.findChildViewById(rootView, id);
      if (labelFollow == null) {
        break missingId;
      }

      id = R.id.label_list_by;
      TextView labelListBy = ViewBindings.findChildViewById(rootView, id);
      if (labelListBy == null) {
        break missingId;
      }

      id = R.id.label_list_by_name;
      TextView labelListByName = ViewBindings.findChildViewById(rootView, id);
      if (labelListByName == null) {
        break missingId;
      }

      id = R.id.label_list_description;
      EditText labelListDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelListDescription == null) {
        break missingId;
      }

      id = R.id.label_list_title;
      EditText labelListTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelListTitle == null) {
        break missingId;
      }

      id = R.id.label_user_name;
      TextView labelUserName = ViewBindings.findChildViewById(rootView, id);
      if (labelUserName == null) {
        break missingId;
      }

      id = R.id.layout_book_list_container;
      RelativeLayout layoutBookListContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookListContainer == null) {
        break missingId;
      }

      id = R.id.layout_container;
      NestedScrollView layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_list_controls;
      RelativeLayout layoutListControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutListControls == null) {
        break missingId;
      }

      id = R.id.layout_list_description;
      RelativeLayout layoutListDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutListDescription == null) {
        break missingId;
      }

      id = R.id.layout_list_own;
      LinearLayout layoutListOwn = ViewBindings.findChildViewById(rootView, id);
      if (layoutListOwn == null) {
        break missingId;
      }

      // layout_list_own and layout_list_owner are distinct IDs, each resolved and stored
      // separately.
      id = R.id.layout_list_owner;
      LinearLayout layoutListOwner = ViewBindings.findChildViewById(rootView, id);
      if (layoutListOwner == null) {
        break missingId;
      }

      id = R.id.layout_list_user;
      LinearLayout layoutListUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutListUser == null) {
        break missingId;
      }

      // Like every other ID, progress_bar_list is required; a layout variant without it fails
      // bind.
      id = R.id.progress_bar_list;
      ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarList == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.rv_book_list;
      // bind only stores this RecyclerView and sets no adapter or layout manager, so those must be
      // supplied elsewhere before it can show items.
      RecyclerView rvBookList = ViewBindings.findChildViewById(rootView, id);
      if (rvBookList == null) {
        break missingId;
      }

      id = R.id.spacer_mini_player;
      ComposeView spacerMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (spacerMiniPlayer == null) {
        break missingId;
      }

      id = R.id.text_like_numbers;
      TextView textLikeNumbers = ViewBindings.findChildViewById(rootView, id);
      if (textLikeNumbers == null) {
        break missingId;
      }

      id = R.id.text_number_of_book;
      TextView textNumberOfBook = ViewBindings.findChildViewById(rootView, id);
      if (textNumberOfBook == null) {
        break missingId;
      }

      id = R.id.text_recyclerView_empty_message;
      TextView textRecyclerViewEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textRecyclerViewEmptyMessage == null) {
        break missingId;
      }

      // This is the last lookup: a layout lacking only view_book_card fails here after thirty-five
      // successful searches.
      id = R.id.view_book_card;
      CardView viewBookCard = ViewBindings.findChildViewById(rootView, id);
      if (viewBookCard == null) {
        break missingId;
      }

      // Reached only when all thirty-six lookups have succeeded. The root is cast to
      // RelativeLayout, which throws ClassCastException if the layout's root is another class,
      // even when every child is present.
      return new FragmentBookListDetailsBinding((RelativeLayout) rootView, addBookTitle,
          bookListParent, booklistCard, buttonAddBook, buttonEditLayout, buttonLike,
          editButtonText, editIcon, imageAddBook, imageContextual, imageLike, imageListPrivacy,
          imageNumberOfBook, imageShare, imageUser, labelFollow, labelListBy, labelListByName,
          labelListDescription, labelListTitle, labelUserName, layoutBookListContainer,
          layoutContainer, layoutListControls, layoutListDescription, layoutListOwn, layoutListOwner,
          layoutListUser, progressBarList, rotationalSpinner, rvBookList, spacerMiniPlayer,
          textLikeNumbers, textNumberOfBook, textRecyclerViewEmptyMessage, viewBookCard);
    }
    // getResourceName yields the form package:type/entry. For example, a missing rv_book_list
    // gives a message ending in id/rv_book_list rather than the bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the non-null guarantee on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
