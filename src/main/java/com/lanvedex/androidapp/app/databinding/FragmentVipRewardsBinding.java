/*
 * Binds the VIP rewards screen layout to typed view references. inflate builds the tree from
 * R.layout.fragment_vip_rewards and passes its root to bind. bind resolves ten required child
 * views by id, including a RecyclerView and a Button, and fails on the first one missing. On
 * success, it returns one instance whose fields and getRoot point into that tree.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentVipRewardsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final RelativeLayout claimedLayout;

  @NonNull
  public final FontTextView daysLeftText;

  @NonNull
  public final RelativeLayout listLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  /**
   * Only the reference is held here; no adapter or layout manager is set, which is left to whoever
   * uses the binding.
   */
  @NonNull
  public final RecyclerView rvVipDeals;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout submitButtonLayout;

  @NonNull
  public final FontTextView textErrorMessage;

  @NonNull
  public final ImageView topImage;

  /**
   * Reachable only from bind, which has already checked all ten views for null; the argument order
   * must match the call there.
   */
  private FragmentVipRewardsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomImage, @NonNull RelativeLayout claimedLayout,
      @NonNull FontTextView daysLeftText, @NonNull RelativeLayout listLayout,
      @NonNull ImageView rotationalSpinner, @NonNull RecyclerView rvVipDeals,
      @NonNull Button submitButton, @NonNull LinearLayout submitButtonLayout,
      @NonNull FontTextView textErrorMessage, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.claimedLayout = claimedLayout;
    this.daysLeftText = daysLeftText;
    this.listLayout = listLayout;
    this.rotationalSpinner = rotationalSpinner;
    this.rvVipDeals = rvVipDeals;
    this.submitButton = submitButton;
    this.submitButtonLayout = submitButtonLayout;
    this.textErrorMessage = textErrorMessage;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout attributes are resolved against it;
    // attaching is done by hand below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_vip_rewards, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipRewardsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The lookups run from bottom_image to top_image in the order written, and that order decides
    // which id is reported when more than one is absent.
    missingId: {
      id = R.id.bottom_image;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.claimed_layout;
      RelativeLayout claimedLayout = ViewBindings.findChildViewById(rootView, id);
      if (claimedLayout == null) {
        break missingId;
      }

      id = R.id.days_left_text;
      FontTextView daysLeftText = ViewBindings.findChildViewById(rootView, id);
      if (daysLeftText == null) {
        break missingId;
      }

      id = R.id.list_layout;
      RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      // The same id name is looked up in the reviews layout; each search is confined to the
      // rootView given here, so the two screens do not collide.
      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.rv_vip_deals;
      RecyclerView rvVipDeals = ViewBindings.findChildViewById(rootView, id);
      if (rvVipDeals == null) {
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

      id = R.id.text_error_message;
      FontTextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentVipRewardsBinding((RelativeLayout) rootView, bottomImage, claimedLayout,
          daysLeftText, listLayout, rotationalSpinner, rvVipDeals, submitButton, submitButtonLayout,
          textErrorMessage, topImage);
    }
    // For example, if only submit_button is absent, id holds R.id.submit_button and the thrown
    // message ends with ":id/submit_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
