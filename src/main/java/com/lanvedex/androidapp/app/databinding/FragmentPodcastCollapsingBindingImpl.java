/*
 * Connects the collapsing podcast screen's views to one bound value, a PodcastType, and restyles
 * those views whenever that value changes. The public constructor resolves every view into a
 * 35-slot array and passes them to the superclass fields. Setters record a dirty bit and ask for a
 * rebind. executeBindings later reads and clears those bits under the object's lock, then applies
 * colours, drawables, visibility and tint for the current type through BindingAdapters. The
 * dirty-bit field is the only shared mutable state, so every read and write of it is synchronized
 * on this.
 */
package com.lanvedex.androidapp.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.R;

/**
 * Its work is theming only: it never sets text or list data, just colours, drawables, visibility
 * and spinner tint chosen per PodcastType.
 */
public class FragmentPodcastCollapsingBindingImpl extends FragmentPodcastCollapsingBinding  {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null here and the array
     * holds only plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to the bindings-array slot it fills, and the private constructor must
        // read the same slots. For example, R.id.toolbar goes to 22 and bindings[22] is cast to
        // Toolbar. Slots below 22 are filled by mapBindings from views that carry binding tags in
        // the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 22);
        sViewsWithIds.put(R.id.podcast_main, 23);
        sViewsWithIds.put(R.id.podcast_image_view, 24);
        sViewsWithIds.put(R.id.more_options_button, 25);
        sViewsWithIds.put(R.id.collapsed_info, 26);
        sViewsWithIds.put(R.id.right_container, 27);
        sViewsWithIds.put(R.id.subscribe_layout, 28);
        sViewsWithIds.put(R.id.notifications_layout, 29);
        sViewsWithIds.put(R.id.expanded_info_view, 30);
        sViewsWithIds.put(R.id.collapse_section, 31);
        sViewsWithIds.put(R.id.search_edittext_container, 32);
        sViewsWithIds.put(R.id.episodes_list, 33);
        sViewsWithIds.put(R.id.episode_loading_layout, 34);
    }

    public FragmentPodcastCollapsingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the array length, since the highest slot used is 34.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentPodcastCollapsingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class in the layout, or construction fails with
        // ClassCastException. The argument 0 means no observable fields are tracked, which is why
        // onFieldChange has nothing to do.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.lanvedex.base.views.LottieAnimationViewWrapper) bindings[1]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[26]
            , (com.lanvedex.base.views.FontTextView) bindings[17]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ImageView) bindings[20]
            , (com.lanvedex.base.views.FontTextView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[29]
            , (com.lanvedex.base.views.FontTextView) bindings[11]
            , (com.lanvedex.base.views.FontTextView) bindings[6]
            , (com.lanvedex.base.views.FontTextView) bindings[14]
            , (com.lanvedex.base.views.FontTextView) bindings[5]
            , (com.lanvedex.base.views.FontTextView) bindings[13]
            , (com.lanvedex.base.views.FadeInImageView) bindings[3]
            , (com.lanvedex.base.views.SquareCardView) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (com.lanvedex.base.views.FontTextView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.EditText) bindings[18]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[28]
            , (com.lanvedex.base.views.FontTextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[22]
            , (com.lanvedex.base.views.FontTextView) bindings[16]
            , (com.lanvedex.base.views.FontTextView) bindings[15]
            );
        // Clears the binding tags that mapBindings used to find these views, so they are not left
        // on the views.
        this.appBar.setTag(null);
        this.backgroundAnimation.setTag(null);
        this.description.setTag(null);
        this.episodeRotationalSpinner.setTag(null);
        this.episodeTxtError.setTag(null);
        this.mainLayout.setTag(null);
        this.notificationIcon.setTag(null);
        this.notificationsContainer.setTag(null);
        this.notificationsText.setTag(null);
        this.numEpisodesCollapsed.setTag(null);
        this.numEpisodesExpanded.setTag(null);
        this.podcastAuthorCollapsed.setTag(null);
        this.podcastAuthorExpanded.setTag(null);
        this.podcastImage.setTag(null);
        this.podcastTitleCollapsed.setTag(null);
        this.podcastTitleExpanded.setTag(null);
        this.searchButton.setTag(null);
        this.searchEdittext.setTag(null);
        this.subscribeContainer.setTag(null);
        this.subscribeText.setTag(null);
        this.websiteCollapsed.setTag(null);
        this.websiteExpanded.setTag(null);
        // Attaches this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Schedules the first full pass, so the views get styled even if setPodcastType is never
        // called. With a null type, the branch taken is left to BindingAdapters.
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
        // variable ids: 3 = podcastType, 2 = isPodcast
        if (3 == variableId) {
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
        }
        else if (2 == variableId) {
            setIsPodcast((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPodcastType(@Nullable com.lanvedex.base.model.PodcastType PodcastType) {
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
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock means a setter called while views are being
        // styled sets a fresh bit and gets another pass, instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so that every call below styles its view from the same value.
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;

        // 0x5 is the podcastType bit 0x1 OR the invalidate-all bit 0x4. After the constructor the
        // bits are 0x4, and 0x4 & 0x5 = 0x4 ≠ 0, so every view is styled. After setPodcastType
        // alone, 0x1 & 0x5 = 0x1, which also restyles all views. A pass with no bits set does
        // nothing.
        if ((dirtyFlags & 0x5L) != 0) {

                    // Each adapter call receives the type plus one colour or drawable per variant,
                    // always in the same argument order; BindingAdapters decides which argument
                    // applies. getColorFromResource and getDrawableFromResource resolve through
                    // each view's own context on every pass.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.appBar, podcastType, getColorFromResource(this.appBar, R.color.NEWGrey1), getColorFromResource(this.appBar, android.R.color.transparent), getColorFromResource(this.appBar, R.color.NEWGrey1), getColorFromResource(this.appBar, R.color.NEWGrey1), getColorFromResource(this.appBar, R.color.NEWGrey1));
                    // Visibility flags, one per variant in the same order as the colour lists;
                    // here only the second one is true.
                    com.lanvedex.androidapp.adapters.BindingAdapters.goneUnless(this.backgroundAnimation, podcastType, false, true, false, false, false);
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.description, podcastType, getColorFromResource(this.description, R.color.podcast_a3), getColorFromResource(this.description, R.color.sleep_f), getColorFromResource(this.description, R.color.news_a), getColorFromResource(this.description, R.color.magazines_a), getColorFromResource(this.description, R.color.TEXTCOLOR));
                    // Tints the episode loading spinner for the current type.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTintedSpinnerFilter(this.episodeRotationalSpinner, podcastType, true);
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.episodeTxtError, podcastType, getColorFromResource(this.episodeTxtError, R.color.NEWGrey5), getColorFromResource(this.episodeTxtError, R.color.sleep_f), getColorFromResource(this.episodeTxtError, R.color.news_a), getColorFromResource(this.episodeTxtError, R.color.magazines_a), getColorFromResource(this.episodeTxtError, R.color.summaries_a));
                    // Only the first variant gets a resolved colour here; the other four receive
                    // 0.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayout(this.mainLayout, podcastType, getColorFromResource(this.mainLayout, R.color.NEWGrey1), 0, 0, 0, 0);
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.notificationIcon, podcastType, getDrawableFromResource(this.notificationIcon, R.drawable.notify_me), getDrawableFromResource(this.notificationIcon, R.drawable.notify_me_sleep), getDrawableFromResource(this.notificationIcon, R.drawable.notify_me_off_news), getDrawableFromResource(this.notificationIcon, R.drawable.notify_me_off_magazine), getDrawableFromResource(this.notificationIcon, R.drawable.notify_me_on_summaries));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutAllDrawables(this.notificationsContainer, podcastType, getDrawableFromResource(this.notificationsContainer, R.drawable.button_podcast_blue_border), getDrawableFromResource(this.notificationsContainer, R.drawable.button_sleep_light_blue_border), getDrawableFromResource(this.notificationsContainer, R.drawable.button_news_blue_border), getDrawableFromResource(this.notificationsContainer, R.drawable.button_magazine_blue_border), getDrawableFromResource(this.notificationsContainer, R.drawable.button_summaries_blue_border));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.notificationsText, podcastType, getColorFromResource(this.notificationsText, R.color.podcast_b5), getColorFromResource(this.notificationsText, R.color.sleep_a), getColorFromResource(this.notificationsText, R.color.news_a), getColorFromResource(this.notificationsText, R.color.magazines_b), getColorFromResource(this.notificationsText, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.numEpisodesCollapsed, podcastType, getColorFromResource(this.numEpisodesCollapsed, R.color.podcast_b4), getColorFromResource(this.numEpisodesCollapsed, R.color.sleep_e), getColorFromResource(this.numEpisodesCollapsed, R.color.news_e), getColorFromResource(this.numEpisodesCollapsed, R.color.magazines_c), getColorFromResource(this.numEpisodesCollapsed, R.color.summaries_b));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.numEpisodesExpanded, podcastType, getColorFromResource(this.numEpisodesExpanded, R.color.podcast_b4), getColorFromResource(this.numEpisodesExpanded, R.color.sleep_e), getColorFromResource(this.numEpisodesExpanded, R.color.news_e), getColorFromResource(this.numEpisodesExpanded, R.color.magazines_c), getColorFromResource(this.numEpisodesExpanded, R.color.summaries_b));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastAuthorCollapsed, podcastType, getColorFromResource(this.podcastAuthorCollapsed, R.color.podcast_b5), getColorFromResource(this.podcastAuthorCollapsed, R.color.sleep_f), getColorFromResource(this.podcastAuthorCollapsed, R.color.news_c), getColorFromResource(this.podcastAuthorCollapsed, R.color.magazines_c), getColorFromResource(this.podcastAuthorCollapsed, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastAuthorExpanded, podcastType, getColorFromResource(this.podcastAuthorExpanded, R.color.podcast_b5), getColorFromResource(this.podcastAuthorExpanded, R.color.sleep_f), getColorFromResource(this.podcastAuthorExpanded, R.color.news_c), getColorFromResource(this.podcastAuthorExpanded, R.color.magazines_c), getColorFromResource(this.podcastAuthorExpanded, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.podcastImage, podcastType, getColorFromResource(this.podcastImage, R.color.placeholder_color), getColorFromResource(this.podcastImage, R.color.sleep_a), getColorFromResource(this.podcastImage, R.color.placeholder_color), getColorFromResource(this.podcastImage, R.color.placeholder_color), getColorFromResource(this.podcastImage, R.color.placeholder_color));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastTitleCollapsed, podcastType, getColorFromResource(this.podcastTitleCollapsed, R.color.podcast_b5), getColorFromResource(this.podcastTitleCollapsed, R.color.sleep_f), getColorFromResource(this.podcastTitleCollapsed, R.color.news_c), getColorFromResource(this.podcastTitleCollapsed, R.color.magazines_a), getColorFromResource(this.podcastTitleCollapsed, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastTitleExpanded, podcastType, getColorFromResource(this.podcastTitleExpanded, R.color.podcast_b5), getColorFromResource(this.podcastTitleExpanded, R.color.sleep_f), getColorFromResource(this.podcastTitleExpanded, R.color.news_c), getColorFromResource(this.podcastTitleExpanded, R.color.magazines_a), getColorFromResource(this.podcastTitleExpanded, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setDrawableForImageView(this.searchButton, podcastType, getDrawableFromResource(this.searchButton, R.drawable.podcast_search), getDrawableFromResource(this.searchButton, R.drawable.podcast_search), getDrawableFromResource(this.searchButton, R.drawable.news_search), getDrawableFromResource(this.searchButton, R.drawable.magazine_search), getDrawableFromResource(this.searchButton, R.drawable.summaries_search));
                    // Takes fifteen values in three groups of five: two colour groups, then one
                    // background-drawable group. Each group follows the variant order used in the
                    // other calls.
                    com.lanvedex.androidapp.adapters.BindingAdapters.setEditTextTextColor(this.searchEdittext, podcastType, getColorFromResource(this.searchEdittext, R.color.ABCBlue), getColorFromResource(this.searchEdittext, R.color.sleep_e), getColorFromResource(this.searchEdittext, R.color.news_a), getColorFromResource(this.searchEdittext, R.color.magazines_a), getColorFromResource(this.searchEdittext, R.color.summaries_a), getColorFromResource(this.searchEdittext, R.color.ABCBlue), getColorFromResource(this.searchEdittext, R.color.sleep_e), getColorFromResource(this.searchEdittext, R.color.news_a), getColorFromResource(this.searchEdittext, R.color.magazines_a), getColorFromResource(this.searchEdittext, R.color.summaries_a), getDrawableFromResource(this.searchEdittext, R.drawable.round_background_grey_solid), getDrawableFromResource(this.searchEdittext, R.drawable.round_background_empty_border_sleep), getDrawableFromResource(this.searchEdittext, R.drawable.round_background_search_edittext_news), getDrawableFromResource(this.searchEdittext, R.drawable.round_background_search_edittext_magazine), getDrawableFromResource(this.searchEdittext, R.drawable.round_background_search_edittext_summaries));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutAllDrawables(this.subscribeContainer, podcastType, getDrawableFromResource(this.subscribeContainer, R.drawable.button_podcast_blue_border), getDrawableFromResource(this.subscribeContainer, R.drawable.button_sleep_light_blue_border), getDrawableFromResource(this.subscribeContainer, R.drawable.button_news_blue_border), getDrawableFromResource(this.subscribeContainer, R.drawable.button_magazine_blue_border), getDrawableFromResource(this.subscribeContainer, R.drawable.button_summaries_blue_border));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.subscribeText, podcastType, getColorFromResource(this.subscribeText, R.color.podcast_b5), getColorFromResource(this.subscribeText, R.color.sleep_a), getColorFromResource(this.subscribeText, R.color.news_a), getColorFromResource(this.subscribeText, R.color.magazines_b), getColorFromResource(this.subscribeText, R.color.summaries_a));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.websiteCollapsed, podcastType, getColorFromResource(this.websiteCollapsed, R.color.podcast_b4), getColorFromResource(this.websiteCollapsed, R.color.sleep_e), getColorFromResource(this.websiteCollapsed, R.color.news_e), getColorFromResource(this.websiteCollapsed, R.color.magazines_c), getColorFromResource(this.websiteCollapsed, R.color.summaries_b));
                    com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.websiteExpanded, podcastType, getColorFromResource(this.websiteExpanded, R.color.podcast_b4), getColorFromResource(this.websiteExpanded, R.color.sleep_e), getColorFromResource(this.websiteExpanded, R.color.news_e), getColorFromResource(this.websiteExpanded, R.color.magazines_c), getColorFromResource(this.websiteExpanded, R.color.summaries_b));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
