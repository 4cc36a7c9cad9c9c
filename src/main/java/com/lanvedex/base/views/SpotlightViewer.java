/*
 * Shows an auto-advancing image carousel whose URLs and headings come from the shared
 * SpotlightManager, and turns a tap on an item into a book, deep-link or category action. The
 * constructor calls loadCarouselImages, which builds a fresh Handler, the adapter and the page
 * listener, then starts spotLightUpdater to move the pager one page every mInterval milliseconds.
 * currentSpotLightImageIndex is shared: the page listener sets it to the selected page and the
 * updater increments it. Page changes reach observers through getViewPagerIndexPosition.
 */
package com.lanvedex.base.views;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.adapters.FeaturedPagerAdapter;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.HomeFragmentListener;
import com.lanvedex.base.interfaces.MainActivityListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.network.CrashlyticsLog;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.utils.SpotlightManager;
import com.lanvedex.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpotlightViewer extends RelativeLayout {

    /**
     * Inflating with a parent attaches the layout and returns that parent, so mView is this view
     * itself; the no-argument loadCarouselImages reuses it.
     */
    private final View mView;
    CustomViewPager viewPager;
    private Handler mHandler;
    private int mInterval = 5000; // 5 seconds
    private ArrayList<String> spotLightImagesURLList = new ArrayList<>();
    SpotlightManager spotlightManager;
    Application appInstance;
    FeaturedPagerAdapter pagerAdapter;
    HomeFragmentListener homeFragmentListener;
    /**
     * Holds a pager position rather than a list index, so it can grow past the list size and
     * onPageSelected reduces it with %. It stays -1 until the first load sets it to 0.
     */
    private int currentSpotLightImageIndex = -1;
    OnPageChangeListener onPageChangeListener;
    private ViewPager.OnPageChangeListener pagerPageChangeListener;
    /**
     * Half the heading count, recomputed on each load; 6 headings give 3.
     */
    int imageSize;
    private List<String> titleList;

    public SpotlightViewer(Context context) {
        super(context);

            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = li.inflate(R.layout.spotlight_viewer, this);
            appInstance = ContextHolder.getApplication();
            this.spotlightManager = SpotlightManager.getInstance();
            // Loading runs inside the constructor, so auto-advance starts before setListener or
            // setOnPageChangeListener can be called.
            loadCarouselImages(mView);
            init();
    }


    /**
     * Rebuilds the carousel from the manager's current lists, which also restarts auto-advance
     * after onPause, since onResume does nothing.
     */
    public void loadCarouselImages() {
        if (mView != null) {
            loadCarouselImages(mView);
        }
    }

    void init() {
    }

    public void onResume() {
    }

    public void onPause() {
        if (mHandler != null) {
            // Drops every pending callback on this Handler, stopping auto-advance until the next
            // load.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void loadCarouselImages(View view) {

        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        if (spotlightManager != null) {
            spotLightImagesURLList = spotlightManager.getSpotLightImagesURLList();
        }
        // Only a null list hides the pager here; an empty list passes and is hidden by
        // spotLightUpdater instead.
        if (spotLightImagesURLList == null) {
            viewPager.setVisibility(GONE);
            return;
        } else {
            viewPager.setVisibility(VISIBLE);
        }

        // The old updater must be cancelled before mHandler is replaced, or the old Handler would
        // keep posting it and the pager would advance twice per interval.
        if (mHandler != null) {
            mHandler.removeCallbacks(spotLightUpdater);
        }
        mHandler = new Handler();
        currentSpotLightImageIndex = 0;
        titleList = new ArrayList<>();
        // titleList is a new list filled from the manager's headings, so later changes to the
        // manager's list do not alter it until the next load.
        titleList.addAll(spotlightManager.getSpotLightheadingStringsList());
        imageSize = titleList.size() / 2;
        // Runs once at once: with the index at 0 it selects page 0, raises the index to 1 and,
        // with at least two URLs, schedules the next step. The new adapter is not attached yet at
        // this point.
        spotLightUpdater.run();
        pagerAdapter = new FeaturedPagerAdapter(ContextHolder.getApplication(), spotLightImagesURLList, titleList, new FeaturedPagerAdapter.OnClickListener() {
            @Override
            public void onItemSelected(int pos) {
                displayContentForIndex(pos);
            }
        });
        viewPager.setOffscreenPageLimit(3);
        // Removing the listener from a previous load keeps repeated loads from stacking listeners.
        if (pagerPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pagerPageChangeListener);
        }
        pagerPageChangeListener = new ViewPager.OnPageChangeListener() {

            private int jumpPosition = -1;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Fires on every scroll frame and passes the raw pager position, not reduced by %.
                if (onPageChangeListener != null) {
                    onPageChangeListener.onChange(currentSpotLightImageIndex);
                }
            }

            @Override
            public void onPageSelected(int i) {
                currentSpotLightImageIndex = i;
                // The pager position is reduced to a list index: page 4 with 3 URLs posts 1.
                itemIndex.postValue(currentSpotLightImageIndex % spotLightImagesURLList.size());
                if (ScreenUtil.isScreenReaderOn()) {
                    if (((ApplicationInterface) ContextHolder.getApplication()).shouldTalkbackForSpotlights()) {
                        // The position is reduced by the title count, then mapped through the
                        // adapter before choosing the heading to speak.
                        int positionToTalk = currentSpotLightImageIndex % titleList.size();
                        AccessibilityManager accessibilityManager = (AccessibilityManager) ContextHolder.getApplication()
                                .getSystemService(Context.ACCESSIBILITY_SERVICE);
                        AccessibilityEvent event = AccessibilityEvent.obtain();
                        event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        event.getText().add(titleList.get(pagerAdapter.mapPagerPositionToImagePosition(positionToTalk)));
                        accessibilityManager.sendAccessibilityEvent(event);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (jumpPosition >= 0) {
                    if (i == ViewPager.SCROLL_STATE_IDLE) {
                        viewPager.setCurrentItem(jumpPosition, false);
                    }
                }
            }
        };
        viewPager.addOnPageChangeListener(pagerPageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1, false);
        // Posts the raw index; postValue delivers only the latest pending value, so this can
        // replace the reduced value onPageSelected posted just before.
        itemIndex.postValue(currentSpotLightImageIndex);
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Written only with postValue, so observers are notified on the main thread and may miss
     * intermediate values.
     */
    private final MutableLiveData<Integer> itemIndex = new MutableLiveData<>();

    public LiveData<Integer> getViewPagerIndexPosition() {
        return itemIndex;
    }

    public interface OnPageChangeListener {
        void onChange(int i);
    }

    // Advances the carousel and reschedules itself while there is more than one image
    Runnable spotLightUpdater = new Runnable() {
        // Each step selects the page at the index and then increments it; because onPageSelected
        // overwrites the index with the selected page, the next step lands one page further.
        public void run() {
            if (spotLightImagesURLList != null && spotLightImagesURLList.size() != 0) {
                // Factor 5 applies only to this automatic move; it is reset to 1 so swipes and
                // other moves use factor 1.
                viewPager.setScrollDurationFactor(5);
                viewPager.setCurrentItem(currentSpotLightImageIndex);
                viewPager.setScrollDurationFactor(1);
                currentSpotLightImageIndex++;
                // With one image the updater does not reschedule, so the timer stops after this
                // run.
                if (spotLightImagesURLList.size() > 1) {
                    mHandler.postDelayed(spotLightUpdater, mInterval);
                }
            } else {
                viewPager.setVisibility(GONE);
            }

        }
    };


    /**
     * i comes from the adapter and indexes all of the manager's parallel lists, so each needs an
     * entry at i. The book, internal and category checks are independent, so one item can trigger
     * more than one action.
     */
    void displayContentForIndex(int i) {

        if (spotlightManager != null) {
            Book b = null;
            {
                // Any entry other than "book" is parsed as JSON; a parse failure or a missing
                // listener is caught and logged, and nothing is shown.
                if(!spotlightManager.getSpotLightBookStringsList().get(i).equals("book"))
                {
                    try {
                        b = new Book(new JSONObject(spotlightManager.getSpotLightBookStringsList().get(i)));
                        EventTracker.getInstance().logCrashlytics(new CrashlyticsLog.TappedSpotlight(b.getTitle(), "book"));
                        homeFragmentListener.displayBookDetails(b);
                        EventTracker.getInstance().sendBookTapEvent("Home", b.getIsFree(), b.getTitle(), b.isAbridged(), b.getDurationInSeconds(),b.getId(),b.getAuthor(),"spotlight",null);
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
            {
                // The URL is tracked before parsing, so a failed deep link still counts as a tap;
                // the current activity must implement MainActivityListener or the cast fails and
                // is logged.
                if (spotlightManager.getSpotLightTypeList().get(i).equals("internal")) {
                    String url = spotlightManager.getSpotLightURLList().get(i);
                    EventTracker.getInstance().logCrashlytics(new CrashlyticsLog.TappedSpotlight(url, "internal"));
                    EventTracker.getInstance().sendInternalEvent(url);
                    try {
                        Uri uri = Uri.parse(url);
                        ((MainActivityListener) ContextHolder.getActivity()).processDeepLink(uri, true);
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
            // The current HomeFragmentListener takes no book; a category item's book entry is
            // "null", so b is null here anyway.
            if (spotlightManager.getSpotLightTypeList().get(i).equals("category")) {
                // This branch has no try, so homeFragmentListener must be set before a category
                // item is tapped.
                EventTracker.getInstance().logCrashlytics(new CrashlyticsLog.TappedSpotlight(spotlightManager.getSpotLightCategoryIdStringsList().get(i), "category"));

                // The heading is taken from the manager's list at i, not from titleList through
                // the adapter's mapping.
                homeFragmentListener.onDisplayBookCategoryId(spotlightManager.getSpotLightCategoryIdStringsList().get(i), spotlightManager.getSpotLightActionUrlStringsList().get(i),spotlightManager.getSpotLightheadingStringsList().get(i), BrowseType.STANDARD);
            }

        }
    }

    public void setListener(HomeFragmentListener homeFragmentListener) {
        this.homeFragmentListener = homeFragmentListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Only the updater is removed, unlike onPause; reattaching does not restart it, as
            // onAttachedToWindow only calls super.
            mHandler.removeCallbacks(spotLightUpdater);
        }
    }
}
