/*
 * Binds the small context_view_button layout, whose LinearLayout root is itself the button and
 * holds an image and a text label. bind casts the root, finds the two children by ID and fails
 * with the missing ID's name if either is absent.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class ContextViewButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; callers can use this field or getRoot interchangeably.
   */
  @NonNull
  public final LinearLayout button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FontTextView text;

  private ContextViewButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout button,
      @NonNull ImageView image, @NonNull FontTextView text) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContextViewButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContextViewButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.context_view_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs only two lookups, because the button is the root rather than a child.
   */
  @NonNull
  public static ContextViewButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any ID is set. A non-LinearLayout root throws ClassCastException here, and the
      // missing-view path cannot be reached before id is assigned below.
      LinearLayout button = (LinearLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      FontTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ContextViewButtonBinding((LinearLayout) rootView, button, image, text);
    }
    // id holds R.id.image or R.id.text, whichever lookup failed first, and its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
