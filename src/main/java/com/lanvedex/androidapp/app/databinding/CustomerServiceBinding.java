/*
 * Binds the customer_service layout, whose RelativeLayout root holds nineteen views found by id.
 * These are call, chat and email groups, each with an image, a layout and an online text, plus
 * hours, token, version and spinner views. inflate creates the tree from the resource and passes
 * it to bind, which does the lookups one after another. bind either returns an object with every
 * field set or throws, naming the first missing id. Every field is final and set once in the
 * private constructor, so a binding always refers to the tree it was built from; a newly inflated
 * tree needs a new binding.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * Customer service page.
 */
public final class CustomerServiceBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, whose return type is narrowed to RelativeLayout to
   * match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView appVer;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ImageView csCallImage;

  @NonNull
  public final LinearLayout csCallLayout;

  @NonNull
  public final FontTextView csCallOnlineText;

  @NonNull
  public final ImageView csChatImage;

  @NonNull
  public final LinearLayout csChatLayout;

  @NonNull
  public final FontTextView csChatOnlineText;

  @NonNull
  public final FontTextView csChatText;

  @NonNull
  public final ImageView csEmailImage;

  @NonNull
  public final LinearLayout csEmailLayout;

  @NonNull
  public final FontTextView csEmailOnlineText;

  @NonNull
  public final FontTextView csTime;

  @NonNull
  public final LinearLayout hoursLayout;

  /**
   * A child found by id, separate from the root view held in rootView.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  @NonNull
  public final FontTextView serviceHoursAre;

  @NonNull
  public final Button tokenCopyButton;

  @NonNull
  public final FontTextView tokenText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private CustomerServiceBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView appVer,
      @NonNull LinearLayout buttonsLayout, @NonNull ImageView csCallImage,
      @NonNull LinearLayout csCallLayout, @NonNull FontTextView csCallOnlineText,
      @NonNull ImageView csChatImage, @NonNull LinearLayout csChatLayout,
      @NonNull FontTextView csChatOnlineText, @NonNull FontTextView csChatText,
      @NonNull ImageView csEmailImage, @NonNull LinearLayout csEmailLayout,
      @NonNull FontTextView csEmailOnlineText, @NonNull FontTextView csTime,
      @NonNull LinearLayout hoursLayout, @NonNull LinearLayout mainLayout,
      @NonNull ImageView rotationalSpinner, @NonNull FontTextView serviceHoursAre,
      @NonNull Button tokenCopyButton, @NonNull FontTextView tokenText) {
    this.rootView = rootView;
    this.appVer = appVer;
    this.buttonsLayout = buttonsLayout;
    this.csCallImage = csCallImage;
    this.csCallLayout = csCallLayout;
    this.csCallOnlineText = csCallOnlineText;
    this.csChatImage = csChatImage;
    this.csChatLayout = csChatLayout;
    this.csChatOnlineText = csChatOnlineText;
    this.csChatText = csChatText;
    this.csEmailImage = csEmailImage;
    this.csEmailLayout = csEmailLayout;
    this.csEmailOnlineText = csEmailOnlineText;
    this.csTime = csTime;
    this.hoursLayout = hoursLayout;
    this.mainLayout = mainLayout;
    this.rotationalSpinner = rotationalSpinner;
    this.serviceHoursAre = serviceHoursAre;
    this.tokenCopyButton = tokenCopyButton;
    this.tokenText = tokenText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached and without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; the attachToParent check below does
    // the adding and needs a non-null parent.
    View root = inflater.inflate(R.layout.customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerServiceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // The labeled block replaces nineteen nested null checks: each failed lookup breaks out with
    // id still set to the view it was seeking.
    missingId: {
      // Lookups run in this order and stop at the first failure, so if both app_ver and token_text
      // are absent the error names app_ver.
      id = R.id.app_ver;
      FontTextView appVer = ViewBindings.findChildViewById(rootView, id);
      if (appVer == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cs_call_image;
      ImageView csCallImage = ViewBindings.findChildViewById(rootView, id);
      if (csCallImage == null) {
        break missingId;
      }

      id = R.id.cs_call_layout;
      LinearLayout csCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (csCallLayout == null) {
        break missingId;
      }

      id = R.id.cs_call_online_text;
      FontTextView csCallOnlineText = ViewBindings.findChildViewById(rootView, id);
      if (csCallOnlineText == null) {
        break missingId;
      }

      id = R.id.cs_chat_image;
      ImageView csChatImage = ViewBindings.findChildViewById(rootView, id);
      if (csChatImage == null) {
        break missingId;
      }

      id = R.id.cs_chat_layout;
      LinearLayout csChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (csChatLayout == null) {
        break missingId;
      }

      id = R.id.cs_chat_online_text;
      FontTextView csChatOnlineText = ViewBindings.findChildViewById(rootView, id);
      if (csChatOnlineText == null) {
        break missingId;
      }

      id = R.id.cs_chat_text;
      FontTextView csChatText = ViewBindings.findChildViewById(rootView, id);
      if (csChatText == null) {
        break missingId;
      }

      id = R.id.cs_email_image;
      ImageView csEmailImage = ViewBindings.findChildViewById(rootView, id);
      if (csEmailImage == null) {
        break missingId;
      }

      id = R.id.cs_email_layout;
      LinearLayout csEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (csEmailLayout == null) {
        break missingId;
      }

      id = R.id.cs_email_online_text;
      FontTextView csEmailOnlineText = ViewBindings.findChildViewById(rootView, id);
      if (csEmailOnlineText == null) {
        break missingId;
      }

      id = R.id.cs_time;
      FontTextView csTime = ViewBindings.findChildViewById(rootView, id);
      if (csTime == null) {
        break missingId;
      }

      id = R.id.hours_layout;
      LinearLayout hoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (hoursLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Searched only among this root's descendants, so the same id name used in another layout
      // does not interfere.
      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.service_hours_are;
      FontTextView serviceHoursAre = ViewBindings.findChildViewById(rootView, id);
      if (serviceHoursAre == null) {
        break missingId;
      }

      id = R.id.token_copy_button;
      Button tokenCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (tokenCopyButton == null) {
        break missingId;
      }

      id = R.id.token_text;
      FontTextView tokenText = ViewBindings.findChildViewById(rootView, id);
      if (tokenText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new CustomerServiceBinding((RelativeLayout) rootView, appVer, buttonsLayout,
          csCallImage, csCallLayout, csCallOnlineText, csChatImage, csChatLayout,
          csChatOnlineText, csChatText, csEmailImage, csEmailLayout, csEmailOnlineText, csTime,
          hoursLayout, mainLayout, rotationalSpinner, serviceHoursAre, tokenCopyButton, tokenText);
    }
    // Converts the numeric id of the first missing view into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
