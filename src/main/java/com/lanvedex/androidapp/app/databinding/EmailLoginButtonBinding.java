/*
 * Gives typed access to the email_login_button layout, whose root is itself a LinearLayout. Both
 * inflate overloads build the tree and pass it to bind, which only casts the root and looks up no
 * children, so binding never fails for a missing id.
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

public final class EmailLoginButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainContainer;

  private EmailLoginButtonBinding(@NonNull LinearLayout rootView,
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
  public static EmailLoginButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailLoginButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than parent, while parent still
    // supplies layout params; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.email_login_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailLoginButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainContainer and rootView are the same object; a root of another type throws
    // ClassCastException here.
    LinearLayout mainContainer = (LinearLayout) rootView;

    return new EmailLoginButtonBinding((LinearLayout) rootView, mainContainer);
  }
}
