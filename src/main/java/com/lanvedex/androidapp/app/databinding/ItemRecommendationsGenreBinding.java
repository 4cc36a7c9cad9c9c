/*
 * Binds the item_recommendations_genre layout, giving callers typed access to a fade view, two
 * images and a text. The inflate overloads create the root and pass it to bind. bind resolves the
 * four child ids in order and either returns a fully populated binding or throws with the name of
 * the first id it could not find.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class ItemRecommendationsGenreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View fadeView;

  /**
   * image and imageForSize are both ImageViews found under different ids, so each must exist in
   * the layout even though they share a type.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageForSize;

  @NonNull
  public final TextView text;

  /**
   * Positional parameters: image and imageForSize have the same type, so swapping them compiles
   * but binds the wrong views.
   */
  private ItemRecommendationsGenreBinding(@NonNull RelativeLayout rootView,
      @NonNull View fadeView, @NonNull ImageView image, @NonNull ImageView imageForSize,
      @NonNull TextView text) {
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
  public static ItemRecommendationsGenreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendationsGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only provides layout params, and attachToParent
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_recommendations_genre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendationsGenreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: with fade_view and image present but image_for_size absent, the third lookup breaks
    // out and text is never checked.
    missingId: {
      id = R.id.fade_view;
      View fadeView = ViewBindings.findChildViewById(rootView, id);
      if (fadeView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_for_size;
      ImageView imageForSize = ViewBindings.findChildViewById(rootView, id);
      if (imageForSize == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemRecommendationsGenreBinding((RelativeLayout) rootView, fadeView, image,
          imageForSize, text);
    }
    // Turns the failed id into its resource name for the message; the id is always the last one
    // assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
