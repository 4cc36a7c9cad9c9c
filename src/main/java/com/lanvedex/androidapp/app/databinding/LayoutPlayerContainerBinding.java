/*
 * Maps the layout_player_container layout onto typed fields under a RelativeLayout root. bind
 * resolves four children, an ImageViewCrashFree, a ComposeView, a FrameLayout and a
 * MiniPlayerView, and throws naming the first missing one. slidingPanel is not looked up but is the root itself, so slidingPanel and
 * getRoot() are one object.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.MiniPlayerView;
import com.lanvedex.base.views.ImageViewCrashFree;

public final class LayoutPlayerContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageViewCrashFree blurCover;

  @NonNull
  public final ComposeView composePlayerContainer;

  @NonNull
  public final FrameLayout layoutPlayerContainer;

  @NonNull
  public final MiniPlayerView miniPlayerView;

  @NonNull
  public final RelativeLayout slidingPanel;

  private LayoutPlayerContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageViewCrashFree blurCover, @NonNull ComposeView composePlayerContainer,
      @NonNull FrameLayout layoutPlayerContainer,
      @NonNull MiniPlayerView miniPlayerView, @NonNull RelativeLayout slidingPanel) {
    this.rootView = rootView;
    this.blurCover = blurCover;
    this.composePlayerContainer = composePlayerContainer;
    this.layoutPlayerContainer = layoutPlayerContainer;
    this.miniPlayerView = miniPlayerView;
    this.slidingPanel = slidingPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_player_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerContainerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.blur_cover;
      ImageViewCrashFree blurCover = ViewBindings.findChildViewById(rootView, id);
      if (blurCover == null) {
        break missingId;
      }

      id = R.id.composePlayerContainer;
      ComposeView composePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (composePlayerContainer == null) {
        break missingId;
      }

      id = R.id.layout_player_container;
      FrameLayout layoutPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayerContainer == null) {
        break missingId;
      }

      // The ID is written in camelCase, so the R.id constant keeps that exact spelling.
      id = R.id.miniPlayerView;
      MiniPlayerView miniPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerView == null) {
        break missingId;
      }

      // Taken from the root after the four lookups, so it never triggers a break. A root that is
      // not a RelativeLayout fails here with ClassCastException instead of the
      // NullPointerException used for missing children.
      RelativeLayout slidingPanel = (RelativeLayout) rootView;

      return new LayoutPlayerContainerBinding((RelativeLayout) rootView, blurCover,
          composePlayerContainer, layoutPlayerContainer, miniPlayerView, slidingPanel);
    }
    // For example, a layout without the mini player reaches here with id equal to
    // R.id.miniPlayerView, after blur_cover and layout_player_container were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
