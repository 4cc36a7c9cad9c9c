/*
 * Builds and runs a slide-in context menu for one podcast. The constructor stores the podcast, its
 * type and the listeners, then init inflates the data-bound layout and takes the views from the
 * binding. It adds two option buttons, wires the click handlers, sizes the cover to the grid and
 * fills in the cover image, texts and episode count. showMenu and hideMenu play the show and hide
 * animations. The aButtonIsPressed flag is shared by hideMenu and the download and remove
 * handlers: once set, later hides and those actions do nothing. Touches on the gesture layout feed
 * a GestureDetector, where a single-finger downward fling closes the menu.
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
import androidx.databinding.DataBindingUtil;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.databinding.PodcastCommonContextMenuViewBinding;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.MyEpisodeHelper;
import com.lanvedex.androidapp.helpers.PodcastCommonContextMenuHelper;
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
import com.lanvedex.network.R;

public class PodcastCommonContextMenuView extends LinearLayout {
    Context mContext;
    RelativeLayout main_layout;
    LinearLayout buttons_layout;
    LinearLayout download_buttons_container;

    private PodcastType mPodcastType = null;
    private int contentContext = -1;

    ImageView cover;
    FontTextView title;
    FontTextView author;
    FontTextView hours;

    CardView magazine_card_view;

    Podcast podcast;

    LinearLayout download_button;
    LinearLayout remove_downloaded_button;
    LinearLayout subscribe_button;
    FontTextView cancel_button;

    ImageView subscribe_to_podcast_icon;
    FontTextView subscribe_to_podcast_text;

    /**
     * Cached subscription state. init seeds it through updateIsSubscribedToPodcast(null), and the
     * subscribe button flips it locally when it sends each request.
     */
    private boolean isSubscribedToPodcast;

    ApplicationInterface appInterface = (ApplicationInterface) ContextHolder.getApplication();

    Application appInstance = ContextHolder.getApplication();

    /**
     * Set to true only when the show animation ends, and back to false only when the hide
     * animation ends.
     */
    boolean isShowingContextMenu = false;

    LinearLayout gesture_layout;
    LinearLayout actual_layout;

    private PodcastCommonContextMenuViewBinding binding;

    private LinearLayoutTouchDisable not_follow_layout;

    /**
     * Cleared by either added option button; while it is false, flings no longer close the menu.
     */
    private boolean gesturesEnabled = true;

    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;

    private final PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder;

    public interface ContextMenuHideAnimationStatus {
        void animationDone();
    }

    private ContextViewConst.ContextViewClosedInterface closeInterface;

    /**
     * All arguments are stored before init() runs, because init reads the podcast, the type and
     * the responder.
     */
    public PodcastCommonContextMenuView(Context context, Podcast podcast, PodcastType podcastType, int contentContext, ContextViewConst.ContextMenuHideAnimationStatus listener, PodcastNetworkHelper.GeneralNetworkCallResponder generalNetworkCallResponder) {
        super(context);
        this.mContext = context;
        this.podcast = podcast;
        this.mPodcastType = podcastType;
        this.contentContext = contentContext;
        this.contextMenuHideAnimationStatusListener = listener;
        this.generalNetworkCallResponder = generalNetworkCallResponder;
        init();
    }

    /**
     * The cover becomes a square whose side is GridSystemHelper.getAlignedWidth(0), and the card
     * takes the same height so the cover fills it. The three action rows get a left padding of
     * getOneColumnOneMargin, general_padding above and below, and no right padding.
     */
    void resizeToGrid() {
        final int imageSize = GridSystemHelper.getAlignedWidth(0);

        //Resize cover
        ViewGroup.LayoutParams coverParams = magazine_card_view.getLayoutParams();
        coverParams.height = imageSize;
        magazine_card_view.setLayoutParams(coverParams);

        ViewGroup.LayoutParams coverParamsCover = cover.getLayoutParams();
        coverParamsCover.width = imageSize;
        coverParamsCover.height = imageSize;
        cover.setLayoutParams(coverParamsCover);

        //Resize padding and margins
        download_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        remove_downloaded_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        subscribe_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
    }

    /**
     * A null argument means the state is queried from PodcastNetworkHelper and stored in the
     * field. A non-null value only redraws the icon and label and leaves the field as the caller
     * set it.
     */
    void updateIsSubscribedToPodcast(Boolean isSubscribed) {
        if(isSubscribed == null) {
            isSubscribed = PodcastNetworkHelper.isPodcastSubscribedTo(mPodcastType, podcast.getPodcastId());
            isSubscribedToPodcast = isSubscribed;
        }
        if(!isSubscribed) {
            subscribe_to_podcast_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.SUBSCRIBE_TO_ICON.getResourceId(mPodcastType));
            subscribe_to_podcast_text.setText("Subscribe to podcast");
        } else {
            subscribe_to_podcast_icon.setImageResource(PodcastCommonContextMenuHelper.Resources.UNSUBSCRIBE_FROM_ICON.getResourceId(mPodcastType));
            subscribe_to_podcast_text.setText("Unsubscribe from podcast");
        }
    }

    /**
     * Only ever hides the remove button when no episode of this podcast is downloaded; it never
     * shows it, so the logged-out hiding in init still holds.
     */
    void updateRemoveAllDownloaded() {
        {
            boolean isAnyEpisodeDownloadedFromThePodcast = MyEpisodeHelper.getInstance().isAnyEpisodeDownloadedFromThePodcast(podcast.getPodcastId());
            if(!isAnyEpisodeDownloadedFromThePodcast) {
                remove_downloaded_button.setVisibility(View.GONE);
            }
        }
    }

    void init() {
        LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(rootLayoutParams);

        // The inflater comes from the current activity. attachToRoot is true, so the inflated
        // layout becomes a child of this view.
        LayoutInflater layoutInflater = (LayoutInflater) ContextHolder.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(layoutInflater, com.lanvedex.androidapp.app.R.layout.podcast_common_context_menu_view, this, true);
        // The podcast type is bound and the bindings run at once, so type-dependent values are in
        // place before the views are read and changed below.
        binding.setPodcastType(mPodcastType);
        binding.executePendingBindings();

        main_layout = binding.mainLayout;
        magazine_card_view = binding.cardViewMagazine;
        cover = binding.cover;
        title = binding.title;
        author = binding.author;
        hours = binding.hours;

        buttons_layout = binding.buttonsLayout;

        subscribe_to_podcast_icon = binding.subscribeToPodcastIcon;
        subscribe_to_podcast_text = binding.subscribeToPodcastText;

        download_buttons_container = binding.downloadButtonsContainer;
        download_button = binding.downloadButton;
        remove_downloaded_button = binding.removeDownloadedButton;
        subscribe_button = binding.unsubscribeButton;

        gesture_layout = binding.gestureLayout;
        actual_layout = binding.actualLayout;

        // Both added buttons do the same thing when tapped: they disable fling-to-close and
        // relabel the cancel button "Done".
        ContextMenuButtonPodcast onlyUpcoming = new ContextMenuButtonPodcast(mContext, mPodcastType);
        onlyUpcoming.setImage(PodcastCommonContextMenuHelper.Resources.ONLY_UPCOMING.getResourceId(mPodcastType));
        onlyUpcoming.setText("Only Upcoming");
        onlyUpcoming.setItemType(0);
        onlyUpcoming.getButton().setOnClickListener(v -> {
            disableGestures();
        });
        download_buttons_container.addView(onlyUpcoming);

        ContextMenuButtonPodcast download_all_button = new ContextMenuButtonPodcast(mContext, mPodcastType);
        download_all_button.setImage(PodcastCommonContextMenuHelper.Resources.DOWNLOAD_ALL.getResourceId(mPodcastType));
        download_all_button.setItemType(1);
        download_all_button.setText("Last 10 Unplayed");
        download_all_button.getButton().setOnClickListener(v -> {
            disableGestures();
        });
        download_buttons_container.addView(download_all_button);

        // A logged-out user sees neither the download row nor the remove row.
        if(!AudiobooksApp.getInstance().isLoggedIn()) {
            download_button.setVisibility(View.GONE);
            remove_downloaded_button.setVisibility(View.GONE);
        }

        // hideMenu is called before the flag is set, because hideMenu itself returns early once
        // aButtonIsPressed is true.
        download_button.setOnClickListener(v -> {
            if(aButtonIsPressed) {
                return;
            }

            hideMenu();
            aButtonIsPressed = true;

            if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), podcast.getPodcastId(), mPodcastType, null)) {
                return;
            }
        });

        updateRemoveAllDownloaded();
        // After the guard and the login check, this deletes every downloaded episode of the
        // podcast. It then pops the previous podcast fragment and opens the details again, so the
        // screen shows the new download state.
        remove_downloaded_button.setOnClickListener(v -> {
            if(aButtonIsPressed) {
                return;
            }

            hideMenu();
            aButtonIsPressed = true;

            if(LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), podcast.getPodcastId(), mPodcastType, null)) {
                return;
            }

            MyEpisodeHelper.getInstance().removeAllDownloadedEpisodes(podcast.getPodcastId());

            ParentActivity.getInstance().popPreviousPodCastFragmentView();
            ParentActivity.getInstance().showPodcastDetails(podcast.getPodcastId(), mPodcastType);
        });

        // The cached state is seeded before the click handler is attached, so the first tap flips
        // the real state.
        updateIsSubscribedToPodcast(null);
        subscribe_button.setOnClickListener(v -> {
            // The logged-out modal gets a callback that hides the menu. This handler does not
            // check aButtonIsPressed, so it can toggle again and again while the menu is open.
            boolean isLoggedOut = LoggedInStateHelper.isLoggedOutAndShowedPodcastModal(ParentActivity.getInstance().getCurrentMenuType(), podcast.getPodcastId(), mPodcastType, () -> {
                hideMenu();
            });

            if(isLoggedOut) {
                return;
            }

            // The local state is flipped first, then the matching request is sent, then the row is
            // redrawn with the explicit value so nothing is queried again. Example: false becomes
            // true, subscribeToPodcast is called, and the label reads "Unsubscribe from podcast".
            isSubscribedToPodcast = !isSubscribedToPodcast;

            if(isSubscribedToPodcast) {
                PodcastNetworkHelper.subscribeToPodcast(mPodcastType, podcast.getPodcastId(), generalNetworkCallResponder);
            } else {
                PodcastNetworkHelper.unSubscribeToPodcast(mPodcastType, podcast.getPodcastId(), generalNetworkCallResponder);
            }

            updateIsSubscribedToPodcast(isSubscribedToPodcast);
        });

        cancel_button = binding.cancelButton;

        cancel_button.setOnClickListener(v -> {
            hideMenu();
        });

        resizeToGrid();

        // The old bitmap is cleared before the load starts, so no stale image shows while it runs.
        cover.setImageBitmap(null);
        ImageHelper.loadIntoImageViewNew(podcast.getThumbnailUrl(), cover);
        title.setText(podcast.getPodcastTitle());
        author.setText(podcast.getPublisher());
        // An episode count of 12 shows as "12 Episodes".
        hours.setText(podcast.getEpisodeCount()+" Episodes");

        // Each event is fed to the detector and then passed to actual_layout, so its children
        // still get the touch. Returning false leaves the event unconsumed.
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
     * Gestures stay off for the life of this view; nothing in the shown code sets the flag back to
     * true.
     */
    private void disableGestures() {
        gesturesEnabled = false;
        cancel_button.setText("Done");
    }

    /**
     * Field initializers run before the constructor body, so the detector already exists when init
     * attaches the touch listener. It is built with the application context.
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
            L.iT("TJGESTURE", "onScroll");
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

            // Either event can be null, and then no delta can be worked out.
            if(e2 == null || e1 == null) {
                return false;
            }

            if(!gesturesEnabled) {
                return false;
            }

            L.iT("TJGESTURE", "onFling");

            // A positive deltaY means the finger moved down. Example: from y 100 to y 180 gives
            // 80, which is over 15, so a single-finger fling hides the menu. Multi-pointer flings
            // are consumed without closing. A delta of exactly 15 matches no branch and returns
            // false.
            float deltaY = e2.getY() - e1.getY();
            if(multiFinger || e2.getPointerCount() > 1) {
                if(deltaY > 15) {
                    L.iT("TJGESTURE", "1");
                    down = false;
                    return true;
                }

                if(deltaY < 15) {
                    L.iT("TJGESTURE", "2");
                    down = false;
                    return true;
                }
            } else {
                if(deltaY > 15) {
                    L.iT("TJGESTURE", "down");
                    hideMenu();
                    return true;
                }

                if(deltaY < 15) {
                    down = false;
                    L.iT("TJGESTURE", "up");
                    return true;
                }
            }

            return false;
        }
    });

    boolean aButtonIsPressed = false;

    /**
     * The layout is made visible before the animation starts so the animation is drawn. The menu
     * counts as showing only once the animation ends.
     */
    public void showMenu() {
        main_layout.setVisibility(VISIBLE);

        final Animation anim = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

                main_layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                isShowingContextMenu = true;

            }

        });
    }

    /**
     * The aButtonIsPressed guard means the hide runs at most once per instance, and after it the
     * download and remove rows ignore taps. closeInterface is told right away, but the hide
     * listener is told only when the animation ends.
     */
    public void hideMenu() {
        L.iT("TJCONTEXT","hideMenu");

        if(aButtonIsPressed) {
            return;
        }

        aButtonIsPressed = true;

        final Animation anim = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // The layout is hidden only at the end, so the hide animation plays out fully
                // before the views disappear.
                main_layout.setVisibility(View.GONE);
                isShowingContextMenu = false;

                if(contextMenuHideAnimationStatusListener != null) {
                    contextMenuHideAnimationStatusListener.animationDone();
                }
            }

        });

        if(closeInterface != null){
            closeInterface.contextViewClosed();
        }
    }

    ParentActivityListener bookDetailsFragmentListener;

    public void setBookDetailsFragmentListener(ParentActivityListener bookDetailsFragmentListener) {
        this.bookDetailsFragmentListener = bookDetailsFragmentListener;
    }

    /**
     * This must be set before hideMenu runs, or that close is not reported.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface i){
        closeInterface = i;
    }
}
