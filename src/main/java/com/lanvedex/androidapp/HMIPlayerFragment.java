/*
 * Drives the now-playing screen of the in-car UI: it shows the current book's details, a seek bar
 * with time labels, a play/pause icon and a skip-sample button. The static factory methods put a
 * book and a play flag into the arguments, and onCreate copies them into static fields, stopping
 * the player when a different book arrives. onResume calls init, which binds the views, wires the
 * seek bar and skip button, and shows the book, fetching full metadata over the network first when
 * the book is only partial. Between onResume and onPause the fragment is registered with
 * MediaPlayerService, whose state changes and periodic progress updates refresh the seek bar,
 * labels, icon and button. mBook, incommingBook and currentInstance are static, so they outlive
 * any one fragment object.
 */
package com.lanvedex.androidapp;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lanvedex.androidapp.APIRequest.CacheBehaviour;
import com.lanvedex.androidapp.MediaPlayerService.MediaPlayerState;
import com.lanvedex.androidapp.MediaPlayerService.OnPlayerStateChangeListener;
import com.lanvedex.androidapp.MediaPlayerService.PauseReason;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.MySpinServerSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Now playing HMI UI screen
 */
public class HMIPlayerFragment extends HMIAudiobooksFragment implements
		OnPlayerStateChangeListener {
	/**
	 * Root view from onCreateView; init looks up every child view through it, so init must not run
	 * before onCreateView.
	 */
	private View mView = null;
	StarRatingPanel starRatingPanel;
	RelativeLayout player_layout;
	ImageView hmi_loading_spinner, hmi_icon_play, hmi_now_playing_image;
	TextView txtCurrentPosition, txtDuration, hmi_book_title, hmi_reader,
			hmi_author, hmi_book_length, hmi_bridged, hmi_txt_loading_status;
	Button hmi_skip_sample_button;
	/**
	 * Static and shared by all instances: mBook keeps the shown book across fragment recreation,
	 * while incommingBook holds the book from the arguments and is cleared in onPause.
	 */
	static Book mBook, incommingBook;
	/**
	 * When mShallPlay is set, setBook asks the parent activity to play the book; hasInit limits
	 * the book loading in init to once per resume.
	 */
	boolean mShallPlay = false, hasInit = false;
	SeekBar seekBar;

	/**
	 * True while the user drags the seek bar, so onPlayInformationUpdate stops overwriting the
	 * thumb and label; cleared when the drag ends.
	 */
	boolean isUserSeeking = false;
	RelativeLayout seekbar_layout, seekbar_layout_outer;
	/**
	 * Set by every factory method and cleared in onPause, so getCurrentInstance returns null from
	 * a pause until a new fragment is created.
	 */
	static HMIPlayerFragment currentInstance = null;

	/**
	 * Inflated on first use and then reused, with its target reset on each start.
	 */
	private AnimatorSet spinnerRotationSet;

	public static HMIPlayerFragment getCurrentInstance() {
		return currentInstance;
	}

	/**
	 * Without a book in the arguments, init falls back to the service's most recent book.
	 */
	public static HMIPlayerFragment newInstance() {
		HMIPlayerFragment f = new HMIPlayerFragment();

		Bundle args = new Bundle();
		args.putBoolean("mShallPlay", false);
		args.putParcelable("book", null);

		f.setArguments(args);
		currentInstance = f;
		return f;
	}

	public static HMIPlayerFragment newInstance(Book book) {
		HMIPlayerFragment f = new HMIPlayerFragment();
		Bundle args = new Bundle();
		args.putBoolean("mShallPlay", false);
		args.putParcelable("book", book); // store the book object in this
											// fragment for later
		f.setArguments(args);
		currentInstance = f;
		return f;
	}

	/**
	 * With shallPlay true, setBook requests playback once the book's details are on screen.
	 */
	public static HMIPlayerFragment newInstance(Book book, boolean shallPlay) {
		HMIPlayerFragment f = new HMIPlayerFragment();
		Bundle args = new Bundle();
		args.putBoolean("mShallPlay", shallPlay);
		args.putParcelable("book", book); // store the book object in this
											// fragment for later

		f.setArguments(args);

		currentInstance = f;
		return f;
	}

	/**
	 * Used when the book coming in differs from the one the player already has.
	 */
	void reset() {
		MediaPlayerService.stopPlayer(true, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.hmi_player_fragment, container, false);

		return mView;
	}

	/**
	 * Only runs while the view exists and the fragment is attached; the target is set on every
	 * call because init may have looked up a new spinner view.
	 */
	void showLoadingAnimations() {
		if (mView != null && isFragmentUIActive()) {
			hmi_loading_spinner.setVisibility(View.VISIBLE);
			if (spinnerRotationSet == null) {
				spinnerRotationSet = (AnimatorSet) AnimatorInflater
						.loadAnimator(
								AudiobooksApp.getInstance(),
								R.animator.hmi_spinner_rotational);
			}
			spinnerRotationSet.setTarget(hmi_loading_spinner);

			spinnerRotationSet.start();
		}

	}

	/**
	 * Prefers the fragment's current view and falls back to the stored root when getView returns
	 * null.
	 */
	void stopLoadingAnimations() {
		if (isFragmentUIActive()) {
			if (spinnerRotationSet != null) {
				spinnerRotationSet.end();
			}

			if (getView() != null) {
				getView().findViewById(R.id.hmi_loading_spinner).setVisibility(
						View.GONE);
			} else if (mView != null)
				mView.findViewById(R.id.hmi_loading_spinner).setVisibility(
						View.GONE);
		}
	}

	/**
	 * Asynchronous callbacks check this before touching views, so a response that arrives after
	 * the fragment has left does nothing.
	 */
	private boolean isFragmentUIActive() {
		return (isAdded() && !isDetached() && !isRemoving());
	}

	void init() {

		// The player is stopped before mBook is switched to a book with a different id.
		if (mBook != null && incommingBook != null
				&& mBook.getId() != incommingBook.getId()) {
			reset();
		}

		if (incommingBook != null)
			mBook = incommingBook;

		// Pending requests tied to this fragment or to the NowPlaying tag are cancelled, so an
		// older info response cannot overwrite the views being bound below.
		APIVolleyRequest.cancel(this);

		APIRequest.cancelRequests("NowPlaying");
		APIVolleyRequest.cancel(this);

		starRatingPanel = (StarRatingPanel) mView
				.findViewById(R.id.starRatingPanel1);

		player_layout = (RelativeLayout) mView.findViewById(R.id.player_layout);
		hmi_loading_spinner = (ImageView) mView
				.findViewById(R.id.hmi_loading_spinner);
		hmi_icon_play = (ImageView) mView.findViewById(R.id.hmi_icon_play);
		seekBar = (SeekBar) mView.findViewById(R.id.hmi_seekbar);
		txtCurrentPosition = (TextView) mView
				.findViewById(R.id.txt_current_position);
		txtDuration = (TextView) mView.findViewById(R.id.txt_total_duration);

		hmi_book_title = (TextView) mView.findViewById(R.id.hmi_book_title);
		hmi_reader = (TextView) mView.findViewById(R.id.hmi_reader);
		hmi_author = (TextView) mView.findViewById(R.id.hmi_author);
		hmi_book_length = (TextView) mView.findViewById(R.id.hmi_book_length);
		hmi_bridged = (TextView) mView.findViewById(R.id.hmi_bridged);
		hmi_now_playing_image = (ImageView) mView
				.findViewById(R.id.hmi_now_playing_image);
		hmi_skip_sample_button = (Button) mView
				.findViewById(R.id.hmi_skip_sample_button);

		seekbar_layout_outer = (RelativeLayout) mView
				.findViewById(R.id.seekbar_layout_outer);
		seekbar_layout = (RelativeLayout) mView
				.findViewById(R.id.seekbar_layout);

		hmi_txt_loading_status = (TextView) mView
				.findViewById(R.id.hmi_txt_loading_status);
		hmi_txt_loading_status.setText(AudiobooksApp.getInstance()
				.getString(R.string.preparing));
		hmi_txt_loading_status.setVisibility(View.INVISIBLE);

		// initially hidden
		seekbar_layout.setVisibility(View.INVISIBLE);

		// If the service can already play, the seek bar is shown at once; otherwise it stays
		// hidden until the first playerStateChanged call shows it.
		if (MediaPlayerService.isInPlayableState()) {
			hmi_txt_loading_status.setVisibility(View.INVISIBLE);
			seekbar_layout.setVisibility(View.VISIBLE);
		}

		hmi_skip_sample_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A connection type of 0 is handled as offline: the error is shown and the player
				// is left untouched.
				if (AudiobooksApp.getInstance().getConnectionType() == 0) {
					HMIParentActivity
							.getCurrentInstance()
							.showError(
									"",
									AudiobooksApp
											.getStringFromIdentifier("error_internet_not_connected"));
					return;
				}

				// Playback is paused first. A free book, or one costing 0 credits, restarts at its
				// resume position. For a logged-in user, a book in the listen history is added,
				// and any other book opens the credit redemption dialog. A logged-out user with a
				// paid book is left paused.
				MediaPlayerService.pausePlayer(PauseReason.USER);

				// if the book is not free, ask to use credits
				if (mBook.getIsFree() || mBook.getNumCredits() == 0) {
					// Just go ahead and keep listening
					MediaPlayerService.startMediaPlayerService(mBook,
							MediaPlayerFragment.getResumePosition(mBook), true);
				} else {
					if (AudiobooksApp.getInstance().isLoggedIn()) {
						// Check to see if you have purchased this book

						if (YourBookHelper.isInListenHistory(mBook)) {
							// Just add the book and keep listening
							YourBookHelper.addBook(mBook, true);

						} else {
							// Purchase the book and keep listening
							final Book currentBook = MediaPlayerService
									.getBook();

							if (HMIParentActivity.getCurrentInstance() != null) {
								HMIParentActivity
										.getCurrentInstance()
										.HMIdisplayCreditRedemption(
												currentBook,
												HMIParentActivity
														.getCurrentInstance(),
												AudiobooksApp
														.getInstance()
														.getString(
																"stream_credits_title"),
												AudiobooksApp
														.getInstance()
														.getString(
																"stream_credits",
																new Object[] { currentBook
																		.getNumCredits() > 1 ? mBook
																		.getNumCredits()
																		+ " "
																		+ getString(R.string.credits)
																		: "1 "
																				+ getString(R.string.credit) }),
												new Runnable() {

													// Runnable handed to the credit redemption dialog;
													// it restarts the service for the captured book at
													// its saved resume position.
													@Override
													public void run() {
														MediaPlayerService
																.startMediaPlayerService(
																		currentBook,
																		MediaPlayerFragment
																				.getResumePosition(currentBook),
																		true);
													}
												}, true);

							}
						}
					}
				}

			}
		});

		// The range and progress are the service's duration and position in milliseconds, the same
		// units the labels convert with millisecondsToHMS.
		seekBar.setMax(MediaPlayerService.getDuration());
		seekBar.setProgress(MediaPlayerService.getCurrentPosition());

		// set update listeners

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The chosen position is sent to the service only on release, and clearing the
				// flag lets periodic updates move the thumb again.
				isUserSeeking = false;
				MediaPlayerService.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Progress changes made in code, such as those from onPlayInformationUpdate, are
				// ignored; only drags update the label and mark the user as seeking.
				if (!fromUser)
					return;

				txtCurrentPosition.setText(fixStringSizeForPlayer(TimeConstants
						.millisecondsToHMS(progress)));
				isUserSeeking = true;
				seekBar.setCameraDistance(2);

			}
		});

		txtDuration.setText(fixStringSizeForPlayer(TimeConstants
				.millisecondsToHMS(MediaPlayerService.getDuration())));
		txtCurrentPosition.setText(fixStringSizeForPlayer(TimeConstants
				.millisecondsToHMS(MediaPlayerService.getCurrentPosition())));

		// load the initial book, if it was passed
		if (mBook == null) {
			// If the service has no recent book either, mBook stays null and nothing is loaded.
			mBook = MediaPlayerService.getMostRecentBook();
		}

		// hasInit keeps the book from being loaded again and the metadata fetched again on each
		// PREPARING callback; onPause clears it, so each onResume fills in the view again. Field
		// lookups above still run every time because the view may have been inflated again.
		if (mBook != null && !hasInit) {
			hasInit = true; // to check if this fragment has been initialized
							// previously

			showLoadingAnimations();

			// The activity learns the book before its full metadata arrives.
			getAudiobooksActivity().setNowPlayingBook(mBook);

			// This snapshot of isAdded, taken when the request starts, decides in the completion
			// callback whether setBook runs. The request fetches full info by book id, falls back
			// to cached data on error, and carries the NowPlaying tag that init and onPause cancel
			// by.
			final boolean isAdded = isAdded();

			// if the incoming book `mBook` is a partial book, try to fetch the
			// full info
			if (!mBook.isCompleteInfo()) {
				// try and fetch the missing metadata for this book
				APIRequest
						.connect("/mobile/info/" + mBook.getId())
						.setTag(Integer.toString(mBook.getBookId()))
						.setCacheBehaviour(CacheBehaviour.USE_CACHE_ON_ERROR)
						.setTag("NowPlaying")
						.fire(new APIWaiter() {

							@Override
							public void executionCompleted(String requestType,
									JSONObject result, boolean isCached,
									String getTag) {
								// Returns early if the fragment has left or the parent activity is
								// gone, because both are used below.
								if (!isFragmentUIActive()
										|| HMIParentActivity
												.getCurrentInstance() == null)
									return;
								stopLoadingAnimations();
								player_layout.setVisibility(View.VISIBLE);

								try {
									// Only the "data" object is read. A response without it raises
									// JSONException, which is reported as a server problem, leaving
									// the partial book displayed and the spinner already stopped.
									result = result.getJSONObject("data");

									// The static mBook is replaced by the full book and marked
									// complete, so a later init after pause and resume takes the
									// branch that needs no network.
									mBook = new Book(
											result,
											AudiobooksApp.getInstance()
													.getImageBaseUrl());

									mBook.setIsCompleteInfo(true);

									HMIParentActivity.getCurrentInstance()
											.setNowPlayingBook(mBook);

									if (isAdded)
										setBook(mBook);
								} catch (JSONException e) {
									HMIParentActivity
											.getCurrentInstance()
											.showError(
													"",
													AudiobooksApp
															.getStringFromIdentifier("error_server_problem"));
								}
							}

							@Override
							public void executionError(String requestType,
									int errorCode) {
								// Same guard as in the success callback.
								if (!isFragmentUIActive()
										|| HMIParentActivity
												.getCurrentInstance() == null)
									return;
								// book is downloaded, use local copy
								if (AudiobookDownloader
										.getBookStatus(mBook) == 2) {
									// In this branch the partial mBook already held is shown as it
									// is.
									stopLoadingAnimations();
									player_layout.setVisibility(View.VISIBLE);
									// show UI for stopped state
									HMIParentActivity.getCurrentInstance()
											.setNowPlayingBook(mBook);
									setBook(mBook);

								} else {
									// you are unable to download the book and it
									// is not local
									HMIParentActivity
											.getCurrentInstance()
											.showError(
													"",
													AudiobooksApp
															.getStringFromIdentifier("error_server_problem"));
									// Without a usable book the screen is left through the
									// activity's back handler, after the error is shown.
									stopLoadingAnimations();

									HMIParentActivity.getCurrentInstance()
											.back_clicked(null);

								}

							}

						});

			} else {
				// Complete books are shown at once, with no request.
				stopLoadingAnimations();
				player_layout.setVisibility(View.VISIBLE);
				setBook(mBook);
			}

		}

	}

	/**
	 * Fills the text, rating and cover views from the book; the length is built from total
	 * seconds. The skip button changes only while the service is STARTED: logged-out users see it
	 * for a free sample, logged-in users for any sample.
	 */
	void setBook(Book book) {
		hmi_book_title.setText(book.getTitle());
		hmi_reader.setText(book.getNarratorsString());
		hmi_author.setText(book.getAuthorsString());
		hmi_book_length.setText(TimeConstants.secondsToHMS(
				book.getTotalSeconds(), false));

		if (book.isAbridged()) {
			hmi_bridged.setText("Abridged");
		} else {
			hmi_bridged.setText("Unabridged");
		}

		starRatingPanel.setRating(book.getAvgRating());

		ImageHelper.loadIntoImageViewNew(book.getImageFullUrl(),
				hmi_now_playing_image, true);

		if (MediaPlayerService.getMediaPlayerState() == MediaPlayerService.MediaPlayerState.STARTED) {
			if (!AudiobooksApp.getInstance().isLoggedIn()) {
				if (MediaPlayerService.isSample() && book.getIsFree()) {
					hmi_skip_sample_button.setVisibility(View.VISIBLE);
				} else {
					hmi_skip_sample_button.setVisibility(View.GONE);
				}

			} else {
				// User is logged in

				if (MediaPlayerService.isSample()) {

					hmi_skip_sample_button.setVisibility(View.VISIBLE);

				} else {
					hmi_skip_sample_button.setVisibility(View.GONE);
				}
			}
		}

		// mShallPlay is cleared in onPause, so only setBook calls before the first pause can start
		// playback.
		if (mShallPlay) {
			HMIParentActivity.getCurrentInstance().playBook(book);
		}

	}

	/**
	 * Saved state takes priority over the arguments, so a recreated fragment gets back the book
	 * stored by onSaveInstanceState under the same keys.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (bundle == null)
			bundle = getArguments();
		if (bundle != null) {
			incommingBook = bundle.getParcelable("book");
			mShallPlay = bundle.getBoolean("mShallPlay");

			// Here books are compared by getBookId, against the service's most recent book.
			if (incommingBook != null
					&& MediaPlayerService.getMostRecentBook() != null
					&& incommingBook.getBookId() != MediaPlayerService
							.getMostRecentBook().getBookId()) {

				reset();
			}

		}
	}

	/**
	 * Saves the book that is shown, which may be the fetched full version, under the keys onCreate
	 * reads.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("book", mBook);
		outState.putBoolean("mShallPlay", mShallPlay);
	}

	/**
	 * Unregisters from the service, cancels the info request and clears the static references;
	 * clearing incommingBook keeps the next init from switching back to the argument book.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MediaPlayerService.removeOnPlayerStateChangeListener(this);
		APIVolleyRequest.cancel(this);
		APIRequest.cancelRequests("NowPlaying");
		// The info request may have been cancelled above, and the view may be rebuilt before the
		// next resume, so onResume runs the setup again.
		hasInit = false;
		APIVolleyRequest.cancel(this);

		mShallPlay = false;
		currentInstance = null;
		incommingBook = null;

	}

	/**
	 * init binds the view fields before the listener is registered, and the callbacks use those
	 * fields.
	 */
	@Override
	public void onResume() {
		super.onResume();
		init();
		MediaPlayerService.setOnPlayerStateChangeListener(this);

		HMIParentActivity.getCurrentInstance().setTitle("Now Playing");

	}

	private void setListeners(final View c) {
	}

	private void updateSleepTimer() {

	}

	/**
	 * The service's book replaces mBook on every state change. Any reported state shows the seek
	 * bar and refreshes its range. STARTED, STOPPED, END, ERROR and PLAYBACK_COMPLETED stop the
	 * spinner, while PREPARING runs init again, which reloads the book only if hasInit was cleared
	 * by a pause.
	 */
	@Override
	public void playerStateChanged(
			final com.lanvedex.androidapp.MediaPlayerService.MediaPlayerState playerState,
			Book book) {

		this.mBook = book;

		if (getView() == null)
			return;

		if (seekbar_layout != null) {
			seekbar_layout.setVisibility(View.VISIBLE);
			hmi_txt_loading_status.setVisibility(View.GONE);
		}
		if (seekBar != null) {
			seekBar.setMax(MediaPlayerService.getDuration());
		}

		setListeners(mView);
		updateSleepTimer();

		if (playerState == MediaPlayerState.STARTED
				|| playerState == MediaPlayerState.STOPPED
				|| playerState == MediaPlayerState.END
				|| playerState == MediaPlayerState.ERROR
				|| playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
			stopLoadingAnimations();
		}

		if (playerState == MediaPlayerState.PREPARING) {
			init();
			showLoadingAnimations();
		} else if (playerState == MediaPlayerState.STARTED) {

			// When user starts listening, show `skip free sample` button for
			// users who are not logged in.
			// For users who are logged in, only show it if the book is their
			// sample.
			if (!AudiobooksApp.getInstance().isLoggedIn()) {
				// Same rule as in setBook: free samples for logged-out users, any sample for
				// logged-in users.
				if (MediaPlayerService.isSample() && book.getIsFree()) {

					hmi_skip_sample_button.setVisibility(View.VISIBLE);

				} else {
					hmi_skip_sample_button.setVisibility(View.GONE);
				}

			} else {
				if (MediaPlayerService.isSample()) {
					hmi_skip_sample_button.setVisibility(View.VISIBLE);
				} else {
					hmi_skip_sample_button.setVisibility(View.GONE);
				}
			}

		} else if (playerState == MediaPlayerState.PAUSED) {

		} else if (playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
			// A finished sample offers to continue, or shows the offline error when there is no
			// connection.
			if (MediaPlayerService.isSample()) {
				if (AudiobooksApp.getInstance().getConnectionType() == 0) {
					HMIParentActivity
							.getCurrentInstance()
							.showError(
									"",
									AudiobooksApp
											.getStringFromIdentifier("error_internet_not_connected"));
					return;
				}

				displaySampleCompleteDialog(book);
			}

		}

	}

	/**
	 * Modal dialog that setCancelable(false) keeps from closing by back or outside touch. Yes on a
	 * free book adds it to the user's books, bookmarks it at the sample's end and restarts near
	 * the end of the current audio. A paid book goes through the listen-history or
	 * credit-redemption path, as in the skip button. Cancel only closes the dialog.
	 */
	void displaySampleCompleteDialog(final Book book) {
		// Five seconds before the end: a 600-second track gives 595.
		final int skipToLocation = MediaPlayerService.getDurationSeconds() - 5;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				HMIParentActivity.getCurrentInstance());

		alertDialogBuilder.setTitle(R.string.liked_sample_title);

		// set message
		alertDialogBuilder.setMessage(R.string.liked_sample_message);

		// set dialog message
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (book.getIsFree()) {
							// User is just adding the book to his account
							// without purchase
							AudiobooksApp.getInstance().addToMyBooks(book);

							MediaPlayerService.doBookmark(book,
									book.getSampleDurationSeconds());

							MediaPlayerService.startMediaPlayerService(book,
									skipToLocation, true);

						} else {
							// paid book sample, use credit to continue listen
							// - ask user to spend credits
							if (YourBookHelper.isInListenHistory(mBook)) {
								YourBookHelper.addBook(mBook, true);

							} else {

								final Book currentBook = MediaPlayerService
										.getBook();

								if (HMIParentActivity.getCurrentInstance() != null) {
									HMIParentActivity
											.getCurrentInstance()
											.HMIdisplayCreditRedemption(
													currentBook,
													HMIParentActivity
															.getCurrentInstance(),
													AudiobooksApp
															.getInstance()
															.getString(
																	"stream_credits_title"),
													AudiobooksApp
															.getInstance()
															.getString(
																	"stream_credits",
																	new Object[] { currentBook
																			.getNumCredits() > 1 ? mBook
																			.getNumCredits()
																			+ " "
																			+ getString(R.string.credits)
																			: "1 "
																					+ getString(R.string.credit) }),
													new Runnable() {

														@Override
														public void run() {
															MediaPlayerService
																	.startMediaPlayerService(
																			currentBook,
																			MediaPlayerFragment
																					.getResumePosition(currentBook),
																			true);
														}
													}, false);

								}
							}
						}
					}
				});
		alertDialogBuilder.setNeutralButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		try {
			// The dialog is registered with the server SDK's shared instance before it is shown; a
			// failure there is only printed, and the dialog is still shown.
			MySpinServerSDK.sharedInstance().registerDialog(alertDialog);
		} catch (MySpinException e) {
			e.printStackTrace();
		}

		// show it
		alertDialog.show();
	}

	/**
	 * Periodic progress from the service. Nothing happens before init has run or without a view.
	 * The thumb and position label are updated only while the user is not dragging.
	 */
	@Override
	public void onPlayInformationUpdate(MediaPlayerState playerState,
			final int progress, final int duration, final int retries) {
		updateSleepTimer();
		if (getView() == null || !hasInit || seekBar == null)
			return;

		if (!isUserSeeking) {
			seekBar.setProgress(progress);
			// The buffering percent is turned into the same millisecond scale: 40 percent of
			// 600000 gives 240000.
			seekBar.setSecondaryProgress((int) (MediaPlayerService
					.getBufferingPercent() / 100.0F * duration));

			txtCurrentPosition.setText(fixStringSizeForPlayer(TimeConstants
					.millisecondsToHMS(progress)));
		}

		if (MediaPlayerService.getMediaPlayerState() == MediaPlayerService.MediaPlayerState.STARTED) {
			// Hide or show `skip` sample button based on `isSample`
			if (MediaPlayerService.isSample()) {
				// Here the button follows only isSample, and visibility is changed only when it
				// differs from the current value.
				if (hmi_skip_sample_button != null
						&& hmi_skip_sample_button.getVisibility() != View.VISIBLE) {
					hmi_skip_sample_button.setVisibility(View.VISIBLE);
				}

			} else if (hmi_skip_sample_button != null
					&& hmi_skip_sample_button.getVisibility() != View.GONE) {
				hmi_skip_sample_button.setVisibility(View.GONE);
			}
		}

		txtDuration.setText(fixStringSizeForPlayer(TimeConstants
				.millisecondsToHMS(duration)));

		MediaPlayerService.hasAudioFocus();
		// The icon shows pause while audio plays and play otherwise.
		if (MediaPlayerService.isPlaying()) {
			hmi_icon_play.setImageResource(R.drawable.hmi_icon_pause_nobg);
		} else {
			hmi_icon_play.setImageResource(R.drawable.hmi_icon_play_nobg);
		}

		if (getView() != null) {
			if (MediaPlayerService.isSample() && AudiobooksApp.getInstance().isLoggedIn()) {
				YourBookHelper.canQuickStream(MediaPlayerService.getBook());
			}
		}
	}

	/**
	 * Pads short time strings with an hours field so the labels keep one width: a 5-character
	 * "04:35" becomes "00:04:35", while strings of 6 or more characters pass through unchanged.
	 */
	public String fixStringSizeForPlayer(String string) {

		if (string.length() < 6)

			return "00:" + string;

		return string;

	}

}
