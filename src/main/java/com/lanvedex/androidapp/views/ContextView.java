/*
 * Builds and runs a swipe-up action menu for one Book: it inflates the menu layout, shows the
 * cover and details, and picks which action buttons to show from the content-context code, the
 * book's purchase, free, saved, unlimited, download and coming-soon state. Each action handler
 * checks and sets the shared aButtonIsPressed flag, calls hideMenu, then hands off to the
 * ParentActivityListener or sends a server request for wishlist or current-listen changes.
 * showMenu and hideMenu animate main_layout; hideMenu also tells the close callback and, when the
 * animation ends, the hide-animation listener. Touches on gesture_layout feed a GestureDetector,
 * where a single-finger downward fling closes the menu. The listener and close callback are set
 * after construction, so init only wires handlers that read them later.
 */
package com.lanvedex.androidapp.views;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.RedeemListener;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.LinearLayoutTouchDisable;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.network.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A full-screen LinearLayout holding the menu for a single book; everything is built in the
 * constructor through init, so a new instance is needed for each book.
 */
public class ContextView extends LinearLayout {

    /**
     * The book every button acts on; init reads it heavily, so it must be non-null when the
     * constructor runs.
     */
    Book book;

    /**
     * The constructor's context, used for inflation and for the follow buttons; animations and the
     * network callbacks use ContextHolder instead.
     */
    Context mContext;
    /**
     * The result of inflating into this view with a non-null root, which LayoutInflater returns as
     * the root itself, so lookups here search this view.
     */
    View mView;
    /**
     * Receives play, details, download, review, unlimited and login-prompt requests. Only the
     * download handler null-checks it, so it must be set through setBookDetailsFragmentListener
     * before the user can tap the card, play, details, review or unlimited buttons.
     */
    ParentActivityListener bookDetailsFragmentListener;

    RelativeLayout main_layout;
    LinearLayout buttons_layout;
    LinearLayout gesture_layout;
    CardView card_view;
    LinearLayout actual_layout;
    ImageView cover;
    FontTextView title;
    FontTextView author;
    StarRatingPanel rating;
    FontTextView hours;
    LinearLayoutTouchDisable play_button;
    LinearLayout listen_with_unlimited_button;
    LinearLayout remove_button;
    LinearLayout add_to_wishlist_button;
    LinearLayout remove_from_wishlist_button;
    LinearLayoutTouchDisable download_button;
    LinearLayout book_detail_button;
    LinearLayoutTouchDisable review_button;
    FontTextView cancel_button;

    FontTextView play_text;

    LinearLayout follow_buttons_container;

    /**
     * Told through animationDone when the hide animation finishes, after main_layout is already
     * GONE; may be null.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;

    /**
     * Receives close, remove, download and wishlist updates; every use is null-checked, so it may
     * stay unset.
     */
    private ContextViewConst.ContextViewClosedInterface closeInterface;
    /**
     * Chooses the button layout in init's switch; -1 matches no case, so the layout's default
     * visibilities stay.
     */
    private int contentContext = -1;

    /**
     * Field initializers run before the constructor body, so the cast happens at construction and
     * throws ClassCastException if the application does not implement ApplicationInterface.
     */
    ApplicationInterface appInterface = (ApplicationInterface) ContextHolder.getApplication();
    /**
     * The application instance, used as the Context for toasts and resource lookups in the
     * download handler.
     */
    Application appInstance = ContextHolder.getApplication();
    LinearLayout follow_button;

    LinearLayout follow_author_button;
    ImageView follow_author_button_image;
    FontTextView follow_author_button_text;
    LinearLayout follow_narrator_button;
    ImageView follow_narrator_button_image;
    FontTextView follow_narrator_button_text;
    LinearLayout follow_series_button;
    ImageView follow_series_button_image;
    FontTextView follow_series_button_text;

    private LinearLayoutTouchDisable not_follow_layout;
    /**
     * Becomes true when the show animation ends and false when the hide animation ends; this class
     * only writes it.
     */
    boolean isShowingContextMenu = false;
    /**
     * Cleared by disableGestures after a follow button is tapped; onFling then ignores every
     * fling, so the menu can no longer be swiped closed.
     */
    private boolean gesturesEnabled = true;
    /**
     * Shared guard for hideMenu and most button handlers: the first to run sets it, and after that
     * each of them returns at once. Nothing in this class sets it back to false, so each instance
     * can be closed and acted on only once.
     */
    boolean aButtonIsPressed = false;

