/*
 * Concrete binding for fragment_new_episodes_magazine: it maps the layout's views into the base
 * class fields and applies two groups of updates. Changes to the podcast type drive visibility,
 * spinner tints and title colours, and changes to the view model drive the error text. mDirtyFlags
 * records which inputs changed: 0x1 is podcastType, 0x2 is viewmodel and 0x4 is a full rebind.
 * Setters and invalidateAll set bits and request a rebind, and executeBindings takes and clears
 * the mask under the lock and runs only the branches whose masks match.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;

public class FragmentNewEpisodesMagazineBindingImpl extends FragmentNewEpisodesMagazineBinding {

    /**
     * The layout includes no other binding layouts, so there is nothing to pass for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to bindings slots 8 to 13. Slots 0 to 7 are the views with binding
     * expressions, whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subscribed_view, 8);
        sViewsWithIds.put(R.id.subscribed_empty_view, 9);
        sViewsWithIds.put(R.id.subcribed_podcast_container, 10);
        sViewsWithIds.put(R.id.list, 11);
        sViewsWithIds.put(R.id.empty_message, 12);
        sViewsWithIds.put(R.id.recommendations_layout, 13);
    }

    public FragmentNewEpisodesMagazineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the length of the bindings array, covering slots 0 through 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot number chooses a field; for example, bindings[1] becomes subscribedTitle and
     * bindings[5] becomes txtError.
     */
    private FragmentNewEpisodesMagazineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            );
        // Clears the tags on the eight expression-driven views once mapBindings has found them.
        this.emptyStateImage.setTag(null);
        this.mainLayout.setTag(null);
        this.rotationalSpinner.setTag(null);
        this.rotationalSpinnerPagination.setTag(null);
        this.subscribedEmptyStateText.setTag(null);
        this.subscribedTitle.setTag(null);
        this.title.setTag(null);
        this.txtError.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x4 so the first pass runs both update branches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 discards pending bits 0x1 and 0x2, but both branch masks (0x5 and
                // 0x6) include 0x4, so nothing is skipped.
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
        // 3 is the binding variable id of podcastType, 4 that of viewmodel
        if (3 == variableId) {
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
        }
        else if (4 == variableId) {
            setViewmodel((com.lanvedex.androidapp.viewmodel.NewEpisodesCommonViewModel) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable com.lanvedex.androidapp.viewmodel.NewEpisodesCommonViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags atomically means a setter racing with this pass sets new
        // bits for the next pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both inputs are copied once, so a single pass works on consistent values even if a
        // setter runs during it.
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;
        com.lanvedex.androidapp.viewmodel.NewEpisodesCommonViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelEpisodesErrorMessage = null;

        // Mask 0x6 is true for a view-model change or a full rebind. For example, after only
        // setPodcastType, dirtyFlags is 0x1: 0x1 & 0x6 is zero, so txtError is left alone.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.episodesErrorMessage
                    viewmodelEpisodesErrorMessage = viewmodel.getEpisodesErrorMessage();
                }
        }
        // Mask 0x5 is true for a podcast-type change or a full rebind; with dirtyFlags 0x1, 0x1 &
        // 0x5 is nonzero, so every update below is reapplied.
        if ((dirtyFlags & 0x5L) != 0) {

            com.lanvedex.androidapp.adapters.BindingAdapters.goneUnless(this.emptyStateImage, podcastType, true, false, false, false, false);
            com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinner, podcastType, true);
            com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinnerPagination, podcastType, true);
            com.lanvedex.androidapp.adapters.BindingAdapters.goneUnless(this.subscribedEmptyStateText, podcastType, false, true, true, true, true);
            // Five colours are resolved from resources on every pass through this branch and
            // passed in a fixed order, and the adapter picks one using podcastType.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.subscribedTitle, podcastType, getColorFromResource(this.subscribedTitle, R.color.podcast_b5), getColorFromResource(this.subscribedTitle, R.color.sleep_f), getColorFromResource(this.subscribedTitle, R.color.news_a), getColorFromResource(this.subscribedTitle, R.color.magazines_a), getColorFromResource(this.subscribedTitle, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.title, podcastType, getColorFromResource(this.title, R.color.podcast_b5), getColorFromResource(this.title, R.color.sleep_f), getColorFromResource(this.title, R.color.news_a), getColorFromResource(this.title, R.color.magazines_a), getColorFromResource(this.title, R.color.summaries_a));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtError, viewmodelEpisodesErrorMessage);
        }
    }
    /**
     * Starts with every bit set so a pending rebind is reported before the constructor narrows the
     * mask to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
