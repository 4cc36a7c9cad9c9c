/*
 * Concrete binding for podcast_item_card (one podcast card of PodcastListAdapter): it maps the card's
 * views into PodcastItemCardBinding's fields by id and colours the card for the podcast type, with the
 * same colours a card of podcast_grid_fragment gets (PodcastGridFragmentBindingImpl): details and image
 * backgrounds, title and author text. Bit 0x1 of mDirtyFlags means podcastType changed, 0x2 a full rebind.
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

public class PodcastItemCardBindingImpl extends PodcastItemCardBinding {

    /**
     * The layout has no included layouts with bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight ids plus the root in slot 0 give the nine slots that the public constructor passes
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.details, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.more_options_button, 4);
        sViewsWithIds.put(R.id.podcast_author, 5);
        sViewsWithIds.put(R.id.podcast_layout, 6);
        sViewsWithIds.put(R.id.podcast_title, 7);
        sViewsWithIds.put(R.id.rating, 8);
    }

    public PodcastItemCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PodcastItemCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow PodcastItemCardBinding's constructor order: container, details, image,
        // moreOptionsButton, podcastAuthor, podcastLayout, podcastTitle, rating.
        super(bindingComponent, root, 0
            , (com.lanvedex.base.views.SquareCardView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[7]
            , (com.lanvedex.base.views.StarRatingPanel) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        // The root tag lets DataBindingUtil.getBinding recover this binding from the card view;
        // invalidateAll then schedules the first colouring.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit remains, which the 0x3 mask in executeBindings accepts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones starting value also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only podcastType (id 3) is accepted; any other id, such as 2 used for isPodcast by other
        // bindings, returns false and leaves the card unchanged.
        boolean variableSet = true;
        // 3 is the variable id of podcastType
        if (3 == variableId) {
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
            // The bit is ORed in, so a full-rebind bit already pending is kept until the next
            // executeBindings.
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
            // Reading and clearing under the lock lets a setter that runs during the pass queue
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PodcastType podcastType = mPodcastType;
        // 0x3 covers both podcastType (0x1) and full rebind (0x2), so any pass with a dirty bit
        // reapplies all four calls; for example, flags 0x1 give 0x1 & 0x3 = 1.
        if ((dirtyFlags & 0x3L) != 0) {
            // Each call takes five colours and podcastType picks among them; they are resolved
            // through getColorFromResource on each pass, so they follow the view's current
            // resources.
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.details, podcastType, getColorFromResource(details, R.color.ABCWhite), getColorFromResource(details, R.color.sleep_a), getColorFromResource(details, R.color.ABCWhite), getColorFromResource(details, R.color.ABCWhite), getColorFromResource(details, R.color.ABCWhite));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.image, podcastType, getColorFromResource(image, R.color.placeholder_color), getColorFromResource(image, R.color.sleep_a), getColorFromResource(image, R.color.placeholder_color), getColorFromResource(image, R.color.placeholder_color), getColorFromResource(image, R.color.placeholder_color));
            // Author and title receive the same five colours, so the two texts always share a
            // colour.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastAuthor, podcastType, getColorFromResource(podcastAuthor, R.color.podcast_b5), getColorFromResource(podcastAuthor, R.color.sleep_f), getColorFromResource(podcastAuthor, R.color.news_a), getColorFromResource(podcastAuthor, R.color.magazines_b), getColorFromResource(podcastAuthor, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastTitle, podcastType, getColorFromResource(podcastTitle, R.color.podcast_b5), getColorFromResource(podcastTitle, R.color.sleep_f), getColorFromResource(podcastTitle, R.color.news_a), getColorFromResource(podcastTitle, R.color.magazines_b), getColorFromResource(podcastTitle, R.color.summaries_a));
        }
    }
    // flag 0 (0x1L): podcastType; flag 1 (0x2L): full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
