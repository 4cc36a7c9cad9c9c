/*
 * Shows the details screen for one book, given either as a Book or as a link in the arguments
 * bundle, with an optional flag to open the media player. onCreateView builds two view models from
 * those arguments, clears the arguments, and observes the book load status. That status drives the
 * spinner, the one-time media player request and init. init binds the header views (cover, blurred
 * background, rating, badge) and adds a BookDetailsViewV2, whose reviews and similar titles load
 * only when scroll listeners find its trigger views on screen. The parent activity, cast to
 * ParentActivityListener in onAttach, receives clicks, context menu requests and media player
 * requests.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.viewmodel.BookDetailsBookObjectViewModel;
import com.lanvedex.base.viewmodel.BookDetailsFragmentViewModel;
import com.lanvedex.base.viewmodel.factory.BookDetailsBookObjectViewModelFactory;
import com.lanvedex.base.viewmodel.factory.BookDetailsFragmentViewModelFactory;
import com.lanvedex.base.views.BookDetailsViewV2;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookDetailsFragmentNewV2 extends AudiobooksFragment {
    String TAG = BookDetailsFragmentNewV2.class.getSimpleName();
    static int fragmentContainerId;

    LinearLayout book_details_container;
    ParallaxScrollView scroll_view;
    LinearLayout more_options_button;
    ImageView blur = null;
    FadeInNetworkImageView cover = null;
    ImageView badgeImageView;
    FontTextView txt_num_reviews = null;

    RelativeLayout ratingsContainer = null;
    View mView = null;
    StarRatingPanel rating = null;

    /**
     * Replaced in onPause with the details view's similar titles only when that list has at least
     * one entry. Otherwise it keeps the last captured list, which starts empty.
     */
    private ArrayList<Book> similarBooks = new ArrayList<>();


    /**
     * Set in onAttach from the host activity and used for every click, context menu and media
     * player callback, so it must be set before the load status observer fires.
     */
    private ParentActivityListener bookDetailsFragmentListener;

    private RelativeLayout spinner_layout;
    private ImageView rotational_spinner;
    /**
     * Loaded again from resources on each showLoading call and aimed at the spinner image.
     */
    private AnimatorSet spinnerRotationSet;
    private Application appInstance;
    private JSONObject reviewsData = null;

    BookDetailsBookObjectViewModel bookDetailsBookObjectViewModel;
    BookDetailsBookObjectViewModelFactory bookDetailsBookObjectViewModelFactory;

    BookDetailsFragmentViewModel bookDetailsFragmentViewModel;
    BookDetailsFragmentViewModelFactory bookDetailsFragmentViewModelFactory;

    /**
     * Shared by both scroll listeners in init. It is true once loading of reviews and similar
     * titles has started, so later scroll events do not repeat the request. The second listener
     * can reset it to false.
     */
    Boolean onScrollTriggered1 = false;

    /**
     * Stays null until init runs on a SUCCESS status, which is why onResume and onPause check it
     * before use.
     */
    BookDetailsViewV2 bookDetailsView = null;

    public BookDetailsFragmentNewV2() {
        //empty constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BookDetailsFragmentNewV2.
     */
    public static BookDetailsFragmentNewV2 newInstance(Book book) {
        // Puts the book under the "book" key. This bundle is later passed to both view model
        // factories in onCreateView, and no "showMediaPlayer" key is added here.
        BookDetailsFragmentNewV2 fragment = new BookDetailsFragmentNewV2();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Same as the Book variant, but also stores whether the media player should open once the book
     * has loaded.
     */
    public static BookDetailsFragmentNewV2 newInstance(Book book, boolean showMediaPlayer) {
        BookDetailsFragmentNewV2 fragment = new BookDetailsFragmentNewV2();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        args.putBoolean("showMediaPlayer", showMediaPlayer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes only a link under the "link" key, so the book itself comes from whatever the view
     * model factories do with that link.
     */
    public static BookDetailsFragmentNewV2 newInstance(String link) {
        BookDetailsFragmentNewV2 fragment = new BookDetailsFragmentNewV2();
        Bundle args = new Bundle();
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Link variant that also stores the "showMediaPlayer" flag for the one-time media player
     * request in the SUCCESS branch.
     */
    public static BookDetailsFragmentNewV2 newInstance(String link, boolean showMediaPlayer) {
        BookDetailsFragmentNewV2 fragment = new BookDetailsFragmentNewV2();
        Bundle args = new Bundle();
        args.putString("link", link);
        args.putBoolean("showMediaPlayer", showMediaPlayer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.iT(TAG, "oncreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.iT(TAG, "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        L.iT(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT(TAG, "onCreateView");

        // Inflated with attachToRoot false, since the fragment machinery attaches the returned
        // view. The field keeps this root for init, showLoading and the getView fallback.
        mView = inflater.inflate(R.layout.fragment_book_details_new, container, false);

        scroll_view = (ParallaxScrollView)mView.findViewById(R.id.scroll_view);
        setScrollView(scroll_view);

        appInstance = ContextHolder.getApplication();

        // Holds the activity's enter transition until the cover image request in init reports a
        // result or an error, where startPostponedEnterTransition is called.
        if (AnimationHelper.showSharedTransition()) {
            ContextHolder.getActivity().postponeEnterTransition();
        }

        // Both factories receive the same arguments bundle. ViewModelProviders returns existing
        // view models for this fragment when they already exist, so the factories are only
        // consulted when a view model is first created. They must run before the arguments are set
        // to null below.
        bookDetailsFragmentViewModelFactory = new BookDetailsFragmentViewModelFactory(getArguments());
        bookDetailsFragmentViewModel = ViewModelProviders.of(this, bookDetailsFragmentViewModelFactory).get(BookDetailsFragmentViewModel.class);
        bookDetailsBookObjectViewModelFactory = new BookDetailsBookObjectViewModelFactory(getArguments());
        bookDetailsBookObjectViewModel = ViewModelProviders.of(this, bookDetailsBookObjectViewModelFactory).get(BookDetailsBookObjectViewModel.class);

        //exhausted the arguments, let's nullify them
        setArguments(null);

        // The media player may be shown only once per view model. The SUCCESS branch clears the
        // flag after showing it.

        // The observer is registered with the view lifecycle as owner. Every onCreateView adds a
        // registration, and an already loaded status is delivered again, which runs init on the
        // new view.
        bookDetailsBookObjectViewModel.getLoadStatus().observe(getViewLifecycleOwner(), mNextLoadStatusObserver);

        // The viewed event is sent only if the view model already holds a book. It fires on every
        // onCreateView, skips the cache, runs at low priority, and its outcome is only logged.
        if(bookDetailsBookObjectViewModel.mBook!=null){
            APIRequest.connect(APIRequests.BOOK_VIEWED, "" + bookDetailsBookObjectViewModel.mBook.getId())
                    .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                    .setPriority(APIRequest.RequestPriority.LOW)
                    .fire(new APIWaiter() {
                        @Override
                        public void executionError(String s, int code) {
                            L.v(s + ":" + code);
                        }

                        @Override
                        public void executionCompleted(String s, JSONObject jsonObject, boolean b, String s1) {
                            L.v(s + ":" + jsonObject);
                        }
                    });
        }

        return mView;
    }

    /**
     * LOADING shows the spinner. SUCCESS hides it, builds the screen with init and may open the
     * media player once. ERROR hides the spinner and shows a long toast.
     */
    private Observer<Status> mNextLoadStatusObserver = new Observer<Status>() {
        @Override
        public void onChanged(Status status) {
            switch (status) {
                case LOADING:
                    showLoading(mView);
                    break;

                case SUCCESS:
                    hideLoading();
                    // Passes the current mView, so a status redelivered to a newly created view
                    // binds that new view rather than the old one.
                    init(bookDetailsBookObjectViewModel.mBook, mView);

                    // Clearing the flag before calling the listener means a later redelivery of
                    // SUCCESS skips this step. For example, the first SUCCESS with the flag set
                    // opens the player and stores false, and a SUCCESS on a new view then finds
                    // false and does nothing.
                    if (bookDetailsFragmentViewModel.mShowMediaPlayer != false) {
                        bookDetailsFragmentViewModel.mShowMediaPlayer = false;
                        bookDetailsFragmentListener.onShowMediaPlayer(bookDetailsBookObjectViewModel.mBook);
                    }
                    break;

                case ERROR:
                    hideLoading();
                    // Uses the application instance captured in onCreateView as the toast context.
                    Toast.makeText(appInstance,
                            getString(R.string.error_loading_book_details),
                            Toast.LENGTH_LONG).show();

                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails at attach time if the host activity does not implement ParentActivityListener,
            // rethrowing with a message that names the activity.
            bookDetailsFragmentListener = (ParentActivityListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BookDetailsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Switches the window to resize mode before super.onResume. onPause switches it back to
        // pan mode, so resizing only applies while this fragment is resumed.
        setLayoutToReizeOnShowKeyboard();

        super.onResume();

        // Reapplies the title and subtitle on every resume. The wishlist state is refreshed only
        // once init has created the details view.
        if (bookDetailsBookObjectViewModel.mBook!=null) {
            setTitle(bookDetailsBookObjectViewModel.mBook.getMainTitle(), bookDetailsBookObjectViewModel.mBook.getSubtitle());
            if(bookDetailsView!=null){
                bookDetailsView.refreshWishlistState();
            }
        }
    }

    @Override
    public void onPause() {
        L.iT(TAG, "onPause");
        setLayoutToPanOnShowKeyboard();

        super.onPause();

        if(bookDetailsView!=null){
            // An empty list from the details view leaves similarBooks and the saved state
            // untouched.
            if(bookDetailsView.getSimilarTitles().size()>0) {
                similarBooks = bookDetailsView.getSimilarTitles();
                bookDetailsView.saveSimilarBooksState();
            }
            L.iT("MMACACHE2", "onPause - SimilarBooks: " + similarBooks.size());
        }
    }

    void setLayoutToReizeOnShowKeyboard(){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    void setLayoutToPanOnShowKeyboard(){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void showLoading(View view) {

        // A null view means there is nothing to show the spinner in, so the spinner fields stay as
        // they were.
        if (view == null) {
            return;
        }

        // Storing spinner_layout here is what lets hideLoading run. Until showLoading has found
        // the layout at least once, hideLoading returns early.
        spinner_layout = (RelativeLayout)view.findViewById(R.id.spinner_layout);
        rotational_spinner = (ImageView) view.findViewById(R.id.rotational_spinner);

        spinner_layout.setVisibility(View.VISIBLE);

        // Looks up the same view as rotational_spinner again and fades it to full opacity, undoing
        // the zero alpha left by a previous hideLoading.
        ImageView spinnerView = (ImageView) view.findViewById(R.id.rotational_spinner);

        spinnerView.animate().alpha(1);
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(),R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(spinnerView);
        spinnerRotationSet.start();
    }

    public void hideLoading() {
        // The layout stays visible while only the spinner image fades to alpha 0. When that fade
        // ends or is cancelled, the layout is set to GONE, so it disappears only after the fade.
        if ((getView() == null) || (spinner_layout == null)) {
            return;
        }
        spinner_layout.setVisibility(View.VISIBLE);
        spinner_layout.animate().alpha(1);
        getView().findViewById(R.id.rotational_spinner).animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                spinner_layout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                spinner_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * The mView parameter shadows the field of the same name. The observer passes the field, so
     * both refer to the same inflated root.
     */
    private void init(final Book book, View mView) {
        L.iT(TAG, "init");
        L.iT("TJBOOKDETAILS", "book = " + book.getJSON().toString());

        setBookId(book.getId());

        // Article and title are joined with nothing between them, so any space must already be
        // part of the getArticles value.
        setTitle(book.getArticles() + book.getTitle());

        more_options_button = (LinearLayout) (mView.findViewById(R.id.more_options_button));

        more_options_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callbacks keep the details view in step with the menu: closing it refreshes
                // the follow state, and download and wishlist changes refresh their own state.
                // onRemoveBook does nothing here.
                bookDetailsFragmentListener.showContextMenuForBook(bookDetailsBookObjectViewModel.mBook,
                        3, new ContextViewConst.ContextViewClosedInterface() {
                            @Override
                            public void contextViewClosed() {
                                bookDetailsView.refreshFollowState();
                            }

                            @Override
                            public void onRemoveBook() {

                            }

                            @Override
                            public void onDownloadStateUpdated() {
                                bookDetailsView.refreshDownloadState();
                            }

                            @Override
                            public void onWishListStateUpdated() {
                                bookDetailsView.refreshWishlistState();
                            }
                        });
            }
        }
        );

        // Tapping the rating area hands the view model's book to the listener's onRatingsClicked.
        ratingsContainer = (RelativeLayout) (mView.findViewById(R.id.ratingsContainer));

        ratingsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookDetailsFragmentListener.onRatingsClicked(bookDetailsBookObjectViewModel.mBook);
            }
        });


        //book details container
        book_details_container = (LinearLayout) mView.findViewById(R.id.book_details_container);

        blur = (ImageView)mView.findViewById(R.id.blur);
        badgeImageView = (ImageView)mView.findViewById(R.id.badgeImageView);

        cover = (FadeInNetworkImageView)mView.findViewById(R.id.cover);
        // Tapping the cover hands the view model's book to the listener's onBookCoverClicked.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookDetailsFragmentListener.onBookCoverClicked(bookDetailsBookObjectViewModel.mBook);
            }
        });

        setSharedView(cover);

        txt_num_reviews = (FontTextView)mView.findViewById(R.id.txt_num_reviews);
        rating = (StarRatingPanel)mView.findViewById(R.id.rating);

        // Color.parseColor throws on a missing or unparseable color string. The exception is
        // swallowed, so the blur view keeps its default background.
        try {
            blur.setBackgroundColor(Color.parseColor(bookDetailsBookObjectViewModel.mBook.getIconBackgroundColor()));
        }
        catch (Exception e){}

        // Draws the cover URL image into the blur view as the header background.
        ImageHelper.displayBackground(bookDetailsBookObjectViewModel.mBook.getCoverUrl(), blur,false,false, ContextHolder.getActivity());

        L.iT("TJTEST", "getNumRatings = " + book.getNumRatings());
        L.iT("TJTEST", "getNumReviews = " + book.getNumReviews());

        rating.setIsWhite(true);

        // Worked cases: 0 ratings shows the add-review text and hides the stars. 1 rating shows "1
        // " plus the singular rating string. 5 ratings shows "5 " plus the plural ratings string.
        if(book.getNumRatings() == 0) {
            txt_num_reviews.setText(appInstance.getResources().getString(R.string.add_review));
            rating.setVisibility(View.GONE);
        }
        else {
            rating.setVisibility(View.VISIBLE);
            if(book.getNumRatings() > 1) {
                txt_num_reviews.setText(book.getNumRatings() + " " + appInstance.getResources().getString(R.string.ratings));
            }
            else {
                txt_num_reviews.setText(book.getNumRatings()+ " " + appInstance.getResources().getString(R.string.rating));
            }
        }
        // The rating value is set even when the stars were hidden above.
        rating.setRating(book.getRating());

        if (AnimationHelper.showSharedTransition()) {
            // The transition name is the book id as text, for example id 42 gives "42". It is set
            // only when shared transitions are enabled, matching the postponed transition in
            // onCreateView.
            cover.setTransitionName("" + book.getId());
        }

        // Both outcomes of the cover request call startPostponedEnterTransition. Without the error
        // branch, a failed image load would leave the postponed enter transition waiting.
        ImageHelper.getClassicImageLoader().get(bookDetailsBookObjectViewModel.mBook.getCoverUrl(), new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AnimationHelper.showSharedTransition()) {
                    ContextHolder.getActivity().startPostponedEnterTransition();
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                cover.setImageBitmap((response.getBitmap()));
                if (AnimationHelper.showSharedTransition()) {
                    ContextHolder.getActivity().startPostponedEnterTransition();
                }
            }
        });

        try {
            // Same color parsing as for the blur view, but a failure here is logged and its stack
            // trace printed instead of being silently ignored.
            cover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
        }
        catch (Exception e) {
            L.iT("BookDetailsFragmentNew", "error loading cover " + e.toString());
            e.printStackTrace();
        }

        L.iT("TJBADGEINLIST", "gadgeId = " + book.getBadgeId());
        BadgeHelper.getInstance().attachBadge(book.getBadgeId(), badgeImageView, true);

//****** Book Details
        bookDetailsView = new BookDetailsViewV2(this);
        bookDetailsView.instantiateLocalViewModel();
        bookDetailsView.setId(ViewCompat.generateViewId());
        bookDetailsView.setSaveEnabled(true);
        bookDetailsView.setSharedViewModel(bookDetailsBookObjectViewModel);
        bookDetailsView.setLayoutToTransitionFrom(scroll_view);
        bookDetailsView.setBook(book);

        L.iT("MMACACHE2", "init - SimilarBooks: " + similarBooks.size());
        bookDetailsView.setSimilarTitles();
        bookDetailsView.delayedInit();

        bookDetailsView.setListener(bookDetailsFragmentListener);

        // On each scroll event this takes the scroll view's hit rect and checks whether the first
        // trigger view shows any part within it. The first time it does, with a book present, it
        // sends the scrolled-to-reviews event and starts loading reviews and similar titles, then
        // sets the shared flag.
        scroll_view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                scroll_view.getHitRect(scrollBounds);

                if (bookDetailsView.getOnScrollTrigger1().getLocalVisibleRect(scrollBounds)) {
                    L.iT("TJCAROUSEL", "getOnScrollTrigger1 visible 1 :: onscrollTriggered1 = " + onScrollTriggered1);
                    if (!onScrollTriggered1) {
                        if (bookDetailsView.getBook()!=null) {

                            EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView.getBookId());

                            bookDetailsView.loadReviewsAndSimilarTitles();
                            onScrollTriggered1 = true;
                        }
                    }
                }
            }
        });

        scroll_view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                scroll_view.getHitRect(scrollBounds);

                // Worked case: the first trigger started loading and set the flag to true. When
                // the second trigger becomes visible with no children yet, the flag is reset, so
                // loading runs again and the flag is set once more. While that trigger stays
                // empty, each further visible scroll event repeats the load.
                if (bookDetailsView.getOnScrollTrigger2().getLocalVisibleRect(scrollBounds)) {
                    L.iT("TJCAROUSEL", "getOnScrollTrigger1 visible 1 :: onscrollTriggered1 = " + onScrollTriggered1);

                    // an empty second trigger means nothing was loaded there yet,
                    // so reset the flag to allow loading again once it is visible
                    if(bookDetailsView.getOnScrollTrigger2().getChildCount()==0){
                        L.iT("TJCAROUSEL", "SETTING!  onScrollTriggered1 = false;");
                        onScrollTriggered1 = false;
                    }

                    if (!onScrollTriggered1) {
                        if (bookDetailsView.getBook()!=null) {
                            L.iT("TJCAROUSEL", "calling loadReviewsAndSimilarTitles 1");

                            EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView.getBookId());

                            bookDetailsView.loadReviewsAndSimilarTitles();
                            onScrollTriggered1 = true;
                        }
                    }
                }
            }
        });

        // The details view is added to the container only after its book, listener and both scroll
        // listeners are in place.
        book_details_container.addView(bookDetailsView);

//****** End Book Details
    }

    /**
     * Returns when the fragment is not attached, because getString and getActivity need an
     * attached fragment. The message places the book's string form between two string resources,
     * and any exception while building or showing the toast is swallowed.
     */
    private void displayLoadingError() {
        if (!isAdded()) {
            return;
        }

        try {
            Toast.makeText(getActivity(),
                    getString(R.string.error_loading_book_details_part_1) +
                            bookDetailsBookObjectViewModel.mBook +
                            getString(R.string.error_loading_book_details_part_2),
                    Toast.LENGTH_LONG).show();
        }
        catch(Exception e) {}
    }


    @Override
    public View getView(){
        // Falls back to the last inflated mView when the fragment has no view of its own. Without
        // this, callers such as hideLoading would get null and return early.
        if(super.getView() == null) return mView;
        else return super.getView();
    }

    @Override
    public void modifiedYourBooks(Book request_book, boolean status){
        if(status) {
            if(request_book.equals(bookDetailsBookObjectViewModel.mBook)) {
            }
        }
    }

}
