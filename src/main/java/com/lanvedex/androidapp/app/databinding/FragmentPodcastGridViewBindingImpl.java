/*
 * Binds the grid view layout by finding ten views into an array, handing them to the parent, and
 * setting the init bit so a first pass runs. setPodcastType marks bit 0x1 and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and, for the current PodcastType,
 * recolors two texts, tints the spinner and shows or hides the two tab layouts. Every styling step
 * reads the same podcastType snapshot, so all five views stay consistent within one pass.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;

public class FragmentPodcastGridViewBindingImpl extends FragmentPodcastGridViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views with ids but no expressions, mapped to array slots 6 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.display_view, 6);
        sViewsWithIds.put(R.id.viewpager, 7);
        sViewsWithIds.put(R.id.loading_recommendations_search_layout, 8);
        sViewsWithIds.put(R.id.tabs, 9);
    }

    public FragmentPodcastGridViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 10 slots: slots 0 to 5 are the bound views whose tags are cleared below, and
        // slots 6 to 9 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentPodcastGridViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in parameter order. For example, displayView comes from slot 6, header
        // from slot 1 and mainLayout from slot 0, so changing this list means checking each index
        // against the id table and the tag order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            );
        // These six views were found through their tags, and clearing the tags leaves them free
        // for other code.
        this.header.setTag(null);
        this.mainLayout.setTag(null);
        this.recommendationsTxtError.setTag(null);
        this.recommendedRotationalSpinner.setTag(null);
        this.tabLayout.setTag(null);
        this.tabLayoutSleep.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the init bit, and it is included in the 0x5 mask that executeBindings
                // tests.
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
        // Id 3 sets podcastType and id 2 sets isPodcast. Any other id makes the method return
        // false.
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
        // Observers of property 3 are told now, but views only change when executeBindings runs.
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
            // The bits are copied and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PodcastType podcastType = mPodcastType;

        // Mask 0x5 is bit 0x1 for podcastType plus bit 0x4 for init. After construction the bits
        // are 0x4, and 0x4 & 0x5 is not zero, so all five views are styled once.
        if ((dirtyFlags & 0x5L) != 0) {
            // Resolves five colors on every pass and passes them, along with the type, to the
            // adapter that picks among them. The error text below differs only in its first color,
            // NEWGrey5 instead of podcast_b5.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.header, podcastType, getColorFromResource(header, R.color.podcast_b5), getColorFromResource(header, R.color.sleep_f), getColorFromResource(header, R.color.news_a), getColorFromResource(header, R.color.magazines_a), getColorFromResource(header, R.color.magazines_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.recommendationsTxtError, podcastType, getColorFromResource(recommendationsTxtError, R.color.NEWGrey5), getColorFromResource(recommendationsTxtError, R.color.sleep_f), getColorFromResource(recommendationsTxtError, R.color.news_a), getColorFromResource(recommendationsTxtError, R.color.magazines_a), getColorFromResource(recommendationsTxtError, R.color.magazines_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.recommendedRotationalSpinner, podcastType, true);
            // The adapter receives fixed boolean lists checked against podcastType. tabLayout
            // passes true in positions one and three, while tabLayoutSleep passes true only in
            // position two.
            com.lanvedex.androidapp.adapters.BindingAdapters.goneUnless(this.tabLayout, podcastType, true, false, true, false, false);
            com.lanvedex.androidapp.adapters.BindingAdapters.goneUnless(this.tabLayoutSleep, podcastType, false, true, false, false, false);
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
