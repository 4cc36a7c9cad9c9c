/*
 * Layout that holds a single child filling its whole area: a Lottie animation built from the same
 * XML attributes when useLottie is true, or otherwise a plain ImageView that shows one of up to
 * four static drawables chosen through setImageViewSrc. Only the two-argument XML constructor
 * creates that child; the other constructors leave both child fields null. When the animation
 * resource is the sleep background animation, every animation update copies the current frame into
 * a static field. On resume the animation jumps back to that frame, so a new instance continues
 * where an earlier one stopped. Pause and resume are only tracked after setLifeCycleOwner is
 * called.
 */
package com.lanvedex.base.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.ScreenUtil;

public class LottieAnimationViewWrapper extends LinearLayout implements LifecycleObserver {
    /**
     * This is fixed when the class loads, based on API level 16, and decides which child gets
     * built and which child the other methods use.
     */
    public static boolean useLottie = Build.VERSION.SDK_INT >= 16;
    LottieAnimationView lottieAnimationView;
    ImageView imageView;
    private LifecycleOwner mLifecycleOwner;
    /**
     * Because this is static, every instance shares it; it holds the frame most recently reported
     * by any background animation.
     */
    public static float sleepBackgroundCurrentFrame = 0;

    int rawResId, oneResId, twoResId, threeResId, fourResId, lottieViewId;
    /**
     * The resource id is looked up by name for each instance; comparing it with rawResId is how
     * the code tells that this wrapper plays the sleep background animation.
     */
    int resIdForBackgroundAnimation = getResources().getIdentifier("sleep_background_animation_c", "raw", ContextHolder.getApplication().getPackageName());
    /**
     * Counts how many of the four static image attributes were supplied, giving a value from 0 to
     * 4.
     */
    int totalStaticFrame = 0;
    ViewTreeObserver vto = getViewTreeObserver();

    public LottieAnimationViewWrapper(Context context) {
        super(context);
    }

    public LottieAnimationViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The name only appears as a prefix in the log lines.
     */
    String name = "";
    public LottieAnimationViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LottieAnimationViewWrapper);
        rawResId = a.getResourceId(R.styleable.LottieAnimationViewWrapper_lottie_rawRes, 0);
        oneResId = a.getResourceId(R.styleable.LottieAnimationViewWrapper_src_for_imageview_one, 0);
        twoResId = a.getResourceId(R.styleable.LottieAnimationViewWrapper_src_for_imageview_two, 0);
        threeResId = a.getResourceId(R.styleable.LottieAnimationViewWrapper_src_for_imageview_three, 0);
        fourResId = a.getResourceId(R.styleable.LottieAnimationViewWrapper_src_for_imageview_four, 0);
        lottieViewId = a.getResourceId(R.styleable.LottieAnimationViewWrapper_lottie_view_id, 0);
        a.recycle();

        if (oneResId != 0) {
            totalStaticFrame++;
        }
        if (twoResId != 0) {
            totalStaticFrame++;
        }
        if (threeResId != 0) {
            totalStaticFrame++;
        }
        if (fourResId != 0) {
            totalStaticFrame++;
        }

        if (useLottie) {
            // Passing attrs lets the Lottie view read its own attributes from the same XML tag as
            // the wrapper.
            lottieAnimationView = new LottieAnimationView(context, attrs, 0);
            LinearLayout.LayoutParams noMargine = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            lottieAnimationView.setLayoutParams(noMargine);
            lottieAnimationView.setAnimation(rawResId);
            // The child takes the id from lottie_view_id, so lookups by that id find the inner
            // view rather than the wrapper.
            lottieAnimationView.setId(lottieViewId);
            if (rawResId == resIdForBackgroundAnimation) {
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // The background animation is sized to the full screen, whatever size the wrapper
                // itself is given.
                params.width = ScreenUtil.getScreenWidth();
                params.height = ScreenUtil.getScreenHeight();
                lottieAnimationView.setLayoutParams(params);
                lottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The log prints the saved frame from before this update, and the next
                        // line then overwrites it with the current frame.
                        L.iT("HUMORME", name + " sleepBackgroundCurrentFrame = " + sleepBackgroundCurrentFrame);
                        sleepBackgroundCurrentFrame = getLottieView().getFrame();
                    }
                });
            }
            addView(lottieAnimationView);
        } else {
            imageView = new ImageView(context, attrs, 0);
            LinearLayout.LayoutParams noMargine = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(noMargine);
            imageView.setId(lottieViewId);
            addView(imageView);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The wrapper's own visibility decides whether anything is drawn, because children of a
        // hidden parent are not drawn; the child is therefore always left VISIBLE.
        super.setVisibility(visibility);
        if (LottieAnimationViewWrapper.useLottie && lottieAnimationView != null) {
            lottieAnimationView.setVisibility(VISIBLE);
        } else if (imageView != null) {
            imageView.setVisibility(VISIBLE);

        }


    }

    public LottieAnimationView getLottieView() {
        return lottieAnimationView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The count is zero-based: 0 shows oneResId and 3 shows fourResId. Any other count, or a slot
     * whose resource was not supplied, leaves the image unchanged. This only applies in ImageView
     * mode, since imageView is null when useLottie is true.
     */
    public void setImageViewSrc(int count) {
        int pos = count + 1;
        switch (pos) {
            case 1:
                if (oneResId != 0) {
                    imageView.setImageResource(oneResId);
                }
                break;

            case 2:
                if (twoResId != 0) {
                    imageView.setImageResource(twoResId);
                }
                break;

            case 3:
                if (threeResId != 0) {
                    imageView.setImageResource(threeResId);
                }
                break;

            case 4:
                if (fourResId != 0) {
                    imageView.setImageResource(fourResId);
                }
                break;
        }
    }

    public void setLifeCycleOwner(LifecycleOwner owner) {
        this.mLifecycleOwner = owner;
        // Registering as an observer makes the annotated onResume and onPause below run with the
        // owner's lifecycle.
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (rawResId == resIdForBackgroundAnimation) {
            L.iT("HUMORME", name + " setProgress to " + sleepBackgroundCurrentFrame);
            // The cast drops the fractional part of the saved frame, so 42.7 resumes at frame 42.
            lottieAnimationView.setFrame((int)sleepBackgroundCurrentFrame);
            lottieAnimationView.resumeAnimation();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (rawResId == resIdForBackgroundAnimation) {
            // Pausing stops the update callbacks, so the shared frame stays at the point where the
            // animation paused until the next resume.
            lottieAnimationView.pauseAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setName(String name) {
        this.name = name;
    }

}
