/*
 * Concrete binding for podcast_item_view (the compact podcast tile of PodcastListAdapter): it maps the
 * tile's views into PodcastItemViewBinding's fields by id and colours the image background for the
 * podcast type, as PodcastGridFragmentBindingImpl does for a card's image. Bit 0x1 of mDirtyFlags means
 * podcastType changed, 0x2 a full rebind.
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

public class PodcastItemViewBindingImpl extends PodcastItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four ids plus the root in slot 0 make the five slots that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.more_options_button, 3);
        sViewsWithIds.put(R.id.podcast_layout, 4);
    }

    public PodcastItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks up each view under root by id and returns the array the private
        // constructor casts into the superclass fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PodcastItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches PodcastItemViewBinding's constructor: container, image,
        // moreOptionsButton, podcastLayout; a wrong view type in a slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.lanvedex.base.views.SquareCardView) bindings[1]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // invalidateAll sets the full-rebind bit so the first pass colours the image even before
        // setPodcastType is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards other pending bits, which the 0x3 mask covers anyway.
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
        // 3 is the variable id of podcastType
        if (3 == variableId) {
            // Id 3 is podcastType; any other id returns false without touching the tile.
            setPodcastType((PodcastType) variable);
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
            // Setting the bit before requestRebind makes sure the pass it schedules sees the
            // change.
            mDirtyFlags |= 0x1L;
        }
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
            // Copy and clear under the lock, so changes made during binding set bits for a later
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PodcastType podcastType = mPodcastType;
        // Both bits fall inside 0x3, so every pass with any dirty bit recolours the image: initial
        // all-ones, full rebind 0x2 and podcastType 0x1 alike.
        if ((dirtyFlags & 0x3L) != 0) {
            // Only the image background is bound here; container, moreOptionsButton and
            // podcastLayout get no binding expressions, and podcastType may be null.
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.image, podcastType, getColorFromResource(image, R.color.placeholder_color), getColorFromResource(image, R.color.sleep_a), getColorFromResource(image, R.color.placeholder_color), getColorFromResource(image, R.color.placeholder_color), getColorFromResource(image, R.color.placeholder_color));
        }
    }
    // flag 0 (0x1L): podcastType; flag 1 (0x2L): full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
