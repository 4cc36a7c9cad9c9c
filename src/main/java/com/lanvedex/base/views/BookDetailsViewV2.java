/*
 * Renders the detail page for one book as a LinearLayout. The constructor inflates book_details
 * into this view and caches its children; delayedInit then fills them from the Book held in the
 * shared BookDetailsBookObjectViewModel and attaches every click handler. Per-screen state
 * (carousel and deals flags, the user's ReviewInfo, the reviews list and its load status) lives in
 * BookDetailsViewModel, so setViewModel or instantiateLocalViewModel, setSharedViewModel and
 * setBook must all run before delayedInit. Navigation, playback, download and review screens go
 * through the ParentActivityListener from setListener, while ratings, wishlist changes and release
 * notifications are posted directly with APIRequest. Reviews arrive later through the load status
 * that delayedInit observes, and loadReviewsAndSimilarTitles starts that load and attaches the
 * similar-titles list.
 */
package com.lanvedex.base.views;

import com.lanvedex.base.helpers.StringHelper;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.DialogResponder;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.SwipePopupClosedInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.model.ReviewInfo;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.Review;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.ui.DialogCreator;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.ScreenUtil;
import com.lanvedex.base.viewmodel.BookDetailsBookObjectViewModel;
import com.lanvedex.base.viewmodel.BookDetailsViewModel;
import com.lanvedex.base.viewmodel.factory.BookDetailsViewModelFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.Iconify;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.repository.viewall.FollowsRepository;

/**
 * The inflated book_details tree becomes this layout's child, and every widget field below is
 * filled from it once in bindViews; delayedInit can then run many times against the same widgets,
 * which is why it clears dynamic children before rebuilding them.
 */
public class BookDetailsViewV2 extends LinearLayout {

    /**
     * Receives navigation and action callbacks from the click handlers. It stays null until
     * setListener is called, and most handlers check for null before forwarding.
     */
    private ParentActivityListener bookDetailsFragmentListener;

    LinearLayout view_more_reviews_button = null;
    LinearLayout similarBooksLayout = null;
    Fragment fragment;

    FontTextView title = null;
    FontTextView unbridged = null;
    FontTextView bridged = null;
    FontTextView authors_text = null;
    FontTextView language_text = null;
    FontTextView view_more_reviews = null;

    RelativeLayout play_button_layout = null;
    RelativeLayout download_button_layout = null;
    RelativeLayout wishlist_button_layout = null;
    ImageView wishlist_image = null;

    FontTextView description = null;
    LinearLayout authors_layout = null;
    LinearLayout narrators_layout = null;
    FontTextView released = null;

    StarRatingPanel rating_big = null;

    RelativeLayout book_series_layout = null;
    FontTextView series_name = null;
    FontTextView series_book_number = null;

    FontTextView duration = null;

    /**
     * Fixed view ids handed out to tag chips by position, so the RelativeLayout rules built in
     * delayedInit can place a chip RIGHT_OF or BELOW an earlier chip by id. Chip i always gets
     * tags_id_names[i], so the table covers the first twenty tags.
     */
    private int [] tags_id_names = { R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4,  R.id.view_5, R.id.view_6,
            R.id.view_7, R.id.view_8, R.id.view_9, R.id.view_10, R.id.view_11,  R.id.view_12,
            R.id.view_13, R.id.view_14, R.id.view_15, R.id.view_16, R.id.view_17, R.id.view_18,
            R.id.view_19, R.id.view_20};

    /**
     * Holds per-screen state and the reviews load; every method that reads its flags needs it set
     * first, either through setViewModel or instantiateLocalViewModel.
     */
    BookDetailsViewModel bookDetailsViewModel;
    /**
     * Shared holder of the Book being shown; mBook is read by nearly every method, so it must be
     * set through setSharedViewModel and setBook before delayedInit, getBook or any refresh call.
     */
    BookDetailsBookObjectViewModel bookDetailsBookObjectViewModel;
    BookDetailsViewModelFactory bookDetailsViewModelFactory;
    /**
     * Starts equal to the constant and becomes the constant plus a suffix in
     * set_BookDetailsViewModel_Key; the lookup in instantiateLocalViewModel uses the constant
     * instead.
     */
    String bookDetailsViewModel_key = "bookDetailsViewModel";
    final String BookDetailsViewModel_KEY = "bookDetailsViewModel";
    Context mContext;

    public void setViewModel(BookDetailsViewModel vm) {
        bookDetailsViewModel = vm;
    }

    public void setSharedViewModel(BookDetailsBookObjectViewModel vm) {
        bookDetailsBookObjectViewModel = vm;
    }

    Application appInstance;
    ApplicationInterface appInterface;

    public void testMethod() {
        description.setBackgroundResource(R.drawable.box_border_orange);
    }

    /**
     * Writes straight into the view model, so it must follow setViewModel or
     * instantiateLocalViewModel. The flag decides whether an abridgement switch reloads this view
     * in place and whether similar titles attach immediately.
     */
    public void setIsInCarousel(boolean inCarousel) {
        bookDetailsViewModel.inCarousel = inCarousel;
    }

    public LinearLayout getOnScrollTrigger1() {
        return customer_reviews_container;
    }

    public LinearLayout getOnScrollTrigger2() {
        return similarBooksLayout;
    }

    /**
     * Builds against the application context held by ContextHolder rather than the fragment's, and
     * inflates and binds all widgets right away. The fragment is kept only as the lifecycle owner
     * for the reviews observer, the view-model scope and the similar-books list. The application
     * must implement ApplicationInterface, or the cast throws ClassCastException.
     */
    public BookDetailsViewV2(Fragment fragment)
    {
        super(ContextHolder.getApplication());
        this.fragment = fragment;
        mContext = ContextHolder.getApplication();
        appInstance = ContextHolder.getApplication();
        appInterface = (ApplicationInterface) appInstance;

        bindViews();
    }

    /**
     * Scene root for the bounds animation run when reviews load successfully; set it through
     * setLayoutToTransitionFrom before reviews can arrive.
     */
    ViewGroup layoutToTransitionFrom;

    public void setLayoutToTransitionFrom(ViewGroup layout) {
        layoutToTransitionFrom = layout;
    }

    /**
     * Fades only main_layout, so anything outside it in this view keeps full opacity.
     */
    public void setMyAlpha(float a) {
        main_layout.setAlpha(a);
    }

    /**
     * Returns -1 while the shared model holds no book, so callers can tell an empty view from a
     * real id; the shared model itself must already be set.
     */
    public int getBookId() {
        if (null == bookDetailsBookObjectViewModel.mBook) return -1;
        return bookDetailsBookObjectViewModel.mBook.getId();
    }

    /**
     * Appends the key to the fixed prefix, so a key of "7" gives "bookDetailsViewModel7".
     */
    public void set_BookDetailsViewModel_Key(String key) {
            bookDetailsViewModel_key = BookDetailsViewModel_KEY + key;
    }

    /**
     * ViewModelProviders returns the existing instance when the fragment already has a model under
     * this key. Because the key is the fixed constant, every view built for the same fragment
     * through this method shares one BookDetailsViewModel.
     */
    public void instantiateLocalViewModel() {
        bookDetailsViewModelFactory = new BookDetailsViewModelFactory(null);
        bookDetailsViewModel = ViewModelProviders.of(fragment, bookDetailsViewModelFactory).get(BookDetailsViewModel_KEY, BookDetailsViewModel.class);
    }

    public void logViewModelTest() {
        L.iT("BOOKDETAILSVM", bookDetailsBookObjectViewModel.mBook.getTitle());
    }

    public void setListener(ParentActivityListener theListener) {
        bookDetailsFragmentListener = theListener;
    }


    /**
     * Stores the book in both models: the shared one feeds all rendering here, and the screen
     * model receives it too. Both models must already be set, or this throws NullPointerException.
     */
    public void setBook(Book book) {
        bookDetailsBookObjectViewModel.mBook = book;
        bookDetailsViewModel.setBook(book);
    }

    public void animateMainLayout(boolean animate) {
        bookDetailsViewModel.animateMainLayout = animate;
    }

    LinearLayout buttons_layout_actual;
    View buttons_layout_replacement;
    RelativeLayout coming_soon_email_layout;

    LinearLayout follow_container;
    ImageView follow_icon;

    CardView follow_layout;
    FontTextView follow_text;
    CardView book_club_btn;
    ImageView secondaryBadge;

    LinearLayout notify_container;
    EditText notifyEmailET;
    FontTextView notifyMessage;
    RelativeLayout emailLayout;
    CardView notifyLayout;

    View mView;


    /**
     * With attachToRoot true the inflater attaches the layout to this view and returns this view,
     * so mView and this resolve the same children. The generated id and setSaveEnabled(true) let
     * the framework save and restore this view's state, which Android only does for views that
     * have an id.
     */
    public void bindViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        mView = inflater.inflate(R.layout.book_details, this, true);

        setId(ViewCompat.generateViewId());
        setSaveEnabled(true);

        buttons_layout_actual = (LinearLayout) mView.findViewById(R.id.buttons_layout_actual);
        buttons_layout_replacement = mView.findViewById(R.id.buttons_layout_replacement);
        coming_soon_email_layout = (RelativeLayout) mView.findViewById(R.id.coming_soon_email_layout);

        follow_container = mView.findViewById(R.id.follow_container);
        follow_layout = mView.findViewById(R.id.follow_layout);
        follow_icon = mView.findViewById(R.id.follow_icon);
        follow_text = mView.findViewById(R.id.follow_text);

        book_club_btn = mView.findViewById(R.id.book_club_btn);
        secondaryBadge = mView.findViewById(R.id.secondary_badge);

        notify_container = (LinearLayout) mView.findViewById(R.id.notify_container);
        notifyEmailET = (EditText) mView.findViewById(R.id.email_edittext);
        notifyMessage = (FontTextView) mView.findViewById(R.id.notify_message);
        emailLayout = (RelativeLayout) mView.findViewById(R.id.email_layout);
        notifyLayout = (CardView) mView.findViewById(R.id.notify_layout);

        GridSystemHelper.setAlignedWidthForView(follow_container, 6);

