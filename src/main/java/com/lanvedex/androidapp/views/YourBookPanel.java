/*
 * Shows one book from the user's library as a card, inflating its layout into itself and wiring
 * the play, cover, download and delete controls. Download state is polled by a runnable that
 * reposts itself on the panel: every 3 seconds, or every 60 seconds once the book is complete,
 * with no repost while the panel is paused. On detach the pending poll is dropped, and on attach
 * the poll restarts only while updateDownloadStatusRunning is set. A player listener is registered
 * with MediaPlayerController on attach and removed on detach; it swaps the play/pause icon and
 * refreshes the listening progress bar. Whether the user asked for a download is stored in
 * preferences keyed by book id.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.YourBooksAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.fragments.YourBooksFragment;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.BookPanelBase;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.io.IOException;

public class YourBookPanel extends BookPanelBase {
	
	private RelativeLayout download_button;
	private RelativeLayout delete_button;
	private TextView txtDownloadStatus;
	private ProgressBar book_progressbar;
	private RelativeLayout play_button;
	private FontTextView download_percentage;
	private ImageView download_complete;
	private ImageView download_icon;
	private ImageView spinner;
	private AnimatorSet spinnerRotationSet;
	/**
	 * Book shown by the panel; the constructor sets it before init runs, because init reads it
	 * right away.
	 */
	protected Book mBook = null;
	private View mView = null;
	private boolean mIsPaused = false;
	private MediaPlayerState lastStateThatCausedUpdate = null;
	private ImageView imgPlayButton;
	/**
	 * Icon currently shown ("pause" or "play"), so updatePlayButton resets the image and content
	 * description only when this changes.
	 */
	private String buttonTextState = "";
	private int mPanelType;
	private Context context = null;
	private RelativeLayout cover_layout = null;
	private ImageView cover = null;
	private RelativeLayout panel_container=null;
	private int mWidth =0;
	private int mHeight=0;
	private boolean displayOptionsCalled = false;
	private LinearLayout info_layout=null;
	private int calculatedHeight=-1;
	/**
	 * Starts at a value other than 1 or 2, which are the statuses setBookDownloadStatus acts on,
	 * so the first 1 or 2 passed in is never skipped as unchanged.
	 */
	private int mBookDownloadStatus = 5;
	private ParentActivity activity;
	private static boolean panelClipped;
	/**
	 * Registered in onAttachedToWindow and removed in onDetachedFromWindow, so only attached
	 * panels react to the player.
	 */
	MediaPlayerController.OnPlayerStateChangeListener playerListener = new MediaPlayerController.OnPlayerStateChangeListener() {
		@Override
		public void playerStateChanged(MediaPlayerState playerState, Book book) {
			updatePlayButton(playerState);
		}

		@Override
		public void onPlayInformationUpdate(
				  MediaPlayerState playerState, int seconds, int duration,
				  int percentComplete, int secondsComplete,
				  boolean manualPlayerUpdate) {
			// Refreshes the progress bar only when the playing book equals this panel's book and
			// has the same id.
			if (MediaPlayerController.getPlayingBook() != null && MediaPlayerController.getPlayingBook().equals(getBook()) &&
					  MediaPlayerController.getPlayingBook().getId() == mBook.getId())
				book_progressbar.setProgress(mBook.getBookProgressPercentage());
		}
	};



	public YourBookPanel(Context context, Book book) {
		super(context);
		this.context = context;
		mBook = book;
		LayoutInflater layoutInflater = (LayoutInflater) context
				  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns the root, so mView is this panel itself, and the
		// poll is posted through it.
		mView = layoutInflater.inflate(R.layout.panel_your_books_new, this, true);
		init(mView);
	}


	/**
	 * Only swaps the reference: the cover, content description and progress set in init keep
	 * showing the old book, and redrawCover reloads just the cover image.
	 */
	@Override
	public void setBook(Book book){
		mBook = book;
	}

	/**
	 * Pausing keeps the spinner's rotation position so startLoadingImageAnimation can resume it.
	 * AnimatorSet.pause only exists from API 19, so older devices end the set instead.
	 */
	public void stopLoadingImageAnimation() {
		if (mView == null)
			return;
		if (spinnerRotationSet != null)
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				spinnerRotationSet.end();
			}else spinnerRotationSet.pause(); //causes force close if API Level < 19 :(
		download_icon.setVisibility(View.VISIBLE);
		animationRunning = false;
		download_percentage.setVisibility(View.GONE);
	}
	/**
	 * The animationRunning guard stops the 3-second poll from restarting the spinner on every
	 * tick. On API 19+ a paused set resumes from where it stopped.
	 */
	public void startLoadingImageAnimation() {
		if (mView == null || animationRunning)
			return;
		download_icon.setVisibility(View.INVISIBLE);
		spinner.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(spinnerRotationSet.isPaused())
				spinnerRotationSet.resume();
			else
				spinnerRotationSet.start();
		}else spinnerRotationSet.start(); //starts from begginning only when kitkat is not here
		animationRunning = true;
		download_percentage.setVisibility(View.VISIBLE);
	}

	private void init(final View view) {
		book_progressbar = (ProgressBar) mView.findViewById(R.id.book_progressbar);
		imgPlayButton = (ImageView) mView.findViewById(R.id.play_icon);
		// imgPlayButton has to be found before this call. A null state is fine, because the icon
		// follows MediaPlayerService.isPlaying and the playing book.
		updatePlayButton(null);
		download_icon = (ImageView) mView.findViewById(R.id.download_icon);
		spinner = (ImageView) mView.findViewById(R.id.spinner);
		download_percentage = (FontTextView)  mView.findViewById(R.id.download_percentage);
		delete_button=(RelativeLayout)  mView.findViewById(R.id.remove_button);
		// Loaded with the application context and then bound to the spinner, which it rotates.
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
	      spinnerRotationSet.setTarget(spinner); 
		download_complete  = (ImageView) mView.findViewById(R.id.download_complete);
		book_progressbar.setProgress(mBook.getBookProgressPercentage());
		play_button=(RelativeLayout) mView.findViewById(R.id.play_button);
		play_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the book that is already loaded toggles play/pause. Any other book sends
				// two analytics events and starts playback, but only while a ParentActivity
				// instance exists.
				if (mBook.equals(MediaPlayerController.getPlayingBook())) {
					AudiobooksApp.getInstance().getMediaPlayerController().togglePlay(true);
				} else if (ParentActivity.getInstance()!=null) {
					EventTracker.getInstance().sendPlayBookEvent(mBook.isAbridged(), mBook.getAuthor(), mBook.getId(), mBook.getDurationInSeconds(), mBook.getTitle(),
							"play", AudiobooksApp.getInstance().getBookHelper().isSampleHack(mBook), ParentActivity.getInstance().getCurrentMenu(), "source");
					EventTracker.getInstance().sendMyBookPlayEvent(mBook.getTitle(), mBook.isAbridged(), mBook.getAuthor(), mBook.getDurationInSeconds(), mBook.getId());
					MediaPlayerController.getInstance().playBook(mBook);
				}
			}
		});
		cover = (ImageView) mView.findViewById(com.lanvedex.network.R.id.cover);
		cover.setContentDescription(mBook.getTitle());
		cover.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Book details open only when the network is available, the book is not converted
				// from an old book object, and an activity exists.
				if (!AudiobooksApp.getInstance().isNetworkAvailable()) {
					return;
				}
	
				if (mBook.isConvertedFromOldBookObject()) {
					return;
				}
				if (ParentActivity.getInstance()==null) {
					return;
				}
				if(mBook!=null){
					EventTracker.getInstance().sendBookTapEvent( ParentActivity.getInstance().getCurrentMenu(), mBook.getIsFree(), mBook.getTitle(),
							mBook.isAbridged(), mBook.getDurationInSeconds(), mBook.getId(), mBook.getAuthor(), "my_books", null);
				}
				ParentActivity.getInstance().displayBookDetails(mBook);
			}
		});
		cover.setImageResource(android.R.color.transparent);
		ImageHelper.loadIntoImageViewNew(mBook.getCoverUrl(), cover);
		// Any exception from the stored color string is swallowed, leaving the default background.
		try {
			cover.setBackgroundColor(Color.parseColor(mBook.getIconBackgroundColor()));
		} catch (Exception e) { 
		}
		download_button= (RelativeLayout) mView.findViewById(R.id.download_button);
		download_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.iT("TJDCLICK", "\nclicked");
				// An existing downloader for this book means the tap pauses it. Otherwise a new
				// download starts if downloading is permitted.
				if (AudiobookDownloader.getAudiobookDownloader(mBook) != null) {
					L.iT("TJDCLICK", "getAudiobookDownloader!=null");
						AudiobookDownloader.pauseDownloading(mBook);
				} else
					try {
						if (AudiobookDownloader.isPermittedToDownload(true)) {
							// Recorded so that updateDownloadStatus keeps showing the queued
							// spinner through didUserRequestedBook even when
							// isPermittedToDownload(false) fails.
							setUserRequestedBook(mBook, true);
							L.iT("TJDCLICK", "calling new AudiobooksDownloader");
							// The poll restarts here only after it was stopped, for example by the
							// out-of-space branch, and the stored error for this book is cleared
							// at the same time.
							if (!updateDownloadStatusRunning) {
								updateDownloadStatusRunning  =true;
								updateDownloadStatus(view);
								PreferencesManager.getInstance().setStringPreference("book_download_error_" + mBook.getId(), null);
							}
							new AudiobookDownloader(mBook, true);
						} else
							Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.downloading_not_permitted), Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						e.printStackTrace();
						Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_book) + ": " + e.getMessage());
					}
			}
		});
		 delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.iT("TJDEL", "delete_button");
				deleteDialog = ImprovedStyleDialog.createMultipleChoiceDialog(ParentActivity.getInstance(),
						 AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.confirm_book_deletion_title),
						 String.format(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.confirm_book_deletion), mBook.getMainTitle()),
						 new String[]{ AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.yes), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.cancel)},
						 mBook.getId(), (charSequence, which, iid) -> {
						 // Index 0 is the first button, "yes". The book is removed from the
						 // library, then from the adapter, then the fragment is told. Any choice
						 // clears deleteDialog.
						 if (which == 0 && mBook!=null) {
							 YourBookHelper.getInstance().removeBook(mBook);
							 removeMe();
							 if(YourBooksFragment.getCurrentInstance()!=null)
								 YourBooksFragment.getCurrentInstance().dataChanged();
						 }
						 deleteDialog = null;
						 return false;
					 });
				}
		});
		cover_layout = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.R.id.cover_layout);
		panel_container = (RelativeLayout) view.findViewById(R.id.panel_container);
		info_layout = (LinearLayout) view.findViewById(R.id.info_layout);
		updateDownloadStatus(view);
	}
	/**
	 * Requests are tagged "YourBookPanel_" plus the book id, so this cancels only this book's
	 * requests.
	 */
	public void cancelAPIRequets() {
		if (mBook != null) {
			APIRequest.cancelRequests("YourBookPanel_" + mBook.getId());
		}
	}
	/**
	 * Does nothing while no book is loaded in the player. For this book it shows pause while the
	 * service is playing and play otherwise, and leaves the icon unchanged during a cast session.
	 * Any other book gets the play icon.
	 */
	private void updatePlayButton(MediaPlayerState playerState) {
		Book playingBook = MediaPlayerController.getPlayingBook();
		if (playingBook == null || mView == null)
			return;
		if (playingBook.equals(mBook)) {
			if (!CastHelper.getInstance().isGoogeCastCasting()) {
				if (MediaPlayerService.isPlaying()) {
					if (!buttonTextState.equals("pause")) {
						imgPlayButton.setImageResource(R.drawable.new_pause_icon);
						buttonTextState = "pause";
						imgPlayButton.setContentDescription("Pause"); //for talkback
					}
				} else if (!buttonTextState.equals("play")) {
					imgPlayButton.setImageResource(R.drawable.new_play_icon);
					buttonTextState = "play";
					imgPlayButton.setContentDescription("Play"); //for talkback
				}
				lastStateThatCausedUpdate = playerState;
			}
		} else if (!buttonTextState.equals("Play")) {
			imgPlayButton.setImageResource(R.drawable.new_play_icon);
			buttonTextState = "play";
			imgPlayButton.setContentDescription("Play"); //for talkback
		}
	}

	public void removeMe() {
		L.iT("TJDEL", "removeMe" );
		if(mYourBooksAdapter!=null)
			mYourBooksAdapter.removePanel(this);
		L.iT("TJDEL", "removeMe done" );
	}

	/**
	 * One poll tick: updateDownloadStatus runs and then schedules the next tick itself.
	 */
	Runnable downloadStatusRunnable = new Runnable() {
		@Override
		public void run() {
			updateDownloadStatus(mView);
		}
	};
	public void redrawCover() {
		ImageView v = (ImageView) mView.findViewById(com.lanvedex.network.R.id.cover);
		ImageHelper.loadIntoImageViewNew(mBook.getCoverUrl(), v);
	}

	/**
	 * Stored under "user_requested_<book id>", and read back by didUserRequestedBook.
	 */
	private void setUserRequestedBook(Book book, boolean value) {
		PreferencesManager.getInstance().setBooleanPreference("user_requested_" + book.getId() , value);
	}
	private boolean didUserRequestedBook(Book book) {
		return PreferencesManager.getInstance().getBooleanPreference("user_requested_" + book.getId());
	}
	/**
	 * The branches are checked in order: completed, active download of this book, connection type
	 * 0, not permitted, paused, recorded error, queued. Only the first match applies, so a
	 * completed book never reaches the error checks.
	 */
	private void updateDownloadStatus(View view) {
		L.iT("TJPDOWN", "view is null returnign!!!!!");
		if (view== null){
			return;
		}
		L.iT("TJPDOWN", "\nupdateDownloadStatus for book = " + mBook.getTitle());
		int bookStatus = AudiobookDownloader.getBookStatus(mBook);
		L.iT("TJPDOWN", "bookDownloadStatus + " + bookStatus);
		// Delay in ms before the next tick. Example: a completed book waits 60000 ms and any other
		// state 3000 ms. Nothing is posted while mIsPaused is set.
		int postDelayTime=3000;
		setBookDownloadStatus(bookStatus);
		 // Reset on every tick and set again only by the queued branch.
		 isQueued = false;
		if (bookStatus == AudiobookDownloader.PROGRESS_COMPLETED) {
				stopLoadingImageAnimation();
				download_complete.setVisibility(View.VISIBLE);
				spinner.setVisibility(View.INVISIBLE);
				download_icon.setVisibility(View.INVISIBLE);
				postDelayTime=60000;
		} else

		if (AudiobookDownloader.getActiveDownloader()!=null && mBook.equals(AudiobookDownloader.getActiveDownloader().getBook())) {
				int percentage = AudiobookDownloader.getBookDownloadedPercentage(mBook);
				if (percentage == 0)
					download_percentage.setText("0%");
				else
					download_percentage.setText(percentage + "%");
			} else if (AudiobooksApp.getInstance().getConnectionType() == 0) {
				stopLoadingImageAnimation();
			}
			else if (!AudiobookDownloader.isPermittedToDownload(true)) {
				stopLoadingImageAnimation();
			} else if (bookStatus == AudiobookDownloader.PROGRESS_PAUSED) {
				stopLoadingImageAnimation();
			} else if (AudiobookDownloader.getErrorStatus(mBook) != null) {
				String errorStatus = AudiobookDownloader.getErrorStatus(mBook);
				
				L.iT("TJPDOWN", "download error = " + AudiobookDownloader.getErrorStatus(mBook));
				// An out-of-space error shows a toast, adds the book to the activity's
				// don't-attempt list and returns without reposting. The poll then stays stopped
				// until the download button restarts it.
				if(errorStatus.contains("enough space") && ParentActivity.getInstance()!=null){
					Toast.makeText(AudiobooksApp.getInstance(), errorStatus, Toast.LENGTH_LONG).show();
					ParentActivity.getInstance().addBookToDontAttemptBookList(mBook);
					stopLoadingImageAnimation();
					updateDownloadStatusRunning = false;
					return; // so another downlaod status mesage doest pop up
				}
				stopLoadingImageAnimation();
			} else if ((AudiobookDownloader.isPermittedToDownload(false)) || didUserRequestedBook(mBook)) {
				// Queued: the spinner and current percentage are shown when the non-forced
				// permission check passes or the user tapped download.
				startLoadingImageAnimation();
				isQueued = true;
				int percentage = AudiobookDownloader.getBookDownloadedPercentage(mBook);
				download_percentage.setText(percentage + "%");
			} else {
				stopLoadingImageAnimation();
			}
		if (!mIsPaused)
			mView.postDelayed(downloadStatusRunnable, postDelayTime);
	}
	public void onResume() {
		L.iT("TJDEL", "onResume");
		// The flag is cleared before the status update, so the update schedules the next tick; a
		// tick still pending from before the pause is dropped first, so only one loop runs.
		mIsPaused = false;
		if (mView != null)
			mView.removeCallbacks(downloadStatusRunnable);
		updateDownloadStatus(mView);
	}
	public void onPause() {
		L.iT("TJDEL", "onPause" );
		mIsPaused = true;
	}
	/**
	 * The flag is set here first, then onResume or onPause runs and sets it again.
	 */
	public void setPausedState(boolean pause) {
		L.iT("TJDEL", "setPausedState" );
		mIsPaused = pause;
		if (pause==false && mView != null)
			onResume();
		else
			onPause();
	}
	/**
	 * Brings the icon in line with the current player state. A pending tick is removed before the
	 * poll restarts, so at most one loop runs.
	 */
	@Override
	public void onAttachedToWindow() {
		L.iT("TJDEL", "onAttachedToWindow: " + mBook.getTitle());
		super.onAttachedToWindow();
		// adds the player listener
		MediaPlayerController.getInstance().setOnPlayerStateChangeListener(playerListener);
		updatePlayButton(MediaPlayerService.getMediaPlayerState());
		if (mView != null && updateDownloadStatusRunning) {
			mView.removeCallbacks(downloadStatusRunnable);
			updateDownloadStatus(mView);
		}
	}
	/**
	 * Mirrors attach: unregisters the listener, drops the pending tick and dismisses an open
	 * delete dialog, ignoring any failure from dismiss.
	 */
	@Override
	public void onDetachedFromWindow() {
		L.iT("TJDEL", "onDetachedFromWindow: " + mBook.getTitle());
		super.onDetachedFromWindow();
		MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(playerListener);
		if (mView != null)
			mView.removeCallbacks(downloadStatusRunnable);
		if (deleteDialog != null) {
			try {
				deleteDialog.dismiss();
			} catch (Exception e) {}
			deleteDialog = null;
		} 
	}
	
	
	@Override
	public Book getBook() {
		return mBook;
	}
	
	/**
	 * Returns early when the status is unchanged, so repeated polls don't reset the views. Status
	 * 2 disables the download button and shows the complete badge. Status 1 starts the spinner
	 * unless an error is recorded for the book.
	 */
	public void setBookDownloadStatus(int downloadStatus) {
		L.iT("TJPDOWN", "setBookDownloadStatus");
		if (downloadStatus == mBookDownloadStatus)
			return;
		mBookDownloadStatus = downloadStatus;
		if (mBookDownloadStatus == 2){
			download_button.setEnabled(false);
			download_complete.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.INVISIBLE);
			download_icon.setVisibility(View.INVISIBLE);
		}
		else
			if (mBookDownloadStatus == 1)
				if(AudiobookDownloader.getErrorStatus(mBook)==null)
					startLoadingImageAnimation();
				else
					stopLoadingImageAnimation();
	}
	private YourBooksAdapter mYourBooksAdapter = null;
	boolean animationRunning = false;
	ImprovedStyleDialog deleteDialog = null;
	/**
	 * Starts true so that attaching re-runs the poll. Within this class only the out-of-space
	 * branch clears it and only the download button sets it again.
	 */
	boolean updateDownloadStatusRunning = true;
	boolean skipUpdateDownloadStatus = false;
	public void setAdapter(YourBooksAdapter yourBooksAdapter) {
		mYourBooksAdapter = yourBooksAdapter;
	}
	@Override
	public boolean equals(Object o) {
		// Two panels are equal when their books are equal, whatever their view state.
		if (o instanceof YourBookPanel){
			return ((YourBookPanel)o).getBook().equals(getBook());
		}
		return false;
	}
	private boolean isQueued = false;

	/**
	 * True when no part of the view is visible on screen or the visible width is less than the
	 * full width.
	 */
	public static Boolean isViewClipped(View view) {
		Rect r = new Rect();
		return   (!view.getGlobalVisibleRect(r))||r.width() < view.getWidth();
	}
	/**
	 * Returns early when the container has no height yet and a fragment instance exists. Otherwise
	 * it compares the container height with the planned 220 dp height.
	 */
	public void isCardClipped(int parentWidth, int parentHeight) {
		if(parentWidth!=0 && parentHeight!=0){
			L.iT("TJTEST", "setSize with parentWidth = " + parentWidth);
			L.iT("TJTEST", "setSize with ParentHeight = " + parentHeight);
			L.iT("TJTEST", "panel_container.getHeight() = " + panel_container.getHeight());
			boolean clipped = true;
			if(( panel_container==null ||panel_container.getHeight()<1 ) &&
					YourBooksFragment.getCurrentInstance()!=null)
				return;
			else if(panel_container.getHeight()>=getPlannedHeight())
				clipped = false;

			if(clipped){
				YourBooksFragment.getCurrentInstance();
			}
		}
	}

	/**
	 * Expected panel height in pixels.
	 */
	private int getPlannedHeight(){
		// 220 dp converted to pixels, e.g. 440 px when densityDpi is 320.
		return dpToPx(220);
	}
	/**
	 * Any exception, for example when resources are unavailable, yields 0. Example: 45 dp at 240
	 * dpi gives 67.5, which rounds to 68.
	 */
	public int dpToPx(int dp) {
		try {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Scales by the density bucket over 160.
			float px = dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
			return Math.round(px);
		} catch (Exception e) {
			return 0;
		}
	}
	/**
	 * No guard here, so exceptions propagate. Example: 440 px at 320 dpi gives 220 dp.
	 */
	public int pxToDp(int px) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Inverse of dpToPx using the same densityDpi ratio; rounding means a round trip may be
		// off by one.
		int dp = Math.round(px / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
		return dp;
	}


}
