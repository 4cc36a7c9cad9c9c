/*
 * Connects the new-episodes news layout to a NewEpisodesViewModel. Construction resolves the
 * layout's views into a slot array, hands them to the parent binding and schedules a first rebind.
 * Setting the view model marks a dirty bit and requests a rebind. executeBindings later takes the
 * dirty bits under the object lock, then writes the error message into txtError and, on a full
 * rebind only, a spinner filter onto both spinners. The dirty-flag field is shared state guarded
 * by synchronized blocks, so setters can run on one thread while a rebind runs on another.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel;

public class FragmentNewEpisodesNewsBindingImpl extends FragmentNewEpisodesNewsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 3 are left to the tagged views: the root scroll view, the error text and the
        // two spinners. The ids here fill slots 4 to 12, which makes up the 13-slot array
        // requested in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subscribed_view, 4);
        sViewsWithIds.put(R.id.subscribed_title, 5);
        sViewsWithIds.put(R.id.subscribed_empty_view, 6);
        sViewsWithIds.put(R.id.subscribed_empty_state_text, 7);
        sViewsWithIds.put(R.id.subcribed_podcast_container, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.list, 10);
        sViewsWithIds.put(R.id.empty_message, 11);
        sViewsWithIds.put(R.id.recommendations_layout, 12);
    }

    // State fields.
    private long mDirtyFlags = -1L;

    public FragmentNewEpisodesNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentNewEpisodesNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[9]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            );
        // The tags that located these views during mapping are cleared, leaving them as plain
        // views.
        this.mainLayout.setTag(null);
        this.rotationalSpinner.setTag(null);
        this.rotationalSpinnerPagination.setTag(null);
        this.txtError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 still lies inside
                // the 0x3 mask, so the error text is refreshed anyway.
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
        // Only variable id 4 is recognised. Any other id returns false, telling the caller the
        // variable was not applied, and an object of the wrong type fails the cast.
        if (4 == variableId) {
            setViewmodel((NewEpisodesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable NewEpisodesViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified with property id 4, the same id that setVariable accepts.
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
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a flag set while this rebind runs is
            // kept for the next rebind rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelEpisodesErrorMessage = null;
        com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel viewmodel = mViewmodel;

        // Example: after setViewmodel alone the flags are 0x1, so the message is read and shown
        // but the spinner block (0x2) is skipped. With a null view model the message stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.getEpisodesErrorMessage()
                    viewmodelEpisodesErrorMessage = viewmodel.getEpisodesErrorMessage();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The filter argument is a constant, so it is applied only on a full rebind.
            com.lanvedex.androidapp.adapters.BindingAdapters.setNewsSpinnerFilter(this.rotationalSpinner, true);
            com.lanvedex.androidapp.adapters.BindingAdapters.setNewsSpinnerFilter(this.rotationalSpinnerPagination, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtError, viewmodelEpisodesErrorMessage);
        }
    }
}
