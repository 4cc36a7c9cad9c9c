/*
 * Shows the login screen and sends the typed user name and password to the authentication endpoint
 * while a spinner dialog is shown. On a "success" status the returned token and account details
 * are stored in the application, any loaded book is stopped and the parent activity restarts on
 * the featured screen. Any other status shows the server's message in an alert, and a missing or
 * wrongly typed field shows a generic error toast. The screen also opens the phone dialer when the
 * device has telephony and offers an MD5 hex helper.
 */
package com.lanvedex.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONObject;

public class LoginFragment extends AudiobooksFragment {


	/**
	 * Application instance that stores the authentication details
	 */
	AudiobooksApp app;


	ProgressDialog progressDialog = null;


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_login, container, false);
		this.menuId = R.id.menu_login;
		this.menuId = R.id.menu_login;
		init(view);
		
		
		return view;
	}
	


	private void init(View view){

		app = getApplication();

		final Button btnLogin = (Button) view.findViewById(R.id.btnLogin);

		setTitle(getString(R.string.login));

		if (AudiobooksApp.CURRENT_BRAND.brandId == 0)
		{
			ParentActivity.getCurrentInstance().displayBackgroundImage("");
		}

		
		
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard so it does not cover the spinner and any result dialog.
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				EditText userName = (EditText) getView().findViewById(R.id.txtUser);
				String userId = userName.getText().toString();

				EditText password = (EditText) getView().findViewById(R.id.txtPassword);
				String pswd = password.getText().toString();

				login(userId, pswd);
			}
		});


		final LinearLayout callUsLayout = (LinearLayout) view.findViewById(R.id.layout_call_us);
		callUsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and places no call.
				// Devices without telephony get a toast instead.
				if (AudiobooksApp.isFeatureAvailable(AudiobooksApp.getInstance().getApplicationContext(), 
						PackageManager.FEATURE_TELEPHONY)) {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:1-555-555-0100"));
					
					startActivity(callIntent);
				}
				else
				{
					L.toast(getString(R.string.error_no_outgoing_calls));
				}
			}
		});
		
		ImageView imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
		imgLogo.setImageResource(AudiobooksApp.CURRENT_BRAND.loginLogo);
		
	}

	public void login(final String emailAddress, final String password){
		new NetworkBridge();

		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();


		postParameters.add(new BasicNameValuePair("username", emailAddress));
		postParameters.add(new BasicNameValuePair("password", password));

		APIRequest.connect("/mobile/authenticate/")
		.withPostParameters(postParameters)
		.displaySpinnerDialog((ParentActivity)getActivity(), getString(R.string.logging_in), getString(R.string.please_wait))
		.fire(new APIWaiter(){
			
			// The callback can run after the fragment has left its activity, when getActivity()
			// returns null, so the alert is shown only while it is attached.
			@Override
			public void executionError(@NonNull String requestType, int httpResponseCode){
				if (getActivity() != null)
				{
					ImprovedStyleDialog.createAlertDialog(getActivity(), "", getString(R.string.error_logging_in_try));
				}
			}
			
			@Override
			public void executionCompleted(@NonNull String requestType, @NonNull JSONObject returnedJson, boolean cachedResults, String endpoint){
				if (returnedJson != null){
					try{
						// getString, getJSONObject and getInt throw JSONException when a key is
						// missing or has the wrong type, so a partial success payload falls
						// through to the generic error toast below.
						String status = returnedJson.getString("status");
						if (status.equals("success")){
							JSONObject dataJson = returnedJson.getJSONObject("data");
							String token = dataJson.getString("token");

							String customerId = dataJson.getString("customerId");

							String membershipStatus = dataJson.getString("accountStatusString");

							String endDate = dataJson.getString("nextBillingDate");
							int numCreditsRemaining = dataJson.getInt("numCredits");
							
							String subscriptionName = dataJson.getString("subscriptionType");
							
							String firstName = dataJson.getString("firstName");
							String lastName = dataJson.getString("lastName");
							// All eight values must be present before anything is stored, so a
							// failed parse leaves the earlier authentication state as it was.
							app.setAuthenticationToken(customerId, token, membershipStatus, endDate, numCreditsRemaining, subscriptionName, firstName, lastName);

							if(MediaPlayerService.getBook() != null)
								MediaPlayerService.stopPlayer(true, true);

							// Falls back to the current ParentActivity when this fragment is no
							// longer attached, so the app still moves on after a successful login.
							ParentActivity parentActivity = getParentActivity();
							if (parentActivity == null)
								parentActivity = ParentActivity.getCurrentInstance();
							if (parentActivity != null)
								parentActivity.startNewInstance("featured");
						}else{
							String errorMessage = returnedJson.getString("message");
							if (getParentActivity() != null)
							{
								ImprovedStyleDialog.createAlertDialog(getParentActivity(), "", errorMessage);
							}
						}
					}catch (Exception e){
						
						// This is wrapped again so that a failure while showing the toast, such as
						// a detached fragment, is dropped rather than thrown from the network
						// callback.
						try{
							L.toast(getParentActivity(),AudiobooksApp.getStringFromIdentifier("error_logging_in_try_2"));
							
							L.e("Error parsing data "+e.getMessage());
						}
						catch(Exception ex)
						{
							
						}
					}
				}
			}
		});
				
	}

	public static String md5(final String s){

		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder builder = new StringBuilder(messageDigest.length * 2);
			// Masking with 0xFF turns the signed byte into 0–255. Values below 16 get a leading
			// zero, so 0x0A becomes "0a" and every byte adds exactly two characters. A 16-byte
			// digest therefore gives 32 characters.
			for (byte b : messageDigest){
				if ((b & 0xFF) < 0x10) builder.append("0");
				builder.append(Integer.toHexString(b & 0xFF));
			}
			return builder.toString();

		} catch(NoSuchAlgorithmException e){
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch(UnsupportedEncodingException e){
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}


	public void btnFreeTrial_click(View view){

		ParentActivity.showSignupPage();

	}
	
	
	/**
	 * Create a new instance of this fragment.
	 * @param wasLoggedOut Indicates if the user was logged out
	 * @return The new fragment instance
	 */
	public static LoginFragment newInstance(boolean wasLoggedOut) {
	    LoginFragment fragment = new LoginFragment();
	    Bundle args = new Bundle();
	    args.putBoolean("wasLoggedOut", wasLoggedOut);
	    fragment.setArguments(args);
	    return fragment;
	}

}
