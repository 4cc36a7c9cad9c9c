/*
 * Binds the swipe_popup layout, whose root must be a RelativeLayout, to typed references for its
 * button row and text, close control, dots container, image, confetti animation and view pager.
 * inflate creates the layout and delegates to bind, and bind can also be called on a view that is
 * already inflated. bind checks the seven looked-up children in a fixed order and stops at the
 * first one missing, so a successful binding always has every field non-null.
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
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class SwipePopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final FontTextView buttonText;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final LinearLayout dotsContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LottieAnimationView lottieViewConfetti;

  /**
   * Refers to the same object as rootView, since bind obtains it by casting the root instead of
   * searching for a child.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ViewPager viewPager;

  private SwipePopupBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull FontTextView buttonText, @NonNull LinearLayout closeButton,
      @NonNull LinearLayout dotsContainer, @NonNull ImageView imageView,
      @NonNull LottieAnimationView lottieViewConfetti, @NonNull RelativeLayout mainLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.buttonText = buttonText;
    this.closeButton = closeButton;
    this.dotsContainer = dotsContainer;
    this.imageView = imageView;
    this.lottieViewConfetti = lottieViewConfetti;
    this.mainLayout = mainLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching happens through addView below, so a
    // null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.swipe_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipePopupBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, and id always holds the one being searched. If both
    // dots_container and view_pager are absent, the exception names dots_container because the
    // loop breaks there first.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_text;
      FontTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.close_button;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dots_container;
      LinearLayout dotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotsContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lottie_view_confetti;
      LottieAnimationView lottieViewConfetti = ViewBindings.findChildViewById(rootView, id);
      if (lottieViewConfetti == null) {
        break missingId;
      }

      // Needs no null check, because the root itself is this view; a root of another type fails
      // here with ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new SwipePopupBinding((RelativeLayout) rootView, buttonLayout, buttonText, closeButton,
          dotsContainer, imageView, lottieViewConfetti, mainLayout, viewPager);
    }
    // Resolves the numeric id to its resource name so the exception tells which layout entry is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
