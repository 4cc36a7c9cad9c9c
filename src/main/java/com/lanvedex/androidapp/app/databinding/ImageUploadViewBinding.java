/*
 * Binds the views of the image_upload_view layout to typed fields so callers can reach them
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods, both of which end in bind, or passes an already inflated tree to bind directly. bind
 * looks up each required child by id and builds the instance only when every one is found.
 * Otherwise it throws and names the first absent id. All fields are final and are set once in the
 * private constructor.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class ImageUploadViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FontTextView cancelButton;

  @NonNull
  public final LinearLayout imageUploadButton;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView resetButton;

  @NonNull
  public final ImageView uploadButtonIcon;

  @NonNull
  public final FontTextView uploadButtonText;

  /**
   * Only bind calls this, after every view has been found, so each argument is non-null.
   */
  private ImageUploadViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull FontTextView cancelButton,
      @NonNull LinearLayout imageUploadButton, @NonNull ConstraintLayout mainLayout,
      @NonNull ImageView profileImage, @NonNull ImageView resetButton,
      @NonNull ImageView uploadButtonIcon, @NonNull FontTextView uploadButtonText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelButton = cancelButton;
    this.imageUploadButton = imageUploadButton;
    this.mainLayout = mainLayout;
    this.profileImage = profileImage;
    this.resetButton = resetButton;
    this.uploadButtonIcon = uploadButtonIcon;
    this.uploadButtonText = uploadButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageUploadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageUploadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but attaching
    // is always false here. When attachToParent is true the root is added by addView below, so
    // parent must then be non-null or a NullPointerException is thrown.
    View root = inflater.inflate(R.layout.image_upload_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageUploadViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // The labeled block is left by break as soon as a lookup returns null. Because id is assigned
    // before each lookup, it still holds the id that failed. For example, a tree that has
    // bottom_layout but lacks cancel_button exits at the second check with id equal to
    // R.id.cancel_button.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      FontTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.image_upload_button;
      LinearLayout imageUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadButton == null) {
        break missingId;
      }

      // The root itself serves as mainLayout rather than a looked-up child. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, but only after the three lookups
      // above succeed.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.reset_button;
      ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.upload_button_icon;
      ImageView uploadButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadButtonIcon == null) {
        break missingId;
      }

      id = R.id.upload_button_text;
      FontTextView uploadButtonText = ViewBindings.findChildViewById(rootView, id);
      if (uploadButtonText == null) {
        break missingId;
      }

      return new ImageUploadViewBinding((ConstraintLayout) rootView, bottomLayout, cancelButton,
          imageUploadButton, mainLayout, profileImage, resetButton, uploadButtonIcon,
          uploadButtonText);
    }
    // getResourceName turns the numeric id into its resource name, so the error names the view
    // instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
