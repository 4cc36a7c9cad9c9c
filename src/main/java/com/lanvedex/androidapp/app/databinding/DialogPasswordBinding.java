/*
 * Binds the dialog_password layout, whose CardView root holds a title, a message, an EditText
 * inside its own layout row, and positive and negative buttons in two button rows. Inflation and
 * lookup both go through bind, which checks the eight children in a fixed order and creates the
 * binding only when all are present. If any is absent, bind throws an exception naming that ID, so
 * a binding that exists has every field set.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class DialogPasswordBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is not found by ID: bind casts the view it is given to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final FontTextView dialogTitle;

  @NonNull
  public final LinearLayout editTextLayout;

  /**
   * Typed as a plain EditText, so callers read its text through the standard widget API.
   */
  @NonNull
  public final EditText edittextPassword;

  @NonNull
  public final LinearLayout layoutButton1;

  @NonNull
  public final LinearLayout layoutButton2;

  private DialogPasswordBinding(@NonNull CardView rootView, @NonNull Button buttonNegative,
      @NonNull Button buttonPositive, @NonNull TextView dialogMessage,
      @NonNull FontTextView dialogTitle, @NonNull LinearLayout editTextLayout,
      @NonNull EditText edittextPassword, @NonNull LinearLayout layoutButton1,
      @NonNull LinearLayout layoutButton2) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.editTextLayout = editTextLayout;
    this.edittextPassword = edittextPassword;
    this.layoutButton1 = layoutButton1;
    this.layoutButton2 = layoutButton2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params. Attachment is handled separately, and
    // the inflater returns the CardView root itself.
    View root = inflater.inflate(R.layout.dialog_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups sets which ID is reported when several are missing; only the first
   * failure is named.
   */
  @NonNull
  public static DialogPasswordBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so at the error path it holds the ID whose lookup returned
    // null.
    int id;
    missingId: {
      id = R.id.button_negative;
      Button buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      FontTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.edit_text_layout;
      LinearLayout editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }

      id = R.id.edittext_password;
      EditText edittextPassword = ViewBindings.findChildViewById(rootView, id);
      if (edittextPassword == null) {
        break missingId;
      }

      id = R.id.layout_button_1;
      LinearLayout layoutButton1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton1 == null) {
        break missingId;
      }

      id = R.id.layout_button_2;
      LinearLayout layoutButton2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton2 == null) {
        break missingId;
      }

      // The root cast to CardView happens only after all eight lookups succeed; a root of another
      // type throws ClassCastException here instead of the missing-view error.
      return new DialogPasswordBinding((CardView) rootView, buttonNegative, buttonPositive,
          dialogMessage, dialogTitle, editTextLayout, edittextPassword, layoutButton1, layoutButton2);
    }
    // Converts the failed ID to its full resource name, for example one ending in
    // id/edittext_password, for the exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
