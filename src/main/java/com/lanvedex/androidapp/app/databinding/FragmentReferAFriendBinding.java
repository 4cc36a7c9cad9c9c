/*
 * Binds the views of the refer-a-friend layout to typed, non-null fields so callers can reach them
 * without doing their own id lookups. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each required view by id in a fixed order, builds the nested binding for
 * the shimmer item, and hands everything to the private constructor. A single labeled block lets
 * any failed lookup jump to one shared error path, which turns the id into its resource name and
 * throws. Instances never change once built, and getRoot returns the ScrollView at the top of the
 * layout.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds one public final field per required view, so callers reach them by field instead of by id;
 * each field is set once from a successful bind.
 */
public final class FragmentReferAFriendBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the view it receives to ScrollView, so a layout with
   * a different root type makes bind throw ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontTextView bookAuthor;

  @NonNull
  public final FontTextView bookDuration;

  @NonNull
  public final StarRatingPanel bookRating;

  @NonNull
  public final FontTextView bookTitle;

  @NonNull
  public final FontTextView buttonInvite;

  @NonNull
  public final FontTextView buttonSearchBooks;

  @NonNull
  public final CardView cardSuggestion1;

  @NonNull
  public final CardView cardSuggestion2;

  @NonNull
  public final CardView cardSuggestion3;

  @NonNull
  public final FlexboxLayout containerBooks;

  @NonNull
  public final CardView containerButtonSearchBooks;

  @NonNull
  public final ConstraintLayout containerInitial;

  @NonNull
  public final ConstraintLayout containerSelected;

  @NonNull
  public final EditText fieldEmail;

  @NonNull
  public final ImageView imageBookCover;

  @NonNull
  public final ImageView imageSuggestion1;

  @NonNull
  public final ImageView imageSuggestion2;

  @NonNull
  public final ImageView imageSuggestion3;

  @NonNull
  public final RelativeLayout layoutContainerSuggestedBooks;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final ImageView removeBookButton;

  /**
   * Not a widget but a nested binding, built by ShimmerFragmentReferAFriendBinding.bind from the
   * view found at shimmer_item, so that subtree's views are reached through this object.
   */
  @NonNull
  public final ShimmerFragmentReferAFriendBinding shimmerItem;

  @NonNull
  public final FontTextView textGreat;

  @NonNull
  public final FontTextView textOptional;

  @NonNull
  public final FontTextView textOr;

  @NonNull
  public final FontTextView textSuggestedTitles;

  @NonNull
  public final CardView viewBookCard;

  /**
   * Private, so instances come only from bind, directly or through inflate, and bind passes only
   * non-null views.
   */
  private FragmentReferAFriendBinding(@NonNull ScrollView rootView,
      @NonNull FontTextView bookAuthor, @NonNull FontTextView bookDuration,
      @NonNull StarRatingPanel bookRating, @NonNull FontTextView bookTitle,
      @NonNull FontTextView buttonInvite, @NonNull FontTextView buttonSearchBooks,
      @NonNull CardView cardSuggestion1, @NonNull CardView cardSuggestion2,
      @NonNull CardView cardSuggestion3, @NonNull FlexboxLayout containerBooks,
      @NonNull CardView containerButtonSearchBooks, @NonNull ConstraintLayout containerInitial,
      @NonNull ConstraintLayout containerSelected, @NonNull EditText fieldEmail,
      @NonNull ImageView imageBookCover, @NonNull ImageView imageSuggestion1,
      @NonNull ImageView imageSuggestion2, @NonNull ImageView imageSuggestion3,
      @NonNull RelativeLayout layoutContainerSuggestedBooks, @NonNull LinearLayout mainContainer,
      @NonNull ImageView removeBookButton, @NonNull ShimmerFragmentReferAFriendBinding shimmerItem,
      @NonNull FontTextView textGreat, @NonNull FontTextView textOptional,
      @NonNull FontTextView textOr, @NonNull FontTextView textSuggestedTitles,
      @NonNull CardView viewBookCard) {
    this.rootView = rootView;
    this.bookAuthor = bookAuthor;
    this.bookDuration = bookDuration;
    this.bookRating = bookRating;
    this.bookTitle = bookTitle;
    this.buttonInvite = buttonInvite;
    this.buttonSearchBooks = buttonSearchBooks;
    this.cardSuggestion1 = cardSuggestion1;
    this.cardSuggestion2 = cardSuggestion2;
    this.cardSuggestion3 = cardSuggestion3;
    this.containerBooks = containerBooks;
    this.containerButtonSearchBooks = containerButtonSearchBooks;
    this.containerInitial = containerInitial;
    this.containerSelected = containerSelected;
    this.fieldEmail = fieldEmail;
    this.imageBookCover = imageBookCover;
    this.imageSuggestion1 = imageSuggestion1;
    this.imageSuggestion2 = imageSuggestion2;
    this.imageSuggestion3 = imageSuggestion3;
    this.layoutContainerSuggestedBooks = layoutContainerSuggestedBooks;
    this.mainContainer = mainContainer;
    this.removeBookButton = removeBookButton;
    this.shimmerItem = shimmerItem;
    this.textGreat = textGreat;
    this.textOptional = textOptional;
    this.textOr = textOr;
    this.textSuggestedTitles = textSuggestedTitles;
    this.viewBookCard = viewBookCard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and is not attached; the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentReferAFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so the inflater returns the layout's own root, not the
   * parent; parent still supplies layout params. When attachToParent is true, the root is added by
   * hand, which needs a non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentReferAFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_refer_a_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same lookup as any existing view, so a layout
    // that lacks a required id fails here instead of later.
    return bind(root);
  }

  /**
   * Also works on a view that was inflated elsewhere. Each lookup goes through
   * ViewBindings.findChildViewById, which searches the root's descendants and returns null when
   * the id is absent. The result is assigned to the declared widget type, so a view of another
   * class under that id throws ClassCastException instead of reaching the null check.
   */
  @NonNull
  public static FragmentReferAFriendBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed; a full run
    // returns from inside the block and never reaches the throw. The order is fixed, so if both
    // text_or and view_book_card were absent, the message would name text_or because it is checked
    // first.
    missingId: {
      id = R.id.book_author;
      FontTextView bookAuthor = ViewBindings.findChildViewById(rootView, id);
      if (bookAuthor == null) {
        break missingId;
      }

      id = R.id.book_duration;
      FontTextView bookDuration = ViewBindings.findChildViewById(rootView, id);
      if (bookDuration == null) {
        break missingId;
      }

      id = R.id.book_rating;
      StarRatingPanel bookRating = ViewBindings.findChildViewById(rootView, id);
      if (bookRating == null) {
        break missingId;
      }

      id = R.id.book_title;
      FontTextView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.button_invite;
      FontTextView buttonInvite = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvite == null) {
        break missingId;
      }

      id = R.id.button_search_books;
      FontTextView buttonSearchBooks = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchBooks == null) {
        break missingId;
      }

      id = R.id.card_suggestion_1;
      CardView cardSuggestion1 = ViewBindings.findChildViewById(rootView, id);
      if (cardSuggestion1 == null) {
        break missingId;
      }

      id = R.id.card_suggestion_2;
      CardView cardSuggestion2 = ViewBindings.findChildViewById(rootView, id);
      if (cardSuggestion2 == null) {
        break missingId;
      }

      id = R.id.card_suggestion_3;
      CardView cardSuggestion3 = ViewBindings.findChildViewById(rootView, id);
      if (cardSuggestion3 == null) {
        break missingId;
      }

      id = R.id.container_books;
      FlexboxLayout containerBooks = ViewBindings.findChildViewById(rootView, id);
      if (containerBooks == null) {
        break missingId;
      }

      id = R.id.container_button_search_books;
      CardView containerButtonSearchBooks = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonSearchBooks == null) {
        break missingId;
      }

      id = R.id.container_initial;
      ConstraintLayout containerInitial = ViewBindings.findChildViewById(rootView, id);
      if (containerInitial == null) {
        break missingId;
      }

      id = R.id.container_selected;
      ConstraintLayout containerSelected = ViewBindings.findChildViewById(rootView, id);
      if (containerSelected == null) {
        break missingId;
      }

      id = R.id.field_email;
      EditText fieldEmail = ViewBindings.findChildViewById(rootView, id);
      if (fieldEmail == null) {
        break missingId;
      }

      id = R.id.image_book_cover;
      ImageView imageBookCover = ViewBindings.findChildViewById(rootView, id);
      if (imageBookCover == null) {
        break missingId;
      }

      id = R.id.image_suggestion_1;
      ImageView imageSuggestion1 = ViewBindings.findChildViewById(rootView, id);
      if (imageSuggestion1 == null) {
        break missingId;
      }

      id = R.id.image_suggestion_2;
      ImageView imageSuggestion2 = ViewBindings.findChildViewById(rootView, id);
      if (imageSuggestion2 == null) {
        break missingId;
      }

      id = R.id.image_suggestion_3;
      ImageView imageSuggestion3 = ViewBindings.findChildViewById(rootView, id);
      if (imageSuggestion3 == null) {
        break missingId;
      }

      id = R.id.layout_container_suggested_books;
      RelativeLayout layoutContainerSuggestedBooks = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainerSuggestedBooks == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.remove_book_button;
      ImageView removeBookButton = ViewBindings.findChildViewById(rootView, id);
      if (removeBookButton == null) {
        break missingId;
      }

      id = R.id.shimmer_item;
      // Looked up as a plain View because only the binding built from it is stored, not the view
      // itself.
      View shimmerItem = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem == null) {
        break missingId;
      }
      // Built right after the view is found and before the later ids are checked, so an exception
      // from the nested bind ends this bind before text_great is looked up.
      ShimmerFragmentReferAFriendBinding binding_shimmerItem = ShimmerFragmentReferAFriendBinding.bind(shimmerItem);

      id = R.id.text_great;
      FontTextView textGreat = ViewBindings.findChildViewById(rootView, id);
      if (textGreat == null) {
        break missingId;
      }

      id = R.id.text_optional;
      FontTextView textOptional = ViewBindings.findChildViewById(rootView, id);
      if (textOptional == null) {
        break missingId;
      }

      id = R.id.text_or;
      FontTextView textOr = ViewBindings.findChildViewById(rootView, id);
      if (textOr == null) {
        break missingId;
      }

      id = R.id.text_suggested_titles;
      FontTextView textSuggestedTitles = ViewBindings.findChildViewById(rootView, id);
      if (textSuggestedTitles == null) {
        break missingId;
      }

      id = R.id.view_book_card;
      CardView viewBookCard = ViewBindings.findChildViewById(rootView, id);
      if (viewBookCard == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several neighbours share
      // a type, such as the three suggestion CardViews or the FontTextViews, so swapping two of
      // them would still compile but would bind the wrong views.
      return new FragmentReferAFriendBinding((ScrollView) rootView, bookAuthor, bookDuration,
          bookRating, bookTitle, buttonInvite, buttonSearchBooks, cardSuggestion1, cardSuggestion2,
          cardSuggestion3, containerBooks, containerButtonSearchBooks, containerInitial,
          containerSelected, fieldEmail, imageBookCover, imageSuggestion1, imageSuggestion2,
          imageSuggestion3, layoutContainerSuggestedBooks, mainContainer, removeBookButton,
          binding_shimmerItem, textGreat, textOptional, textOr, textSuggestedTitles, viewBookCard);
    }
    // getResourceName turns the numeric id into package:type/entry form, for example
    // com.lanvedex.androidapp.app:id/book_author, and throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException because a view that the fields promise as non-null could
    // not be found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
