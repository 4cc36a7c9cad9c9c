/*
 * Holds direct, typed references to the twelve named views of the activity_main layout. A binding
 * is made either by inflate, which builds the layout and hands the new root to bind, or by calling
 * bind on a hierarchy that is already inflated. bind looks each view up once, in a fixed order,
 * and either returns a fully populated binding or throws naming the first absent ID, so a binding
 * never holds a null view. The instance keeps no other state, and its fields are fixed at
 * construction.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.features.player.PlayerBottomSheet;
import com.lanvedex.androidapp.views.ABCToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sollevel.sdk.WazeNavigationBar;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the same object as mainContainer, because bind fills both from the one root view;
   * getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ABCToolbar appToolbar;

  @NonNull
  public final FrameLayout backgroundTintContainer;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ComposeView bottomSheet;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final FrameLayout contextViewContainer;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final PlayerBottomSheet playerBottomSheet;

  @NonNull
  public final CoordinatorLayout playerContainer;

  @NonNull
  public final ConstraintLayout splashViewLayout;

  @NonNull
  public final ComposeView swipePopupContainer;

  @NonNull
  public final WazeNavigationBar wazeNavBar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * present.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ABCToolbar appToolbar,
      @NonNull FrameLayout backgroundTintContainer,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull ComposeView bottomSheet,
      @NonNull FragmentContainerView container, @NonNull FrameLayout contextViewContainer,
      @NonNull ConstraintLayout mainContainer, @NonNull PlayerBottomSheet playerBottomSheet,
      @NonNull CoordinatorLayout playerContainer, @NonNull ConstraintLayout splashViewLayout,
      @NonNull ComposeView swipePopupContainer, @NonNull WazeNavigationBar wazeNavBar) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.backgroundTintContainer = backgroundTintContainer;
    this.bottomNavigationView = bottomNavigationView;
    this.bottomSheet = bottomSheet;
    this.container = container;
    this.contextViewContainer = contextViewContainer;
    this.mainContainer = mainContainer;
    this.playerBottomSheet = playerBottomSheet;
    this.playerContainer = playerContainer;
    this.splashViewLayout = splashViewLayout;
    this.swipePopupContainer = swipePopupContainer;
    this.wazeNavBar = wazeNavBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container generates the root's layout params and nothing is
   * attached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment is done by hand below. A parent,
    // when given, is still used to build the root's layout params. With attachToParent true the
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // Each lookup first stores its ID in id. A break out of this labelled block therefore leaves
    // id holding the missing view's ID for the error message below. The return at the end is
    // reached only when every lookup succeeds.
    missingId: {
      id = R.id.appToolbar;
      // findChildViewById searches the root's descendants. Its generic result is cast at this
      // assignment, so a view of another class under this ID throws ClassCastException here
      // instead of breaking out.
      ABCToolbar appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }

      id = R.id.backgroundTintContainer;
      FrameLayout backgroundTintContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundTintContainer == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      ComposeView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contextViewContainer;
      FrameLayout contextViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (contextViewContainer == null) {
        break missingId;
      }

      // There is no lookup here: the root view itself becomes mainContainer, and a root that is
      // not a ConstraintLayout throws ClassCastException.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.playerBottomSheet;
      PlayerBottomSheet playerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomSheet == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      CoordinatorLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.splashViewLayout;
      ConstraintLayout splashViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashViewLayout == null) {
        break missingId;
      }

      id = R.id.swipePopupContainer;
      ComposeView swipePopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipePopupContainer == null) {
        break missingId;
      }

      id = R.id.wazeNavBar;
      WazeNavigationBar wazeNavBar = ViewBindings.findChildViewById(rootView, id);
      if (wazeNavBar == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, appToolbar,
          backgroundTintContainer, bottomNavigationView, bottomSheet, container,
          contextViewContainer, mainContainer, playerBottomSheet, playerContainer,
          splashViewLayout, swipePopupContainer, wazeNavBar);
    }
    // getResourceName gives the full name in the form package:type/entry. For example, a layout
    // lacking only wazeNavBar fails after ten successful lookups, with a message ending in
    // id/wazeNavBar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every field non-null, as its annotation states.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
