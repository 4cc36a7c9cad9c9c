/*
 * Implements the episode item panel binding by locating the layout's views into a 17-slot array
 * and handing them to the abstract base constructor. Each setter stores its variable, sets one bit
 * in a dirty mask under a lock, notifies observers and requests a rebind. executeBindings then
 * takes and clears the mask and updates only the views whose inputs changed: the download
 * animation follows podcastType, the three text colors follow isPodcast, and the text styles
 * follow all three variables. invalidateAll sets a bit that matches every check, which forces a
 * full pass on creation.
 */
package com.lanvedex.androidapp.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.BR;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.views.EpisodeListType;
import com.lanvedex.base.model.PodcastType;

public class EpisodeItemPanelBindingImpl extends EpisodeItemPanelBinding  {

    /**
     * No included layouts, so slot mapping uses only the id table below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 5 to 16 in the bindings array; slots 0 to 4 are not listed here,
        // and those are the root and the four views whose tags the constructor resets to null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.cover, 7);
        sViewsWithIds.put(R.id.buttons, 8);
        sViewsWithIds.put(R.id.add_to_list_button_layout, 9);
        sViewsWithIds.put(R.id.add_to_list_icon, 10);
        sViewsWithIds.put(R.id.download_button_layout, 11);
        sViewsWithIds.put(R.id.download_icon, 12);
        sViewsWithIds.put(R.id.play_button_layout, 13);
        sViewsWithIds.put(R.id.play_icon, 14);
        sViewsWithIds.put(R.id.episode_info, 15);
        sViewsWithIds.put(R.id.added_layout, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public EpisodeItemPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, covering indices 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private EpisodeItemPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked; slots are cast in the
        // base constructor's parameter order, for example downloadingAnimation from slot 1,
        // epHeading from 2, epTitle from 3 and epDuration from 4.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (com.lanvedex.base.views.SquareCardView) bindings[6]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[1]
            , (com.lanvedex.base.views.FontTextView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[2]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            );
        // Clears the tags used to locate these views so they can be used for other purposes
        // afterward.
        this.downloadingAnimation.setTag(null);
        this.epDuration.setTag(null);
        this.epHeading.setTag(null);
        this.epTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first binding pass so the views reflect initial variable values even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 matches every mask that executeBindings tests: 0x8 & 0x9 and 0x8 & 0xa
                // are both nonzero, so all view updates run. Assigning rather than OR-ing loses no
                // work for that reason.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still due; the mask starts as all ones, so this
            // reports true until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by BR id and returns false for ids this layout does not declare; isPodcast must
     * arrive as a non-null Boolean because the cast unboxes it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.podcastType == variableId) {
            setPodcastType((PodcastType) variable);
        }
        else if (BR.isPodcast == variableId) {
            setIsPodcast((boolean) variable);
        }
        else if (BR.episodeListType == variableId) {
            setEpisodeListType((EpisodeListType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps: store, mark its bit (0x1, 0x2 or 0x4), notify, then
     * request a rebind. Several setter calls made before the pass runs are merged into one
     * executeBindings.
     */
    public void setPodcastType(@Nullable PodcastType podcastType) {
        this.mPodcastType = podcastType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.podcastType);
        super.requestRebind();
    }
    public void setIsPodcast(boolean isPodcast) {
        this.mIsPodcast = isPodcast;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isPodcast);
        super.requestRebind();
    }
    public void setEpisodeListType(@Nullable EpisodeListType episodeListType) {
        this.mEpisodeListType = episodeListType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.episodeListType);
        super.requestRebind();
    }

    /**
     * With no observable fields registered, no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is read and zeroed under the same lock that the setters use, so a bit set
        // concurrently lands in the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PodcastType podcastType = mPodcastType;
        boolean isPodcast = mIsPodcast;
        EpisodeListType episodeListType = mEpisodeListType;
        int isPodcastBooleanTrueIsPodcastBooleanFalseEpTitleAndroidColorSleepFEpTitleAndroidColorPodcastB5 = 0;
        int isPodcastBooleanTrueIsPodcastBooleanFalseEpHeadingAndroidColorSleepEEpHeadingAndroidColorPodcastB4 = 0;
        int isPodcastBooleanTrueIsPodcastBooleanFalseEpDurationAndroidColorSleepEEpDurationAndroidColorPodcastB4 = 0;

        if ((dirtyFlags & 0xfL) != 0) {

                // 0xa combines the isPodcast bit 0x2 and the invalidate bit 0x8.
                if ((dirtyFlags & 0xaL) != 0) {
                    if(isPodcast) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                        dirtyFlags |= (isPodcast) ? 0x200L : 0x100L;
                }

                // Colors are resolved through each target view's resources. For example, isPodcast
                // true gives podcast_b5 for the title and podcast_b4 for the heading and duration,
                // while false gives sleep_f and sleep_e.
                if ((dirtyFlags & 0xaL) != 0) {
                    // read isPodcast ? podcast_b5 : sleep_f
                    isPodcastBooleanTrueIsPodcastBooleanFalseEpTitleAndroidColorSleepFEpTitleAndroidColorPodcastB5 = ((isPodcast) ? getColorFromResource(epTitle, R.color.podcast_b5) : getColorFromResource(epTitle, R.color.sleep_f));
                    // read isPodcast ? podcast_b4 : sleep_e
                    isPodcastBooleanTrueIsPodcastBooleanFalseEpHeadingAndroidColorSleepEEpHeadingAndroidColorPodcastB4 = ((isPodcast) ? getColorFromResource(epHeading, R.color.podcast_b4) : getColorFromResource(epHeading, R.color.sleep_e));
                    // read isPodcast ? podcast_b4 : sleep_e
                    isPodcastBooleanTrueIsPodcastBooleanFalseEpDurationAndroidColorSleepEEpDurationAndroidColorPodcastB4 = ((isPodcast) ? getColorFromResource(epDuration, R.color.podcast_b4) : getColorFromResource(epDuration, R.color.sleep_e));
                }
        }
        // 0x9 is the podcastType bit plus invalidate, so the animation is reapplied only when
        // podcastType changes or on a full pass; a null podcastType is passed through as is.
        if ((dirtyFlags & 0x9L) != 0) {

            com.lanvedex.androidapp.adapters.BindingAdapters.setLottieAnimation(this.downloadingAnimation, podcastType, R.raw.download_a, R.raw.sleep_episode_download_animation, R.raw.download_a);
        }
        // If only podcastType changed (0x1), 0x1 & 0xa is zero, so the text colors are left
        // untouched.
        if ((dirtyFlags & 0xaL) != 0) {

            this.epDuration.setTextColor(isPodcastBooleanTrueIsPodcastBooleanFalseEpDurationAndroidColorSleepEEpDurationAndroidColorPodcastB4);
            this.epHeading.setTextColor(isPodcastBooleanTrueIsPodcastBooleanFalseEpHeadingAndroidColorSleepEEpHeadingAndroidColorPodcastB4);
            this.epTitle.setTextColor(isPodcastBooleanTrueIsPodcastBooleanFalseEpTitleAndroidColorSleepFEpTitleAndroidColorPodcastB5);
        }
        // setStyle runs after the colors in the same pass and receives all three variables, so any
        // change triggers it; 1, 2 and 3 go to the heading, title and duration respectively.
        if ((dirtyFlags & 0xfL) != 0) {

            com.lanvedex.androidapp.adapters.BindingAdapters.setStyle(this.epDuration, isPodcast, episodeListType, 3, podcastType);
            com.lanvedex.androidapp.adapters.BindingAdapters.setStyle(this.epHeading, isPodcast, episodeListType, 1, podcastType);
            com.lanvedex.androidapp.adapters.BindingAdapters.setStyle(this.epTitle, isPodcast, episodeListType, 2, podcastType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): isPodcast
        flag 2 (0x4L): episodeListType
        flag 3 (0x8L): null
        flags 4 to 9 (0x10L to 0x200L): branches of isPodcast
    flag mapping end*/
}
