/*
 * Signs the user in with an email and password and stores the account the server returns. login
 * posts both values as username and password to "/mobile/authenticate/" while a spinner dialog
 * shows. Both callbacks hide that dialog first. On a "success" status, the token and account
 * fields from "data" are handed to AudiobooksApp, any loaded book in MediaPlayerService is
 * stopped, and the main menu is shown. Every other outcome shows an error.
 */
package com.lanvedex.androidapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

public class HMILogInFragment extends HMIAudiobooksFragment {
	private Button hmi_button_signin;
	private View mView = null;

	public static HMILogInFragment newInstance() {
		HMILogInFragment f = new HMILogInFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.hmi_signin, container, false);
		init();
		return mView;
	}

	void init() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The sign-in screen hides the back button and shows an empty title.
		getAudiobooksActivity().hideBackButton();
		getAudiobooksActivity().setTitle("");
	}

	public void login(String emailAddress, String password) {
		// An empty email or password returns with no request and no message; a null argument would
		// throw here.
		if (emailAddress.isEmpty() || password.isEmpty()) {
			return;
		}
		// All spaces are removed from both values after the emptiness check, so input made only of
		// spaces is sent as empty strings.
		emailAddress = emailAddress.replaceAll(" ", "");
		password = password.replaceAll(" ", "");
		new NetworkBridge();

		final ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("username", emailAddress));
		postParameters.add(new BasicNameValuePair("password", password));
		// The dialog is kept so that either callback can dismiss it.
		final AlertDialog dialogToCancel = HMIParentActivity
				.getCurrentInstance().showSpinnerDialog("", "Logging In...");
		APIRequest.connect("/mobile/authenticate/")
				.withPostParameters(postParameters).fire(new APIWaiter() {
					@Override
					public void executionError(@NonNull String requestType,
							int errorCode) {
						HMIParentActivity
								.getCurrentInstance()
								.hideSpinnerDialog(dialogToCancel);
						HMIParentActivity
								.getCurrentInstance()
								.showError(
										"",
										AudiobooksApp
												.getStringFromIdentifier("error_server_problem"));
					}

					@Override
					public void executionCompleted(@NonNull String requestType,
							@NonNull JSONObject jsonResponse, boolean isCached,
							String tag) {

						HMIParentActivity
								.getCurrentInstance()
								.hideSpinnerDialog(dialogToCancel);
						if (jsonResponse != null) {
							try {
								// Any missing key in the response or in its "data" object throws
								// and is caught below, which shows a generic login error instead
								// of the server message.
								if (jsonResponse.getString("status").equals(
										"success")) {
									JSONObject jsonData = jsonResponse
											.getJSONObject("data");
									String token = jsonData.getString("token");
									String customerId = jsonData
											.getString("customerId");
									String accountStatus = jsonData
											.getString("accountStatusString");
									String nextBillingDate = jsonData
											.getString("nextBillingDate");
									int numCredits = jsonData
											.getInt("numCredits");
									String subscriptionType = jsonData
											.getString("subscriptionType");
									String firstName = jsonData
											.getString("firstName");
									String lastName = jsonData
											.getString("lastName");
									// Store the account details
									AudiobooksApp.getInstance()
											.setAuthenticationToken(
													customerId, token,
													accountStatus,
													nextBillingDate,
													numCredits,
													subscriptionType,
													firstName, lastName);
									// If a book is loaded in the player, playback is stopped
									// before the main menu opens.
									if (MediaPlayerService.getBook() != null) {
										MediaPlayerService.stopPlayer(true,
												false);
									}
									getAudiobooksActivity()
											.showMainMenu();
								} else {
									// Non-success statuses show the server's own "message" text.
									String message = jsonResponse
											.getString("message");
									HMIParentActivity
											.getCurrentInstance().showError(
											"", message);
								}
							} catch (Exception e) {
								HMIParentActivity
										.getCurrentInstance()
										.showError(
												"",
												getString(R.string.error_logging_in_try_2));
							}
						}
					}
				});
	}
}
