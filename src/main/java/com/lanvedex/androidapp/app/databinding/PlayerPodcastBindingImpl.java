/*
 * Binds one player screen's views to a PodcastType, so that each icon, text colour, background,
 * seek bar, spinner and download animation takes the look chosen for that type. The constructor
 * maps the inflated layout into a 43-slot array, stores the bound views and then calls
 * invalidateAll, which schedules the first binding pass. Setters record each change as a bit in
 * mDirtyFlags under the instance lock and request a rebind. executeBindings later takes and clears
 * those bits and reapplies every view through BindingAdapters. mDirtyFlags and mPodcastType are
 * the only state that the setters and the binding pass share.
 */
package com.lanvedex.androidapp.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.adapters.BindingAdapters;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;

/**
 * The superclass keeps the views that have ids as public fields. This class adds the four bound
 * views that have no id field, and the dirty-bit logic that decides when all of them are restyled.
 */
public class PlayerPodcastBindingImpl extends PlayerPodcastBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null and resolves every view from
     * this one layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 27–42 of the bindings array, which come after the slots 0–26 filled
     * from the layout's binding tags. Views found only through this table are handed to the
     * superclass and are never touched by executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.gesture_layout, 27);
        sViewsWithIds.put(R.id.episode_cover, 28);
        sViewsWithIds.put(R.id.my_play_list_layout, 29);
        sViewsWithIds.put(R.id.linearLayout1, 30);
        sViewsWithIds.put(R.id.img_last_action, 31);
        sViewsWithIds.put(R.id.episode_info, 32);
        sViewsWithIds.put(R.id.book_nav_controls, 33);
        sViewsWithIds.put(R.id.progressBar, 34);
        sViewsWithIds.put(R.id.layout_seekbar, 35);
        sViewsWithIds.put(R.id.uverse_layout, 36);
        sViewsWithIds.put(R.id.seekbar_layout_actual, 37);
        sViewsWithIds.put(R.id.control_panel, 38);
        sViewsWithIds.put(R.id.add_to_my_playlist_button_layout, 39);
        sViewsWithIds.put(R.id.download_button_layout, 40);
        sViewsWithIds.put(R.id.player_speed_layout, 41);
        sViewsWithIds.put(R.id.sleep_timer_layout, 42);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * mboundView0, 2, 20 and 3 come from bindings slots 0, 2, 20 and 3. Only 2, 20 and 3 are
     * restyled in executeBindings; mboundView0 only has its tag cleared.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView20;
    @NonNull
    private final com.lanvedex.base.views.FontTextView mboundView3;

    /**
     * mapBindings walks the hierarchy under root and fills a 43-element array. It uses the
     * layout's binding tags for slots 0–26 and sViewsWithIds for slots 27–42. The private
     * constructor then reads the views out of that array by index, so the size 43 must cover the
     * highest slot, 42.
     */
    public PlayerPodcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * Each view is taken from bindings by a fixed index, and each cast must match the view class
     * in the layout, or a ClassCastException is thrown here. The 0 passed to super is the number
     * of observable local fields. That is why onFieldChange never has anything to handle.
     */
    private PlayerPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.ImageView) bindings[10]
            , (com.lanvedex.base.views.FontTextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[38]
            , (com.lanvedex.base.views.FontTextView) bindings[24]
            , (com.lanvedex.base.views.FontTextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.ImageView) bindings[18]
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[19]
            , (com.lanvedex.base.views.FontTextView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[41]
            , (com.lanvedex.base.views.FontTextView) bindings[21]
            , (android.widget.ProgressBar) bindings[34]
            , (android.widget.ImageView) bindings[26]
            , (com.lanvedex.base.views.CustomSeekBar) bindings[15]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[42]
            , (com.lanvedex.base.views.FontTextView) bindings[14]
            , (com.lanvedex.base.views.FontTextView) bindings[12]
            , (com.lanvedex.base.views.FontTextView) bindings[16]
            , (com.lanvedex.base.views.FontTextView) bindings[23]
            , (com.lanvedex.base.views.FontTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[36]
            );
        // Clears the tag on every view that was located through the layout's binding tags, now
        // that mapBindings has placed it in the array. Views located only by id are left
        // untouched.
        this.addToMyPlaylistIcon.setTag(null);
        this.buttonBack.setTag(null);
        this.buttonBackText.setTag(null);
        this.buttonForward.setTag(null);
        this.buttonForwardText.setTag(null);
        this.buttonPlay.setTag(null);
        this.date.setTag(null);
        this.description.setTag(null);
        this.downloadImage.setTag(null);
        this.downloadingAnimation.setTag(null);
        this.epHeading.setTag(null);
        this.epPodcastName.setTag(null);
        this.epTitle.setTag(null);
        this.layoutPlayer.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.ImageView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView3 = (com.lanvedex.base.views.FontTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.podcastPlayerSpeedTextview.setTag(null);
        this.rotationalSpinner.setTag(null);
        this.seekbarCtrl.setTag(null);
        this.sleepTimerIcon.setTag(null);
        this.textBuffering.setTag(null);
        this.txtCurrentPosition.setTag(null);
        this.txtLoadingStatus.setTag(null);
        this.txtSleepTimerCountdown.setTag(null);
        this.txtTotalDuration.setTag(null);
        // setRootTag ties this binding to root, so binding lookups on that root can find it. It
        // runs before invalidateAll, so the first scheduled pass finds the binding fully set up.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setPodcastType((PodcastType) variable);
        }
        else if (2 == variableId) {
            setIsPodcast((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPodcastType(@Nullable PodcastType PodcastType) {
        this.mPodcastType = PodcastType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsPodcast(boolean IsPodcast) {
        this.mIsPodcast = IsPodcast;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and resets them to zero under the lock. A setter that runs during this
        // pass therefore sets fresh bits and causes another pass, instead of its change being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so that every view in this pass gets the same type, even if
        // setPodcastType runs while the pass is under way.
        PodcastType podcastType = mPodcastType;

        // 0x5 combines bit 0 (podcastType) and bit 2 (invalidateAll). After setPodcastType the
        // flags are 0x1, and 0x1 & 0x5 = 1, so the views update. With only 0x2 set, 0x2 & 0x5 = 0
        // and nothing runs. The initial all-ones value also passes this test.
        if ((dirtyFlags & 0x5L) != 0) {

                    // Each call resolves five drawables or colours from resources and passes them,
                    // with podcastType, to a BindingAdapters method, which chooses among them. All
                    // five are looked up on every pass, even when only one is used. Where a list
                    // repeats a resource in several positions, those positions look the same.
                    BindingAdapters.setDrawableForImageView(this.addToMyPlaylistIcon, podcastType, getDrawableFromResource(this.addToMyPlaylistIcon, R.drawable.add_to_playlist_p_player), getDrawableFromResource(this.addToMyPlaylistIcon, R.drawable.add_to_playlist_sleep_p_player), getDrawableFromResource(this.addToMyPlaylistIcon, R.drawable.add_to_playlist_p_player), getDrawableFromResource(this.addToMyPlaylistIcon, R.drawable.add_to_playlist_mags_player), getDrawableFromResource(this.addToMyPlaylistIcon, R.drawable.add_to_playlist_summaries_player));
                    BindingAdapters.setDrawableForImageView(this.buttonBack, podcastType, getDrawableFromResource(this.buttonBack, R.drawable.back_p_player), getDrawableFromResource(this.buttonBack, R.drawable.backward_sleep_p_player), getDrawableFromResource(this.buttonBack, R.drawable.back_news_player), getDrawableFromResource(this.buttonBack, R.drawable.back_mags_player), getDrawableFromResource(this.buttonBack, R.drawable.back_summaries_player));
                    BindingAdapters.setTextColor(this.buttonBackText, podcastType, getColorFromResource(this.buttonBackText, R.color.podcast_b5), getColorFromResource(this.buttonBackText, R.color.sleep_f), getColorFromResource(this.buttonBackText, R.color.news_a), getColorFromResource(this.buttonBackText, R.color.magazines_c), getColorFromResource(this.buttonBackText, R.color.summaries_b));
                    BindingAdapters.setDrawableForImageView(this.buttonForward, podcastType, getDrawableFromResource(this.buttonForward, R.drawable.forward_p_player), getDrawableFromResource(this.buttonForward, R.drawable.forward_sleep_p_player), getDrawableFromResource(this.buttonForward, R.drawable.forward_news_player), getDrawableFromResource(this.buttonForward, R.drawable.forward_mags_player), getDrawableFromResource(this.buttonForward, R.drawable.forward_summaries_player));
                    BindingAdapters.setTextColor(this.buttonForwardText, podcastType, getColorFromResource(this.buttonForwardText, R.color.podcast_b5), getColorFromResource(this.buttonForwardText, R.color.sleep_f), getColorFromResource(this.buttonForwardText, R.color.news_a), getColorFromResource(this.buttonForwardText, R.color.magazines_c), getColorFromResource(this.buttonForwardText, R.color.summaries_b));
                    BindingAdapters.setDrawableForImageView(this.buttonPlay, podcastType, getDrawableFromResource(this.buttonPlay, R.drawable.play_p_player), getDrawableFromResource(this.buttonPlay, R.drawable.play_sleep_p_player), getDrawableFromResource(this.buttonPlay, R.drawable.play_p_player), getDrawableFromResource(this.buttonPlay, R.drawable.play_mags_p_player), getDrawableFromResource(this.buttonPlay, R.drawable.play_summaries_p_player));
                    BindingAdapters.setTextColor(this.date, podcastType, getColorFromResource(this.date, R.color.podcast_b4), getColorFromResource(this.date, R.color.sleep_e), getColorFromResource(this.date, R.color.news_c), getColorFromResource(this.date, R.color.magazines_c), getColorFromResource(this.date, R.color.summaries_b));
                    BindingAdapters.setTextColor(this.description, podcastType, getColorFromResource(this.description, R.color.TEXTCOLOR), getColorFromResource(this.description, R.color.sleep_f), getColorFromResource(this.description, R.color.news_c), getColorFromResource(this.description, R.color.magazines_b), getColorFromResource(this.description, R.color.TEXTCOLOR));
                    BindingAdapters.setDrawableForImageView(this.downloadImage, podcastType, getDrawableFromResource(this.downloadImage, R.drawable.download_p_player), getDrawableFromResource(this.downloadImage, R.drawable.download_sleep_p_player), getDrawableFromResource(this.downloadImage, R.drawable.download_p_player), getDrawableFromResource(this.downloadImage, R.drawable.download_mags_p_player), getDrawableFromResource(this.downloadImage, R.drawable.download_summaries_p_player));
                    // The animation adapter receives raw resource ids instead of loaded objects.
                    // Three of its five positions name the same animation resource.
                    BindingAdapters.setLottieAnimation(this.downloadingAnimation, podcastType, R.raw.podcast_download_animation_2, R.raw.sleep_download_animation_2, R.raw.podcast_download_animation_2, R.raw.podcast_download_animation_2, R.raw.download_b_summaries);
                    BindingAdapters.setTextColor(this.epHeading, podcastType, getColorFromResource(this.epHeading, R.color.podcast_b4), getColorFromResource(this.epHeading, R.color.sleep_f), getColorFromResource(this.epHeading, R.color.news_a), getColorFromResource(this.epHeading, R.color.magazines_b), getColorFromResource(this.epHeading, R.color.summaries_a));
                    BindingAdapters.setTextColor(this.epPodcastName, podcastType, getColorFromResource(this.epPodcastName, R.color.podcast_b4), getColorFromResource(this.epPodcastName, R.color.sleep_f), getColorFromResource(this.epPodcastName, R.color.news_e), getColorFromResource(this.epPodcastName, R.color.magazines_b), getColorFromResource(this.epPodcastName, R.color.summaries_a));
                    BindingAdapters.setTextColor(this.epTitle, podcastType, getColorFromResource(this.epTitle, R.color.podcast_b5), getColorFromResource(this.epTitle, R.color.sleep_e), getColorFromResource(this.epTitle, R.color.news_a), getColorFromResource(this.epTitle, R.color.magazines_c), getColorFromResource(this.epTitle, R.color.summaries_b));
                    // Only the background colour of this layout depends on the type, and four of
                    // its five choices are the same grey resource.
                    BindingAdapters.setBackgroundForLayoutColorsOnly(this.layoutPlayer, podcastType, getColorFromResource(this.layoutPlayer, R.color.NEWGrey1), getColorFromResource(this.layoutPlayer, R.color.Empty), getColorFromResource(this.layoutPlayer, R.color.NEWGrey1), getColorFromResource(this.layoutPlayer, R.color.NEWGrey1), getColorFromResource(this.layoutPlayer, R.color.NEWGrey1));
                    BindingAdapters.setDrawableForImageView(this.mboundView2, podcastType, getDrawableFromResource(this.mboundView2, R.drawable.my_playlist_p_player), getDrawableFromResource(this.mboundView2, R.drawable.add_to_playlist_sleep_p_player), getDrawableFromResource(this.mboundView2, R.drawable.my_playlist_p_player), getDrawableFromResource(this.mboundView2, R.drawable.my_playlist_p_player), getDrawableFromResource(this.mboundView2, R.drawable.my_playlist_p_player));
                    BindingAdapters.setDrawableForImageView(this.mboundView20, podcastType, getDrawableFromResource(this.mboundView20, R.drawable.speed_p_player), getDrawableFromResource(this.mboundView20, R.drawable.speed_sleep_p_player), getDrawableFromResource(this.mboundView20, R.drawable.speed_news_player), getDrawableFromResource(this.mboundView20, R.drawable.speed_mags_player), getDrawableFromResource(this.mboundView20, R.drawable.speed_summaries_player));
                    BindingAdapters.setTextColor(this.mboundView3, podcastType, getColorFromResource(this.mboundView3, R.color.podcast_b5), getColorFromResource(this.mboundView3, R.color.sleep_f), getColorFromResource(this.mboundView3, R.color.news_a), getColorFromResource(this.mboundView3, R.color.magazines_c), getColorFromResource(this.mboundView3, R.color.summaries_a));
                    BindingAdapters.setTextColor(this.podcastPlayerSpeedTextview, podcastType, getColorFromResource(this.podcastPlayerSpeedTextview, R.color.podcast_b5), getColorFromResource(this.podcastPlayerSpeedTextview, R.color.sleep_f), getColorFromResource(this.podcastPlayerSpeedTextview, R.color.news_c), getColorFromResource(this.podcastPlayerSpeedTextview, R.color.magazines_c), getColorFromResource(this.podcastPlayerSpeedTextview, R.color.summaries_b));
                    // Only the spinner's tint depends on the type here; the true argument is the
                    // same on every pass.
                    BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinner, podcastType, true);
                    // The seek bar takes ten drawables in two groups of five. The first group
                    // comes from the player_seekbar_drawable set and the second from the scrubber
                    // selector set. The last three entries of the second group repeat the same
                    // resource.
                    BindingAdapters.setDrawablesForSeekbar(this.seekbarCtrl, podcastType, getDrawableFromResource(this.seekbarCtrl, R.drawable.player_seekbar_drawable_podcas), getDrawableFromResource(this.seekbarCtrl, R.drawable.player_seekbar_drawable_sleep), getDrawableFromResource(this.seekbarCtrl, R.drawable.player_seekbar_drawable_news), getDrawableFromResource(this.seekbarCtrl, R.drawable.player_seekbar_drawable_mags), getDrawableFromResource(this.seekbarCtrl, R.drawable.player_seekbar_drawable_summaries), getDrawableFromResource(this.seekbarCtrl, R.drawable.scrubber_control_selector_holo_light), getDrawableFromResource(this.seekbarCtrl, R.drawable.scrubber_control_selector_holo_light_sleep), getDrawableFromResource(this.seekbarCtrl, R.drawable.scrubber_control_selector_holo_light_news), getDrawableFromResource(this.seekbarCtrl, R.drawable.scrubber_control_selector_holo_light_news), getDrawableFromResource(this.seekbarCtrl, R.drawable.scrubber_control_selector_holo_light_news));
                    BindingAdapters.setDrawableForImageView(this.sleepTimerIcon, podcastType, getDrawableFromResource(this.sleepTimerIcon, R.drawable.sleep_off_p_player), getDrawableFromResource(this.sleepTimerIcon, R.drawable.sleep_off_sleep_p_player), getDrawableFromResource(this.sleepTimerIcon, R.drawable.sleep_off_p_player), getDrawableFromResource(this.sleepTimerIcon, R.drawable.sleep_off_mags_p_player), getDrawableFromResource(this.sleepTimerIcon, R.drawable.sleep_off_summaries_p_player));
                    BindingAdapters.setTextColor(this.textBuffering, podcastType, getColorFromResource(this.textBuffering, R.color.ABCBlack), getColorFromResource(this.textBuffering, R.color.sleep_f), getColorFromResource(this.textBuffering, R.color.news_a), getColorFromResource(this.textBuffering, R.color.magazines_c), getColorFromResource(this.textBuffering, R.color.summaries_b));
                    BindingAdapters.setTextColor(this.txtCurrentPosition, podcastType, getColorFromResource(this.txtCurrentPosition, R.color.podcast_b4), getColorFromResource(this.txtCurrentPosition, R.color.sleep_f), getColorFromResource(this.txtCurrentPosition, R.color.news_a), getColorFromResource(this.txtCurrentPosition, R.color.magazines_c), getColorFromResource(this.txtCurrentPosition, R.color.summaries_b));
                    BindingAdapters.setTextColor(this.txtLoadingStatus, podcastType, getColorFromResource(this.txtLoadingStatus, R.color.ABCBlack), getColorFromResource(this.txtLoadingStatus, R.color.sleep_f), getColorFromResource(this.txtLoadingStatus, R.color.news_a), getColorFromResource(this.txtLoadingStatus, R.color.magazines_b), getColorFromResource(this.txtLoadingStatus, R.color.summaries_b));
                    BindingAdapters.setTextColor(this.txtSleepTimerCountdown, podcastType, getColorFromResource(this.txtSleepTimerCountdown, R.color.podcast_b5), getColorFromResource(this.txtSleepTimerCountdown, R.color.sleep_f), getColorFromResource(this.txtSleepTimerCountdown, R.color.news_a), getColorFromResource(this.txtSleepTimerCountdown, R.color.magazines_c), getColorFromResource(this.txtSleepTimerCountdown, R.color.summaries_b));
                    BindingAdapters.setTextColor(this.txtTotalDuration, podcastType, getColorFromResource(this.txtTotalDuration, R.color.podcast_b4), getColorFromResource(this.txtTotalDuration, R.color.sleep_f), getColorFromResource(this.txtTotalDuration, R.color.news_a), getColorFromResource(this.txtTotalDuration, R.color.magazines_c), getColorFromResource(this.txtTotalDuration, R.color.summaries_b));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): isPodcast
        flag 2 (0x4L): null
    flag mapping end*/
}
