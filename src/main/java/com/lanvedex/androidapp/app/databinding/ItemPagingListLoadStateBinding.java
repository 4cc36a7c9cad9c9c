/*
 * Maps the item_paging_list_load_state layout onto typed fields under a RelativeLayout root.
 * inflate builds the tree and passes it to bind, which resolves four children in order and throws
 * naming the first absent one. No visibility or animation is touched here, so the spinner, error
 * and retry views keep whatever state the layout XML gives them until a caller changes it.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class ItemPagingListLoadStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, not Button: the lookup result is cast to this type, so the view under
   * button_retry only needs to be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView buttonRetry;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final LinearLayout spinnerContainer;

  @NonNull
  public final TextView textViewError;

  private ItemPagingListLoadStateBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonRetry, @NonNull ImageView rotationalSpinner,
      @NonNull LinearLayout spinnerContainer, @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.rotationalSpinner = rotationalSpinner;
    this.spinnerContainer = spinnerContainer;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagingListLoadStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagingListLoadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_paging_list_load_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagingListLoadStateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups run button_retry, rotational_spinner, spinner_container, text_view_error. If the
    // layout lacks both spinner views, id stops at R.id.rotational_spinner and only that name
    // appears in the message.
    missingId: {
      id = R.id.button_retry;
      TextView buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.spinner_container;
      LinearLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      id = R.id.text_view_error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      return new ItemPagingListLoadStateBinding((RelativeLayout) rootView, buttonRetry,
          rotationalSpinner, spinnerContainer, textViewError);
    }
    // Reached only through a break, so id is always one of the four IDs tried above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
