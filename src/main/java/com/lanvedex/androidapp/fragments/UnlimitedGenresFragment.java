/*
 * Shows the unlimited audiobook club genres, a collapsible description, and, when opened for a
 * particular book, a panel that offers the clubs whose product categories contain that book.
 * onCreateView binds every view, reads the book from the arguments set by newInstance and calls
 * displayUnlimitedGenreList. That method returns early and asks the app to retrieve the genres
 * when its list is empty; otherwise it builds one row per genre and the matching book panel. Rows
 * and panels call back into onBrowse, onSelect, onJoin and onNoThanks. The join paths look up a
 * product keyed by the genre id and hand it to the parent activity's redeem check.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.interfaces.UnlimitedJoinViaBookListener;
import com.lanvedex.androidapp.views.UnlimitedGenreView;
import com.lanvedex.androidapp.views.UnlimitedSelectedBookViewDoubleBooks;
import com.lanvedex.androidapp.views.UnlimitedSelectedBookViewSingle;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.model.RedeemableItem;
import com.lanvedex.base.model.UnlimitedProductInfo;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

public class UnlimitedGenresFragment extends AudiobooksFragment implements UnlimitedGenreView.UnlimitedGenreListener, UnlimitedJoinViaBookListener
{
    private static final String TAG = UnlimitedGenresFragment.class.getSimpleName();

    public static final String FRAGMENT_TAG = "UNLIMITED_GENRES_FRAGMENT";
    public static final String UNLIMITED_BOOK = "unlimitedBook";
    /**
     * Starts true so the description is open. The toggle button flips it, and
     * displayUnlimitedGenreList forces it to false when the browsed book belongs to at least one
     * genre.
     */
    boolean descriptionExpanded = true;
    View mView = null;
    LinearLayout genres_container;
	AudiobooksApp app;
    ImageView descriptionExpandIcon;
    LinearLayout descriptionExpandBtn;
    LinearLayout descriptionSection;
    LinearLayout descriptionBody;
    FontTextView audiobooksText;
    FontTextView howTheClubsWork1;
    FontTextView howTheClubsWork2;
    FontTextView howTheClubsWork3;
    FontTextView howTheClubsWork4;
    FontTextView banner_line_4;
    LinearLayout selected_book_view_container;
    /**
     * Bound to the same view id as selected_book_view_container, so hiding this field in
     * onNoThanks hides the container that displayUnlimitedGenreList fills.
     */
    LinearLayout selected_book_view_container_main;
    View disabled_overlay;
    /**
     * Taken from the fragment arguments. When null, no selected-book panel is built and
     * isInProduct matches no genre.
     */
    Book browsedBook;
    LinearLayout main_layout;
    Button no_btn;
    FontTextView multiple_genre_text;
    ImageView audiobookClubIV;
    private ScrollView scroll_view;

    public UnlimitedGenresFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // Every view lookup below must finish before displayUnlimitedGenreList runs at the end of
        // this method, because it writes to these fields.
        mView = inflater.inflate(R.layout.fragment_unlimited_education, container, false);
        audiobookClubIV = (ImageView) mView.findViewById(R.id.book_clubs_image);
        scroll_view = mView.findViewById(com.lanvedex.network.R.id.scroll_view);
        main_layout = mView.findViewById(com.lanvedex.network.R.id.main_layout);
        genres_container = (LinearLayout) mView.findViewById(R.id.genres_container);
        descriptionSection = mView.findViewById(R.id.description_section);
        descriptionBody = mView.findViewById(R.id.unlimited_desciption_body);
        audiobooksText = mView.findViewById(R.id.banner_line_2);
        howTheClubsWork1 = mView.findViewById(R.id.how_the_clubs_work_1);
        howTheClubsWork2 = mView.findViewById(R.id.how_the_clubs_work_2);
        howTheClubsWork3 = mView.findViewById(R.id.how_the_clubs_work_3);
        howTheClubsWork4 = mView.findViewById(R.id.how_the_clubs_work_4);
        banner_line_4 = mView.findViewById(R.id.banner_line_4);
        selected_book_view_container = mView.findViewById(R.id.selected_book_view_container);
        selected_book_view_container_main = mView.findViewById(R.id.selected_book_view_container);
        no_btn = mView.findViewById(R.id.no_btn);
        multiple_genre_text = mView.findViewById(R.id.multiple_genre_text);
        disabled_overlay = mView.findViewById(R.id.disabled_overlay);

        // The image width is whatever GridSystemHelper returns for argument 2, applied by
        // replacing the width in the existing layout params.
        int halfWidth = GridSystemHelper.getAlignedWidth(2);
        ViewGroup.LayoutParams params = audiobookClubIV.getLayoutParams();
        params.width = halfWidth;
        audiobookClubIV.setLayoutParams(params);

        audiobooksText.setText(getString(R.string.education_page_audiobooks_count_description, AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount()));

        descriptionExpandIcon = mView.findViewById(R.id.desciption_btn);
        descriptionExpandBtn = mView.findViewById(R.id.description_drop_down_btn);
        descriptionExpandBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                descriptionExpanded = !descriptionExpanded;

                setDescriptionAppearance(descriptionExpanded);
            }
        });

        // Relies on newInstance having stored the book under UNLIMITED_BOOK; the stored value may
        // itself be null.
        browsedBook = (Book) getArguments().get(UNLIMITED_BOOK);
        displayUnlimitedGenreList();

        return mView;
    }

    /**
     * The parameter shadows the field of the same name. A scaleY of -1 mirrors the whole toggle
     * button vertically to mark the collapsed state.
     */
    private void setDescriptionAppearance(boolean descriptionExpanded)
    {
        if (descriptionExpanded)
        {
            expandDescription();
            descriptionExpandBtn.setScaleY(1);
        }
        else
        {
            collapseDescription();
            descriptionExpandBtn.setScaleY(-1);
        }
    }

    private void populateHowTheClubsWork()
    {
        // With three genres this reads "3 Audiobook Clubs " and is followed by the bracketed name
        // list, so the sentence ends with "(A, B, C Audiobook Club)".
        String amountOfClubs = getGenreListSize() + " Audiobook Clubs ";
        String genreNames = getGenreListNameString();

				// Contains HTML markup, which the setText(FontTextView, String) overload parses
				// through Html.fromHtml.
				String BROWSE_CATEGORY = "<b><font color='#d01847'>1. BROWSE — </font></b>" + "Explore titles in any of these " + amountOfClubs + genreNames;
        setText(howTheClubsWork1, BROWSE_CATEGORY);

        setText(howTheClubsWork2, R.string.how_the_clubs_work_line_2);
        setText(howTheClubsWork3, R.string.how_the_clubs_work_line_3);
        setText(howTheClubsWork4, R.string.how_the_clubs_work_line_4, AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount());

        int clubs = getGenreListSize();
        // An empty genre list makes this read "Join one of 0 unlimited listening".
        banner_line_4.setText("Join one of " + clubs + " unlimited listening\nAudiobook Clubs for 30 days!");
    }

    /**
     * Strips " Audiobook Club" from every name except the last and joins the names with ", ". For
     * example, ["X Audiobook Club", "Y Audiobook Club"] gives "(X, Y Audiobook Club)", and an
     * empty list gives "()".
     */
    private String getGenreListNameString()
    {
        AudiobooksApp app = (AudiobooksApp) getActivity().getApplication();
        ArrayList<Genre> unlimitedGenres = app.getUnlimitedGenres();

        String genreString = "(";

        for (int i = 0; i < unlimitedGenres.size(); i++) {
            Genre genre = unlimitedGenres.get(i);
            genreString += i < unlimitedGenres.size() - 1 ? genre.getName().replace(" Audiobook Club", "") : genre.getName();
            genreString += i < unlimitedGenres.size() - 1 ? ", " : "";
        }

        return genreString + ")";
    }

    /**
     * Returns the size of the app's genre list, which is 0 when the list is empty.
     */
    private int getGenreListSize()
    {
        AudiobooksApp app = (AudiobooksApp) getActivity().getApplication();
        int clubs = 0;
        if (app.getUnlimitedGenres().size() > 0)
        {
            clubs = app.getUnlimitedGenres().size();
        }
        return clubs;
    }

    private void setText(FontTextView textView, int textResId)
    {
        setText(textView, textResId, null);
    }

    /**
     * A null textArg selects the plain resource string. A non-null textArg is passed as the format
     * argument of that string resource.
     */
    private void setText(FontTextView textView, int textResId, String textArg)
    {
        String text = null;
        if (textArg != null)
        {
            text = AudiobooksApp.getInstance().getResources().getString(textResId, textArg);
        }
        else
            text = AudiobooksApp.getInstance().getResources().getString(textResId);

        setText(textView, text);
    }

    private void setText(FontTextView textView, String text)
    {
        // The two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24, so
        // older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24)
        {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        }
        else
        {
            textView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, so the activity title is restored after returning from other
        // screens.
        ParentActivity.getInstance().setTitle
                (AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.unlimited_book_club));
    }

    /**
     * Stores the book as a parcelable under UNLIMITED_BOOK. Passing null is allowed and yields a
     * plain genre list with no book panel.
     */
    public static UnlimitedGenresFragment newInstance(Book unlimitedBook)
    {
		UnlimitedGenresFragment fragment = new UnlimitedGenresFragment();
		Bundle args = new Bundle();
        args.putParcelable(UNLIMITED_BOOK, unlimitedBook);
		fragment.setArguments(args);
		return fragment;
		
    }

    public void showError()
    {
    }

    public void displayUnlimitedGenreList()
    {
        app = (AudiobooksApp) getActivity().getApplication();

        // An empty list triggers a retrieval and adds no rows. Nothing in this method rebuilds the
        // list once retrieval completes.
        if (app.getUnlimitedGenres().size() == 0)
        {
            animateLoadingImage();
            app.retrieveUnlimitedGenreList();
            return;
        }

        L.iT("MMAUnlimited","unlimitedGenreList retrieved");
        if (browsedBook != null){
            L.iT("MMAUnlimited", "browsedBook = " + browsedBook.getTitle());
        }

        populateHowTheClubsWork();

        ArrayList<Genre> unlimitedGenres = app.getUnlimitedGenres();

        // Counts the genres whose product includes the browsed book. preSelectedGenre ends up as
        // the last matching genre, which matters only when exactly one matches.
        int selectionIntegerCounter = 0;
        Genre preSelectedGenre = null;
        for (Genre genre : unlimitedGenres)
        {
            L.iT("MMAUnlimited", "genre id = " + genre.getId());
            UnlimitedGenreView genreViewContainer = new UnlimitedGenreView(ContextHolder.getActivity(), genre, this);

            // count the genres whose product contains the browsed book
            if (isInProduct(browsedBook, genre.getId()))
            {
                selectionIntegerCounter++;
                preSelectedGenre = genre;
            }

            // Rows are appended in the app's list order; this method does not reorder them.
            genres_container.addView(genreViewContainer);
        }

        // Any match collapses the description, so the book panel is visible without scrolling past
        // the text.
        if (selectionIntegerCounter > 0) {
            descriptionExpanded = false;
            setDescriptionAppearance(descriptionExpanded);
        }

        stopLoadingImageAnimation();

        // Clears earlier panels before adding new ones, makes no_btn 16 smaller than the full
        // aligned width, and shows the overlay that onNoThanks later fades out.
        if (browsedBook != null){
            selected_book_view_container.removeAllViews();
            int fullWidth = GridSystemHelper.getAlignedWidth(0);
            ViewGroup.LayoutParams params = no_btn.getLayoutParams();
            params.width = fullWidth - 16;
            no_btn.setLayoutParams(params);
            disabled_overlay.setVisibility(View.VISIBLE);
            no_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onNoThanks();
                }
            });
            // With exactly one match, the fragment's no_btn and multi-club text are hidden, and
            // hideNoThanks is not called on this single view.
            if (selectionIntegerCounter == 1)
            {
                UnlimitedSelectedBookViewSingle selectedBookViewToInject = new UnlimitedSelectedBookViewSingle(ContextHolder.getActivity(), browsedBook, preSelectedGenre, this);
                selected_book_view_container.addView(selectedBookViewToInject);
                no_btn.setVisibility(View.GONE);
                multiple_genre_text.setVisibility(View.GONE);
            }

            // With two matches, the genres are rescanned to find the first two matching ones in
            // list order; the loop breaks as soon as the second is found.
            if (selectionIntegerCounter == 2)
            {
                Genre preSelectedGenre1 = null;
                Genre preSelectedGenre2 = null;
                for (Genre genre : unlimitedGenres)
                {
                    if (isInProduct(browsedBook, genre.getId()))
                    {
                        if (preSelectedGenre1 != null) {
                            preSelectedGenre2 = genre;
                            break;
                        }
                        preSelectedGenre1 = genre;
                    }
                }

                UnlimitedSelectedBookViewDoubleBooks selectedBookViewToInject = new UnlimitedSelectedBookViewDoubleBooks(ContextHolder.getActivity(), browsedBook, preSelectedGenre1, preSelectedGenre2, this);
                selected_book_view_container.addView(selectedBookViewToInject);
                no_btn.setVisibility(View.VISIBLE);
                multiple_genre_text.setVisibility(View.VISIBLE);
                multiple_genre_text.setText("The audiobook you've selected is available in " + 2 + " Audiobook Clubs. Tap \"Join Now\" on the club you'd like to join.");
            }

            // With more than two matches, each matching genre gets its own single view with its
            // own no-thanks control hidden, and the shared no_btn is shown instead. For example,
            // three matches give three views and the text "available in 3 Audiobook Clubs".
            if (selectionIntegerCounter > 2)
            {
                for (Genre genre : unlimitedGenres)
                {
                    if (isInProduct(browsedBook, genre.getId()))
                    {
                        UnlimitedSelectedBookViewSingle selectedBookViewToInject = new UnlimitedSelectedBookViewSingle(ContextHolder.getActivity(), browsedBook, genre, this);
                        selectedBookViewToInject.hideNoThanks();
                        selected_book_view_container.addView(selectedBookViewToInject);
                    }
                }
                no_btn.setVisibility(View.VISIBLE);
                multiple_genre_text.setVisibility(View.VISIBLE);
                multiple_genre_text.setText("The audiobook you've selected is available in " + selectionIntegerCounter + " Audiobook Clubs. Tap \"Join Now\" on the club you'd like to join.");
            }
        }
    }

    /**
     * Scans the book's product category ids for one equal to genreId. A null book always yields
     * false.
     */
    private boolean isInProduct(Book book, int genreId)
    {
        if (book != null){
            for (int bookProductCategoryId : book.getProductCategoryIdsArray())
            {
                if (bookProductCategoryId == genreId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves genres containing the book to the front while keeping the relative order of both
     * groups. For example, [A, B, C, D] with B and D matching: B is inserted at 0, D at 1, and A
     * and C are appended, giving [B, D, A, C]. A null book returns the same list object unchanged.
     */
    private ArrayList<Genre> reorderList(Book browsedBook, ArrayList<Genre> unlimitedGenres)
    {
        ArrayList<Genre> orderedUnlimitedGenres = new ArrayList<>();

        int currentListPositionIndexer = 0;
        if (browsedBook != null){
            for (Genre genre : unlimitedGenres)
            {
                // genres containing the book move to the front, keeping their order
                if (isInProduct(browsedBook, genre.getId()))
                {
                    orderedUnlimitedGenres.add(currentListPositionIndexer, genre);
                    currentListPositionIndexer ++;
                } else {
                    orderedUnlimitedGenres.add(genre);
                }
            }
            return orderedUnlimitedGenres;
        } else {
            return unlimitedGenres;
        }
    }

    private void expandDescription()
    {
        // Starting the transition before changing the height lets the layout change animate
        // instead of jumping.
        TransitionManager.beginDelayedTransition(main_layout);

        ViewGroup.LayoutParams descriptionBodyLayoutParams = descriptionBody.getLayoutParams();
        descriptionBodyLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        descriptionBody.setLayoutParams(descriptionBodyLayoutParams);
        descriptionBody.requestLayout();
    }

    private void collapseDescription()
    {
        TransitionManager.beginDelayedTransition(main_layout);

        ViewGroup.LayoutParams descriptionBodyLayoutParams = descriptionBody.getLayoutParams();
        // A height of 0 keeps the body in the layout but shows none of it; the expand path
        // restores WRAP_CONTENT.
        descriptionBodyLayoutParams.height = 0;
        descriptionBody.setLayoutParams(descriptionBodyLayoutParams);
        descriptionBody.requestLayout();
    }

    @Override
    public void stopLoadingImageAnimation()
    {
    }

    public void animateLoadingImage()
    {
    }

    @Override
    public void onBrowse(Genre genre)
    {
        // Delegates to the static method so that code outside this fragment can start the same
        // browse.
        UnlimitedGenresFragment.browseUnlimitedGenre(genre);
    }

    @Override
    public void onSelect(Genre genre, UnlimitedGenreView view)
    {
        L.iT(TAG, "on select: " + genre.getName());
        L.iT(TAG, "on select: " + genre.getId());

        // Refreshes the library with false here, while onJoin passes true.
        AudiobooksApp.getInstance().refreshLibrary(false);

        // The product key is the genre id as a string; for example, genre 12 looks up "12".
        String productDbKey = "" + genre.getId();
        UnlimitedProductInfo product = UnlimitedProductsHelper.getInstance().getProduct(productDbKey);

        // The book is attached only when the row is showing one and a product was found. A missing
        // product is still passed on to the redeem check below.
        if (view.isShowingBook() && product != null) {
            product.setBook(view.getBook());
        }

        L.iT("TJREDEEM","checkRedeemState: itemType = " + RedeemableItem.getItemType(product));

        if (product == null) {
            L.iT("TJREDEEM","null here");
        }

        ((ParentActivityListener) ContextHolder.getActivity()).onCheckRedeemState(product, ContextHolder.getActivity(), null, "joinClub");
    }

    @Override
    public void onJoin(Genre genre, Book browsedBook)
    {
        L.iT(TAG, "on select: " + genre.getName());
        L.iT(TAG, "on select: " + genre.getId());
        // A logged-out user stops here, before any library refresh or product lookup.
        if (LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(null)) return;

        AudiobooksApp.getInstance().refreshLibrary(true);

        String productDbKey = "" + genre.getId();
        UnlimitedProductInfo product = UnlimitedProductsHelper.getInstance().getProduct(productDbKey);

        // Attaches the book passed in by the panel, not the fragment's own browsedBook field.
        if (browsedBook != null && product != null) {
            product.setBook(browsedBook);
        }

        L.iT("TJREDEEM","checkRedeemState: itemType = " + RedeemableItem.getItemType(product));

        if (product == null) {
            L.iT("TJREDEEM","null here");
        }

        ((ParentActivityListener) ContextHolder.getActivity()).onCheckRedeemState(product, ContextHolder.getActivity(), null, "joinClub");
    }

    public static void browseUnlimitedGenre(Genre genre)
    {
        L.iT(TAG, "on browse: " + genre.getName());
        // Static, so it reads the activity from ContextHolder and requires it to be a
        // ParentActivity.
        ParentActivity parentActivity = (ParentActivity) ContextHolder.getActivity();

        // A non-empty genre first tries to switch the parent activity to that genre id; only when
        // that returns false does it open the list as the empty-genre branch does.
        if (genre.size() > 0)
        {
            L.iT(TAG, "1");
            if (!parentActivity.setGenreId(genre.getId(), BrowseType.UNLIMTED))
            {
                L.iT(TAG, "2");
                String actionUrl = genre.getActionURL();
                L.iT("TAG", "using actionUrl = " + actionUrl);
                // The test is against the text "null", which marks a genre without a link. A genre
                // whose action URL is a null reference would throw here.
                if (actionUrl.equals("null"))
                {
                    parentActivity.showBooksListUsingCategoryID(genre.getId(), genre.getName(), BrowseType.UNLIMTED);
                }
                else
                {
                    parentActivity.showBooksListWithLink(genre.getName(), actionUrl, "null", false, true, BrowseType.UNLIMTED);
                }
            }
        }
        else
        {
            L.iT(TAG, "3");
            if (genre.getActionURL().equals("null"))
            {
                parentActivity.showBooksListUsingCategoryID(genre.getId(), genre.getName(), BrowseType.UNLIMTED);
            }
            else
            {
                String actionUrl = genre.getActionURL();
                L.iT(TAG, "using actionUrl = " + actionUrl);

                parentActivity.showBooksListWithLink(genre.getName(), actionUrl, "null", false, true, BrowseType.UNLIMTED);
            }
        }
    }

    /**
     * Hides the panel and the shared controls. The overlay is faded to alpha 0 but stays VISIBLE.
     */
    @Override
    public void onNoThanks()
    {
        TransitionManager.beginDelayedTransition(main_layout);
        selected_book_view_container_main.setVisibility(View.GONE);
        disabled_overlay.animate().alpha(0);
        no_btn.setVisibility(View.GONE);
        multiple_genre_text.setVisibility(View.GONE);
    }

	/**
	 * Callback that reports, through its boolean argument, whether updating the unlimited genres
	 * succeeded.
	 */
	public interface UnlimitedGenresUpdateListener 
	{
		public void onUnlimitedGenresUpdated(boolean success);
	}
}
