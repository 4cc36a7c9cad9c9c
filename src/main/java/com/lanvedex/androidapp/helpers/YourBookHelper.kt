/*
 * Keeps the signed-in user's books in a shared in-memory list, mirrors their ids into the
 * "USER_BOOK_LIST" preference as a comma-separated string, and runs the add, remove, sort and
 * credit-redemption flows for those books. init rebuilds the list from the stored ids through the
 * database, makes sure the preference exists and then broadcasts a refresh. Adding a book stamps
 * an interaction time, persists, broadcasts and may start a download; sorting orders books by
 * those stamps and puts the playing book first. Redemption runs checkRedeemState, then
 * displayCreditRedemption, then the add-or-redeem request, with displayAddCreditsDialog and
 * requestCredit used when the server asks for InstaCredit.
 */
package com.lanvedex.androidapp.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.BookmarkHelper
import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.YourBooksHelperInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.RedeemableItem
import com.lanvedex.base.model.UnlimitedProductInfo
import com.lanvedex.base.modules.LegacySingletons
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.ConnectionType
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.ui.Alerts
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.base.utils.convertToOldOptions
import com.lanvedex.iap.BillingHelper
import com.lanvedex.iap.SubscriptionTierUtil
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject

/**
 * As a singleton, every injector shares one instance, so yourBooks and the readBooks flag are
 * shared app-wide state.
 */
