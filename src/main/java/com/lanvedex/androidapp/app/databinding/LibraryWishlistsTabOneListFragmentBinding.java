/*
 * Holds typed references to the views of the single-list wishlists tab layout, which includes an
 * error text view. Both inflate overloads inflate the layout and pass its root to bind, and bind
 * can also be called directly on a root that is already inflated. bind resolves six children by
 * ID, one after another, and throws with the missing view's resource name at the first absent one,
 * so a returned instance never has a null field. Unlike the wishlists tab binding, mainContainer
 * here is a RelativeLayout, and the layout's XML must match that type.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/** ViewBinding class for the singleton view layout/library_wishlists_tab_one_list_fragment.xml */
public final class LibraryWishlistsTabOneListFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot; bind requires it to be a
   * RelativeLayout.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final RelativeLayout emptyViewHolder;

  @NonNull public final RelativeLayout grandContainer;

  @NonNull public final RelativeLayout mainContainer;

  @NonNull public final RelativeLayout modalContainer;

  @NonNull public final ImageView rotationalSpinner;

  /**
   * Uses FontTextView from the base views package, so the layout must declare txt_error with that
   * class.
   */
  @NonNull public final FontTextView txtError;

  /**
   * Reached only through bind, after each view has been found.
   */
  private LibraryWishlistsTabOneListFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyViewHolder, @NonNull RelativeLayout grandContainer,
      @NonNull RelativeLayout mainContainer, @NonNull RelativeLayout modalContainer,
      @NonNull ImageView rotationalSpinner, @NonNull FontTextView txtError) {
    this.rootView = rootView;
    this.emptyViewHolder = emptyViewHolder;
    this.grandContainer = grandContainer;
    this.mainContainer = mainContainer;
    this.modalContainer = modalContainer;
    this.rotationalSpinner = rotationalSpinner;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryWishlistsTabOneListFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryWishlistsTabOneListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the layout root, which bind needs; the
    // parent, if given, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.library_wishlists_tab_one_list_fragment, parent, false);
    if (attachToParent) {
      // Attaching is done here instead of by the inflater, and it needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryWishlistsTabOneListFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the view that was missing.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below without nesting
    // six checks.
    missingId: {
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
      RelativeLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.txt_error;
      FontTextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a RelativeLayout.
      return new LibraryWishlistsTabOneListFragmentBinding((RelativeLayout) rootView,
          emptyViewHolder, grandContainer, mainContainer, modalContainer, rotationalSpinner,
          txtError);
    }
    // Example: with no txt_error in the layout, the earlier five lookups succeed, id ends as
    // R.id.txt_error, and its resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
