/*
 * Keeps a per-type local copy of a user's playlist, subscriptions and notification flags in
 * preferences and keeps it in step with the server. Each network method picks an endpoint with
 * Request.get(podcastType), posts its parameters and, on a "success" status, stores whatever
 * playlist, subscriptions or sendNotifications JSON the reply carries under a key from the get*Key
 * helpers. On "failure" or a transport error, it shows an alert and/or calls the caller's
 * listener. Read methods such as getMyPlaylist, isPodcastSubscribedTo and isNotificationsTurnedOn
 * only parse those stored strings. They therefore reflect the last successful reply or local edit,
 * and regular, sleep and news data never share a key.
 */
package com.lanvedex.base.helpers;

import android.content.Intent;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastNetworkHelper {

	/**
	 * Log tag used by hasSubscribedPodcasts and by the JSON error logging in the notification
	 * methods.
	 */
	private static final String TAG = PodcastNetworkHelper.class.getSimpleName();

	public static void subscriptionDataShouldBeUpdated() {
	}

	/**
	 * Reads the optional "statuses" object, which is keyed by episode id, and hands each entry to
	 * Episode.storeStatusesForEpisode. A missing status becomes the string "null" and a missing
	 * bookmark becomes 1. For example,
	 * {"statuses":{"42":{"status":"played","bookmarkSeconds":"90"}}} stores (42, "played", 90). If
	 * the response has no "statuses" object, nothing is stored.
	 */
	public static void parseStatusesIfAvailable(JSONObject responseData) {
		JSONObject statuses = responseData.optJSONObject("statuses");
		if (statuses != null) {
			// Keys are visited in the order JsonUtils.getSortedIterator returns, so episodes are
			// stored in that order rather than JSONObject's own key order.
			Iterator<?> statusesKeys = JsonUtils.getSortedIterator(statuses.keys());

			while (statusesKeys.hasNext()) {
				String episodeIdKey = (String) statusesKeys.next();
				JSONObject episodeData = null;
				try {
					// An entry that is not an object throws JSONException here; it is printed and
					// the loop moves on to the next key.
					episodeData = statuses.getJSONObject(episodeIdKey);
					String status = episodeData.optString("status", "null");
					String bookmarkSeconds = episodeData.optString("bookmarkSeconds", "1");
					// Integer.valueOf throws NumberFormatException for a non-numeric key or
					// bookmark; the JSONException catch below does not handle it, so it leaves
					// this method.
					int episodeId = Integer.valueOf(episodeIdKey);
					Episode.storeStatusesForEpisode(episodeId, status, Integer.valueOf(bookmarkSeconds));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The enum request is returning the corresponding request for a specific podcast type
	 */
	public enum Request {

		/**
		 * Each constant carries three endpoints, in the order regular, sleep, news, which get()
		 * chooses between.
		 */
		RECOMMENDED(APIRequests.V2_PODCAST_RECOMMENDED, APIRequests.V2_SLEEP_RECOMMENDED, APIRequests.V2_NEWS_RECOMMENDED),
		TRENDING(APIRequests.V2_PODCAST_TRENDING, APIRequests.V2_SLEEP_TRENDING, APIRequests.V2_NEWS_TRENDING),
		GENRES(APIRequests.V2_PODCAST_GENRES, APIRequests.V2_SLEEP_GENRES, APIRequests.V2_NEWS_GENRES),
		SEARCH(APIRequests.V2_PODCAST_SEARCH, APIRequests.V2_SLEEP_SEARCH, APIRequests.V2_NEWS_SEARCH),
		PODCASTS_BY_GENRE(APIRequests.V2_PODCAST_PODCASTS_BY_GENRE, APIRequests.V2_SLEEP_PODCASTS_BY_GENRE, APIRequests.V2_NEWS_PODCASTS_BY_GENRE),
		GET_SUBSCRIPTIONS(APIRequests.V2_PODCAST_GET_SUBSCRIPTIONS, APIRequests.V2_SLEEP_GET_SUBSCRIPTIONS, APIRequests.V2_NEWS_GET_SUBSCRIPTIONS),
		SUBSCRIBE_TO_PODCAST(APIRequests.V2_PODCAST_SUBSCRIBE_TO_PODCAST, APIRequests.V2_SLEEP_SUBSCRIBE_TO_PODCAST, APIRequests.V2_NEWS_SUBSCRIBE_TO_PODCAST),
		UNSUBSCRIBE_FROM_PODCAST(APIRequests.V2_PODCAST_UNSUBSCRIBE_FROM_PODCAST, APIRequests.V2_SLEEP_UNSUBSCRIBE_FROM_PODCAST, APIRequests.V2_NEWS_UNSUBSCRIBE_FROM_PODCAST),
		TOGGLE_NOTIFICATIONS(APIRequests.V2_PODCAST_TOGGLE_NOTIFICATIONS, APIRequests.V2_SLEEP_TOGGLE_NOTIFICATIONS, APIRequests.V2_NEWS_TOGGLE_NOTIFICATIONS),
		GET_LATEST_EPISODES(APIRequests.V2_PODCAST_GET_LATEST_EPISODES, APIRequests.V2_SLEEP_GET_LATEST_EPISODES, APIRequests.V2_NEWS_GET_LATEST_EPISODES),
		GET_EPISODE_DETAIL(APIRequests.V2_PODCAST_GET_EPISODE_DETAIL, APIRequests.V2_SLEEP_GET_EPISODE_DETAIL, APIRequests.V2_NEWS_GET_EPISODE_DETAIL),

		GET_PLAYLIST(APIRequests.V2_PODCAST_GET_PLAYLIST, APIRequests.V2_SLEEP_GET_PLAYLIST, APIRequests.V2_NEWS_GET_PLAYLIST),
		ADD_TO_PLAYLIST(APIRequests.V2_PODCAST_ADD_TO_PLAYLIST, APIRequests.V2_SLEEP_ADD_TO_PLAYLIST, APIRequests.V2_NEWS_ADD_TO_PLAYLIST),
		REMOVE_FROM_PLAYLIST(APIRequests.V2_PODCAST_REMOVE_FROM_PLAYLIST, APIRequests.V2_SLEEP_REMOVE_FROM_PLAYLIST, APIRequests.V2_NEWS_REMOVE_FROM_PLAYLIST),

		GET_PODCAST_DETAIL(APIRequests.V2_PODCAST_GET_PODCAST_DETAIL, APIRequests.V2_SLEEP_GET_PODCAST_DETAIL, APIRequests.V2_NEWS_GET_PODCAST_DETAIL),
		EPISODES(APIRequests.V2_PODCAST_EPISODES, APIRequests.V2_SLEEP_EPISODES, APIRequests.V2_NEWS_EPISODES),
		CHANGE_EPISODE_STATE(APIRequests.V2_PODCAST_CHANGE_EPISODE_STATE, APIRequests.V2_SLEEP_CHANGE_EPISODE_STATE, APIRequests.V2_NEWS_CHANGE_EPISODE_STATE),
		EPISODE_DOWNLOADED(APIRequests.V2_PODCAST_EPISODE_DOWNLOADED, APIRequests.V2_SLEEP_EPISODE_DOWNLOADED, APIRequests.V2_NEWS_EPISODE_DOWNLOADED),
		BOOKMARK_EPISODE(APIRequests.V2_PODCAST_BOOKMARK_EPISODE, APIRequests.V2_SLEEP_BOOKMARK_EPISODE, APIRequests.V2_NEWS_BOOKMARK_EPISODE),

		;

		APIRequests podcastRequest;
		APIRequests sleepRequest;
		APIRequests newsRequest;

		Request(APIRequests podcastRequest, APIRequests sleepRequest, APIRequests newsRequest) {
			this.podcastRequest = podcastRequest;
			this.sleepRequest = sleepRequest;
			this.newsRequest = newsRequest;
		}

		/**
		 * Chooses the endpoint by identity: REGULAR gives the first endpoint and SLEEP the second.
		 * Every other value, NEWS or null included, gives the news endpoint.
		 */
		public APIRequests get(PodcastType podcastType) {
			if (podcastType == PodcastType.REGULAR) {
				return podcastRequest;
			} else if (podcastType == PodcastType.SLEEP) {
				return sleepRequest;
			} else {
				return newsRequest;
			}
		}
	}

	/**
	 * Callback for getMyPlaylistFromServer. dataLoaded gets the parsed playlist, or null when a
	 * success reply has no playlist object; error always receives -1 from the shown calls.
	 */
	public interface PlayListDataLoadedListener {
		void dataLoaded(ArrayList<Episode> myPlaylist);

		void error(int errorId);

	}


	/**
	 * Fetches the playlist with DONT_USE_CACHE so a cached reply is never used. It stores the
	 * reply's playlist JSON under this type's playlist key, then re-reads it through
	 * getMyPlaylist. The listener therefore gets the same parsed, sorted list that later local
	 * reads return.
	 */
	public static void getMyPlaylistFromServer(final PodcastType podcastType, final PlayListDataLoadedListener listener) {

		APIRequest.connect(Request.GET_PLAYLIST.get(podcastType))
				.setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
				.fire(new APIWaiter() {
					@Override
					public void executionError(String tag, int errorCode) {
						// A transport error shows the generic connection alert before reporting -1
						// to the listener.
						Alerts.displayError(ContextHolder.getApplication().getResources()
								.getString(R.string.error_cannot_connect_server));

						listener.error(-1);
					}

					@Override
					public void executionCompleted(String tag, JSONObject response, boolean fetched, String callTime) {
						// A reply without "status" counts as "failure". Any other status string
						// matches no case below, so neither listener method is called.
						String status = response.optString("status", "failure");
						JSONObject data = null;
						try {
							// A reply without "data" leaves data null; both branches below check
							// for that before reading from it.
							data = response.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						switch (status) {
							case "success":
								JSONObject playListJSON = data != null ? data.optJSONObject("playlist") : null;
								if (playListJSON != null) {
									String dataString = playListJSON.toString();
									// The playlist is stored before getMyPlaylist is called
									// because that method reads only from preferences; reversing
									// the order would hand the listener the previous playlist.
									PreferencesManager.getInstance().setStringPreference(getPlaylistDataKey(podcastType), dataString);
									if (listener != null) {
										listener.dataLoaded(getMyPlaylist(podcastType));
									}
								} else {
									// With no playlist in the reply, the stored playlist keeps its
									// previous value and the listener gets null instead of a list.
									listener.dataLoaded(null);
								}

								break;

							case "failure": {
								// The alert appears only when the reply has data, using its
								// "message" or this fallback string; the listener gets -1 either
								// way.
								String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
								if (data != null) {
									Alerts.displayError(data.optString("message", errorMessage));
								}
								if (listener != null) {
									listener.error(-1);
								}
							}
							break;
						}
					}
				});
	}


	/**
	 * Answers by text search instead of parsing: for id 7 it looks for "episodeId":"7" in the
	 * stored JSON. The closing quote keeps it from matching "episodeId":"77". A form with spaces
	 * or an unquoted number does not match, and an unset or empty playlist gives false.
	 */
	public static boolean existsinMyPlaylist(PodcastType podcastType, int episodeId) {
		ArrayList<Episode> allEpisodes = new ArrayList<>();
		String data = PreferencesManager.getInstance().getStringPreference(getPlaylistDataKey(podcastType));
		if (data == null || data.isEmpty()) {
			return false;
		}

		if (data.contains("\"episodeId\":\"" + episodeId + "\"")) {
			return true;
		}
		return false;

	}


	/**
	 * Rebuilds the playlist from the stored JSON object. Each entry value that has a "details"
	 * object becomes an Episode tagged with this podcast type. The entry's status and
	 * positionOrder are applied through updateMediaInformation, and entries without details are
	 * skipped. The result is never null; an unset or empty store gives an empty list.
	 */
	public static ArrayList<Episode> getMyPlaylist(PodcastType podcastType) {
		ArrayList<Episode> allEpisodes = new ArrayList<>();

		// try and parse data
		String data = PreferencesManager.getInstance().getStringPreference(getPlaylistDataKey(podcastType));
		if (data == null || data.isEmpty()) {
			return allEpisodes;
		}

		L.iT("TJPLAYLIST", "podcastType = " + podcastType);
		// Logs the raw stored string read a second time, not the local copy.
		L.iT("TJPLAYLIST", "data = " + PreferencesManager.getInstance().getStringPreference(getPlaylistDataKey(podcastType)));

		if (data != null)
			try {
				JSONObject playListJSON = new JSONObject(data);
				// Entries are added in the iterator's order, but the sort at the end decides the
				// order that is returned.
				Iterator<?> playListJSONKeys = JsonUtils.getSortedIterator(playListJSON.keys());

				while (playListJSONKeys.hasNext()) {
					String playListJSONKey = (String) playListJSONKeys.next();
					JSONObject episodeData = playListJSON.getJSONObject(playListJSONKey);
					JSONObject episodeDetails = episodeData.optJSONObject("details");
					if (episodeDetails != null) {
						Episode episode = new Episode(episodeDetails);
						episode.setPodcastTypeForEpisode(podcastType);
						String status = episodeData.optString("status", "null");
						String positionOrder = episodeData.optString("positionOrder", "null");
						episode.updateMediaInformation(status, positionOrder);

						episode.isStatusPlayed();

						allEpisodes.add(episode);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				L.logStackTrace("TJPLAYLIST", e);
			}

		// Sorts ascending by position order through subtraction: for orders 3 and 1 the result is
		// 2, a positive number, so the episode with order 1 comes first.
		Collections.sort(allEpisodes, new Comparator<Episode>() {
			public int compare(Episode episode1, Episode episode2) {
				return episode1.getPositionOrder() - episode2.getPositionOrder();
			}
		});
		return allEpisodes;
	}

	/**
	 * Shared callback for the subscription and notification calls; onFailure receives a message
	 * that is ready to show.
	 */
	public interface GeneralNetworkCallResponder {
		void onSuccess();

		void onFailure(String message);
	}

	/**
	 * Asks the server for the subscriptions and notification flags that changed since the stored
	 * timestamp. Each array present in the reply replaces the stored one. On "failure", onFailure
	 * runs only when the reply has data, and no alert is shown. A transport error reports the
	 * generic connection message without an alert.
	 */
	public static void retrieveSubscriptionsAndNotifications(final PodcastType podcastType, final GeneralNetworkCallResponder generalNetworkCallResponder) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// The server receives the last time a successful reply was handled; on the first call the
		// stored long is whatever the preference returns when unset.
		parameters.add(new BasicNameValuePair("latestTimestamp", "" + PreferencesManager.getInstance().getLongPreference(getTimeStampKey(podcastType))));

		// No cache behaviour is set here, so the request keeps APIRequest's default, unlike
		// getMyPlaylistFromServer.
		APIRequest.connect(Request.GET_SUBSCRIPTIONS.get(podcastType))
				.withPostParameters(parameters)
				.fire(new APIWaiter() {
					@Override
					public void executionCompleted(String tag, JSONObject response, boolean fetched, String callTime) {

						String status = response.optString("status", "failure");
						JSONObject data = null;
						try {
							data = response.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						switch (status) {
							case "success":
								JSONArray subscriptions = data != null ? data.optJSONArray("subscriptions") : null;
								JSONObject notifications = data != null ? data.optJSONObject("sendNotifications") : null;

								// Subscriptions and notifications are stored independently, so a
								// reply carrying only one of them leaves the other's stored copy
								// in place.
								if (null != subscriptions)
									PreferencesManager.getInstance().setStringPreference(getSubscriptionDataKey(podcastType), subscriptions.toString());
								if (null != notifications)
									PreferencesManager.getInstance().setStringPreference(getNotificationsDataKey(podcastType), notifications.toString());
								// The timestamp is saved only once a successful reply has been
								// handled, so the next call sends the newer time.
								PreferencesManager.getInstance().setLongPreference(getTimeStampKey(podcastType), new Date().getTime());
								if (generalNetworkCallResponder != null)
									generalNetworkCallResponder.onSuccess();

								break;

							// A failure reply without data calls neither callback, so the caller
							// hears nothing back.
							case "failure": {
								String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server);
								if (data != null) {
									errorMessage = data.optString("message", errorMessage);

									if (generalNetworkCallResponder != null)
										generalNetworkCallResponder.onFailure(errorMessage);
								}

							}
							break;
						}
					}

					@Override
					public void executionError(String tag, int errorCode) {
						if (generalNetworkCallResponder != null)
							generalNetworkCallResponder.onFailure(ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server));
					}
				});
	}

	/**
	 * Posts the podcast id and the wanted flag as "1" or "0". The local notification map is not
	 * edited here. After success, isNotificationsTurnedOn reflects only what the server sent back
	 * in sendNotifications. Failures and transport errors both show an alert.
	 */
	public static void togglePodcastNotification(final PodcastType podcastType, final int podcastId, boolean sendNotification,
	                                             final GeneralNetworkCallResponder generalNetworkCallResponder) {
		// Per-podcast request tag; for example, podcast 15 gives "podcastNotification15".
		final String tag = "podcastNotification" + podcastId;
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("podcastId", "" + podcastId));
		parameters.add(new BasicNameValuePair("sendNotifications", "" + (sendNotification ? 1 : 0)));
		APIRequest.connect(Request.TOGGLE_NOTIFICATIONS.get(podcastType))
				.setTag(tag)
				.withPostParameters(parameters)
				.fire(new APIWaiter() {
					@Override
					public void executionCompleted(String tag, JSONObject response, boolean fetched, String callTime) {

						String status = response.optString("status", "failure");
						JSONObject data = null;
						try {
							data = response.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						switch (status) {
							case "success":
								JSONArray subscriptions = data != null ? data.optJSONArray("subscriptions") : null;
								JSONObject notifications = data != null ? data.optJSONObject("sendNotifications") : null;

								if (null != subscriptions) {
									String value = subscriptions.toString();
									PreferencesManager.getInstance().setStringPreference(getSubscriptionDataKey(podcastType), value);
								}
								if (null != notifications)
									PreferencesManager.getInstance().setStringPreference(getNotificationsDataKey(podcastType), notifications.toString());
								if (generalNetworkCallResponder != null)
									generalNetworkCallResponder.onSuccess();

								break;

							case "failure": {
								String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server);
								if (data != null) {
									errorMessage = data.optString("message", errorMessage);
									Alerts.displayError(errorMessage);
									if (generalNetworkCallResponder != null)
										generalNetworkCallResponder.onFailure(errorMessage);
								}

							}
							break;
						}
					}

					@Override
					public void executionError(String tag, int errorCode) {
						String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server);
						Alerts.displayError(errorMessage);

						if (generalNetworkCallResponder != null)
							generalNetworkCallResponder.onFailure(errorMessage);
					}
				});
	}

	/**
	 * Subscribes and posts the "auto_download_podcast" preference as autoDownload "1" or "0". On
	 * success, the returned subscriptions and notifications replace the stored copies, and
	 * failures show an alert as in togglePodcastNotification.
	 */
	public static void subscribeToPodcast(final PodcastType podcastType, final int podcastId,
	                                      final GeneralNetworkCallResponder generalNetworkCallResponder) {
		final String tag = "subscribeToPodcast" + podcastId;

		// The auto-download choice is read when the call is made, so a later change to the
		// preference does not affect this subscription.
		boolean autoDownload = PreferencesManager.getInstance().getBooleanPreference("auto_download_podcast");
		String autoDownloadString = (autoDownload) ? "1" : "0";

		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("podcastId", "" + podcastId));
		parameters.add(new BasicNameValuePair("autoDownload", "" + autoDownloadString));
		APIRequest.connect(Request.SUBSCRIBE_TO_PODCAST.get(podcastType))
				.setTag(tag)
				.withPostParameters(parameters)
				.fire(new APIWaiter() {
					@Override
					public void executionCompleted(String tag, JSONObject response, boolean fetched, String callTime) {

						String status = response.optString("status", "failure");
						JSONObject data = null;
						try {
							data = response.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}


						switch (status) {
							case "success":
								JSONArray subscriptions = data != null ? data.optJSONArray("subscriptions") : null;
								JSONObject notifications = data != null ? data.optJSONObject("sendNotifications") : null;

								if (null != subscriptions) {
									String value = subscriptions.toString();
									PreferencesManager.getInstance().setStringPreference(getSubscriptionDataKey(podcastType), value);
								}

								if (null != notifications) {
									PreferencesManager.getInstance().setStringPreference(getNotificationsDataKey(podcastType), notifications.toString());
								}
								if (generalNetworkCallResponder != null)
									generalNetworkCallResponder.onSuccess();

								break;

							case "failure": {
								String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server);
								if (data != null) {
									errorMessage = data.optString("message", errorMessage);
									Alerts.displayError(errorMessage);
									if (generalNetworkCallResponder != null)
										generalNetworkCallResponder.onFailure(errorMessage);
								}

							}
							break;
						}
					}

					@Override
					public void executionError(String tag, int errorCode) {
						String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server);
						Alerts.displayError(errorMessage);

						if (generalNetworkCallResponder != null)
							generalNetworkCallResponder.onFailure(errorMessage);
					}
				});
	}

	/**
	 * Unsubscribes and stores the returned subscriptions. When the reply has no sendNotifications,
	 * it marks this podcast's flag "0" locally, so isNotificationsTurnedOn returns false without
	 * waiting for another sync.
	 */
	public static void unSubscribeToPodcast(final PodcastType podcastType, final int podcastId, final GeneralNetworkCallResponder generalNetworkCallResponder) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("podcastId", "" + podcastId));
		APIRequest.connect(Request.UNSUBSCRIBE_FROM_PODCAST.get(podcastType))
				.withPostParameters(parameters)
				.fire(new APIWaiter() {
					@Override
					public void executionCompleted(String tag, JSONObject response, boolean fetched, String callTime) {

						String status = response.optString("status", "failure");
						JSONObject data = null;
						try {
							data = response.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						switch (status) {
							case "success":
								JSONArray subscriptions = data != null ? data.optJSONArray("subscriptions") : null;
								JSONObject notifications = data != null ? data.optJSONObject("sendNotifications") : null;

								if (null != subscriptions) {
									String value = subscriptions.toString();
									PreferencesManager.getInstance().setStringPreference(getSubscriptionDataKey(podcastType), value);
								}
								if (null != notifications) {
									PreferencesManager.getInstance().setStringPreference(getNotificationsDataKey(podcastType), notifications.toString());
								} else {
									// Runs only when the server sent no notification map; a map
									// from the server replaces the local one as it is.
									updateNotificationsList(podcastType, podcastId, false);
								}
								if (generalNetworkCallResponder != null)
									generalNetworkCallResponder.onSuccess();

								break;

							case "failure": {
								String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server);
								if (data != null) {
									errorMessage = data.optString("message", errorMessage);
									Alerts.displayError(errorMessage);
									if (generalNetworkCallResponder != null)
										generalNetworkCallResponder.onFailure(errorMessage);
								}

							}
							break;
						}
					}

					@Override
					public void executionError(String tag, int errorCode) {
						String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_cannot_connect_server);
						Alerts.displayError(errorMessage);

						if (generalNetworkCallResponder != null)
							generalNetworkCallResponder.onFailure(errorMessage);
					}
				});
	}

	/**
	 * Checks only the regular-type key "subscriptions_data", whatever type is in use, and counts
	 * an empty stored array as available.
	 */
	public static boolean isSubscriptionDataAvailable() {
		String subscriptionsData = PreferencesManager.getInstance().getStringPreference("subscriptions_data");
		return subscriptionsData != null;
	}

	/**
	 * Gives "[]" when nothing is stored, so callers can always parse the result as a JSON array.
	 */
	public static String getSubscriptionData(PodcastType podcastType) {
		String dataString = PreferencesManager.getInstance().getStringPreference(getSubscriptionDataKey(podcastType));

		if (dataString == null) {
			return new JSONArray().toString();
		} else {

			return dataString;
		}
	}

	/**
	 * Returns true only when the stored array has at least one element; an unset store, an empty
	 * array or text that will not parse gives false.
	 */
	public static boolean hasSubscribedPodcasts(PodcastType podcastType) {

		String subscriptionDataString = getSubscriptionData(podcastType);
		L.iT(TAG, "SubscriptionData: " + subscriptionDataString);

		if (subscriptionDataString != null) {
			try {
				JSONArray subscriptionData = new JSONArray(subscriptionDataString);
				if (subscriptionData != null && subscriptionData.length() > 0) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns false at once when nothing is stored for this type. Otherwise, it builds a Podcast
	 * from each array element and compares ids. A JSONException at any element gives false, even
	 * if a later element would have matched.
	 */
	public static boolean isPodcastSubscribedTo(PodcastType podcastType, int podcastId) {

		if (PreferencesManager.getInstance().getStringPreference(getSubscriptionDataKey(podcastType)) == null)
			return false;

		String subscriptionDataString = getSubscriptionData(podcastType);
		JSONArray subscriptionData = null;
		try {
			subscriptionData = new JSONArray(subscriptionDataString);

			for (int i = 0; i < subscriptionData.length(); i++) {
				JSONObject objectForPodcast = subscriptionData.getJSONObject(i);
				Podcast p = new Podcast(objectForPodcast);
				if (p.getPodcastId() == podcastId)
					return true;
			}
			return false;
		} catch (JSONException e) {

			return false;
		}
	}

	/**
	 * Looks for the key equal to the decimal id and treats only the value "1" as on. For
	 * {"15":"1","20":"0"}, podcast 15 gives true, while 20 and 30 give false. An unset map or one
	 * that will not parse also gives false.
	 */
	public static boolean isNotificationsTurnedOn(PodcastType podcastType, int podcastId) {

		String notificationsString = PreferencesManager.getInstance().getStringPreference(getNotificationsDataKey(podcastType));
		if (notificationsString == null)
			return false;

		try {
			JSONObject notificationsData = new JSONObject(notificationsString);

			Iterator<?> keys = JsonUtils.getSortedIterator(notificationsData.keys());
			while (keys.hasNext()) {
				String key = (String) keys.next();
				if (key.equals("" + podcastId)) {
					String notification = notificationsData.getString(key);
					return (notification != null) ? notification.equals("1") : false;
				}
			}
		} catch (JSONException e) {
			L.iT(TAG, "JSONException :" + e);
		}
		return false;
	}


	/**
	 * True only while the "send_podcast_notifications" preference is on and
	 * "subscribeNotificationShown" is still off.
	 */
	public static boolean canShowSubscribePodcastInterstitialToUser()
	{
		return ((PreferencesManager.getInstance().getBooleanPreference("send_podcast_notifications"))
				&&(!PreferencesManager.getInstance().getBooleanPreference("subscribeNotificationShown")));
	}

	/**
	 * Rewrites the stored map so this podcast's entry ends up as the given state, keeping all
	 * other entries. When nothing is stored, the map becomes {"id":"0"/"1"}. With the state false,
	 * the existing entry is dropped in the loop and then re-added as "0". With the state true, an
	 * existing "1" is kept, while an absent entry or a "0" is written as "1".
	 */
	public static void updateNotificationsList(PodcastType podcastType, int podcastId, boolean state) {
		JSONObject jsonArray = new JSONObject();


		boolean found = false;

		String notificationsString = PreferencesManager.getInstance().getStringPreference(getNotificationsDataKey(podcastType));
		if (notificationsString == null) {
			try {
				// found is set but is not read again on this branch.
				jsonArray.put("" + podcastId, (state) ? "1" : "0");
				found = true;
				PreferencesManager.getInstance().setStringPreference(getNotificationsDataKey(podcastType), jsonArray.toString());
			} catch (JSONException e) {
				L.iT(TAG, "JSONException :" + e);
			}
		} else {
			JSONObject notificationsData = null;
			try {
				notificationsData = new JSONObject(notificationsString);
				Iterator<?> keys = JsonUtils.getSortedIterator(notificationsData.keys());


				while (keys.hasNext()) {

					String key = (String) keys.next();
					// Every value is read as a string, so a non-string entry in the stored map is
					// copied as its string form.
					String notification = notificationsData.getString(key);
					if (key.equals("" + podcastId)) {
						if (state && notification.equals("1")) {
							// already turned on, keep the stored value
							jsonArray.put(key, notification);
							found = true;
						}
					} else {
						jsonArray.put(key, notification);
					}

				}

				// Adds the entry whenever the loop did not keep an existing "1" for this podcast.
				if (found == false) {
					jsonArray.put("" + podcastId, (state) ? "1" : "0");
				}
				PreferencesManager.getInstance().setStringPreference(getNotificationsDataKey(podcastType), jsonArray.toString());
			} catch (JSONException e) {
				L.iT(TAG, "JSONException :" + e);
			}


		}
	}

	/**
	 * Reads the regular-type "playlist_data" key whatever the caller passes and collects the
	 * episodes not yet played into a list that stays inside this method. The where and listener
	 * arguments are not read.
	 */
	public static void addToPlayListLocal(int episodeId, String where, MyPlaylistDataChangedListener listener) {
		ArrayList<Episode> allEpisodes = new ArrayList<Episode>();
		String data = PreferencesManager.getInstance().getStringPreference("playlist_data");


		if (data == null || data.isEmpty()) {
			return;
		}

		if (data != null)
			try {
				JSONObject playListJSON = new JSONObject(data);
				Iterator<?> playListJSONKeys = JsonUtils.getSortedIterator(playListJSON.keys());

				while (playListJSONKeys.hasNext()) {
					String playListJSONKey = (String) playListJSONKeys.next();
					JSONObject episodeData = playListJSON.getJSONObject(playListJSONKey);
					// Unlike getMyPlaylist, a missing "details" object throws here and ends the
					// loop through the catch below.
					JSONObject episodeDetails = episodeData.getJSONObject("details");
					Episode episode = new Episode(episodeDetails);
					episode.setPodcastTypeForEpisode(PodcastType.REGULAR);
					String status = episodeData.optString("status", "null");
					String positionOrder = episodeData.optString("positionOrder", "null");
					episode.updateMediaInformation(status, positionOrder);
					boolean isCompleted = episode.isStatusPlayed();
					if (!isCompleted) {
						allEpisodes.add(episode);
					}


				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Posts the podcastId argument as "episodeId", with where as "position" (see the POSITION_
	 * constants). On success, any returned playlist replaces the stored one. Only a where equal to
	 * POSITION_LAST calls onDataChanged(2, null); front and next give no callback. A transport
	 * error shows an alert and does not call the listener.
	 */
	public static void addToPlayList(final PodcastType podcastType, final int podcastId, final String where, final MyPlaylistDataChangedListener myPlaylistDataChangedListener) {
		L.iT("PODCASTNETWORK", "addToPlayList with following params");
		L.iT("PODCASTNETWORK", "episodeId = " + podcastId);
		L.iT("PODCASTNETWORK", "position = " + where);

		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("episodeId", "" + podcastId));
		parameters.add(new BasicNameValuePair("position", where));

		APIRequest.connect(Request.ADD_TO_PLAYLIST.get(podcastType))
				.withPostParameters(parameters)
				.fire(new APIWaiter() {

					@Override
					public void executionCompleted(String tag, JSONObject response, boolean fetched, String callTime) {

						String status = response.optString("status", "failure");
						JSONObject data = null;
						try {
							data = response.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}


						switch (status) {
							case "success":
								L.iT("PODCASTNETWORK", "add to playlist response received.....");
								JSONObject playListJSON = data != null ? data.optJSONObject("playlist") : null;
								if (playListJSON != null) {
									String dataString = playListJSON.toString();

									L.iT("PODCASTNETWORK", "new playlist data stored in PLAYLIST_DATA");
									PreferencesManager.getInstance().setStringPreference(getPlaylistDataKey(podcastType), dataString);
								}

								// POSITION_LAST.equals(where) is written this way round, so a null
								// where means no callback rather than an exception.
								if (myPlaylistDataChangedListener != null && POSITION_LAST.equals(where)) {
									myPlaylistDataChangedListener.onDataChanged(2, null);
								}
								break;

							// A failure reply always shows an alert, using the server message when
							// data is present and the fallback string otherwise.
							case "failure": {
								String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
								if (data != null) {
									errorMessage = data.optString("message", errorMessage);

								}
								Alerts.displayError(errorMessage);
							}
							break;
						}


					}

					@Override
					public void executionError(String tag, int errorCode) {
						Alerts.displayError(ContextHolder.getApplication().getResources()
								.getString(R.string.error_cannot_connect_server));
					}
				});

	}

	/**
	 * Broadcasts "REMOVE_EPISODE" before sending the request, so receivers are told whether or not
	 * the server call later succeeds. On success, it stores the returned playlist and calls
	 * onDataChanged(0, null).
	 */
	public static void makeRemoveFromPlayListCall(int podcastEpisodeId, final PodcastType podcastType, final MyPlaylistDataChangedListener myPlaylistDataChangedListener) {
		Intent i = new Intent();
		i.setAction("REMOVE_EPISODE");
		ContextHolder.getApplication().sendBroadcast(i);

		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new BasicNameValuePair("episodeId", "" + podcastEpisodeId));
		APIRequest.connect(Request.REMOVE_FROM_PLAYLIST.get(podcastType))
				.withPostParameters(parameters)
				.fire(new APIWaiter() {
					@Override
					public void executionCompleted(String tag, JSONObject response, boolean fetched, String callTime) {

						String status = response.optString("status", "failure");
						JSONObject data = null;
						try {
							data = response.getJSONObject("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}


						switch (status) {
							case "success":

								JSONObject playListJSON = data != null ? data.optJSONObject("playlist") : null;
								if (playListJSON != null) {
									String dataString = playListJSON.toString();

									PreferencesManager.getInstance().setStringPreference(getPlaylistDataKey(podcastType), dataString);
								} else {
									// Storing an empty string when no playlist comes back makes
									// getMyPlaylist return an empty list and existsinMyPlaylist
									// return false.
									PreferencesManager.getInstance().setStringPreference(getPlaylistDataKey(podcastType), "");
								}

								if (myPlaylistDataChangedListener != null) {
									myPlaylistDataChangedListener.onDataChanged(0, null);
								}

								break;

							// On failure, the stored playlist is left as it was and the listener
							// is not called.
							case "failure": {
								String errorMessage = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
								if (data != null) {
									errorMessage = data.optString("message", errorMessage);
								}
								Alerts.displayError(errorMessage);
							}
							break;
						}

					}

					@Override
					public void executionError(String tag, int errorCode) {
						Alerts.displayError(ContextHolder.getApplication().getResources()
								.getString(R.string.error_cannot_connect_server));
					}
				});
	}

	public static void callPlayNextAPI(int episodeId) {

	}

	/**
	 * Values posted as "position" by addToPlayList; among them, only POSITION_LAST triggers its
	 * listener callback.
	 */
	public static final String POSITION_FRONT = "front";
	public static final String POSITION_LAST = "last";
	public static final String POSITION_NEXT = "next";

	/**
	 * Every key helper below gives NEWS and SLEEP their own key, and the default case covers
	 * REGULAR.
	 */
	private static String getTimeStampKey(PodcastType podcastType) {
		switch (podcastType) {

			case NEWS:
				return "news_my_podcast_time_stamp";
			case SLEEP:
				return "my_sleep_podcast_time_stamp";
			default:
				return "my_podcast_time_stamp";
		}
	}

	/**
	 * Key for the stored subscriptions array; regular data uses the same "subscriptions_data" key
	 * that isSubscriptionDataAvailable reads directly.
	 */
	private static String getSubscriptionDataKey(PodcastType podcastType) {
		switch (podcastType) {

			case NEWS:
				return "news_subscriptions_data";
			case SLEEP:
				return "sleep_subscriptions_data";
			default:
				return "subscriptions_data";
		}
	}

	/**
	 * Public key for the stored playlist object; regular data uses the same "playlist_data" key
	 * that addToPlayListLocal reads directly.
	 */
	public static String getPlaylistDataKey(PodcastType podcastType) {
		switch (podcastType) {

			case NEWS:
				return "news_playlist_data";
			case SLEEP:
				return "sleep_playlist_data";
			default:
				return "playlist_data";
		}
	}

	/**
	 * Key for the stored map from podcast id to a "1" or "0" flag that isNotificationsTurnedOn and
	 * updateNotificationsList read.
	 */
	private static String getNotificationsDataKey(PodcastType podcastType) {
		switch (podcastType) {

			case NEWS:
				return "news_notifications_data";
			case SLEEP:
				return "sleep_notifications_data";
			default:
				return "notifications_data";
		}
	}


}
