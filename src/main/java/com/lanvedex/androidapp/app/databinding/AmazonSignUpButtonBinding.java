/*
 * Wraps the amazon_sign_up_button layout, whose root LinearLayout has no child views bound by id,
 * so the binding holds only that root. inflate builds the tree, and bind wraps whatever root it is
 * given.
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

public final class AmazonSignUpButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AmazonSignUpButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmazonSignUpButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmazonSignUpButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.amazon_sign_up_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmazonSignUpButtonBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming rootView; a non-null root that is
    // not a LinearLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AmazonSignUpButtonBinding((LinearLayout) rootView);
  }
}
