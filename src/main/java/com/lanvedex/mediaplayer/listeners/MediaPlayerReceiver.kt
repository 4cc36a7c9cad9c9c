/*
 * Process-wide registry that broadcasts player events to every registered MediaPlayerInterface.
 * Registering a listener first evicts any listener whose client equals the newcomer's client name,
 * so each client normally keeps one live registration. Every call method wraps its event in a
 * MediaPlayerNotificationInterface callback and passes it to notifyListeners, which visits
 * listeners in registration order on the caller's thread. The backing CopyOnWriteArrayList lets
 * listeners be removed while the list is being looped over.
 */
package com.lanvedex.mediaplayer.listeners

import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.model.Book
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

object MediaPlayerReceiver {
    private val mediaPlayerInterfaces = CopyOnWriteArrayList<MediaPlayerInterface>()
    
    @JvmStatic
    fun setMediaPlayerInterfaceListeners(listener: MediaPlayerInterface) {
        // Drop earlier listeners registered by the same client before adding the new one
        for (mpi in mediaPlayerInterfaces) {
            // The client is read on every pass; when it is null, nothing is evicted and the new
            // listener is simply appended.
            val client = listener.getClient()
            if (client != null) {
                val tag = mpi.getTag()
                // The match compares client names exactly. For example, client "Player" evicts
                // listeners of client "Player" but not those of "MiniPlayer". Re-registering the
                // same instance removes its old entry, because it has the same client.
                if (tag != null && mpi.getClient() == client) {
                    // Removal is allowed during this for loop because the loop walks a snapshot;
                    // later entries are still checked against the same client.
                    mediaPlayerInterfaces.remove(mpi)
                }
            }
        }
        // Appended last, so the new listener is notified after every listener that survived the
        // eviction.
        mediaPlayerInterfaces.add(listener)
    }
    
    fun removeMediaPlayerInterfaceListeners(listener: MediaPlayerInterface) {
        mediaPlayerInterfaces.remove(listener)
    }
    
    @JvmStatic
    fun callOnLoadingBook() {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                // notifyListeners only hands over non-null entries, so the safe call matters only
                // if the callback is invoked directly with null.
                mpInterface?.onLoadingBook()
            }
        })
    }
    
    @JvmStatic
    fun callStartingBook(startingPoint: Int) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                // The starting point is forwarded unchanged; no range check is done here.
                mpInterface?.onStartingBook(startingPoint)
            }
        })
    }
    
    @JvmStatic
    fun callOnLoadingBookFailed() {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.onLoadingBookFail()
            }
        })
    }
    
    @JvmStatic
    fun callOnAttachMediaPlayerFragment(book: Book?) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                // A null book is passed through; each listener decides how to handle it.
                mpInterface?.onAttachMediaPlayerFragment(book)
            }
        })
    }
    
    @JvmStatic
    fun callTrackListDownloaded(bookId: Int) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.trackListDownloaded(bookId)
            }
        })
    }
    
    @JvmStatic
    fun callDisplaySleepDialog() {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.displaySleepDialog()
            }
        })
    }
    
    fun callForwardSeekIntervalChanged(interval: Int) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.onForwardSeekIntervalChanged(interval)
            }
        })
    }
    
    fun callBackwardSeekIntervalChanged(interval: Int) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.onBackwardSeekIntervalChanged(interval)
            }
        })
    }
    
    fun callSeekBarModeChanged(chapterSeekbar: Boolean) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.onSeekbarModeChanged(chapterSeekbar)
            }
        })
    }

    fun callPlaybackGestureOptionChanged(isOn: Boolean) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.onPlaybackGestureOptionChanged(isOn)
            }
        })
    }
    
    @JvmStatic
    fun callNotEnoughCredits(book: Book?, redeemListener: RedeemListener?) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                // The redeem listener is forwarded as given, so every registered listener receives
                // the same RedeemListener instance.
                mpInterface?.notEnoughCredits(book, redeemListener)
            }
        })
    }
    
    @JvmStatic
    fun callBookLoadedAfterRedeem(book: Book?) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.bookLoadedAfterRedeem(book)
            }
        })
    }
    
    @JvmStatic
    fun callPreparingFullBook(currentlyPlayingBook: Book?) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.preparingFullBook(currentlyPlayingBook)
            }
        })
    }
    
    @JvmStatic
    fun callSettingCurrentBook(book: Book) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                // The book is non-null here, matching settingCurrentBook's non-null parameter.
                mpInterface?.settingCurrentBook(book)
            }
        })
    }
    
    @JvmStatic
    fun callSavingBookmark(book: Book?, bookmarkSeconds: Int) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                // The bookmark position in seconds is forwarded as-is; zero or negative values are
                // not filtered.
                mpInterface?.savingBookmark(book, bookmarkSeconds)
            }
        })
    }
    
    @JvmStatic
    fun callOnPlayerError(bookId: Int?, currentLocalFile: String, networkStatus: String, playerError: String) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                // All four diagnostic values go to every listener unchanged; only bookId may be
                // null.
                mpInterface?.onPlayerError(bookId, currentLocalFile, networkStatus, playerError)
            }
        })
    }
    
    @JvmStatic
    fun callOnCreditRedeemed(book: Book?, isInstaCredit: Boolean, button: String) {
        notifyListeners(object : MediaPlayerNotificationInterface {
            override fun onInterfaceNotified(mpInterface: MediaPlayerInterface?) {
                mpInterface?.onCreditRedeemed(book, isInstaCredit, button)
            }
        })
    }
    
    
    /**
     * Delivery stops at the first listener that throws, so listeners after it miss that event.
     */
    private fun notifyListeners(mpNotification: MediaPlayerNotificationInterface) {
        val iterator: MutableIterator<MediaPlayerInterface> = mediaPlayerInterfaces.iterator()
        while (iterator.hasNext()) {
            val mpi = iterator.next()
            if (mpi == null) {
                iterator.remove()
            }
            else {
                mpNotification.onInterfaceNotified(mpi)
            }
        }
    }
    
    /**
     * As a fun interface it could be written as a lambda; the call sites use object expressions
     * that capture the event arguments.
     */
    fun interface MediaPlayerNotificationInterface {
        fun onInterfaceNotified(mpInterface: MediaPlayerInterface?)
    }
}
