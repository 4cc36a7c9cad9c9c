/*
 * Binds the fragment_bundle layout, a RelativeLayout root with title and description text, a
 * RecyclerView, a submit button and a LinearLayout for that button, to typed fields. inflate
 * creates the layout and passes its root to bind, which looks up all five required ids in a fixed
 * order and either builds the holder or throws, naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class FragmentBundleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView bundleTitle;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final RecyclerView rvBundle;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout submitButtonLayout;

  private FragmentBundleBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView bundleTitle, @NonNull FontTextView description,
      @NonNull RecyclerView rvBundle, @NonNull Button submitButton,
      @NonNull LinearLayout submitButtonLayout) {
    this.rootView = rootView;
    this.bundleTitle = bundleTitle;
    this.description = description;
    this.rvBundle = rvBundle;
    this.submitButton = submitButton;
    this.submitButtonLayout = submitButtonLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back for bind; attaching happens through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBundleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bundle_title;
      FontTextView bundleTitle = ViewBindings.findChildViewById(rootView, id);
      if (bundleTitle == null) {
        break missingId;
      }

      id = R.id.description;
      FontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.rv_bundle;
      RecyclerView rvBundle = ViewBindings.findChildViewById(rootView, id);
      if (rvBundle == null) {
        break missingId;
      }

      // submit_button and submit_button_layout are separate required lookups, so a missing
      // submit_button is reported before submit_button_layout is even checked.
      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_button_layout;
      LinearLayout submitButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonLayout == null) {
        break missingId;
      }

      // Reached only with all five views found; a root that is not a RelativeLayout fails here
      // with ClassCastException rather than with the missing-view message.
      return new FragmentBundleBinding((RelativeLayout) rootView, bundleTitle, description,
          rvBundle, submitButton, submitButtonLayout);
    }
    // Converts the failed id to its full name, for example <package>:id/rv_bundle, so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
