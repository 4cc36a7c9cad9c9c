/*
 * Binds the custombookmark_item layout: inflate builds the view tree and passes its root to bind.
 * bind finds six child views by id in a fixed order and keeps them in final public fields beside
 * the private root. It either returns an object with every field set or throws, so callers never
 * see a null field.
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

/**
 * Individual custom bookmark item
 */
public final class CustombookmarkItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root view to LinearLayout before storing it here.
   */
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
  public final FontTextView trackTime;

  private CustombookmarkItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull FontTextView commentTextview,
      @NonNull AppCompatImageView deleteButton, @NonNull AppCompatImageView editButton,
      @NonNull AppCompatImageView image, @NonNull FontTextView trackTime) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.commentTextview = commentTextview;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.image = image;
    this.trackTime = trackTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustombookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is left detached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustombookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand below keeps one path for both values of
    // attachToParent; parent must be non-null when attachToParent is true, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.custombookmark_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustombookmarkItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Each null result breaks out of this block with id naming the absent view; the return inside
    // runs only if all six lookups succeed.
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

      // ViewBindings.findChildViewById searches only the root's descendants, so a view with this
      // id must sit below the root, not be the root.
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.track_time;
      FontTextView trackTime = ViewBindings.findChildViewById(rootView, id);
      if (trackTime == null) {
        break missingId;
      }

      return new CustombookmarkItemBinding((LinearLayout) rootView, backgroundLayout,
          commentTextview, deleteButton, editButton, image, trackTime);
    }
    // getResourceName turns the numeric id into its full resource name for the message, for
    // example the name of edit_button when that is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
