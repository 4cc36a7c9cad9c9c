/*
 * Gives typed access to the forgot-password screen's email field, the lblUser label and the submit
 * button, found from the root of R.layout.fragment_forgot_password. inflate creates the view tree
 * and calls bind. bind looks up each of the three ids in turn, builds the binding only if all are
 * present, and otherwise throws with the name of the first missing id.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final FontTextView lblUser;

  @NonNull
  public final Button submit;

  /**
   * Stores the given references as they are; bind calls it only after all three lookups have
   * returned views.
   */
  private FragmentForgotPasswordBinding(@NonNull RelativeLayout rootView, @NonNull EditText email,
      @NonNull FontTextView lblUser, @NonNull Button submit) {
    this.rootView = rootView;
    this.email = email;
    this.lblUser = lblUser;
    this.submit = submit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks email, then lblUser, then submit, and stops at the first that is absent. For example,
   * if lblUser is missing, submit is never looked up and the error names lblUser.
   */
  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the failing lookup when the break below
      // runs.
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.lblUser;
      FontTextView lblUser = ViewBindings.findChildViewById(rootView, id);
      if (lblUser == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentForgotPasswordBinding((RelativeLayout) rootView, email, lblUser, submit);
    }
    // Resolves the failing id to its resource name so the exception message reads as a name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
