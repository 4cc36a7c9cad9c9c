/*
 * Binds the my-podcasts home layout to a PodcastType, so backgrounds, icons, text and edit-text
 * colors, a spinner tint and the visibility of two views all follow that value. Construction maps
 * the view tree into 19 slots and keeps slot 9 in a private field, because the superclass has no
 * field for it. It then clears view tags and invalidates everything. setPodcastType and
 * invalidateAll mark bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings consumes those bits and reruns every adapter call when bit 0x1 or 0x4 is set.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvedex.androidapp.app.R;

public class FragmentMyPodcastsHomeBindingImpl extends FragmentMyPodcastsHomeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // bit 0x1: podcastType changed, bit 0x4: everything invalidated
    private long mDirtyFlags = -1L;
    /**
     * The one bound view the superclass doesn't expose; it comes from slot 9 and only goneUnless
     * touches it.
     */
    @NonNull
    private final ImageView mboundView9;
    static {
        // Slots 12 to 18 are views found by id alone; slots 0 to 11 are the views whose tags the
        // constructor clears, hence 19 entries for mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_edittext_container, 12);
        sViewsWithIds.put(R.id.recent_button, 13);
        sViewsWithIds.put(R.id.title_button, 14);
        sViewsWithIds.put(R.id.list, 15);
        sViewsWithIds.put(R.id.empty_view, 16);
        sViewsWithIds.put(R.id.empty_message, 17);
        sViewsWithIds.put(R.id.recommendations_layout, 18);
    }

    public FragmentMyPodcastsHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentMyPodcastsHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 is left out of this list and picked up separately after the call; the other slots
        // must follow the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.lanvedex.base.views.FontTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[7]
            , (com.lanvedex.base.views.FontTextView) bindings[10]
            );
        this.mainLayout.setTag(null);
        // Assigned after super because Java allows no statements before the superclass constructor
        // call.
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.recentIcon.setTag(null);
        this.recentText.setTag(null);
        this.rotationalSpinner.setTag(null);
        this.searchBar.setTag(null);
        this.searchButton.setTag(null);
        this.searchEdittext.setTag(null);
        this.subscribedEmptyStateText.setTag(null);
        this.titleIcon.setTag(null);
        this.titleText.setTag(null);
        this.txtError.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4, which the 0x5 mask accepts, so the first pass applies every
        // style.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 3 routes to setPodcastType and id 2 to setIsPodcast; other ids return false. A null
        // for id 2 fails when the Boolean is unboxed.
        if (3 == variableId) {
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
        }
        else if (2 == variableId) {
            setIsPodcast((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPodcastType(@Nullable com.lanvedex.base.model.PodcastType PodcastType) {
        this.mPodcastType = PodcastType;
        synchronized(this) {
            // OR keeps any pending 0x4 bit; notifyPropertyChanged(3) reports the change to
            // listeners before the rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setIsPodcast(boolean IsPodcast) {
        // Stores the value only: no flag is set, no rebind is requested, and executeBindings never
        // reads it.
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
            // Taking and clearing the flags together means a setter running mid-pass leaves its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;
        // After setPodcastType alone the flags are 0x1, and 0x1 & 0x5 = 0x1, so all twelve adapter
        // calls run; with flags 0 nothing is touched.
        if ((dirtyFlags & 0x5L) != 0) {

            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayout(this.mainLayout, podcastType, getColorFromResource(mainLayout, R.color.NEWGrey1), 0, 0);
            // goneUnless takes podcastType plus three flags: true, false, false here and false,
            // true, false for subscribedEmptyStateText, so these two views get opposite flag
            // patterns.
            com.lanvedex.androidapp.adapters.BindingAdapters.goneUnless(this.mboundView9, podcastType, true, false, false);
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.recentIcon, podcastType, getDrawableFromResource(recentIcon, R.drawable.filter_recent_active), getDrawableFromResource(recentIcon, R.drawable.filter_recent_sleep_active), getDrawableFromResource(recentIcon, R.drawable.filter_recent_news_active));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.recentText, podcastType, getColorFromResource(recentText, R.color.ABCBlue), getColorFromResource(recentText, R.color.sleep_f), getColorFromResource(recentText, R.color.news_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.rotationalSpinner, podcastType, true);
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.searchBar, podcastType, getColorFromResource(searchBar, R.color.podcast_searchbar_color), getColorFromResource(searchBar, R.color.sleep_a_alpha), getColorFromResource(searchBar, R.color.podcast_searchbar_color));
            // The search icon gets the same drawable for its first two variants and a different
            // one for the third.
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.searchButton, podcastType, getDrawableFromResource(searchButton, R.drawable.podcast_search), getDrawableFromResource(searchButton, R.drawable.podcast_search), getDrawableFromResource(searchButton, R.drawable.news_search));
            // The edit text gets two color triples, identical here, and one drawable triple, all
            // resolved from resources on every pass.
            com.lanvedex.androidapp.adapters.BindingAdapters.setEditTextTextColor(this.searchEdittext, podcastType, getColorFromResource(searchEdittext, R.color.ABCBlue), getColorFromResource(searchEdittext, R.color.sleep_e), getColorFromResource(searchEdittext, R.color.news_a), getColorFromResource(searchEdittext, R.color.ABCBlue), getColorFromResource(searchEdittext, R.color.sleep_e), getColorFromResource(searchEdittext, R.color.news_a), getDrawableFromResource(searchEdittext, R.drawable.round_background_grey_solid), getDrawableFromResource(searchEdittext, R.drawable.round_background_empty_border_sleep), getDrawableFromResource(searchEdittext, R.drawable.round_background_round_border_news));
            com.lanvedex.androidapp.adapters.BindingAdapters.goneUnless(this.subscribedEmptyStateText, podcastType, false, true, false);
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.titleIcon, podcastType, getDrawableFromResource(titleIcon, R.drawable.filter_title_active), getDrawableFromResource(titleIcon, R.drawable.filter_title_sleep_active), getDrawableFromResource(titleIcon, R.drawable.filter_title_news_active));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.titleText, podcastType, getColorFromResource(titleText, R.color.ABCBlue), getColorFromResource(titleText, R.color.sleep_f), getColorFromResource(titleText, R.color.news_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.txtError, podcastType, getColorFromResource(txtError, R.color.NEWGrey5), getColorFromResource(txtError, R.color.sleep_f), getColorFromResource(txtError, R.color.news_a));
        }
    }
}
