/*
 * Describes one backend call and fires it. Callers build the request with connect and chained
 * setters, then call fire, which may show a progress dialog and passes the request to a new
 * APIVolleyRequest. The listeners from getNewListener and getErrorListener turn a raw reply or a
 * failure into onResponse or onErrorResponse. Both of those notify the waiter and then run
 * requestCompleted, which closes the dialog and clears the waiter. Setters must be called before
 * fire, and once the waiter has been cleared the request delivers no more callbacks.
 */
package com.lanvedex.base.network;

import android.app.Activity;
import android.text.Html;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.ui.CustomProgressDialog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a pending request for an API call.
 */
public class APIRequest {

    /*
     * Request parameters
     */
    public final String uri;
    /**
     * Assigned by fire. The error listener reads its cache key, so that listener assumes fire has
     * already run.
     */
    APIVolleyRequest apiVolleyRequest;
    private APIRequests mApiRequest;
    /**
     * Counted in minutes, as set by setTTL, with 0 as the default. It is only stored and returned
     * here.
     */
    private int mTTL = 0;
    private ArrayList<NameValuePair> mPostParameters = null;
    private ArrayList<NameValuePair> mGETParameters = null;
    private APIWaiter mWaiter = null;
    /**
     * Held through a soft reference so a pending request does not keep the activity alive. For
     * that reason fire checks get() for null before using it.
     */
    private SoftReference<Activity> mActivityReference = null;
    private String mTag = "";
    private String uriPart = "";
    private SoftReference<Object> mOwnerReference = null;
    private boolean isForAUTO = false;
    /**
     * By default the cache is never used; the cache branch in the error listener runs only for
     * USE_CACHE_ON_ERROR.
     */
    private CacheBehaviour mCacheBehaviour = CacheBehaviour.DONT_USE_CACHE;
    private boolean mShowSpinnerDialog = false;
    private String mProgressMessage = "";
    private String mProgressTitle = "";
    public ArrayList<NameValuePair> headerParams;
    CustomProgressDialog progressDialog = null;
    /**
     * True only when the request is built from an APIRequests entry; the absolute-URL constructor
     * leaves it false.
     */
    private boolean mIsNewApi = false;
    /**
     * Set by setDisableMessages: the server's message in the response is then not shown.
     */
    private boolean mDisableMessages = false;
    /**
     * Queue priority of the request (setPriority); NORMAL unless a caller asks otherwise.
     */
    private RequestPriority mPriority = RequestPriority.NORMAL;
    /**
     * Set by setIsSecure for calls that carry account data; such calls must go over https.
     */
    private boolean mIsSecure = false;
    /**
     * Set by useUriOnly: the address is the part given with addToUri alone, without the base uri.
     */
    private boolean mUseUriOnly = false;

    /**
     * Priorities a caller can give a request, each standing for Volley's priority of the same name.
     */
    public enum RequestPriority {
        LOW(Request.Priority.LOW), NORMAL(Request.Priority.NORMAL), HIGH(Request.Priority.HIGH), IMMEDIATE(Request.Priority.IMMEDIATE);

        public final Request.Priority volleyPriority;

        RequestPriority(Request.Priority volleyPriority) {
            this.volleyPriority = volleyPriority;
        }
    }

    public APIRequest setPriority(RequestPriority priority) {
        mPriority = priority;
        return this;
    }

    public RequestPriority getPriority() {
        return mPriority;
    }

    public APIRequest setIsSecure(boolean isSecure) {
        mIsSecure = isSecure;
        return this;
    }

    public boolean getIsSecure() {
        return mIsSecure;
    }

    public APIRequest useUriOnly() {
        mUseUriOnly = true;
        return this;
    }

    public boolean isNewApi() {
        return mIsNewApi;
    }

    public APIRequests getAPIRequest() {
        return mApiRequest;
    }

    public static APIRequest connect(APIRequests apiRequest, String uriPart) {
        return new APIRequest(apiRequest, uriPart);
    }

    /**
     * Passing null makes the constructor add nothing to the base uri.
     */
    public static APIRequest connect(APIRequests apiRequest) {
        return new APIRequest(apiRequest, null);
    }

    /**
     * Cancels the pending requests given this tag with setTag (the tag is compared by its text,
     * so a tag built again from the same parts matches).
     */
    public static void cancelRequests(String tag) {
        if (tag != null) APIVolleyRequest.getRequestQueue().cancelAll(request -> tag.equals(request.getTag()));
    }

    public static APIRequest connect(String absoluteApi) {
        return new APIRequest(absoluteApi);
    }

