/*
 * Binds the swipe_item layout to typed fields for a Lottie animation view and an image view, with
 * a PercentRelativeLayout as the root. Callers either inflate through one of the two inflate
 * methods or pass an existing view to bind, and in both cases bind requires both children to be
 * present.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.app.R;

public final class SwipeItemBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final LottieAnimationView followInterstitial;

  @NonNull
  public final ImageView imageView;

  private SwipeItemBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull LottieAnimationView followInterstitial, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.followInterstitial = followInterstitial;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params. The manual addView then
    // attaches only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.swipe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeItemBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after this block report exactly which view was
    // absent, checked in field order: follow_interstitial first, then imageView.
    missingId: {
      id = R.id.follow_interstitial;
      LottieAnimationView followInterstitial = ViewBindings.findChildViewById(rootView, id);
      if (followInterstitial == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is ever something other than a
      // PercentRelativeLayout.
      return new SwipeItemBinding((PercentRelativeLayout) rootView, followInterstitial, imageView);
    }
    // The message carries the full resource name of the id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
