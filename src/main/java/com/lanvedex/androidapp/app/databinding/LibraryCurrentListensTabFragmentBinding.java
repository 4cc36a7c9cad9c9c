/*
 * Binds the library_current_listens_tab_fragment layout, keeping its root plus four RelativeLayout
 * children and one ImageView in final fields for direct use. The inflate methods create the view
 * tree and delegate to bind. bind looks up each child in a fixed order and either returns a filled
 * instance or throws, naming the first id it could not find. Here mainContainer is looked up by id
 * among the root's children rather than taken from the root.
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

public final class LibraryCurrentListensTabFragmentBinding implements ViewBinding {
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

  private LibraryCurrentListensTabFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyViewHolder, @NonNull RelativeLayout grandContainer,
      @NonNull RelativeLayout mainContainer, @NonNull RelativeLayout modalContainer,
      @NonNull ImageView rotationalSpinner) {
    this.rootView = rootView;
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
  public static LibraryCurrentListensTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryCurrentListensTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand below only when asked; a caller must pass a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.library_current_listens_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryCurrentListensTabFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // Lookups run in field order. The first null breaks out and leaves id on the view that failed,
    // and the return is reached only when all five are found.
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

      // The root cast happens only after every child is found, so a missing child is reported
      // before any type mismatch of the root.
      return new LibraryCurrentListensTabFragmentBinding((RelativeLayout) rootView,
          emptyViewHolder, grandContainer, mainContainer, modalContainer, rotationalSpinner);
    }
    // getResourceName turns the numeric id into its resource name so the exception text is
    // readable; for example, a missing spinner reports the rotational_spinner id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
