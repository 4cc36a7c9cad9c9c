/*
 * Restyles a podcast context menu's text colors, backgrounds and icons from one PodcastType.
 * Construction maps the inflated views into a 22-slot array, passes them to the base class, clears
 * their tags and requests a first bind. setPodcastType later marks the type dirty and requests
 * another bind. executeBindings consumes the dirty bits under a lock and, when either bit is set,
 * makes eleven adapter calls, one per styled view. mDirtyFlags is the only state shared by the
 * setter and the binding pass, and setVariable reaches the same setter through a variable id.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvedex.androidapp.app.R;

/**
 * Views that have bound styles but no public field are kept in the private mboundView fields;
 * every other view lives in the base class.
 */
public class PodcastCommonContextMenuViewBindingImpl extends PodcastCommonContextMenuViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views mapped by id take slots 12 to 21, after the tagged slots 0 to 11, so the array
        // given to mapBindings has 22 entries. For example, R.id.gesture_layout lands in slot 21
        // and becomes gestureLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actual_layout, 12);
        sViewsWithIds.put(R.id.card_view_magazine, 13);
        sViewsWithIds.put(R.id.cover, 14);
        sViewsWithIds.put(R.id.info_view, 15);
        sViewsWithIds.put(R.id.buttons_layout, 16);
        sViewsWithIds.put(R.id.download_button, 17);
        sViewsWithIds.put(R.id.download_buttons_container, 18);
        sViewsWithIds.put(R.id.remove_downloaded_button, 19);
        sViewsWithIds.put(R.id.unsubscribe_button, 20);
        sViewsWithIds.put(R.id.gesture_layout, 21);
    }
    /**
     * These are the icon and label pairs for the two download rows, in slots 4 to 7 of the
     * bindings array and reached only through these references.
     */
    @Nullable
    private final android.widget.ImageView mboundView4;
    @Nullable
    private final com.lanvedex.base.views.FontTextView mboundView5;
    @Nullable
    private final android.widget.ImageView mboundView6;
    @Nullable
    private final com.lanvedex.base.views.FontTextView mboundView7;

    public PodcastCommonContextMenuViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 must exceed the highest slot used, 21, or mapBindings could not place gesture_layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private PodcastCommonContextMenuViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the base constructor's parameter list; mainLayout comes from
        // slot 0, the root of the layout. No observable fields are tracked, so onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (com.lanvedex.base.views.FontTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (com.lanvedex.base.views.FontTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[9]
            , (com.lanvedex.base.views.FontTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[20]
            );
        // Clears the tags that located the views in slots 0 to 11 during mapping.
        this.author.setTag(null);
        this.cancelButton.setTag(null);
        this.cancelButtonContainer.setTag(null);
        this.hours.setTag(null);
        this.mainLayout.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.lanvedex.base.views.FontTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.lanvedex.base.views.FontTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.subscribeToPodcastIcon.setTag(null);
        this.subscribeToPodcastText.setTag(null);
        this.title.setTag(null);
        // Associates this binding with the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets bit 0x2 so the first pass restyles every view even before a type is set, passing a
        // null type to the adapters.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x2 alone already passes the 0x3 test in
                // executeBindings, so a pending 0x1 would add nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from a rebind request until the pass that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3, the same id used in notifyPropertyChanged, is handled; other ids return false
        // so the caller knows the variable was not taken. A value that is not a PodcastType throws
        // ClassCastException at the cast.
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
        // The value is set first and the dirty bit after it under the lock, so the pass that
        // clears the bit sees this value or a newer one.
        this.mPodcastType = PodcastType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the Bindable property, then schedules executeBindings.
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
            // Reads and clears in one locked step, so a setPodcastType racing with this pass sets
            // its bit again and triggers a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all eleven updates use the same type, even if the field
        // changes during the pass.
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;

        // Both bits lead to the same full update, since every styled view depends only on
        // podcastType.
        if ((dirtyFlags & 0x3L) != 0) {

            // Each adapter call receives podcastType and five candidates whose resource names run
            // podcast, sleep, news, magazines, summaries; which one applies is decided inside
            // BindingAdapters.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.author, podcastType, getColorFromResource(author, R.color.podcast_b5), getColorFromResource(author, R.color.sleep_f), getColorFromResource(author, R.color.news_a), getColorFromResource(author, R.color.magazines_a), getColorFromResource(author, R.color.summaries_a));
            // The cancel label and its container are styled in the same pass, so the text color
            // set here always lands together with the background set next.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.cancelButton, podcastType, getColorFromResource(cancelButton, R.color.NEWWhite), getColorFromResource(cancelButton, R.color.NEWWhite), getColorFromResource(cancelButton, R.color.news_d), getColorFromResource(cancelButton, R.color.ABCWhite), getColorFromResource(cancelButton, R.color.ABCWhite));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.cancelButtonContainer, podcastType, getColorFromResource(cancelButtonContainer, R.color.NEWGrey5), getColorFromResource(cancelButtonContainer, R.color.sleep_c), getColorFromResource(cancelButtonContainer, R.color.news_c), getColorFromResource(cancelButtonContainer, R.color.magazines_c), getColorFromResource(cancelButtonContainer, R.color.summaries_b));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.hours, podcastType, getColorFromResource(hours, R.color.podcast_b4), getColorFromResource(hours, R.color.sleep_e), getColorFromResource(hours, R.color.news_c), getColorFromResource(hours, R.color.magazines_c), getColorFromResource(hours, R.color.summaries_b));
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.mboundView4, podcastType, getDrawableFromResource(mboundView4, R.drawable.context_menu_download_podcast), getDrawableFromResource(mboundView4, R.drawable.context_sleep_menu_download_podcast), getDrawableFromResource(mboundView4, R.drawable.context_news_menu_download_podcast), getDrawableFromResource(mboundView4, R.drawable.context_mags_menu_download_podcast), getDrawableFromResource(mboundView4, R.drawable.context_summaries_menu_download_podcast));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.mboundView5, podcastType, getColorFromResource(mboundView5, R.color.TEXTCOLOR), getColorFromResource(mboundView5, R.color.sleep_f), getColorFromResource(mboundView5, R.color.news_a), getColorFromResource(mboundView5, R.color.magazines_a), getColorFromResource(mboundView5, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.mboundView6, podcastType, getDrawableFromResource(mboundView6, R.drawable.context_menu_remove_podcast), getDrawableFromResource(mboundView6, R.drawable.context_sleep_menu_remove_podcast), getDrawableFromResource(mboundView6, R.drawable.context_news_remove_download_podcast), getDrawableFromResource(mboundView6, R.drawable.context_mags_remove_download_podcast), getDrawableFromResource(mboundView6, R.drawable.context_summaries_remove_download_podcast));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.mboundView7, podcastType, getColorFromResource(mboundView7, R.color.TEXTCOLOR), getColorFromResource(mboundView7, R.color.sleep_f), getColorFromResource(mboundView7, R.color.news_a), getColorFromResource(mboundView7, R.color.magazines_a), getColorFromResource(mboundView7, R.color.summaries_a));
            // Four of the five icon candidates name the same sleep drawable, so only the first
            // slot differs for this view.
            com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.subscribeToPodcastIcon, podcastType, getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_menu_unsubsribe_podcast), getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_sleep_menu_unsubsribe_podcast), getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_sleep_menu_unsubsribe_podcast), getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_sleep_menu_unsubsribe_podcast), getDrawableFromResource(subscribeToPodcastIcon, R.drawable.context_sleep_menu_unsubsribe_podcast));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.subscribeToPodcastText, podcastType, getColorFromResource(subscribeToPodcastText, R.color.TEXTCOLOR), getColorFromResource(subscribeToPodcastText, R.color.sleep_f), getColorFromResource(subscribeToPodcastText, R.color.news_a), getColorFromResource(subscribeToPodcastText, R.color.magazines_a), getColorFromResource(subscribeToPodcastText, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.title, podcastType, getColorFromResource(title, R.color.podcast_b4), getColorFromResource(title, R.color.sleep_f), getColorFromResource(title, R.color.news_c), getColorFromResource(title, R.color.magazines_c), getColorFromResource(title, R.color.summaries_b));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastType
        flag 1 (0x2L): null
    flag mapping end*/
}
