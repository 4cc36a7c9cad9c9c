/*
 * Binds a member-deals tile whose RelativeLayout root holds two network image views and a title.
 * inflate builds the layout and passes its root to bind, which checks image, image_background and
 * title in that order. A missing id aborts with its resource name; otherwise the private
 * constructor stores the three references once.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.FadeInNetworkImageViewHorizontalList;
import com.lanvedex.base.views.FontTextView;

public final class RvMemberDealsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same view class as imageBackground; the two are told apart only by their ids, image and
   * image_background.
   */
  @NonNull
  public final FadeInNetworkImageViewHorizontalList image;

  @NonNull
  public final FadeInNetworkImageViewHorizontalList imageBackground;

  @NonNull
  public final FontTextView title;

  private RvMemberDealsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FadeInNetworkImageViewHorizontalList image,
      @NonNull FadeInNetworkImageViewHorizontalList imageBackground,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageBackground = imageBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvMemberDealsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvMemberDealsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the tile's own root; with attachToParent true the
    // parent is added to by hand and must not be null.
    View root = inflater.inflate(R.layout.rv_member_deals_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvMemberDealsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The R.id.image constant is shared with the other bindings, so only this layout's children
      // are searched for it.
      id = R.id.image;
      FadeInNetworkImageViewHorizontalList image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_background;
      FadeInNetworkImageViewHorizontalList imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new RvMemberDealsItemBinding((RelativeLayout) rootView, image, imageBackground, title);
    }
    // Example: if image_background is missing, the message ends with the full name of
    // R.id.image_background, and title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
