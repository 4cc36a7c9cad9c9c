/*
 * Binds the fragment_rv_recommendations_genre layout, a RelativeLayout root holding a list, two
 * buttons, a guide area, a spinner and an error text. inflate turns the layout resource into views
 * and hands the root to bind. bind fetches the seven children by id and stores them in final
 * fields, and throws instead of returning if any child is absent.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * RecyclerView of recommendations by genre.
 */
public final class FragmentRvRecommendationsGenreBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout guideLayout;

  @NonNull
  public final FontTextView guideText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button okButtonForSelection;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final FontTextView txtError;

  private FragmentRvRecommendationsGenreBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout guideLayout, @NonNull FontTextView guideText,
      @NonNull RecyclerView list, @NonNull Button okButton,
      @NonNull Button okButtonForSelection, @NonNull ImageView rotationalSpinner,
      @NonNull FontTextView txtError) {
    this.rootView = rootView;
    this.guideLayout = guideLayout;
    this.guideText = guideText;
    this.list = list;
    this.okButton = okButton;
    this.okButtonForSelection = okButtonForSelection;
    this.rotationalSpinner = rotationalSpinner;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRvRecommendationsGenreBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params; use the three-argument form to
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRvRecommendationsGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the view is added below only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rv_recommendations_genre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRvRecommendationsGenreBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Any null lookup jumps out of this block to the error path; reaching the return means all
    // seven views exist.
    missingId: {
      id = R.id.guide_layout;
      RelativeLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guide_text;
      FontTextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // ok_button and ok_button_for_selection are separate ids, and both buttons must be present
      // or bind throws.
      id = R.id.ok_button_for_selection;
      Button okButtonForSelection = ViewBindings.findChildViewById(rootView, id);
      if (okButtonForSelection == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.txt_error;
      FontTextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      return new FragmentRvRecommendationsGenreBinding((RelativeLayout) rootView, guideLayout,
          guideText, list, okButton, okButtonForSelection, rotationalSpinner, txtError);
    }
    // id holds the first id not found in lookup order, so with guide_text and txt_error both
    // absent the message names guide_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
