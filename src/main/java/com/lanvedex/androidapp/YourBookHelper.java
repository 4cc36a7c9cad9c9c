package com.lanvedex.androidapp;

import com.lanvedex.base.AppConstants;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for the user's "Your Books" list. yourBooks is null until init() or getYourBooks()
 * allocates it, so many readers treat null as "not loaded yet" and call readBooks() to trigger a
 * load.
 */
public class YourBookHelper {

	public static CopyOnWriteArrayList<Book> yourBooks = null;
	public static ArrayList<Integer> listenHistory = new ArrayList<Integer>();
	private static boolean hasRead = false;

	public static final String ACTION_ADD_BOOK = "ADDED_BOOK";
	public static final String ACTION_REMOVE_BOOK = "REMOVED_BOOK";
	public static final String USER_PREFERENCE = "USER_BOOK_LIST";

	public static void init() {
		yourBooks = new CopyOnWriteArrayList<Book>();
		readYourBooksLocally();
		retrieveListenHistory();
		forceRead();
	}

	private static void retrieveListenHistory() {
	}

	private static void saveBooks() {
		if (yourBooks != null) {
			String list = commaSeperatedList();
			AudiobooksApp.getInstance().setStringPreference(USER_PREFERENCE, list);
		}
	}

	public static void forceRead() {
		hasRead = false;
		readBooks();
	}

	private static void readBooks() {
		// Runs the server load at most once until hasRead is cleared. A failed request or bad JSON
		// resets the flag so the next call retries, and a null list always forces a read.
		if (!hasRead || yourBooks == null) {
			hasRead = true;
			// The stored value is the comma separated id list written by saveBooks(), for example
			// "1234,5678". An empty or missing value skips the network request entirely.
			String bookIdList = AudiobooksApp.getInstance().getStringPreference("USER_BOOK_LIST");
			if (bookIdList != null && !bookIdList.equals("")) {
				NetworkBridge nb = new NetworkBridge();
				ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
				options.add(new BasicNameValuePair("limit", "" + AppConstants.RESULTS_PER_PAGE));
				options.add(new BasicNameValuePair("page", "1"));
				options.add(new BasicNameValuePair("bookIds", bookIdList));
				options.add(new BasicNameValuePair("tag", "your_books"));
				// The request runs asynchronously, so yourBooks is replaced later, in the
				// callback, and callers of readBooks() see no change on return.
				nb.doJSONObjectRequest("/mobile/categoryList/customTitles/", options, false, new Waiter() {

					@Override
					public void executionError(String requestType, int errorCode) {
						hasRead = false;
					}

					@Override
					public void executionCompleted(String requestType, JSONObject result) {

						try {
							// A fresh list replaces the old one instead of clearing it in place,
							// so readers iterating the previous list keep a consistent snapshot.
							CopyOnWriteArrayList<Book> newBooks = new CopyOnWriteArrayList<Book>();

							JSONArray data = result.getJSONArray("data");

							for (int i = 0; i < data.length(); i++) {
								JSONObject object;
								object = data.getJSONObject(i);

								Book nextBook = new Book(object);
								ImageHelper.getBitmapForBook(nextBook);

								newBooks.add(nextBook);
								cacheBookLength(nextBook);
								// Only positive bookmarks are cached, so a server value of 0 never
								// overwrites a locally saved position.
								if (nextBook.getBookmarkSeconds() > 0)
									cacheBookmark(nextBook, nextBook.getBookmarkSeconds());
							}

							yourBooks = newBooks;

							// The whole response is stored as well, so books can be rebuilt from
							// the database when offline (see readYourBooksLocally).
							DatabaseHandler.addBooks(result);

						} catch (JSONException e) {
							hasRead = false;
						}
					}
				});
			}
			else {
			// Nothing is stored, so the list ends up empty and saveBooks() writes an empty string,
			// keeping the preference present.
			if (yourBooks == null)
				yourBooks = new CopyOnWriteArrayList<Book>();
			saveBooks();
			}
		}
	}

	/**
	 * Adds a book to the end of Your Books
	 * @param mBook
	 * @return
	 */
	public static boolean addBook(Book mBook) {
		return addBook(mBook, false);
	}

