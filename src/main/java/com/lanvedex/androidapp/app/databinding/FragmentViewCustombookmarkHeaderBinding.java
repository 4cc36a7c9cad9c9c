/*
 * Binds the fragment_view_custombookmark_header layout: inflate builds the tree and bind fetches
 * the blur image, the card container and the cover image by id. mainLayout is not looked up but
 * set to the root view itself, so it and getRoot return the same object.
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
import com.lanvedex.base.views.FadeInNetworkImageView;

/**
 * Header for custom bookmarks.
 */
public final class FragmentViewCustombookmarkHeaderBinding implements ViewBinding {
  /**
   * Same object as mainLayout; both are the root view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blur;

  @NonNull
  public final CardView bookcoverContainer;

  @NonNull
  public final FadeInNetworkImageView cover;

  @NonNull
  public final RelativeLayout mainLayout;

  private FragmentViewCustombookmarkHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView blur, @NonNull CardView bookcoverContainer,
      @NonNull FadeInNetworkImageView cover, @NonNull RelativeLayout mainLayout) {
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
  public static FragmentViewCustombookmarkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewCustombookmarkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_view_custombookmark_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewCustombookmarkHeaderBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id naming that view; only these three child lookups can
    // fail.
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
      FadeInNetworkImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Taken from the root rather than through findChildViewById, which searches only descendants
      // and would not match the root itself.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new FragmentViewCustombookmarkHeaderBinding((RelativeLayout) rootView, blur,
          bookcoverContainer, cover, mainLayout);
    }
    // Reports the first of blur, bookcover_container and cover, in that order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
