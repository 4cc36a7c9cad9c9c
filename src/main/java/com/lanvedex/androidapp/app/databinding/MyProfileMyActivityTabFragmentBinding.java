/*
 * Holds typed references to the views of the my_profile_my_activity_tab_fragment layout, so
 * callers reach them without their own id lookups. Both inflate overloads inflate that layout and
 * pass its root to bind. bind finds each required child by id, throws a NullPointerException
 * naming the first one missing, and otherwise hands every view to the private constructor. The
 * root must be a CoordinatorLayout. It is exposed through getRoot and also as
 * myProfileFragmentCoordinatorContainer, which is the same object.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * Fields are assigned once in the private constructor, so an instance always describes the one
 * view tree it was bound to; binding another tree means calling bind or inflate again and using
 * the new instance.
 */
public final class MyProfileMyActivityTabFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores this same reference again as
   * myProfileFragmentCoordinatorContainer.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout clearAllBtn;

  @NonNull
  public final ImageView clearAllImage;

  @NonNull
  public final FontTextView clearAllText;

  @NonNull
  public final LinearLayout customerReviewsContainerActual;

  @NonNull
  public final LinearLayout followsContainer;

  @NonNull
  public final LinearLayout followsListsContainer;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final LinearLayout mainContainer;

  /**
   * Same object as rootView: bind casts the root instead of looking up a child, so this field and
   * getRoot always return the identical view.
   */
  @NonNull
  public final CoordinatorLayout myProfileFragmentCoordinatorContainer;

  @NonNull
  public final LinearLayout myReviewsContainer;

  @NonNull
  public final FontTextView noNotification;

  @NonNull
  public final RelativeLayout notificationContainer;

  @NonNull
  public final FontTextView notificationNumText;

  @NonNull
  public final RecyclerView notificationRecyclerview;

  @NonNull
  public final FontTextView notificationText;

  @NonNull
  public final NestedScrollView recyclerviewScrollView;

  @NonNull
  public final NestedScrollView scrollview;

  /**
   * Only bind calls this, and only after every lookup returned a view, which is what makes the
   * non-null annotations on all parameters hold.
   */
  private MyProfileMyActivityTabFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout clearAllBtn, @NonNull ImageView clearAllImage,
      @NonNull FontTextView clearAllText, @NonNull LinearLayout customerReviewsContainerActual,
      @NonNull LinearLayout followsContainer, @NonNull LinearLayout followsListsContainer,
      @NonNull ImageView loadingImage, @NonNull LinearLayout mainContainer,
      @NonNull CoordinatorLayout myProfileFragmentCoordinatorContainer,
      @NonNull LinearLayout myReviewsContainer, @NonNull FontTextView noNotification,
      @NonNull RelativeLayout notificationContainer, @NonNull FontTextView notificationNumText,
      @NonNull RecyclerView notificationRecyclerview, @NonNull FontTextView notificationText,
      @NonNull NestedScrollView recyclerviewScrollView, @NonNull NestedScrollView scrollview) {
    this.rootView = rootView;
    this.clearAllBtn = clearAllBtn;
    this.clearAllImage = clearAllImage;
    this.clearAllText = clearAllText;
    this.customerReviewsContainerActual = customerReviewsContainerActual;
    this.followsContainer = followsContainer;
    this.followsListsContainer = followsListsContainer;
    this.loadingImage = loadingImage;
    this.mainContainer = mainContainer;
    this.myProfileFragmentCoordinatorContainer = myProfileFragmentCoordinatorContainer;
    this.myReviewsContainer = myReviewsContainer;
    this.noNotification = noNotification;
    this.notificationContainer = notificationContainer;
    this.notificationNumText = notificationNumText;
    this.notificationRecyclerview = notificationRecyclerview;
    this.notificationText = notificationText;
    this.recyclerviewScrollView = recyclerviewScrollView;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout parameters from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static MyProfileMyActivityTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyProfileMyActivityTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on: with attach true, LayoutInflater returns the parent
    // instead of the new root, and bind needs the layout's own root. Passing parent still lets the
    // root take layout parameters suited to that parent.
    View root = inflater.inflate(R.layout.my_profile_my_activity_tab_fragment, parent, false);
    // attachToParent true requires a non-null parent; the one-argument overload always passes
    // false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. The lookups run in field order, so when
   * several ids are missing only the first one is reported.
   */
  @NonNull
  public static MyProfileMyActivityTabFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break leaves this labelled block and falls through to the exception below, with id still
    // holding the failed lookup; reaching the return inside the block means no view was missing.
    missingId: {
      id = R.id.clear_all_btn;
      // findChildViewById searches below rootView and returns null when nothing carries the id;
      // its generic result takes the variable's type, so a view of another class fails here with
      // ClassCastException rather than later at use.
      LinearLayout clearAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearAllBtn == null) {
        break missingId;
      }

      id = R.id.clear_all_image;
      ImageView clearAllImage = ViewBindings.findChildViewById(rootView, id);
      if (clearAllImage == null) {
        break missingId;
      }

      id = R.id.clear_all_text;
      FontTextView clearAllText = ViewBindings.findChildViewById(rootView, id);
      if (clearAllText == null) {
        break missingId;
      }

      id = R.id.customer_reviews_container_actual;
      LinearLayout customerReviewsContainerActual = ViewBindings.findChildViewById(rootView, id);
      if (customerReviewsContainerActual == null) {
        break missingId;
      }

      id = R.id.follows_container;
      LinearLayout followsContainer = ViewBindings.findChildViewById(rootView, id);
      if (followsContainer == null) {
        break missingId;
      }

      id = R.id.follows_lists_container;
      LinearLayout followsListsContainer = ViewBindings.findChildViewById(rootView, id);
      if (followsListsContainer == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // No lookup happens here. When the layout root is not a CoordinatorLayout, this cast throws
      // ClassCastException instead of the missing-view exception, but a missing view among the
      // eight ids before it is still reported first.
      CoordinatorLayout myProfileFragmentCoordinatorContainer = (CoordinatorLayout) rootView;

      id = R.id.my_reviews_container;
      LinearLayout myReviewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (myReviewsContainer == null) {
        break missingId;
      }

      id = R.id.no_notification;
      FontTextView noNotification = ViewBindings.findChildViewById(rootView, id);
      if (noNotification == null) {
        break missingId;
      }

      id = R.id.notification_container;
      RelativeLayout notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.notification_num_text;
      FontTextView notificationNumText = ViewBindings.findChildViewById(rootView, id);
      if (notificationNumText == null) {
        break missingId;
      }

      id = R.id.notification_recyclerview;
      RecyclerView notificationRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (notificationRecyclerview == null) {
        break missingId;
      }

      id = R.id.notification_text;
      FontTextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.recyclerview_scrollView;
      NestedScrollView recyclerviewScrollView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewScrollView == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      return new MyProfileMyActivityTabFragmentBinding((CoordinatorLayout) rootView, clearAllBtn,
          clearAllImage, clearAllText, customerReviewsContainerActual, followsContainer,
          followsListsContainer, loadingImage, mainContainer, myProfileFragmentCoordinatorContainer,
          myReviewsContainer, noNotification, notificationContainer, notificationNumText,
          notificationRecyclerview, notificationText, recyclerviewScrollView, scrollview);
    }
    // getResourceName turns the integer id into its full resource name, in the form
    // package:id/name, for example ending in id/scrollview, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
