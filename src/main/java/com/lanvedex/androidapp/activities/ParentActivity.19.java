/*
 * Builds the dialogs behind the player controls and drives the side menu and the sliding player
 * panel. Taps on the bookmark, sleep-timer and speed controls open pickers whose choices go to the
 * shared MediaPlayerController and MediaPlayerControllerPodcast singletons, and whose settings
 * persist through PreferencesManager. Menu handlers set and highlight a menu type before adding
 * the matching fragment, and currentMenu is what the player's jump-to-podcast action checks. Each
 * dialog is shown only while the activity is not finishing, and the club title depends on setTitle
 * running before the subtitle is stored.
 */
package com.lanvedex.androidapp.activities;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.MediaPlayerPodcastFragment;
import com.lanvedex.androidapp.fragments.MyJourneySleepFragment;
import com.lanvedex.androidapp.fragments.PodcastPlaylistCommon;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.dialog.NarrationPickerDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.AudioBooksEventsHandler;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;
import java.util.ArrayList;
import java.util.List;

public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {
	/**
	 * Application instance reference; the methods shown reach the application through
	 * AudiobooksApp.getAppInstance() instead.
	 */
	AudiobooksApp app;
	private DrawerLayout mDrawerLayout;
	private ScrollView mMenuLayout;
	/**
	 * Audiobook speed label, looked up again with findViewById each time it is used, so it may be
	 * null when the player layout is absent.
	 */
	FontTextView player_speed_textview;
	FontTextView podcast_player_speed_textview;
	SlidingUpPanelLayout slidingLayout;
	/**
	 * Subtitle shown under the club title; cleared by every setTitle(String) call and set only by
	 * setClubTitle.
	 */
	private String mClubSubTitle;
	/**
	 * Chooses the bookmark dialog layout: true gives the four add/view/cancel choices, false gives
	 * only view and cancel.
	 */
	private boolean onlineMode;

	/**
	 * Audiobook length and position in seconds, captured when the bookmark dialog opens; both are
	 * reset to 0 first, so a stale value never survives into a new dialog.
	 */
	int bookTotalDurationTemporaryValueHolder;
	int bookmarkSecondsTemporaryValueHolder;

	/**
	 * Shows the bookmark menu for the audiobook at its current position, doing nothing when the
	 * player cannot report a position of at least one second.
	 */
	public void showBookmarkOptionsDialog(View view) {
		bookTotalDurationTemporaryValueHolder = 0;
		bookmarkSecondsTemporaryValueHolder = 0;

		if (MediaPlayerController.isInPlayableState()) {
			bookmarkSecondsTemporaryValueHolder = MediaPlayerController.getCurrentPositionSeconds();
			bookTotalDurationTemporaryValueHolder = MediaPlayerController.getDurationSeconds();
		}

		// Covers both a non-playable player (values stay 0) and playback within the first second,
		// so no bookmark at 0 seconds is offered.
		if (bookmarkSecondsTemporaryValueHolder < 1) {
			return;
		}

		CharSequence[] items = new CharSequence[4];
		// Offline the array is replaced by a two-item one, so indexes 2 and 3 exist only online;
		// the switch below has to match these positions.
		if (!onlineMode) {
			items = new CharSequence[]{AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.view_bookmarks_and_notes), AudiobooksApp.getAppInstance().getString(com.lanvedex.network.R.string.cancel)};
		} else {
			items[0] = AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.add_and_continue_listening);
			items[1] = AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.add_and_leave_a_note);
			items[2] = AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.view_bookmarks_and_notes);
			items[3] = AudiobooksApp.getAppInstance().getString(com.lanvedex.network.R.string.cancel);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		FontTextView titleTextView = (FontTextView) getLayoutInflater().inflate(com.lanvedex.androidapp.app.R.layout.dialog_title, null);
		if (onlineMode) {
			// Online the title asks to add a bookmark at the captured position formatted as hours,
			// minutes and seconds.
			titleTextView.setText(AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.add_bookmark_at) + " " + TimeConstants.secondsToHMS(bookmarkSecondsTemporaryValueHolder, true) + "?");
		} else {
			titleTextView.setText(AudiobooksApp.getAppInstance().getString(com.lanvedex.androidapp.R.string.bookmarks_and_notes));
		}

		builder.setCustomTitle(titleTextView)
			.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					L.iT("TJCB", "onclick which = " + which);
					switch (which) {
						// Index 0 means "view" offline but "add and continue" online, because the
						// offline list starts with the view entry.
						case 0:
							if (!onlineMode) {
								viewCustomBookmarkDialogOption();
							} else {
								addAndContinueCustomBookmarkDialogOption();
							}
							break;
						// Offline index 1 is the cancel entry, so nothing is done for it apart
						// from the dismiss below.
						case 1:
							if (onlineMode) {
								addAndLeaveNoteCustomBookmarkDialogOption();
							}
							break;
						case 2:
							viewCustomBookmarkDialogOption();
							break;
						case 3:
							L.iT("TJCB", "onForthButton");
							break;
					}
					// Every choice, including cancel, ends by dismissing the dialog.
					dialog.dismiss();
				}
			});
		AlertDialog bookmarkDialog = builder.create();
		// Showing a dialog on an activity that is finishing is avoided by checking here.
		if (!isFinishing()) {
			bookmarkDialog.show();
		}
	}

	/**
	 * Sleep-timer picker for podcast playback; the dialog style follows the type of the most
	 * recently played podcast.
	 */
	public void showSleepPickerPodcast(final View iv) {
		List<String> delaysString = new ArrayList<>();
		delaysString.add(AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.cancel));
		delaysString.add("15 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("30 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("45 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("60 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("90 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		// List order must match the delays array in the click handler: index 0 is cancel, then 15
		// to 90 minutes.
		final CharSequence[] items = delaysString.toArray(new CharSequence[delaysString.size()]);

		AlertDialog.Builder builder = null;
		final PodcastType podcastMode = MediaPlayerServicePodcast.getMostRecentPodcastType();
		// REGULAR keeps the default dialog theme, while SLEEP, NEWS, MAGAZINES and SUMMARIES each
		// get their own style.
		switch (podcastMode) {
			case REGULAR:
				builder = new AlertDialog.Builder(this);
				break;
			case SLEEP:
				builder = new AlertDialog.Builder(this, com.lanvedex.androidapp.app.R.style.alert_dialog_sleep);
				break;
			case NEWS:
				builder = new AlertDialog.Builder(this, com.lanvedex.androidapp.app.R.style.alert_dialog_sleep_timer_news);
				break;
			case MAGAZINES:
				builder = new AlertDialog.Builder(this, com.lanvedex.androidapp.app.R.style.alert_dialog_sleep_timer_mags);
				break;
			case SUMMARIES:
				builder = new AlertDialog.Builder(this, com.lanvedex.androidapp.app.R.style.alert_dialog_sleep_timer_summaries);
				break;
			default:
				break;
		}

		builder.setTitle(getString(com.lanvedex.androidapp.R.string.set_sleep_timer));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Maps the tapped index to minutes, e.g. the third entry (index 2) gives 30.
				final int[] delays = {0, 15, 30, 45, 60, 90};
				int delay = delays[item];
				// Choosing cancel stops the timer and shows a toast only if one is running;
				// otherwise the tap does nothing.
				if (delay == 0) {
					if (MediaPlayerControllerPodcast.getInstance().isSleepTimerOn()) {
						MediaPlayerControllerPodcast.getInstance().cancelSleepTimer();
						Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.network.R.string.sleep_timer_cancelled), Toast.LENGTH_LONG).show();
					}
				} else {
					EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendSleepTimerSetEvent(delay);
					// Stored in milliseconds, e.g. 45 minutes becomes 45 * 60 * 1000 = 2,700,000.
					PreferencesManager.getInstance().setIntPreference("sleepTimerDelayMillis", delay * 60 * 1000);
					MediaPlayerControllerPodcast.getInstance().setSleepTimer(delay);
					Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.androidapp.R.string.sleep_timer_delay_set_to) + delay + " " + getString(com.lanvedex.network.R.string.minutes), Toast.LENGTH_LONG).show();
				}
			}
		});
		AlertDialog sleepDialog = builder.create();
		if (getInstance() != null && !getInstance().isFinishing()) {
			sleepDialog.show();
		}
	}

	/**
	 * Sleep-timer picker for audiobook playback, adding an "End of Track" choice when the current
	 * book has tracks.
	 */
	public void showSleepPicker(final View iv) {
		List<String> delaysString = new ArrayList<>();
		delaysString.add(AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.cancel));
		delaysString.add("15 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("30 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("45 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("60 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));
		delaysString.add("90 " + AudiobooksApp.getAppResources().getString(com.lanvedex.network.R.string.minutes));

		// The extra entry is index 6, which maps to -1 in the delays array; without tracks the
		// list has six entries and index 6 can never be tapped.
		if (MediaPlayerController.getInstance().getTrackList().size() > 0) {
			delaysString.add("End of Track");
		}
		final CharSequence[] items = delaysString.toArray(new CharSequence[delaysString.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(com.lanvedex.androidapp.R.string.set_sleep_timer));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// -1 marks the end-of-track choice; the other values are minutes as in the podcast
				// picker.
				final int[] delays = {0, 15, 30, 45, 60, 90, -1};
				int delay = delays[item];

				if (delay == 0) {
					if (MediaPlayerController.getInstance().isSleepTimerOn()) {
						MediaPlayerController.getInstance().cancelSleepTimer();
						Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.network.R.string.sleep_timer_cancelled), Toast.LENGTH_LONG).show();
					}
				} else if (delay == -1) {
					if (MediaPlayerController.getInstance().isSleepTimerOn()) {
						MediaPlayerController.getInstance().cancelSleepTimer();
					}
					MediaPlayerController.getInstance().setEndOfTrackTimer(MediaPlayerController.getInstance().getTrackPositionFromPosition(MediaPlayerController.getCurrentPosition()));
					MediaPlayerController.getInstance().setSleepTimer(false);
					Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.androidapp.R.string.sleep_timer_delay_set_to) + "end of track", Toast.LENGTH_LONG).show();
				} else {
					// A timed choice clears any end-of-track timer first so the two modes never
					// run together.
					MediaPlayerController.getInstance().cancelEndOfTrackTimer();
					EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendSleepTimerSetEvent(delay);
					// The delay reaches the controller only through this preference, since
					// setSleepTimer is given a boolean and no minutes; the preference is therefore
					// written before the call.
					PreferencesManager.getInstance().setIntPreference("sleepTimerDelayMillis", delay * 60 * 1000);
					MediaPlayerController.getInstance().setSleepTimer(false);
					Toast.makeText(AudiobooksApp.getAppInstance(), getString(com.lanvedex.androidapp.R.string.sleep_timer_delay_set_to) + delay + " " + getString(com.lanvedex.network.R.string.minutes), Toast.LENGTH_LONG).show();
				}
			}
		});
		AlertDialog sleepDialog = builder.create();
		if (getInstance() != null && !getInstance().isFinishing()) {
			sleepDialog.show();
		}
	}

	/**
	 * Speed control tap: in audiobook mode it opens the narration picker, in podcast mode it steps
	 * the episode speed by 0.25 each tap.
	 */
	public void changePlaybackSpeed(View iv) {
		player_speed_textview = ((FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.player_speed_textview));

		if (!AudiobooksApp.isInPodcastMode()) {
			showNarrationPickerDialog();
			return;
		}

		float playbackSpeed = PreferencesManager.getInstance().getFloatPreference("EPISODE_PLAYBACKSPEED", 1.0f);
		// Cycle is 1, 1.25, 1.5, 1.75, 2, then 1 again: 2.0 + 0.25 = 2.25 is above 2 and wraps to
		// 1, while 1.75 + 0.25 = 2.0 is kept.
		float newSpeed = playbackSpeed + 0.25f;
		if (newSpeed > 2) {
			newSpeed = 1;
		}

		if (MediaPlayerServicePodcast.getInstance() != null) {
			MediaPlayerServicePodcast.getInstance().changePlaybackSpeed(newSpeed);
		}
		// The new speed is saved whether or not the podcast service is running.
		PreferencesManager.getInstance().setFloatPreference("EPISODE_PLAYBACKSPEED", newSpeed);


		podcast_player_speed_textview = ((FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.podcast_player_speed_textview));
		if (podcast_player_speed_textview != null) {
			// The edge speeds get short labels ("1x" and "2x"), while middle steps print the
			// float, e.g. "1.25x".
			if (newSpeed < 1.25f) {
				podcast_player_speed_textview.setText("1x");
			} else if (newSpeed > 1.75f) {
				podcast_player_speed_textview.setText("2x");
			} else {
				podcast_player_speed_textview.setText(newSpeed + "x");
			}
		}
		// Event name carries the speed, e.g. "narrationSpeedChange1.5x".
		AudioBooksEventsHandler.FireAppEvent("narrationSpeedChange" + newSpeed + "x");
	}

	/**
	 * Opens the audiobook speed dialog; its listener applies speed changes to the audiobook
	 * service and, on an update, saves the speed for the current book.
	 */
	public void showNarrationPickerDialog() {
		NarrationPickerDialog dialog = new NarrationPickerDialog(this, new NarrationPickerDialog.NarrationPickerDialogListener() {
			@Override
			public void onNarrationSpeedChanged(float newValue) {
				// Passes false to changePlaybackSpeed, where onNarrationSpeedUpdated passes true,
				// so the service receives the two callbacks differently.
				if (MediaPlayerService.getInstance() != null) {
					MediaPlayerService.getInstance().changePlaybackSpeed(newValue, false);
				}
			}

			@Override
			public void onNarrationSpeedUpdated(float newValue) {
				if (MediaPlayerService.getInstance() != null) {
					MediaPlayerService.getInstance().changePlaybackSpeed(newValue, true);
				}
				// Speed is kept per book under "PLAYBACKSPEED" followed by the most recent book
				// value, so different books can keep different speeds.
				PreferencesManager.getInstance().setFloatPreference("PLAYBACKSPEED" + MediaPlayerController.getMostRecentBook(), newValue);

				player_speed_textview = ((FontTextView) findViewById(com.lanvedex.androidapp.app.R.id.player_speed_textview));
				AudioBooksEventsHandler.FireAppEvent("narrationSpeedChange" + newValue + "x");
				if (player_speed_textview != null) {
					// Exactly 1 or 2 prints as "1x" or "2x"; other values use the float text, e.g.
					// 1.5 becomes "1.5x".
					if (newValue == 1) {
						player_speed_textview.setText("1x");
					} else if (newValue == 2) {
						player_speed_textview.setText("2x");
					} else {
						player_speed_textview.setText(newValue + "x");
					}
				}
			}
		});
		dialog.setCancelable(true);
		if (getInstance() != null && !getInstance().isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Menu type last selected; showPodcastFragmentFromPlayer checks it to decide whether the menu
	 * has to switch sections.
	 */
	private String currentMenu;

	/**
	 * Sets and highlights the podcast playlist menu item, then adds the playlist fragment.
	 */
	public void showMyPlayListFragment(View iv) {
		setMenu(AppConstants.MenuType.PODCASTS_MY_PLAYLIST);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppConstants.MenuType.PODCASTS_MY_PLAYLIST);
		showViewllPlaylistFragment();
	}

	/**
	 * Opens the details of the podcast playing in the player, first moving the menu to that
	 * podcast type's episode section when the current menu is outside it.
	 */
	public void showPodcastFragmentFromPlayer(View iv) {
		PodcastType podcastMode = MediaPlayerPodcastFragment.getInstance().getPodcastType();
		// When the current menu already belongs to the episode's section the menu is left as is,
		// so the user stays where they were in that section.
		if (podcastMode == PodcastType.REGULAR && !isAnyOfPodcastMenus(currentMenu)) {
			setMenu(AppConstants.MenuType.PODCASTS_MY_PODCASTS);
			highlightMenuItem(AppConstants.MenuType.PODCASTS_MY_PODCASTS);
		} else if (podcastMode == PodcastType.SLEEP && !isAnyOfSleepMenus(currentMenu)) {
			setMenu(AppConstants.MenuType.SLEEP_MY_EPISODES);
			highlightMenuItem(AppConstants.MenuType.SLEEP_MY_EPISODES);
		} else if (podcastMode == PodcastType.NEWS && !isAnyOfNewsMenus(currentMenu)) {
			setMenu(AppConstants.MenuType.NEWS_MY_EPISODES);
			highlightMenuItem(AppConstants.MenuType.NEWS_MY_EPISODES);
		} else if (podcastMode == PodcastType.MAGAZINES && !isAnyOfMagazinesMenus(currentMenu)) {
			setMenu(AppConstants.MenuType.MAGAZINES_MY_EPISODES);
			highlightMenuItem(AppConstants.MenuType.MAGAZINES_MY_EPISODES);
		}

		// Podcast id comes from the episode loaded in the player fragment, so that fragment must
		// already hold an episode.
		int podcastId = MediaPlayerPodcastFragment.getInstance().getEpisode().getPodcastId();
		showPodcastDetails(podcastId, podcastMode);
	}

	public void showMyJourneySleepFragment(View iv) {
		setMenu(AppConstants.MenuType.SLEEP_MY_JOURNEY);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppConstants.MenuType.SLEEP_MY_JOURNEY);
		// Each section's playlist is added with its menu type's name as the fragment tag.
		addFragment(MyJourneySleepFragment.newInstance(), AppConstants.MenuType.SLEEP_MY_JOURNEY.toString(), true);
	}

	public void showNewsPlaylistFragment(View iv) {
		setMenu(AppConstants.MenuType.NEWS_PLAYLIST);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppConstants.MenuType.NEWS_PLAYLIST);
		// Playlist screens for news, magazines and summaries share one fragment class, told apart
		// by the PodcastType passed in.
		addFragment(PodcastPlaylistCommon.newInstance(PodcastType.NEWS), AppConstants.MenuType.NEWS_PLAYLIST.toString(), true);
	}

	public void showMagazinesPlaylistFragment(View iv) {
		setMenu(AppConstants.MenuType.MAGAZINES_PLAYLIST);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppConstants.MenuType.MAGAZINES_PLAYLIST);
		addFragment(PodcastPlaylistCommon.newInstance(PodcastType.MAGAZINES), AppConstants.MenuType.MAGAZINES_PLAYLIST.toString(), true);
	}

	public void showSummariesPlaylistFragment(View iv) {
		setMenu(AppConstants.MenuType.SUMMARIES_PLAYLIST);
		setTitle(getString(com.lanvedex.androidapp.R.string.playlist));
		highlightMenuItem(AppConstants.MenuType.SUMMARIES_PLAYLIST);
		addFragment(PodcastPlaylistCommon.newInstance(PodcastType.SUMMARIES), AppConstants.MenuType.SUMMARIES_PLAYLIST.toString(), true);
	}

	public void closeMenuDrawer() {
		mDrawerLayout.closeDrawer(mMenuLayout);
	}

	/**
	 * Opens the side menu and also collapses the player panel when it is visible, so the two do
	 * not overlap.
	 */
	public void openMenuDrawer(boolean closePlayerDrawer) {
		mDrawerLayout.openDrawer(mMenuLayout);
		closePlayerDrawer();
	}

	public void closePlayerDrawer() {
		// A hidden panel stays hidden; only a visible one is collapsed.
		if (slidingLayout != null && slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
			setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	}

	/**
	 * Expands the player panel when the sliding layout exists and does nothing otherwise.
	 */
	public void openPlayerDrawer() {
		if (slidingLayout != null)
			setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
	}

	@Override
	public void setTitle(String title) {
		if (!title.isEmpty()) {
			setTitle(title, null);
		}
		mClubSubTitle = "";
	}

	@Override
	public void setClubTitle(String secondTitle) {
		setTitle(getResources().getString(com.lanvedex.network.R.string.unlimited_book_club));
		mClubSubTitle = secondTitle;
	}
}
