/*
 * Concrete binding for the episode context menu. It locates every view in the inflated tree.
 * Whenever podcastType changes or the whole binding is invalidated, it restyles icons, text
 * colors, one background and the download animation by passing each view and five candidate
 * resources to BindingAdapters. State moves through mDirtyFlags: setPodcastType and invalidateAll
 * set bits and request a rebind, and executeBindings later copies and clears those bits under the
 * same lock before applying changes. The constructor maps views and clears tags before it calls
 * invalidateAll, which queues the first full pass.
 */
package com.lanvedex.androidapp.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;

/**
 * A single variable, podcastType, drives every binding, so each change restyles the whole menu at
 * once.
 */
public class CommonEpisodeContextMenuViewBindingImpl extends CommonEpisodeContextMenuViewBinding {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression; slots 0 to 20 go to the views that binding expressions reach.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes read in the private constructor. For example,
        // actual_layout goes to slot 21, which becomes actualLayout, and gesture_layout goes to
        // slot 33, the last slot.
        sViewsWithIds.put(R.id.actual_layout, 21);
        sViewsWithIds.put(R.id.card_view_magazine, 22);
        sViewsWithIds.put(R.id.cover, 23);
        sViewsWithIds.put(R.id.info_view, 24);
        sViewsWithIds.put(R.id.buttons_layout, 25);
        sViewsWithIds.put(R.id.play_button, 26);
        sViewsWithIds.put(R.id.mark_as_played, 27);
        sViewsWithIds.put(R.id.play_next_button, 28);
        sViewsWithIds.put(R.id.add_to_playlist_button, 29);
        sViewsWithIds.put(R.id.subscribe_to_podcast_button, 30);
        sViewsWithIds.put(R.id.download_button, 31);
        sViewsWithIds.put(R.id.go_to_podcast_button, 32);
        sViewsWithIds.put(R.id.gesture_layout, 33);
    }

    public CommonEpisodeContextMenuViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the size of the bindings array, one past the highest slot (33); mapBindings fills
        // it by walking root's tree, and the private constructor reads each slot by a fixed index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the superclass constructor expects, in that constructor's
     * argument order, which follows the field names rather than the slots: actualLayout comes from
     * slot 21, mainLayout (the root) from slot 0, and title from slot 1.
     */
    private CommonEpisodeContextMenuViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[10]
            , (com.lanvedex.base.views.FontTextView) bindings[11]
            , (com.lanvedex.base.views.FontTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[25]
            , (com.lanvedex.base.views.FontTextView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ImageView) bindings[14]
            , (com.lanvedex.base.views.FontTextView) bindings[16]
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[15]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.ImageView) bindings[17]
            , (com.lanvedex.base.views.FontTextView) bindings[18]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.ImageView) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ImageView) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[9]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ImageView) bindings[12]
            , (com.lanvedex.base.views.FontTextView) bindings[13]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            );
        // Every view in slots 0 to 20 has its tag reset to null once mapped; the id-only views in
        // slots 21 to 33 are not touched here.
        this.addToPlaylistIcon.setTag(null);
        this.addToPlaylistText.setTag(null);
        this.author.setTag(null);
        this.cancelButton.setTag(null);
        this.cancelButtonContainer.setTag(null);
        this.downloadIcon.setTag(null);
        this.downloadText.setTag(null);
        this.downloadingAnimation.setTag(null);
        this.goToPodcastIcon.setTag(null);
        this.goToPodcastText.setTag(null);
        this.hours.setTag(null);
        this.mainLayout.setTag(null);
        this.markAsPlayedIcon.setTag(null);
        this.markAsPlayedText.setTag(null);
        this.playIcon.setTag(null);
        this.playNextIcon.setTag(null);
        this.playNextText.setTag(null);
        this.playText.setTag(null);
        this.subscribeToPodcastIcon.setTag(null);
        this.subscribeToPodcastText.setTag(null);
        this.title.setTag(null);
        // Ties this binding to the root view so the data-binding runtime can later find it from
        // that view.
        setRootTag(root);
        // Queues the first full pass so the views are styled even if setPodcastType is never
        // called; podcastType is still null then and goes to every adapter as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) means rebind everything. It overwrites instead of ORing, which
                // drops any pending podcastType bit, because executeBindings treats both bits the
                // same way.
                mDirtyFlags = 0x2L;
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
        // 3 is the binding id of podcastType
        if (3 == variableId) {
            setPodcastType((PodcastType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written first, then bit 0 (0x1) is ORed in, so a pending invalidateAll bit
     * survives, e.g. 0x2 | 0x1 = 0x3.
     */
    public void setPodcastType(@Nullable PodcastType PodcastType) {
        this.mPodcastType = PodcastType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners for property 3 are told of the new value before the rebind is requested, so
        // they learn of it before the views change.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setPodcastType that arrives during
        // the pass sets a fresh bit and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every adapter in this pass sees the same value.
        PodcastType podcastType = mPodcastType;
        // Mask 0x3 covers both flags, so either a podcastType change (0x1) or invalidateAll (0x2)
        // restyles every view; with flags at 0 nothing is reapplied.
        if ((dirtyFlags & 0x3L) != 0) {
                    // Each adapter call gets the view, podcastType and five candidates in a fixed
                    // order whose resource names read plain, sleep, news, magazines and summaries.
                    // All five are loaded from resources on every pass, before the adapter sees
                    // podcastType.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.addToPlaylistIcon, podcastType, getDrawableFromResource(addToPlaylistIcon, R.drawable.context_add_to_list), getDrawableFromResource(addToPlaylistIcon, R.drawable.context_sleep_add_to_list), getDrawableFromResource(addToPlaylistIcon, R.drawable.context_news_add_to_list), getDrawableFromResource(addToPlaylistIcon, R.drawable.context_mags_add_to_list), getDrawableFromResource(addToPlaylistIcon, R.drawable.context_summaries_add_to_list));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.addToPlaylistText, podcastType, getColorFromResource(addToPlaylistText, R.color.TEXTCOLOR), getColorFromResource(addToPlaylistText, R.color.sleep_f), getColorFromResource(addToPlaylistText, R.color.news_a), getColorFromResource(addToPlaylistText, R.color.magazines_a), getColorFromResource(addToPlaylistText, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.author, podcastType, getColorFromResource(author, R.color.podcast_b5), getColorFromResource(author, R.color.sleep_f), getColorFromResource(author, R.color.news_a), getColorFromResource(author, R.color.magazines_a), getColorFromResource(author, R.color.summaries_a));
                    // The cancel label passes NEWWhite as the first two candidates, news_d as the
                    // third and ABCWhite as the last two.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.cancelButton, podcastType, getColorFromResource(cancelButton, R.color.NEWWhite), getColorFromResource(cancelButton, R.color.NEWWhite), getColorFromResource(cancelButton, R.color.news_d), getColorFromResource(cancelButton, R.color.ABCWhite), getColorFromResource(cancelButton, R.color.ABCWhite));
                    // Only the cancel container gets a background, and its five candidates are
                    // colors, not drawables.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.cancelButtonContainer, podcastType, getColorFromResource(cancelButtonContainer, R.color.NEWGrey5), getColorFromResource(cancelButtonContainer, R.color.sleep_c), getColorFromResource(cancelButtonContainer, R.color.news_c), getColorFromResource(cancelButtonContainer, R.color.magazines_c), getColorFromResource(cancelButtonContainer, R.color.summaries_b));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.downloadIcon, podcastType, getDrawableFromResource(downloadIcon, R.drawable.context_menu_download_podcast), getDrawableFromResource(downloadIcon, R.drawable.context_sleep_menu_download_podcast), getDrawableFromResource(downloadIcon, R.drawable.context_news_menu_download_podcast), getDrawableFromResource(downloadIcon, R.drawable.context_mags_menu_download_podcast), getDrawableFromResource(downloadIcon, R.drawable.context_summaries_menu_download_podcast));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.downloadText, podcastType, getColorFromResource(downloadText, R.color.TEXTCOLOR), getColorFromResource(downloadText, R.color.sleep_f), getColorFromResource(downloadText, R.color.news_a), getColorFromResource(downloadText, R.color.magazines_a), getColorFromResource(downloadText, R.color.summaries_a));
                    // Unlike the other calls, the animation candidates are passed as raw resource
                    // ids instead of loaded objects, so loading is left to the adapter.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setLottieAnimation(this.downloadingAnimation, podcastType, R.raw.podcast_download_animation, R.raw.sleep_download_animation, R.raw.download_a_summaries, R.raw.download_a_summaries, R.raw.download_a_summaries);
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.goToPodcastIcon, podcastType, getDrawableFromResource(goToPodcastIcon, R.drawable.context_open_podast), getDrawableFromResource(goToPodcastIcon, R.drawable.context_sleep_open_podcast), getDrawableFromResource(goToPodcastIcon, R.drawable.context_news_open_podcast), getDrawableFromResource(goToPodcastIcon, R.drawable.context_mags_open_podcast), getDrawableFromResource(goToPodcastIcon, R.drawable.context_summaries_open_podcast));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.goToPodcastText, podcastType, getColorFromResource(goToPodcastText, R.color.TEXTCOLOR), getColorFromResource(goToPodcastText, R.color.sleep_f), getColorFromResource(goToPodcastText, R.color.news_a), getColorFromResource(goToPodcastText, R.color.magazines_a), getColorFromResource(goToPodcastText, R.color.summaries_a));
                    // hours and title take podcast_b4 as their first candidate, while the action
                    // labels take TEXTCOLOR, so these two lines are colored apart from the
                    // buttons.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.hours, podcastType, getColorFromResource(hours, R.color.podcast_b4), getColorFromResource(hours, R.color.sleep_e), getColorFromResource(hours, R.color.news_c), getColorFromResource(hours, R.color.magazines_c), getColorFromResource(hours, R.color.summaries_b));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.markAsPlayedIcon, podcastType, getDrawableFromResource(markAsPlayedIcon, R.drawable.context_mark_as_played), getDrawableFromResource(markAsPlayedIcon, R.drawable.context_sleep_mark_as_played_active), getDrawableFromResource(markAsPlayedIcon, R.drawable.context_news_mark_as_played_active), getDrawableFromResource(markAsPlayedIcon, R.drawable.context_mags_mark_as_played_active), getDrawableFromResource(markAsPlayedIcon, R.drawable.context_summaries_mark_as_played_active));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.markAsPlayedText, podcastType, getColorFromResource(markAsPlayedText, R.color.TEXTCOLOR), getColorFromResource(markAsPlayedText, R.color.sleep_f), getColorFromResource(markAsPlayedText, R.color.news_a), getColorFromResource(markAsPlayedText, R.color.magazines_a), getColorFromResource(markAsPlayedText, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.playIcon, podcastType, getDrawableFromResource(playIcon, R.drawable.context_play_podcast), getDrawableFromResource(playIcon, R.drawable.context_sleep_play_podcast), getDrawableFromResource(playIcon, R.drawable.context_news_play_podcast), getDrawableFromResource(playIcon, R.drawable.context_mags_play_podcast), getDrawableFromResource(playIcon, R.drawable.context_summaries_play_podcast));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.playNextIcon, podcastType, getDrawableFromResource(playNextIcon, R.drawable.context_play_next_podcast), getDrawableFromResource(playNextIcon, R.drawable.context_sleep_play_next_podcast), getDrawableFromResource(playNextIcon, R.drawable.context_news_add_to_list), getDrawableFromResource(playNextIcon, R.drawable.context_mags_add_to_list), getDrawableFromResource(playNextIcon, R.drawable.context_summaries_add_to_list));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.playNextText, podcastType, getColorFromResource(playNextText, R.color.TEXTCOLOR), getColorFromResource(playNextText, R.color.sleep_f), getColorFromResource(playNextText, R.color.news_a), getColorFromResource(playNextText, R.color.magazines_a), getColorFromResource(playNextText, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.playText, podcastType, getColorFromResource(playText, R.color.TEXTCOLOR), getColorFromResource(playText, R.color.sleep_f), getColorFromResource(playText, R.color.news_a), getColorFromResource(playText, R.color.magazines_a), getColorFromResource(playText, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.subscribeToPodcastIcon, podcastType, getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_subscribe_podcast), getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_sleep_subscribe_podcast), getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_news_subscribe_podcast), getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_mags_subscribe_podcast), getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_summaries_subscribe_podcast));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.subscribeToPodcastText, podcastType, getColorFromResource(subscribeToPodcastText, R.color.TEXTCOLOR), getColorFromResource(subscribeToPodcastText, R.color.sleep_f), getColorFromResource(subscribeToPodcastText, R.color.news_a), getColorFromResource(subscribeToPodcastText, R.color.magazines_a), getColorFromResource(subscribeToPodcastText, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.title, podcastType, getColorFromResource(title, R.color.podcast_b4), getColorFromResource(title, R.color.sleep_f), getColorFromResource(title, R.color.news_c), getColorFromResource(title, R.color.magazines_c), getColorFromResource(title, R.color.summaries_b));
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2, and
     * afterwards only bits 0 and 1 are ever set.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): null
    flag mapping end*/
}
