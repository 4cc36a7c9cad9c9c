/*
 * Builds a full-screen context menu for one news podcast: it inflates a layout, shows the cover,
 * title, publisher and episode count, and wires buttons for downloading, removing downloads,
 * subscribing or unsubscribing, two download-option rows and cancel. showMenu plays an entry
 * animation and hideMenu plays an exit animation. When the exit animation ends, hideMenu hides the
 * layout and tells the hide-status listener, but it tells the close interface at once. The flag
 * aButtonIsPressed is shared by hideMenu and the download and remove buttons, so only the first of
 * these actions runs. A single-finger downward fling on the gesture layout also hides the menu,
 * unless gestures were disabled by tapping a download-option row.
 */
package com.lanvedex.androidapp.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.PodcastNetworkHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LinearLayoutTouchDisable;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.network.R;

public class NewsContextMenuView extends LinearLayout {
    Context mContext;
    Podcast podcast;

    public interface ContextMenuHideAnimationStatus {
        void animationDone();
    }
    /**
     * Told that the hide animation has finished; may be null, which hideMenu checks.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;

    RelativeLayout main_layout;

    CardView news_card_view;
    ImageView cover;
    FontTextView title;
    FontTextView author;
    StarRatingPanel rating;
    FontTextView hours;
    LinearLayout buttons_layout;
    ImageView subscribe_to_podcast_icon;
    FontTextView subscribe_to_podcast_text;
    LinearLayout download_buttons_container;

    LinearLayout download_button;
    LinearLayout remove_downloaded_button;
    LinearLayout subscribe_button;
    FontTextView cancel_button;
    LinearLayout gesture_layout;
    LinearLayout actual_layout;
    private int contentContext = -1;

    ParentActivityListener bookDetailsFragmentListener;
    ApplicationInterface appInterface =  (ApplicationInterface)ContextHolder.getApplication();
    /**
     * Handed to every subscribe and unsubscribe network call made by the subscribe button.
     */
    private final PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder;
    Application appInstance = ContextHolder.getApplication();

    View mView;
    /**
     * Told as soon as hideMenu starts, before the exit animation has finished.
     */
    private ContextViewConst.ContextViewClosedInterface closeInterface;
    /**
     * True only from the end of the show animation until the end of the hide animation.
     */
    boolean isShowingContextMenu = false;

    /**
     * Cleared by disableGestures; while false, onFling returns false and a fling never closes the
     * menu.
     */
    private boolean gesturesEnabled = true;

    private LinearLayoutTouchDisable not_follow_layout;
    /**
     * Set by the first hideMenu call and never reset, so later hides and download or remove clicks
     * return at once.
     */
    boolean aButtonIsPressed = false;

    /**
     * All arguments are stored before init runs, because init reads podcast and its click
     * listeners use the stored responder and listener. The field initializers, including the
     * gesture detector, have already run by this point.
     */
    public NewsContextMenuView(Context context,
                               Podcast _podcast,
                               int _contentContext,
                               ContextViewConst.ContextMenuHideAnimationStatus _contextMenuHideAnimationStatusListener,
                               PodcastNetworkHelper.GeneralNetworkCallResponder m_generalNetworkCallResponder) {
        super(context);
        mContext = context;
        podcast = _podcast;
        contentContext = _contentContext;
        contextMenuHideAnimationStatusListener = _contextMenuHideAnimationStatusListener;
        generalNetworkCallResponder = m_generalNetworkCallResponder;
        this.init();
    }