	/**
	 * Add a book to your books.
	 * 
	 * @param mBook
	 *            The book to add.
	 * @param addToBeginning True if the book should be added to the beginning
	 * @return True if successfully added; false otherwise.
	 */
	public static boolean addBook(Book mBook, boolean addToBeginning) {
		// Logs a stack trace for each add, which is useful for finding which caller added a book.
		L.stacktrace("Adding book");
		// Membership is decided by the stored id list rather than the in-memory list. A book
		// already saved returns true without being reordered or downloaded again.
		if (mBook == null) {
			return false;
		} else if (isItInYourBooks(mBook)) {
			// Already in Your Books
			return true;
		}

		// The book is persisted locally before it enters the list, so readYourBooksLocally() can
		// find it by id on the next start.
		DatabaseHandler.getInstance().addBook(mBook, true); // Make sure the book is stored locally
		DatabaseHandler.addBook(AudiobooksApp.getInstance().getCustomerId(), mBook);
		ImageHelper.persistImageFile(mBook);
		cacheBookLength(mBook);

		boolean mSuccess = false;
		// This branch is reached when the book is in memory but not yet in the saved id list.
		// Moving it to the front triggers a save; otherwise nothing is written here.
		if (yourBooks.contains(mBook)) {
			if (addToBeginning) {
				yourBooks.remove(mBook);
				yourBooks.add(0, mBook);
				saveBooks();
			}

			mSuccess = true;
		} else {
			if (addToBeginning) {
				yourBooks.add(0, mBook);
			} else {
				yourBooks.add(mBook);
			}

			// Any file left in the old download directory is moved before a download is
			// considered, so an existing partial or finished file is reused.
			transitionOldFile(mBook);

			broadcastYourBook(mBook, true);
			saveBooks();
			mSuccess = true;

			// A download starts only when none is active, so adding several books queues no extra
			// work here.
			if (AudiobookDownloader.getActiveDownloader() == null) {
				AudiobookDownloader.startDownload(mBook, false);
			}
		}

		return mSuccess;
	}

	private static void broadcastYourBook(Book book, boolean wasAdded) {
		Intent i = new Intent();
		i.setAction(wasAdded ? ACTION_ADD_BOOK : ACTION_REMOVE_BOOK);
		i.putExtra("book", book);
		AudiobooksApp.getInstance().sendBroadcast(i);
	}

	/**
	 * Non-positive seconds or ids are ignored, so a zero position never replaces a stored
	 * bookmark.
	 */
	public static void cacheBookmark(int bookId, int seconds) {
		if (seconds > 0 && bookId > 0)
			AudiobooksApp.getInstance().setIntPreference("bookmark_" + bookId, seconds);
	}

	public static void cacheBookmark(Book book, int seconds) {
		if (seconds > 0 && book != null) {
			cacheBookmark(book.getId(), seconds);
		}
	}

	/**
	 * The changed flag is ignored; this behaves exactly like the two-argument overload.
	 */
	public static void cacheBookmark(Book book, int seconds, boolean changed) {
		cacheBookmark(book, seconds);
		
	}

	/**
	 * Get the last checkpoint that a book was played to.
	 * 
	 * @param mBook
	 *            The book to get to.
	 * @return The time in seconds to where the book was played to.
	 */
	public static int getBookmark(Book mBook) {
		// Returns whatever the preference getter yields for a missing key. The book must not be
		// null.
		int maxTime = AudiobooksApp.getInstance().getIntPreference("bookmark_" + mBook.getId());
		return maxTime;
	}

	/**
	 * Get a book from the client object using an ID.
	 * 
	 * @param bookId
	 *            The ID of the book to get.
	 * @return The book in your books; else null.
	 */
	public static Book getBook(int bookId) {
		// When the list is not loaded, this starts a load but still returns null on this call.
		if (yourBooks != null) {
			for (Book mBook : yourBooks) {
				if (mBook.getId() == bookId) {
					return mBook;
				}
			}
		} else {
			readBooks();
		}
		return null;
	}

