/*
 * Gives typed, non-null access to the views of the customer service screen, found from the root of
 * R.layout.fragment_customer_service. inflate builds the view tree and hands its root to bind.
 * bind checks twenty required ids one after another and either builds the binding or throws,
 * naming the first id it could not find. The binding then holds the RelativeLayout root and the
 * child views in final fields, and getRoot returns that root.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.views.FontTextView;

/**
 * Only bind can create instances, so whenever a binding exists, each public field below refers to
 * a view that was found under the root.
 */
public final class FragmentCustomerServiceBinding implements ViewBinding {
  /**
   * The root view passed to bind, cast to RelativeLayout; every other field is a descendant of it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView appVersion;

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

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView rotationalSpinner;

  /**
   * Typed as ScrollView, so bind fails with ClassCastException if the view with this id is of a
   * different class.
   */
  @NonNull
  public final ScrollView scrollCustomerService;

  @NonNull
  public final FontTextView serviceHoursAre;

  @NonNull
  public final Button tokenCopyButton;

  @NonNull
  public final FontTextView tokenText;

  /**
   * Assigns the references without checking them; bind calls it only after every lookup has
   * produced a non-null view.
   */
  private FragmentCustomerServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView appVersion, @NonNull LinearLayout buttonsLayout,
      @NonNull ImageView csCallImage, @NonNull LinearLayout csCallLayout,
      @NonNull FontTextView csCallOnlineText, @NonNull ImageView csChatImage,
      @NonNull LinearLayout csChatLayout, @NonNull FontTextView csChatOnlineText,
      @NonNull FontTextView csChatText, @NonNull ImageView csEmailImage,
      @NonNull LinearLayout csEmailLayout, @NonNull FontTextView csEmailOnlineText,
      @NonNull FontTextView csTime, @NonNull LinearLayout hoursLayout,
      @NonNull LinearLayout mainLayout, @NonNull ImageView rotationalSpinner,
      @NonNull ScrollView scrollCustomerService, @NonNull FontTextView serviceHoursAre,
      @NonNull Button tokenCopyButton, @NonNull FontTextView tokenText) {
    this.rootView = rootView;
    this.appVersion = appVersion;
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
    this.scrollCustomerService = scrollCustomerService;
    this.serviceHoursAre = serviceHoursAre;
    this.tokenCopyButton = tokenCopyButton;
    this.tokenText = tokenText;
  }

  /**
   * Always returns the root stored at construction, the same object bind was given.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the addView call below dereferences it.
   */
  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root instead of parent; bind requires the
    // layout root to find the children and cast.
    View root = inflater.inflate(R.layout.fragment_customer_service, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a failed bind leaves the root already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the required lookups in the order written and stops at the first null; the message
   * therefore names only that first missing id, even if others are missing too.
   */
  @NonNull
  public static FragmentCustomerServiceBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so its value after break identifies the lookup that failed.
    int id;
    missingId: {
      // Resource ids use underscore names while the fields use camel case; R.id.app_version maps
      // to appVersion, and the same rule holds for each later step.
      id = R.id.app_version;
      // Returns null when no child has the id; a child of an incompatible class throws
      // ClassCastException when it is assigned to this local.
      FontTextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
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

      id = R.id.rotational_spinner;
      ImageView rotationalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotationalSpinner == null) {
        break missingId;
      }

      id = R.id.scroll_customer_service;
      ScrollView scrollCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (scrollCustomerService == null) {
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

      // Only reached when all twenty lookups have found their views; the RelativeLayout cast fails
      // with ClassCastException if the layout root is another class.
      return new FragmentCustomerServiceBinding((RelativeLayout) rootView, appVersion, buttonsLayout,
          csCallImage, csCallLayout, csCallOnlineText, csChatImage, csChatLayout, csChatOnlineText,
          csChatText, csEmailImage, csEmailLayout, csEmailOnlineText, csTime, hoursLayout,
          mainLayout, rotationalSpinner, scrollCustomerService, serviceHoursAre, tokenCopyButton,
          tokenText);
    }
    // The id left from the failing step is turned into its resource name using rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException message is the fixed prefix followed by that name, and no binding
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
