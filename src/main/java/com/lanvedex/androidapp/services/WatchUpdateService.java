/*
 * Bridges a paired wearable and the phone app through the Wearable data and message APIs. When
 * data items change, it connects a client and echoes each item's URI back to the node that created
 * it, on a fixed acknowledgement path. When a message arrives, it first switches MessageManager to
 * sending to the wearable. It then either records that the watch answered a liveness check or
 * starts playback of the most recent book. When there is no recent book, it sends false to the
 * wearable instead.
 */
package com.lanvedex.androidapp.services;

import android.net.Uri;
import android.util.Log;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.MessageManager;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WatchUpdateService extends WearableListenerService {

    /**
     * Path on which the watch answers a liveness check. It is public so other code can send on, or
     * compare against, the same path.
     */
    public final static String WEAR_I_IAM_HERE_PATH  = "/app/HandheldIAmHere";
    /**
     * Incoming path asking the phone to start playing the most recent book.
     */
    private static final String START_ACTIVITY_PATH = "/start/RecentAudiobook";
    /**
     * Outgoing path on which the URI of each changed data item is acknowledged to its creator.
     */
    private static final String DATA_ITEM_RECEIVED_PATH = "/data-item-received";
    private static final String TAG = "WatchUpdateService";

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onDataChanged: " + dataEvents);
        }
        // Frozen copies are taken so the events stay readable after the callback's buffer is
        // released, since the blocking connect below can hold this method for up to 30 seconds.
        final List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEvents);

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        // Waits at most 30 seconds. On failure the method returns without acknowledging any of the
        // frozen events.
        ConnectionResult connectionResult =
                googleApiClient.blockingConnect(30, TimeUnit.SECONDS);

        if (!connectionResult.isSuccess()) {
            Log.e(TAG, "Failed to connect to GoogleApiClient.");
            googleApiClient.disconnect();
            return;
        }

        // Loop through the events and send a message
        // to the node that created the data item.
        for (DataEvent event : events) {
            Uri uri = event.getDataItem().getUri();

            // Get the node id associated with the data item
            // from the host portion of the uri.
            String nodeId = uri.getHost();
            // Set the data of the message to be the bytes of the URI.
            byte[] payload = uri.toString().getBytes();

            // Send the RPC
            Wearable.MessageApi.sendMessage(googleApiClient, nodeId,
                    DATA_ITEM_RECEIVED_PATH, payload).await();
        }
        googleApiClient.disconnect();
    }
    /**
     * Separate log tag for the message handling path.
     */
    private static final String TAG2 = "TJWEAR";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        L.iT(TAG2,"PR: onMessageReceived");

        L.iT(TAG2,"messageEvent.getPath() = " + messageEvent.getPath());

        // Whenever MessageManager exists, every incoming message, whatever its path, enables
        // sending to the wearable and registers its client before the path is checked.
        if (MessageManager.getInstance()==null) {
            L.iT(TAG2,"getAppInstance = null");

        } else {
                MessageManager.getInstance().setSendMessageToWear(true);
                MessageManager.getInstance().registerGoogleAPIClientForWear();

                L.iT(TAG2,"getAppInstance != null");
        }


        // Liveness reply: the browser service is told that the watch is alive.
        if (messageEvent.getPath().equals(WEAR_I_IAM_HERE_PATH)) {
            AudiobooksBrowserService.getInstance().watchRespondedIsAlive();
            L.iT(TAG2,"Watch is connected!");
        }

        if( messageEvent.getPath().equals(START_ACTIVITY_PATH) ) {
            if (MediaPlayerController.getInstance().getMostRecentBook()==null) {
                L.iT(TAG2,"MediaPlayerService.getMostRecentBook()==null");
                // The return below ends handling before the media player service can be started
                // with a null book.
                if (MessageManager.getInstance() != null && MessageManager.getInstance().shallSendMessageToWear()) {
                    MessageManager.getInstance().sendMessageToWear(false);
                }
                L.iT(TAG2,"return in onMessageReceived");
                return;
            }
            // getMostRecentBook is read a second time here, after the null check, and its result
            // is handed to the media player service.
            MediaPlayerController.getInstance().startMediaPlayer(MediaPlayerController.getInstance().getMostRecentBook());
        }

    }

}
