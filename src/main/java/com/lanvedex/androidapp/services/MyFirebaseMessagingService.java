/*
 * Registers this device's push token with the server and acts on incoming push messages.
 * onNewToken sends each new token to the notification-id endpoint. onMessageReceived lets the
 * Braze library consume its own messages and reads the rest as app data. A "downloadBook" entry
 * starts autoDownloadBook, which fetches that book's details and adds the book to the user's
 * books.
 */
package com.lanvedex.androidapp.services;

import android.util.Log;

import com.appboy.AppboyFirebaseMessagingService;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String TAG = "FCMService";

    /**
     * Called when a new FCM token is generated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "New token received");

        sendRegistrationToServer(token);
    }

    /**
     * Sends the token to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        // Only tokens longer than four characters are sent, so "abcd" is dropped. A null or short
        // token produces no request and no retry.
        if (token != null && !token.isEmpty() && token.length() > 4) {
            makeRequest(token);
        }
    }

    private void makeRequest(String token) {
        List<NameValuePair> linkedList = new ArrayList<>();
        linkedList.add(new BasicNameValuePair("notificationId", token));

        // Posts the token as "notificationId" without the cache, so every new token reaches the
        // server. Both response callbacks are empty, so failures are neither retried nor logged.
        APIRequest apiRequest = APIRequest.connect(APIRequests.V2_NOTIFICATION_ID);
        apiRequest.setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE);
        apiRequest.withPostParameters(linkedList);

        apiRequest.fire(new APIWaiter() {
            @Override
            public void executionCompleted(String apiFlag, JSONObject result, boolean fromCache, String errMsg) {

            }

            @Override
            public void executionError(String apiFlag, int httpCode) {

            }
        });
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived");
        Log.d(TAG, String.valueOf(remoteMessage));

        // handleBrazeRemoteMessage returns true when it consumed the message. Only the remaining
        // messages are read for app data.
        boolean isNotBrazeMessage = !AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage);

        if (isNotBrazeMessage) {
            Map<String, String> data = remoteMessage.getData();

            if (data.containsKey("downloadBook")) {
                // The value must parse as an int, such as "123". Any failure, including
                // non-numeric text, is logged and nothing is downloaded.
                try {
                    Object o = data.get("downloadBook");
                    int bookId = Integer.parseInt(o.toString());
                    autoDownloadBook(bookId);
                } catch (Exception e) {
                    Log.e(TAG, "Could not start book download", e);
                }
            }

        }
    }

    private void autoDownloadBook(final int bookId) {

        // The book id is appended to the details path, so book 123 is requested at V2_BOOK_DETAILS
        // plus "/123". Errors are only logged.
        APIRequest apiRequest = APIRequest.connect(APIRequests.V2_BOOK_DETAILS).addToUri("/" + bookId);

        apiRequest.fire(new APIWaiter() {
            @Override
            public void executionError(String apiFlag, int httpCode) {

                L.iT("TJNEWGCM", "book details error");

            }

            @Override
            public void executionCompleted(String apiFlag, JSONObject result, boolean fromCache, String errMsg) {

                JSONObject object = null;
                L.iT("TJNEWGCM", "book details worked result = " + result.toString());

                try {
                    // A response without a "data" object ends the download silently after the
                    // stack trace.
                    object = result.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                Book book = new Book(object);

                // The book reaches the application's addToMyBooks only when addBook returns true.
                boolean added = YourBookHelper.getInstance().addBook(book);

                if (added) {
                    ((ApplicationInterface) ContextHolder.getApplication()).addToMyBooks(book);
                }
            }
        });
    }
}
