/*
 * Broadcasts podcast player events to a static list of MediaPlayerInterfacePodcast listeners,
 * using the same wrapping pattern as the book receiver. Each call* method wraps one listener
 * method in an anonymous MediaPlayerNotificationInterfacePodcast and passes it to notifyListeners.
 * Unlike the book receiver, registration here appends without replacing anything. Add, remove and
 * the dispatch loop all synchronize on the list itself, so a registration from another thread
 * waits until any dispatch in progress has finished. A volatile notifying flag is raised for the
 * span of each dispatch.
 */
package com.lanvedex.mediaplayer.listeners;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayerReceiverPodcast {

	/**
	 * Returns the live list; changes made through it bypass the synchronized blocks used by set,
	 * remove and notifyListeners. Every call also writes a log line.
	 */
	public static CopyOnWriteArrayList<MediaPlayerInterfacePodcast> getMediaPlayerInterfaces() {
		L.iT("TJMPI", "getMediaPlayerInterfaces");
		return mediaPlayerInterfaces;
	}

	/**
	 * Serves both as the listener store and as the monitor that set, remove and notifyListeners
	 * lock on.
	 */
	static CopyOnWriteArrayList<MediaPlayerInterfacePodcast> mediaPlayerInterfaces = new CopyOnWriteArrayList<MediaPlayerInterfacePodcast>();
	/**
	 * Set true at the start of notifyListeners and false at its end. It is volatile so another
	 * thread reads the latest value without taking the lock.
	 */
	static volatile boolean notifying = false;


	/**
	 * There is no duplicate check: adding the same listener twice makes it receive every event
	 * twice, and a single remove takes away only one of the copies.
	 */
	public static void setMediaPlayerInterfaceListeners(MediaPlayerInterfacePodcast mediaPlayerInterface) {
		L.iT("TJMPI", "setMediaPlayerInterfaceListeners");
		// The monitor is reentrant, so a listener that registers from inside a callback on the
		// dispatching thread does not deadlock. The new entry lies outside the snapshot being
		// walked and first hears the next event.
		synchronized (mediaPlayerInterfaces) {
			mediaPlayerInterfaces.add(mediaPlayerInterface);
		}
	}

	/**
	 * Removes only the first entry equal to the argument; a listener that is not in the list
	 * leaves it unchanged.
	 */
	public static void removeMediaPlayerInterfaceListeners(MediaPlayerInterfacePodcast mediaPlayerInterface) {
		L.iT("TJMPI", "removeMediaPlayerInterfaceListeners");
		synchronized (mediaPlayerInterfaces) {
			mediaPlayerInterfaces.remove(mediaPlayerInterface);
		}
	}


	/**
	 * Returns true only for a null listener, after asking the iterator to remove its current
	 * element.
	 */
	public static boolean removeMediaPlayerInterfaceListenerIfNull(MediaPlayerInterface listener, Iterator<MediaPlayerInterface> mediaPlayerInterfaceIterator) {
		if (listener == null) {
			mediaPlayerInterfaceIterator.remove();
			return true;
		}
		return false;
	}

	/**
	 * Logs once per event, before dispatch, whereas the book receiver logs inside the callback for
	 * each listener. Each listener receives onLoadingEpisode.
	 */
	public static void callOnLoadingBook() {
		L.iT("TJMPI", "callOnLoadingBook");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.onLoadingEpisode();
			}
		});
	}

	public static void callOnLoadingBookFailed() {
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.onLoadingEpisodeFail();
			}
		});
	}

	/**
	 * Both arguments are captured as finals and reach every listener unchanged, so all listeners
	 * see the same Episode and PodcastType pair.
	 */
	public static void callOnAttachMediaPlayerFragment(final Episode episode, final PodcastType podcastType) {
		L.iT("TJMPI", "callOnAttachMediaPlayerFragment");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.onAttachMediaPlayerFragment(episode, podcastType);
			}
		});
	}

	public static void callTrackListDownloaded(final int bookId) {
		L.iT("TJMPI", "callTrackListDownloaded");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.trackListDownloaded(bookId);
			}
		});
	}

	public static void callDisplaySleepDialog() {
		L.iT("TJMPI", "callDisplaySleepDialog");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.displaySleepDialog();
			}
		});
	}

	public static void callshowLoadingAnimations() {
		L.iT("TJMPI", "callshowLoadingAnimations");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.showLoadingAnimations();
			}
		});
	}

	public static void callStopLoadingAnimations() {
		L.iT("TJMPI", "callStopLoadingAnimations");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.stopLoadingAnimations();
			}
		});
	}

	/**
	 * Each listener receives playEpisode with the given Episode.
	 */
	public static void callPlayBook(final Episode currentlyPlayingEpisode) {
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.playEpisode(currentlyPlayingEpisode);
			}
		});
	}


	public static void callForwardSeekIntervalChanged(final int interval) {
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.onForwardSeekIntervalChanged(interval);
			}
		});
	}

	public static void callBackwardSeekIntervalChanged(final int interval) {
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.onBackwardSeekIntervalChanged(interval);
			}
		});
	}

	public static void callDisplayHMILoadingStatus() {
		L.iT("TJMPI", "callDisplayHMILoadingStatus");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.displayHMILoadingStatus();
			}
		});
	}


	public static void callDisplayHMILoadingFailed() {
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.displayHMILoadingFailed();
			}
		});
	}


	/**
	 * The same Runnable instance goes to every listener, so each of them holds a reference to one
	 * shared object.
	 */
	public static void callNotEnoughCredits(final Episode episode, final Runnable postRunnable) {
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.notEnoughCredits(episode, postRunnable);
			}
		});
	}

	public static void callEpisodeLoadedAfterRedeem(final Episode episode) {
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				// Forwards the episode through each listener's bookLoadedAfterRedeem method.
				mediaPlayerInterface.bookLoadedAfterRedeem(episode);
			}
		});
	}

	public static void callPreparingFullEpisode(final Episode currentlyPlayingEpisode) {
		L.iT("TJMPI", "callPreparingFullEpisode");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.preparingFullEpisode(currentlyPlayingEpisode);
			}
		});
	}


	public static void callSettingCurrentEpisode(final Episode episode) {
		L.iT("TJMPI", "callSettingCurrentEpisode");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.settingCurrentEpisode(episode);
			}
		});
	}

	public static void callSavingBookmark(final Episode episode, final int bookmarkSeconds) {
		L.iT("TJMPI", "callSavingBookmark");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.savingBookmark(episode, bookmarkSeconds);
			}
		});
	}

	/**
	 * The five values pass through unchanged; nothing here inspects them.
	 */
	public static void callOnPlayerError(final int episodeId, final String currentLocalFile, final String networkStatus, final String playerError, final boolean isExoplayer) {
		L.iT("TJMPI", "callOnPlayerError");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.onPlayerError(episodeId, currentLocalFile, networkStatus, playerError, isExoplayer);
			}
		});
	}

	public static void callOnCreditRedeemed(final Episode redeemedEpisode, final boolean isInstaCredit) {
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.onCreditRedeemed(redeemedEpisode, isInstaCredit);
			}
		});
	}

	public static void callOnSettingSourceForFullBook(final Episode currentlyPlayingEpisode) {
		L.iT("TJMPI", "callOnSettingSourceForFullBook");
		notifyListeners(new MediaPlayerNotificationInterfacePodcast() {
			@Override
			public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface) {
				mediaPlayerInterface.onSettingSourceForFullEpisode(currentlyPlayingEpisode);
			}
		});
	}


	/**
	 * Runs on the caller's thread and holds the list's monitor for the whole walk, so set and
	 * remove calls from other threads block until every listener has returned.
	 */
	private static void notifyListeners(MediaPlayerNotificationInterfacePodcast listener) {
		L.iT("TJMPI", "notifyListeners");
		// Raised before the lock is taken, so it can read true while this thread is still waiting
		// for the monitor.
		notifying = true;
		synchronized (mediaPlayerInterfaces) {
			// The iterator walks a snapshot of the list as it stood at this point.
			Iterator<MediaPlayerInterfacePodcast> mediaPlayerInterfaceIterator = mediaPlayerInterfaces.iterator();
			// count only numbers the log lines, one per entry visited, starting at 1.
			int count = 0;
			while (mediaPlayerInterfaceIterator.hasNext()) {
				count = count + 1;

				L.iT("TJMPI", "count = "+count);

				MediaPlayerInterfacePodcast mediaPlayerInterface = mediaPlayerInterfaceIterator.next();

				// drop listeners that have gone null
				if (mediaPlayerInterface == null) {
					mediaPlayerInterfaces.remove(null);
					continue;
				}

				// Listeners are reached in insertion order; a callback that throws ends the loop,
				// so later listeners miss that event.
				listener.onInterfaceNotified(mediaPlayerInterface);
			}
		}
		L.iT("TJMPI", "notifyListeners done");
		// Cleared only after the monitor has been released.
		notifying = false;
	}


	/**
	 * Callback type that lets each call* method reuse notifyListeners' locking, null check and
	 * logging while choosing which MediaPlayerInterfacePodcast method to invoke.
	 */
	public interface MediaPlayerNotificationInterfacePodcast {
		public void onInterfaceNotified(MediaPlayerInterfacePodcast mediaPlayerInterface);
	}

}
