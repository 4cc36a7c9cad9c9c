/*
 * Holds typed references to the views of the public_profile_fragment layout. inflate inflates the
 * layout and passes its root to bind. bind finds each required child by id in field order and
 * throws a NullPointerException naming the first one missing. The child with id info is wrapped by
 * MyInfoHeaderBinding.bind and stored as that binding, so header views are reached through info.
 * The root must be a RelativeLayout, and the cast that checks this runs only after all lookups
 * succeed.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * Every view field is public, final and non-null once built; a fresh instance comes only from
 * bind, directly or through inflate.
 */
public final class PublicProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout achievementsContainer;

  @NonNull
  public final FontTextView buttonMyListViewAll;

  @NonNull
  public final LinearLayout customerReviewsContainerActual;

  @NonNull
  public final LinearLayout grandContainer;

  @NonNull
  public final LinearLayout horizontalListsContainer;

  @NonNull
  public final ImageView imageViweAll;

  /**
   * A nested binding rather than a view: the header's own children are reached through its fields,
   * and its root is the child with id info.
   */
  @NonNull
  public final MyInfoHeaderBinding info;

  @NonNull
  public final LinearLayout layoutBooklists;

  @NonNull
  public final LinearLayout linearViewAll;

  @NonNull
  public final RecyclerView listAchievements;

  @NonNull
  public final LinearLayout myReviewsContainer;

  @NonNull
  public final ProgressBar progressBarList;

  @NonNull
  public final RecyclerView recyclerviewBookLists;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final FontTextView titlesInLibrary;

  @NonNull
  public final FontTextView titlesInLibraryValue;

  /**
   * Reached only from bind after every lookup and the nested header bind have succeeded, so no
   * argument is ever null.
   */
  private PublicProfileFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout achievementsContainer, @NonNull FontTextView buttonMyListViewAll,
      @NonNull LinearLayout customerReviewsContainerActual, @NonNull LinearLayout grandContainer,
      @NonNull LinearLayout horizontalListsContainer, @NonNull ImageView imageViweAll,
      @NonNull MyInfoHeaderBinding info, @NonNull LinearLayout layoutBooklists,
      @NonNull LinearLayout linearViewAll, @NonNull RecyclerView listAchievements,
      @NonNull LinearLayout myReviewsContainer, @NonNull ProgressBar progressBarList,
      @NonNull RecyclerView recyclerviewBookLists, @NonNull ImageView rotationalSpinner,
      @NonNull RelativeLayout spinnerLayout, @NonNull FontTextView titlesInLibrary,
      @NonNull FontTextView titlesInLibraryValue) {
    this.rootView = rootView;
    this.achievementsContainer = achievementsContainer;
    this.buttonMyListViewAll = buttonMyListViewAll;
    this.customerReviewsContainerActual = customerReviewsContainerActual;
    this.grandContainer = grandContainer;
    this.horizontalListsContainer = horizontalListsContainer;
    this.imageViweAll = imageViweAll;
    this.info = info;
    this.layoutBooklists = layoutBooklists;
    this.linearViewAll = linearViewAll;
    this.listAchievements = listAchievements;
    this.myReviewsContainer = myReviewsContainer;
    this.progressBarList = progressBarList;
    this.recyclerviewBookLists = recyclerviewBookLists;
    this.rotationalSpinner = rotationalSpinner;
    this.spinnerLayout = spinnerLayout;
    this.titlesInLibrary = titlesInLibrary;
    this.titlesInLibraryValue = titlesInLibraryValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root has no parent until the
   * caller adds it.
   */
  @NonNull
  public static PublicProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here because an attaching inflate would return parent rather than the
    // layout root that bind expects. A non-null parent still supplies matching layout parameters.
    View root = inflater.inflate(R.layout.public_profile_fragment, parent, false);
    // A true flag with a null parent fails at addView; callers wanting attachment must supply the
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a root inflated elsewhere, such as a fragment's view; the order of the lookups below
   * decides which id the exception names when more than one is absent.
   */
  @NonNull
  public static PublicProfileFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks to the code after this block; only a full pass reaches the
    // return.
    missingId: {
      id = R.id.achievements_container;
      // Null here means no view below rootView carries the id; a view of another type would throw
      // ClassCastException on this assignment.
      LinearLayout achievementsContainer = ViewBindings.findChildViewById(rootView, id);
      if (achievementsContainer == null) {
        break missingId;
      }

      id = R.id.button_my_list_view_all;
      FontTextView buttonMyListViewAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyListViewAll == null) {
        break missingId;
      }

      id = R.id.customer_reviews_container_actual;
      LinearLayout customerReviewsContainerActual = ViewBindings.findChildViewById(rootView, id);
      if (customerReviewsContainerActual == null) {
        break missingId;
      }

      id = R.id.grand_container;
      LinearLayout grandContainer = ViewBindings.findChildViewById(rootView, id);
      if (grandContainer == null) {
        break missingId;
      }

      id = R.id.horizontal_lists_container;
      LinearLayout horizontalListsContainer = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListsContainer == null) {
        break missingId;
      }

      id = R.id.image_viwe_all;
      ImageView imageViweAll = ViewBindings.findChildViewById(rootView, id);
      if (imageViweAll == null) {
        break missingId;
      }

      id = R.id.info;
      // Looked up as a plain View because only its presence is checked here; its structure is
      // checked by the nested bind on the next line.
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      // Any exception thrown while binding the header leaves this method uncaught, before the
      // later ids are checked.
      MyInfoHeaderBinding infoBinding = MyInfoHeaderBinding.bind(info);

      id = R.id.layout_booklists;
      LinearLayout layoutBooklists = ViewBindings.findChildViewById(rootView, id);
      if (layoutBooklists == null) {
        break missingId;
      }

      id = R.id.linear_view_all;
      LinearLayout linearViewAll = ViewBindings.findChildViewById(rootView, id);
      if (linearViewAll == null) {
        break missingId;
      }

      id = R.id.list_achievements;
      RecyclerView listAchievements = ViewBindings.findChildViewById(rootView, id);
      if (listAchievements == null) {
        break missingId;
      }

      id = R.id.my_reviews_container;
      LinearLayout myReviewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (myReviewsContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar_list;
      ProgressBar progressBarList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarList == null) {
        break missingId;
      }

      id = R.id.recyclerview_book_lists;
      RecyclerView recyclerviewBookLists = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewBookLists == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.titles_in_library;
      FontTextView titlesInLibrary = ViewBindings.findChildViewById(rootView, id);
      if (titlesInLibrary == null) {
        break missingId;
      }

      id = R.id.titles_in_library_value;
      FontTextView titlesInLibraryValue = ViewBindings.findChildViewById(rootView, id);
      if (titlesInLibraryValue == null) {
        break missingId;
      }

      // The root cast runs only now, so a root that is not a RelativeLayout still passes every
      // lookup and then throws ClassCastException.
      return new PublicProfileFragmentBinding((RelativeLayout) rootView, achievementsContainer,
          buttonMyListViewAll, customerReviewsContainerActual, grandContainer,
          horizontalListsContainer, imageViweAll, infoBinding, layoutBooklists, linearViewAll,
          listAchievements, myReviewsContainer, progressBarList, recyclerviewBookLists,
          rotationalSpinner, spinnerLayout, titlesInLibrary, titlesInLibraryValue);
    }
    // id holds the lookup that failed; getResourceName gives its package:id/name form, for example
    // ending in id/spinner_layout, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