	/**
	 * Checks whether the passed in book is in your books. This doesn't care if they're two different book objects, only
	 * if they have the same ID
	 * 
	 * @param mBook
	 *            The book to look for in Your Books
	 * @return True if it is present; false otherwise.
	 */
	public static boolean isItInYourBooks(Book mBook) {
		boolean result = false;
		String bookIdList = AudiobooksApp.getInstance().getStringPreference("USER_BOOK_LIST");
		if (bookIdList != null && !"".equals(bookIdList)) {
			// Wrapping the list in commas lets a plain substring search match whole ids only. For
			// example, in ",1234,5678,", the search for ",234," does not match.
			bookIdList = "," + bookIdList + ",";
			// searchStr is built but not used by the check below.
			String searchStr = "(^|,)" + mBook.getId() + "(,|$)";

			// Match the whole id between commas
			result = bookIdList.contains("," + mBook.getId() + ",");
		}

		return result;
	}

	/**
	 * Checks whether a book has been listened to before
	 * 
	 * @param mBook
	 * @return
	 */
	public static boolean isInListenHistory(Book mBook) {
		// Falls back to the book's own flag when there is no history list.
		if (listenHistory == null)
			return mBook.getHasListened();

		return (listenHistory.contains(mBook.getId()) || mBook.getHasListened());
	}

	/**
	 * Remove a book from your books.
	 * 
	 * @param mBook
	 *            The book to remove.
	 * @return True if the book was removed; false otherwise.
	 */
	public static boolean removeBook(Book mBook) {
		boolean mSuccess;
		if (mBook == null) {
			mSuccess = false;
		} else if (yourBooks != null) {
			// List removal uses Book.equals, unlike isItInYourBooks, which compares ids in the
			// saved string.
			mSuccess = yourBooks.remove(mBook);
			String bookIdList = AudiobooksApp.getInstance().getStringPreference("USER_BOOK_LIST");

			// Saving rewrites the preference from the in-memory list, so isItInYourBooks()
			// reflects the removal right away.
			saveBooks();

			if (mBook.equals(MediaPlayerService.getBook())) {
				MediaPlayerService.stopPlayer();
			}

			// Clears every trace of the last played book so the now-playing bar does not reopen a
			// removed title. This assumes a current ParentActivity exists.
			if (mBook.equals(MediaPlayerService.getPreviouslyPlayedBook())) {
				MediaPlayerService.setUserBook(null);
				ParentActivity.getCurrentInstance().hidePlayer();
				AudiobooksApp.getInstance().removePreference("playingBook");
				AudiobooksApp.getInstance().removePreference("latest_book");
				MediaPlayerService.setCurrentBook(null);
				ParentActivity.getCurrentInstance().findViewById(R.id.now_playing_include).setVisibility(View.GONE);

			}

			// Downloaded files are deleted even when the book was not in the list.
			AudiobookDownloader.deleteBook(mBook);
		} else {
			readBooks();
			mSuccess = false;
		}

		if (mSuccess) {
			broadcastYourBook(mBook, false);
		}
		return mSuccess;
	}

	/**
	 * Returns null when the list was not loaded. The load is asynchronous, so a retry is needed
	 * later.
	 */
	public static HashSet<Book> getYourBookList() {
		HashSet<Book> mTempList = null;
		if (yourBooks == null) {
			readBooks();
		} else {
			mTempList = new HashSet<Book>(yourBooks);
		}

		return mTempList;
	}

	/**
	 * Unlike getYourBookList, this rechecks after readBooks(). It only gains something when
	 * readBooks() fills the list synchronously, which happens on the empty-preference path.
	 */
	public static HashSet<Book> HMIgetYourBookList() {
		HashSet<Book> toReturn;

		if (yourBooks == null) {
			YourBookHelper.readBooks();
			if (yourBooks == null) {
				toReturn = null;
			} else {
				toReturn = new HashSet<Book>(yourBooks);
			}
		} else {
			toReturn = new HashSet<Book>(yourBooks);
		}

		return toReturn;
	}

	/**
	 * Returns Your Books, creating the list if it doesn't exist yet
	 * 
	 * @return
	 */
	public static CopyOnWriteArrayList<Book> getYourBooks() {
		if (yourBooks == null) {
			yourBooks = new CopyOnWriteArrayList<Book>();
		}
		return yourBooks;
	}

