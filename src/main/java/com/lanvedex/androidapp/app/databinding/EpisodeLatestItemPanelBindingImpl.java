/*
 * Concrete binding for the episode list panel. The constructor maps the layout's views into a
 * 16-slot array, hands them to the base class and marks everything dirty. Each setter stores its
 * variable, raises one bit in mDirtyFlags under the instance lock and requests a rebind.
 * executeBindings then snapshots and clears those bits and updates only the views whose inputs
 * changed. Text colours follow isPodcast; the divider, download animation and play icon follow
 * podcastType; and the three text styles follow all three variables.
 */
package com.lanvedex.androidapp.app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvedex.androidapp.app.R;

public class EpisodeLatestItemPanelBindingImpl extends EpisodeLatestItemPanelBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 7 to 15 of the bindings array for views that take no expressions.
     * Slots 0 to 6 hold the root and the views this class updates, and those are located by their
     * layout tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 7);
        sViewsWithIds.put(R.id.add_to_list_button_layout, 8);
        sViewsWithIds.put(R.id.add_to_list_icon, 9);
        sViewsWithIds.put(R.id.download_button_layout, 10);
        sViewsWithIds.put(R.id.download_icon, 11);
        sViewsWithIds.put(R.id.play_button_layout, 12);
        sViewsWithIds.put(R.id.container, 13);
        sViewsWithIds.put(R.id.cover, 14);
        sViewsWithIds.put(R.id.added_layout, 15);
    }
    /**
     * The layout's root RelativeLayout from slot 0, kept privately because the base class has no
     * field for it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public EpisodeLatestItemPanelBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The count 16 sizes the array to cover slots 0 through 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private EpisodeLatestItemPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Passes 0 local fields because no observable objects are watched, which is why
        // onFieldChange returns false. Each cast must match the view type at that slot; for
        // example, slot 4 is the divider and slot 1 the download animation.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.lanvedex.base.views.SquareCardView) bindings[13]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[14]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[1]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (com.lanvedex.base.views.FontTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[2]
            );
        this.divider.setTag(null);
        this.downloadingAnimation.setTag(null);
        this.epDuration.setTag(null);
        this.epHeading.setTag(null);
        this.epTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playIcon.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x8 and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches every mask in executeBindings (0xf, 0xa and 9), so every branch of
                // the next pass runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit means a pass is still owed; executeBindings resets the flags to 0
            // when it starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1 to 3 are the ids the setters pass to notifyPropertyChanged; an unknown id changes
        // nothing and returns false.
        boolean variableSet = true;
        if (3 == variableId) {
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
        }
        else if (2 == variableId) {
            // The value is unboxed, so for id 2 it must be a non-null Boolean; the other ids cast
            // to the variable's type, and a wrong type throws ClassCastException.
            setIsPodcast((boolean) variable);
        }
        else if (1 == variableId) {
            setEpisodeListType((com.lanvedex.androidapp.views.EpisodeListType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPodcastType(@Nullable com.lanvedex.base.model.PodcastType PodcastType) {
        this.mPodcastType = PodcastType;
        synchronized(this) {
            // OR keeps bits raised by other setters that no pass has applied yet.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsPodcast(boolean IsPodcast) {
        this.mIsPodcast = IsPodcast;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setEpisodeListType(@Nullable com.lanvedex.androidapp.views.EpisodeListType EpisodeListType) {
        this.mEpisodeListType = EpisodeListType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter that runs after this
        // point raises a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;
        boolean isPodcast = mIsPodcast;
        com.lanvedex.androidapp.views.EpisodeListType episodeListType = mEpisodeListType;
        int colorFromResourceEpTitleIsPodcastColorPodcast_b5ColorSleep_f = 0;
        int colorFromResourceEpHeadingIsPodcastColorPodcast_b4ColorSleep_f = 0;
        int colorFromResourceEpDurationIsPodcastColorPodcast_b5ColorSleep_e = 0;

        // The colour values stay 0 when both the isPodcast and invalidate bits are clear, but the
        // text-colour block is skipped in that case too.
        if ((dirtyFlags & 0xfL) != 0) {



                // read isPodcast
                if ((dirtyFlags & 0xaL) != 0) {
                    if(isPodcast) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }

                // With isPodcast true, the title and duration get podcast_b5 and the heading gets
                // podcast_b4; with false, the title and heading get sleep_f and the duration gets
                // sleep_e.
                if ((dirtyFlags & 0xaL) != 0) {
                    // read isPodcast ? @color/podcast_b5 : @color/sleep_f
                    colorFromResourceEpTitleIsPodcastColorPodcast_b5ColorSleep_f = ((isPodcast) ? (getColorFromResource(epTitle, R.color.podcast_b5)) : (getColorFromResource(epTitle, R.color.sleep_f)));
                    // read isPodcast ? @color/podcast_b4 : @color/sleep_f
                    colorFromResourceEpHeadingIsPodcastColorPodcast_b4ColorSleep_f = ((isPodcast) ? (getColorFromResource(epHeading, R.color.podcast_b4)) : (getColorFromResource(epHeading, R.color.sleep_f)));
                    // read isPodcast ? @color/podcast_b5 : @color/sleep_e
                    colorFromResourceEpDurationIsPodcastColorPodcast_b5ColorSleep_e = getColorFromResource(epDuration, ((isPodcast) ? (R.color.podcast_b5) : (R.color.sleep_e)));
                }
        }
        // Mask 9 is podcastType (0x1) or invalidate-all (0x8), so changing only isPodcast or
        // episodeListType leaves these three views alone.
        if ((9L & dirtyFlags) != 0) {

            // Each adapter receives podcastType and three candidate resources and makes the choice
            // itself. For the divider and the animation, the first and third candidates are the
            // same resource.
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.divider, podcastType, getColorFromResource(divider, R.color.podcast_a4), getColorFromResource(divider, R.color.sleep_f), getColorFromResource(divider, R.color.podcast_a4));

            com.lanvedex.androidapp.adapters.BindingAdapters.setLottieAnimation(this.downloadingAnimation, podcastType, R.raw.download_a,
                R.raw.sleep_episode_download_animation, R.raw.download_a);

            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.playIcon, podcastType, getDrawableFromResource(playIcon, R.drawable.list_play), getDrawableFromResource(playIcon, R.drawable.list_sleep_play), getDrawableFromResource(playIcon, R.drawable.list_news_play));
        }
        // Mask 0xa is isPodcast (0x2) or invalidate-all (0x8). For example, after only
        // setIsPodcast(true) the flags are 0x2, so this block and the style block run but the
        // mask-9 block does not.
        if ((dirtyFlags & 0xaL) != 0) {

            this.epDuration.setTextColor(colorFromResourceEpDurationIsPodcastColorPodcast_b5ColorSleep_e);
            this.epHeading.setTextColor(colorFromResourceEpHeadingIsPodcastColorPodcast_b4ColorSleep_f);
            this.epTitle.setTextColor(colorFromResourceEpTitleIsPodcastColorPodcast_b5ColorSleep_f);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs on any change because setStyle takes all three variables; each text view passes
            // its own integer alongside them.
            com.lanvedex.androidapp.adapters.BindingAdapters.setStyle(this.epDuration, isPodcast, episodeListType, 3, podcastType);
            com.lanvedex.androidapp.adapters.BindingAdapters.setStyle(this.epHeading, isPodcast, episodeListType, 1, podcastType);
            com.lanvedex.androidapp.adapters.BindingAdapters.setStyle(this.epTitle, isPodcast, episodeListType, 2, podcastType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): isPodcast
        flag 2 (0x3L): episodeListType
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
