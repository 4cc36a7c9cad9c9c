/*
 * Binds the fragment_bogo layout: a RelativeLayout root with title and description text, a
 * RecyclerView, and a submit Button inside its own LinearLayout. Both inflate overloads end in
 * bind, which resolves the five children in a fixed order with ViewBindings.findChildViewById. It
 * constructs the binding only if every child is found. A failed lookup jumps out of the labelled
 * block to a single throw that names the first absent id.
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

public final class FragmentBogoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final RecyclerView recyclerViewBogo;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout submitButtonLayout;

  @NonNull
  public final FontTextView title;

  /**
   * Private: instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private FragmentBogoBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView description,
      @NonNull RecyclerView recyclerViewBogo, @NonNull Button submitButton,
      @NonNull LinearLayout submitButtonLayout, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.recyclerViewBogo = recyclerViewBogo;
    this.submitButton = submitButton;
    this.submitButtonLayout = submitButtonLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView; passing false
    // to the inflater keeps root as the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_bogo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBogoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.description;
      FontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Checks run top to bottom, so with both recyclerView_bogo and title absent the message
      // names only recyclerView_bogo, because id was last set here before the break.
      id = R.id.recyclerView_bogo;
      RecyclerView recyclerViewBogo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBogo == null) {
        break missingId;
      }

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

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentBogoBinding((RelativeLayout) rootView, description, recyclerViewBogo,
          submitButton, submitButtonLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