	public static void cacheBookLength(Book book) {
		// Only a positive total length is cached, and an existing cached length (1 or more) is
		// never overwritten.
		if (book.getTotalSeconds() > 0) {
			int cachedLength = AudiobooksApp.getInstance().getIntPreference("length_" + book.getId());
			if (cachedLength < 1)
				AudiobooksApp.getInstance().setIntPreference("length_" + book.getId(), book.getTotalSeconds());
		}
	}

	/**
	 * Get the cached total length of the book in seconds.
	 * 
	 * @param bookId
	 *            The ID of the book to retrieve the length of.
	 * @return The cached book length in seconds.
	 */
	public static int getCachedBookLength(int bookId) {
		int mTime = AudiobooksApp.getInstance().getIntPreference("length_" + bookId);
		return mTime;
	}

	/**
	 * Get a list of books in your books in comma separated values.
	 * 
	 * @return A comma separated list of books.
	 */
	public static String commaSeperatedList() {
		// For the ids 1234 and 5678, the builder holds "1234,5678,", and the trailing comma is cut
		// to give "1234,5678". An empty list gives "". The list must not be null.
		StringBuilder mBuilder = new StringBuilder();
		for (Book mBook : yourBooks) {
			mBuilder.append(mBook.getId());
			mBuilder.append(',');
		}

		String mFinal = "";
		if (mBuilder.length() > 0) {
			mFinal = mBuilder.substring(0, mBuilder.length() - 1);
		}

		return mFinal;
	}

	/**
	 * Determines if the user is at the book limit or not
	 * 
	 * @return
	 */
	public static boolean isAtBookLimit() {
		// Credit subscribers are never at the limit. Other users hit it once they hold 2 or more
		// books.
		return !("Credit".equals(AudiobooksApp.getInstance().getSubscriptionType()) || getBookCount() <= 1);
	}

