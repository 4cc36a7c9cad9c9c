/*
 * Holds typed references to the views of the library wishlists tab layout so callers can reach
 * them without repeated lookups. An instance comes from either inflate overload, which inflates
 * the layout and hands its root to bind, or from calling bind directly on a root that is already
 * inflated. bind looks up each required child by ID in a fixed order and throws at the first one
 * that is absent, so a returned instance has every field set. The root itself is kept private and
 * is reached through getRoot.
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

/** ViewBinding class for the singleton view layout/library_wishlists_tab_fragment.xml */
public final class LibraryWishlistsTabFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to RelativeLayout, so the
   * layout's top element must be one.
   */
  @NonNull private final RelativeLayout rootView;

  /**
   * Typed as plain View, so the lookup for R.id.curten accepts whatever view class the layout uses
   * there.
   */
  @NonNull public final View curten;

  @NonNull public final RelativeLayout emptyViewHolder;

  @NonNull public final RelativeLayout grandContainer;

  @NonNull public final LinearLayout mainContainer;

  @NonNull public final RelativeLayout modalContainer;

  @NonNull public final ImageView rotationalSpinner;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LibraryWishlistsTabFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull View curten, @NonNull RelativeLayout emptyViewHolder,
      @NonNull RelativeLayout grandContainer, @NonNull LinearLayout mainContainer,
      @NonNull RelativeLayout modalContainer, @NonNull ImageView rotationalSpinner) {
    this.rootView = rootView;
    this.curten = curten;
    this.emptyViewHolder = emptyViewHolder;
    this.grandContainer = grandContainer;
    this.mainContainer = mainContainer;
    this.modalContainer = modalContainer;
    this.rotationalSpinner = rotationalSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryWishlistsTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place getRoot() into
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryWishlistsTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent;
    // the parent still shapes the root's layout parameters, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.library_wishlists_tab_fragment, parent, false);
    if (attachToParent) {
      // A null parent here throws, so attachToParent may be true only when a parent is given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryWishlistsTabFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after any break it names the view that was not
    // found.
    int id;
    // Any lookup that returns null leaves this block early; the return inside runs only when all
    // six views are found.
    missingId: {
      id = R.id.curten;
      View curten = ViewBindings.findChildViewById(rootView, id);
      if (curten == null) {
        break missingId;
      }

      id = R.id.empty_view_holder;
      RelativeLayout emptyViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewHolder == null) {
        break missingId;
      }

      id = R.id.grand_container;
      RelativeLayout grandContainer = ViewBindings.findChildViewById(rootView, id);
      if (grandContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.modal_container;
      RelativeLayout modalContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalContainer == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout.
      return new LibraryWishlistsTabFragmentBinding((RelativeLayout) rootView, curten,
          emptyViewHolder, grandContainer, mainContainer, modalContainer, rotationalSpinner);
    }
    // Example: if the grand_container lookup fails, id still holds R.id.grand_container, and the
    // exception message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
