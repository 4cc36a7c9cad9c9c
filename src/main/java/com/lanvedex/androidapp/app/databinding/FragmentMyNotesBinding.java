/*
 * Binds the my-notes layout, exposing its notes RecyclerView and a text view named for the
 * no-notes case under a RelativeLayout root. Callers use inflate to create the views from
 * R.layout.fragment_my_notes, or call bind on an existing tree. Both paths end in bind, which
 * needs both ids present and otherwise throws a NullPointerException naming the absent one.
 * Showing or hiding the text against the list is left to callers.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class FragmentMyNotesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView noNotesText;

  @NonNull
  public final RecyclerView recyclerviewMyNotes;

  private FragmentMyNotesBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView noNotesText, @NonNull RecyclerView recyclerviewMyNotes) {
    this.rootView = rootView;
    this.noNotesText = noNotesText;
    this.recyclerviewMyNotes = recyclerviewMyNotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyNotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order, so when both views are missing, the message names
      // no_notes_text.
      id = R.id.no_notes_text;
      FontTextView noNotesText = ViewBindings.findChildViewById(rootView, id);
      if (noNotesText == null) {
        break missingId;
      }

      id = R.id.recyclerview_my_notes;
      RecyclerView recyclerviewMyNotes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewMyNotes == null) {
        break missingId;
      }

      return new FragmentMyNotesBinding((RelativeLayout) rootView, noNotesText, recyclerviewMyNotes);
    }
    // This line is reached only through a break; id then holds the failed lookup's id, which
    // getResourceName turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
