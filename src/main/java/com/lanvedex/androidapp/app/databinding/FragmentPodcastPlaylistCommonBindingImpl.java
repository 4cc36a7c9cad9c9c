/*
 * Binds the podcast playlist layout: it finds the layout's views, then restyles ten of them from
 * the current PodcastType. setPodcastType, called directly or through setVariable, stores the
 * value, sets a dirty bit and requests a rebind. executeBindings later snapshots and clears the
 * bits. If a relevant bit was set, it hands the type and drawables and colours for each variant to
 * BindingAdapters, once per styled view. mDirtyFlags is the state shared by the setters and the
 * rebind, so every access to it is synchronized on this.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;

public class FragmentPodcastPlaylistCommonBindingImpl extends FragmentPodcastPlaylistCommonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 11 to 22 for views that are only referenced here and never styled.
     * Slots 0 to 10 hold the root and the styled views. A new id-only view needs an entry here, a
     * larger count in mapBindings and a matching cast.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 11);
        sViewsWithIds.put(R.id.top_bar, 12);
        sViewsWithIds.put(R.id.search_edittext_container, 13);
        sViewsWithIds.put(R.id.show_filters_button, 14);
        sViewsWithIds.put(R.id.filters_container, 15);
        sViewsWithIds.put(R.id.downloaded_button, 16);
        sViewsWithIds.put(R.id.in_progress_button, 17);
        sViewsWithIds.put(R.id.list, 18);
        sViewsWithIds.put(R.id.subscribed_empty_view, 19);
        sViewsWithIds.put(R.id.recommendations_layout, 20);
        sViewsWithIds.put(R.id.txt_error, 21);
        sViewsWithIds.put(R.id.rotational_spinner, 22);
    }

    public FragmentPodcastPlaylistCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the bindings array, one more than the highest slot, 22. A changed
        // layout needs this count and the slot numbers kept in step.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentPodcastPlaylistCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, which matches onFieldChange ignoring everything. Each cast
        // picks a slot: for example, downloadedButton comes from slot 16, as entered in
        // sViewsWithIds, and searchEdittext from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ImageView) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageView) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (com.lanvedex.base.views.FontTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[19]
            , (com.lanvedex.base.views.FontTextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.lanvedex.base.views.FontTextView) bindings[21]
            );
        // Clears the tags that marked the root and the ten styled views (slots 0 to 10) for
        // binding, so no leftover tag remains on them.
        this.downloadedIcon.setTag(null);
        this.downloadedText.setTag(null);
        this.filtersDownArrow.setTag(null);
        this.filtersText.setTag(null);
        this.inProgressIcon.setTag(null);
        this.inProgressText.setTag(null);
        this.mainLayout.setTag(null);
        this.searchButton.setTag(null);
        this.searchEdittext.setTag(null);
        this.subscribedEmptyStateText.setTag(null);
        this.title.setTag(null);
        // Records this binding on the root so the view can be mapped back to it. invalidateAll
        // then forces the first full styling pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, the catch-all. executeBindings tests mask 0x3, so every styled
                // view refreshes even if podcastType was never set; in that case the adapters
                // receive null.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter call or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the only variable id accepted, the same id setPodcastType passes to
        // notifyPropertyChanged. Other ids return false with nothing changed. A non-PodcastType
        // value makes the cast throw; null passes.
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
        // The field is stored before the bit is raised under the lock. executeBindings reads it
        // after taking the same lock, so it sees this value.
        this.mPodcastType = PodcastType;
        synchronized(this) {
            // OR rather than assignment, so repeated sets before a rebind merge into one pass and
            // a pending 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners about id 3, then schedules the rebind that applies the new
        // styling.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are tracked, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step. A setter that runs afterward raises a
            // fresh bit and requests another rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every adapter call in this pass uses the same type.
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;
        // Mask 0x3 covers podcastType (0x1) and the catch-all (0x2). For example, flags 0x1 after
        // setPodcastType give 0x1 & 0x3 = 1, so every view below is restyled; flags 0 skip the
        // block.
        if ((dirtyFlags & 0x3L) != 0) {

                    // Each call resolves all five candidates from this view on every pass, in the
                    // slot order shared by the other calls in this block. Keep that order when
                    // editing one call.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.downloadedIcon, podcastType, getDrawableFromResource(this.downloadedIcon, R.drawable.filter_downloaded_active)
            , getDrawableFromResource(this.downloadedIcon, R.drawable.sleep_filter_downloaded_active)
            , getDrawableFromResource(this.downloadedIcon, R.drawable.news_filter_downloaded_active)
            , getDrawableFromResource(this.downloadedIcon, R.drawable.magazine_filter_downloaded_active)
            , getDrawableFromResource(this.downloadedIcon, R.drawable.summaries_filter_downloaded_active));

                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.downloadedText, podcastType, getColorFromResource(this.downloadedText, R.color.ABCBlue)
            , getColorFromResource(this.downloadedText, R.color.sleep_e)
            , getColorFromResource(this.downloadedText, R.color.news_a)
            , getColorFromResource(this.downloadedText, R.color.magazines_b)
            , getColorFromResource(this.downloadedText, R.color.summaries_a));

                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.filtersDownArrow, podcastType, getDrawableFromResource(this.filtersDownArrow, R.drawable.podcast_filter_down_arrow)
            , getDrawableFromResource(this.filtersDownArrow, R.drawable.sleep_filter_down_arrow)
            , getDrawableFromResource(this.filtersDownArrow, R.drawable.news_filter_down_arrow)
            , getDrawableFromResource(this.filtersDownArrow, R.drawable.magazine_filter_down_arrow)
            , getDrawableFromResource(this.filtersDownArrow, R.drawable.summaries_filter_down_arrow));

                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.filtersText, podcastType, getColorFromResource(this.filtersText, R.color.ABCBlue)
            , getColorFromResource(this.filtersText, R.color.sleep_e)
            , getColorFromResource(this.filtersText, R.color.news_a)
            , getColorFromResource(this.filtersText, R.color.magazines_b)
            , getColorFromResource(this.filtersText, R.color.summaries_a));

                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.inProgressIcon, podcastType, getDrawableFromResource(this.inProgressIcon, R.drawable.filter_in_progress_active)
            , getDrawableFromResource(this.inProgressIcon, R.drawable.sleep_filter_in_progress_active)
            , getDrawableFromResource(this.inProgressIcon, R.drawable.news_filter_in_progress_active)
            , getDrawableFromResource(this.inProgressIcon, R.drawable.magazine_filter_in_progress_active)
            , getDrawableFromResource(this.inProgressIcon, R.drawable.summaries_filter_in_progress_active));

                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.inProgressText, podcastType, getColorFromResource(this.inProgressText, R.color.ABCBlue)
            , getColorFromResource(this.inProgressText, R.color.sleep_e)
            , getColorFromResource(this.inProgressText, R.color.news_a)
            , getColorFromResource(this.inProgressText, R.color.magazines_b)
            , getColorFromResource(this.inProgressText, R.color.summaries_a));

                    // The first two slots both get podcast_search, so those two slots show the
                    // same icon.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.searchButton, podcastType, getDrawableFromResource(this.searchButton, R.drawable.podcast_search)
            , getDrawableFromResource(this.searchButton, R.drawable.podcast_search)
            , getDrawableFromResource(this.searchButton, R.drawable.news_search)
            , getDrawableFromResource(this.searchButton, R.drawable.magazine_search)
            , getDrawableFromResource(this.searchButton, R.drawable.summaries_search));

                    // Takes fifteen values: two groups of five colours, identical here, then five
                    // background drawables. Each group uses the same slot order as the other
                    // calls.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setEditTextTextColor(this.searchEdittext, podcastType, getColorFromResource(this.searchEdittext, R.color.ABCBlue)
            , getColorFromResource(this.searchEdittext, R.color.sleep_e)
            , getColorFromResource(this.searchEdittext, R.color.news_a)
            , getColorFromResource(this.searchEdittext, R.color.magazines_a)
            , getColorFromResource(this.searchEdittext, R.color.summaries_a)
            , getColorFromResource(this.searchEdittext, R.color.ABCBlue)
            , getColorFromResource(this.searchEdittext, R.color.sleep_e)
            , getColorFromResource(this.searchEdittext, R.color.news_a)
            , getColorFromResource(this.searchEdittext, R.color.magazines_a)
            , getColorFromResource(this.searchEdittext, R.color.summaries_a)
            , getDrawableFromResource(this.searchEdittext, R.drawable.round_background_grey_solid)
            , getDrawableFromResource(this.searchEdittext, R.drawable.round_background_empty_border_sleep)
            , getDrawableFromResource(this.searchEdittext, R.drawable.round_background_search_edittext_news)
            , getDrawableFromResource(this.searchEdittext, R.drawable.round_background_search_edittext_magazine)
            , getDrawableFromResource(this.searchEdittext, R.drawable.round_background_search_edittext_summaries));

                    // The empty-state text and title use another colour set than the filter
                    // labels: podcast_b5 and sleep_f fill the first two slots instead of ABCBlue
                    // and sleep_e.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.subscribedEmptyStateText, podcastType, getColorFromResource(this.subscribedEmptyStateText, R.color.podcast_b5)
            , getColorFromResource(this.subscribedEmptyStateText, R.color.sleep_f)
            , getColorFromResource(this.subscribedEmptyStateText, R.color.news_a)
            , getColorFromResource(this.subscribedEmptyStateText, R.color.magazines_a)
            , getColorFromResource(this.subscribedEmptyStateText, R.color.summaries_a));

                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.title, podcastType, getColorFromResource(this.title, R.color.podcast_b5)
            , getColorFromResource(this.title, R.color.sleep_f)
            , getColorFromResource(this.title, R.color.news_a)
            , getColorFromResource(this.title, R.color.magazines_a)
            , getColorFromResource(this.title, R.color.summaries_a));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): null
    flag mapping end*/
}
