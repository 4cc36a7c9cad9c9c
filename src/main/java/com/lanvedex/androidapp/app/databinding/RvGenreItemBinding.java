/*
 * Binds a genre tile whose RelativeLayout root holds a title and two network image views. inflate
 * builds the layout and passes the root to bind, which checks the three children in order and
 * reports the first missing one by resource name. Only a complete set reaches the private
 * constructor.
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

public final class RvGenreItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView categoryTitle;

  @NonNull
  public final FadeInNetworkImageViewHorizontalList image;

  /**
   * Same view class as image but a separate view with its own id; callers must not use the two
   * interchangeably.
   */
  @NonNull
  public final FadeInNetworkImageViewHorizontalList imageForSize;

  private RvGenreItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView categoryTitle,
      @NonNull FadeInNetworkImageViewHorizontalList image,
      @NonNull FadeInNetworkImageViewHorizontalList imageForSize) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
    this.image = image;
    this.imageForSize = imageForSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvGenreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvGenreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned root is this tile's RelativeLayout;
    // attachToParent true then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.rv_genre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvGenreItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so a tile missing several views reports categoryTitle before the others.
      id = R.id.categoryTitle;
      FontTextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.image;
      FadeInNetworkImageViewHorizontalList image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageForSize;
      FadeInNetworkImageViewHorizontalList imageForSize = ViewBindings.findChildViewById(rootView, id);
      if (imageForSize == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another root type throws ClassCastException here.
      return new RvGenreItemBinding((RelativeLayout) rootView, categoryTitle, image,
          imageForSize);
    }
    // Example: if imageForSize is absent, id still equals R.id.imageForSize, and the message names
    // that resource after the two earlier lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
