/*
 * Holds typed references to the views of the unlimited_selected_book_view_double_books layout. Its
 * root is a LinearLayout with two numbered sets of a container, a genre title and a join button,
 * plus left and right sections. Both inflate overloads build the tree and end in bind. Callers
 * that already have an inflated root can call bind directly. bind resolves each child by id once,
 * so later code reads the public fields instead of searching the tree again. It fails fast, naming
 * the first id it cannot find.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * The constructor is private, so instances come only from bind, and every field is set once there.
 */
public final class UnlimitedSelectedBookViewDoubleBooksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bookContainer1;

  @NonNull
  public final LinearLayout bookContainer2;

  @NonNull
  public final FontTextView genreTitle1;

  @NonNull
  public final FontTextView genreTitle2;

  @NonNull
  public final Button joinBtn1;

  @NonNull
  public final Button joinBtn2;

  @NonNull
  public final LinearLayout leftSection;

  /**
   * This is the same object as rootView, because bind casts the root into this field instead of
   * searching for it.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final LinearLayout rightSection;

  private UnlimitedSelectedBookViewDoubleBooksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bookContainer1, @NonNull LinearLayout bookContainer2,
      @NonNull FontTextView genreTitle1, @NonNull FontTextView genreTitle2,
      @NonNull Button joinBtn1, @NonNull Button joinBtn2, @NonNull LinearLayout leftSection,
      @NonNull LinearLayout mainContainer, @NonNull LinearLayout rightSection) {
    this.rootView = rootView;
    this.bookContainer1 = bookContainer1;
    this.bookContainer2 = bookContainer2;
    this.genreTitle1 = genreTitle1;
    this.genreTitle2 = genreTitle2;
    this.joinBtn1 = joinBtn1;
    this.joinBtn2 = joinBtn2;
    this.leftSection = leftSection;
    this.mainContainer = mainContainer;
    this.rightSection = rightSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlimitedSelectedBookViewDoubleBooksBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlimitedSelectedBookViewDoubleBooksBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to parent directly, so a given parent only supplies layout params
    // for the root. Attaching happens through addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.unlimited_selected_book_view_double_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedSelectedBookViewDoubleBooksBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order, and id is updated before each one, so after a break it holds
    // the first id not found. For example, if only join_btn_2 is absent, five lookups succeed, id
    // becomes R.id.join_btn_2, and the exception names it.
    missingId: {
      id = R.id.book_container_1;
      LinearLayout bookContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (bookContainer1 == null) {
        break missingId;
      }

      id = R.id.book_container_2;
      LinearLayout bookContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (bookContainer2 == null) {
        break missingId;
      }

      id = R.id.genre_title_1;
      FontTextView genreTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (genreTitle1 == null) {
        break missingId;
      }

      id = R.id.genre_title_2;
      FontTextView genreTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (genreTitle2 == null) {
        break missingId;
      }

      id = R.id.join_btn_1;
      Button joinBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (joinBtn1 == null) {
        break missingId;
      }

      id = R.id.join_btn_2;
      Button joinBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (joinBtn2 == null) {
        break missingId;
      }

      id = R.id.left_section;
      LinearLayout leftSection = ViewBindings.findChildViewById(rootView, id);
      if (leftSection == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, and a root that is not a LinearLayout throws
      // ClassCastException. The cast leaves id unchanged, so a miss on right_section still reports
      // right_section.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.right_section;
      LinearLayout rightSection = ViewBindings.findChildViewById(rootView, id);
      if (rightSection == null) {
        break missingId;
      }

      return new UnlimitedSelectedBookViewDoubleBooksBinding((LinearLayout) rootView,
          bookContainer1, bookContainer2, genreTitle1, genreTitle2, joinBtn1, joinBtn2, leftSection,
          mainContainer, rightSection);
    }
    // This is reached only after a break. getResourceName turns the numeric id into a readable
    // name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
