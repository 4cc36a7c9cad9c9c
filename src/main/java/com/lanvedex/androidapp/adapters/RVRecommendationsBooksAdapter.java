/*
 * Binds rows of three recommended book covers in a RecyclerView and runs a tap-driven state
 * machine over them. Tapping a cover slides the row's other covers aside so that book is expanded
 * with its title, author and a star panel, while every other row is dimmed by fading in its
 * fade_view. Each CustomViewHolder decides what a tap does from its row's BookInRecommendations
 * (expanded flag, which book, darkened flag, per-book ratings) and returns one of the static
 * outcome codes. The adapter's panelOnClickListener then darkens or undarkens the visible rows,
 * flags every list item, and asks RecyclerView to rebind the off-screen rows. State lives in the
 * list items rather than the views, so onBindViewHolder can rebuild positions and overlays on
 * recycled holders; ratings go to the recommendations rate endpoint and the rated total goes to
 * the fragment after each tap.
 */
package com.lanvedex.androidapp.adapters;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.fragments.RecommendationsBookSelectorFragment;
import com.lanvedex.androidapp.model.BookInRecommendations;
import com.lanvedex.androidapp.views.SquareViewSimple;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RVRecommendationsBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, stored by reference. Taps change its items' expanded, darkened and rating
     * state in place, and every rebind reads that state back, so anything else holding this list
     * sees the same changes.
     */
    private ArrayList<BookInRecommendations> listData;
    private Activity activity;

    /**
     * Captured from the parent passed to the first onCreateViewHolder call. The click listener
     * uses it to look up holders by adapter position, so taps can only be handled once a holder
     * has been created.
     */
    RecyclerView mRecyclerView;
    /**
     * Read by the touch listener installed on mRecyclerView. While false, every touch is consumed,
     * so the list cannot scroll during the darken and undarken fades.
     */
    boolean scrollingEnabled = true;

    /**
     * Width of one cover slot, a third of the screen. For example, a 1080 px screen gives 360, so
     * collapsed covers are placed at x 0, 360 and 720. Integer division drops any remainder.
     */
    int bookWidth = (ScreenUtil.getScreenWidth() / 3);

    /**
     * These codes do double duty. Cover clicks return them as outcomes, and setExpanded also
     * stores EXPANDING, CONTRACTING and CONTRACTBOOK (1, 2, 3) as the index of the expanded book.
     * That is why onBindViewHolder and the star handler switch on the literals 1 to 3 for the same
     * value.
     */
    static final int NOACTION = 0;
    static final int EXPANDING = 1;
    static final int CONTRACTING = 2;
    static final int CONTRACTBOOK = 3;
    static final int TAPTOCLEAR = 4;

    int mCurrentStage = 0;   // 1 = recommendations_stage_1, 2 = recommendations_stage_2, used as part of tagging for analytics

    /**
     * Duration in milliseconds of the cover slides and the row fades. The 400 ms lock set by
     * runTimer outlasts it, so a new tap cannot start while a slide is still running.
     */
    static final int animationDurationFundamental = 200;

    /**
     * Used only to find the first and last visible positions. These split rows into those animated
     * directly and those refreshed with notifyItemChanged.
     */
    LinearLayoutManager layoutManager;
    /**
     * Receives the recomputed count of rated books after every handled tap.
     */
    RecommendationsBookSelectorFragment fragment;

    /**
     * stage is expected to be 1 or 2; any other value leaves the analytics tag of the view-book
     * tap empty.
     */
    public RVRecommendationsBooksAdapter(Activity activity, ArrayList<BookInRecommendations> listData, LinearLayoutManager layoutManager, RecommendationsBookSelectorFragment fragment, int stage) {
        this.activity = activity;
        this.listData = listData;
        this.layoutManager = layoutManager;
        this.fragment = fragment;
        mCurrentStage = stage;
    }

    /**
     * Cover X positions of the first row tapped in this adapter, captured once by
     * panelOnClickListener. The value -1 means not captured yet and is what that check tests.
     */
    float mBook1InitialX = -1f;
    float mBook2InitialX = -1f;
    float mBook3InitialX = -1f;

    /**
     * Callback from a holder to the adapter. part is 1, 2 or 3 for the tapped cover container, and
     * 0 for a tap anywhere else on the row.
     */
    public interface OnClickListener {
        void onClick(View view, int position, int part);
    }

    /**
     * Toggled by the fade animation listeners around each darken or undarken, so the list stays
     * still while rows change shade.
     */
    void disableScrolling(){
        scrollingEnabled = false;
    }

    void enableScrolling(){
        scrollingEnabled = true;
    }

    /**
     * Holds one row's views and its BookInRecommendations, and owns the per-row slide logic. The
     * coverNClicked methods read and update the item's state, start the slides, and return the
     * outcome code to panelOnClickListener.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OnClickListener mListener;
        /**
         * Adapter position written by onBindViewHolder. It is -1 until the first bind and is
         * forwarded on every tap so the adapter can find this holder again.
         */
        public int position;
        /**
         * Copied from the adapter on bind; it chooses the analytics tag for the view-book tap.
         */
        int currentStage;

        //Member Variables for the views
        FontTextView title;
        FontTextView author;
        StarRatingPanel rating;
        FontTextView view_book;

        FadeInNetworkImageView cover1;
        FadeInNetworkImageView cover2;
        FadeInNetworkImageView cover3;

        RelativeLayout cover1_container;
        RelativeLayout cover2_container;
        RelativeLayout cover3_container;

        SquareViewSimple cover1_fade_view;
        SquareViewSimple cover2_fade_view;
        SquareViewSimple cover3_fade_view;

        FontTextView cover1_tap_to_clear_text;
        FontTextView cover2_tap_to_clear_text;
        FontTextView cover3_tap_to_clear_text;

        StarRatingPanel cover1_rating;
        StarRatingPanel cover2_rating;
        StarRatingPanel cover3_rating;

        /**
         * Row-wide overlay. Alpha 1 darkens the row while another row is expanded; alpha 0 shows
         * it normally.
         */
        View fade_view;

        /**
         * Set by the slide listeners from start until end or cancel. Any true value makes
         * animating() refuse new taps on this row.
         */
        boolean cover1Animating = false;
        boolean cover2Animating = false;
        boolean cover3Animating = false;

        View rootView;

        /**
         * Recomputed per holder as a third of the screen, the same value as the adapter's field.
         * Each slide moves covers by one or two of these.
         */
        int bookWidth = -1;
        /**
         * Guard and storage for the container X values recorded on this row's first tap by
         * checkIfInitialPositionAreSet.
         */
        boolean initialPositionSet = false;
        float book1InitialX = -1f;
        float book2InitialX = -1f;
        float book3InitialX = -1f;
        /**
         * False until onBindViewHolder has run once for this holder. It selects which X values are
         * used for an expanded row, because before the first layout pass setX works against a left
         * edge of zero.
         */
        boolean firstRunDone = false;

        /**
         * The row's model, replaced on every bind. All tap, rating and view-book logic reads and
         * writes through it, so it must be set before any of those run.
         */
        BookInRecommendations bookInRecommendations = null;

        CustomViewHolder(View itemView, OnClickListener listener) {
            super(itemView);
            // Kept so that clearAnimation can act on the whole row's root view.
            rootView = itemView;
            this.title = itemView.findViewById(R.id.title);
            this.author = itemView.findViewById(R.id.author);
            this.rating = itemView.findViewById(R.id.rating);
            this.view_book = itemView.findViewById(R.id.view_book);

            this.fade_view = itemView.findViewById(R.id.fade_view);

            this.cover1 = itemView.findViewById(R.id.cover1);
            this.cover2 = itemView.findViewById(R.id.cover2);
            this.cover3 = itemView.findViewById(R.id.cover3);

            this.cover1_container = itemView.findViewById(R.id.cover1_container);
            this.cover2_container = itemView.findViewById(R.id.cover2_container);
            this.cover3_container = itemView.findViewById(R.id.cover3_container);

            this.cover1_fade_view = itemView.findViewById(R.id.cover1_fade_view);
            this.cover2_fade_view = itemView.findViewById(R.id.cover2_fade_view);
            this.cover3_fade_view = itemView.findViewById(R.id.cover3_fade_view);

            this.cover1_tap_to_clear_text = itemView.findViewById(R.id.cover1_tap_to_clear_text);
            this.cover2_tap_to_clear_text = itemView.findViewById(R.id.cover2_tap_to_clear_text);
            this.cover3_tap_to_clear_text = itemView.findViewById(R.id.cover3_tap_to_clear_text);

            this.cover1_rating = itemView.findViewById(R.id.cover1_rating);
            this.cover2_rating = itemView.findViewById(R.id.cover2_rating);
            this.cover3_rating = itemView.findViewById(R.id.cover3_rating);

            // Only the three cover containers and the row root route taps here. onClick turns the
            // tapped id into part 1 to 3.
            cover1_container.setOnClickListener(this);
            cover2_container.setOnClickListener(this);
            cover3_container.setOnClickListener(this);

            position = -1;
            itemView.setOnClickListener(this);
            this.mListener = listener;
            bookWidth = ScreenUtil.getScreenWidth() / 3;

            // Opens the details of whichever book is currently expanded, because getBookExpanded
            // holds 1, 2 or 3 and those equal EXPANDING, CONTRACTING and CONTRACTBOOK. When no
            // case matches, the tap does nothing. The analytics tap event is sent first, and only
            // if that book is non-null.
            view_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stage 1 or 2 picks the analytics tag; any other stage sends an empty tag.
                    String tag = "";
                    if(currentStage == 1)
                    {
                        tag = "recommendations_stage_1";
                    }
                    if(currentStage == 2)
                    {
                        tag = "recommendations_stage_2";
                    }

                    switch (bookInRecommendations.getBookExpanded()) {
                        case EXPANDING:
                            if (bookInRecommendations.getBook1() != null) {
                                EventTracker.getInstance().sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(), bookInRecommendations.getBook1().getIsFree(), bookInRecommendations.getBook1().getTitle(), bookInRecommendations.getBook1().isAbridged(), bookInRecommendations.getBook1().getDurationInSeconds(), bookInRecommendations.getBook1().getId(), bookInRecommendations.getBook1().getAuthor(), tag, null);
                            }
                            ParentActivity.getInstance().displayBookDetails(bookInRecommendations.getBook1());
                            break;

                        case CONTRACTING:
                            if (bookInRecommendations.getBook2() != null) {
                                EventTracker.getInstance().sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(), bookInRecommendations.getBook2().getIsFree(), bookInRecommendations.getBook2().getTitle(), bookInRecommendations.getBook2().isAbridged(), bookInRecommendations.getBook2().getDurationInSeconds(), bookInRecommendations.getBook2().getId(), bookInRecommendations.getBook2().getAuthor(), tag, null);
                            }
                            ParentActivity.getInstance().displayBookDetails(bookInRecommendations.getBook2());
                            break;

                        case CONTRACTBOOK:
                            if (bookInRecommendations.getBook3() != null) {
                                EventTracker.getInstance().sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(), bookInRecommendations.getBook3().getIsFree(), bookInRecommendations.getBook3().getTitle(), bookInRecommendations.getBook3().isAbridged(), bookInRecommendations.getBook3().getDurationInSeconds(), bookInRecommendations.getBook3().getId(), bookInRecommendations.getBook3().getAuthor(), tag, null);
                            }
                            ParentActivity.getInstance().displayBookDetails(bookInRecommendations.getBook3());
                            break;

                    }
                }
            });
        }

        /**
         * Clears an Animation set on the row root itself. The cover containers' animate() slides
         * run on their own animators.
         */
        public void clearAnimation()
        {
            rootView.clearAnimation();
        }

        /**
         * Records the containers' starting X on the first tap, then maps the tapped view to part 1
         * to 3, or 0 when the row root was tapped. It passes the part with the bound position to
         * the adapter, which does all the state work.
         */
        @Override
        public void onClick(View view) {

            checkIfInitialPositionAreSet();

            int whatOneClicked = 0;

            if (view.getId() == cover1_container.getId()) {
                // cover1 container
                whatOneClicked = 1;
            }
            if (view.getId() == cover2_container.getId()) {
                // cover2 container
                whatOneClicked = 2;
            }
            if (view.getId() == cover3_container.getId()) {
                // cover3 container
                whatOneClicked = 3;
            }
            mListener.onClick(view, position, whatOneClicked);
        }

        /**
         * Runs once per holder, on its first tap. The recorded values are logged under TJCOVER.
         */
        void checkIfInitialPositionAreSet() {
            if (!initialPositionSet) {
                book1InitialX = cover1_container.getX();
                book2InitialX = cover2_container.getX();
                book3InitialX = cover3_container.getX();
                initialPositionSet = true;
                L.iT("TJCOVER", "setting initial Xs");
                L.iT("TJCOVER", "book1InitialX = " + book1InitialX);
                L.iT("TJCOVER", "book2InitialX = " + book2InitialX);
                L.iT("TJCOVER", "book3InitialX = " + book3InitialX);
            }
        }

        /**
         * Fades in the dimming overlay, the tap-to-clear text and the small star panel on cover 1,
         * and shows the stored rating. The literal 200 matches animationDurationFundamental.
         * Called after a collapse when book 1 already has a rating.
         */
        public void book1ShowRatedCover() {
            this.cover1_fade_view.animate().alpha(1.0f).setDuration(200);
            this.cover1_tap_to_clear_text.animate().alpha(1.0f).setDuration(200);
            this.cover1_rating.animate().alpha(1.0f).setDuration(200);
            this.cover1_rating.setRating(bookInRecommendations.getBook1Rating());
        }

        /**
         * Fades out cover 1's rating overlay and sends rating 0 for its family and book, which is
         * how a rating is cleared. The caller has already set the local rating to zero.
         */
        public void book1HideRatedCover() {
            this.cover1_fade_view.animate().alpha(0.0f).setDuration(200);
            this.cover1_tap_to_clear_text.animate().alpha(0.0f).setDuration(200);
            this.cover1_rating.animate().alpha(0.0f).setDuration(200);
            makeRatingCall(bookInRecommendations.getBook1().getFamilyId(), bookInRecommendations.getBook1().getId(), 0);
        }

        /**
         * Same as the book 1 pair, for cover 2 and book 2's stored rating.
         */
        public void book2ShowRatedCover() {
            this.cover2_fade_view.animate().alpha(1.0f).setDuration(200);
            this.cover2_tap_to_clear_text.animate().alpha(1.0f).setDuration(200);
            this.cover2_rating.animate().alpha(1.0f).setDuration(200);
            this.cover2_rating.setRating(bookInRecommendations.getBook2Rating());
        }

        /**
         * Fades out cover 2's overlay and sends rating 0 for book 2.
         */
        public void book2HideRatedCover() {
            this.cover2_fade_view.animate().alpha(0.0f).setDuration(200);
            this.cover2_tap_to_clear_text.animate().alpha(0.0f).setDuration(200);
            this.cover2_rating.animate().alpha(0.0f).setDuration(200);
            makeRatingCall(bookInRecommendations.getBook2().getFamilyId(), bookInRecommendations.getBook2().getId(), 0);
        }

        /**
         * Same as the book 1 pair, for cover 3.
         */
        public void book3ShowRatedCover() {
            this.cover3_fade_view.animate().alpha(1.0f).setDuration(200);
            this.cover3_tap_to_clear_text.animate().alpha(1.0f).setDuration(200);
            this.cover3_rating.animate().alpha(1.0f).setDuration(200);
            this.cover3_rating.setRating(bookInRecommendations.getBook3Rating());
        }

        /**
         * Fades out cover 3's overlay and sends rating 0 for book 3.
         */
        public void book3HideRatedCover() {
            this.cover3_fade_view.animate().alpha(0.0f).setDuration(200);
            this.cover3_tap_to_clear_text.animate().alpha(0.0f).setDuration(200);
            this.cover3_rating.animate().alpha(0.0f).setDuration(200);
            makeRatingCall(bookInRecommendations.getBook3().getFamilyId(), bookInRecommendations.getBook3().getId(), 0);
        }

        /**
         * Posts familyId, bookId and rating as string form fields to the recommendations rate
         * endpoint. The reply or error code is only logged, so a local rating already stored stays
         * in place even when the call fails.
         */
        private void makeRatingCall(int familyId, int bookId, int rating) {

            ArrayList kvPairs = new ArrayList<>();
            kvPairs.add(new BasicNameValuePair("familyId", "" + familyId));
            kvPairs.add(new BasicNameValuePair("bookId", "" + bookId));
            kvPairs.add(new BasicNameValuePair("rating", "" + rating));

            APIRequest.connect(APIRequests.V2_RECOMMENDATIONS_RATE_FAMILY)
                    .withPostParameters(kvPairs)
                    .setWaiter(new APIWaiter() {
                        @Override
                        public void executionCompleted(String requesterTag, JSONObject returnValue, boolean isFromCacheNotNetwork, String cacheKeyIfFromCache) {

                            L.iT("TJREC", "result = " + returnValue.toString());
                        }

                        @Override
                        public void executionError(String requesterTag, int error) {
                            L.iT("TJREC", "errorCode = " + error);
                        }

                    }).fire();

        }

        /**
         * Slides covers 2 and 3 right by two slots, leaving cover 1 in place as the expanded book.
         * With bookWidth 360 they move from 360 and 720 to 1080 and 1440. xBy is relative, so this
         * must be undone by animateForBook1Contraction and must not be repeated while the row is
         * expanded.
         */
        public void animateForBook1Expansion(){
            L.iT("TJREC", "animateForBook1Expansion");
            cover2_container.animate()
                    .xBy(bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover2Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover3_container.animate()
                    .xBy(bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover3Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }

        /**
         * Reverses animateForBook1Expansion by moving covers 2 and 3 left two slots. If book 1
         * already has a rating, it then fades in its rating overlay so the rated state shows once
         * the row is collapsed.
         */
        public void animateForBook1Contraction(){
            L.iT("TJREC", "animateForBook1Contraction");
            cover2_container.animate()
                    .xBy(-bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover2Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover3_container.animate()
                    .xBy(-bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover3Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            // A rating above zero marks the book as rated. After a star tap, this shows the new
            // rating on the collapsed cover.
            if (bookInRecommendations.getBook1Rating() > 0) {
                book1ShowRatedCover();
            }
        }

        /**
         * Brings cover 2 to the first slot by moving covers 1 and 2 left one slot and cover 3
         * right one slot. With bookWidth 360, covers at 0, 360 and 720 end at -360, 0 and 1080.
         */
        public void animateForBook2Expansion(){
            cover1_container.animate()
                    .xBy(-bookWidth)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover1Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover1Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover1Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover2_container.animate()
                    .xBy(-bookWidth)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover2Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover3_container.animate()
                    .xBy(bookWidth)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover3Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }

        /**
         * Exact inverse of the book 2 expansion: covers 1 and 2 move right one slot and cover 3
         * moves left one slot, back to 0, 360 and 720 in the 360 example. It then shows book 2's
         * rating overlay if that book is rated.
         */
        public void animateForBook2Contraction(){
            cover1_container.animate()
                    .xBy(bookWidth)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover1Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover1Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover1Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover2_container.animate()
                    .xBy(bookWidth)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover2Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover3_container.animate()
                    .xBy(-bookWidth)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover3Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            if (bookInRecommendations.getBook2Rating() > 0) {
                book2ShowRatedCover();
            }
        }

        /**
         * Moves all three covers left two slots so that cover 3 reaches x 0. In the 360 example,
         * 0, 360 and 720 become -720, -360 and 0.
         */
        public void animateForBook3Expansion(){
            cover1_container.animate()
                    .xBy(-bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover1Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover1Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover1Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover2_container.animate()
                    .xBy(-bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover2Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover3_container.animate()
                    .xBy(-bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover3Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }

        /**
         * Moves all three covers right two slots to undo the book 3 expansion. It then shows book
         * 3's rating overlay when that book has a rating.
         */
        public void animateForBook3Contraction(){
            cover1_container.animate()
                    .xBy(bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover1Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover1Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover1Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover2_container.animate()
                    .xBy(bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover2Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover2Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            cover3_container.animate()
                    .xBy(bookWidth * 2)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(animationDurationFundamental)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            cover3Animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cover3Animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            if (bookInRecommendations.getBook3Rating() > 0) {
                book3ShowRatedCover();
            }
        }

        /**
         * Cleared by runTimer and restored 400 ms later. While false, animating() reports true, so
         * taps are refused even after the 200 ms slides have finished.
         */
        private boolean allowClick = true;

        /**
         * Handler() binds to the calling thread's looper, which here is the UI thread handling the
         * click, so allowClick is reset on that same thread.
         */
        public void runTimer() {
            allowClick = false;
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            allowClick = true;
                        }
                    },
                    400);
        }

        /**
         * The gate checked first by every coverNClicked method. It is true while any cover slide
         * is running or the 400 ms lock is active, and in that case the tap yields NOACTION.
         */
        public boolean animating() {
            if (cover1Animating || cover2Animating || cover3Animating) {
                return true;
            } else {
                return !allowClick;
            }
        }

        /**
         * Decides what a tap on cover 1 does, in this order. First, refuse it while animating.
         * Next, if this row is dimmed because another row is expanded, return CONTRACTBOOK without
         * touching this row, so the adapter collapses the other one. Otherwise, lock taps for 400
         * ms and do one of three things: collapse the row when book 1 is the expanded book, clear
         * book 1's rating when the row is collapsed and rated, or expand book 1.
         */
        public int cover1Clicked() {

            if (animating()) {
                return NOACTION;
            }

            // Checked before runTimer, so a tap that only dismisses another row does not lock this
            // one.
            if (bookInRecommendations.isDarkened() && !bookInRecommendations.isExpanded()) {
                return CONTRACTBOOK;
            }

            runTimer();

            // Here EXPANDING is the stored index of book 1, not an outcome.
            if (bookInRecommendations.isExpanded() && bookInRecommendations.getBookExpanded() == EXPANDING) {
                // need to contract / deselect and animate
                bookInRecommendations.setExpanded(false, 0);

                animateForBook1Contraction();

                return CONTRACTING;
            } else if (!bookInRecommendations.isExpanded() && bookInRecommendations.getBook1Rating() > 0) {
                // need to remove the rating
                bookInRecommendations.setBook1Rating(0);
                book1HideRatedCover();
                return TAPTOCLEAR;
            } else {
                // need to expand and animate
                bookInRecommendations.setExpanded(true, EXPANDING);
                // The shared title, author and star panel show whichever book is expanded. The
                // star panel's click handler later writes its value back to that book.
                this.title.setText(bookInRecommendations.getBook1().getTitle());
                this.author.setText(bookInRecommendations.getBook1().getAuthor());
                this.rating.setRating(bookInRecommendations.getBook1Rating());

                animateForBook1Expansion();

                return EXPANDING;
            }

        }

        /**
         * Same decision order as cover1Clicked, for book 2, whose stored index is CONTRACTING (2).
         * An expand still returns EXPANDING so the adapter darkens the other rows.
         */
        public int cover2Clicked() {
            if (animating()) {
                return NOACTION;
            }

            if (bookInRecommendations.isDarkened() && !bookInRecommendations.isExpanded()) {
                return CONTRACTBOOK;
            }

            runTimer();

            // Collapses only when book 2 is the expanded book. With book 1 or 3 expanded, the
            // final branch records book 2 instead.
            if (bookInRecommendations.isExpanded() && bookInRecommendations.getBookExpanded() == CONTRACTING) {
                // need to contract / deselect and animate
                bookInRecommendations.setExpanded(false, 0);

                animateForBook2Contraction();

                return CONTRACTING;
            } else if (!bookInRecommendations.isExpanded() && bookInRecommendations.getBook2Rating() > 0) {
                // need to remove the rating
                bookInRecommendations.setBook2Rating(0);
                book2HideRatedCover();
                return TAPTOCLEAR;
            } else {
                // need to expand and animate
                bookInRecommendations.setExpanded(true, CONTRACTING);
                this.title.setText(bookInRecommendations.getBook2().getTitle());
                this.author.setText(bookInRecommendations.getBook2().getAuthor());
                this.rating.setRating(bookInRecommendations.getBook2Rating());

                animateForBook2Expansion();

                return EXPANDING;
            }

        }

        /**
         * Same decision order again, for book 3, whose stored index is CONTRACTBOOK (3). A
         * collapse returns CONTRACTING, the same outcome code the other covers use.
         */
        public  int cover3Clicked(){
            if (animating()) {
                return NOACTION;
            }

            if (bookInRecommendations.isDarkened() && !bookInRecommendations.isExpanded()) {
                return CONTRACTBOOK;
            }

            runTimer();

            if (bookInRecommendations.isExpanded() && bookInRecommendations.getBookExpanded() == CONTRACTBOOK) {
                // need to contract / deselect and animate
                bookInRecommendations.setExpanded(false, 0);

                animateForBook3Contraction();

                return CONTRACTING;
            } else if (!bookInRecommendations.isExpanded() && bookInRecommendations.getBook3Rating() > 0) {
                // need to remove the rating
                bookInRecommendations.setBook3Rating(0);
                book3HideRatedCover();
                return TAPTOCLEAR;
            } else {
                // need to expand and animate
                bookInRecommendations.setExpanded(true, CONTRACTBOOK);
                this.title.setText(bookInRecommendations.getBook3().getTitle());
                this.author.setText(bookInRecommendations.getBook3().getAuthor());
                this.rating.setRating(bookInRecommendations.getBook3Rating());

                animateForBook3Expansion();

                return EXPANDING;
            }
        }
    }

    /**
     * The first call captures the parent as the RecyclerView. It then installs a touch listener
     * that returns true whenever scrolling is disabled; returning true consumes the event before
     * the list can scroll.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        if(mRecyclerView == null)
        {
            mRecyclerView = (RecyclerView) viewGroup;
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !scrollingEnabled;
                }
            });
        }

        // Tablets get their own row layout. Both layouts must contain every view id the holder
        // looks up, because the containers and view_book are used immediately.
        if (ContextHolder.isTablet()) {
            // Inflated without a parent, so the row's root layout attributes are not resolved
            // against the RecyclerView.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommendation_book_selector_row_tablet, null);
            CustomViewHolder viewHolder = new CustomViewHolder(v, panelOnClickListener);
            return viewHolder;
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommendation_book_selector_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v, panelOnClickListener);
        return viewHolder;
    }

    /**
     * The central tap handler. It asks the tapped row's holder for an outcome and then applies it
     * across rows. EXPANDING darkens every visible row except the tapped one; CONTRACTING
     * undarkens all visible rows; CONTRACTBOOK collapses whichever row is expanded and undarkens
     * everything. In each case every item's darkened flag is set to match, and NOACTION,
     * TAPTOCLEAR and the -1 default change no rows. The rated-book total is recounted and sent to
     * the fragment every time.
     */
    OnClickListener panelOnClickListener = new OnClickListener() {
        public void onClick(View view, int position, int part) {
            L.iT("TJREC", "onClicked");
            L.iT("TJREC", "position = " + position);
            L.iT("TJREC", "part = " + part);

            // Captured from the first tapped row only; later taps keep these values.
            if (mBook1InitialX < 0) {

                mBook1InitialX = ((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)).cover1_container.getX();
                mBook2InitialX = ((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)).cover2_container.getX();
                mBook3InitialX = ((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)).cover3_container.getX();
            }

            L.iT("TJREC", "mBook1InitialX = " + mBook1InitialX);
            L.iT("TJREC", "mBook2InitialX = " + mBook2InitialX);
            L.iT("TJREC", "mBook3InitialX = " + mBook3InitialX);

            // Stays -1 for part 0, so a tap on the row background only triggers the recount below.
            int returnValue = -1;
            if (part == 1) {
                returnValue = ((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)).cover1Clicked();
            }

            if (part == 2) {
                returnValue = ((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)).cover2Clicked();
            }

            if (part == 3) {
                returnValue = ((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position)).cover3Clicked();
            }

            // Visible rows are animated directly through their holders. The rest get
            // notifyItemChanged, so onBindViewHolder applies the new darkened flag when they come
            // back on screen.
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();


            L.iT("TJREC", "returnValue = " + returnValue);

            // The tapped row was collapsed, so no row stays expanded and every row returns to
            // normal shade.
            if (returnValue == CONTRACTING) {
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    unDarkenView(((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i)).fade_view);
                }
                for (BookInRecommendations aListData : listData) {
                    aListData.setDarkened(false);
                }
                for (int i = 0; i < firstVisiblePosition; i++) {
                    notifyItemChanged(i);
                }
                for (int i = lastVisiblePosition + 1; i < listData.size(); i++) {
                    notifyItemChanged(i);
                }
            } else if (returnValue == EXPANDING) {
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    if (i != position) {
                        darkenView(((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i)).fade_view);
                    }
                }
                // The tapped row is flagged too, but its expanded state takes precedence. Bind
                // forces fade_view to 0 for an expanded row, and the darkened check in
                // coverNClicked applies only to collapsed rows.
                for (BookInRecommendations aListData : listData) {
                    aListData.setDarkened(true);
                }
                for (int i = 0; i < firstVisiblePosition; i++) {
                    notifyItemChanged(i);
                }
                for (int i = lastVisiblePosition + 1; i < listData.size(); i++) {
                    notifyItemChanged(i);
                }
            } else if (returnValue == CONTRACTBOOK) {

                // Finds the first expanded item. Only one row is expanded at a time, because any
                // tap on a dimmed row is turned into this collapse.
                int positionExpanded = -1;
                int whichBookExpanded = -1;

                for (int i = 0; i < listData.size(); i++) {

                    if (listData.get(i).isExpanded()) {
                        positionExpanded = i;
                        whichBookExpanded = listData.get(i).getBookExpanded();
                        break;
                    }
                }

                // Null when the expanded row is off-screen. In that case no slide runs, and the
                // notifyItemChanged calls below rebind it collapsed: a collapsed, previously bound
                // holder is placed at 0, w and 2w.
                CustomViewHolder customViewHolder = ((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(positionExpanded));

                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    unDarkenView(((CustomViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i)).fade_view);
                }
                for (BookInRecommendations aListData : listData) {
                    aListData.setDarkened(false);
                }

                // Cleared before the slide starts, matching the order coverNClicked uses for a
                // direct collapse.
                listData.get(positionExpanded).setExpanded(false, 0);

                if (customViewHolder != null) {

                    // Locks the expanded row's taps for 400 ms, as its own collapse would.
                    customViewHolder.runTimer();

                    // Values 1 to 3 name the expanded book, as stored by the coverNClicked
                    // methods.
                    switch (whichBookExpanded) {

                        case 1:
                            customViewHolder.animateForBook1Contraction();
                            break;

                        case 2:
                            customViewHolder.animateForBook2Contraction();
                            break;

                        case 3:
                            customViewHolder.animateForBook3Contraction();
                            break;
                    }
                }

                for (int i = 0; i < firstVisiblePosition; i++) {
                    notifyItemChanged(i);
                }
                for (int i = lastVisiblePosition + 1; i < listData.size(); i++) {
                    notifyItemChanged(i);
                }
            }

            // Counts every book rated above zero across all rows, not only the tapped one, so both
            // new ratings and cleared ratings are reflected.
            int ratedCount = 0;

            for (int i = 0; i < listData.size(); i++) {

                if (listData.get(i).getBook1Rating() > 0) {
                    ratedCount++;
                }

                if (listData.get(i).getBook2Rating() > 0) {
                    ratedCount++;
                }

                if (listData.get(i).getBook3Rating() > 0) {
                    ratedCount++;
                }
            }

            fragment.updateRatedBooksCount(ratedCount);
        }
    };

    /**
     * Fades a row's fade_view to opaque over the standard duration and stops scrolling while it
     * runs; end or cancel restores scrolling. setListener replaces any earlier listener on this
     * view's animator.
     */
    public void darkenView(View v) {
        v.animate()
                .alpha(1
                )
                .setDuration(animationDurationFundamental)
                .setListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                disableScrolling();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                enableScrolling();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                enableScrolling();
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }
                );
    }

    /**
     * Mirror of darkenView, fading to transparent. It is applied to every visible row on collapse,
     * including rows that were never dark.
     */
    public void unDarkenView(View v) {

        v.animate()
                .alpha(0
                )
                .setDuration(animationDurationFundamental)
                .setListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                disableScrolling();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                enableScrolling();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                enableScrolling();
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }
                );
    }

    /**
     * Rebuilds a row entirely from its item, because holders are recycled and earlier slides leave
     * covers translated. It resets the cover images, sets cover positions and the dim overlay from
     * the expanded and darkened flags, sets each cover's rating overlay directly, and installs a
     * star-panel handler bound to this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        CustomViewHolder genericViewHolder = (CustomViewHolder) viewHolder;

        // Must be set first; every later step and all of the holder's tap logic read this item.
        genericViewHolder.bookInRecommendations = listData.get(i);

        genericViewHolder.currentStage = mCurrentStage;

        genericViewHolder.position = i;

        L.iT("TJREC", "setting up view for position = " + i);

        // Resetting to an empty drawable keeps a recycled holder from showing the previous row's
        // cover while the new image loads, with the book's icon colour behind it.
        genericViewHolder.cover1.setImageResource(R.drawable.empty_drawable);
        // Color.parseColor throws on a string it cannot read. Catching it clears the background
        // and lets binding continue.
        try {
            genericViewHolder.cover1.setBackgroundColor(Color.parseColor(genericViewHolder.bookInRecommendations.getBook1().getIconBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            genericViewHolder.cover1.setBackgroundColor(Color.TRANSPARENT);
        }

        genericViewHolder.cover2.setImageResource(R.drawable.empty_drawable);
        try {
            genericViewHolder.cover2.setBackgroundColor(Color.parseColor(genericViewHolder.bookInRecommendations.getBook2().getIconBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            genericViewHolder.cover2.setBackgroundColor(Color.TRANSPARENT);
        }

        genericViewHolder.cover3.setImageResource(R.drawable.empty_drawable);
        try {
            genericViewHolder.cover3.setBackgroundColor(Color.parseColor(genericViewHolder.bookInRecommendations.getBook3().getIconBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            genericViewHolder.cover3.setBackgroundColor(Color.TRANSPARENT);
        }

        // Loaded through the shared classic loader. All three books of the row must be non-null
        // here.
        genericViewHolder.cover1.setImageUrl(genericViewHolder.bookInRecommendations.getBook1().getCoverUrl(), ImageHelper.getClassicImageLoader());
        genericViewHolder.cover2.setImageUrl(genericViewHolder.bookInRecommendations.getBook2().getCoverUrl(), ImageHelper.getClassicImageLoader());
        genericViewHolder.cover3.setImageUrl(genericViewHolder.bookInRecommendations.getBook3().getCoverUrl(), ImageHelper.getClassicImageLoader());

        genericViewHolder.position = i;

        // For an expanded row the dim overlay is always cleared, since this is the row the others
        // are dimmed for.
        if (genericViewHolder.bookInRecommendations.isExpanded()) {
            L.iT("TJREC", "setting undark");
            genericViewHolder.fade_view.setAlpha(0);
            switch (genericViewHolder.bookInRecommendations.getBookExpanded()) {

                case 1:
                    genericViewHolder.title.setText(genericViewHolder.bookInRecommendations.getBook1().getTitle());
                    genericViewHolder.author.setText(genericViewHolder.bookInRecommendations.getBook1().getAuthor());
                    genericViewHolder.rating.setRating(genericViewHolder.bookInRecommendations.getBook1Rating());
                    // A reused holder has been laid out, so setX gives absolute positions.
                    // Collapsed slots 0, w and 2w plus the book 1 shifts of 0, 2w and 2w give 0,
                    // 3w and 4w; with w = 360 that is 0, 1080 and 1440.
                    if (genericViewHolder.firstRunDone) {
                        genericViewHolder.cover1_container.setX(0);
                        genericViewHolder.cover2_container.setX(genericViewHolder.bookWidth * 3);
                        genericViewHolder.cover3_container.setX(genericViewHolder.bookWidth * 4);
                    } else {
                        // On a first bind the containers have not been laid out and their left
                        // edges are zero, so setX sets the translation itself. The values 0, 2w
                        // and 2w are the same shifts the reused branch produces.
                        genericViewHolder.cover1_container.setX(0);
                        genericViewHolder.cover2_container.setX(genericViewHolder.bookWidth * 2);
                        genericViewHolder.cover3_container.setX(genericViewHolder.bookWidth * 2);
                    }
                    break;

                case 2:
                    genericViewHolder.title.setText(genericViewHolder.bookInRecommendations.getBook2().getTitle());
                    genericViewHolder.author.setText(genericViewHolder.bookInRecommendations.getBook2().getAuthor());
                    genericViewHolder.rating.setRating(genericViewHolder.bookInRecommendations.getBook2Rating());
                    // Reused holder: 0, w and 2w plus shifts of -w, -w and +w give -w, 0 and 3w.
                    if (genericViewHolder.firstRunDone) {
                        genericViewHolder.cover1_container.setX(-genericViewHolder.bookWidth * 1);
                        genericViewHolder.cover2_container.setX(0);
                        genericViewHolder.cover3_container.setX(genericViewHolder.bookWidth * 3);
                    } else {
                        // First bind: the raw shifts -w, -w and +w, matching
                        // animateForBook2Expansion.
                        genericViewHolder.cover1_container.setX(-genericViewHolder.bookWidth * 1);
                        genericViewHolder.cover2_container.setX(-genericViewHolder.bookWidth * 1);
                        genericViewHolder.cover3_container.setX(genericViewHolder.bookWidth * 1);
                    }
                    break;

                case 3:
                    genericViewHolder.title.setText(genericViewHolder.bookInRecommendations.getBook3().getTitle());
                    genericViewHolder.author.setText(genericViewHolder.bookInRecommendations.getBook3().getAuthor());
                    genericViewHolder.rating.setRating(genericViewHolder.bookInRecommendations.getBook3Rating());
                    // Reused holder: every slot shifted by -2w gives -2w, -w and 0.
                    if (genericViewHolder.firstRunDone) {
                        genericViewHolder.cover1_container.setX(-genericViewHolder.bookWidth * 2);
                        genericViewHolder.cover2_container.setX(-genericViewHolder.bookWidth * 1);
                        genericViewHolder.cover3_container.setX(0);
                    } else {
                        // First bind: the raw shift of -2w on all three covers.
                        genericViewHolder.cover1_container.setX(-genericViewHolder.bookWidth * 2);
                        genericViewHolder.cover2_container.setX(-genericViewHolder.bookWidth * 2);
                        genericViewHolder.cover3_container.setX(-genericViewHolder.bookWidth * 2);
                    }
                    break;
            }
        } else {
            // Only reused holders are reset, to undo any slide left over from the row they showed
            // before. A new holder keeps its layout positions.
            if (genericViewHolder.firstRunDone) {
                genericViewHolder.cover1_container.setX(0);
                genericViewHolder.cover2_container.setX(bookWidth);
                genericViewHolder.cover3_container.setX(bookWidth * 2);
            }
            // Collapsed rows follow the shared darkened flag, which is set on every item while
            // some row is expanded.
            if (genericViewHolder.bookInRecommendations.isDarkened()) {
                L.iT("TJREC", "setting dark");
                genericViewHolder.fade_view.setAlpha(1);
            } else {
                L.iT("TJREC", "setting undark");
                genericViewHolder.fade_view.setAlpha(0);
            }
        }

        // Rating overlays are set instantly here rather than faded, so a rebound row shows each
        // book's rated state at once. Zero means unrated and hides the overlay.
        if (genericViewHolder.bookInRecommendations.getBook1Rating() > 0) {
            genericViewHolder.cover1_fade_view.setAlpha(1f);
            genericViewHolder.cover1_tap_to_clear_text.setAlpha(1f);
            genericViewHolder.cover1_rating.setAlpha(1f);
            genericViewHolder.cover1_rating.setRating(genericViewHolder.bookInRecommendations.getBook1Rating());
        } else {
            genericViewHolder.cover1_fade_view.setAlpha(0f);
            genericViewHolder.cover1_tap_to_clear_text.setAlpha(0f);
            genericViewHolder.cover1_rating.setAlpha(0f);
        }

        if (genericViewHolder.bookInRecommendations.getBook2Rating() > 0) {
            genericViewHolder.cover2_fade_view.setAlpha(1f);
            genericViewHolder.cover2_tap_to_clear_text.setAlpha(1f);
            genericViewHolder.cover2_rating.setAlpha(1f);
            genericViewHolder.cover2_rating.setRating(genericViewHolder.bookInRecommendations.getBook2Rating());
        } else {
            genericViewHolder.cover2_fade_view.setAlpha(0f);
            genericViewHolder.cover2_tap_to_clear_text.setAlpha(0f);
            genericViewHolder.cover2_rating.setAlpha(0f);
        }

        if (genericViewHolder.bookInRecommendations.getBook3Rating() > 0) {
            genericViewHolder.cover3_fade_view.setAlpha(1f);
            genericViewHolder.cover3_tap_to_clear_text.setAlpha(1f);
            genericViewHolder.cover3_rating.setAlpha(1f);
            genericViewHolder.cover3_rating.setRating(genericViewHolder.bookInRecommendations.getBook3Rating());
        } else {
            genericViewHolder.cover3_fade_view.setAlpha(0f);
            genericViewHolder.cover3_tap_to_clear_text.setAlpha(0f);
            genericViewHolder.cover3_rating.setAlpha(0f);
        }


        // Captured for the star handler; it is the position at bind time, the same one this
        // holder's cover taps report.
        final int position = i;

        final CustomViewHolder customHolder = genericViewHolder;

        // When the user picks stars for the expanded book, the value is stored on that book and
        // posted to the server. A tap on the same cover is then simulated so the row collapses and
        // shows the rating overlay. That simulated tap passes through animating(), so within 400
        // ms of the expansion it returns NOACTION and the row stays open with the rating saved. A
        // stored index outside 1 to 3 matches no case, and nothing happens.
        genericViewHolder.rating.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {
            @Override
            public void onClick() {


                int whichBookExpanded = customHolder.bookInRecommendations.getBookExpanded();

                switch (whichBookExpanded) {

                    case 1:
                        // The star value is cast to int, dropping any fraction, before it is
                        // stored and sent.
                        customHolder.bookInRecommendations.setBook1Rating((int) customHolder.rating.getRating());
                        customHolder.makeRatingCall(customHolder.bookInRecommendations.getBook1().getFamilyId(), customHolder.bookInRecommendations.getBook1().getId(), (int) customHolder.rating.getRating());
                        // panelOnClickListener does not read its view argument, which is why null
                        // is passed here.
                        panelOnClickListener.onClick(null, position, 1);
                        break;

                    case 2:
                        customHolder.bookInRecommendations.setBook2Rating((int) customHolder.rating.getRating());
                        customHolder.makeRatingCall(customHolder.bookInRecommendations.getBook2().getFamilyId(), customHolder.bookInRecommendations.getBook2().getId(), (int) customHolder.rating.getRating());
                        panelOnClickListener.onClick(null, position, 2);
                        break;

                    case 3:
                        customHolder.bookInRecommendations.setBook3Rating((int) customHolder.rating.getRating());
                        customHolder.makeRatingCall(customHolder.bookInRecommendations.getBook3().getFamilyId(), customHolder.bookInRecommendations.getBook3().getId(), (int) customHolder.rating.getRating());
                        panelOnClickListener.onClick(null, position, 3);
                        break;
                }
            }
        });

        // Marks the holder as bound, so later binds use absolute positions.
        genericViewHolder.firstRunDone = true;
    }

    /**
     * A null list reports zero rows.
     */
    @Override
    public int getItemCount() {
        return (null != listData ? listData.size() : 0);
    }

}
