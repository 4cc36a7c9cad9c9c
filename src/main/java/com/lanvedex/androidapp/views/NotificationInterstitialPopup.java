/*
 * A full-screen popup shows a fixed-proportion interstitial image fitted to the screen, with
 * subscribe and notification buttons laid over a frame region inside that image. The constructor
 * inflates the layout and chooses whether the image fills the width or the height. When the image
 * view reports its measured size, button text and margins are rescaled and the frame container is
 * placed in the image's 1000×1636 reference coordinates. A main-thread Handler loops the buttons
 * through three states, each held for FRAME_DURATION; detaching clears the loop and reattaching
 * restarts it. show and close play enter and exit animations on main_layout.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.views.FontTextView;

public class NotificationInterstitialPopup extends RelativeLayout {

    /**
     * Shared by every delayed transition in the demo loop; the constructor sets its duration to
     * ANIMATE_DURATION.
     */
    final Transition transition = new AutoTransition();
    private LinearLayout close_button;
    private LinearLayout button_layout;
    private NotificationInterstitialInterface notificationInterface;
    private PopupCloseAnimationStatus popupCloseAnimationStatusListener;
    private final View mView;
    private CustomImageView interstitialImg;
    private RelativeLayout main_layout;

    private RelativeLayout rightLayout;
    private CardView subscribeBtnLayout;
    private LinearLayout subscribeContainer;
    private FontTextView subscribeBtnText;
    private CardView notificationsBtnLayout;
    private LinearLayout notificationContainer;
    private ImageView notificationIcon;
    private FontTextView notificationBtnText;
    private FontTextView podcastText;
    private FontTextView authorText;
    private LinearLayout expandedInfoView;

    /**
     * Reference size of the interstitial artwork; the frame constants below are in this coordinate
     * space and are converted to screen pixels with ratioX and ratioY.
     */
    private final int TOTAL_HEIGHT_INTERSTITIAL = 1636;
    private final int TOTAL_WIDTH_INTERSTITIAL = 1000;

    /**
     * The frame spans y 290 to 720 in the reference space, so FRAME_HEIGHT is 430 reference
     * pixels.
     */
    private final int FRAME_START_Y = 290;
    private final int FRAME_END_Y = 720;
    private final int PODCAST_IMG_TILE_END_X = 469;
    /**
     * Right-hand inset of the frame container, scaled by ratioX into its right margin.
     */
    private final int HORIZONTAL_MARGIN = 41;
    private final int FRAME_WIDTH = 449;
    private final int FRAME_HEIGHT = FRAME_END_Y - FRAME_START_Y;
    private final Context mContext;
    /**
     * Both values are milliseconds: each demo state is held for 3000 ms, and transitions and the
     * fade-in take 300 ms.
     */
    private final static int FRAME_DURATION = 3000;
    private final static int ANIMATE_DURATION = 300;
    /**
     * True when the image fills the available width (its scaled height fits the screen). Set in
     * init and read in the measure callback to pick the scaling axis.
     */
    private boolean isHeightRatioGreater = false;
    private Handler handler;
    /**
     * Set on detach so that the next attach restarts the loop; it starts false because the
     * constructor already starts the loop.
     */
    private boolean demoStopped = false;

    FontTextView button_text;

    public NotificationInterstitialPopup(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        // Inflating with this as root attaches the layout to this view, so mView and this find the
        // same children.
        mView = inflater.inflate(R.layout.notification_interstitial_popup, this);
        // Must exist before resetFrame, which posts to it; the main looper keeps every state
        // change on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        transition.setDuration(ANIMATE_DURATION);
        // init must run before resetFrame, because resetFrame uses the views that init looks up.
        init();
        resetFrame();
    }


    public void setInterface(NotificationInterstitialInterface interfaceNotif) {
        notificationInterface = interfaceNotif;
    }

    public void setPopupCloseAnimationStatusListener(PopupCloseAnimationStatus popupCloseAnimationStatusListener) {
        this.popupCloseAnimationStatusListener = popupCloseAnimationStatusListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach demoStopped is false, so no second loop is started next to the one
        // the constructor began.
        if (demoStopped) {
            demoStopped = false;
            resetFrame();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending state change and fade; without this the runnables would keep
        // re-posting each other while the view is detached.
        handler.removeCallbacksAndMessages(null);
        demoStopped = true;
        super.onDetachedFromWindow();
    }

    /**
     * Width and height are multiplied only when their factor is not exactly 1.0, so calls with 1
     * leave values such as MATCH_PARENT or WRAP_CONTENT as they are. All four margins are always
     * scaled, and the layout params must be MarginLayoutParams. Results are truncated to whole
     * pixels.
     */
    private void scaleView(View view, double scaleX, double scaleY) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (scaleX!=1.0) layoutParams.width = (int) (scaleX * layoutParams.width);
        if (scaleY!=1.0) layoutParams.height = (int) (scaleY * layoutParams.height);
        view.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        LayoutHelper.setMarginsForView(
                view,
                (int)(marginParams.leftMargin * scaleX),
                (int)(marginParams.topMargin * scaleY),
                (int)(marginParams.rightMargin * scaleX),
                (int)(marginParams.bottomMargin * scaleY)
        );
    }

    /**
     * getTextSize is in pixels, so the new size is set in COMPLEX_UNIT_PX and truncated: 42 px at
     * ratio 0.9 gives 37.8, stored as 37. Each call scales the current size again.
     */
    private void scaleText(FontTextView textView, double scaleFactor) {
        L.iT("POPUPTEST", "textsize before: " + textView.getTextSize());

        L.iT("POPUPTEST", "textsize after: " + (int)(textView.getTextSize() * scaleFactor));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textView.getTextSize() * scaleFactor));
    }

    /**
     * Like the margin half of scaleView; width and height are left untouched.
     */
    private void scaleMargins(View view, double ratioX, double ratioY) {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        LayoutHelper.setMarginsForView(
                view,
                (int)(marginParams.leftMargin * ratioX),
                (int)(marginParams.topMargin * ratioY),
                (int)(marginParams.rightMargin * ratioX),
                (int)(marginParams.bottomMargin * ratioY)
        );
    }

    private void init() {

        main_layout = mView.findViewById(com.lanvedex.network.R.id.main_layout);
        close_button = mView.findViewById(R.id.close_button);
        button_layout = mView.findViewById(R.id.button_layout);
        button_text = mView.findViewById(R.id.button_text);
        interstitialImg = mView.findViewById(R.id.interstitial_img);

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        rightLayout = findViewById(R.id.right_container);
        subscribeBtnLayout = findViewById(R.id.subscribe_layout);
        subscribeContainer = findViewById(R.id.subscribe_container);
        subscribeBtnText = findViewById(R.id.subscribe_text);
        notificationsBtnLayout = findViewById(R.id.notifications_layout);
        notificationContainer = findViewById(R.id.notifications_container);
        notificationIcon = findViewById(R.id.notification_icon);
        notificationBtnText = findViewById(R.id.notifications_text);
        podcastText = findViewById(R.id.podcast_title_expanded);
        authorText = findViewById(R.id.podcast_author_expanded);
        expandedInfoView = findViewById(R.id.expanded_info_view);

        // Available area is the screen less general_margin on each side. imageHeight is the height
        // the artwork would take at that full width; e.g. a width of 1040 gives 1636*1040/1000 =
        // 1701.
        int generalMargin = mContext.getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        int screenWidth = ScreenUtil.getScreenWidth() - generalMargin * 2;
        int screenHeight = ScreenUtil.getScreenHeight() - generalMargin * 2;
        int imageHeight = (int) (TOTAL_HEIGHT_INTERSTITIAL * 1.0 * screenWidth / TOTAL_WIDTH_INTERSTITIAL);


        if (imageHeight < screenHeight) { //the ratio of width to height is larger than ratio of width to height in pixels
            isHeightRatioGreater = true;
            LayoutHelper.setMarginsForView(main_layout, generalMargin, 0, generalMargin, 0);
            //depending on the Aspect Ratio, we either fill to width or height:
            interstitialImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // The artwork at full width would be taller than the space, so it fills the height
            // instead and the margins move to top and bottom.
            isHeightRatioGreater = false;
            LayoutHelper.setMarginsForView(main_layout, 0, generalMargin, 0, generalMargin);
            interstitialImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        L.iT("POPUPTEST", "screenWidth :" + screenWidth);
        L.iT("POPUPTEST", "screenHeight : " + screenHeight);
        L.iT("POPUPTEST", "isHeightRatioGreater:" + isHeightRatioGreater);

        // Called with the image's measured size. The ratio compares it with the whole screen width
        // or height, not the margin-reduced one. Containers are scaled in height only, while icon,
        // text and margins are scaled on both axes by the same ratio.
        interstitialImg.setListener(new CustomImageView.MeasureListener() {
            @Override
            public void onDimensionMeasured(int imageWidth, int imageHeight) {
                L.iT("POPUPTEST", "ImageWidth: " + imageWidth);
                L.iT("POPUPTEST", "ImageHeight : " + imageHeight);
                double ratio;

                // scale by the dimension the image was fitted to
                ratio = isHeightRatioGreater ? imageWidth * 1.0 / ScreenUtil.getScreenWidth() : imageHeight * 1.0 / ScreenUtil.getScreenHeight();

                scaleView(subscribeContainer, 1, ratio);
                scaleView(notificationContainer, 1, ratio);

                scaleMargins(notificationsBtnLayout, ratio, ratio);
                scaleView(notificationIcon, ratio, ratio);
                scaleText(subscribeBtnText, ratio);
                scaleText(notificationBtnText, ratio);

                scaleMargins(notificationBtnText, ratio, ratio);
                scaleMargins(expandedInfoView, ratio, ratio);
                scaleText(podcastText, ratio);
                scaleText(authorText, ratio);

                scaleMargins(authorText, ratio, ratio);
                // -1 marks the dimension that positionAndScaleAnimationFrame must derive from the
                // artwork's aspect ratio.
                if (isHeightRatioGreater) {
                    positionAndScaleAnimationFrame(imageWidth,-1);
                } else {
                    positionAndScaleAnimationFrame(-1,imageHeight);
                }
            }
        });

    }

    /**
     * Expects exactly one argument above -1 and derives the other. Example: imageWidth 1040 gives
     * imageHeight 1701, ratioX 1.04 and ratioY about 1.0397. The container becomes 466×447
     * (449*1.04 and 430*1.0397, truncated), with a top margin of 301 and a right margin of 42.
     */
    private void positionAndScaleAnimationFrame(int imageWidth, int imageHeight) { //pass image dimension
        if (imageWidth > -1) { //if image width is set calculate height
            imageHeight = (int)(TOTAL_HEIGHT_INTERSTITIAL * 1.0 * imageWidth / TOTAL_WIDTH_INTERSTITIAL);
        } else {
            imageWidth = (int) (TOTAL_WIDTH_INTERSTITIAL * 1.0 * imageHeight / TOTAL_HEIGHT_INTERSTITIAL);
        }


        double ratioX = imageWidth * 1.0 / TOTAL_WIDTH_INTERSTITIAL;
        double ratioY = imageHeight * 1.0 / TOTAL_HEIGHT_INTERSTITIAL;

        ViewGroup.LayoutParams layoutParams = rightLayout.getLayoutParams();
        layoutParams.width = (int) (FRAME_WIDTH * ratioX);
        layoutParams.height = (int) (FRAME_HEIGHT * ratioY);
        rightLayout.setLayoutParams(layoutParams);

        LayoutHelper.setMarginsForView(rightLayout, 0, (int)(ratioY * FRAME_START_Y), (int)(ratioX * HORIZONTAL_MARGIN), 0);
    }

    public void show(){
        // Made visible first so the enter animation has something to draw, since close leaves
        // main_layout GONE.
        main_layout.setVisibility(View.VISIBLE);
        Animation show = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.swipable_pop_up_show_animation);
        show.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(show);
        show.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                main_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Both the close button and the main button route here. notificationInterface is told at once,
     * before the exit animation runs. The status listener hears at the start and end of the
     * animation, and main_layout only becomes GONE at the end.
     */
    public void close(){
        final Animation closeAnimation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.swipable_popup_hide_animation);
        closeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(closeAnimation);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (popupCloseAnimationStatusListener != null)
                    popupCloseAnimationStatusListener.animationStarting();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_layout.setVisibility(View.GONE);
                if (popupCloseAnimationStatusListener != null)
                    popupCloseAnimationStatusListener.animationDone();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if(notificationInterface !=null)
            notificationInterface.interestitialClosed();

    }



    /**
     * First demo state: notifications hidden and an outlined "Subscribe +" button. Each state
     * posts exactly one successor, so only a single loop runs at a time. A full cycle takes three
     * FRAME_DURATION steps, 9 s.
     */
    private void resetFrame(){
        notificationsBtnLayout.setVisibility(View.GONE);
        subscribeBtnText.setText("Subscribe +");
        subscribeBtnText.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.podcast_b5));
        subscribeContainer.setBackgroundResource(com.lanvedex.androidapp.R.drawable.button_podcast_blue_border);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Begun on both containers before the next state changes them, so the visibility
                // and size changes animate over ANIMATE_DURATION.
                TransitionManager.beginDelayedTransition(notificationsBtnLayout, transition);
                TransitionManager.beginDelayedTransition(expandedInfoView, transition);
                showSubscribedFrame();
            }
        }, FRAME_DURATION);

    }

    /**
     * Second state: subscribe button filled and the notifications button revealed in its outlined
     * "Notify Me" form.
     */
    private void showSubscribedFrame(){
        subscribeBtnLayout.setVisibility(View.VISIBLE);
        notificationsBtnLayout.setVisibility(View.VISIBLE);

        subscribeBtnText.setText("Subscribed");
        subscribeBtnText.setTextColor(getResources().getColor(com.lanvedex.network.R.color.ABCWhite));
        subscribeContainer.setBackgroundResource(com.lanvedex.androidapp.R.drawable.button_podcast_blue_solid);

        // Hidden here and faded in after the same 300 ms the layout transition uses, so the button
        // appears after the container has settled.
        notificationsBtnLayout.setAlpha(0);

        notificationIcon.setImageResource(R.drawable.notify_me);
        notificationBtnText.setText("Notify Me");
        notificationBtnText.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.podcast_b5));
        notificationContainer.setBackgroundResource(com.lanvedex.androidapp.R.drawable.button_podcast_blue_border);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationsBtnLayout.animate().alpha(1);
            }
        }, ANIMATE_DURATION);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSubscribedNotificationsOnFrame();
            }
        }, FRAME_DURATION);
    }

    /**
     * Third state: both buttons filled, showing "Subscribed" and "Notifications On". After
     * FRAME_DURATION it returns to resetFrame and the loop repeats.
     */
    private void showSubscribedNotificationsOnFrame(){
        subscribeBtnLayout.setVisibility(View.VISIBLE);
        notificationsBtnLayout.setVisibility(View.VISIBLE);

        subscribeBtnText.setText("Subscribed");
        subscribeBtnText.setTextColor(getResources().getColor(com.lanvedex.network.R.color.ABCWhite));
        subscribeContainer.setBackgroundResource(com.lanvedex.androidapp.R.drawable.button_podcast_blue_solid);

        notificationIcon.setImageResource(R.drawable.notifications_on);
        notificationBtnText.setText("Notifications On");
        notificationBtnText.setTextColor(getResources().getColor(com.lanvedex.network.R.color.ABCWhite));
        notificationContainer.setBackgroundResource(com.lanvedex.androidapp.R.drawable.button_podcast_blue_solid);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(notificationsBtnLayout, transition);
                TransitionManager.beginDelayedTransition(expandedInfoView, transition);
                resetFrame();
            }
        }, FRAME_DURATION);



    }

    /**
     * Told when the popup starts closing; the callback runs from close before the exit animation
     * ends.
     */
    public interface NotificationInterstitialInterface {
        void interestitialClosed();
    }

    /**
     * Lets the host react to the start of the exit animation, and to its end once main_layout is
     * GONE.
     */
    public interface PopupCloseAnimationStatus {
        void animationStarting();
        void animationDone();
    }



}
