/*
 * Binds the discover home layout by finding its views into an array, passing them to the parent,
 * and marking everything dirty so a first binding pass runs. setPodcastType records its value
 * under a dirty bit and requests a rebind. executeBindings later takes and clears the bits under
 * the lock and tints the rotational spinner for the current podcast type. The spinner is the only
 * view driven by bound data; the other views are only held for callers.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.model.PodcastType;

public class FragmentPodcastDiscoverHomeCommonBindingImpl extends FragmentPodcastDiscoverHomeCommonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no binding expressions, and each value is the view's slot in
        // the bindings array that the private constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background_animation, 2);
        sViewsWithIds.put(R.id.browse_layout, 3);
        sViewsWithIds.put(R.id.browse_list, 4);
        sViewsWithIds.put(R.id.browse_loading_layout, 5);
        sViewsWithIds.put(R.id.browse_txt_error, 6);
    }

    public FragmentPodcastDiscoverHomeCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: slots 0 and 1 hold mainLayout and rotationalSpinner, and slots 2 to 6
        // come from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPodcastDiscoverHomeCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.lanvedex.base.views.FontTextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        // These two views were found through their tags, and clearing the tags leaves them free
        // for other code.
        this.mainLayout.setTag(null);
        this.rotationalSpinner.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with only the init bit, so the first pass still
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 on its own is the init bit, and executeBindings tests 0x3. A full
                // invalidate therefore tints the spinner even if no podcast type was ever set, in
                // which case null is passed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones value before the constructor finishes, means a
            // bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is podcastType. Any other id returns false, which tells the caller this layout does
        // not declare that variable.
        if (3 == variableId) {
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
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
        // Observers of property 3 hear about the change now, but the views only change on the next
        // executeBindings pass.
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
            // Copying and clearing the bits under the lock means a setter that runs during this
            // pass sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PodcastType podcastType = mPodcastType;

        // Mask 0x3 matches a changed podcast type (0x1) or a full invalidate (0x2). For example,
        // right after construction the bits are 0x2, 0x2 & 0x3 is not zero, and the spinner is
        // tinted.
        if ((dirtyFlags & 0x3L) != 0) {
            com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinner, podcastType, true);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): null
    flag mapping end*/
}
