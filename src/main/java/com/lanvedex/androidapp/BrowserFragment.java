/*
 * Shows a sign-up web page in a WebView and watches its navigations so that account creation
 * finishes inside the app. init clears cookies, configures the WebView, and then either restores
 * saved history or loads the brand's sign-up URL. LocalWebViewClient checks each URL when it
 * starts and when it finishes. A do_login_ URL with the expected parts supplies credentials that
 * are stored before the featured-books screen opens, and an /account URL raises a one-time issue
 * dialog. Any other page arms a background timeout that onPageFinished disarms. Dialog buttons
 * report back through onPositiveEvent, whose listed types return to featured books.
 */
package com.lanvedex.androidapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.fragments.LoginFragment;
import com.lanvedex.base.AppContants.MenuType;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.preferences.PreferencesManager;

@SuppressWarnings("deprecation")
public class BrowserFragment extends AudiobooksFragment implements DialogResponder {
	/**
	 * Fifteen seconds in milliseconds; an ordinary page load that has not reached onPageFinished
	 * by then gets a timeout dialog and is stopped.
	 */
	public static final int TIMEOUT_DURATION = 15000;
	
	WebView webview = null;
	private View mView = null;
	/**
	 * Set by the first sign-up issue dialog and never cleared, so each fragment instance shows
	 * that dialog at most once.
	 */
	private boolean mDisplayedError = false;
	LocalWebViewClient webViewClient = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_browser, container, false);
		
		// Passing savedInstanceState == null as loadSignup means a fresh fragment loads the
		// sign-up page, while a recreated one restores its WebView history instead.
		init(mView, savedInstanceState == null, savedInstanceState);
		
		setMenuId(MenuType.SIGNUP);
		
		setMenuId(MenuType.SIGNUP);
		return mView;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void init(View view, boolean loadSignup, Bundle savedInstanceState) {
		// Cookies are wiped before any page loads, so the flow starts without a previous session's
		// cookies; accepting cookies is switched on after the initial load is queued and again on
		// every page start and finish.
		CookieSyncManager.createInstance(getActivity());            
		CookieManager cookieManager = CookieManager.getInstance();     
		cookieManager.removeAllCookie();
		
		webViewClient = new LocalWebViewClient();
		
		webview = (WebView) view.findViewById(R.id.webview);
		webview.setWebViewClient(webViewClient);
		
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19");
		// The WebView stores no form data or passwords, and caching is off, so each visit fetches
		// fresh pages.
		webview.getSettings().setSaveFormData(false);
		webview.getSettings().setSavePassword(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		if (savedInstanceState != null) {
			webview.restoreState(savedInstanceState);
		} else if (loadSignup) {
			webview.loadUrl(AudiobooksApp.CURRENT_BRAND.signUpUrl);
			
		}
		
		// We can now accept cookies from the page
		CookieManager.getInstance().setAcceptCookie(true);
		
		setTitle("Audiobooks.com | Sign Up");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((ParentActivity)getActivity()).disableRotation();
	}
	
	// In order to restore from a saved state
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (webview != null) {
			webview.saveState(outState);
		}
	}

	/*------------------------------
	 * When the user leaves, allow rotation again and hide the keyboard
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		((ParentActivity)getActivity()).enableRotation();
		
		// The keyboard is hidden through the focused view's window token; with nothing focused
		// there is no token and the keyboard is left alone.
		InputMethodManager inputManager
	    = (InputMethodManager) AudiobooksApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
	
		View focusedView = ((ParentActivity)getActivity()).getCurrentFocus();
		if (focusedView != null) {
			inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
		                                     InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onDismiss(String type) {
		
	}
	
	@Override
	public void onPositiveEvent(String type) {
		// logout(false) runs for every dialog type before the branches; problem, timeout,
		// signupIssues and needToLogin then return to featured books, and any other type stays on
		// this page.
		AudiobooksApp app = AudiobooksApp.getInstance();
		app.logout(false);

		if (type.equals("problem") || type.equals("timeout")) {
			app.logout(false);
			ParentActivity.getInstance().displayFeaturedBooks();
		} else if (type.equals("signupIssues")) {
			ParentActivity.getInstance().displayFeaturedBooks();
		} else if (type.equals("signupIssues")) {
			ParentActivity.getInstance().displayFeaturedBooks();
		} else if (type.equals("needToLogin")) {
			ParentActivity.getInstance().displayFeaturedBooks();
		}
	}
	
	@Override
	public void onNegativeEvent(String type) {
		
	}
	
	@Override
	public void onNeutralEvent(String type) {
		
	}
	
	public static void launchSignupActivity(Activity activity) {
		final Intent intent = new Intent(activity, BrowserFragment.class);
		intent.putExtra("url", AudiobooksApp.CURRENT_ENVIRONMENT.getUrlSignup());
		intent.putExtra("title", activity.getString(R.string.sign_up));
		
		activity.startActivity(intent);
	}
	
	public static BrowserFragment newInstance() {
		final BrowserFragment fragment = new BrowserFragment();
		
		return fragment;
	}
	
	private void displaySignupIssueDialog() {
		if (mDisplayedError == false) {
			mDisplayedError = true;
			DialogCreator.createDismissableDialog(this.getAudiobooksActivity(), 
					getString(R.string.problem_creating_account_title), getString(R.string.problem_creating_account), 
					getString(R.string.ok), this, "signupIssues");
		}
	}
	
	/**
	 * Add the ability to parse the html of the web page
	 *
	 */
	class JSInterface {
		@SuppressWarnings("unused")
		public void processHTML(String html) {
			
		}
	}
	
	/**
	 * Holds per-WebView navigation state: timeout is read by the watchdog thread, and
	 * handledLoginUrl links a login URL seen at start with its finish callback.
	 */
	private class LocalWebViewClient extends WebViewClient {
		boolean timeout = true;
		String handledLoginUrl = null;
		
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this same WebView; returning true tells WebView that the
			// navigation was handled here rather than by another app.
			view.loadUrl(url);
			
			return true;
		}
		
		@Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
			// With the fragment detached nothing happens; otherwise the problem dialog is shown
			// and the page is replaced by the bundled error.html asset.
			if (getAudiobooksActivity() != null) {
				DialogCreator.createDismissableDialog(getAudiobooksActivity(), "", 
						getString(R.string.problem_communicating_with_server), 
						getString(R.string.ok), BrowserFragment.this, "problem");
				
				view.loadUrl("file:///android_asset/error.html");
			}
        }
	
		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			final ParentActivity activity = (ParentActivity) getAudiobooksActivity();
			if (activity != null) {
				activity.addProgressBarIndetermineStatus(true);
			}
			
			CookieManager.getInstance().setAcceptCookie(true);
			
			L.d("Starting url : " + url);
			if (activity != null) {
				// A login url carries the credentials; without them the user has to log in
				if (url.contains("do_login_")) {
					// Remembered so that onPageFinished for this same URL only stops loading
					// instead of storing the credentials a second time.
					handledLoginUrl = url;
					AudiobooksApp app = AudiobooksApp.getInstance();
					// Splitting on underscores counts everything before the first one as a token,
					// so a URL ending in do_login_A_B yields four tokens, with A at index 2 and B
					// at index 3; any other count means the credentials are absent and needToLogin
					// is shown.
					String[] tokens = url.split("_");
					
					if (tokens.length != 4) {
						if (getAudiobooksActivity() != null) {
							DialogCreator.createDismissableDialog(getAudiobooksActivity(), 
									BrowserFragment.this.getString(R.string.created_account_title), 
									BrowserFragment.this.getString(R.string.created_account), 
									BrowserFragment.this.getString(R.string.ok), BrowserFragment.this, "needToLogin");
						}
					} else {
						// Clears the free profile, stores the token pair with fixed placeholder
						// values, and records free-trial account settings; it then leaves for
						// featured books and refreshes server settings and subscription info.
						PreferencesManager.getInstance().clearFreeProfilePreferences();
						AudiobooksApp.getInstance().setAuthenticationToken(tokens[2], tokens[3], 1, "", "", "");
						PreferencesManager.getInstance().setAccountSettings(getString(R.string.free_trial), getString(R.string.free_trial), 
								"", 1, getString(R.string.capital_Credit), "", "");
						
						
						ParentActivity.getInstance().displayFeaturedBooks();
						AudiobooksApp.getInstance().getSettingsFromServerJLR();
						LoginFragment.getSubscriptionInfo();
						
					}
					view.stopLoading();
				} else if (url.contains("/account")) {
					if (getAudiobooksActivity() != null) {
						displaySignupIssueDialog();
					}
					view.stopLoading();
				} else {
					super.onPageStarted(view, url, favicon);
					// Each ordinary page start re-arms the flag; only onPageFinished for a URL
					// that is neither a login nor an account URL clears it.
					timeout = true;

					new Thread(new Runnable() {
						public void run() {
							// After the sleep, an interruption is only logged and the check still
							// runs; the dialog is posted to the UI thread only if the flag is
							// still set and the fragment still has a view.
							try {
								Thread.sleep(TIMEOUT_DURATION);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							// If we are still loading, make sure to stop on a timeout
							if (timeout && BrowserFragment.this.isAdded() && getView() != null) {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										DialogCreator.createDismissableDialog(activity, "", 
												BrowserFragment.this.getString(R.string.connection_timeout), 
												BrowserFragment.this.getString(R.string.ok), BrowserFragment.this, "timeout");
										view.stopLoading();
									}
								});
							}
						}
					}).start();
				}
			}
		}
	
	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		final ParentActivity activity = (ParentActivity) getAudiobooksActivity();
		
		if (activity != null) {
			activity.addProgressBarIndetermineStatus(false);
			
			CookieManager.getInstance().setAcceptCookie(true);
			
			view.scrollTo(0, 0);
			
			L.d("Finished url : " + url);
			
			// A login url carries the credentials; without them the user has to log in
			if (url.equals(handledLoginUrl)) {
				handledLoginUrl = null;
				view.stopLoading();
			} else if (url.contains("do_login_")) {
				
				AudiobooksApp app = AudiobooksApp.getInstance();
				// Reached only for a login URL that onPageStarted did not handle, and parsed the
				// same way: four underscore-separated tokens give the credentials, and any other
				// count asks the user to log in.
				String[] tokens = url.split("_");
				
				if (tokens.length != 4) {
					DialogCreator.createDismissableDialog(activity, 
							BrowserFragment.this.getString(R.string.created_account_title), 
							BrowserFragment.this.getString(R.string.created_account), 
							BrowserFragment.this.getString(R.string.ok), BrowserFragment.this, "needToLogin");
				} else {

					PreferencesManager.getInstance().clearFreeProfilePreferences();
					AudiobooksApp.getInstance().setAuthenticationToken(tokens[2], tokens[3], 1, "", "", "");
					PreferencesManager.getInstance().setAccountSettings(getString(R.string.free_trial), getString(R.string.free_trial), 
							"", 1, getString(R.string.capital_Credit), "", "");
					
					ParentActivity.getInstance().displayFeaturedBooks();
					AudiobooksApp.getInstance().getSettingsFromServerJLR();
					LoginFragment.getSubscriptionInfo();
					
				}
				
				view.stopLoading();
			} else if (url.contains("/account")) {
				displaySignupIssueDialog();
				view.stopLoading();
			} else {
				// A normal page finished, so the pending timeout thread finds the flag cleared and
				// does nothing.
				timeout = false;
			}
		}
	}
	}
}
