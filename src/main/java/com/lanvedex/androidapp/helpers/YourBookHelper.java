/*
 * Keeps the user's personal book list in memory as a CopyOnWriteArrayList and persists it as a
 * comma-separated id string in the USER_BOOK_LIST preference. The list is ordered by per-book
 * interaction timestamps, with the currently playing book moved to the front. addBook brings a
 * book in: it writes the database, caches the image and length, stamps the interaction time and
 * may start a download. removeBook tears down playback, download and per-book preferences, and
 * both announce the change with broadcast intents. The rest drives credit redemption: a server
 * state check, a confirmation dialog, the redeem call, and an InstaCredit purchase path when the
 * server asks for it.
 */
package com.lanvedex.androidapp.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.services.AudiobooksBrowserService;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.YourBooksHelperInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.RedeemableItem;
import com.lanvedex.base.model.UnlimitedProductInfo;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.network.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class YourBookHelper implements YourBooksHelperInterface {

    /**
     * The single shared instance. Every caller reaches the list through getInstance, so the
     * instance fields act as process-wide state.
     */
    static YourBookHelper instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards. Construction
     * loads nothing, so the list stays null until init or getYourBooks creates it.
     */
    public static YourBookHelper getInstance() {
        if (instance == null)
            instance = new YourBookHelper();
        return instance;
    }

    /**
     * Holds the list in display order and is null until created. Because it is a
     * CopyOnWriteArrayList, the for-each loops here walk a snapshot. Adding or removing during
     * such a loop, as the sort does when it moves the playing book, therefore does not throw
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Book> yourBooks = null;
    public CopyOnWriteArrayList<Integer> mostRecentInteractionBookIdsList = null;

    /**
     * Set by readBooks, and by readYourBooksLocally when nothing is stored, so later readBooks
     * calls return early. forceRead clears it.
     */
    private boolean hasRead = false;
    /**
     * Book ids the user has listened to. It is consulted only for books that are neither free nor
     * purchased. contains with an int id autoboxes to Integer, so entries match by value.
     */
    public ArrayList<Integer> listenHistory = new ArrayList<Integer>();

	/**
	 * The steps run in a fixed order. The list is created empty first so that readYourBooksLocally
	 * rebuilds it from the stored ids and the database. forceRead then runs the stored-list check,
	 * and only after that does the refresh broadcast go out, so receivers see the loaded list.
	 */
	public void init() {
         yourBooks = new CopyOnWriteArrayList<Book>();
		 readYourBooksLocally();
         forceRead();
       	 getInstance().broadcastBooksRefreshed();
         CustomBookmarksHelper.getCustomBookmarks();
    }

    /**
     * Writes the current in-memory order to USER_BOOK_LIST. For books 1234 then 5678 the stored
     * value is "1234,5678", and an empty list stores "". Nothing is written while the list is
     * null.
     */
    private void saveBooks() {

        if (yourBooks != null) {
            String bookIDs = getCommaSeperatedYourBooksList();
            PreferencesManager.getInstance().setStringPreference(
                    "USER_BOOK_LIST", bookIDs);
        }
    }

    /**
     * Clears the read flag so the check in readBooks runs again even if it already ran.
     */
    public void forceRead() {
        hasRead = false;
        readBooks();
    }

    /**
     * Returns at once if it has already run and the list exists. When the stored id string is
     * non-empty it returns without touching the list. Only a null or empty stored value leads it
     * to ensure a list exists and write its ids back through saveBooks.
     */
    private void readBooks() {
        if (hasRead && yourBooks != null)
            return;

        hasRead = true;

        String yourBooks = PreferencesManager.getInstance().getStringPreference("USER_BOOK_LIST");

        if (yourBooks == null || yourBooks.equals("")) {
        }
        else {
            return;
        }
        if (this.yourBooks == null)
            this.yourBooks = new CopyOnWriteArrayList<Book>();

        saveBooks();
    }

    /**
     * Returns true when the book is now, or already was, in the list. Returns false for null, or
     * when the unlimited limit blocks the book. The server bookmark post runs first for every
     * non-null book, even one already listed. A book found in the stored id string returns before
     * any later step, so the database, image, timestamp and download work runs only for books not
     * yet persisted.
     */
    @Override
    public boolean addBook(Book book) {
    	
    	L.iT("TJYBH", "addBook");
    	
        if (book == null) {
            return false;
        }

        doBookmarkForDownload(book);

        if (isItInYourBooks(book)) {
            return true;
        }

        // This per-book download flag is set before the unlimited check, so it stays set even when
        // that check rejects the book.
        PreferencesManager.getInstance().setBooleanPreference("startDownload_"+book.getBookId(), true);
        
        // For this customer type, adding is refused with an error once the list holds two or more
        // books and this book is not among them. For example, with 2 books listed, a third returns
        // false.
        if (AudiobooksApp.getAppInstance().isUnlimitedCustomerOldABC()) {
            if(getInstance().getBookCount()>1) {
                if (!isInYourBooks(book)) {
                    Alerts.displayError(AudiobooksApp.getAppInstance().getString(R.string.unlimited_limit_message));
                    return false;
                }
            }
        }


        AudiobooksApp.getAppInstance().refreshCurrentListens();
        AudiobooksApp.getAppInstance().refreshLibrary(false);

        // Purchase state is updated before the book is written through both the database instance
        // and the customer-keyed static addBook. Its image and duration are then cached and its
        // interaction time stamped.
        book.updateIsPurchased();
        DatabaseHandler.getInstance().addBook(book, true);
        DatabaseHandler.addBook(AudiobooksApp.getAppInstance().getCustomerId(), book);
        ImageHelper.persistImageFile(book, null, null);
        getInstance().cacheBookLength(book);
        // The timestamp is stamped before either sort below, so this book's place in the ordering
        // reflects this add.
        addBookInteractionTimeStamp(book.getBookId());

        // contains relies on Book.equals. An equal book already in memory is only re-sorted and
        // saved, with no broadcast and no new download.
        if (yourBooks.contains(book)) {
            sortYourBooksListWithInteractionTime();
            saveBooks();
            return true;
        }

        // A new entry is appended, announced and saved. A download for it starts only when no
        // downloader is active.
        yourBooks.add(book);
        broadcastYourBook(book, true);
        saveBooks();

        if (AudiobookDownloader.getActiveDownloader() == null) {
            L.iT("TJDOWN", "addBook starting a downloader");
            AudiobookDownloader.startDownload(book, false);
        }

        // The sort runs after the broadcast, so ADDED_BOOK receivers may read the list before it
        // is reordered.
        sortYourBooksListWithInteractionTime();

        return true;
    }

    /**
     * Tells receivers the whole list changed. The intent carries no extras.
     */
    public void broadcastBooksRefreshed() {
        Intent intent = new Intent();
        intent.setAction("REFRESHED_LIST");
        AudiobooksApp.getAppInstance().sendBroadcast(intent);
    }

    /**
     * The action is ADDED_BOOK or REMOVED_BOOK, and the affected book rides in the "book" extra.
     */
    private void broadcastYourBook(Book book, boolean isAdding) {
        Intent intent = new Intent();
        intent.setAction(isAdding ? "ADDED_BOOK"
				: "REMOVED_BOOK");
        intent.putExtra("book", book);
        AudiobooksApp.getAppInstance().sendBroadcast(intent);
    }

    /**
     * Stores the position under "bookmark_<id>". Only positive positions for positive ids are
     * written, so a position of 0 leaves any earlier value in place. For example, 90000 ms for
     * book 1234 writes bookmark_1234 = 90000.
     */
    public void storeBookPlaybackPositionToPreferences(Book book, int positionInMilliseconds) {

        if (book == null) {
            return;
        }

        if (positionInMilliseconds > 0 && book.getBookId() > 0) {
            PreferencesManager.getInstance().setIntPreference("bookmark_" + book.getBookId(), positionInMilliseconds);
        }
    }

    /**
     * Searches the in-memory list linearly by id and returns null when no book matches. With a
     * null list it triggers readBooks but still returns null for this call.
     */
    public Book getBook(int id) {
        if (yourBooks == null) {
            readBooks();
            return null;
        }

        for (Book book : yourBooks) {
            if (book.getBookId() == id) {
                return book;
            }
        }

        return null;
    }

    /**
     * Answers from the persisted id string rather than the in-memory list, so it reflects the most
     * recent saveBooks. A null or empty stored value gives false.
     */
    public boolean isItInYourBooks(Book book) {
        L.iT("TJYBH", "isItInYourBooks");
        String yourBooks = PreferencesManager.getInstance().getStringPreference("USER_BOOK_LIST");

        if (yourBooks == null || "".equals(yourBooks)) {
            return false;
        }
        yourBooks = "," + yourBooks + ",";
         return yourBooks.contains("," + book.getBookId() + ",");
    }

	/**
	 * Free or purchased books are judged by BookHelper's listened flag. Any other book counts only
	 * when its id is in listenHistory, and a null listenHistory makes it false.
	 */
	@Override
    public boolean isInListenHistory(Book book) {
        if (listenHistory == null) {	
        	if (book.getIsFree() || book.getIsPurchased())
        		return BookHelper.getHasListened(book);
        	else 
        		return false;
        }

        if (book.getIsFree() || book.getIsPurchased())
        	return BookHelper.getHasListened(book);
        else 
        	return listenHistory.contains(book.getBookId());
    }

    /**
     * Removes a book and undoes its local state: playback, the player bar, cached preferences,
     * downloaded files and any active download of the same id. The response is true whenever the
     * in-memory list exists, whether or not the book was in it, and that triggers the REMOVED_BOOK
     * broadcast. With a null list it only triggers readBooks and returns false.
     */
    public boolean removeBook(Book book) {
        	
        	if (book == null) {
            	return false;
            }

        	L.iT("YourBookHelper", "removing book: " + book.getTitle());

	        boolean response = false;
	
	        if (yourBooks != null) {
	            yourBooks.remove(book);
	            response = true;

                L.iT("YourBookHelper", "removing book response: " + response);

	            String yourBooks = PreferencesManager.getInstance().getStringPreference("USER_BOOK_LIST");
	
	            // Saving straight after the removal keeps the stored id string, which
	            // isItInYourBooks reads, in step with memory.
	            saveBooks();

	            // Playback stops only when the removed book is the one currently playing.
	            if (book.equals(MediaPlayerController.getPlayingBook())) {
	                MediaPlayerController.stopIfPlayable();
	            }

	            // When the removed book was the last one played, the service's user book, the
	            // player bar, the saved playing-book keys, the now-playing view and the browser
	            // service metadata are all cleared.
	            if (book.equals(MediaPlayerController.getPreviouslyPlayedBook())) {
                    MediaPlayerService.setUserBook(null);
	                ParentActivity.getInstance().hidePlayer();
	                PreferencesManager.getInstance().removePreference("playingBook");
	                PreferencesManager.getInstance().removePreference("latest_book");
	                PreferencesManager.getInstance().removePreference("startDownload_" + book.getBookId());
	                PreferencesManager.getInstance().removePreference("pause_" + book.getBookId());
	                PreferencesManager.getInstance().removePreference("user_requested_");
	                PreferencesManager.getInstance().removePreference("book_download_error_" + book.getBookId());
	                MediaPlayerController.setCurrentBook(null);
	                ParentActivity.getInstance().findViewById(com.lanvedex.androidapp.app.R.id.now_playing_include).setVisibility(View.GONE);
	                if (AudiobooksBrowserService.getInstance() != null) {
                        AudiobooksBrowserService.getInstance().updateMetaData(null);
                    }
	            }


                //REMOVE SEEK BAR PREFERENCE
                PreferencesManager.getInstance().removePreference("saved_seekbar_mode_" + book.getBookId());

                // Downloaded files are deleted and the stored progress for the id is reset to 0.
                AudiobookDownloader.deleteBook(book);
                PreferencesManager.getInstance().setIntPreference("bookpercent_" + book.getBookId(), 0);
	
	            // An active download is stopped only when its book has the same id. Downloads of
	            // other books keep running.
	            if (AudiobookDownloader.getActiveDownloader() != null) {
	            	if (AudiobookDownloader.getActiveDownloader().getBook().getBookId() == book.getBookId()) {
	            		AudiobookDownloader.getActiveDownloader().stopCurrentDownload();
	            	}
	            }
	        } else {
	            readBooks();
	        }
	
	        if (response) {
	        	broadcastYourBook(book, false);
	        }
	
	        return response;
        }

    /**
     * Returns a HashSet copy, so callers cannot change the live list and the copy carries no
     * order. Returns null, not an empty set, when the list was never created, after triggering
     * readBooks.
     */
    public HashSet<Book> getYourBookList() {
        if (yourBooks == null) {
            readBooks();
            return null;
        }

        HashSet<Book> returnHashSet = new HashSet<Book>(yourBooks);
        return returnHashSet;
    }

    /**
     * Works like getYourBookList, but checks again after readBooks and returns a copy if that call
     * created the list.
     */
    public HashSet<Book> HMIgetYourBookList() {
        if (yourBooks == null) {
            readBooks();
            if(yourBooks != null) {
                return new HashSet<Book>(yourBooks);
            }
            return null;
        }
        else {
            return new HashSet<Book>(yourBooks);
        }
    }
    
    /**
     * Returns the live shared list itself, creating an empty one first if needed. Changes made
     * through it alter the list every other method here reads.
     */
    public CopyOnWriteArrayList<Book> getYourBooks() {
        if (yourBooks == null)
            yourBooks = new CopyOnWriteArrayList<Book>();

        return yourBooks;
    }

    // cache lengths and current positions of books
    public void cacheBookLength(Book book) {
        // Caches the duration only once. It writes only when the book reports a positive duration
        // and no stored value of at least 1 exists yet. For example, stored 0 with duration 3600
        // writes 3600, and a later 3700 is ignored.
        if (book.getDurationInSeconds() > 0 && PreferencesManager.getInstance().getIntPreference("length_" + book.getBookId()) < 1) {
            PreferencesManager.getInstance().setIntPreference("length_" + book.getBookId(), book.getDurationInSeconds());
        }
    }

    public int getCachedBookLength(int bookId) {
        return PreferencesManager.getInstance().getIntPreference("length_" + bookId);
    }

    public void cacheCurrentBookPosition(Book book, int position) {
        // Overwrites the stored value for the id with any position, including 0 or negative ones.
        PreferencesManager.getInstance().setIntPreference("currentposition_" + book.getBookId(), position);
    }

    public int getCachedBookPosition(int bookId) {
        // Negative stored values come back as 0. For example, -1 yields 0 and 4500 yields 4500.
        int position = PreferencesManager.getInstance().getIntPreference("currentposition_" + bookId);
        return position > -1 ? position : 0;
    }
    // end cache lengths and current positions of books

    public String getCommaSeperatedYourBooksList() {
        // Appends each id followed by a comma, then drops the last comma. For ids 1234 and 5678
        // the builder holds "1234,5678," and the result is "1234,5678", while an empty list gives
        // "". It iterates yourBooks directly, so callers must ensure the list exists, as saveBooks
        // does.
        StringBuilder builder = new StringBuilder();
        for (Book book : yourBooks) {
            builder.append(book.getBookId());
            builder.append(',');
        }
        return builder.length()>0 ? builder.substring(0, builder.length() - 1) : "";
    }

    public boolean isAtBookLimit() {
        // True for non-credit users who already hold two or more books. For example, a count of 2
        // gives true and a count of 1 gives false. Credit users are never at the limit here.
        return !AudiobooksApp.getAppInstance().isCreditUser() && getBookCount() > 1;
    }

    /**
     * Walks the list while counting positions. A position past the end or negative returns null,
     * as does a null list.
     */
    public Book getBookAtPosition(int position) {
        if(yourBooks == null) {
            return null;
        }
        int i = 0;
        for (Book book : yourBooks) {
            if(i ==position) {
                return book;
            }
            i++;
        }
        return null;
    }

    /**
     * Reports 0 rather than failing when the list has not been created.
     */
    public int getBookCount() {
        if(yourBooks == null) {
            return 0;
        }
        return yourBooks.size();
    }


    /**
     * Rebuilds the list from the stored id string using books from the local database, keeping the
     * stored order until the final sort. It returns early when the list already has entries. When
     * nothing is stored, it marks the read as done.
     */
    private void readYourBooksLocally() {
    	
    	L.iT("TJRECENT", "readYourBooksLocally");
    	
		getYourBooks();
		
		if (yourBooks != null) {
			if (yourBooks.size() > 0) {
				return;
			}
		}

        if (yourBooks == null) {
            yourBooks = new CopyOnWriteArrayList<Book>();
        }

        String savedBooks = PreferencesManager.getInstance().getStringPreference("USER_BOOK_LIST");

        if (savedBooks == null) {
            hasRead = true;
            return;
        }

        // split(",") drops trailing empty strings. Entries shorter than four characters are
        // skipped, including the single empty entry that an empty stored value produces.
        List<String> savedBooksList = Arrays.asList(savedBooks.split(","));
    	L.iT("TJTRACK", "your books ---");

    	for (String bookIdString: savedBooksList) {
            if (bookIdString.length() < 4) {
                continue;
            }

            // Ids with no database row are left out of the list without any message.
            Book tempBook = DatabaseHandler.getInstance().getBook(Integer.valueOf(bookIdString));
            if (tempBook != null) {
                yourBooks.add(tempBook);

                // get tracklist if we dont have it. 
                if (!tempBook.contains_hasTrackList()) {
                    // A track list is requested only when the book lacks the hasTrackList field
                    // and the media service has none for that id.
                    if (!MediaPlayerService.haveTrackListForBook(tempBook.getBookId())) {
                        L.iT("TJTRACK", "making tracklist call");
                        MediaPlayerService.getTrackListForBook(tempBook.getBookId());
                    } else {
                        L.iT("TJTRACK", "we have hasTrackList actually");
                    }
                }

                // Each loaded book is also written through the customer-keyed static addBook, as
                // addBook does for new books.
                DatabaseHandler.addBook(AudiobooksApp.getAppInstance().getCustomerId(), tempBook);
            }
        }

        // Sorting happens once, after every stored id has been processed.
        sortYourBooksListWithInteractionTime();

		L.iT("TJTRACK", "just called it!");
   }

    /**
     * First step of redemption. It asks the server about a book (item type 1) or an unlimited
     * product (type 2, optionally with its book). On a success status it opens the confirmation
     * dialog with the labels and message the server returns. Any other status shows nothing, and a
     * missing label key is caught and logged, so no dialog appears.
     */
    public void checkRedeemState(final RedeemableItem item, final Activity activity, final RedeemListener redeemListener, String intent) {

        L.iT("TJREDEEM", "checkRedeemState: itemType = " + RedeemableItem.getItemType(item));

        L.iT("TJSIGNUPBOOK","checkRedeemState");

        // Items of any other type leave both fields null and send only the instaCredit and intent
        // parameters.
        final Book book = RedeemableItem.getItemType(item) == 1 ? (Book) item : null;
        final UnlimitedProductInfo unlimitedProductInfo = RedeemableItem.getItemType(item) == 2 ? (UnlimitedProductInfo) item : null;

        ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();

        if (RedeemableItem.getItemType(item) == 1) {
            postParams.add(new BasicNameValuePair("bookId", "" + book.getBookId()));
        }

        if (RedeemableItem.getItemType(item) == 2) {
            postParams.add(new BasicNameValuePair("productId", "" + unlimitedProductInfo.getProductId()));
            if(unlimitedProductInfo.hasBook()) {
                postParams.add(new BasicNameValuePair("bookId", "" + unlimitedProductInfo.getBook().getBookId()));
            }
        }

        // The app's InstaCredit setting is sent as "1" or "0".
        postParams.add(new BasicNameValuePair("instaCreditEnabled", AudiobooksApp.getAppInstance().isInstaCreditEnabled() ? "1" : "0"));

        postParams.add(new BasicNameValuePair("intent", intent));

        // The request is secure and runs behind a spinner dialog on the given activity.
        APIRequest.connect(APIRequests.V2_CHECK_REDEEM_STATE)
                .withPostParameters(postParams)
                .displaySpinnerDialog(activity, "", AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot))
                .setIsSecure(true)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String error, int code) {
                        // Main error handler
                        if (AudiobooksApp.getAppInstance().getConnectionType() == 0) {
                            // The error text depends on whether the app reports connection type 0.
                            Alerts.displayError(AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.cant_redeem_credit_no_internet));
                        } else {
                            Alerts.displayError(AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.cant_redeem_credit_other_problem));
                        }
                    }

                    @Override
                    public void executionCompleted(String operationName, JSONObject resultData, boolean fromCache, String APIName) {
                        L.iT("TJPROMO", "result = " + resultData.toString());

                        JSONObject data = resultData.optJSONObject("data");
                        try {
                            String status = resultData.getString("status");
                            if (status.equals("success")) {
                                String claimLabel = data.getString("claimLabel");
                                String message = data.getString("claimMessage");
                                String confirmLabel = data.getString("confirmLabel");
                                String cancelLabel = data.getString("cancelLabel");
                                displayCreditRedemption(item, activity, claimLabel, message, confirmLabel, cancelLabel, redeemListener);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    /**
     * Second step of redemption. It shows the server-labelled choice dialog and, when the confirm
     * label is picked, calls the redeem endpoint and applies the result for the item type. On
     * failure it shows the server's message, falling back to this dialog's message. It opens the
     * credit purchase path instead when the server sets promptInstaCredit to 1.
     */
    public void displayCreditRedemption(final RedeemableItem item, final Activity activity, final String title, final String message, final String confirmLabel, final String cancelLabel, final RedeemListener redeemListener) {
        L.iT("TJCREDIT", "YBH.displayCreditRedemption");

        L.iT("TJSIGNUPBOOK", "displayCreditRedemption");

        if (item != null) {
            L.iT("TJSIGNUPBOOK", "item is not null");
        }
        else {
            L.iT("TJSIGNUPBOOK", "item is null");
        }

        final Book book = RedeemableItem.getItemType(item) == 1 ? (Book) item : null;
        final UnlimitedProductInfo unlimitedProductInfo = RedeemableItem.getItemType(item) == 2 ? (UnlimitedProductInfo) item : null;
        if (AudiobooksApp.getAppInstance().isUnlimitedCustomerOldABC()) {
            if(getBookCount()>1) {
                if (book != null && isInYourBooks(book)) {
                    Alerts.displayError(AudiobooksApp.getAppInstance().getString(R.string.unlimited_limit_message));
                    return;
                }
            }
        }


        L.iT("TJREDEEMSTATE", "confirmLabel = " + confirmLabel);
        L.iT("TJREDEEMSTATE", "cancelLabel = " + cancelLabel);
        // A book that is playing when redemption is offered is paused first.
        if(book!= null && MediaPlayerController.getPlayingBook() != null) {
            if (book.equals(MediaPlayerController.getPlayingBook())) {
                MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
            }
        }
        // An empty confirm label leaves only the cancel choice, so the dialog can only be
        // dismissed. Otherwise confirm sits at index 0 and cancel at index 1.
        CharSequence[] items = confirmLabel.isEmpty() ? new CharSequence[] {cancelLabel} : new CharSequence[] {confirmLabel, cancelLabel};
        ImprovedStyleDialog.createMultipleChoiceDialog(
                activity, title, message, items, 0, new ImprovedStyleDialog.DialogListener() {
            @Override
            public boolean onDialogAction(CharSequence choice, int id, int idx) {
                // Compares by reference, so it matches only when the dialog passes back the same
                // confirmLabel object placed in items. The cancel choice falls through without any
                // request.
                if (choice == confirmLabel) {
                    L.iT("TJREDEEMSTATE", "confirmLabel clicked");

                    ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();

                    if (RedeemableItem.getItemType(item) == 1) {
                        postParams.add(new BasicNameValuePair("bookId", "" + book.getBookId()));
                    }

                    if (RedeemableItem.getItemType(item) == 2) {
                        postParams.add(new BasicNameValuePair("productId", "" + unlimitedProductInfo.getProductId()));
                        if(unlimitedProductInfo.hasBook()) {
                            postParams.add(new BasicNameValuePair("bookId", "" + unlimitedProductInfo.getBook().getBookId()));
                        }
                    }

                    postParams.add(new BasicNameValuePair("instaCreditEnabled", AudiobooksApp.getAppInstance().isInstaCreditEnabled() ? "1" : "0"));
                    L.iT("TJCREDIT", "Making YBH - V2_ADD_OR_REDEEM_CREDIT");
                    APIRequest.connect(APIRequests.V2_ADD_OR_REDEEM_CREDIT)
                            .withPostParameters(postParams)
                            .setIsSecure(true)
                            .displaySpinnerDialog(activity, AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot), "")
                            .fire(new APIWaiter() {
                                @Override
                                public void executionError(String error, int code) {
                                    if (AudiobooksApp.getAppInstance().getConnectionType() == 0) {
                                        Alerts.displayError(AudiobooksApp.getAppResources().getString(R.string.error_problem_playing_check_network));
                                    } else {
                                        Alerts.displayError(AudiobooksApp.getAppResources().getString(R.string.error_problem_playing_check_network));
                                    }

                                }

                                @Override
                                public void executionCompleted(String operationName, JSONObject resultData, boolean fromCache, String APIName) {
                                    // A response with no status is treated as "failure".
                                    String status = resultData.optString("status", "failure");
                                    String failMessage = null;
                                    JSONObject data = resultData.optJSONObject("data");
                                    if (status.equals("success")) {
                                        // For unlimited products, the returned product info and
                                        // search filters are stored as JSON strings in
                                        // preferences. Book-club settings are then recomputed from
                                        // the new product info.
                                        if (RedeemableItem.getItemType(item) == 2) {
                                            if(data.has("productInfo")) {
                                                JSONObject productInfo = data.optJSONObject("productInfo");
                                                if (productInfo != null) {
                                                    PreferencesManager.getInstance().setStringPreference("unlimitedProductInfo", productInfo.toString());
                                                    UnlimitedProductsHelper.getInstance().updateHideBookClubSettings();
                                                }
                                            }
                                            if(data.has("filters")) {
                                                JSONObject deeplinkData = data.optJSONObject("filters");
                                                if (deeplinkData != null) {
                                                    PreferencesManager.getInstance().setStringPreference("unlimitedSearchFilters", deeplinkData.toString());
                                                }
                                            }

                                            // Where the user goes next depends on the product.
                                            // With a book, the library is refreshed and the
                                            // your-books menu opens; without one, unlimited genres
                                            // open. Both paths cast the current context activity
                                            // to ParentActivity.
                                            if(unlimitedProductInfo.hasBook()) {
                                                AudiobooksApp.getAppInstance().refreshLibrary(false);
                                                ParentActivity activity = (ParentActivity) ContextHolder.getActivity();
                                                activity.yourBooksMenuClick(null);
                                            }
                                            else {
                                                ParentActivity activity1 = (ParentActivity) ContextHolder.getActivity();
                                                activity1.onBrowseUnlimitedGenres(null);
                                            }
                                        }
                                        // For a book, a zero bookmark is posted when none is
                                        // stored locally and a redeem event is tracked. Media URLs
                                        // and the last played position are then read from data.
                                        if (RedeemableItem.getItemType(item) == 1) {
                                            Boolean isActiveUnlimited = book.getIsActiveUnlimited();
                                            doBookmarkForDownload(book);
                                            boolean instaCreditSelected = false;
                                            int listenedTo = 0;
                                            // InstaCredit is reported as selected only when the
                                            // dialog title contains "InstaCredit".
                                            if(title.contains("InstaCredit")) {
                                                instaCreditSelected = true;
                                            }

                                            String appNavSource = book.getmAppNavigationSource();
                                            // A navigation source equal to the literal string
                                            // "null" is replaced by the current genre id.
                                            if(appNavSource.equals("null")) {
                                                appNavSource = "" + ParentActivity.getInstance().getGenreid();
                                            }

                                            EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendAddOrRedeemCreditEvent(book.getTitle(), book.getAuthor(), book.isAbridged(),book.getDurationInSeconds(), book.getBookId(), instaCreditSelected, ParentActivity.getInstance().getCurrentMenu(), ParentActivity.getInstance().getCurrentMenuWhenBookPlayed(), appNavSource, ParentActivity.getInstance().getLastRecommendationStage());
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", book.getTitle());
                                            bundle.putString("author", book.getAuthor());
                                            bundle.putBoolean("abridged", book.isAbridged());
                                            bundle.putInt("duration", book.getDurationInSeconds());
                                            bundle.putInt("bookId", book.getBookId());

                                            try {
                                                // The track list is fetched only when the top-level
                                                // hasTracklist is 1, and a missing key counts as 0.
                                                Boolean hasTrackList = resultData.optInt("hasTracklist", 0) == 1;
                                                if (hasTrackList) {
                                                    MediaPlayerService.getTrackListForBook(book.getBookId());
                                                } else {
                                                    L.iT("TJTRACK", "book doesnt have tracklist");
                                                }

                                                // A missing key throws, which skips the remaining
                                                // updates, and listenedTo keeps whatever was read
                                                // before the throw. For example, a missing mediaUrl
                                                // leaves listenedTo at 0, so the bookmark below is
                                                // set at 0.
                                                String mediaURL = data.getString("mediaUrl");
                                                String downloadURL = data.getString("downloadUrl");
                                                listenedTo = data.getInt("lastPlayed");
                                                // A server value of 1 forces active unlimited. Any
                                                // other value keeps the book's own flag.
                                                if (data.has("isActiveUnlimited") && data.getInt("isActiveUnlimited") == 1) {
                                                    isActiveUnlimited = true;
                                                }
                                                book.updateMediaInformation(mediaURL, downloadURL, listenedTo,isActiveUnlimited);
                                                MediaPlayerController.addNewStreamingdUrlEntry(book, mediaURL, isActiveUnlimited);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The bookmark is set even after a parse failure, and
                                            // then the listener is told the book was redeemed.
                                            MediaPlayerController.bookmark(book, listenedTo);

                                            if (redeemListener != null) {
                                                redeemListener.onBookRedeemed(book);
                                            }
                                        }
                                    }

                                    if (!status.equals("success")) {
                                        L.iT("TJCREDIT", "fail");
                                        int promptForInstaCredit = -1;
                                        try {
                                            data = resultData.getJSONObject("data");
                                            // Falls back to this dialog's message when data has no
                                            // "message". If data is missing entirely,
                                            // getJSONObject throws and failMessage stays null.
                                            failMessage = data.optString("message", message);
                                            promptForInstaCredit = data.optInt("promptInstaCredit", -1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Only a promptInstaCredit value of exactly 1 opens the
                                        // credit purchase dialog. A missing value (-1) or any
                                        // other number shows the error message instead.
                                        if (promptForInstaCredit == 1) {
                                            displayAddCreditsDialog(book, redeemListener);
                                        }
                                        else {
                                            L.iT("TJCREDIT", "failMessage = " + failMessage);
                                            Alerts.displayError(failMessage);
                                        }
                                    }

                                }
                            });
                }
                // Returned for every choice, including cancel.
                return false;
            }
        }).show();

    }


    /**
     * Entry point for the add-credits prompt, which delegates straight to the credit-use dialog.
     */
    public void displayAddCreditsDialog(Book book, RedeemListener redeemListener) {
        showCreditUseDialog(book, redeemListener);
    }

    /**
     * Offers to buy a credit for the book. Choosing the first option (id 0) goes straight to
     * requestCredit when InstaCredit is already enabled in preferences. Otherwise a second dialog
     * first asks to turn it on. Any other choice closes the dialog without a request.
     */
    public void showCreditUseDialog(final Book book, final RedeemListener redeemListener) {
        L.iT("TJCREDIT", "showCreditUseDialog");
        String[] options = new String[]{
                AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.dialog_credits_positive),
                AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.dialog_credits_negative)
        };
        ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getInstance(),
                AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.dialog_credits_title),
                AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.dialog_credits_message),
                options, 2,
                new ImprovedStyleDialog.DialogListener() {
                    @Override
                    public boolean onDialogAction(CharSequence choice, int id, int idx) {
                        if (id == 0) {
                            if (!PreferencesManager.getInstance().getBooleanPreference("instacredit_enabled")) {
                                String[] items = new String[]{
                                        AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.dialog_turn_on_instacredit_positive),
                                        AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.dialog_turn_on_instacredit_negative)
                                };
                                ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getInstance(),
                                        AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.dialog_turn_on_instacredit_title),
                                        AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.dialog_turn_on_instacredit_message),
                                        items,
                                        2,
                                        new ImprovedStyleDialog.DialogListener() {
                                            @Override
                                            public boolean onDialogAction(CharSequence choice, int id, int idx) {
                                                if (id == 0) {
                                                    // The setting is saved before the purchase request,
                                                    // so it stays on even if the purchase fails.
                                                    PreferencesManager.getInstance().setBooleanPreference("instacredit_enabled", true);
                                                    requestCredit(book, redeemListener);
                                                }
                                                return false;
                                            }
                                        }
                                );
                            } else {
                                requestCredit(book, redeemListener);
                            }
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * Buys one credit through addCredits. On success it tracks the event with InstaCredit marked
     * true and notifies the listener. On "failure" it toasts the server message or the generic
     * error text. A transport error toasts a network-needed message, and any other status shows
     * nothing.
     */
    public void requestCredit(final Book book, final RedeemListener redeemListener) {
        addCredits(book, new APIWaiter() {
                    @Override
                    public void executionError(String s, int i) {
                        Toast.makeText(
                                AudiobooksApp.getAppInstance(),
                                AudiobooksApp.getAppResources().getString(R.string.network_connection_needed_for_the_feature),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void executionCompleted(String s, JSONObject result, boolean b, String s2) {
                        L.iT("TJCREDIT", result.toString());
                        // Stays "" when the response has no data object, so a failure toast would
                        // then be empty.
                        String message = "";
                        String status = result.optString("status", "failure");
                        try {
                            JSONObject resultData = result.getJSONObject("data");
                            message = resultData.optString("message", AudiobooksApp.getAppResources().getString(com.lanvedex.androidapp.R.string.error_adding_credit));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (status.equals("success")) {
                            L.iT("TJCREDIT", "credit added successfully");
                            EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendAddOrRedeemCreditEvent(book.getTitle(), book.getAuthor(), book.isAbridged(), book.getDurationInSeconds(),book.getBookId(), true, ParentActivity.getInstance().getCurrentMenu(), ParentActivity.getInstance().getCurrentMenuWhenBookPlayed(), "" + ParentActivity.getInstance().getGenreid(), ParentActivity.getInstance().getLastRecommendationStage());
                            if (redeemListener != null) {
                                redeemListener.onBookRedeemed(book);
                            }
                        }
                        else if (status.equals("failure")) {
                            Toast.makeText(AudiobooksApp.getAppInstance(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * Allows streaming for logged-in credit users who are active. Free books are allowed for
     * logged-out users and for inactive credit users. Logged-in non-credit users get false here
     * even for free books. For example, logged out with a paid book gives false.
     */
    public boolean canQuickStream(Book book) {
        L.iT("TJCREDIT", "canQuickStream");

        AudiobooksApp app = AudiobooksApp.getAppInstance();

        if (book == null) {
            L.stacktrace("Null book to cQS?");
            return false;
        }

        if (app.isLoggedIn()) {
            if (app.isCreditUser()) {
                if (app.isActiveUser()) {
                    return true;
                } else {
                    if (book.getIsFree()) {
                        return true;
                    }
                }
            }
        } else {
            if (book.getIsFree()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches by id first, then falls back to Book.equals. A null list gives false.
     */
    @Override
    public boolean isInYourBooks(Book book) {
        if (yourBooks != null) {
            for (Book tempBook : yourBooks) {
                if (tempBook.getBookId() == book.getBookId()) {
                    return true;
                }
            }
            return yourBooks.contains(book);
        }
        else {
            return false;
        }
    }

    // credit 1 credit
    public void addCredits(final Book book, APIWaiter waiter) {
        // Posts only the book id. The cache is bypassed so every call reaches the server, and the
        // supplied waiter receives the result.
        ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
        postParams.add(new BasicNameValuePair("bookId", ""+ book.getBookId()));

        APIRequest.connect(APIRequests.V2_ADD_CREDIT)
                  .withPostParameters(postParams)
                  .displaySpinnerDialog(
                          ParentActivity.getCurrentInstanceCastedToActivity(),
                          AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.buying_credit),
                          AudiobooksApp.getAppInstance().getResources().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot)
                  )
                  .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                  .setWaiter(waiter)
                  .setIsSecure(true)
                  .fire();
    }

    /**
     * Reorders the shared list by each book's stored interaction timestamp in ascending order,
     * then moves the playing book, if any, to index 0. Empty or null lists are left untouched.
     */
    @Override
    public void sortYourBooksListWithInteractionTime() {

        L.iT("TJRECENT", "sortYourBooksListWithInteractionTime");

        if (yourBooks == null) {
            return;
        }

        if (yourBooks.size() < 1) {
            return;
        }

        // Sorting works on a plain ArrayList copy. The shared list is then cleared and refilled in
        // the sorted order.
        ArrayList<Book> sortedArrayList = new ArrayList<Book>();

        for (Book book: yourBooks) {
            sortedArrayList.add(book);
        }

        for (Book book: sortedArrayList) {
            L.iT("TJRECENT", "before: " + book.getTitle());
        }

        // Equal timestamps compare as 0. Collections.sort is stable, so tied books keep their
        // previous relative order.
        Collections.sort(sortedArrayList, new Comparator<Book>() {
            @Override
            public int compare(Book bookA, Book bookB) {
                long aTimestamp = getBookInteractionTimeStamp(bookA.getBookId());
                long bTimestamp = getBookInteractionTimeStamp(bookB.getBookId());
                L.iT("TJRECENT", aTimestamp + " : " + bTimestamp);
                if (aTimestamp < bTimestamp) {
                    return -1;
                }
                else if (aTimestamp > bTimestamp) {
                    return 1;
                }
                return 0;
            }
        });

        yourBooks.clear();

        for (Book book: sortedArrayList) {
            yourBooks.add(book);
        }

        // Only a player in a playable state with a non-null book counts as current. A value of -1
        // means there is none.
        int currentBookBookId = -1;

        if (MediaPlayerController.isInPlayableState()) {
            Book currentBook = MediaPlayerController.getPlayingBook();
            if (currentBook != null) {
                currentBookBookId = currentBook.getBookId();
            }
        }

        // move currently playing book to the top if indeed one
        if (currentBookBookId != -1) {
            // Removing and reinserting inside this loop works because the iterator walks a
            // snapshot, and break stops after the first match.
            for (Book book: yourBooks) {
                if (book.getBookId() == currentBookBookId) {
                    int index = yourBooks.indexOf(book);
                    yourBooks.remove(index);
                    yourBooks.add(0, book);
                    break;
                }
            }
        }

        for (Book book: yourBooks) {
            L.iT("TJRECENT", "after: " +book.getTitle());
        }
    }

    /**
     * Stamps the current time for the id and appends the id to an aggregate string on every call.
     * Repeated calls add duplicates; for example, two stamps for 1234 give "1234,1234,".
     */
    @Override
    public void addBookInteractionTimeStamp(int bookid) {
        PreferencesManager.getInstance().setLongPreference("book_interaction_timestamp_bookid_" + bookid, System.currentTimeMillis());

        String aggregate = PreferencesManager.getInstance().getStringPreference("books_timestamped_for_interaction");
        if (aggregate == null) {
            aggregate = "" + bookid + ",";
        }
        else {
            aggregate += bookid + ",";
        }
        PreferencesManager.getInstance().setStringPreference("books_timestamped_for_interaction", aggregate);
    }

    /**
     * The sort comparator reads this value for both books on every comparison.
     */
    @Override
    public long getBookInteractionTimeStamp(int bookid) {
        return PreferencesManager.getInstance().getLongPreference("book_interaction_timestamp_bookid_" + bookid);
    }

    /**
     * Static, so it needs no instance. When the locally known bookmark is under one second, it
     * posts a zero bookmark for the book at high priority, and both callbacks ignore the outcome.
     * A bookmark of one second or more sends nothing.
     */
    public static void doBookmarkForDownload(final Book book) {
        L.iT("TJBADDOWNLOAD", "doBookmarkForDownload");

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        int bookmark = BookHelper.getBookmarkSeconds(book);
        L.iT("TJBADDOWNLOAD", "bookmark = " + bookmark);
                if (bookmark < 1) {
                    params.add(new BasicNameValuePair("bookmarkSeconds", "0"));

                    APIRequest.connect(APIRequests.V2_POST_BOOKMARK)
                            .addToUri("/" + book.getBookId())
                            .setPriority(APIRequest.RequestPriority.HIGH)
                            .withPostParameters(params)
                            .setWaiter(new APIWaiter() {
                                @Override
                                public void executionError(String error, int responseCode) {

                                }

                                @Override
                                public void executionCompleted(String operationName, JSONObject resultData, boolean fromCache, String APIName) {

                                }
                            })
                            .fire();
                }
    }
}
