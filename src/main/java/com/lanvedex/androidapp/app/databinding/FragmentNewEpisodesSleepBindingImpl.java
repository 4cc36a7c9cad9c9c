/*
 * Binds the fragment_new_episodes_sleep layout to a NewEpisodesViewModel. The constructor resolves
 * fifteen view slots, passes the public ones to the parent binding, keeps the RelativeLayout root
 * privately and schedules an initial rebind. setViewmodel and setVariable mark the model dirty and
 * request a rebind. executeBindings then takes and clears the dirty bits under the lock, writes
 * the model's error message to txtError and, only on a full rebind, sets a fixed spinner filter on
 * both spinners. No observables are watched, so changes inside the model show only when the model
 * is set again or everything is invalidated.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel;

public class FragmentNewEpisodesSleepBindingImpl extends FragmentNewEpisodesSleepBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 3 hold the root and the three views refreshed in executeBindings, and these
        // ids fill slots 4 to 14. mainLayout is found by id in slot 5, because slot 0 holds the
        // RelativeLayout root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background_animation, 4);
        sViewsWithIds.put(R.id.main_layout, 5);
        sViewsWithIds.put(R.id.subscribed_view, 6);
        sViewsWithIds.put(R.id.subscribed_title, 7);
        sViewsWithIds.put(R.id.subscribed_empty_view, 8);
        sViewsWithIds.put(R.id.subscribed_empty_state_text, 9);
        sViewsWithIds.put(R.id.subcribed_podcast_container, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.list, 12);
        sViewsWithIds.put(R.id.empty_message, 13);
        sViewsWithIds.put(R.id.recommendations_layout, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    // State fields.
    private long mDirtyFlags = -1L;

    public FragmentNewEpisodesSleepBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentNewEpisodesSleepBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (com.lanvedex.base.views.FontTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[11]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tags that marked these views for mapBindings are cleared so they don't stay on the
        // views.
        this.mboundView0.setTag(null);
        this.rotationalSpinner.setTag(null);
        this.rotationalSpinnerPagination.setTag(null);
        this.txtError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops a pending 0x1. The text is still refreshed, because 0x2
                // falls inside the 0x3 mask.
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
        // Only id 4 maps to the view model; any other id leaves the binding unchanged and returns
        // false.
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
            // The OR keeps a pending 0x2, so a full rebind that is already queued still runs.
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
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter racing with this rebind
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelEpisodesErrorMessage = null;
        com.lanvedex.androidapp.viewmodel.NewEpisodesViewModel viewmodel = mViewmodel;

        // Example: the constructor leaves 0x2, so the first rebind reads the message (0x2 & 0x3 =
        // 0x2) and sets the spinner filter. A later setViewmodel gives 0x1, which refreshes only
        // the text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.getEpisodesErrorMessage()
                    viewmodelEpisodesErrorMessage = viewmodel.getEpisodesErrorMessage();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // false is a constant argument, so applying it once per full rebind is enough.
            com.lanvedex.androidapp.adapters.BindingAdapters.setSpinnerFilter(this.rotationalSpinner, false);
            com.lanvedex.androidapp.adapters.BindingAdapters.setSpinnerFilter(this.rotationalSpinnerPagination, false);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null view model the message stays null, and null is what reaches setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtError, viewmodelEpisodesErrorMessage);
        }
    }
}
