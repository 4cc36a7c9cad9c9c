/*
 * Runs the car-screen "now playing" view: it shows the current book's details, the seek bar,
 * playback icons and a skip-sample button, and reflects the media player's state. The book to show
 * passes from the factory arguments into the static incommingBook in onCreate, and init copies it
 * into the static mBook. All instances share mBook, incommingBook and currentInstance. The call
 * order is onCreate, then onCreateView, which inflates the layout, then onResume, which runs init
 * and registers for controller state callbacks. init binds the views and, once per resume,
 * requests the book's info from the server. playerStateChanged and onPlayInformationUpdate then
 * keep the UI in step, and onPause unregisters, cancels requests and clears the per-resume state.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.HMIParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIVolleyRequest;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.CustomSeekUtil;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.bosch.myspin.serversdk.MySpinServerSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is responsible for the Display 'shell' of the Player in the car interface.
 *
 * It controls the UI surrounding the player (seekbar, playback controls, book details, etc.)
 */
public class HMIPlayerFragment extends HMIAudiobooksFragment implements MediaPlayerController.OnPlayerStateChangeListener {
    /**
     * Passed to the MediaPlayerListener constructor below.
     */
    private static final String TAG = HMIPlayerFragment.class.getSimpleName();
    /**
     * Static, so every instance sees the same book. It is set from incommingBook or the
     * controller's most recent book in init, replaced by the parsed server reply, overwritten on
     * every playerStateChanged, and written to the saved state.
     */
    static Book mBook = null;
    /**
     * Stays null until the first showLoadingAnimations call, which is why stopLoadingAnimations
     * checks it before ending it.
     */
    private AnimatorSet spinnerRotationSet;


    /**
     * True only while the fragment is attached and not being removed. The loading methods and the
     * info request callbacks check it before touching views, because those callbacks can arrive
     * after the fragment has left.
     */
    private boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Instance of current fragment
     */
    static HMIPlayerFragment currentInstance = null;

    /**
     * Parent view (R.layout.hmi_player_fragment)
     */
    private View mView = null;

    /**
     * Imageview spinner
     */
    ImageView hmi_loading_spinner;

    /**
     * Relative Layout Player
     */
    RelativeLayout player_layout;


    /**
     * Image button (play/pause)
     */
    ImageView hmi_icon_play;
    /**
     * Image button (skip forward)
     */
    ImageView hmi_icon_skip_forward;
    /**
     * Image button (skip backward)
     */
    ImageView hmi_icon_skip_backward;
    /**
     * Seek bar (player)
     */
    SeekBar seekBar;
    /**
     * Text (player position)
     */
    TextView txtCurrentPosition;
    /**
     * Text (total duration)
     */
    TextView txtDuration;
    /**
     * Text (book title)
     */
    TextView hmi_book_title;
    /**
     * Text (reader)
     */
    TextView hmi_reader;
    /**
     * Text (author)
     */
    TextView hmi_author;
    /**
     * Text book_length
     */
    TextView hmi_book_length;
    /**
     * Text abridged / unabridged
     */
    TextView hmi_bridged;
    /**
     * now_playing_image
     */
    ImageView hmi_now_playing_image;
    /**
     * Button skip sample
     */
    Button hmi_skip_sample_button;

    /**
     * Layout for seekbar
     */
    RelativeLayout seekbar_layout_outer, seekbar_layout;

    /**
     * Rating panel
     */
    StarRatingPanel starRatingPanel;

    /**
     * TextView for loading status
     */
    TextView hmi_txt_loading_status;

    /**
     * Read from the arguments or saved state in onCreate; when true, setBook asks the activity to
     * play the book. onPause sets it back to false, so a later resume does not start playback
     * again.
     */
    boolean mShallPlay = false;

    /**
     * Static handoff from onCreate to init: init replaces mBook with it when it is non-null, and
     * onPause clears it, so only the first init after creation uses it.
     */
    static Book incommingBook;

    /**
     * Also read by onPlayInformationUpdate, which skips all view updates until init has bound the
     * views for a book.
     */
    boolean hasInit = false;

    /**
     * True from the first user-driven progress change until the drag ends, so the poller in
     * onPlayInformationUpdate does not move the thumb or label under the user's finger.
     */
    boolean isUserSeeking = false;

