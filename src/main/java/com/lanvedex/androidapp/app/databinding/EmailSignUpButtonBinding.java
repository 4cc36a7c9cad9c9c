/*
 * Wraps the email_sign_up_button layout, whose root LinearLayout has no child views bound by id;
 * the binding's whole state is that root, reached through getRoot.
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

public final class EmailSignUpButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmailSignUpButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailSignUpButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailSignUpButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so parent only supplies layout params; attaching is done separately so bind
    // always gets the inflated LinearLayout and never parent.
    View root = inflater.inflate(R.layout.email_sign_up_button, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailSignUpButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmailSignUpButtonBinding((LinearLayout) rootView);
  }
}
