/*
 * Shows a horizontal carousel of book covers above a detail panel for the book that is centred in
 * it. newInstance packs a CarouselUIModel into arguments, which createViewModels hands to the
 * CarouselViewModel factory. The view model's load status shows a spinner and then calls
 * useDataToPopulateLists, which builds the adapter, snap helper and layout manager and fills the
 * first detail view. While the RecyclerView scrolls, onScrolled scales covers and fades the active
 * detail view, and a debounced runnable calls handleIdleState once scrolling settles to swap the
 * book. The flags bookAdded, handleIdleState, animatingOut and currentBookDetailsView tie these
 * callbacks together; fling gestures on the panel step the carousel, and a vertical scroll
 * listener loads reviews.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.core.AudiobooksFragment;
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab;
import com.lanvedex.androidapp.features.details.CarouselAdapter;
import com.lanvedex.androidapp.interfaces.BillingListener;
import com.lanvedex.base.views.BookDetailsViewV2;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.interfaces.BookDetailsButtonStateInterface;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.MainActivityListener;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.CarouselUIModel;
import com.lanvedex.base.network.CrashlyticsLog;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.viewmodel.BookDetailsBookObjectViewModel;
import com.lanvedex.base.viewmodel.CarouselViewModel;
import com.lanvedex.base.viewmodel.factory.BookDetailsBookObjectViewModelFactory;
import com.lanvedex.base.viewmodel.factory.CarouselViewModelFactory;
import com.lanvedex.base.views.BookSeriesCarouselDecoration;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.log.Logger;
import com.lanvedex.navigation.FragmentNavigator;

import java.util.ArrayList;

/**
 * Receives purchase-state changes through BookDetailsButtonStateInterface and forwards them to
 * whichever detail views exist.
 */