    void resizeToGrid() {
        //CoverImage, Width and Height adjusted to grid
        int coverItemWidth = GridSystemHelper.getAlignedWidth(0);
        // The card height is set to the same width as the cover, so the card stays a square around
        // it.
        ViewGroup.LayoutParams cardAnimParams = news_card_view.getLayoutParams();
        cardAnimParams.height = coverItemWidth;
        news_card_view.setLayoutParams(cardAnimParams);

        ViewGroup.LayoutParams lp;
        lp = cover.getLayoutParams();
        lp.width = coverItemWidth;
        lp.height = coverItemWidth;
        cover.setLayoutParams(lp);

        // The three action rows get the same left inset from GridSystemHelper and the
        // general_padding dimension at top and bottom, with no right padding.
        download_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
        remove_downloaded_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
        subscribe_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), this.getResources().getDimensionPixelSize(R.dimen.general_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.general_padding));
    }

    /**
     * Local subscription state: it is read from PodcastNetworkHelper once in init and then flipped
     * by each subscribe click without waiting for a network reply.
     */
    private boolean isSubscribedToPodcast;

    /**
     * With null, the current state is looked up and cached in isSubscribedToPodcast. With a value,
     * only the icon and label change and the field is left as the caller set it. For example, init
     * passes null, and a click passes the newly flipped field.
     */
    void updateIsSubscribedToPodcast(Boolean isSubscribed) {

        if (isSubscribed == null) {
             isSubscribed = PodcastNetworkHelper.isPodcastSubscribedTo(PodcastType.NEWS, podcast.getPodcastId());
             isSubscribedToPodcast = isSubscribed;
        }

        if (!isSubscribed) {
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_subscribe_podcast);
            subscribe_to_podcast_text.setText("Subscribe to podcast");
        } else {
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_news_unsubscribe_podcast);
            subscribe_to_podcast_text.setText("Unsubscribe from podcast");
        }
    }

    /**
     * This can only hide the remove button, never show it again. Together with the logged-out
     * check in init, the button stays visible only when the user is logged in and at least one
     * episode of this podcast is downloaded.
     */
    void updateRemoveAllDownloaded() {
        boolean isAnyEpisodeDownloaded = MyEpisodeHelper.getInstance().isAnyEpisodeDownloadedFromThePodcast(podcast.getPodcastId());
        if(!isAnyEpisodeDownloaded) {
            remove_downloaded_button.setVisibility(GONE);
        }
    }

    /**
     * Built in a field initializer with the application context, so it exists before init attaches
     * the touch listener that feeds it. multiFinger records whether any scroll in the current
     * gesture had more than one pointer, and it is reset on each onDown.
     */
    private GestureDetector mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener() {

        private boolean down = false;
        private boolean multiFinger = false;

        @Override
        public boolean onDown(MotionEvent e) {
            L.iT("TJGESTURE", "onDown");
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
            L.iT("TJGESTURE","onScroll");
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
            L.iT("TJGESTURE","onFling");
            if (e2 == null || e1 == null)
                return false;

            if(NewsContextMenuView.this.gesturesEnabled == false) {
                return false;
            }

            L.iT("TJGESTURE","onFling");
            // A positive diffY means the finger moved down the screen. For example, a start at
            // y=100 and an end at y=200 gives 100, which is above 15, so a single-finger fling
            // hides the menu. A diffY of exactly 15 matches neither branch and returns false.
            float diffY = ((e2.getY() - e1.getY()));
            // Multi-touch flings are consumed without closing the menu
            if (multiFinger || e2.getPointerCount() > 1) {
                if (diffY > 15) {
                    L.iT("TJGESTURE", "1");
                    down = false;
                    return true;
                } else if (diffY < 15) {
                    L.iT("TJGESTURE", "2");
                    down = false;

                    return true;
                }
            }
            else
            {
                // A fling of one finger that moves more than 15 pixels down is the only gesture
                // that closes the menu; upward flings are consumed and do nothing.
                if (diffY > 15) {
                    L.iT("TJGESTURE","down");
                    NewsContextMenuView.this.hideMenu();
                    return true;
                } else if (diffY < 15) {
                    down = false;
                    L.iT("TJGESTURE","up");
                    return true;
                }
            }

            return false;
        }
    });
    /**
     * The steps run in a fixed order: inflate, look up views, add option rows, hide the logged-out
     * buttons, wire the listeners, size to the grid, then bind the podcast data. resizeToGrid
     * needs the views that were looked up, and the later binding needs podcast to be set.
     */
    void init() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mView = vi.inflate(com.lanvedex.androidapp.app.R.layout.news_context_menu_view, this);
        main_layout = (RelativeLayout) mView.findViewById(R.id.main_layout);

        news_card_view= (CardView) mView.findViewById(com.lanvedex.androidapp.app.R.id.card_view_sleep);
        cover = (ImageView) mView.findViewById(R.id.cover);

        title = (FontTextView) mView.findViewById(R.id.title);
        author = (FontTextView) mView.findViewById(R.id.author);
        rating = (StarRatingPanel) mView.findViewById(R.id.rating);
        hours = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.hours);

        buttons_layout = (LinearLayout) mView.findViewById(R.id.buttons_layout);
        subscribe_to_podcast_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_icon);
        subscribe_to_podcast_text =  (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_text);

        download_buttons_container = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_buttons_container);
        download_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_button);
        remove_downloaded_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.remove_downloaded_button);
        subscribe_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.unsubscribe_button);
        gesture_layout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.gesture_layout);
        actual_layout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.actual_layout);


        // Both option rows are added below the existing download buttons with item types 0 and 1.
        // Tapping either one only disables gestures and changes the cancel label to "Done".
        ContextMenuButtonPodcast onlyUpcoming = new ContextMenuButtonPodcast(mContext, PodcastType.NEWS);
        onlyUpcoming.setImage(com.lanvedex.androidapp.R.drawable.context_news_only_upcoming);
        onlyUpcoming.setText("Only Upcoming");
        onlyUpcoming.setItemType(0);

        onlyUpcoming.getButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disableGestures();
            }
        });
        download_buttons_container.addView(onlyUpcoming);

        ContextMenuButtonPodcast last5Unplayed = new ContextMenuButtonPodcast(mContext, PodcastType.NEWS);
        last5Unplayed.setImage(com.lanvedex.androidapp.R.drawable.context_news_download_all_podcast);
        last5Unplayed.setItemType(1);
        last5Unplayed.setText("Last 10 Unplayed");
        last5Unplayed.getButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disableGestures();
            }
        });
        download_buttons_container.addView(last5Unplayed);

        // A logged-out user never sees download or remove, and updateRemoveAllDownloaded can only
        // hide them further.
        if(!AudiobooksApp.getInstance().isLoggedIn()) {
            download_button.setVisibility(GONE);
            remove_downloaded_button.setVisibility(GONE);
        }

        download_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is read before hideMenu sets the flag, so the first click passes and
                // any repeat click is dropped.
                if(aButtonIsPressed == true){
                    return;
                }
                hideMenu();
                aButtonIsPressed = true;

                // The menu is already hiding. If the helper reports a logged-out state with its
                // modal shown, the click stops here.
                if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(),
                        podcast.getPodcastId(),
                        PodcastType.NEWS,
                        null)) {
                    return;
                }
            }
        });
        updateRemoveAllDownloaded();
        remove_downloaded_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aButtonIsPressed == true){
                    return;
                }
                hideMenu();
                aButtonIsPressed = true;

                // Removal runs only when the user is logged in, after the menu has started to
                // hide.
                if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(),
                        podcast.getPodcastId(),
                        PodcastType.NEWS,
                        null)) {
                    return;
                }

                MyEpisodeHelper.getInstance().removeAllDownloadedEpisodes(podcast.getPodcastId());
            }
        });

        updateIsSubscribedToPodcast(null);

        subscribe_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike download and remove, this button does not hide the menu itself; hideMenu
                // is only passed to the login helper as a callback. The menu stays open so the
                // changed label is visible.
                if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(),
                        podcast.getPodcastId(),
                        PodcastType.NEWS,
                        () -> hideMenu())) {
                    return;
                }

                // The field is flipped first, so the branch below and the label update both use
                // the new state, not the network reply.
                isSubscribedToPodcast = !isSubscribedToPodcast;

                if(isSubscribedToPodcast) {
                    PodcastNetworkHelper.subscribeToPodcast(PodcastType.NEWS, podcast.getPodcastId(), generalNetworkCallResponder);
                } else {
                    PodcastNetworkHelper.unSubscribeToPodcast(PodcastType.NEWS, podcast.getPodcastId(), generalNetworkCallResponder);
                }

                updateIsSubscribedToPodcast(isSubscribedToPodcast);
            }
        });

        cancel_button = (com.lanvedex.base.views.FontTextView) mView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        resizeToGrid();

        // The cover is cleared before ImageHelper loads the thumbnail URL into it.
        Bitmap bmp = null;
        cover.setImageBitmap(bmp);
        ImageHelper.loadIntoImageViewNew(podcast.getThumbnailUrl(), cover);
        title.setText(podcast.getPodcastTitle());
        author.setText(podcast.getPublisher());
        // The label is built by string concatenation, so an episode count of 12 shows "12
        // Episodes".
        hours.setText(podcast.getEpisodeCount() + " Episodes");

        // Each touch first goes to the gesture detector for fling handling and then the same event
        // is passed to actual_layout, so its content still gets the touch.
        gesture_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.iT("TJGESTURE", "onTouch eh");
                mGestureDetector.onTouchEvent(event);
                actual_layout.dispatchTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * This cannot be undone in this class. After any option-row tap, only the cancel button (now
     * "Done") or a button that calls hideMenu closes the menu.
     */
    private void disableGestures() {
        this.gesturesEnabled = false;
        cancel_button.setText("Done");
    }

    /**
     * isShowingContextMenu becomes true only when the entry animation ends, not when it starts.
     */
    public void showMenu() {
        main_layout.setVisibility(VISIBLE);
        Animation show_menu = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        show_menu.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(show_menu);
        show_menu.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                main_layout.setVisibility(View.VISIBLE);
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
     * This runs once per view. The first call sets aButtonIsPressed and every later call returns
     * early. For example, after cancel is tapped, a download click made during the animation does
     * nothing.
     */
    public void hideMenu() {
        L.iT("TJCONTEXT","hideMenu");
        if(aButtonIsPressed == true){
            return;
        }
        aButtonIsPressed = true;
        Animation hide_menu = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        hide_menu.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(hide_menu);
        hide_menu.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is made GONE only after the animation, so the exit animation stays
                // visible while it plays.
                main_layout.setVisibility(GONE);
                isShowingContextMenu = false;
                if (contextMenuHideAnimationStatusListener != null)
                    contextMenuHideAnimationStatusListener.animationDone();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // This runs right after the animation is started, so the close interface hears about the
        // close before the layout is gone.
        if (closeInterface != null) {
            closeInterface.contextViewClosed();
        }
    }

    public void setBookDetailsFragmentListener(ParentActivityListener m_bookDetailsFragmentListener) {
        this.bookDetailsFragmentListener = m_bookDetailsFragmentListener;
    }

    /**
     * The interface stored here is called from hideMenu on its first call.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface closeInterface) {
        this.closeInterface = closeInterface;
    }
}