	/**
	 * Returns the book at the given position if it exists.
	 * 
	 * @param position
	 *            The position of the book to get to.
	 * @return The book if it exists; else null.
	 */
	public static Book getBookAtPosition(int position) {
		if (yourBooks != null) {
			int i = 0;
			// The list is walked because a CopyOnWriteArrayList iterator is a snapshot. An
			// out-of-range or negative position returns null instead of throwing.
			for (Book mBook : yourBooks) {
				if (i == position) {
					return mBook;
				}

				i++;
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Gets the total number of books in the library.
	 * 
	 * @return as above
	 */
	public static int getBookCount() {
		return yourBooks == null ? 0 : yourBooks.size();

	}

	private static void readYourBooksLocally() {

		// Allocate the holder
		yourBooks = getYourBooks();
		if (yourBooks == null || yourBooks.size() <= 0) {

			if (yourBooks == null)
				yourBooks = new CopyOnWriteArrayList<Book>();

			// Read from the key value storage
			String bookIds = AudiobooksApp.getInstance().getStringPreference(USER_PREFERENCE);
			// A missing preference marks the data as read, so forceRead() in init() still runs
			// because it clears the flag first.
			if (bookIds == null) {
				hasRead = true;
				return;
			} else {
				List<String> bookIdList = Arrays.asList(bookIds.split(","));

				// Read from the database
				for (String bookId : bookIdList) {
					// Entries shorter than 4 characters, including the empty string from
					// "".split(","), are skipped before parsing. Integer.valueOf still throws on
					// non-numeric text.
					if (bookId.length() >= 4) { // Skip ids that are too short to be valid
						Book book = DatabaseHandler.getInstance().getBook(Integer.valueOf(bookId));
						// Called before the null check; transitionOldFile ignores null.
						transitionOldFile(book);
						if (book != null) {
							yourBooks.add(book);
							DatabaseHandler.addBook(AudiobooksApp.getInstance().getCustomerId(), book);
						}
					}
				}
			}
		}
	}

	/**
	 * Moves the ".partial" and ".mp3" files for this id from the old download directory into the
	 * book's current directory. The renameTo results are not checked, so a failed move leaves the
	 * file where it was.
	 */
	public static void transitionOldFile(Book book) {
		if (book != null) {
			// Check to see if the old partial file exists
			File oldUnfinished = new File(AudiobooksApp.getInstance().getOldDownloadDir(), book.getId() + ".partial");
			if (oldUnfinished.exists()) {
				oldUnfinished.renameTo(new File(AudiobooksApp.getInstance().getDownloadDir(book).getAbsolutePath()
						+ "/" + book.getId() + ".partial"));
			}

			// Check for the completed old downloaded (.mp3)
			File oldFile = new File(AudiobooksApp.getInstance().getOldDownloadDir(), book.getId() + ".mp3");
			if (oldFile.exists()) {
				oldFile.renameTo(new File(AudiobooksApp.getInstance().getDownloadDir(book).getAbsolutePath() + "/"
						+ book.getId() + ".mp3"));
			}
		}
	}



	public static void displayCreditRedemption(final Book mCurrentBook, final ParentActivity mParent, final String title, final String message, final Runnable postSuccessRunnable) {

		if (ParentActivity.getCurrentInstance() != null)
			ParentActivity.getCurrentInstance().hidePlayer();
		// Playback of this book is paused so it does not keep playing while the redemption runs.
		if (mCurrentBook.equals(MediaPlayerService.getBook())) {
			MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
		}

		CharSequence[] items = new CharSequence[2];
		items[0] = AudiobooksApp.getInstance().getString(R.string.ok);
		items[1] = AudiobooksApp.getInstance().getString(R.string.cancel);

		ImprovedStyleDialog.createMultipleChoiceDialog(mParent, title, message, items, 0, new ImprovedStyleDialog.DialogListener() {

			@Override
			public boolean onDialogAction(CharSequence buttonText, int whichButton, int customTag) {

				if (whichButton == 0) {

					// Check if the user can redeem books
					APIRequest.connect("/mobile/settings/").setTTL(0).showSpinner(mParent).setIsSecure(true).fire(new APIWaiter() {

						@Override
						public void executionError(@NonNull String waiterRequestType, int errorCode) {
							String errorMessage;
							if (AudiobooksApp.getInstance().getConnectionType() == 0) {
								errorMessage = AudiobooksApp.getStringFromIdentifier("error_internet_not_connected");
							} else {
								errorMessage = AudiobooksApp.getStringFromIdentifier("error_retrieving_current_account");
							}
							Alerts.displayError(errorMessage);
						}

						@Override
						public void executionCompleted(@NonNull String waiterRequestType, @NonNull JSONObject jsonResponse, boolean fromCache, String id) {

							// Handle the library here
							try {
								if (jsonResponse.getString("status").equals("success")) {
									JSONObject jsonData = jsonResponse.getJSONObject("data");
									String accountStatus = jsonData.getString("accountStatusString");
									String accountExpiry = jsonData.getString("nextBillingDate");
									int numCredits = jsonData.getInt("numCredits");
									String accountType = jsonData.getString("subscriptionType");
									String userFirstName = jsonData.getString("firstName");
									String userLastName = jsonData.getString("lastName");

									AudiobooksApp.getInstance().setAccountSettings(accountStatus, accountExpiry, numCredits, accountType, userFirstName, userLastName);

									// Checking that the user has enough credits for the book
									L.debugToast("Credits Available: " + numCredits + ": required: " + mCurrentBook.getNumCredits());
									// With enough credits, the book is redeemed through the stream
									// endpoint; otherwise the user is offered more credits.
									if (numCredits >= mCurrentBook.getNumCredits()) {
										// Attempt to redeem the book
										APIRequest.connect("/mobile/stream/" + mCurrentBook.getId()).setIsSecure(true).showSpinner(mParent).fire(new APIWaiter() {

											@Override
											public void executionError(@NonNull String waiterRequestType, int errorCode) {

												String errorMessage;
												if (AudiobooksApp.getInstance().getConnectionType() == 0) {
													errorMessage = AudiobooksApp.getStringFromIdentifier("cant_redeem_credit_no_internet");
												} else {
													errorMessage = AudiobooksApp.getStringFromIdentifier("cant_redeem_credit_other_problem");
												}
												Alerts.displayError(errorMessage);
											}

											@Override
											public void executionCompleted(@NonNull String waiterRequestType, @NonNull JSONObject json, boolean fromCache, String id) {

												// A missing status counts as failure.
												// postSuccessRunnable is run only on success and
												// must not be null.
												if (json.optString("status", "failure").equals("success")) {
													// Add the book to your books
													addBook(mCurrentBook, true);
													L.toast(AudiobooksApp.getStringFromIdentifier("book_added_part_1") + mCurrentBook.getMainTitle() + AudiobooksApp.getStringFromIdentifier("book_added_part_2"));
													postSuccessRunnable.run();
												} else {
													String errorMessage = json.optString("message", AudiobooksApp.getStringFromIdentifier("cant_redeem_credit_other_problem"));
													Alerts.displayError(errorMessage);
												}
											}
										});
									} else {
										// Offer to add credits for the book
										displayAddCreditsDialog(mCurrentBook, postSuccessRunnable);
									}
								} else {
									Alerts.displayError(jsonResponse.optString("message", "").length() > 0 ? jsonResponse.optString("message") : AudiobooksApp.getStringFromIdentifier("error_retrieving_current_account"));
								}
							} catch (Exception e) {
								Alerts.displayError(jsonResponse.optString("message", "").length() > 0 ? jsonResponse.optString("message") : AudiobooksApp.getStringFromIdentifier("error_retrieving_current_account"));
							}
						}
					});
				}

				// The return value is false on every path.
				return false;
			}
		}).show();
	}

	/**
	 * Makes sure the account is active (refreshing the account settings if it isn't) and then displays a dialog asking
	 * if the user wants to use their credits
	 * 
	 * @param postSuccessRunnable
	 * 
	 * @param mBook
	 *            The book to add
	 */
	public static void displayAddCreditsDialog(final Book mBook, final Runnable postSuccessRunnable) {
		// An inactive cached status triggers a settings refresh that skips the cache before
		// deciding. An active one goes straight to the credit dialog.
		if (!AudiobooksApp.getInstance().getAccountStatus().equalsIgnoreCase("Active")) {
			APIRequest.connect("/mobile/settings/").setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).setIsSecure(true).setWaiter(new APIWaiter() {

				@Override
				public void executionError(@NonNull String waiterRequestType, int errorCode) {
					L.toast(AudiobooksApp.getInstance().getString("error_retrieving_current_account"));
				}

				@Override
				public void executionCompleted(String waiterRequestType, JSONObject jsonResponse, boolean fromCache, String id) {
					// Handle the library here
					try {
						if (jsonResponse.getString("status").equals("success")) {
							JSONObject jsonData = jsonResponse.getJSONObject("data");
							String accountStatus = jsonData.getString("accountStatusString");
							String accountExpiry = jsonData.getString("nextBillingDate");
							int numCredits = jsonData.getInt("numCredits");
							String accountType = jsonData.getString("subscriptionType");
							String userFirstName = jsonData.getString("firstName");
							String userLastName = jsonData.getString("lastName");

							AudiobooksApp.getInstance().setAccountSettings(accountStatus, accountExpiry, numCredits, accountType, userFirstName, userLastName);

							if (AudiobooksApp.getInstance().getAccountStatus().equalsIgnoreCase("Active")) {
								showCreditUseDialog(mBook, postSuccessRunnable);
							} else {
								AudiobooksApp.getInstance().displayAccountActivationPopup();
							}
						} else {
							L.toast(jsonResponse.optString("message", "").length() > 0 ? jsonResponse.optString("message") : AudiobooksApp.getInstance().getString(R.string.error_retrieving_current_account));
						}
					} catch (Exception e) {

					}
				}
			}).fire();
		} else {
			showCreditUseDialog(mBook, postSuccessRunnable);
		}

	}

	public static void showCreditUseDialog(final Book mBook, final Runnable postSuccessRunnable) {

		String[] optionsString = new String[2];
		optionsString[0] = AudiobooksApp.getInstance().getString("dialog_credits_positive");
		optionsString[1] = AudiobooksApp.getInstance().getString("dialog_credits_negative");
		ImprovedStyleDialog.DialogListener dListener = new ImprovedStyleDialog.DialogListener() {

			@Override
			public boolean onDialogAction(CharSequence buttonText, int whichButton, int tag) {
				switch (whichButton) {
					// If the user agrees to add the credits
					case 0: {
						// Only displays the pop-up if InstaCredit isn't enabled yet
						if (!AudiobooksApp.getInstance().getBooleanPreference("instacredit_enabled")) {

							String[] optionsString = new String[2];
							optionsString[0] = AudiobooksApp.getInstance().getString("dialog_turn_on_instacredit_positive");
							optionsString[1] = AudiobooksApp.getInstance().getString("dialog_turn_on_instacredit_negative");

							ImprovedStyleDialog.DialogListener instaCreditListener = new ImprovedStyleDialog.DialogListener() {

								@Override
								public boolean onDialogAction(CharSequence buttonText, int whichButton, int tag) {

									switch (whichButton) {
										case 0: {
											// Enable instacredits
											AudiobooksApp.getInstance().setBooleanPreference("instacredit_enabled", true);
											requestCredit(mBook, postSuccessRunnable);
										}
									}

									return false;
								}
							};

							ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getCurrentInstance(), AudiobooksApp.getInstance().getString("dialog_turn_on_instacredit_title"), AudiobooksApp.getInstance().getString("dialog_turn_on_instacredit_message"), optionsString, 2, instaCreditListener);

						} else {
							// InstaCredit is already enabled,
							// just request the credit here
							requestCredit(mBook, postSuccessRunnable);
						}
					}
					// Case 0 falls through to here, which only breaks.
					default:
						break;
				}
				return false;
			}
		};

		ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getCurrentInstance(), AudiobooksApp.getInstance().getString("dialog_credits_title"), AudiobooksApp.getInstance().getString("dialog_credits_message"), optionsString, 2, dListener);

	}

