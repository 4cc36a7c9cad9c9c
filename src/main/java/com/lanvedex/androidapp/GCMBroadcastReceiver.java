/*
 * Handles incoming push broadcasts. A registration intent stores the registration id in global
 * preferences. Any other message type except send-error and deleted is read from its extras: a
 * valid "data" JSON becomes a Message, which is saved and announced to the drawer as unread. Then
 * the message is checked against the current customer. A "download" action fetches the book's
 * details, adds the book to the library, starts the download and reports the outcome to the
 * server. Other messages become a notification, unless the user has turned off that category. The
 * pushId field is shared with the asynchronous callbacks, which read it when they run.
 */
package com.lanvedex.androidapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.modules.LegacySingletons;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.utils.ImageHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@link BroadcastReceiver} receives Google Cloud Messaging messages (push
 * notifications) that are sent to the device.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    static final String TAG = "GCMDemo";

    public static final String EXTRA_REGISTRATION_KEY = "registration_id";
    /**
     * Fixed id used by the two simpler notification overloads, so each notification they post
     * replaces the previous one.
     */
    public static final int NOTIFICATION_ID = 5;

    // Push notification actions.
    static final String PUSH_ACTION_SEARCH = "search";
    static final String PUSH_ACTION_GENRE_LIST = "genrelist";
    static final String PUSH_ACTION_BOOK_LIST = "booklist";
    static final String PUSH_ACTION_BOOK_DETAIL_PAGE = "bookdetailspage";
    static final String PUSH_ACTION_EXTERNAL_URL = "externalurl";
    static final String PUSH_ACTION_DOWNLOAD = "download";

    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private String pushId = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(">>>>>>>>>>>>>>>>A PUSH NOTIFICATION HAS ARRIVED!<<<<<<<<<<<<<<<<<<");
        String messageType = GoogleCloudMessaging.getInstance(context).getMessageType(intent);
        // Registration intents are not stopped here, so they go on through the message handling
        // below.
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().getString(EXTRA_REGISTRATION_KEY) != null) {
                	AudiobooksApp.getInstance().getPreferencesManager().setGlobalStringPreference(EXTRA_REGISTRATION_KEY, intent.getExtras().getString(EXTRA_REGISTRATION_KEY));
                }
            }
        }

        // Send-error and deleted message types are accepted and ignored.
        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        } else {
            String data = intent.getExtras().getString("data", "");
            String action = intent.getExtras().getString("action", "");
            String customerId = intent.getExtras().getString("customerId", "");
            // Empty by default, but replaced by the Message id when the data JSON parses.
            pushId = intent.getExtras().getString("pushId", ""); // Server id of this push notification, used for actionable notifications

            L.d("The incoming action: " + action);
            JSONObject jsonObj = null;
            // Empty or malformed data leaves jsonObj null, so no Message is saved and only the
            // extras' action and customerId are used below.
            if (!data.isEmpty()) {
            	try {
					jsonObj = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
            Message newMessage = null;
            if(jsonObj != null) {
                newMessage = new Message(jsonObj);
                // Messages with an unknown action are ignored
                if (!(newMessage.getAction().equals(PUSH_ACTION_BOOK_DETAIL_PAGE) || newMessage.getAction().equals(PUSH_ACTION_BOOK_LIST) || newMessage.getAction().equals(PUSH_ACTION_EXTERNAL_URL)
                        || newMessage.getAction().equals(PUSH_ACTION_GENRE_LIST) || newMessage.getAction().equals("text") || newMessage.getAction().equals(PUSH_ACTION_SEARCH))) {
                    // Returns before saving, so messages with an unknown action are not stored,
                    // broadcast, or reported to the server.
                    return;
                }
                pushId = "" + newMessage.getId();
                customerId = newMessage.getCustomerId();
                DatabaseHandler.saveMessage(customerId, data, true);
                LocalBroadcastManager.getInstance(AudiobooksApp.getInstance()).sendBroadcast(new Intent("DRAWER_UPDATE_UNREAD_MESSAGES"));
            }
            // A push meant for another customer is reported as "rejected", and nothing is shown or
            // downloaded.
            if (!customerId.equals(AudiobooksApp.getInstance().getCustomerId())) {
            	updateActionableNotificationStatus(pushId, "rejected");
            } else {
                    // The download decision uses the intent's "action" extra, not the action
                    // inside the data JSON.
                    if (action.equals(PUSH_ACTION_DOWNLOAD)) {
                        L.i("------------------- downloading" + intent.getExtras().toString());
                        // A missing bookId defaults to "0". A non-numeric value throws
                        // NumberFormatException, which is not caught here.
                        int bookId = Integer.parseInt(intent.getExtras().getString("bookId", "0"));
                        NetworkBridge nb = new NetworkBridge();
                        nb.doJSONObjectRequest("/mobile/info/" + bookId, null, false, new Waiter() {

                            @Override
                            public void executionCompleted(String object, JSONObject result) {
                                try {
                                    Book addedBook = new Book(result.getJSONObject("data"), AudiobooksApp.getInstance().getImageBaseUrl());

                                    // Only a book that the helper accepts is added to the library,
                                    // opened in the activity and downloaded; otherwise "failure"
                                    // is reported.
                                    if (LegacySingletons.Companion.get().yourBookHelper().addBook(addedBook)) {
                                        AudiobooksApp.getInstance().addToLibrary(addedBook);

                                        Intent i = new Intent(AudiobooksApp.getInstance(), ParentActivity.class);
                                        // CLEAR_TOP brings an existing ParentActivity to the front
                                        // instead of stacking a new one, and NEW_TASK is needed
                                        // because the activity is started from the application
                                        // context.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        AudiobooksApp.getInstance().startActivity(i);
                                        sendDownloadNotification(addedBook, context);
                                        updateActionableNotificationStatus(pushId, "accepted");
                                        AudiobookDownloader.startDownload(addedBook, true);
                                     }
                                    else {
                                        updateActionableNotificationStatus(pushId, "failure");
                                    }

                                } catch (JSONException e) {
                                    updateActionableNotificationStatus(pushId, "error");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void executionError(String object, int error) {
                                // A network failure and an unparsable response are both reported
                                // as "error".
                                updateActionableNotificationStatus(pushId, "error");
                            }
                        }, 0, 110);
                    } else if (newMessage != null && newMessage.getAction() != null) {
                        // Each category is silenced only when its preference is false. The "news"
                        // category is controlled by the emergency-notifications preference. Other
                        // categories always pass.
                        if ((newMessage.getCategory().equals("promotional") && !AudiobooksApp.getInstance().getPreferencesManager().getBooleanPreference("promotional_notifications_enabled")) ||
                            (newMessage.getCategory().equals("account") && !AudiobooksApp.getInstance().getPreferencesManager().getBooleanPreference("account_notifications_enabled")) ||
                            (newMessage.getCategory().equals("news") && !AudiobooksApp.getInstance().getPreferencesManager().getBooleanPreference("emergency_notifications_enabled")) ){
                            // Returns before setResultCode, so a suppressed message leaves the
                            // result code unset.
                            return;
                        }
                        else {
                            sendMessageNotification(newMessage, context);
                        }
                    }
                    setResultCode(Activity.RESULT_OK);
                }
        }
    }

    /**
     * Sends a notification for a received message, using its image as icon
     *
     * @param mMessage
     *            the received message
     * @param context
     */
    private void sendMessageNotification(final Message mMessage, final Context context) {
        // Uses the secondary image when it exists, and otherwise the primary one. The message id
        // is the PendingIntent request code and also the notification id, so each message gets its
        // own notification and tap target. FLAG_UPDATE_CURRENT refreshes the extras when the same
        // id arrives again.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String url;
        if(mMessage.getSafeSecondaryImageUrl() == null) {
            url = mMessage.getSafeImageUrl();
        }
        else {
            url = mMessage.getSafeSecondaryImageUrl();
        }

        final PendingIntent contentIntent = PendingIntent.getActivity(context, mMessage.getId(), ParentActivity.getMessagesActivityIntent(null, mMessage), PendingIntent.FLAG_UPDATE_CURRENT);

        final String msg = mMessage.getShortMessage();
        final String title = mMessage.getMessageTitle();
        final int msgId = mMessage.getId();
        ImageHelper.getClassicImageLoader().get(url, new ImageLoader.ImageListener() {

            public void onErrorResponse(VolleyError arg0) {
                // Not a big deal if it fails, just load local image.
                L.d("Message: " + mMessage + ": " + mMessage.getId());
                sendNotification(title, msg, ImageHelper.getLocalBitmap(url), context, contentIntent, msgId);
            }

            public void onResponse(ImageLoader.ImageContainer arg0, boolean isImmediate) {
                // Volley's ImageLoader may call onResponse first with a null bitmap while the
                // image loads. Skipping that call means only one notification is posted, once the
                // bitmap arrives.
                if (arg0.getBitmap() != null) {
                    sendNotification(title, msg, arg0.getBitmap(), context, contentIntent, msgId);
                }
            }
        });
    }

    /**
     * Posts a plain text notification under the fixed id that opens the featured-books screen.
     */
    private void sendNotification(String msg, Context ctx) {
        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, ParentActivity.getFeaturedBooksActivityIntent(null), 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                ctx).setSmallIcon(AudiobooksApp.CURRENT_BRAND.icon).setContentTitle("GCM Notification")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setDefaults(Notification.DEFAULT_SOUND).setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void sendNotification(String title, String msg, Bitmap bm, Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, ParentActivity.getFeaturedBooksActivityIntent(null), 0);

        // When the local bitmap lookup returns null, the placeholder_error drawable is used as the
        // large icon.
        if (bm == null) {
            // Create an error image, use local.
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_error);;
        }
        // The same text is shown as a toast as well as in the notification.
        L.toast(msg);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(bm).setContentTitle(title)
                .setSmallIcon(AudiobooksApp.CURRENT_BRAND.icon)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setOngoing(false)
                .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void sendNotification(String title, String msg, Bitmap bm, Context context, PendingIntent contentIntent, int id) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (bm == null) {
            // Create an error image, use local.
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_error);;
        }
        // Toasts the localized "new message" prefix followed by the title, not the message body.
        L.toast(AudiobooksApp.getStringFromIdentifier("new_message") + ": " + title);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(bm).setContentTitle(title)
                .setSmallIcon(AudiobooksApp.CURRENT_BRAND.icon)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setOngoing(false)
                .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(id, mBuilder.build());
    }

    /*
     * Notifies the user that a new book is being downloaded.
     */
    private void sendDownloadNotification(Book book, final Context context) {
        // The text is the two localized parts with the book title between them. When the cover
        // image fails to load, the local copy of that URL is used instead.
        final String url = book.getCoverUrl();

        final String msg = (AudiobooksApp.getStringFromIdentifier("book_added_part_1") + book.getTitle() + AudiobooksApp.getStringFromIdentifier("book_added_part_2"));
        ImageHelper.getClassicImageLoader().get(url, new ImageLoader.ImageListener() {

            public void onErrorResponse(VolleyError arg0) {
                // Not a big deal if it fails, just load local image.
                sendNotification(AudiobooksApp.getStringFromIdentifier("downloading"), msg, ImageHelper.getLocalBitmap(url), context);
            }

            public void onResponse(ImageLoader.ImageContainer arg0, boolean isImmediate) {
                if (arg0.getBitmap() != null) {
                    sendNotification(AudiobooksApp.getStringFromIdentifier("downloading"), msg, arg0.getBitmap(), context);
                }
            }
        });
    }

    /**
     * Sends the status and push id to the server and does not wait for or check the response. The
     * values used in this class are "rejected", "accepted", "failure" and "error".
     */
    private void updateActionableNotificationStatus(String pushId, String status) {
        APIRequest
                .connect("/mobile/setDirectDownloadStatus/")
                .addParameter("status", status).addParameter("pushId", pushId).fire();
    }
}
