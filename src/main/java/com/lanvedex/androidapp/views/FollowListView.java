/*
 * Shows a horizontal strip of followed authors, series or narrators, with a title, a rotating
 * loading spinner and an empty or offline message. init inflates the layout, creates the adapter
 * over followList, starts the list at alpha 0 and starts the spinner. The owner then calls
 * updateList with data or displayNetworkError, and each of these hides the spinner and stops its
 * animation. onClickedProcessor looks an item up in the adapter and forwards it, with its action
 * link, to the Listener. The empty-state transition runs on the layout passed to
 * setLayoutToTransitionOnSizeChange.
 */
package com.lanvedex.androidapp.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.adapters.MyActivityFollowsAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.model.FollowType;
import com.lanvedex.base.views.BookListItemDecoration;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

public class FollowListView extends LinearLayout {

    Application appInstance;
    Listener listener;

    /**
     * updateList fills this list in place, and init hands this list to the adapter.
     */
    ArrayList<FollowItem> followList = new ArrayList<>();
    int totalCount = 0;

    FontTextView txt_title, txt_error;
    ImageView emptyImage;
    ImageView followFlashingLottie;
    private ListIsEmptyListener emptyListListener;
    private RecyclerView rv = null;
    private MyActivityFollowsAdapter myActivityFollowsAdapter = null;

    boolean showSeeAll = false;

    private LinearLayout main_layout;
    private LinearLayout loadingActivitySearchLayout;

    private View mView = null;

    private String mTitle = "";

    ViewGroup mMainLayout;
    private FollowType mType = FollowType.AUTHOR;

    private AnimatorSet spinnerRotationSet;


    /**
     * Without a type the title stays empty, so init hides the title row and pads the list's left
     * edge instead.
     */
    public FollowListView(Context context) {
        super(context);
        init(context);
    }

    public FollowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Picks the title from the type before init, because init copies mTitle into the title view.
     * AUTHOR and SERIES get their own strings, and any other type gets the narrator string.
     */
    public FollowListView(Context context, FollowType type, ArrayList<FollowItem> followList) {
        super(context);

        this.followList = followList;
        mType = type;
        if(mType==FollowType.AUTHOR)
            mTitle = context.getString(R.string.authors);
        else if(mType==FollowType.SERIES)
            mTitle = context.getString(R.string.series);
        else
            mTitle = context.getString(R.string.narrator);
        init(context);
    }

    public MyActivityFollowsAdapter getAdapter(){
        return myActivityFollowsAdapter;
    }

    /**
     * Set this before an empty updateList for the switch to the empty message to animate, since
     * the transition begins on this layout.
     */
    public void setLayoutToTransitionOnSizeChange(ViewGroup mainLayout) {
        mMainLayout = mainLayout;

    }

    public void setEmptyListListener(ListIsEmptyListener emptyListListener) {
        this.emptyListListener = emptyListListener;

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The field is static, so one click gate is shared by every FollowListView.
     */
    private static boolean processClicks = true;
    /**
     * book is the adapter position passed to getItem; position is not read. After a forwarded
     * click the flag stays false for 200 ms. A click that arrives in that window is dropped and
     * sets the flag back to true at once, so the click after it goes through.
     */
    void onClickedProcessor(View view, int book, int position) {
        // Just to make sure that one click will be processed
        if (processClicks == false) {
            processClicks = true;
            return;
        }

        FollowItem item = myActivityFollowsAdapter.getItem(book);
        if (listener != null) {
            listener.onShowFollowingItemWithLink(mType, item, item.getAction());
        }
        processClicks = false;
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        Handler mHandler = new Handler();

        mHandler.postDelayed(() -> processClicks = true, 200);
    }

    /**
     * Hides list and spinner and shows the offline message. This also stops the spinner
     * animation.
     */
    public void displayNetworkError() {
        stopLoadingImageAnimation();
        rv.setVisibility(View.GONE);
        // Drops the minimum height so the block shrinks to just the message.
        main_layout.setMinimumHeight(0);
        loadingActivitySearchLayout.setVisibility(View.GONE);
        txt_error.setText(appInstance.getResources().getString(com.lanvedex.androidapp.R.string.network_connection_needed_for_the_feature));
        txt_error.setPadding(0, 0, 0,
                getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin));
        txt_error.setVisibility(VISIBLE);
    }

