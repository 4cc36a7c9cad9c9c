/*
 * Builds the customer-service screen, with rows for a phone call, an email and an optional live
 * chat. onCreateView inflates the layout and hands it to init, which wires every row's tap handler
 * and then, when online, asks the server for the current call and chat status while the main
 * layout is hidden behind a rotating spinner. The request callback sets each row's enabled state,
 * label and icon tint. A chat tap goes through chatClicked, which registers the user with the
 * Intercom messenger client once per identity (tracked in global preferences) and then opens the
 * messenger. animateLoadingImage and stopLoadingImageAnimation share the spinnerRotationSet field,
 * so every start is meant to be followed by a stop.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.network.NetworkConstants;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.FontTextView;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets users contact customer service by phone call, email or chat.
 */

public class CustomerServiceFragment extends AudiobooksFragment
{
    /**
     * The inflated root; kept so init can read child views before the fragment's own getView() is
     * available.
     */
    private View mView = null;
    private LinearLayout cs_call_layout;
    private LinearLayout cs_email_layout;
    private ImageView cs_call_image;
    private ImageView cs_email_image;
    private FontTextView cs_call_online_text;
    private FontTextView cs_email_online_text;
    private FontTextView app_ver;
    private FontTextView service_hours_are;
    private FontTextView cs_time;
    private LinearLayout hours_layout;
    private LinearLayout main_layout;
    private ImageView rotational_spinner;
    /**
     * Inflated lazily on the first spinner start and reused; each start retargets it at the
     * spinner view found at that moment.
     */
    private AnimatorSet spinnerRotationSet;
    /**
     * Call status from the server's "csStatus"; 0 means closed and any other value means open,
     * with 0 also used when the field is absent.
     */
    int csStatus;
    /**
     * Chat status from "csStatusChat", read the same way: 0 (or missing) disables the chat row,
     * anything else enables it.
     */
    int csStatusChat;
    LinearLayout cs_chat_layout;
    FontTextView cs_chat_text;
    ImageView cs_chat_image;
    FontTextView cs_chat_online_text;
    /**
     * Stays empty until the server sends a "csHours" value other than "null"; on a successful
     * reply it always replaces the locally built hours text in cs_time, even when it is still
     * empty.
     */
    String csHoursFromCall = "";
    String csHoursChat = "";


