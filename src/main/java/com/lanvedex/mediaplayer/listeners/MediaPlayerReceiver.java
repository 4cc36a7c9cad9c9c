/*
 * Fans out book player events from a static registry of MediaPlayerInterface listeners. Each call*
 * method wraps one listener callback in an anonymous MediaPlayerNotificationInterface and hands it
 * to notifyListeners. notifyListeners walks the list in insertion order and invokes the callback
 * on every non-null entry. The list is a CopyOnWriteArrayList shared by the whole process, so each
 * walk reads a snapshot, and a listener may register or unregister from inside a callback without
 * disturbing the walk in progress. Registration replaces earlier listeners matched by client;
 * adding to the list directly skips that replacement.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayerReceiver {

	/**
	 * Static, so registrations last as long as the class is loaded, and a listener stays reachable
	 * from here until removeMediaPlayerInterfaceListeners drops it.
	 */
	static CopyOnWriteArrayList<MediaPlayerInterface> mediaPlayerInterfaces = new CopyOnWriteArrayList<MediaPlayerInterface>();

	/**
	 * Returns the live list, not a copy, so anything a caller adds or removes through it changes
	 * which listeners notifyListeners reaches.
	 */
	public static CopyOnWriteArrayList<MediaPlayerInterface> getMediaPlayerInterfaces() {
		return mediaPlayerInterfaces;
	}

	/**
	 * Before the new listener is appended, every listener whose getClient() equals the new
	 * listener's getClient() is removed, so a client that registers again keeps one entry instead
	 * of piling them up. For example, with [A, B] registered and a new C whose client equals A's
	 * client, the list becomes [B, C], and C is now notified after B.
	 */
	public static void setMediaPlayerInterfaceListeners(MediaPlayerInterface mediaPlayerInterface) {
		// The loop reads a snapshot, so removing from the list inside it neither skips nor repeats
		// entries. getClient() is called on the argument, so a null argument fails here whenever
		// the list is non-empty.
		for (MediaPlayerInterface iface : getMediaPlayerInterfaces()) {
			if (mediaPlayerInterface.getClient().equals(iface.getClient())) {
				mediaPlayerInterfaces.remove(iface);
			}
		}
		getMediaPlayerInterfaces().add(mediaPlayerInterface);
		L.iT("BS_INTERFACE_CALL ", "setMediaPlayerInterfaceListeners");
	}

	/**
	 * Removes by equals and drops only the first matching entry; passing a listener that was never
	 * registered leaves the list unchanged.
	 */
	public static void removeMediaPlayerInterfaceListeners(MediaPlayerInterface mediaPlayerInterface) {
		getMediaPlayerInterfaces().remove(mediaPlayerInterface);
		L.iT("BS_INTERFACE_CALL ", "removeMediaPlayerInterfaceListeners");
	}

	/**
	 * Returns true only for a null listener, after removing a null entry from the list;
	 * notifyListeners uses the result to decide whether to skip dispatch.
	 */
	public static boolean removeMediaPlayerInterfaceListenerIfNull(MediaPlayerInterface listener, Iterator<MediaPlayerInterface> mediaPlayerInterfaceIterator) {
		if (listener == null) {
			getMediaPlayerInterfaces().remove(null);
			return true;
		}
		return false;
	}

	public static void callOnLoadingBook() {
		// Each call* method captures its arguments in final locals, so the anonymous callback
		// passes the same values to every listener. Logging inside the callback writes one log
		// line per listener reached, not one per event.
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onLoadingBook();
				L.iT("BS_INTERFACE_CALL ", "callOnLoadingBook");
			}
		});
	}

	public static void callStartingBook(final int startingPoint) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onStartingBook(startingPoint);
				L.iT("BS_INTERFACE_CALL ", "callStartingBook");
			}
		});
	}

	public static void callOnLoadingBookFailed() {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onLoadingBookFail();
				L.iT("BS_INTERFACE_CALL ", "callOnLoadingBookFailed");
			}
		});
	}

	public static void callOnAttachMediaPlayerFragment(final Book book) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onAttachMediaPlayerFragment(book);
				L.iT("BS_INTERFACE_CALL ", "callOnAttachMediaPlayerFragment");
			}
		});
	}

	public static void callTrackListDownloaded(final int bookId) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.trackListDownloaded(bookId);
				L.iT("BS_INTERFACE_CALL ", "callTrackListDownloaded");
			}
		});
	}

	/**
	 * Unlike callOnLoadingBook, this one writes no log line and only forwards the listener call.
	 */
	public static void callDisplaySleepDialog() {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.displaySleepDialog();
			}
		});
	}

	public static void callshowLoadingAnimations() {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.showLoadingAnimations();
				L.iT("BS_INTERFACE_CALL ", "callshowLoadingAnimations");
			}
		});
	}

	public static void callStopLoadingAnimations() {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.stopLoadingAnimations();
			}
		});
	}

	public static void callPlayBook(final Book currentlyPlayingBook) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.playBook(currentlyPlayingBook);
				L.iT("BS_INTERFACE_CALL ", "callPlayBook");
			}
		});
	}

	public static void callForwardSeekIntervalChanged(final int interval) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onForwardSeekIntervalChanged(interval);
			}
		});
	}

	public static void callBackwardSeekIntervalChanged(final int interval) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onBackwardSeekIntervalChanged(interval);
			}
		});
	}

	public static void callSeekBarModeChanged(final boolean chapterSeekbar) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onSeekbarModeChanged(chapterSeekbar);
			}
		});
	}

	public static void callDisplayHMILoadingStatus() {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.displayHMILoadingStatus();
			}
		});
	}

	public static void callDisplayHMILoadingFailed() {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.displayHMILoadingFailed();
			}
		});
	}

	/**
	 * The same RedeemListener instance goes to every registered listener, so all of them hold a
	 * reference to one shared object.
	 */
	public static void callNotEnoughCredits(final Book book, final RedeemListener redeemListener) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.notEnoughCredits(book, redeemListener);
			}
		});
	}

	public static void callBookLoadedAfterRedeem(final Book book) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.bookLoadedAfterRedeem(book);
			}
		});
	}

	public static void callPreparingFullBook(final Book currentlyPlayingBook) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.preparingFullBook(currentlyPlayingBook);
				L.iT("BS_INTERFACE_CALL ", "callPreparingFullBook");
			}
		});
	}

	public static void callSettingCurrentBook(final Book book) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.settingCurrentBook(book);
			}
		});
	}

	public static void callSavingBookmark(final Book book, final int bookmarkSeconds) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.savingBookmark(book, bookmarkSeconds);
				L.iT("BS_INTERFACE_CALL ", "callSavingBookmark");
			}
		});
	}

	/**
	 * All five values pass through unchanged; this class neither reads nor checks them.
	 */
	public static void callOnPlayerError(final int bookId, final String currentLocalFile, final String networkStatus, final String playerError, final boolean isExoplayer) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onPlayerError(bookId, currentLocalFile, networkStatus, playerError, isExoplayer);
			}
		});
	}

	public static void callOnCreditRedeemed(final Book redeemedBook, final boolean isInstaCredit) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onCreditRedeemed(redeemedBook, isInstaCredit);
			}
		});
	}

	public static void callOnSettingSourceForFullBook(final Book currentlyPlayingBook) {
		notifyListeners(new MediaPlayerNotificationInterface() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface) {
				mediaPlayerInterface.onSettingSourceForFullBook(currentlyPlayingBook);
			}
		});
	}


	/**
	 * Listeners are reached one at a time on the calling thread, in list order. If a callback
	 * throws, the loop ends and the listeners after it miss that event.
	 */
	private static void notifyListeners(MediaPlayerNotificationInterface listener) {
		// The iterator is a snapshot taken here, so a listener added during dispatch first hears
		// the next event, and one removed during dispatch still receives this one.
		Iterator<MediaPlayerInterface> mediaPlayerInterfaceIterator = getMediaPlayerInterfaces().iterator();
		while (mediaPlayerInterfaceIterator.hasNext()) {
			MediaPlayerInterface mediaPlayerInterface = mediaPlayerInterfaceIterator.next();

			// The null check comes before the callback, so onInterfaceNotified is never handed a
			// null listener.
			if (removeMediaPlayerInterfaceListenerIfNull(mediaPlayerInterface, mediaPlayerInterfaceIterator)) {
				continue;
			}

			listener.onInterfaceNotified(mediaPlayerInterface);
		}
	}


	/**
	 * Single-method callback that lets every call* method share notifyListeners' loop and null
	 * handling, while each implementation chooses which MediaPlayerInterface method to call.
	 */
	public interface MediaPlayerNotificationInterface {
		public void onInterfaceNotified(MediaPlayerInterface mediaPlayerInterface);
	}
}
