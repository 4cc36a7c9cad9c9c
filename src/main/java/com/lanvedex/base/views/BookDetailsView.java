/*
 * Shows the details screen for one audiobook. The class is a LinearLayout that inflates
 * R.layout.book_details into itself and fills it from a Book. The constructor binds the child
 * views once. init() then fills them for the current book and sets up the click handlers, and it
 * is called again after setBook or after an abridgement switch, so a recycled view is rebuilt in
 * place. getReviews fetches reviews into reviewsData and addLoadedReviewsData turns them into
 * panels; in carousel mode the reviews and the similar-titles list are attached only after
 * loadReviewsAndSimilarTitles has been called. Rating, wishlist, download, follow and notify
 * actions go to the server through APIRequest and to the host screen through the
 * ParentActivityListener.
 */
package com.lanvedex.base.views;

import com.lanvedex.base.helpers.StringHelper;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.AppContants;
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
import com.lanvedex.base.model.Tag;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.ui.DialogCreator;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.utils.ScreenUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.Iconify;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.repository.viewall.FollowsRepository;

/**
 * Call setListener, setLayoutToTransitionFrom and, where needed, setIsInCarousel and setSource
 * before init(). The click handlers, displaySimilarTitles and addLoadedReviewsData read those
 * fields when they run, not when they are wired.
 */
public class BookDetailsView extends LinearLayout{

    /** Constants mode. */
	final int MODE_DEFAULT = 0;
	final int MODE_M_AND_PLUS = 1;
	final int MODE_LOLLIPOP_KITKAT = 2;
	final int MODE_BEFORE_KITKAT = 3;

	/** The reviews data. */
	JSONObject reviewsData = null;

	/** The book. */
	Book mBook;

	/** The context. */
	Context mContext;

	/** The application instance. */
	Application appInstance = null;

	/** The similar books list. */
	private ArrayList<Book> similarBooksList = new ArrayList<>();

	/** The review info. */
	ReviewInfo reviewInfo = null;

	/** The book review manager. */
	BookReviewManager bookReviewManager;

	/** The reviews loaded. */
	int reviewsLoaded = 0;

	/** The total reviews. */
	int totalReviews = 0;

	/** The tags_id_names. */
	private int[] tags_id_names = { R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4, R.id.view_5,
			R.id.view_6, R.id.view_7, R.id.view_8, R.id.view_9, R.id.view_10,
			R.id.view_11, R.id.view_12, R.id.view_13, R.id.view_14, R.id.view_15,
			R.id.view_16, R.id.view_17, R.id.view_18, R.id.view_19, R.id.view_20 };

    /**
     * Set by init. True when a bridged or unbridged label is visible; when it is false, init
     * clears the margins of bridgement_layout.
     */
    private boolean showingAbridged;
	private boolean showingLanguage;
	private boolean showingFollow = true;

	/**
	 * Test method.
	 */
	public void testMethod() {
        description.setBackgroundResource(R.drawable.box_border_orange);
    }

	/** The view to transition from. */
	ViewGroup layoutToTransitionFrom;

	/** The layout to animate. */
	RelativeLayout main_layout;

	/** The member ratings and reviews text. */
	FontTextView member_ratings_and_reviews_text;
	
	/** Unbridged. */
	FontTextView unbridged; 
	
	/** Bridged. */
	FontTextView bridged;
	
	/** The bridgement layout. */
    LinearLayout bridgement_layout;

	/** The title rating small. */
	RelativeLayout title_rating_small;

	/** The title label. */
	FontTextView title_label;

	/** The narrator label. */
	FontTextView narrator_label;

	/** The view more reviews text. */
	FontTextView view_more_reviews;

	/** The star rating title. */
	StarRatingPanel star_rating_title;

	/** The star rating narrator. */
	StarRatingPanel star_rating_narrator;

	/** The rating narrator medium. */
	StarRatingPanel rating_narrator_medium;

	/** The rating title text. */
	FontTextView rating_title_text;

	/** The rating narrator text. */
	FontTextView rating_narrator_text;

	/** The rate this title text. */
	FontTextView rate_this_title_text;

	/** The how was the narrator text. */
	FontTextView how_was_the_narrator_text;

	/** The write a review button. */
	FontTextView write_a_review_button;

	/** The view more reviews button. */
	LinearLayout view_more_reviews_button;

	/** The similar books layout. */
	LinearLayout similarBooksLayout = null;

	/** The small ratings container. */
	LinearLayout small_ratings_container;

	/** The actual container for member reviews. */
	LinearLayout customer_reviews_container_actual;

	/** The container for member reviews. */
	LinearLayout customer_reviews_container;

	/** The inflated view. */
	View mView;

	/** The download divider1. */
	View download_divider1;

	/** The download divider2. */
	View download_divider2;

	/** The parent activity listener. */
	private ParentActivityListener bookDetailsFragmentListener;

	/** The Application Interface. */
	ApplicationInterface appInterface;

	/** The title. */
	FontTextView title = null;

	/** The description. */
	FontTextView description = null;

	/** The layout to hold authors. */
	LinearLayout authors_layout = null;

	/** The layout to hold narrators. */
	LinearLayout narrators_layout = null;

	/** The authors label text. */
	FontTextView authors_text = null;

	/** The language text. */
	FontTextView language_text = null;

	/** The released text. */
	FontTextView released = null;

	/** The duration text. */
	FontTextView duration = null;

	/** The rating big. */
	StarRatingPanel rating_big = null;

	/** The series name. */
	FontTextView series_name = null;

	/** The series book number. */
	FontTextView series_book_number = null;

	/** The book series layout. */
	RelativeLayout book_series_layout = null;

	/** The tags_layout. */
	RelativeLayout tags_layout;

	/** The tags_label. */
	FontTextView tags_label;

	/** The tagArrayList. */
	ArrayList<Tag> tagArrayList;

	/** The layout ratings. */
	RelativeLayout layout_ratings;

	/** The buttons layout to refresh. */
	LinearLayout buttons_layout_actual;
	/**
	 * Shown in place of buttons_layout_actual while one of the deals menus is open, and hidden for
	 * a coming-soon book; setComingSoonView switches between the two rows.
	 */
	View buttons_layout_replacement;

	/** The description layout. */
	LinearLayout description_layout;

	/**
	 * Whether the book has a secondary badge.
	 */
	boolean hasSecondaryBadge;

	/**
	 * The secondary badge indicating whether a book can be accessed through an active membership plan
	 */
	ImageView secondaryBadge;

	/**
	 * The book club button
	 */
	CardView book_club_btn;

	/**
	 * The follow_container
	 */
	LinearLayout follow_container;

    /**
     * The follow_layout
     */
    CardView follow_layout;

    /**
     * The follow icon
     */
    private ImageView follow_icon;

    /**
     * The follow text
     */
    private FontTextView follow_text;

	/**
	 * Email sign-up form that setComingSoonView shows only for a coming-soon book viewed by a
	 * logged-out user; otherwise it is hidden.
	 */
	RelativeLayout coming_soon_email_layout;

	/**
	 * Its children are excluded from the carousel bounds transition in init. It is also the anchor
	 * below which init places either the description or the ratings section.
	 */
	LinearLayout buttons_layout;
	RelativeLayout play_button_layout;
	RelativeLayout download_button_layout;
	RelativeLayout wishlist_button_layout;
	/**
	 * Its view tag holds the saved state as a Boolean, set by refreshWishlistState and by the
	 * wishlist click handler. This lets the handler toggle the state without reading the book
	 * again.
	 */
	ImageView wishlist_image;
	/**
	 * Parts of the notify-me form. setComingSoonView shows either emailLayout together with
	 * notifyLayout, or notifyMessage alone when the book is already saved.
	 */
	private CardView notifyLayout;
	private LinearLayout notify_container;
	private FontTextView notifyMessage;
	private RelativeLayout emailLayout;
	private EditText notifyEmailET;

	/**
	 * Whether to animate the main layout when initialising in carousel mode.
	 */
	boolean animateMainLayout = false;

	/**
	 * Instantiates a new book details view.
	 *
	 * @param book the book
	 */
	public BookDetailsView(Context context, Book book) {
		super(context);

		// Only the context and the book are stored here; nothing is displayed until init() runs.
		mContext = context;
		mBook = book;
		
		this.appInstance = ContextHolder.getApplication();
		// The application from ContextHolder must implement ApplicationInterface, or this cast
		// throws ClassCastException. Later code uses both references.
		this.appInterface = (ApplicationInterface)appInstance;

		// Initialize the views
		bindViews();
	}

	/**
	 * Whether this is a frame that's part of a horizontal carousel. The default value is false.
	 */
	boolean inCarousel = false;

	/** Determines whether or not to enter deals mode */
	boolean dealsMode = false;

	/**
	 * Sets whether this is a frame that's part of a horizontal carousel. True means
	 * it should stack itself on top of similar views, false means it should be
	 * independent of its neighbours.
	 * @param b true if should stack, false otherwise. The default value is false.
	 */
	public void setIsInCarousel(boolean b) {
		// Read by init, displaySimilarTitles and the reviews reply handler, so set it before
		// init(). When true, the similar list is not attached and reviews are held back until
		// loadReviewsAndSimilarTitles runs.
		this.inCarousel = b;
	}

	/**
	 * Gets a view that should be instrumented by the parent activity for its
	 * onScroll(...) implementation, if any.
	 *
	 * @return the on scroll trigger1
	 */
	public LinearLayout getOnScrollTrigger1() {
		// Returns the reviews container, which init hides when the book has no reviews and
		// addLoadedReviewsData hides when the server reports zero.
		return customer_reviews_container;
	}

