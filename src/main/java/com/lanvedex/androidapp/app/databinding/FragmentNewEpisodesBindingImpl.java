/*
 * Concrete binding for fragment_new_episodes: it maps the layout's views into the base class
 * fields and drives two things, a fixed filter on both spinners and the view model's error message
 * shown in txtError. A bitmask, mDirtyFlags, records what has changed. The setters and
 * invalidateAll set bits and request a rebind, and executeBindings later takes and clears the mask
 * under the object lock, then applies only the updates whose bits are set. Bit 0x1 means the view
 * model changed, and bit 0x2 means a full rebind.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;

public class FragmentNewEpisodesBindingImpl extends FragmentNewEpisodesBinding {

    /**
     * The layout includes no other binding layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to fixed slots in the bindings array, slots 4 to 11. Slots 0 to 3
     * (root, txtError and the two spinners) are not listed here; those are the views whose tags
     * the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subscribed_view, 4);
        sViewsWithIds.put(R.id.subscribed_title, 5);
        sViewsWithIds.put(R.id.subscribed_empty_view, 6);
        sViewsWithIds.put(R.id.subcribed_podcast_container, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.list, 9);
        sViewsWithIds.put(R.id.empty_message, 10);
        sViewsWithIds.put(R.id.recommendations_layout, 11);
    }

    public FragmentNewEpisodesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array, covering slots 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * The array index decides which view each field receives; for example, bindings[0], the root
     * NestedScrollView, becomes mainLayout, and bindings[1] becomes txtError.
     */
    private FragmentNewEpisodesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            );
        // Clears the tags on the four views that have binding expressions, after mapBindings has
        // located them.
        this.mainLayout.setTag(null);
        this.rotationalSpinner.setTag(null);
        this.rotationalSpinnerPagination.setTag(null);
        this.txtError.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass runs every branch, including the spinner
        // filters that only a full rebind applies.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any pending 0x1 bit is dropped, but executeBindings
                // still covers it, because its view-model mask 0x3 includes 0x2.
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
        // Only variable id 4 is accepted. Any other id returns false and changes nothing, while a
        // value of the wrong type for id 4 throws ClassCastException at the cast.
        boolean variableSet = true;
        // 4 is the binding variable id of viewmodel
        if (4 == variableId) {
            setViewmodel((com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        // Taking and zeroing the flags under the lock means a setter called during the pass sets
        // fresh bits and schedules another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelEpisodesErrorMessage = null;
        com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel viewmodel = mViewmodel;

        // Mask 0x3 is true for a view-model change or a full rebind. For example, after only
        // setViewmodel, dirtyFlags is 0x1: 0x1 & 0x3 is nonzero, so the message is read, but 0x1 &
        // 0x2 is zero, so the spinners are skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.episodesErrorMessage
                    viewmodelEpisodesErrorMessage = viewmodel.getEpisodesErrorMessage();
                }
        }
        // The spinner filters depend on no variable, so only a full rebind applies them.
        if ((dirtyFlags & 0x2L) != 0) {

            com.lanvedex.androidapp.adapters.BindingAdapters.setSpinnerFilter(this.rotationalSpinner, true);
            com.lanvedex.androidapp.adapters.BindingAdapters.setSpinnerFilter(this.rotationalSpinnerPagination, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null view model the text set here is null, so any earlier error text is
            // replaced.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtError, viewmodelEpisodesErrorMessage);
        }
    }
    /**
     * Starts with every bit set so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the mask to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
