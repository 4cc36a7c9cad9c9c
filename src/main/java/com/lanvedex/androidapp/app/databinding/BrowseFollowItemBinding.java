/*
 * Binds the views of a browse item with a follow control and a star rating under a RelativeLayout
 * root. The inflate overloads inflate unattached, optionally add the root to the parent, and then
 * call bind. bind checks each required child in a fixed order and throws a NullPointerException
 * naming the first missing ID. mainLayout is the root itself rather than a looked-up child.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

public final class BrowseFollowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout followContainer;

  @NonNull
  public final ImageView followIcon;

  @NonNull
  public final CardView followLayout;

  @NonNull
  public final FontTextView followText;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final StarRatingPanel rating;

  private BrowseFollowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout followContainer, @NonNull ImageView followIcon,
      @NonNull CardView followLayout, @NonNull FontTextView followText,
      @NonNull RelativeLayout mainLayout, @NonNull StarRatingPanel rating) {
    this.rootView = rootView;
    this.followContainer = followContainer;
    this.followIcon = followIcon;
    this.followLayout = followLayout;
    this.followText = followText;
    this.mainLayout = mainLayout;
    this.rating = rating;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseFollowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.browse_follow_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseFollowItemBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the lookup in progress, so a break reports the first child that was not
    // found, such as R.id.follow_text.
    missingId: {
      id = R.id.follow_container;
      LinearLayout followContainer = ViewBindings.findChildViewById(rootView, id);
      if (followContainer == null) {
        break missingId;
      }

      id = R.id.follow_icon;
      ImageView followIcon = ViewBindings.findChildViewById(rootView, id);
      if (followIcon == null) {
        break missingId;
      }

      id = R.id.follow_layout;
      CardView followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.follow_text;
      FontTextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      // Needs no lookup and does not change id, so a later failure still reports the ID that was
      // actually missing.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.rating;
      // If only the rating is missing, id is R.id.rating when the loop breaks, and the message
      // names it.
      StarRatingPanel rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      return new BrowseFollowItemBinding((RelativeLayout) rootView, followContainer, followIcon,
          followLayout, followText, mainLayout, rating);
    }
    // Reached only by a break; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
