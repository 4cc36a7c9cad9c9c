/*
 * Wraps the profile-privacy label, whose layout is inflated directly into an existing parent
 * rather than built as a standalone view. inflate adds the layout's contents to parent and then
 * binds against parent itself. As a result, getRoot() returns the caller's parent, and bind
 * searches it for the container, the privacy image and the privacy text.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class LabelProfilePrivacyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imagePrivacy;

  @NonNull
  public final FontTextView textPrivacy;

  private LabelProfilePrivacyBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull ImageView imagePrivacy, @NonNull FontTextView textPrivacy) {
    this.rootView = rootView;
    this.container = container;
    this.imagePrivacy = imagePrivacy;
    this.textPrivacy = textPrivacy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelProfilePrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is always attached to it; a null parent fails here,
    // before inflation, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the contents to parent, so the views to look up now sit
    // under parent, which is why bind receives parent.
    inflater.inflate(R.layout.label_profile_privacy, parent);
    return bind(parent);
  }

  @NonNull
  public static LabelProfilePrivacyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_privacy;
      ImageView imagePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (imagePrivacy == null) {
        break missingId;
      }

      id = R.id.text_privacy;
      FontTextView textPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacy == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, so the root's type is whatever the
      // caller's parent is.
      return new LabelProfilePrivacyBinding(rootView, container, imagePrivacy, textPrivacy);
    }
    // id holds the last id tried, e.g. the text_privacy id when only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
