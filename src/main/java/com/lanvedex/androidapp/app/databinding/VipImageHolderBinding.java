/*
 * Binds the vip_image_holder layout, a LinearLayout root holding top and bottom images, a
 * learn-more CardView with a LinearLayout container, and two credit FontTextViews with their
 * LinearLayout. bind checks the seven children by id in a fixed order and stores them in final
 * public fields, while the root is reached only through getRoot. Callers either inflate through
 * one of the overloads or call bind on a tree they already have. Both paths fail the same way when
 * an id is absent.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * The constructor is private, so instances come only from bind, and all fields are final and set
 * once there.
 */
public final class VipImageHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBottom;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final LinearLayout learnMoreContainer;

  @NonNull
  public final CardView learnMoreLayout;

  @NonNull
  public final FontTextView vipCreditNum;

  @NonNull
  public final FontTextView vipCreditRemaining;

  @NonNull
  public final LinearLayout vipCreditRemainingLayout;

  private VipImageHolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageBottom,
      @NonNull ImageView imageTop, @NonNull LinearLayout learnMoreContainer,
      @NonNull CardView learnMoreLayout, @NonNull FontTextView vipCreditNum,
      @NonNull FontTextView vipCreditRemaining, @NonNull LinearLayout vipCreditRemainingLayout) {
    this.rootView = rootView;
    this.imageBottom = imageBottom;
    this.imageTop = imageTop;
    this.learnMoreContainer = learnMoreContainer;
    this.learnMoreLayout = learnMoreLayout;
    this.vipCreditNum = vipCreditNum;
    this.vipCreditRemaining = vipCreditRemaining;
    this.vipCreditRemainingLayout = vipCreditRemainingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipImageHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attaching off, so the three-argument overload skips its addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipImageHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when asked, happens through addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.vip_image_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipImageHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id is set before each search, so after a break it names the first absent view. For example,
    // if only vip_credit_num is missing, four lookups succeed, the error names vip_credit_num, and
    // the two later ids are never checked.
    missingId: {
      id = R.id.image_bottom;
      ImageView imageBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageBottom == null) {
        break missingId;
      }

      id = R.id.image_top;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.learn_more_container;
      LinearLayout learnMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreContainer == null) {
        break missingId;
      }

      id = R.id.learn_more_layout;
      CardView learnMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLayout == null) {
        break missingId;
      }

      id = R.id.vip_credit_num;
      FontTextView vipCreditNum = ViewBindings.findChildViewById(rootView, id);
      if (vipCreditNum == null) {
        break missingId;
      }

      id = R.id.vip_credit_remaining;
      FontTextView vipCreditRemaining = ViewBindings.findChildViewById(rootView, id);
      if (vipCreditRemaining == null) {
        break missingId;
      }

      id = R.id.vip_credit_remaining_layout;
      LinearLayout vipCreditRemainingLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipCreditRemainingLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven children are found. A root of
      // another type therefore throws ClassCastException rather than the missing-id error.
      return new VipImageHolderBinding((LinearLayout) rootView, imageBottom, imageTop,
          learnMoreContainer, learnMoreLayout, vipCreditNum, vipCreditRemaining,
          vipCreditRemainingLayout);
    }
    // getResourceName converts the failed id into its package:id/entry name, so the message points
    // at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
