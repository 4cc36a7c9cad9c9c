/*
 * Holds typed references to the views of the fragment_user_following_parent layout, whose root is
 * a CoordinatorLayout. The inflate overloads create that root and hand it to bind. You can also
 * pass an already inflated root to bind directly. bind looks up eight required children by id and
 * builds an instance only when all of them are present. Otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.StarRatingPanel;

public final class FragmentUserFollowingParentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView hours;

  @NonNull
  public final TextView memberText;

  @NonNull
  public final TextView modalAuthor;

  @NonNull
  public final TextView modalTitle;

  @NonNull
  public final StarRatingPanel rating;

  @NonNull
  public final ImageView rotationalSpinner;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private FragmentUserFollowingParentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView cover, @NonNull TextView hours,
      @NonNull TextView memberText, @NonNull TextView modalAuthor, @NonNull TextView modalTitle,
      @NonNull StarRatingPanel rating, @NonNull ImageView rotationalSpinner) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cover = cover;
    this.hours = hours;
    this.memberText = memberText;
    this.modalAuthor = modalAuthor;
    this.modalTitle = modalTitle;
    this.rating = rating;
    this.rotationalSpinner = rotationalSpinner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserFollowingParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFollowingParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself; attaching is
    // done by hand below. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_user_following_parent, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserFollowingParentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card_view;
      // findChildViewById searches below rootView, not rootView itself. A null here means the
      // layout in use has no view with this id.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.member_text;
      TextView memberText = ViewBindings.findChildViewById(rootView, id);
      if (memberText == null) {
        break missingId;
      }

      id = R.id.modal_author;
      TextView modalAuthor = ViewBindings.findChildViewById(rootView, id);
      if (modalAuthor == null) {
        break missingId;
      }

      id = R.id.modal_title;
      TextView modalTitle = ViewBindings.findChildViewById(rootView, id);
      if (modalTitle == null) {
        break missingId;
      }

      id = R.id.rating;
      StarRatingPanel rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      // The cast needs rootView to be a CoordinatorLayout. Any other root type throws
      // ClassCastException, and only after all lookups have succeeded.
      return new FragmentUserFollowingParentBinding((CoordinatorLayout) rootView, cardView, cover,
          hours, memberText, modalAuthor, modalTitle, rating, rotationalSpinner);
    }
    // Reached only through a break, so id holds the failing lookup. For example, if card_view and
    // cover are found but hours is not, id is R.id.hours and getResourceName returns its full name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