    /**
     * Shown with a copy button only in the DEV environment; hidden everywhere else.
     */
    FontTextView tokenText; // debug
    Button tokenBtn; // debug



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is inflated without attaching it, because the framework attaches the returned
        // view to the container itself.
        mView = inflater.inflate(R.layout.customer_service, container, false);
        init(mView);
        return mView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The title is set on every resume, since the parent activity is shared by other screens
        // that set their own titles.
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.customer_service));

        AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable();
    }

    private void init(View view)
    {
        // These ids come from the network module's resources, not the app's own R class.
        main_layout = view.findViewById(com.lanvedex.network.R.id.main_layout);
        rotational_spinner = view.findViewById(com.lanvedex.network.R.id.rotational_spinner);

        // Sets the apps current version in the bottom corner of the App
        app_ver = (FontTextView) view.findViewById(R.id.app_ver);
        // The version is shown after the localized "version" word, for example "Version 5.2" when
        // getVersion returns "5.2".
        String Ver = AudiobooksApp.getInstance().getVersion();
        app_ver.setText(this.getString(com.lanvedex.androidapp.R.string.version) + " " + Ver);

        cs_time = (FontTextView) view.findViewById(R.id.cs_time);
        cs_call_online_text = (FontTextView) view.findViewById(R.id.cs_call_online_text);
        cs_email_online_text = (FontTextView) view.findViewById(R.id.cs_email_online_text);
        service_hours_are = (FontTextView) view.findViewById(R.id.service_hours_are);

        cs_email_image = (ImageView) view.findViewById(R.id.cs_email_image);
        cs_chat_layout = (LinearLayout)view.findViewById(R.id.cs_chat_layout);
        cs_chat_image = (ImageView) view.findViewById(R.id.cs_chat_image);
        cs_chat_text = (FontTextView)view.findViewById(R.id.cs_chat_text);
        cs_chat_online_text = (FontTextView) view.findViewById(R.id.cs_chat_online_text);
        // Chat starts hidden and only becomes visible if the status reply succeeds and live chat
        // is enabled.
        cs_chat_layout.setVisibility(View.GONE);

        // The tap is logged as a "chat" event before chatClicked decides whether Intercom
        // registration is needed.
        cs_chat_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTracker et = EventTracker.getInstance();
                et.sendCustomerServiceTapEvent("chat");
                chatClicked();
            }
        });

        // Outside DEV the token views are simply hidden; inside DEV the saved "token" preference
        // is shown with a button that copies it.
        if (NetworkConstants.CURRENT_ENVIRONMENT != NetworkConstants.Environments.DEV){
            tokenText = view.findViewById(R.id.token_text);
            tokenBtn = view.findViewById(R.id.token_copy_button);

            tokenText.setVisibility(View.GONE);
            tokenBtn.setVisibility(View.GONE);
        }
        else {
            // The token is read once here and captured by the click handler, so a token saved
            // later is not shown until the view is rebuilt.
            final String token = PreferencesManager.getInstance().getStringPreference("token");
            tokenText = view.findViewById(R.id.token_text);
            tokenBtn = view.findViewById(R.id.token_copy_button);

            // A missing token gets a placeholder label, and the copy button then only shows a
            // toast instead of touching the clipboard.
            if (token == null) tokenText.setText("token:  no token available");
            else tokenText.setText("token:  " + token);
            tokenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (token == null) {
                        Toast.makeText(ContextHolder.getApplication(), "token not available", Toast.LENGTH_SHORT).show();
                    } else {
                        // The clip is stored as plain text under a generic label, replacing
                        // whatever the clipboard held.
                        ClipboardManager clipboard = (ClipboardManager) ContextHolder.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", token);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(ContextHolder.getApplication(), "token copied to clipboard!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }



        cs_call_image = (ImageView) view.findViewById(R.id.cs_call_image);

        // Locally known service times are shown first; a successful status reply later overwrites
        // this text with the server's "csHours".
        cs_time.setText(AudiobooksApp.getInstance().getCustomerServiceTimes());
        cs_call_layout = (LinearLayout)view.findViewById(R.id.cs_call_layout);
        hours_layout = view.findViewById(R.id.hours_layout);
        // The hours block is hidden entirely when the app has no server-supplied times.
        if (!AudiobooksApp.getInstance().isServerCustomerServiceTimesAvailable())
        {
            hours_layout.setVisibility(View.GONE);
        }
        cs_email_layout = (LinearLayout)view.findViewById(R.id.cs_email_layout);


        // Calling is shown as offline when "loginTextAction" is "email".
        if (PreferencesManager.getInstance().getStringPreference("loginTextAction") != null)
        {
            // The null check above keeps equals from throwing; when the preference is absent
            // neither branch runs and the call row keeps its layout defaults.
            if (PreferencesManager.getInstance().getStringPreference("loginTextAction").equals("email"))
            {
                cs_call_layout.setEnabled(false);
                cs_call_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.offline));
                Drawable cs_call_image_wrap_drawable = DrawableCompat.wrap(cs_call_image.getDrawable());
                DrawableCompat.setTint(cs_call_image_wrap_drawable, Color.GRAY);
            }
            else
            {
                cs_call_layout.setEnabled(true);
                cs_call_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.online));
            }
        }

        // CALL BUTTON PRESSED
        cs_call_layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                EventTracker et = EventTracker.getInstance();
                et.sendCustomerServiceTapEvent("call");
                // On devices without telephony, such as many tablets, the dialer is skipped and a
                // long toast explains why.
                if (AudiobooksApp.isFeatureAvailable(AudiobooksApp.getInstance().getApplicationContext(), PackageManager.FEATURE_TELEPHONY))
                {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.support_phone_number_uri)));
                    try
                    {
                        // Any failure to start the dialer, such as no app handling the intent, is
                        // swallowed, so the tap then does nothing visible.
                        startActivity(callIntent);
                    }
                    catch (Exception ex)
                    {
                        // No dialer available; ignored
                    }
                }
                else
                {
                    // The toast uses the application context, so it does not depend on this
                    // fragment still being attached.
                    Toast.makeText(AudiobooksApp.getInstance(), getString(com.lanvedex.androidapp.R.string.error_no_outgoing_calls), Toast.LENGTH_LONG).show();
                }
            }
        });

        // EMAIL BUTTON PRESSED
        cs_email_layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The tap is logged as an "email" event before the compose intent is built.
                EventTracker et = EventTracker.getInstance();
                et.sendCustomerServiceTapEvent("email");

                // Create the Email Intent
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "customerservice@support.example", null));

                // Fill the Default Values
                i.putExtra(Intent.EXTRA_SUBJECT, "Android Customer Support");
                // The body starts with two blank lines so the user can type above the diagnostic
                // block that follows.
                String someText = "\n\nApp Version: " + AudiobooksApp.getInstance().getAppVersion();
                // SDK_INT is the API level number, for example "OS Version: 33", not the marketing
                // release name.
                someText += "\nOS Version: " + Build.VERSION.SDK_INT;
                if (AudiobooksApp.getInstance().isLoggedIn())
                {
                    // The customer id line is added only for logged-in users; otherwise the block
                    // goes straight to the manufacturer.
                    someText += "\nCustomer Id: " + AudiobooksApp.getInstance().getCustomerId();
                }
                someText += "\nDevice Manufacturer: " + Build.MANUFACTURER;
                someText += "\nDevice Model: " + Build.MODEL;

                // ACTION_SENDTO with a mailto URI limits the chooser to email apps, which receive
                // the subject and body extras.
                i.putExtra(Intent.EXTRA_TEXT, someText);

                // Launch Email Program
                startActivity(Intent.createChooser(i, "Send E-Mail"));
            }
        });

        // Without a network the email row is disabled and its icon greyed; with a network the icon
        // is tinted with the theme's primary colour.
        if (!AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable())
        {
            cs_email_layout.setEnabled(false);
            cs_email_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.offline));
            Drawable cs_email_image_wrap_drawable = DrawableCompat.wrap(cs_email_image.getDrawable());
            DrawableCompat.setTint(cs_email_image_wrap_drawable, Color.GRAY);
        }
        else
        {
            // This tints the drawable in place rather than a wrapped copy, as the offline branch
            // does.
            int color = ContextCompat.getColor(ParentActivity.getInstance(), com.lanvedex.network.R.color.ThemePrimary);
            Drawable d = cs_email_image.getDrawable();
            DrawableCompat.setTint(d, color);
        }

    if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable())
    {

        // The main layout is hidden until the status request returns, and the view is passed in
        // because getView() is still null during onCreateView.
        main_layout.setVisibility(View.GONE);
        animateLoadingImage(view);

        ArrayList<NameValuePair> postParameters = new ArrayList<>();
        // The device's UTC offset is sent as text so the server can judge opening hours in the
        // user's local time.
        postParameters.add(new BasicNameValuePair("utcOffset", ""+ TimeConstants.getUTCOffset()));


        // The cache is bypassed so the open or closed state always reflects the server at the
        // moment the screen opens.
        APIRequest.connect(APIRequests.V2_GETCSSSTATUS).withPostParameters(postParameters).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).fire(new APIWaiter() {
            @Override
            public void executionError(String requestName, int errorCode) {
                // On a request error the spinner is stopped and the layout is shown again, leaving
                // the rows in the states init already gave them.
                L.iT("TJCS", "V2_GETCSSSTATUS Error");
                stopLoadingImageAnimation();
                main_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void executionCompleted(String requestName, JSONObject jsonObj, boolean fromCache, String status) {
                try {
                    // getString throws JSONException when "status" is missing, which lands in the
                    // catch below and also restores the layout.
                    if (jsonObj.getString("status").equals("success"))
                    {
                        JSONObject data = jsonObj.getJSONObject("data");

                        // Live chat needs both the global "LiveChatEnabled" flag and an API level
                        // of at least 21.
                        boolean liveChatEnabled = PreferencesManager.getInstance().getGlobalBooleanPreference("LiveChatEnabled");

                        // Below API 21 chat stays hidden whatever the global flag says.
                        if (Build.VERSION.SDK_INT < 21){
                            liveChatEnabled = false;
                        }

                        // optInt falls back to 0 when the key is missing, so an incomplete reply
                        // shows calling as closed.
                        csStatus = data.optInt("csStatus", 0);
                        // org.json's optString yields the text "null" both for a missing key and
                        // for a JSON null, so this sentinel covers both cases.
                        String theCsHours = data.optString("csHours", "null");
                        if (!theCsHours.equals("null")){
                            csHoursFromCall = theCsHours;
                        }
                        // Read the same way as csStatus, with 0 used when the key is missing.
                        csStatusChat = data.optInt("csStatusChat", 0);
                        String theCsHoursChat = data.optString("csHoursChat", "null");
                        if (!theCsHoursChat.equals("null")){
                            csHoursChat = theCsHoursChat;
                        }


                        // The layout is revealed before the rows are updated, all within this same
                        // callback.
                        stopLoadingImageAnimation();
                        main_layout.setVisibility(View.VISIBLE);

                        // The server hours replace the locally set text from init; if none arrived
                        // this sets an empty string.
                        cs_time.setText(csHoursFromCall);

                        // A closed call row ends up disabled, with a grey icon and the "closed"
                        // label in grey, because the "closed" text overwrites the "offline" text
                        // set just before it.
                        if (csStatus == 0)
                        {
                            cs_call_layout.setEnabled(false);
                            cs_call_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.offline));
                            Drawable cs_call_image_wrap_drawable = DrawableCompat.wrap(cs_call_image.getDrawable());
                            DrawableCompat.setTint(cs_call_image_wrap_drawable, Color.GRAY);
                            // This second setText replaces the "offline" label from a few lines
                            // above.
                            cs_call_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.closed));
                            cs_call_online_text.setTextColor(ContextCompat.getColor(ParentActivity.getInstance(), com.lanvedex.network.R.color.NEWGrey5));

                        }
                        else
                        {
                            // Try changing colour when shown as online
                            int color = ContextCompat.getColor(ParentActivity.getInstance(), com.lanvedex.network.R.color.ThemePrimary);
                            // The tint is applied to the icon drawable itself, not to a wrapped
                            // copy.
                            Drawable d = cs_call_image.getDrawable();
                            DrawableCompat.setTint(d, color);

                            cs_call_layout.setEnabled(true);
                            cs_call_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.online));
                            service_hours_are.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.our_customer_service_hours_are_colon));
                            cs_call_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.open));
                            cs_call_online_text.setTextColor(ContextCompat.getColor(ParentActivity.getInstance(), com.lanvedex.network.R.color.ThemePrimary));

                            // The chat icon gets the theme colour only inside this open-call
                            // branch; when calling is closed the chat icon keeps its own colour
                            // unless the chat branch below greys it.
                            Drawable csw = cs_chat_image.getDrawable();
                            DrawableCompat.setTint(csw, color);
                        }

                        // When chat is enabled the row is shown and its state follows csStatusChat
                        // on its own, independent of the call status.
                        if (liveChatEnabled){
                            cs_chat_layout.setVisibility(View.VISIBLE);

                            // Chat status 0 disables the row, greys its icon and shows the
                            // "offline" label in grey.
                            if (csStatusChat == 0)
                            {
                                cs_chat_layout.setEnabled(false);
                                cs_chat_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.offline));
                                Drawable cs_chat_image_wrap_drawable = DrawableCompat.wrap(cs_chat_image.getDrawable());
                                DrawableCompat.setTint(cs_chat_image_wrap_drawable, Color.GRAY);
                                cs_chat_online_text.setTextColor(ContextCompat.getColor(ParentActivity.getInstance(), com.lanvedex.network.R.color.NEWGrey5));
                            }
                            else
                            {
                                cs_chat_layout.setEnabled(true);
                                cs_chat_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.online));
                                cs_chat_online_text.setTextColor(ContextCompat.getColor(ParentActivity.getInstance(), com.lanvedex.network.R.color.ThemePrimary));
                            }
                        }
                        else {
                            cs_chat_layout.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        stopLoadingImageAnimation();
                        main_layout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // A malformed reply still removes the spinner and shows the layout, so the
                    // screen is never left blank after a parse failure.
                    stopLoadingImageAnimation();
                    main_layout.setVisibility(View.VISIBLE);

                    e.printStackTrace();
                }
            }

        });
    }
    else
    {
        // Network not available
        cs_call_online_text.setVisibility(View.GONE);
        // With no network the call row's status text is hidden and its icon greyed, but the row
        // stays tappable so the dialer can still open.
        Drawable cs_call_image_wrap_drawable = DrawableCompat.wrap(cs_call_image.getDrawable());
        DrawableCompat.setTint(cs_call_image_wrap_drawable, Color.GRAY);
    }
    }

    /**
     * Ensures the Intercom client has a user registered before opening the messenger, and records
     * that registration, and whose it is, in global preferences so it is not repeated.
     */
    void chatClicked(){
        L.iT("TJINTERCOM", "chatClicked");
            EventTracker et = EventTracker.getInstance();
            et.sendChatTappedEvent();

            boolean showSpinner = false;

            // Anonymous users are registered as unidentified only while "intercomUserIdRequired"
            // is false; once it is true they skip registration and go straight to the messenger.
            if (!AudiobooksApp.getInstance().isLoggedIn()){
                L.iT("TJINTERCOM", "is not LoggedIn");

                // The first anonymous tap registers an unidentified user, attaches the device id
                // and sets both preference flags, so later anonymous taps skip this block.
                if (!PreferencesManager.getInstance().getGlobalBooleanPreference("intercomUserIdRequired")){
                    L.iT("TJINTERCOM", "intercomUserIdRequired = false");
                    L.iT("TJINTERCOM", "registering Unidentified User");
                    // The device id is then sent as a custom attribute through updateUser so
                    // support staff can match the conversation to the device.
                    Intercom.client().registerUnidentifiedUser();

                    Map<String, String> deviceDetails = new HashMap<>();
                    deviceDetails.put("deviceId", AudiobooksApp.getInstance().getDeviceId_2());

                    // Initialize UserAttributes.Builder
                    UserAttributes.Builder userAttributesBuilder = new UserAttributes.Builder();

                    // Add all device details as custom attributes
                    userAttributesBuilder.withCustomAttributes(deviceDetails);

                    // Build UserAttributes
                    UserAttributes userAttributes = userAttributesBuilder.build();

                    Intercom.client().updateUser(userAttributes);

                    // Setting this to true is what stops a second unidentified registration on
                    // later anonymous taps.
                    PreferencesManager.getInstance().setGlobalBooleanPreference("intercomUserIdRequired", true);
                    PreferencesManager.getInstance().setGlobalIntPreference("intercomRegistered", 1);
                    PreferencesManager.getInstance().setGlobalStringPreference("intercomCustomerId", "");

                    showSpinner = true;
                }
                else {
                    L.iT("TJINTERCOM", "intercomUserIdRequired = true");
                }
            }
            else {
                L.iT("TJINTERCOM", "isLoggedIn");

                // Logged-in users are registered while "intercomRegistered" is not 1, or while the
                // registration it marks is not this customer's ("intercomCustomerId" is empty after
                // an anonymous one), so a user who chatted before logging in, or after another
                // customer on this device, is registered under their own identity.
                if (PreferencesManager.getInstance().getGlobalIntPreference("intercomRegistered") != 1
                        || !PreferencesManager.getInstance().getGlobalStringPreference("intercomCustomerId").equals(AudiobooksApp.getInstance().getCustomerId())) {

                    L.iT("TJINTERCOM", "registering Identified User");

                    // The Intercom user id is a fixed prefix followed by the customer id, so every
                    // registration for the same customer gets the same id.
                    Intercom.client().registerIdentifiedUser(Registration.create()
                          .withUserId("https://admin.service.example/processInterfaceAction.php?pId=214&cId="+AudiobooksApp.getInstance().getCustomerId()));

                    Map<String, String> deviceDetails = new HashMap<>();
                    deviceDetails.put("deviceId", AudiobooksApp.getInstance().getDeviceId_2());
                    deviceDetails.put("customerId", AudiobooksApp.getInstance().getCustomerId());


                    UserAttributes.Builder userAttributesBuilder = new UserAttributes.Builder();
                    userAttributesBuilder.withCustomAttributes(deviceDetails);
                    UserAttributes userAttributes = userAttributesBuilder.build();

                    Intercom.client().updateUser(userAttributes);


                    // Marks registration as done so the next chat tap opens the messenger without
                    // registering again.
                    PreferencesManager.getInstance().setGlobalIntPreference("intercomRegistered", 1);
                    PreferencesManager.getInstance().setGlobalStringPreference("intercomCustomerId", AudiobooksApp.getInstance().getCustomerId());
                    showSpinner = true;
                }
            }

            // Give a fresh registration time before opening the messenger
            if (showSpinner) {
                // Passing null makes animateLoadingImage fall back to getView(), which is
                // available here because the fragment is already shown.
                animateLoadingImage(null);
                main_layout.setVisibility(View.GONE);
                // After a fresh registration the messenger opens 4000 ms later, giving the
                // registration time to complete; without a registration it opens at once.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stopLoadingImageAnimation();
                        main_layout.setVisibility(View.VISIBLE);
                        Intercom.client().present();
                    }
                }, 4000);
            }
            else {
                Intercom.client().present();
            }
    }

    /**
     * Reverses the offline state init gives the email row, making it tappable again and labelling
     * it "online".
     */
    public void networkAvailable()
    {
        // Alter the email image/text
        cs_email_layout.setEnabled(true);
        cs_email_online_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.online));
        DrawableCompat.unwrap(cs_email_image.getDrawable());
        DrawableCompat.setTint(cs_email_image.getDrawable(), ContextCompat.getColor(ParentActivity.getInstance(), com.lanvedex.network.R.color.ThemePrimary));
    }

    /**
     * Fades the spinner in and starts the shared rotation set on it; it returns early when no view
     * is available.
     */
    public void animateLoadingImage(View v)
    {
        View theView;

        // A null argument means "use the fragment's current view", which is null until
        // onCreateView has returned.
        if (v == null){
            theView = getView();
        }
        else theView = v;

        if (theView == null){
            return;
        }

        // The spinner is looked up again in the given view rather than using the
        // rotational_spinner field.
        ImageView spinner = theView.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinner.setVisibility(View.VISIBLE);
        // The listener's callbacks are all empty; only the fade to full opacity matters here.
        spinner.animate().alpha(1.0f).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        // The orange spinner image is set on every start, replacing whatever image the view held
        // before.
        spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);

        // The rotation animator is inflated only once per fragment instance and reused by later
        // starts.
        if (spinnerRotationSet == null)
        {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        }

        // Retargeting on each start keeps the set pointing at the spinner of the current view.
        spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();
    }

    /**
     * Fades the spinner out and, once the fade ends or is cancelled, pauses the rotation on API 19
     * and above or ends it on older versions.
     */
    @Override
    public void stopLoadingImageAnimation()
    {

        // Returns early when the view is gone, for example when a network reply arrives after the
        // view was destroyed.
        if (getView() == null){
            return;
        }

        View spinner = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);

        // The rotation is stopped only after the fade completes, so the spinner keeps turning
        // while it disappears.
        spinner.animate().alpha(0.0f).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

                // The null check covers a stop that arrives before any start has inflated the
                // rotation set.
                if (spinnerRotationSet != null)
                {
                    // AnimatorSet.pause exists only from API 19, so older devices end the set
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        spinnerRotationSet.pause();
                    }
                    else
                    {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                // A cancelled fade stops the rotation the same way, so it does not keep running
                // off screen.
                if (spinnerRotationSet != null)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        spinnerRotationSet.pause();
                    }
                    else
                    {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
    }

    /**
     * Does nothing; the offline state of the rows is set only in init.
     */
    public void networkNotAvailable()
    {
    }
}
