/*
 * Binds the views of the fragment_book_lists layout to typed final fields so callers reach them
 * without repeated id lookups. The inflate overloads create the layout from resources and hand its
 * root to bind, which looks up each required child by id in a fixed order and either builds the
 * holder or throws, naming the first id it could not find. Once constructed, an instance only
 * holds references: no field is reassigned, and getRoot returns the same RelativeLayout that bind
 * received. Callers typically inflate once, keep the instance, and read fields or getRoot from it.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class FragmentBookListsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed RelativeLayout because bind casts
   * the view it is given to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView buttonFavouritedViewAll;

  @NonNull
  public final FontTextView buttonMyListViewAll;

  @NonNull
  public final RelativeLayout buttonSearch;

  @NonNull
  public final CardView cardviewCreateNew;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView imageAdd;

  /**
   * Declared as a plain View rather than an ImageView, matching the type bind looks it up as, so
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View imageCreateNewBlue;

  @NonNull
  public final ImageView imageFavouriteHeart;

  @NonNull
  public final ImageView imageFavouritedViweAll;

  @NonNull
  public final ImageView imageViweAll;

  @NonNull
  public final RelativeLayout layoutContainer;

  @NonNull
  public final LinearLayout linearFavouriteContext;

  @NonNull
  public final LinearLayout linearFavouritedViewAll;

  @NonNull
  public final LinearLayout linearViewAll;

  @NonNull
  public final LinearLayout pagerDotsLinear;

  @NonNull
  public final RecyclerView recyclerviewMyFavourite;

  @NonNull
  public final RecyclerView recyclerviewMyList;

  @NonNull
  public final RecyclerView recycleviewDiscover;

  @NonNull
  public final RelativeLayout relativeFavouritedSearch;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final NestedScrollView scrollViewContainer;

  @NonNull
  public final FontTextView textBookListCreate;

  @NonNull
  public final FontTextView textDiscover;

  @NonNull
  public final FontTextView textFavouritedList;

  @NonNull
  public final FontTextView textMyList;

  /**
   * Private so that instances come only from bind, which has already found every argument; the
   * constructor itself stores the references without checking them.
   */
  private FragmentBookListsBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView buttonFavouritedViewAll, @NonNull FontTextView buttonMyListViewAll,
      @NonNull RelativeLayout buttonSearch, @NonNull CardView cardviewCreateNew,
      @NonNull EditText editTextSearch, @NonNull ImageView imageAdd,
      @NonNull View imageCreateNewBlue, @NonNull ImageView imageFavouriteHeart,
      @NonNull ImageView imageFavouritedViweAll, @NonNull ImageView imageViweAll,
      @NonNull RelativeLayout layoutContainer, @NonNull LinearLayout linearFavouriteContext,
      @NonNull LinearLayout linearFavouritedViewAll, @NonNull LinearLayout linearViewAll,
      @NonNull LinearLayout pagerDotsLinear, @NonNull RecyclerView recyclerviewMyFavourite,
      @NonNull RecyclerView recyclerviewMyList, @NonNull RecyclerView recycleviewDiscover,
      @NonNull RelativeLayout relativeFavouritedSearch, @NonNull ImageView rotationalSpinner,
      @NonNull NestedScrollView scrollViewContainer, @NonNull FontTextView textBookListCreate,
      @NonNull FontTextView textDiscover, @NonNull FontTextView textFavouritedList,
      @NonNull FontTextView textMyList) {
    this.rootView = rootView;
    this.buttonFavouritedViewAll = buttonFavouritedViewAll;
    this.buttonMyListViewAll = buttonMyListViewAll;
    this.buttonSearch = buttonSearch;
    this.cardviewCreateNew = cardviewCreateNew;
    this.editTextSearch = editTextSearch;
    this.imageAdd = imageAdd;
    this.imageCreateNewBlue = imageCreateNewBlue;
    this.imageFavouriteHeart = imageFavouriteHeart;
    this.imageFavouritedViweAll = imageFavouritedViweAll;
    this.imageViweAll = imageViweAll;
    this.layoutContainer = layoutContainer;
    this.linearFavouriteContext = linearFavouriteContext;
    this.linearFavouritedViewAll = linearFavouritedViewAll;
    this.linearViewAll = linearViewAll;
    this.pagerDotsLinear = pagerDotsLinear;
    this.recyclerviewMyFavourite = recyclerviewMyFavourite;
    this.recyclerviewMyList = recyclerviewMyList;
    this.recycleviewDiscover = recycleviewDiscover;
    this.relativeFavouritedSearch = relativeFavouritedSearch;
    this.rotationalSpinner = rotationalSpinner;
    this.scrollViewContainer = scrollViewContainer;
    this.textBookListCreate = textBookListCreate;
    this.textDiscover = textDiscover;
    this.textFavouritedList = textFavouritedList;
    this.textMyList = textMyList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-supplied layout params and stays detached;
   * the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentBookListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // is false because with true the inflater would return the parent rather than the inflated
    // root that bind needs.
    View root = inflater.inflate(R.layout.fragment_book_lists, parent, false);
    // When attachToParent is true the parent must be non-null, since it is dereferenced directly;
    // with false a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout; it must be a RelativeLayout that contains
   * every listed id, or this throws.
   */
  @NonNull
  public static FragmentBookListsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so when a lookup returns null the break leaves id
      // holding exactly the id that failed; the checks run in this fixed order and stop at the
      // first miss.
      id = R.id.button_favourited_view_all;
      // findChildViewById searches beneath rootView and returns null rather than throwing when no
      // view has the id; its unchecked generic result is cast at this assignment, so a view of the
      // wrong class fails with ClassCastException before the null check.
      FontTextView buttonFavouritedViewAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavouritedViewAll == null) {
        break missingId;
      }

      id = R.id.button_my_list_view_all;
      FontTextView buttonMyListViewAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyListViewAll == null) {
        break missingId;
      }

      id = R.id.button_search;
      RelativeLayout buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.cardview_create_new;
      CardView cardviewCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (cardviewCreateNew == null) {
        break missingId;
      }

      id = R.id.edit_text_search;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.image_add;
      ImageView imageAdd = ViewBindings.findChildViewById(rootView, id);
      if (imageAdd == null) {
        break missingId;
      }

      id = R.id.image_create_new_blue;
      View imageCreateNewBlue = ViewBindings.findChildViewById(rootView, id);
      if (imageCreateNewBlue == null) {
        break missingId;
      }

      id = R.id.image_favourite_heart;
      ImageView imageFavouriteHeart = ViewBindings.findChildViewById(rootView, id);
      if (imageFavouriteHeart == null) {
        break missingId;
      }

      id = R.id.image_favourited_viwe_all;
      ImageView imageFavouritedViweAll = ViewBindings.findChildViewById(rootView, id);
      if (imageFavouritedViweAll == null) {
        break missingId;
      }

      id = R.id.image_viwe_all;
      ImageView imageViweAll = ViewBindings.findChildViewById(rootView, id);
      if (imageViweAll == null) {
        break missingId;
      }

      id = R.id.layout_container;
      RelativeLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.linear_favourite_context;
      LinearLayout linearFavouriteContext = ViewBindings.findChildViewById(rootView, id);
      if (linearFavouriteContext == null) {
        break missingId;
      }

      id = R.id.linear_favourited_view_all;
      LinearLayout linearFavouritedViewAll = ViewBindings.findChildViewById(rootView, id);
      if (linearFavouritedViewAll == null) {
        break missingId;
      }

      id = R.id.linear_view_all;
      LinearLayout linearViewAll = ViewBindings.findChildViewById(rootView, id);
      if (linearViewAll == null) {
        break missingId;
      }

      id = R.id.pager_dots_linear;
      LinearLayout pagerDotsLinear = ViewBindings.findChildViewById(rootView, id);
      if (pagerDotsLinear == null) {
        break missingId;
      }

      id = R.id.recyclerview_my_favourite;
      RecyclerView recyclerviewMyFavourite = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMyFavourite == null) {
        break missingId;
      }

      id = R.id.recyclerview_my_list;
      RecyclerView recyclerviewMyList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMyList == null) {
        break missingId;
      }

      id = R.id.recycleview_discover;
      RecyclerView recycleviewDiscover = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewDiscover == null) {
        break missingId;
      }

      id = R.id.relative_favourited_search;
      RelativeLayout relativeFavouritedSearch = ViewBindings.findChildViewById(rootView, id);
      if (relativeFavouritedSearch == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.scroll_view_container;
      NestedScrollView scrollViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContainer == null) {
        break missingId;
      }

      id = R.id.text_book_list_create;
      FontTextView textBookListCreate = ViewBindings.findChildViewById(rootView, id);
      if (textBookListCreate == null) {
        break missingId;
      }

      id = R.id.text_discover;
      FontTextView textDiscover = ViewBindings.findChildViewById(rootView, id);
      if (textDiscover == null) {
        break missingId;
      }

      id = R.id.text_favourited_list;
      FontTextView textFavouritedList = ViewBindings.findChildViewById(rootView, id);
      if (textFavouritedList == null) {
        break missingId;
      }

      // This is the last check; if both image_add and text_my_list were absent, the message would
      // name only image_add, because the earlier check breaks first.
      id = R.id.text_my_list;
      FontTextView textMyList = ViewBindings.findChildViewById(rootView, id);
      if (textMyList == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeed; rootView is cast here, after the lookups, so a
      // root with every child but the wrong class fails with ClassCastException instead of the
      // missing-view message.
      return new FragmentBookListsBinding((RelativeLayout) rootView, buttonFavouritedViewAll,
          buttonMyListViewAll, buttonSearch, cardviewCreateNew, editTextSearch, imageAdd,
          imageCreateNewBlue, imageFavouriteHeart, imageFavouritedViweAll, imageViweAll,
          layoutContainer, linearFavouriteContext, linearFavouritedViewAll, linearViewAll,
          pagerDotsLinear, recyclerviewMyFavourite, recyclerviewMyList, recycleviewDiscover,
          relativeFavouritedSearch, rotationalSpinner, scrollViewContainer, textBookListCreate,
          textDiscover, textFavouritedList, textMyList);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name, so the message reads like Missing required view with ID:
    // <package>:id/text_my_list rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers catching that type also catch a missing view;
    // nothing is returned and no partial binding is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