	/**
	 * Requests the Instacredit API to add the credits needed for the book
	 * 
	 * @param mBook
	 *            The book to be added
	 */
	public static void requestCredit(final Book mBook, final Runnable postSuccessRunnable) {

		APIRequest.addCredits(mBook.getNumCredits(), mBook, new APIWaiter() {

			@Override
			public void executionError(String waiterRequestType, int errorCode) {
				L.errorToast(AudiobooksApp.getStringFromIdentifier("error_while_trying_to_add_credits"));
			}

			@Override
			public void executionCompleted(@NonNull String waiterRequestType, @NonNull JSONObject returnData, boolean fromCache, String id) {

				String status = returnData.optString("status", "failure");
				// A status other than "success" or "failure" shows nothing to the user.
				if (status.equals("success")) {
					YourBookHelper.addBook(mBook, true);
					postSuccessRunnable.run();
				} else if (status.equals("failure")) {
					L.errorToast(returnData.optString("message", AudiobooksApp.getStringFromIdentifier("error_adding_credit")));
				}
			}
		});

	}

	/**
	 * 
	 * Determine if the client should skip immediately to the quick stream.
	 * 
	 * Free books and books with 0 credit are automatically streamable.
	 * 
	 * @param mBook
	 * @return
	 */
	public static boolean canQuickStream(Book mBook) {
		boolean streamWithoutBuyOption = false;
		AudiobooksApp mApp = AudiobooksApp.getInstance();
		if (mBook == null) {
			L.stacktrace("Null book to cQS?");
		} else if (mApp.isLoggedIn()) {
			// Logged-in users who are not credit users never quick stream. Active credit users
			// always do. Inactive ones and logged-out users do only for free or zero-credit books.
			if (mApp.isCreditUser()) {
				if (mApp.isActiveUser())
					streamWithoutBuyOption = true;
				else if (mBook.getIsFree() || mBook.getNumCredits() == 0) {
					streamWithoutBuyOption = true;
				}
			}
		} else {
			if (mBook.getIsFree() || mBook.getNumCredits() == 0) {
				streamWithoutBuyOption = true;
			}
		}
		return streamWithoutBuyOption;
	}
	
	public static boolean isInYourBooks(Book mBook) {
		// This checks the in-memory list with Book.equals, while isItInYourBooks checks the saved
		// id string, so the two can disagree until saveBooks() runs.
		return (yourBooks == null) ? false : yourBooks.contains(mBook);
	}
}
