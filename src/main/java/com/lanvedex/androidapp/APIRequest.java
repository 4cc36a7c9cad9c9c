/*
 * Builds one HTTP API call through chained setters, launches it with fire(), and routes the answer
 * back to an APIWaiter. fire() may show a progress dialog and then constructs an APIVolleyRequest
 * around this object. The Volley listeners from getNewListener and getErrorListener call
 * onResponse or onErrorResponse. Those notify the waiter first and then call requestCompleted,
 * which closes the dialog, drops the waiter and owner references and marks the request complete.
 * Configuration must happen before fire(), because a body is parsed only if a waiter is already
 * set when it arrives.
 */
package com.lanvedex.androidapp;

import android.app.ProgressDialog;
import android.text.Html;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class APIRequest {

	/**
	 * Shared by every instance and overwritten by each showSpinner or displaySpinnerDialog call,
	 * so it points at the activity from the most recent such call; only cancelRequests reads it.
	 */
	private static SoftReference<ParentActivity> mActivityReferenceStatic = null;

	public enum RequestPriority {
		/**
		 * Each constant carries the Volley priority of the same name in volleyPriority.
		 */
		LOW(Request.Priority.LOW), NORMAL(Request.Priority.NORMAL), HIGH(Request.Priority.HIGH), IMMEDIATE(
				Request.Priority.IMMEDIATE);

		final Request.Priority volleyPriority;

		private RequestPriority(Request.Priority pri) {
			this.volleyPriority = pri;
		}

	}

	public enum CacheBehaviour {
		/**
		 * This class only stores the chosen value and reports it through getCacheBehaviour; it
		 * never branches on it.
		 */
		DONT_USE_CACHE, USE_CACHE_ON_ERROR, SOFT_CACHE, FAVOUR_CACHE
	}

	/**
	 * Global switch copied into mIsDebugging at each fire(), which then logs the request details.
	 */
	public static boolean IS_DEBUGING = false;
	private String mUrl;
	public boolean mUseUriOnly = false;
	/**
	 * The presets 3600 and 86400 equal an hour and a day counted in seconds.
	 */
	private int mTTL = 0;
	private RequestPriority mPriority = RequestPriority.NORMAL;
	private ArrayList<NameValuePair> mPostParameters = null;
	private APIWaiter mWaiter = null;

	private SoftReference<ParentActivity> mActivityReference = null;

	private String mTag = "";
	private boolean mIsSecure = false;
	private SoftReference<Object> mOwnerReference = null;
	/**
	 * Only requestCompleted sets this and nothing resets it, so it stays true once any completion
	 * path has run.
	 */
	private boolean isRequestComplete = false;
	private boolean mPromptAPIError = false;
	private CacheBehaviour mCacheBehaviour = CacheBehaviour.DONT_USE_CACHE;
	private boolean mShowSpinnerDialog = false;
	private String mProgressMessage = "";
	private String mProgressTitle = "";
	/**
	 * Created in fire() only when displaySpinnerDialog was used and the activity is still
	 * reachable.
	 */
	ProgressDialog progressDialog = null;
	private boolean mIsDebugging = false;

	final String uri;

	private boolean mIsNewApi = false;

	private APIRequests mApiRequest;

	public boolean isNewApi() {
		return mIsNewApi;
	}

	public APIRequests getAPIRequest() {
		return mApiRequest;
	}

	public APIRequest(APIRequests req, String addedVariables) {
		mApiRequest = req;
		// For example, SEARCH with "abc" gives "/search/query/abc", and a null suffix adds
		// nothing.
		this.uri = req.uri + (addedVariables == null ? "" : addedVariables);
		mIsNewApi = true;
	}

	/**
	 * Old-style form: mIsNewApi stays false and mApiRequest stays null, so isGetRequest returns
	 * false.
	 */
	public APIRequest(String oldApiUri) {
		this.uri = oldApiUri;
	}

	public static APIRequest connect(APIRequests req, String addedVariables) {
		return new APIRequest(req, addedVariables);
	}

	public static APIRequest connect(APIRequests req) {
		return new APIRequest(req, null);
	}

	public static APIRequest connect(String apiUri) {
		return new APIRequest(apiUri);
	}

	public boolean isGetRequest() {
		// SEARCH yields true, BOOK_VIEWED yields false, and any request built from a plain string
		// yields false.
		return mIsNewApi && mApiRequest != null ? mApiRequest.isGet : false;
	}

	/**
	 * Replaces the whole list, discarding anything addParameter added earlier.
	 */
	public APIRequest withPostParameters(ArrayList<NameValuePair> nameValuePairs) {
		mPostParameters = nameValuePairs;
		return this;
	}

	public APIRequest setTag(String tag) {
		mTag = tag;
		return this;
	}

	public APIRequest setTTL(int ttl) {
		mTTL = ttl;
		return this;
	}

	public APIRequest cacheForAnHour() {
		mTTL = 3600;
		return this;
	}

	public APIRequest cacheForADay() {
		mTTL = 86400;
		return this;
	}

	public APIRequest setPriority(RequestPriority priority) {
		mPriority = priority;
		return this;
	}

	public APIRequest setIsSecure(boolean secure) {
		mIsSecure = secure;
		return this;
	}

	public APIRequest promptOnAPIError() {
		mPromptAPIError = true;
		return this;
	}

	public APIRequest setWaiter(APIWaiter waiter) {
		mWaiter = waiter;
		return this;
	}

	public APIRequest setCacheBehaviour(CacheBehaviour cachingBehaviour) {
		mCacheBehaviour = cachingBehaviour;
		return this;
	}

	public APIRequest setOwner(Object owner) {
		// Soft reference, so the request does not keep the owner alive; getOwner can return null
		// once it is collected or after completion.
		mOwnerReference = new SoftReference<Object>(owner);
		return this;
	}

	public APIRequest useUriOnly() {
		mUseUriOnly = true;
		return this;
	}

	@Override
	public String toString() {
		return uri;
	}

	public CacheBehaviour getCacheBehaviour() {
		return mCacheBehaviour;
	}

	public String getUri() {
		return uri;
	}

	int getTTL() {
		return mTTL;
	}

	public RequestPriority getPriority() {
		return mPriority;
	}

	public String getTag() {
		return mTag;
	}

	public boolean isSecure() {
		return mIsSecure;
	}

	public ArrayList<NameValuePair> getPostParameters() {
		return mPostParameters;
	}

	public APIWaiter getWaiter() {
		return mWaiter;
	}

	public Object getOwner() {
		return mOwnerReference != null ? mOwnerReference.get() : null;
	}

	public boolean getIsSecure() {
		return mIsSecure;
	}

	/**
	 * The waiter is notified before requestCompleted because that method nulls mWaiter.
	 */
	public void onErrorResponse(int errorReasonCode) {
		if (mWaiter != null) {
			mWaiter.executionError(uri, errorReasonCode);
		}
		requestCompleted();
	}

	public void onResponse(JSONObject response, boolean responseCachedLocally) {
		// An alert is raised only for a "failure" status and only when promptOnAPIError was
		// called.
		if ("failure".equals(response.optString("status")) && mPromptAPIError && response.optString("message") != null) {
			if (response.optString("message") != null) {
				Alerts.displayError(response.optString("message"));
			}
		}
		if (mWaiter != null) {
			mWaiter.executionCompleted(uri, response, responseCachedLocally, mTag);
		} else {
			L.d("No waiter to report to");
		}

		requestCompleted();
	}

	/**
	 * showSpinner alone records the activity without raising a dialog; completion still resets
	 * that activity's progress-bar status.
	 */
	public void fire() {
		if (IS_DEBUGING) {
			mIsDebugging = true;
		}
		if (mActivityReference != null && mActivityReference.get() != null) {
			if (mShowSpinnerDialog) {
				progressDialog = ProgressDialog.show(mActivityReference.get(), mProgressTitle, mProgressMessage);
			}
		}
		if (mIsDebugging) {
			L.d("Requesting: " + uri + ": " + mTTL + ": " + mCacheBehaviour + ":" + mPostParameters);
		}

		new APIVolleyRequest(this);
	}

	public String getURL() {
		return APIVolleyRequest.getUrlFromUri(this);
	}

	/**
	 * Sets the waiter before firing, so a parsed response has a receiver.
	 */
	public void fire(APIWaiter waiter) {
		setWaiter(waiter);
		fire();
	}

	public boolean hasReceivedResponse() {
		return isRequestComplete;
	}

	/**
	 * Creates the list lazily and appends, so repeated keys are all kept in insertion order.
	 */
	public APIRequest addParameter(String key, String value) {
		if (mPostParameters == null) {
			mPostParameters = new ArrayList<NameValuePair>();
		}
		mPostParameters.add(new BasicNameValuePair(key, value));
		return this;
	}

	public APIRequest showSpinner(ParentActivity activity) {
		mActivityReference = new SoftReference<ParentActivity>(activity);
		mActivityReferenceStatic = new SoftReference<ParentActivity>(activity);
		return this;
	}

	public APIRequest displaySpinnerDialog(ParentActivity activity, String title, String message) {
		mActivityReference = new SoftReference<ParentActivity>(activity);
		mActivityReferenceStatic = new SoftReference<ParentActivity>(activity);
		mShowSpinnerDialog = true;
		mProgressTitle = title;
		mProgressMessage = message;
		return this;
	}

	APIRequest debugRequest() {
		mIsDebugging = true;
		return this;
	}

	/**
	 * A body is parsed only when a waiter is set; without one, the response is ignored and
	 * the request is just marked complete. Codes passed to onErrorResponse: 32 for a null body, 1 for
	 * unparseable JSON or a missing "status".
	 */
	public Response.Listener<String> getNewListener() {
		final APIRequest request = this;
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (request.getWaiter() != null) {
					if (response == null) {
						request.onErrorResponse(32);
					} else {
						try {
							JSONObject jObject = new JSONObject(response);
							String status = jObject.getString("status");
							// On "login" neither the waiter nor requestCompleted is called, so
							// hasReceivedResponse stays false.
							if ("login".equals(status)) {
								AudiobooksApp.getInstance().forceLogout();
							} else {
								// The message is converted from HTML to plain text and written
								// back, so the waiter sees plain text; a missing message becomes
								// "".
								String errorMsg = jObject.optString("message", "");
								errorMsg = (Html.fromHtml(errorMsg)).toString();
								jObject.put("message", errorMsg);
								request.onResponse(jObject, false);
							}
						} catch (JSONException e) {
							request.onErrorResponse(1);
						}
					}
				} else {
					request.requestCompleted();
				}
			}
		};
	}

	public Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (AudiobooksApp.CURRENT_ENVIRONMENT.isDebugable) {
					error.printStackTrace();
				}
				// Every Volley failure is reported with the single code 4.
				APIRequest.this.onErrorResponse(4);
			}
		};
	}

	/**
	 * Tries cancel first and falls back to dismiss, dropping the dialog, if cancel throws. It then
	 * clears the waiter and owner so no further callbacks or references remain.
	 */
	private void requestCompleted() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.cancel();
			} catch (Exception e) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		if (mActivityReference != null && mActivityReference.get() != null) {
			mActivityReference.get().addProgressBarIndetermineStatus(false);
		}

		mWaiter = null;
		if (mOwnerReference != null) {
			mOwnerReference.clear();
			mOwnerReference = null;
		}
		isRequestComplete = true;
	}

	/**
	 * Sends numCredits and bookId as post parameters, marked secure and uncached, with a dialog on
	 * the current activity. It is tagged with its path so that cancelRequests("/mobile/addCredit")
	 * can stop it.
	 */
	public static void addCredits(int numCredit, Book mBook, APIWaiter waiter) {

		ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
		options.add(new BasicNameValuePair("numCredits", "" + numCredit));
		options.add(new BasicNameValuePair("bookId", "" + mBook.getId()));
		connect("/mobile/addCredit")
				.displaySpinnerDialog(ParentActivity.getCurrentInstance(),
						AudiobooksApp.getInstance().getString(R.string.applying_credit_title),
						AudiobooksApp.getInstance().getString(R.string.applying_credit_message))
				.setCacheBehaviour(CacheBehaviour.DONT_USE_CACHE).setWaiter(waiter).setIsSecure(true)
				.setTag("/mobile/addCredit").withPostParameters(options).fire();
	}

	/**
	 * Resets the progress bar of the last spinner activity before asking APIVolleyRequest to
	 * cancel requests that carry the tag.
	 */
	public static void cancelRequests(String tag) {
		if (mActivityReferenceStatic != null && mActivityReferenceStatic.get() != null) {
			mActivityReferenceStatic.get().addProgressBarIndetermineStatus(false);
		}
		APIVolleyRequest.cancel(tag);
	}

}
