/*
 * Shows a horizontal, snapping carousel of book covers with a details panel for the centered book,
 * and keeps that panel in step as the user scrolls or flings. Launch arguments go through
 * CarouselViewModelFactory into a retained CarouselViewModel, whose load status drives the spinner
 * and, on success, useDataToPopulateLists. While the carousel scrolls, onScrolled scales every
 * visible cover and fades the active details view, and it re-posts a debounced runnable. Once
 * scrolling is idle, that runnable shows the centered book: on API 23 and above by crossfading
 * between two BookDetailsViewV2 instances, below that by reloading a single one. The shared state
 * is bookAdded, currentBookDetailsView, the onScrollTriggered flags and the view model's
 * currentIndex. createViewModels must run before init, and init must run before any data arrives,
 * because both read fields set by the step before.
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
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
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.CategoryBooklist;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.viewmodel.BookDetailsBookObjectViewModel;
import com.lanvedex.base.viewmodel.CarouselViewModel;
import com.lanvedex.base.viewmodel.factory.BookDetailsBookObjectViewModelFactory;
import com.lanvedex.base.viewmodel.factory.CarouselViewModelFactory;
import com.lanvedex.base.views.BookDetailsViewV2;
import com.lanvedex.base.views.BookSeriesCarouselDecoration;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ParallaxScrollView;
import com.joanzapata.iconify.Iconify;

import java.util.ArrayList;

public class CarouselFragmentV2 extends AudiobooksFragment {

    //SPINNER
    private AnimatorSet spinnerRotationSet;
    /**
     * Application context, taken in onCreate; used for the gesture detectors, toasts, resource
     * strings and the spinner animator.
     */
    Application appInstance;
    /**
     * Inflated root kept so that showLoading can find the spinner even before getView() is set.
     */
    View mView;

    //HANDLER
    private Handler mHandler;
    /**
     * Kept in a field so that onDestroyView can unregister the same instance from the view tree
     * observers.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    //VIEW MODEL
    private CarouselViewModelFactory carouselViewModelFactory;

    //VIEW MODEL
    private CarouselViewModel carouselViewModel;

    ImageView main_toolbar_shadow;
    FontTextView description_textview;

    LinearLayout description_layout;

    ScrollView description_textview_container;

    FontTextView description_visiblity_button;

    RelativeLayout all_container;

    CarouselFragmentListener carouselFragmentListener;

    RelativeLayout book_details_container;

    BookDetailsBookObjectViewModel bookDetailsBookObjectViewModelA;
    BookDetailsBookObjectViewModel bookDetailsBookObjectViewModelB;
    BookDetailsBookObjectViewModelFactory bookDetailsBookObjectViewModelFactory;

    BookDetailsViewV2 bookDetailsView1;
    BookDetailsViewV2 bookDetailsView2;

    // ParallaxView
    RelativeLayout main_layout_carousel;
    ParallaxScrollView scroll_view;

    //GestureDetector
    private GestureDetector mGestureDetectorVerticleDescriptionPanel = null;
    /**
     * Iconify markup tokens; Iconify.addIcons replaces them with arrow glyphs after they are
     * appended to the description button's text.
     */
    String fontAwesome_angle_down = " {fa-angle-down 22sp}";
    String fontAwesome_angle_up = " {fa-angle-up 22sp}";

    //GestureDetector
    private GestureDetector mGestureDetectorBookChanger = null;

    /**
     * Filled in init from ScreenUtil; the geometry helpers below query the width again rather than
     * reading this field.
     */
    int screenWidth = 0;

    /**
     * Background view tinted with the centered book's icon colour and loaded with its cover.
     */
    ImageView blur = null;

    RecyclerView rv = null;
    RVBooksCardViewAdapter adapter = null;
    LinearLayoutManager layoutManager;
    LinearSnapHelper snapHelper;

    /**
     * Packs every launch parameter into the argument bundle that CarouselViewModelFactory reads.
     * The book list is stored only when non-null. someDataIsAvailalbeFromLastFragment is always
     * set to true, whatever list is passed.
     */
    public static CarouselFragmentV2 newInstance(String title, String link,
                                                 int categoryId,
                                                 APIRequests request,
                                                 String sortType,
                                                 int positionToCenter,
                                                 int bookIdToCenter,
                                                 ArrayList<Book> prepopulatedBookList,
                                                 int totalBooksInTheLink,
                                                 String categoryName,
                                                 String categoryText,
                                                 String categoryType) {
        CarouselFragmentV2 need = new CarouselFragmentV2();


        Bundle b = new Bundle();
        b.putSerializable("request", request);
        b.putString("title", title);
        b.putString("link", link);
        b.putString("sortMode", sortType);
        b.putInt("positionToCenter", positionToCenter);
        b.putInt("bookIdToCenter", bookIdToCenter);
        b.putInt("categoryId", categoryId);
        if (prepopulatedBookList != null) {
            b.putParcelableArrayList("bookList", prepopulatedBookList);
        }

        b.putInt("totalBooksInTheLink", totalBooksInTheLink);
        b.putBoolean("someDataIsAvailalbeFromLastFragment", true);
        b.putString("categoryName", categoryName);
        b.putString("categoryText", categoryText);
        b.putString("categoryType", categoryType);

        need.setArguments(b);
        return need;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Postpones the activity's enter transition when shared transitions are on; onViewCreated
        // does the same again once the view exists.
        appInstance = ContextHolder.getApplication();

        if(AnimationHelper.showSharedTransition()) {
            ContextHolder.getActivity().postponeEnterTransition();
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        try {
            // The host activity must implement CarouselFragmentListener. Otherwise attaching fails
            // at once with a ClassCastException that names the activity, rather than failing later
            // when a callback is made.
            carouselFragmentListener = (CarouselFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CarouselFragmentListener");
        }

    }

    void createViewModels() {
        // The factory takes the launch arguments, and they are then cleared from the fragment, so
        // the retained view model becomes the only holder of that state.
        carouselViewModelFactory = new CarouselViewModelFactory(getArguments());
        setArguments(null);
        carouselViewModel = ViewModelProviders.of(this,
                carouselViewModelFactory).get(CarouselViewModel.class);

        bookDetailsBookObjectViewModelFactory = new BookDetailsBookObjectViewModelFactory(null);
        // The two detail view models come from the same factory and differ only by key. Without
        // distinct keys the provider would return one shared instance, and the two detail views
        // would overwrite each other's book.
        bookDetailsBookObjectViewModelA = ViewModelProviders.of(this,
                bookDetailsBookObjectViewModelFactory)
                .get("bookDetailsBookObjectViewModelA", BookDetailsBookObjectViewModel.class);
        bookDetailsBookObjectViewModelB = ViewModelProviders.of(this,
                bookDetailsBookObjectViewModelFactory)
                .get("bookDetailsBookObjectViewModelB", BookDetailsBookObjectViewModel.class);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh Handler is created before init, because the scroll listener and the
        // data-population code post delayed runnables onto it.
        mView = inflater.inflate(R.layout.series_carousel_fragment, container, false);
        mHandler = new Handler();
        // The view models must exist before init reads mCategoryId, mLink, mBookList and the load
        // status from them.
        createViewModels();
        init(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(AnimationHelper.showSharedTransition()) {
            ContextHolder.getActivity().postponeEnterTransition();
        }

    }

    @Override
    public void onResume(){
        // The resize mode is set here and switched back to pan in onPause, so it applies only
        // while this screen is in the foreground.
        setLayoutToReizeOnShowKeyboard();
        super.onResume();
        setTitle(carouselViewModel.mTitle);
        // Once a book is showing, the wishlist state is re-read on resume, because it may have
        // changed on another screen. Views that have no book yet are skipped.
        if (bookAdded) {
            if (bookDetailsView1 != null) {
                if (bookDetailsView1.getBook() != null) {
                    bookDetailsView1.refreshWishlistState();
                }
            }

            if (bookDetailsView2 != null) {
                if (bookDetailsView2.getBook() != null) {
                    bookDetailsView2.refreshWishlistState();
                }
            }
        }
    }

    void setLayoutToReizeOnShowKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    void setLayoutToPanOnShowKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Runs on the idle path below API 23, where only bookDetailsView1 exists. It loads the first
     * fully visible cover into that view without any crossfade. It returns early when no item is
     * fully visible (position -1) or when the view already shows that book id.
     */
    void handleIdleStateOnlyOneView() {
        L.iT("TJCAROUSEL","handleIdleStateOnlyOneView");
        if (!bookAdded) {
            int itemPosition =
                    layoutManager
                            .findFirstCompletelyVisibleItemPosition();
            if (itemPosition < 0) {
                return;
            }
            // Set before the same-book check, so an idle event that lands on the current book
            // still counts as handled until the next scroll clears it.
            bookAdded = true;
            if (bookDetailsView1.getBook() != null && bookDetailsView1.getBook().getId() == carouselViewModel.mBookList.get(itemPosition).getId()) {
                return;
            }
            // Pending requests for the previous book are cancelled first, so a late response
            // cannot fill the view after it has switched books.
            bookDetailsView1.cancelRequests();
            bookDetailsView1.setBook(carouselViewModel.mBookList.get(itemPosition));
            bookDetailsView1.delayedInit();
            try {
                // Color.parseColor throws on a malformed or absent colour string. The failure is
                // swallowed, so the previous tint stays and the cover image still loads.
                blur.setBackgroundColor(Color.parseColor(carouselViewModel.mBookList.get(itemPosition)
                        .getIconBackgroundColor()));
            } catch (Exception ex) {
            }
            ImageHelper.displayBackground(carouselViewModel.mBookList.get(itemPosition).getCoverUrl(), blur, false, false, ContextHolder.getActivity());

            // Clearing both flags lets the scroll-position triggers load reviews and similar
            // titles again for the newly shown book.
            onScrollTriggered1 = false;
            onScrollTriggered2 = false;
            bookAdded = true;
            carouselViewModel.currentIndex = itemPosition;
        }
    }

    boolean onScrolledCalledRV = false;
    boolean handleIdleState = false;
    /**
     * Debounced end-of-scroll handler. onScrolled removes it and re-posts it on every frame, so it
     * runs only after scroll callbacks stop for 60 ms, or 500 ms while a fade-out is running. It
     * acts only if the scroll state reached IDLE in the meantime, and it clears that flag so one
     * idle period is handled once.
     */
    Runnable scrollEndsRunnable = new Runnable() {
        @Override
        public void run() {
            L.iT("TJCAROUSEL", "\nscrollEndsRunnable:run()");
            L.iT("TJCAROUSEL", "handleIdleState = " + handleIdleState);
            onScrolledCalledRV = false;
            if (handleIdleState) {
                // API 23 and above builds two detail views in init, so the crossfade path is
                // taken; older versions use the single-view reload.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    CarouselFragmentV2.this.handleIdleState();
                } else {
                    CarouselFragmentV2.this.handleIdleStateOnlyOneView();
                }
                handleIdleState = false;
            }
        }
    };

    /**
     * Swaps in the book under the first fully visible cover by crossfading the two detail views.
     * currentBookDetailsView names the view on screen: when it is 1, view 1 fades out and view 2
     * takes the new book and fades in; any other value takes the mirror branch. The flag then
     * flips, so the next swap goes the other way.
     */
    void handleIdleState() {
        L.iT("TJCAROUSEL", "handleIdleState");
        L.iT("TJCAROUSEL", "bookAdded = " + bookAdded);
        if (!bookAdded) {
            int itemPosition =
                    layoutManager
                            .findFirstCompletelyVisibleItemPosition();
            if (itemPosition < 0) {
                return;
            }

            // bookAdded is set before the same-book check. Landing back on the current book
            // therefore ends the idle handling without a swap.
            if (currentBookDetailsView == 1) {
                bookAdded = true;
                if (bookDetailsView1.getBook() != null && bookDetailsView1.getBook().getId() == carouselViewModel.mBookList.get(itemPosition).getId()) {
                    return;
                }



                L.iT("TJCAROUSEL", "bookDetailsView1 alpha to 0");
                bookDetailsView1.animate().alpha(0F).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // While this is true, onScrolled skips its alpha updates and lengthens the
                        // debounce to 500 ms, so a new swap does not start over a fade-out that is
                        // still running.
                        animatingOut = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bookDetailsView1.setEnabled(false);
                        bookDetailsView1.setVisibility(View.GONE);
                        L.iT("TJCAROUSEL", "bookDetailsView1 disabled and gone");
                        animatingOut = false;
                    }

                    // A cancelled fade also hides and disables the view, so an interrupted swap
                    // never leaves two panels visible.
                    public void onAnimationCancel(Animator animation) {
                        bookDetailsView1.setEnabled(false);
                        bookDetailsView1.setVisibility(View.GONE);
                        L.iT("TJCAROUSEL", "bookDetailsView1 disabled and gone");
                        animatingOut = false;
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });


                L.iT("TJCAROUSEL", "bookDetailsView2 enabled");
                // The incoming view is enabled, loaded and set to alpha 0 before it is made
                // visible, so it appears by fading in instead of popping in at full opacity.
                bookDetailsView2.setEnabled(true);
                bookDetailsView2.setBook(carouselViewModel.mBookList.get(itemPosition));
                bookDetailsView2.delayedInit();
                bookDetailsView2.setAlpha(0F);
                bookDetailsView2.setVisibility(View.VISIBLE);
                L.iT("TJCAROUSEL", "bookDetailsView2 alpha to 1");
                bookDetailsView2.animate().alpha(1F).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        L.iT("TJCAROUSEL", "bookDetailsView2 enabled");
                        bookDetailsView2.setEnabled(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    public void onAnimationCancel(Animator animation) {

                    }

                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // Flipping the marker here makes the scroll listener, the adapter callbacks and
                // onPause all address the view that has just become visible.
                currentBookDetailsView = 2;
                carouselViewModel.currentIndex = itemPosition;
                onScrollTriggered1 = false;
                onScrollTriggered2 = false;
            } else {
                bookAdded = true;
                if (bookDetailsView2.getBook() != null && bookDetailsView2.getBook().getId() == carouselViewModel.mBookList.get(itemPosition).getId()) {
                    return;
                }

                L.iT("TJCAROUSEL", "bookDetailsView2 alpha to 0");
                bookDetailsView2.animate().alpha(0F).setListener(new Animator.AnimatorListener() {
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
                    public void onAnimationCancel(Animator animation) {
                        bookDetailsView2.setEnabled(false);
                        bookDetailsView2.setVisibility(View.GONE);
                        L.iT("TJCAROUSEL", "bookDetailsView2 disabled and gone");
                        animatingOut = false;
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                L.iT("TJCAROUSEL", "bookDetailsView1 enabled");
                bookDetailsView1.setEnabled(true);
                bookDetailsView1.setBook(carouselViewModel.mBookList.get(itemPosition));
                bookDetailsView1.delayedInit();
                bookDetailsView1.setAlpha(0F);
                bookDetailsView1.setVisibility(View.VISIBLE);
                L.iT("TJCAROUSEL", "bookDetailsView1 alpha to 1");
                bookDetailsView1.animate().alpha(1F).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bookDetailsView1.setEnabled(true);
                        L.iT("TJCAROUSEL", "bookDetailsView1 enabled");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    public void onAnimationCancel(Animator animation) {

                    }

                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                currentBookDetailsView = 1;
                carouselViewModel.currentIndex = itemPosition;
                onScrollTriggered1 = false;
                onScrollTriggered2 = false;
            }

            // The background tint and image are updated after either branch, but only when the
            // book actually changed, because the same-book cases return earlier.
            try {
                blur.setBackgroundColor(Color.parseColor(carouselViewModel.mBookList.get(itemPosition)
                        .getIconBackgroundColor()));
            } catch (Exception ex) {
            }
            ImageHelper.displayBackground(carouselViewModel.mBookList.get(itemPosition).getCoverUrl(),
                    blur, false, false, ContextHolder.getActivity());
        }
    }

    /**
     * True once the details panel reflects the cover at currentIndex. Any scroll state other than
     * IDLE resets it, which re-arms the idle handlers.
     */
    boolean bookAdded = false;
     /**
      * Moves one item back: this runs when the first visible position is before currentIndex, and
      * the carousel smooth-scrolls to that position. The details scroll view is also taken back to
      * the top, so the next book opens at its header.
      */
     void swipeRight() {
        if (layoutManager == null) {
            return;
        }
        if (layoutManager.findFirstVisibleItemPosition() < carouselViewModel.currentIndex) {
            // A zero-delay post defers the scroll to the next message-loop pass, so it starts
            // after the current fling gesture has been handled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition());
                }
            }, 0);

            scroll_view.post(new Runnable() {
                public void run() {
                    scroll_view.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Mirror of swipeRight: when a later position is visible than currentIndex, the carousel
     * smooth-scrolls to the last visible item and the details are scrolled back to the top.
     */
    void swipeLeft() {
        if (layoutManager == null) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() > carouselViewModel.currentIndex) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition());
                }
            }, 0);

            scroll_view.post(new Runnable() {
                public void run() {
                    scroll_view.smoothScrollTo(0, 0);
                }
            });
        }
    }

    boolean animatingOut = false;
    /**
     * Builds the details view or views, the scroll-trigger listener, the carousel scroll listener,
     * both gesture detectors and the load-status observer. The list itself is built only later, in
     * useDataToPopulateLists, once data is ready.
     */
    void init(View view) {
        L.iT("TJCAROUSEL", "init()");
        screenWidth = ScreenUtil.getScreenWidth();

        main_layout_carousel = (RelativeLayout) view.findViewById(R.id.main_layout_carousel);

        book_details_container = (RelativeLayout) view.findViewById(R.id.book_details_container);
        L.iT("TJCAROUSEL", "instantiate bookDetailsView1");

        // Each details view gets its own local view-model key and its own shared view model, which
        // keeps the two instances' state apart. Both are given the same view id.
        bookDetailsView1 = new BookDetailsViewV2(this);
        bookDetailsView1.set_BookDetailsViewModel_Key("bookDetailsView1");
        bookDetailsView1.instantiateLocalViewModel();
        bookDetailsView1.setId(R.id.bookDetailsView);
        bookDetailsView1.setSharedViewModel(bookDetailsBookObjectViewModelA);
        bookDetailsView1.setListener((ParentActivityListener) ContextHolder.getActivity());

        bookDetailsView1.setAlpha(0F);
        bookDetailsView1.setIsInCarousel(true);
        // A category id of -1 means no category, so the link is used as the source label instead.
        if (carouselViewModel.mCategoryId != -1) {
            bookDetailsView1.setSource("" + carouselViewModel.mCategoryId);
        } else {
            bookDetailsView1.setSource(carouselViewModel.mLink);
        }

        scroll_view = (ParallaxScrollView) view.findViewById(R.id.scroll_view);

        book_details_container.addView(bookDetailsView1);

        // Only API 23 and above gets the second view and the crossfade; below that a single view
        // runs its own main-layout animation.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            bookDetailsView1.animateMainLayout(false);
            L.iT("TJCAROUSEL", "instantiate bookDetailsView2");
            bookDetailsView2 = new BookDetailsViewV2(this);
            bookDetailsView2.set_BookDetailsViewModel_Key("bookDetailsView2");
            bookDetailsView2.instantiateLocalViewModel();
            bookDetailsView2.setId(R.id.bookDetailsView);
            bookDetailsView2.setSharedViewModel(bookDetailsBookObjectViewModelB);
            bookDetailsView2.setListener((ParentActivityListener) ContextHolder.getActivity());

            bookDetailsView2.setAlpha(0F);
            bookDetailsView2.setIsInCarousel(true);
            if (carouselViewModel.mCategoryId != -1) {
                bookDetailsView2.setSource("" + carouselViewModel.mCategoryId);
            } else {
                bookDetailsView2.setSource(carouselViewModel.mLink);
            }
            bookDetailsView2.animateMainLayout(false);
            bookDetailsView2.setAlpha(0F);
            book_details_container.addView(bookDetailsView2);
        } else {
            bookDetailsView1.animateMainLayout(true);
        }



        // Called on every scroll of the details scroll view. When a trigger view inside the active
        // details panel comes on screen, it logs the scrolled-to-reviews event and loads reviews
        // and similar titles once. The onScrollTriggered flags stop repeat loads until a book
        // change clears them.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                L.iT("TJCAROUSEL", "onScrollChanged : currentBookDetailsView = " + currentBookDetailsView);
                Rect scrollBounds = new Rect();

                scroll_view.getHitRect(scrollBounds);
                if (bookDetailsView1.getOnScrollTrigger1().getLocalVisibleRect(scrollBounds)) {
                    L.iT("TJCAROUSEL", "getOnScrollTrigger1 visible 1 :: onscrollTriggered1 = " + onScrollTriggered1);
                    // Only the panel that is currently shown may load; the hidden panel's triggers
                    // are ignored even if they report as visible.
                    if (!onScrollTriggered1 && currentBookDetailsView ==1 && (bookDetailsView1.getBook() != null)) {
                        EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView1.getBookId());
                        bookDetailsView1.loadReviewsAndSimilarTitles();
                        onScrollTriggered1 = true;
                    }
                }

                scroll_view.getHitRect(scrollBounds);
                if (bookDetailsView1.getOnScrollTrigger2().getLocalVisibleRect(scrollBounds)) {
                    L.iT("TJCAROUSEL", "getOnScrollTrigger1 visible 1 :: onscrollTriggered1 = " + onScrollTriggered1);
                    // An empty second trigger container means nothing has been loaded into it, so
                    // the flag is cleared and the load may run again.
                    if (bookDetailsView1.getOnScrollTrigger2().getChildCount() == 0) {
                        L.iT("TJCAROUSEL", "SETTING!  onScrollTriggered1 = false;");
                        onScrollTriggered1 = false;
                    }
                    if (!onScrollTriggered1 && currentBookDetailsView ==1 && (bookDetailsView1.getBook() != null)) {
                        L.iT("TJCAROUSEL", "calling loadReviewsAndSimilarTitles 1");
                        EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView1.getBookId());
                        bookDetailsView1.loadReviewsAndSimilarTitles();
                        onScrollTriggered1 = true;
                    }
                }

                scroll_view.getHitRect(scrollBounds);
                if (bookDetailsView2 != null) {
                    if (bookDetailsView2.getOnScrollTrigger1().getLocalVisibleRect(scrollBounds)) {
                        if (!onScrollTriggered2 && currentBookDetailsView == 2 && (bookDetailsView2.getBook() != null)) {
                            EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView2.getBookId());
                            bookDetailsView2.loadReviewsAndSimilarTitles();
                            onScrollTriggered2 = true;
                        }
                    }
                }

                if (bookDetailsView2 != null) {
                    if (bookDetailsView2.getOnScrollTrigger2().getLocalVisibleRect(scrollBounds)) {
                        if (bookDetailsView2.getOnScrollTrigger2().getChildCount() == 0) {
                            onScrollTriggered2 = false;
                        }
                        if (!onScrollTriggered2 && currentBookDetailsView ==2&& (bookDetailsView2.getBook() != null)) {
                            EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView2.getBookId());
                            bookDetailsView2.loadReviewsAndSimilarTitles();
                            onScrollTriggered2 = true;
                        }
                    }
                }
                L.iT("SIMILARVM", " ");
            }
        };
        scroll_view.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        bookDetailsView1.setLayoutToTransitionFrom(scroll_view);
        if (bookDetailsView2 != null) {
            bookDetailsView2.setLayoutToTransitionFrom(scroll_view);
        }

        blur = (ImageView) view.findViewById(R.id.blur);

        rv = (RecyclerView) view.findViewById(R.id.rv);


        // The state callback decides whether the debounced runnable will act: IDLE arms it, and
        // any other state clears bookAdded so that the next idle period swaps the book.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                L.iT("TJCAROUSEL", "rv : onScrollStateChanged: newState = " + newState);
                super.onScrollStateChanged(recyclerView, newState);
                handleIdleState = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleIdleState = true;
                } else {
                    bookAdded = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrolledCalledRV = true;
                // Removing and re-posting on every scroll frame means the runnable fires only once
                // frames stop arriving, 60 ms later, or 500 ms later while animatingOut is set.
                mHandler.removeCallbacks(scrollEndsRunnable);
                if (animatingOut) {
                    mHandler.postDelayed(scrollEndsRunnable, 500);
                } else {
                    mHandler.postDelayed(scrollEndsRunnable, 60);
                }

                if (layoutManager.findFirstVisibleItemPosition() == -1) {
                    return;
                }
                if (ContextHolder.getActivity().isFinishing()) {
                    return;
                }
                // The fade is driven by the cover at currentIndex, the book being shown. When that
                // cover is off screen (null view), the panel's alpha is left as it was.
                View view = layoutManager.findViewByPosition(carouselViewModel.currentIndex);

                if (view != null) {
                    int centerOfTheItem = getRelativeLeft(view) + getWidthOfTheItem() / 2;

                    // Below API 23 this forces the skip path, so the single view never fades
                    // during a scroll. Nothing in that path clears the flag again, so from then on
                    // the debounce uses 500 ms.
                    if (android.os.Build.VERSION.SDK_INT < 23) {
                        animatingOut = true;
                    }

                    if (animatingOut == false) {
                        // Left of centre, with centre 540 on a 1080 px screen: an item centre at
                        // 200 gives 100/540 + 0.5 ≈ 0.69, at 540 it gives 1.0, and at 0 it gives
                        // 0.5, which sets alphaSetToZero.
                        if (centerOfTheItem <= getCenterOfTheScreen()) {

                            int itemSectionToCenter = centerOfTheItem/2;
                            float alpha = ((float) (itemSectionToCenter) / (float) (getCenterOfTheScreen()) + 0.5F);
                            if (alpha > 0.5) {
                                alphaSetToZero = false;
                            }
                            // While alphaSetToZero is set, fading stops, until a later frame
                            // computes a raw alpha above 0.5 and clears the flag.
                            if (!alphaSetToZero) {
                                L.iT("TJCAROUSEL", "rv:onScrolled " + " alpha (Left of center) = " + alpha);
                                if (alpha <= 0.5F) {
                                    alphaSetToZero = true;
                                }

                                if (currentBookDetailsView == 1) {
                                    if (alpha > 0) {
                                        bookDetailsView1.setAlpha(alpha);
                                    }
                                } else {
                                    if (alpha > 0) {
                                        bookDetailsView2.setAlpha(alpha);
                                    }
                                }
                            }
                        }

                        // Right of centre the raw value is mirrored as 2 - alpha. On a 1080 px
                        // screen a centre at 800 gives 1.24 raw, so 0.76. A centre at 1080 gives
                        // 1.5 raw, so 0.5, which sets alphaSetToZero.
                        if (centerOfTheItem > getCenterOfTheScreen()) {
                            int itemSectionToCenter = centerOfTheItem/2;
                            float alpha = ((float) (itemSectionToCenter)/ (float) (getCenterOfTheScreen()) + 0.5F);

                            if (alpha > 0.5) {
                                alphaSetToZero = false;
                            }
                            if (!alphaSetToZero) {
                                float newAlpha = 0;
                                newAlpha = alpha;
                                newAlpha = (newAlpha - 1);
                                newAlpha = 1 - newAlpha;
                                L.iT("TJCAROUSEL", "rv:onScrolled " + " alpha (Right of center) = " + newAlpha);

                                if (newAlpha <= 0.5F) {
                                    alphaSetToZero = true;
                                }

                                if (currentBookDetailsView == 1) {
                                    if (newAlpha > 0) {
                                        bookDetailsView1.setAlpha(newAlpha);
                                    }
                                } else {
                                    if (newAlpha > 0) {
                                        bookDetailsView2.setAlpha(newAlpha);
                                        bookDetailsView2.setAlpha(newAlpha);
                                    }
                                }
                            }
                        }
                    }
                }

                // Every visible cover is scaled by its distance from centre, using integer
                // division by 5. On a 1080 px screen, a centre at 540 gives 108/540 + 0.8 = 1.0,
                // and a centre at 0 gives 0.8. The right side mirrors this, so a centre at 1080
                // gives 1 - 0.2 = 0.8.
                for (int x = layoutManager.findFirstVisibleItemPosition(); x <= layoutManager.findLastVisibleItemPosition(); x++) {

                    view = layoutManager.findViewByPosition(x);
                    int centerOfTheItem = getRelativeLeft(view) + getWidthOfTheItem() / 2;
                    if (centerOfTheItem <= getCenterOfTheScreen()) {
                        float alpha = (float) (centerOfTheItem / 5) / (float) (getCenterOfTheScreen()) + 0.8f;


                        view.setScaleY(alpha);
                        view.setScaleX(alpha);
                    }

                    if (centerOfTheItem > getCenterOfTheScreen()) {
                        float alpha = (float) (centerOfTheItem / 5) / (float) (getCenterOfTheScreen()) + 0.8f;

                        alpha = alpha - 1;

                        alpha = 1 - alpha;
                        view.setScaleX(alpha);
                        view.setScaleY(alpha);


                    }

                }

                if (layoutManager.findFirstCompletelyVisibleItemPosition() < 0) {
                    return;
                }

            }
        });


        //Configuration Below for DescriptionPanel
        description_textview_container = (ScrollView) view.findViewById(R.id.description_textview_container);
        all_container = (RelativeLayout) view.findViewById(R.id.all_container);
        description_layout = (LinearLayout) view.findViewById(R.id.description_layout);
        main_toolbar_shadow = (ImageView) view.findViewById(R.id.main_toolbar_shadow);
        description_textview = (FontTextView) view.findViewById(R.id.description_textview);
        description_visiblity_button = (FontTextView) view.findViewById(R.id.description_visiblity_button);

        // Vertical flings on the description button open or close the description panel. A fling
        // must move more than 15 px to count.
        mGestureDetectorVerticleDescriptionPanel = new GestureDetector(appInstance, new GestureDetector.OnGestureListener() {
            private boolean down = false;

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                down = true;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e2 == null || e1 == null) {
                    return false;
                }

                float distanceY = e2.getY() - e1.getY();

                // A fling with more than one pointer is consumed without changing the panel.
                if(e2.getPointerCount() > 1 && e1.getPointerCount() > 1) {
                    if (distanceY > 15) {
                        down = false;
                        return true;
                    } else if (distanceY < 15) {
                        down = false;
                        return true;
                    }
                } else {
                    // A finger moving down more than 15 px opens the panel, and moving up more
                    // than 15 px closes it. ChangeBounds animates the resulting layout change of
                    // all_container, and the arrow in the label follows the state.
                    if (distanceY > 15) {
                        Transition transition = new ChangeBounds();
                        transition.setInterpolator(new AccelerateDecelerateInterpolator());
                        TransitionManager.beginDelayedTransition(all_container, transition);

                        down = false;
                        if (description_textview_container.getVisibility() != View.VISIBLE) {
                            description_textview_container.setVisibility(View.VISIBLE);
                            description_visiblity_button.setText(appInstance
                                    .getResources()
                                    .getText(R.string.about) + " " + carouselViewModel.mCategoryType + " " + fontAwesome_angle_up);
                            Iconify.addIcons(description_visiblity_button);
                        }
                        return true;
                    } else if (distanceY < -15) {
                        down = false;
                        Transition transition = new ChangeBounds();
                        transition.setInterpolator(new AccelerateDecelerateInterpolator());
                        TransitionManager.beginDelayedTransition(all_container, transition);
                        if (description_textview_container.getVisibility() == View.VISIBLE) {
                            description_textview_container.setVisibility(View.GONE);
                            description_visiblity_button.setText(appInstance
                                    .getResources()
                                    .getText(R.string.about) + " " + carouselViewModel.mCategoryType + " " + fontAwesome_angle_down);
                            Iconify.addIcons(description_visiblity_button);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Horizontal flings over the details area page the carousel. A fling must move more than
        // 15 px to count.
        mGestureDetectorBookChanger = new GestureDetector(appInstance, new GestureDetector.OnGestureListener() {
            private boolean down = false;
            private boolean scrollFling = false;

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                down = true;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e2 == null || e1 == null) {
                    return false;
                }

                float distanceX = e2.getX() - e1.getX();

                // A finger moving right calls swipeRight, which goes to an earlier book; moving
                // left calls swipeLeft, which goes to a later one.
                if (distanceX > 0 && Math.abs(distanceX) > 15) {
                    swipeRight();
                    down = false;
                    return true;
                } else if (distanceX < 0 && Math.abs(distanceX) > 15) {
                    down = false;
                    swipeLeft();
                    return true;
                }
                return false;
            }
        });


        // Making the container long-clickable lets it take the touch stream after ACTION_DOWN, so
        // the gesture detector receives the whole fling.
        book_details_container.setLongClickable(true);
        book_details_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns false, so the event still reaches the view's own handling
                // after the detector has seen it.
                mGestureDetectorBookChanger.onTouchEvent(event);
                return false;
            }
        });

        description_visiblity_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false here keeps the click listener below working alongside the fling
                // detection.
                mGestureDetectorVerticleDescriptionPanel.onTouchEvent(event);
                return false;
            }
        });

        // A tap toggles the description panel with the same animated transition and arrow swap as
        // the fling path.
        description_visiblity_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Transition transition = new ChangeBounds();
                transition.setInterpolator(new AccelerateDecelerateInterpolator());
                TransitionManager.beginDelayedTransition(all_container, transition);
                if (description_textview_container.getVisibility() == View.VISIBLE) {
                    description_textview_container.setVisibility(View.GONE);
                    description_visiblity_button.setText(appInstance
                            .getResources()
                            .getText(R.string.about) + " "+ carouselViewModel.mCategoryType + " " + fontAwesome_angle_down);
                } else {
                    description_textview_container.setVisibility(View.VISIBLE);
                    description_visiblity_button.setText(appInstance
                            .getResources()
                            .getText(R.string.about) + " " + carouselViewModel.mCategoryType + " " + fontAwesome_angle_up);
                }
                Iconify.addIcons(description_visiblity_button);
            }
        });

        if (carouselViewModel.mBookList == null) {
            L.iT("TJCAROUSEL", "mBookList is null");
        } else {
            L.iT("TJCAROUSEL", "mBookList.size() = " + carouselViewModel.mBookList.size());
            L.iT("TJCAROUSEL", "mTotalBooksInTheLink= " + carouselViewModel.mTotalBooksInTheLink);
        }

        // The requested position becomes the starting index. useDataToPopulateLists may override
        // it when a book id to center is given.
        carouselViewModel.currentIndex = carouselViewModel.mPositionToCenter;

        // Observed with the fragment's view as owner. On ERROR the message is shown and the screen
        // is popped.
        carouselViewModel.getLoadStatus().observe(getViewLifecycleOwner(),new Observer<Status>() {
            @Override
            public void onChanged(Status status) {
                switch (status) {
                    case LOADING:
                        L.iT("LIVEDATAUPDATE", "loading carousel");
                        showLoading();
                        break;
                    case SUCCESS:
                        useDataToPopulateLists();
                        stopLoadingImageAnimation();
                        break;
                    case ERROR:
                        Toast.makeText(appInstance, carouselViewModel.getErrorMessage(),
                                Toast.LENGTH_SHORT).show();

                        ContextHolder.getActivity().onBackPressed();
                        break;
                }
            }
        });
    }



    /**
     * 0 until the first book is shown, then 1 or 2 for the details view currently on screen. The
     * crossfade path flips it on each swap.
     */
    int currentBookDetailsView = 0;
    @Override
    public void onPause() {
        // Pan mode is restored on pause, undoing the resize mode that onResume set.
        setLayoutToPanOnShowKeyboard();
        super.onPause();

        // Only the active details view saves its similar-books state.
        if (bookDetailsView1 != null) {
            if (currentBookDetailsView == 1) {
                bookDetailsView1.saveSimilarBooksState();
            }
        }

        if (bookDetailsView2 != null) {
            if (currentBookDetailsView ==2) {
                bookDetailsView2.saveSimilarBooksState();
            }
        }

        // Writing currentIndex back as the position to center, along with the layout manager's
        // saved state, lets a re-created view reopen at the same book and scroll offset.
        carouselViewModel.mPositionToCenter = carouselViewModel.currentIndex;
        //Save the LayoutManager Stage here
        if (layoutManager != null) {
            carouselViewModel.layoutManagerState = layoutManager.onSaveInstanceState();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed from the scroll view's observer and from the decor view's
        // observer. isAlive is checked first, because calling methods on a dead ViewTreeObserver
        // throws.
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

    void showLoading() {
        mView.findViewById(R.id.spinner_layout).setVisibility(View.VISIBLE);
        animateLoadingImage(mView);
    }

    /**
     * A null list is ignored. Otherwise the list replaces the one in the view model, and the
     * carousel and initial selection are rebuilt from it.
     */
    void updateBookList(CategoryBooklist booklist) {
        if (booklist == null) {
            return;
        }

        carouselViewModel.mBookList = booklist.getBookList();
        useDataToPopulateLists();
    }

    boolean activate = false;
    /**
     * Builds the adapter, snap helper and layout manager, then picks the initial book. It assumes
     * mBookList is non-null. An empty list leaves the layout manager null and picks no book.
     */
    void useDataToPopulateLists() {
        L.iT("TJCAROUSEL", "useDataToPopulateLists");

        // All of the carousel setup runs only for a non-empty list; the empty case returns
        // straight after.
        if (carouselViewModel.mBookList.size() > 0) {
            description_visiblity_button.setText(appInstance
                    .getResources()
                    .getText(R.string.about) + " " + carouselViewModel.mCategoryType + " " + fontAwesome_angle_down);
            boolean containsCategoryText = false;
            // A category text of the literal string "null" is treated like blank text: the
            // description button is hidden. Visibility changes are posted 50 ms later instead of
            // being applied at once.
            if (carouselViewModel.mCategoryText.equals("null")) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        description_visiblity_button.setVisibility(View.GONE);
                    }}, 50);
            } else {
                if (!carouselViewModel.mCategoryText.trim().isEmpty()) {
                    containsCategoryText = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Iconify.addIcons(description_visiblity_button);
                            description_visiblity_button.setVisibility(View.VISIBLE);
                        }}, 50);
                    description_textview.setText(carouselViewModel.mCategoryText);
                    // The host is told only when there is real category text to show.
                    carouselFragmentListener.onShowingCategoryText();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            description_visiblity_button.setVisibility(View.GONE);
                        }}, 50);
                }
            }


            adapter = new RVBooksCardViewAdapter(ContextHolder.getActivity(), carouselViewModel.mBookList);
            // Follow, download and wishlist changes made from a cover's context view are forwarded
            // to whichever details view is currently shown.
            adapter.setContextViewCloseInterface(new ContextViewConst.ContextViewClosedInterface() {
                @Override
                public void contextViewClosed() {
                    if (currentBookDetailsView == 1) {
                        if (bookDetailsView1 != null) {
                            bookDetailsView1.refreshFollowState();
                        }
                    } else {
                        if (bookDetailsView2 != null) {
                            bookDetailsView2.refreshFollowState();
                        }
                    }
                }

                @Override
                public void onDownloadStateUpdated() {
                    if (currentBookDetailsView == 1) {
                        if (bookDetailsView1 != null) {
                            bookDetailsView1.refreshDownloadState();
                        }
                    } else {
                        if (bookDetailsView2 != null) {
                            bookDetailsView2.refreshDownloadState();
                        }
                    }
                }

                @Override
                public void onWishListStateUpdated() {
                    if (currentBookDetailsView == 1) {
                        if (bookDetailsView1 != null) {
                            bookDetailsView1.refreshWishlistState();
                        }
                    } else {
                        if (bookDetailsView2 != null) {
                            bookDetailsView2.refreshWishlistState();
                        }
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

            // The fling listener is cleared first, because LinearSnapHelper.attachToRecyclerView
            // throws if the RecyclerView already has a different one.
            rv.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(rv);

            layoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false);
            // containsCategoryText is passed to the gap decoration, which gets a flag for whether
            // the description panel is shown.
            rv.addItemDecoration(new BookSeriesCarouselDecoration(getResources().getDimensionPixelSize(R.dimen.series_carousel_gap), containsCategoryText));
            rv.setLayoutManager(layoutManager);

            rv .setOnFlingListener(snapHelper);
        }

        if (carouselViewModel.mBookList.size() == 0) {
            return;
        }

        // The requested book id is looked up by value. On a match it sets currentIndex and is then
        // cleared to -1, so a later rebuild keeps the user's position. If no book matches,
        // currentIndex stays at the requested position.
        if (carouselViewModel.mBookIdToCenter != -1) {
            for (int i = 0; i < carouselViewModel.mBookList.size(); i++) {
                if (carouselViewModel.mBookList.get(i).getId() == carouselViewModel.mBookIdToCenter) {
                    carouselViewModel.currentIndex = i;
                    carouselViewModel.mBookIdToCenter = -1;
                    break;
                }
            }
        }
        L.iT("TJCAROUSEL", "currentIndex = " + carouselViewModel.currentIndex);
        // With a valid index, the book at that index is shown in view 1 at full opacity, and view
        // 2, if it exists, starts hidden.
        if (carouselViewModel.currentIndex != -1) {

            bookDetailsView1.setBook(carouselViewModel.mBookList.get(carouselViewModel.currentIndex));
            bookDetailsView1.delayedInit();

            bookDetailsView1.setAlpha(1F);
            if (bookDetailsView2 != null) {
                bookDetailsView2.setAlpha(0F);
            }

            try {
                blur.setBackgroundColor(Color.parseColor(carouselViewModel.mBookList.get(carouselViewModel.currentIndex)
                        .getIconBackgroundColor()));
            } catch (Exception ex) {
            }
            ImageHelper.displayBackground(carouselViewModel.mBookList.get(carouselViewModel.currentIndex).getCoverUrl(),
                    blur, false, false, ContextHolder.getActivity());

            currentBookDetailsView = 1;
            bookAdded = true;
            activate = true;

            // The first item needs no centering scroll, so its reviews and similar titles are
            // loaded directly.
            if (carouselViewModel.currentIndex == 0) {
                L.iT("TJCAROUSEL", "calling loadReviewsAndSimilarTitles 3");
                bookDetailsView1.loadReviewsAndSimilarTitles();
            }
            // Saved layout state restores the exact scroll offset. Without it the list jumps to
            // the item before the target and smooth-scrolls onto it 60 ms later; for index 5 that
            // means a jump to 4, then a smooth scroll to 5.
            if (carouselViewModel.layoutManagerState != null) {
                layoutManager.onRestoreInstanceState(carouselViewModel.layoutManagerState);
            } else {
                if (carouselViewModel.currentIndex > 0) {
                    layoutManager.scrollToPosition(carouselViewModel.currentIndex - 1);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv.smoothScrollToPosition(carouselViewModel.currentIndex);
                    }}, 60);
            }
        } else {
            // An index of -1 falls back to the first book, and currentIndex is set to match.
            bookDetailsView1.setBook(carouselViewModel.mBookList.get(0));
            bookDetailsView1.delayedInit();

            bookDetailsView1.setAlpha(1F);

            try {
                blur.setBackgroundColor(Color.parseColor(carouselViewModel.mBookList.get(0)
                        .getIconBackgroundColor()));
            } catch (Exception ex) {
            }
            ImageHelper.displayBackground(carouselViewModel.mBookList.get(0).getCoverUrl(),
                    blur, false, false, ContextHolder.getActivity());

            currentBookDetailsView = 1;
            bookAdded = true;
            activate = true;
            carouselViewModel.currentIndex = 0;
        }
    }

    /**
     * Left edge relative to the parent, the RecyclerView. Items scrolled partly off the left side
     * give negative values.
     */
    private int getRelativeLeft(View myView) {
        return myView.getLeft();
    }

    /**
     * Sums top offsets up the parent chain until the parent is the root view. This gives the top
     * relative to the root's content.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Half the screen width, truncated: 1080 px gives 540, and 1081 px also gives 540.
     */
    int getCenterOfTheScreen() {
        float screenWidth = ScreenUtil.getScreenWidth();
        float center = screenWidth / 2;
        return (int) (center);
    }

    /**
     * x position that centres a cover: half the screen minus half the cover width. On a 1080 px
     * screen with a 300 px cover this is 540 - 150 = 390.
     */
    int getLeftMargin() {
        float screenWidth = ScreenUtil.getScreenWidth();
        int center = (int) (screenWidth / 2);
        int leftMargin = center - ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.book_details_book_cover_width) / 2;
        return leftMargin;
    }

    /**
     * Every carousel item is assumed to be exactly as wide as the book-cover dimension; the centre
     * calculations in onScrolled use this width.
     */
    int getWidthOfTheItem() {
        int leftMargin = ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.book_details_book_cover_width);
        return leftMargin;
    }

    boolean alphaSetToZero = false;
    boolean onScrollTriggered1 = false;
    boolean onScrollTriggered2 = false;

    public void animateLoadingImage(View view) {
        if (view == null) {
            return;
        }
        ImageView rotational_spinner = (ImageView) view.findViewById(R.id.rotational_spinner);
        rotational_spinner.setImageResource(R.drawable.rotational_spinner_orange);
        // The animator is inflated again on each call and stored, so stopLoadingImageAnimation
        // ends the most recent one.
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotational_spinner);
        spinnerRotationSet.start();
    }

    @Override
    public void stopLoadingImageAnimation() {
        // The spinner's container is faded to 0, and the rotation is ended only once that fade
        // finishes or is cancelled. There is nothing to do once the view is gone.
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.spinner_layout).animate().alpha(0F).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (spinnerRotationSet != null) {
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (spinnerRotationSet != null) {
                    spinnerRotationSet.end();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void displayBookDetails(Book book) {
        // Book-detail requests are passed to the host activity through the listener captured in
        // onAttach.
        carouselFragmentListener.displayBookDetails(book);
    }
}
