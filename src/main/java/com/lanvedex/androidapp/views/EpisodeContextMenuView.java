/*
 * Builds a full-screen context menu for one podcast episode: a cover card plus rows to play or
 * pause, mark as played, play next, add to or remove from the playlist, subscribe, download or
 * remove a download, and open the podcast. The constructor stores the episode and listeners, then
 * init() inflates the layout, binds the views, reads each toggle's starting state from the
 * helpers, wires the click handlers and sizes the card to the grid. While attached, the view
 * listens to the podcast player service to refresh the play and play-next rows. Most actions close
 * the menu through hideMenu(), whose aButtonIsPressed flag lets only the first action or dismissal
 * through. A downward swipe on the gesture layout also dismisses the menu.
 */
package com.lanvedex.androidapp.views;

import android.app.Application;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.asynctasks.EpisodeDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.MyPlaylistDataChangedListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LinearLayoutTouchDisable;
import com.lanvedex.base.views.LottieAnimationViewWrapper;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.mediaplayer.model.MediaPlayerState;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.lanvedex.network.R;

import java.io.IOException;

public class EpisodeContextMenuView extends LinearLayout{

	FontTextView hours, author, title, play_text, mark_as_played_text, play_next_text, add_to_playlist_text, subscribe_to_podcast_text, go_to_podcast_text, download_text;
	ImageView cover, download_icon, play_icon, mark_as_played_icon, play_next_icon, add_to_playlist_icon, subscribe_to_podcast_icon, go_to_podcast_icon;
	LinearLayout buttons_layout, actual_layout, gesture_layout, download_buttons_container, play_button, mark_as_played, play_next_button, add_to_playlist_button, subscribe_to_podcast_button, download_button, go_to_podcast_button;
	CardView card_view;
	StarRatingPanel rating;
	Context mContext;
	FontTextView cancel_button;
	Episode episode;
    ParentActivityListener bookDetailsFragmentListener;
	public static float DOWNLOADED_START_FRAME = 0.74444443f;
	public static float DOWNLOADED_END_FRAME = 1f;
	public static float DOWNLOAD_BUTTON_FRAME;
	/**
	 * DOWNLOAD_0_PERCENT_FRAME and DOWNLOAD_99_PERCENT_FRAME bound the Lottie progress range, on a
	 * 0 to 1 scale, that updateDownloadStatus maps a download percentage onto.
	 */
	public static float DOWNLOAD_0_PERCENT_FRAME = 0.15555556f;
	public static float DOWNLOAD_99_PERCENT_FRAME = 0.74444443f;
	RelativeLayout main_layout;
	private final String TAG = EpisodeContextMenuView.class.getSimpleName();
	/**
	 * Holds -1 until the constructor stores the caller's value.
	 */
	private int contentContext = -1;
	/**
	 * The cast runs when the view is constructed, so construction fails with a ClassCastException
	 * unless the application object implements ApplicationInterface.
	 */
	ApplicationInterface appInterface = (ApplicationInterface) ContextHolder.getApplication();
	Application appInstance = ContextHolder.getApplication();
	/**
	 * Becomes true only when the show animation ends and false only when the hide animation ends,
	 * so it stays false while either animation is running.
	 */
	boolean isShowingContextMenu = false;
	private ContextViewConst.ContextViewClosedInterface closeInterface;
	/**
	 * Cleared by disableGestures; onFling checks it before measuring a swipe.
	 */
	private boolean gesturesEnabled = true;
	private Boolean isDownloaded;
	/**
	 * Cached toggle states. The update methods fill them when passed null, the click handlers flip
	 * them, and the row labels are drawn from them.
	 */
	private boolean isSubscribedToPodcast;
	private boolean isAddedToPlaylist;
	private boolean isMarkedAsPlayed;
	MyPlaylistDataChangedListener myPlaylistDataChangedListener;

	/**
	 * The download row's progress view; its frame or progress is set directly and then held, not
	 * played.
	 */
	private LottieAnimationViewWrapper downloading_animation;
	private LinearLayoutTouchDisable not_follow_layout;

