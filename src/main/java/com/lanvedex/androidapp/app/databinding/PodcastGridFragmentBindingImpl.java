/*
 * Connects the four-card podcast grid to a single PodcastType and recolours the grid whenever that
 * type changes. The constructor collects every view into one array through mapBindings, hands the
 * right slots to the parent constructor, clears view tags and schedules a first full bind.
 * setPodcastType and invalidateAll only record bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the same lock and, if either bit is set,
 * recolours every details and image background and every title and author text. No field is
 * observed, so these two entry points are the only triggers for work.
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

/**
 * Only view colours depend on the variable; text, images and click handling are not touched here.
 */
public class PodcastGridFragmentBindingImpl extends PodcastGridFragmentBinding {

    /**
     * Null because the layout has no included layouts that need bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots for views found by id rather than by tag. For example,
     * mapBindings puts R.id.container1 at bindings[17], which the constructor then casts to
     * SquareCardView. None of these views is touched in executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container1, 17);
        sViewsWithIds.put(R.id.podcast_layout1, 18);
        sViewsWithIds.put(R.id.more_options_button1, 19);
        sViewsWithIds.put(R.id.container2, 20);
        sViewsWithIds.put(R.id.podcast_layout2, 21);
        sViewsWithIds.put(R.id.more_options_button2, 22);
        sViewsWithIds.put(R.id.container3, 23);
        sViewsWithIds.put(R.id.podcast_layout3, 24);
        sViewsWithIds.put(R.id.more_options_button3, 25);
        sViewsWithIds.put(R.id.container4, 26);
        sViewsWithIds.put(R.id.podcast_layout4, 27);
        sViewsWithIds.put(R.id.more_options_button4, 28);
    }
    /**
     * Root LinearLayout from bindings[0]; it is kept only so its tag can be cleared, since no
     * binding writes to it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 29 is the array size. Slots 0 to 16 are the root and the tagged views, and slots 17 to 28
     * come from sViewsWithIds.
     */
    public PodcastGridFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are grouped by card: card 1 uses 1 for the image, 2 for details, 3 for the title and 4
     * for the author, and each later card adds 4, so card 3's title is bindings[11]. The casts
     * must follow the parent's parameter order; a wrong slot binds the wrong view or throws
     * ClassCastException.
     */
    private PodcastGridFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvedex.base.views.SquareCardView) bindings[17]
            , (com.lanvedex.base.views.SquareCardView) bindings[20]
            , (com.lanvedex.base.views.SquareCardView) bindings[23]
            , (com.lanvedex.base.views.SquareCardView) bindings[26]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[1]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[5]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[9]
            , (com.lanvedex.base.views.FadeInNetworkImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[28]
            , (com.lanvedex.base.views.FontTextView) bindings[4]
            , (com.lanvedex.base.views.FontTextView) bindings[8]
            , (com.lanvedex.base.views.FontTextView) bindings[12]
            , (com.lanvedex.base.views.FontTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[27]
            , (com.lanvedex.base.views.FontTextView) bindings[3]
            , (com.lanvedex.base.views.FontTextView) bindings[7]
            , (com.lanvedex.base.views.FontTextView) bindings[11]
            , (com.lanvedex.base.views.FontTextView) bindings[15]
            );
        // Clears the tags that mapBindings used to locate these views, so the tags are free
        // afterwards.
        this.details1.setTag(null);
        this.details2.setTag(null);
        this.details3.setTag(null);
        this.details4.setTag(null);
        this.image1.setTag(null);
        this.image2.setTag(null);
        this.image3.setTag(null);
        this.image4.setTag(null);
        // The root comes from slot 0 after the super call because the parent constructor has no
        // parameter for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.podcastAuthor1.setTag(null);
        this.podcastAuthor2.setTag(null);
        this.podcastAuthor3.setTag(null);
        this.podcastAuthor4.setTag(null);
        this.podcastTitle1.setTag(null);
        this.podcastTitle2.setTag(null);
        this.podcastTitle3.setTag(null);
        this.podcastTitle4.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings applies colours even if
        // setPodcastType is never called; in that case the adapters receive a null type.
        invalidateAll();
    }

    /**
     * Assigns 0x2 instead of OR-ing it in. A pending 0x1 is dropped, but the 0x3 mask in
     * executeBindings still matches 0x2, so the full recolour still runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Called after the lock is released; the colour work itself happens later in
        // executeBindings, not here.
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
            // A value that is not a PodcastType throws ClassCastException here instead of
            // returning false.
            setPodcastType((com.lanvedex.base.model.PodcastType) variable);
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
        // Copies and zeroes the flags in one locked step. A setPodcastType that arrives during
        // this pass sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released; a value set in between is applied now and again on the
        // next pass.
        com.lanvedex.base.model.PodcastType podcastType = mPodcastType;
        // 0x3 covers both the set bit 0x1 and the invalidate bit 0x2. For example, right after
        // construction the flags are 0x2, and 0x2 & 0x3 = 2, so the block runs. Any change
        // recolours all twenty views, because there is only one variable.
        if ((dirtyFlags & 0x3L) != 0) {

            // Each details background gets five colours resolved through that view's resources,
            // with podcastType passed alongside them; only the second colour is sleep_a and the
            // other four are ABCWhite.
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.details1, podcastType, getColorFromResource(details1, R.color.ABCWhite), getColorFromResource(details1, R.color.sleep_a), getColorFromResource(details1, R.color.ABCWhite), getColorFromResource(details1, R.color.ABCWhite), getColorFromResource(details1, R.color.ABCWhite));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.details2, podcastType, getColorFromResource(details2, R.color.ABCWhite), getColorFromResource(details2, R.color.sleep_a), getColorFromResource(details2, R.color.ABCWhite), getColorFromResource(details2, R.color.ABCWhite), getColorFromResource(details2, R.color.ABCWhite));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.details3, podcastType, getColorFromResource(details3, R.color.ABCWhite), getColorFromResource(details3, R.color.sleep_a), getColorFromResource(details3, R.color.ABCWhite), getColorFromResource(details3, R.color.ABCWhite), getColorFromResource(details3, R.color.ABCWhite));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.details4, podcastType, getColorFromResource(details4, R.color.ABCWhite), getColorFromResource(details4, R.color.sleep_a), getColorFromResource(details4, R.color.ABCWhite), getColorFromResource(details4, R.color.ABCWhite), getColorFromResource(details4, R.color.ABCWhite));
            // Image backgrounds follow the same pattern, with placeholder_color in place of
            // ABCWhite.
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.image1, podcastType, getColorFromResource(image1, R.color.placeholder_color), getColorFromResource(image1, R.color.sleep_a), getColorFromResource(image1, R.color.placeholder_color), getColorFromResource(image1, R.color.placeholder_color), getColorFromResource(image1, R.color.placeholder_color));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.image2, podcastType, getColorFromResource(image2, R.color.placeholder_color), getColorFromResource(image2, R.color.sleep_a), getColorFromResource(image2, R.color.placeholder_color), getColorFromResource(image2, R.color.placeholder_color), getColorFromResource(image2, R.color.placeholder_color));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.image3, podcastType, getColorFromResource(image3, R.color.placeholder_color), getColorFromResource(image3, R.color.sleep_a), getColorFromResource(image3, R.color.placeholder_color), getColorFromResource(image3, R.color.placeholder_color), getColorFromResource(image3, R.color.placeholder_color));
            com.lanvedex.androidapp.adapters.BindingAdapters.setBackgroundForLayoutColorsOnly(this.image4, podcastType, getColorFromResource(image4, R.color.placeholder_color), getColorFromResource(image4, R.color.sleep_a), getColorFromResource(image4, R.color.placeholder_color), getColorFromResource(image4, R.color.placeholder_color), getColorFromResource(image4, R.color.placeholder_color));
            // Author and title text colours get five different colour resources in a fixed order,
            // and all four cards' titles and authors receive the identical set.
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastAuthor1, podcastType, getColorFromResource(podcastAuthor1, R.color.podcast_b5), getColorFromResource(podcastAuthor1, R.color.sleep_f), getColorFromResource(podcastAuthor1, R.color.news_a), getColorFromResource(podcastAuthor1, R.color.magazines_b), getColorFromResource(podcastAuthor1, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastAuthor2, podcastType, getColorFromResource(podcastAuthor2, R.color.podcast_b5), getColorFromResource(podcastAuthor2, R.color.sleep_f), getColorFromResource(podcastAuthor2, R.color.news_a), getColorFromResource(podcastAuthor2, R.color.magazines_b), getColorFromResource(podcastAuthor2, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastAuthor3, podcastType, getColorFromResource(podcastAuthor3, R.color.podcast_b5), getColorFromResource(podcastAuthor3, R.color.sleep_f), getColorFromResource(podcastAuthor3, R.color.news_a), getColorFromResource(podcastAuthor3, R.color.magazines_b), getColorFromResource(podcastAuthor3, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastAuthor4, podcastType, getColorFromResource(podcastAuthor4, R.color.podcast_b5), getColorFromResource(podcastAuthor4, R.color.sleep_f), getColorFromResource(podcastAuthor4, R.color.news_a), getColorFromResource(podcastAuthor4, R.color.magazines_b), getColorFromResource(podcastAuthor4, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastTitle1, podcastType, getColorFromResource(podcastTitle1, R.color.podcast_b5), getColorFromResource(podcastTitle1, R.color.sleep_f), getColorFromResource(podcastTitle1, R.color.news_a), getColorFromResource(podcastTitle1, R.color.magazines_b), getColorFromResource(podcastTitle1, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastTitle2, podcastType, getColorFromResource(podcastTitle2, R.color.podcast_b5), getColorFromResource(podcastTitle2, R.color.sleep_f), getColorFromResource(podcastTitle2, R.color.news_a), getColorFromResource(podcastTitle2, R.color.magazines_b), getColorFromResource(podcastTitle2, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastTitle3, podcastType, getColorFromResource(podcastTitle3, R.color.podcast_b5), getColorFromResource(podcastTitle3, R.color.sleep_f), getColorFromResource(podcastTitle3, R.color.news_a), getColorFromResource(podcastTitle3, R.color.magazines_b), getColorFromResource(podcastTitle3, R.color.summaries_a));
            com.lanvedex.androidapp.adapters.BindingAdapters.setTextColor(this.podcastTitle4, podcastType, getColorFromResource(podcastTitle4, R.color.podcast_b5), getColorFromResource(podcastTitle4, R.color.sleep_f), getColorFromResource(podcastTitle4, R.color.news_a), getColorFromResource(podcastTitle4, R.color.magazines_b), getColorFromResource(podcastTitle4, R.color.summaries_a));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