	/**
	 * Gets a secondary view that should be instrumented by the parent activity for its
	 * onScroll(...) implementation, if any. Called in cases where there are two triggers
     * within a given book.
	 *
	 * @return the on scroll trigger2
	 */
	public LinearLayout getOnScrollTrigger2() {
		// Returns the slot for the similar-titles list. displaySimilarTitles fills it directly
		// outside a carousel; in a carousel, loadReviewsAndSimilarTitles fills it later.
		return similarBooksLayout;
	}
	
	/**
	 * Sets the view from which we wish to transfer animation.
	 *
	 * @param layoutToTransitionFrom the new layout to transition from
	 */
	public void setLayoutToTransitionFrom(ViewGroup layoutToTransitionFrom) {
		// Used as the scene root of the bounds transition that addLoadedReviewsData starts, so set
		// it before a reviews reply can be rendered.
		this.layoutToTransitionFrom = layoutToTransitionFrom;
	}

	public void setMyAlpha(float alpha) {

		// Only the inner main_layout fades; this LinearLayout itself keeps full opacity.
		main_layout.setAlpha(alpha);
		
	}

	/**
	 * Gets the book id.
	 *
	 * @return the book id
	 */
	public int getBookId() {
		// With no book set this returns -1 instead of throwing.
		return mBook == null ? -1 : mBook.getId();
	}

	/**
	 * Sets the listener.
	 *
	 * @param listener
	 *            the new listener
	 */
	public void setListener(ParentActivityListener listener) {
		this.bookDetailsFragmentListener = listener;
	}

	/**
	 * Sets the book.
	 *
	 * @param book
	 *            the new book!
	 */
	public void setBook(Book book) {
		// Clearing reviewsData and the panels makes the next init() fetch reviews for the new book
		// instead of showing the old ones. The caller still has to call init() to refresh the rest
		// of the screen.
		this.mBook = book;
		reviewsData = null;
		customer_reviews_container_actual.removeAllViews();
	}

    public void animateMainLayout(boolean b)
    {
        // Has an effect only together with inCarousel: init then starts a ChangeBounds transition
        // on main_layout before changing the layout.
        animateMainLayout = b;
    }

