/*
 * Binds the fragment_view_custombookmark layout, a RelativeLayout root with a ListView and a text
 * view. inflate builds the tree and calls bind, which looks up both children by id. bind returns a
 * binding only when both are found and throws otherwise.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * List of custom bookmarks, with a text for when there are none.
 */
public final class FragmentViewCustombookmarkBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listviewBookmarks;

  @NonNull
  public final FontTextView noNotesText;

  private FragmentViewCustombookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listviewBookmarks, @NonNull FontTextView noNotesText) {
    this.rootView = rootView;
    this.listviewBookmarks = listviewBookmarks;
    this.noNotesText = noNotesText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewCustombookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewCustombookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent decides below whether the root
    // is added, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_view_custombookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewCustombookmarkBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // A null result from either lookup breaks out with id set to that view, skipping the return.
    missingId: {
      id = R.id.listview_bookmarks;
      ListView listviewBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (listviewBookmarks == null) {
        break missingId;
      }

      id = R.id.no_notes_text;
      FontTextView noNotesText = ViewBindings.findChildViewById(rootView, id);
      if (noNotesText == null) {
        break missingId;
      }

      return new FragmentViewCustombookmarkBinding((RelativeLayout) rootView, listviewBookmarks,
          noNotesText);
    }
    // Lookups stop at the first failure, so with listview_bookmarks absent the message names it
    // even if no_notes_text is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