    /**
     * Rebuilds the visible state for newList. A non-empty list shows the list and hides the
     * message and empty art. An empty list shows the type's message and image with a short
     * transition. Both paths stop the spinner and tell the adapter the data changed.
     */
    public void updateList(ArrayList<FollowItem> newList) {


        // Replaces the contents in place rather than reassigning the field, so the list object
        // handed to the adapter in init stays the same.
        if (followList != null) {
            followList.clear();
            followList.addAll(newList);
        } else {
            followList = new ArrayList<>();
        }

        loadingActivitySearchLayout.setVisibility(View.GONE);
        // Fades the list in from the alpha 0 set in init; the list is shown and scrolled to its
        // start before the empty check runs.
        rv.animate().alpha(1.0f);
        rv.setVisibility(View.VISIBLE);
        rv.scrollToPosition(0);


        if (followList != null && followList.size() > 0) {

            loadingActivitySearchLayout.setVisibility(View.GONE);
            txt_error.setVisibility(View.GONE);
            rv.animate().alpha(1.0f);
            rv.setVisibility(View.VISIBLE);
            // false hides both the empty image and the flashing image; the drawable is still set.
            showEmptyImages(emptyImage,(int) R.drawable.author_follow_empty,false);
        } else {

            try {
                // Uses a 240 ms eased transition for the switch to the empty message; the try lets
                // the update go on if the transition cannot begin.
                AutoTransition autoTransition = new AutoTransition();
                autoTransition.setInterpolator(new AccelerateDecelerateInterpolator());
                autoTransition.setDuration(240);

                TransitionManager.beginDelayedTransition(mMainLayout, autoTransition);
            } catch (Exception ignored) {
            }

            main_layout.setMinimumHeight(0);
            txt_error.setPadding(0, 0, 0,
                    getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin));
            rv.setVisibility(View.GONE);
            // AUTHOR and SERIES have their own message and art; any other type uses the narrator
            // ones.
            if(mType==FollowType.AUTHOR) {
                txt_error.setText(R.string.follow_no_authors_message);
                showEmptyImages(emptyImage,(int) R.drawable.author_follow_empty,true);
            }else if(mType==FollowType.SERIES){
                txt_error.setText(R.string.follow_no_series_message);
                showEmptyImages(emptyImage,(int) R.drawable.series_follow_empty,true);
            }else{
                txt_error.setText(R.string.follow_no_narrators_message);
                showEmptyImages(emptyImage,(int) R.drawable.narrator_follow_empty,true);
            }

            txt_error.setVisibility(VISIBLE);
        }


        stopLoadingImageAnimation();
        myActivityFollowsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from each constructor and expects mTitle to be set already. The list starts invisible
     * at alpha 0, and the spinner keeps rotating until updateList or displayNetworkError ends it.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.view_book_list, this, true);

        appInstance = ContextHolder.getApplication();

        main_layout = (LinearLayout) mView.findViewById(R.id.main_layout);
        txt_title = (FontTextView) mView.findViewById(R.id.txt_title);
        txt_error = (FontTextView) mView.findViewById(R.id.txt_error);
        emptyImage = (ImageView) mView.findViewById(R.id.empty_image);
        followFlashingLottie = (ImageView) mView.findViewById(R.id.follow_flashing_lottie);

        ImageView rotationalSpinnerImageView = (ImageView)mView.findViewById(com.lanvedex.androidapp.R.id.rotational_spinner);
        rotationalSpinnerImageView.setImageResource(com.lanvedex.androidapp.R.drawable.rotational_spinner_orange);
        // Loads the rotation animator from resources and targets the spinner image; it is kept in
        // a field so stopLoadingImageAnimation can end it.
        spinnerRotationSet = ((AnimatorSet) AnimatorInflater.loadAnimator(appInstance, com.lanvedex.androidapp.R.animator.spinner_rotational));
        spinnerRotationSet.setTarget(rotationalSpinnerImageView);

        myActivityFollowsAdapter = new MyActivityFollowsAdapter(ContextHolder.getActivity(), followList);

        loadingActivitySearchLayout = (LinearLayout) mView.findViewById(R.id.loading_activity_search_layout);

        txt_title.setText(mTitle);


        rv = (RecyclerView) mView.findViewById(R.id.list);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(horizontalLayoutManagaer);

        rv.setAdapter(myActivityFollowsAdapter);
        rv.setAlpha(0);

        int space = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);

        rv.addItemDecoration(new BookListItemDecoration(space));

        // An empty title, as from the one- and two-argument constructors, hides the title row and
        // gives the list a left padding of one general margin.
        if (mTitle.equals("")) {
            txt_title.setVisibility(GONE);
            int padding = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin);
            rv.setPadding(padding, 0, 0, 0);
        }

        animateLoadingImage(mView);

    }

    /**
     * Applies the same visibility to the given image and to the flashing image, then sets the
     * drawable.
     */
    private void showEmptyImages(ImageView view, int resourceId, boolean isVisibility) {

        view.setVisibility(isVisibility ? VISIBLE : GONE);
        followFlashingLottie.setVisibility(isVisibility ? VISIBLE : GONE);
        view.setImageResource(resourceId);
    }

    /**
     * The argument is only checked for null; the spinner start runs on the current activity's UI
     * thread.
     */
    public void animateLoadingImage(final View mView) {

        if (mView == null)
            return;

        ContextHolder.getActivity().runOnUiThread(() -> spinnerRotationSet.start());

    }

    public void stopLoadingImageAnimation() {
        // end() moves the animator to its end values instead of leaving the spinner stopped
        // partway through a turn.
        spinnerRotationSet.end();
    }

    /**
     * Receives the list's follow type, the clicked item and that item's action link from
     * onClickedProcessor.
     */
    public interface Listener {
        void onShowFollowingItemWithLink(FollowType type, FollowItem followItem, String link);

    }


}
