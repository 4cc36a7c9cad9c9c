/*
 * Binds the views of a bookmark row layout to typed fields. The two inflate overloads build the
 * view tree and pass its root to bind. bind resolves each child in a fixed order and constructs
 * the binding only when all are present. The row's root appears twice, once as the private
 * rootView returned by getRoot and once as the public itemBookmark field.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class ItemBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final FontTextView commentTextview;

  @NonNull
  public final AppCompatImageView deleteButton;

  @NonNull
  public final AppCompatImageView editButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LinearLayout itemBookmark;

  @NonNull
  public final FontTextView trackTime;

  /**
   * Only bind calls this, so every field is already non-null when it runs.
   */
  private ItemBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull FontTextView commentTextview,
      @NonNull AppCompatImageView deleteButton, @NonNull AppCompatImageView editButton,
      @NonNull AppCompatImageView image, @NonNull LinearLayout itemBookmark,
      @NonNull FontTextView trackTime) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.commentTextview = commentTextview;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.image = image;
    this.itemBookmark = itemBookmark;
    this.trackTime = trackTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by inflate itself. Adding it afterwards keeps the returned root
    // as the row rather than the parent. Passing parent lets the root receive matching layout
    // params. A true attachToParent with a null parent fails in addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that the first missing view can be reported by name.
    int id;
    // The first failed lookup breaks here with id naming that view, so later views are never
    // searched.
    missingId: {
      id = R.id.background_layout;
      RelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.comment_textview;
      FontTextView commentTextview = ViewBindings.findChildViewById(rootView, id);
      if (commentTextview == null) {
        break missingId;
      }

      id = R.id.delete_button;
      AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      AppCompatImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // itemBookmark is the root view itself, so it is cast rather than looked up, and it cannot
      // be missing. A root that is not a LinearLayout throws ClassCastException here instead of
      // reaching the missing-view message.
      LinearLayout itemBookmark = (LinearLayout) rootView;

      id = R.id.track_time;
      FontTextView trackTime = ViewBindings.findChildViewById(rootView, id);
      if (trackTime == null) {
        break missingId;
      }

      // itemBookmark and rootView refer to the same object.
      return new ItemBookmarkBinding((LinearLayout) rootView, backgroundLayout, commentTextview,
          deleteButton, editButton, image, itemBookmark, trackTime);
    }
    // The resource name, not the raw integer, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
