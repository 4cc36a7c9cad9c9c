/*
 * Builds JSON requests against the current environment's domain and passes them to a
 * VolleyRequestTask. Every doJSONObjectRequest overload funnels into the six-argument version,
 * with timeout and priority defaulting to 0 and parameters to null. That version escapes the path,
 * appends app version, screen size, device id, device model and GCM id, adds customer id and token
 * only when a token is stored, and creates the task with the tag set through addTag.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.network.NetworkConstants;
import com.lanvedex.base.network.VolleyRequestTask;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetworkBridge 
{
	/**
	 * Set by addTag and handed to every VolleyRequestTask created afterwards, so it must be set
	 * before the request it should label.
	 */
	private String tag = null;

    public static final int STATUS_INITIATED = 0;

    public static final int STATUS_WAITING = 1;

    public static final int STATUS_COMPLETE = 2;

    public static final int STATUS_TIMEOUT = 3;
    
    public AudiobooksApp app;
    
	public NetworkBridge()
	{
	}

	public void addTag(String inTag){
		tag = inTag;
	}
	
	/**
	 * Leaves app null; the request method takes the app from AudiobooksApp.getInstance anyway.
	 */
	public NetworkBridge(Activity frag)
	{
	}

	public NetworkBridge(AudiobooksApp inApp)
	{
		super();
		this.app = inApp;
	}

	/**
	 * Just defaults timeout to 0
	 * 
	 * @param urlStr
	 * @param parameters
	 * @param requireSSL
	 * @param w
	 */
	public void doJSONObjectRequest(String urlStr, ArrayList<NameValuePair> parameters, boolean requireSSL, Waiter w)
	{
		doJSONObjectRequest(urlStr, parameters, requireSSL, w, 0);
	}

	public void doJSONObjectRequest(String url, ArrayList<NameValuePair> parameters, boolean ssl, Waiter w, int timeout)
	{
		doJSONObjectRequest(url, parameters, ssl, w, timeout, 0);
	}

	/**
	 * Adds the app, device and session parameters and hands the request to a VolleyRequestTask.
	 * 
	 * @param url
	 * @param parameters
	 * @param ssl
	 * @param w
	 * @param timeout
	 * @param priority
	 */
	public void doJSONObjectRequest(String url, ArrayList<NameValuePair> parameters, boolean ssl, Waiter w, int timeout,
			int priority)
	{
		// A null url creates no request, so the Waiter is never called back.
		if(url == null)
		{
			L.stacktrace("Null uri passed?");
			return;
		}

		// Spaces become '+' before HTML escaping, so "search?q=a b" turns into "search?q=a+b".
		String cleanStr = StringEscapeUtils.escapeHtml4(url.replace(" ", "+"));
		String completeURLString = (ssl ? NetworkConstants.CURRENT_ENVIRONMENT.secureBaseDomain
				: NetworkConstants.CURRENT_ENVIRONMENT.baseDomain)
				+ cleanStr;
		
		// Overwrites whatever app was passed to the constructor with the current singleton on
		// every request.
		app = AudiobooksApp.getInstance();
		String token = null;
		String customerId = null;
		// A caller's non-null list is appended to in place, so reusing one list for two requests
		// sends the device parameters twice.
		if(parameters == null)
		{
			parameters = new ArrayList<NameValuePair>();
		}
		if(app != null)
		{
			token = app.getPreferencesManager().getStringPreference("token");
			customerId = app.getCustomerId();
			parameters.add(new BasicNameValuePair("app_version", app.getAppVersion()));
			// Masking screenLayout leaves only the Android size class: 1 small, 2 normal, 3 large,
			// 4 xlarge, 0 undefined.
			parameters.add(new BasicNameValuePair("device_screen_size", "" +(app.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)));
			parameters.add(new BasicNameValuePair("deviceid", app.getDeviceId_2()));
			parameters.add(new BasicNameValuePair("device_model", Build.MANUFACTURER + "/" + Build.MODEL));
			parameters.add(new BasicNameValuePair("gcmId", app.getPreferencesManager().getGlobalStringPreference(GCMBroadcastReceiver.EXTRA_REGISTRATION_KEY)));
		}

		// Customer id and token are sent together and only when a token is stored; with no app,
		// neither is sent.
		if(token != null)
		{
			parameters.add(new BasicNameValuePair("customerId", customerId));
			parameters.add(new BasicNameValuePair("token", token));
		}
		
		if (NetworkConstants.isDevEnv()){
			String debug = "";
			for (NameValuePair nvp : parameters){
				debug += "| " + nvp.getName() + "=" + nvp.getValue();
			}
		}

		VolleyRequestTask volley = new VolleyRequestTask(cleanStr, timeout, ssl, parameters, w, tag);
	}

	public void doJSONObjectRequest(String urlStr, boolean requireSSL, Waiter w)
	{
		doJSONObjectRequest(urlStr, (ArrayList<NameValuePair>) null, requireSSL, w);
	}

	public void doJSONObjectRequest(String urlStr, boolean requireSSL)
	{
		doJSONObjectRequest(urlStr, (ArrayList<NameValuePair>) null, requireSSL, null);
	}

	/**
	 * URL-encodes the whole string, so "a b/c" becomes "a+b%2Fc"; UTF-8 is always supported in
	 * Java, so the input is returned unchanged only if encoding throws.
	 */
	public static String cleanURI(String url)
	{
		try
		{
			url = URLEncoder.encode(url, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
		}
		return url;
	}
}
