/*
 * Binds the three text fields of the feedback screen (name, email and feedback) under a
 * LinearLayout root. The inflate overloads inflate without attaching, optionally add the root to
 * the parent, and then call bind. bind checks the email, feedback and name fields in that order
 * and throws a NullPointerException naming the first ID it cannot find.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtFeedback;

  @NonNull
  public final EditText txtName;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText txtEmail,
      @NonNull EditText txtFeedback, @NonNull EditText txtName) {
    this.rootView = rootView;
    this.txtEmail = txtEmail;
    this.txtFeedback = txtFeedback;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the root is added with addView.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it is the ID that was not found.
    missingId: {
      id = R.id.txt_email;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_feedback;
      EditText txtFeedback = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedback == null) {
        break missingId;
      }

      id = R.id.txt_name;
      EditText txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked; a different root type throws
      // ClassCastException.
      return new ActivityFeedbackBinding((LinearLayout) rootView, txtEmail, txtFeedback, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
