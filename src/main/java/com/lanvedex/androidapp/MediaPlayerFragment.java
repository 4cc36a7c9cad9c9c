/*
 * Shows the now-playing screen for a book, keeps it in step with MediaPlayerService and turns
 * touches on the cover into playback commands. The service calls back through playerStateChanged
 * and onPlayInformationUpdate, which refresh the seek bar, time labels, play icon and sleep-timer
 * text, and play a short icon animation for play, pause and skips. init looks up the views and
 * fills them from the service, first in onResume and again whenever the player reports PREPARING.
 * The service listener and the broadcast receiver are registered in onResume and removed in
 * onPause. While a sample is playing, a button lets the user start the full book, depending on
 * price, credits and login.
 */
package com.lanvedex.androidapp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Extends PlayerFragment so its seekTo and seek go to the service, and implements the service's
 * listener interface so onResume can register it.
 */
public class MediaPlayerFragment extends PlayerFragment implements MediaPlayerService.OnPlayerStateChangeListener {

	ProgressBar progressBar;
	SeekBar seekBar;
	TextView txtCurrentPosition, txtDuration, txtStatus;
	LinearLayout seekbar_layout_actual;
	ImageView imgCover, btnPlay, btnForward30, btnBack30;
	TextView text_buffering;

	Book mBook;
	private GestureDetector mGestureDetector = null;
	AnimatorSet mSet = null;
	boolean initialized = false;
	/**
	 * True while the user drags the seek bar, so position updates from the service leave the bar
	 * and the position label alone instead of overriding the drag.
	 */
	boolean isUserSeeking = false;
	/**
	 * Set only when init ran with a view present; onPlayInformationUpdate updates the seek bar and
	 * labels only once this is true, because those fields are looked up in init.
	 */
	boolean hasInit = false;
	private ImageView mImgLastAction;
	/**
	 * Static handle returned by getInstance; set in onCreate and onResume, cleared in onStop only
	 * if it still points to this fragment.
	 */
	private static MediaPlayerFragment currentInstance = null;
	private ObjectAnimator growInX, growInY, fadeIn, fadeOut;
	private View mView = null;
	MediaPlayerService.MediaPlayerState mps;
	private boolean mHidePlayFullButton = false;

	@Override
	protected void seekTo(int seekTime) {
		// seekTime is in the seek bar's units, which init sets from the service's getDuration and
		// getCurrentPosition.
		MediaPlayerService.seekTo(seekTime);
	}

	@Override
	protected void seek(int seekBy) {
		MediaPlayerService.seekBy(seekBy);
	}

