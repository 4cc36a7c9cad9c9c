/*
 * Keeps the views of one playlist episode row styled by a single PodcastType. The constructor
 * gathers the row's views into one array, hands them to the base class, marks everything dirty and
 * requests a rebind. setPodcastType stores the type, sets its dirty bit and requests another
 * rebind. executeBindings, run later by the binding framework, reads and clears the dirty bits
 * under the lock and, if either bit was set, restyles eight views at once. mDirtyFlags is the only
 * state that the setters and the binding pass share.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvedex.androidapp.app.R;

/**
 * Every view, including those with no bound expression, arrives from one array whose slot indices
 * are fixed by the layout tags and by sViewsWithIds.
 */
public class PlaylistEpisodeItemCommonPanelBindingImpl extends PlaylistEpisodeItemCommonPanelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots for views found by id rather than by tag; slots 10 to 17
        // follow the tagged slots 0 to 9, so the array has 18 entries. For example, R.id.cover
        // lands in slot 11 and is passed on as the cover view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 10);
        sViewsWithIds.put(R.id.cover, 11);
        sViewsWithIds.put(R.id.progress, 12);
        sViewsWithIds.put(R.id.more_options_button, 13);
        sViewsWithIds.put(R.id.right_side, 14);
        sViewsWithIds.put(R.id.ep_heading_layout, 15);
        sViewsWithIds.put(R.id.add_to_list_button, 16);
        sViewsWithIds.put(R.id.duration_container, 17);
    }
    /**
     * The root and two plain views have bound backgrounds but no public field, so they are reached
     * only through these private references.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.view.View mboundView7;
    @NonNull
    private final android.view.View mboundView9;

    public PlaylistEpisodeItemCommonPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an 18-slot array; the count must be
        // at least the highest index in sViewsWithIds, 17, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private PlaylistEpisodeItemCommonPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands every view to the base class in its parameter order, casting each slot to the type
        // the base expects; the zero means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (com.lanvedex.base.views.SquareCardView) bindings[10]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[17]
            , (com.lanvedex.base.views.FontTextView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (com.lanvedex.base.views.FontTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (com.lanvedex.base.views.FontTextView) bindings[6]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            );
        // Clears the tags that located these views in slots 0 to 9 during mapping.
        this.addToListIcon.setTag(null);
        this.epDescription.setTag(null);
        this.epDuration.setTag(null);
        this.epHeading.setTag(null);
        this.epTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.playIcon.setTag(null);
        this.playText.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the all-views flag so the first executeBindings applies styles even if
        // setPodcastType is never called; with no type set, the adapters receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them in, because bit 0x2 alone already
                // selects every update in executeBindings, whose check is against 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a rebind was requested but executeBindings has not yet
            // consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id this binding shares with notifyPropertyChanged for podcastType; any other id
        // returns false to report it was not handled. A value of another type fails the cast with
        // a ClassCastException.
        if (3 == variableId) {
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPodcastType(@Nullable com.lanvedex.base.model.PodcastType PodcastType) {
        // The field is written outside the lock, but the dirty bit is set after it, so the pass
        // that clears that bit reads this value or a later one.
        this.mPodcastType = PodcastType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the Bindable podcastType property that it changed, before the rebind
        // is scheduled.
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
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setPodcastType arriving during
            // this pass sets its bit again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;

        // Either bit triggers all eight updates; there is no finer split because every styled view
        // depends only on podcastType.
        if ((dirtyFlags & 0x3L) != 0) {

            // Each call passes podcastType plus five candidate resources, named in the order
            // podcast, sleep, news, magazines, summaries, and leaves the choice to the adapter.
            // Several calls repeat a resource across slots, so those types get the same look for
            // that view.
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.addToListIcon, podcastType, getDrawableFromResource(addToListIcon, R.drawable.playlist_grab_handle), getDrawableFromResource(addToListIcon, R.drawable.sleep_playlist_grab_handle), getDrawableFromResource(addToListIcon, R.drawable.playlist_grab_handle), getDrawableFromResource(addToListIcon, R.drawable.playlist_grab_handle), getDrawableFromResource(addToListIcon, R.drawable.summaries_grab_handle));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.epDescription, podcastType, getColorFromResource(epDescription, R.color.podcast_a3), getColorFromResource(epDescription, R.color.sleep_f), getColorFromResource(epDescription, R.color.news_a), getColorFromResource(epDescription, R.color.magazines_a), getColorFromResource(epDescription, R.color.TEXTCOLOR));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.epDuration, podcastType, getColorFromResource(epDuration, R.color.podcast_b4), getColorFromResource(epDuration, R.color.sleep_e), getColorFromResource(epDuration, R.color.news_c), getColorFromResource(epDuration, R.color.magazines_b), getColorFromResource(epDuration, R.color.summaries_b));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.epHeading, podcastType, getColorFromResource(epHeading, R.color.podcast_b4), getColorFromResource(epHeading, R.color.podcast_b4), getColorFromResource(epHeading, R.color.news_e), getColorFromResource(epHeading, R.color.magazines_c), getColorFromResource(epHeading, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.epTitle, podcastType, getColorFromResource(epTitle, R.color.podcast_b5), getColorFromResource(epTitle, R.color.sleep_f), getColorFromResource(epTitle, R.color.news_c), getColorFromResource(epTitle, R.color.magazines_c), getColorFromResource(epTitle, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.mboundView7, podcastType, getColorFromResource(mboundView7, R.color.podcast_a4), getColorFromResource(mboundView7, R.color.sleep_e), getColorFromResource(mboundView7, R.color.news_e), getColorFromResource(mboundView7, R.color.magazines_b), getColorFromResource(mboundView7, R.color.summaries_b));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.mboundView9, podcastType, getColorFromResource(mboundView9, R.color.podcast_a4), getColorFromResource(mboundView9, R.color.podcast_a4), getColorFromResource(mboundView9, R.color.news_e), getColorFromResource(mboundView9, R.color.magazines_d), getColorFromResource(mboundView9, R.color.summaries_c));
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.playIcon, podcastType, getDrawableFromResource(playIcon, R.drawable.list_play), getDrawableFromResource(playIcon, R.drawable.sleep_episode_play), getDrawableFromResource(playIcon, R.drawable.list_news_play), getDrawableFromResource(playIcon, R.drawable.list_mags_play), getDrawableFromResource(playIcon, R.drawable.list_summaries_play));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.playText, podcastType, getColorFromResource(playText, R.color.podcast_b4), getColorFromResource(playText, R.color.sleep_e), getColorFromResource(playText, R.color.news_c), getColorFromResource(playText, R.color.magazines_c), getColorFromResource(playText, R.color.summaries_b));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): null
    flag mapping end*/
}
