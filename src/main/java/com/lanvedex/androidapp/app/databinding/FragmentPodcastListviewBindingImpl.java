/*
 * Binds the list view layout by finding seven views into an array, passing them to the parent, and
 * setting the init bit so a first pass runs. setPodcastType marks bit 0x1 and requests a rebind.
 * executeBindings takes and clears the bits under the lock and, for the current PodcastType, tints
 * the spinner, recolors three texts and sets the background of viewLayout. All five steps read one
 * snapshot of podcastType, so the views match within a pass.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;

public class FragmentPodcastListviewBindingImpl extends FragmentPodcastListviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no expressions map to array slots 5 and 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list, 5);
        sViewsWithIds.put(R.id.loading_activity_search_layout, 6);
    }

    public FragmentPodcastListviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: slots 0 to 4 are bound views whose tags are cleared below, and slots
        // 5 and 6 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPodcastListviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order. For example, list comes from slot 5, txtTitle
        // from slot 1 and viewLayout from slot 0.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (com.lanvedex.base.views.FontTextView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            , (com.lanvedex.base.views.FontTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // These five views were found through their tags, and clearing the tags frees them for
        // other code.
        this.rotationalSpinner.setTag(null);
        this.txtError.setTag(null);
        this.txtTitle.setTag(null);
        this.viewAll.setTag(null);
        this.viewLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the init bit, and it falls within the 0x5 mask that executeBindings
                // checks.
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
        // Id 3 sets podcastType and id 2 sets isPodcast. Any other id returns false.
        if (3 == variableId) {
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
        }
        else if (2 == variableId) {
            // The cast unboxes a Boolean, so the value for id 2 must not be null.
            setIsPodcast((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPodcastType(@Nullable PodcastType PodcastType) {
        this.mPodcastType = PodcastType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 3 observers are notified now, while the views are restyled later in
        // executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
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
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a setter that runs mid-pass leaves
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PodcastType podcastType = mPodcastType;

        // Mask 0x5 joins the podcastType bit 0x1 and the init bit 0x4. For example, a
        // setPodcastType after the first pass leaves 0x1, and 0x1 & 0x5 is not zero, so all five
        // views are restyled.
        if ((dirtyFlags & 0x5L) != 0) {
            com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinner, podcastType, true);
            // Each text gets five colors resolved on every pass, and the adapter chooses among
            // them using podcastType. Here the fifth color is summaries_a, while the grid layout
            // passes magazines_a there.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.txtError, podcastType, getColorFromResource(txtError, R.color.NEWGrey5), getColorFromResource(txtError, R.color.sleep_f), getColorFromResource(txtError, R.color.news_a), getColorFromResource(txtError, R.color.magazines_a), getColorFromResource(txtError, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.txtTitle, podcastType, getColorFromResource(txtTitle, R.color.podcast_b5), getColorFromResource(txtTitle, R.color.sleep_f), getColorFromResource(txtTitle, R.color.news_a), getColorFromResource(txtTitle, R.color.magazines_a), getColorFromResource(txtTitle, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.viewAll, podcastType, getColorFromResource(viewAll, R.color.podcast_b4), getColorFromResource(viewAll, R.color.sleep_e), getColorFromResource(viewAll, R.color.news_c), getColorFromResource(viewAll, R.color.magazines_b), getColorFromResource(viewAll, R.color.summaries_a));
            // Passes NEWGrey1 in four positions and transparent in the second, so the adapter's
            // choice for the second case leaves viewLayout without a visible fill.
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.viewLayout, podcastType, getColorFromResource(viewLayout, R.color.NEWGrey1), getColorFromResource(viewLayout, android.R.color.transparent), getColorFromResource(viewLayout, R.color.NEWGrey1), getColorFromResource(viewLayout, R.color.NEWGrey1), getColorFromResource(viewLayout, R.color.NEWGrey1));
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): isPodcast
        flag 2 (0x4L): null
    flag mapping end*/
}
