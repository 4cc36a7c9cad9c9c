/*
 * Shows one book's cover, title, author, duration and rating in a full-screen overlay, with a
 * column of actions: play, download, remove, save, unsave, details, review, listen with unlimited,
 * and follow. The constructor stores the book and a context id, then init inflates the layout,
 * picks which buttons to show, wires every listener and sizes the card to the grid. The caller
 * makes it appear with showMenu. Almost every action goes through hideMenu, which animates the
 * overlay out, latches aButtonIsPressed so that only the first action runs, and reports to the
 * close and hide-animation listeners. Navigation and purchase flows go to the
 * ParentActivityListener, while save, unsave and remove call the server through APIRequest, and
 * their callbacks update preferences and the Book and notify closeInterface.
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

import java.util.Iterator;

public class ContextMenuBooks extends LinearLayout  {
    CardView card_view;
    RelativeLayout main_layout;
    ImageView cover;
    FontTextView title,author;
    StarRatingPanel rating;
    FontTextView hours;
    LinearLayout buttons_layout;
    LinearLayoutTouchDisable play_button;
    LinearLayoutTouchDisable download_button;
    FontTextView play_text;
    LinearLayout remove_button;
    LinearLayout listen_with_unlimited_button;
    LinearLayout add_to_wishlist_button;
    LinearLayout book_detail_button;
    LinearLayoutTouchDisable review_button;
    LinearLayout follow_button;
    LinearLayout remove_from_wishlist_button;
    FontTextView cancel_button;
    LinearLayout gesture_layout;
    LinearLayout actual_layout;
    LinearLayout follow_buttons_container;
    LinearLayout follow_author_button;
    LinearLayout follow_narrator_button;
    LinearLayout follow_series_button;
    ImageView follow_author_button_image;
    ImageView follow_narrator_button_image;
    ImageView follow_series_button_image;
    FontTextView follow_author_button_text;
    FontTextView follow_series_button_text;
    FontTextView follow_narrator_button_text;

    /**
     * Told once the hide animation has ended, after main_layout is gone; it may be null, which is
     * checked before use.
     */
    ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener;

    /**
     * Told right away when hideMenu starts, plus on remove, download and wishlist changes; set
     * through setCloseCinterface and may stay null.
     */
    private ContextViewConst.ContextViewClosedInterface closeInterface;


    Book book;
    Context mContext;
    View mView;
    private LinearLayoutTouchDisable not_follow_layout;
    /**
     * Chooses which buttons init hides in its switch. The constructor always overwrites the -1
     * default, and values with no case (such as 4) leave the inflated visibility as it is.
     */
    private int contentContext = -1;

    /**
     * These field initializers run before the constructor body, so appInterface, appInstance and
     * mGestureDetector already exist when init is called.
     */
    ApplicationInterface appInterface = (ApplicationInterface) (ContextHolder.getApplication());
    Application appInstance = ContextHolder.getApplication();
    /**
     * Play, details, review, card and unlimited clicks use this without a null check, so it must
     * be set through setBookDetailsFragmentListener before the user can tap.
     */
    ParentActivityListener bookDetailsFragmentListener;
    /**
     * Set to true only when the show animation ends and to false when the hide animation ends, so
     * it stays false while either animation is running.
     */
    boolean isShowingContextMenu = false;
    /**
     * Cleared by disableGestures after a follow tap, so later flings no longer close the menu.
     */
    private boolean gesturesEnabled = true;
    /**
     * One-way latch shared by hideMenu and the click handlers: once it is true, hideMenu and the
     * guarded buttons return at once. Nothing in this class sets it back to false.
     */
    boolean aButtonIsPressed = false;

    /**
     * contextId selects the button set in init; the listener argument is stored before init runs.
     */
    public ContextMenuBooks(Context context, Book book, int contextId, ContextViewConst.ContextMenuHideAnimationStatus contextMenuHideAnimationStatusListener) {
        super(context);
        this.mContext = context;
        this.book = book;
        this.contentContext = contextId;
        this.contextMenuHideAnimationStatusListener = contextMenuHideAnimationStatusListener;
        init();
    }

    /**
     * Makes the cover square and the card as tall as the aligned grid width, and gives every
     * action button a left inset of one column plus one margin. It reads layout params of the
     * inflated children, so it must run after init has looked them up.
     */
    void resizeToGrid()
    {
        int controlWidth = GridSystemHelper.getAlignedWidth(0);
        ViewGroup.LayoutParams lp = card_view.getLayoutParams();

        lp.height = controlWidth;
        card_view.setLayoutParams(lp);

        lp = cover.getLayoutParams();
        lp.width = controlWidth;
        lp.height = controlWidth;
        cover.setLayoutParams(lp);

        // Each button gets the same padding: grid inset on the left, general_padding on top and
        // bottom, and 0 on the right.
        play_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
        download_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
        remove_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
        listen_with_unlimited_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
        add_to_wishlist_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
        remove_from_wishlist_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
        book_detail_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
        review_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
        follow_button.setPadding(GridSystemHelper.getOneColumnOneMargin(), (getResources().getDimensionPixelSize(R.dimen.general_padding)), 0, (getResources().getDimensionPixelSize(R.dimen.general_padding)));
    }

    /**
     * Builds the whole view in order: inflate and look up children, create the follow buttons,
     * apply the visibility rules (download state, then contentContext, then unlimited, then coming
     * soon), attach click listeners, size to the grid, and finally bind the book data. The later
     * visibility steps only hide or dim, except for the unlimited and saved-state branches.
     */
    void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fill the parent in both directions so the overlay and its gesture layer cover the whole
        // screen.
        LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setLayoutParams(p);
        // Passing this as the root attaches the layout to this LinearLayout, so mView is this view
        // and its children are looked up from it.
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.context_view, this);
        main_layout =  mView.findViewById(R.id.main_layout);
        card_view = mView.findViewById(com.lanvedex.androidapp.app.R.id.card_view);
        cover = mView.findViewById(R.id.cover);
        title = mView.findViewById(R.id.title);
        author = mView.findViewById(R.id.author);
        rating = mView.findViewById(R.id.rating);
        hours = mView.findViewById(com.lanvedex.androidapp.app.R.id.hours);
        buttons_layout = mView.findViewById(R.id.buttons_layout);
        not_follow_layout = mView.findViewById(com.lanvedex.androidapp.app.R.id.not_follow_layout);
        play_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.play_button);
        play_text = mView.findViewById(com.lanvedex.androidapp.R.id.play_text);
        download_button = mView.findViewById((com.lanvedex.androidapp.app.R.id.download_button));
        listen_with_unlimited_button = mView.findViewById((com.lanvedex.androidapp.app.R.id.listen_with_unlimited_button));
        remove_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.remove_button);
        add_to_wishlist_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.add_to_wishlist_button);
        remove_from_wishlist_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.remove_from_wishlist_button);
        book_detail_button = mView.findViewById((com.lanvedex.androidapp.app.R.id.book_detail_button));
        review_button = mView.findViewById((com.lanvedex.androidapp.app.R.id.review_button));
        gesture_layout = mView.findViewById(com.lanvedex.androidapp.app.R.id.gesture_layout);
        actual_layout = mView.findViewById(com.lanvedex.androidapp.app.R.id.actual_layout);
        follow_button = mView.findViewById(com.lanvedex.androidapp.app.R.id.follow_button);
        follow_buttons_container = mView.findViewById(com.lanvedex.androidapp.app.R.id.follow_buttons_container);
        // Removes any children the layout ships with, so the container holds only the buttons
        // added below.
        follow_buttons_container.removeAllViews();
        // The follow row needs both the author and the narrator list; if either is null, the whole
        // follow button is hidden and no follow entries are built.
        if(book.getAuthorFollowItemArrayList() == null || book.getNarratorFollowItemArrayList() == null)
        {
            follow_button.setVisibility(GONE);
        }
        else
        {
            Iterator authors = book.getAuthorFollowItemArrayList().iterator();
            while(authors.hasNext()) {
                // One button is added per author. Type code 1 is passed to both
                // updateStateFromDatabase and tapped, so the stored follow state and the tap refer
                // to the same kind of entry.
                final FollowItem author = (FollowItem) authors.next();
                final ContextViewButton button = new ContextViewButton(mContext);
                button.setImage(com.lanvedex.androidapp.R.drawable.author_icon_grey);
                button.setText(getResources().getString(R.string.author) + ": " + author.getName());
                button.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out user gets the feature modal, with hideMenu as its callback,
                        // and the tap stops there. A logged-in tap disables fling-to-close and
                        // then toggles the follow.
                        if (LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(() -> {
                            hideMenu();
                        })) {
                            return;
                        }

                        disableGestures();
                        button.tapped(author.getUniqueId(), 1);
                    }
                });
                button.updateStateFromDatabase(author.getUniqueId(), 1);
                follow_buttons_container.addView(button);
            }
            Iterator narrators = book.getNarratorFollowItemArrayList().iterator();
            while(narrators.hasNext()) {
                // Narrator entries work like author entries but use type code 2.
                final FollowItem narrator = (FollowItem) narrators.next();
                final ContextViewButton button = new ContextViewButton(mContext);
                button.setImage(com.lanvedex.androidapp.R.drawable.narrator_icon_grey);
                button.setText(getResources().getString(com.lanvedex.androidapp.R.string.narrator_colon) + " " + narrator.getName());
                button.updateStateFromDatabase(narrator.getUniqueId(), 2);
                button.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal( () -> {
                            hideMenu() ;
                        })) {
                            return;
                        }

                        disableGestures();
                        button.tapped(narrator.getUniqueId(), 2);
                    }
                });

                follow_buttons_container.addView(button);
            }
            // The series entry is added only for series books and uses type code 0. The id is
            // turned into a String for the database lookup but passed as is to tapped.
            if(book.isSeries())
            {
                final ContextViewButton button = new ContextViewButton(mContext);
                button.setImage(com.lanvedex.androidapp.R.drawable.series_icon_grey);
                button.setText(getResources().getString(R.string.series) + ": " + book.getSeriesTitle());
                button.updateStateFromDatabase(book.getSeriesUniqueId() + "", 0);
                button.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(() -> {
                            hideMenu();
                        })) {
                            return;
                        }

                        disableGestures();
                        // Only the series button gets a grey background on tap; the author and
                        // narrator buttons do not.
                        button.setBackgroundResource(com.lanvedex.androidapp.R.color.NEWGrey2Trans);
                        button.tapped(book.getSeriesUniqueId(), 0);
                    }
                });

                follow_buttons_container.addView(button);
            }
        }
        // A fully downloaded book hides download first. Nothing after this step makes the download
        // button visible again.
        if(AudiobookDownloader.isDownloadCompleteForBook(book))
        {
            download_button.setVisibility(View.GONE);
        }

        // Per-context visibility. Contexts 0, 1 and 2 hide the save button, 1 and 2 also hide
        // remove, and 2 shows unsave only for saved books and hides download unless the book is
        // owned or free. Contexts 3, 5 and 6 pick buttons from saved and owned state through
        // updateBookOpButtons.
        switch (contentContext) {
            case 0:
                add_to_wishlist_button.setVisibility(GONE);
                remove_from_wishlist_button.setVisibility(GONE);
                break;
            case 1:
                add_to_wishlist_button.setVisibility(GONE);
                remove_from_wishlist_button.setVisibility(GONE);
                remove_button.setVisibility(GONE);
                break;
            case 2:
                add_to_wishlist_button.setVisibility(GONE);
                if (book.isSaved() == false) {
                    remove_from_wishlist_button.setVisibility(GONE);
                } else {
                    remove_from_wishlist_button.setVisibility(VISIBLE);
                }
                remove_button.setVisibility(GONE);
                //if the book has not been purchased, hide the download button
                if (book.getIsPurchased() || book.getIsFree()) {
                } else {
                    download_button.setVisibility(GONE);
                }
                break;
            case 3:
                book_detail_button.setVisibility(GONE);
                updateBookOpButtons();
                break;
            case 5:
                book_detail_button.setVisibility(GONE);
                updateBookOpButtons();
               // Context 5 also dims the non-follow actions to 20% and blocks touches on them, so
               // only the follow row stays usable.
               not_follow_layout.setAlpha(0.2F);
               not_follow_layout.setEnabled(false);
               not_follow_layout.disableTouch();
                break;
            case 6:
                updateBookOpButtons();
                break;
        }

        // Owned or free books never get the unlimited button. Otherwise MY_UNLIMITED hides it, and
        // BOOK_UNLIMITED hides it while a product is active or shows it if the server enables
        // unlimited; with neither condition the inflated visibility stays. Any other access type
        // hides it.
        if (book.getIsPurchased() || book.getIsFree()) {
            listen_with_unlimited_button.setVisibility(GONE);
        } else {
            UnlimitedProductsHelper.UnlimitedAccessType accessType = UnlimitedProductsHelper.getInstance().getAccessType(book);
            switch (accessType) {
                case MY_UNLIMITED:
                    listen_with_unlimited_button.setVisibility(GONE);
                    break;
                case BOOK_UNLIMITED:
                    if(UnlimitedProductsHelper.getInstance().getActiveProduct() != null)
                    {
                        listen_with_unlimited_button.setVisibility(GONE);
                    }
                    else if(FeatureCheck.unlimitedEnabledByServer())
                    {
                        listen_with_unlimited_button.setVisibility(VISIBLE);
                    }
                    break;
                default:
                    listen_with_unlimited_button.setVisibility(GONE);
                    break;
            }
        }
        // The play label is picked by a separate check of MY_UNLIMITED plus the server flag, not
        // by the ownership branch above.
        if(UnlimitedProductsHelper.getInstance().getAccessType(book) == UnlimitedProductsHelper.UnlimitedAccessType.MY_UNLIMITED && FeatureCheck.unlimitedEnabledByServer())
        {
            play_text.setText("Play with Audiobook Clubs");
        }
        else
        {
            play_text.setText("Play");
        }

        // Coming-soon books dim and block play, download and review. When logged out they also
        // hide both wishlist buttons, whatever the context switch chose.
        if (book.getIsComingSoon()) {
            play_button.setAlpha(0.2F);
            play_button.setEnabled(false);
            play_button.disableTouch();
            download_button.setAlpha(0.2F);
            download_button.setEnabled(false);
            download_button.disableTouch();
            review_button.setAlpha(0.2F);
            review_button.setEnabled(false);
            review_button.disableTouch();
            if (appInterface.isLoggedIn() == false) {
                remove_from_wishlist_button.setVisibility(View.GONE);
                add_to_wishlist_button.setVisibility(View.GONE);
            }
        }

        // Tapping the cover card opens the details, with the same once-only guard as
        // book_detail_button.
        card_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                bookDetailsFragmentListener.displayBookDetails(book);
            }
        });

        // Every touch on the gesture layer goes to the fling detector first and is then forwarded
        // to actual_layout, so the buttons underneath still get taps. Returning false leaves the
        // event unconsumed by this listener.
        gesture_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                L.iT("TJGESTURE","onTouch eh");
                mGestureDetector.onTouchEvent(event);
                actual_layout.dispatchTouchEvent(event);
                return false;
            }
        });

        listen_with_unlimited_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                // hideMenu has to run before the flag is set, because hideMenu itself returns
                // early when aButtonIsPressed is already true and would then skip the hide
                // animation.
                hideMenu();
                aButtonIsPressed = true;
                bookDetailsFragmentListener.onListenWithUnlimited(book);
            }
        });

        remove_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                // The book is removed locally and on the server before the close listener hears
                // onRemoveBook.
                deleteBook();
                if(closeInterface != null)
                    closeInterface.onRemoveBook();
            }
        });

        add_to_wishlist_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                // A logged-out user gets the save modal and no request is sent. The menu is
                // already hiding either way.
                if(!LoggedInStateHelper.isLoggedOutAndShowAudiobooksSaveModal(null)) {
                    addToWishlist();
                }
            }
        });

        remove_from_wishlist_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                // Same login gate as saving, but this path calls the remove-from-saved endpoint.
                if(!LoggedInStateHelper.isLoggedOutAndShowAudiobooksSaveModal(null)) {
                    removeFromWishlist();
                }
            }
        });

        play_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                bookDetailsFragmentListener.onPlayButtonClicked(book, "contextMenu");
            }
        });

        // Like the other action buttons, this handler checks and sets aButtonIsPressed, so its
        // flow runs at most once. It notifies the listener and
        // sends a tracking event before deciding whether the book can be added.
        download_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                if (bookDetailsFragmentListener != null) {
                    bookDetailsFragmentListener.onDownloadButtonClicked(book);
                }

                String referrer = ParentActivity.getInstance().getCurrentMenu();
                EventTracker.getInstance().sendPlayBookEvent(book.isAbridged(), book.getAuthor(), book.getId(), book.getDurationInSeconds(), book.getTitle(), "download", AudiobooksApp.getInstance().getBookHelper().isSampleHack(book), referrer, "source");

                // A book already in the user's books only shows a toast and a download-state
                // update; nothing else runs.
                if (AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(book)) {
                    Toast.makeText(appInstance, appInstance.getResources().getString(R.string.this_book_is_already_added_to_my_books), Toast.LENGTH_LONG).show();
                    if(closeInterface != null)
                    {
                        closeInterface.onDownloadStateUpdated();
                    }
                    return;
                }

                //unlimited customers on the old ABC plan are limited in how many books they can add
                if (appInterface.isUnlimitedCustomerOldABC() && appInterface.getBookCount() > 1 && AudiobooksApp.getInstance().getYourBookHelper().isInYourBooks(book) == false) {
                    Alerts.displayError(appInstance.getResources().getString(R.string.unlimited_limit_message));
                    return;
                }

                //if the user is logged out
                if (appInterface.isLoggedIn() == false) {
                    //add the book to their list of books if they're a free book - otherwise send them to signup
                    if (book.getIsFree()) {
                        // A logged-out user can add only free books directly; any other book shows
                        // the login or signup prompt, if an activity and a listener are present.
                        appInterface.addToLibrary(book);
                        android.widget.Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + book.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), android.widget.Toast.LENGTH_LONG).show();

                        if(closeInterface != null)
                        {
                            closeInterface.onDownloadStateUpdated();
                        }
                    } else {
                        if (ContextHolder.getActivity() != null && bookDetailsFragmentListener != null) {
                            bookDetailsFragmentListener.onDisplayLoginOrSignupPrompt(appInstance.getResources().getString(R.string.login_required_title), appInstance.getResources().getString(R.string.login_required_message), book, "download");
                        }
                    }
                } else {
                    //if the user is logged in we must check if the book is in their history
                    if (AudiobooksApp.getInstance().getYourBookHelper().isInListenHistory(book) || book.getIsFree() || AudiobooksApp.getInstance().getBookHelper().getHasListened(book) || book.getIsPurchased()) {
                        appInterface.addToLibrary(book);
                        android.widget.Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + book.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), android.widget.Toast.LENGTH_LONG).show();

                        if(closeInterface != null)
                        {
                            closeInterface.onDownloadStateUpdated();
                        }
                    } else {
                        RedeemListener onBookRedeemed = new RedeemListener() {
                            @Override
                            public void onIAPCreditPurchase(Book book, String endpoint) {
                                ParentActivity.getInstance().showInstaCreditPurchase();
                            }

                            @Override
                            public void onBookRedeemed(final Book book) {
                                // The Runnable is created and run at once on the calling thread,
                                // so the add, toast and notify happen inside onBookRedeemed. The
                                // book added is the one handed back by the redeem flow.
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        appInterface.addToLibrary(book);
                                        android.widget.Toast.makeText(appInstance, appInstance.getResources().getString(R.string.book_added_part_1) + book.getMainTitle() + appInstance.getResources().getString(R.string.book_added_part_2), android.widget.Toast.LENGTH_LONG).show();

                                        if(closeInterface != null)
                                        {
                                            closeInterface.onDownloadStateUpdated();
                                        }
                                    }
                                }.run();
                            }
                        };
                        if (bookDetailsFragmentListener != null) {
                            bookDetailsFragmentListener.onCheckRedeemState(book, ContextHolder.getActivity(), onBookRedeemed, "download");
                        }
                    }
                }
            }
        });
        book_detail_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                bookDetailsFragmentListener.displayBookDetails(book);
            }
        });
        review_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aButtonIsPressed) {
                    return;
                }

                hideMenu();
                aButtonIsPressed = true;
                bookDetailsFragmentListener.onDisplayAddReviewFragment(book);
            }
        });
        // The cancel button only hides the menu, and it is the control whose text disableGestures
        // changes to "Done".
        cancel_button = (FontTextView) mView.findViewById(com.facebook.login.R.id.cancel_button);
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        // Data binding comes last: size to the grid, clear any old bitmap, then start loading the
        // cover by URL.
        resizeToGrid();
        cover.setImageBitmap(null);
        cover.setContentDescription(book.getTitle());
        ImageHelper.loadIntoImageViewNew(book.getCoverUrl(), cover);
        // Any exception from parsing the background color, such as one from a malformed color
        // string, is swallowed and the cover background stays as inflated.
        try {
            cover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
        } catch (Exception e) {

        }
        title.setText(book.getTitle());
        author.setText(book.getAuthor());
        String bookDurationString = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);
        hours.setText(bookDurationString);
        rating.setRating(book.getRating());
    }

    /**
     * Shows exactly one of save or unsave based on isSaved. A book already in the user's books
     * loses download; any other book loses remove.
     */
    private void updateBookOpButtons() {
        if (book.isSaved()) {
            add_to_wishlist_button.setVisibility(GONE);
            remove_from_wishlist_button.setVisibility(VISIBLE);
        } else {
            remove_from_wishlist_button.setVisibility(GONE);
            add_to_wishlist_button.setVisibility(VISIBLE);
        }


        if(YourBookHelper.getInstance().isInYourBooks(book))
        {
            download_button.setVisibility(GONE);
        }
        else
        {
            remove_button.setVisibility(GONE);
        }
    }

    /**
     * Runs after a follow tap: fling-to-close stops working and the cancel label changes, so the
     * user closes the menu by tapping it.
     */
    private void disableGestures() {
        gesturesEnabled = false;
        cancel_button.setText("Done");
    }

    /**
     * Sends a secure request to the add-to-saved endpoint with "/" and the book id appended. Only
     * a "success" status updates state; a missing status counts as "failure", and any other status
     * value does nothing.
     */
    private void addToWishlist() {
        EventTracker.getInstance().sendAddBookToWishlistEvent();
        APIRequest.connect(APIRequests.V2_ADDTOSAVED).addToUri("/" + book.getId()).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionError(String s, int i) {
                String appInstanceLocal = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
                Alerts.displayError(appInstanceLocal);
            }

            @Override
            public void executionCompleted(String s, JSONObject jsonObject, boolean b, String s1) {
                String status = jsonObject.optString("status", "failure");
                if (status.equals("success")) {
                    // The saved flag is kept in two places, the "isSaved_<id>" preference ("1")
                    // and the Book object, before the close listener is told.
                    PreferencesManager.getInstance().setStringPreference("isSaved_" + book.getId(), "1");
                    book.updateIsSaved(true);
                    if(closeInterface != null)
                    {
                        closeInterface.onWishListStateUpdated();
                    }
                    String appInstanceLocal = ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.successfully_added_book_part_1) + book.getTitle() + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.successfully_added_book_part_2);
                    android.widget.Toast.makeText(ContextHolder.getApplication(), appInstanceLocal, android.widget.Toast.LENGTH_LONG).show();
                } else if (status.equals("failure")) {
                    String appInstanceLocal = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
                    try {
                        // If "data" is absent or not an object, getJSONObject throws, and the
                        // default error text is shown. Otherwise the server's message is used when
                        // present.
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            appInstanceLocal = data.optString("message", appInstanceLocal);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Alerts.displayError(appInstanceLocal);
                }
            }
        });

    }

    /**
     * Mirrors addToWishlist with the remove-from-saved endpoint. Here every non-"success" status,
     * not only "failure", shows an error.
     */
    private void removeFromWishlist() {
        EventTracker.getInstance().sendRemoveBookFromWishlistEvent();
        APIRequest.connect(APIRequests.V2_REMOVEFROMSAVED).addToUri("/" + book.getId()).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionError(String s, int i) {
                String appInstanceLocal = ContextHolder.getApplication().getResources().getString(R.string.error_unsaving_book);
                Alerts.displayError(appInstanceLocal);
            }

            @Override
            public void executionCompleted(String s, JSONObject jsonObject, boolean b, String s1) {

                String status = jsonObject.optString("status", "failure");
                if (status.equals("success")) {
                    // On success the wishlists are reloaded through ParentActivity and refreshed
                    // again through AudiobooksApp, and the preference is set to "0".
                    ParentActivity.getInstance().reloadWishlists();
                    PreferencesManager.getInstance().setStringPreference("isSaved_" + book.getId(), "0");
                    book.updateIsSaved(false);
                    if(closeInterface != null)
                    {
                        closeInterface.onWishListStateUpdated();
                    }
                    String appInstanceLocal = ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.successfully_removed_book_part_1) + book.getTitle() + ContextHolder.getApplication().getResources().getString(com.lanvedex.androidapp.R.string.successfully_removed_book_part_2);

                    android.widget.Toast.makeText(ContextHolder.getApplication(), appInstanceLocal, android.widget.Toast.LENGTH_LONG).show();
                    AudiobooksApp.getInstance().refreshWishlists(false);
                } else {
                    String appInstanceLocal = ContextHolder.getApplication().getResources().getString(R.string.error_unsaving_book);
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            appInstanceLocal = data.optString("message", appInstanceLocal);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    Alerts.displayError(appInstanceLocal);
                }
            }
        });
    }

    /**
     * Makes main_layout visible and plays the show animation. isShowingContextMenu becomes true
     * only once the animation ends.
     */
    public void showMenu() {
        main_layout.setVisibility(VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_show_animation);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                main_layout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowingContextMenu = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs at most once per instance because of the aButtonIsPressed latch. It starts the hide
     * animation, hides main_layout and calls the hide listener when the animation ends, and calls
     * contextViewClosed at once without waiting for the animation.
     */
    public void hideMenu() {
        L.iT("TJCONTEXT","hideMenu");

        if (aButtonIsPressed) {
            return;
        }

        aButtonIsPressed = true;
        Animation anim = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.my_books_context_menu_hide_animation);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        main_layout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                main_layout.setVisibility(GONE);
                isShowingContextMenu = false;
                if (contextMenuHideAnimationStatusListener != null)
                    contextMenuHideAnimationStatusListener.animationDone();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(closeInterface != null)
            closeInterface.contextViewClosed();
    }

    public void setBookDetailsFragmentListener(ParentActivityListener bookDetailsFragmentListener) {
        this.bookDetailsFragmentListener = bookDetailsFragmentListener;
    }

    /**
     * Always removes the book locally. Only logged-in users also send the
     * remove-from-current-listens request, which refreshes current listens on success.
     */
    void deleteBook() {
        YourBookHelper.getInstance().removeBook(book);
        if(!appInterface.isLoggedIn())
        {
            return;
        }
        APIRequest.connect(APIRequests.V2_REMOVE_FROM_CURRENT_LISTENS).addToUri("/" + book.getId()).setIsSecure(true).fire(new APIWaiter() {
            @Override
            public void executionError(String s, int i) {
                String appInstanceLocal = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
                Alerts.displayError(appInstanceLocal);
            }

            @Override
            public void executionCompleted(String s, JSONObject jsonObject, boolean b, String s1) {
                // A missing status counts as "failure"; statuses other than "success" and
                // "failure" do nothing.
                String status = jsonObject.optString("status", "failure");
                if (status.equals("success")) {
                    AudiobooksApp.getInstance().refreshCurrentListens();
                } else if (status.equals("failure")) {
                    String appInstanceLocal = ContextHolder.getApplication().getResources().getString(R.string.error_saving_book);
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            appInstanceLocal = data.optString("message", appInstanceLocal);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Alerts.displayError(appInstanceLocal);
                }
            }
        });
    }

    /**
     * Stores the listener used by hideMenu, remove, download and wishlist updates; passing null
     * turns those calls off.
     */
    public void setCloseCinterface(ContextViewConst.ContextViewClosedInterface closeInterface) {
        this.closeInterface = closeInterface;
    }

    /**
     * Built with the application context as a field initializer, so it exists before init attaches
     * the touch listener that feeds it. Only onFling acts.
     */
    private GestureDetector mGestureDetector = new GestureDetector(ContextHolder.getApplication(), new GestureDetector.OnGestureListener() {
        // Set by onDown and cleared by some fling branches; nothing in the shown code reads it.
        private boolean down = false;
        private boolean multiFinger = false;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onDown(MotionEvent e) {
            L.iT("TJGESTURE", "onDown");
            down = true;
            multiFinger = false;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            L.iT("TJGESTURE", "onFling");
            // A fling needs both events, and gestures must not have been disabled by a follow tap.
            if(e2 == null || e1 == null)
            {
                return false;
            }
            if(!gesturesEnabled)
            {
                return false;
            }

            L.iT("TJGESTURE", "onFling");
            // Positive dY means the finger moved down the screen. For example, going from y 100 to
            // y 180 gives 80.
            float dY = e2.getY() - e1.getY();
            // Multi-finger flings are consumed in either direction but never close the menu.
            if(multiFinger || e2.getPointerCount() > 1)
            {
                if (dY > 15) {
                    // Swiped down
                    L.iT("TJGESTURE", "1");
                    down = false;
                    return true;
                } else if (dY < 15) {
                    // Swiped up
                    L.iT("TJGESTURE", "2");
                    down = false;
                    return true;
                }
            }
            else
            {
                // A single-finger fling more than 15 pixels downward closes the menu. Smaller
                // movements and upward flings are consumed without closing, and exactly 15 matches
                // neither branch and returns false.
                if (dY > 15) {
                    // Swiped down
                    L.iT("TJGESTURE", "down");
                    hideMenu();
                    return true;
                } else if (dY < 15) {
                    // Swiped up
                    down = false;
                    L.iT("TJGESTURE", "up");
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            L.iT("TJGESTURE", "onScroll");
            if (e2.getPointerCount() > 1) {
                multiFinger = true;
            }
            return false;
        }
    });
}
