/*
 * Catalogues older endpoint paths, each with flags for secure transport, cache time and
 * authentication. APIRequest does not read this enum; its own plain-string requests carry such
 * paths, like "/mobile/addCredit", with security set per call. In the shown entries, every
 * constant sets isSecure true, cacheTime 0 and requiresAuthentication true, so the entries differ
 * only in their path.
 */
package com.lanvedex.androidapp;

public enum ActionEnum {

	ACTION_AUTHENTICATE_USER("/mobile/authenticate/", true, 0, true), ACTION_GET_GENRES("/mobile/getGenres/", true, 0,
			true), ACTION_GET_GENRE_LIST("/mobile/genreList/", true, 0, true), ACTION_GET_BOOK_DETAILS("/mobile/info/",
			true, 0, true), ACTION_GET_NEW_ARRIVALS("/mobile/categoryList/newArrivals", true, 0, true),
	ACTION_GET_HOT_TITLES("/mobile/categoryList/hotTitles", true, 0, true), ACTION_DO_BOOK_SEARCH(
			"/mobile/search/book/", true, 0, true), ACTION_SAVE_BOOK("/mobile/saveBook/", true, 0, true),
	ACTION_UNSAVE_BOOK("/mobile/unSaveBook/", true, 0, true), ACTION_STREAM_BOOK("/mobile/stream/", true, 0, true),
	ACTION_GET_SAVED_BOOKS("/mobile/categoryList/savedBooks/", true, 0, true), ACTION_GET_SIMILAR_BOOKS(
			"/mobile/categoryList/similarTitles/", true, 0, true), ACTION_GET_CUSTOM_BOOKS(
			"/mobile/categoryList/customTitles/", true, 0, true), ACTION_GET_LISTEN_HISTORY(
			"/mobile/categoryList/downloadHistory", true, 0, true), ACTION_GET_FEATURED_BOOKS(
			"/mobile/categoryList/featuredBooks", true, 0, true), ACTION_BOOKMARK("/mobile/bookmark/second/", true, 0,
			true), ACTION_DO_REVIEW("/mobile/rate_and_review/", true, 0, true), ACTION_SUBMIT_FEEDBACK(
			"/ios_feedback/submit/", true, 0, true), ACTION_GET_BOOKMARK("/mobile/getBookmark/", true, 0, true);

	final String uri;
	final boolean isSecure;
	final int cacheTime;
	final boolean requiresAuthentication;

	/**
	 * The arguments map in order to uri, isSecure, cacheTime and requiresAuthentication; a new
	 * entry must keep that order.
	 */
	private ActionEnum(String url, boolean isSecure, int cacheTime, boolean requiresAuthentication) {
		this.uri = url;
		this.isSecure = isSecure;
		this.cacheTime = cacheTime;
		this.requiresAuthentication = requiresAuthentication;
	}

}