public class CarouselFragmentV2
        extends AudiobooksFragment
        implements BookDetailsButtonStateInterface {

    /**
     * Set from ContextHolder in onCreate and used as the Context for gesture detectors, toasts,
     * resource lookups and the spinner animator.
     */
    Application appInstance;

    /**
     * Root view inflated in onCreateView; showLoading finds the spinner layout in it.
     */
    View mView;
    /**
     * Created in onCreateView before anything posts to it; it carries the scroll debounce runnable
     * and the delayed visibility and scroll posts, and onDestroyView removes all of them.
     */
    private Handler mHandler;
    /**
     * Started by animateLoadingImage and ended by stopLoadingImageAnimation once the spinner
     * layout has faded out.
     */
    private AnimatorSet spinnerRotationSet;
    /**
     * Fed from the description button container's touches; vertical flings expand or collapse the
     * description.
     */
    private GestureDetector mGestureDetectorVerticleDescriptionPanel = null;
    /**
     * Fed from book_details_container's touches; horizontal flings call swipeLeft or swipeRight.
     */
    private GestureDetector mGestureDetectorBookChanger = null;

    /**
     * Backdrop behind the carousel; each time a book becomes current it is tinted with that book's
     * icon background colour and then given its cover image.
     */
    ImageView blur;

    /**
     * Each detail view gets its own keyed instance (A for view 1, B for view 2), so the two panels
     * never share book state.
     */
    BookDetailsBookObjectViewModel bookDetailsBookObjectViewModelA;
    BookDetailsBookObjectViewModel bookDetailsBookObjectViewModelB;
    BookDetailsBookObjectViewModelFactory bookDetailsBookObjectViewModelFactory;

    int screenWidth = 0;
    /**
     * Owns the book list, currentIndex, the position to centre and the saved layout-manager state.
     * Because it is scoped to the fragment rather than the view, values stored in onPause survive
     * a view rebuild.
     */
    private CarouselViewModel carouselViewModel;
    private CarouselViewModelFactory carouselViewModelFactory;
    //Views
    ParallaxScrollView scroll_view;
    /**
     * Always created in init; it is the only panel below API 23.
     */
    BookDetailsViewV2 bookDetailsView1;
    /**
     * Created only on API 23 and above, so it stays null on older devices and every use is
     * null-checked.
     */
    BookDetailsViewV2 bookDetailsView2;

    //Holds both book details views and receives the horizontal swipe gestures
    RelativeLayout book_details_container;

    /**
     * Horizontal carousel; its scroll listener drives the cover scaling, the detail fade and the
     * idle-state swap.
     */
    RecyclerView rv;

    /**
     * all_container is the root passed to TransitionManager, so expanding or collapsing the
     * description animates the layout's bounds.
     */
    RelativeLayout main_layout_carousel;
    RelativeLayout all_container;
    //Fragment listener
    CarouselFragmentListener carouselFragmentListener;
    //RV
    CarouselAdapter adapter = null;
    /**
     * Both the snap helper and the layout manager stay null until useDataToPopulateLists runs with
     * a non-empty list; swipeLeft and swipeRight bail out while layoutManager is null.
     */
    LinearSnapHelper snapHelper;
    LinearLayoutManager layoutManager;
    //The series description
    FontTextView description_visiblity_button;
    /**
     * Arrow icon next to the description button; it shows the angle-up drawable while the
     * description is open and angle-down while it is closed.
     */
    AppCompatImageView descriptionVisibilityButtonIcon;
    RelativeLayout descriptionVisibilityButtonContainer;
    LinearLayout description_layout;
    FontTextView description_textview;
    ScrollView description_textview_container;
    /**
     * True once the active panel holds the book at the settled position. Any non-idle scroll state
     * clears it, so the idle handlers load a book once per settle rather than on every debounce.
     */
    boolean bookAdded = false;
    /**
     * True while the old panel is fading out. It lengthens the scroll debounce to 500 ms and
     * suspends the scroll-driven alpha changes, so the two do not fight over the fade.
     */
    boolean animatingOut = false;
    /**
     * Set on every onScrolled call and cleared when the debounce runnable runs.
     */
    boolean onScrolledCalledRV = false;
    /**
     * Set when the RecyclerView reports SCROLL_STATE_IDLE; the debounce runnable only swaps the
     * book when it finds this set.
     */
    boolean handleIdleState = false;
    /**
     * Holds 1 or 2 to name the panel that currently shows the centred book. It stays 0 until the
     * data is populated; the idle handler treats any value other than 1 like 2.
     */
    int currentBookDetailsView;
    /**
     * Kept in a field so onDestroyView can unregister the same instance from the scroll view's
     * tree observer.
     */
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;
    /**
     * Whether reviews were already loaded for the book in view 1 (and, below, view 2); both flags
     * are reset whenever the idle handlers load a new book.
     */
    boolean onScrollTriggered1 = false;
    boolean onScrollTriggered2 = false;
    /**
     * Latch that stops further alpha writes once the fade has reached 0.5 or lower, until the
     * computed alpha rises above 0.5 again.
     */
    boolean alphaSetToZero = false;
    /**
     * Set together with bookAdded once the first book is shown.
     */
    boolean activate = false;

    /**
     * Zero means that neither panel is active until useDataToPopulateLists assigns view 1.
     */
    public CarouselFragmentV2() {
        currentBookDetailsView = 0;
    }

    /**
     * Logs the tapped book's title as a crash breadcrumb, then copies every carousel field into
     * the arguments Bundle that createViewModels later passes to the view-model factory.
     */
    public static CarouselFragmentV2 newInstance(
            final CarouselUIModel carouselModel) {

        // The string "null" marks that no book title was found; it is also what a book titled
        // "null" would produce, and both fall back to the carousel title.
        String bookName = "null";
        try {
            ArrayList<Book> bl = carouselModel.getBookList();
            int positionToCenter = carouselModel.getPositionToCenter();
            // A negative position skips the lookup; a position past the list end throws, and the
            // catch below logs it and keeps the fallback.
            if (bl != null && positionToCenter >= 0) {
                bookName = bl.get(positionToCenter).getTitle();
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }

        if (bookName.equals("null")) {
            bookName = carouselModel.getTitle();
        }

        // The breadcrumb names the centred book when there is one, and otherwise the carousel
        // title.
        EventTracker.getInstance().logCrashlytics(new CrashlyticsLog.TappedBook(bookName));

        CarouselFragmentV2 fragment = new CarouselFragmentV2();

        Bundle bundle = new Bundle();
        // Stored as Serializable, so the request type has to implement Serializable for the Bundle
        // to hold it.
        bundle.putSerializable("request", carouselModel.getRequest());
        bundle.putString("title", carouselModel.getTitle());
        bundle.putString("link", carouselModel.getLink());
        bundle.putString("sortMode", carouselModel.getSortMode());
        bundle.putInt("positionToCenter",
                carouselModel.getPositionToCenter());
        bundle.putInt("bookIdToCenter", carouselModel.getBookIdToCenter());
        bundle.putInt("categoryId", carouselModel.getCategoryId());

        // The list key is left out entirely when there is no list, rather than stored as null.
        if (carouselModel.getBookList() != null) {
            bundle.putParcelableArrayList("bookList",
                    carouselModel.getBookList());
        }

        bundle.putInt("totalBooksInTheLink",
                carouselModel.getTotalBooksInTheLink());
        // Always true from this factory, which tells the view model that the list and fields came
        // from the previous screen.
        bundle.putBoolean("someDataIsAvailableFromLastFragment", true);

        bundle.putString("categoryName", carouselModel.getCategoryName());
        bundle.putString("categoryText", carouselModel.getCategoryText());

        String categoryType = carouselModel.getCategoryType();
        // The key is omitted when the type is null or the literal string "null", so readers of the
        // arguments see it as absent in both cases.
        if (categoryType != null && !categoryType.equals("null")) {
            bundle.putString("categoryType", carouselModel.getCategoryType());
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appInstance = ContextHolder.getApplication();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Context must implement CarouselFragmentListener; a failed cast is rethrown with
        // a message naming the requirement.
        try {
            this.carouselFragmentListener = (CarouselFragmentListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context + " must implement CarouselFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the adapter's click callback, which null-checks it, does nothing after
        // detach.
        carouselFragmentListener = null;
    }

    /**
     * Builds the carousel view model from the arguments and then clears them. On later calls
     * ViewModelProvider returns the instance already stored for this fragment without calling the
     * factory, so the now-null arguments do not matter.
     */
    void createViewModels() {
        carouselViewModelFactory =
                new CarouselViewModelFactory(getArguments());
        setArguments(null);
        carouselViewModel =
                new ViewModelProvider(this, carouselViewModelFactory).get(CarouselViewModel.class);

        bookDetailsBookObjectViewModelFactory =
                new BookDetailsBookObjectViewModelFactory(null);

        // Passing distinct keys makes the provider keep two separate instances of the same class.
        bookDetailsBookObjectViewModelA =
                new ViewModelProvider(this, bookDetailsBookObjectViewModelFactory).get("bookDetailsBookObjectViewModelA",
                        BookDetailsBookObjectViewModel.class);

        bookDetailsBookObjectViewModelB =
                new ViewModelProvider(this, bookDetailsBookObjectViewModelFactory).get("bookDetailsBookObjectViewModelB",
                        BookDetailsBookObjectViewModel.class);
    }

    /**
     * Order matters: the Handler and view models must exist before init, because init reads
     * carouselViewModel and its load observer may call useDataToPopulateLists, which posts to
     * mHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.series_carousel_fragment, container, false);

        mHandler = new Handler();

        createViewModels();

        init(mView);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unhooks both scroll listeners and drops every pending mHandler post, so no debounce or
        // delayed scroll runs against views that have been destroyed.
        scroll_view.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        rv.removeOnScrollListener(rvOnScrollListener);

        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wishlist state is only refreshed after a book has been placed in a panel, and only
        // on panels that actually hold a book, since the state can change while another screen is
        // on top.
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

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    /**
     * Idle handler for API levels below 23, where only one panel exists: it reloads view 1 in
     * place without any cross-fade. findFirstCompletelyVisibleItemPosition returns -1 when no
     * cover fits fully; in that case bookAdded stays false so the next settle retries. For
     * example, if the carousel settles with item 4 fully visible while view 1 holds item 3's id,
     * item 4 is loaded; if the ids match, only bookAdded is set.
     */
    void handleIdleStateOnlyOneView() {
        if (!bookAdded) {
            int const_pos = layoutManager.findFirstCompletelyVisibleItemPosition();

            if (const_pos < 0) {
                return;
            }

            bookAdded = true;

            if (bookDetailsView1.getBookId() == carouselViewModel.mBookList.get(const_pos).getId()) {
                return;
            }

            // Cancels the panel's requests for the previous book before the new book is set, so
            // late replies are not applied to the new one.
            bookDetailsView1.cancelRequests();

            bookDetailsView1.setBook(carouselViewModel.mBookList.get(const_pos));
            bookDetailsView1.delayedInit();

            try {
                // parseColor throws on a malformed colour string; the empty catch then skips the
                // cover load too and leaves the backdrop unchanged.
                blur.setBackgroundColor(Color.parseColor(carouselViewModel.mBookList.get(const_pos).getIconBackgroundColor()));
                ImageHelper.displayBackground(
                        carouselViewModel.mBookList.get(const_pos).getCoverUrl(),
                        blur,
                        false,
                        false,
                        ContextHolder.getActivity());
            } catch (Exception e) {
            }

            // A new book starts with its reviews unloaded, so the scroll triggers can fire again.
            onScrollTriggered1 = false;
            onScrollTriggered2 = false;

            /* Set bookAdded to true, so we don't reload the book every time the
              RV is accessed through the debounce handler. */
            bookAdded = true;
            // Records the settled position; onScrolled uses it to find the cover whose centre
            // drives the fade.
            carouselViewModel.currentIndex = const_pos;
        }
    }

    /**
     * Idle handler for API 23 and above. It cross-fades between the two panels: it fades the
     * active one out, loads the settled book into the other, fades that one in from 0, and flips
     * currentBookDetailsView. The same negative-position and same-book early returns as the
     * single-view path apply.
     */
    void handleIdleState() {
        if (!bookAdded) {
            int const_pos = layoutManager.findFirstCompletelyVisibleItemPosition();

            if (const_pos < 0) {
                return;
            }

            // Marks the settle as handled before the same-book test, so an unchanged position is
            // not retried on every debounce.
            if (currentBookDetailsView == 1) {
                bookAdded = true;

                if (bookDetailsView1.getBookId() == carouselViewModel.mBookList.get(const_pos).getId()) {
                    return;
                }

                // Fades out from whatever alpha onScrolled left. animatingOut brackets the fade,
                // and at its end or cancellation the panel is disabled and set GONE so it takes no
                // touches and no layout space.
                bookDetailsView1.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animatingOut = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bookDetailsView1.setEnabled(false);
                        bookDetailsView1.setVisibility(View.GONE);
                        animatingOut = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        bookDetailsView1.setEnabled(false);
                        bookDetailsView1.setVisibility(View.GONE);
                        animatingOut = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // The incoming panel is enabled and given its book while still invisible.
                bookDetailsView2.setEnabled(true);
                bookDetailsView2.setBook(carouselViewModel.mBookList.get(const_pos));
                bookDetailsView2.delayedInit();

                // Alpha is zeroed before the panel becomes VISIBLE so it does not flash at full
                // opacity before the fade-in starts.
                bookDetailsView2.setAlpha(0f);
                bookDetailsView2.setVisibility(View.VISIBLE);
                bookDetailsView2.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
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

                /* Set the current index to the position of the observed view. */
                currentBookDetailsView = 2;
                carouselViewModel.currentIndex = const_pos;

                onScrollTriggered1 = false;
                onScrollTriggered2 = false;
            } else {
                // Mirror of the branch above: view 2 fades out and view 1 takes the new book.
                bookAdded = true;

                if (bookDetailsView2.getBookId() == carouselViewModel.mBookList.get(const_pos).getId()) {
                    return;
                }

                bookDetailsView2.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animatingOut = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bookDetailsView2.setEnabled(false);
                        bookDetailsView2.setVisibility(View.GONE);
                        animatingOut = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        bookDetailsView2.setEnabled(false);
                        bookDetailsView2.setVisibility(View.GONE);
                        animatingOut = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                bookDetailsView1.setEnabled(true);
                bookDetailsView1.setBook(carouselViewModel.mBookList.get(const_pos));
                bookDetailsView1.delayedInit();

                bookDetailsView1.setAlpha(0f);
                bookDetailsView1.setVisibility(View.VISIBLE);

                bookDetailsView1.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bookDetailsView1.setEnabled(true);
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

                /* Set the current index to the position of the observed view. */
                currentBookDetailsView = 1;
                carouselViewModel.currentIndex = const_pos;
                onScrollTriggered1 = false;
                onScrollTriggered2 = false;
            }

            // Applied after either branch, so the backdrop always matches the book that was just
            // loaded.
            try {
                blur.setBackgroundColor(Color.parseColor(carouselViewModel.mBookList.get(const_pos).getIconBackgroundColor()));
                ImageHelper.displayBackground(
                        carouselViewModel.mBookList.get(const_pos).getCoverUrl(),
                        blur,
                        false,
                        false,
                        ContextHolder.getActivity());
            } catch (Exception e) {
            }
        }
    }

    /**
     * A rightward fling steps back to an earlier book: if the first visible position is below
     * currentIndex, the carousel smooth-scrolls to it and the detail scroll view returns to the
     * top. For example, with currentIndex 5 and position 4 partly visible, it scrolls to 4; at the
     * start of the list the two are equal and nothing happens.
     */
    void swipeRight() {
        if (layoutManager == null) {
            return;
        }

        if (layoutManager.findFirstVisibleItemPosition() < carouselViewModel.currentIndex) {
            // A zero delay defers the scroll to a later turn of the main looper, after the current
            // touch dispatch has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition());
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
     * A leftward fling steps forward: if the last visible position is above currentIndex, that
     * item is scrolled in. With currentIndex 5 and position 6 visible, it scrolls to 6.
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
                @Override
                public void run() {
                    scroll_view.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Turns RecyclerView callbacks into an end-of-scroll signal and applies the scale and fade
     * effects while the carousel moves.
     */
    RecyclerView.OnScrollListener rvOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Cleared first, so only an IDLE report leaves it set. Any other state also clears
            // bookAdded, so the coming settle loads a book.
            handleIdleState = false;

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                handleIdleState = true;
            } else {
                bookAdded = false;
            }
        }

        // Each scroll event reposts the debounce runnable, so it runs only once no scroll event
        // has arrived for 60 ms (500 ms while a fade-out is running).
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onScrolledCalledRV = true;

            /* Remove the scrollEndsRunnable and recreate it to simulate
              the behavior of OnScrollEnd. */
            mHandler.removeCallbacks(scrollEndsRunnable);
            if (animatingOut) {
                mHandler.postDelayed(scrollEndsRunnable, 500);
            } else {
                mHandler.postDelayed(scrollEndsRunnable, 60);
            }

            // -1 means no item is laid out yet, so there is nothing to scale or fade.
            if (layoutManager.findFirstVisibleItemPosition() == -1) {
                return;
            }

            if (ContextHolder.getActivity().isFinishing()) {
                return;
            }

            // Returns null when the current item has scrolled out of the laid-out range, in which
            // case the panel's alpha is left untouched.
            View currentlyObservedView = layoutManager.findViewByPosition(carouselViewModel.currentIndex);
            if (currentlyObservedView != null) {
                /* Offset half width of the item to get the center. */
                int currCenter = getRelativeLeft(currentlyObservedView) + getWidthOfTheItem() / 2;

                /* Below Android 6.0 the book details alpha is not changed while scrolling. */
                if (Build.VERSION.SDK_INT < 23) {
                    animatingOut = true;
                }

                if (!animatingOut) {
                    if (currCenter <= getCenterOfTheScreen()) {
                        // Left half: alpha = (centre/2)/screenCentre + 0.5, using integer division
                        // first. With a 1080 px screen (centre 540), a cover centred at 540 gives
                        // 270/540+0.5 = 1.0, at 270 gives 0.75, and at 0 gives 0.5, which sets the
                        // latch.
                        float disAlpha = (float) (currCenter / 2) / (float) getCenterOfTheScreen() + 0.5f;

                        if (disAlpha > 0.5) {
                            alphaSetToZero = false;
                        }

                        if (!alphaSetToZero) {
                            if (disAlpha <= 0.5f) {
                                alphaSetToZero = true;
                            }

                            if (currentBookDetailsView == 1) {
                                if (disAlpha > 0) {
                                    bookDetailsView1.setAlpha(disAlpha);
                                }
                            } else {
                                if (disAlpha > 0) {
                                    bookDetailsView2.setAlpha(disAlpha);
                                }
                            }
                        }
                    }

                    if (currCenter > getCenterOfTheScreen()) {
                        // Right half: the same formula is mirrored with 1 - (x - 1). A cover
                        // centred at 810 gives 405/540+0.5 = 1.25, which becomes 0.75; at 1080 it
                        // gives 1.5, which becomes 0.5.
                        float disAlpha = (float) (currCenter / 2) / (float) getCenterOfTheScreen() + 0.5f;

                        if (disAlpha > 0.5) {
                            alphaSetToZero = false;
                        }

                        if (!alphaSetToZero) {
                            disAlpha += -1f;
                            disAlpha = 1 - disAlpha;

                            if (disAlpha <= 0.5f) {
                                alphaSetToZero = true;
                            }

                            if (currentBookDetailsView == 1) {
                                if (disAlpha > 0) {
                                    bookDetailsView1.setAlpha(disAlpha);
                                }
                            } else {
                                if (disAlpha > 0) {
                                    bookDetailsView2.setAlpha(disAlpha);
                                }
                            }
                        }
                    }
                }

            }

            // Scales every visible cover from 0.8 at the screen edges to 1.0 at the centre. With a
            // 1080 px screen, a centre of 540 gives 108/540+0.8 = 1.0, a centre of 0 gives 0.8,
            // and a centre of 1080 gives 1.2, mirrored to 0.8.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); ++i) {
                View view = layoutManager.findViewByPosition(i);
                int currCenter = getRelativeLeft(view) + getWidthOfTheItem() / 2;

                /* Scale the item to what is visible. */
                if (currCenter <= getCenterOfTheScreen()) {
                    float disScale = (float) (currCenter / 5) / (float) getCenterOfTheScreen() + 0.8f;
                    view.setScaleX(disScale);
                    view.setScaleY(disScale);
                }
                if (currCenter > getCenterOfTheScreen()) {
                    float disScale = (float) (currCenter / 5) / (float) getCenterOfTheScreen() + 0.8f;
                    disScale += -1f;
                    disScale = 1 - disScale;
                    view.setScaleX(disScale);
                    view.setScaleY(disScale);
                }
            }
        }
    };

    /**
     * Runs after the debounce quiet period. It acts only if the RecyclerView also reported idle,
     * picking the two-panel or one-panel handler by the same API-level test init used when
     * deciding whether to create view 2.
     */
    Runnable scrollEndsRunnable = new Runnable() {
        @Override
        public void run() {
            onScrolledCalledRV = false;

            if (handleIdleState) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    handleIdleState();
                } else {
                    handleIdleStateOnlyOneView();
                }

                // Cleared so later debounces without a new IDLE report do nothing.
                handleIdleState = false;
            }
        }
    };

    /**
     * Builds the panels, hooks up the scroll, touch and click listeners, and starts observing the
     * load status; the panels stay at alpha 0 until data arrives.
     */
    void init(View v) {
        screenWidth = ScreenUtil.getScreenWidth();

        main_layout_carousel = v.findViewById(R.id.main_layout_carousel);
        book_details_container = v.findViewById(R.id.book_details_container);

        // Each panel is wired to its own keyed view model, the activity as MainActivityListener,
        // and a source taken from the category id when it is not -1, otherwise from the link.
        bookDetailsView1 = new BookDetailsViewV2(this, ContextHolder.getApplication());
        bookDetailsView1.setLocation(getMenuLocation());
        bookDetailsView1.setBookDetailsViewModelKey("bookDetailsView1");
        bookDetailsView1.instantiateLocalViewModel();
        bookDetailsView1.instantiateNewViewModel(0);
        bookDetailsView1.setId(R.id.bookDetailsView);
        bookDetailsView1.setSharedViewModel(bookDetailsBookObjectViewModelA);
        bookDetailsView1.setListener((MainActivityListener) ContextHolder.getActivity());
        bookDetailsView1.setAlpha(0);
        bookDetailsView1.setIsInCarousel(true);

        if (carouselViewModel.mCategoryId != -1) {
            bookDetailsView1.setSource("" + carouselViewModel.mCategoryId);
        } else {
            bookDetailsView1.setSource(carouselViewModel.mLink);
        }

        /* Initialize the vertical scroll view and set the observers to it. */
        scroll_view = v.findViewById(R.id.scroll_view);

        // The sign-up button is offered only when in-app purchases are available and the account
        // has no active subscription, is not a free trial and has zero or fewer credits; tapping
        // it opens the SignUp tab.
        BillingListener listener = (BillingListener) getActivity();
        if (listener != null) {
            boolean inAppPurchasesAvailable = listener.isInAppPurchasesAvailable();
            if (inAppPurchasesAvailable
                    && !AccountHelper.getInstance().hasActiveSubscription()
                    && !AccountHelper.getInstance().isFreeTrialAccount()
                    && AudiobooksApp.getInstance().getNumCredits() <= 0) {
                boolean isLoggedIn = AudiobooksApp.getInstance().isLoggedIn();
                bookDetailsView1.setBookDetailsViewListener(this::navigateToSignUp);
                bookDetailsView1.setSignUpButton(isLoggedIn);
            }
        }
        book_details_container.addView(bookDetailsView1);

        /* Create the second book details view on Android 6.0 and above. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With two panels, neither animates its main layout; the single-panel fallback below
            // passes true instead.
            bookDetailsView1.animateMainLayout(false);

            bookDetailsView2 = new BookDetailsViewV2(this, ContextHolder.getApplication());
            bookDetailsView2.setLocation(getMenuLocation());
            bookDetailsView2.setBookDetailsViewModelKey("bookDetailsView2");
            bookDetailsView2.instantiateLocalViewModel();
            bookDetailsView2.instantiateNewViewModel(0);
            bookDetailsView2.setId(R.id.bookDetailsView);
            bookDetailsView2.setSharedViewModel(bookDetailsBookObjectViewModelB);
            bookDetailsView2.setListener((MainActivityListener) ContextHolder.getActivity());
            bookDetailsView2.setAlpha(0);
            bookDetailsView2.setIsInCarousel(true);

            if (carouselViewModel.mCategoryId != -1) {
                bookDetailsView2.setSource("" + carouselViewModel.mCategoryId);
            } else {
                bookDetailsView2.setSource(carouselViewModel.mLink);
            }

            bookDetailsView2.animateMainLayout(false);

            bookDetailsView2.setAlpha(0f);

            if (listener != null) {
                boolean inAppPurchasesAvailable = listener.isInAppPurchasesAvailable();
                if (inAppPurchasesAvailable
                        && !AccountHelper.getInstance().hasActiveSubscription()
                        && !AccountHelper.getInstance().isFreeTrialAccount()
                        && AudiobooksApp.getInstance().getNumCredits() <= 0) {
                    boolean isLoggedIn = AudiobooksApp.getInstance().isLoggedIn();
                    bookDetailsView2.setBookDetailsViewListener(this::navigateToSignUp);
                    bookDetailsView2.setSignUpButton(isLoggedIn);

                }
            }
            book_details_container.addView(bookDetailsView2);
        } else {
            bookDetailsView1.animateMainLayout(true);
        }

        // Runs on every vertical scroll and loads reviews once per book, for the active panel
        // only, when one of its trigger views enters the visible area. getHitRect is called again
        // before each check because getLocalVisibleRect overwrites the Rect it is given.
        onScrollChangedListener =
                () -> {
                    Rect rect = new Rect();
                    scroll_view.getHitRect(rect);
                    if (
                            //Load the reviews once the first trigger becomes visible
                            bookDetailsView1.getOnScrollTrigger1().getLocalVisibleRect(rect)
                                    && !onScrollTriggered1 && currentBookDetailsView == 1 && bookDetailsView1.getBook() != null) {
                        EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView1.getBookId());
                        bookDetailsView1.loadReviews();
                        onScrollTriggered1 = true;
                    }

                    scroll_view.getHitRect(rect);
                    //Load the reviews once the second trigger becomes visible
                    if (bookDetailsView1.getOnScrollTrigger2().getLocalVisibleRect(rect)) {
                        // An empty second trigger means the reviews have to be loaded again
                        if(bookDetailsView1.getOnScrollTrigger2().getChildCount() == 0) {
                            onScrollTriggered1 = false;
                        }
                        if (!onScrollTriggered1 && currentBookDetailsView == 1 && bookDetailsView1.getBook() != null) {
                            EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView1.getBookId());
                            bookDetailsView1.loadReviews();
                            onScrollTriggered1 = true;
                        }
                    }

                    scroll_view.getHitRect(rect);
                    // Check that we have two bookDetailsViews.
                    if (bookDetailsView2 != null
                            && bookDetailsView2.getOnScrollTrigger1().getLocalVisibleRect(rect)
                            && !onScrollTriggered2 && currentBookDetailsView == 2 && bookDetailsView2.getBook() != null) {
                        EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView2.getBookId());
                        bookDetailsView2.loadReviews();
                        onScrollTriggered2 = true;
                    }


                    if (bookDetailsView2 != null
                            && bookDetailsView2.getOnScrollTrigger2().getLocalVisibleRect(rect)) {
                        // An empty second trigger means the reviews have to be loaded again
                        if(bookDetailsView2.getOnScrollTrigger2().getChildCount() == 0) {
                            onScrollTriggered2 = false;
                        }
                        if (!onScrollTriggered2 && currentBookDetailsView == 2 && bookDetailsView2.getBook() != null) {
                            EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView2.getBookId());
                            bookDetailsView2.loadReviews();
                            onScrollTriggered2 = true;
                        }
                    }
                };

        scroll_view.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

        /* Setup layout transition. */
        bookDetailsView1.setLayoutToTransitionFrom(scroll_view);
        if (bookDetailsView2 != null) {
            bookDetailsView2.setLayoutToTransitionFrom(scroll_view);
        }

        blur = v.findViewById(R.id.blur);
        rv = v.findViewById(R.id.rv);
        rv.addOnScrollListener(rvOnScrollListener);

        description_textview_container = v.findViewById(R.id.description_textview_container);
        all_container = v.findViewById(R.id.all_container);

        description_layout = v.findViewById(R.id.description_layout);
        description_textview = v.findViewById(R.id.description_textview);
        descriptionVisibilityButtonContainer = v.findViewById(R.id.descriptionVisibilityButtonContainer);
        description_visiblity_button = v.findViewById(R.id.description_visiblity_button);
        descriptionVisibilityButtonIcon = v.findViewById(R.id.descriptionVisibilityButtonIcon);

        // Vertical flings on the description button: two-finger flings are consumed without any
        // effect. A one-finger downward move of more than 15 px expands the description; any
        // smaller or upward move collapses it. For example, disY 40 expands, while -40 or 10
        // collapses.
        mGestureDetectorVerticleDescriptionPanel = new GestureDetector(appInstance, new GestureDetector.OnGestureListener() {
            private boolean down = false;

            @Override
            public boolean onDown(MotionEvent e) {
                down = true;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent firstMove, MotionEvent secondMove, float velocityX, float velocityY) {

                if (secondMove != null && firstMove != null) {
                    float disY = secondMove.getY() - firstMove.getY();
                    if (secondMove.getPointerCount() > 1 && firstMove.getPointerCount() > 1) {
                        int val = 15;
                        if (disY > val) { /* Swipe down.*/
                            down = false;
                            return true;
                        } else {
                            if (disY < val) {/* Swipe up.*/
                                down = false;
                                return true;
                            }
                        }

                    } else {
                        int val = 15;
                        if (disY > val) { /* Swipe down.*/

                            // The ChangeBounds transition is started before the visibility change
                            // so the layout shift animates inside all_container.
                            Transition transition = new ChangeBounds();
                            transition.setInterpolator(new AccelerateDecelerateInterpolator());
                            TransitionManager.beginDelayedTransition(all_container, transition);

                            if (description_textview_container.getVisibility() != View.VISIBLE) {
                                description_textview_container.setVisibility(View.VISIBLE);
                                description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + carouselViewModel.mCategoryType);
                                descriptionVisibilityButtonIcon.setImageDrawable(appInstance.getResources().getDrawable(R.drawable.fa_angle_up));
                            }

                            down = false;
                            return true;
                        } else {
                            if (disY < val) {/* Swipe up.*/
                                down = false;

                                Transition transition = new ChangeBounds();
                                transition.setInterpolator(new AccelerateDecelerateInterpolator());
                                TransitionManager.beginDelayedTransition(all_container, transition);

                                if (description_textview_container.getVisibility() == View.VISIBLE) {
                                    description_textview_container.setVisibility(View.GONE);
                                    description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + carouselViewModel.mCategoryType);
                                    descriptionVisibilityButtonIcon.setImageDrawable(appInstance.getResources().getDrawable(R.drawable.fa_angle_down));

                                }
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Horizontal flings over the panel: a finger moving from x=300 to x=200 gives disX -100,
        // which calls swipeLeft and advances the carousel; moves of 15 px or less are ignored.
        mGestureDetectorBookChanger = new GestureDetector(appInstance, new GestureDetector.OnGestureListener() {
            private boolean down = false;
            private boolean scrollFling = false;

            @Override
            public boolean onDown(MotionEvent e) {
                down = true;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent firstMove, MotionEvent secondMove, float velocityX, float velocityY) {

                if (secondMove != null && firstMove != null) {
                    float disX = secondMove.getX() - firstMove.getX();

                    if (disX > 0f && Math.abs(disX) > 15) {  /*Swipe right.*/
                        swipeRight();
                        down = false;
                        return true;  /* We need to return true like this to indicate we consume the event. */
                    } else if (disX < 0f && Math.abs(disX) > 15) { /* Swipe left. */
                        down = false;
                        swipeLeft();
                        return true;
                    }
                }
                return false;
            }
        });

        // Making the container long-clickable lets it claim ACTION_DOWN, so the detector also
        // receives the following move and up events.
        book_details_container.setLongClickable(true);
        book_details_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetectorBookChanger.onTouchEvent(event);
                // Returning false lets the view's own touch handling run as well as the detector.
                return false;
            }
        });

        // The listener returns false, so a tap still reaches the click handler below while flings
        // also reach the detector.
        descriptionVisibilityButtonContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetectorVerticleDescriptionPanel.onTouchEvent(event);
                return false;
            }
        });

        // A tap toggles the description; the button text is reset either way, and the arrow flips
        // between the up and down drawables.
        descriptionVisibilityButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Transition transition = new ChangeBounds();
                transition.setInterpolator(new AccelerateDecelerateInterpolator());
                TransitionManager.beginDelayedTransition(all_container, transition);

                if (description_textview_container.getVisibility() == View.VISIBLE) {
                    description_textview_container.setVisibility(View.GONE);
                    description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + carouselViewModel.mCategoryType);
                    descriptionVisibilityButtonIcon.setImageDrawable(appInstance.getResources().getDrawable(R.drawable.fa_angle_down));
                } else {
                    description_textview_container.setVisibility(View.VISIBLE);
                    description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + carouselViewModel.mCategoryType);
                    descriptionVisibilityButtonIcon.setImageDrawable(appInstance.getResources().getDrawable(R.drawable.fa_angle_up));
                }
            }
        });

        /* Start initializing RV, layout manager and adapter. */
        carouselViewModel.currentIndex = carouselViewModel.mPositionToCenter;
        // Observed with the view lifecycle owner so the observer goes away with the view.
        // SERIES_NOT_FOUND still shows the list, titling the action bar with the first book, which
        // assumes the list is not empty. ERROR shows the message and pops back.
        carouselViewModel.getLoadStatus().observe(getViewLifecycleOwner(), status -> {
            switch (status) {
                case LOADING:
                    showLoading();
                    break;

                case SERIES_NOT_FOUND: {
                    String seriesName = carouselViewModel.mBookList.get(0).getTitle();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(seriesName);
                    useDataToPopulateLists();
                    stopLoadingImageAnimation();
                    break;
                }

                case SUCCESS:
                    useDataToPopulateLists();
                    stopLoadingImageAnimation();
                    break;

                case ERROR:
                    Toast.makeText(appInstance, carouselViewModel.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    if (getActivity() != null) {
                        getActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * Saves the active panel's similar-books state and stores the current index and the
     * layout-manager state in the view model. A rebuilt view then starts at that index and
     * useDataToPopulateLists restores the exact scroll offset.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (bookDetailsView1 != null && currentBookDetailsView == 1) {
            bookDetailsView1.saveSimilarBooksState();
        }
        if (bookDetailsView2 != null && currentBookDetailsView == 2) {
            bookDetailsView2.saveSimilarBooksState();
        }

        carouselViewModel.mPositionToCenter = carouselViewModel.currentIndex;
        if (layoutManager != null) {
            carouselViewModel.layoutManagerState = layoutManager.onSaveInstanceState();
        }
    }

    @Override
    public void onChangeButtonsToPurchasedState() {
        if (bookDetailsView1 != null) {
            bookDetailsView1.updateToPurchasedState();
        }
        if (bookDetailsView2 != null) {
            bookDetailsView2.updateToPurchasedState();
        }
    }

    /**
     * The host must also act as a FragmentNavigator; if it does not, the cast failure is logged
     * and nothing else happens.
     */
    private void navigateToSignUp() {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((FragmentNavigator) activity).openTab(NavigationBottomTab.SignUp);
            }
        } catch (ClassCastException e) {
            Logger.e(e);
        }
    }

    /**
     * Shows the spinner layout and starts the rotation animator.
     */
    void showLoading() {
        View view = mView.findViewById(R.id.spinner_layout);
        (view).setVisibility(View.VISIBLE);
        animateLoadingImage(mView);
    }

    /**
     * With a non-empty list, it sets the description button (visible only for text that is not
     * null, not the literal "null" and not blank), builds the adapter and layout, then picks the
     * starting book. An empty list returns without choosing a book.
     */
    void useDataToPopulateLists() {
        boolean hasDescription = false;
        if (carouselViewModel.mBookList.size() > 0) {
            description_visiblity_button.setText(appInstance.getResources().getText(R.string.about) + " " + carouselViewModel.mCategoryType);
            descriptionVisibilityButtonIcon.setImageDrawable(appInstance.getResources().getDrawable(R.drawable.fa_angle_down));

            /* Show the description button only if the category text is not empty or all white space. */
            if (carouselViewModel.mCategoryText != null && !carouselViewModel.mCategoryText.equals("null")) {
                if (!carouselViewModel.mCategoryText.trim().isEmpty()) {
                    // Visibility changes go through a 50 ms mHandler post, so onDestroyView can
                    // still drop them if the view is torn down.
                    mHandler.postDelayed(
                            () -> descriptionVisibilityButtonContainer.setVisibility(View.VISIBLE),
                            50);

                    description_textview.setText(carouselViewModel.mCategoryText);
                    hasDescription = true;
                } else {
                    mHandler.postDelayed(
                            () -> descriptionVisibilityButtonContainer.setVisibility(View.GONE),
                            50);
                }
            } else {
                mHandler.postDelayed(
                        () -> descriptionVisibilityButtonContainer.setVisibility(View.GONE),
                        50);
            }

        /* Initiate RV with the adapter. */
            adapter = new CarouselAdapter(carouselViewModel.mBookList, book -> {
                // Tapping a cover opens its review screen unless the book is marked coming soon or
                // the listener has been detached.
                if(book != null && !book.getIsComingSoon()) {
                    if (carouselFragmentListener != null) {
                        carouselFragmentListener
                                .onDisplayBookReviewFragment(book);
                    }
                }
            }, new ContextViewConst.ContextViewClosedInterface() {
                // The context-view callbacks refresh only the panel that currently shows the
                // centred book.
                @Override
                public void contextViewClosed() {
                /* Refresh the follow state on the visible book details in the
                Carousel if required. */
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
                /* Refresh the download button on the visible book details in the
                   Carousel if required. */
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
                /* Refresh the Wishlist button on the visible book details in the
                Carousel if required. */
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
            snapHelper = new LinearSnapHelper();
            // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener, so
            // the listener is cleared before attaching.
            rv.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(rv);

            layoutManager = new LinearLayoutManager(ContextHolder.getActivity(), LinearLayoutManager.HORIZONTAL, false);
            BookSeriesCarouselDecoration dividerItemDecoration =
                    new BookSeriesCarouselDecoration(
                            getResources().getDimensionPixelSize(R.dimen.series_carousel_gap),
                            hasDescription);
            rv.addItemDecoration(dividerItemDecoration);
            rv.setLayoutManager(layoutManager);
            rv.setOnFlingListener(snapHelper);
        }

        if (carouselViewModel.mBookList.size() == 0) {
            return;
        }

        // A book id overrides the position: the first matching id sets currentIndex, and the id is
        // then set to -1 so repeated calls do not search again. If no id matches, currentIndex is
        // kept.
        if (carouselViewModel.mBookIdToCenter != -1) {
            for (int index = 0; index < carouselViewModel.mBookList.size(); ++index) {
                if (carouselViewModel.mBookList.get(index).getId() == carouselViewModel.mBookIdToCenter) {
                    carouselViewModel.currentIndex = index;
                    carouselViewModel.mBookIdToCenter = -1;
                    break;
                }
            }
        }

        // View 1 becomes the active panel at full opacity and view 2 is hidden. Reviews are loaded
        // immediately only when the first book is current.
        if (carouselViewModel.currentIndex != -1) {
            bookDetailsView1.setBook(carouselViewModel.mBookList.get(carouselViewModel.currentIndex));
            bookDetailsView1.delayedInit();
            bookDetailsView1.setAlpha(1);
            if (bookDetailsView2 != null) {
                bookDetailsView2.setAlpha(0);
            }
            try {
                blur.setBackgroundColor(Color.parseColor(carouselViewModel.mBookList.get(carouselViewModel.currentIndex).getIconBackgroundColor()));
                ImageHelper.displayBackground(
                        carouselViewModel.mBookList.get(carouselViewModel.currentIndex).getCoverUrl(),
                        blur,
                        false,
                        false,
                        ContextHolder.getActivity());
            } catch (Exception e) {
            }
            currentBookDetailsView = 1;
            bookAdded = true;
            activate = true;

            if (carouselViewModel.currentIndex == 0) {
                bookDetailsView1.loadReviews();
            }

            // Saved layout state restores the exact scroll offset. Otherwise the list jumps to one
            // item before the target and smooth-scrolls the last step 60 ms later; for example,
            // index 3 jumps to 2 and then glides to 3.
            if (carouselViewModel.layoutManagerState != null){
                layoutManager.onRestoreInstanceState(carouselViewModel.layoutManagerState);
            } else {
                if (carouselViewModel.currentIndex > 0) {
                    layoutManager.scrollToPosition(carouselViewModel.currentIndex - 1);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv.smoothScrollToPosition(carouselViewModel.currentIndex);
                    }
                }, 60);
            }
        } else {
            // No position was given, so the first book is shown and index 0 is recorded.
            bookDetailsView1.setBook(carouselViewModel.mBookList.get(0));
            bookDetailsView1.delayedInit();
            bookDetailsView1.setAlpha(1);
            try {
                blur.setBackgroundColor(Color.parseColor(carouselViewModel.mBookList.get(0).getIconBackgroundColor()));
                ImageHelper.displayBackground(
                        carouselViewModel.mBookList.get(0).getCoverUrl(),
                        blur,
                        false,
                        false,
                        ContextHolder.getActivity());
            } catch (Exception e) {
            }
            currentBookDetailsView = 1;
            bookAdded = true;
            activate = true;
            carouselViewModel.currentIndex = 0;
        }
    }

    /**
     * Uses the item's left within its parent, which the scroll effects compare against half the
     * screen width.
     */
    private int getRelativeLeft(View myView) {
        return myView.getLeft();
    }

    /**
     * Adds each ancestor's top until it reaches a view whose parent is the root view, giving a top
     * offset relative to that root.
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

    /**
     * The left offset that centres one cover: a 1080 px screen with 300 px covers gives 540 - 150
     * = 390.
     */
    int getLeftMargin() {
        return ScreenUtil.getScreenWidth() / 2 - ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.book_details_book_cover_width) / 2;
    }

    /**
     * Cover width in pixels, used as the carousel item width when locating item centres.
     */
    int getWidthOfTheItem() {
        return ContextHolder.getActivity().getResources().getDimensionPixelSize(R.dimen.book_details_book_cover_width);
    }

    /**
     * Returns at once for a null root. The started AnimatorSet is kept in spinnerRotationSet so
     * stopLoadingImageAnimation can end it.
     */
    public void animateLoadingImage(View v) {
        if (v == null) {
            return;
        }

        ImageView loadingImageView = (ImageView) v.findViewById(R.id.rotational_spinner);
        loadingImageView.setImageResource(R.drawable.rotational_spinner_orange);

        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(loadingImageView);
        spinnerRotationSet.start();
    }

    /**
     * Fades the spinner layout to alpha 0 and ends the rotation when the fade finishes or is
     * cancelled; without an attached view it does nothing.
     */
    public void stopLoadingImageAnimation() {
        if (getView() == null) {
            return;
        }

        View v = getView().findViewById(R.id.spinner_layout);
        v.animate().alpha(0).setListener(new Animator.AnimatorListener() {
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

    /**
     * Fixed name reported for this screen.
     */
    @Override
    public String getScreenName() {
        return "Book Details";
    }
}
