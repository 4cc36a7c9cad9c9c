/*
 * Stand-in for GoogleCloudMessaging of com.google.android.gms:play-services-gcm, which no registry
 * serves: only the members the app's old GCMBroadcastReceiver uses. As in the library, the message
 * type is read from the received intent; no Google push server ever sends one here.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_SEND_EVENT = "send_event";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging();
        return instance;
    }

    /** The "message_type" extra of a received message, "gcm" when it has none; null for other intents. */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) return null;
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
