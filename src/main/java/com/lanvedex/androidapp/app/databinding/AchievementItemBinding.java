/*
 * Holds typed references to the views of an achievement item layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate without attaching and then pass the root to bind.
 * When attachToParent is true, the root is added to the parent by hand afterwards. bind looks up
 * each required child by ID in a fixed order. The first one missing ends the search with a
 * NullPointerException that names its resource ID, so a layout edit that drops a view fails here
 * rather than later.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.PercentageRelativeLayoutSquared;

public final class AchievementItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final FontTextView hours;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final PercentageRelativeLayoutSquared iconContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final FontTextView title;

  private AchievementItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView badgeImageView, @NonNull FontTextView description,
      @NonNull FontTextView hours, @NonNull ImageView icon,
      @NonNull PercentageRelativeLayoutSquared iconContainer, @NonNull ProgressBar progressBar,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.description = description;
    this.hours = hours;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.progressBar = progressBar;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root layout parameters are not applied from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root by hand keeps the returned root as the item
    // view; when attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.achievement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break id holds the first missing view's ID;
    // for example, a missing hours view leaves R.id.hours for the error message.
    missingId: {
      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.description;
      FontTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.hours;
      FontTextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_container;
      PercentageRelativeLayoutSquared iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.star_1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star_2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star_3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException.
      return new AchievementItemBinding((RelativeLayout) rootView, badgeImageView, description,
          hours, icon, iconContainer, progressBar, star1, star2, star3, title);
    }
    // Reached only by a break, and turns the ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
