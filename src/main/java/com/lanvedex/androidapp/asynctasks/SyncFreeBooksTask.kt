package com.lanvedex.androidapp.asynctasks

import com.lanvedex.base.modules.LegacySingletons
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Run by the login screen right after an account is made or signed in: the positions reached on
 * this device in free books before signing in (book id to seconds) are saved as the account's
 * bookmarks of those books, one by one, and then the listener is told, on the main thread. A
 * position that fails to save is skipped.
 */
class SyncFreeBooksTask(
    private val freeBookBookmarks: Map<Int, Int>,
    private val listener: SyncFreeBooksListener?,
) {

    interface SyncFreeBooksListener {
        fun onBookMarksSyncCompleted()
    }

    fun execute() {
        val bookmarkHelper = LegacySingletons.get().bookmarkHelper()
        MainScope().launch {
            for ((bookId, seconds) in freeBookBookmarks) {
                bookmarkHelper.setBookmark(bookId, seconds)
            }
            listener?.onBookMarksSyncCompleted()
        }
    }
}
