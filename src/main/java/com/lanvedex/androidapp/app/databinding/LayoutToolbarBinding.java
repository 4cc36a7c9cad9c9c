/*
 * Binds the layout_toolbar layout under a ConstraintLayout root. bind resolves six children (the
 * back and close containers with their icons, an action image and a title text) and throws naming
 * the first missing one. abcToolBar is not searched for; it is the root itself, so abcToolBar and
 * getRoot() hold the same object.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout abcToolBar;

  @NonNull
  public final RelativeLayout backButton;

  @NonNull
  public final ImageView backButtonIcon;

  @NonNull
  public final RelativeLayout closeButton;

  @NonNull
  public final ImageView closeButtonIcon;

  @NonNull
  public final ImageView toolbarActionButton;

  @NonNull
  public final TextView toolbarTitle;

  private LayoutToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout abcToolBar, @NonNull RelativeLayout backButton,
      @NonNull ImageView backButtonIcon, @NonNull RelativeLayout closeButton,
      @NonNull ImageView closeButtonIcon, @NonNull ImageView toolbarActionButton,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.abcToolBar = abcToolBar;
    this.backButton = backButton;
    this.backButtonIcon = backButtonIcon;
    this.closeButton = closeButton;
    this.closeButtonIcon = closeButtonIcon;
    this.toolbarActionButton = toolbarActionButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Done first, outside the ID checks. id is still unassigned here, which Java allows because
      // no break occurs before the first id assignment. A root that is not a ConstraintLayout
      // throws ClassCastException before any lookup.
      ConstraintLayout abcToolBar = (ConstraintLayout) rootView;

      // backButton is looked up before backButtonIcon. The icon is found by its own ID anywhere
      // under the root, whether or not it sits inside backButton.
      id = R.id.backButton;
      RelativeLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backButtonIcon;
      ImageView backButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (backButtonIcon == null) {
        break missingId;
      }

      // Same pattern as the back button, container first and then icon, so with both close views
      // absent the message names closeButton.
      id = R.id.closeButton;
      RelativeLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeButtonIcon;
      ImageView closeButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonIcon == null) {
        break missingId;
      }

      // toolbarActionButton is a plain ImageView and this class sets no listeners, so the caller
      // must handle any clicks.
      id = R.id.toolbarActionButton;
      ImageView toolbarActionButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionButton == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root appears twice in the arguments, as rootView and as abcToolBar.
      return new LayoutToolbarBinding((ConstraintLayout) rootView, abcToolBar, backButton,
          backButtonIcon, closeButton, closeButtonIcon, toolbarActionButton, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
