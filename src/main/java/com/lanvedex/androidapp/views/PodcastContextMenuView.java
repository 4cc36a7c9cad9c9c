/*
 * Builds a full-screen overlay menu for one podcast. It shows the cover, title, publisher and
 * episode count, with buttons to subscribe or unsubscribe, pick a download option and remove
 * downloaded episodes. The constructor stores the podcast and callbacks; init then inflates the
 * layout, binds views, wires click handlers, sizes the cover to the grid and fills in the text.
 * showMenu slides the panel in, and hideMenu slides it out, notifying the close callback at once
 * and the hide-animation listener when the animation ends. Touches on the gesture layer feed a
 * gesture detector, so a downward single-finger fling closes the menu unless a download option has
 * been tapped. One aButtonIsPressed flag, set by hideMenu and the two download-related buttons,
 * guards hideMenu and both of those buttons.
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

public class PodcastContextMenuView extends LinearLayout {


    Context mContext;
    /**
     * Both application references are read from ContextHolder when the view is constructed;
     * appInterface casts that same application to ApplicationInterface.
     */
    ApplicationInterface appInterface = (ApplicationInterface) ContextHolder.
            getApplication();
    Application appInstance = ContextHolder.getApplication();
    Podcast podcast;
    private ContextViewConst.ContextViewClosedInterface closeInterface;

    RelativeLayout main_layout;
    View mView;
    LinearLayout buttons_layout;
    ImageView cover;
    FontTextView title;
    FontTextView author;
    StarRatingPanel rating;
    FontTextView hours;

    LinearLayout subscribe_button;
    ImageView subscribe_to_podcast_icon;
    FontTextView subscribe_to_podcast_text;
    /**
     * The subscription state the subscribe button displays; it is set from PodcastNetworkHelper
     * when the view is built and flipped on each tap that passes the login check.
     */
    private boolean isSubscribedToPodcast;

    LinearLayout download_buttons_container;
    LinearLayout download_button;
    LinearLayout remove_downloaded_button;
    CardView card_view;
    FontTextView cancel_button;

    LinearLayout cancel_button_container;

    /**
     * True only from the end of the show animation until the end of the hide animation.
     */
    boolean isShowingContextMenu = false;

    private LinearLayoutTouchDisable not_follow_layout;

    ParentActivityListener bookDetailsFragmentListener;
    private final PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder;

    LinearLayout gesture_layout;
    LinearLayout actual_layout;

    /**
     * Cleared by disableGestures once a download option is tapped; while false, onFling ignores
     * every fling, so the menu cannot be swiped away.
     */
    private boolean gesturesEnabled = true;

    /**
     * Set by hideMenu and by the download and remove buttons; nothing here clears it, so after the
     * first close every later hideMenu call and tap on those buttons returns early.
     */
    boolean aButtonIsPressed = false;

    /**
     * Holds the value passed to the constructor; it stays -1 only until the constructor assigns
     * it.
     */
    private int contentContext = -1;
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;

    /**
     * Fed only by the gesture layer's touch listener; its listener keeps per-gesture state in its
     * own down and multiFinger fields.
     */
    private GestureDetector mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            L.iT("TJGESTURE", "onDown");
            // Each new gesture starts as a single-finger gesture until onScroll sees more
            // pointers.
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
            // Any scroll event with two or more pointers marks the whole gesture as multi-finger
            // until the next onDown resets it.
            if (e2.getPointerCount() > 1) {
                multiFinger = true;
            }
            return false;
        }

        private boolean down = false;
        private boolean multiFinger = false;

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            L.iT("TJGESTURE", "onFling");

            // Without both events no vertical distance can be measured, so the fling is ignored.
            if (e1 == null || e2 == null) {
                return false;
            }

            // Once a download option has been tapped, flings are left unhandled, so the menu stays
            // open.
            if (!gesturesEnabled) {
                return false;

            }

            L.iT("TJGESTURE", "onFling");

            // vertical distance of the fling; positive when moving down
            float length = e2.getY() - e1.getY();


            // A gesture that had more than one pointer takes the multi-touch branch; these
            // flings are consumed and never close the menu.
            if (multiFinger || e2.getPointerCount() > 1) {

                // Any length other than exactly 15 is consumed here without closing; for example,
                // a two-finger drag from y 200 to y 120 gives -80 and takes the second branch.
                if (length > 15) {
                    L.iT("TJGESTURE", "1");
                    down = false;
                    return true;
                } else if (length < 15) {
                    L.iT("TJGESTURE", "2");
                    down = false;
                    return true;
                }

            } else {

                // A single-finger fling from y 100 to y 180 gives length 80, which is above 15, so
                // the menu hides; hideMenu still returns early if aButtonIsPressed is already set.
                if (length > 15) {


                    L.iT("TJGESTURE", "down");
                    hideMenu();
                    return true;
                } else if (length < 15) {

                    // An upward or short fling, such as y 300 to y 250 (length -50), is consumed
                    // without closing the menu.
                    down = false;


                    L.iT("TJGESTURE", "up");


                    return true;
                }
            }
            // Reached only when length is exactly 15.
            return false;
        }


    });

    /**
     * All arguments are stored before init runs, because init reads podcast straight away to fill
     * in the views and check for downloaded episodes.
     */
    public PodcastContextMenuView(final Context mContext, final Podcast podcast,
                                  int contentContext,
                                  ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener,
                                  PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder) {
        super(mContext);
        this.mContext = mContext;
        this.podcast = podcast;
        this.contentContext = contentContext;
        this.contextMenuHideAnimationStatusListener = contextMenuHideAnimationStatusListener;
        this.generalNetworkCallResponder = generalNetworkCallResponder;

        init();

    }

    /**
     * Makes the cover a square whose side is the width from GridSystemHelper.getAlignedWidth(0),
     * gives the card that same height, and indents the three action buttons by one column plus one
     * margin, with general_padding above and below and none on the right. It must run after init
     * has bound these views.
     */
    void resizeToGrid() {

        int width = GridSystemHelper.getAlignedWidth(0);
        int height = width;

        ViewGroup.LayoutParams bcp = card_view.getLayoutParams();
        bcp.height = height;
        card_view.setLayoutParams(bcp);

        bcp = cover.getLayoutParams();
        bcp.width = width;
        bcp.height = height;
        cover.setLayoutParams(bcp);

        download_button.setPadding(GridSystemHelper.getOneColumnOneMargin(),
                getResources().getDimensionPixelSize(R.dimen.general_padding),
                0,
                getResources().getDimensionPixelSize(R.dimen.general_padding));

        remove_downloaded_button.setPadding(GridSystemHelper.getOneColumnOneMargin(),
                getResources().getDimensionPixelSize(R.dimen.general_padding),
                0,
                getResources().getDimensionPixelSize(R.dimen.general_padding));

        subscribe_button.setPadding(GridSystemHelper.getOneColumnOneMargin(),
                getResources().getDimensionPixelSize(R.dimen.general_padding),
                0,
                getResources().getDimensionPixelSize(R.dimen.general_padding));


    }

    /**
     * A null argument makes the method read the state from PodcastNetworkHelper and store it in
     * isSubscribedToPodcast. A non-null value is only displayed, so a caller passing one must
     * already have stored it, as the subscribe click handler does. The icon and label show the
     * action the next tap would take.
     */
    void updateIsSubscribedToPodcast(Boolean isSubscribed) {

        if (isSubscribed == null) {
            isSubscribed = PodcastNetworkHelper.
                    isPodcastSubscribedTo(PodcastType.REGULAR, podcast.getPodcastId());
            isSubscribedToPodcast = isSubscribed;
        }

        if (!isSubscribed) {
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.context_subscribe_podcast);
            subscribe_to_podcast_text.setText("Subscribe to podcast");
        } else {

            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.app.R.drawable.context_menu_unsubsribe_podcast);
            subscribe_to_podcast_text.setText("Unsubscribe from podcast");
        }
    }

    /**
     * This only ever hides the remove button, when no episode of this podcast is downloaded; it
     * never makes the button visible again.
     */
    void updateRemoveAllDownloaded() {

        boolean isAnyEpisodeDownloaded = MyEpisodeHelper.getInstance().
                isAnyEpisodeDownloadedFromThePodcast(podcast.getPodcastId());

        if (!isAnyEpisodeDownloaded) {
            remove_downloaded_button.setVisibility(GONE);
        }
    }

    void init() {


        // Filling the parent lets the overlay cover the whole container it is added to.
        setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout to it and returns this view, so
        // mView and this are the same object.
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.podcast_context_menu_view, this);


        main_layout = mView.findViewById(R.id.main_layout);
        card_view = mView.findViewById(com.lanvedex.androidapp.app.R.id.card_view);
        cover = (ImageView) mView.findViewById(R.id.cover);
        title = (FontTextView) mView.findViewById(R.id.title);
        author = (FontTextView) mView.findViewById(R.id.author);
        rating = (StarRatingPanel) mView.findViewById(R.id.rating);
        hours = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.hours);

        buttons_layout = (LinearLayout) mView.findViewById(R.id.buttons_layout);
        subscribe_to_podcast_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_icon);
        subscribe_to_podcast_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_text);

        download_buttons_container = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_buttons_container);
        download_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_button);
        remove_downloaded_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.remove_downloaded_button);

        // The subscribe button is bound to the view with id unsubscribe_button;
        // updateIsSubscribedToPodcast switches its icon and label between the two actions.
        subscribe_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.unsubscribe_button);
        gesture_layout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.gesture_layout);

        actual_layout = mView.findViewById(com.lanvedex.androidapp.app.R.id.actual_layout);

        {

            // Each download option is a ContextMenuButtonPodcast added to
            // download_buttons_container; tapping either one here only disables swipe-to-close and
            // relabels cancel as Done.
            ContextMenuButtonPodcast button = new ContextMenuButtonPodcast
                    (mContext, PodcastType.REGULAR);

            button.setImage(com.lanvedex.androidapp.app.R.drawable.context_only_upcoming);
            button.setText("Only Upcoming");
            // item type 0: only upcoming episodes
            button.setItemType(0);
            button.getButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    disableGestures();
                }
            });
            download_buttons_container.addView(button);
        }

        {

            ContextMenuButtonPodcast button = new ContextMenuButtonPodcast
                    (mContext, PodcastType.REGULAR);

            button.setImage(com.lanvedex.androidapp.app.R.drawable.context_ten_unplayed);
            // item type 1: last ten unplayed episodes
            button.setItemType(1);
            button.setText("Last 10 Unplayed");
            button.getButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    disableGestures();
                }
            });
            download_buttons_container.addView(button);
        }

        // Logged-out users never see the download and remove buttons.
        if (!AudiobooksApp.getInstance().isLoggedIn()) {
            download_button.setVisibility(GONE);
            remove_downloaded_button.setVisibility(GONE);
        }


        download_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once any close or download action has run, further taps are ignored.
                if (aButtonIsPressed) {
                    return;
                }

                // hideMenu must run before the flag is set, because hideMenu returns early when
                // the flag is already true.
                hideMenu();
                aButtonIsPressed = true;

                // A true result from the login helper ends the handler here.
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().
                        getCurrentMenuType(), podcast.getPodcastId(), PodcastType.REGULAR,
                        null)) {
                    return;
                }
            }
        });


        // This runs after the login check above, so for a logged-out user the remove button stays
        // hidden either way.
        updateRemoveAllDownloaded();

        remove_downloaded_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (aButtonIsPressed) {
                    return;
                }

                // As with the download button, the menu starts hiding before the login check, so a
                // logged-out tap still closes it.
                hideMenu();
                aButtonIsPressed = true;

                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().
                        getCurrentMenuType(),
                        podcast.getPodcastId(), PodcastType.REGULAR, null)) {
                    return;
                }

                // Reached only when the login check returned false.
                MyEpisodeHelper.getInstance().
                        removeAllDownloadedEpisodes(podcast.getPodcastId());
            }
        });


        // Passing null makes the method read and store the current subscription state before the
        // button is first drawn.
        updateIsSubscribedToPodcast(null);

        subscribe_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lambda passed here calls hideMenu. When the check returns true, the rest of
                // this handler is skipped and the subscription state is left unchanged.
                if (LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().
                        getCurrentMenuType(),
                        podcast.getPodcastId(), PodcastType.REGULAR, () -> {
                    hideMenu();
                })) {
                    return;
                }

                // The state flips locally before the request is sent, so the label changes at
                // once. For example, a subscribed podcast flips to false, unSubscribeToPodcast is
                // called with generalNetworkCallResponder, and the label becomes Subscribe to
                // podcast.
                isSubscribedToPodcast = !isSubscribedToPodcast;

                if (isSubscribedToPodcast) {
                    PodcastNetworkHelper.subscribeToPodcast(PodcastType.REGULAR, podcast.
                            getPodcastId(), generalNetworkCallResponder);
                } else {
                    PodcastNetworkHelper.unSubscribeToPodcast(PodcastType.REGULAR, podcast.
                            getPodcastId(), generalNetworkCallResponder);
                }
                updateIsSubscribedToPodcast(isSubscribedToPodcast);

            }
        });

        cancel_button = mView.findViewById(R.id.cancel_button);
        cancel_button_container = mView.findViewById(com.lanvedex.androidapp.app.R.id.cancel_button_container);
        // Cancel only closes the menu; after disableGestures it reads Done and becomes the
        // remaining way out.
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        resizeToGrid();

        // Clears the previous image before the thumbnail URL is loaded into the cover.
        cover.setImageBitmap(null);

        ImageHelper.loadIntoImageViewNew(podcast.getThumbnailUrl(), cover);

        // The title view shows the podcast title and the author view shows the publisher.
        title.setText(podcast.getPodcastTitle());
        author.setText(podcast.getPublisher());

        // For example, an episode count of 42 is shown as 42 Episodes.
        hours.setText(podcast.getEpisodeCount() + " Episodes");


        // Each touch goes first to the gesture detector and then to actual_layout, so swipes are
        // detected while the content underneath still gets the event. Returning false lets
        // gesture_layout's own touch handling run as well.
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
     * Called when a download option is tapped; after this, flings no longer close the menu and the
     * cancel button reads Done.
     */
    private void disableGestures() {
        gesturesEnabled = false;
        cancel_button.setText("Done");
    }


    /**
     * The panel is made visible before the slide-in starts so there is something to animate;
     * isShowingContextMenu becomes true only when the animation ends.
     */
    public void showMenu() {
        main_layout.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(ContextHolder.getActivity(),
                com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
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
     * closeInterface is notified right after the hide animation starts, while
     * contextMenuHideAnimationStatusListener waits for onAnimationEnd, when the panel is already
     * gone.
     */
    public void hideMenu() {

        L.iT("TJCONTEXT", "hideMenu");

        // Because nothing here resets the flag, this method does its work at most once per
        // instance.
        if (aButtonIsPressed) {
            return;
        }
        aButtonIsPressed = true;

        Animation slideUp = AnimationUtils.loadAnimation(ContextHolder.getActivity(),
                com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE after the slide-out makes the hidden panel take no space and
                // receive no touches.
                main_layout.setVisibility(View.GONE);


                isShowingContextMenu = false;

                if (contextMenuHideAnimationStatusListener != null) {
                    contextMenuHideAnimationStatusListener.animationDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (closeInterface != null) {
            closeInterface.contextViewClosed();
        }

    }

    public void setBookDetailsFragmentListener(ParentActivityListener bookDetailsFragmentListener) {
        this.bookDetailsFragmentListener = bookDetailsFragmentListener;
    }

    /**
     * The callback stored here is invoked by hideMenu as soon as the hide animation starts.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface closeInterface) {
        this.closeInterface = closeInterface;
    }


    public interface ContextMenuHideAnimationStatus {
        void animationDone();
    }


}
