/*
 * Holds typed references to the views of the libraries_book_club_modal layout so callers reach
 * them without repeated lookups. Either inflate method creates the layout and hands its root to
 * bind. bind finds each required child by id and builds the instance, or throws when one is
 * missing. getRoot returns the top RelativeLayout, which mainContainer also references.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class LibrariesBookClubModalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView collapseButton;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final FontTextView message;

  private LibrariesBookClubModalBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView collapseButton,
      @NonNull LinearLayout content, @NonNull RelativeLayout mainContainer,
      @NonNull FontTextView message) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.collapseButton = collapseButton;
    this.content = content;
    this.mainContainer = mainContainer;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibrariesBookClubModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, the same as calling the three-argument form
    // with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibrariesBookClubModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false leaves
    // attaching to the step below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.libraries_book_club_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibrariesBookClubModalBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so the throw below reports
    // the id that was set just before the failure.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.collapse_button;
      ImageView collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root is the container itself, so it is cast rather than searched for among the
      // children; a root of another type throws ClassCastException.
      RelativeLayout mainContainer = (RelativeLayout) rootView;

      id = R.id.message;
      FontTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new LibrariesBookClubModalBinding((RelativeLayout) rootView, closeButton,
          collapseButton, content, mainContainer, message);
    }
    // Example: if close_button and collapse_button are found but content is not, id holds
    // R.id.content and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
