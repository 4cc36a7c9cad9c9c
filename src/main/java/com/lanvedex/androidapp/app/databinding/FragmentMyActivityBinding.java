/*
 * Wraps the inflated my-activity layout and holds typed references to its clear-all control,
 * follows and reviews containers, notification list, counters and scroll view, so callers need not
 * look them up again. Callers either use inflate, which builds the view tree from
 * R.layout.fragment_my_activity and hands it to bind, or call bind directly on an existing tree.
 * bind resolves each required child by id in a fixed order and throws a NullPointerException
 * naming the first id it could not find. Once built, the object only hands back the same views and
 * holds no other state.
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
 * Every reference is final and set once in the private constructor, so the only way to get an
 * instance is through inflate or bind.
 */
public final class FragmentMyActivityBinding implements ViewBinding {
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
  public final LinearLayout mainContainer;

  /**
   * This field is not looked up by id: bind casts the root view itself into it, so it and getRoot
   * refer to one view.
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
  public final NestedScrollView scrollview;

  /**
   * The constructor is private so that each instance comes from bind after all lookups have
   * succeeded, which is what allows every field to be marked non-null.
   */
  private FragmentMyActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout clearAllBtn, @NonNull ImageView clearAllImage,
      @NonNull FontTextView clearAllText, @NonNull LinearLayout customerReviewsContainerActual,
      @NonNull LinearLayout followsContainer, @NonNull LinearLayout followsListsContainer,
      @NonNull LinearLayout mainContainer,
      @NonNull CoordinatorLayout myProfileFragmentCoordinatorContainer,
      @NonNull LinearLayout myReviewsContainer, @NonNull FontTextView noNotification,
      @NonNull RelativeLayout notificationContainer, @NonNull FontTextView notificationNumText,
      @NonNull RecyclerView notificationRecyclerview, @NonNull FontTextView notificationText,
      @NonNull NestedScrollView scrollview) {
    this.rootView = rootView;
    this.clearAllBtn = clearAllBtn;
    this.clearAllImage = clearAllImage;
    this.clearAllText = clearAllText;
    this.customerReviewsContainerActual = customerReviewsContainerActual;
    this.followsContainer = followsContainer;
    this.followsListsContainer = followsListsContainer;
    this.mainContainer = mainContainer;
    this.myProfileFragmentCoordinatorContainer = myProfileFragmentCoordinatorContainer;
    this.myReviewsContainer = myReviewsContainer;
    this.noNotification = noNotification;
    this.notificationContainer = notificationContainer;
    this.notificationNumText = notificationNumText;
    this.notificationRecyclerview = notificationRecyclerview;
    this.notificationText = notificationText;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no layout params from a container and stays
    // detached; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params for that
    // parent without adding the view, so the view is attached at most once, below, when the caller
    // asks for it.
    View root = inflater.inflate(R.layout.fragment_my_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyActivityBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup sets id first and breaks out of this block on null, so reaching the return means
    // every required view was found. For example, if clear_all_btn resolves but clear_all_image
    // does not, id is left at R.id.clear_all_image and the error names that resource.
    missingId: {
      id = R.id.clear_all_btn;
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

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a CoordinatorLayout throws
      // ClassCastException here instead of the missing-id error.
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

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // This line is reached only after every lookup returned non-null. The root is cast again for
      // the rootView field, so both root-typed fields hold the same view.
      return new FragmentMyActivityBinding((CoordinatorLayout) rootView, clearAllBtn, clearAllImage,
          clearAllText, customerReviewsContainerActual, followsContainer, followsListsContainer,
          mainContainer, myProfileFragmentCoordinatorContainer, myReviewsContainer, noNotification,
          notificationContainer, notificationNumText, notificationRecyclerview, notificationText,
          scrollview);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail when the binding is created,
    // not later when a null field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