        main_layout = (RelativeLayout) mView.findViewById(R.id.main_layout);

        tags_layout = (RelativeLayout) mView.findViewById(R.id.tags_layout);
        tags_label = (FontTextView) mView.findViewById(R.id.tags_label);

        title = (FontTextView) mView.findViewById(R.id.title);
        unbridged = (FontTextView) mView.findViewById(R.id.unbridged);
        bridged = (FontTextView) mView.findViewById(R.id.bridged);
        view_more_reviews = (FontTextView) mView.findViewById(R.id.view_more_reviews);

        small_ratings_container = (LinearLayout) mView.findViewById(R.id.small_ratings_container);

        description_layout = (LinearLayout) mView.findViewById(R.id.description_layout);

        authors_text = (FontTextView) mView.findViewById(R.id.authors_text);

        view_more_reviews_button = (LinearLayout) mView.findViewById(R.id.view_more_reviews_button);

        rating_big = (StarRatingPanel) mView.findViewById(R.id.rating_big);

        buttons_layout = (LinearLayout) mView.findViewById(R.id.buttons_layout);

        released = (FontTextView) mView.findViewById(R.id.released);

        play_button_layout = (RelativeLayout) mView.findViewById(R.id.play_button_layout);

        download_button_layout = (RelativeLayout) mView.findViewById(R.id.download_button_layout);

        wishlist_button_layout = (RelativeLayout) mView.findViewById(R.id.wishlist_button_layout);
        wishlist_image = (ImageView) mView.findViewById(R.id.wishlist_image);
        description = (FontTextView) mView.findViewById(R.id.description);
        duration = (FontTextView) mView.findViewById(R.id.duration);
        language_text = (FontTextView) mView.findViewById(R.id.language_text);
        authors_layout = (LinearLayout) mView.findViewById(R.id.authors_layout);
        narrators_layout = (LinearLayout) mView.findViewById(R.id.narrators_layout);

        book_series_layout = (RelativeLayout) mView.findViewById(R.id.book_series_layout);

        series_name = (FontTextView) mView.findViewById(R.id.series_name);
        series_book_number = (FontTextView) mView.findViewById(R.id.series_book_number);


        layout_ratings = (RelativeLayout) mView.findViewById(R.id.layout_ratings);
        member_ratings_and_reviews_text = (FontTextView) mView.findViewById(R.id.member_ratings_and_reviews_text);
        title_rating_small = (RelativeLayout) mView.findViewById(R.id.title_rating_small);
        title_label = (FontTextView) mView.findViewById(R.id.title_label);
        narrator_label = (FontTextView) mView.findViewById(R.id.narrator_label);
        star_rating_title = (StarRatingPanel) mView.findViewById(R.id.star_rating_title);
        star_rating_narrator = (StarRatingPanel) mView.findViewById(R.id.star_rating_narrator);

        rating_narrator_medium = (StarRatingPanel) mView.findViewById(R.id.rating_narrator_medium);

        rating_title_text = (FontTextView) mView.findViewById(R.id.rating_title_text);
        rating_narrator_text = (FontTextView) mView.findViewById(R.id.rating_narrator_text);
        write_a_review_button = (FontTextView) mView.findViewById(R.id.write_a_review_button);

        // Iconify only sees the {fa-file-text-o} placeholder after setText, so addIcons must
        // follow it; the padding spaces give the glyph and label some room inside the button.
        write_a_review_button.setText(" {fa-file-text-o}  " + appInstance.getResources().getString(R.string.write_a_review) + "  ");
        Iconify.addIcons(write_a_review_button);

        how_was_the_narrator_text = (FontTextView) mView.findViewById(R.id.how_was_the_narrator_text);
        rate_this_title_text = (FontTextView) mView.findViewById(R.id.rate_this_title_text);
        customer_reviews_container = (LinearLayout) mView.findViewById(R.id.customer_reviews_container);
        customer_reviews_container_actual = (LinearLayout) mView.findViewById(R.id.customer_reviews_container_actual);
        similarBooksLayout = (LinearLayout) mView.findViewById(R.id.similar_books_layout);
        download_divider1 = mView.findViewById(R.id.download_divider1);
        download_divider2 = mView.findViewById(R.id.download_divider2);

