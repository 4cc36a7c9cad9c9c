/*
 * Binds the user_following_recyclerview_container layout, a NestedScrollView root holding one
 * RecyclerView. bind looks the RecyclerView up by id and stores it so callers can reach it through
 * the public field. Both inflate overloads end in bind, and a missing list view stops binding with
 * an exception naming its id.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class UserFollowingRecyclerviewContainerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView userFollowRecyclerview;

  private UserFollowingRecyclerviewContainerBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView userFollowRecyclerview) {
    this.rootView = rootView;
    this.userFollowRecyclerview = userFollowRecyclerview;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFollowingRecyclerviewContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFollowingRecyclerviewContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent only shapes layout params. The attach in the
    // next step needs a non-null parent.
    View root = inflater.inflate(R.layout.user_following_recyclerview_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFollowingRecyclerviewContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.user_follow_recyclerview;
      RecyclerView userFollowRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (userFollowRecyclerview == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after the child lookup succeeds. A root of
      // another type throws ClassCastException here.
      return new UserFollowingRecyclerviewContainerBinding((NestedScrollView) rootView,
          userFollowRecyclerview);
    }
    // Only user_follow_recyclerview is ever assigned to id, so it is the only name this message
    // can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