	/**
	 * Bind ui elements.
	 */
	public void bindViews() { 
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns that root. So
        // mView is this view itself, and each findViewById below searches the inflated children.
        mView = inflater.inflate(R.layout.book_details, this);
	
		buttons_layout_actual = (LinearLayout)mView.findViewById(R.id.buttons_layout_actual);
		buttons_layout_replacement = (View)mView.findViewById(R.id.buttons_layout_replacement);
		coming_soon_email_layout = (RelativeLayout) mView.findViewById(R.id.coming_soon_email_layout);
		follow_container = (LinearLayout) mView.findViewById(R.id.follow_container);
		follow_layout = (CardView) mView.findViewById(R.id.follow_layout);
		follow_icon = (ImageView) mView.findViewById(R.id.follow_icon);
		follow_text = (FontTextView) mView.findViewById(R.id.follow_text);
		book_club_btn = (CardView) mView.findViewById(R.id.book_club_btn);
		secondaryBadge = (ImageView) mView.findViewById(R.id.secondary_badge);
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
        bridged  = (FontTextView) mView.findViewById(R.id.bridged);
        view_more_reviews = (FontTextView)mView.findViewById(R.id.view_more_reviews);
        small_ratings_container = (LinearLayout)mView.findViewById(R.id.small_ratings_container);
        description_layout = (LinearLayout)mView.findViewById(R.id.description_layout);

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
		authors_text = (FontTextView) mView.findViewById(R.id.authors_text);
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
        // The {fa-file-text-o} token is plain text until Iconify.addIcons replaces it with an icon
        // glyph, so the text must be set before that call.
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

	/**
	 * Gets the book.
	 *
	 * @return the book
	 */
	public Book getBook() {
		return mBook;
	}
	
	/**
	 * Loads the similar titles and reviews. In carousel mode these elements are only
	 * loaded when they are needed.
	 */
	public void loadReviewsAndSimilarTitles() {

		L.iT("TJDETAILSVIEW", "loadReviewsAndSimilarTitles");

		// Recorded so that, in carousel mode, a reviews reply arriving later is rendered at once;
		// init resets it to false for each book.
		loadReviewsAndSimilarTitlesCalled = true;

		if (similarBooks != null) {
			// A view can have only one parent. The slot is emptied first because addView throws
			// IllegalStateException if similarBooks is still a child of this layout.
			if (similarBooksLayout.getChildCount() > 0) similarBooksLayout.removeAllViews();
			similarBooksLayout.addView(similarBooks);
		}

		// Reviews are rendered only from reviewsData. If the fetch has not finished,
		// addLoadedReviewsData returns early, and the reply handler in getReviews renders them
		// instead because the flag above is now set.
		if (mBook.getNumReviews() > 0) {
			addLoadedReviewsData();
		}
	}

	/** Indicator: has "loadReviewsAndSimilarTitles" been called? */
	boolean loadReviewsAndSimilarTitlesCalled = false;


	/** Recycles this view. Assumes that we have already set the book to contain the relevant data */
	public void init() {
		// ParentActivity.getInstance() must return an activity here. Either of the two deals menus
		// turns on dealsMode, which makes author, narrator and series links inert and hides tags;
		// nothing in this class sets it back to false.
		String currentMenu = ParentActivity.getInstance().getCurrentMenu();
		if (currentMenu != null) {
			if (currentMenu.equals("Member Deals") || currentMenu.equals("VIP Rewards")) {
				dealsMode = true;
			}
		}

		bookReviewManager = AudiobooksApp.getInstance().getBookReviewManager();

		// Per-book state is reset so that a recycled view does not keep the previous book's load
		// flag, rating record, tags or review counts.
		loadReviewsAndSimilarTitlesCalled = false;
		reviewInfo = null;
		tagArrayList = null;
		reviewsLoaded = 0;
		totalReviews = 0;
		L.iT("MMAUnlimited", "unlimited type : " + UnlimitedProductsHelper.getInstance().getAccessType(this.mBook));

		if (inCarousel && animateMainLayout) {
			// The transition animates the bounds changes that the rest of init causes inside
			// main_layout. Children of buttons_layout are left out so the button row does not
			// animate.
			Transition bounds = new ChangeBounds();

			bounds.excludeChildren(buttons_layout, true);

			bounds.setInterpolator(new AccelerateDecelerateInterpolator());
			TransitionManager.beginDelayedTransition(main_layout, bounds);
		}

		if (inCarousel)  {
			// Builds a new similar-titles list view on each call. displaySimilarTitles decides,
			// from inCarousel, whether it is attached at once.
			displaySimilarTitles(similarBooksList);
		}
		else {
			displaySimilarTitles(similarBooksList);
		}

		// The follow button is shown whenever the book has a narrator follow list, even an empty
		// one. refreshFollowState then checks authors, narrators and the series.
		if (mBook.getNarratorFollowItemArrayList() != null && mBook.getNarratorFollowItemArrayList()!= null) {
            follow_layout.setVisibility(View.VISIBLE);
            follow_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a logged-out user this helper shows its feature prompt and returns true,
                    // and the click stops here.
                    if (LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(null)) return;
                    // The swipe popup is shown until it has been closed once, because closing it
                    // sets followPopUpShown. The context menu below opens either way.
                    if (!PreferencesManager.getInstance().getBooleanPreference("followPopUpShown")) {
                        ArrayList<Integer> swipeablePopUps = new ArrayList<Integer>();
                        swipeablePopUps.add(R.drawable.community_interstitial);
                        ((ParentActivityListener)ContextHolder.getActivity()).showSwipePopup(new SwipePopupClosedInterface() {
                            @Override
                            public void popupClosed() {
                                PreferencesManager.getInstance().setBooleanPreference("followPopUpShown", true);
                            }
                        }, swipeablePopUps);
                    }
                    // When the context menu closes, the follow button is redrawn, because a follow
                    // may have been changed inside it.
                    bookDetailsFragmentListener.showContextMenuForBook(mBook, 5, new ContextViewConst.ContextViewClosedInterface() {
                        @Override
                        public void contextViewClosed() {
                            refreshFollowState();
                        }

                        @Override
                        public void onDownloadStateUpdated() {

                        }

                        @Override
                        public void onWishListStateUpdated() {

                        }

                        @Override
                        public void onRemoveBook() {

                        }
                    });
                }
            });
        } else {
            follow_layout.setVisibility(View.GONE);
        }
        // Runs on every init, so a recycled view shows the follow state of the current book.
        refreshFollowState();


		BadgeHelper.getInstance().attachSecondaryBadge(mBook.getBadgeId(), secondaryBadge);
		setUnlimitedUI();
		// The badge height is the margin plus two paddings, in pixels; for example, a 16 px margin
		// and 8 px padding give 32 px.
		int secondaryBadgePixelHeight = LayoutHelper.getPixels(R.dimen.general_margin) + LayoutHelper.getPixels(R.dimen.general_padding) + LayoutHelper.getPixels(R.dimen.general_padding);
		ViewGroup.LayoutParams badgeParams = secondaryBadge.getLayoutParams();
		// Changes the height to the specified *pixels*
		badgeParams.height = secondaryBadgePixelHeight;
		secondaryBadge.setLayoutParams(badgeParams);
		secondaryBadge.invalidate();

		// forceLayout marks main_layout dirty and requestLayout schedules a pass, so the new badge
		// size and visibilities are measured again.
		main_layout.forceLayout();
		main_layout.requestLayout();

		rating_big.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {
			
			@Override
			public void onClick() {
				ArrayList<NameValuePair> apiRequestPostParameters = new ArrayList<NameValuePair>();
				// The star value is cut to an int before sending, so 3.5 becomes "3". The same int
				// is stored in reviewInfo below.
				apiRequestPostParameters.add(new BasicNameValuePair("bookRating", (int) rating_big.getRating() + ""));

                // Use -2 as a flag to tell the API not to adjust this score
				apiRequestPostParameters.add(new BasicNameValuePair("narratorRating", "-2"));

				// Do layout transitions
				TransitionManager.beginDelayedTransition(main_layout, new ChangeBounds());

				// Rating the title reveals the narrator rating row, animated by the transition
				// started just before.
				how_was_the_narrator_text.setVisibility(View.VISIBLE);
				rating_narrator_medium.setVisibility(View.VISIBLE);

				// The first rating creates the ReviewInfo. When a review manager exists, the
				// record and the book id are appended to the two app-wide lists together. init
				// later finds the record by the index of the book id, so both lists must stay in
				// step.
				if (reviewInfo == null) {
					reviewInfo = new ReviewInfo();
					if (bookReviewManager != null) {
						AudiobooksApp.getInstance().getReviewInfoArrayList().add(reviewInfo);
						AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(mBook.getId());
					}
				}

				// see if they've already reviewed this book - if so then no write a review button
				if (reviewInfo.getHasReviewed()) {
					// A user who has already reviewed the book gets no write-a-review button.
					write_a_review_button.setVisibility(View.GONE);
				} else
				{
					write_a_review_button.setVisibility(View.VISIBLE);
				}

				reviewInfo.setBookRating((int) rating_big.getRating());
				
				// send rate book event
				EventTracker.getInstance().sendRateBookEvent(mBook.getId(), rating_big.getRating());

				// The rating is posted to V2_SUBMIT_RATING/<book id> at high priority. The reply
				// is only recorded, and the UI is not rolled back on error.
				APIRequest req = APIRequest.connect(APIRequests.V2_SUBMIT_RATING);
				req.addToUri("/" + mBook.getId());
				req.setPriority(APIRequest.RequestPriority.HIGH).withPostParameters(apiRequestPostParameters)
				.setWaiter(new APIWaiter() {
					@Override
					public void executionError(String requestTag, int errorCode) {
						L.iT("TJSTAR", "V2_SUBMIT_RATING errorCode = " + errorCode);
					}

					@Override
					public void executionCompleted(String requestTag,
							JSONObject data, boolean freshness, String message) {
						L.iT("TJSTAR", "result = " + data.toString());

					}
				}).fire();

			}
		});
        
        String description_text = mBook.getDescription();
        description.setText(StringHelper.unescape(description_text));

        // Articles and title are joined with no separator, so any space must already be part of
        // the articles string.
        title.setText(mBook.getArticles()+mBook.getTitle());

		title.setMovementMethod(new ScrollingMovementMethod());
		title.setSelected(true);

		// An empty language hides the line and zeroes its height. A non-empty one clears those
		// limits again, because the view may have been collapsed for a previous book.
		if (mBook.getLanguage().isEmpty()) {
			language_text.setHeight(0);
			language_text.setVisibility(View.GONE);
			showingLanguage = true;
		}
		else {
			showingLanguage = false;
			language_text.setMinHeight(0);
			language_text.setMaxHeight(Integer.MAX_VALUE);
			language_text.setVisibility(View.VISIBLE);
			// For a language of English this gives "{fa-microphone} <language label>: English"
			// before Iconify turns the token into an icon.
			language_text.setText("{fa-microphone} "+appInstance.getResources().getString(R.string.language) +": " + mBook.getLanguage());
			Iconify.addIcons(language_text);
		}

		// When the other edition exists, both toggles are shown. The toggle for the current
		// edition is filled with ThemePrimary and white text; the other is bordered and is the
		// only one given a click handler.
		if (mBook.isAlternateAbridgementAvailable()) {
			showingAbridged = true;
			L.iT("TJALTERNATE", "is available");
			unbridged.setVisibility(View.VISIBLE);
			bridged.setVisibility(View.VISIBLE);
            bridgement_layout.setVisibility(View.VISIBLE);

			bridged.setPadding(getResources().getDimensionPixelSize(R.dimen.general_padding), getResources().getDimensionPixelSize(R.dimen.general_padding), getResources().getDimensionPixelSize(R.dimen.general_padding), getResources().getDimensionPixelSize(R.dimen.general_padding));
			unbridged.setPadding(getResources().getDimensionPixelSize(R.dimen.general_padding), getResources().getDimensionPixelSize(R.dimen.general_padding), getResources().getDimensionPixelSize(R.dimen.general_padding), getResources().getDimensionPixelSize(R.dimen.general_padding));

			bridged.setVisibility(View.VISIBLE);
			unbridged.setVisibility(View.VISIBLE);
			
			if (mBook.isAbridged()) {
				bridged.setBackgroundResource(R.color.ThemePrimary);
				bridged.setTextColor(getResources().getColor(R.color.NEWWhite));
				
				unbridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
				unbridged.setBackgroundResource(R.drawable.box_border_orange);
				
				unbridged.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// In a carousel the view switches books in place. Pending requests are
						// cancelled first, so a late reviews reply for the old book is not stored
						// for the new one; then the panels are cleared, and init plus
						// loadReviewsAndSimilarTitles rebuild everything. Outside a carousel the
						// activity opens a separate details screen.
						if (mBook.isAlternateAbridgementAvailable()) {
							if (inCarousel) {
								cancelRequests();
								reviewsData = null;
								customer_reviews_container_actual.removeAllViews();
								mBook = mBook.getAlternateAbridgement();
								init();
								loadReviewsAndSimilarTitles();

							}
							else {
								((ParentActivityListener) ContextHolder.getActivity()).onDisplayBookDetailsForAbridgement(mBook.getAlternateAbridgement());
							}
						}
					}
				});
			}
			else {
				bridged.setBackgroundResource(R.drawable.box_border_orange);
				unbridged.setBackgroundResource(R.color.ThemePrimary);
				
				bridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
				unbridged.setTextColor(getResources().getColor(R.color.NEWWhite));

				bridged.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Same in-place switch as the unabridged toggle. Outside a carousel the
						// request goes through the listener and is dropped when no listener is
						// set.
						if (mBook.isAlternateAbridgementAvailable()) {
							if (inCarousel) {
								cancelRequests();
								reviewsData = null;
								customer_reviews_container_actual.removeAllViews();
								mBook = mBook.getAlternateAbridgement();
								init();
								loadReviewsAndSimilarTitles();

							}
							else {
								if (bookDetailsFragmentListener != null) {
									bookDetailsFragmentListener.onDisplayBookDetailsForAbridgement(mBook.getAlternateAbridgement());
								}

							}
						}
					}
				});
			}
		}
		else
		{
			L.iT("TJALTERNATE", "is not available");
            // With no alternate edition, only an abridged book gets a label: a bold, borderless
            // bridged text in the 16 text size, with a bottom margin on bridgement_layout. An
            // unabridged book shows neither label.
            if (mBook.isAbridged()) {
                bridged.setVisibility(View.VISIBLE);
                unbridged.setVisibility(View.GONE);

                bridged.setBackgroundResource(R.drawable.empty_drawable);
                bridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
                bridged.setStyle(Typeface.BOLD);
                bridged.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
                bridged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.general_text_size_16));

                showingAbridged = true;

                RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams ) bridgement_layout.getLayoutParams();
                params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
                bridgement_layout.setLayoutParams(params);
            }
            else {
                bridged.setVisibility(View.GONE);
                unbridged.setVisibility(View.GONE);

                unbridged.setBackgroundResource(R.drawable.empty_drawable);
                unbridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));

                bridged.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
                unbridged.setTextColor(getResources().getColor(R.color.TEXTCOLOR));
                unbridged.setStyle(Typeface.BOLD);
                unbridged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));
                showingAbridged = false;
            }
		}

		L.iT("TJTEST", " ");
		L.iT("TJTEST", "showingLanguage = " + showingLanguage);
		L.iT("TJTEST", "showingLanguage = " + showingAbridged);
		L.iT("TJTEST", "showingFollow = " + showingFollow);

		// When no label is shown the bottom margin is removed, so no empty gap sits where the
		// label row would be.
		if (!showingAbridged) {
            RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams ) bridgement_layout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            bridgement_layout.setLayoutParams(params);
		}


		authors_layout.removeAllViews();

        // The label uses the plural string only for two or more authors; a single author or none
        // uses the singular.
        if ((mBook.getAuthorArray().size()) > 1) {
            authors_text.setText(appInstance.getResources().getString(R.string.authors) + ": ");
        } else {
            authors_text.setText(appInstance.getResources().getString(R.string.author) + ": ");
        }

		for (int i = 0; i < mBook.getAuthorArray().size(); i++) {
			FontTextView singleAuthor = new FontTextView(appInstance);
			singleAuthor.setText(mBook.getAuthorArray().get(i));
			// Each name view carries its index as a tag. The click handler uses it to pick the
			// matching entry from getAuthorsLinksArray and the matching name, so the two arrays
			// are read as parallel.
			singleAuthor.setTag(i);
			singleAuthor.setTextColor(getResources().getColor(R.color.ThemePrimary));
			singleAuthor.setBackgroundResource(R.drawable.new_general_selector_grey_empty);
			singleAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));
			final String title = mBook.getAuthorArray().get(i);
			// In deals mode the names are shown but have no click handler.
			if (!dealsMode) {
				singleAuthor.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bookDetailsFragmentListener != null) {
							bookDetailsFragmentListener.onShowBooksListForLinksUsingCategoryID(mBook.getAuthorsLinksArray().get((Integer) v.getTag()),
									title,
									appInstance.getResources().getString(R.string.written_by) +": " + mBook.getAuthorArray().get((Integer) v.getTag()),
									BrowseType.STANDARD);
						}
					}
				});
			}
			authors_layout.addView(singleAuthor);

			// A comma view follows every name except the last, so three authors give five views:
			// A, ", ", B, ", ", C.
			if (i < mBook.getAuthorArray().size() - 1) {
				FontTextView authorComma = new FontTextView(appInstance);
				authorComma.setText(", ");
				authorComma.setTextColor(getResources().getColor(R.color.ThemePrimary));
				authorComma.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));

				authors_layout.addView(authorComma);
			}
		}


		// Narrators are built the same way, using the read-by label and getNarratorsLinksArray for
		// the link.
		narrators_layout.removeAllViews();
		for (int i = 0; i < mBook.getNarratorArray().size(); i++) {
			final FontTextView singleNarrator = new FontTextView(appInstance);
			singleNarrator.setText(mBook.getNarratorArray().get(i));
			singleNarrator.setTag(i);
			singleNarrator.setTextColor(getResources().getColor(R.color.ThemePrimary));
			singleNarrator.setBackgroundResource(R.drawable.new_general_selector_grey_empty);
			singleNarrator.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));
			final String title = mBook.getNarratorArray().get(i);
			if (!dealsMode) {
				singleNarrator.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (bookDetailsFragmentListener != null) {
							bookDetailsFragmentListener.onShowBooksListForLinksUsingCategoryID(mBook.getNarratorsLinksArray().get((Integer) v.getTag()), title,
									appInstance.getResources().getString(R.string.read_by) +": " + mBook.getNarratorArray().get((Integer) v.getTag()),
									BrowseType.STANDARD);
						}
					}
				});
			}
			narrators_layout.addView(singleNarrator);

			if (i < mBook.getNarratorArray().size() - 1) {
				FontTextView narratorComma = new FontTextView(appInstance);
				narratorComma.setText(", ");
				narratorComma.setTextColor(getResources().getColor(R.color.ThemePrimary));
				narratorComma.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_text_size_16));

				narrators_layout.addView(narratorComma);
			}
		}

		// A series line is shown only when the book is in a series and its position type is
		// primary; position 3 gives "#3 <in> <series title>". Before KitKat the link opens a books
		// list; from KitKat on it opens a carousel fragment.
		if (mBook.isSeries() && mBook.getSeriesPositionType().equals("primary")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				book_series_layout.setVisibility(View.VISIBLE);
				series_name.setText("#" + mBook.getSeriesPosition() + " " + appInstance.getResources().getString(R.string.in) + " " + mBook.getSeriesTitle());
				if (!dealsMode) {
					series_name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							bookDetailsFragmentListener.onShowBooksListWithLink(mBook.getSeriesTitle(), mBook.getSeriesLink(), "null", false, false, BrowseType.STANDARD);
						}
					});
				}
				series_book_number.setText(appInstance.getResources().getString(R.string.series)  + ": ");
			}
			else {
				book_series_layout.setVisibility(View.VISIBLE);
				series_name.setText("#" + mBook.getSeriesPosition() + " " + appInstance.getResources().getString(R.string.in) + " " + mBook.getSeriesTitle());
				if (!dealsMode) {
					series_name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							bookDetailsFragmentListener.onShowCarouselFragment(mBook.getSeriesTitle(), mBook.getSeriesLink(), -1, null, null, 0, -1, null, -1, "null", "null", "null");
						}
					});
				}
				series_book_number.setText(appInstance.getResources().getString(R.string.series)  + ": ");
			}
		}
		else {
			book_series_layout.setVisibility(View.GONE);
		}

		play_button_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bookDetailsFragmentListener != null) {
					// mSource is passed with the book; it stays the string "null" unless setSource
					// was called.
					bookDetailsFragmentListener.onPlayButtonClicked(mBook, mSource);
					
				}
			}
		});
		
		download_button_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

			    // The listener is told, and a download event is tracked, on every tap before any
			    // of the checks below can stop the handler.
			    if (bookDetailsFragmentListener != null) {
                    bookDetailsFragmentListener.onDownloadButtonClicked(mBook);


                }
                String currentSection = ParentActivity.getInstance().getCurrentMenu();
                EventTracker.getInstance().sendPlayBookEvent(mBook.isAbridged(), mBook.getAuthor(), mBook.getId(),
                        mBook.getDurationInSeconds(), mBook.getTitle(), "download",
                        AudiobooksApp.getInstance().getBookHelper().isSampleHack(mBook), currentSection, mSource);

			    // A book that is already in the user's books is not added again. A toast is shown,
			    // the button and its dividers are hidden, and the handler stops.
			    if (AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(mBook)) {
					Toast.makeText(appInstance, appInstance.getResources().getString(R.string.this_book_is_already_added_to_my_books), Toast.LENGTH_LONG).show();
					download_button_layout.setVisibility(View.GONE);
					if (mView != null) {
						download_divider1.setVisibility(View.GONE);
						download_divider2.setVisibility(View.GONE);
					}
                    return;
                }

                // For this customer type the download is refused with an error once the book count
                // is above one.
                if (appInterface.isUnlimitedCustomerOldABC() && appInterface.getBookCount() > 1 &&
                        !AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(mBook) ) {
                    Alerts.displayError(appInstance.getResources().getString(R.string.unlimited_limit_message));
                    return;
                }

                // A logged-out user can only add free books, and the button is then hidden. For
                // other books a login prompt is shown, but only when both an activity and a
                // listener exist.
                if (!appInterface.isLoggedIn()) {
                    if (mBook.getIsFree()) {
                        appInterface.addToLibrary(mBook);
                        Toast.makeText(appInstance,
                                appInstance.getResources().getString(R.string.book_added_part_1) +
                                        mBook.getMainTitle() +
                                        appInstance.getResources().getString(R.string.book_added_part_2),
                                Toast.LENGTH_LONG).show();
                        v.setVisibility(View.GONE);
                        if (mView != null) {
                            download_divider1.setVisibility(View.GONE);
                            download_divider2.setVisibility(View.GONE);
                        }

                    }
                    else if (ContextHolder.getActivity() != null && bookDetailsFragmentListener != null) {
                        bookDetailsFragmentListener.onDisplayLoginOrSignupPrompt(appInstance.getResources().getString(R.string.login_required_title),
                                appInstance.getResources().getString(R.string.login_required_message), null, null);
                    }
                }

                if (appInterface.isLoggedIn()) {
                    // Books that are free, purchased or already listened to go straight into the
                    // library. Otherwise the listener runs the redeem flow, whose callback either
                    // adds the book and hides the button or opens the credit purchase screen.
                    if (isBookFreeOwnedOrListenedToBefore()) {
                        appInterface.addToLibrary(mBook);

                        Toast.makeText(appInstance,
                                appInstance.getResources().getString(R.string.book_added_part_1) +
                                        mBook.getMainTitle() +
                                        appInstance.getResources().getString(R.string.book_added_part_2),
                                Toast.LENGTH_LONG).show();
                        v.setVisibility(View.GONE);
                    }

                    if (!isBookFreeOwnedOrListenedToBefore()) {

                        // The tapped view is kept in a final local so that the redeem callback can
                        // hide it later.
                        final View buttonHack = v;

                        RedeemListener callback = new RedeemListener() {
                            @Override
                            public void onIAPCreditPurchase(Book book, String endpoint) {
                                ParentActivity.getInstance().showInstaCreditPurchase();
                            }

                            @Override
                            public void onBookRedeemed(Book book) {
                                // The Runnable runs at once on the callback's thread; it is not
                                // posted anywhere.
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        appInterface.addToLibrary(mBook);

                                        Toast.makeText(appInstance,
                                                appInstance.getResources().getString(R.string.book_added_part_1) +
                                                        mBook.getMainTitle() +
                                                        appInstance.getResources().getString(R.string.book_added_part_2),
                                                Toast.LENGTH_LONG).show();
                                        if (buttonHack != null) {
                                            buttonHack.setVisibility(View.GONE);
                                        }
                                    }
                                }.run();
                            }
                        };
                        if (bookDetailsFragmentListener != null) {
                            bookDetailsFragmentListener.onCheckRedeemState(mBook, ContextHolder.getActivity(), callback, "download");
                        }
                    }
                }

			}
		});
		duration.setVisibility(View.VISIBLE);
		duration.setText(BookHelper.getInstance().getTextDuration(mBook));
		
		// Runs before the wishlist and tags setup. It decides which button row is visible and may
		// turn on dealsMode, which the tag section below reads.
		setComingSoonView(mBook.getIsComingSoon());

		wishlist_button_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Boolean bookIsInWishList = (Boolean) wishlist_image.getTag();
				// The current saved state is read from the image tag and flipped. A missing tag
				// counts as not saved, so the first tap adds the book.
				bookIsInWishList = bookIsInWishList == null ? false : bookIsInWishList;

	            //Add to wishlist
	            bookIsInWishList = !bookIsInWishList;

                // An instant app only offers the install prompt and never changes the wishlist.
                if (((ApplicationInterface) ContextHolder.getApplication()).isInstantApp()) {
                    if (bookDetailsFragmentListener != null) {
                        bookDetailsFragmentListener.onShowInstallPrompt();
                    }
                    return;
                }
                ApplicationInterface appInterface = ((ApplicationInterface)appInstance);
				if (!appInterface.isLoggedIn()) {
					String[] items = {appInstance.getResources().getString(R.string.start_free_trial), appInstance.getResources().getString(R.string.login), appInstance.getResources().getString(R.string.cancel)};
					// Logged-out users get a three-choice dialog tagged "login or register": its
					// positive choice opens sign-up, its negative choice opens the login screen,
					// and the handler stops without a request.
					DialogCreator.createMultipleChoiceDialog(ContextHolder.getActivity(), "", appInstance.getResources().getString(R.string.save_book_dialog), items, "login or register", new DialogResponder() {
						
						@Override
						public void onPositiveEvent(String tag) {
							if (tag.equals("login_dialog")) {
								if (bookDetailsFragmentListener != null) {
									bookDetailsFragmentListener.onShowSignUpPage();
								}
							}
							else if (tag.equals("2 many books")) {
								
							}
							else if (tag.equals("login or register")) {
								if (bookDetailsFragmentListener != null) {
									bookDetailsFragmentListener.onShowSignUpPage();
								}
							}
						}
						
						@Override
						public void onNegativeEvent(String tag) {
							if (tag.equals("login or register")) {
								if (bookDetailsFragmentListener != null) {
									bookDetailsFragmentListener.onDisplayLoginFragment(false);
								}
							}
						}

						@Override
						public void onBackPressed(String tag) {

						}

						@Override
						public void onForthButton(String tag) {

						}

						@Override
						public void onNeutralEvent(String tag) {
							if (tag.equals("login_dialog")) {
								if (bookDetailsFragmentListener != null) {
									bookDetailsFragmentListener.onDisplayLoginFragment(false);
								}
							}
						}

						@Override
						public void onDismiss(String tag) {
						}
					});
					
					return;
				}
	            
	            // The UI switches state before the request. On a network error it reverts and
	            // shows an error. A reply with a failure status also reverts and shows the
	            // message parsed from the reply.
	            if (bookIsInWishList) {
                    setWishListSelectedAndUpdateView(true);
                    
                    // send add book to wishlist event
                    EventTracker.getInstance().sendAddBookToWishlistEvent();
                    
	    			APIRequest.connect(APIRequests.V2_ADDTOSAVED).addToUri("/" + mBook.getId()).setIsSecure(true).fire(new APIWaiter() {
	    				
	    				@Override
	    				public void executionError(String requestTag, int errorCode) {
	    					Alerts.displayError(appInstance.getResources().getString(R.string.error_saving_book));
	                        setWishListSelectedAndUpdateView(false);
	    				}
	    				
	    				@Override
	    				public void executionCompleted(String requestTag, JSONObject data,
	    						boolean freshness, String message) {
	    					// A reply with no status counts as failure. The error text comes from
	    					// data.message when present, otherwise the generic saving error, and
	    					// the wishlist state is then reverted. A status other than success or
	    					// failure leaves the new state in place.
	    					String saveBookIdMessage = data.optString("status", "failure");
	
	                        if(saveBookIdMessage.equals("success")) {
	                        } else if(saveBookIdMessage.equals("failure")) {
	                            String errorMessage = appInstance.getResources().getString(R.string.error_saving_book);
	
	                            try {
	                                JSONObject failureData = data.getJSONObject("data");
	
	                                if(failureData != null) {
	                                    errorMessage = failureData.optString("message", errorMessage);
	                                }
	                            } catch (JSONException e) {
	                                e.printStackTrace();
	                            }
	                            Alerts.displayError(errorMessage);
	                            setWishListSelectedAndUpdateView(false);
	                        }
	    				}
	    			});
                }
	            else
	            {
                    setWishListSelectedAndUpdateView(false);
                    
                    // send remove book from wishlist event
                    EventTracker.getInstance().sendRemoveBookFromWishlistEvent();
                    
                    APIRequest.connect(APIRequests.V2_REMOVEFROMSAVED).addToUri("/" + mBook.getId()).setIsSecure(true).fire(new APIWaiter() {
	    				
	    				@Override
	    				public void executionError(String requestTag, int errorCode) {
	    					Alerts.displayError(appInstance.getResources().getString(R.string.error_unsaving_book));
	                        setWishListSelectedAndUpdateView(true);
	    				}
	
	                    @Override
	                    public void executionCompleted(String requestTag, JSONObject data,
	                                                   boolean freshness, String message) {
	                        // Unlike the add branch, any status other than success is handled as a
	                        // failure here, using the generic unsaving error unless data.message
	                        // is present.
	                        String saveBookIdMessage = data.optString("status", "failure");
	
	                        if(saveBookIdMessage.equals("success")) {
	                        } else {
	                            String errorMessage = appInstance.getResources().getString(R.string.error_unsaving_book);

                                try {
                                    JSONObject failureData = data.getJSONObject("data");

                                    if(failureData != null) {
                                        errorMessage = failureData.optString("message", errorMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Alerts.displayError(errorMessage);
                                setWishListSelectedAndUpdateView(true);
	                        }
	                    }
	                });
	            }

				// The tag and the listener are updated as soon as the request is sent, without
				// waiting for the reply.
				wishlist_image.setTag(bookIsInWishList);
				if (bookDetailsFragmentListener != null) {
					bookDetailsFragmentListener.onWishListUpdated();
				}
			}
		});

		// Draws the icon and sets the tag from mBook.isSaved(), so a recycled view starts from the
		// current book's state.
		refreshWishlistState();

		// Runs on each init; the helper itself makes sure the property is sent once.
		sentHasViewBookToFirebase();

		tagArrayList = mBook.getTagsArrayList();

        DisplayMetrics metrics = new DisplayMetrics();
        if (bookDetailsFragmentListener != null) {
            bookDetailsFragmentListener.onGetMetrics(metrics);
        }

        int screenWidth = ScreenUtil.getScreenWidth();
        L.iT("TJTAGS", "screenWidth = " + screenWidth);

        // Tags are placed in rows using RelativeLayout rules. A tag's width counts as its text
        // width plus two 10 dp margins and two 5 dp paddings. At one pixel per dp, on a 360 px
        // screen with 100 px of text per tag: the first tag counts 130 px, the second brings the
        // row to 260 px and goes right of the first, and the third would make 390 px, so it starts
        // a new row and the total restarts at 130 px.
        int idOfCurrentRowsFirstView = 0;
        int horizontalRunningTotal = 0;           // The width occupied in the current row
        int marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int paddinSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int runningRowCounter = 0;
        ArrayList<Integer> rowStartViews = new ArrayList<Integer>();

        // Remove all views from container
        tags_layout.removeAllViews();

        if (!dealsMode) {
            if (!tagArrayList.isEmpty()) {
                tags_label.setVisibility(View.VISIBLE);
                // Loop through the tags and add them to the container
                int idOfLastView = -1;
                // At most as many tags as tags_id_names holds (20) are shown. Each generated view
                // takes the id at its index so that later tags can refer to it in RIGHT_OF and
                // BELOW rules.
                for (int i = 0; i < tagArrayList.size() && i < tags_id_names.length; i++) {
                    L.iT("TJTAGS", "\ni = " + i);

                    FontTextView tagView = new FontTextView(ContextHolder.getActivity());

                    tagView.setText(tagArrayList.get(i).getTag());
                    tagView.setTextColor(getResources().getColor(R.color.NEWWhite));

                    Drawable tagsDrawable = getResources().getDrawable(R.drawable.tags_background);
                    tagsDrawable = DrawableCompat.wrap(tagsDrawable);
                    // The drawable is wrapped and mutated so that tinting one tag does not
                    // recolour the shared drawable of the others. Color.parseColor throws
                    // IllegalArgumentException for a background string it cannot parse.
                    DrawableCompat.setTint(tagsDrawable.mutate(), Color.parseColor(tagArrayList.get(i).getBackground()));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tagView.setBackgroundDrawable(tagsDrawable);
                    } else {
                        tagView.setBackgroundDrawable(tagsDrawable);
                    }

                    tagView.setLayoutParams(new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));

                    tagView.setId(tags_id_names[i]);

                    RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) tagView.getLayoutParams());
                    // The first tag is pinned top-left and opens the first row in rowStartViews.
                    if (i == 0) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        // Get the length in *pixels* (not points) of the view, adding in the left and right padding and the left and right margins.
                        int viewLength = (int) tagView.getPaint().measureText(tagArrayList.get(i).getTag());

                        // Compute a running total in *pixels*
                        int incomingHorizontalPixels = viewLength + marginSize + paddinSize + marginSize + paddinSize;
                        L.iT("TJTAGS", "incomingWidth = " + incomingHorizontalPixels);

                        horizontalRunningTotal = horizontalRunningTotal + incomingHorizontalPixels;

                        idOfCurrentRowsFirstView = tags_id_names[i];

                        rowStartViews.add(tags_id_names[i]);
                    } else {
                        // Get the length in *pixels* (not points) of the view, adding in the left and right padding and the left and right margins.
                        int viewLength = (int) tagView.getPaint().measureText(tagArrayList.get(i).getTag());

                        // Compute a running total in *pixels*
                        int incomingHorizontalPixels = viewLength + marginSize + paddinSize + marginSize + paddinSize;
                        L.iT("TJTAGS", "widthOccupiedInRow = " + horizontalRunningTotal);
                        L.iT("TJTAGS", "incomingWidth = " + incomingHorizontalPixels);
                        horizontalRunningTotal = horizontalRunningTotal + incomingHorizontalPixels;
                        L.iT("TJTAGS", "widthOccupiedInRow+incomingWidth = " + horizontalRunningTotal);

                        // If the current view plus all the tags in the current line is less than the width of the screen, we can add it to the current row. Otherwise, we create a new row.
                        if (horizontalRunningTotal < screenWidth) {
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, idOfLastView);
                            // Tags in rows after the first also need a BELOW rule against the
                            // first tag of the previous row, because RIGHT_OF alone gives no
                            // vertical position.
                            if (runningRowCounter != 0) {
                                layoutParams.addRule(RelativeLayout.BELOW, rowStartViews.get(runningRowCounter - 1));
                            }
                        } else {
                            // A row start goes below the first tag of the row above and aligns
                            // left. It is recorded in rowStartViews so the rest of its row can sit
                            // below the previous row.
                            layoutParams.addRule(RelativeLayout.BELOW, idOfCurrentRowsFirstView);
                            idOfCurrentRowsFirstView = tags_id_names[i];
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                            runningRowCounter++;
                            rowStartViews.add(tags_id_names[i]);

                            // Starting a new row, so the row width is just the incoming view
                            horizontalRunningTotal = incomingHorizontalPixels;
                        }
                    }

                    idOfLastView = tags_id_names[i];

                    // Every tag gets a left and a bottom margin and the padding that the width
                    // estimate above assumed.
                    layoutParams.setMargins(marginSize, 0, 0, marginSize);

                    tagView.setLayoutParams(layoutParams);
                    tagView.setPadding(paddinSize, paddinSize, paddinSize, paddinSize);

                    // Copy of the index for use within onClick
                    final int index = i;

                    tagView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Get the number from the action and pass it in

                            String[] parts = tagArrayList.get(index).getAction().split("/");
                            // The action is split on "/" and its third part is parsed as the tag
                            // number: "/tags/17" splits into "", "tags", "17" and gives 17. A
                            // non-numeric part throws NumberFormatException; a path with fewer
                            // parts throws ArrayIndexOutOfBoundsException.
                            int tagTappedNumber = Integer.parseInt(parts[2]);

                            EventTracker.getInstance().sendTagTappedEvent(tagTappedNumber);
                            // Start the books list fragment
                            bookDetailsFragmentListener.onShowBooksListForLinksUsingCategoryID(tagArrayList.get(index).getAction(),
                                    tagArrayList.get(index).getTag(), tagArrayList.get(index).getTag(), BrowseType.STANDARD);
                        }
                    });

                    tags_layout.addView(tagView);
                }
            } else {
                tags_label.setVisibility(View.GONE);
            }
        }
        else
        {
            tags_label.setVisibility(View.GONE);
        }

        // For a coming-soon book the ratings area is hidden and init ends here. The rating
        // handlers, reviews and section order below are left as an earlier init set them.
        if (mBook.getIsComingSoon()) {
        	layout_ratings.setVisibility(View.GONE);
        	
        	return;
        }

        rating_narrator_medium.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {

            @Override
            public void onClick() {
                ArrayList<NameValuePair> apiRequestPostParameters = new ArrayList<NameValuePair>();
                // The narrator rating is sent with bookRating -2, the mirror of the title rating,
                // and is stored in the same shared ReviewInfo record. The record is created and
                // registered in the two app-wide lists as for the title rating.
                apiRequestPostParameters.add(new BasicNameValuePair("bookRating", "-2"));
                apiRequestPostParameters.add(new BasicNameValuePair("narratorRating", (int) rating_narrator_medium.getRating() + ""));

                if (reviewInfo == null) {
                    reviewInfo = new ReviewInfo();
                    if (bookReviewManager != null) {
                        AudiobooksApp.getInstance().getReviewInfoArrayList().add(reviewInfo);
                        AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(mBook.getId());
                    }
                }

                reviewInfo.setNarratorRating((int) rating_narrator_medium.getRating());

                APIRequest req = APIRequest.connect(APIRequests.V2_SUBMIT_RATING);
                req.addToUri("/" + mBook.getId());
                req.setPriority(APIRequest.RequestPriority.HIGH).withPostParameters(apiRequestPostParameters)
                        .setWaiter(new APIWaiter() {
                            @Override
                            public void executionError(String requestTag, int errorCode) {
                                L.iT("TJSTAR", "V2_SUBMIT_RATING errorCode = " + errorCode);
                            }

                            @Override
                            public void executionCompleted(String requestTag,
                                                           JSONObject data, boolean freshness, String message) {
                                L.iT("TJSTAR", "result = " + data.toString());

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

        // reviewInfo is looked up again from the app-wide lists: the index of this book's id in
        // the id list is used in the info list. The size check stops a mismatch between the two
        // lists from throwing.
        reviewInfo = null;

        if (bookReviewManager != null) {

            int indexOfReviewInfo = -1;

            ArrayList<Integer> reviewInfoBookIdArrayList = AudiobooksApp.getInstance().getReviewInfoBookIdArrayList();

            if (!reviewInfoBookIdArrayList.isEmpty()) {
                L.iT("TJREVIEWINFO", "1");
                indexOfReviewInfo = reviewInfoBookIdArrayList.indexOf(mBook.getId());
            }

            if (indexOfReviewInfo != -1) {
                L.iT("TJREVIEWINFO", "2");
                ArrayList<ReviewInfo> reviewInfoArrayList = AudiobooksApp.getInstance().getReviewInfoArrayList();
                if (!reviewInfoArrayList.isEmpty()) {
                    L.iT("TJREVIEWINFO", "3");
                    if (indexOfReviewInfo < reviewInfoArrayList.size()) {
                        reviewInfo = reviewInfoArrayList.get(indexOfReviewInfo);
                    } else {
                        L.iT("TJREVIEWINFO", "index out of bound saved!");
                    }
                }
            }
        }

        // The public averages are always shown; the user's own ratings are handled below.
        star_rating_title.setRating(mBook.getRating());
        rating_title_text.setText(mBook.getRating() + "");

        star_rating_narrator.setRating(mBook.getNarratorRating());
        rating_narrator_text.setText(mBook.getNarratorRating() + "");



        if (((ApplicationInterface)appInstance).isLoggedIn()) {
            if (reviewInfo != null) {
                L.iT("TJREVIEWINFO", "reviewInfo.getBookRating() = " + reviewInfo.getBookRating());
                L.iT("TJREVIEWINFO", "reviewInfo.getNarratorRating() = " + reviewInfo.getNarratorRating());
                L.iT("TJREVIEWINFO", "reviewInfo.getHasReviewed() = " + reviewInfo.getHasReviewed());

                // For a logged-in user with a record, a zero title rating hides the review button
                // and the narrator row. A positive one shows the user's own rating, the narrator
                // row and, unless a review was already written, the review button.
                if (reviewInfo.getBookRating() == 0) {
                    write_a_review_button.setVisibility(View.GONE);
                    how_was_the_narrator_text.setVisibility(View.GONE);
                    rating_narrator_medium.setVisibility(View.GONE);
                    rating_big.setRating(0);
                }


                if (reviewInfo.getBookRating() > 0) {
                    rate_this_title_text.setText(appInstance.getResources().getString(R.string.your_title_rating)  + ":");
                    rating_big.setRating(reviewInfo.getBookRating());
                    how_was_the_narrator_text.setVisibility(View.VISIBLE);
                    rating_narrator_medium.setVisibility(View.VISIBLE);

                    // display write review button
                    if (reviewInfo.getHasReviewed()) {
                        write_a_review_button.setVisibility(View.GONE);
                    } else
                    {
                        write_a_review_button.setVisibility(View.VISIBLE);
                    }

                    if (reviewInfo.getNarratorRating() > 0) {
                        rating_narrator_medium.setRating(reviewInfo.getNarratorRating());
                        how_was_the_narrator_text.setText(appInstance.getResources().getString(R.string.your_narrator_rating)  + ":");
                    } else
                    {
                        rating_narrator_medium.setRating(0);
                    }

                }


            } else  {
                // reviewInfo is null means the user has not rated this book
                rate_this_title_text.setVisibility(View.VISIBLE);
                rating_big.setVisibility(View.VISIBLE);
                write_a_review_button.setVisibility(View.GONE);
                how_was_the_narrator_text.setVisibility(View.GONE);
                rating_narrator_medium.setVisibility(View.GONE);
                rating_big.setRating(0);

                L.iT("TJREVIEWINFO", "reviewInfo is null");
            }
        }

        else
        {
            // Logged-out users see no rating controls at all.
            rate_this_title_text.setVisibility(View.GONE);
            rating_big.setVisibility(View.GONE);
            write_a_review_button.setVisibility(View.GONE);
            how_was_the_narrator_text.setVisibility(View.GONE);
            rating_narrator_medium.setVisibility(View.GONE);
        }


        L.iT("TJBOOKNUMREV", "mBook.getNumReviews() = " + mBook.getNumReviews());
        // retrieve customer reviews
        if (mBook.getNumReviews() > 0) {
            // If we already have reviews data, display it
            if (reviewsData != null) {
                // Reviews already held in reviewsData, for example from setReviewsData, are shown
                // without a new request.
                addLoadedReviewsData();
            }
            else {
                // A fetch starts only when no panels are shown yet, so repeated init calls do not
                // reload reviews that are already on screen.
                if (customer_reviews_container_actual.getChildCount() == 0) {
                    if (inCarousel) {

                        getReviews();
                    } else {
                        getReviews();
                    }
                }
            }
        }
        else {
            // A book with no reviews hides the whole reviews section.
            customer_reviews_container.setVisibility(View.GONE);
        }

        if (!mBook.getIsPurchased() && !AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(mBook)) {

            // Section order depends on ownership. A book that is neither purchased nor in the
            // user's books goes: buttons, description, ratings, reviews, similar titles. Otherwise
            // it goes: buttons, ratings, description, reviews, similar titles. addRule replaces
            // any earlier BELOW rule, so a recycled view switches order without leftover rules.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout_ratings.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, description_layout.getId());
            layout_ratings.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) description_layout.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, buttons_layout.getId());
            description_layout.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) customer_reviews_container.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, layout_ratings.getId());
            customer_reviews_container.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) similarBooksLayout.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, customer_reviews_container.getId());
            similarBooksLayout.setLayoutParams(lp);


        } else
        {

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout_ratings.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, buttons_layout.getId());
            layout_ratings.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) description_layout.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, layout_ratings.getId());
            description_layout.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) customer_reviews_container.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, description_layout.getId());
            customer_reviews_container.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) similarBooksLayout.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, customer_reviews_container.getId());
            similarBooksLayout.setLayoutParams(lp);
        }

    }

    boolean isBookFreeOwnedOrListenedToBefore() {

        // True when the book is in the listen history, is free, has been listened to before, or is
        // purchased. The download handler adds such a book straight to the library without the
        // redeem flow.
        return (AudiobooksApp.getInstance().getYourBookHelper().isInListenHistory(mBook) ||
                mBook.getIsFree() || AudiobooksApp.getInstance().getBookHelper().getHasListened(mBook) ||
                mBook.getIsPurchased());

    }

    /**
     *
     * Checks book membership status and sets appropriate UI elements.
     *
     */
    private void setUnlimitedUI() {

		// Set visibility of the icon for whether the book is secondarily tagged
		hasSecondaryBadge = BadgeHelper.getInstance().hasSecondaryBadge(mBook.getBadgeId());
		// Computed before the early return but applied only in the switch, so when the server
		// disables Unlimited the badge keeps whatever visibility it already had.
		int secondaryBadgeState = hasSecondaryBadge ? View.VISIBLE : View.GONE;

        // Hide the book club button if Unlimited is disabled by the server
        if (!FeatureCheck.unlimitedEnabledByServer()) {
            book_club_btn.setVisibility(View.GONE);
            return;
        }

        // Which of the badge and the join button is shown depends on the book's access type. Only
        // BOOK_UNLIMITED without an active product shows the button.
        switch (UnlimitedProductsHelper.getInstance().getAccessType(mBook)) {
            case BOOK_UNLIMITED:
                // With an active Unlimited product, show the secondary badge and hide the button
                if (UnlimitedProductsHelper.getInstance().getActiveProduct() != null) {
                    book_club_btn.setVisibility(View.GONE);
                    secondaryBadge.setVisibility(secondaryBadgeState);
                } else {
                    secondaryBadge.setVisibility(View.GONE);
                    book_club_btn.setVisibility(View.VISIBLE);
                }
                break;
            case MY_UNLIMITED:
                // Attach the secondary badge and remove self
                secondaryBadge.setVisibility(secondaryBadgeState);
                book_club_btn.setVisibility(View.GONE);
                break;
            default:
                // Remove self and show the secondary badge if the book has one
                book_club_btn.setVisibility(View.GONE);
                secondaryBadge.setVisibility(secondaryBadgeState);
                break;
        }

        // The click handler is attached for every access type, even when the button is hidden.
        book_club_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                L.iT("MMAUnlimiated", "join book club button selected");
                bookDetailsFragmentListener.onBrowseUnlimitedGenres(mBook);
            }
        });
    }

    public void setWishListSelectedAndUpdateView(boolean isWishListed) {
		// Saves the state under "isSaved_<book id>" as "1" or "0", asks the application to refresh
		// its wishlists, updates the book, and redraws the icon. Redrawing also resets the image
		// tag that the click handler reads.
		PreferencesManager.getInstance().setStringPreference("isSaved_" + mBook.getId(), isWishListed ? "1":"0");
		((ApplicationInterface)ContextHolder.getApplication()).refreshWishlists(false);
		mBook.updateIsSaved(isWishListed);
		refreshWishlistState();
	}

    public void setSimilarTitles(ArrayList<Book> similarTitles) {

		// Stores the list for the next displaySimilarTitles call and pushes it into the current
		// list view if one exists.
		this.similarBooksList = similarTitles;
		if (similarBooks != null) {
			similarBooks.setBooks(similarBooksList);
		}
	}

    public ArrayList<Book> getSimilarTitles() {

        // Returns the list view's books when a list view exists, otherwise the stored list.
        if (similarBooks != null) {
            return similarBooks.getBooks();
        }

		return similarBooksList;
	}

    public JSONObject getReviewsData() {

		// The raw reviews reply last received or handed in; it is null after setBook until
		// getReviews gets a reply.
		return reviewsData;
	}

    public void setReviewsData(JSONObject data) {

		// A reply handed in here is rendered by the next init without a network request, as long
		// as the book has reviews.
		this.reviewsData = data;
	}

    public void refreshFollowState() {

		// The button reads Following when at least one author, one narrator or the series is
		// followed in FollowsRepository. Each item is checked; there is no early exit.
		boolean isFollowing = false;

		// check authors
		if (mBook.getAuthorFollowItemArrayList() != null) {
			for (FollowItem followItem : mBook.getAuthorFollowItemArrayList()) {
				if (FollowsRepository.getInstance().isAuthorItemFollowed(followItem.getUniqueId())) isFollowing = true;
			}
		}

		// check narrators
		if (mBook.getNarratorFollowItemArrayList() != null) {
			for (FollowItem followItem : mBook.getNarratorFollowItemArrayList()) {
				if (FollowsRepository.getInstance().isNarratorItemFollowed(followItem.getUniqueId())) isFollowing = true;
			}
		}

		// check series
		if (mBook.isSeries() && FollowsRepository.getInstance().isSeriesItemFollowed(""+mBook.getSeriesUniqueId())) isFollowing = true;

		if (!isFollowing) {
			// The labels are literal strings, not resources.
			follow_text.setText("Follow");
			follow_text.setTextColor(getResources().getColor(R.color.button_blue));
			follow_icon.setImageResource(R.drawable.follow_icon);
			follow_container.setBackgroundResource(R.drawable.button_unlimited_blue_border_with_white_background);
		}
		else
		{
			follow_text.setText("Following");
            follow_text.setTextColor(getResources().getColor(R.color.ABCWhite));
			follow_icon.setImageResource(R.drawable.following_icon);
			follow_container.setBackgroundResource(R.drawable.button_blue_solid);
		}
	}

    public void refreshDownloadState() {

		// The download button and both dividers are shown or hidden together, depending only on
		// whether the book is already in the user's books.
		if (AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(mBook))  {
			download_button_layout.setVisibility(View.GONE);

			download_divider1.setVisibility(View.GONE);
			download_divider2.setVisibility(View.GONE);
		}
		else
		{
			download_button_layout.setVisibility(View.VISIBLE);

			download_divider1.setVisibility(View.VISIBLE);
			download_divider2.setVisibility(View.VISIBLE);
			
		}
	}

    public void refreshWishlistState() {

		// Refresh state of wishlist icon
		L.iT("TJWISHLIST", "mBook.isSaved() = " + mBook.isSaved());
	    
		// Besides the icon, the image tag is set to the saved state, which the wishlist click
		// handler reads.
		if (mBook.isSaved())  {
			wishlist_image.setImageResource(R.drawable.icon_wishlist_checked);
			wishlist_image.setTag(true);
		}
		else
		{
			wishlist_image.setImageResource(R.drawable.icon_wishlist);
			wishlist_image.setTag(false);
		}
	}

    public void hideDownloadButton() {
		
		// Hides the button together with both dividers so no stray separators remain.
		download_button_layout.setVisibility(View.GONE);
		download_divider1.setVisibility(View.GONE);
		download_divider2.setVisibility(View.GONE);

	}
    public void showDownloadButton() {
    	
		download_button_layout.setVisibility(View.VISIBLE);
		
		download_divider1.setVisibility(View.VISIBLE);
		download_divider2.setVisibility(View.VISIBLE);
	}

    public void setComingSoonView(boolean isComingSoon) {
		
		// A coming-soon book shows its release date, and the duration is hidden when its text is
		// empty. Logged-out users get the notify-me form instead of buttons; logged-in users keep
		// the button row with play and download hidden. Other books show the released date; in the
		// deals menus the button row, similar titles and tags are replaced, otherwise the normal
		// play row and the download state are restored.
		if (isComingSoon) {
			released.setText(appInstance.getResources().getString(R.string.release_date) + ": " + mBook.getPublicationDateLong());
			if (BookHelper.getInstance().getTextDuration(mBook).isEmpty()) {
				duration.setVisibility(View.GONE);
			}

			ApplicationInterface app = ((ApplicationInterface)appInstance);
			buttons_layout_replacement.setVisibility(GONE);

			if (!app.isLoggedIn()) {
				buttons_layout_actual.setVisibility(View.GONE);
				coming_soon_email_layout.setVisibility(View.VISIBLE);

				if (mBook.isSaved()) {
					emailLayout.setVisibility(View.GONE);
					notifyLayout.setVisibility(View.GONE);
					notifyMessage.setVisibility(View.VISIBLE);

				}else
				{
					notifyMessage.setVisibility(View.GONE);
					emailLayout.setVisibility(View.VISIBLE);
					notifyLayout.setVisibility(View.VISIBLE);
				}


				notify_container.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						L.iT("BookDetailsView", "notify button clicked");
						String emailToCheck = notifyEmailET.getText().toString();
						// Only a non-empty address that matches Patterns.EMAIL_ADDRESS is sent;
						// anything else shows an invalid-format alert and no request is made.
						if (emailToCheck.isEmpty() == false && isEmailValid(emailToCheck)) {
							ArrayList<NameValuePair> baskReqPostParams = new ArrayList<NameValuePair>();
							baskReqPostParams.add(new BasicNameValuePair("emailAddress", notifyEmailET.getText().toString()));
							APIRequest.connect(APIRequests.V2_REQUEST_BOOK).addToUri("/" + mBook.getId()).withPostParameters(baskReqPostParams).setIsSecure(true).fire(new APIWaiter() {

								@Override
								public void executionError(String requestTag, int errorCode) {
									Alerts.displayError(appInstance.getResources().getString(R.string.error_saving_book));
								}

								@Override
								public void executionCompleted(String requestTag, JSONObject data, boolean freshness, String message) {
									String saveBookIdMessage = data.optString("status", "failure");

									// On success, data.title and data.message are shown in a
									// dialog. Only when data.saveBookId is true is
									// "isRequested_<book id>" stored as "1" and this section
									// redrawn; a missing flag counts as false.
									if(saveBookIdMessage.equals("success")) {
										try {
											JSONObject topData = data.getJSONObject("data");

											if(topData != null) {
												String titleMessage = topData.optString("title");
												String bodyMessage = topData.optString("message");
												boolean shouldSaveBookId = topData.optBoolean("saveBookId", false);

												ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), titleMessage, bodyMessage);

												if(!shouldSaveBookId) {
													return;
												}

												PreferencesManager.getInstance().setStringPreference("isRequested_" + mBook.getId(), "1");
												setComingSoonView(true);
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}else if(saveBookIdMessage.equals("failure")) {
										// A failure status shows the generic saving error; any
										// other status does nothing.
										Alerts.displayError(appInstance.getResources().getString(R.string.error_saving_book));

									}
								}
							});
						}
						else
						{
							ImprovedStyleDialog.createAlertDialog(ContextHolder.getActivity(), "", ContextHolder.getApplication().getString(R.string.error_invalid_email_format));
							return;
						}
					}
				});
			}else
			{
				buttons_layout_actual.setVisibility(View.VISIBLE);
				play_button_layout.setVisibility(View.GONE);
				download_button_layout.setVisibility(View.GONE);

				coming_soon_email_layout.setVisibility(View.GONE);
			}

		}
		else
		{
			released.setText(appInstance.getResources().getString(R.string.released) + ": " + mBook.getPublicationDateLong());

			String currentMenu = ParentActivity.getInstance().getCurrentMenu();
			if (currentMenu != null && (currentMenu.equals("Member Deals") || currentMenu.equals("VIP Rewards"))) {
				dealsMode = true;
				similarBooksLayout.setVisibility(View.GONE);
				tags_layout.setVisibility(View.GONE);
				buttons_layout_replacement.setVisibility(VISIBLE);
				buttons_layout_actual.setVisibility(GONE);

				coming_soon_email_layout.setVisibility(View.GONE);
			} else {
				buttons_layout_actual.setVisibility(View.VISIBLE);
				play_button_layout.setVisibility(View.VISIBLE);
				coming_soon_email_layout.setVisibility(View.GONE);
				refreshDownloadState();
			}
		}

	}

    /** The similar books list view. */
    BookListView similarBooks;

    /**
     * Display similar titles
     *
     * @param similarTitlesList the similar titles list
     */
    protected void displaySimilarTitles(ArrayList<Book> similarTitlesList) {

		L.iT("MMACACHE", "displaySimiliarTitles");
		L.iT("MMAREVIEWS", "similarBooksLayout.getChildCount(): " + similarBooksLayout.getChildCount());

		// The slot is cleared and the old list view replaced, so repeated init calls never stack
		// lists.
		similarBooksLayout.removeAllViews();

		// Without a live activity nothing is built, and similarBooks keeps whatever list view it
		// held before.
		if(ContextHolder.getActivity() == null || ContextHolder.getActivity().isFinishing())return;

		// The list loads from V2_GET_SIMILAR_BOOKS/<book id> with up to RESULTS_PER_LIST entries,
		// and it is seeded with the titles already known so it can show them at once.
		similarBooks = new BookListView(ContextHolder.getActivity(), APIRequests.V2_GET_SIMILAR_BOOKS, appInstance.getResources().getString(R.string.similar_titles), "/" + mBook.getId(), 0, AppContants.RESULTS_PER_LIST);
		similarBooks.setBooks(similarTitlesList);
		similarBooks.setBookDetailsViewBookId(mBook.getId());

        if (bookDetailsFragmentListener == null)
        {
        	L.iT("BOOKSDETAILSVIEW", "bookDetailsFragmentListener = null");
        }
        else
        {
        	L.iT("BOOKSDETAILSVIEW", "bookDetailsFragmentListener NOT null");
        }
        
		similarBooks.setListener(bookDetailsFragmentListener);

		if (((ApplicationInterface)appInstance).isInstantApp()) {
			similarBooks.setShowDetails(true);
		}

		// In a carousel the list is built but stays detached until loadReviewsAndSimilarTitles
		// adds it.
		if (!inCarousel) similarBooksLayout.addView(similarBooks);
	}

    public void sentHasViewBookToFirebase() {
		
		// Sets the hasViewedBook user property in FirebaseAnalytics once per install. The flag is
		// saved only when the analytics instance was available, so a missing instance means
		// another try on a later init.
		if (!PreferencesManager.getInstance().getBooleanPreference("hasViewedBookSentToFirebase")) {
			
			FirebaseAnalytics mFirebaseAnalytics = AudiobooksApp.getInstance().getFireBaseAnalyticsInstance();
			
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.setUserProperty("hasViewedBook", "true");
				PreferencesManager.getInstance().setBooleanPreference("hasViewedBookSentToFirebase", true);
			}
		}
	}

    /**
	 * Retrieve the customer reviews for this book
	 */
	void getReviews() {
		customer_reviews_container_actual.removeAllViews();

		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// Asks for the first three reviews at offset 0, which matches the three-review threshold
		// in addLoadedReviewsData. The request is tagged so cancelRequests can drop it, and it
		// skips the cache so the list is current.
		postParameters.add(new BasicNameValuePair("numberOfReviews", 3 + ""));
		postParameters.add(new BasicNameValuePair("offset", "0"));

		L.iT("TJREVIEWS", "making reviews call");
		APIRequest
		.connect(APIRequests.V2_GET_REVIEWS)
		.addToUri("/" + mBook.getId())
		.setTag("bookDetailsCancelable")
		.withPostParameters(postParameters)
		.setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
		.fire(new APIWaiter() {

			@Override
			public void executionError(String requestTag, int errorCode) {
				Alerts.displayError(appInstance,
						appInstance.getResources().getString(
								R.string.error_server_no_response));
			}

			@Override
			public void executionCompleted(String requestTag, JSONObject data,
					boolean freshness, String message) {
				// The reply is always stored. Outside a carousel it is rendered at once; in a
				// carousel only if loadReviewsAndSimilarTitles has already run, and otherwise that
				// method renders it later.
				reviewsData = data;

				L.iT("TJREVIEWS", "data loaded");
				if (!inCarousel) {
					addLoadedReviewsData();
				}
				else
				{
					if (loadReviewsAndSimilarTitlesCalled) addLoadedReviewsData();
				}
			}
		});
	}


	/** Parses raw JSON data and converts into layout element **/
	void addLoadedReviewsData() {

		L.iT("TJREVIEWS", "addLoadedReviewsData");

		// If it is called before any reply is stored, it does nothing; the reply handler in
		// getReviews calls it again.
		if (reviewsData == null) {
			L.iT("TJREVIEWS", "reviewsData is null");
			return;
		}

		Transition bounds = new ChangeBounds();

		bounds.setInterpolator(new AccelerateDecelerateInterpolator());
		// Panels added below are animated within layoutToTransitionFrom.
		TransitionManager.beginDelayedTransition(layoutToTransitionFrom, bounds);

		try {
			JSONObject responseData;
			// Only a reply with status success is rendered. A missing key throws JSONException,
			// which the outer catch records and swallows, leaving the section as it was.
			String status = reviewsData.getString("status");

			L.iT("TJREVIEWS",
					"\n response = " + reviewsData.toString());

			if (status.equals("success")) {
				responseData = reviewsData.getJSONObject("data");
				totalReviews = responseData.getInt("totalReviews");

				final JSONObject reviews = responseData
						.getJSONObject("reviews");

				// Reviews arrive as keyed objects and are added in the key order that
				// JsonUtils.getSortedIterator returns. Existing panels are removed first, so a
				// second call does not duplicate them.
				Iterator<?> sortedKeys = JsonUtils.getSortedIterator(reviews.keys());
				if (customer_reviews_container_actual.getChildCount() > 0) customer_reviews_container_actual.removeAllViews();

				while (sortedKeys.hasNext()) {

					try {
						final JSONObject reviewObject = reviews
								.getJSONObject((String) sortedKeys.next());

						MyReviewPanel memberReviewRatingsPanel = new MyReviewPanel(ContextHolder.getActivity(),
								reviewObject, 0);
						memberReviewRatingsPanel.setMainLayout(main_layout);
						customer_reviews_container_actual
						.addView(memberReviewRatingsPanel);

						// Counts panels added since init last reset it. A review that fails to
						// parse is skipped without stopping the rest.
						reviewsLoaded++;
					} catch (JSONException e) {
						com.lanvedex.base.logging.L.e(
								"Error parsing data " + e.getMessage());
					}
				}

				L.iT("TJREVIEWS", "here! 2");

				// With totalReviews 7, the panels from the reply are shown and the view-more
				// button opens the full review screen. With totalReviews 3 the button is hidden,
				// and with 0 the whole reviews section is hidden.
				if (totalReviews <= 3) {
					view_more_reviews_button.setVisibility(View.GONE);
				}

				if (totalReviews > 3) {
					view_more_reviews_button.setVisibility(View.VISIBLE);

					view_more_reviews_button
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {

							if (bookDetailsFragmentListener != null) {
								bookDetailsFragmentListener
								.onDisplayBookReviewFragment(mBook);
							}
						}
					});
				}

				if (totalReviews == 0) {
					customer_reviews_container.setVisibility(View.GONE);
					view_more_reviews.setVisibility(View.GONE);

				}
			}
		} catch (Exception e) {
			L.iT("TJREVIEWS", "json error " + e.toString());
		}

	}

    /** Asks the parent to display the add review screen. */
    public void writeReview() {
        if (bookDetailsFragmentListener != null) {
            // Without a listener the tap does nothing.
            bookDetailsFragmentListener.onDisplayAddReviewFragment(mBook);
        }
    }
	
	/**
	 * Cancel outstanding http requests
	 * 
	 */
	public void cancelRequests() {
		// Drops requests tagged bookDetailsCancelable; in this class that tag is set only on the
		// reviews fetch.
		APIRequest.cancelRequests("bookDetailsCancelable");
	}
	
	private boolean isEmailValid(CharSequence email) {
        // Uses the platform email pattern; the caller has already rejected empty input.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

    public void setSource(String s) {
		// Sets the source label that play and download tracking pass along.
		mSource = s;
	}

    /**
     * Defaults to the literal string "null", not a null reference, so the value is never null when
     * passed on.
     */
    String mSource = "null";

}