        bridgement_layout = (LinearLayout) mView.findViewById(R.id.bridgement_layout);
    }

    public Book getBook() {
        return bookDetailsBookObjectViewModel.mBook;
    }

    /**
     * Requests reviews only when none are loaded and the load status is still IDLE, so repeated
     * calls while loading or after success send no second request. The container is cleared first
     * because the SUCCESS observer only builds panels into an empty container. The similar-titles
     * view is attached only when the layout has no child, so a repeated call never adds it twice.
     */
    public void loadReviewsAndSimilarTitles() {
        L.iT("TJDETAILSVIEW", "loadReviewsAndSimilarTitles");
        if (null == bookDetailsViewModel.reviewsList && bookDetailsViewModel.getReviewsLoadStatus().getValue() == Status.IDLE) {
            customer_reviews_container_actual.removeAllViews();
            bookDetailsViewModel.getReviews();
        }

        if (null != similarBooks) {
            if (similarBooksLayout.getChildCount() == 0) {
                // A fresh generated id lets the similar-titles list take part in saved view state
                // once it becomes a child.
                similarBooks.setId(ViewCompat.generateViewId());
                similarBooksLayout.addView(similarBooks);
            }
        }
    }

    /**
     * Binds the current book to every widget and wires all handlers. It also runs again when an
     * abridgement toggle swaps the book in place inside a carousel, so each section clears or
     * overwrites what an earlier run left behind. Requires both view models, the book, the
     * fragment and, for reviews, layoutToTransitionFrom to be set.
     */
    public void delayedInit() {
        L.iT("TJDETAILSVIEW", "delayedInit");

        // Deals mode is chosen by the name of the menu currently active in the application; once
        // on, author, narrator, series and tag links are left without click handlers.
        String activeMenu = ParentActivity.getInstance().getCurrentMenu();
        if (null != activeMenu) {
            if (activeMenu.equals("Member Deals") || activeMenu.equals("VIP Rewards")) {
                bookDetailsViewModel.dealsMode = true;
            }
        }

        bookReviewManager = AudiobooksApp.getInstance().getBookReviewManager();

                // Registered with the fragment as lifecycle owner, so updates stop when the
                // fragment's lifecycle ends. IDLE resets the reviews area, ERROR shows a server
                // error, and SUCCESS rebuilds the panels from reviewsList.
                if (null != reviewsStatusObserver) {
                    bookDetailsViewModel.getReviewsLoadStatus().removeObserver(reviewsStatusObserver);
                }
                reviewsStatusObserver = new Observer<Status>() {
                    @Override
                    public void onChanged(Status status) {
                        switch (status) {
                            case IDLE:
                                // IDLE means a fresh load is about to start, so old panels,
                                // padding, the more-reviews button and any attached similar-titles
                                // list are cleared to avoid showing the previous book's content.
                                customer_reviews_container_actual.removeAllViews();
                                customer_reviews_container_actual.setPadding(0,
                                        0,
                                        0,
                                        0);
                                view_more_reviews_button.setVisibility(View.GONE);

                                if (similarBooksLayout.getChildCount() > 0) {
                                    similarBooksLayout.removeAllViews();
                                }
                                break;

                            case ERROR:
                                Alerts.displayError(appInstance, appInstance.getResources().getString(R.string.error_server_no_response));
                                break;
                            case SUCCESS:
                                // Animates the reviews container growing inside
                                // layoutToTransitionFrom instead of letting it jump to its new
                                // size.
                                Transition reviewsTransition = new ChangeBounds();
                                reviewsTransition.setInterpolator(new AccelerateDecelerateInterpolator());
                                TransitionManager.beginDelayedTransition(layoutToTransitionFrom, reviewsTransition);
                                if (bookDetailsViewModel.reviewsList != null && bookDetailsViewModel.reviewsList.getReviews() != null) {

                                                        // Example: 0 reviews hides the button and adds no
                                                        // padding; 2 reviews adds bottom padding and keeps
                                                        // the button hidden; 5 reviews adds padding and
                                                        // shows the button, which opens the full reviews
                                                        // screen for this book.
                                                        int totalReviews = bookDetailsViewModel.reviewsList.getTotalReviews();
                                                        if (totalReviews == 0) {
                                                            view_more_reviews_button.setVisibility(View.GONE);
                                                        } else {
                                                            customer_reviews_container_actual.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.general_margin));
                                                        }
                                                        if (totalReviews <= 3) {
                                                            view_more_reviews_button.setVisibility(View.GONE);
                                                        }
                                                        if (totalReviews > 3) {
                                                            view_more_reviews_button.setVisibility(View.VISIBLE);
                                                            view_more_reviews_button.setOnClickListener(new OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
                                                                        BookDetailsViewV2.this.bookDetailsFragmentListener.onDisplayBookReviewFragment(bookDetailsBookObjectViewModel.mBook);
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        // Panels are added only into an empty container, so
                                                        // a SUCCESS update delivered twice does not
                                                        // duplicate the list. Each panel receives
                                                        // main_layout, which it can use when laying itself
                                                        // out.
                                                        if (customer_reviews_container_actual.getChildCount() == 0) {
                                                            for (Review r : bookDetailsViewModel.reviewsList.getReviews()) {
                                                                MyReviewPanel myReviewPanel = new MyReviewPanel(ContextHolder.getActivity(), r, 0);
                                                                myReviewPanel.setMainLayout(main_layout);
                                                                customer_reviews_container_actual.addView(myReviewPanel);
                                                            }
                                                        }

                                } else {
                                    view_more_reviews_button.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                bookDetailsViewModel.getReviewsLoadStatus().observe(fragment, reviewsStatusObserver);

        // Clears per-book review state before rebinding, since the same view model can carry
        // values from a previously shown abridgement.
        bookDetailsViewModel.reviewInfo = null;

        bookDetailsViewModel.tagArrayList = null;

        bookDetailsViewModel.reviewsLoaded = 0;
        bookDetailsViewModel.totalReviews = 0;

        // The access type is only logged here; setUnlimitedUI reads it again to pick the club
        // button and badge visibility.
        L.iT("MMAUnlimited", "unlimited type : " + UnlimitedProductsHelper.getInstance().getAccessType(bookDetailsBookObjectViewModel.mBook));

        // Only carousel pages that ask for it animate their bounds change; buttons_layout's
        // children are excluded so the action buttons don't slide while the rest resizes.
        if (bookDetailsViewModel.inCarousel && bookDetailsViewModel.animateMainLayout) {
            Transition myTransition = new ChangeBounds();
            myTransition.excludeChildren(buttons_layout, true);
            myTransition.setInterpolator(new AccelerateDecelerateInterpolator());
            TransitionManager.beginDelayedTransition(main_layout, myTransition);
        }

        if (bookDetailsViewModel.inCarousel) {
            displaySimilarTitles();
        } else {
            displaySimilarTitles();
        }

        // The follow control is wired only when the book has a narrator follow list; otherwise the
        // whole control is hidden.
        if (bookDetailsBookObjectViewModel.mBook.getNarratorFollowItemArrayList() != null &&
            bookDetailsBookObjectViewModel.mBook.getNarratorFollowItemArrayList() != null) {
            follow_layout.setVisibility(View.VISIBLE);
            follow_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the login helper returns true it has already handled the logged-out
                    // user, so the click goes no further.
                    if (LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(null)) {
                        return;
                    }

                    // The interstitial popup shows on every follow tap until it is closed once,
                    // because the preference is only written in popupClosed.
                    if (!PreferencesManager.getInstance().getBooleanPreference("followPopUpShown")) {
                        ArrayList<Integer> drawables = new ArrayList<Integer>();
                        drawables.add(R.drawable.community_interstitial);

                        ((ParentActivityListener)ContextHolder.getActivity()).showSwipePopup(new SwipePopupClosedInterface() {
                            @Override
                            public void popupClosed() {
                                PreferencesManager.getInstance().setBooleanPreference("followPopUpShown", true);
                            }
                        }, drawables);
                    }

                    // Opens the book's context menu; following can change there, so the follow
                    // button is redrawn when that menu closes.
                    bookDetailsFragmentListener.showContextMenuForBook(bookDetailsBookObjectViewModel.mBook, 5, new ContextViewConst.ContextViewClosedInterface() {
                        @Override
                        public void onWishListStateUpdated() {

                        }

                        @Override
                        public void onDownloadStateUpdated() {

                        }

                        @Override
                        public void onRemoveBook() {

                        }

                        @Override
                        public void contextViewClosed() {
                            refreshFollowState();
                        }
                    });
                }
            });
        } else {
            follow_layout.setVisibility(View.GONE);
        }

        // Draws the follow state once now; later changes come back through the context-menu
        // callback.
        refreshFollowState();

        BadgeHelper.getInstance().attachSecondaryBadge(bookDetailsBookObjectViewModel.mBook.getBadgeId(), secondaryBadge);
        setUnlimitedUI();
        // The badge height is the general margin plus two general paddings in pixels; for example,
        // a 16 px margin and 8 px padding give a 32 px badge.
        int realSize = LayoutHelper.getPixels(R.dimen.general_margin) + LayoutHelper.getPixels(R.dimen.general_padding) + LayoutHelper.getPixels(R.dimen.general_padding);

        ViewGroup.LayoutParams badgeParams = secondaryBadge.getLayoutParams();
        badgeParams.height = realSize;
        secondaryBadge.setLayoutParams(badgeParams);
        secondaryBadge.invalidate();

        // forceLayout plus requestLayout make main_layout measure again so the new badge height
        // applies on the next pass.
        main_layout.forceLayout();
        main_layout.requestLayout();

        // Tapping the large stars records the user's title rating: it reveals the narrator rating
        // row, creates or updates the local ReviewInfo, sends an analytics event and posts the
        // rating. The rating is cast to int before sending, so 4.5 becomes 4. The local ReviewInfo
        // is updated before the request and the result is only logged, so a failed post leaves the
        // local value in place.
        rating_big.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {
            @Override
            public void onClick() {

                ArrayList<NameValuePair> postParams = new ArrayList<>();
                postParams.add(new BasicNameValuePair("bookRating", "" + (int) rating_big.getRating()));
                // The narrator field is posted as -2 whenever only the title rating is sent.
                postParams.add(new BasicNameValuePair("narratorRating", "" + -2));

                ChangeBounds myTransition = new ChangeBounds();
                TransitionManager.beginDelayedTransition(main_layout, myTransition);

                how_was_the_narrator_text.setVisibility(View.VISIBLE);
                rating_narrator_medium.setVisibility(View.VISIBLE);

                // A new ReviewInfo is added to BookReviewManager's review list and its book id to
                // the matching id list at the same time, keeping the two lists index-aligned; the
                // restore step further down finds a book's ReviewInfo by the index of its id.
                if (null == bookDetailsViewModel.reviewInfo) {
                    bookDetailsViewModel.reviewInfo = new ReviewInfo();
                    if (null != bookReviewManager) {
                        AudiobooksApp.getInstance().getReviewInfoArrayList().add(bookDetailsViewModel.reviewInfo);
                        AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(bookDetailsBookObjectViewModel.mBook.getId());
                    }
                }

                // The write-a-review button appears only once the user has rated and only while no
                // review has been written.
                if (bookDetailsViewModel.reviewInfo.getHasReviewed()) {
                    write_a_review_button.setVisibility(View.GONE);
                } else {
                    write_a_review_button.setVisibility(View.VISIBLE);
                }
                bookDetailsViewModel.reviewInfo.setBookRating((int) rating_big.getRating());

                EventTracker.getInstance().sendRateBookEvent(
                        bookDetailsBookObjectViewModel.mBook.getId(),
                        rating_big.getRating());

                // Posts to the rating endpoint with the book id appended to the path, at high
                // priority; error and result are only logged.
                APIRequest.connect(APIRequests.V2_SUBMIT_RATING)
                        .addToUri("/" + bookDetailsBookObjectViewModel.mBook.getId())
                        .setPriority(APIRequest.RequestPriority.HIGH)
                        .withPostParameters(postParams)
                        .setWaiter(
                        new APIWaiter() {
                            @Override
                            public void executionError(
                                    String requestName,
                                    int errorCode) {
                                L.iT("TJSTAR", "V2_SUBMIT_RATING errorCode = " + errorCode);
                            }

                            @Override
                            public void executionCompleted(String requestName, JSONObject result,
                                                           boolean isCachedResult, String requestIdentifier) {
                                L.iT("TJSTAR", "result = " + result.toString());

                            }
                        }).fire();

            }
        });

        String descriptionS = bookDetailsBookObjectViewModel.mBook.getDescription();
        // The stored description is unescaped by BookHelper before display.
        description.setText(StringHelper.unescape(descriptionS));

        // Articles and title are joined with no separator, so any spacing must come from the
        // articles value itself.
        title.setText(bookDetailsBookObjectViewModel.mBook.getArticles() + bookDetailsBookObjectViewModel.mBook.getTitle());
        title.setMovementMethod(new ScrollingMovementMethod());
        title.setSelected(true);

        // An empty language collapses the row to zero height and hides it; otherwise the Iconify
        // microphone placeholder is turned into a glyph after setText. Both branches record
        // showingLanguage, which this class only logs.
        if (bookDetailsBookObjectViewModel.mBook.getLanguage().isEmpty()) {
            language_text.setHeight(0);
            language_text.setVisibility(GONE);

            bookDetailsViewModel.showingLanguage = true;
        } else {
            bookDetailsViewModel.showingLanguage= false;
            language_text.setMinHeight(0);
            language_text.setMaxHeight(Integer.MAX_VALUE);
            language_text.setVisibility(VISIBLE);
            language_text.setText("{fa-microphone} " + appInstance.getResources().getString(R.string.language) + ": " + bookDetailsBookObjectViewModel.mBook.getLanguage());
            Iconify.addIcons(language_text);
        }

        // With an alternate version available, both toggles show: the one matching this book is
        // filled with ThemePrimary and white text, and the other gets an orange border and a click
        // handler that switches versions.
        if (bookDetailsBookObjectViewModel.mBook.isAlternateAbridgementAvailable()) {
            bookDetailsViewModel.showingAbridged= true;

            L.iT("TJALTERNATE", "is available");

            unbridged.setVisibility(VISIBLE);
            bridged.setVisibility(VISIBLE);
            bridgement_layout.setVisibility(VISIBLE);

            bridged.setPadding(getResources().getDimensionPixelSize(R.dimen.general_padding),
                    getResources().getDimensionPixelSize(R.dimen.general_padding),
                    getResources().getDimensionPixelSize(R.dimen.general_padding),
                    getResources().getDimensionPixelSize(R.dimen.general_padding));
            unbridged.setPadding(getResources().getDimensionPixelSize(R.dimen.general_padding),
                    getResources().getDimensionPixelSize(R.dimen.general_padding),
                    getResources().getDimensionPixelSize(R.dimen.general_padding),
                    getResources().getDimensionPixelSize(R.dimen.general_padding));

            bridged.setVisibility(View.VISIBLE);
            unbridged.setVisibility(View.VISIBLE);
            if (bookDetailsBookObjectViewModel.mBook.isAbridged()) {
                bridged.setBackgroundResource(R.color.ThemePrimary);
                bridged.setTextColor(getResources().getColor(R.color.NEWWhite));

                unbridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
                unbridged.setBackgroundResource(R.drawable.box_border_orange);
                // Switching versions inside a carousel swaps the book in place: pending requests
                // are cancelled, both models receive the alternate, and delayedInit plus
                // loadReviewsAndSimilarTitles rebuild this same view. Outside a carousel a new
                // details screen is opened for the alternate instead.
                unbridged.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bookDetailsBookObjectViewModel.mBook.isAlternateAbridgementAvailable()) {
                            if (bookDetailsViewModel.inCarousel) {
                                bookDetailsViewModel.cancelRequests();

                                bookDetailsBookObjectViewModel.mBook = bookDetailsBookObjectViewModel.mBook.getAlternateAbridgement();
                                bookDetailsViewModel.setBook(bookDetailsBookObjectViewModel.mBook);
                                delayedInit();
                                loadReviewsAndSimilarTitles();
                            } else {
                                ((ParentActivityListener) ContextHolder.getActivity()).onDisplayBookDetailsForAbridgement(bookDetailsBookObjectViewModel.mBook.getAlternateAbridgement());
                            }
                        }
                    }
                });

            } else {
                bridged.setBackgroundResource(R.drawable.box_border_orange);
                unbridged.setBackgroundResource(R.color.ThemePrimary);

                bridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
                unbridged.setTextColor(getResources().getColor(R.color.NEWWhite));
                // Same switch as the other toggle, but outside a carousel the request goes through
                // the listener and is skipped when no listener is set.
                bridged.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bookDetailsBookObjectViewModel.mBook.isAlternateAbridgementAvailable()) {
                            if (bookDetailsViewModel.inCarousel) {
                                bookDetailsViewModel.cancelRequests();
                                bookDetailsBookObjectViewModel.mBook = bookDetailsBookObjectViewModel.mBook.getAlternateAbridgement();
                                bookDetailsViewModel.setBook(bookDetailsBookObjectViewModel.mBook);

                                delayedInit();
                                loadReviewsAndSimilarTitles();
                            } else if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
                                BookDetailsViewV2.this.bookDetailsFragmentListener.onDisplayBookDetailsForAbridgement(bookDetailsBookObjectViewModel.mBook.getAlternateAbridgement());
                            }
                        }
                    }
                });

            }
        } else {
            L.iT("TJALTERNATE", "is not available");

            // With no alternate version, an abridged book shows only a plain label restyled with
            // no background, style 1 and 16-size text, plus a bottom margin on the row; an
            // unabridged book hides both labels.
            if (bookDetailsBookObjectViewModel.mBook.isAbridged()) {
                bridged.setVisibility(VISIBLE);
                unbridged.setVisibility(GONE);

                bridged.setBackgroundResource(R.drawable.empty_drawable);
                bridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
                bridged.setStyle(1);
                bridged.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
                bridged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.general_text_size_16));
                bookDetailsViewModel.showingAbridged = true;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bridgement_layout.getLayoutParams();
                params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
                bridgement_layout.setLayoutParams(params);
            } else {
                bridged.setVisibility(GONE);
                unbridged.setVisibility(GONE);

                unbridged.setBackgroundResource(R.drawable.empty_drawable);
                unbridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
                bridged.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
                unbridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
                unbridged.setStyle(1);
                unbridged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));
                bookDetailsViewModel.showingAbridged = false;
            }
        }

        L.iT("TJTEST", " ");
        L.iT("TJTEST", "showingLanguage = " + bookDetailsViewModel.showingLanguage);
        L.iT("TJTEST", "showingLanguage = " + bookDetailsViewModel.showingAbridged);
        L.iT("TJTEST", "showingFollow = " + bookDetailsViewModel.showingFollow);

        // delayedInit can run again on this view, so the bottom margin an earlier abridged book
        // set on the row is cleared when the current book shows no abridgement labels.
        if (!bookDetailsViewModel.showingAbridged) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bridgement_layout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            bridgement_layout.setLayoutParams(params);
        }

        // Author links are rebuilt from scratch on each run so a switched book never keeps the
        // previous names.
        authors_layout.removeAllViews();

        if (bookDetailsBookObjectViewModel.mBook.getAuthorArray().size() > 1) {
            authors_text.setText(appInstance.getResources().getString(R.string.authors) + ": ");
        } else {
            authors_text.setText(appInstance.getResources().getString(R.string.author) + ": ");
        }

        // Each author view stores its index as a tag; the click reads it back to take the link at
        // the same index from getAuthorsLinksArray, so the names and links lists must line up by
        // position.
        for (int i = 0; i < bookDetailsBookObjectViewModel.mBook.getAuthorArray().size(); i++) {
            FontTextView author = new FontTextView(appInstance);
            author.setText((CharSequence) bookDetailsBookObjectViewModel.mBook.getAuthorArray().get(i));
            author.setTag(i);
            author.setTextColor(getResources().getColor(R.color.ThemePrimary));
            author.setBackgroundResource(R.drawable.new_general_selector_grey_empty);
            author.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));

            final String authorString = bookDetailsBookObjectViewModel.mBook.getAuthorArray().get(i);

            if (!bookDetailsViewModel.dealsMode) {
                author.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
                            BookDetailsViewV2.this.bookDetailsFragmentListener.onShowBooksListForLinksUsingCategoryID(bookDetailsBookObjectViewModel.mBook.getAuthorsLinksArray().get((Integer) v.getTag()), authorString,
                                    BookDetailsViewV2.this.appInstance.getResources().getString(R.string.written_by) + ": " + bookDetailsBookObjectViewModel.mBook.getAuthorArray().get((Integer) v.getTag()), BrowseType.STANDARD);
                        }
                    }
                });
            }

            authors_layout.addView(author);

            // A separator goes after every author but the last: three authors give A, B, C with
            // two comma views.
            if (i < bookDetailsBookObjectViewModel.mBook.getAuthorArray().size() - 1) {
                FontTextView b = new FontTextView(appInstance);
                b.setText(", ");
                b.setTextColor(getResources().getColor(R.color.ThemePrimary));
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));

                authors_layout.addView(b);
            }

        }


        // Narrators follow the same pattern as authors: cleared, rebuilt with index tags, matched
        // to getNarratorsLinksArray by position, and joined by comma views.
        narrators_layout.removeAllViews();

        for (int i = 0; i < bookDetailsBookObjectViewModel.mBook.getNarratorArray().size(); i++) {
            FontTextView narrator = new FontTextView(appInstance);

            narrator.setText((CharSequence) bookDetailsBookObjectViewModel.mBook.getNarratorArray().get(i));
            narrator.setTextColor(getResources().getColor(R.color.ThemePrimary));
            narrator.setTag(i);
            narrator.setBackgroundResource(R.drawable.new_general_selector_grey_empty);
            narrator.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));

            final String narratorString = bookDetailsBookObjectViewModel.mBook.getNarratorArray().get(i);


            if (!bookDetailsViewModel.dealsMode) {
                narrator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
                            BookDetailsViewV2.this.bookDetailsFragmentListener.onShowBooksListForLinksUsingCategoryID(bookDetailsBookObjectViewModel.mBook.getNarratorsLinksArray().get((Integer) v.getTag()), narratorString,
                                    BookDetailsViewV2.this.appInstance.getResources().getString(R.string.read_by) + ": " + bookDetailsBookObjectViewModel.mBook.getNarratorArray().get((Integer) v.getTag()), BrowseType.STANDARD);
                        }
                    }
                });
            }

            narrators_layout.addView(narrator);

            if (i < bookDetailsBookObjectViewModel.mBook.getNarratorArray().size() - 1) {
                FontTextView b = new FontTextView(appInstance);
                b.setText(", ");
                b.setTextColor(getResources().getColor(R.color.ThemePrimary));
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));

                narrators_layout.addView(b);
            }

        }

        // The series row shows only for books whose series position type is exactly "primary"; the
        // text reads like "#3 in" followed by the series title. Below KitKat the tap opens a plain
        // book list for the series link, otherwise a carousel screen.
        if (bookDetailsBookObjectViewModel.mBook.isSeries() && bookDetailsBookObjectViewModel.mBook.getSeriesPositionType().equals("primary") == true) {
            book_series_layout.setVisibility(View.VISIBLE);
            series_name.setText("#" + bookDetailsBookObjectViewModel.mBook.getSeriesPosition() + " " + appInstance.getResources().getString(R.string.in) + " " + bookDetailsBookObjectViewModel.mBook.getSeriesTitle());

            if (!bookDetailsViewModel.dealsMode) {
                series_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            BookDetailsViewV2.this.bookDetailsFragmentListener.onShowBooksListWithLink(bookDetailsBookObjectViewModel.mBook.getSeriesTitle(), bookDetailsBookObjectViewModel.mBook.getSeriesLink(), "null", false, false, BrowseType.STANDARD);
                        } else {
                            BookDetailsViewV2.this.bookDetailsFragmentListener.onShowCarouselFragment(bookDetailsBookObjectViewModel.mBook.getSeriesTitle(), bookDetailsBookObjectViewModel.mBook.getSeriesLink(), -1, null, null, 0, -1, null, -1, "null", "null", "null");
                        }
                    }
                });
            }


            series_book_number.setText(appInstance.getResources().getString(R.string.series) + ": ");
        } else {
            book_series_layout.setVisibility(View.GONE);
        }

        // Play forwards the book and mSource; what plays is decided by the listener.
        play_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
                    BookDetailsViewV2.this.bookDetailsFragmentListener.onPlayButtonClicked(bookDetailsBookObjectViewModel.mBook, mSource);
                }
            }
        });

        // Download first notifies the listener and logs a play event tagged "download", then
        // decides what to do: a book already in the user's books gets a toast and the button
        // hides; an unlimited-plan user over the book limit gets an error; a logged-out user gets
        // free books added or a login prompt; a logged-in user gets free, owned or previously
        // heard books added directly, and anything else goes through the redeem check.
        download_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
                    BookDetailsViewV2.this.bookDetailsFragmentListener.onDownloadButtonClicked(bookDetailsBookObjectViewModel.mBook);
                }

                String currentMenu = ParentActivity.getInstance().getCurrentMenu();
                EventTracker.getInstance().sendPlayBookEvent(
                        bookDetailsBookObjectViewModel.mBook.isAbridged(),
                        bookDetailsBookObjectViewModel.mBook.getAuthor(),
                        bookDetailsBookObjectViewModel.mBook.getId(),
                        bookDetailsBookObjectViewModel.mBook.getDurationInSeconds(),
                        bookDetailsBookObjectViewModel.mBook.getTitle(),
                        "download",
                        AudiobooksApp.getInstance().getBookHelper().isSampleHack(bookDetailsBookObjectViewModel.mBook),
                        currentMenu,
                        mSource);

                if (AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(bookDetailsBookObjectViewModel.mBook)) {
                    Toast.makeText(appInstance, appInstance.getResources().getString(R.string.this_book_is_already_added_to_my_books), Toast.LENGTH_LONG).show();

                    download_button_layout.setVisibility(View.GONE);
                    // mView is set in bindViews, which the constructor always runs, so the
                    // dividers hide together with the button.
                    if (null != mView) {
                        download_divider1.setVisibility(View.GONE);
                        download_divider2.setVisibility(View.GONE);
                    }
                    return;
                }


                // For users on the older unlimited plan who already hold more than one book,
                // adding another book is refused with a message.
                if (appInterface.isUnlimitedCustomerOldABC() && appInterface.getBookCount() > 1 && !AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(bookDetailsBookObjectViewModel.mBook)) {
                    Alerts.displayError(appInstance.getResources().getString(R.string.unlimited_limit_message));
                    return;
                }

                if (!appInterface.isLoggedIn()) {

                    if (bookDetailsBookObjectViewModel.mBook.getIsFree() == true) {
                        appInterface.addToLibrary(bookDetailsBookObjectViewModel.mBook);
                        Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + bookDetailsBookObjectViewModel.mBook.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), Toast.LENGTH_LONG).show();
                        v.setVisibility(View.GONE);
                        if (null != mView) {
                            download_divider1.setVisibility(View.GONE);
                            download_divider2.setVisibility(View.GONE);
                        }
                    } else if (!(ContextHolder.getActivity() == null)) {
                        if (null != BookDetailsViewV2.this.bookDetailsFragmentListener) {
                            BookDetailsViewV2.this.bookDetailsFragmentListener.onDisplayLoginOrSignupPrompt(appInstance.getResources().getString(R.string.login_required_title),
                                    appInstance.getResources().getString(R.string.login_required_message), getBook(), "download");
                        }
                    }
                }

                if (appInterface.isLoggedIn()) {
                    // The free, owned or listened test decides between adding straight away and
                    // asking the listener to run the redeem flow.
                    if (isBookFreeOwnedOrListenedToBefore()) {
                        appInterface.addToLibrary(bookDetailsBookObjectViewModel.mBook);
                        Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + bookDetailsBookObjectViewModel.mBook.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), Toast.LENGTH_LONG).show();

                        v.setVisibility(View.GONE);
                    }
                    if (!isBookFreeOwnedOrListenedToBefore()) {
                        // Runs only after the listener reports the book redeemed; it then adds the
                        // current book and hides the tapped button.
                        RedeemListener listener = new RedeemListener() {
                            @Override
                            public void onIAPCreditPurchase(Book book, String endpoint) {
                                ParentActivity.getInstance().showInstaCreditPurchase();
                            }

                            @Override
                            public void onBookRedeemed(final Book book) {
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        appInterface.addToLibrary(bookDetailsBookObjectViewModel.mBook);
                                        Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + bookDetailsBookObjectViewModel.mBook.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), Toast.LENGTH_LONG).show();
                                        if (v != null) {
                                            v.setVisibility(View.GONE);
                                        }
                                    }
                                }.run();
                            }
                        };
                        if (null != bookDetailsFragmentListener) {
                            bookDetailsFragmentListener.onCheckRedeemState(bookDetailsBookObjectViewModel.mBook, ContextHolder.getActivity(), listener, "download");
                        }
                    }

                }


            }
        });

        // Duration is shown here and may be hidden again by setComingSoonView when a coming-soon
        // book has no duration text.
        duration.setVisibility(View.VISIBLE);
        duration.setText(BookHelper.getInstance().getTextDuration(bookDetailsBookObjectViewModel.mBook));

        // Runs after the download handler is attached, and may hide play and download for
        // coming-soon and deals cases.
        setComingSoonView(bookDetailsBookObjectViewModel.mBook.getIsComingSoon());

        wishlist_button_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wishlist state is read from the image's tag, which refreshWishlistState
                // keeps in step with the icon; a missing tag counts as not saved, and the value is
                // flipped to the requested state.
                Boolean wishlisted = (Boolean) wishlist_image.getTag();
                if (null == wishlisted) {
                    wishlisted = false;
                }

                wishlisted = !wishlisted;

                // An instant app shows an install prompt and a logged-out user gets a three-choice
                // dialog; both return before any state changes.
                if (((ApplicationInterface) ContextHolder.getApplication()).isInstantApp()) {
                    if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
                        BookDetailsViewV2.this.bookDetailsFragmentListener.onShowInstallPrompt();
                    }
                    return;
                } else if (!((ApplicationInterface) appInstance).isLoggedIn()) {
                    String[] choices = {appInstance.getResources().getString(R.string.start_free_trial), appInstance.getResources().getString(R.string.login), appInstance.getResources().getString(R.string.cancel)};
                    // The dialog is created with the tag "login or register", so its positive
                    // choice opens sign-up and its negative choice opens login; the "login_dialog"
                    // branches react to that other tag value.
                    DialogCreator.createMultipleChoiceDialog(ContextHolder.getActivity(), "", appInstance.getResources().getString(R.string.save_book_dialog), choices, "login or register", new DialogResponder() {
                        @Override
                        public void onForthButton(String tag) {

                        }

                        @Override
                        public void onPositiveEvent(String tag) {
                            if (tag.equals("login_dialog")) {
                                if (null != BookDetailsViewV2.this.bookDetailsFragmentListener) {
                                    BookDetailsViewV2.this.bookDetailsFragmentListener.onShowSignUpPage();
                                }
                            } else if (tag.equals("login or register")) {
                                if (null != BookDetailsViewV2.this.bookDetailsFragmentListener) {
                                    BookDetailsViewV2.this.bookDetailsFragmentListener.onShowSignUpPage();
                                }
                            }
                        }

                        @Override
                        public void onBackPressed(String dialogTag) {

                        }

                        @Override
                        public void onDismiss(String dialogTag) {
                        }


                        @Override
                        public void onNeutralEvent(String tag) {
                            if (tag.equals("login_dialog")) {
                                if (null != BookDetailsViewV2.this.bookDetailsFragmentListener) {
                                    BookDetailsViewV2.this.bookDetailsFragmentListener.onDisplayLoginFragment(false);
                                }
                            }
                        }

                        @Override
                        public void onNegativeEvent(String tag) {
                            if (tag.equals("login or register")) {
                                if (null != BookDetailsViewV2.this.bookDetailsFragmentListener) {
                                    BookDetailsViewV2.this.bookDetailsFragmentListener.onDisplayLoginFragment(false);
                                }
                            }
                        }
                    });
                    return;
                }

                // Saving is optimistic: the icon, preference and book update first, and the error
                // callback flips them back to unsaved and shows an error.
                if (wishlisted) {
                    BookDetailsViewV2.this.setWishListSelectedAndUpdateView(true);
                    EventTracker.getInstance().sendAddBookToWishlistEvent();

                    // Add the book to the users wishlist on the server
                    APIRequest.connect(APIRequests.V2_ADDTOSAVED).addToUri("/" + bookDetailsBookObjectViewModel.mBook.getId()).setIsSecure(true)
                            .fire(new APIWaiter() {
                                @Override
                                public void executionError(String requestName, int errorCode) {
                                    Alerts.displayError(appInstance.getResources().getString(R.string.error_saving_book));
                                    BookDetailsViewV2.this.setWishListSelectedAndUpdateView(false);
                                }

                                @Override
                                public void executionCompleted(String requestName, JSONObject data, boolean wasCached, String requestIdentifier) {
                                    String status = data.optString("status", "failure");
                                    // A failure reply reads a message from the reply's data
                                    // object, falling back to the error_saving_book string when
                                    // the object has none.
                                    if (!status.equals("success") && status.equals("failure")) {
                                        String message = appInstance.getResources().getString(R.string.error_saving_book);
                                        try {
                                            JSONObject dataDictionary = data.getJSONObject("data");
                                            if (dataDictionary != null) {
                                                String m = dataDictionary.optString("message", message);
                                                message = m;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Alerts.displayError(message);
                                        BookDetailsViewV2.this.setWishListSelectedAndUpdateView(false);
                                    }
                                }
                            });
                } else {
                    // Removing is optimistic too; an error restores the saved state and shows the
                    // unsave error.
                    BookDetailsViewV2.this.setWishListSelectedAndUpdateView(false);
                    EventTracker.getInstance().sendRemoveBookFromWishlistEvent();


                    APIRequest.connect(APIRequests.V2_REMOVEFROMSAVED)
                            .addToUri("/" + bookDetailsBookObjectViewModel.mBook.getId())
                            .setIsSecure(true)
                            .fire(new APIWaiter() {
                                @Override
                                public void executionError(String requestName, int errorCode) {

                                    Alerts.displayError(appInstance.getResources().getString(R.string.error_unsaving_book));
                                    BookDetailsViewV2.this.setWishListSelectedAndUpdateView(true);

                                }

                                @Override
                                public void executionCompleted(String requestName, JSONObject data, boolean wasCached, String requestIdentifier) {
                                    String status = data.optString("status", "failure");
                                    // Any status other than "success" reads a message from the
                                    // reply's data object, falling back to the error_unsaving_book
                                    // string.
                                    if (!status.equals("success")) {
                                        String message = appInstance.getResources().getString(R.string.error_unsaving_book);
                                        try {
                                            JSONObject dataDictionary = data.getJSONObject("data");
                                            if (dataDictionary != null) {
                                                String m = dataDictionary.optString("message", message);
                                                message = m;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Alerts.displayError(message);
                                        BookDetailsViewV2.this.setWishListSelectedAndUpdateView(true);
                                    }
                                }
                            });
                }

                // Stores the new state so the next tap flips from it; the listener is told the
                // wishlist changed even while the request is still in flight.
                wishlist_image.setTag(wishlisted);

                if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
                    BookDetailsViewV2.this.bookDetailsFragmentListener.onWishListUpdated();
                }
            }
        });

        // Sets the icon and tag from the book's current saved flag before any tap happens.
        refreshWishlistState();

        sentHasViewBookToFirebase();

        // Tags come from the book on every run, so a switched book gets its own chips.
        bookDetailsViewModel.tagArrayList = bookDetailsBookObjectViewModel.mBook.getTagsArrayList();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (null != BookDetailsViewV2.this.bookDetailsFragmentListener) {
            BookDetailsViewV2.this.bookDetailsFragmentListener.onGetMetrics(displayMetrics);
        }

        // Rows of tag chips wrap against the full screen width from ScreenUtil.
        int screenWidth = ScreenUtil.getScreenWidth();

        L.iT("TJTAGS", "screenWidth = " + screenWidth);

        Integer currentRow = -1;
        ArrayList<Integer> rows = new ArrayList<Integer>();

        // Both sizes start in dp and become pixels for this display; at density 2, increment is 20
        // px and blocks is 10 px.
        int increment = 10;
        int blocks = 5;

        increment = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                increment,
                getResources().getDisplayMetrics()
        );

        blocks = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                blocks,
                getResources().getDisplayMetrics()
        );


        int widthOccupiedInRow = 0;

        RelativeLayout.LayoutParams parms;

        // Old chips are removed so reruns of delayedInit don't stack a new set on top of the last.
        tags_layout.removeAllViews();


        // Deals mode hides the tag label and adds no chips.
        if (false == bookDetailsViewModel.dealsMode) {
            if (!bookDetailsViewModel.tagArrayList.isEmpty()) {
                tags_label.setVisibility(View.VISIBLE);
                for (int i = 0; i < bookDetailsViewModel.tagArrayList.size() && i < tags_id_names.length; i++) {
                    L.iT("TJTAGS", "\ni = " + i);
                    FontTextView tagText = new FontTextView(ContextHolder.getActivity());
                    tagText.setText(bookDetailsViewModel.tagArrayList.get(i).getTag());
                    tagText.setTextColor(getResources().getColor(R.color.NEWWhite));

                    // The shared drawable is wrapped and mutated before tinting so each chip's
                    // colour stays on its own copy and doesn't tint the other chips.
                    // Color.parseColor throws IllegalArgumentException when a tag's colour string
                    // is not a colour it can parse.
                    Drawable drawable = getResources().getDrawable(R.drawable.tags_background);
                    Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrappedDrawable.mutate(), Color.parseColor(bookDetailsViewModel.tagArrayList.get(i).getBackground()));

                    tagText.setBackgroundDrawable(wrappedDrawable);
                    parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tagText.setLayoutParams(parms);
                    // The chip's id comes from the table by position so later chips can name it in
                    // RIGHT_OF and BELOW rules.
                    tagText.setId(tags_id_names[i]);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagText.getLayoutParams();
                    // The first chip opens the first row at the top left; its estimated width is
                    // the text width plus two increments and two blocks, about text plus 60 px at
                    // density 2.
                    if (i == 0) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        int incomingWidth = (int) tagText.getPaint().measureText(bookDetailsViewModel.tagArrayList.get(i).getTag()) + increment + blocks + increment + blocks;
                        L.iT("TJTAGS", "incomingWidth = " + incomingWidth);
                        widthOccupiedInRow += incomingWidth;

                        currentRow = tags_id_names[i];
                        rows.add(tags_id_names[i]);
                    } else {
                        int incomingWidth = (int) tagText.getPaint().measureText(bookDetailsViewModel.tagArrayList.get(i).getTag()) + increment + blocks + increment + blocks;


                        L.iT("TJTAGS", "widthOccupiedInRow = " + widthOccupiedInRow);
                        L.iT("TJTAGS", "incomingWidth = " + incomingWidth);

                        widthOccupiedInRow += incomingWidth;
                        L.iT("TJTAGS", "widthOccupiedInRow+incomingWidth = " + widthOccupiedInRow);

                        // A chip that still fits sits right of the previous chip; in the second or
                        // a later row it also sits below the first chip of the row above, so it
                        // keeps the row's vertical position. Example at 1080 px: chips of 400, 400
                        // and 400 give 400, then 800 so it fits, then 1200 so the third wraps.
                        if (widthOccupiedInRow < screenWidth) {
                            params.addRule(RelativeLayout.RIGHT_OF, tags_id_names[i - 1]);
                            // rows after the first sit below the first tag of the previous row
                            if (rows.size() > 1) {
                                params.addRule(RelativeLayout.BELOW, rows.get(rows.size() - 2));
                            }

                        } else {
                            // A wrapping chip goes below the first chip of the current row at the
                            // left edge, becomes the first chip of the new row, and resets the row
                            // width to its own width.
                            params.addRule(RelativeLayout.BELOW, currentRow);
                            currentRow = tags_id_names[i];
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            rows.add(tags_id_names[i]);
                            widthOccupiedInRow = incomingWidth;
                        }
                    }
                    params.setMargins(increment, 0, 0, increment);
                    tagText.setLayoutParams(params);
                    tagText.setPadding(blocks,
                            blocks,
                            blocks,
                            blocks);

                    final int index = i;
                    tagText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag id for analytics is the third segment of the action split on
                            // "/": an action of the form p/q/17 gives 17. An action with fewer
                            // segments or a non-numeric third segment throws when tapped.
                            int tagId = Integer.parseInt(bookDetailsViewModel.tagArrayList.get(index).getAction().split("/")[2]);
                            EventTracker.getInstance().sendTagTappedEvent(tagId);
                            BookDetailsViewV2.this.bookDetailsFragmentListener.onShowBooksListForLinksUsingCategoryID(bookDetailsViewModel.tagArrayList.get(index).getAction(),
                                    bookDetailsViewModel.tagArrayList.get(index).getTag(),
                                    bookDetailsViewModel.tagArrayList.get(index).getTag(), BrowseType.STANDARD);
                        }
                    });

                    tags_layout.addView(tagText);

                }

            } else {
                tags_label.setVisibility(View.GONE);
            }
        } else {
            // deals mode
            tags_label.setVisibility(View.GONE);
        }

        // Coming-soon books have no ratings block; otherwise the narrator stars, the review button
        // and the user's saved ratings are set up below.
        if (bookDetailsBookObjectViewModel.mBook.getIsComingSoon()) {
            layout_ratings.setVisibility(View.GONE);
        } else {
            // Narrator rating posts mirror the title rating: the title field is sent as -2 and the
            // narrator stars are cast to int. The same ReviewInfo creation and BookReviewManager
            // registration applies.
            rating_narrator_medium.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {
                @Override
                public void onClick() {

                    ArrayList<NameValuePair> postParams = new ArrayList<>();
                    postParams.add(new BasicNameValuePair("bookRating", "" + -2));
                    postParams.add(new BasicNameValuePair("narratorRating", "" + (int) rating_narrator_medium.getRating()));

                    if (null == bookDetailsViewModel.reviewInfo) {
                        bookDetailsViewModel.reviewInfo = new ReviewInfo();
                        if (null != bookReviewManager) {
                            AudiobooksApp.getInstance().getReviewInfoArrayList().add(bookDetailsViewModel.reviewInfo);
                            AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(bookDetailsBookObjectViewModel.mBook.getId());
                        }
                    }

                    bookDetailsViewModel.reviewInfo.setNarratorRating((int) rating_narrator_medium.getRating());

                    APIRequest.connect(APIRequests.V2_SUBMIT_RATING)
                            .addToUri("/" + bookDetailsBookObjectViewModel.mBook.getId())
                            .setPriority(APIRequest.RequestPriority.HIGH)
                            .withPostParameters(postParams)
                            .setWaiter(
                                    new APIWaiter() {
                                        @Override
                                        public void executionError(
                                                String requestName,
                                                int errorCode) {
                                            L.iT("TJSTAR", "V2_SUBMIT_RATING errorCode = " + errorCode);
                                        }

                                        @Override
                                        public void executionCompleted(String requestName, JSONObject result,
                                                                       boolean isCachedResult, String requestIdentifier) {
                                            L.iT("TJSTAR", "result = " + result.toString());

                                        }
                                    }).fire();
                }
            });

            write_a_review_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    writeReview();
                }
            });


            // The user's ratings for this book are restored from BookReviewManager: the book id's
            // position in the id list picks the ReviewInfo at the same position in the info list,
            // and a position past the end of that list leaves reviewInfo null.
            bookDetailsViewModel.reviewInfo = null;
            if (null != bookReviewManager) {
                int index = -1;
                ArrayList<Integer> bookIds = AudiobooksApp.getInstance().getReviewInfoBookIdArrayList();
                if (!bookIds.isEmpty()) {
                    L.iT("TJREVIEWINFO", "1");
                    index = bookIds.indexOf(bookDetailsBookObjectViewModel.mBook.getId());
                }
                if (index != -1) {
                    L.iT("TJREVIEWINFO", "2");
                    ArrayList<ReviewInfo> reviewInfoObjectsArrayList = AudiobooksApp.getInstance().getReviewInfoArrayList();
                    if (!reviewInfoObjectsArrayList.isEmpty()) {
                        L.iT("TJREVIEWINFO", "3");
                        if (index < reviewInfoObjectsArrayList.size()) {
                            bookDetailsViewModel.reviewInfo = reviewInfoObjectsArrayList.get(index);
                        } else {
                            L.iT("TJREVIEWINFO", "index out of bound saved!");
                        }
                    }

                }

            }

            // Community averages for title and narrator are shown as stars and as plain numbers.
            star_rating_title.setRating(bookDetailsBookObjectViewModel.mBook.getRating());
            rating_title_text.setText("" + bookDetailsBookObjectViewModel.mBook.getRating());

            star_rating_narrator.setRating(bookDetailsBookObjectViewModel.mBook.getNarratorRating());
            rating_narrator_text.setText("" + bookDetailsBookObjectViewModel.mBook.getNarratorRating());

            // Logged in with a saved rating of 0, only the empty title stars show; a rating above
            // 0 shows it, labels it as the user's, reveals the narrator row with any saved
            // narrator rating, and offers a review only if none was written. With no saved info
            // the empty title stars show; logged-out users see no rating input at all.
            if (((ApplicationInterface) appInstance).isLoggedIn()) {
                if (bookDetailsViewModel.reviewInfo != null) {
                    L.iT("TJREVIEWINFO", "reviewInfo.getBookRating() = " + bookDetailsViewModel.reviewInfo.getBookRating());
                    L.iT("TJREVIEWINFO", "reviewInfo.getNarratorRating() = " + bookDetailsViewModel.reviewInfo.getNarratorRating());
                    L.iT("TJREVIEWINFO", "reviewInfo.getHasReviewed() = " + bookDetailsViewModel.reviewInfo.getHasReviewed());

                    if (0 == bookDetailsViewModel.reviewInfo.getBookRating()) {
                        write_a_review_button.setVisibility(View.GONE);
                        how_was_the_narrator_text.setVisibility(View.GONE);
                        rating_narrator_medium.setVisibility(View.GONE);
                        rating_big.setRating(0);
                    }

                    if (bookDetailsViewModel.reviewInfo.getBookRating() > 0) {

                        rate_this_title_text.setText(appInstance.getResources().getString(R.string.your_title_rating) + ":");
                        rating_big.setRating(bookDetailsViewModel.reviewInfo.getBookRating());

                        how_was_the_narrator_text.setVisibility(View.VISIBLE);
                        rating_narrator_medium.setVisibility(View.VISIBLE);

                        if (bookDetailsViewModel.reviewInfo.getHasReviewed()) {

                            // user has already reviewed
                            write_a_review_button.setVisibility(View.GONE);
                        } else {
                            write_a_review_button.setVisibility(View.VISIBLE);
                        }

                        if (bookDetailsViewModel.reviewInfo.getNarratorRating() > 0) {

                            rating_narrator_medium.setRating(bookDetailsViewModel.reviewInfo.getNarratorRating());
                            how_was_the_narrator_text.setText(appInstance.getResources().getString(R.string.your_narrator_rating) + ":");
                        } else {
                            rating_narrator_medium.setRating(0);
                        }

                    }

                } else {
                    rate_this_title_text.setVisibility(View.VISIBLE);
                    rating_big.setVisibility(View.VISIBLE);
                    write_a_review_button.setVisibility(View.GONE);
                    how_was_the_narrator_text.setVisibility(View.GONE);
                    rating_narrator_medium.setVisibility(View.GONE);
                    rating_big.setRating(0);

                    L.iT("TJREVIEWINFO", "reviewInfo is null");
                }
            } else {
                rate_this_title_text.setVisibility(View.GONE);
                rating_big.setVisibility(View.GONE);
                write_a_review_button.setVisibility(View.GONE);
                how_was_the_narrator_text.setVisibility(View.GONE);
                rating_narrator_medium.setVisibility(View.GONE);
            }

            // Section order depends on ownership: a book neither purchased nor in the user's books
            // shows buttons, description, ratings, reviews, then similar titles; otherwise ratings
            // come right after the buttons and before the description. addRule replaces any
            // earlier BELOW rule on the same params, so reruns reorder cleanly.
            if (!bookDetailsBookObjectViewModel.mBook.getIsPurchased() && !AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(bookDetailsBookObjectViewModel.mBook)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_ratings.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.description_layout);
                layout_ratings.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) description_layout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.buttons_layout);
                description_layout.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) customer_reviews_container.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_ratings);
                customer_reviews_container.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) similarBooksLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.customer_reviews_container);
                similarBooksLayout.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_ratings.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.buttons_layout);
                layout_ratings.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) description_layout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_ratings);
                description_layout.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) customer_reviews_container.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.description_layout);
                customer_reviews_container.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) similarBooksLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.customer_reviews_container);
                similarBooksLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Forwards to the similar-titles list when one exists; before displaySimilarTitles has built
     * it there is nothing to save.
     */
    public void saveSimilarBooksState() {
        if (null != similarBooks) {
            similarBooks.saveState();
        }
    }

    /**
     * True if any one holds: the book is in listen history, is free, has been listened to, or is
     * purchased. The download handler uses it to skip the redeem flow.
     */
    boolean isBookFreeOwnedOrListenedToBefore() {
        return AudiobooksApp.getInstance().getYourBookHelper().isInListenHistory(bookDetailsBookObjectViewModel.mBook) ||
                bookDetailsBookObjectViewModel.mBook.getIsFree() ||
                AudiobooksApp.getInstance().getBookHelper().getHasListened(bookDetailsBookObjectViewModel.mBook) ||
                bookDetailsBookObjectViewModel.mBook.getIsPurchased();
    }


    /**
     * Decides the club button and secondary badge: with unlimited disabled by the server only the
     * button hides and the badge keeps its state; otherwise an unlimited-access book hides the
     * button when a product is already active, and shows it with the badge hidden when none is.
     * The badge shows only when BadgeHelper reports one for the book's badge id.
     */
    private void setUnlimitedUI() {
        bookDetailsViewModel.hasSecondaryBadge = BadgeHelper.getInstance().hasSecondaryBadge(bookDetailsBookObjectViewModel.mBook.getBadgeId());
        int secondaryBadgeVisibility = View.GONE;
        if (bookDetailsViewModel.hasSecondaryBadge) {
            secondaryBadgeVisibility = View.VISIBLE;
        }

        if(!FeatureCheck.unlimitedEnabledByServer()) {
            book_club_btn.setVisibility(View.GONE);
        } else { // Unlimited is enabled
            switch (UnlimitedProductsHelper.getInstance().getAccessType(bookDetailsBookObjectViewModel.mBook)) {
                case BOOK_UNLIMITED:
                    if (UnlimitedProductsHelper.getInstance().getActiveProduct() != null) {
                        book_club_btn.setVisibility(View.GONE);
                        secondaryBadge.setVisibility(secondaryBadgeVisibility);
                    } else {
                        secondaryBadge.setVisibility(View.GONE);
                        book_club_btn.setVisibility(VISIBLE);
                    }
                    break;
                case MY_UNLIMITED:
                    secondaryBadge.setVisibility(secondaryBadgeVisibility);
                    book_club_btn.setVisibility(View.GONE);
                    break;
                default:
                    book_club_btn.setVisibility(View.GONE);
                    secondaryBadge.setVisibility(secondaryBadgeVisibility);
                    break;
            }

            // The club button opens the unlimited genres screen for this book; it is wired only
            // while the server enables unlimited.
            book_club_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.iT("MMAUnlimiated", "join book club button selected");
                    bookDetailsFragmentListener.onBrowseUnlimitedGenres(bookDetailsBookObjectViewModel.mBook);
                }
            });
        }
    }

    /**
     * Assigned once in bindViews; declared here, after the methods that read them.
     */
    LinearLayout description_layout, customer_reviews_container,
            small_ratings_container, customer_reviews_container_actual;
    RelativeLayout main_layout, tags_layout, layout_ratings, title_rating_small;
    LinearLayout bridgement_layout;
    LinearLayout buttons_layout;
    View download_divider1, download_divider2;


    StarRatingPanel star_rating_title = null;
    StarRatingPanel star_rating_narrator = null;

    FontTextView title_label = null;
    FontTextView narrator_label = null;
    FontTextView rating_title_text = null;
    FontTextView rating_narrator_text = null;
    StarRatingPanel rating_narrator_medium = null;

    FontTextView write_a_review_button;
    FontTextView how_was_the_narrator_text;
    FontTextView rate_this_title_text, member_ratings_and_reviews_text;

    FontTextView tags_label;

    /**
     * Persists the flag as "1" or "0" under "isSaved_" plus the book id, asks the application to
     * refresh its wishlists, updates the book and redraws the icon and tag. The wishlist handlers
     * call it with the opposite value to roll back a failed request.
     */
    public void setWishListSelectedAndUpdateView(boolean isSaved) {
        String isSavedString = (isSaved) ? "1" : "0";
        PreferencesManager.getInstance().setStringPreference("isSaved_" + bookDetailsBookObjectViewModel.mBook.getId(), isSavedString);
        ((ApplicationInterface) ContextHolder.getApplication()).refreshWishlists(false);
        bookDetailsBookObjectViewModel.mBook.updateIsSaved(isSaved);
        refreshWishlistState();
    }

    /**
     * Asks the similar-titles list to fetch again; does nothing before displaySimilarTitles has
     * built it.
     */
    public void setSimilarTitles() {
        if (similarBooks != null) {
            similarBooks.retrieveBooks();
        }
    }

    /**
     * Returns an empty list rather than null while no similar-titles list exists.
     */
    public ArrayList<Book> getSimilarTitles() {
        if (similarBooks != null) {
            return similarBooks.getBooks();
        }

        return new ArrayList<Book>();
    }

    /**
     * The book counts as followed when any author, any narrator or its series is followed; a null
     * follow list is skipped, and the series id is turned into a string for the lookup.
     */
    public void refreshFollowState() {
        boolean isFollowed = false;

        if (null != bookDetailsBookObjectViewModel.mBook.getAuthorFollowItemArrayList()) {
            for (FollowItem f : bookDetailsBookObjectViewModel.mBook.getAuthorFollowItemArrayList()) {
                if (FollowsRepository.getInstance().isAuthorItemFollowed(f.getUniqueId())) {
                    isFollowed = true;
                }
            }
        }

        if (null != bookDetailsBookObjectViewModel.mBook.getNarratorFollowItemArrayList()) {
            for (FollowItem f : bookDetailsBookObjectViewModel.mBook.getNarratorFollowItemArrayList()) {
                if (FollowsRepository.getInstance().isNarratorItemFollowed(f.getUniqueId())) {
                    isFollowed = true;
                }
            }
        }

        if (bookDetailsBookObjectViewModel.mBook.isSeries()) {
            if (FollowsRepository.getInstance().isSeriesItemFollowed(bookDetailsBookObjectViewModel.mBook.getSeriesUniqueId() + "")) {
                isFollowed = true;
            }
        }


        // Followed books get a filled blue button with white text; otherwise a bordered button
        // with blue text.
        if (isFollowed) {
            follow_text.setText("Following");
            follow_text.setTextColor(getResources().getColor(R.color.ABCWhite));
            follow_icon.setImageResource(R.drawable.following_icon);
            follow_container.setBackgroundResource(R.drawable.button_blue_solid);
        } else {
            follow_text.setText("Follow");
            follow_text.setTextColor(getResources().getColor(R.color.button_blue));
            follow_icon.setImageResource(R.drawable.follow_icon);
            follow_container.setBackgroundResource(R.drawable.button_unlimited_blue_border_with_white_background);
        }
    }

    /**
     * Hides the download button and both dividers once the book is in the user's books, and shows
     * all three otherwise.
     */
    public void refreshDownloadState() {
        if (AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(bookDetailsBookObjectViewModel.mBook)) {
            download_button_layout.setVisibility(View.GONE);
            download_divider1.setVisibility(View.GONE);
            download_divider2.setVisibility(View.GONE);
        } else {
            download_button_layout.setVisibility(View.VISIBLE);
            download_divider1.setVisibility(View.VISIBLE);
            download_divider2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the image tag equal to the icon so the wishlist click handler reads the same state the
     * user sees.
     */
    public void refreshWishlistState() {
        L.iT("TJWISHLIST", "mBook.isSaved() = " + bookDetailsBookObjectViewModel.mBook.isSaved());
        if (bookDetailsBookObjectViewModel.mBook.isSaved()) {
            wishlist_image.setImageResource(R.drawable.icon_wishlist_checked);
            wishlist_image.setTag(true);
        } else {
            wishlist_image.setImageResource(R.drawable.icon_wishlist);
            wishlist_image.setTag(false);
        }
    }

    public void hideDownloadButton() {
        download_button_layout.setVisibility(View.GONE);
        download_divider1.setVisibility(View.GONE);
        download_divider2.setVisibility(View.GONE);
    }

    public void showDownloadButton() {
        download_button_layout.setVisibility(View.VISIBLE);
        download_divider1.setVisibility(View.VISIBLE);
        download_divider2.setVisibility(View.VISIBLE);
    }

    /**
     * A coming-soon book shows its release date and drops the duration when there is none.
     * Logged-out users get the notify-by-email form, or only the confirmation message when the
     * book is already saved; logged-in users keep the button row without play and download. A
     * released book shows its release date and normal buttons, except in the deals menus.
     */
    public void setComingSoonView(boolean isComingSoon) {
        if (isComingSoon) {
            released.setText(appInstance.getResources().getString(R.string.release_date) + ": " + bookDetailsBookObjectViewModel.mBook.getPublicationDateLong());
            if (BookHelper.getInstance().getTextDuration(bookDetailsBookObjectViewModel.mBook).isEmpty()) {
                duration.setVisibility(View.GONE);
            }
            buttons_layout_replacement.setVisibility(View.GONE);

            if (!((ApplicationInterface) appInstance).isLoggedIn()) {
                buttons_layout_actual.setVisibility(View.GONE);
                coming_soon_email_layout.setVisibility(View.VISIBLE);

                if (bookDetailsBookObjectViewModel.mBook.isSaved()) {
                    emailLayout.setVisibility(View.GONE);
                    notifyLayout.setVisibility(View.GONE);
                    notifyMessage.setVisibility(View.VISIBLE);
                } else {
                    notifyMessage.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                    notifyLayout.setVisibility(View.VISIBLE);
                }

                // The address is checked against Android's EMAIL_ADDRESS pattern first; an empty
                // or malformed one gets an alert and nothing is sent.
                notify_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.iT("BookDetailsView", "notify button clicked");
                        String email = notifyEmailET.getText().toString();

                        if (email.isEmpty() || !isEmailValid(email)) {
                            ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), "", ContextHolder.getApplication().getString(R.string.error_invalid_email_format));
                            return;
                        }

                        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                        postParams.add(new BasicNameValuePair("emailAddress", notifyEmailET.getText().toString()));

                        // Posts the address to the request-book endpoint for this book id.
                        APIRequest.connect(APIRequests.V2_REQUEST_BOOK)
                                .addToUri("/" + bookDetailsBookObjectViewModel.mBook.getId())
                                .withPostParameters(postParams)
                                .setIsSecure(true)
                                .fire(new APIWaiter() {
                                    @Override
                                    public void executionError(String requestName, int errorCode) {
                                        Alerts.displayError(appInstance.getResources().getString(R.string.error_saving_book));
                                    }

                                    @Override
                                    public void executionCompleted(String requestName, JSONObject data, boolean wasCached, String requestIdentifier) {
                                        String status = data.optString("status", "failure");
                                        // On success the server's title and message are shown;
                                        // when saveBookId is true the book is marked requested
                                        // under "isRequested_" plus its id and the coming-soon
                                        // view is set up again.
                                        if (status.equals("success")) {
                                            try {
                                                JSONObject dataDictionary = data.getJSONObject("data");

                                                if (dataDictionary != null) {
                                                    String title = dataDictionary.optString("title");
                                                    String message = dataDictionary.optString("message");
                                                    boolean setAsRequested = dataDictionary.optBoolean("saveBookId", false);

                                                    ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), title, message);
                                                    if (setAsRequested) {
                                                        PreferencesManager.getInstance().setStringPreference("isRequested_" + bookDetailsBookObjectViewModel.mBook.getId(), "1");
                                                        setComingSoonView(true);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (status.equals("failure")) {
                                            Alerts.displayError(appInstance.getResources().getString(R.string.error_saving_book));
                                        }
                                    }
                                });
                    }
                });
            } else {
                // Logged-in users keep the button row, but play and download are hidden until
                // release.
                buttons_layout_actual.setVisibility(View.VISIBLE);
                play_button_layout.setVisibility(View.GONE);
                download_button_layout.setVisibility(View.GONE);
                coming_soon_email_layout.setVisibility(View.GONE);
            }
        } else {
            released.setText(appInstance.getResources().getString(R.string.released) + ": " + bookDetailsBookObjectViewModel.mBook.getPublicationDateLong());

            String activeMenu = ParentActivity.getInstance().getCurrentMenu();
            if (null != activeMenu) {
                // In the two deals menus the similar titles and tags are hidden and a replacement
                // button row takes the place of the real one; the early return skips the normal
                // button setup and refreshDownloadState.
                if (activeMenu.equals("Member Deals") || activeMenu.equals("VIP Rewards")) {
                    bookDetailsViewModel.dealsMode = true;
                    similarBooksLayout.setVisibility(View.GONE);
                    tags_layout.setVisibility(View.GONE);
                    buttons_layout_replacement.setVisibility(View.VISIBLE);
                    buttons_layout_actual.setVisibility(View.GONE);
                    coming_soon_email_layout.setVisibility(View.GONE);

                    return;
                }
            }

            buttons_layout_actual.setVisibility(View.VISIBLE);
            play_button_layout.setVisibility(View.VISIBLE);
            coming_soon_email_layout.setVisibility(View.GONE);
            refreshDownloadState();
        }
    }

    BookReviewManager bookReviewManager;
    private Observer<Status> reviewsStatusObserver;

    /**
     * Rebuilds the similar-titles list for the current book each time, but only while the current
     * activity exists and isn't finishing. Inside a carousel the list is attached only once
     * loadReviewsAndSimilarTitlesCalled is set; otherwise attaching waits for
     * loadReviewsAndSimilarTitles, which adds it when the layout is empty.
     */
    protected void displaySimilarTitles() {
        L.iT("TJDETAILSVIEW", "displaySimilarTitles");
        similarBooksLayout.removeAllViews();
        if (!(ContextHolder.getActivity() == null) && !ContextHolder.getActivity().isFinishing()) {
            // The list loads from the similar-books endpoint with this book's id as the path
            // suffix, starting at 0 and capped at RESULTS_PER_LIST items.
            similarBooks = new BookListViewV2(ContextHolder.getActivity(), fragment,
                    APIRequests.V2_GET_SIMILAR_BOOKS,
                    appInstance.getResources().getString(R.string.similar_titles),
                    "/" + bookDetailsBookObjectViewModel.mBook.getId(), 0,
                    AppConstants.RESULTS_PER_LIST);

            similarBooks.delayedInit();

            similarBooks.retrieveBooks();
            similarBooks.setBookDetailsViewBookId(bookDetailsBookObjectViewModel.mBook.getId());

            if (null == BookDetailsViewV2.this.bookDetailsFragmentListener) {
                L.iT("BOOKSDETAILSVIEW", "bookDetailsFragmentListener = null");
            } else {
                L.iT("BOOKSDETAILSVIEW", "bookDetailsFragmentListener NOT null");
            }

            similarBooks.setListener(bookDetailsFragmentListener);

            if (((ApplicationInterface) appInstance).isInstantApp()) {
                similarBooks.setShowDetails(true);
            }

            if (!bookDetailsViewModel.inCarousel || bookDetailsViewModel.loadReviewsAndSimilarTitlesCalled) {
                similarBooksLayout.addView(similarBooks);
            }
        }
    }

    /**
     * Stays null until displaySimilarTitles runs with a live activity; every public accessor
     * checks for that.
     */
    BookListViewV2 similarBooks;


    /**
     * Sets the analytics user property once per install. The preference is written only when an
     * analytics instance exists, so a null instance leaves the flag unset and a later call tries
     * again.
     */
    public void sentHasViewBookToFirebase() {
        if (!PreferencesManager.getInstance().getBooleanPreference("hasViewedBookSentToFirebase")) {
            FirebaseAnalytics mFirebaseAnalytics = AudiobooksApp.getInstance().getFireBaseAnalyticsInstance();
            if (null != mFirebaseAnalytics) {
                mFirebaseAnalytics.setUserProperty("hasViewedBook", "true");
                PreferencesManager.getInstance().setBooleanPreference("hasViewedBookSentToFirebase", true);
            }
        }
    }


    public void writeReview() {
        if (BookDetailsViewV2.this.bookDetailsFragmentListener != null) {
            BookDetailsViewV2.this.bookDetailsFragmentListener.onDisplayAddReviewFragment(bookDetailsBookObjectViewModel.mBook);
        }
    }

    /**
     * Cancels every pending request registered under the "bookDetailsCancelable" tag.
     */
    public void cancelRequests() {
        APIRequest.cancelRequests("bookDetailsCancelable");
    }

    private boolean isEmailValid(CharSequence emailAddress) {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    /**
     * Origin label passed with play and download events; it stays the literal string "null" until
     * setSource replaces it.
     */
    String mSource = "null";

    public void setSource(String source) {
        mSource = source;
    }

}
