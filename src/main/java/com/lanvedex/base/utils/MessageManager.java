/*
 * Connects to the Google Play services Wearable API and tells paired watches whether a recent
 * audiobook was started. registerGoogleAPIClientForWear builds and connects the single
 * GoogleApiClient that both the send path and the connection check reuse, so it must run before
 * either of them. Both paths ask for the connected nodes asynchronously and do their work inside
 * the result callbacks. The sendMessageToWear flag is shared state: callers set it,
 * shallSendMessageToWear reads it, and sendMessageToWear clears it, so a pending reply to the
 * watch is sent once. Each node receives an empty message whose path alone carries the outcome.
 */
package com.lanvedex.base.utils;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.GeneralSuccessFailCallbackInterface;
import com.lanvedex.base.logging.L;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class MessageManager {

    public static final String WEAR_ARE_YOU_THERE_PATH = "/app/WearAreYouThere";
    /**
     * These two paths are the only outcome signal sent, because every message body is an empty
     * byte array.
     */
    public static final String WEAR_AUDIOBOOK_STARTED_PATH = "/start/RecentAudiobookStarted";
    public static final String WEAR_NO_AUDIOBOOK_STARTED_PATH = "/start/NoRecentAudiobook";

    /**
     * Created lazily by getInstance on first use and then kept in this static field.
     */
    private static MessageManager instance;
    private GoogleApiClient mGoogleApiClient;
    private Application application;
    /**
     * Marks a reply still owed to the watch; it is set through setSendMessageToWear and cleared at
     * the start of sendMessageToWear.
     */
    boolean sendMessageToWear = false;

    private MessageManager() {
        // The context is captured once here and later used by the client builder, so ContextHolder
        // must already hold the application when getInstance is first called.
        this.application = ContextHolder.getApplication();
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void registerGoogleAPIClientForWear() {
        // The connection callbacks only log. Nothing here waits for onConnected before later calls
        // hand mGoogleApiClient to the node and message APIs.
        mGoogleApiClient = new GoogleApiClient.Builder(application)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        L.iT("TJWEAR", "onConnected");
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        L.iT("TJWEAR", "onConnonConnectionSuspendedected");
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        L.iT("TJWEAR", "onConnectionFailed");
                    }
                })
                .build();

        mGoogleApiClient.connect();
    }


    public boolean shallSendMessageToWear() {
        L.iT("TJWEAR", "shallSendMessageToWear()");
        return sendMessageToWear;
    }

    public void setSendMessageToWear(boolean sendMessageToWear) {
        this.sendMessageToWear = sendMessageToWear;
    }

    public void sendMessageToWear(final boolean success) {
        L.iT("TJWEAR", "sendMessageToWear success = " + success);
        // The flag is cleared before the asynchronous node lookup, so shallSendMessageToWear
        // reports false even if no node is found or the send fails.
        this.sendMessageToWear = false;
        PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient);
        nodes.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                Log.i("TJWEAR", "onResult");
                // Sends one message per connected node; an empty node list sends nothing and
                // reports nothing.
                for (Node node : getConnectedNodesResult.getNodes()) {
                    Log.i("TJWEAR", "sending message");
                    sendMessage(node.getId(), success);
                }
            }
        });
    }

    private void sendMessage(final String nodeId, final boolean success) {
        Log.i("TJWEAR", "sendMessage");
        final String path;
        if (!success) {
            path = WEAR_NO_AUDIOBOOK_STARTED_PATH;
        } else {
            path = WEAR_AUDIOBOOK_STARTED_PATH;
        }

        // Delivery failures are only logged in the callback below; there is no retry and no caller
        // is told.
        PendingResult<MessageApi.SendMessageResult> messageResult = Wearable.MessageApi.sendMessage(mGoogleApiClient, nodeId, path, new byte[0]);
        messageResult.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
            @Override
            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                if (!sendMessageResult.getStatus().isSuccess()) {
                    Log.i("TJWEAR", "6");
                    Log.e("TJWEAR", "Failed to send message with status code: "
                            + sendMessageResult.getStatus().getStatusCode());
                }
            }
        });
    }


    public void checkIfWearIsConnected(final GeneralSuccessFailCallbackInterface callback) {
        PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient);
        nodes.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                // The break means onSuccess fires at most once. With two connected nodes the
                // callback still receives a single onSuccess.
                for (Node node : getConnectedNodesResult.getNodes()) {
                    if (node != null) {
                        callback.onSuccess();
                        break;
                    }
                }
                // onFailure fires only when the node list is empty, so a callback that is non-null
                // is required for both outcomes.
                if (getConnectedNodesResult.getNodes().isEmpty()) {
                    callback.onFailure();
                }
            }
        });
    }

}
