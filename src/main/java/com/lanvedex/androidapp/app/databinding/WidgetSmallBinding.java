/*
 * Binds the widget_small layout to typed view fields through the same steps as WidgetBinding,
 * differing only in the layout that inflate expands. inflate builds the view tree and calls bind,
 * bind looks up author, cover, the two buttons with their icons, title and widget by ID, and the
 * private constructor stores them. The root is reused as background instead of being searched for.
 * Any missing child makes bind throw a NullPointerException carrying the name of the first ID that
 * failed, so no half-filled binding is ever returned.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class WidgetSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  /**
   * Same object as rootView; bind fills it from the root rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout playButton;

  @NonNull
  public final ImageView playButtonIcon;

  @NonNull
  public final LinearLayout skipButton;

  @NonNull
  public final ImageView skipButtonIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout widget;

  private WidgetSmallBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull LinearLayout background, @NonNull ImageView cover, @NonNull LinearLayout playButton,
      @NonNull ImageView playButtonIcon, @NonNull LinearLayout skipButton,
      @NonNull ImageView skipButtonIcon, @NonNull TextView title, @NonNull LinearLayout widget) {
    this.rootView = rootView;
    this.author = author;
    this.background = background;
    this.cover = cover;
    this.playButton = playButton;
    this.playButtonIcon = playButtonIcon;
    this.skipButton = skipButton;
    this.skipButtonIcon = skipButtonIcon;
    this.title = title;
    this.widget = widget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Called with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the inflated root is what comes back, and it is
    // attached afterwards by addView only when asked, which fails if parent is null.
    View root = inflater.inflate(R.layout.widget_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and each first records its ID, so on failure id names exactly
    // the view that was not found; with cover and title both missing, cover is reported.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException rather than
      // at a lookup.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.play_button;
      LinearLayout playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_button_icon;
      ImageView playButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (playButtonIcon == null) {
        break missingId;
      }

      id = R.id.skip_button;
      LinearLayout skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.skip_button_icon;
      ImageView skipButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (skipButtonIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.widget;
      LinearLayout widget = ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so background and rootView end up as the same
      // object.
      return new WidgetSmallBinding((LinearLayout) rootView, author, background, cover, playButton,
          playButtonIcon, skipButton, skipButtonIcon, title, widget);
    }
    // Only a break reaches this line; the resource name makes the exception message readable
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
