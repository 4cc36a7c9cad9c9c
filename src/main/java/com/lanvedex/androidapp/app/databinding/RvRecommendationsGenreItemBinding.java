/*
 * Wraps the rv_recommendations_genre_item layout, whose root is a RelativeLayout, giving typed
 * access to four child views: a plain View, two FadeInNetworkImageViewNotSquare images and a
 * FontTextView. Inflating hands the root to bind. bind finds each child by id in declaration order
 * and throws a NullPointerException naming the first one it cannot find.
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
import com.lanvedex.androidapp.views.FadeInNetworkImageViewNotSquare;
import com.lanvedex.base.views.FontTextView;

public final class RvRecommendationsGenreItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View fadeView;

  @NonNull
  public final FadeInNetworkImageViewNotSquare image;

  @NonNull
  public final FadeInNetworkImageViewNotSquare imageForSize;

  @NonNull
  public final FontTextView text;

  private RvRecommendationsGenreItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View fadeView, @NonNull FadeInNetworkImageViewNotSquare image,
      @NonNull FadeInNetworkImageViewNotSquare imageForSize, @NonNull FontTextView text) {
    this.rootView = rootView;
    this.fadeView = fadeView;
    this.image = image;
    this.imageForSize = imageForSize;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvRecommendationsGenreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvRecommendationsGenreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that the inflater returns the inflated root, which
    // bind expects, rather than the parent.
    View root = inflater.inflate(R.layout.rv_recommendations_genre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvRecommendationsGenreItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Same lookup pattern as the other bindings: id keeps the last id tried, so a break reports
    // exactly the view that was missing. Example: if image_for_size is absent, fade_view and image
    // are found, the break happens on the third check, and the message names image_for_size.
    missingId: {
      id = R.id.fade_view;
      View fadeView = ViewBindings.findChildViewById(rootView, id);
      if (fadeView == null) {
        break missingId;
      }

      id = R.id.image;
      FadeInNetworkImageViewNotSquare image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_for_size;
      FadeInNetworkImageViewNotSquare imageForSize = ViewBindings.findChildViewById(rootView, id);
      if (imageForSize == null) {
        break missingId;
      }

      id = R.id.text;
      FontTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed, so a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view message.
      return new RvRecommendationsGenreItemBinding((RelativeLayout) rootView, fadeView, image,
          imageForSize, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
