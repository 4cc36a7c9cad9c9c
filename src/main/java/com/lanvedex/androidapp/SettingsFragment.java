/*
 * Builds the settings screen: it inflates the brand's settings layout, loads each switch from a
 * stored boolean preference, and writes every switch change back through the application object.
 * Changes to the download and streaming switches are also passed to AudiobookDownloader or
 * MediaPlayerService. For a logged-in user it starts a spinner animation and requests account
 * settings from "/mobile/settings/"; a successful response is saved on the application object, and
 * displayAccountDetails then reads it back to fill the subscription views. On a parse failure or
 * request error displayAccountDetails still ends the spinner and shows whatever account values the
 * application already holds, while a non-success status only shows a toast.
 */
package com.lanvedex.androidapp;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class SettingsFragment extends AudiobooksFragment {

	/**
	 * Takes no arguments, because the fragment reads all of its state from the application object
	 * in onCreateView.
	 */
	public static SettingsFragment newInstance() {
		SettingsFragment f = new SettingsFragment();
		return f;
	}

	/**
	 * Application object that holds every preference the switches read and write, plus the cached
	 * account details shown by displayAccountDetails.
	 */
	AudiobooksApp					app;
	Switch							tglDownloadOffline;
	Switch							tglGestures;
	Switch							tglDownloadCellular;
	Switch							tglStreamCellular;
	Switch							tglPromotionalNotifications;
	Switch							tglAccountNotifications;
	Switch							tglEmergencyNotifications;
	Switch							tglInstaCredit;

	/**
	 * Spinner rotation animator. It is created on the first getAccountSettings call and ended in
	 * displayAccountDetails, so it stays null for a guest user.
	 */
	AnimatorSet						spinnerRotationSet;

	boolean							ignoreSpinnerSelection	= true;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AudiobooksApp.CURRENT_BRAND.activitySettingsLayout, container, false);
		init(view);
		// menuId is assigned after init, so nothing inside init can rely on it.
		menuId = R.id.settings_menu_item;
		return view;
	}

	/**
	 * Order matters here: every switch is set from its stored preference before its listener is
	 * attached. Restoring the saved values therefore does not write them back, and does not notify
	 * the downloader or the player.
	 */
	private void init(View view) {
		ParentActivity.getCurrentInstance().displayWhiteBackgroundImage();
		setTitle(getString(R.string.settings));
		app = getApplication();
		app.debugSettings();
		
		tglDownloadOffline = (Switch) view.findViewById(R.id.toggle_download_offline);
		tglDownloadCellular = (Switch) view.findViewById(R.id.toggle_cell_download);
		tglStreamCellular = (Switch) view.findViewById(R.id.toggle_cell_streaming);
		tglGestures = (Switch) view.findViewById(R.id.toggle_gestures);
		tglPromotionalNotifications = (Switch) view.findViewById(R.id.toggle_promotional);
		tglAccountNotifications = (Switch) view.findViewById(R.id.toggle_account);
		tglEmergencyNotifications = (Switch) view.findViewById(R.id.toggle_emergency);
		tglInstaCredit = (Switch) view.findViewById(R.id.toggle_instacredit);

		// A logged-in user sees the subscription and instant-credit sections and starts the
		// account request. A guest sees the account section instead, and no request is made.
		if (app.isLoggedIn()) {
			((View) view.findViewById(R.id.subscription_layout)).setVisibility(View.VISIBLE);
			((View) view.findViewById(R.id.account_layout)).setVisibility(View.GONE);
			view.findViewById(R.id.instacredit_layout).setVisibility(View.VISIBLE);

			getAccountSettings(view);
		} else {
			((View) view.findViewById(R.id.subscription_layout)).setVisibility(View.GONE);
			((View) view.findViewById(R.id.account_layout)).setVisibility(View.VISIBLE);
			view.findViewById(R.id.instacredit_layout).setVisibility(View.GONE);
		}

		// These preference keys must match the keys written by the listeners below, or a toggle
		// would not survive reopening the screen.
		tglDownloadOffline.setChecked(app.getBooleanPreference("downloadOffline"));
		tglDownloadCellular.setChecked(app.getBooleanPreference("downloadCellular"));
		tglStreamCellular.setChecked(app.getBooleanPreference("streamCellular"));
		tglGestures.setChecked(app.getBooleanPreference("gestures_enabled"));
		tglPromotionalNotifications.setChecked(app.getBooleanPreference("promotional_notifications_enabled"));
		tglAccountNotifications.setChecked(app.getBooleanPreference("account_notifications_enabled"));
		tglEmergencyNotifications.setChecked(app.getBooleanPreference("emergency_notifications_enabled"));
		tglInstaCredit.setChecked(app.getBooleanPreference("instacredit_enabled"));

		TextView txtPhone = (TextView) view.findViewById(R.id.txt_our_phone_number);
		// The support_info string is rendered as HTML, so any markup in it shows as formatting.
		txtPhone.setText(Html.fromHtml(AudiobooksApp.getStringFromIdentifier("support_info")));
		txtPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dialling needs telephony. On a device without it, a toast explains that calls
				// are unavailable instead of starting ACTION_DIAL.
				if (AudiobooksApp.isFeatureAvailable(AudiobooksApp.getInstance().getApplicationContext(), PackageManager.FEATURE_TELEPHONY)) {
					// Phone call
					Intent intent = new Intent(Intent.ACTION_DIAL);
					// ACTION_DIAL opens the dialer with the support number filled in; the user
					// still has to place the call.
					intent.setData(Uri.parse(AudiobooksApp.getStringFromIdentifier("support_phone_number_uri")));
					startActivity(intent);
				} else {
					L.toast(getString(R.string.error_no_outgoing_calls));
				}
			}

		});

		TextView txtVersion = (TextView) view.findViewById(R.id.txt_version);
		txtVersion.setLongClickable(true);
		txtVersion.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The build details toast appears only in a debuggable environment, so the inner
				// check on isDebugable is always true when it is reached.
				if (AudiobooksApp.CURRENT_ENVIRONMENT.isDebugable) {
					L.toast(app.getBuildDate() + (AudiobooksApp.CURRENT_ENVIRONMENT.isDebugable ? "CustomerId: " + app.getCustomerId() : "") + " Build: " + AudiobooksApp.CURRENT_ENVIRONMENT);
				}

				// Every long press, in every environment, flips the stored disableBG flag: false
				// becomes true, and a second long press sets it back to false.
				AudiobooksApp.getInstance().setBooleanPreference("disableBG", !AudiobooksApp.getInstance().getBooleanPreference("disableBG"));

				// Returning false leaves the long press unconsumed.
				return false;
			}

		});
		String version = AudiobooksApp.getInstance().getVersion();
		txtVersion.setText(getString(R.string.version) + " " + version);

		tglGestures.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBooleanPreference("gestures_enabled", isChecked);
			}

		});
		tglDownloadOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBooleanPreference("downloadOffline", isChecked);
				// The value is saved first and then reported to the downloader.
				AudiobookDownloader.settingsChanged("downloadOffline", isChecked);
			}

		});
		tglDownloadCellular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBooleanPreference("downloadCellular", isChecked);
				AudiobookDownloader.settingsChanged("downloadCellular", isChecked);
			}

		});
		tglStreamCellular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBooleanPreference("streamCellular", isChecked);
				// When settingsChanged returns true, a long toast tells the user that the playing
				// book was stopped by this change.
				if (MediaPlayerService.settingsChanged("streamCellular", isChecked))
				    L.toast(getActivity(), getString(R.string.player_book_stopped_settings_changed), Toast.LENGTH_LONG);
			}

		});
		tglPromotionalNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBooleanPreference("promotional_notifications_enabled", isChecked);
			}

		});
		tglAccountNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBooleanPreference("account_notifications_enabled", isChecked);
			}

		});
		tglEmergencyNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBooleanPreference("emergency_notifications_enabled", isChecked);
			}

		});
		tglInstaCredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				app.setBooleanPreference("instacredit_enabled", isChecked);
			}

		});

		// On a device without telephony the cellular rows are hidden, but their switches were
		// still loaded and still hold their stored values.
		if (!AudiobooksApp.isFeatureAvailable(AudiobooksApp.getInstance().getApplicationContext(), PackageManager.FEATURE_TELEPHONY)) {
			// Hide cellular settings, tablet Wifi model
			view.findViewById(R.id.layout_cell_download).setVisibility(View.GONE);
			view.findViewById(R.id.layout_cell_streaming).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the spinner, then requests account settings over a secure connection without using the
	 * response cache. The animator is built only once and reused if this method runs again.
	 */
	public void getAccountSettings(View view) {
		ImageView imgLoadingAnimation = (ImageView) view.findViewById(R.id.img_loading_animation);
		// The spinner image comes from the current brand.
		imgLoadingAnimation.setImageResource(AudiobooksApp.CURRENT_BRAND.smallSpinnerImage);
		if (spinnerRotationSet == null) {
			spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
			spinnerRotationSet.setTarget(imgLoadingAnimation);
		}
		spinnerRotationSet.start();

		APIRequest.connect("/mobile/settings/").setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).setIsSecure(true).showSpinner(getAudiobooksActivity()).fire(new APIWaiter() {

			@Override
			public void executionCompleted(String requestType, JSONObject jsonResponse, boolean isCached, String tag) {
				try {
					// Only a "success" status is parsed. A missing field makes getString or getInt
					// throw, and the catch below then shows the account values held from earlier.
					if (jsonResponse.getString("status").equals("success")) {
						JSONObject jsonData = jsonResponse.getJSONObject("data");
						String accountStatus = jsonData.getString("accountStatusString");
						String nextBillingDate = jsonData.getString("nextBillingDate");
						int numCredits = jsonData.getInt("numCredits");
						String subscriptionType = jsonData.getString("subscriptionType");
						String firstName = jsonData.getString("firstName");
						String lastName = jsonData.getString("lastName");
                        
                        // The values are stored on the application object first, because
                        // displayAccountDetails reads from there and not from this response.
                        AudiobooksApp.getInstance().setAccountSettings(accountStatus, nextBillingDate, numCredits, subscriptionType, firstName, lastName);
                        displayAccountDetails();
					} else {
						// Uses the server's message when it is present and non-empty, otherwise
						// the generic retrieval error. This branch does not call
						// displayAccountDetails.
						L.toast(jsonResponse.optString("message", "").length() > 0 ? jsonResponse.optString("message") : getString(R.string.error_retrieving_current_account));
					}
				} catch (Exception e) {
					displayAccountDetails();
				}
			}

			@Override
			public void executionError(String requestType, int errorCode) {
				// A request error shows the account values held from earlier.
				displayAccountDetails();
			}
		});
	}
	
	/**
	 * Fills the subscription views from the application object. The null check on getView covers a
	 * response that arrives after the fragment's view is gone.
	 */
	private void displayAccountDetails() {
	    View view = getView();
        if (view != null) {
	    if (spinnerRotationSet != null) {
	        spinnerRotationSet.end();
	    }
        // Switch the views from the rotating spinner to the displayed account settings
        ((View) view.findViewById(R.id.loading_subscription_details_layout)).setVisibility(View.GONE);
        ((View) view.findViewById(R.id.subscription_details_layout)).setVisibility(View.VISIBLE);
        
        TextView txtId = (TextView) view.findViewById(R.id.txt_id);
        TextView txtAccountStatus = (TextView) view.findViewById(R.id.txt_account_status);
        TextView txtCreditsAvailable = (TextView) view.findViewById(R.id.txt_credits_available);
        TextView txtNextCredit = (TextView) view.findViewById(R.id.txt_next_credit);
        
        // The customer id and the account status are wrapped in bold tags inside HTML built from
        // string resources.
        txtId.setText(Html.fromHtml(getString(R.string.your_customer_id_is) + " <b>" + app.getCustomerId() + "</b>."));
        txtAccountStatus.setText(Html.fromHtml(getString(R.string.your_account_is) + " <b>" + app.getAccountStatus() + "</b>."));
        // Credit rows appear only for the "Credit" subscription type, and the status match ignores
        // case. For example, "ACTIVE" shows the credits and the next credit date. "On Trial" shows
        // the credits and the first billing date, and brings back the account layout. Any other
        // status shows the credits and hides the next-credit row.
        if ("Credit".equals(app.getSubscriptionType())) {
            if ("Active".equalsIgnoreCase(app.getAccountStatus())) {
                txtCreditsAvailable.setText(Html.fromHtml(getString(R.string.you_have) + " <b>" + app.getNumCredits() + "</b> " + getString(R.string.credits_available)));
                txtNextCredit.setText(Html.fromHtml(getString(R.string.next_credit_on) + " <b> " + app.getNextBillingDate() + "</b>."));
                ((View) view.findViewById(R.id.credits_layout)).setVisibility(View.VISIBLE);
                ((View) view.findViewById(R.id.next_credit_layout)).setVisibility(View.VISIBLE);
            } else if ("On Trial".equalsIgnoreCase(app.getAccountStatus())) {
                txtCreditsAvailable.setText(Html.fromHtml(getString(R.string.you_have) + " <b>" + app.getNumCredits() + "</b> " + getString(R.string.credits_available)));
                txtNextCredit.setText(Html.fromHtml(getString(R.string.first_billing_date) + " <b> " + app.getNextBillingDate() + "</b>."));
                ((View) view.findViewById(R.id.account_layout)).setVisibility(View.VISIBLE);
                ((View) view.findViewById(R.id.login_layout)).setVisibility(View.GONE);
            } else {
                txtCreditsAvailable.setText(Html.fromHtml(getString(R.string.you_have) + " <b>" + app.getNumCredits() + "</b> " + getString(R.string.credits_available)));
                ((View) view.findViewById(R.id.next_credit_layout)).setVisibility(View.GONE);
            }
        } else {
            ((View) view.findViewById(R.id.credits_layout)).setVisibility(View.GONE);
            ((View) view.findViewById(R.id.next_credit_layout)).setVisibility(View.GONE);
        }
	    }
	}
}