    /**
     * Makes the cover square and the card the same height, both sized from
     * GridSystemHelper.getAlignedWidth(0). Each action row gets a left inset of one grid column
     * plus margin, general_padding above and below, and no right padding.
     */
    void resizeToGrid() {
        int width_in_pixels = GridSystemHelper.getAlignedWidth(0);

        ViewGroup.LayoutParams layoutParams = card_view.getLayoutParams();
        layoutParams.height = width_in_pixels;
        card_view.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2  = cover.getLayoutParams();
        layoutParams2.width = width_in_pixels;
        layoutParams2.height = width_in_pixels;
        cover.setLayoutParams(layoutParams2);

		play_button.setPadding( GridSystemHelper.getOneColumnOneMargin(),  getResources().getDimensionPixelSize(R.dimen.general_padding), 0 ,  getResources().getDimensionPixelSize(R.dimen.general_padding));
		mark_as_played.setPadding( GridSystemHelper.getOneColumnOneMargin(),  getResources().getDimensionPixelSize(R.dimen.general_padding), 0 ,  getResources().getDimensionPixelSize(R.dimen.general_padding));
		play_next_button.setPadding( GridSystemHelper.getOneColumnOneMargin(),  getResources().getDimensionPixelSize(R.dimen.general_padding), 0 ,  getResources().getDimensionPixelSize(R.dimen.general_padding));
		add_to_playlist_button.setPadding( GridSystemHelper.getOneColumnOneMargin(),  getResources().getDimensionPixelSize(R.dimen.general_padding), 0 ,  getResources().getDimensionPixelSize(R.dimen.general_padding));
		subscribe_to_podcast_button.setPadding( GridSystemHelper.getOneColumnOneMargin(),  getResources().getDimensionPixelSize(R.dimen.general_padding), 0 ,  getResources().getDimensionPixelSize(R.dimen.general_padding));
		download_button.setPadding( GridSystemHelper.getOneColumnOneMargin(),  getResources().getDimensionPixelSize(R.dimen.general_padding), 0 ,  getResources().getDimensionPixelSize(R.dimen.general_padding));
		go_to_podcast_button.setPadding( GridSystemHelper.getOneColumnOneMargin(),  getResources().getDimensionPixelSize(R.dimen.general_padding), 0 ,  getResources().getDimensionPixelSize(R.dimen.general_padding));
    }

