/*
 * Sends one form-encoded POST per constructed instance to the current environment's base domain
 * and reports the JSON result to a Waiter, keyed by the request uri. The constructor builds and
 * quotes the URL, may answer straight from the Volley cache, and otherwise enqueues on a single
 * shared RequestQueue created lazily from the application. A response whose status is "login" logs
 * the app out and cancels every queued request instead of reaching the waiter. Error codes sent to
 * the waiter are 16 when the URL cannot be built, 32 for a null body, and 1 for JSON or network
 * failures.
 */
package com.lanvedex.base.network;

import android.app.Application;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.Waiter;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.utils.TLSSocketFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequestTask {

    private static final boolean IS_DEBUGGING = true;
    /**
     * Used to build the shared queue and to trigger logout; setApplication may set it, otherwise
     * the first queue creation fills it from ContextHolder.
     */
    private static Application application;

    //List of name-value pair to post as parameters to the url
    ArrayList<NameValuePair> postParams;

    /**
     * Only ever set to 16 here, when the URL cannot be built.
     */
    int errorCode = 0;

    /**
     * One queue shared by every instance, created on the first getRequestQueue call and reused
     * afterwards.
     */
    static RequestQueue requestQueue;

    public static void setApplication(Application application) {
        VolleyRequestTask.application = application;
    }

    public static Application getApplication(){
        return application;
    }

    /**
     * All the work happens during construction: before this returns, the request is either
     * answered from the cache or enqueued, and on a bad URL the waiter gets code 16 and nothing is
     * sent. cacheMinutes is only tested for being above zero; requestString, when non-null,
     * becomes the Volley tag.
     */
    public VolleyRequestTask(final String uri,
                             int cacheMinutes,
                             boolean isSecured,
                             ArrayList<NameValuePair> postParams,
                             final Waiter waiter,
                             String requestString
                             ) {

        String url = ((isSecured) ? NetworkConstants.CURRENT_ENVIRONMENT.secureBaseDomain : NetworkConstants.CURRENT_ENVIRONMENT.baseDomain) + uri;

        try {
            URL parsedUrl = new URL(url);
            // Rebuilding through the multi-argument URI constructor percent-quotes characters that
            // are illegal in a URI, so a path "/a b" becomes "/a%20b".
            URI quotedUri = new URI(parsedUrl.getProtocol(), parsedUrl.getUserInfo(), parsedUrl.getHost(), parsedUrl.getPort(), parsedUrl.getPath(), parsedUrl.getQuery(), parsedUrl.getRef());
            url = quotedUri.toURL().toString();

        } catch (IOException e) {
            // MalformedURLException is an IOException, so a URL that cannot be parsed ends up
            // here.
            errorCode = 16;
            if (waiter != null) waiter.executionError(uri, errorCode);
            e.printStackTrace();
            return;
        } catch (URISyntaxException e) {
            errorCode = 16;
            if (waiter != null) waiter.executionError(uri, errorCode);
            e.printStackTrace();
            return;
        }

        // Turns HTML-escaped ampersands back into plain separators; the result is the request URL
        // and also the key looked up in the cache below.
        String validUrl = url.replace("&amp;","&");

        RequestQueue volleyRequestQueue = getRequestQueue();

        this.postParams = postParams;

        // Always a POST, even when there are no params.
        final StringRequest sr = new StringRequest(Request.Method.POST, validUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // With no waiter the response is dropped.
                        if (waiter == null)
                            return;

                        if (s == null) {
                            waiter.executionError(uri, 32);
                            return;
                        }

                        try {
                            JSONObject response = new JSONObject(s);
                            // getString throws when "status" is absent, and that is reported as
                            // code 1, the same as a body that is not JSON.
                            if ("login".equals(response.getString("status"))) {
                                // Session expired: log the user out and drop pending requests
                                if (application instanceof AudiobooksApp) {
                                    ((AudiobooksApp) application).logout(true);
                                }
                                // Cancels everything in the shared queue regardless of tag, so
                                // other callers' requests stop too.
                                cancelAll();
                            } else {
                                // Decodes entities and strips tags from "message"; a missing
                                // message becomes an empty string, so the waiter always finds the
                                // key.
                                response.put("message", Html.fromHtml(response.optString("message", "")).toString());
                                waiter.executionCompleted(uri, response);
                            }
                        } catch (JSONException e) {
                            waiter.executionError(uri, 1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        if (waiter == null)
                            return;
                        // Timeouts, connection failures and HTTP error statuses all reach the
                        // waiter as the same code 1.
                        waiter.executionError(uri, 1);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                 // postParams must be non-null for this loop; if a name appears more than once,
                 // only its last value is kept.
                 HashMap<String, String> params = new HashMap<String, String>();

                for(NameValuePair nameValuePair:VolleyRequestTask.this.postParams) {
                    params.put(nameValuePair.getName(), nameValuePair.getValue());
                }
                return params;
            }

            @Override
            public byte[] getBody() {

                // With no params this returns null, so the request goes out without a body.
                byte[] body = null;
                try {
                    Map<String, String> params = getParams();
                    if (params != null && params.size() > 0) {
                        return encodeParameters(params, getParamsEncoding());
                    }
                } catch (AuthFailureError authFailureError) {
                    authFailureError.printStackTrace();
                    return null;
                }

                return body;
            }

            // Example: {a=1, b=x y} encodes to "a=1&b=x+y&", in HashMap order and keeping the
            // trailing ampersand. Entries with a null key or value are skipped.
            private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
                StringBuilder encodedParams = new StringBuilder();
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getKey() == null || entry.getValue() == null) {
                            continue;
                        }

                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        encodedParams.append('&');
                    }
                    return encodedParams.toString().getBytes(paramsEncoding);
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                }
            }

            // Sends this single custom header with every request.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("User-agent", "Example Android App");
                return params;
            }

        };



        //Restrict number of attempts
        sr.setRetryPolicy(new DefaultRetryPolicy(
                15000,//timeout
                2,//maxNumRetries
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT//backOffMultiplier
        ));

        // The tag lets callers cancel this request by that string through the shared queue.
        if (requestString != null) {
            sr.setTag(requestString);
        }

        // Caching is switched on only for positive cacheMinutes; the minute count itself is not
        // used anywhere else.
        if (cacheMinutes > 0) {
            sr.setShouldCache(true);
        } else {
            sr.setShouldCache(false);
        }

        //Check for the cached data- if any exists

        if (cacheMinutes > 0) {
            // Any cached entry is served without checking its age, and the network request is then
            // skipped. The entry's bytes are decoded with the platform default charset, and an
            // entry that is not valid JSON is ignored so the request still goes out.
            Cache cache = volleyRequestQueue.getCache();
            Cache.Entry entry = cache.get(validUrl);
            if (entry != null) {
                try {
                    String data = new String(entry.data);
                    JSONObject response = new JSONObject(data);
                    if (waiter != null) {
                        waiter.executionCompleted(uri, response);
                    }
                    return;
                } catch (JSONException e) {

                }
            }
        }

        // Reached only when no cached JSON was delivered.
        volleyRequestQueue.add(sr);

    }

    /**
     * Builds the queue on the first call and returns that same queue on every later call.
     */
    public static RequestQueue getRequestQueue () {

        if (requestQueue == null) {
            // Nothing sets the application now: the app's own (ContextHolder's) is used.
            if (application == null) application = ContextHolder.getApplication();

            // API 16 to 19 get a HurlStack built with the project's TLSSocketFactory; if creating
            // that factory throws, a default HurlStack is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= 19) {
                HurlStack stack;
                try {
                    stack = new HurlStack(null, new TLSSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                }

                requestQueue = Volley.newRequestQueue(application.getApplicationContext(), stack);
            } else {
                // Other API levels use Volley's default network stack.
                requestQueue = Volley.newRequestQueue(application.getApplicationContext());
            }


        }

        Cache requestCache = requestQueue.getCache();

        return requestQueue;
    }

    /**
     * The filter accepts every request, so every queued and in-flight request in the shared queue
     * is cancelled and Volley delivers no result for it.
     */
    public static void cancelAll() {
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Clears the cache at once, then also queues a ClearCacheRequest that clears it again in order
     * with the queued work; the empty Runnable means nothing runs afterwards.
     */
    public static void clearCache() {
        getRequestQueue().getCache().clear();

        getRequestQueue().add(new ClearCacheRequest(getRequestQueue().getCache(), new Runnable() {
            @Override
            public void run() {
            }
        }));
    }

}
