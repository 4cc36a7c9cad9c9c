/*
 * Binds the view_refer_a_friend_on_success layout. Its RelativeLayout root holds two FontTextViews
 * named as done and invite buttons, a CardView container, and two FontTextViews for the sent text
 * and the recipient. bind looks up five children by id, and takes layoutMain from the root itself
 * partway through the sequence. Callers reach every view through the final public fields. Both
 * inflate overloads end in bind, so a layout missing any of the five ids fails with an exception
 * naming the first one absent.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

public final class ViewReferAFriendOnSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a FontTextView rather than a Button, so any click handling is whatever the caller
   * attaches to it.
   */
  @NonNull
  public final FontTextView buttonDone;

  @NonNull
  public final FontTextView buttonInvite;

  @NonNull
  public final CardView containerButtonSearchBooks;

  /**
   * This is the same object as the private root, because bind casts the root into this field
   * instead of searching for it.
   */
  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final FontTextView textEmailSent;

  @NonNull
  public final FontTextView textEmailTo;

  private ViewReferAFriendOnSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView buttonDone, @NonNull FontTextView buttonInvite,
      @NonNull CardView containerButtonSearchBooks, @NonNull RelativeLayout layoutMain,
      @NonNull FontTextView textEmailSent, @NonNull FontTextView textEmailTo) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonInvite = buttonInvite;
    this.containerButtonSearchBooks = containerButtonSearchBooks;
    this.layoutMain = layoutMain;
    this.textEmailSent = textEmailSent;
    this.textEmailTo = textEmailTo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReferAFriendOnSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReferAFriendOnSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only supplies layout params, and the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_refer_a_friend_on_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReferAFriendOnSuccessBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order, and id is set before each. For example, if only text_email_to
    // is missing, the first four lookups succeed, the layoutMain cast runs, and the error names
    // text_email_to.
    missingId: {
      id = R.id.button_done;
      FontTextView buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.button_invite;
      FontTextView buttonInvite = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvite == null) {
        break missingId;
      }

      id = R.id.container_button_search_books;
      CardView containerButtonSearchBooks = ViewBindings.findChildViewById(rootView, id);
      if (containerButtonSearchBooks == null) {
        break missingId;
      }

      // The cast does not touch id, so a later failure still reports text_email_sent or
      // text_email_to. A root that is not a RelativeLayout throws ClassCastException here, before
      // those two are searched.
      RelativeLayout layoutMain = (RelativeLayout) rootView;

      id = R.id.text_email_sent;
      FontTextView textEmailSent = ViewBindings.findChildViewById(rootView, id);
      if (textEmailSent == null) {
        break missingId;
      }

      id = R.id.text_email_to;
      FontTextView textEmailTo = ViewBindings.findChildViewById(rootView, id);
      if (textEmailTo == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as layoutMain.
      return new ViewReferAFriendOnSuccessBinding((RelativeLayout) rootView, buttonDone,
          buttonInvite, containerButtonSearchBooks, layoutMain, textEmailSent, textEmailTo);
    }
    // getResourceName turns the stored id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
