/*
 * Binds the view_mini_player layout to typed view fields. Both inflate overloads expand the layout
 * and pass its root to bind, which looks up each required child by ID and hands the views to the
 * private constructor; getRoot returns the root so a caller can place it on screen. An instance
 * exists only if bind found every view, so its fields are never null. If any child is absent, bind
 * throws a NullPointerException naming that view's resource instead of returning a partial
 * binding.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class ViewMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton castButton;

  @NonNull
  public final TextView nowPlayingAuthor;

  @NonNull
  public final ImageView nowPlayingCover;

  /**
   * Holds the same object as rootView, because bind takes the root itself for this field rather
   * than searching for it.
   */
  @NonNull
  public final LinearLayout nowPlayingLayout;

  @NonNull
  public final TextView nowPlayingTitle;

  @NonNull
  public final LinearLayout nowPlayingTitleContainer;

  @NonNull
  public final ImageView playButton;

  private ViewMiniPlayerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton castButton,
      @NonNull TextView nowPlayingAuthor, @NonNull ImageView nowPlayingCover,
      @NonNull LinearLayout nowPlayingLayout, @NonNull TextView nowPlayingTitle,
      @NonNull LinearLayout nowPlayingTitleContainer, @NonNull ImageView playButton) {
    this.rootView = rootView;
    this.castButton = castButton;
    this.nowPlayingAuthor = nowPlayingAuthor;
    this.nowPlayingCover = nowPlayingCover;
    this.nowPlayingLayout = nowPlayingLayout;
    this.nowPlayingTitle = nowPlayingTitle;
    this.nowPlayingTitleContainer = nowPlayingTitleContainer;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout's own root, not the parent, while a
    // non-null parent still supplies layout params; addView then attaches it, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMiniPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first
    // missing view's ID; if castButton and playButton were both absent, castButton is the one
    // reported because it is checked first.
    missingId: {
      id = R.id.castButton;
      ImageButton castButton = ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.nowPlayingAuthor;
      TextView nowPlayingAuthor = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingAuthor == null) {
        break missingId;
      }

      id = R.id.nowPlayingCover;
      ImageView nowPlayingCover = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingCover == null) {
        break missingId;
      }

      // The root plays this role, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout nowPlayingLayout = (LinearLayout) rootView;

      id = R.id.nowPlayingTitle;
      TextView nowPlayingTitle = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingTitle == null) {
        break missingId;
      }

      id = R.id.nowPlayingTitleContainer;
      LinearLayout nowPlayingTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingTitleContainer == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      return new ViewMiniPlayerBinding((LinearLayout) rootView, castButton, nowPlayingAuthor,
          nowPlayingCover, nowPlayingLayout, nowPlayingTitle, nowPlayingTitleContainer, playButton);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
