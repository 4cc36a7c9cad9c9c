/*
 * Sends one APIRequest through Volley: a form POST to
 * NetworkConstants.CURRENT_ENVIRONMENT.baseApi + the request's uri, with the session fields the
 * Retrofit client adds too (token, customerId, apiKey), and hands the reply to the request's
 * listeners. Replies are cached for the request's TTL when its cache behaviour allows it.
 */
package com.lanvedex.base.network;

import android.app.Application;
import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.network.interceptors.AppHeadersInterceptor;
import com.lanvedex.base.preferences.PreferencesManager;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIVolleyRequest {

    /** Read by APIRequest when a reply arrives; taken from PreferencesManager when unset. */
    public static PreferencesManager preferencesManager;

    private static Application application;
    private static RequestQueue requestQueue;
    /** Base uris of the requests the backend answered with HTTP 406. */
    private static final List<String> notAcceptableRequests = new ArrayList<>();

    private final StringRequest volleyRequest;

    public APIVolleyRequest(final APIRequest apiRequest) {
        if (preferencesManager == null) {
            preferencesManager = PreferencesManager.getInstance();
        }
        final String url = getUrlFromUri(apiRequest);
        volleyRequest = new StringRequest(Request.Method.POST, url,
                apiRequest.getNewListener(), apiRequest.getErrorListener()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                addAll(params, apiRequest.getPostParameters());
                addSessionParams(params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", AppHeadersInterceptor.USER_AGENT);
                addAll(headers, apiRequest.headerParams);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> parsed = super.parseNetworkResponse(response);
                if (apiRequest.getTTL() > 0 && parsed.cacheEntry != null) {
                    long expiry = System.currentTimeMillis() + apiRequest.getTTL() * 60_000L;
                    parsed.cacheEntry.ttl = expiry;
                    parsed.cacheEntry.softTtl = expiry;
                }
                return parsed;
            }

            @Override
            public String getCacheKey() {
                // POSTs to one url with other fields are other replies.
                return url + "?" + getParams();
            }
        };
        volleyRequest.setTag(apiRequest.getTag());
        volleyRequest.setShouldCache(apiRequest.getCacheBehaviour() != APIRequest.CacheBehaviour.DONT_USE_CACHE);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(volleyRequest);
    }

    public String getCacheKey() {
        return volleyRequest.getCacheKey();
    }

    private static void addAll(Map<String, String> map, List<NameValuePair> pairs) {
        if (pairs == null) return;
        for (NameValuePair pair : pairs) {
            if (pair != null && pair.getValue() != null) map.put(pair.getName(), pair.getValue());
        }
    }

    private static void addSessionParams(Map<String, String> params) {
        if (preferencesManager != null) {
            String token = preferencesManager.getStringPreference("token");
            if (token != null) params.put("token", token);
            String customerId = preferencesManager.getGlobalStringPreference("customerId");
            if (customerId != null && !customerId.isEmpty()) params.put("customerId", customerId);
        }
        params.put("apiKey", NetworkConstants.API_KEY);
    }

    /**
     * The full address of a request: an absolute http(s) uri is used as it is, any other is taken
     * relative to the API root; the extra uri part and the GET parameters follow.
     */
    public static String getUrlFromUri(APIRequest apiRequest) {
        String uri = apiRequest.getUri() + (apiRequest.getUriPart() == null ? "" : apiRequest.getUriPart());
        String url = uri.startsWith("http") ? uri : NetworkConstants.CURRENT_ENVIRONMENT.baseApi + (uri.startsWith("/") ? uri.substring(1) : uri);
        List<NameValuePair> get = apiRequest.getGETParameters();
        if (get == null || get.isEmpty()) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (NameValuePair pair : get) builder.appendQueryParameter(pair.getName(), pair.getValue());
        return builder.build().toString();
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Application app = application != null ? application : ContextHolder.getApplication();
            requestQueue = Volley.newRequestQueue(app);
        }
        return requestQueue;
    }

    public static List<String> getNotAcceptableRequests() {
        return notAcceptableRequests;
    }

    /** Cancels the requests tagged with tag. */
    public static void cancel(Object tag) {
        if (requestQueue != null && tag != null) requestQueue.cancelAll(tag);
    }

    /** Cancels every pending request, as on logout. */
    public static void cancelAll() {
        if (requestQueue != null) requestQueue.cancelAll(request -> true);
    }

    /** Drops every cached reply, so the next customer sees none of the last one's data. */
    public static void clearCache() {
        if (requestQueue != null) {
            Cache cache = requestQueue.getCache();
            if (cache != null) cache.clear();
        }
    }
}
