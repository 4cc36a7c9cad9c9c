/*
 * Shows a full-screen, paged image popup with a row of indicator dots and one action button that
 * moves through the pages and closes the popup on the last one. The constructor inflates the
 * layout, and init finds the views and wires the close and action buttons. setImageList must be
 * called next, because it hands the images to the pager adapter, builds the dots and registers
 * this view as the page listener. Page changes go through onPageSelected, which restyles the
 * button and moves the filled dot. show and close animate main_layout in and out, set isShowing
 * when each animation ends and notify the optional listeners.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.adapters.SwipePopupPagerAdapter;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.SwipePopupClosedInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

public class SwipablePopup extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private final View mView;
    private final Context mContext;
    private LinearLayout close_button;
    private RelativeLayout main_layout;
    private ViewPager view_pager;
    SwipePopupPagerAdapter adapter;
    private LinearLayout view_pager_container;
    /**
     * Becomes true only when the show animation ends and false only when the hide animation ends,
     * so it stays unchanged while either animation is running.
     */
    private boolean isShowing;

    FontTextView button_text;


    private LinearLayout button_layout;

    private LinearLayout dots_container;

    /**
     * Resource ids of the pages; its size decides how many dots are built and which position
     * counts as the last page.
     */
    ArrayList<Integer> imageIds = new ArrayList<>();

    ImageView imageView;

    /**
     * Holds one dot per image, in the same order as imageIds; initDots rebuilds it and
     * selectDotAtPosition indexes it by page position.
     */
    ArrayList<ImageView> dotsImageViewList;

    /**
     * Optional; close calls it right after starting the hide animation, not when that animation
     * finishes.
     */
    SwipePopupClosedInterface closedInterface;

    public void setClosedInterface(SwipePopupClosedInterface closedInterface) {
        this.closedInterface = closedInterface;
    }

    public void setPopupCloseAnimationStatusListener(PopupCloseAnimationStatus popupCloseAnimationStatusListener) {
        this.popupCloseAnimationStatusListener = popupCloseAnimationStatusListener;
    }

    /**
     * Optional; it is told when the hide animation starts and again once it has finished and
     * main_layout is GONE.
     */
    PopupCloseAnimationStatus popupCloseAnimationStatusListener;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        L.iT("TJVIP", "onPageScrolled");
    }

    @Override
    public void onPageSelected(int position) {
        L.iT("TJVIP", "onPageSelected position = " + position);
        // SET THE BUTTON TEXT AND ANDLE BUTTON IMAGE BACKGrounD
        if (position < imageIds.size() - 1) {
            button_layout.setBackgroundResource(R.drawable.button_blue_border_only_round);
            button_text.setText(ContextHolder.getApplication().getString(R.string.next));
            button_text.setTextColor(getResources().getColor(com.lanvedex.network.R.color.button_blue));
        } else {
            button_layout.setBackgroundResource(R.drawable.round_button_blue_solid);
            button_text.setText(ContextHolder.getApplication().getString(R.string.got_it));
            button_text.setTextColor(getResources().getColor(R.color.TEXTCOLOR_INVERT));
        }
        selectDotAtPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        L.iT("TJVIP", "onPageScrollStateChanged");
    }

    /**
     * imageIds is replaced before initDots runs because the dots are counted from it; the same
     * list object is kept here and passed to the adapter.
     */
    public void setImageList(ArrayList<Integer> imageList) {

        this.imageIds = imageList;

        adapter.setImageIdArray(imageIds);

        //initDots, add images
        initDots();
        // Keeps up to three pages on each side of the current one attached to the pager while
        // swiping.
        view_pager.setOffscreenPageLimit(3);
        view_pager.setAdapter(adapter);
        view_pager.addOnPageChangeListener(this);

        // Also shows the first id in the separate imageView, so the list needs at least one entry.
        imageView.setImageResource(imageList.get(0));
    }


    /**
     * Makes this view fill its parent, inflates swipe_popup straight into it and runs init, so
     * every view field is assigned before setImageList or show is called.
     */
    public SwipablePopup(final Context context) {
        super(context);

        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.swipe_popup, this);
        init();
    }


    void init() {
        imageView = (ImageView) mView.findViewById(com.lanvedex.androidapp.app.R.id.imageView);
        main_layout = (RelativeLayout) mView.findViewById(com.lanvedex.network.R.id.main_layout);
        view_pager = (ViewPager) mView.findViewById(com.lanvedex.androidapp.app.R.id.view_pager);
        close_button = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.close_button);
        button_layout = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.button_layout);
        button_text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.app.R.id.button_text);
        dots_container = (LinearLayout) mView.findViewById(com.lanvedex.androidapp.app.R.id.dots_container);
        adapter = new SwipePopupPagerAdapter(ContextHolder.getActivity());
        adapter.setView(view_pager);


        close_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();

            }
        });
        // Moves one page forward until the current item is the last index, and then closes. With
        // two images, a tap on page 0 goes to page 1 and a second tap closes the popup.
        button_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT("TJVIPSHOW", "view_pager.getCurrentItem() = " + view_pager.getCurrentItem());
                L.iT("TJVIPSHOW", "v imageIds.size( = " + imageIds.size());

                if (view_pager.getCurrentItem() < imageIds.size() - 1) {
                    view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);

                } else {
                    close();

                }

            }
        });
    }


    /**
     * Rebuilds the dot row from scratch, so a second setImageList call leaves no dots from the
     * earlier list behind.
     */
    void initDots() {
        dotsImageViewList = new ArrayList<ImageView>();
        dotsImageViewList.clear();
        dots_container.removeAllViews();


        for (int x = 0; x < imageIds.size(); x++) {
            ImageView imageView = new ImageView(ContextHolder.getActivity());
            imageView.setImageResource(com.lanvedex.androidapp.app.R.drawable.slider_dot_blue_outline);
            // Each dot is a square with a side of general_padding pixels and a left margin of the
            // same size.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding), getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding));
            param.leftMargin = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding);
            imageView.setLayoutParams(param);
            dotsImageViewList.add(imageView);
            dots_container.addView(imageView);
        }
        L.iT("TJDOTS", "dotsImageViewList.size() = " + dotsImageViewList.size());


        // A single image offers no other page to swipe to, so the lone dot is hidden and the
        // button is given its final Got it style here.
        if (dotsImageViewList.size() <= 1) {
            dotsImageViewList.get(0).setVisibility(View.GONE);
            button_layout.setBackgroundResource(R.drawable.round_button_blue_solid);
            button_text.setText(ContextHolder.getApplication().getString(R.string.got_it));
            button_text.setTextColor(getResources().getColor(R.color.TEXTCOLOR_INVERT));

        }


        // The first page is shown at the start, so its dot begins filled and every other dot keeps
        // the outline.
        dotsImageViewList.get(0).setImageResource(com.lanvedex.androidapp.app.R.drawable.slider_dot_blue_fill);

    }

    /**
     * Fills only the dot at position and outlines all the others, so exactly one dot is filled
     * when position is within range.
     */
    private void selectDotAtPosition(int position) {
        for (int x = 0; x < dotsImageViewList.size(); x++) {
            if (x == position) {
                dotsImageViewList.get(x).setImageResource(com.lanvedex.androidapp.app.R.drawable.slider_dot_blue_fill);
            } else {
                dotsImageViewList.get(x).setImageResource(com.lanvedex.androidapp.app.R.drawable.slider_dot_blue_outline);
            }
        }
    }


    /**
     * Removes the page listener first, so no restyling happens while the popup hides.
     * closedInterface is told at once, while isShowing stays true until the hide animation ends
     * and main_layout turns GONE.
     */
    public void close() {
        L.iT("TJVIP", "close");
        view_pager.clearOnPageChangeListeners();
        Animation hideAnim = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.swipable_popup_hide_animation);
        hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(hideAnim);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (popupCloseAnimationStatusListener != null) {
                    popupCloseAnimationStatusListener.animationStarting();
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_layout.setVisibility(View.GONE);
                isShowing = false;
                if (popupCloseAnimationStatusListener != null) {
                    popupCloseAnimationStatusListener.animationDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (closedInterface != null) {
            closedInterface.popupClosed();
        }
    }

    /**
     * main_layout is made visible before its animation starts so that the animation can be drawn;
     * isShowing becomes true only when the animation ends.
     */
    public void show() {
        main_layout.setVisibility(View.VISIBLE);

        Animation showAnim = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.swipable_pop_up_show_animation);
        showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(showAnim);

        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                main_layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowing = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Lets a caller react to the start and the end of the close animation; it is registered
     * through setPopupCloseAnimationStatusListener.
     */
    public interface PopupCloseAnimationStatus {
        void animationDone();

        void animationStarting();
    }


}
