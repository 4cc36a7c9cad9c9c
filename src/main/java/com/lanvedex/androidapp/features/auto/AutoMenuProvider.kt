/*
 * Builds the browse tree that a car or navigation device is shown through a MediaBrowserCompat
 * session, using a server startup call, category JSON kept in preferences and the user's library.
 * The two getSettingsFromServer methods run a startup call at most until one succeeds, then fill
 * rootItemsList and report root items through the callback. getChildItems then routes a parent
 * media id to on-device books, the purchased library or a category lookup in rootItemsList. Shared
 * state (startUpCallMade, rootItemsList, numPurchasedBooks, yourBooks) is written from coroutines
 * in the application scope. readYourBooks should run before root items are built, or the on-device
 * list stays empty.
 */
package com.lanvedex.androidapp.features.auto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.model.AutoMenuItem
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.base.helpers.StaticCategory
import com.lanvedex.base.model.Book
import com.lanvedex.base.modules.ApplicationScope
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.LibraryRepository
import com.lanvedex.base.repository.StartUpRepository
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.base.utils.getNumericallySortedIterator
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Provider for AUTO/WAZE menu structure.
 * Manages the hierarchical menu for external device playback.
 */
@Singleton
class AutoMenuProvider @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val yourBookHelper: YourBookHelper,
    private val startUpRepository: StartUpRepository,
    private val libraryRepository: LibraryRepository,
    private val bookRepository: BookRepository,
    private val appUtils: AppUtils,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val databaseHandler: DatabaseHandler,
    @ApplicationContext val context: Context,
    @ApplicationScope private val coroutineScope: CoroutineScope,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Set to true only after a successful startup call; while true, both getSettingsFromServer
     * methods skip the network startup and reuse the stored categories.
     */
    var startUpCallMade = false
    /**
     * Total purchased books from the last successful library fetch; WAZE root building uses it to
     * decide which entries appear, and loadCategoriesForWaze resets it to 0.
     */
    private var numPurchasedBooks = 0
    /**
     * Snapshot filled only by readYourBooks; it backs both the MY_BOOKS_NODE children and WAZE
     * root visibility.
     */
    private var yourBooks: List<Book> = emptyList()
    /**
     * Top-level categories, cleared and refilled by the two category loaders. It is a
     * copy-on-write list because coroutines rebuild it while lookups and root building iterate it.
     */
    private val rootItemsList = CopyOnWriteArrayList<AutoMenuItem>()
    var mostRecentChildList: List<MediaBrowserCompat.MediaItem> = emptyList()

    companion object {
        // Passed as numberOfBooks on each library fetch, so at most this many purchased books are
        // requested.
        const val AUTO_RESULTS_PER_PAGE = 10
        const val ROOT_NODE = "ROOT"
        // Prefix of playable media ids built from a Book: id 42 becomes "BOOK_42", which
        // getBookIdFromMediaID parses back to 42.
        const val BOOK = "BOOK"
        // This and MY_LIBRARY_NODE are fixed media ids that getChildItems matches before any
        // category lookup.
        const val MY_BOOKS_NODE = "CAT_MyBooks"
        const val MY_LIBRARY_NODE = "CAT_MyLibrary"
    }

    /**
     * Get menu items for WAZE
     */
    fun getSettingsFromServerWAZE(onSendResult: (Boolean, List<MediaBrowserCompat.MediaItem>) -> Unit) {
        // After a successful startup only the library count is refreshed, and callSucceeded is
        // passed as true so the purchased entry can appear.
        if (startUpCallMade) {
            getLibraryBooks(onSendResult, true)
            return
        }

        // Runs asynchronously, so onSendResult is called later from the coroutine, never before
        // this method returns.
        coroutineScope.launch {
            val deviceId = getDeviceIdUseCase() ?: ""
            val deviceType = appUtils.getDeviceType()
            val versionName = appUtils.getVersionName() ?: ""
            val oSVersion = appUtils.getOSVersion()

            val result = startUpRepository.performStartUp(deviceId, deviceType, versionName, oSVersion)

            // On success the flag is set before categories load, so a later call skips startup
            // even if fewer than two categories were found.
            if (result.isSuccess) {
                val jsonObject = result.getOrThrow()
                startUpCallMade = true

                preferencesManager.updatePreferencesFromStartupCall(jsonObject)

                val wentOk = loadCategoriesForWaze()
                getLibraryBooks(onSendResult, wentOk)
            }

            // With callSuccess false the purchased entry is left out, and the root may still show
            // on-device books or whatever categories rootItemsList already holds.
            if (result.isFailure) {
                onSendResult(true, getRootItems(false, true))
            }
        }
    }

    /**
     * Both outcomes send root items; only a successful fetch updates numPurchasedBooks, so after a
     * failure the previous count decides WAZE visibility.
     */
    private fun getLibraryBooks(onSendResult: (Boolean, List<MediaBrowserCompat.MediaItem>) -> Unit, callSucceeded: Boolean) {
        coroutineScope.launch {
            val result = libraryRepository.fetchUserLibrary(numberOfBooks = AUTO_RESULTS_PER_PAGE)

            if (result.isSuccess) {
                val response = result.getOrThrow()
                // A missing total counts as 0, which for WAZE hides the purchased entry and may
                // let categories show instead.
                numPurchasedBooks = response.totalBooks ?: 0
                onSendResult(true, getRootItems(callSucceeded, true))
            }

            if (result.isFailure) {
                onSendResult(true, getRootItems(callSucceeded, true))
            }
        }
    }

    /**
     * Get menu items for AUTO (Android Auto)
     */
    fun getSettingsFromServerAUTO(onSendResult: (Boolean, List<MediaBrowserCompat.MediaItem>) -> Unit) {
        // Cached path always reports success, even if the earlier category load returned false.
        if (startUpCallMade) {
            onSendResult(true, getRootItems(true, false))
            return
        }

        coroutineScope.launch {
            val deviceId = getDeviceIdUseCase() ?: ""
            val deviceType = appUtils.getDeviceType()
            val versionName = appUtils.getVersionName() ?: ""
            val oSVersion = appUtils.getOSVersion()

            // AUTO uses the external-device startup endpoint, and its categories are stored under
            // a separate preference key from WAZE.
            val result = startUpRepository.performExternalDeviceStartUpCall(deviceId, deviceType, versionName, oSVersion)

            if (result.isSuccess) {
                val jsonObject = result.getOrThrow()
                startUpCallMade = true
                updateSharedPrefsAUTO(jsonObject)
                val wentOk = loadCategoriesFromServerData()
                onSendResult(true, getRootItems(wentOk, false))
            }

            if (result.isFailure) {
                onSendResult(true, getRootItems(false, false))
            }
        }
    }

    /**
     * Reads data.creditCustomer, data.tokenInformation.token and data.splashCategories in that
     * order. A missing object throws JSONException, which is logged, and preferences written
     * before the throw stay saved.
     */
    private fun updateSharedPrefsAUTO(jsonObject: JSONObject?) {
        if (jsonObject == null) return

        try {
            val dataObject = jsonObject.getJSONObject("data")

            // Defaults to 1 when the key is absent.
            val creditCustomer = dataObject.optInt("creditCustomer", 1)
            preferencesManager.setIntPreference("creditCustomer", creditCustomer)

            val tokenObject = dataObject.getJSONObject("tokenInformation")
            // The string "null" is the fallback for a missing key, so the stored token is only
            // overwritten by a real value.
            val token = tokenObject.optString("token", "null")
            if (token != "null") {
                preferencesManager.setStringPreference("token", token)
            }

            val splashCategories = dataObject.getJSONObject("splashCategories")
            preferencesManager.setStringPreference("STRING_splashCategoriesAUTO", splashCategories.toString())
        } catch (e: JSONException) {
            Logger.e(e)
        }
    }

    /**
     * Load two categories (not FREE BOOKS) for WAZE
     */
    private fun loadCategoriesForWaze(): Boolean {
        // Count is reset here and only set again by getLibraryBooks, which runs after this method
        // in the WAZE flow.
        rootItemsList.clear()
        numPurchasedBooks = 0

        val splashCategories = preferencesManager.getStringPreference("STRING_splashCategories") ?: ""
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(splashCategories)
        } catch (e: JSONException) {
            Logger.e(e)
        }

        // If the preference was not valid JSON, jsonObject is null here and no categories are
        // added.
        val iterator = jsonObject?.keys().getNumericallySortedIterator()

        var goodCount = 0
        while (iterator.hasNext()) {
            val categoryIndexKey = iterator.next() as String

            try {
                val categoryJsonObject = jsonObject?.getJSONObject(categoryIndexKey)

                val categoryId = categoryJsonObject?.getInt("categoryId") ?: -1

                // Entries with a negative id or the free-books id are skipped. An entry without
                // categoryId makes getInt throw JSONException, so it is logged and skipped too.
                if (categoryId < 0 || categoryId == StaticCategory.FREE_BOOKS.id) {
                    continue
                }

                val categoryName = categoryJsonObject?.getString("categoryName") ?: ""
                val menuItem = AutoMenuItem(
                    type = AutoMenuItem.Type.Browsable,
                    actualID = categoryId,
                    autoID = AutoMenuItem.getAutoIDString(categoryId, AutoMenuItem.Type.Browsable),
                    name = categoryName
                )

                rootItemsList.add(menuItem)
                goodCount++

                if (goodCount >= 2) {
                    // Stops at the second accepted category. For ids 5, the free-books id, then 7,
                    // it adds 5 and 7 and returns true at 7.
                    return true
                }
            } catch (e: JSONException) {
                Logger.e(e)
            }
        }

        // Reached with zero or one category added; that item stays in rootItemsList although false
        // is returned.
        return false
    }

    /**
     * Load all categories from server data for AUTO
     */
    private fun loadCategoriesFromServerData(): Boolean {
        // Clearing first means a failed parse leaves the AUTO root with no categories.
        rootItemsList.clear()

        // Returns false only when the preference is absent. Unparsable JSON still reaches the
        // final return true with an empty list.
        val categoriesString = preferencesManager.getStringPreference("STRING_splashCategoriesAUTO") ?: return false

        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(categoriesString)
        } catch (e: JSONException) {
            Logger.e(e)
        }

        val iterator = jsonObject?.keys().getNumericallySortedIterator()

        while (iterator.hasNext()) {
            val categoryIndexKey = iterator.next() as String

            try {
                val categoryJsonObject = jsonObject?.getJSONObject(categoryIndexKey)

                val categoryId = categoryJsonObject?.getInt("categoryId") ?: -1

                if (categoryId < 0) continue

                // Subcategories are optional and are kept on the item as raw JSON.
                val subCategoriesJSON = categoryJsonObject?.optJSONObject("subCategories")
                val categoryName = categoryJsonObject?.optString("categoryName") ?: ""

                val menuItem = AutoMenuItem(
                    type = AutoMenuItem.Type.Browsable,
                    actualID = categoryId,
                    autoID = AutoMenuItem.getAutoIDString(categoryId, AutoMenuItem.Type.Browsable),
                    name = categoryName,
                    subCategoryJSON = subCategoriesJSON
                )

                rootItemsList.add(menuItem)
            } catch (e: JSONException) {
                Logger.e(e)
            }
        }

        return true
    }

    /**
     * Get books for a category
     */
    private fun getBooksForCategory(externalDevice: MediaSessionManager.ExternalDevice, parentID: String, onSendResult: (Boolean, List<MediaBrowserCompat.MediaItem>) -> Unit) {
        // WAZE items are looked up only at top level; AUTO ids may be nested, so AUTO searches the
        // whole hierarchy.
        val autoMenuItem = if (externalDevice == MediaSessionManager.ExternalDevice.WAZE) {
            findAutoMenuItemForWazeID(parentID)
        } else {
            findAutoMenuItemForAutoID(parentID)
        }

        coroutineScope.launch {
            // With no match the coroutine ends without calling onSendResult; getChildItems only
            // calls this method after finding a Browsable item.
            autoMenuItem ?: return@launch

            val result = bookRepository.getCategoryBookList(autoMenuItem.actualID)

            if (result.isSuccess) {
                val categoryBooksResponse = result.getOrThrow()
                // Books are ordered by their map keys and null entries dropped. Each book is saved
                // through databaseHandler so getBookFromMediaId can resolve it when it is played.
                val menuItemList = categoryBooksResponse.books?.toSortedMap()?.values?.filterNotNull()?.toList()?.map { book ->
                    databaseHandler.addBook(book)

                    AutoMenuItem(
                        type = AutoMenuItem.Type.Playable,
                        actualID = book.id,
                        autoID = AutoMenuItem.getAutoIDString(book.id, AutoMenuItem.Type.Playable),
                        name = book.title,
                        iconURL = book.coverUrl,
                        book = book
                    )
                } ?: emptyList()

                // Storing the playable items as subItems lets findAutoIDInHierarchy reach them on
                // later lookups.
                findAutoMenuItemForAutoID(parentID)?.subItems = menuItemList

                // Fetch bitmaps in parallel using async
                val mediaItems = menuItemList.map { menuItem ->
                    async { getMediaItemModel(menuItem) }
                }.awaitAll()

                onSendResult(true, mediaItems)
            }

            if (result.isFailure) {
                onSendResult(false, emptyList())
            }
        }
    }

    /**
     * A null media id yields null without touching the database.
     */
    fun getBookFromMediaId(id: String?): Book? {
        if (id == null) return null
        return databaseHandler.getBook(getBookIdFromMediaID(id))
    }

    private fun getBookIdFromMediaID(mediaId: String): Int {
        val split = mediaId.split(Regex("_"))

        if (split.isNotEmpty()) {
            with(split.listIterator(split.size)) {
                while (hasPrevious()) {
                    val preceding = previous()
                    if (preceding.isNotEmpty()) {
                        // Takes the second underscore-separated part as the id. For "BOOK_42" the
                        // split is ["BOOK","42"], the last non-empty part is at index 1, take(2)
                        // keeps both parts, and element 1 parses to 42. A non-numeric part throws
                        // NumberFormatException.
                        return split.take(nextIndex() + 1).toTypedArray()[1].toInt()
                    }
                }
            }
        }

        return emptyList<String>().toTypedArray()[1].toInt()
    }

    /**
     * For AUTO the on-device entry and all categories always appear, and the purchased entry
     * appears when the call succeeded and the user is logged in. For WAZE the root is trimmed to
     * content that exists.
     */
    private fun getRootItems(callSuccess: Boolean, wasWazeCall: Boolean): List<MediaBrowserCompat.MediaItem> {
        val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

        // runBlocking blocks the calling thread until the login check returns.
        val isLoggedIn = runBlocking {
            isLoggedInUseCase()
        }

        // Add "Your Books" category
        var menuItemBuilder = MediaDescriptionCompat.Builder()
            .setMediaId(MY_BOOKS_NODE)
            .setTitle(context.resources.getString(R.string.books_on_device))
            .setIconBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.icon_auto_library))

        // For WAZE the on-device entry appears only when yourBooks is non-empty.
        if (!wasWazeCall || yourBooks.isNotEmpty()) {
            mediaItems.add(MediaBrowserCompat.MediaItem(menuItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))
        }

        // Add "Purchased Books" if logged in
        if (callSuccess && isLoggedIn && (!wasWazeCall || numPurchasedBooks > 0)) {
            // For WAZE with no on-device books and 3 purchased books, the root is only this entry,
            // because categories need both counts to be zero.
            menuItemBuilder = MediaDescriptionCompat.Builder()
                .setMediaId(MY_LIBRARY_NODE)
                .setTitle(context.resources.getString(R.string.purchased_books))
                .setIconBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.icon_auto_purchased))

            mediaItems.add(MediaBrowserCompat.MediaItem(menuItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))
        }

        // Add categories
        if (!wasWazeCall || (yourBooks.isEmpty() && numPurchasedBooks == 0)) {
            // Categories show for WAZE only when there are neither on-device nor purchased books.
            // For AUTO every item in rootItemsList is listed.
            for (menuItem in rootItemsList) {
                val builder = MediaDescriptionCompat.Builder()
                    .setMediaId(menuItem.autoID)
                    .setTitle(menuItem.name)

                menuItem.iconURL?.let { builder.setIconUri(Uri.parse(it)) }
                mediaItems.add(MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE))
            }
        }

        return mediaItems
    }

    /**
     * Each branch answers through onSendResult; the two fixed nodes report success, and category
     * ids go through the per-device lookup.
     */
    fun getChildItems(externalDevice: MediaSessionManager.ExternalDevice, parentID: String, onSendResult: (Boolean, List<MediaBrowserCompat.MediaItem>) -> Unit) {
        when {
            parentID == MY_BOOKS_NODE -> {
                coroutineScope.launch {
                    val mediaItems = yourBooks.map { book ->
                        async { getMediaItemModel(book) }
                    }.awaitAll()
                    onSendResult(true, mediaItems)
                }
            }
            // Always fetches the library again, so the list reflects the server and not the cached
            // count.
            parentID == MY_LIBRARY_NODE -> {
                getBooksForMyLibrary(onSendResult)
            }
            else -> {
                // A null lookup result has a null type, so an unknown id falls through to the
                // empty failure result.
                val autoMenuItem = if (externalDevice == MediaSessionManager.ExternalDevice.WAZE) {
                    findAutoMenuItemForWazeID(parentID)
                } else {
                    findAutoMenuItemForAutoID(parentID)
                }

                // Items that are not Browsable, or ids that match nothing, get an empty result.
                if (autoMenuItem?.type == AutoMenuItem.Type.Browsable) {
                    getBooksForCategory(externalDevice, parentID, onSendResult)
                } else {
                    onSendResult(false, emptyList())
                }
            }
        }
    }

    /**
     * Like getBooksForCategory, except the items are not stored as subItems, so later hierarchy
     * lookups cannot find these books.
     */
    private fun getBooksForMyLibrary(onSendResult: (Boolean, List<MediaBrowserCompat.MediaItem>) -> Unit) {
        coroutineScope.launch {
            val result = libraryRepository.fetchUserLibrary(numberOfBooks = AUTO_RESULTS_PER_PAGE)

            if (result.isSuccess) {
                val response = result.getOrThrow()
                // Books are ordered by their map keys and null entries are dropped.
                val myLibraryBooks = response.books.toSortedMap().values.filterNotNull().toList()

                val menuItemList = myLibraryBooks.map { book ->
                    databaseHandler.addBook(book)

                    AutoMenuItem(
                        type = AutoMenuItem.Type.Playable,
                        actualID = book.id,
                        autoID = AutoMenuItem.getAutoIDString(book.id, AutoMenuItem.Type.Playable),
                        name = book.title,
                        iconURL = book.coverUrl,
                        book = book
                    )
                }

                // Fetch bitmaps in parallel using async
                val mediaItems = menuItemList.map { menuItem ->
                    async { getMediaItemModel(menuItem) }
                }.awaitAll()

                onSendResult(true, mediaItems)
            }

            if (result.isFailure) {
                onSendResult(false, emptyList())
            }
        }
    }

    /**
     * Nulls from the helper are dropped; changes made after this call are not seen until it runs
     * again.
     */
    fun readYourBooks() {
        yourBooks = yourBookHelper.getYourBookList().filterNotNull()
    }

    /**
     * Compares only top-level autoIDs, never subItems.
     */
    private fun findAutoMenuItemForWazeID(id: String): AutoMenuItem? {
        return rootItemsList.find { it.autoID == id }
    }

    /**
     * Returns the first match in list order, searching each root item depth-first through its
     * subtree.
     */
    private fun findAutoMenuItemForAutoID(id: String): AutoMenuItem? {
        return rootItemsList.asSequence()
            .mapNotNull { findAutoIDInHierarchy(it, id) }
            .firstOrNull()
    }

    private fun findAutoIDInHierarchy(item: AutoMenuItem, id: String): AutoMenuItem? {

        if (item.autoID == id) {
            return item
        }

        // Only Browsable items are descended into; a non-matching Playable item ends that branch.
        if (item.type == AutoMenuItem.Type.Browsable) {
            return item.subItems.asSequence()
                .mapNotNull { findAutoIDInHierarchy(it, id) }
                .firstOrNull()
        }

        return null
    }

    /**
     * Builds a playable item with id BOOK_<id>, with title, author and a downloaded cover; a
     * failed download leaves no icon bitmap.
     */
    private suspend fun getMediaItemModel(book: Book): MediaBrowserCompat.MediaItem {
        val menuItemBuilder = MediaDescriptionCompat.Builder()
            .setMediaId(BOOK + "_" + book.id)
            .apply {
                setTitle(book.title)
                setSubtitle(book.author)
            }
            .setIconBitmap(
            getCoverBitmap(book.coverUrl)
        )

        return MediaBrowserCompat.MediaItem(menuItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    /**
     * Uses the menu item's own autoID, sets both an icon URI and a bitmap, and gives a null
     * subtitle when no book is attached.
     */
    private suspend fun getMediaItemModel(autoMenuItem: AutoMenuItem): MediaBrowserCompat.MediaItem {
        val builder = MediaDescriptionCompat.Builder()
            .setMediaId(autoMenuItem.autoID)
            .setTitle(autoMenuItem.name)
            .setIconUri(autoMenuItem.iconURL?.let { Uri.parse(it) })
            .setSubtitle(autoMenuItem.book?.author)

        val menuItemBuilder = builder.setIconBitmap(getCoverBitmap(autoMenuItem.book?.coverUrl))

        return MediaBrowserCompat.MediaItem(menuItemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    /**
     * Runs on the IO dispatcher, so the parallel async calls can download covers at the same time.
     * A null or malformed URL throws MalformedURLException, an IOException, so the result is null.
     */
    private suspend fun getCoverBitmap(coverUrl: String?): Bitmap? {
        return withContext(ioDispatcher) {
            try {
                val url = URL(coverUrl)
                val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                val input: InputStream = connection.getInputStream()

                val options = BitmapFactory.Options()
                // A sample size of 4 decodes the image at a quarter of its width and height, for
                // example 800x800 becomes 200x200.
                options.inSampleSize = 4

                // The platform notification large-icon width is converted to whole pixels and used
                // for both sides of the Rect passed to decodeStream.
                val size = context.resources.getDimension(android.R.dimen.notification_large_icon_width).toInt()
                val myBitmap = BitmapFactory.decodeStream(input, Rect(0, 0, size, size), options)
                input.close()
                myBitmap
            } catch (e: IOException) {
                Logger.e(e)
                null
            }
        }
    }
}
