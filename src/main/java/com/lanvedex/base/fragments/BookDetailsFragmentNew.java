/*
 * Shows the details screen for one book: it takes a Book from the arguments or, when given only a
 * link, fetches the book, and then init binds the cover, background, rating text, badge and a
 * BookDetailsView. The host activity must implement ParentActivityListener, set in onAttach, and
 * it receives every click, context-menu and media-player call. Similar titles and reviews data are
 * copied out of the details view in onPause and passed back into the new details view that init
 * builds, so a recreated view reuses them. When shared transitions are on, onCreateView postpones
 * the enter transition and the cover image callback in init starts it.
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
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.BookDetailsView;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailsFragmentNew extends AudiobooksFragment {
    /**
     * Cast from the activity in onAttach; init's click handlers and the media-player request all
     * call it, so it must be set before onCreateView runs.
     */
    private ParentActivityListener bookDetailsFragmentListener;
    private Application appInstance;
    /**
     * Read from the "book" argument only while null, so a book built from a fetched response stays
     * on this instance when its view is recreated.
     */
    protected Book mBook=null;
    LinearLayout book_details_container;
    LinearLayout more_options_button;
    ImageView blur=null;
    FadeInNetworkImageView cover=null;
    FontTextView txt_num_reviews=null;
    ImageView badgeImageView=null;
    RelativeLayout ratingsContainer=null;
    private RelativeLayout spinner_layout;

    View mView=null;
    StarRatingPanel rating=null;
    ParallaxScrollView scroll_view;
    String mLink=null;
    /**
     * Both flags are worked out in onCreateView; the second makes the "showMediaPlayer" argument
     * count only for the first view creation on this instance.
     */
    private boolean mShowMediaPlayer = false;
    private boolean mMediaPlayerRequestHandled = false;
    /**
     * Cache filled in onPause from the details view and handed to the next BookDetailsView in
     * init.
     */
    private ArrayList<Book> similarBooks = new ArrayList<>();
    private JSONObject reviewsData = null;

    static int fragmentContainerId;
    private ImageView rotational_spinner;
    /**
     * Created in showLoading from the spinner_rotational animator resource and started on the
     * rotational spinner.
     */
    private AnimatorSet spinnerRotationSet;

    /**
     * Stores the book under "book"; onCreateView reads it with get, and "showMediaPlayer" then
     * defaults to false.
     */
    public static BookDetailsFragmentNew newInstance(Book b) {
        BookDetailsFragmentNew f = new BookDetailsFragmentNew();
        Bundle args = new Bundle();
        args.putParcelable("book", b);
        f.setArguments(args);
        return f;
    }
    public static BookDetailsFragmentNew newInstance(Book b, boolean showMediaPlayer) {
        BookDetailsFragmentNew f = new BookDetailsFragmentNew();
        Bundle args = new Bundle();
        args.putParcelable("book", b);
        args.putBoolean("showMediaPlayer",showMediaPlayer);
        f.setArguments(args);
        return f;
    }

    /**
     * With only a link, onCreateView has no book and fetches it through V2_GET_BOOK, showing the
     * spinner meanwhile.
     */
    public static BookDetailsFragmentNew newInstance(String link) {
        BookDetailsFragmentNew f = new BookDetailsFragmentNew();
        Bundle args = new Bundle();
        args.putString("link",link);
        f.setArguments(args);
        return f;
    }

    public static BookDetailsFragmentNew newInstance(String link, boolean showMediaPlayer) {
        BookDetailsFragmentNew f = new BookDetailsFragmentNew();
        Bundle args = new Bundle();
        args.putString("link",link);
        args.putBoolean("showMediaPlayer",showMediaPlayer);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT("BookDetailsFragmentNew","oncreate");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The view is inflated without attaching because the fragment manager adds the returned
        // view to the container.
        mView = inflater.inflate(R.layout.fragment_book_details_new, container, false);
        scroll_view = (ParallaxScrollView) mView.findViewById(R.id.scroll_view);
        setScrollView(scroll_view);
        appInstance = ContextHolder.getApplication();
        // The cover image listener in init calls startPostponedEnterTransition on both success and
        // error, which lets the postponed transition run.
        if (AnimationHelper.showSharedTransition()) {
            ContextHolder.getActivity().postponeEnterTransition();
        }
        if(mBook == null){
            mBook = (Book) getArguments().get("book");
        }
        if(mLink==null){mLink=getArguments().getString("link");}

        // The media player request from the arguments is honoured once. When the view is created
        // again on the same instance, the request is already handled and the flag is reset to false
        // instead of being reloaded, so the player is not reopened on every view recreation.
        if(mMediaPlayerRequestHandled){
            mShowMediaPlayer = false;// only allow for the 1st instance.
        }else{
            mShowMediaPlayer = getArguments().getBoolean("showMediaPlayer", false);
            mMediaPlayerRequestHandled = true;
        }

        // Logs the view on the server with the id as a string, bypassing the cache at low
        // priority; both callbacks only log.
        if(mBook != null) {// report that this book was viewed.
            APIRequest.connect(APIRequests.BOOK_VIEWED, mBook.getId() + "")
                    .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                    .setPriority(APIRequest.RequestPriority.LOW)
                    .fire(new APIWaiter() {
                        @Override
                        public void executionCompleted(String endpoint, JSONObject parsedJSON, boolean serviceError, String errorDetails) {
                            L.v(endpoint + ":" + parsedJSON);
                        }

                        @Override
                        public void executionError(String endpoint, int responseCode) {
                            L.v(endpoint + ":" + responseCode);
                        }
                    });
        }

        // Three outcomes: a known book is bound at once, no book and no link shows an error toast,
        // and otherwise the book is fetched from the link.
        if(mView != null && mBook != null){
            init(mBook, mView);

            if(mShowMediaPlayer) {
                bookDetailsFragmentListener.onShowMediaPlayer(mBook);
            }
        }

        else if(mLink == null){
            Toast.makeText(appInstance, getString(R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
        }

        else {

            // Each deep-link preference is sent once and then set to an empty string, so a later
            // fetch does not send the same message id or link type again.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            //Build any information that we want to use in the request
            String messageId =  PreferencesManager.getInstance().getStringPreference("deep_message_id");
            if( messageId != null && !messageId.isEmpty() ) {
                nameValuePairs.add(new BasicNameValuePair("messageId", messageId));
                // User of this Id should clear it.
                PreferencesManager.getInstance().setStringPreference("deep_message_id","");
            }
            String deepLinkType =  PreferencesManager.getInstance().getStringPreference("deep_link_type");
            if( deepLinkType != null && !deepLinkType.isEmpty() ) {
                nameValuePairs.add(new BasicNameValuePair("logDeeplink", deepLinkType));
                // User of this Id should clear it.
                PreferencesManager.getInstance().setStringPreference("deep_link_type","");
            }
            showLoading(mView);

            // useUriOnly with addToUri(mLink) makes the link the request address, and the
            // deep-link values go as POST parameters.
            APIRequest.connect(APIRequests.V2_GET_BOOK)
                    .withPostParameters(nameValuePairs)
                    .addToUri(mLink)
                    .useUriOnly()
                    .fire(new APIWaiter() {
                        @Override
                        public void executionCompleted(String endpoint, JSONObject parsedJSON, boolean serviceError, String errorDetails) {

                            L.iT("TJGETBOOK", "result = " + parsedJSON);
                            // The spinner is hidden before the status is checked, so it also goes
                            // away when the status is not "success" or the JSON fails to parse. In
                            // those cases the screen stays without book details; a parse failure
                            // shows an error toast.
                            hideLoading();
                            JSONObject bookJSON = null;
                            try {
                                // getString throws JSONException when "status" is missing, which
                                // lands in the catch and shows the error toast.
                                if (parsedJSON.getString("status").equals("success")) {
                                    bookJSON = parsedJSON.getJSONObject("data");
                                    mBook = new Book(bookJSON);
                                    init(mBook, mView);

                                    // The media player opens only after init has bound the fetched
                                    // book, matching the order used when the book came from the
                                    // arguments.
                                    if(mShowMediaPlayer) {
                                        bookDetailsFragmentListener.onShowMediaPlayer(mBook);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(appInstance, appInstance.getString(R.string.error_loading_book_details), Toast.LENGTH_LONG).show();
                            }


                        }

                        @Override
                        public void executionError(String endpoint, int responseCode) {
                            // A network error only hides the spinner and logs the code; no message
                            // is shown to the user.
                            hideLoading();


                            L.iT("TJGETBOOK", "error = " + responseCode);
                        }
                    });

        }



        return mView;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ParentActivityListener fails here rather than later
            // at the first click.
            this.bookDetailsFragmentListener = (ParentActivityListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BookDetailsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Pending requests are cancelled by the book id as a string.
        if(mBook != null) {// cancel any existing book requests for this book.
            APIRequest.cancelRequests(Integer.toString(mBook.getId()));
        }
    }

    @Override
    public void onResume() {
        // While this screen is resumed the window resizes for the keyboard; onPause switches back
        // to pan, so other screens get pan mode.
        setLayoutToReizeOnShowKeyboard();
        super.onResume();

        if(mBook != null) {
            // Replaces the title set in init, which joins articles and title, with the main title
            // and subtitle.
            setTitle(mBook.getMainTitle(), mBook.getSubtitle());
            if(bookDetailsView != null){
                bookDetailsView.refreshWishlistState();
            }
        }
    }

    @Override
    public void onPause() {
        setLayoutToPanOnShowKeyboard();
        super.onPause();
        if(bookDetailsView != null) {
            // The cache is only overwritten with a non-empty list or non-null reviews, so a
            // details view that has not loaded them yet does not erase earlier data.
            if (bookDetailsView.getSimilarTitles().size() > 0) {
                similarBooks = bookDetailsView.getSimilarTitles();
            }

            if (bookDetailsView.getReviewsData() != null) {
                reviewsData = bookDetailsView.getReviewsData();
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

    /**
     * A null view is ignored; otherwise the spinner layout is made visible, the spinner faded in
     * and the rotation animator started on it.
     */
    public void showLoading(View v){
        if(v == null){
            return;
        }
        spinner_layout = (RelativeLayout)v.findViewById(R.id.spinner_layout);
        rotational_spinner = (ImageView)v.findViewById(R.id.rotational_spinner);
        spinner_layout.setVisibility(View.VISIBLE);
        ImageView rotational_spinner = (ImageView)v.findViewById(R.id.rotational_spinner);
        rotational_spinner.animate().alpha(1);
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(),
                R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotational_spinner);
        spinnerRotationSet.start();
    }

    /**
     * Uses the getView override, which falls back to mView, and the spinner_layout found by
     * showLoading; after the spinner fades to alpha 0, the layout is hidden on end or cancel.
     */
    public void hideLoading(){
        if(getView() == null){
            return;
        }
        spinner_layout.setVisibility(View.VISIBLE);
        spinner_layout.animate().alpha(1);
        ImageView rotational_spinner = (ImageView)getView().findViewById(R.id.rotational_spinner);
        rotational_spinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                spinner_layout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                spinner_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Expects a non-null book and that onCreateView has already set appInstance, scroll_view and
     * the listener; the click handlers read mBook, which both callers set to the same book.
     */
    private void init(Book book,View v) {
        L.iT("TJBOOKDETAILS","book = "+book.getJSON().toString());
        setBookId(book.getId());
        setTitle(book.getArticles()+book.getTitle());
        more_options_button = (LinearLayout) v.findViewById(R.id.more_options_button);
        more_options_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the context menu for the book with type 3; each callback refreshes the
                // matching follow, download or wishlist state in the details view.
                bookDetailsFragmentListener.showContextMenuForBook(mBook, 3, new ContextViewConst.ContextViewClosedInterface() {
                    @Override
                    public void contextViewClosed() {
                        bookDetailsView.refreshFollowState();
                    }

                    @Override
                    public void onDownloadStateUpdated() {
                        bookDetailsView.refreshDownloadState();
                    }

                    @Override
                    public void onWishListStateUpdated() {
                        bookDetailsView.refreshWishlistState();
                    }

                    @Override
                    public void onRemoveBook() {

                    }
                });
            }
        });

        ratingsContainer = (RelativeLayout) v.findViewById(R.id.ratingsContainer);


        ratingsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookDetailsFragmentListener.onRatingsClicked(mBook);
            }
        });

        book_details_container = (LinearLayout)v.findViewById(R.id.book_details_container);
        blur = (ImageView)v.findViewById(R.id.blur);
        badgeImageView=(ImageView)v.findViewById(R.id.badgeImageView);
        cover=(FadeInNetworkImageView)v.findViewById(R.id.cover);
        setSharedView(cover);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookDetailsFragmentListener.onBookCoverClicked(mBook);
            }
        });
        txt_num_reviews = (FontTextView) v.findViewById(R.id.txt_num_reviews);
        rating= (StarRatingPanel)v.findViewById(R.id.rating);

        try{
            // Color.parseColor throws on a malformed color string; the exception is swallowed, so
            // the blur keeps its default background.
            blur.setBackgroundColor(Color.parseColor(mBook.getIconBackgroundColor()));
        }catch(Exception e){
            // noop
        }

        ImageHelper.displayBackground(mBook.getCoverUrl(), blur, false, false,ContextHolder.getActivity());
        L.iT("TJTEST", "getNumRatings = " +book.getNumRatings());
        L.iT("TJTEST", "getNumReviews = "+book.getNumReviews());



        rating.setIsWhite(true);

        // Zero ratings shows the add-review prompt and hides the stars; one uses the singular
        // string and more the plural, so 5 ratings reads "5 " followed by the ratings string.
        if(book.getNumRatings()==0){
            txt_num_reviews.setText(appInstance.getResources().getString(R.string.add_review));
            rating.setVisibility(View.GONE);
        }
        else{
            rating.setVisibility(View.VISIBLE);
            if(book.getNumRatings() > 1) {
                txt_num_reviews.setText(book.getNumRatings()+" "+appInstance.getResources().getString(R.string.ratings));
            }else{
                txt_num_reviews.setText(book.getNumRatings()+" "+appInstance.getResources().getString(R.string.rating));
            }
        }
        rating.setRating(book.getRating());

        if (AnimationHelper.showSharedTransition()) {
            // The book id string is the transition name, so it has to equal the one given to the
            // cover on the screen the transition comes from.
            cover.setTransitionName(book.getId() + "");
        }
        // Volley's ImageLoader may call onResponse first with isImmediate true and a null bitmap
        // when the image is not cached, then again with the loaded bitmap, so the postponed
        // transition can start on that first call.
        ImageHelper.getClassicImageLoader().get(mBook.getCoverUrl(), new ImageLoader.ImageListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (AnimationHelper.showSharedTransition()) {
                    ContextHolder.getActivity().startPostponedEnterTransition();
                }


            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
            {

                cover.setImageBitmap(response.getBitmap());
                if (AnimationHelper.showSharedTransition()) {
                    ContextHolder.getActivity().startPostponedEnterTransition();
                }

            }});
        try{
            // The same background color is applied behind the cover; a bad value is logged instead
            // of stopping init.
            cover.setBackgroundColor(Color.parseColor(book.getIconBackgroundColor()));
        }catch(Exception e){
            L.iT("BookDetailsFragmentNew", "error loading cover " + e.toString());
            e.printStackTrace();

        }

        L.iT("TJBADGEINLIST","gadgeId = "+book.getBadgeId());
        BadgeHelper.getInstance().attachBadge(book.getBadgeId(),badgeImageView,true);
        // add book details to the screen.
        bookDetailsView = new BookDetailsView(ContextHolder.getActivity(),mBook);
        bookDetailsView.setId(R.id.bookDetailsView);
        bookDetailsView.setLayoutToTransitionFrom(scroll_view);
        L.iT("MMACACHE2", "init - SimilarBooks: " + similarBooks.size());
        bookDetailsView.setSimilarTitles(similarBooks);

        if (reviewsData != null)
        {
            bookDetailsView.setReviewsData(reviewsData);
        }

        bookDetailsView.init();

        bookDetailsView.setListener(bookDetailsFragmentListener);
        // hook up scrolling handler
        scroll_view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

            Rect scrollBounds = new Rect();

            scroll_view.getHitRect(scrollBounds);
            // getLocalVisibleRect is true when any part of the trigger is on screen, and it
            // overwrites scrollBounds with that trigger's rectangle.
            if (bookDetailsView.getOnScrollTrigger1().getLocalVisibleRect(scrollBounds))
            {
                L.iT("TJCAROUSEL", "getOnScrollTrigger1 visible 1 :: onscrollTriggered1 = "+onScrollTriggered1);

                if (!onScrollTriggered1 && bookDetailsView.getBook() != null)
                {
                    EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView.getBookId());
                    bookDetailsView.loadReviewsAndSimilarTitles();
                    onScrollTriggered1 = true;
                }
            }


                // The hit rect is taken again because the previous getLocalVisibleRect call
                // replaced scrollBounds.
                scroll_view.getHitRect(scrollBounds);
                if (bookDetailsView.getOnScrollTrigger2().getLocalVisibleRect(scrollBounds)) {

                    L.iT("TJCAROUSEL", "getOnScrollTrigger1 visible 1 :: onscrollTriggered1 = " + onScrollTriggered1);

                    // An empty second trigger means nothing has been added there yet, so the flag
                    // is cleared and the load below runs again.
                    if (bookDetailsView.getOnScrollTrigger2().getChildCount() == 0) {
                        L.iT("TJCAROUSEL", "SETTING!  onScrollTriggered1 = false;");
                        onScrollTriggered1 = false;
                    }
                    if (!onScrollTriggered1 && bookDetailsView.getBook() != null) {
                        L.iT("TJCAROUSEL", "calling loadReviewsAndSimilarTitles 1");
                        EventTracker.getInstance().sendScrolledToReviewsEvent(bookDetailsView.getBookId());
                        bookDetailsView.loadReviewsAndSimilarTitles();
                        onScrollTriggered1 = true;
                    }
                }
            }
        });
        // The details view is added to the container only after it is fully set up and its scroll
        // handler is attached.
        book_details_container.addView(bookDetailsView);
    }

    private void displayLoadingError() {
        // getString and the toast need an attached activity; any exception while building the
        // message is swallowed.
        if (!isAdded()) return; // if the fragment isn't added we can't display.
        try {
            Toast.makeText(getActivity(), getString(R.string.error_loading_book_details_part_1) + mBook + getString(R.string.error_loading_book_details_part_2),
                    Toast.LENGTH_LONG).show();
        }catch(Exception e){
            // noop
        }
    }


    /**
     * Shared by the scroll listener in init; it starts false, so the first visible trigger loads
     * reviews and similar titles.
     */
    Boolean onScrollTriggered1=false;
    BookDetailsView bookDetailsView=null;

    /**
     * Fires V2_GET_SIMILAR_BOOKS with "/" plus the book id and the tag "bookdetails"; both
     * callbacks have empty bodies.
     */
    void getSimilarTitles(){
        APIRequest.connect(APIRequests.V2_GET_SIMILAR_BOOKS)
                .addToUri("/" + mBook.getId())
                .setTag("bookdetails")
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String endpoint, JSONObject parsedJSON, boolean serviceError, String errorDetails) {

                    }

                    @Override
                    public void executionError(String endpoint, int responseCode) {

                    }
                });
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current book, which may have been fetched from a link, under the same "book"
        // key the arguments use.
        outState.putParcelable("book", mBook);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View getView() {
        // Falls back to mView when the fragment has no view of its own, for example while
        // onCreateView is still running, so hideLoading and showLoading callers still find the
        // layout.
        if(super.getView() == null){
            return mView;
        }

        return super.getView();
    }

    @Override
    public void modifiedYourBooks(Book book, boolean action) {
        if (action && book.equals(mBook)) {

        }
    }
}
