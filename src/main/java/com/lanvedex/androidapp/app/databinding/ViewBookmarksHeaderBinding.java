/*
 * Binds the view_bookmarks_header layout, a RelativeLayout root holding a blur image, a card
 * container and a cover image. bind finds the three children by id in that order and reuses the
 * root itself as mainLayout, so getRoot and mainLayout return the same object. Both inflate
 * overloads finish in bind, so a layout missing any of the three ids fails with an exception
 * naming the first one absent.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class ViewBookmarksHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final CardView bookcoverContainer;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final RelativeLayout mainLayout;

  private ViewBookmarksHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView blur,
      @NonNull CardView bookcoverContainer, @NonNull ImageView cover,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.blur = blur;
    this.bookcoverContainer = bookcoverContainer;
    this.cover = cover;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookmarksHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookmarksHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so a given parent only supplies layout params. If attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_bookmarks_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookmarksHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.blur;
      ImageView blur = ViewBindings.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.bookcover_container;
      CardView bookcoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookcoverContainer == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // mainLayout is the root, cast rather than searched, so it needs no id check. A root that is
      // not a RelativeLayout throws ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new ViewBookmarksHeaderBinding((RelativeLayout) rootView, blur, bookcoverContainer,
          cover, mainLayout);
    }
    // id still holds the lookup that failed. For example, it holds R.id.cover when blur and
    // bookcover_container were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
