/*
 * Binds the unlimited_modal layout, whose root must be a RelativeLayout, to typed fields for an
 * action button, a dismiss image, two title texts, a message text and the root itself as
 * mainContainer. inflate creates the view tree and passes its root to bind. bind resolves each
 * required child in a fixed order, and the first absent one ends binding with an exception that
 * carries its resource name.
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

public final class UnlimitedModalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView button;

  @NonNull
  public final ImageView dismissButton;

  /**
   * This is the root view itself, cast in bind, and so it is identical to what getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final FontTextView message;

  @NonNull
  public final FontTextView title;

  @NonNull
  public final FontTextView txtTitle;

  private UnlimitedModalBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView button,
      @NonNull ImageView dismissButton, @NonNull RelativeLayout mainContainer,
      @NonNull FontTextView message, @NonNull FontTextView title, @NonNull FontTextView txtTitle) {
    this.rootView = rootView;
    this.button = button;
    this.dismissButton = dismissButton;
    this.mainContainer = mainContainer;
    this.message = message;
    this.title = title;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlimitedModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlimitedModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent's layout params are used without a second add.
    // When attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.unlimited_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedModalBinding bind(@NonNull View rootView) {
    int id;
    // The break target is reached only on a failed lookup, with id still holding that view's id.
    // So a missing message text with a missing title reports message, because it is checked first.
    missingId: {
      id = R.id.button;
      FontTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      ImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it cannot trigger the missing-view path.
      RelativeLayout mainContainer = (RelativeLayout) rootView;

      id = R.id.message;
      FontTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both title and txt_title are required, so a layout that keeps only one of them fails
      // binding here or at the check above.
      id = R.id.txt_title;
      FontTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new UnlimitedModalBinding((RelativeLayout) rootView, button, dismissButton,
          mainContainer, message, title, txtTitle);
    }
    // getResourceName turns the id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