    public APIRequest setIsForAUTO(boolean isForAUTO) {
        this.isForAUTO = isForAUTO;
        return this;
    }

    public boolean getIsForAUTO() {
        return isForAUTO;
    }

    public APIRequest withPostParameters(ArrayList<NameValuePair> params) {
        this.mPostParameters = params;
        return this;
    }

    public APIRequest withGETParameters(ArrayList<NameValuePair> params) {
        this.mGETParameters = params;
        return this;
    }

    /** Adds one POST parameter, making the list on first use. */
    public APIRequest addParameter(String key, String value) {
        if (mPostParameters == null) {
            mPostParameters = new ArrayList<NameValuePair>();
        }
        mPostParameters.add(new BasicNameValuePair(key, value));
        return this;
    }

    public APIRequest setTag(String tag) {
        this.mTag = tag;
        return this;
    }

    /**
     * Stores the extra part separately. It does not change uri, which is fixed when the request is
     * built.
     */
    public APIRequest addToUri(String uriPart) {
        this.uriPart = uriPart;
        return this;
    }

    public String getUriPart() {
        return uriPart;
    }

    /**
     * Sets the time to live.
     *
     * @param ttlInMins Time to live.
     */
    public APIRequest setTTL(int ttlInMins) {
        mTTL = ttlInMins;

        return this;
    }

    public APIRequest setWaiter(APIWaiter waiter) {
        mWaiter = waiter;

        return this;
    }

    public APIRequest setDisableMessages(boolean disableMessages) {
        mDisableMessages = disableMessages;
        return this;
    }

    public APIRequest setCacheBehaviour(CacheBehaviour cacheBehaviour) {
        mCacheBehaviour = cacheBehaviour;
        return this;
    }

    /**
     * Example: a base uri of "/books" with the part "/42" gives "/books/42", and a null part gives
     * just "/books".
     */
    public APIRequest(APIRequests apiRequest, String uriPart) {
        mApiRequest = apiRequest;

        uri = apiRequest.uri + (uriPart == null ? "" : uriPart);

        mIsNewApi = true;
    }

    /**
     * Uses the string as the complete uri. mApiRequest stays null and mIsNewApi stays false.
     */
    public APIRequest(String absoluteApi) {
        uri = absoluteApi;
    }

    @Override
    public String toString() {
        return uri;
    }

    public enum CacheBehaviour {
        DONT_USE_CACHE,
        USE_CACHE_ON_ERROR,
        SOFT_CACHE,
        FAVOUR_CACHE,
        SOFT_CACHE_USE_CACHE_ON_ERROR
    }

    public CacheBehaviour getCacheBehaviour() {
        return mCacheBehaviour;
    }

    /**
     * The base uri, or an empty one after useUriOnly, so that the address is the added part alone.
     */
    public String getUri() {
        return mUseUriOnly ? "" : uri;
    }

    public int getTTL() {
        return mTTL;
    }

    public String getTag() {
        return mTag;
    }

    void seeIfAnyAPICallIsRefreshed() {
    }

    public ArrayList<NameValuePair> getPostParameters() {
        return mPostParameters;
    }

    public ArrayList<NameValuePair> getGETParameters() {
        return mGETParameters;
    }

    public APIWaiter getWaiter() {
        return mWaiter;
    }

    /**
     * The waiter, if there is one, is told first, and then the request is completed. The codes
     * passed in here are 1 for unparsable JSON, 4 for a network failure, 32 for a null body and 34
     * for HTTP 406.
     */
    public void onErrorResponse(int reason) {

        if (mWaiter != null)
            mWaiter.executionError(uri, reason);

        requestCompleted();
    }

    /**
     * Passes the response and its resolved URL only to a current activity that is not finishing
     * and implements MessageReceivedInterface; in every other case it does nothing.
     */
    public void showMessageDialog(JSONObject response){
        if (ContextHolder.activity == null) {
            return;
        }

        if (ContextHolder.activity.isFinishing()) {
            return;
        }

        if (ContextHolder.activity instanceof MessageReceivedInterface) {
            MessageReceivedInterface messageReceivedInterface = (MessageReceivedInterface) ContextHolder.activity;
            messageReceivedInterface.onMessageReceived(response, getURL());
        }
    }

