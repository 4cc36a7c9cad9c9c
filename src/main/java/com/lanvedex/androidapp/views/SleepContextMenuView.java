/*
 * Shows a full-screen context menu for a sleep podcast: it inflates a layout, fills in the cover,
 * title, publisher and episode count, and wires up the download, remove-downloaded, subscribe and
 * cancel rows. The constructor stores the podcast and callbacks, then calls init, which must
 * finish before showMenu or hideMenu run because both animate main_layout. hideMenu shares the
 * aButtonIsPressed flag with the download and remove handlers, so the hide animation and close
 * callbacks run at most once per instance; nothing shown here resets the flag. Touches on
 * gesture_layout go to a GestureDetector, where a single-finger downward fling hides the menu
 * unless a download-option button has turned gestures off.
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

public class SleepContextMenuView extends LinearLayout {

    private int contentContext = -1;

    /**
     * Told through animationDone only after the hide animation has ended and main_layout is GONE.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;

    View mView;
    ApplicationInterface appInterface;
    Application appInstance;
    RelativeLayout main_layout;
    ParentActivityListener bookDetailsFragmentListener;
    /**
     * Becomes true only when the show animation ends, and false again when the hide animation
     * ends.
     */
    boolean isShowingContextMenu = false;

    /**
     * Cleared by disableGestures; while false, onFling returns false before looking at the swipe.
     */
    private boolean gesturesEnabled = true;

    private ContextViewConst.ContextViewClosedInterface closeInterface;

    Podcast podcast;

    ImageView cover;
    FontTextView title;
    FontTextView author;
    StarRatingPanel rating;
    FontTextView hours;
    Context mContext;

    LinearLayout download_button;
    LinearLayout remove_downloaded_button;
    LinearLayout subscribe_button;
    LinearLayout download_buttons_container;

    LinearLayout gesture_layout;
    LinearLayout actual_layout;

    /**
     * One-shot guard. The first hideMenu call sets it, and after that every hideMenu call and
     * every click on the download or remove row returns at once.
     */
    boolean aButtonIsPressed = false;

    LinearLayout buttons_layout;

    ImageView subscribe_to_podcast_icon;
    FontTextView subscribe_to_podcast_text;

    FontTextView cancel_button;

    private final PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder;

    /**
     * Local copy of the subscription state. updateIsSubscribedToPodcast(null) loads it, and each
     * subscribe click flips it before calling the network helper, so the row shows the state that
     * was just requested.
     */
    private boolean isSubscribedToPodcast;
    CardView sleep_card_view;

    /**
     * init is called last because it reads podcast and sets up listeners that use
     * generalNetworkCallResponder and the hide listener, so those fields must already be set.
     */
    public SleepContextMenuView(Context context, Podcast podcast, int contentContext, ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener, PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder) {
        super(context);
        appInterface = (ApplicationInterface) ContextHolder.getApplication();
        appInstance = ContextHolder.getApplication();
        mContext = context;
        this.podcast = podcast;
        this.contentContext = contentContext;
        this.contextMenuHideAnimationStatusListener = contextMenuHideAnimationStatusListener;
        this.generalNetworkCallResponder = generalNetworkCallResponder;

        init();
    }

    private LinearLayoutTouchDisable not_follow_layout;

    /**
     * Makes the card height and the square cover equal to the grid's aligned width, and gives the
     * three action rows a left inset of getOneColumnOneMargin with general padding above and
     * below. It uses fields found in init, so it only works after those lookups.
     */
    void resizeToGrid() {
        int width = GridSystemHelper.getAlignedWidth(0);
        ViewGroup.LayoutParams imageLayoutParams = sleep_card_view.getLayoutParams();
        imageLayoutParams.height = width;
        sleep_card_view.setLayoutParams(imageLayoutParams);

        imageLayoutParams = cover.getLayoutParams();
        imageLayoutParams.width = width;
        imageLayoutParams.height = width;
        cover.setLayoutParams(imageLayoutParams);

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
     * With null, it asks PodcastNetworkHelper and caches the answer in isSubscribedToPodcast. With
     * a value, it only redraws the icon and text and leaves the field alone. init passes null, and
     * the click handler passes the value it has just flipped.
     */
    void updateIsSubscribedToPodcast(Boolean isSubscribed){
        if(isSubscribed == null){
            isSubscribed = PodcastNetworkHelper.isPodcastSubscribedTo(PodcastType.SLEEP, podcast.getPodcastId());
            isSubscribedToPodcast = isSubscribed;
        }
        if(!isSubscribed){
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_subscribe_podcast);
            subscribe_to_podcast_text.setText("Subscribe to podcast");
        }
        else{
            subscribe_to_podcast_icon.setImageResource(com.lanvedex.androidapp.R.drawable.context_sleep_menu_unsubsribe_podcast);
            subscribe_to_podcast_text.setText("Unsubscribe from podcast");
        }
    }

    /**
     * This can only hide the row, never show it again, so a GONE set earlier by the logged-out
     * check stays in place.
     */
    void updateRemoveAllDownloaded(){
        if(MyEpisodeHelper.getInstance().isAnyEpisodeDownloadedFromThePodcast(podcast.getPodcastId()) == false){
            remove_downloaded_button.setVisibility(View.GONE);
        }
    }

    void init(){
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.sleep_context_menu_view, this);

        main_layout = (RelativeLayout)mView.findViewById(R.id.main_layout);

        sleep_card_view = (CardView)mView.findViewById(com.lanvedex.androidapp.app.R.id.card_view_sleep);
        cover = (ImageView) mView.findViewById(R.id.cover);
        title = (FontTextView)mView.findViewById(R.id.title);
        author = (FontTextView)mView.findViewById(R.id.author);
        rating = (StarRatingPanel) mView.findViewById(R.id.rating);
        hours = (FontTextView)mView.findViewById(com.lanvedex.androidapp.app.R.id.hours);
        buttons_layout = (LinearLayout)mView.findViewById(R.id.buttons_layout);
        subscribe_to_podcast_icon = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_icon);
        subscribe_to_podcast_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.subscribe_to_podcast_text);

        download_button = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.download_button);
        download_buttons_container = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.download_buttons_container);
        remove_downloaded_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.remove_downloaded_button);
        subscribe_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.unsubscribe_button);
        gesture_layout = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.gesture_layout);
        actual_layout = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.actual_layout);

        // Two download-option buttons, item types 0 and 1, are added to the container in this
        // order. Clicking either one only locks swipe gestures and relabels cancel as Done, and
        // leaves the menu open.
        ContextMenuButtonPodcast button = new ContextMenuButtonPodcast(mContext,PodcastType.SLEEP);
        button.setImage(com.lanvedex.androidapp.R.drawable.context_sleep_only_upcoming);
        button.setText("Only Upcoming");
        button.setItemType(0);
        button.getButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                disableGestures();
                //do NOT hide the menu
            }
        });

        download_buttons_container.addView(button);

        button = new ContextMenuButtonPodcast(mContext,PodcastType.SLEEP);
        button.setImage(com.lanvedex.androidapp.R.drawable.context_sleep_download_all);
        button.setItemType(1);
        button.setText("Last 10 Unplayed");
        button.getButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                disableGestures();
                //do NOT hide the menu
            }
        });
        download_buttons_container.addView(button);

        // When logged out, both download rows are hidden. updateRemoveAllDownloaded can also hide
        // the remove row for a logged-in user who has nothing downloaded.
        if(AudiobooksApp.getInstance().isLoggedIn() == false){
            download_button.setVisibility(View.GONE);
            remove_downloaded_button.setVisibility(View.GONE);
        }

        download_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(aButtonIsPressed){
                    return;
                }
                // hideMenu is called before the flag is set because hideMenu checks and sets the
                // same flag itself. Setting it first would make hideMenu return without animating.
                hideMenu();
                aButtonIsPressed = true;
                // The logged-out check runs after the hide has already started, and it passes
                // null, so no extra callback is given to the helper.
                if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), podcast.getPodcastId(), PodcastType.SLEEP, null)){
                    return;
                }
            }
        });

        updateRemoveAllDownloaded();

        remove_downloaded_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(aButtonIsPressed){
                    return;
                }
                hideMenu();
                aButtonIsPressed = true;
                if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), podcast.getPodcastId(), PodcastType.SLEEP, null)){
                    return;
                }
                // Runs only when the logged-out check returns false, after the menu has begun
                // hiding.
                MyEpisodeHelper.getInstance().removeAllDownloadedEpisodes(podcast.getPodcastId());
            }
        });

        updateIsSubscribedToPodcast(null);

        subscribe_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the download rows, this handler neither checks nor sets aButtonIsPressed,
                // and it passes hideMenu to the helper as a callback. When the helper returns
                // false the menu stays open, so the label can toggle in place.
                if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), podcast.getPodcastId(), PodcastType.SLEEP, ()-> hideMenu())){
                    return;
                }
                // The flag is flipped first and then decides the call. For example, false becomes
                // true, so subscribeToPodcast runs and the row changes to "Unsubscribe from
                // podcast".
                isSubscribedToPodcast = !isSubscribedToPodcast;
                if(isSubscribedToPodcast){
                    PodcastNetworkHelper.subscribeToPodcast(PodcastType.SLEEP, podcast.getPodcastId(), generalNetworkCallResponder);
                }
                else{
                    PodcastNetworkHelper.unSubscribeToPodcast(PodcastType.SLEEP, podcast.getPodcastId(), generalNetworkCallResponder);
                }
                updateIsSubscribedToPodcast(isSubscribedToPodcast);
            }
        });

        cancel_button = (FontTextView) mView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
            }
        });

        //grid system resize
        resizeToGrid();

        // Clears any earlier image from the view before ImageHelper loads the thumbnail URL into
        // it.
        cover.setImageBitmap(null);
        ImageHelper.loadIntoImageViewNew(podcast.getThumbnailUrl(), cover);

        title.setText(podcast.getPodcastTitle());
        author.setText(podcast.getPublisher());
        // The count is joined to the text as it is; for example, 12 gives "12 Episodes".
        hours.setText(podcast.getEpisodeCount()+" Episodes");



        // Each event goes to the gesture detector first and is then passed on to actual_layout, so
        // its children still get the touch. Returning false means gesture_layout does not claim
        // the event in this listener.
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
     * Turns off swipe-to-hide for the rest of this menu's life, since nothing shown here turns it
     * back on, and relabels cancel as Done. The cancel button still calls hideMenu.
     */
    private void disableGestures(){
        gesturesEnabled = false;
        // done instead of cancel
        cancel_button.setText("Done");
    }

    /**
     * As a field initializer, this runs after super() and before the constructor body, so the
     * detector already exists when init installs the touch listener. It is built with the
     * application context.
     */
    private GestureDetector mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener(){

        // onDown resets both flags for each new gesture. onScroll sets multiFinger when the later
        // event has more than one pointer, so a fling that ends with one finger is still treated
        // as multi-finger.
        private boolean down = false;
        private boolean multiFinger = false;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            L.iT("TJGESTURE", "onDown");
            down = true;
            multiFinger = false;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            L.iT("TJGESTURE", "onScroll");
            if (motionEvent1.getPointerCount() > 1) {
                multiFinger = true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            L.iT("TJGESTURE", "onFling");
            // Guards against a missing start or end event before the pointer positions are read.
            if(motionEvent1 == null || motionEvent == null){
                return false;
            }
            if(!gesturesEnabled){
                return false;
            }
            L.iT("TJGESTURE", "onFling");

            // Screen y grows downward, so a positive y means the finger moved down. The threshold
            // is 15 pixels.
            float y = motionEvent1.getY() - motionEvent.getY();

            // Multi-finger flings are always consumed without hiding the menu, whichever way they
            // go.
            if(multiFinger || motionEvent1.getPointerCount() > 1) {

                if(y>15){
                    L.iT("TJGESTURE", "1");
                    down = false;
                    return true;
                }
                else if (y<15){
                    L.iT("TJGESTURE", "2");
                    down = false;
                    return true;
                }
            }
            else{
                // not multitouch
                if(y>15){
                    L.iT("TJGESTURE", "down");
                    hideMenu();
                    return true;
                }
                else if (y<15){
                    down = false;
                    L.iT("TJGESTURE", "up");
                    return true;
                }
            }
            return false;
        }
    });

    /**
     * main_layout is made visible before the animation starts so the animation has something to
     * draw. isShowingContextMenu turns true only when the animation ends.
     */
    public void showMenu(){
        main_layout.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        hyperspaceJumpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(hyperspaceJumpAnimation);
        hyperspaceJumpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                main_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowingContextMenu = true;
            }
        });
    }
    /**
     * Because of the guard, only the first call animates and notifies. closeInterface is called
     * right away, while contextMenuHideAnimationStatusListener is called later, after the
     * animation ends and the layout is GONE.
     */
    public void hideMenu(){
        L.iT("TJCONTEXT", "hideMenu");

        if(aButtonIsPressed){
            return;
        }
        aButtonIsPressed = true;


        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        hyperspaceJumpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(hyperspaceJumpAnimation);
        hyperspaceJumpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only here, at the end of the animation, so the menu stays drawn
                // while it slides out.
                main_layout.setVisibility(View.GONE);
                isShowingContextMenu = false;
                if(null != contextMenuHideAnimationStatusListener){
                    contextMenuHideAnimationStatusListener.animationDone();
                }
            }
        });

        if(closeInterface!=null){
            closeInterface.contextViewClosed();
        }
    }

    /**
     * The listener is only stored here; it is not read anywhere in this class.
     */
    public void setBookDetailsFragmentListener(ParentActivityListener listener){
        this.bookDetailsFragmentListener = listener;
    }

    /**
     * Called from hideMenu at the moment the hide starts, not when the animation finishes.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface closeInterface){
        this.closeInterface = closeInterface;
    }

    /**
     * Has the same shape as ContextViewConst.ContextMenuHideAnimationStatus, but the constructor
     * and field use the ContextViewConst type, not this one.
     */
    public interface ContextMenuHideAnimationStatus {
        void animationDone();
    }
}
