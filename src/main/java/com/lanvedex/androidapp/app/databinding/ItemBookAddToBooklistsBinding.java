/*
 * Binds the item_book_add_to_booklists row layout. inflate creates the tree, and bind looks up the
 * toggle button and the title text in field order, then wraps them with the LinearLayout root.
 * Because bind checks each child before building the object, a layout lacking either view fails
 * here with the name of the first missing ID, so every public field is non-null afterward.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.CustomToggleButton;

public final class ItemBookAddToBooklistsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomToggleButton checkboxBookAdded;

  @NonNull
  public final TextView textBookListTitle;

  private ItemBookAddToBooklistsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomToggleButton checkboxBookAdded, @NonNull TextView textBookListTitle) {
    this.rootView = rootView;
    this.checkboxBookAdded = checkboxBookAdded;
    this.textBookListTitle = textBookListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookAddToBooklistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookAddToBooklistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_add_to_booklists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookAddToBooklistsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // id always holds the ID last tried, so after a break it names the child that was not found.
    // Checks run checkbox first and then title, so if both are missing only checkbox_book_added is
    // reported.
    missingId: {
      id = R.id.checkbox_book_added;
      CustomToggleButton checkboxBookAdded = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBookAdded == null) {
        break missingId;
      }

      id = R.id.text_book_list_title;
      TextView textBookListTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBookListTitle == null) {
        break missingId;
      }

      return new ItemBookAddToBooklistsBinding((LinearLayout) rootView, checkboxBookAdded,
          textBookListTitle);
    }
    // getResourceName turns the integer ID into its readable package:id/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
