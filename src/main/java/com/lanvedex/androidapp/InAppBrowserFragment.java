package com.lanvedex.androidapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.AppContants.MenuType;
import com.lanvedex.base.fragments.AudiobooksFragment;

/**
 * Class to contain the WebView Implementation we use for the in-app signup process
 * 
 */
public class InAppBrowserFragment extends AudiobooksFragment implements DialogResponder {
	WebView webview = null;
	private View mView = null;
	private boolean mDisplayedError = false;
	LocalWebViewClient webViewClient = null;
	private String url = "";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		mView = inflater.inflate(R.layout.fragment_webview_signup, container, false);
		// The second and third arguments carry the same information: a null bundle means a first
		// load.
		init(mView, savedInstanceState == null, savedInstanceState ); 
		setMenuId(MenuType.SIGNUP);
		
		setMenuId(MenuType.SIGNUP);
		return mView;
	}
	
	public void init(View view, boolean loadInitial, Bundle savedInstanceState) {
		// Clear cookies
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        
		// Create a new WebViewClient
		webViewClient = new LocalWebViewClient();
				
		// Get the webview
		webview = (WebView) view.findViewById(R.id.main_webview);
		
		// The client and settings below are applied both on first load and on restore.
		{
			// Set the webview client
			webview.setWebViewClient(webViewClient);
			
			// Set a representative UA string
			webview.getSettings().setUserAgentString("Audiobooks.com Native Browser");
			
			// Enable javascript
			webview.getSettings().setJavaScriptEnabled(true);
			
			// Grant priority to the webview
			webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			
			// Handle caching
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		if(savedInstanceState!=null){
			webview.restoreState(savedInstanceState);
		}
		else if( loadInitial){
			// Load the URL
			webview.loadUrl(url);
		}
		
		setTitle("Audiobooks.com | " + getString(R.string.sign_up));
	}
	
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The parent's onSaveInstanceState is not called here.
		webview.saveState(outState);
	}
	
	public void onPause() {
		super.onPause();
	}
	
	public void onDismiss(String tag) {}
	
	public void onPositiveEvent(String tag) {
		AudiobooksApp app = AudiobooksApp.getInstance();
		app.logout(false);
		
		// These tags come from the error and timeout dialogs in this class. Either one returns the
		// user to featured books after settings are cleared.
		if (tag.equals("problem") || tag.equals("timeout")) {
			app.logout(false);
			ParentActivity.getInstance().displayFeaturedBooks();
		}
	}
	
	public void onNegativeEvent(String tag) {}

	public void onNeutralEvent(String tag) {}
	
	/**
	 * The URL is held in a field only, not in the arguments bundle, so it is lost if the system
	 * recreates the fragment.
	 */
	public static InAppBrowserFragment newInstance(String url){
		InAppBrowserFragment fragment = new InAppBrowserFragment();
		fragment.url = url;
		return fragment;
	}
	
	private class LocalWebViewClient extends WebViewClient {
		/**
		 * Set to true by onPageStarted and to false by onPageFinished, so each page load can show
		 * the timeout dialog.
		 */
		volatile boolean timeout = true;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is kept inside this WebView instead of being passed to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			
			if (getAudiobooksActivity() != null) {
				// Some error has occurred, such as no internet connection. Show the error page.
				DialogCreator.createDismissableDialog(getAudiobooksActivity(), "", getString(R.string.problem_communicating_with_server), 
						getString(R.string.ok), InAppBrowserFragment.this, "problem");
				// The error dialog and page are shown only while the fragment has an activity.
				view.loadUrl("file:///android_asset/error.html");
			}
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			timeout = true;
			final Activity activity = getAudiobooksActivity();
			if(activity != null) {
				super.onPageStarted(view, url, favicon);
				final WebView wv = view;
				
				// Make a thread that will wait for the timeout duration before displaying so
				// we can make sure the page actually loaded
				new Thread(new Runnable() {
					public void run() {
						// It could take up to TIMEOUT_DURATION milliseconds to have this occur,
						// during which time there could be a trip back to the featured fragment and
						// this fragment detached
						
						try {
							// This sleep runs on a background thread, and the fragment may be
							// detached by the time it ends, so isAdded and getView are checked
							// before touching the UI.
							Thread.sleep(TIMEOUT_DURATION);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						if (timeout && isAdded() && getView() != null) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									DialogCreator.createDismissableDialog(activity, "", getString(R.string.connection_timeout), getString(R.string.ok), 
										InAppBrowserFragment.this, "timeout");
									wv.stopLoading();
								}
							});
						}
					}
				}).start();
			}
		}
		
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			getAudiobooksActivity();
			
			timeout = false;
		}
	}
	
	class JSInterface {
		public void processHTML(String html) {}
	}
	
	private void displayIssueDialog() {
		if (!mDisplayedError) {
			mDisplayedError = true;
			DialogCreator.createDismissableDialog(getAudiobooksActivity(), getString(R.string.problem_creating_account_title), getString(R.string.problem_creating_account),
				getString(R.string.ok), this, "signupIssues");
		}
	}
	
	/**
	 * Milliseconds; 15000 is 15 seconds.
	 */
	public static final int TIMEOUT_DURATION = 15000;
}
