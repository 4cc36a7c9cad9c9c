/*
 * Wraps the rv_recommended_book_list layout, a LinearLayout root holding a RecyclerView, four
 * FontTextViews, a RelativeLayout, a second LinearLayout and an ImageView. Callers get the binding
 * from either inflate overload or by passing an already inflated view to bind, and both paths run
 * the same id lookups. bind checks the eight children in field order and throws a
 * NullPointerException naming the first missing one. A binding is only built once all eight are
 * found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class RvRecommendedBookListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView filterButton;

  /**
   * The binding only holds this reference and sets no adapter or layout manager on it; the caller
   * has to configure it.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FontTextView rateMoreBooksButton;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final FontTextView startOverButton;

  @NonNull
  public final LinearLayout topMenuContainer;

  @NonNull
  public final FontTextView txtError;

  private RvRecommendedBookListBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView filterButton, @NonNull RecyclerView list,
      @NonNull RelativeLayout mainLayout, @NonNull FontTextView rateMoreBooksButton,
      @NonNull ImageView rotationalSpinner, @NonNull FontTextView startOverButton,
      @NonNull LinearLayout topMenuContainer, @NonNull FontTextView txtError) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.list = list;
    this.mainLayout = mainLayout;
    this.rateMoreBooksButton = rateMoreBooksButton;
    this.rotationalSpinner = rotationalSpinner;
    this.startOverButton = startOverButton;
    this.topMenuContainer = topMenuContainer;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvRecommendedBookListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params; use the three-argument form when
    // the root's layout attributes must be applied against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvRecommendedBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the inflater returns the inflated
    // root for bind; addView then attaches it.
    View root = inflater.inflate(R.layout.rv_recommended_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvRecommendedBookListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Breaking out leaves id at the failing lookup. Example: a layout lacking both
    // rotational_spinner and txt_error breaks on the fifth check, so only rotational_spinner
    // appears in the message; once that view is added back, the next run reports txt_error.
    missingId: {
      id = R.id.filter_button;
      FontTextView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.rate_more_books_button;
      FontTextView rateMoreBooksButton = ViewBindings.findChildViewById(rootView, id);
      if (rateMoreBooksButton == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.start_over_button;
      FontTextView startOverButton = ViewBindings.findChildViewById(rootView, id);
      if (startOverButton == null) {
        break missingId;
      }

      id = R.id.top_menu_container;
      LinearLayout topMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (topMenuContainer == null) {
        break missingId;
      }

      id = R.id.txt_error;
      FontTextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      return new RvRecommendedBookListBinding((LinearLayout) rootView, filterButton, list,
          mainLayout, rateMoreBooksButton, rotationalSpinner, startOverButton, topMenuContainer,
          txtError);
    }
    // getResourceName resolves the id through the root's Resources. The exception type and message
    // prefix match the other bindings, so a caller sees the same kind of failure for every layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
