/*
 * Wraps the unlimited-category item layout: two buttons, a title and a description text view, and
 * two horizontal image lists. inflate builds R.layout.item_unlimited_category and passes its root
 * to bind. bind resolves each child by id in a fixed order and stops at the first one that is
 * missing. The root RelativeLayout is exposed twice, as getRoot() and as the container field,
 * because container is taken from the root itself rather than found by a lookup.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.FadeInNetworkImageViewHorizontalList;
import com.lanvedex.base.views.FontTextView;

public final class ItemUnlimitedCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button browseButton;

  /**
   * Same object as rootView; bind assigns the root here rather than searching for a child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FontTextView descriptionTextView;

  @NonNull
  public final FadeInNetworkImageViewHorizontalList image;

  @NonNull
  public final FadeInNetworkImageViewHorizontalList imageForSize;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final FontTextView titleTextView;

  private ItemUnlimitedCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button browseButton, @NonNull RelativeLayout container,
      @NonNull FontTextView descriptionTextView,
      @NonNull FadeInNetworkImageViewHorizontalList image,
      @NonNull FadeInNetworkImageViewHorizontalList imageForSize, @NonNull Button selectButton,
      @NonNull FontTextView titleTextView) {
    this.rootView = rootView;
    this.browseButton = browseButton;
    this.container = container;
    this.descriptionTextView = descriptionTextView;
    this.image = image;
    this.imageForSize = imageForSize;
    this.selectButton = selectButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnlimitedCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnlimitedCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false so that the returned view is this item's root and not the parent;
    // attaching happens through addView below.
    View root = inflater.inflate(R.layout.item_unlimited_category, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; attachToParent true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnlimitedCategoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.browseButton;
      Button browseButton = ViewBindings.findChildViewById(rootView, id);
      if (browseButton == null) {
        break missingId;
      }

      // container needs no id check because it is the root itself, so it can never be missing. The
      // cast throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.descriptionTextView;
      FontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // image and imageForSize have the same view type, so a mix-up between their ids would still
      // bind without error.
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

      id = R.id.selectButton;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The same RelativeLayout instance is passed as both rootView and container.
      return new ItemUnlimitedCategoryBinding((RelativeLayout) rootView, browseButton, container,
          descriptionTextView, image, imageForSize, selectButton, titleTextView);
    }
    // For example, a missing selectButton gives a message ending in "id/selectButton", because id
    // still holds the value set just before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