	/**
	 * Registered for "ADDED_BOOK" while resumed. When the broadcast book is the one the service is
	 * playing as a sample and it has been listened to, it hides the play-full button and restarts
	 * the service for that book at getResumePosition, the same call the play-full click makes.
	 */
	private BroadcastReceiver yourBooksModifiedBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getParcelableExtra("book") != null) {
				Book book = intent.getParcelableExtra("book");
				if (book.equals(MediaPlayerService.getBook())
						&& MediaPlayerService.isSample()) {
					if (book.getHasListened()) {
						hidePlayFullBookButton();
						MediaPlayerService.startMediaPlayerService(book, getResumePosition(book), true);
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// Set here as well as in onResume so getInstance works before the fragment resumes.
		currentInstance = this;
	}

	public void hidePlayFullBookButton() {
		mHidePlayFullButton = true;
		// getView falls back to mView, so this still works while the view is being created.
		if (getView() != null) {
			getView().findViewById(R.id.play_full_audiobook_layout).setVisibility(View.INVISIBLE);
		}
	}

	public void showPlayFullBookButton() {
		mHidePlayFullButton = true;
		if (getView() != null) {
			getView().findViewById(R.id.play_full_audiobook_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Falls back to the service's most recent book; with no book at all it returns without setting
	 * initialized. With a view present it loads the background and cover, fills the duration and
	 * position labels, sizes the seek bar and attaches its listener; without one it only marks the
	 * fragment initialized.
	 */
	private void init() {
		if (mBook == null) {
			mBook = MediaPlayerService.getMostRecentBook();
			if (mBook == null) // still null so finish
				return;
		}
		if (getView() != null) {

			ImageView imgBlur = ((ImageView) getView().findViewById(R.id.blur_cover));
			// The blur view's tag holds the book last drawn into it, so the background image is
			// loaded only when nothing was drawn yet or the book has changed.
			if (imgBlur.getTag() != null) {
				if (!((Book) imgBlur.getTag()).equals(mBook)) {
					ImageHelper.displayBackground(mBook.getImageFullUrl(),
							(ImageView) getView().findViewById(R.id.blur_cover),
							true);
				}
			} else {
				ImageHelper.displayBackground(mBook.getImageFullUrl(),
						(ImageView) getView().findViewById(R.id.blur_cover),
						true);
			}
			((ImageView) getView().findViewById(R.id.blur_cover)).setTag(mBook);
			hasInit = true;

			imgCover = (ImageView) getView().findViewById(R.id.book_cover);
			txtStatus = ((TextView) getView().findViewById(R.id.txt_loading_status));
			seekbar_layout_actual = ((LinearLayout) getView().findViewById(R.id.seekbar_layout_actual));
			// Both views start transparent; the seek bar row becomes visible here only if the
			// service can already play, otherwise playerStateChanged fades it in on the next state
			// change.
			if (txtStatus != null && seekbar_layout_actual != null) {
				((TextView) getView().findViewById(R.id.txt_loading_status)).setAlpha(0);
				((LinearLayout) getView().findViewById(R.id.seekbar_layout_actual)).setAlpha(0);

				if (MediaPlayerService.isInPlayableState()) {
					txtStatus.setAlpha(0);
					seekbar_layout_actual.setAlpha(1);
				}
			}
			if (imgCover.getTag() != null) {
				Book coverBook = (Book) imgCover.getTag();

				if (mBook.equals(coverBook)) {
				}
			}

			text_buffering = (TextView) getView().findViewById(R.id.text_buffering);

			ImageHelper.loadIntoImageViewNew(mBook.getImageFullUrl(), imgCover,
					true);
			imgCover.setTag(mBook);
			imgCover.invalidate();

			((ImageView) getView().findViewById(R.id.blur_cover)).invalidate();

			txtDuration = ((TextView) getView().findViewById(R.id.txt_total_duration));
			// Durations here are seconds; a cached length above zero wins over the book's own
			// total seconds.
			int cachedDuration = YourBookHelper.getCachedBookLength(mBook.getId());
			if (cachedDuration > 0) {
				txtDuration.setText(TimeConstants.secondsToHMS(cachedDuration, false));
			} else {
				txtDuration.setText(TimeConstants
						.secondsToHMS(mBook.getTotalSeconds(), false));
			}
			txtCurrentPosition = ((TextView) getView().findViewById(R.id.txt_current_position));
			seekBar = ((SeekBar) getView().findViewById(R.id.seekbar_ctrl));

			txtSleepTimer = (TextView) getView().findViewById(R.id.txt_sleep_timer_countdown);
			
			new GestureDetector(AudiobooksApp.getInstance(),
					new GestureDetector.OnGestureListener() {

						@Override
						public boolean onDown(MotionEvent e) {
							return true;
						}

						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							return true;
						}

						@Override
						public void onLongPress(MotionEvent e) {
						}

						@Override
						public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
							return true;
						}

						@Override
						public void onShowPress(MotionEvent e) {
						}

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							return true;
						}
					});

			// The seek bar works in the service's milliseconds: max is the duration, progress is
			// the current position, and both labels are rewritten from the same values, replacing
			// the text set from seconds above.
			seekBar.setMax(MediaPlayerService.getDuration());
			seekBar.setProgress(MediaPlayerService.getCurrentPosition());
			txtDuration.setText(TimeConstants
					.millisecondsToHMS(MediaPlayerService.getDuration()));
			txtCurrentPosition.setText(TimeConstants
					.millisecondsToHMS(MediaPlayerService.getCurrentPosition()));

			btnPlay = ((ImageView) getView().findViewById(R.id.button_play));
			btnForward30 = ((ImageView) getView().findViewById(R.id.button_forward));
			btnBack30 = ((ImageView) getView().findViewById(R.id.button_back));

			// Hides the progress spinner and the control panel and shows the play button; the
			// panel is also made fully transparent at the end of init.
			getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
			mImgLastAction = (ImageView) getView().findViewById(
					R.id.img_last_action);
			btnPlay.setVisibility(View.VISIBLE);
			getView().findViewById(R.id.control_panel).setVisibility(View.GONE);
			// While dragging, the position label turns orange and shows the dragged time; the
			// service is told only on release, so a drag produces a single seek instead of one per
			// step.
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					txtCurrentPosition.setTextColor(Color.WHITE);
					isUserSeeking = false;
					seekTo(seekBar.getProgress());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					if (fromUser) {
						txtCurrentPosition.setTextColor(seekBar.getResources()
								.getColor(R.color.ABCShamirOrange));
						txtCurrentPosition.setText(TimeConstants.millisecondsToHMS(progress));
						isUserSeeking = true;
						seekBar.setCameraDistance(2f);
					}

				}
			});

			getView().findViewById(R.id.control_panel).setAlpha(0);
		}
		initialized = true;
	}

	/**
	 * Called from onCreateView and again on every playerStateChanged, so each call replaces the
	 * click handler, the gesture detector and both touch listeners.
	 */
	private void setListeners(View currentView) {
		currentView.findViewById(R.id.play_full_audiobook_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The playing sample is paused before any of the branches below start, prompt or
				// redeem.
				MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
				// Free books and books costing zero credits start at once. A logged-in user with
				// the book in listen history gets it added; otherwise a credit redemption dialog
				// is shown whose Runnable starts playback. A logged-out user gets a login prompt.
				if (mBook.getIsFree() || mBook.getNumCredits() == 0) {
					MediaPlayerService.startMediaPlayerService(mBook, getResumePosition(mBook), true);
				} else {
					if (AudiobooksApp.getInstance().isLoggedIn()) {
						if (YourBookHelper.isInListenHistory(mBook)) {
							YourBookHelper.addBook(mBook, true);

						} else {
							// The dialog and its Runnable use the book the service is playing at
							// the time of the click, captured as final for the Runnable.
							final Book currentBook = MediaPlayerService.getBook();
							YourBookHelper.displayCreditRedemption(currentBook,
									(ParentActivity) getActivity(),
									AudiobooksApp.getInstance().getString("stream_credits_title"),
									AudiobooksApp.getInstance().getString("stream_credits", currentBook.getNumCredits() > 1 ?
											mBook.getNumCredits() + " " + getString(R.string.credits) : "1 " + getString(R.string.credit)),
											new Runnable() {

												@Override
												public void run() {
													MediaPlayerService.startMediaPlayerService(currentBook, getResumePosition(currentBook), true);

												}

											});
						}
					} else {
						if (ParentActivity.getCurrentInstance() != null) {
							ParentActivity.getCurrentInstance()
							.displayLoginOrSignupPrompt(
									getString(R.string.login_required_title),
									getString(R.string.login_required_to_play_message));
						}
					}
				}
			}

		});

		mGestureDetector = new GestureDetector(AudiobooksApp.getInstance(),
				new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Flings act only when the "gestures_enabled" preference is on. distance is the
				// horizontal travel in pixels from the first to the last event; past 15 either way
				// it skips, so 40 skips forward, -40 skips back and 10 does nothing.
				if (AudiobooksApp.getInstance().getBooleanPreference(
						"gestures_enabled")) {
					if (e2 != null && e1 != null) {
						final float distance = e2.getX() - e1.getX();

						// multi-finger flings do a long skip and are not consumed
						if (e2.getPointerCount() > 1) {
							if (distance > 15) {
								MediaPlayerService.longSkipForward();
							} else if (distance < -15) {
								MediaPlayerService.longSkipBackward();
							}
						} else {
							if (distance > 15) {
								MediaPlayerService.skipForward();
							} else if (distance < -15) {
								MediaPlayerService.skipBackward();
							}
							// Single-finger flings are reported as consumed whether or not they
							// passed the 15-pixel threshold.
							return true;
						}
					}
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// With gestures enabled, a single tap on the cover or background toggles play and
				// pause.
				if (AudiobooksApp.getInstance().getBooleanPreference(
						"gestures_enabled")) {
					MediaPlayerService.togglePlay();
				}
				return false;
			}

		});
		// Both touch listeners return true so the cover and background keep receiving the whole
		// touch sequence and the detector can recognise taps and flings.
		currentView.findViewById(R.id.book_cover).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mGestureDetector.onTouchEvent(event);
						return true;
					}
				});
		currentView.findViewById(R.id.cover_background).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mGestureDetector.onTouchEvent(event);
						return true;
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();

		currentInstance = this;

		// The service's current book replaces any book passed in the arguments.
		mBook = MediaPlayerService.getBook();

		growInX = ObjectAnimator.ofFloat(mImgLastAction, "scaleX", 0, 1)
				.setDuration(1200);

		growInY = ObjectAnimator.ofFloat(mImgLastAction, "scaleY", 0, 1)
				.setDuration(1200);
		fadeIn = ObjectAnimator.ofFloat(mImgLastAction, "alpha", 0, 1, 1)
				.setDuration(600);
		fadeOut = ObjectAnimator.ofFloat(mImgLastAction, "alpha", 1, 0)
				.setDuration(600);
		// Paired with removeOnPlayerStateChangeListener in onPause, so callbacks arrive only while
		// the fragment is resumed.
		MediaPlayerService.setOnPlayerStateChangeListener(this);

		init();

		if (getActivity() != null) {
			// From Android 13 a receiver registered at runtime must declare whether it is
			// exported; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(yourBooksModifiedBroadcastReceiver,
						new IntentFilter("ADDED_BOOK"), Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(yourBooksModifiedBroadcastReceiver,
						new IntentFilter("ADDED_BOOK"));
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() != null) {
			// Unregisters the receiver registered in onResume, keeping registration and removal
			// balanced across resume and pause.
			getActivity().unregisterReceiver(yourBooksModifiedBroadcastReceiver);
		}
		MediaPlayerService.removeOnPlayerStateChangeListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Compared first so that a newer fragment that has already replaced currentInstance is not
		// cleared.
		if (currentInstance == this)
			currentInstance = null;
	}

	public static MediaPlayerFragment getInstance() {
		return currentInstance;
	}

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Reads the book stored by newInstance; onResume later replaces it with the service's
			// book.
			mBook = getArguments().getParcelable("book");
		}
		
		mView = inflater.inflate(R.layout.player, container, false);
		setListeners(mView);
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private int updateCounter = 0;
	private TextView txtSleepTimer = null;

	/**
	 * Only acts when the view and its loading-status text exist. Each call re-attaches the
	 * listeners, refreshes the sleep timer and fades in the seek bar. PREPARING shows the
	 * activity's buffering label and reruns init so the new book's cover and duration load;
	 * STARTED, STOPPED, END, ERROR and PLAYBACK_COMPLETED hide it; other states leave it as it is.
	 */
	@Override
	public void playerStateChanged(final MediaPlayerService.MediaPlayerState playerState, Book book) {

		mBook = book;
		if (getView() != null
				&& getView().findViewById(R.id.txt_loading_status) != null) {
			setListeners(mView);
			updateSleepTimer();
			
			if (seekbar_layout_actual != null) {
				seekbar_layout_actual.animate().alpha(1);
				txtStatus.animate().alpha(0);
			}
			if (seekBar == null) {
				seekBar = ((SeekBar) getView().findViewById(R.id.seekbar_ctrl));
			}
			seekBar.setMax(MediaPlayerService.getDuration());

			final TextView txtPlayer = ((TextView) getView().findViewById(
					R.id.txt_play_status));
			// Shows state, buffering percent and a running call counter, for example
			// "STARTED:45:7".
			txtPlayer.setText(playerState + ":"
					+ MediaPlayerService.getBufferingPercent() + ":"
					+ (updateCounter++));
			if (playerState == MediaPlayerService.MediaPlayerState.PREPARING
					&& ParentActivity.getCurrentInstance() != null
					&& ParentActivity.getCurrentInstance().findViewById(
							R.id.text_buffering) != null) {
				ParentActivity.getCurrentInstance()
				.findViewById(R.id.text_buffering)
				.setVisibility(View.VISIBLE);
			}
			if ((playerState == MediaPlayerService.MediaPlayerState.STARTED
					|| playerState == MediaPlayerService.MediaPlayerState.STOPPED
					|| playerState == MediaPlayerService.MediaPlayerState.END
					|| playerState == MediaPlayerService.MediaPlayerState.ERROR || playerState == MediaPlayerService.MediaPlayerState.PLAYBACK_COMPLETED)
					&& ParentActivity.getCurrentInstance() != null
					&& ParentActivity.getCurrentInstance().findViewById(
							R.id.text_buffering) != null) {
				ParentActivity.getCurrentInstance()
				.findViewById(R.id.text_buffering)
				.setVisibility(View.GONE);
			}
			if (playerState == MediaPlayerService.MediaPlayerState.PREPARING) {
				init();
			} else if (playerState == MediaPlayerService.MediaPlayerState.STARTED) {
				animateAction(R.drawable.play);
			} else if (playerState == MediaPlayerService.MediaPlayerState.PAUSED) {
				animateAction(R.drawable.pause);
			}
		}
	}

	/**
	 * isAdded is checked because getString needs the fragment attached. The expiry is a wall-clock
	 * time in milliseconds; with 90500 ms left the label shows that remaining time, and with 1000
	 * ms or less, or an expiry of 0, it shows the "off" string.
	 */
	private void updateSleepTimer() {
		if (isAdded()) {
			if (txtSleepTimer == null && getView() != null) {
				txtSleepTimer = (TextView) getView().findViewById(R.id.txt_sleep_timer_countdown);
			}
			if (txtSleepTimer != null) {
				if (AudiobooksApp.getInstance().getSleepExpiry() > 0) {
					final int difference = (int) (AudiobooksApp.getInstance().getSleepExpiry() - System.currentTimeMillis());
					if (difference > 1000) {
						txtSleepTimer.setText(TimeConstants.millisecondsToMS(difference));
					} else {
						txtSleepTimer.setText(getString(R.string.off));
					}
				} else {
					txtSleepTimer.setText(getString(R.string.off));
				}
			}
		}
	}
	/**
	 * Callers reach this only after checking getView. The icon scales from 0 to 1 over 800 ms and
	 * fades in over 450 ms; the fade-out waits 300 ms and lasts 450 ms, so the icon is gone at
	 * about 750 ms.
	 */
	private void animateAction(int resource) {
		mImgLastAction = ((ImageView) getView().findViewById(
				R.id.img_last_action));
		if (mImgLastAction != null)
		{
			growInX = ObjectAnimator.ofFloat(mImgLastAction, "scaleX", 0, 1)
					.setDuration(800);

			growInY = ObjectAnimator.ofFloat(mImgLastAction, "scaleY", 0, 1)
					.setDuration(800);
			fadeIn = ObjectAnimator.ofFloat(mImgLastAction, "alpha", 0, 1, 1)
					.setDuration(450);
			fadeOut = ObjectAnimator.ofFloat(mImgLastAction, "alpha", 1, 0)
					.setDuration(450);

			// Each call cancels any running set and builds a new one from the animators created
			// here, so it always targets the current view.
			if (mSet != null) {
				mSet.cancel();
			}
			mSet = new AnimatorSet();
			fadeOut.setStartDelay(300);
			mSet.playTogether(fadeIn, growInX, growInY, fadeOut);
			mImgLastAction.setImageResource(resource);
			mSet.start();
		}
	}

	/**
	 * Called repeatedly by the service with positions in milliseconds. extrasInt 1 or 2 plays the
	 * forward or back icon; any other value plays nothing.
	 */
	@Override
	public void onPlayInformationUpdate(MediaPlayerService.MediaPlayerState playerState,
			int currentPosition, int totalDuration, int extrasInt) {
		updateSleepTimer();
		if (getView() != null) {
			// 1 = forward skip completed, 2 = back skip completed
			if (extrasInt != 1
					&& extrasInt != 2) {

			} else if (extrasInt == 2) {
				animateAction(R.drawable.back_30);


			} else if (extrasInt == 1) {
				animateAction(R.drawable.forward_30);


			}
			if (hasInit && seekBar != null) {
				if (!isUserSeeking) {
					seekBar.setProgress(currentPosition);
					// Secondary progress marks the buffered part: 40 percent buffered of a 600000
					// ms book gives 240000.
					seekBar.setSecondaryProgress((int) ((MediaPlayerService
							.getBufferingPercent() / 100f) * (totalDuration)));
					txtCurrentPosition.setText(TimeConstants
							.millisecondsToHMS(currentPosition));
				}

				txtDuration.setText(TimeConstants
						.millisecondsToHMS(totalDuration));
				// The duration text is white while the service holds audio focus and light grey
				// without it.
				if (MediaPlayerService.hasAudioFocus()) {
					txtDuration.setTextColor(Color.WHITE);
				} else {
					txtDuration.setTextColor(Color.LTGRAY);
				}
				if (MediaPlayerService.isPlaying()) {
					btnPlay.setImageResource(R.drawable.pause);
				} else {
					btnPlay.setImageResource(R.drawable.play);
				}
				if (getView() != null) {
					// For a sample the info layout is hidden and the play-full button is shown to
					// logged-out users or when the book can be quick-streamed; for a full book the
					// info layout is shown and the button hidden.
					if (MediaPlayerService.isSample()) {
					
						if (!AudiobooksApp.getInstance().isLoggedIn()) {
							showPlayFullBookButton();
						} else {
							if (YourBookHelper.canQuickStream(MediaPlayerService.getBook())) {
								showPlayFullBookButton();
							} else {
								hidePlayFullBookButton();
							}
						}
						
						getView().findViewById(R.id.layout_button_i).setVisibility(View.GONE);

					} else {
						getView().findViewById(R.id.layout_button_i).setVisibility(View.VISIBLE);
						hidePlayFullBookButton();
					}
				}
			}
		}
	}

	public static MediaPlayerFragment newInstance(Book book) {
		// The book travels in the arguments under "book", where onCreateView reads it.
		MediaPlayerFragment f = new MediaPlayerFragment();

		Bundle args = new Bundle();
		args.putParcelable("book", book);
		f.setArguments(args);

		return f;
	}

	@Override
	public View getView() {
		// Returns the inflated view kept in mView whenever the framework's view is null, such as
		// inside onCreateView before it returns; every getView call in this class goes through
		// here.
		return super.getView() != null ? super.getView() : mView;
	}

	/**
	 * Returns seconds. For the book the service is playing with a position above zero it backs up
	 * 5 seconds but never below 1, so 100 gives 95 and 3 gives 1. Otherwise it starts 5 seconds
	 * before the sample's length, so a 300-second sample gives 295; a null book gives 0.
	 */
	public static int getResumePosition(Book book) {
		if (book == null)
			return 0;

		return (MediaPlayerService.getBook().equals(book)
				&& MediaPlayerService.getCurrentPositionSeconds() > 0 ?
						Math.max(1, MediaPlayerService.getCurrentPositionSeconds() - 5) : book.getSampleDurationSeconds() - 5);

	}
}
