/*
 * Binds the fragment_bookmarks layout, a RelativeLayout root holding a ListView and a
 * FontTextView, to typed fields. inflate creates the layout and passes its root to bind, which
 * checks both ids in order and either builds the holder or throws, naming the first missing one.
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

public final class FragmentBookmarksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listviewBookmarks;

  @NonNull
  public final FontTextView noNotesText;

  private FragmentBookmarksBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root for bind; when attaching
    // is requested, addView does it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.listview_bookmarks;
      ListView listviewBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (listviewBookmarks == null) {
        break missingId;
      }

      // Checked after listviewBookmarks, so if both views are absent the error names
      // listview_bookmarks.
      id = R.id.no_notes_text;
      FontTextView noNotesText = ViewBindings.findChildViewById(rootView, id);
      if (noNotesText == null) {
        break missingId;
      }

      // The cast of the root to RelativeLayout happens only after both lookups succeed.
      return new FragmentBookmarksBinding((RelativeLayout) rootView, listviewBookmarks,
          noNotesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