	/**
	 * Registered only between attach and detach. A state change re-checks the play-next row and
	 * then the play row.
	 */
	public MediaPlayerControllerPodcast.OnPlayerStateChangeListener playerListener = new MediaPlayerControllerPodcast.OnPlayerStateChangeListener(){
		public void playerStateChangedPodcast(MediaPlayerState state, Episode episode) {
			checkIsCurrentEpisodePlaying();
			updatePlayButton(state);
		}

		// Position and time ticks are ignored, so only state changes refresh the rows.
		public void onPlayInformationUpdatePodcast(MediaPlayerState state, int time, int position, int duration)
		{}
	};

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering and then syncing right away covers any player change that happened while the
		// view was not attached.
		MediaPlayerServicePodcast.setOnPlayerStateChangeListener(playerListener);
		updatePlayButton(MediaPlayerServicePodcast.getMediaPlayerState());
	}

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops the player service from calling into a view that is no longer
        // on screen.
        MediaPlayerServicePodcast.removeOnPlayerStateChangeListener(playerListener);
    }

	/**
	 * Whether the row shows pause or play comes from MediaPlayerServicePodcast.isPlaying(), not
	 * from the state argument. Pause appears only when the service's episode has this episode's ID
	 * and is playing.
	 */
	private void updatePlayButton(MediaPlayerState state) {

		Episode currentActivePodcastEpisode = MediaPlayerServicePodcast.getEpisode();
		// If the player has no episode, the row keeps whatever icon and text it already shows.
		if(currentActivePodcastEpisode == null)
			return;
		if(currentActivePodcastEpisode.getEpisodeId() == episode.getEpisodeId()) {
			if(MediaPlayerServicePodcast.isPlaying()) {
				play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_pause);
				play_text.setText(R.string.pause);
			}
			else {
				play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_play);
				play_text.setText(com.lanvedex.androidapp.R.string.play);
			}
		}
		else {
			play_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_play);
			play_text.setText(com.lanvedex.androidapp.R.string.play);
		}
	}

	public void checkIsCurrentEpisodePlaying() {
		// Returns without doing anything if the play-next row has not been bound from the layout
		// yet.
		if(play_next_button!=null) {
			Episode currentSelectedEpisode = MediaPlayerServicePodcast.getMostRecentEpisode();

			// "Play next" shows only to a logged-in user, when the episode is not at index 0 of the
			// regular queue and is not the most recent episode in the player. A null most-recent
			// episode counts as "not this episode".
			if(AudiobooksApp.getInstance().isLoggedIn() && MyEpisodeHelper.getInstance().getEpisodeIndex(episode, PodcastType.REGULAR)!=0 && (currentSelectedEpisode==null || currentSelectedEpisode.getEpisodeId()!=episode.getEpisodeId())) {
				play_next_button.setVisibility(VISIBLE);
			}
			else {
				play_next_button.setVisibility(GONE);
			}
		}
	}

	/**
	 * When passed null, reads the played status from the episode and caches it in the field. A
	 * non-null argument is trusted as is, because the click handler has already flipped the field
	 * itself.
	 */
	void updateMarkedAsPlayedStatusUI(Boolean isMarkedAsPlayed) {
		if(isMarkedAsPlayed==null) {
			isMarkedAsPlayed = episode.isStatusPlayed();
			this.isMarkedAsPlayed = isMarkedAsPlayed;
		}

		if(!isMarkedAsPlayed) {
			mark_as_played_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.context_mark_as_played);
            mark_as_played_text.setText("Mark as Played");
		}
		else  {
			mark_as_played_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.context_mark_as_played_active);
			mark_as_played_text.setText("Mark as Unplayed");
		}
	}

	/**
	 * Works like the played-status method. On null it asks PodcastNetworkHelper whether the
	 * episode is in the regular playlist and caches the answer.
	 */
	void updateIsAddedToPlaylistUI(Boolean isAddedToPlaylist) {
		if(isAddedToPlaylist==null) {
			isAddedToPlaylist = PodcastNetworkHelper.existsinMyPlaylist(PodcastType.REGULAR, episode.getEpisodeId());
			this.isAddedToPlaylist = isAddedToPlaylist;
		}

		if(!isAddedToPlaylist) {
			add_to_playlist_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.context_add_to_list);
			add_to_playlist_text.setText("Add to playlist");
		}
		else  {
			add_to_playlist_icon.setImageResource(com.lanvedex.androidapp.R.drawable.b_removefromlist);
			add_to_playlist_text.setText("Remove from playlist");
		}

	}

	/**
	 * On null it asks PodcastNetworkHelper whether the episode's podcast is subscribed and caches
	 * the answer. Otherwise it only redraws from the given value.
	 */
	void updateIsSubscribedToPodcast(Boolean isSubscribedToPodcast) {
		if(isSubscribedToPodcast==null) {
			isSubscribedToPodcast = PodcastNetworkHelper.isPodcastSubscribedTo(PodcastType.REGULAR, episode.getPodcastId());
			this.isSubscribedToPodcast = isSubscribedToPodcast;
		}

		if(!isSubscribedToPodcast) {
			subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.context_subscribe_podcast);
			subscribe_to_podcast_text.setText("Subscribe to podcast");
		}
		else  {
			subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.context_menu_unsubsribe_podcast);
			subscribe_to_podcast_text.setText("Unsubscribe from podcast");
		}
	}

	// Status 7 needs no handling here; status 1 disables the download button.
	private void setEpisodeDownloadStatus(int status)
	{
		// A queued status returns here before any other check.
		if (status == EpisodeDownloader.PROGRESS_QUEUED)
			return;
		if (status != EpisodeDownloader.PROGRESS_COMPLETED)
		{
			AudiobooksApp.getInstance().isNetworkAvailable();
		}
		if (status == 1)
		{
			EpisodeDownloader.getErrorStatus(episode);
			// No code in this class re-enables the button, so it stays disabled for the life of
			// this menu.
			download_button.setEnabled(false);
		}
	}

	/**
	 * Picks exactly one display state by walking the branches in order. The first match wins, so a
	 * completed or actively downloading episode is shown as such even when the connection type is
	 * 0 or downloading is not permitted. Branches that leave download_text alone keep the text
	 * from the layout, since init is the only caller.
	 */
	private void updateDownloadStatus() {
		int status = EpisodeDownloader.getEpisodeStatusCurrentListens(episode);
		L.iT(TAG, "episode status: " + status);
		setEpisodeDownloadStatus(status);
		if(status==EpisodeDownloader.PROGRESS_NONE) {
			download_icon.setVisibility(VISIBLE);
			download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_download);
			download_text.setText("Download");
			downloading_animation.setVisibility(GONE);
		}
		else if(status==EpisodeDownloader.PROGRESS_COMPLETED) {
			download_icon.setVisibility(GONE);
			download_text.setText("Remove From Downloads");
			downloading_animation.setVisibility(VISIBLE);
			downloading_animation.getLottieView().setFrame(90);
		}
		else if (EpisodeDownloader.getActiveDownloader()!=null && episode.equals(EpisodeDownloader.getActiveDownloader().getEpisode())) {
			float percentage = EpisodeDownloader.getEpisodeDownloadedPercentage(episode);
			// Exactly 0% pins the animation to DOWNLOAD_0_PERCENT_FRAME and pauses it, so the bar
			// appears empty but already started.
			if(percentage==0) {
				L.iT(TAG, "DOWNLOADING : "  + percentage);
				download_icon.setVisibility(GONE);
				download_text.setText("Downloading...");
				downloading_animation.setVisibility(VISIBLE);
				downloading_animation.getLottieView().setProgress(DOWNLOAD_0_PERCENT_FRAME);
				downloading_animation.getLottieView().pauseAnimation();
			}
			else {
				L.iT("TJYOURBOOKSDOWNLOAD", "\nDOWNLOADING : " + percentage);
				L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_99_PERCENT_FRAME : " + DOWNLOAD_99_PERCENT_FRAME);
				L.iT("TJYOURBOOKSDOWNLOAD", "DOWNLOAD_0_PERCENT_FRAME : " + DOWNLOAD_0_PERCENT_FRAME);
				// Maps 0 to 100 percent linearly onto the Lottie segment. For example, the range
				// is 0.74444443 - 0.15555556 = 0.58888887, so each percent is 0.0058888887, and
				// 50% gives 0.29444444 + 0.15555556 = 0.45 progress.
				float totalDownloadFrames = DOWNLOAD_99_PERCENT_FRAME - DOWNLOAD_0_PERCENT_FRAME;
				float progress = totalDownloadFrames/100f;
				float downloadFrame = (progress * percentage) + DOWNLOAD_0_PERCENT_FRAME;
				L.iT("TJYOURBOOKSDOWNLOAD", "totalDownloadFrames : " + totalDownloadFrames);
				L.iT("TJYOURBOOKSDOWNLOAD", "downloadFrame : " + downloadFrame);
				download_icon.setVisibility(GONE);
				download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_download);
				download_text.setText("Downloading...");
				downloading_animation.setVisibility(VISIBLE);
				downloading_animation.getLottieView().setProgress(downloadFrame);
				downloading_animation.getLottieView().pauseAnimation();
			}
		}
		else if(AudiobooksApp.getInstance().getConnectionType()==0) {
			download_icon.setVisibility(VISIBLE);
			download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_download);
			downloading_animation.setVisibility(GONE);
		}
		else if (!EpisodeDownloader.isPermittedToDownload(true)) {
			download_icon.setVisibility(VISIBLE);
			download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_download);
			downloading_animation.setVisibility(GONE);
		}
		else if(status==EpisodeDownloader.PROGRESS_PAUSED) {
			L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS PAUSED");
			download_icon.setVisibility(VISIBLE);
			download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_download);
			downloading_animation.setVisibility(GONE);
		} else if (EpisodeDownloader.getErrorStatus(episode)!=null) {
			String errorMessage = EpisodeDownloader.getErrorStatus(episode);
			download_icon.setVisibility(VISIBLE);
			download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_download);
			downloading_animation.setVisibility(GONE);
			// An error message containing "enough space" adds the episode to the activity's
			// do-not-attempt list, but only when a ParentActivity instance exists.
			if(errorMessage.contains("enough space") && ParentActivity.getInstance()!=null)
				ParentActivity.getInstance().addBookToDontAttemptEpisodeList(episode);
		} else if (EpisodeDownloader.isPermittedToDownload(false) || EpisodeDownloader.didUserRequestedEpisode(episode)) {
			if(status==EpisodeDownloader.PROGRESS_QUEUED) {
				L.iT(TAG, episode.getEpisodeTitle() + " PROGRESS QUEUED");
				download_icon.setVisibility(VISIBLE);
				download_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.download_stop_icon_blue);
				download_text.setText("Downloading...");
				downloading_animation.setVisibility(GONE);

			}
			L.iT("TJYOURBOOKSDOWNLOAD", "WHAT AM I DOING HERE!!");
		}
		else {
			download_icon.setVisibility(VISIBLE);
			download_icon.setImageResource(com.lanvedex.androidapp.R.drawable.list_download);
			downloading_animation.setVisibility(GONE);
		}


	}

	/**
	 * Only a null argument does anything; it runs updateDownloadStatus. A non-null value is
	 * ignored.
	 */
	void updateIsDownloadedToPodcast(Boolean isDownloaded) {
		if(isDownloaded==null) {
			updateDownloadStatus();


		}

	}


	/**
	 * Declares a single hide-finished callback. The constructor and hideMenu use
	 * ContextViewConst.ContextMenuHideAnimationStatus, not this nested type.
	 */
	public interface ContextMenuHideAnimationStatus
	{
		void animationDone();
	}

	/**
	 * Stores the arguments before init(), which reads episode, mContext and both listeners.
	 * Instance field initializers, including mGestureDetector and aButtonIsPressed, have already
	 * run after super(context), so init() can rely on them.
	 */
	public EpisodeContextMenuView(Context context, Episode episode, int contentContext, ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener, MyPlaylistDataChangedListener myPlaylistDataChangedListener) {
		super(context);
		this.mContext = context;
		this.episode = episode;
		this.contentContext = contentContext;
		this.contextMenuHideAnimationStatusListener = contextMenuHideAnimationStatusListener;
		this.myPlaylistDataChangedListener = myPlaylistDataChangedListener;
		init();
	}

	View mView;

	ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;
	/**
	 * Inflates and binds the layout, then for each action row reads its starting state before
	 * attaching its click handler. Sizing, cover loading and gesture wiring come last, once every
	 * view it touches is bound.
	 */
	void init() {

		// Makes the menu fill its parent so the overlay and gesture area cover the whole screen.
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children here, so mView is this
		// view itself.
		mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.episode_context_menu_view, this);

		downloading_animation = mView.findViewById(com.lanvedex.androidapp.app.R.id.downloading_animation);

		main_layout = (RelativeLayout) mView.findViewById(R.id.main_layout);
		card_view = (CardView) mView.findViewById(com.lanvedex.androidapp.app.R.id.card_view);
		cover = (ImageView) mView.findViewById(R.id.cover);
		title = (FontTextView) mView.findViewById(R.id.title);
		author = (FontTextView) mView.findViewById(R.id.author);
		rating = (StarRatingPanel) mView.findViewById(R.id.rating);
		hours = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.hours);
		play_button  = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_button);
		mark_as_played  = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played);
		play_next_button  = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_button);
		add_to_playlist_button  = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_button);
		subscribe_to_podcast_button  = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_button);
		download_button  = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_button);
		go_to_podcast_button  = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_button);

		play_icon  = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_icon);
		mark_as_played_icon  = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played_icon);
		play_next_icon  = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_icon);
		add_to_playlist_icon  = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_icon);
		subscribe_to_podcast_icon  = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_icon);
		go_to_podcast_icon  = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_icon);
		download_icon  = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_icon);

		play_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.R.id.play_text);
		mark_as_played_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.mark_as_played_text);
		play_next_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.play_next_text);
		add_to_playlist_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_playlist_text);
		subscribe_to_podcast_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_text);
		go_to_podcast_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.go_to_podcast_text);
		download_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.R.id.download_text);
		gesture_layout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.gesture_layout);

		actual_layout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.actual_layout);

		// Logged-out users never see "mark as played" or "play next".
		if(!AudiobooksApp.getInstance().isLoggedIn()) {
			mark_as_played.setVisibility(GONE);
			play_next_button.setVisibility(GONE);
		}

		// Play toggles playback and also puts the episode at the front of the regular playlist.
		play_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard in every action row: once any action or dismissal has begun, further
				// taps do nothing.
				if(aButtonIsPressed)
					return;
				hideMenu();
				aButtonIsPressed = true;
				// The login check runs after hideMenu, so the menu closes even when the logged-out
				// modal is shown instead of playing.
				if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.REGULAR, null))
					return;
				MyEpisodeHelper.playOrPauseEpisode(episode, PodcastType.REGULAR);
				PodcastNetworkHelper.addToPlayList(PodcastType.REGULAR, episode.getEpisodeId(), "front", null);
				if(myPlaylistDataChangedListener!=null)
					myPlaylistDataChangedListener.onDataChanged(1, episode);
			}
		});

		// Seeds isMarkedAsPlayed before the handler below can flip it.
		updateMarkedAsPlayedStatusUI(null);

		mark_as_played.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(aButtonIsPressed)
					return;
				hideMenu();
				aButtonIsPressed = true;
				if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.REGULAR, null))
					return;
				// Flips the cached value instead of re-reading the episode, so the row's label and
				// the action stay in step with what the user last saw.
				isMarkedAsPlayed = !isMarkedAsPlayed;
				// Marking as played completes the episode, stops it if playing, removes it from
				// the playlist, reports "Played", notifies the listener and finally lets the
				// helper decide whether to delete the episode.
				if(isMarkedAsPlayed) {
					MyEpisodeHelper.getInstance().setEpisodeCompleted(episode);
					MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
					PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.REGULAR, null);
					Episode.sendPlayStatusChange(episode.getEpisodeId(), PodcastType.REGULAR,"Played");
					if(myPlaylistDataChangedListener!=null)
						myPlaylistDataChangedListener.onDataChanged(0, episode);
					MyEpisodeHelper.getInstance().checkAndDeleteEpisode(episode);
				}
				else {
					// Marking as unplayed only reports the status change; the playlist and
					// downloads are left untouched.
					Episode.sendPlayStatusChange(episode.getEpisodeId(), PodcastType.REGULAR,"Unplayed");
				}
				// Redraws the row with the new value while the menu is already animating out.
				updateMarkedAsPlayedStatusUI(isMarkedAsPlayed);
			}
		});
		// Sets the play-next row's first visibility here, because the player listener is only
		// registered once the view is attached.
		checkIsCurrentEpisodePlaying();

		play_next_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(aButtonIsPressed)
					return;
				hideMenu();
				aButtonIsPressed = true;
				if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.REGULAR, null))
					return;
				// "next" inserts the episode after the current one, whereas the play and add rows
				// use "front".
				PodcastNetworkHelper.addToPlayList(PodcastType.REGULAR, episode.getEpisodeId(), "next", null);


				if(myPlaylistDataChangedListener!=null) {
					// The listener code depends on whether the first regular episode is playing: 4
					// when it is, 1 otherwise.
					if (MyEpisodeHelper.getInstance().isFirstEpisodePlaying(PodcastType.REGULAR))
						myPlaylistDataChangedListener.onDataChanged(4, episode);
					else
						myPlaylistDataChangedListener.onDataChanged(1, episode);
				}
			}
		});

		updateIsAddedToPlaylistUI(null);

		add_to_playlist_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(aButtonIsPressed)
					return;
				// Unlike the other rows, hideMenu is passed to the login check and otherwise runs
				// only after the work is done. This means the menu stays up during the toggle.
				if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.REGULAR, () -> hideMenu()))
					return;
				isAddedToPlaylist = !isAddedToPlaylist;
				if(isAddedToPlaylist) {
					PodcastNetworkHelper.addToPlayList(PodcastType.REGULAR, episode.getEpisodeId(), "front", null);
					if(myPlaylistDataChangedListener!=null)
						myPlaylistDataChangedListener.onDataChanged(2, episode);
				}
				else {
					MyEpisodeHelper.getInstance().stopEpisodeIfPlaying(episode);
					PodcastNetworkHelper.makeRemoveFromPlayListCall(episode.getEpisodeId(), PodcastType.REGULAR, null);
					// Removing from the playlist also removes the episode's local copy, but only
					// when its download is complete.
					if(EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
						MyEpisodeHelper.getInstance().removeEpisode(episode);
					}
					if(myPlaylistDataChangedListener!=null)
						myPlaylistDataChangedListener.onDataChanged(0, episode);
				}

				updateIsAddedToPlaylistUI(isAddedToPlaylist);

				// hideMenu already sets aButtonIsPressed, so it is true after this handler either
				// way.
				hideMenu();
				aButtonIsPressed = true;
			}
		});

		updateIsSubscribedToPodcast(null);

		// This row has no aButtonIsPressed check and only closes the menu through the logged-out
		// path. The user can toggle the subscription repeatedly while the menu stays open.
		subscribe_to_podcast_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.REGULAR, () -> hideMenu()))
					return;
				isSubscribedToPodcast = !isSubscribedToPodcast;
				if(isSubscribedToPodcast) {
					PodcastNetworkHelper.subscribeToPodcast(PodcastType.REGULAR, episode.getPodcastId(), null);
				}
				else {
					PodcastNetworkHelper.unSubscribeToPodcast(PodcastType.REGULAR, episode.getPodcastId(), null);
				}

				updateIsSubscribedToPodcast(isSubscribedToPodcast);
			}
		});

		// Sets the download row's starting display; passing null makes it run
		// updateDownloadStatus.
		updateIsDownloadedToPodcast(null);

		download_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				L.iT(TAG, "download_button");
				if(aButtonIsPressed)
					return;
				hideMenu();
				aButtonIsPressed = true;
				if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), episode.getPodcastId(), PodcastType.REGULAR, null))
					return;
					// A completed download is removed and the listener gets code 3. Otherwise the
					// episode is added to my episodes and a downloader is constructed.
					if(EpisodeDownloader.isDownloadCompleteForEpisode(episode)) {
						L.iT(TAG, "is already downloaded");
						MyEpisodeHelper.getInstance().removeEpisode(episode);
						if(myPlaylistDataChangedListener!=null)
							myPlaylistDataChangedListener.onDataChanged(3, episode);
					}
					else {
						L.iT(TAG, "adding to my episodes");
						MyEpisodeHelper.getInstance().addEpisode(episode);
						try {
							L.iT(TAG, "new EpisodeDownloader(episode, true)");
							// The downloader instance is not kept; constructing it is the only
							// step here.
							new EpisodeDownloader(episode, true, null);
						} catch (IOException e) {
							e.printStackTrace();
							Alerts.displayError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.error_downloading_your_episode) + ": " + e.getMessage());
						}
					}
			}
		});

		// Opening the podcast needs no login check, unlike the other action rows.
		go_to_podcast_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(aButtonIsPressed)
					return;
				hideMenu();
				aButtonIsPressed = true;
				ParentActivity.getInstance().showPodcastDetails(episode.getPodcastId(), PodcastType.REGULAR);
			}
		});

		cancel_button  = (FontTextView) mView.findViewById(R.id.cancel_button);
		// Cancel only calls hideMenu, which applies the same first-action-wins guard.
		cancel_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				hideMenu();
			}
		});
		// Runs after binding because it resizes card_view, cover and every action row.
		resizeToGrid();
        // Clears the cover before the asynchronous load so no earlier bitmap shows while it loads.
        cover.setImageBitmap(null);
        ImageHelper.loadIntoImageViewNew(episode.getThumbnailUrl(), cover);
        // The title view gets the release date and the author view gets the episode title.
        title.setText(episode.getReleaseDateMonthFormat());
        author.setText(episode.getEpisodeTitle());
        hours.setText(episode.getReadableDuration());

		gesture_layout.setOnTouchListener( new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				L.iT("TJGESTURE", "onTouch eh");
				// The detector sees the event first to catch flings; the event is then passed on
				// to actual_layout so the rows still receive touches.
				mGestureDetector.onTouchEvent(event);
				actual_layout.dispatchTouchEvent(event);
				// Returning false leaves the event unconsumed, so gesture_layout's own touch
				// handling still runs.
				return false;
			}
		});

	}



	/**
	 * After this, onFling returns false before measuring, so a swipe no longer dismisses the menu,
	 * and the cancel label reads "Done".
	 */
	private void disableGestures() {
		gesturesEnabled = false;
		cancel_button.setText("Done");
	}


	/**
	 * Built in a field initializer, so it exists before init() attaches the touch listener that
	 * feeds it. It uses the application context rather than this view's context.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener() {
		private boolean down = false;
		private boolean multiFinger = false;
		@Override
		public boolean onDown(MotionEvent e) {
			L.iT("TJGESTURE", "onDown");
			// Each new gesture starts with multiFinger cleared, so one earlier two-finger scroll
			// does not affect the next swipe.
			down = true;
			multiFinger = false;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			L.iT("TJGESTURE", "onScroll");
			// Any scroll step with more than one pointer marks the whole gesture as multi-finger.
			if (e2.getPointerCount() > 1) {
				multiFinger = true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			L.iT("TJGESTURE", "onFling");
			// A missing start or end event leaves the fling unhandled.
			if(e2==null || e1==null)
				return false;
			if(!gesturesEnabled)
				return false;
			L.iT("TJGESTURE", "onFling");
			float first_y = e1.getY();
			float second_y = e2.getY();
			float y_diff = second_y - first_y;
			// A multi-finger fling is consumed in either direction but never closes the menu.
			if(multiFinger || e2.getPointerCount() > 1) {
				if(y_diff>15) {
					L.iT("TJGESTURE", "1");
					down = false;
					return true;
				}
				else if(y_diff<15) {
					L.iT("TJGESTURE", "2");
					down = false;
					return true;
				}
			}
			else {
				if(y_diff>15) {
					L.iT("TJGESTURE", "down");
					hideMenu();
					return true;
				}
				else if(y_diff<15) {
					down = false;
					L.iT("TJGESTURE", "up");
					return true;
				}
			}
			// Reached only when the difference is exactly 15, since the branches above cover
			// everything above and below it.
			return false;
		}
	});


	/**
	 * Makes the layout visible first so the show animation has something to draw.
	 * isShowingContextMenu becomes true only when the animation ends.
	 */
	public void showMenu() {
		main_layout.setVisibility(VISIBLE);
		Animation break_animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
		break_animation.setInterpolator(new AccelerateDecelerateInterpolator());
		main_layout.startAnimation(break_animation);
		break_animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				main_layout.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isShowingContextMenu = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

	}

	/**
	 * Set by the first call to hideMenu and never reset in this class, so each menu instance
	 * handles at most one action or dismissal.
	 */
	boolean aButtonIsPressed = false;

    /**
     * Only the first call does anything. It starts the hide animation, notifies closeInterface
     * right away, and hides the layout and calls the animation-status listener only when the
     * animation ends.
     */
    public void hideMenu() {
		L.iT("TJCONTEXT", "hideMenu");
    	if(aButtonIsPressed)
			return;
    	aButtonIsPressed = true;
        Animation break_animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        break_animation.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(break_animation);
        break_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	// Hiding happens at animation end, so the menu stays drawn while it animates out.
            	main_layout.setVisibility(GONE);
				isShowingContextMenu = false;
				if(contextMenuHideAnimationStatusListener!=null) {
					contextMenuHideAnimationStatusListener.animationDone();
				}
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Fires before the animation finishes; callers that must wait for the menu to be gone
        // should use the animation-status listener instead.
        if(closeInterface!=null)
        	closeInterface.contextViewClosed();

    }

    public void setBookDetailsFragmentListener(ParentActivityListener bookDetailsFragmentListener) {
		this.bookDetailsFragmentListener = bookDetailsFragmentListener;
	}


	/**
	 * Must be set before the first hideMenu call to be notified, because that call is the only one
	 * that reaches the callback.
	 */
	public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface contextViewClosedInterface) {
		this.closeInterface = contextViewClosedInterface;
	}
}