    /**
     * Listener that forwards loading animation and seek interval events to this fragment
     */
    private MediaPlayerInterface mediaPlayerListener = new MediaPlayerListener(TAG) {
        // Registered with MediaPlayerReceiver during init's one-time setup and removed only in
        // onDestroy, so these callbacks can arrive while the fragment is paused; the loading
        // methods guard themselves with isFragmentUIActive.
        @Override
        public void showLoadingAnimations() {
            HMIPlayerFragment.this.showLoadingAnimations();
        }

        @Override
        public void stopLoadingAnimations() {
            HMIPlayerFragment.this.stopLoadingAnimations();
        }

        @Override
        public void onForwardSeekIntervalChanged(int interval) {
            // The new interval value is not used; updateSeekUI reloads both skip icons from
            // CustomSeekUtil, which supplies the icon for the current interval.
            HMIPlayerFragment.this.updateSeekUI();
        }

        @Override
        public void onBackwardSeekIntervalChanged(int interval) {
            HMIPlayerFragment.this.updateSeekUI();
        }
    };

    /**
     * Returns the fragment last created by newInstance or last resumed; it is null after onPause
     * until the next onResume.
     */
    public static HMIPlayerFragment getInstance() {
        return currentInstance;
    }

    /**
     * No book and no autoplay: init then falls back to the controller's most recent book.
     */
    public static HMIPlayerFragment newInstance() {
        HMIPlayerFragment fragment = new HMIPlayerFragment();
        Bundle args = new Bundle();
        args.putBoolean("mShallPlay", false);
        args.putParcelable("book", null);

        fragment.setArguments(args);
        // Set at creation so getInstance returns this fragment even before it is attached;
        // onCreateView and onResume set it again.
        currentInstance = fragment;

        return fragment;
    }

    /**
     * Shows the given book without starting playback.
     */
    public static HMIPlayerFragment newInstance(Book book) {
        HMIPlayerFragment fragment = new HMIPlayerFragment();
        Bundle args = new Bundle();
        args.putBoolean("mShallPlay", false);
        args.putParcelable("book", book);

        fragment.setArguments(args);
        currentInstance = fragment;

        return fragment;
    }

    /**
     * play becomes mShallPlay, which makes setBook ask the activity to start the book once its
     * info has loaded.
     */
    public static HMIPlayerFragment newInstance(Book book, boolean play) {
        HMIPlayerFragment fragment = new HMIPlayerFragment();
        Bundle args = new Bundle();
        args.putBoolean("mShallPlay", play);
        args.putParcelable("book", book);

        fragment.setArguments(args);
        currentInstance = fragment;

        return fragment;
    }

    /**
     * Stops the player service; called when the book being opened differs from the book already
     * held.
     */
    void reset() {
        MediaPlayerService.stopPlayer(true, false, true);
    }

