/*
 * Wraps the follow item layout for the activity list, whose top view is a SquareCardView, and
 * exposes twelve views besides the root. It has a follow icon and a rating_info block, and no
 * date, free tag, badge or options views. Callers inflate it or pass an existing view to bind.
 * bind resolves each view in order, takes the card straight from the root, and throws a
 * NullPointerException naming the first absent id.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.FadeInNetworkImageViewHorizontalList;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SquareCardView;
import com.lanvedex.base.views.StarRatingPanel;

public final class MyActivityFollowItemBinding implements ViewBinding {
  /**
   * Same SquareCardView as container; getRoot() and container return one object.
   */
  @NonNull
  private final SquareCardView rootView;

  @NonNull
  public final FontTextView author;

  /**
   * Filled by casting the root in bind, not by an id lookup.
   */
  @NonNull
  public final SquareCardView container;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final FontTextView followIcon;

  @NonNull
  public final FadeInNetworkImageViewHorizontalList image;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FontTextView notYetRated;

  @NonNull
  public final PercentRelativeLayout percentageLayout;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final RelativeLayout ratingInfo;

  @NonNull
  public final FontTextView title;

  /**
   * Private, so every instance comes from bind and holds only non-null views.
   */
  private MyActivityFollowItemBinding(@NonNull SquareCardView rootView,
      @NonNull FontTextView author, @NonNull SquareCardView container,
      @NonNull LinearLayout details, @NonNull FontTextView followIcon,
      @NonNull FadeInNetworkImageViewHorizontalList image,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout mainLayout,
      @NonNull FontTextView notYetRated, @NonNull PercentRelativeLayout percentageLayout,
      @NonNull StarRatingPanel rating, @NonNull RelativeLayout ratingInfo,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.author = author;
    this.container = container;
    this.details = details;
    this.followIcon = followIcon;
    this.image = image;
    this.linearLayout = linearLayout;
    this.mainLayout = mainLayout;
    this.notYetRated = notYetRated;
    this.percentageLayout = percentageLayout;
    this.rating = rating;
    this.ratingInfo = ratingInfo;
    this.title = title;
  }

  @Override
  @NonNull
  public SquareCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyActivityFollowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a standalone view with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyActivityFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the binding always wraps the inflated item, not the parent.
    // If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.my_activity_follow_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyActivityFollowItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The order of lookups below only decides which id is reported when more than one view is
    // missing.
    missingId: {
      id = R.id.author;
      FontTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // The root is the card, so it is cast into container rather than looked up, and this step
      // cannot break out of the block.
      SquareCardView container = (SquareCardView) rootView;

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.follow_icon;
      FontTextView followIcon = ViewBindings.findChildViewById(rootView, id);
      if (followIcon == null) {
        break missingId;
      }

      id = R.id.image;
      FadeInNetworkImageViewHorizontalList image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.not_yet_rated;
      FontTextView notYetRated = ViewBindings.findChildViewById(rootView, id);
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

      // rating_info is a RelativeLayout that only this binding looks up. The other item bindings
      // go from rating straight to the next view without it.
      id = R.id.rating_info;
      RelativeLayout ratingInfo = ViewBindings.findChildViewById(rootView, id);
      if (ratingInfo == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If the root is not a SquareCardView, the container cast above already throws
      // ClassCastException before this line is reached.
      return new MyActivityFollowItemBinding((SquareCardView) rootView, author, container, details,
          followIcon, image, linearLayout, mainLayout, notYetRated, percentageLayout, rating,
          ratingInfo, title);
    }
    // Example: when author, details and follow_icon are found but image is not, id is R.id.image,
    // and the message is the fixed prefix plus that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
