/*
 * Holds typed references to the four child views of the info_edit_text layout, whose root is an
 * InfoEditText. The inflate methods inflate that layout and pass the result to bind, which may
 * also be called on a tree inflated elsewhere. bind finds container, remove_button, text and
 * underline in that order. It either returns a binding holding all four or throws for the first
 * one that is absent.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.InfoEditText;

public final class InfoEditTextBinding implements ViewBinding {
  @NonNull
  private final InfoEditText rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView removeButton;

  @NonNull
  public final EditText text;

  @NonNull
  public final LinearLayout underline;

  private InfoEditTextBinding(@NonNull InfoEditText rootView, @NonNull LinearLayout container,
      @NonNull ImageView removeButton, @NonNull EditText text,
      @NonNull LinearLayout underline) {
    this.rootView = rootView;
    this.container = container;
    this.removeButton = removeButton;
    this.text = text;
    this.underline = underline;
  }

  @Override
  @NonNull
  public InfoEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the caller must place the returned root
    // into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. It is added to parent below only when requested, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.info_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoEditTextBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just searched. The
    // code after the block turns that id into the error.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.remove_button;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.underline;
      LinearLayout underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // The root cast comes last, so a tree missing any child reports that id first. A root that
      // is not an InfoEditText fails here with ClassCastException.
      return new InfoEditTextBinding((InfoEditText) rootView, container, removeButton, text,
          underline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
