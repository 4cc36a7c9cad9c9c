/*
 * Sends a form-encoded POST on a background thread to the current environment's domain plus a
 * partial URI, reads the reply as UTF-8 text, and handles it on the UI thread. All instances share
 * one static Apache HttpClient and one static cookie store. Failures are recorded in errorCode
 * during doInBackground and checked in onPostExecute, which either reports the error to the Waiter
 * or parses the JSON. A parsed reply may log the user out, has its message field turned from HTML
 * into plain text, may be cached, and is then passed to the Waiter.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.network.NetworkConstants;

import android.os.AsyncTask;
import android.text.Html;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to perform an AsyncTask consumption of JSON data
 * 
 * @see AsyncTask
 */
public class JSONRequestTask extends AsyncTask<String, Void, String> {
	String url, uri;
	/**
	 * Shared by all tasks; the first constructor builds it, so per-request parameter changes
	 * affect every task.
	 */
	static DefaultHttpClient httpClient = null;
	ArrayList<NameValuePair> postParameters;
	boolean isSecure;
	Waiter waiter;
	/**
	 * Holds one ERROR_ constant at a time; each failure overwrites it rather than combining
	 * values.
	 */
	int errorCode = 0;
	int ttl = 0;
	int priority = 0;

	/**
	 * Only an already created client is given the new store here.
	 */
	public static void createNewCookieStore() {
		cookieStore = new BasicCookieStore();
		if (httpClient != null) {
			httpClient.setCookieStore(cookieStore);
		}
	}

	@Override
	public int hashCode() {
		// Tasks with the same priority share a hash code; equals is not overridden, so equality
		// stays identity-based.
		return this.priority;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * Constructor: Takes in a series of values to define what request to make
	 * 
	 * @param uri
	 *            the partial URI to hit
	 * @param postParameters
	 *            the post parameters to pass
	 * @param secure
	 *            whether or not to use HTTPS
	 * @param waiter
	 *            the :Waiter: to give the data to when done executing
	 */
	public JSONRequestTask(String uri, ArrayList<NameValuePair> postParameters,
			boolean secure, Waiter waiter, int cacheTtl, int priority) {
		this.uri = uri;
		this.postParameters = postParameters;
		this.isSecure = secure;
		this.waiter = waiter;
		this.ttl = cacheTtl;
		this.priority = priority;

		if (httpClient == null) {
			httpClient = getClient();
		}
	}

	@Override
	protected String doInBackground(String... args) {
		// For example, when isSecure is set and uri is "/x", the url is the environment's
		// secureBaseDomain followed by "/x".
		url = (isSecure) ? ""
				+ NetworkConstants.CURRENT_ENVIRONMENT.secureBaseDomain
				+ uri
				: ""
						+ NetworkConstants.CURRENT_ENVIRONMENT.baseDomain
						+ uri;

		HttpPost httpPost = new HttpPost(url);

		// Sets a 10000 ms socket timeout and a 10000 ms connection timeout, on the shared client
		// each time.
		httpClient.getParams().setParameter("http.socket.timeout", 10000);
		httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		httpClient.getParams().setParameter("http.connection.timeout", 10000);
		httpClient.getParams().setParameter("http.useragent", "Audiobooks.com Android App");

		HttpProtocolParams.setContentCharset(httpClient.getParams(), "UTF-8");
		L.v("attempting to connect to " + url);
		String buffer = "";

		// A null list sends a POST with no body. An encoding failure sets errorCode but the
		// request is still sent.
		if (postParameters != null) {
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(postParameters));
			} catch (UnsupportedEncodingException e) {
				L.e("unsupported encoding " + e.getMessage());
				errorCode = ERROR_BAD_ENCODING;
			}
		}

		// On any exception buffer stays "" and errorCode records the kind of failure.
		try {
			HttpResponse response = httpClient.execute(httpPost);
			
			HttpEntity entity = response.getEntity();
			buffer = EntityUtils.toString(entity, "UTF-8");
			entity.consumeContent();
		} catch (ClientProtocolException e) {
			L.e("clientprotocol exception (nb) " + e.getMessage());
			errorCode = ERROR_CLIENT_PROTOCOL;
		} catch (IOException e) {
			L.e("ioexception (nb) " + url + ":" + e.getMessage());
			e.printStackTrace();
			errorCode = ERROR_IO;
		} catch(Exception e) {
			L.e("unknown exception (nb) " + e.getMessage());
			e.printStackTrace();
			errorCode = ERROR_UNKNOWN;
		}

		return buffer;
	}

	protected void onPostExecute(String jsond) {
		// ERROR_UNKNOWN deliberately skips this branch. For example, after an unknown exception
		// the empty buffer reaches new JSONObject(""), which throws, so the Waiter gets
		// ERROR_BAD_JSON. Error 8 comes here even when the response arrived.
		if (jsond == null || (errorCode > 0 && errorCode != ERROR_UNKNOWN)) {
			if (waiter != null) {
				waiter.executionError(uri, errorCode);
			}
		} else {
			try {
				JSONObject data = new JSONObject(jsond.toString());

				// A missing "status" key throws JSONException and is reported as ERROR_BAD_JSON.
				// The "login" path returns without notifying the Waiter or clearing it.
				if(data.getString("status").equals("login")) {
					AudiobooksApp.getInstance().logout(true);
					return;
				}
				
				data.put("message", Html.fromHtml(data.getString("message")).toString());

				// Cached by uri and parameters only when a positive TTL was supplied.
				if (ttl > 0) {
					DatabaseHandler.putAction(uri, postParameters, data, ttl);
				}

				if (waiter != null) {
					waiter.executionCompleted(uri, data);
				} else {
					L.v("No one to respond to");
				}
			} catch (JSONException jsone) {
				errorCode = ERROR_BAD_JSON;
				jsone.printStackTrace();
				if (waiter != null) {
					waiter.executionError(uri, errorCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			waiter = null;
		}
	}
	
	/**
	 * Allows 200 connections in total and 100 per route, turns off expect-continue and registers
	 * http on port 80 and https on port 443. The retry handler allows zero retries.
	 */
	public DefaultHttpClient getClient() {
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        params.setBooleanParameter("http.protocol.expect-continue", false);
        ConnManagerParams.setMaxTotalConnections(params, 200);
		ConnPerRoute cpr = new ConnPerRoute() {			
			public int getMaxForRoute(HttpRoute httpRoute) {
				return 100;
			}
		};
		
		ConnManagerParams.setMaxConnectionsPerRoute(params, cpr);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory socket = SSLSocketFactory.getSocketFactory();
		socket.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		
		schemeRegistry.register(new Scheme("https", socket, 443));
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient ret = new DefaultHttpClient(cm, params);
		ret.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

		return ret;
	}

	public static final int ERROR_NONE = 0;
	public static final int ERROR_BAD_JSON = 1;
	public static final int ERROR_CLIENT_PROTOCOL = 2;
	public static final int ERROR_IO = 4;
	public static final int ERROR_UNKNOWN = 32;
	public static final int ERROR_URL = 16;
	public static final int ERROR_BAD_ENCODING = 8;
	/**
	 * Initialised when the class loads; createNewCookieStore replaces it.
	 */
	private static CookieStore cookieStore = new BasicCookieStore();
}
