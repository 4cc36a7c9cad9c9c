/*
 * Builds the android.os.Message objects that the SDK client and host exchange, without sending
 * them. Each factory takes a pooled Message tagged with a numeric id, puts its arguments into a
 * new Bundle under one of the shared PARA_ keys, and returns it. The ids are grouped by hundreds:
 * requests in the 1xx range and updates in the 2xx range carry the session token, while messages
 * in the 5xx, 6xx and 7xx ranges carry only their own values or nothing. The receiver must switch
 * on `what` and read the Bundle with these same constants, so renumbering an id or renaming a key
 * silently breaks the other process.
 */
package com.sollevel.sdk;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;

/**
 * Contains factory methods for all IPC messages between Waze SDK client & Host.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
class WazeSdkMessage {

    // Message ids
    static final int MSG_OPEN_WAZE = 101;
    // The boolean stored with this id is the only thing that tells the receiver which way the
    // request goes, because both values use the same id.
    static final int MSG_REQUEST_NAVIGATION_DATA = 102;
    static final int MSG_DISCONNECT_SDK = 103;
    static final int MSG_SHOW_ERROR_MESSAGE = 104;
    static final int MSG_CANCEL_ERROR_MESSAGE = 105;
    static final int MSG_SEND_STATS = 106;

    // Factories for the 2xx ids attach PARA_TOKEN alongside their payload, the same as the 1xx
    // requests.
    static final int MSG_UPDATE_PLAYBACK_POSITION = 201;
    static final int MSG_UPDATE_PLAYBACK_INFO = 202;
    static final int MSG_UPDATE_PLAYLIST = 203;

    static final int MSG_SDK_CONNECTED = 501;
    static final int MSG_SDK_DISCONNECTED = 502;
    static final int MSG_ON_REMOTE_EVENT = 503;

    // Messages for the 6xx ids that take no arguments are created with no Bundle at all, so the
    // receiver can rely only on `what`.
    static final int MSG_ON_PLAY = 601;
    static final int MSG_ON_PAUSE = 602;
    static final int MSG_ON_FAST_FORWARD = 603;
    static final int MSG_ON_REWIND = 604;
    static final int MSG_ON_FIRST_CUSTOM_ACTION = 605;
    static final int MSG_ON_SECOND_CUSTOM_ACTION = 606;
    static final int MSG_ON_CHANGE_PLAYLIST = 607;

    static final int MSG_ON_ROUTE_UPDATED = 701;
    static final int MSG_ON_INSTRUCTION_UPDATED = 702;
    static final int MSG_ON_INSTRUCTION_TURN_UPDATED = 703;
    static final int MSG_ON_INSTRUCTION_EXIT_UPDATED = 704;
    static final int MSG_ON_INSTRUCTION_DISTANCE_UPDATED = 705;
    static final int MSG_ON_TRAFFIC_SIDE_UPDATED = 706;
    static final int MSG_ON_ETA_MINUTES_UPDATED = 707;
    static final int MSG_ON_ETA_DISTANCE_UPDATED = 708;
    static final int MSG_ON_STREET_NAME_UPDATED = 709;
    static final int MSG_ON_NAVIGATION_STATUS_UPDATED = 710;


    // PARA_TOKEN is put into every message built by the 1xx and 2xx factories, but into none of
    // the 5xx, 6xx or 7xx ones.
    static final String PARA_TOKEN = "token";
    static final String PARA_EVENT_ID = "eventId";
    static final String PARA_CARD_ID = "cardId";

    static final String PARA_REQUEST_NAVIGATION_DATA = "request";
    static final String PARA_ERROR_MESSAGE = "errorMessage";

    static final String PARA_CURRENT_POSITION_MS = "currentPositionMs";
    static final String PARA_PLAYBACK_SPEED = "playbackSpeed";
    static final String PARA_PLAYBACK_INFO = "playbackInfo";
    static final String PARA_PLAYLISTS = "playlists";

    static final String PARA_REASON = "reason";

    static final String PARA_PLAYLIST_ID = "playlistId";

    static final String PARA_ROUTE_JSON = "routeJson";

    static final String PARA_INSTRUCTION = "instruction";
    static final String PARA_TURN_STRING = "turnString";
    static final String PARA_EXIT_NUMBER = "exitNumber";
    // These two keys are reused by both the instruction-distance and the ETA-distance messages, so
    // the receiver must check `what` before deciding what the values mean.
    static final String PARA_DISTANCE_METERS = "distanceMeters";
    static final String PARA_DISTANCE_STRING = "distanceString";
    static final String PARA_IS_LEFT_HAND_TRAFFIC = "isLeftHandTraffic";
    static final String PARA_ETA_MINUTES = "etaMinutes";
    static final String PARA_STREET_NAME = "streetName";
    static final String PARA_IS_NAVIGATING = "isNavigating";
    static final String PARA_STATS_EVENT = "statsEvent";
    static final String PARA_STATS_PARAMS = "statsParams";


    // This is an Intent action for a broadcast, not a Message id, and it is never placed in
    // `what`.
    static final String ACTION_OFFLINE_MESSAGE = "com.sollevel.sdk.audio.ACTION_OFFLINE_MESSAGE";

    static Message openWaze(String token) {
        // obtain(null, what) recycles a pooled Message and sets no target Handler, so sendToTarget
        // cannot be used on it and the caller must pass it to something that takes a Message.
        final Message msg = Message.obtain(null, MSG_OPEN_WAZE);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        // A new Bundle is created for each call, so two messages never share or overwrite each
        // other's arguments.
        msg.setData(data);
        return msg;
    }

    static Message requestNavigationData(String token, boolean request) {
        final Message msg = Message.obtain(null, MSG_REQUEST_NAVIGATION_DATA);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        // On the receiving side, getBoolean returns false when the key is missing, so a Bundle
        // without this flag reads the same as an explicit false.
        data.putBoolean(PARA_REQUEST_NAVIGATION_DATA, request);
        msg.setData(data);
        return msg;
    }

    static Message showErrorMessageInWaze(String token, String message) {
        final Message msg = Message.obtain(null, MSG_SHOW_ERROR_MESSAGE);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        data.putString(PARA_ERROR_MESSAGE, message);
        msg.setData(data);
        return msg;
    }

    static Message cancelErrorMessageInWaze(String token) {
        final Message msg = Message.obtain(null, MSG_CANCEL_ERROR_MESSAGE);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        msg.setData(data);
        return msg;
    }

    // The event id goes under PARA_STATS_EVENT, not PARA_EVENT_ID.
    static Message sendStats(String token, String eventId, HashMap<String,String> params) {
        final Message msg = Message.obtain(null, MSG_SEND_STATS);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        data.putString(PARA_STATS_EVENT, eventId);
        // The HashMap is serialized as a whole when the Bundle is parcelled across processes; the
        // receiver must call getSerializable and cast the result back to a map of String to
        // String.
        data.putSerializable(PARA_STATS_PARAMS, params);
        msg.setData(data);
        return msg;
    }

    static Message disconnect(String token) {
        final Message msg = Message.obtain(null, MSG_DISCONNECT_SDK);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        msg.setData(data);
        return msg;
    }

    static Message updatePlaybackPosition(String token, long currentPositionMs, float playbackSpeed) {
        final Message msg = Message.obtain(null, MSG_UPDATE_PLAYBACK_POSITION);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        // For example, a position of 90000 ms at speed 1.5f travels as a long and a float, and it
        // must be read back with getLong and getFloat under the same keys.
        data.putLong(PARA_CURRENT_POSITION_MS, currentPositionMs);
        data.putFloat(PARA_PLAYBACK_SPEED, playbackSpeed);
        msg.setData(data);
        return msg;
    }

    static Message updatePlaybackInfo(String token, Bundle playbackInfo) {
        final Message msg = Message.obtain(null, MSG_UPDATE_PLAYBACK_INFO);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        // The caller's Bundle is nested as it is, and the receiver gets it back with
        // getBundle(PARA_PLAYBACK_INFO).
        data.putBundle(PARA_PLAYBACK_INFO, playbackInfo);
        msg.setData(data);
        return msg;
    }

    static Message updatePlaylists(String token, Bundle[] playlists) {
        final Message msg = Message.obtain(null, MSG_UPDATE_PLAYLIST);
        final Bundle data = new Bundle();
        data.putString(PARA_TOKEN, token);
        // The Bundle array is stored as a Parcelable array, so getParcelableArray on the other
        // side returns Parcelable[] and each element must be cast to Bundle.
        data.putParcelableArray(PARA_PLAYLISTS, playlists);
        msg.setData(data);
        return msg;
    }

    static Message onDisconnected(int reason) {
        final Message msg = Message.obtain(null, MSG_SDK_DISCONNECTED);
        final Bundle data = new Bundle();
        // The reason is sent as a plain int with no token; its values are defined wherever this
        // message is built or handled.
        data.putInt(PARA_REASON, reason);
        msg.setData(data);
        return msg;
    }

    static Message onPlay() {
        // The receiver calls getData on a Message that has none, which yields an empty Bundle, so
        // handlers should not look for arguments here.
        return Message.obtain(null, MSG_ON_PLAY);
    }

    static Message onPause() {
        return Message.obtain(null, MSG_ON_PAUSE);
    }

    static Message onFastForward() {
        return Message.obtain(null, MSG_ON_FAST_FORWARD);
    }

    static Message onRewind() {
        return Message.obtain(null, MSG_ON_REWIND);
    }

    static Message onFirstCustomAction() {
        return Message.obtain(null, MSG_ON_FIRST_CUSTOM_ACTION);
    }

    static Message onSecondCustomAction() {
        return Message.obtain(null, MSG_ON_SECOND_CUSTOM_ACTION);
    }

    static Message onChangePlaylist(String playlistId) {
        final Message msg = Message.obtain(null, MSG_ON_CHANGE_PLAYLIST);
        final Bundle data = new Bundle();
        // The playlist id is sent without a token, in line with the other 6xx messages.
        data.putString(PARA_PLAYLIST_ID, playlistId);
        msg.setData(data);
        return msg;
    }

    static Message onRouteUpdated(String routeJson) {
        final Message msg = Message.obtain(null, MSG_ON_ROUTE_UPDATED);
        final Bundle data = new Bundle();
        // The route travels as an unparsed JSON string, and the receiver has to parse it itself.
        data.putString(PARA_ROUTE_JSON, routeJson);
        msg.setData(data);
        return msg;
    }

    static Message onInstructionUpdated(int instruction) {
        final Message msg = Message.obtain(null, MSG_ON_INSTRUCTION_UPDATED);
        final Bundle data = new Bundle();
        data.putInt(PARA_INSTRUCTION, instruction);
        msg.setData(data);
        return msg;
    }

    static Message onInstructionTurnUpdated(String turnString) {
        final Message msg = Message.obtain(null, MSG_ON_INSTRUCTION_TURN_UPDATED);
        final Bundle data = new Bundle();
        data.putString(PARA_TURN_STRING, turnString);
        msg.setData(data);
        return msg;
    }

    static Message onInstructionExitUpdated(int exitNumber) {
        final Message msg = Message.obtain(null, MSG_ON_INSTRUCTION_EXIT_UPDATED);
        final Bundle data = new Bundle();
        data.putInt(PARA_EXIT_NUMBER, exitNumber);
        msg.setData(data);
        return msg;
    }

    // The parameters here are (distanceString, distanceMeters), the reverse of
    // onEtaDistanceUpdated, so callers must check the argument order when switching between the
    // two.
    static Message onInstructionDistanceUpdated(String distanceString, int distanceMeters) {
        final Message msg = Message.obtain(null, MSG_ON_INSTRUCTION_DISTANCE_UPDATED);
        final Bundle data = new Bundle();
        data.putInt(PARA_DISTANCE_METERS, distanceMeters);
        data.putString(PARA_DISTANCE_STRING, distanceString);
        msg.setData(data);
        return msg;
    }

    static Message onTrafficSideUpdated(boolean isLeftHandTraffic) {
        final Message msg = Message.obtain(null, MSG_ON_TRAFFIC_SIDE_UPDATED);
        final Bundle data = new Bundle();
        data.putBoolean(PARA_IS_LEFT_HAND_TRAFFIC, isLeftHandTraffic);
        msg.setData(data);
        return msg;
    }

    // The minutes are stored as an int under PARA_ETA_MINUTES; the parameter name has no effect on
    // the key used.
    static Message onEtaMinutesUpdated(int etaMinutues) {
        final Message msg = Message.obtain(null, MSG_ON_ETA_MINUTES_UPDATED);
        final Bundle data = new Bundle();
        data.putInt(PARA_ETA_MINUTES, etaMinutues);
        msg.setData(data);
        return msg;
    }

    // This factory writes the same two keys as onInstructionDistanceUpdated, and only the id
    // MSG_ON_ETA_DISTANCE_UPDATED tells the receiver the values belong to the ETA.
    static Message onEtaDistanceUpdated(int distanceMeters, String distanceString) {
        final Message msg = Message.obtain(null, MSG_ON_ETA_DISTANCE_UPDATED);
        final Bundle data = new Bundle();
        data.putInt(PARA_DISTANCE_METERS, distanceMeters);
        data.putString(PARA_DISTANCE_STRING, distanceString);
        msg.setData(data);
        return msg;
    }

    static Message onStreetNameUpdated(String streetName) {
        final Message msg = Message.obtain(null, MSG_ON_STREET_NAME_UPDATED);
        final Bundle data = new Bundle();
        data.putString(PARA_STREET_NAME, streetName);
        msg.setData(data);
        return msg;
    }

    static Message onNavigationStatusUpdated(boolean isNavigating) {
        final Message msg = Message.obtain(null, MSG_ON_NAVIGATION_STATUS_UPDATED);
        final Bundle data = new Bundle();
        // The navigation state is sent as one boolean, and the same id carries both the start and
        // the end of navigation.
        data.putBoolean(PARA_IS_NAVIGATING, isNavigating);
        msg.setData(data);
        return msg;
    }

}