    /**
     * Work is done only while a waiter exists. The global messagingEnabled preference decides
     * whether the activity also sees the response. requestCompleted runs in every case, so a
     * second call finds no waiter.
     */
    public void onResponse(JSONObject jsonObject, boolean isCacheResponse) {
        if (mWaiter != null) {
            if(!mDisableMessages && APIVolleyRequest.preferencesManager.getGlobalBooleanPreference("messagingEnabled")) {
                showMessageDialog(jsonObject);
            }
            seeIfAnyAPICallIsRefreshed();
            mWaiter.executionCompleted(uri, jsonObject, isCacheResponse, mTag);
        }

        requestCompleted();
    }

    /**
     * Add API request to the queue.
     */
    public void fire() {

        // The dialog is built only when displaySpinnerDialog was called and the activity can still
        // be reached. It is shown only if that activity is not finishing.
        if (mActivityReference != null) {
            if (mActivityReference.get() != null && mShowSpinnerDialog) {
                progressDialog = new CustomProgressDialog(mActivityReference.get());
                progressDialog.setTitle(mProgressTitle);
                progressDialog.setMessage(mProgressMessage);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                progressDialog.setIndeterminateDrawable(ContextHolder.application.getResources().getDrawable(R.drawable.indeterminate_drawable));

                if (mActivityReference.get() != null && !mActivityReference.get().isFinishing()) {
                    progressDialog.show();
                    CustomProgressDialog.setDividerColor(progressDialog, ContextHolder.application.getResources().getColor(R.color.primary));
                    CustomProgressDialog.setTitleColor(progressDialog, ContextHolder.application.getResources().getColor(R.color.primary));
                }
            }
        }

        // Runs after the dialog setup. The new object receives this request and is kept so that
        // the error listener can read its cache key.
        apiVolleyRequest = new APIVolleyRequest(APIRequest.this);
    }

    public String getURL(){
        return APIVolleyRequest.getUrlFromUri(this);
    }

    /**
     * Replaces any waiter that was set earlier, then fires.
     */
    public void fire(APIWaiter waiter) {
        setWaiter(waiter);
        fire();
    }

    /**
     * Only records the settings; nothing appears until fire.
     */
    public APIRequest displaySpinnerDialog(Activity activity, String title, String message) {
        mActivityReference = new SoftReference<>(activity);
        mShowSpinnerDialog = true;
        mProgressTitle = title;
        mProgressMessage = message;
        return this;
    }

    public Response.Listener<String> getNewListener() {
        final APIRequest request = this;

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A request without a waiter is only completed here, so its dialog closes; a late
                // reply after completion is otherwise ignored.
                if (request.getWaiter() == null) {
                    request.requestCompleted();
                    return;
                }
                if (response == null) {
                    request.onErrorResponse(32);
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Html.fromHtml turns markup and entities in the message into plain text. A
                    // missing message becomes an empty string, so the key is always present after
                    // this line.
                    jsonObj.put("message", Html.fromHtml(jsonObj.optString("message","")).toString());
                    request.onResponse(jsonObj, false);
                } catch (JSONException ex) {
                    request.onErrorResponse(1);
                }
            }
        };
    }

    public Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only for USE_CACHE_ON_ERROR: a cached body for this request's key is parsed on
                // the UI thread and sent to onResponse marked as cached. This happens only if an
                // activity is available. The error below is still reported in every case.
                if (getCacheBehaviour() == CacheBehaviour.USE_CACHE_ON_ERROR) {
                    Cache.Entry jsonentry = APIVolleyRequest.getRequestQueue().getCache().get(apiVolleyRequest.getCacheKey());
                    if (jsonentry != null) {
                        final String response = new String(jsonentry.data);
                        if(ContextHolder.getActivity() != null) {
                            ContextHolder.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        onResponse(jsonObj, true);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }

                // A 406 adds the base APIRequests uri, when there is one, to the shared not-acceptable
                // list once (the contains check prevents duplicates) and reports 34. Any other status, or no
                // response at all, reports 4.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 406) {
                        if (mApiRequest != null && !APIVolleyRequest.getNotAcceptableRequests().contains(mApiRequest.uri)) {
                            APIVolleyRequest.getNotAcceptableRequests().add(mApiRequest.uri);
                        }
                        APIRequest.this.onErrorResponse(34);
                    } else {
                        APIRequest.this.onErrorResponse(4);
                    }
                } else {
                    APIRequest.this.onErrorResponse(4);
                }
            }
        };
    }

    /**
     * If cancel throws, the dialog is dismissed and dropped instead. Clearing the waiter means
     * later responses for this request reach nobody.
     */
    private void requestCompleted() {
        if(progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.cancel();
            }catch (Exception e){
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        this.mWaiter = null;

        if (mOwnerReference != null) {
            mOwnerReference.clear();
            mOwnerReference = null;
        }
    }
}