    // ----------------------------
    // FRAGMENT CYCLE
    // ----------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the child views are looked up in init, which runs from
        // onResume.
        mView = inflater.inflate(R.layout.hmi_player_fragment, container, false);
        currentInstance = this;
        return mView;
    }

    /**
     * Needs both the inflated view and an active fragment; otherwise it returns without doing
     * anything.
     */
    public void showLoadingAnimations() {
        if (mView == null) {
            return;
        }

        if (!isFragmentUIActive()) {
            return;
        }

        // hmi_loading_spinner is assigned in init, so this relies on init having bound the views
        // first.
        hmi_loading_spinner.setVisibility(View.VISIBLE);

        // The animator is inflated once and reused, so repeated calls restart the same rotation
        // instead of stacking new ones; each call points it at the current view's spinner.
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
                    com.lanvedex.androidapp.R.animator.hmi_spinner_rotational);
        }
        spinnerRotationSet.setTarget(hmi_loading_spinner);

        spinnerRotationSet.start();
    }

    /**
     * Ends the rotation and hides the spinner. It looks the spinner up again through getView(), or
     * through mView when getView() is null, instead of using the stored field.
     */
    public void stopLoadingAnimations() {
        if (!isFragmentUIActive()) {
            return;
        }

        if (spinnerRotationSet != null) {
            // end() moves the rotation to its final values instead of leaving it stopped part-way
            // through.
            spinnerRotationSet.end();
        }
        if (getView() != null) {
            getView().findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
            return;
        }

        if (mView != null) {
            mView.findViewById(R.id.hmi_loading_spinner).setVisibility(View.GONE);
        }
    }

    /**
     * Get references to all components and set default vals
     */
    void init() {
        // If the book changed
        if (mBook != null && incommingBook != null && mBook.getId() != incommingBook.getId()) {
            // Stops the old book before mBook is replaced. For example, with mBook id 12 and an
            // incoming id 34, the player is stopped and mBook becomes 34; equal ids leave playback
            // running.
            reset();
        }


        // Set initial player book
        if (incommingBook != null) {
            mBook = incommingBook;
        }


        // Cancel any pending NowPlaying requests
        APIVolleyRequest.cancel(this);
        // Removes any info reply still pending under the "NowPlaying" tag, so a late reply for an
        // earlier book cannot overwrite the screen.
        APIRequest.cancelRequests("NowPlaying");

        APIVolleyRequest.cancel(this);

        // Set references
        starRatingPanel = (StarRatingPanel) mView.findViewById(R.id.starRatingPanel1);
        // Every reference is looked up again on each init, because a resumed fragment may have a
        // newly inflated view.
        player_layout = (RelativeLayout) mView.findViewById(R.id.player_layout);
        hmi_loading_spinner = (ImageView) mView.findViewById(R.id.hmi_loading_spinner);
        hmi_icon_play = (ImageView) mView.findViewById(R.id.hmi_icon_play);
        hmi_icon_skip_forward = (ImageView) mView.findViewById(R.id.hmi_icon_forward);
        hmi_icon_skip_backward = (ImageView) mView.findViewById(R.id.hmi_icon_backward);
        seekBar = (SeekBar) mView.findViewById(R.id.hmi_seekbar);
        txtCurrentPosition = (TextView) mView.findViewById(R.id.txt_current_position);
        txtDuration = (TextView) mView.findViewById(R.id.txt_total_duration);
        hmi_book_title = (TextView) mView.findViewById(R.id.hmi_book_title);
        hmi_reader = (TextView) mView.findViewById(R.id.hmi_reader);
        hmi_author = (TextView) mView.findViewById(R.id.hmi_author);
        hmi_book_length = (TextView) mView.findViewById(R.id.hmi_book_length);
        hmi_bridged = (TextView) mView.findViewById(R.id.hmi_bridged);
        hmi_now_playing_image = (ImageView) mView.findViewById(R.id.hmi_now_playing_image);
        hmi_skip_sample_button = (Button) mView.findViewById(R.id.hmi_skip_sample_button);
        seekbar_layout_outer = (RelativeLayout) mView.findViewById(R.id.seekbar_layout_outer);
        // This id comes from the network module's R class, not the app's.
        seekbar_layout = (RelativeLayout) mView.findViewById(com.lanvedex.network.R.id.seekbar_layout);
        hmi_txt_loading_status = (TextView) mView.findViewById(R.id.hmi_txt_loading_status);
        // The status text is preset to "preparing" but kept hidden, and the seek bar stays hidden
        // until the player can play; playerStateChanged later shows the seek bar and hides the
        // status.
        hmi_txt_loading_status.setText(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.preparing));
        hmi_txt_loading_status.setVisibility(View.INVISIBLE);
        seekbar_layout.setVisibility(View.INVISIBLE);

        // If the service is already playable, the seek bar is shown at once without waiting for a
        // state change.
        if (MediaPlayerService.isInPlayableState()) {
            hmi_txt_loading_status.setVisibility(View.INVISIBLE);
            seekbar_layout.setVisibility(View.VISIBLE);
        }

        // Loads the skip icons for the current seek intervals.
        updateSeekUI();

        // listener
        hmi_skip_sample_button.setOnClickListener(new View.OnClickListener() {

            // A connection type of 0 is handled as offline: the click only shows an error and
            // leaves playback as it is. Otherwise playback is paused, and the book is either
            // redeemed or restarted.
            @Override
            public void onClick(View v) {
                if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                    HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_server_no_response));
                    return;
                }

                MediaPlayerService.pausePlayer(MediaPlayerService.PauseReason.USER);
                // Add sample to library!
                if (!mBook.getIsFree() && mBook.getNumCredits() != 0) {
                    // Applies to a paid book that costs credits, and only when logged in; a
                    // logged-out user gets no further action. Free or zero-credit books go to the
                    // else branch.
                    if (AudiobooksApp.getInstance().isLoggedIn()) {
                        if (AudiobooksApp.getInstance().getYourBookHelper().isInListenHistory(mBook)) {
                            // Already in the listen history: just add it to the user's books
                            AudiobooksApp.getInstance().getYourBookHelper().addBook(mBook);
                        } else {
                            // The book is taken from the controller at click time and captured for
                            // the redeem callback, which may run later.
                            final Book currentBook = MediaPlayerController.getPlayingBook();
                            if (HMIParentActivity.getInstance() != null) {
                                RedeemListener listener = new RedeemListener() {
                                    @Override
                                    public void onBookRedeemed(final Book book) {
                                        // run() is called directly, so the restart happens
                                        // synchronously in onBookRedeemed and not on another
                                        // thread.
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // After a successful redeem, the same book restarts
                                                // from its saved resume position.
                                                int startPosition = MediaPlayerFragment.getResumePosition(currentBook);

                                                MediaPlayerService.startMediaPlayerService(currentBook, startPosition, true);
                                            }
                                        }.run();
                                    }

                                    // HMIcheckRedeemState redeems credits only; the car screens offer no store purchase.
                                    @Override
                                    public void onIAPCreditPurchase(Book book, String endpoint) {
                                    }
                                };
                                // The final flag passed here is true; the sample-complete dialog
                                // passes false in the same call.
                                HMIParentActivity.getInstance().HMIcheckRedeemState(
                                        currentBook,
                                        HMIParentActivity.getInstance(), listener, true);
                            }
                        }
                    }
                } else {
                    // A free or zero-credit book simply restarts as the full book from its resume
                    // position.
                    int startPosition = MediaPlayerFragment.getResumePosition(mBook);
                    MediaPlayerService.startMediaPlayerService(mBook, startPosition, true);
                }
            }
        });

        // Seek bar
        seekBar.setMax(MediaPlayerController.getInstance().getDuration());
        // The seek bar's range is the controller's duration, and its progress uses the same units
        // as the position, which the labels format with millisecondsToHMS.
        seekBar.setProgress(MediaPlayerController.getInstance().getCurrentPosition());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the label and set isUserSeeking; the poller's own setProgress
                // calls report fromUser as false and are ignored here.
                if (fromUser) {
                    txtCurrentPosition.setText(fixStringSizeForPlayer(TimeConstants.millisecondsToHMS(progress)));
                    isUserSeeking = true;
                    seekBar.setCameraDistance(2.0f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is issued once, when the drag ends, with the final progress; clearing
                // the flag lets the poller take over again.
                isUserSeeking = false;
                MediaPlayerService.seekTo(seekBar.getProgress());

            }
        });

        // Fills both labels straight away so they do not stay blank until the first poll.
        txtDuration.setText(fixStringSizeForPlayer(TimeConstants.millisecondsToHMS(MediaPlayerController.getInstance().getDuration())));
        txtCurrentPosition.setText(fixStringSizeForPlayer(TimeConstants.millisecondsToHMS(MediaPlayerController.getInstance().getCurrentPosition())));

        // Initiate the graphics and data if it isn't already
        // If no book set in Fragment, fall back to the controller's most recent book.
        if (HMIPlayerFragment.mBook == null) {
            // Used when neither the arguments nor an earlier init supplied a book.
            HMIPlayerFragment.mBook = MediaPlayerController.getInstance().getMostRecentBook();
        }

        // Runs the setup below once per resume, since onPause clears hasInit, so a new view from
        // the back stack is filled in again. A later init with hasInit set (a PREPARING state
        // change) still rebinds the views above but skips the listener registration and the info
        // request.
        if (HMIPlayerFragment.mBook != null) {
            // Returning here skips the spinner, the listener registration and the server request,
            // but keeps the view rebinding done above.
            if (hasInit) {
                return;
            }

            hasInit = true;

            // The spinner stays visible until the info request completes or fails.
            showLoadingAnimations();

            // Pairs with the removal in onDestroy.
            MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener);
            // Shows the book that is already held while the fresher copy is fetched.
            getAudiobooksActivity().setNowPlayingBook(HMIPlayerFragment.mBook);

            // Captured when the request fires: the reply calls setBook only if the fragment was
            // added then, and it also checks isFragmentUIActive when the reply arrives.
            final boolean isAdded = this.isAdded();

            // The book's info is fetched from the server first (the current Book keeps no
            // complete-info flag). With USE_CACHE_ON_ERROR, a cached copy is used when the
            // request fails.
                // The second setTag replaces the book id tag with "NowPlaying", so the
                // cancelRequests("NowPlaying") calls match this request.
                APIRequest.connect("/mobile/info/" + HMIPlayerFragment.mBook.getId())
                        .setTag(Integer.toString(HMIPlayerFragment.mBook.getId()))
                        .setCacheBehaviour(APIRequest.CacheBehaviour.USE_CACHE_ON_ERROR)
                        .setTag("NowPlaying")
                        .fire(new APIWaiter() {
                            // On success the "data" object is parsed into a new Book that replaces
                            // the shared mBook and is handed to the activity before the views are
                            // filled. A JSON error shows a server-problem message, but the player
                            // layout stays visible.
                            @Override
                            public void executionCompleted(String tag, JSONObject data, boolean fromCache, String errorMessage) {
                                if (!isFragmentUIActive()) {
                                    return;
                                }
                                if (HMIParentActivity.getInstance() == null) {
                                    return;
                                }

                                stopLoadingAnimations();
                                player_layout.setVisibility(View.VISIBLE);

                                try {
                                    JSONObject bookInfo = data.getJSONObject("data");
                                    // Replacing mBook here means later saves and clicks use the
                                    // server's copy instead of the one passed in.
                                    mBook = new Book(bookInfo);
                                    HMIParentActivity.getInstance().setNowPlayingBook(HMIPlayerFragment.mBook);
                                    // book is loaded
                                    if (isAdded) {
                                        setBook(mBook);
                                    }
                                } catch (JSONException e) {
                                    HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_server_problem));
                                }
                            }

                            // On failure, a book whose download has completed is still shown from
                            // the book already held. Any other book shows an error, stops the
                            // spinner and leaves the screen.
                            @Override
                            public void executionError(String tag, int code) {
                                if (!isFragmentUIActive()) {
                                    return;
                                }
                                if (HMIParentActivity.getInstance() == null) {
                                    return;
                                }

                                // A completed download lets the player work without the server's
                                // details, so the screen stays open.
                                if (AudiobookDownloader.getBookStatus(HMIPlayerFragment.mBook) == AudiobookDownloader.PROGRESS_COMPLETED) {
                                    stopLoadingAnimations();
                                    player_layout.setVisibility(View.VISIBLE);

                                    HMIParentActivity.getInstance().setNowPlayingBook(HMIPlayerFragment.mBook);
                                    setBook(mBook);
                                } else {
                                    HMIParentActivity.getInstance().showError("", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_server_problem));
                                    stopLoadingAnimations();
                                    // Leaves the player screen through the activity's back
                                    // handling.
                                    HMIParentActivity.getInstance().back_clicked(null);
                                }
                            }
                        });
        }
    }

    /**
     * Reloads both skip icons from CustomSeekUtil; it is called from init and from the interval
     * callbacks.
     */
    public void updateSeekUI() {
        hmi_icon_skip_forward.setImageResource(CustomSeekUtil.getSkipForwardIconForPlayer());
        hmi_icon_skip_backward.setImageResource(CustomSeekUtil.getSkipBackwardIconForPlayer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player listener is removed here and not in onPause, which matches its registration
        // staying in place across resumes.
        MediaPlayerReceiver.INSTANCE.removeMediaPlayerInterfaceListeners(mediaPlayerListener);
    }

    /**
     * Fills the detail views from the book, then sets the skip-sample button. The button changes
     * only while the player is STARTED: a logged-out user sees it only for a free book in sample
     * mode, and a logged-in user sees it for any sample.
     */
    void setBook(Book book) {
        hmi_book_title.setText(book.getTitle());
        hmi_reader.setText(book.getNarrator());
        hmi_author.setText(book.getAuthor());
        // The book length is in seconds and uses secondsToHMS, while the seek labels use
        // millisecondsToHMS.
        hmi_book_length.setText(TimeConstants.secondsToHMS(book.getDurationInSeconds(), false));

        if (book.isAbridged()) {
            hmi_bridged.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.abridged));
        } else {
            hmi_bridged.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.unabridged));
        }
        starRatingPanel.setRating(book.getRating());
        ImageHelper.loadIntoImageViewNew(book.getCoverUrl(), hmi_now_playing_image);

        if (MediaPlayerService.getMediaPlayerState() == MediaPlayerState.STARTED) {
            if (!AudiobooksApp.getInstance().isLoggedIn()) {
                if (MediaPlayerController.isSample() && book.getIsFree()) {
                    hmi_skip_sample_button.setVisibility(View.VISIBLE);
                } else {
                    hmi_skip_sample_button.setVisibility(View.GONE);
                }
            } else {
                if (MediaPlayerController.isSample()) {
                    hmi_skip_sample_button.setVisibility(View.VISIBLE);

                } else {
                    hmi_skip_sample_button.setVisibility(View.GONE);
                }
            }
        }

        // Autoplay happens after the details are filled, and only while mShallPlay is still true.
        if (mShallPlay) {
            HMIParentActivity.getInstance().playBook(book);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the factory arguments; both use the same "book" and
        // "mShallPlay" keys.
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            incommingBook = savedInstanceState.getParcelable("book");
            mShallPlay = savedInstanceState.getBoolean("mShallPlay");

            // Stops playback when the incoming book differs from the controller's most recent
            // book. For example, a most recent id of 7 and an incoming id of 9 trigger reset; a
            // null on either side leaves playback alone.
            if (incommingBook != null && MediaPlayerController.getInstance().getMostRecentBook() != null && incommingBook.getId() != MediaPlayerController.getInstance().getMostRecentBook().getId()) {
                reset();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared mBook, which may by now be the server's copy or the book from the last
        // state change rather than the argument book.
        outState.putParcelable("book", mBook);
        outState.putBoolean("mShallPlay", mShallPlay);
    }

    /**
     * Holds the sample-complete dialog while it is showing. Its buttons set this back to null, and
     * onPause dismisses the dialog if it is still set.
     */
    AlertDialog currentDialog = null;

    @Override
    public void onPause() {
        super.onPause();
        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        // Pairs with the registration in onResume, so state callbacks stop while the fragment is
        // paused.
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(this);
        APIVolleyRequest.cancel(this);
        APIRequest.cancelRequests("NowPlaying");
        // The info request may have been cancelled above, and the view may be rebuilt before the
        // next resume, so onResume runs the setup and the request again.
        hasInit = false;

        APIVolleyRequest.cancel(this);

        // Prevents a later setBook, for example from the next resume, from starting playback a
        // second time.
        mShallPlay = false;

        // Clearing the static handoffs means that, on the next resume, init keeps the existing
        // mBook instead of taking a stale incoming book.
        currentInstance = null;
        incommingBook = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the static reference that onPause cleared.
        currentInstance = this;

        // init runs before the state listener is registered, so the views are bound before any
        // playerStateChanged call uses them.
        init();

        MediaPlayerController.getInstance().setOnPlayerStateChangeListener(this);

        // The title is set through the parent activity's static instance.
        HMIParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.now_playing));
    }

    // ----------------------------

    /**
     * Update the player UI when the media player state changes
     */

    @Override
    public void playerStateChanged(MediaPlayerState state, Book currentTrackBook) {

        // Updates the shared book on every state change, even when no view exists yet. With a
        // view, it shows the seek bar, refreshes its maximum, ends the spinner for terminal or
        // started states, and then acts on the specific state.
        mBook = currentTrackBook;
        if (getView() == null) {
            return;
        }

        // The null checks cover state changes that arrive before init has bound the views.
        if (seekbar_layout != null) {
            seekbar_layout.setVisibility(View.VISIBLE);
            hmi_txt_loading_status.setVisibility(View.GONE);
        }

        if (seekBar != null) {
            // The duration can change with the track, so the maximum is refreshed on every state
            // change.
            seekBar.setMax(MediaPlayerController.getInstance().getDuration());
        }

        // set them up
        setListeners(mView);
        // setListeners and updateSleepTimer both have empty bodies.
        updateSleepTimer();

        // stop the animations
        if (state == MediaPlayerState.STARTED
                || state == MediaPlayerState.STOPPED
                || state == MediaPlayerState.END
                || state == MediaPlayerState.ERROR
                || state == MediaPlayerState.PLAYBACK_COMPLETED) {
            stopLoadingAnimations();
        }

        if (state == MediaPlayerState.PREPARING) {
            // Because hasInit is usually already set, this init call rebinds the views and resets
            // the seek bar but sends no new request; the spinner is then shown for the new load.
            init();
            showLoadingAnimations();

        } else if (state == MediaPlayerState.STARTED) {
            // Same visibility rule as in setBook: logged-out users see the button only for free
            // samples, and logged-in users see it for any sample.
            if (!AudiobooksApp.getInstance().isLoggedIn()) {
                if (MediaPlayerController.isSample() && mBook.getIsFree()) {
                    hmi_skip_sample_button.setVisibility(View.VISIBLE);
                } else {
                    hmi_skip_sample_button.setVisibility(View.GONE);
                }
            } else {
                if (MediaPlayerController.isSample()) {
                    hmi_skip_sample_button.setVisibility(View.VISIBLE);

                } else {
                    hmi_skip_sample_button.setVisibility(View.GONE);
                }
            }

        } else if (state == MediaPlayerState.PAUSED) {
        } else if (state == MediaPlayerState.PLAYBACK_COMPLETED) {
            // Acts only when a sample finishes. When offline it shows the no-response error and
            // returns; when logged out with a paid book it asks the user to log in; otherwise it
            // offers the full book.
            if (MediaPlayerController.isSample()) {
                if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                    HMIParentActivity.getInstance().showError("",
                            AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_server_no_response));
                    return;
                } else if (!AudiobooksApp.getInstance().isLoggedIn() && !mBook.getIsFree()) {
                    HMIParentActivity.getInstance().showError("",
                            AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.jlr_car_interface_login_first));
                } else {
                    displaySampleCompleteDialog(mBook);
                }
            }
        }
    }

    void displaySampleCompleteDialog(final Book book) {
        // Five less than the controller's duration in seconds; for example, a duration of 600
        // gives 595. It is used as the start position when a free book restarts.
        final int skipToLocation = MediaPlayerController.getInstance().getDurationSeconds() - 5;
        // The current position is bookmarked before the dialog blocks the screen.
        MediaPlayerController.getInstance().bookmark();

        AlertDialog.Builder builder = new AlertDialog.Builder(HMIParentActivity.getInstance());
        builder.setTitle(com.lanvedex.androidapp.R.string.liked_sample_title);
        builder.setMessage(com.lanvedex.androidapp.R.string.liked_sample_message);
        // Not cancelable, so only the buttons close it, and each one clears currentDialog.
        builder.setCancelable(false);

        builder.setPositiveButton(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.yes), new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                currentDialog = null;

                // A free book is added to the library and restarted at skipToLocation. A paid book
                // is added directly when it is already in the listen history, and otherwise goes
                // through the redeem check, with the final flag false.
                if (book.getIsFree()) {
                    ((ApplicationInterface) ContextHolder.getApplication()).addToLibrary(book);
                    MediaPlayerService.startMediaPlayerService(book, skipToLocation, true);
                } else {
                    if (AudiobooksApp.getInstance().getYourBookHelper().isInListenHistory(mBook)) {
                        // Already in the listen history: just add it to the user's books
                        AudiobooksApp.getInstance().getYourBookHelper().addBook(mBook);
                    } else {
                        final Book currentBook = MediaPlayerController.getPlayingBook();
                        if (HMIParentActivity.getInstance() != null) {
                            RedeemListener listener = new RedeemListener() {
                                @Override
                                public void onBookRedeemed(final Book book) {
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            int startPosition = MediaPlayerFragment.getResumePosition(currentBook);

                                            MediaPlayerService.startMediaPlayerService(currentBook, startPosition, true);
                                        }
                                    }.run();
                                }

                                // HMIcheckRedeemState redeems credits only; the car screens offer no store purchase.
                                @Override
                                public void onIAPCreditPurchase(Book book, String endpoint) {
                                }
                            };
                            HMIParentActivity.getInstance().HMIcheckRedeemState(
                                    currentBook,
                                    HMIParentActivity.getInstance(), listener, false);
                        }
                    }
                }
            }
        });
        // Cancel only drops the reference; playback stays as it is after the finished sample.
        builder.setNeutralButton(AudiobooksApp.getInstance().getString(com.lanvedex.network.R.string.cancel), new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                currentDialog = null;
            }
        });
        AlertDialog alert = builder.create();
        try {
            // Registered with the server SDK's shared instance before being shown; any exception
            // is printed and the dialog is shown regardless.
            MySpinServerSDK.sharedInstance().registerDialog(alert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        alert.show();

        // Stored after show() so that onPause can dismiss it.
        currentDialog = alert;
    }


    /**
     * Placeholder for control listeners; currently does nothing.
     *
     * @param view The fragment's root view
     */
    private void setListeners(View view) {

    }

    /**
     * Poller interface for player state
     *
     * @param mediaPlayerState
     * @param currentTrackIndex
     * @param currentTrackPosition
     * @param currentTrackDuration
     * @param numberOfTracks
     * @param isScanning
     */
    @Override
    public void onPlayInformationUpdate(MediaPlayerState mediaPlayerState, int currentTrackIndex, int currentTrackPosition, int currentTrackDuration, int numberOfTracks, boolean isScanning) {
        // Called by the poller with the live position and duration. Nothing is drawn until the
        // view exists and init has set hasInit.
        updateSleepTimer();

        if (getView() == null) {
            return;
        }

        if (hasInit && seekBar != null) {
            if (!isUserSeeking) {
                seekBar.setProgress(currentTrackPosition);
                // The secondary progress marks how far the stream has buffered: for example, 40
                // percent of a 3,600,000 duration gives 1,440,000.
                seekBar.setSecondaryProgress((int) ((MediaPlayerService.getBufferingPercent() / 100f) * currentTrackDuration));

                txtCurrentPosition.setText(fixStringSizeForPlayer(TimeConstants.millisecondsToHMS(currentTrackPosition)));
            }

            // Same skip-button rule as in setBook, but it checks the controller's playing book and
            // returns early when that book is null.
            if (MediaPlayerService.getMediaPlayerState() == MediaPlayerState.STARTED && hmi_skip_sample_button != null && MediaPlayerController.getPlayingBook() != null) {
                if (!AudiobooksApp.getInstance().isLoggedIn()) {
                    if (MediaPlayerController.isSample() && MediaPlayerController.getPlayingBook().getIsFree()) {
                        hmi_skip_sample_button.setVisibility(View.VISIBLE);
                    } else {
                        hmi_skip_sample_button.setVisibility(View.GONE);
                    }
                } else {
                    if (MediaPlayerController.isSample()) {
                        hmi_skip_sample_button.setVisibility(View.VISIBLE);

                    } else {
                        hmi_skip_sample_button.setVisibility(View.GONE);
                    }
                }
            }

            // The duration label is refreshed on every poll, since the track duration can change.
            txtDuration.setText(fixStringSizeForPlayer(TimeConstants.millisecondsToHMS(currentTrackDuration)));
            // update play/pause button
            if (MediaPlayerService.isPlaying()) {
                hmi_icon_play.setImageResource(R.drawable.hmi_icon_pause_nobg);
            } else {
                hmi_icon_play.setImageResource(R.drawable.hmi_icon_play_nobg);
            }

            if (getView() == null) {
                return;
            }
        }
    }

    /**
     * Pads short times so both labels keep a similar width: an input shorter than six characters,
     * such as "12:34", becomes "00:12:34", while longer inputs are returned unchanged.
     */
    public String fixStringSizeForPlayer(String input) {
        if (input.length() < 6) {
            input = "00:" + input;
        }

        return input;
    }

    /**
     * Empty; called from both playerStateChanged and onPlayInformationUpdate.
     */
    private void updateSleepTimer() {
    }
}
