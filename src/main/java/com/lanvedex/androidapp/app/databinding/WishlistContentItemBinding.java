/*
 * Binds one wishlist entry's layout to typed fields. inflate loads R.layout.wishlist_content_item
 * and hands the root to bind, which looks up seventeen child views by ID and passes them to the
 * private constructor. Every child is required, so a layout missing any of them fails inside bind
 * with a NullPointerException that names the first absent ID, rather than failing later when the
 * view is used. Callers then read the public final fields directly, and getRoot returns the
 * RelativeLayout that holds the whole item.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.StarRatingPanel;

public final class WishlistContentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final LinearLayout bubble;

  @NonNull
  public final TextView bubbleText;

  @NonNull
  public final CardView container;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView freeTag;

  @NonNull
  public final LinearLayout freeTagLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView notYetRated;

  @NonNull
  public final PercentRelativeLayout percentageLayout;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final LinearLayout seeAllLayout;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, after every view has been found non-null; the
   * fields are never reassigned afterwards.
   */
  private WishlistContentItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView author,
      @NonNull ImageView badgeImageView, @NonNull LinearLayout bubble,
      @NonNull TextView bubbleText, @NonNull CardView container,
      @NonNull LinearLayout detailsLayout, @NonNull TextView duration, @NonNull TextView freeTag,
      @NonNull LinearLayout freeTagLayout, @NonNull ImageView image,
      @NonNull RelativeLayout mainLayout, @NonNull TextView notYetRated,
      @NonNull PercentRelativeLayout percentageLayout, @NonNull StarRatingPanel rating,
      @NonNull LinearLayout ratingLayout, @NonNull LinearLayout seeAllLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.author = author;
    this.badgeImageView = badgeImageView;
    this.bubble = bubble;
    this.bubbleText = bubbleText;
    this.container = container;
    this.detailsLayout = detailsLayout;
    this.duration = duration;
    this.freeTag = freeTag;
    this.freeTagLayout = freeTagLayout;
    this.image = image;
    this.mainLayout = mainLayout;
    this.notYetRated = notYetRated;
    this.percentageLayout = percentageLayout;
    this.rating = rating;
    this.ratingLayout = ratingLayout;
    this.seeAllLayout = seeAllLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishlistContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WishlistContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the call returns the item root itself and not
    // the parent, then attaches manually below; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.wishlist_content_item, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, because addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WishlistContentItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks straight to the throw below, and only a run in which
    // every view is found reaches the return.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the failing view's
      // ID; if duration is absent, id is R.id.duration and the message names it.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.bubble;
      LinearLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.bubble_text;
      TextView bubbleText = ViewBindings.findChildViewById(rootView, id);
      if (bubbleText == null) {
        break missingId;
      }

      id = R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.free_tag;
      TextView freeTag = ViewBindings.findChildViewById(rootView, id);
      if (freeTag == null) {
        break missingId;
      }

      id = R.id.free_tag_layout;
      LinearLayout freeTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeTagLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.not_yet_rated;
      TextView notYetRated = ViewBindings.findChildViewById(rootView, id);
      if (notYetRated == null) {
        break missingId;
      }

      id = R.id.percentage_layout;
      PercentRelativeLayout percentageLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentageLayout == null) {
        break missingId;
      }

      id = R.id.rating;
      StarRatingPanel rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_layout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.see_all_layout;
      LinearLayout seeAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (seeAllLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new WishlistContentItemBinding((RelativeLayout) rootView, author, badgeImageView,
          bubble, bubbleText, container, detailsLayout, duration, freeTag, freeTagLayout, image,
          mainLayout, notYetRated, percentageLayout, rating, ratingLayout, seeAllLayout, title);
    }
    // Turns the integer ID into its full resource name, in the form package:id/name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
