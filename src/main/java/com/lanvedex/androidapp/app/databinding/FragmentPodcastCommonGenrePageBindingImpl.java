/*
 * Fills the genre page binding from a 7-slot view array and re-tints its loading spinner whenever
 * the PodcastType changes. The constructor maps views, clears their binding tags and requests a
 * first full pass. setPodcastType sets a dirty bit and requests a rebind. executeBindings reads
 * and clears the bits under the lock, then applies the tint. Every access to the dirty bits is
 * synchronized on this.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;

public class FragmentPodcastCommonGenrePageBindingImpl extends FragmentPodcastCommonGenrePageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2–6 come from view ids. Slots 0 and 1, the root layout and the spinner, are found
        // by mapBindings through their binding tags, which is why only those two have their tags
        // cleared below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background_animation, 2);
        sViewsWithIds.put(R.id.main_layout, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.empty_message, 5);
        sViewsWithIds.put(R.id.txt_error, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentPodcastCommonGenrePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is one slot for each index 0–6 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPodcastCommonGenrePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[2]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.lanvedex.base.views.FontTextView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rotationalSpinner.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with the invalidate-all bit 0x2, which makes executeBindings
                // re-tint regardless of the podcastType bit.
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
        // variable id 3 = podcastType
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
        // Setting the field before the bit keeps the next pass from reading an old type.
        // notifyPropertyChanged uses the same id, 3, as setVariable.
        this.mPodcastType = PodcastType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter called during the pass leaves a new
            // bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;

        // 0x3 is 0x1 OR 0x2. After the constructor the bits are 0x2, and 0x2 & 0x3 = 0x2, so the
        // first pass tints the spinner; a later setPodcastType gives 0x1 and tints it again.
        if ((dirtyFlags & 0x3L) != 0) {

                    com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinner, podcastType, true);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): null
    flag mapping end*/
}