    /**
     * Stores the arguments before calling init because init reads book and contentContext; the
     * GestureDetector field is already built by then, as field initializers run right after super.
     */
    public ContextView(Context context, Book book, int contentContext, ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener) {
        super(context);
        mContext = context;
        this.book = book;
        this.contentContext = contentContext;
        this.contextMenuHideAnimationStatusListener = contextMenuHideAnimationStatusListener;
        this.init();
    }

    /**
     * Sizes the card and cover from the grid helper and gives the main action buttons a shared
     * inset, so rows line up with the app's grid columns.
     */
    void resizeToGrid() {
        // One grid-aligned width serves as the card height and as both sides of the cover, keeping
        // the cover square and as tall as the card.
        int gridBasedSize = GridSystemHelper.getAlignedWidth(0);

        ViewGroup.LayoutParams vlp = card_view.getLayoutParams();
        vlp.height = gridBasedSize;
        card_view.setLayoutParams(vlp);

        vlp = cover.getLayoutParams();
        vlp.width = gridBasedSize;
        vlp.height = gridBasedSize;
        cover.setLayoutParams(vlp);

        // Each button gets a left padding of one column plus one margin, general_padding above and
        // below, and no right padding; the follow buttons made in init do not get this padding.
        play_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        download_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        remove_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        listen_with_unlimited_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        add_to_wishlist_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        remove_from_wishlist_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        book_detail_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        review_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));
        follow_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), getResources().getDimensionPixelSize(R.dimen.general_padding), 0, getResources().getDimensionPixelSize(R.dimen.general_padding));

    }

    /**
     * Runs once from the constructor: inflates the layout, looks up views, builds the follow rows,
     * sets button visibility in a fixed order, wires handlers and fills in the book data. Later
     * visibility steps override earlier ones, so moving a block can change which buttons show.
     */
    void init()
    {
        // MATCH_PARENT in both directions, so the menu covers its parent.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this view directly.
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.context_view, this);

        main_layout = (RelativeLayout)mView.findViewById(R.id.main_layout);

        card_view = (CardView) mView.findViewById(com.lanvedex.androidapp.app.R.id.card_view);
        cover = (ImageView)mView.findViewById(R.id.cover);
        title = (FontTextView)mView.findViewById(R.id.title);
        author = (FontTextView)mView.findViewById(R.id.author);
        rating = (StarRatingPanel)mView.findViewById(R.id.rating);
        hours = (FontTextView)mView.findViewById(com.lanvedex.androidapp.app.R.id.hours);
        buttons_layout = (LinearLayout) mView.findViewById(R.id.buttons_layout);
        not_follow_layout = (LinearLayoutTouchDisable)mView.findViewById(com.lanvedex.androidapp.app.R.id.not_follow_layout);

        play_button = (LinearLayoutTouchDisable)mView.findViewById(com.lanvedex.androidapp.app.R.id.play_button);
        play_text = (FontTextView)mView.findViewById(com.lanvedex.androidapp.R.id.play_text);

        download_button = (LinearLayoutTouchDisable)mView.findViewById(com.lanvedex.androidapp.app.R.id.download_button);
        listen_with_unlimited_button = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.listen_with_unlimited_button);
        remove_button = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.remove_button);
        add_to_wishlist_button = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_wishlist_button);
        remove_from_wishlist_button = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.remove_from_wishlist_button);
        book_detail_button = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.book_detail_button);
        review_button = (LinearLayoutTouchDisable)mView.findViewById(com.lanvedex.androidapp.app.R.id.review_button);
        gesture_layout = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.gesture_layout);
        actual_layout = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.actual_layout);
        follow_button = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.follow_button);
        follow_buttons_container = (LinearLayout)mView.findViewById(com.lanvedex.androidapp.app.R.id.follow_buttons_container);


        // Cleared first so the rows built below are the only content, whatever the layout placed
        // there.
        follow_buttons_container.removeAllViews();
        // Follow rows are built only when both the author and narrator lists exist; if either is
        // null, no rows are built, not even for a series, and the follow button is hidden.
        if(book.getAuthorFollowItemArrayList() != null && book.getNarratorFollowItemArrayList() != null) {
            // One row per author, tagged with type 1 in both updateStateFromDatabase and tapped;
            // narrators use 2 and the series uses 0, so the code must match the follow kind.
            for (FollowItem author : book.getAuthorFollowItemArrayList()) {
                ContextViewButton contextViewButton = new ContextViewButton(mContext);
                contextViewButton.setImage(com.lanvedex.androidapp.R.drawable.author_icon_grey);
                contextViewButton.setText(getResources().getString(R.string.author) + ": " + author.getName());
                contextViewButton.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the helper returns false the tap goes through; the lambda hands it
                        // hideMenu as a callback, and this handler does not check
                        // aButtonIsPressed.
                        if (!LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(() -> {
                                    hideMenu();
                                }
                        )) {
                            disableGestures();
                            // Turns off fling-to-close and relabels cancel as Done before the
                            // follow state changes.
                            contextViewButton.tapped(author.getUniqueId(), 1);
                        }

                    }
                });

                contextViewButton.updateStateFromDatabase(author.getUniqueId(), 1);

                follow_buttons_container.addView(contextViewButton);
            }

            // Same as the author rows but with type 2; here the saved state is loaded before the
            // click handler is attached, which makes no difference since both happen before the
            // row is added.
            for (FollowItem narrator : book.getNarratorFollowItemArrayList()) {
                ContextViewButton contextViewButton = new ContextViewButton(mContext);
                contextViewButton.setImage(com.lanvedex.androidapp.R.drawable.narrator_icon_grey);
                contextViewButton.setText(getResources().getString(com.lanvedex.androidapp.R.string.narrator_colon) + " " + narrator.getName());
                contextViewButton.updateStateFromDatabase(narrator.getUniqueId(), 2);

                contextViewButton.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(() -> {
                                    hideMenu();
                                }
                        )) {
                            disableGestures();
                            contextViewButton.tapped(narrator.getUniqueId(), 2);
                        }
                    }
                });

                follow_buttons_container.addView(contextViewButton);
            }

            // A series row is added only for books in a series, after all author and narrator
            // rows.
            if (book.isSeries()) {
                ContextViewButton contextViewButton = new ContextViewButton(mContext);
                contextViewButton.setImage(com.lanvedex.androidapp.R.drawable.series_icon_grey);
                contextViewButton.setText(getResources().getString(R.string.series) + ": " + book.getSeriesTitle());
                // The empty-string concatenation turns the series id into a String for the lookup,
                // while tapped below gets the id as it is.
                contextViewButton.updateStateFromDatabase("" + book.getSeriesUniqueId(), 0);
                contextViewButton.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(() -> {
                                    hideMenu();
                                }
                        )) {
                            disableGestures();
                            // Only the series row also changes its background on tap.
                            contextViewButton.setBackgroundResource(com.lanvedex.androidapp.R.color.NEWGrey2Trans);
                            contextViewButton.tapped(book.getSeriesUniqueId(), 0);
                        }
                    }
                });

                follow_buttons_container.addView(contextViewButton);
            }
        }
        else
        {
            // Reached when either follow list is null.
            follow_button.setVisibility(View.GONE);
        }


        // A fully downloaded book never shows the download button; later steps only hide it or
        // fade it, never show it again.
        if (AudiobookDownloader.isDownloadCompleteForBook(book)) {
            download_button.setVisibility(View.GONE);
        }

        // The code comes from the constructor and only changes visibility; for example code 2 with
        // a saved, unpurchased, non-free book shows remove-from-wishlist and hides
        // add-to-wishlist, remove and download.
        switch (contentContext) {
            case 3:
                book_detail_button.setVisibility(View.GONE);
                updateBookOpButtons();
                break;
            // Like code 3, but it also fades to 20% and disables not_follow_layout, leaving only
            // the follow controls usable.
            case 5:
                book_detail_button.setVisibility(View.GONE);
                updateBookOpButtons();
                not_follow_layout.setAlpha(0.2f);
                not_follow_layout.setEnabled(false);
                not_follow_layout.disableTouch();
                break;
            case 6:
                updateBookOpButtons();
                break;
            // Hides both wishlist buttons and remove, leaving play, download, details and review
            // as the layout set them.
            case 1:
                add_to_wishlist_button.setVisibility(View.GONE);
                remove_from_wishlist_button.setVisibility(View.GONE);
                remove_button.setVisibility(View.GONE);
                break;
            // Saved state alone decides the wishlist button here, and download stays only for
            // purchased or free books.
            case 2:
                add_to_wishlist_button.setVisibility(View.GONE);
                if (!book.isSaved()) {
                    remove_from_wishlist_button.setVisibility(View.GONE);
                }
                else
                {
                    remove_from_wishlist_button.setVisibility(View.VISIBLE);
                }
                remove_button.setVisibility(View.GONE);
                // A book that is neither purchased nor free loses download in this context.
                if (!book.getIsPurchased() && !book.getIsFree()) {
                    download_button.setVisibility(View.GONE);
                }

                break;

            // Hides only the wishlist buttons; remove stays as the layout set it.
            case 0:
                add_to_wishlist_button.setVisibility(View.GONE);
                remove_from_wishlist_button.setVisibility(View.GONE);
                break;
        }

        // Purchased or free books never offer the unlimited button.
        if (!book.getIsPurchased() && !book.getIsFree()) {
            // The access type is computed once here and again for the play label below.
            switch (UnlimitedProductsHelper.getInstance().getAccessType(book)) {
                case BOOK_UNLIMITED:
                    // With an active unlimited product the button is hidden; without one it is
                    // shown only if the server enables unlimited, and otherwise its layout
                    // visibility is left as it was.
                    if(UnlimitedProductsHelper.getInstance().getActiveProduct() != null)
                    {
                        listen_with_unlimited_button.setVisibility(View.GONE);
                    }
                    else
                    {

                        if(FeatureCheck.unlimitedEnabledByServer())
                        {
                            listen_with_unlimited_button.setVisibility(View.VISIBLE);
                        }
                    }


                    break;
                case MY_UNLIMITED:
                    listen_with_unlimited_button.setVisibility(View.GONE);
                    break;
                default:
                    listen_with_unlimited_button.setVisibility(View.GONE);
                    break;
            }

        }
        else
        {
            listen_with_unlimited_button.setVisibility(View.GONE);
        }

        // The play label changes only when the access type is MY_UNLIMITED and the server enables
        // unlimited; both strings are fixed English text.
        if (UnlimitedProductsHelper.getInstance().getAccessType(book) == UnlimitedProductsHelper.UnlimitedAccessType.MY_UNLIMITED && FeatureCheck.unlimitedEnabledByServer())
        {
            play_text.setText("Play with Audiobook Clubs");
        }
        else
        {
            play_text.setText("Play");
        }

        // Coming-soon books get play, download and review faded to 20% and blocked for touch, even
        // if download was already hidden above.
        if (book.getIsComingSoon()) {
            play_button.setAlpha(0.2f);
            play_button.setEnabled(false);
            play_button.disableTouch();

            download_button.setAlpha(0.2f);
            download_button.setEnabled(false);
            download_button.disableTouch();

            review_button.setAlpha(0.2f);
            review_button.setEnabled(false);
            review_button.disableTouch();

            // A logged-out user sees neither wishlist button on a coming-soon book, whatever the
            // content context chose.
            if (!appInterface.isLoggedIn()) {
                remove_from_wishlist_button.setVisibility(View.GONE);
                add_to_wishlist_button.setVisibility(View.GONE);
            }
        }


        // Tapping the card opens book details, just like book_detail_button.
        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also set by hideMenu, so once the menu starts closing this tap does nothing.
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();

                aButtonIsPressed = true;
                bookDetailsFragmentListener.displayBookDetails(book);
            }
        });

        // Every touch goes to the gesture detector first and is then copied to actual_layout, so
        // the content below still gets taps while flings are watched.
        gesture_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.iT("TJGESTURE", "onTouch eh");
                mGestureDetector.onTouchEvent(event);
                actual_layout.dispatchTouchEvent(event);
                // Returning false leaves the event unconsumed by this listener, so
                // gesture_layout's own touch handling still runs.
                return false;
            }
        });

        // Hands the book to the listener for the unlimited flow.
        listen_with_unlimited_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();

                aButtonIsPressed = true;
                bookDetailsFragmentListener.onListenWithUnlimited(book);
            }
        });

        // Removes the book locally and, when logged in, on the server, then tells the close
        // callback so the caller can update its list.
        remove_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();

                aButtonIsPressed = true;
                deleteBook();
                if (closeInterface != null) {
                    closeInterface.onRemoveBook();
                }
            }
        });

        // The menu closes before the login check; a logged-out user gets the save modal with no
        // callback, and nothing is sent.
        add_to_wishlist_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();

                aButtonIsPressed = true;

                if (!LoggedInStateHelper.isLoggedOutAndShowAudiobooksSaveModal(null)) {
                    // User is logged in
                    addToWishlist();
                }
            }
        });

        // Same login gate as add; removeFromWishlist runs only for a logged-in user.
        remove_from_wishlist_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();

                aButtonIsPressed = true;

                if (!LoggedInStateHelper.isLoggedOutAndShowAudiobooksSaveModal(null)) {
                    // User is logged in
                    removeFromWishlist();
                }
            }
        });

        // The contextMenu string passed with the book tells the listener which screen started
        // playback.
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();

                aButtonIsPressed = true;
                bookDetailsFragmentListener.onPlayButtonClicked(book, "contextMenu");
            }
        });

        download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the other action buttons, this handler checks and sets aButtonIsPressed,
                // so its work runs at most once.
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();

                aButtonIsPressed = true;
                if (bookDetailsFragmentListener != null) {
                    bookDetailsFragmentListener.onDownloadButtonClicked(book);
                }

                // The current tab from the parent activity goes into the tracking event; it is
                // read before any branch, so the event is sent even if the add fails or needs
                // login.
                String currentTab = ParentActivity.getInstance().getCurrentMenu();

                EventTracker.getInstance().sendPlayBookEvent(book.isAbridged(), book.getAuthor(),
                        book.getId(), book.getDurationInSeconds(), book.getTitle(), "download", AudiobooksApp.getInstance().getBookHelper().isSampleHack(book), currentTab, "source");

                // Decides the result in order: already in my books, the old unlimited limit,
                // logged out, then logged in with or without redeem. Each path that adds the book
                // shows a toast and calls onDownloadStateUpdated.
                if (AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(book)) {
                    Toast.makeText(appInstance, appInstance.getResources().getString(R.string.this_book_is_already_added_to_my_books), Toast.LENGTH_LONG).show();

                    if (closeInterface != null) {
                        closeInterface.onDownloadStateUpdated();
                    }
                } else {
                    // For an old unlimited customer with more than one book, the add is refused
                    // with an error.
                    if (appInterface.isUnlimitedCustomerOldABC() && appInterface.getBookCount() > 1 && !AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(book)) {
                        Alerts.displayError(appInstance.getResources().getString(R.string.unlimited_limit_message));
                    } else {
                        // Logged out: a free book is added to the library at once, and any other
                        // book needs a login prompt.
                        if (!appInterface.isLoggedIn()) {
                            if (book.getIsFree()) {
                                appInterface.addToLibrary(book);
                                Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + book.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), Toast.LENGTH_LONG).show();
                                if (closeInterface != null) {
                                    closeInterface.onDownloadStateUpdated();
                                }
                            } else {
                                // The prompt is shown only when there is a current activity and a
                                // listener.
                                if (ContextHolder.getActivity() != null && bookDetailsFragmentListener != null) {
                                    bookDetailsFragmentListener.onDisplayLoginOrSignupPrompt(appInstance.getResources().getString(R.string.login_required_title), appInstance.getResources().getString(R.string.login_required_message), null, null);
                                }
                            }
                        } else {
                            // Redeem is needed only when all four hold: not in listen history, not
                            // free, never listened to and not purchased. Any one failing skips
                            // redeem and adds the book directly.
                            if (!AudiobooksApp.getInstance().getYourBookHelper().isInListenHistory(book) && !book.getIsFree() && !AudiobooksApp.getInstance().getBookHelper().getHasListened(book) && !book.getIsPurchased()) {
                                // The listener finishes the add once redeem succeeds, or sends the
                                // user to buy credit.
                                RedeemListener redeemListener = new RedeemListener() {
                                    @Override
                                    public void onIAPCreditPurchase(Book book, String endpoint) {
                                        ParentActivity.getInstance().showInstaCreditPurchase();
                                    }

                                    // Its book parameter hides the field, so the redeemed book,
                                    // not necessarily this menu's book, is added.
                                    @Override
                                    public void onBookRedeemed(Book book) {
                                        // run() is called directly, so the body runs at once on
                                        // the thread that called onBookRedeemed, not posted
                                        // anywhere.
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                appInterface.addToLibrary(book);
                                                Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + book.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), Toast.LENGTH_LONG).show();
                                                if (closeInterface != null) {
                                                    closeInterface.onDownloadStateUpdated();
                                                }

                                            }
                                        }.run();
                                    }
                                };

                                // Without a listener the redeem check never starts and nothing is
                                // added.
                                if (bookDetailsFragmentListener != null) {
                                    bookDetailsFragmentListener.onCheckRedeemState(book, ContextHolder.getActivity(), redeemListener, "download");
                                }
                            } else {
                                appInterface.addToLibrary(book);
                                Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + book.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), Toast.LENGTH_LONG).show();
                                if (closeInterface != null) {
                                    closeInterface.onDownloadStateUpdated();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Opens book details; codes 3 and 5 hide this button.
        book_detail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aButtonIsPressed) {
                    return;
                }
                hideMenu();

                aButtonIsPressed = true;
                bookDetailsFragmentListener.displayBookDetails(book);
            }
        });

        // Opens the add-review screen; coming-soon books block touch on this button.
        review_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;

                bookDetailsFragmentListener.onDisplayAddReviewFragment(book);
            }
        });

        // Cancel only calls hideMenu, whose own guard makes repeated taps harmless.
        cancel_button = (FontTextView) mView.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
            }
        });

        // Runs after all views are found, since it changes their layout params and padding.
        resizeToGrid();

        // Clears any old bitmap before the async load, so no stale cover shows while it loads.
        cover.setImageBitmap(null);
        cover.setContentDescription(book.getTitle());
        // Loads the cover URL into the view; the colour set below shows behind the image.
        ImageHelper.loadIntoImageViewNew(book.getCoverUrl(), cover);

        try {
            cover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
        } catch (Exception e) {
            // missing or invalid colour: keep the default background
        }
        title.setText(book.getTitle());
        author.setText(book.getAuthor());
        // The duration text is formatted by the app-wide book helper, the same as in list
        // adapters.
        String duration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);
        hours.setText(duration);

        rating.setRating(book.getRating());
    }

    /**
     * Used by codes 3, 5 and 6: shows exactly one wishlist button from the saved flag, and for a
     * book in my books hides download, otherwise hides remove.
     */
    private void updateBookOpButtons(){
        if (book.isSaved()) {
            add_to_wishlist_button.setVisibility(View.GONE);
            remove_from_wishlist_button.setVisibility(View.VISIBLE);
        }
        else
        {
            remove_from_wishlist_button.setVisibility(View.GONE);
            add_to_wishlist_button.setVisibility(View.VISIBLE);
        }

        // Only one of download and remove is hidden here; neither is made visible.
        if (YourBookHelper.getInstance().isInYourBooks(book)) {
            download_button.setVisibility(View.GONE);
        }
        else
        {
            remove_button.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a follow row is tapped, so a fling can no longer close the menu; the user closes
     * it with the relabelled button.
     */
    private void disableGestures() {
        gesturesEnabled = false;
        // A fixed English label on the cancel button.
        cancel_button.setText("Done");
    }

    /**
     * Sends the add event before the request, so it is tracked whatever the server answers.
     */
    private void addToWishlist()
    {
        EventTracker.getInstance().sendAddBookToWishlistEvent();

        // Adds the book id as a path segment to the add-to-saved endpoint and sends the request
        // over a secure connection.
        APIRequest.connect(APIRequests.V2_ADDTOSAVED).addToUri("/" + book.getId()).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionError(String requestName, int responseCode) {
                Alerts.displayError(ContextHolder.getApplication().getResources().getString(R.string.error_saving_book));
            }

            @Override
            public void executionCompleted(String requestName, JSONObject jo, boolean isOfflineMode, String rawResponseForDebugging) {
                // A missing status counts as failure; any other status than success or failure
                // does nothing.
                String status = jo.optString("status", "failure");
                if (status.equals("success")) {
                    // On success the saved flag is stored under isSaved_ plus the book id and set
                    // on the book, so other screens reading either source agree.
                    PreferencesManager.getInstance().setStringPreference("isSaved_" + book.getId(), "1");
                    book.updateIsSaved(true);

                    if (closeInterface != null) {
                        closeInterface.onWishListStateUpdated();
                    }

                    Toast.makeText(ContextHolder.getApplication(), ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.successfully_added_book_part_1) + book.getTitle() + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.successfully_added_book_part_2), Toast.LENGTH_LONG).show();
                } else if (status.equals("failure")) {
                    String message = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
                    // The server's data.message replaces the default text when present; if data is
                    // missing or not an object the exception is printed and the default message
                    // shows.
                    try {
                        JSONObject data = jo.getJSONObject("data");
                        if (data != null) {
                            message = data.optString("message", message);
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    Alerts.displayError(message);
                }
            }
        });
    }

    /**
     * Mirrors addToWishlist, but success also reloads the parent's wishlists before and after the
     * local update, and every non-success status shows an error.
     */
    private void removeFromWishlist()
    {
        EventTracker.getInstance().sendRemoveBookFromWishlistEvent();

        // Same URI shape as the add request, on the remove-from-saved endpoint.
        APIRequest.connect(APIRequests.V2_REMOVEFROMSAVED).addToUri("/" + book.getId()).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionError(String requestName, int responseCode) {
                Alerts.displayError(ContextHolder.getApplication().getResources().getString(R.string.error_unsaving_book));
            }

            @Override
            public void executionCompleted(String requestName, JSONObject jo, boolean isOfflineMode, String rawResponseForDebugging) {
                // Here any status other than success, including a missing one, goes to the error
                // branch.
                String status = jo.optString("status", "failure");
                if (status.equals("success")) {
                    // Reloads the parent activity's wishlists first, then stores isSaved_ plus the
                    // id as 0 and clears the book's flag.
                    ParentActivity.getInstance().reloadWishlists();
                    PreferencesManager.getInstance().setStringPreference("isSaved_" + book.getId(), "0");
                    book.updateIsSaved(false);

                    if (closeInterface != null) {
                        closeInterface.onWishListStateUpdated();
                    }

                    Toast.makeText(ContextHolder.getApplication(), ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.successfully_removed_book_part_1) + book.getTitle() + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.successfully_removed_book_part_2), Toast.LENGTH_LONG).show();
                    AudiobooksApp.getInstance().refreshWishlists(false);
                } else {
                    String message = ContextHolder.getApplication().getResources().getString(R.string.error_unsaving_book);
                    try {
                        JSONObject data = jo.getJSONObject("data");
                        if (data != null) {
                            message = data.optString("message", message);
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    Alerts.displayError(message);
                }
            }
        });
    }

    /**
     * Makes main_layout visible and plays the show animation; it does not reset aButtonIsPressed,
     * so a menu that was hidden once stays inert when shown again.
     */
    public void showMenu()
    {
        main_layout.setVisibility(VISIBLE);
        // Loaded with the current activity from ContextHolder, not mContext.
        Animation a = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                main_layout.setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Marked as showing only when the animation ends, not when it starts.
                isShowingContextMenu = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
    }

    /**
     * Starts closing the menu once: the first call sets aButtonIsPressed, and every later call, or
     * any button tap after it, returns at once.
     */
    public void hideMenu()
    {
        L.iT("TJCONTEXT", "hideMenu");
        if (aButtonIsPressed) {
            return;
        }

        // Set before the animation starts, so a handler that called hideMenu finds the flag
        // already true and sets it again harmlessly.
        aButtonIsPressed = true;

        Animation a = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The layout goes GONE only at the end, so the hide animation stays visible while
                // it plays.
                main_layout.setVisibility(GONE);
                isShowingContextMenu = false;
                if (contextMenuHideAnimationStatusListener != null) {
                    contextMenuHideAnimationStatusListener.animationDone();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        // contextViewClosed fires right away, before the hide animation ends, while animationDone
        // fires at its end.
        if (closeInterface != null) {
            closeInterface.contextViewClosed();
        }
    }

    /**
     * Must be set before the user taps any action that calls the listener without a null check.
     */
    public void setBookDetailsFragmentListener(ParentActivityListener listener) {
        bookDetailsFragmentListener = listener;
    }

    /**
     * Removes the book from my books locally first; a logged-out user stops there, and a logged-in
     * user also gets a server request.
     */
    void deleteBook() {
        YourBookHelper.getInstance().removeBook(book);

        if (!appInterface.isLoggedIn()) {
            return;
        }

        // Removes the book from the server's current listens, with the book id appended to the
        // URI.
        APIRequest.connect(APIRequests.V2_REMOVE_FROM_CURRENT_LISTENS).addToUri("/" + book.getId()).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionError(String requestName, int responseCode) {
                Alerts.displayError(ContextHolder.getApplication().getResources().getString(R.string.error_saving_book));
            }

            @Override
            public void executionCompleted(String requestName, JSONObject jo, boolean isOfflineMode, String rawResponseForDebugging) {
                // Success refreshes current listens; failure shows data.message or the default
                // text, and any other status is ignored.
                String status = jo.optString("status", "failure");
                if (status.equals("success")) {
                    AudiobooksApp.getInstance().refreshCurrentListens();
                } else if (status.equals("failure")) {
                    String message = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
                    try {
                        JSONObject data = jo.getJSONObject("data");
                        if (data != null) {
                            message = data.optString("message", message);
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    Alerts.displayError(message);
                }
            }
        });
    }

    /**
     * Sets the callback told about close, remove, download and wishlist changes; null is allowed
     * since every call checks it.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface callback) {
        closeInterface = callback;
    }

    /**
     * Built as a field initializer with the application context, so it exists before init attaches
     * the touch listener that uses it.
     */
    private GestureDetector mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener() {
        // Set on each down and cleared after a fling; no branch reads it.
        private boolean down = false;
        // Reset on each down and set once a scroll sees a second pointer, so a multi-finger swipe
        // never closes the menu even if it ends with one finger.
        private boolean multiFinger = false;

        @Override
        public boolean onDown(android.view.MotionEvent event) {
            L.iT("TJGESTURE", "onDown");
            // A new gesture begins here, so the flags from the last one are reset.
            down = true;
            multiFinger = false;

            return false;
        }

        @Override
        public boolean onScroll(android.view.MotionEvent event1, android.view.MotionEvent event2, float distanceX, float distanceY) {
            L.iT("TJGESTURE", "onScroll");
            // Catches a second finger that lands partway through a swipe.
            if (event2.getPointerCount() > 1) {
                multiFinger = true;
            }

            return false;
        }

        @Override
        public boolean onFling(android.view.MotionEvent event1, android.view.MotionEvent event2, float velocityX, float velocityY) {
            L.iT("TJGESTURE", "onFling");

            // Ignores flings without both start and end events.
            if (event1 == null || event2 == null) {
                return false;
            }

            // After disableGestures every fling is ignored.
            if (!gesturesEnabled) {
                return false;
            }

            L.iT("TJGESTURE", "onFling");

            // positive when the finger moved down the screen
            float yDiff = event2.getY() - event1.getY();

            // A multi-finger fling is consumed in either direction but takes no action.
            if (multiFinger || event2.getPointerCount() > 1) {
                if (yDiff > 15) {
                    L.iT("TJGESTURE", "1");

                    down = false;

                    return true;
                } else if (yDiff < 15) {
                    L.iT("TJGESTURE", "2");

                    down = false;

                    return true;
                }
            } else {
                // Only a single-finger fling more than 15 pixels down closes the menu; for
                // example, y going from 100 to 140 gives 40 and hides it.
                if (yDiff > 15) {
                    L.iT("TJGESTURE", "down");

                    hideMenu();

                    return true;
                } else if (yDiff < 15) {
                    down = false;

                    L.iT("TJGESTURE", "up");

                    return true;
                }
            }

            // Reached only when the change is exactly 15 pixels, for example from 100 to 115, so
            // the fling is not consumed.
            return false;
        }

        @Override
        public void onLongPress(android.view.MotionEvent event) {
        }

        @Override
        public void onShowPress(android.view.MotionEvent event) {
        }

        @Override
        public boolean onSingleTapUp(android.view.MotionEvent event) {
            return false;
        }
    });

}
