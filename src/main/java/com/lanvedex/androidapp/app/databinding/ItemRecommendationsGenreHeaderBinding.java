/*
 * Binds the item_recommendations_genre_header layout, which exposes only its root view. There are
 * no child ids to look up, so bind only checks for a null root and casts it.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvedex.androidapp.app.R;

public final class ItemRecommendationsGenreHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemRecommendationsGenreHeaderBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendationsGenreHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendationsGenreHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommendations_genre_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bind methods here there is no missing-view search, so a layout with any
   * children is accepted as long as its root is a RelativeLayout.
   */
  @NonNull
  public static ItemRecommendationsGenreHeaderBinding bind(@NonNull View rootView) {
    // This is the only failure path that names an argument; a null root would otherwise fail later
    // with a less clear error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout throws ClassCastException here.
    return new ItemRecommendationsGenreHeaderBinding((RelativeLayout) rootView);
  }
}
