/*
 * Binds the view_book_list layout, whose ScrollView root holds a title and a see-more text. It
 * also holds a RecyclerView list, an error text, an empty image, a rotational spinner image, a
 * Lottie view, two LinearLayouts and three Guidelines. bind looks up all twelve children by id in
 * a fixed order and keeps them in final public fields, while the root itself stays private behind
 * getRoot. The inflate overloads create the view tree and hand it to bind, so the same checks
 * apply whether the caller inflates here or passes an existing root.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class ViewBookListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LottieAnimationView followFlashingLottie;

  /**
   * Guidelines draw nothing, but they are bound like any other child, so the layout must still
   * contain all three or bind throws.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout loadingActivitySearchLayout;

  /**
   * Unlike the root, this is a child found by id, so a layout without main_layout fails in bind.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final FontTextView txtError;

  @NonNull
  public final FontTextView txtSeeMore;

  @NonNull
  public final FontTextView txtTitle;

  private ViewBookListBinding(@NonNull ScrollView rootView, @NonNull ImageView emptyImage,
      @NonNull LottieAnimationView followFlashingLottie, @NonNull Guideline leftGuideline,
      @NonNull RecyclerView list, @NonNull LinearLayout loadingActivitySearchLayout,
      @NonNull LinearLayout mainLayout, @NonNull Guideline rightGuideline,
      @NonNull ImageView rotationalSpinner, @NonNull Guideline topGuideline,
      @NonNull FontTextView txtError, @NonNull FontTextView txtSeeMore,
      @NonNull FontTextView txtTitle) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.followFlashingLottie = followFlashingLottie;
    this.leftGuideline = leftGuideline;
    this.list = list;
    this.loadingActivitySearchLayout = loadingActivitySearchLayout;
    this.mainLayout = mainLayout;
    this.rightGuideline = rightGuideline;
    this.rotationalSpinner = rotationalSpinner;
    this.topGuideline = topGuideline;
    this.txtError = txtError;
    this.txtSeeMore = txtSeeMore;
    this.txtTitle = txtTitle;
  }

  /**
   * Returns ScrollView rather than View, so callers can use scrolling methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from the root's
    // layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params. Attaching is done by
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each search sets id first, so a break leaves id at the first missing view. For example, if
    // list is the first view absent, three lookups succeed, id stays at R.id.list, the exception
    // names list, and the eight views after it are never searched.
    missingId: {
      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.follow_flashing_lottie;
      LottieAnimationView followFlashingLottie = ViewBindings.findChildViewById(rootView, id);
      if (followFlashingLottie == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_activity_search_layout;
      LinearLayout loadingActivitySearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingActivitySearchLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.txt_error;
      FontTextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txt_see_more;
      FontTextView txtSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (txtSeeMore == null) {
        break missingId;
      }

      id = R.id.txt_title;
      FontTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The cast throws ClassCastException if the root
      // is not a ScrollView.
      return new ViewBookListBinding((ScrollView) rootView, emptyImage, followFlashingLottie,
          leftGuideline, list, loadingActivitySearchLayout, mainLayout, rightGuideline,
          rotationalSpinner, topGuideline, txtError, txtSeeMore, txtTitle);
    }
    // getResourceName converts the stored id into its package:id/entry name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
