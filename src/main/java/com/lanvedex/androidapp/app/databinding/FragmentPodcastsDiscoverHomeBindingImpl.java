/*
 * Concrete binding for fragment_podcasts_discover_home: it maps the layout's views into
 * FragmentPodcastsDiscoverHomeBinding's fields by id, keeps the two variables (isPodcast, BR id 2;
 * podcastType, BR id 3) and tints the loading spinner for the podcast type, as
 * FragmentPodcastDiscoverHomeCommonBindingImpl does for the common discover page. Bit 0x1 of
 * mDirtyFlags means podcastType changed, 0x2 isPodcast, 0x4 a full rebind.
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

public class FragmentPodcastsDiscoverHomeBindingImpl extends FragmentPodcastsDiscoverHomeBinding {

    /**
     * No included layouts are bound here, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array, and slot 0 is the root: 18 ids plus the
        // root give the 19 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_message, 1);
        sViewsWithIds.put(R.id.empty_view, 2);
        sViewsWithIds.put(R.id.list, 3);
        sViewsWithIds.put(R.id.main_layout, 4);
        sViewsWithIds.put(R.id.recent_button, 5);
        sViewsWithIds.put(R.id.recent_icon, 6);
        sViewsWithIds.put(R.id.recent_text, 7);
        sViewsWithIds.put(R.id.recommendations_layout, 8);
        sViewsWithIds.put(R.id.rotational_spinner, 9);
        sViewsWithIds.put(R.id.search_bar, 10);
        sViewsWithIds.put(R.id.search_button, 11);
        sViewsWithIds.put(R.id.search_edittext, 12);
        sViewsWithIds.put(R.id.search_edittext_container, 13);
        sViewsWithIds.put(R.id.subscribed_empty_state_text, 14);
        sViewsWithIds.put(R.id.title_button, 15);
        sViewsWithIds.put(R.id.title_icon, 16);
        sViewsWithIds.put(R.id.title_text, 17);
        sViewsWithIds.put(R.id.txt_error, 18);
    }

    public FragmentPodcastsDiscoverHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills each slot from the view whose id
        // sIncludes/sViewsWithIds names, giving the array the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentPodcastsDiscoverHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast to their view types in the superclass constructor's parameter order; a
        // slot whose view has another type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.lanvedex.base.views.FontTextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (com.lanvedex.base.views.FontTextView) bindings[17]
            , (com.lanvedex.base.views.FontTextView) bindings[18]
            );
        ((View) bindings[0]).setTag(null);
        // Tagging the root lets DataBindingUtil.getBinding find this binding from the view, and
        // invalidateAll schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits with the full-rebind bit,
                // which executeBindings' mask accepts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value before the constructor's
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // False for an unknown id tells the caller the layout has no such variable.
        boolean variableSet = true;
        // 3 is the variable id of podcastType, 2 that of isPodcast
        if (3 == variableId) {
            setPodcastType((PodcastType) variable);
        }
        else if (2 == variableId) {
            // The value is unboxed to boolean, so it has to be a non-null Boolean.
            setIsPodcast((Boolean) variable);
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
        synchronized(this) {
            // No binding expression in executeBindings reads isPodcast, so this bit alone leads to
            // a pass that changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no change ever needs a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during the pass sets
        // fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PodcastType podcastType = mPodcastType;
        // 0x5 is podcastType (0x1) plus full rebind (0x4): after setPodcastType the flags are 0x1
        // and the spinner is tinted; after only setIsPodcast they are 0x2, 0x2 & 0x5 is 0, and
        // nothing is applied.
        if ((dirtyFlags & 0x5L) != 0) {
            // podcastType can still be null here if it was never set or was set to null.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinner, podcastType, true);
        }
    }
    // flag 0 (0x1L): podcastType; flag 1 (0x2L): isPodcast; flag 2 (0x4L): full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
