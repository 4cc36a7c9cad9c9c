/*
 * Binds the widget layout to typed view fields, following the same inflate, bind and getRoot path
 * as ViewMiniPlayerBinding. bind checks eight child IDs in a fixed order and fills the private
 * constructor only when all are present; the root itself serves as both rootView and background.
 * When a child is missing, bind reports the first absent ID in that order through a
 * NullPointerException, so a caller either gets a full set of non-null views or no object.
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

public final class WidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  /**
   * Refers to the root LinearLayout, not a separate child, as bind assigns it by casting rootView.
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

  private WidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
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
  public static WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the return value equal to the inflated root; attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the ID that was just searched for.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // Not looked up: the root is the background view, and a root of another class throws
      // ClassCastException at this cast.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The lookups use play_button and skip_button style IDs, while the Java fields use camel
      // case names such as playButton.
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

      return new WidgetBinding((LinearLayout) rootView, author, background, cover, playButton,
          playButtonIcon, skipButton, skipButtonIcon, title, widget);
    }
    // Runs only after a break, turning the remembered ID into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