@Singleton
class YourBookHelper @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val billingHelper: BillingHelper,
    private val bookmarkHelper: BookmarkHelper,
    private val bookHelper: BookHelper,
    private val accountHelper: AccountHelper,
    private val eventTracker: EventTracker,
    private val connectionHelper: ConnectionHelper,
    private val getFormattedMediaUrlUseCase: GetFormattedMediaUrlUseCase,
    private val sendDownloadCompleteUseCase: SendDownloadCompleteUseCase,
    private val mediaSessionManager: MediaSessionManager,
    private val filesManager: FilesManager,
    private val databaseHandler: DatabaseHandler,
    private val mediaPlayerController: MediaPlayerController,
    private val getBookMediaUrlsUseCaseJava: GetBookMediaUrlsUseCaseJava,
) : YourBooksHelperInterface {
    /**
     * A copy-on-write list lets callers iterate a snapshot while another thread adds or removes
     * books. After each sort the order is ascending interaction time, with the currently playing
     * book moved to index 0.
     */
    private val yourBooks = CopyOnWriteArrayList<Book>()
    /**
     * Guards readBooks() so its work runs once; forceRead clears it to make the check run again.
     */
    private var readBooks = false

    fun init() {
        // Clearing first matters because readYourBooksLocally returns early when the list is not
        // empty, so stale entries would otherwise block the reload.
        yourBooks.clear()
        readYourBooksLocally()
        forceRead()
        broadcastBooksRefreshed()
    }

    /**
     * Overwrites the stored list with the ids now in memory, in list order; for books 1234 and
     * 5678 it stores "1234,5678", and for an empty list it stores "".
     */
    private fun writeBooks() {
        preferencesManager.setStringPreference(
            "USER_BOOK_LIST",
            commaSeparatedYourBooksList
        )
    }

    private fun forceRead() {
        readBooks = false
        readBooks()
    }

    private fun readBooks() {
        if (readBooks) {
            return
        }
        readBooks = true
        // The stored list is only written when the preference is missing or empty, so an existing
        // non-empty id string is left as it is.
        if ((preferencesManager.getStringPreference("USER_BOOK_LIST")
                ?: "").isEmpty()
        ) {
            writeBooks()
        }
    }

    /**
     * Returns false for null or when the limit check rejects the book, and true otherwise,
     * including when the book was already present.
     */
    override fun addBook(book: Book?): Boolean {
        if (book == null) return false
        // Runs before the membership check, so a book already in the list still gets a zero
        // bookmark when it has none.
        doBookmarkForDownload(book)
        // This check reads the persisted id string, not the in-memory list, so a book stored there
        // returns here before any other step.
        if (isItInYourBooks(book)) {
            return true
        }
        // The start-download flag is written before the limit check below, so it is set even when
        // the add is then rejected.
        preferencesManager.setBooleanPreference(
            "startDownload_" + book.id,
            true
        )
        val context = AudiobooksApp.getInstance()
        // With the isUnlimitedCustomerOldABC flag set, a new book is refused once two or more
        // books are held; for example, bookCount 2 refuses a third book, while bookCount 1 allows
        // a second.
        if (context.isUnlimitedCustomerOldABC && (bookCount > 1) && !isInYourBooks(book)) {
            Alerts.displayError(context.getString(R.string.unlimited_limit_message))
            return false
        }
        context.refreshCurrentListens()
        context.refreshLibrary(false)
        book.updateIsPurchased()
        databaseHandler.addBook(book, true)
        cacheBookLength(book)
        // The timestamp is recorded before sorting, so the newly added book gets the latest time
        // and sorts to the end unless it is the playing book.
        addBookInteractionTimeStamp(book.id)
        // Uses Book equality on the in-memory list; a book that is already there is only re-sorted
        // and persisted, with no broadcast and no download.
        if (yourBooks.contains(book)) {
            sortYourBooksListWithInteractionTime()
            writeBooks()
            return true
        }
        yourBooks.add(book)
        broadcastYourBook(book, true)
        writeBooks()
        // A download starts only when no downloader is active, so one is never started here while
        // another is running.
        if (AudiobookDownloader.getActiveDownloader() == null) {
            AudiobookDownloader.startDownload(book, false, this, preferencesManager, connectionHelper, sendDownloadCompleteUseCase, filesManager, mediaPlayerController, getBookMediaUrlsUseCaseJava)
        }
        sortYourBooksListWithInteractionTime()
        return true
    }

    private fun broadcastBooksRefreshed() {
        val context = AudiobooksApp.getInstance()
        val broadcast = Intent()
        // Carries no extras; receivers learn only that the whole list was reloaded.
        broadcast.action = "REFRESHED_LIST"
        context.sendBroadcast(broadcast)
    }

    private fun broadcastYourBook(book: Book, added: Boolean) {
        val context = AudiobooksApp.getInstance()
        val broadcast = Intent()
        // The boolean picks the action name, and the book itself rides along as the "book" extra.
        broadcast.action = if (added) "ADDED_BOOK" else "REMOVED_BOOK"
        broadcast.putExtra("book", book)
        context.sendBroadcast(broadcast)
    }


    fun storeBookPlaybackPositionToPreferences(book: Book?, seconds: Int) {
        if (book == null) {
            return
        }
        // Zero or negative seconds and non-positive ids are ignored, so an earlier stored bookmark
        // is kept rather than reset.
        if (seconds > 0 && book.id > 0) {
            preferencesManager.setIntPreference("bookmark_" + book.id, seconds)
        }
    }

    private fun isItInYourBooks(book: Book): Boolean {
        val string = (preferencesManager.getStringPreference("USER_BOOK_LIST"))
        // Wrapping the string in commas makes the match whole-token: stored "1234,5678" becomes
        // ",1234,5678,", which contains ",5678," but not ",234,".
        return if (string != null && "" != string) {
            ("," + string + ",").contains("," + book.id + ",")
        } else false
    }

    override fun isInListenHistory(book: Book?): Boolean {
        if (book == null) return false
        // True only when the book is free or purchased and has also been listened to; an unlisted
        // purchased book returns false.
        return if ((book.isFree || book.isPurchased) && book.hasListened) {
            true
        } else false
    }

    fun removeBook(book: Book?): Boolean {
        return removeBook(book, false)
    }

    /**
     * Returns true for any non-null book. The book leaves the list and the stored list is written
     * first, and the database row is deleted only when shouldRemoveDBEntry is true.
     */
    fun removeBook(book: Book?, shouldRemoveDBEntry: Boolean = false): Boolean {
        if (book == null) return false
        yourBooks.remove(book)
        writeBooks()
        if (book == MediaPlayerController.getPlayingBook()) {
            MediaPlayerController.getInstance().stopIfPlayable()
        }
        // Extra cleanup applies only to the previously played book: it drops the user book, clears
        // the player's current book and hides the player if the host activity supports it.
        if (book == bookHelper.getPreviouslyPlayedBook()) {
            bookHelper.setUserBook(null)
            preferencesManager.removePreference("startDownload_" + book.id)
            preferencesManager.removePreference("pause_" + book.id)
            preferencesManager.removePreference("book_download_error_" + book.id)
            MediaPlayerController.getInstance().setCurrentBook(null)
            val activity = ContextHolder.getActivity()
            if (activity is PlayerHostListener) {
                activity.hidePlayer()
            }

            // Clear the media session metadata
            mediaSessionManager.updateMetaData(null)
        }
        preferencesManager.removePreference("saved_seekbar_mode_" + book.id)
        AudiobookDownloader.deleteBook(book, preferencesManager, filesManager)
        // Download progress for the book is reset to 0 after its files are deleted.
        preferencesManager.setIntPreference("bookpercent_" + book.id, 0)
        // Matches by id rather than object equality, so a different Book instance for the same
        // title still stops its active download.
        AudiobookDownloader.getActiveDownloader()?.let { downloader: AudiobookDownloader ->
            val downloadingBook = downloader.book
            if (downloadingBook != null && downloadingBook.id == book.id) {
                downloader.stopCurrentDownload()
            }
        }

        broadcastYourBook(book, false)
        if (shouldRemoveDBEntry)
            databaseHandler.removeBook(book)
        return true
    }

    /** The list itself, in its order, under the name the middle generation's screens use. */
    fun getYourBooks(): CopyOnWriteArrayList<Book> = yourBooks

    fun getBookAtPosition(position: Int): Book? = yourBooks.getOrNull(position)

    fun getYourBookList(): HashSet<Book> {
        // Returns a copy, so callers cannot change the internal list; it keeps the list order and
        // books that are equal under Book equality collapse into one entry.
        return LinkedHashSet(yourBooks)
    }

    fun cacheBookLength(book: Book) {
        val possibleLength = preferencesManager.getIntPreference("length_" + book.id)
        val bookLength = possibleLength ?: 0
        // The first positive length wins: with nothing cached and a duration of 3600, 3600 is
        // stored; a later duration of 3700 leaves 3600 in place.
        if ((book.durationInSeconds > 0) && (bookLength < 1)) {
            preferencesManager.setIntPreference(
                "length_" + book.id,
                book.durationInSeconds
            )
        }
    }

    fun getCachedBookLength(bookId: Int): Int {
        return preferencesManager.getIntPreference("length_" + bookId) ?: 0
    }

    fun cacheCurrentBookPosition(book: Book, currentPosition: Int) {
        preferencesManager.setIntPreference("currentposition_" + book.id, currentPosition)
    }

    fun getCachedBookPosition(bookId: Int): Int {
        val possibleCurrentPosition = preferencesManager.getIntPreference("currentposition_" + bookId)
        val currentPosition = possibleCurrentPosition ?: 0
        // A missing key gives 0, and any negative stored value is also reported as 0.
        return if (currentPosition > -1) currentPosition else 0
    }

    private val commaSeparatedYourBooksList: String
        get() {
            val values = StringBuilder()
            for (book in yourBooks) {
                values.append(book.id)
                values.append(',')
            }
            // Drops the trailing comma that the loop always appends; an empty list yields "".
            return if (values.isNotEmpty()) values.substring(0, values.length - 1) else ""
        }

    val bookCount: Int
        get() {
            return yourBooks.size
        }

    private fun readYourBooksLocally() {
        // Does nothing when books are already loaded, which is why init clears the list first.
        if (bookCount > 0) {
            return
        }

        val string = (preferencesManager.getStringPreference("USER_BOOK_LIST"))
        if (string == null) {
            // A missing preference means nothing to load, so the list stays empty.
            readBooks = true
            return
        }

        // dropLastWhile removes empty tokens at the end, such as the one a trailing comma would
        // produce.
        val bookIdList = string.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        for (bookIdAsString in bookIdList) {
            // Tokens shorter than four characters are skipped, so "123" is ignored and "1234" is
            // looked up.
            if (bookIdAsString.length < 4) continue
            val book = databaseHandler.getBook(bookIdAsString.toInt())
            // Ids with no database row are skipped, so the in-memory list can hold fewer books
            // than the stored string.
            if (book != null) {
                yourBooks.add(book)
                // A track-list fetch is requested only when neither the Book nor the cached
                // "tracklist_" preference already has one.
                if (!book.hasTrackList() && !hasTrackListForBook(book.id)) {
                    MediaPlayerController.getInstance().getTrackListForBook(book.id)
                }
            }
        }

        sortYourBooksListWithInteractionTime()
    }

    fun hasTrackListForBook(bookId: Int): Boolean {
        // A missing or empty cached string both count as having no track list.
        val trackList = preferencesManager.getStringPreference("tracklist_" + bookId) ?: return false
        return trackList.isNotEmpty()
    }

    /**
     * The form the middle generation's screens call with any redeemable item: a book, or a club
     * product, for which the book shown with the club (if any) is checked.
     */
    fun checkRedeemState(item: RedeemableItem?, activity: Activity, redeemListener: RedeemListener?, intent: String?) {
        val book = item as? Book ?: (item as? UnlimitedProductInfo)?.book
        checkRedeemState(book, activity, redeemListener, intent, null)
    }

    fun checkRedeemState(book: Book?, activity: Activity, redeemListener: RedeemListener?, intent: String?, location: String?) {
        checkRedeemState(book, activity, false, redeemListener, intent, location)
    }

    /**
     * hasLoggedInAndSubbedViaVIPRewards tells the server that the customer has just logged in and
     * subscribed through VIP Rewards.
     */
    fun checkRedeemState(book: Book?, activity: Activity, hasLoggedInAndSubbedViaVIPRewards: Boolean, redeemListener: RedeemListener?, intent: String?, location: String?) {
        val params: MutableList<Pair<String, String>> = ArrayList()
        // With a null book, the nullable toString turns the id into the text "null".
        params.add(Pair("bookId", book?.id.toString()))
        params.add(
            Pair(
                "instaCreditEnabled",
                if (AudiobooksApp.getInstance().isInstaCreditEnabled()) "1" else "0"
            )
        )
        params.add(Pair("intent", intent ?: ""))
        params.add(Pair("hasLoggedInAndSubbedViaVIPRewards", if (hasLoggedInAndSubbedViaVIPRewards) "1" else "0"))
        APIRequest.connect(APIRequests.V2_CHECK_REDEEM_STATE)
            .withPostParameters(params.convertToOldOptions())
            .displaySpinnerDialog(
                activity, "", activity.getString(R.string.please_wait_dotdotdot)
            )
            .fire(object : APIWaiter() {
                override fun executionError(requestType: String, errorCode: Int) {
                    val context = AudiobooksApp.getInstance()
                    // The error text depends on whether any connection exists, separating offline
                    // failures from all other failures.
                    if (connectionHelper.getConnectionType() == ConnectionType.None) {
                        Alerts.displayError(context.resources.getString(R.string.cant_redeem_credit_no_internet))
                    } else {
                        Alerts.displayError(context.resources.getString(R.string.cant_redeem_credit_other_problem))
                    }
                }

                // On success the server labels and message drive the dialog; endPoint is read only
                // when androidInAppPurchase is true. A missing required key throws a
                // JSONException, which is only logged, so no dialog or alert is shown.
                override fun executionCompleted(
                    requestType: String, returnData: JSONObject, wasCached: Boolean, cacheName: String
                ) {
                    try {
                        val dataObj = returnData.getJSONObject("data")
                        val status = returnData.getString("status")
                        if ("success" == status) {
                            val claimLabel = dataObj.getString("claimLabel")
                            val claimMessage = dataObj.getString("claimMessage")
                            val confirmLabel = dataObj.getString("confirmLabel")
                            val cancelLabel = dataObj.getString("cancelLabel")
                            val loadIAPCreditPurchaseModal = dataObj.optBoolean("androidInAppPurchase", false)
                            var endPoint: String? = null
                            if (loadIAPCreditPurchaseModal) {
                                endPoint = dataObj.optString("endPoint")
                            }
                            displayCreditRedemption(book, activity, claimLabel, claimMessage, confirmLabel, cancelLabel, redeemListener, intent, location, endPoint)
                        } else {
                            val context = AudiobooksApp.getInstance()
                            Alerts.displayError(context.resources.getString(R.string.cant_redeem_credit_other_problem))
                        }
                    } catch (e: JSONException) {
                        Logger.e(e)
                    }
                }
            })
    }

    /**
     * Shows the redemption choice or goes straight to in-app purchase, and on confirmation posts
     * the add-or-redeem request, then updates the book's media data and bookmark and notifies the
     * listener.
     */
    fun displayCreditRedemption(book: Book?, activity: Activity, title: String, message: String?, confirmLabel: String, cancelLabel: String, redeemListener: RedeemListener?, intent: String?, location: String?, iapEndpoint: String?) {
        val context = AudiobooksApp.getInstance()
        // Blocked when the isUnlimitedCustomerOldABC flag is set, two or more books are held and
        // this book is already in the list.
        if (context.isUnlimitedCustomerOldABC && (bookCount > 1) && isInYourBooks(book)) {
            Alerts.displayError(context.getString(R.string.unlimited_limit_message))
            return
        }
        // InstaCredit offers are recognised only by that text appearing in the server-supplied
        // title.
        val instaReward = title.contains("InstaCredit")
        if (instaReward) {
            eventTracker.sendInstaCreditOfferedEvent()
        }
        // Pauses playback of this book before the dialog opens, so it does not keep playing while
        // the choice is made.
        if (book != null
            && MediaPlayerController.getPlayingBook() != null
            && book == MediaPlayerController.getPlayingBook()
        ) {
            MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER)
        }
        // An empty confirm label leaves only the cancel choice, so the confirm branch below can
        // never be reached.
        val multipleChoiceStrings = if (confirmLabel.isEmpty()) arrayOf(cancelLabel) else arrayOf(
            confirmLabel, cancelLabel
        )
        val didShowInstaCreditPurchaseConsent = (preferencesManager.getBooleanPreference("PREFERENCE_DID_SHOW_INSTA_DIALOG") == true)
        // Once the InstaCredit consent dialog has been shown and an endpoint exists, the choice
        // dialog is skipped and the listener handles the purchase.
        if (didShowInstaCreditPurchaseConsent && !iapEndpoint.isNullOrEmpty()) {
            redeemListener?.onIAPCreditPurchase(book, iapEndpoint)
        } else {
            ImprovedStyleDialog.createMultipleChoiceDialog(activity,
                title, message, multipleChoiceStrings, 0
            ) { selectedLabel, _, _ ->
                val accountCancelled = accountHelper.isAccountCancelled
                // The dialog hands back the chosen label instance
                if (selectedLabel === confirmLabel) {
                    // When an endpoint is present, confirming hands off to in-app purchase and no
                    // redeem request is sent.
                    if (!iapEndpoint.isNullOrEmpty()) {
                        redeemListener?.onIAPCreditPurchase(book, iapEndpoint)
                        return@createMultipleChoiceDialog false
                    }
                    val creditRedeemParameters: MutableList<Pair<String, String>> = ArrayList()
                    // The reactivation dialog appears only for a cancelled account whose confirm
                    // label is exactly "Continue" and who has zero credits; the redeem request
                    // below is still sent afterwards.
                    if (accountCancelled && ((confirmLabel == "Continue") && (context.numCredits == 0))) {
                        if (activity is MainActivityListener) {
                            (activity as MainActivityListener).showReactivationDialog()
                        }
                    }
                    creditRedeemParameters.add(Pair("bookId", book?.id.toString()))
                    // The currency comes from the "monthly" tier, or from "selectsPlanInfo" if
                    // there is none; with neither tier the parameter is left out.
                    val billingInfo = SubscriptionTierUtil.getTierByKey("monthly") ?: SubscriptionTierUtil.getTierByKey("selectsPlanInfo")
                    if (billingInfo != null) {
                        val currencyCode = (billingHelper.getProductCurrencyCode(billingInfo))
                        creditRedeemParameters.add(Pair("currency", currencyCode))
                    }
                    if (confirmLabel == "Use Credit") {
                        // The local credit count drops before the server replies and only for the
                        // "Use Credit" label; for example, 3 becomes 2.
                        preferencesManager.setIntPreference("numCredits", context.numCredits - 1)
                    }
                    creditRedeemParameters.add(
                        Pair(
                            "instaCreditEnabled",
                            if (context.isInstaCreditEnabled()) "1" else "0"
                        )
                    )
                    APIRequest.connect(APIRequests.V2_ADD_OR_REDEEM_CREDIT)
                        .withPostParameters(creditRedeemParameters.convertToOldOptions())
                        .displaySpinnerDialog(
                            activity, activity.getString(R.string.please_wait_dotdotdot), ""
                        )
                        .fire(object : APIWaiter() {
                            override fun executionCompleted(
                                requestType: String,
                                returnData: JSONObject,
                                wasCached: Boolean,
                                cacheName: String
                            ) {
                                // A missing status is treated as "failure".
                                val status = returnData.optString("status", "failure")
                                val dataObject = returnData.getJSONObject("data")
                                if ("success" == status) {
                                    var freeListenSeconds = 0
                                    // Starts from the book's own unlimited flag; the server value
                                    // below can only turn it on.
                                    var isUnlimited = book?.isActiveUnlimited ?: false
                                    doBookmarkForDownload(book)
                                    if (instaReward) {
                                        eventTracker.sendInstaCreditPurchasedEvent()
                                    }
                                    if (book != null) {
                                        eventTracker.sendAddOrRedeemCreditEvent(
                                            book.title,
                                            book.author, book.isAbridged,
                                            book.durationInSeconds, book.id, instaReward,
                                            location,
                                            "menu_location_book_played",
                                            "", "", intent
                                        )
                                        val params = Bundle()
                                        params.putString("title", book.title)
                                        params.putString("author", book.author)
                                        params.putBoolean("abridged", book.isAbridged)
                                        params.putInt(
                                            "duration",
                                            book.durationInSeconds
                                        )
                                        params.putInt("bookId", book.id)
                                        try {
                                            if (returnData.optInt("hasTracklist", 0) == 1) {
                                                MediaPlayerController.getInstance().getTrackListForBook(book.id)
                                            }
                                            val mediaUrl = dataObject.getString("mediaUrl")
                                            val downloadUrl = dataObject.getString("downloadUrl")
                                            // If any of these reads throws, the remaining steps in
                                            // the try are skipped and the bookmark below is still
                                            // set with freeListenSeconds, which is 0 when
                                            // "lastPlayed" was not reached.
                                            freeListenSeconds = dataObject.getInt("lastPlayed")
                                            if (dataObject.has("isActiveUnlimited")) {
                                                // The result is ORed with the earlier value, so a
                                                // server 0 never clears a book that is already
                                                // unlimited.
                                                isUnlimited = (dataObject.getInt("isActiveUnlimited") == 1) || isUnlimited
                                            }
                                            book.updateMediaInformation(
                                                mediaUrl,
                                                downloadUrl,
                                                freeListenSeconds,
                                                isUnlimited
                                            )
                                            MediaPlayerController.addNewStreamingUrlEntry(book, mediaUrl, isUnlimited)
                                        } catch (jsEx: JSONException) {
                                            Logger.e(jsEx)
                                        }
                                        // The book is bookmarked at the server's last-played
                                        // second before the listener learns of the redemption.
                                        MediaPlayerController.getInstance().bookmark(book, freeListenSeconds)
                                        redeemListener?.onBookRedeemed(book)
                                    }
                                }
                                // Errors are shown only when the status is not "success" and the
                                // account is not cancelled; cancelled accounts see no error here.
                                val displayableErrorMessage = status != "success" && !accountCancelled
                                if (displayableErrorMessage) {
                                    // Falls back to the dialog's own message, then to an empty
                                    // string.
                                    val errorMessage = dataObject.optString("message", message ?: "")
                                    // A promptInstaCredit value of 1 replaces the plain error with
                                    // the add-credits dialog.
                                    val shouldDisplayAddCredit = dataObject.optInt("promptInstaCredit", -1) == 1
                                    if (shouldDisplayAddCredit) {
                                        displayAddCreditsDialog(book, redeemListener)
                                    } else {
                                        Alerts.displayError(errorMessage)
                                    }
                                }
                            }
                            override fun executionError(requestType: String, errorCode: Int) {
                                val context = AudiobooksApp.getInstance()
                                Alerts.displayError(context.resources.getString(R.string.error_problem_playing_check_network))
                            }
                        })
                }
                // The dialog callback returns false for every choice.
                false
            }.show()
        }
    }


    /**
     * A two-step prompt: the first choice at position 0 accepts buying a credit; if InstaCredit is
     * not enabled, a second dialog asks to enable it, and only accepting both leads to
     * requestCredit.
     */
    fun displayAddCreditsDialog(book: Book?, redeemListener: RedeemListener?) {
        val context = AudiobooksApp.getInstance()
        val multipleChoiceStrings = arrayOf(
            context.resources.getString(R.string.dialog_credits_positive),
            context.resources.getString(R.string.dialog_credits_negative)
        )

        val activity = ContextHolder.getActivity()

        ImprovedStyleDialog.createMultipleChoiceDialog(activity, context.resources.getString(R.string.dialog_credits_title), context.resources.getString(R.string.dialog_credits_message), multipleChoiceStrings, 2) { _, position, _ ->
            if (position == 0) {
                // A missing preference counts as not enabled, because only an explicit true skips
                // the second dialog.
                if (preferencesManager.getBooleanPreference("instacredit_enabled") != true) {
                    val offerMultipleChoiceStrings = arrayOf(
                        context.resources.getString(R.string.dialog_turn_on_instacredit_positive),
                        context.resources.getString(R.string.dialog_turn_on_instacredit_negative)
                    )
                    ImprovedStyleDialog.createMultipleChoiceDialog(ContextHolder.getActivity(), context.resources.getString(R.string.dialog_turn_on_instacredit_title), context.resources.getString(R.string.dialog_turn_on_instacredit_message), offerMultipleChoiceStrings, 2) { _, offerPosition, _ ->
                        if (offerPosition == 0) {
                            // InstaCredit is enabled before the credit is requested, so the flag
                            // stays on even if the request then fails.
                            preferencesManager.setBooleanPreference("instacredit_enabled", true)
                            requestCredit(book, redeemListener)
                        }
                        false
                    }
                } else {
                    requestCredit(book, redeemListener)
                }
            }
            false
        }
    }

    /**
     * Buys a credit through addCredits: a network error shows a toast, "success" notifies the
     * listener, "failure" toasts the server message, and any other status shows nothing.
     */
    fun requestCredit(book: Book?, redeemListener: RedeemListener?) {
        addCredits(book, object : APIWaiter() {
            override fun executionError(
                requestType: String,
                errorCode: Int
            ) {
                val context = AudiobooksApp.getInstance()
                Toast.makeText(context, context.resources.getString(R.string.network_connection_needed_for_the_feature), Toast.LENGTH_LONG).show()
            }

            override fun executionCompleted(
                requestType: String,
                returnData: JSONObject,
                wasCached: Boolean,
                cacheName: String
            ) {
                val status = returnData.optString("status", "failure")
                var message: String? = ""
                try {
                    val dataObject = returnData.getJSONObject("data")
                    // When "data" lacks a message, a local error string is used; when "data"
                    // itself is missing, message stays empty.
                    message = dataObject.optString("message", AudiobooksApp.getInstance().getResources().getString(R.string.error_adding_credit))
                } catch (jsEx: JSONException) {
                    Logger.e(jsEx)
                }
                val context = AudiobooksApp.getInstance()
                if ("success" == status) {
                    redeemListener?.onBookRedeemed(book)
                } else if ("failure" == status) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Matches by id against the in-memory list, unlike the Book-equality contains used in addBook.
     */
    override fun isInYourBooks(book: Book?): Boolean {
        if (book == null) return false
        var isInYourBooks = false
        for (i in yourBooks.indices) {
            val iterationBook = yourBooks[i]
            if (iterationBook.id == book.id) {
                isInYourBooks = true
                break
            }
        }
        return isInYourBooks
    }

    /**
     * Posts only the book id, always skips the response cache so a purchase is never served from
     * cache, and shows a spinner on the current activity.
     */
    private fun addCredits(book: Book?, waiter: APIWaiter) {
        val params: MutableList<Pair<String, String>> = ArrayList()
        params.add(Pair("bookId", book?.id.toString()))
        APIRequest.connect(APIRequests.V2_ADD_CREDIT)
            .withPostParameters(params.convertToOldOptions())
            .displaySpinnerDialog(
                ContextHolder.getActivity(), ContextHolder.getActivity().getString(R.string.buying_credit), ContextHolder.getActivity().getString(R.string.please_wait_dotdotdot)
            )
            .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
            .setWaiter(waiter).fire()
    }

    /**
     * Orders books by ascending interaction time, so unstamped books (time 0) come first; for
     * example, times 500, 0 and 300 give the order 0, 300, 500. Books with equal times keep their
     * relative order.
     */
    override fun sortYourBooksListWithInteractionTime() {
        if (yourBooks.isEmpty()) {
            return
        }
        val sortedList = ArrayList<Book>()
        sortedList.addAll(yourBooks)
        sortedList.sortWith { lhs: Book?, rhs: Book? ->
            val lhsTime: Long = if (lhs != null) {
                getBookInteractionTimeStamp(lhs.id)
            } else {
                0L
            }
            val rhsTime: Long = if (rhs != null) {
                getBookInteractionTimeStamp(rhs.id)
            } else {
                0L
            }
            if (lhsTime < rhsTime) {
                -1
            } else if (lhsTime > rhsTime) {
                1
            } else {
                0
            }
        }
        // The list is rewritten in place, so references to yourBooks stay valid.
        yourBooks.clear()
        yourBooks.addAll(sortedList)
        // The playing book counts only while the player is in a playable state; otherwise no book
        // is moved to the front.
        val interactingBookId = if (MediaPlayerController.getInstance().isInPlayableState()) {
            MediaPlayerController.getPlayingBook()?.id ?: -1
        } else {
            -1
        }

        // The book currently playing always goes first
        if (interactingBookId != -1) {
            val interactingBook = yourBooks.firstOrNull { it.id == interactingBookId }

            if (interactingBook != null) {
                yourBooks.remove(interactingBook)
                yourBooks.add(0, interactingBook)
            }
        }
    }

    override fun addBookInteractionTimeStamp(bookId: Int) {
        // Stores the current wall-clock milliseconds, which sortYourBooksListWithInteractionTime
        // compares.
        preferencesManager.setLongPreference(
            "book_interaction_timestamp_bookid_" + bookId,
            System.currentTimeMillis()
        )
        // Each call appends the id, so repeated calls add duplicates: "1234," becomes
        // "1234,1234,".
        var booksTimestamped = preferencesManager.getStringPreference("books_timestamped_for_interaction")
        if (booksTimestamped == null) {
            booksTimestamped = bookId.toString() + ","
        } else {
            booksTimestamped += bookId.toString() + ","
        }
        preferencesManager.setStringPreference("books_timestamped_for_interaction", booksTimestamped)
    }

    override fun getBookInteractionTimeStamp(bookId: Int): Long {
        // A book that was never stamped returns 0, which sorts it ahead of stamped books.
        return preferencesManager.getLongPreference(
            "book_interaction_timestamp_bookid_" + bookId
        ) ?: 0L
    }

    fun removeData() {
        // Iterates a snapshot of the copy-on-write list, and every book is removed together with
        // its database row.
        for (b in yourBooks) {
            removeBook(b, true)
        }
    }

    fun doBookmarkForDownload(book: Book?) {
        // Only a null or sub-one bookmark is reset to 0, and a null book does nothing. runBlocking
        // holds the calling thread until setBookmark finishes.
        if ((book?.bookmarkSeconds ?: 0) < 1) {
            if (book != null) {
                runBlocking {
                    bookmarkHelper.setBookmark(book.id, 0)
                }
            }
        }
    }

    /**
     * A book is wishlisted when it is saved, as the book's stored "isSaved_" value or the server's
     * flag says; null gives false.
     */
    fun isWishlisted(book: Book?): Boolean = book?.isSaved ?: false

    fun isBookFreeOwnedOrListenedToBefore(book: Book): Boolean {
        // True when any one of the book's free, purchased or listened flags is set.
        return isInListenHistory(book) || book.isFree || book.hasListened || book.isPurchased
    }

    /**
     * Delegates the formatting of url for bookId to the injected use case.
     */
    fun getFormattedMediaUrl(url: String, bookId: Int): String? {
        return getFormattedMediaUrlUseCase(url, bookId)
    }

    companion object {
        /** The app's YourBookHelper, for callers written against the older static one. */
        @JvmStatic
        fun getInstance(): YourBookHelper = LegacySingletons.get().yourBookHelper()
    }
}
