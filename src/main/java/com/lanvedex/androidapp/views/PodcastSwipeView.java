/*
 * Shows podcasts as swipeable pages in a ViewPager. PodcastGridPagerAdapter builds the pages
 * through the host fragment's child fragment manager, and a TabLayout acts as the page indicator.
 * The view is also the adapter's Listener and forwards selections and context menu requests to
 * ParentActivity. The podcasts list is shared with the adapter: updateList changes it in place and
 * notifies the adapter. init reads the fragment, title, list and type, so the constructor must set
 * them before calling it. Loading and error methods switch between the pager, the spinner and the
 * error text.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.PodcastGridPagerAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastGridViewBinding;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class PodcastSwipeView extends LinearLayout implements PodcastGridPagerAdapter.Listener {
    private static final String TAG = PodcastSwipeView.class.getSimpleName();
    private View mView = null;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout loadingLayout, mainLayout, displayView;
    private ImageView rotationalSpinner;
    private AnimatorSet spinnerRotationSet;
    private FontTextView errorMessage, header;
    private Fragment mFragment;
    private ArrayList<Podcast> podcasts;
    private PodcastGridPagerAdapter podcastGridPagerAdapter;
    private String mTitle;
    private FragmentPodcastGridViewBinding binding;
    private PodcastType mPodcastType;

    public PodcastSwipeView(Context context) {
        super(context);
        init(context);
    }

    public PodcastSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Stores everything init needs before calling it. setPodcastType later does not rebuild the
     * adapter or the tabs.
     */
    public PodcastSwipeView(Context context, Fragment fragment, String title,
                            ArrayList<Podcast> podcasts, PodcastType podcastType) {
        super(context);
        mFragment = fragment;
        this.podcasts = podcasts;
        mTitle = title;
        mPodcastType = podcastType;
        init(context);
    }

    public PodcastSwipeView(Context context, Fragment fragment, String title,
                            ArrayList<Podcast> podcasts) {
        this(context, fragment, title, podcasts, PodcastType.REGULAR);
    }

    public void init(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        binding = DataBindingUtil.inflate(inflater, R.layout
                .fragment_podcast_grid_view, this, true);
        // isPodcast is false only for SLEEP, so a null type binds true.
        binding.setIsPodcast(mPodcastType == PodcastType.SLEEP ? false : true);
        binding.setPodcastType(mPodcastType);
        // Applies the bound variables right away, before the child views are read below.
        binding.executePendingBindings();
        mainLayout = binding.mainLayout;
        header = binding.header;
        displayView = binding.displayView;

        mViewPager = binding.viewpager;
        // SLEEP lists use their own tab layout; all other types share the default one.
        mTabLayout = mPodcastType == PodcastType.SLEEP ? binding.tabLayoutSleep : binding.tabLayout;

        loadingLayout = binding.loadingRecommendationsSearchLayout;
        rotationalSpinner = binding.recommendedRotationalSpinner;
        errorMessage = binding.recommendationsTxtError;

        if (StringUtils.isEmpty(mTitle)) header.setVisibility(GONE);
        else header.setText(mTitle);
        setDisplayViewDimensions();

        // Using the child fragment manager ties the page fragments to the host fragment's
        // lifecycle.
        if (mFragment != null)
        podcastGridPagerAdapter = new PodcastGridPagerAdapter(mFragment.getChildFragmentManager(),
                ParentActivity.getInstance(),
                podcasts,
                this,
                mPodcastType);

        mViewPager.setAdapter(podcastGridPagerAdapter);
        // Keeps up to three pages on each side of the current page alive, so nearby swipes do not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        // With auto-refresh on, the tabs rebuild whenever the adapter reports a change.
        mTabLayout.setupWithViewPager(mViewPager, true);
        // With four or fewer podcasts the tabs are INVISIBLE, which still reserves their space,
        // rather than GONE.
        if (podcasts != null && podcasts.size() > 4)
            mTabLayout.setVisibility(VISIBLE);
        else
            mTabLayout.setVisibility(INVISIBLE);
    }

    /**
     * The animator is created once and reused on later calls. The pager and tabs are hidden
     * whether or not loading is shown.
     */
    public void showLoadingUI(boolean showLoading) {
        if (showLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
            rotationalSpinner.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.GONE);
            if (spinnerRotationSet == null) {
                spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
                spinnerRotationSet.setTarget(rotationalSpinner);            }
            spinnerRotationSet.start();
        } else loadingLayout.setVisibility(View.GONE);

        mViewPager.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears and refills the list the adapter already holds, so a notify is enough. The argument
     * must be a different list, because clearing the shared one first would leave nothing to copy.
     */
    public void updateList(ArrayList<Podcast> podcasts) {
        this.podcasts.clear();
        this.podcasts.addAll(podcasts);
        podcastGridPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPodcastSelected(Podcast podcast) {
        L.iT(TAG, "onPodcastSelected: " + podcast.getPodcastTitle());
        ParentActivity.getInstance().showPodcastDetails(podcast, mPodcastType);
    }

    @Override
    public void onContextMenuSelected(Podcast podcast, PodcastType podcastType) {
        ParentActivity.getInstance().showContextMenuForPodcast(podcast,
                podcastType,
                0,
                null,
                null);
    }

    /**
     * On success, tab visibility uses the same over-four rule as init. On failure the tabs become
     * GONE, the error text replaces the spinner, and a null or empty message falls back to the
     * network-needed string.
     */
    public void showLoadingComplete(boolean success, String errorMsg) {

        if (loadingLayout == null)
            return;

        if (spinnerRotationSet != null)
            spinnerRotationSet.end();

        if (success) {
            mViewPager.setVisibility(View.VISIBLE);
            if (podcasts != null && podcasts.size() > 4)
                mTabLayout.setVisibility(VISIBLE);
            else
                mTabLayout.setVisibility(INVISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.VISIBLE);
            rotationalSpinner.setVisibility(View.GONE);
            errorMessage.setPadding(getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin),
                    getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), 0, 0);
            if (errorMsg != null && errorMsg.length() > 0)
                errorMessage.setText(errorMsg);
            else
                errorMessage.setText(ContextHolder.getApplication().getResources().getString
                        (com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
            // Releases the fixed grid height set by setDisplayViewDimensions, so the area shrinks
            // to the error text.
            ViewGroup.LayoutParams layoutParams = displayView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            displayView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The height fits two rows of items plus margins. For example, with an aligned width of 300
     * and one margin of 10: 300×2 + 30 + 30×2 = 690.
     */
    public void setDisplayViewDimensions(){
        int itemDisplayWidth = GridSystemHelper.getAlignedWidth((2));
        int margin = 3 * GridSystemHelper.getOneMargin();
        ViewGroup.LayoutParams layoutParams = displayView.getLayoutParams();
        layoutParams.height = itemDisplayWidth * 2 + 3 * GridSystemHelper.getOneMargin() + margin * 2;
        displayView.setLayoutParams(layoutParams);
    }

    /**
     * Only stores the type. Because init has already run, it affects later onPodcastSelected
     * calls, not the bindings.
     */
    public void setPodcastType(PodcastType podcastType) {
        mPodcastType = podcastType;
    }
}
