/*
 * Shows a horizontal, snapping carousel of book cards above a details panel and a blurred
 * background, where the card the carousel settles on decides which book the panel shows. The book
 * list comes from the arguments or saved state, or is fetched by makeCall, parsed by
 * processJSONData and bound by useDataToPopulateLists. From Android M two BookDetailsView panels
 * take turns and cross-fade; below M one panel is reloaded in place. Scroll events on the
 * RecyclerView reset a debounced Handler runnable, which swaps the book once scrolling stops,
 * while the same events fade the front panel and scale the cards. Scrolls of the outer page load
 * each panel's reviews once, and init must run after mHandler exists.
 */
package com.lanvedex.base.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.adapters.RVBooksCardViewAdapter;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.views.BookDetailsView;
import com.lanvedex.base.views.BookSeriesCarouselDecoration;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ParallaxScrollView;
import com.joanzapata.iconify.Iconify;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CarouselFragment extends AudiobooksFragment {
    //Lifecycle constants
    private static final String KEY_BOOK_ID_TO_CENTER = "bookIdToCenter";
    /**
     * These keys are shared by the arguments written in newInstance and the state written in
     * onSaveInstanceState, so onCreate can read either bundle with the same code.
     */
    private static final String KEY_LINK = "link";
    private static final String KEY_SORT_MODE = "sortMode";
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_POSITION_TO_CENTER = "positionToCenter";
    private static final String KEY_TOTAL_BOOKS_IN_THE_LINK = "totalBooksInTheLink";
    private static final String KEY_CURRENT_INDEX = "currentIndex";
    private static final String KEY_BOOKLIST = "bookList";
    private static final String KEY_SOME_DATA_IS_AVAILABLE_FROM_LAST_FRAGMENT = "someDataIsAvailalbeFromLastFragment";
    private static final String KEY_CATEGORY_NAME = "categoryName";
    private static final String KEY_CATEGORY_TEXT = "categoryText";
    private static final String KEY_CATEGORY_TYPE = "categoryType";
    private static final String KEY_REQUEST = "request";
    View mView;
    private AnimatorSet spinnerRotationSet;
    private GestureDetector mGestureDetectorVerticleDescriptionPanel = null;
    /**
     * Icon markup appended to the description button label and turned into a glyph by
     * Iconify.addIcons; the down arrow is used while the description is collapsed and the up arrow
     * while it is expanded.
     */
    String fontAwesome_angle_down = " {fa-angle-down 22sp}";
    String fontAwesome_angle_up = " {fa-angle-up 22sp}";
    private GestureDetector mGestureDetectorBookChanger = null;
    ParallaxScrollView scroll_view;
    ScrollView description_textview_container;
    BookDetailsView bookDetailsView1, bookDetailsView2;
    CarouselFragmentListener carouselFragmentListener;
    ImageView main_toolbar_shadow;
    /**
     * A value of -1 means no book id was requested; once useDataToPopulateLists finds the matching
     * book it moves currentIndex there and sets this back to -1, so later calls do not recentre.
     */
    int mBookIdToCenter;
    RelativeLayout book_details_container, all_container, main_layout_carousel;
    int screenWidth = 0;
    ImageView blur = null;
    RecyclerView rv = null;
    RVBooksCardViewAdapter adapter = null;
    ArrayList<Book> mBookList = null;
    String mCategoryName, mCategoryText, mCategoryType;
    FontTextView description_textview, description_visiblity_button;
    LinearLayout description_layout;
    int mTotalBooksInTheLink;
    LinearLayoutManager layoutManager;
    Application appInstance;
    LinearSnapHelper snapHelper;
    private String mSortMode;
    String seriesDescription = "";
    /**
     * newInstance and onSaveInstanceState both store true here; init sets it back to false when no
     * list came with it, and makeCall then uses it to choose between paging with an offset and
     * starting a new list.
     */
    boolean someDataIsAvailalbeFromLastFragment = false;
    /**
     * The string "null" works as an absent marker: makeCall compares against it to choose the
     * category request, and init uses the link as the panel source only when mCateogoryId is -1.
     */
    private String mLink = "null";
    private int mCateogoryId = -1;
    private String mTitle = "null";
    int mPositionToCenter;
    /**
     * When set, this request wins over both the category id and the link in makeCall.
     */
    private APIRequests mRequest=null;
    /**
     * Becomes true once the panel shows the book at the settled position and false whenever the
     * RecyclerView leaves the idle state, so each settle swaps the book at most once.
     */
    boolean bookAdded = false;
    /**
     * Adapter position of the book shown in the front panel, or -1 before one is chosen;
     * onScrolled fades by this card's offset and the swipe methods scroll only past it.
     */
    int currentIndex = -1;
    /**
     * True while an outgoing panel fades out; onScrolled then waits 500 ms instead of 60 ms before
     * the idle check and skips its own alpha fade, so the two do not fight over the panel's alpha.
     */
    boolean animatingOut = false;
    boolean onScrolledCalledRV = false;
    /**
     * Set only when the RecyclerView reports SCROLL_STATE_IDLE; scrollEndsRunnable acts only while
     * it is true and clears it afterwards.
     */
    boolean handleIdleState = false;
    /**
     * Debounces the end of a scroll: onScrolled removes and reposts this runnable on every event,
     * so it runs only once no scroll event has arrived for 60 ms (or 500 ms during a fade-out).
     */
    Runnable scrollEndsRunnable = new Runnable() {
        @Override
        public void run() {
            L.iT("TJCAROUSEL", "\nscrollEndsRunnable:run()");
            L.iT("TJCAROUSEL", "handleIdleState = "+handleIdleState);
            onScrolledCalledRV = false;
            if (handleIdleState) {
                // The split by API level matches init, which creates bookDetailsView2 only on M
                // and above; handleIdleState uses that second panel, so it must not run below M.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                    handleIdleState();
                else
                    handleIdleStateOnlyOneView();
                handleIdleState = false;
            }
        }
    };

    private Handler mHandler;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * One latch per panel so reviews and similar titles load once per book; they are cleared
     * whenever a new book is shown and when a panel's second trigger view has no children.
     */
    boolean onScrollTriggered1 = false;
    boolean onScrollTriggered2 = false;

    /**
     * Packs every value the carousel needs into the arguments bundle; the book list is optional,
     * yet the "data available" flag is stored as true anyway, and init clears it when no list is
     * present.
     */
    public static CarouselFragment newInstance(String mTitle, String mLink, int mCategoryId, APIRequests request, String mSortMode, int mPositionToCenter, int mBookIdToCenter, ArrayList<Book> bookList, int mTotalBooksAvailaableInTheLink, String categoryName, String categoryText, String categoryType) {
        CarouselFragment fragment = new CarouselFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_REQUEST, request);
        args.putString(KEY_TITLE, mTitle);
        args.putString(KEY_LINK, mLink);
        args.putString(KEY_SORT_MODE, mSortMode);
        args.putInt(KEY_POSITION_TO_CENTER, mPositionToCenter);
        args.putInt(KEY_BOOK_ID_TO_CENTER, mBookIdToCenter);
        args.putInt(KEY_CATEGORY_ID, mCategoryId);
        if (bookList != null) {
            args.putParcelableArrayList(KEY_BOOKLIST, bookList);
        }
        args.putInt(KEY_TOTAL_BOOKS_IN_THE_LINK, mTotalBooksAvailaableInTheLink);
        args.putBoolean(KEY_SOME_DATA_IS_AVAILABLE_FROM_LAST_FRAGMENT, true);
        args.putString(KEY_CATEGORY_NAME, categoryName);
        args.putString(KEY_CATEGORY_TEXT, categoryText);
        args.putString(KEY_CATEGORY_TYPE, categoryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared element enter transition is postponed here and again in onViewCreated, both
        // times only when AnimationHelper.showSharedTransition() returns true.
        super.onCreate(savedInstanceState);
        appInstance = ContextHolder.getApplication();
        //postpone the shared element enter transition
        if (AnimationHelper.showSharedTransition())
            ContextHolder.getActivity().postponeEnterTransition();

        // On a fresh start there is no saved state, so the arguments from newInstance take its
        // place; both bundles use the same keys, and missing values fall back to "null" strings
        // and -1 ints.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if(savedInstanceState!=null){
            mLink = savedInstanceState.getString(KEY_LINK, "null");
            if(savedInstanceState.containsKey(KEY_REQUEST)){
                mRequest = (APIRequests)savedInstanceState.getSerializable(KEY_REQUEST);
            }
            mSortMode= savedInstanceState.getString(KEY_SORT_MODE,"null");
            mCateogoryId = savedInstanceState.getInt(KEY_CATEGORY_ID,-1);
            mTitle = savedInstanceState.getString(KEY_TITLE,"null");
            mPositionToCenter = savedInstanceState.getInt(KEY_POSITION_TO_CENTER,-1);
            mBookIdToCenter = savedInstanceState.getInt(KEY_BOOK_ID_TO_CENTER,-1);
            mTotalBooksInTheLink = savedInstanceState.getInt(KEY_TOTAL_BOOKS_IN_THE_LINK, -1);
            if(savedInstanceState.containsKey(KEY_BOOKLIST)){
                mBookList = savedInstanceState.getParcelableArrayList(KEY_BOOKLIST);
            }
            someDataIsAvailalbeFromLastFragment = savedInstanceState.getBoolean(KEY_SOME_DATA_IS_AVAILABLE_FROM_LAST_FRAGMENT, false);
            mCategoryName = savedInstanceState.getString(KEY_CATEGORY_NAME, "null");
            mCategoryText = savedInstanceState.getString(KEY_CATEGORY_TEXT, "null");
            mCategoryType = savedInstanceState.getString(KEY_CATEGORY_TYPE, "null");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a clear message when the host activity cannot take carousel
        // callbacks, instead of failing later at the first callback.
        try {
            carouselFragmentListener = (CarouselFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CarouselFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.series_carousel_fragment, container, false);
        // The Handler must exist before init, because the scroll listener and
        // useDataToPopulateLists post runnables to it.
        mHandler = new Handler();

        if (savedInstanceState != null) {
            // init later sets currentIndex from mPositionToCenter, which onSaveInstanceState
            // copies from currentIndex before saving, so both values carry the same position.
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, -1);
        } else {
            L.iT("TJSTATE", "savedInstanceState is null");
        }
        init(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //postpone the shared element enter transition
        if (AnimationHelper.showSharedTransition())
            ContextHolder.getActivity().postponeEnterTransition();
    }

    @Override
    public void onResume() {
        // The window resizes for the keyboard while this screen is showing; onPause switches it
        // back to pan mode.
        setLayoutToReizeOnShowKeyboard();
        super.onResume();
        setTitle(mTitle);

        // bookAdded is true once a book has been bound to a panel, so only then can the panels
        // refresh their wishlist state on return.
        if (bookAdded) {
            if (bookDetailsView1 != null && bookDetailsView1.getBook() != null)
                bookDetailsView1.refreshWishlistState();
            if (bookDetailsView2 != null && bookDetailsView2.getBook() != null)
                bookDetailsView2.refreshWishlistState();
        }
    }

    void setLayoutToReizeOnShowKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    void setLayoutToPanOnShowKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Single-panel version of the settle step, used below Android M, that reloads bookDetailsView1
     * in place with no cross-fade.
     */
    void handleIdleStateOnlyOneView(){
        L.iT("TJCAROUSEL", "handleIdleStateOnlyOneView");
        if (!bookAdded) {
            // This is -1 when no card is fully on screen; returning before bookAdded is set lets a
            // later idle event try again.
            final int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisiblePos < 0)
                return;
            bookAdded = true;

            // When the settled card is the book already shown, bookAdded stays true and nothing is
            // reloaded, so a scroll that snaps back to the same card costs no requests.
            if (bookDetailsView1.getBook() != null && bookDetailsView1.getBook().getId() == mBookList.get(firstVisiblePos).getId()) {
                return;
            }

            //swap out the current book to next one
            bookDetailsView1.cancelRequests();
            bookDetailsView1.setBook(mBookList.get(firstVisiblePos));
            bookDetailsView1.init();

            // Color.parseColor throws on a missing or malformed colour string; the exception is
            // swallowed and the background keeps its previous colour.
            try{blur.setBackgroundColor(Color.parseColor(mBookList.get(firstVisiblePos).getIconBackgroundColor()));}catch (Exception ignore){};
            ImageHelper.displayBackground(mBookList.get(firstVisiblePos).getCoverUrl(),blur,false,false,ContextHolder.getActivity() );
            // Clearing both latches lets the review loader in the page scroll listener run again
            // for the new book.
            onScrollTriggered1 = false;
            onScrollTriggered2 = false;
            bookAdded = true;
            currentIndex = firstVisiblePos;
        }
    }

    /**
     * Two-panel cross-fade: the front panel fades to 0 and is hidden and disabled when the fade
     * ends or is cancelled, while the back panel gets the new book, starts at alpha 0, and fades
     * to 1.
     */
    void handleIdleState() {
        L.iT("TJCAROUSEL", "handleIdleState");
        L.iT("TJCAROUSEL", "bookAdded = "+bookAdded);
        //disable if already added (so we dont repeat add)
        if (!bookAdded) {
            //go ahead and add the book
            final int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisiblePos < 0)
                return;

            // currentBookDetailsView is 1 or 2 once data is bound; the 0 it holds before then
            // falls into the else branch and is treated like panel 2.
            if (currentBookDetailsView == 1) {
                bookAdded = true;
                if (bookDetailsView1.getBook() != null && bookDetailsView1.getBook().getId() == mBookList.get(firstVisiblePos).getId()) {
                    return;
                }

                L.iT("TJCAROUSEL", "bookDetailsView1 alpha to 0");
                bookDetailsView1.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Marks the fade-out so onScrolled lengthens its debounce and leaves the
                        // panel alpha alone until the panel is gone.
                        animatingOut = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding and disabling the faded panel keeps it from catching touches
                        // under the incoming panel; cancel does the same so a cut-short fade
                        // cannot leave a stale panel on screen.
                        bookDetailsView1.setEnabled(false);
                        bookDetailsView1.setVisibility(View.GONE);
                        L.iT("TJCAROUSEL", "bookDetailsView1 disabled and gone");
                        animatingOut = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        bookDetailsView1.setEnabled(false);
                        bookDetailsView1.setVisibility(View.GONE);
                        L.iT("TJCAROUSEL", "bookDetailsView1 disabled and gone");
                        animatingOut = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                L.iT("TJCAROUSEL", "bookDetailsView2 enabled");
                bookDetailsView2.setEnabled(true);
                //swap out the current book to next one
                bookDetailsView2.setBook(mBookList.get(firstVisiblePos));
                bookDetailsView2.init();
                // Alpha is set to 0 before the view is made visible so the new book never appears
                // at full opacity before its fade-in starts.
                bookDetailsView2.setAlpha(0);
                bookDetailsView2.setVisibility(View.VISIBLE);
                L.iT("TJCAROUSEL", "bookDetailsView2 alpha to 1");
                bookDetailsView2.animate().alpha(1).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        L.iT("TJCAROUSEL", "bookDetailsView2 enabled");
                        bookDetailsView2.setEnabled(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The front panel number is flipped at once, not when the fade ends, so
                // page-scroll triggers and adapter callbacks target the incoming panel
                // immediately.
                currentBookDetailsView = 2;
                //set new current index
                currentIndex = firstVisiblePos;
            } else {
                //current book details view is 2
                bookAdded = true;
                if (bookDetailsView2.getBook() != null && bookDetailsView2.getBook().getId() == mBookList.get(firstVisiblePos).getId()) {
                    return;
                }

                //animate current one out and remove it from being responsive
                L.iT("TJCAROUSEL", "bookDetailsView2 alpha to 0");
                bookDetailsView2.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animatingOut = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bookDetailsView2.setEnabled(false);
                        bookDetailsView2.setVisibility(View.GONE);
                        L.iT("TJCAROUSEL", "bookDetailsView2 disabled and gone");
                        animatingOut = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        bookDetailsView2.setEnabled(false);
                        bookDetailsView2.setVisibility(View.GONE);
                        L.iT("TJCAROUSEL", "bookDetailsView2 disabled and gone");
                        animatingOut = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                //animate bookViewDetails1 in (enable it first)
                L.iT("TJCAROUSEL", "bookDetailsView1 enabled");
                bookDetailsView1.setEnabled(true);

                //swap out the current book to next one
                bookDetailsView1.setBook(mBookList.get(firstVisiblePos));
                bookDetailsView1.init();
                bookDetailsView1.setAlpha(0);
                bookDetailsView1.setVisibility(View.VISIBLE);
                L.iT("TJCAROUSEL", "bookDetailsView1 alpha to 1");
                bookDetailsView1.animate().alpha(1).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bookDetailsView1.setEnabled(true);
                        L.iT("TJCAROUSEL", "bookDetailsView1 enabled");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                currentBookDetailsView = 1;
                //set new current index
                currentIndex = firstVisiblePos;
            }
            // Both latches are reset whichever panel became the front one, because the outgoing
            // panel's latch must not block the next book shown on it.
            onScrollTriggered1 = false;
            onScrollTriggered2 = false;
            try{blur.setBackgroundColor(Color.parseColor(mBookList.get(firstVisiblePos).getIconBackgroundColor()));}catch (Exception ignore){};
            ImageHelper.displayBackground(mBookList.get(firstVisiblePos).getCoverUrl(),blur,false,false,ContextHolder.getActivity() );
        }
    }

    /**
     * Called for a rightward fling over the details area, this moves the carousel back by one card
     * toward the start. Example: currentIndex 5 with first visible position 4 scrolls to 4; when
     * the first visible card is already currentIndex, nothing moves.
     */
    void swipeRight() {
        if (layoutManager == null)
            return;

        final int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePos < currentIndex) {
            // A zero delay still defers the scroll to a later message on the main thread, after
            // the current touch event has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition());
                }
            }, 0);
            // The details page is scrolled back to the top so the next book's panel is seen from
            // its start.
            scroll_view.post(new Runnable() {
                @Override
                public void run() {
                    scroll_view.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Mirror of swipeRight for a leftward fling: it moves to the last visible position when that
     * position lies past currentIndex, e.g. currentIndex 5 with last visible 6 scrolls to 6.
     */
    void swipeLeft() {
        if (layoutManager == null)
            return;

        final int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        if (lastVisiblePos > currentIndex) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition());
                }
            }, 0);

            scroll_view.post(new Runnable() {
                @Override
                public void run() {
                    scroll_view.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Builds the panels and the listeners, then picks the data source: the passed list alone, the
     * passed list plus the next page, or a fresh fetch.
     */
    void init(View mView) {
        L.iT("TJCAROUSEL", "init()");
        screenWidth = ScreenUtil.getScreenWidth();
        main_layout_carousel = (RelativeLayout) mView.findViewById(R.id.main_layout_carousel);
        book_details_container = (RelativeLayout) mView.findViewById(R.id.book_details_container);
        bookDetailsView1 = new BookDetailsView(ContextHolder.getActivity(), null);
        // Both panels get the same view id, and each is created transparent so nothing shows until
        // useDataToPopulateLists binds a book.
        bookDetailsView1.setId(R.id.bookDetailsView);
        bookDetailsView1.setListener((ParentActivityListener) ContextHolder.getActivity());
        bookDetailsView1.setAlpha(0);
        bookDetailsView1.setIsInCarousel(true);
        if (mCateogoryId != -1)
            bookDetailsView1.setSource(mCateogoryId + "");
        else
            bookDetailsView1.setSource(mLink);

        scroll_view = (ParallaxScrollView) mView.findViewById(R.id.scroll_view);

        book_details_container.addView(bookDetailsView1);
        // Only M and above get the second panel and pass false to animateMainLayout, since the
        // fragment cross-fades the panels itself; the single panel below M passes true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            bookDetailsView1.animateMainLayout(false);

            bookDetailsView2 = new BookDetailsView(ContextHolder.getActivity(), null);
            bookDetailsView2.setId(R.id.bookDetailsView);
            bookDetailsView2.setListener((ParentActivityListener) ContextHolder.getActivity());
            bookDetailsView2.setAlpha(0);
            bookDetailsView2.setIsInCarousel(true);
            if (mCateogoryId != -1)
                bookDetailsView2.setSource(mCateogoryId + "");
            else
                bookDetailsView2.setSource(mLink);

            bookDetailsView2.animateMainLayout(false);

            bookDetailsView2.setAlpha(0);
            book_details_container.addView(bookDetailsView2);
        } else {
            bookDetailsView1.animateMainLayout(true);
        }

        // On every scroll of the outer page, checks whether each panel's two trigger views have
        // entered the visible area; the first time the front panel's trigger shows for its book,
        // it sends the tracking event and loads reviews and similar titles.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                L.iT("TJCAROUSEL", "onScrollChanged : currentBookDetailsView = "+currentBookDetailsView);
                Rect scrollBounds = new Rect();
                // getLocalVisibleRect writes the visible area into the Rect it is given, so the
                // hit rectangle is fetched again before most checks to start each one from the
                // scroll view's bounds.
                scroll_view.getHitRect(scrollBounds);


                //On Scroll Listener to load reviews
                if (bookDetailsView1.getOnScrollTrigger1().getLocalVisibleRect(scrollBounds)) {
                    L.iT("TJCAROUSEL", "getOnScrollTrigger1 visible 1 :: onscrollTriggered1 = "+onScrollTriggered1);

                    if (!onScrollTriggered1){
                        // Only the front panel may load; the hidden panel shares the same scroll
                        // view and would otherwise fire for a book that is no longer shown.
                        if(currentBookDetailsView==1) {
                            if(bookDetailsView1.getBook() != null) {
                                EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView1.getBookId());
                                bookDetailsView1.loadReviewsAndSimilarTitles();
                                onScrollTriggered1=true;
                            }
                        }
                    }
                }

                scroll_view.getHitRect(scrollBounds);
                if (bookDetailsView1.getOnScrollTrigger2().getLocalVisibleRect(scrollBounds)) {
                    L.iT("TJCAROUSEL", "getOnScrollTrigger1 visible 1 :: onscrollTriggered1 = "+onScrollTriggered1);
                    // An empty second trigger view clears the latch so that loading can run again
                    // for the same book.
                    if(bookDetailsView1.getOnScrollTrigger2().getChildCount()==0){
                        L.iT("TJCAROUSEL", "SETTING!  onScrollTriggered1 = false;");
                        onScrollTriggered1 = false;
                    }
                    if (!onScrollTriggered1) {
                        if(currentBookDetailsView==1) {
                            if(bookDetailsView1.getBook() != null) {
                                L.iT("TJCAROUSEL", "calling loadReviewsAndSimilarTitles 1");
                                EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView1.getBookId());
                                bookDetailsView1.loadReviewsAndSimilarTitles();
                                onScrollTriggered1=true;
                            }
                        }
                    }
                }

                scroll_view.getHitRect(scrollBounds);
                if (bookDetailsView2!=null && bookDetailsView2.getOnScrollTrigger1().getLocalVisibleRect(scrollBounds)) {
                    if(!onScrollTriggered2){
                        if(currentBookDetailsView==2) {
                            if(bookDetailsView2.getBook() != null) {
                                EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView2.getBookId());
                                bookDetailsView2.loadReviewsAndSimilarTitles();
                                onScrollTriggered2=true;
                            }
                        }
                    }
                }
                if (bookDetailsView2!=null && bookDetailsView2.getOnScrollTrigger2().getLocalVisibleRect(scrollBounds)) {
                    if(bookDetailsView2.getOnScrollTrigger2().getChildCount()==0){
                        onScrollTriggered2 = false;
                    }
                    if(!onScrollTriggered2){
                        if(currentBookDetailsView==2) {
                            if(bookDetailsView2.getBook() != null) {
                                EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView2.getBookId());
                                bookDetailsView2.loadReviewsAndSimilarTitles();
                                onScrollTriggered2=true;
                            }
                        }
                    }
                }


            }
        };
        // Registered on the scroll view's tree observer and removed in onDestroyView, so it does
        // not outlive the view.
        scroll_view.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        bookDetailsView1.setLayoutToTransitionFrom(scroll_view);
        if (bookDetailsView2 != null)
            bookDetailsView2.setLayoutToTransitionFrom(scroll_view);

        blur = (ImageView) mView.findViewById(R.id.blur);
        rv = (RecyclerView) mView.findViewById(R.id.rv);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                L.iT("TJCAROUSEL", "rv : onScrollStateChanged: newState = "+newState);
                super.onScrollStateChanged(recyclerView, newState);
                handleIdleState = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleIdleState = true;
                } else {
                    bookAdded = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrolledCalledRV = true;

                //called when scrolling has ended
                mHandler.removeCallbacks(scrollEndsRunnable);

                if (animatingOut) {
                    // 500 ms during a fade-out gives the outgoing panel time to finish before
                    // another swap can begin; otherwise 60 ms of no scroll events counts as
                    // settled.
                    mHandler.postDelayed(scrollEndsRunnable, 500);
                } else {
                    mHandler.postDelayed(scrollEndsRunnable, 60);
                }

                // -1 means no cards are laid out yet, so there is nothing to fade or scale.
                if (layoutManager.findFirstVisibleItemPosition() == -1)
                    return;

                if (ContextHolder.getActivity().isFinishing())
                    return;

                // This view is null once the current card has scrolled off screen and been
                // recycled, and the fade is then skipped.
                View anchorView = layoutManager.findViewByPosition(currentIndex);
                if (anchorView != null) {
                    // i is the x of the card's centre: its left edge inside the RecyclerView plus
                    // half the cover width, compared below with half the screen width.
                    int i = getRelativeLeft(anchorView) + (getWidthOfTheItem() / 2);

                    // Below M the single panel has no partner to cross-fade with, so the flag is
                    // forced on and the fade-by-position is always skipped.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                        animatingOut = true;

                    if (!animatingOut) {
                        if (i <= getCenterOfTheScreen()) {
                            // Integer halving comes before the division. With a screen 1080 wide
                            // (centre 540), a centred card gives i = 540, 270/540 + 0.5 = 1.0; a
                            // card centred at x = 0 gives 0.5.
                            float alpha = (float) (i / 2) / getCenterOfTheScreen(); //0.5 - 1.5 range
                            alpha = alpha + 0.5F;

                            // alphaSetToZero latches once alpha reaches 0.5 or below, e.g. when
                            // the card centre passes the left edge (negative i), so further steps
                            // leave the panel alone until alpha rises above 0.5 again.
                            if (alpha > 0.5) {
                                alphaSetToZero = false;
                            }
                            if (!alphaSetToZero) {
                                L.iT("TJCAROUSEL", "rv:onScrolled  alpha (Left of center) = "+alpha);
                                if (alpha <= 0.5F) {
                                    alphaSetToZero = true;
                                }
                                if (currentBookDetailsView == 1) {
                                    if(alpha>0)
                                        bookDetailsView1.setAlpha(alpha);
                                } else {
                                    if(alpha>0)
                                        bookDetailsView2.setAlpha(alpha);
                                }
                            }

                        }

                        if (i > getCenterOfTheScreen()) {
                            float alpha = (float) (i / 2) / getCenterOfTheScreen(); //0.5 - 1.5 range
                            alpha = alpha + 0.5F;

                            if (alpha > 0.5) {
                                alphaSetToZero = false;
                            }
                            if (!alphaSetToZero) {
                                // Mirrors the value so alpha falls again right of centre: i = 1080
                                // gives 540/540 + 0.5 = 1.5, then 1 - (1.5 - 1) = 0.5; i = 810
                                // gives 405/540 + 0.5 = 1.25, which becomes 0.75.
                                alpha = 1 - (alpha - 1);

                                L.iT("TJCAROUSEL", "rv:onScrolled  alpha (Right of center) = "+alpha);

                                if (alpha <= 0.5F) {
                                    alphaSetToZero = true;
                                }
                                if (currentBookDetailsView == 1) {
                                    if(alpha>0)
                                        bookDetailsView1.setAlpha(alpha);
                                } else {
                                    if(alpha>0) {
                                        bookDetailsView2.setAlpha(alpha);
                                        bookDetailsView2.setAlpha(alpha);
                                    }
                                }
                            }

                        }
                    }
                }

                // Scale visible items by their distance from the screen center
                for (int j = layoutManager.findFirstVisibleItemPosition(); j <= layoutManager.findLastVisibleItemPosition(); j++) {
                    View view = layoutManager.findViewByPosition(j);
                    int i = getRelativeLeft(view) + (getWidthOfTheItem() / 2);
                    float scale;
                    if (i <= getCenterOfTheScreen()) {
                        // Cards shrink toward the edges: with centre 540, i = 540 gives 108/540 +
                        // 0.8 = 1.0 and i = 0 gives 0.8.
                        scale = (float) (i / 5) / getCenterOfTheScreen();
                        scale = scale + 0.8F;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    if (i > getCenterOfTheScreen()) {
                        // Right of centre the same ramp is mirrored: i = 1080 gives 216/540 = 0.4,
                        // then 0.4 + 0.8 - 1 = 0.2, and 1 - 0.2 = 0.8, matching the left edge.
                        scale = (float) (i / 5) / getCenterOfTheScreen();
                        scale = scale + 0.8F - 1;
                        scale = 1 - scale;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                }

                if (layoutManager.findFirstCompletelyVisibleItemPosition() < 0)
                    return;

            }
        });

        //View models
        description_textview_container = (ScrollView) mView.findViewById(R.id.description_textview_container);
        all_container = (RelativeLayout) mView.findViewById(R.id.all_container);
        description_layout = (LinearLayout) mView.findViewById(R.id.description_layout);
        main_toolbar_shadow = (ImageView) mView.findViewById(R.id.main_toolbar_shadow);
        description_textview = (FontTextView) mView.findViewById(R.id.description_textview);
        description_visiblity_button = (FontTextView) mView.findViewById(R.id.description_visiblity_button);

        //Gesture
        mGestureDetectorVerticleDescriptionPanel = new GestureDetector(appInstance, new GestureDetector.OnGestureListener() {
            private boolean down = false;

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                down = true;
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e2 == null || e1 == null)
                    return false;

                // The vertical distance: positive means the finger moved
                // down.
                float distanceY = e2.getY() - e1.getY(); //if negative means that the finger went up and if positive means the finger went down

                if (e2.getPointerCount() > 1 && e1.getPointerCount() > 1) {
                    if (distanceY > 15) {
                        down = false;
                        return true;
                    } else if (distanceY < 15) {
                        down = false;
                        return true;
                    }
                } else if (distanceY > 15) {
                    // ChangeBounds with beginDelayedTransition animates the visibility change that
                    // follows as a resize of everything inside all_container.
                    Transition transition = new ChangeBounds();
                    transition.setInterpolator(new AccelerateDecelerateInterpolator());
                    TransitionManager.beginDelayedTransition(all_container, transition);
                    if (description_textview_container.getVisibility() != View.VISIBLE) {
                        description_textview_container.setVisibility(View.VISIBLE);
                        description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + mCategoryType + " " + fontAwesome_angle_up);
                        Iconify.addIcons(description_visiblity_button);
                    }
                    down = false;
                    return true;
                } else if (distanceY < -15) {
                    down = false;
                    Transition transition = new ChangeBounds();
                    transition.setInterpolator(new AccelerateDecelerateInterpolator());
                    TransitionManager.beginDelayedTransition(all_container, transition);
                    if (description_textview_container.getVisibility() == View.VISIBLE) {
                        description_textview_container.setVisibility(View.GONE);
                        description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + mCategoryType + " " + fontAwesome_angle_down);
                        Iconify.addIcons(description_visiblity_button);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }
        });
        // Watches horizontal flings over the details area; any fling with more than 15 px of
        // horizontal travel becomes swipeRight or swipeLeft depending on its direction.
        mGestureDetectorBookChanger = new GestureDetector(appInstance, new GestureDetector.OnGestureListener() {
            private boolean down = false;
            private boolean scrollFling = false;

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                down = true;
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e2 == null || e1 == null)
                    return false;

                float distanceX = e2.getX() - e1.getX(); //positive means the finger moved right, negative means it moved left

                if (distanceX > 0) {
                    if (Math.abs(distanceX) > 15) {
                        swipeRight();
                        down = false;
                        return true;
                    }
                } else if (distanceX < 0) {
                    if (Math.abs(distanceX) > 15) {
                        down = false;
                        swipeLeft();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }
        });

        //configuration
        book_details_container.setLongClickable(true);
        book_details_container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetectorBookChanger.onTouchEvent(event);
                // Returning false only lets the detector watch the events, so the container and
                // its children still handle the same touches normally.
                return false;
            }
        });
        description_visiblity_button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetectorVerticleDescriptionPanel.onTouchEvent(event);
                return false;
            }
        });
        // A tap toggles the description the same way the flings do, but in both directions, and
        // then reapplies the icon markup to the new label.
        description_visiblity_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Transition transition = new ChangeBounds();
                transition.setInterpolator(new AccelerateDecelerateInterpolator());
                TransitionManager.beginDelayedTransition(all_container, transition);

                if (description_textview_container.getVisibility() == View.VISIBLE) {
                    description_textview_container.setVisibility(View.GONE);
                    description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + mCategoryType + " " + fontAwesome_angle_down);
                } else {
                    description_textview_container.setVisibility(View.VISIBLE);
                    description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + mCategoryType + " " + fontAwesome_angle_up);
                }
                Iconify.addIcons(description_visiblity_button);
            }
        });

        //fetch book data from server
        L.iT("TJCAROUSEL", "someDataIsAvailableFromLastFragment = " + someDataIsAvailalbeFromLastFragment);
        if (mBookList == null) {
            L.iT("TJCAROUSEL", "mBookList is null");
        } else {
            L.iT("TJCAROUSEL", "mBookList.size() = " + mBookList.size());
            L.iT("TJCAROUSEL", "mTotalBooksInTheLink= "+mTotalBooksInTheLink);
        }

        // Without a list there is nothing to page from, so the flag is dropped and makeCall starts
        // a new list instead of requesting an offset.
        if (mBookList == null) //if books not saved
            someDataIsAvailalbeFromLastFragment = false;

        //set current index to the index to center
        currentIndex = mPositionToCenter;
        if (someDataIsAvailalbeFromLastFragment) {
            L.iT("TJCAROUSEL", "mTotalBooksInTheLink - "+mTotalBooksInTheLink+"..... mBooklist.size - " + mBookList.size());

            //check if we need to call server for more books
            if (mTotalBooksInTheLink <= mBookList.size()) {
                //just use the data from before
                currentIndex = mPositionToCenter;
                L.iT("TJCAROUSEL", "init 1");
                useDataToPopulateLists();
            } else {
                currentIndex = mPositionToCenter;
                L.iT("TJCAROUSEL", "init 2");
                makeCall();
            }
        } else {
            L.iT("TJCAROUSEL", "init 3");
            makeCall();
        }

    }

    @Override
    public void onPause() {
        // Pan mode is restored for whatever screen comes next, the panels' pending requests are
        // cancelled, and the centred position is kept for the next time views are built.
        setLayoutToPanOnShowKeyboard();
        super.onPause();
        if (bookDetailsView1 != null)
            bookDetailsView1.cancelRequests();
        if (bookDetailsView2 != null)
            bookDetailsView2.cancelRequests();
        mPositionToCenter = currentIndex;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed from both the scroll view's observer and the decor view's
        // observer, each only if still alive, and then dropped so this cleanup runs once.
        if (scrollChangedListener != null) {
            ViewTreeObserver observer = scroll_view.getViewTreeObserver();
            if (observer.isAlive())
                observer.removeOnScrollChangedListener(scrollChangedListener);
            observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
            if (observer.isAlive())
                observer.removeOnScrollChangedListener(scrollChangedListener);
            scrollChangedListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Shows the spinner and requests up to 100 books in mSortMode order, continuing from the
     * current list size when paging and starting an empty list otherwise, so processJSONData can
     * always append to mBookList.
     */
    void makeCall() {
        L.iT("TJCAROUSEL", "makeCall");
        mView.findViewById(R.id.spinner_layout).setVisibility(View.VISIBLE);
        animateLoadingImage(mView);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        if (someDataIsAvailalbeFromLastFragment) {
            params.add(new BasicNameValuePair("numberOfBooks", "" + 100));
            params.add(new BasicNameValuePair("offset", "" + mBookList.size()));
        } else {
            params.add(new BasicNameValuePair("numberOfBooks", "" + 100));
            mBookList = new ArrayList<>();
        }
        params.add(new BasicNameValuePair("sort", mSortMode));
        L.iT("TJCAROUSEL", "mLink = " + mLink);
        L.iT("TJCAROUSEL", "mCateogoryId = " + mCateogoryId);

        if(mRequest==null) {
            L.iT("TJCAROUSEL", "mRequest is null");
        }else{
            L.iT("TJCAROUSEL", "mRequest is not null");
        }

        // The request is chosen in a fixed order: the passed request, else the category endpoint
        // with "/" plus mCateogoryId when the link is "null", else a plain GET with the link
        // appended.
        if(mRequest!=null){
            APIRequest.connect(mRequest).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).withPostParameters(params).fire(new APIWaiter() {
                @Override
                public void executionError(String request, int code) {
                    L.iT("TJCAROUSEL", "ERROR");
                    // On any network error the user sees a toast and the screen is left through a
                    // back press, so no empty carousel stays open.
                    Toast.makeText(appInstance,"There was a network error. Please try again later.",Toast.LENGTH_SHORT).show();
                    ContextHolder.getActivity().onBackPressed();
                }

                @Override
                public void executionCompleted(String request, JSONObject data, boolean source,String message) {
                    // The answer can arrive after the fragment left its activity; views and
                    // resources may be gone by then, so the result is dropped.
                    if(isDetached())
                        return;
                    if(!isAdded())
                        return;
                    if(isRemoving())
                        return;
                    stopLoadingImageAnimation();
                    processJSONData(data);
                }
            });
        }else if (mLink.equals("null")) { //used to fetch book from a particular category

            APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).addToUri("/" + mCateogoryId).withPostParameters(params).fire(new APIWaiter() {
                @Override
                public void executionError(String request, int code) {
                    L.iT("TJCAROUSEL", "ERROR");
                    Toast.makeText(appInstance,"There was a network error. Please try again later.",Toast.LENGTH_SHORT).show();
                    ContextHolder.getActivity().onBackPressed();
                }

                @Override
                public void executionCompleted(String request, JSONObject data, boolean source,String message) {
                    if(isDetached())
                        return;
                    if(!isAdded())
                        return;
                    if(isRemoving())
                        return;
                    stopLoadingImageAnimation();
                    processJSONData(data);
                }
            });
        }else{
            APIRequest.connect(APIRequests.V2_EMPTY_GET).addToUri(mLink).setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE).setTag("browse"+mTitle).withPostParameters(params).fire(new APIWaiter() {
                @Override
                public void executionError(String request, int code) {
                    L.iT("TJCAROUSEL", "ERROR");
                    Toast.makeText(appInstance,"There was a network error. Please try again later.",Toast.LENGTH_SHORT).show();
                    ContextHolder.getActivity().onBackPressed();
                }

                @Override
                public void executionCompleted(String request, JSONObject data, boolean source,String message) {
                    if(isDetached())
                        return;
                    if(!isAdded())
                        return;
                    if(isRemoving())
                        return;
                    stopLoadingImageAnimation();
                    processJSONData(data);
                }
            });
        }

    }

    /**
     * Reads the "data" object, refreshes the category name, text and type (falling back to
     * "null"), and appends one Book per entry of the "books" object in the order given by
     * JsonUtils.getSortedIterator, then binds the list.
     */
    void processJSONData(JSONObject data) {
        L.iT("TJCAROUSEL", "processJSONData");

        try {
            JSONObject payload = data.getJSONObject("data");
            int totalBooks = payload.optInt("totalBooks");
            if (totalBooks > 0)
                totalBooks = payload.optInt("totalBooks");
            String key;
            JSONObject booksList = payload.getJSONObject("books");


            mCategoryName = payload.optString("categoryName", "null");
            mCategoryText = payload.optString("categoryText", "null");
            mCategoryType = payload.optString("categoryType", "null");

            if (booksList == null)
                return;


            Iterator<?> iterator = JsonUtils.getSortedIterator(booksList.keys());
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                JSONObject bookJSON = null;
                // A malformed entry is logged and skipped, so one bad book does not stop the rest
                // from loading.
                try {
                    bookJSON = booksList.getJSONObject(key);
                    Book book = new Book(bookJSON);
                    mBookList.add(book);
                } catch (JSONException e) {
                    L.iT("TJCAROUSEL", "processJSONData JSON error1 e = "+e.getStackTrace());
                    L.e("Error parsing data " + e.getMessage());
                }
            }
            useDataToPopulateLists();
        } catch (JSONException e) {
            L.iT("TJCAROUSEL", "processJSONData JSON error2 e = "+e.getMessage());
            e.printStackTrace(); //only load what can be loaded
            if (mBookList != null) {
                if (mBookList.size() > 0) {
                    useDataToPopulateLists();

                }
            }
            e.printStackTrace();
        }
    }

    /**
     * Binds mBookList to the carousel and the front panel: it sets up the description button,
     * adapter, snapping and layout manager, then picks the starting card from mBookIdToCenter or
     * currentIndex and shows that book.
     */
    void useDataToPopulateLists() {
        L.iT("TJCAROUSEL", "useDataToPopulateLists");
        final boolean showHighlightPanel;
        if(mBookList.size()>0) {
            description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + mCategoryType + " " + fontAwesome_angle_down);

            // "null" is the absent marker from the bundle and JSON defaults; it and blank text
            // both hide the button, and showHighlightPanel is also passed to the item decoration.
            if(mCategoryText.equals("null")){ //no highlight panel info so so dont show button and highlights info would not be initialized
                showHighlightPanel = false;
            // hide highlight about button if no about text
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    description_visiblity_button.setVisibility(View.GONE);
                }
            }, 50);

            }else if(mCategoryText.trim().isEmpty()) {
                //hide button
                showHighlightPanel = false;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        description_visiblity_button.setVisibility(View.GONE);
                    }
                }, 50);
            }else{
                //show button and text
                showHighlightPanel = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Iconify.addIcons(description_visiblity_button);
                        description_visiblity_button.setVisibility(View.VISIBLE);
                    }
                }, 50);

                description_textview.setText(mCategoryText);
                carouselFragmentListener.onShowingCategoryText();
            }

            adapter = new RVBooksCardViewAdapter(ContextHolder.getActivity(), mBookList);
            // Changes reported by the cards are forwarded only to the front panel, selected by
            // currentBookDetailsView.
            adapter.setContextViewCloseInterface(new ContextViewConst.ContextViewClosedInterface() {
                @Override
                public void contextViewClosed() {
                    if (currentBookDetailsView == 1) {
                        if (bookDetailsView1 != null)
                            bookDetailsView1.refreshFollowState();
                    } else {
                        if (bookDetailsView2 != null)
                            bookDetailsView2.refreshFollowState();
                    }
                }

                @Override
                public void onDownloadStateUpdated() {
                    if (currentBookDetailsView == 1) {
                        if (bookDetailsView1 != null)
                            bookDetailsView1.refreshDownloadState();
                    } else {
                        if (bookDetailsView2 != null)
                            bookDetailsView2.refreshDownloadState();
                    }
                }

                @Override
                public void onWishListStateUpdated() {
                    if (currentBookDetailsView == 1) {
                        if (bookDetailsView1 != null)
                            bookDetailsView1.refreshWishlistState();
                    } else {
                        if (bookDetailsView2 != null)
                            bookDetailsView2.refreshWishlistState();
                    }
                }

                @Override
                public void onRemoveBook() {

                }
            });
            rv.setAdapter(adapter);
            adapter.setListener(new RVBooksCardViewAdapter.Listener() {

                @Override
                public void onDisplayBookReviewsFragment(Book book) {
                    carouselFragmentListener.onDisplayBookReviewFragment(book);
                }
            });


            snapHelper = new LinearSnapHelper();
            // LinearSnapHelper.attachToRecyclerView throws IllegalStateException if the
            // RecyclerView already has an OnFlingListener, so any existing one is cleared first.
            rv.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(rv);

            layoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rv.addItemDecoration(new BookSeriesCarouselDecoration(getResources().getDimensionPixelSize(R.dimen.series_carousel_gap),showHighlightPanel));
            rv.setLayoutManager(layoutManager);

            rv.setOnFlingListener(snapHelper);
        }

        if (mBookList.size() == 0) {
            return;
        }

        // Linear search by id. Example: ids [7, 12, 30] with mBookIdToCenter 12 sets currentIndex
        // to 1; an id not in the list leaves currentIndex unchanged.
        if (mBookIdToCenter != -1) {//if you are assigned a bookId from awaway to center
            for (int i = 0; i < mBookList.size(); i++) {
                if (mBookList.get(i).getId() == mBookIdToCenter) {
                    currentIndex = i;
                    mBookIdToCenter = -1;
                    break;
                }

            }
        }

        L.iT("TJCAROUSEL", "currentIndex = " + currentIndex);
        // An empty list returned above, so both branches can read an item.
        if (currentIndex != -1) {
            bookDetailsView1.setBook(mBookList.get(currentIndex));
            bookDetailsView1.init();
            // Panel 1 becomes the front panel at full opacity and panel 2 is hidden, so the first
            // settle cross-fades from 1 to 2.
            bookDetailsView1.setAlpha(1);
            if (bookDetailsView2 != null)
                bookDetailsView2.setAlpha(0);
            try{blur.setBackgroundColor(Color.parseColor(mBookList.get(currentIndex).getIconBackgroundColor()));}catch (Exception ignore){};
            ImageHelper.displayBackground(mBookList.get(currentIndex).getCoverUrl(),blur,false,false, ContextHolder.getActivity());
            currentBookDetailsView = 1;
            bookAdded = true;
            activate = true;
            // Only for the first card are reviews and similar titles requested here directly.
            if (currentIndex==0) {
                L.iT("TJCAROUSEL", "calling loadReviewsAndSimilarTitles 3");
                bookDetailsView1.loadReviewsAndSimilarTitles();
            }

            // Jumping to the card before the target and then smooth-scrolling 60 ms later means
            // only one card of travel is animated; e.g. currentIndex 5 jumps to 4 and glides to 5,
            // letting the snap helper centre it.
            if(currentIndex>0){
                layoutManager.scrollToPosition(currentIndex-1);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(currentIndex);
                }
            }, 60);
        } else {
            bookDetailsView1.setBook(mBookList.get(0));
            bookDetailsView1.init();
            bookDetailsView1.setAlpha(1);
            try{blur.setBackgroundColor(Color.parseColor(mBookList.get(0).getIconBackgroundColor()));}catch (Exception ignore){};
            ImageHelper.displayBackground(mBookList.get(0).getCoverUrl(),blur,false,false, ContextHolder.getActivity());
            currentBookDetailsView = 1;
            bookAdded = true;
            activate = true;
            currentIndex = 0;
        }

    }

    /**
     * Latch for the fade in onScrolled, set once alpha reaches 0.5 or below and cleared once it
     * rises above 0.5.
     */
    boolean alphaSetToZero = false;
    /**
     * Which panel is in front: 0 before any book is bound, then 1 or 2, flipped on each
     * cross-fade.
     */
    int currentBookDetailsView = 0;
    boolean activate = false;

    private int getRelativeLeft(View myView) {
        // getLeft is relative to the parent, which here is the RecyclerView, so this is the card's
        // x inside the carousel.
        return myView.getLeft();
    }

    /**
     * Adds getTop up the parent chain until the parent is the root view, giving the view's y
     * relative to that root.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    int getCenterOfTheScreen() {
        return ScreenUtil.getScreenWidth() / 2;
    }

    int getLeftMargin() {
        // x where a centred cover starts: with a screen width of 1080 and a cover width of 300,
        // 540 - 150 = 390.
        return (ScreenUtil.getScreenWidth()) / 2 - ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.book_details_book_cover_width) / 2;
    }

    int getWidthOfTheItem() {
        return ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.book_details_book_cover_width);
    }



    /**
     * Starts the inflated rotation on the spinner image and keeps the AnimatorSet so
     * stopLoadingImageAnimation can end it.
     */
    public void animateLoadingImage(View view) {
        if (view == null)
            return;
        ImageView rotationalSpinner = (ImageView) view.findViewById(R.id.rotational_spinner);
        rotationalSpinner.setImageResource(R.drawable.rotational_spinner_orange);
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotationalSpinner);
        spinnerRotationSet.start();
    }

    @Override
    public void stopLoadingImageAnimation() {
        if (getView() == null)
            return;
        // The spinner layout is only faded to alpha 0, not hidden; the rotation is ended whether
        // the fade ends or is cancelled.
        getView().findViewById(R.id.spinner_layout).animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerRotationSet != null) {
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (spinnerRotationSet != null) {
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // currentIndex is copied into mPositionToCenter before saving, so init recentres on the
        // same card after restore.
        mPositionToCenter = currentIndex;
        savedInstanceState.putInt(KEY_CURRENT_INDEX, currentIndex);
        savedInstanceState.putString(KEY_SORT_MODE, mSortMode);
        savedInstanceState.putInt(KEY_CATEGORY_ID, mCateogoryId);
        savedInstanceState.putString(KEY_TITLE, mTitle);
        savedInstanceState.putInt(KEY_POSITION_TO_CENTER, mPositionToCenter);
        savedInstanceState.putInt(KEY_BOOK_ID_TO_CENTER, mBookIdToCenter);
        savedInstanceState.putInt(KEY_TOTAL_BOOKS_IN_THE_LINK, mTotalBooksInTheLink);
        if (mBookList != null) {
            savedInstanceState.putParcelableArrayList(KEY_BOOKLIST, mBookList);
        }
        // Stored as true even when no list is saved; init checks mBookList and falls back to a
        // fresh fetch in that case.
        savedInstanceState.putBoolean(KEY_SOME_DATA_IS_AVAILABLE_FROM_LAST_FRAGMENT, true);
        savedInstanceState.putString(KEY_CATEGORY_NAME, mCategoryName);
        savedInstanceState.putString(KEY_CATEGORY_TEXT, mCategoryText);
        savedInstanceState.putString(KEY_CATEGORY_TYPE, mCategoryType);
        savedInstanceState.putString(KEY_LINK, mLink);
        savedInstanceState.putSerializable(KEY_REQUEST,mRequest);
        super.onSaveInstanceState(savedInstanceState);
        L.iT("TJSTATE", "onSaveInstanceState");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreateView and init, so when the key is present it sets the same index
            // init derived from mPositionToCenter.
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, 4);
        }
    }

    @Override
    public void displayBookDetails(Book book) {
          // Book details requests from this fragment are passed straight to the host activity,
          // which onAttach required to implement the listener.
          carouselFragmentListener.displayBookDetails(book);
    }
}
