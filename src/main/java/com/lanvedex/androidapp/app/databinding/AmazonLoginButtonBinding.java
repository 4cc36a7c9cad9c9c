/*
 * Binds a layout whose only exposed view is its LinearLayout root, exposed both as the root and as
 * mainContainer. Unlike the other bindings, bind searches for no child IDs, so only a null or
 * wrongly typed root can make it fail.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvedex.androidapp.app.R;

public final class AmazonLoginButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainContainer;

  private AmazonLoginButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainContainer) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmazonLoginButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmazonLoginButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.amazon_login_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmazonLoginButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainContainer is the root itself, so both fields refer to the same view.
    LinearLayout mainContainer = (LinearLayout) rootView;

    return new AmazonLoginButtonBinding((LinearLayout) rootView, mainContainer);
  }
}
