/*
 * Binds the unlimited_selected_book_view layout to typed fields for a book container, description
 * and genre texts, two buttons, and a RelativeLayout root that is also exposed as mainContainer.
 * Callers inflate through either inflate method or bind an existing view. bind fills the fields
 * only after all five looked-up children are found, and otherwise it throws naming the first one
 * missing.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class UnlimitedSelectedBookViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bookContainer;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final FontTextView genreTitle;

  @NonNull
  public final Button joinBtn;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by a lookup.
   */
  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final Button noBtn;

  private UnlimitedSelectedBookViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bookContainer, @NonNull FontTextView description,
      @NonNull FontTextView genreTitle, @NonNull Button joinBtn,
      @NonNull RelativeLayout mainContainer, @NonNull Button noBtn) {
    this.rootView = rootView;
    this.bookContainer = bookContainer;
    this.description = description;
    this.genreTitle = genreTitle;
    this.joinBtn = joinBtn;
    this.mainContainer = mainContainer;
    this.noBtn = noBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlimitedSelectedBookViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller gets a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlimitedSelectedBookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's role here is limited to producing layout params. Attachment is a separate
    // addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.unlimited_selected_book_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedSelectedBookViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every search so that, after a break, it identifies the missing view. The
    // checks run book_container, description, genre_title, join_btn, no_btn; with join_btn and
    // no_btn both gone, join_btn is reported.
    missingId: {
      id = R.id.book_container;
      LinearLayout bookContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookContainer == null) {
        break missingId;
      }

      id = R.id.description;
      FontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.genre_title;
      FontTextView genreTitle = ViewBindings.findChildViewById(rootView, id);
      if (genreTitle == null) {
        break missingId;
      }

      id = R.id.join_btn;
      Button joinBtn = ViewBindings.findChildViewById(rootView, id);
      if (joinBtn == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it never causes a missing-view error; a
      // non-RelativeLayout root throws ClassCastException instead.
      RelativeLayout mainContainer = (RelativeLayout) rootView;

      id = R.id.no_btn;
      Button noBtn = ViewBindings.findChildViewById(rootView, id);
      if (noBtn == null) {
        break missingId;
      }

      return new UnlimitedSelectedBookViewBinding((RelativeLayout) rootView, bookContainer,
          description, genreTitle, joinBtn, mainContainer, noBtn);
    }
    // Converts the id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
