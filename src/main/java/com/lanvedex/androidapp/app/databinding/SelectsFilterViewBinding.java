/*
 * Wraps the views of the selects_filter_view layout so callers reach two filter rows through typed
 * fields instead of repeated id lookups. Each row is a layout with a checkmark image and a text
 * view. Either inflate overload builds the view tree and hands it to bind. bind resolves each id
 * under the root and throws a NullPointerException naming the first id it cannot find; if all are
 * found, it calls the private constructor. The LinearLayout root is exposed both by getRoot and by
 * the mainLayout field.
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

public final class SelectsFilterViewBinding implements ViewBinding {
  /**
   * Holds the same object as mainLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView filter1Checkmark;

  @NonNull
  public final LinearLayout filter1Layout;

  @NonNull
  public final FontTextView filter1Textview;

  @NonNull
  public final ImageView filter2Checkmark;

  @NonNull
  public final LinearLayout filter2Layout;

  @NonNull
  public final FontTextView filter2Textview;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null and
   * never changes for the life of the binding.
   */
  private SelectsFilterViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView filter1Checkmark, @NonNull LinearLayout filter1Layout,
      @NonNull FontTextView filter1Textview, @NonNull ImageView filter2Checkmark,
      @NonNull LinearLayout filter2Layout, @NonNull FontTextView filter2Textview,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.filter1Checkmark = filter1Checkmark;
    this.filter1Layout = filter1Layout;
    this.filter1Textview = filter1Textview;
    this.filter2Checkmark = filter2Checkmark;
    this.filter2Layout = filter2Layout;
    this.filter2Textview = filter2Textview;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until a caller
   * adds it somewhere.
   */
  @NonNull
  public static SelectsFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached so the parent can still supply layout params, and the
   * view is then added by hand only when asked. Passing attachToParent true with a null parent
   * makes parent.addView throw.
   */
  @NonNull
  public static SelectsFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selects_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectsFilterViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the id
    // that was not found. Lookups run in order and stop at the first miss: a missing
    // filter_2_checkmark, for example, leaves the two filter_2 views after it unchecked.
    missingId: {
      id = R.id.filter_1_checkmark;
      ImageView filter1Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (filter1Checkmark == null) {
        break missingId;
      }

      id = R.id.filter_1_layout;
      LinearLayout filter1Layout = ViewBindings.findChildViewById(rootView, id);
      if (filter1Layout == null) {
        break missingId;
      }

      id = R.id.filter_1_textview;
      FontTextView filter1Textview = ViewBindings.findChildViewById(rootView, id);
      if (filter1Textview == null) {
        break missingId;
      }

      id = R.id.filter_2_checkmark;
      ImageView filter2Checkmark = ViewBindings.findChildViewById(rootView, id);
      if (filter2Checkmark == null) {
        break missingId;
      }

      id = R.id.filter_2_layout;
      LinearLayout filter2Layout = ViewBindings.findChildViewById(rootView, id);
      if (filter2Layout == null) {
        break missingId;
      }

      id = R.id.filter_2_textview;
      FontTextView filter2Textview = ViewBindings.findChildViewById(rootView, id);
      if (filter2Textview == null) {
        break missingId;
      }

      // The root itself serves as mainLayout. This cast runs only after all six lookups pass, and
      // it throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new SelectsFilterViewBinding((LinearLayout) rootView, filter1Checkmark, filter1Layout,
          filter1Textview, filter2Checkmark, filter2Layout, filter2Textview, mainLayout);
    }
    // Turns the numeric id held at the break into its resource name, in the form
    // package:type/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
