/*
 * Carries one network request's action name and, once setResponse is called, its error code and
 * JSON result. The code starts as ERROR_NOT_INIT, which marks a request with no response yet.
 */
package com.lanvedex.androidapp;

import org.json.JSONObject;

public class NetworkAction
{

	public static final int ERROR_NONE = 0;

	public static final int ERROR_BAD_JSON = 1;

	public static final int ERROR_CLIENT_PROTOCOL = 2;

	public static final int ERROR_IO = 4;

	public static final int ERROR_UNKNOWN = 16;
	
	public static final int ERROR_NOT_INIT = 32;
	
	public static final int ERROR_BAD_ENCODING = 8;

	private String action = "";

	private JSONObject jsonObject = null;

	/**
	 * Equal to ERROR_NOT_INIT; setResponse replaces it.
	 */
	private int errorCode = 32;

	public NetworkAction(String act)
	{
		action = act;
	}

	public void setResponse(int err, JSONObject obj) 
	{
		errorCode = err;
		jsonObject = obj;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public JSONObject getJSON()
	{
		return jsonObject;
	}

}
