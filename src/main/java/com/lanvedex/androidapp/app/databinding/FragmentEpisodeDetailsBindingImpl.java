/*
 * Binds the episode details layout's views to a PodcastType, so text colors, drawables, a Lottie
 * animation, a background and a spinner tint all follow that value. The public constructor maps
 * the inflated view tree into a 24-slot array. The private constructor hands typed slots to the
 * superclass, clears view tags and invalidates everything so the first pass runs. setPodcastType
 * and invalidateAll record changes as bits in mDirtyFlags under the instance lock and request a
 * rebind. executeBindings later takes and clears those bits and reapplies every adapter call when
 * the podcastType bit or the invalidate-all bit is set.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvedex.androidapp.app.R;

public class FragmentEpisodeDetailsBindingImpl extends FragmentEpisodeDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // bit 0x1: podcastType changed, bit 0x4: everything invalidated
    private long mDirtyFlags = -1L;
    static {
        // Gives slots 12 to 23 to views looked up by id alone; slots 0 to 11 hold the views whose
        // tags the constructor clears, so the array needs 24 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_content, 12);
        sViewsWithIds.put(R.id.layout_player, 13);
        sViewsWithIds.put(R.id.gesture_layout, 14);
        sViewsWithIds.put(R.id.episode_cover, 15);
        sViewsWithIds.put(R.id.linearLayout1, 16);
        sViewsWithIds.put(R.id.img_last_action, 17);
        sViewsWithIds.put(R.id.episode_info, 18);
        sViewsWithIds.put(R.id.book_nav_controls, 19);
        sViewsWithIds.put(R.id.add_to_my_playlist_button_layout, 20);
        sViewsWithIds.put(R.id.add_to_my_playlist_icon, 21);
        sViewsWithIds.put(R.id.download_button_layout, 22);
        sViewsWithIds.put(R.id.spinner_layout, 23);
    }

    public FragmentEpisodeDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 24 passed to mapBindings is the highest slot used (23) plus one; adding a slot means
        // raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentEpisodeDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields, which is why onFieldChange can always return
        // false. Each slot is cast to the type the superclass expects at that position, so the
        // argument order must match its constructor exactly.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (com.lanvedex.base.views.FontTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageView) bindings[5]
            , (com.lanvedex.base.views.FontTextView) bindings[9]
            , (com.lanvedex.base.views.FontTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[8]
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[7]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (com.lanvedex.base.views.FontTextView) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[23]
            );
        this.addToPlaylistText.setTag(null);
        this.buttonPlay.setTag(null);
        this.date.setTag(null);
        this.description.setTag(null);
        this.downloadIcon.setTag(null);
        this.downloadSize.setTag(null);
        this.downloadingAnimation.setTag(null);
        this.epHeading.setTag(null);
        this.epPodcastName.setTag(null);
        this.epTitle.setTag(null);
        this.mainLayout.setTag(null);
        this.rotationalSpinner.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4, which still passes the 0x5 test in
        // executeBindings, so the first pass applies every style.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing drops a pending 0x1, which does no harm because 0x4
            // alone already triggers the full pass.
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
        // Id 3 routes to setPodcastType and id 2 to setIsPodcast; any other id returns false so
        // the caller knows this binding doesn't own it. A null for id 2 throws
        // NullPointerException when the Boolean is unboxed.
        if (3 == variableId) {
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
        }
        else if (2 == variableId) {
            setIsPodcast((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPodcastType(@Nullable com.lanvedex.base.model.PodcastType PodcastType) {
        this.mPodcastType = PodcastType;
        synchronized(this) {
            // OR keeps a pending 0x4 from invalidateAll; notifyPropertyChanged uses the same id 3
            // that setVariable maps to podcastType.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setIsPodcast(boolean IsPodcast) {
        // Only stores the value: no dirty bit, no rebind, and executeBindings never reads it.
        this.mIsPodcast = IsPodcast;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step means a setter that runs during the pass sets
            // a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;
        // 0x5 joins the podcastType bit 0x1 and the invalidate-all bit 0x4: flags 0x1 give 0x1 &
        // 0x5 = 0x1 and flags 0x4 give 0x4, so either one reapplies every style, while 0 skips the
        // pass. A null podcastType reaches the adapters unchanged.
        if ((dirtyFlags & 0x5L) != 0) {

            // Each color or drawable adapter gets three resource variants, resolved against its
            // target view on every pass, and picks one of them using podcastType.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.addToPlaylistText, podcastType, getColorFromResource(addToPlaylistText, R.color.podcast_b5), getColorFromResource(addToPlaylistText, R.color.sleep_f), getColorFromResource(addToPlaylistText, R.color.news_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.buttonPlay, podcastType, getDrawableFromResource(buttonPlay, R.drawable.play_p_player), getDrawableFromResource(buttonPlay, R.drawable.play_sleep_p_player), getDrawableFromResource(buttonPlay, R.drawable.play_p_player));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.date, podcastType, getColorFromResource(date, R.color.podcast_b4), getColorFromResource(date, R.color.sleep_e), getColorFromResource(date, R.color.news_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.description, podcastType, getColorFromResource(description, R.color.TEXTCOLOR), getColorFromResource(description, R.color.sleep_f), getColorFromResource(description, R.color.news_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.downloadIcon, podcastType, getDrawableFromResource(downloadIcon, R.drawable.download_p_player), getDrawableFromResource(downloadIcon, R.drawable.download_sleep_p_player), getDrawableFromResource(downloadIcon, R.drawable.download_p_player));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.downloadSize, podcastType, getColorFromResource(downloadSize, R.color.podcast_b5), getColorFromResource(downloadSize, R.color.sleep_f), getColorFromResource(downloadSize, R.color.news_a));
            // The Lottie adapter takes raw resource ids instead of loaded values, with the same
            // animation given as the first and third variants.
            com.lanvedex.androidapp.adapters.BindingAdapters.setLottieAnimation(this.downloadingAnimation, podcastType, R.raw.podcast_download_animation_2, R.raw.sleep_download_animation_2, R.raw.podcast_download_animation_2);
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.epHeading, podcastType, getColorFromResource(epHeading, R.color.podcast_b4), getColorFromResource(epHeading, R.color.sleep_f), getColorFromResource(epHeading, R.color.news_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.epPodcastName, podcastType, getColorFromResource(epPodcastName, R.color.podcast_b4), getColorFromResource(epPodcastName, R.color.sleep_f), getColorFromResource(epPodcastName, R.color.news_e));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.epTitle, podcastType, getColorFromResource(epTitle, R.color.podcast_b5), getColorFromResource(epTitle, R.color.sleep_e), getColorFromResource(epTitle, R.color.news_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayout(this.mainLayout, podcastType, getColorFromResource(mainLayout, R.color.NEWGrey1), 0, 0);
            com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinner, podcastType, true);
        }
    }
}
