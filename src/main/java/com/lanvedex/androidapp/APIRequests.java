/*
 * Lists newer API endpoints, each with a base path, a GET flag and a suffix of query variables;
 * APIRequest prefixes caller-supplied variables with uri and reads isGet.
 */
package com.lanvedex.androidapp;

public enum APIRequests {

	SEARCH("/search/query/", true, "&all=true&limit=10"), NOTIFICATIONS_RETRIEVE("notification/get", true,
			"&all=true&limit=500&showBothAbridgements=true"), NOTIFICATIONS_COUNT("notification/get", true,
			"&all=true&limit=1"), BROWSE("booklist/genre/", true, "&all=true&limit=10"), BOOK_VIEWED("book/viewed/",
			false, "&platform=android"), HMI_SEARCH("/search/query/", true, "&all=true"), HMIBROWSE("booklist/genre/",
			true, "&all=true"), ACTION_FULL_MP_STATUS("log/licenseclaim", false, "&platform=Android");

	final String uri;
	final boolean isGet;
	/**
	 * Each suffix here begins with "&", for joining onto an existing query string.
	 */
	final String appendVariables;

	private APIRequests(String url, boolean isGet, String varianles) {
		this.uri = url;
		this.isGet = isGet;
		this.appendVariables = varianles;
	}

}
