/*
 * Wraps the library tab fragment layout and holds direct references to its root RelativeLayout and
 * seven required child views, so callers need no repeated id lookups. Callers either inflate the
 * layout through one of the inflate overloads or wrap an existing view with bind, and both paths
 * end in bind. bind resolves every child in a fixed order and only then builds the instance
 * through the private constructor. A missing child makes it throw instead of returning a partly
 * filled binding.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class LibraryMyLibraryTabFragmentBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, reachable only through getRoot(); the public fields below are
   * views found under it by bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyViewHolder;

  @NonNull
  public final RelativeLayout grandContainer;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final RelativeLayout modalContainer;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FontTextView txtError;

  /**
   * Private, so an instance is only ever created by bind, after all seven lookups have returned
   * non-null views.
   */
  private LibraryMyLibraryTabFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyViewHolder, @NonNull RelativeLayout grandContainer,
      @NonNull RelativeLayout mainContainer, @NonNull RelativeLayout modalContainer,
      @NonNull ImageView rotationalSpinner, @NonNull ScrollView scrollView,
      @NonNull FontTextView txtError) {
    this.rootView = rootView;
    this.emptyViewHolder = emptyViewHolder;
    this.grandContainer = grandContainer;
    this.mainContainer = mainContainer;
    this.modalContainer = modalContainer;
    this.rotationalSpinner = rotationalSpinner;
    this.scrollView = scrollView;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryMyLibraryTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryMyLibraryTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for it, but false stops the
    // inflater from attaching; the explicit addView below attaches at most once. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.library_my_library_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryMyLibraryTabFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step sets id before its lookup, so after a break id still names the view that failed.
    // With several views missing, the one checked first is reported.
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

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txt_error;
      FontTextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LibraryMyLibraryTabFragmentBinding((RelativeLayout) rootView, emptyViewHolder,
          grandContainer, mainContainer, modalContainer, rotationalSpinner, scrollView, txtError);
    }
    // Example: if empty_view_holder and grand_container are found but main_container is not, id
    // still holds R.id.main_container. The thrown message is then the fixed prefix followed by
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
