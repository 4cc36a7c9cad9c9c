/*
 * Shows a book's reviews: a five-bar star histogram, a control for the user's own rating, a book
 * panel and a paged list of review panels. Data comes from BookReviewsViewModel: getReviewsList
 * asks it for a page, and the observer on getLoadStatus reacts to LOADING, SUCCESS, PAGINATED and
 * ERROR by switching spinners and calling populateData, which appends panels and can fill the
 * histogram. Reaching the scroll view's edge calls hitTheEdge for the next page, and tapping a
 * star row filters the list to that star value or back to all. The scroll view's edge-hit flag
 * gates paging: the scroll listener clears it after a request, and only populateData or the error
 * branch sets it again.
 */
package com.lanvedex.base.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.repository.Status;
import com.lanvedex.base.repository.model.Review;
import com.lanvedex.base.repository.model.ReviewsList;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.viewmodel.BookReviewsViewModel;
import com.lanvedex.base.viewmodel.factory.BookReviewsViewModelFactory;
import com.lanvedex.base.views.BookReviewsPanel;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.MyReviewPanel;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BookReviewsFragmentV2  extends AudiobooksFragment  {
    /**
     * Blurred background that ImageHelper.displayBackground fills from the book's cover URL.
     */
    ImageView blur = null;
    BookReviewsPanel mBookReviewsPanel = null;
    View mView = null;
    /**
     * Duration in milliseconds of each histogram bar's fill animation.
     */
    int progressFillSpeed = 300;
    ProgressBar star_1, star_2, star_3, star_4, star_5;
    StarRatingPanel star_rating_title;
    FontTextView star_1_label, star_2_label, star_3_label, star_4_label, star_5_label, rating_title_text, rate_this_title_text;
    ParallaxScrollView scroll_view;
    LinearLayout ratings_layout_include, reviewsLayout, star_1_layout, star_2_layout, star_3_layout, star_4_layout, star_5_layout;
    FontTextView no_reviews = null;
    StarRatingPanel rating_big;
    ImageView imgLoadingAnimation;
    AnimatorSet spinnerRotationSet;
    /**
     * totalReviews is the count for the current filter and stops paging in hitTheEdge;
     * originalTotalReviews is the unfiltered count, returned by getTotalStars(0); reviewsLoaded
     * counts panels already added and is both the next page offset and the start index in
     * populateData. The totalNStar and numberOfNStarRatings pairs are set from the same response
     * values.
     */
    int totalReviews = 0, originalTotalReviews = 0, reviewsLoaded = 0, total1Star = 0, total2Star = 0, total3Star = 0, total4Star = 0, total5Star = 0,
            numberOf1StarRatings = 0, numberOf2StarRatings = 0, numberOf3StarRatings = 0, numberOf4StarRatings = 0, numberOf5StarRatings = 0;
    RelativeLayout main_layout;
    /**
     * Star row taps are ignored until a response has filled the per-star counts.
     */
    boolean subStarDataLoaded = false;
    BookReviewsFragmentListener bookReviewsFragmentListener;
    BookReviewsViewModel bookReviewsViewModel;
    BookReviewsViewModelFactory bookReviewsViewModelFactory;
    private ImageView rotational_spinner;
    /**
     * Set by getReviewsList and passed to populateData as updateStarCounts. init sets it to true,
     * so the first result after the view is built redraws the histogram.
     */
    boolean shouldAnimateRatings = true;
    /**
     * Stays false until stopLoadingImageAnimationMain runs. It picks the large rotational spinner
     * for the first load and the small imgLoadingAnimation for every later one.
     */
    boolean mainSpinnerAnimationShown = false;
    /**
     * Ends the shared rotation set and hides the small spinner. The LOADING branch calls it before
     * the first load so only the large spinner shows.
     */
    void hideLoadingAnimation() {
        if( spinnerRotationSet  != null ) {
            spinnerRotationSet.end();
        }
        imgLoadingAnimation.setVisibility( View.GONE );
    }

    /**
     * Restarts the rotation and sets alpha back to 1, since the view may have been faded or hidden
     * before.
     */
    void showLoadingAnimation() {
        if( spinnerRotationSet  != null ) {
            spinnerRotationSet.start();
        }
        imgLoadingAnimation.setVisibility( View.VISIBLE );
        imgLoadingAnimation.setAlpha( 1.0f );
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The factory gets the arguments bundle, where newInstance stores the Book under "book".
        // ViewModelProviders scopes the view model to this fragment, so the filter and loaded
        // lists survive view recreation.
        bookReviewsViewModelFactory = new BookReviewsViewModelFactory( getArguments() );

        bookReviewsViewModel = ViewModelProviders.of( this, bookReviewsViewModelFactory ).get( BookReviewsViewModel.class );
        mView = inflater.inflate(R.layout.reviews_fragment, container, false);
        // init reads mBook and the load status from the view model, so the view model must already
        // exist here.
        init(mView);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement BookReviewsFragmentListener; BookReviewsPanel later
        // forwards alternative-abridgment requests to it. Any other activity fails here with a
        // ClassCastException that names the activity.
        super.onAttach(activity);
        try {
            bookReviewsFragmentListener = (BookReviewsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BookReviewsFragmentListener");
        }
    }

    /**
     * Requests the next page for the current filter, starting at reviewsLoaded. For example, with
     * totalReviews 45 and reviewsLoaded 20 it asks for offset 20; once reviewsLoaded reaches 45 it
     * returns without a request. It passes false so the histogram is not redrawn.
     */
    public void hitTheEdge() {

        if( totalReviews <= reviewsLoaded ) {
            return;
        }
        L.iT( "ReviewV2", "hit the edge" );
        getReviewsList(bookReviewsViewModel.currentStarsToShow, reviewsLoaded, false);

    }

    Application appInstance;
    /**
     * Maps a star value 1 to 5 to its count from the last histogram response. Any other value,
     * including 0 for the unfiltered list, returns originalTotalReviews.
     */
    int getTotalStars( int whichStars ) {
        switch( whichStars ) {
            case 1:
                return total1Star;
            case 2:
                return total2Star;
            case 3:
                return total3Star;
            case 4:
                return total4Star;
            case 5:
                return total5Star;
        }

        return originalTotalReviews;
    }

    /**
     * Keeps the chosen row at full alpha and dims the other four to 0.25. A value of 0, or
     * anything outside 1 to 5, restores all five rows.
     */
    void selectStarLayout( int layoutToHighlight ) {
        switch( layoutToHighlight ) {
            case 1:
                star_1_layout.setAlpha( 1.0f );
                star_2_layout.setAlpha( 0.25f );
                star_3_layout.setAlpha( 0.25f );
                star_4_layout.setAlpha( 0.25f );
                star_5_layout.setAlpha( 0.25f );
                break;
            case 2:
                star_1_layout.setAlpha( 0.25f );
                star_2_layout.setAlpha( 1.0f );
                star_3_layout.setAlpha( 0.25f );
                star_4_layout.setAlpha( 0.25f );
                star_5_layout.setAlpha( 0.25f );
                break;
            case 3:
                star_1_layout.setAlpha( 0.25f );
                star_2_layout.setAlpha( 0.25f );
                star_3_layout.setAlpha( 1.0f );
                star_4_layout.setAlpha( 0.25f );
                star_5_layout.setAlpha( 0.25f );
                break;
            case 4:
                star_1_layout.setAlpha( 0.25f );
                star_2_layout.setAlpha( 0.25f );
                star_3_layout.setAlpha( 0.25f );
                star_4_layout.setAlpha( 1.0f );
                star_5_layout.setAlpha( 0.25f );
                break;
            case 5:
                star_1_layout.setAlpha( 0.25f );
                star_2_layout.setAlpha( 0.25f );
                star_3_layout.setAlpha( 0.25f );
                star_4_layout.setAlpha( 0.25f );
                star_5_layout.setAlpha( 1.0f );
                break;
            default:
                star_1_layout.setAlpha( 1.0f );
                star_2_layout.setAlpha( 1.0f );
                star_3_layout.setAlpha( 1.0f );
                star_4_layout.setAlpha( 1.0f );
                star_5_layout.setAlpha( 1.0f );
                break;
        }

    }
    private void init(View view ) {

        // The application object must also implement ApplicationInterface, because the login check
        // below casts it.
        appInstance = ContextHolder.getApplication();

        setTitle(bookReviewsViewModel.mBook.getTitle(), bookReviewsViewModel.mBook.getSubtitle() );

        rotational_spinner = (ImageView) view.findViewById( R.id.rotational_spinner );
        main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
        scroll_view =  (ParallaxScrollView) view.findViewById(R.id.scroll_view);
        // Paging is driven from here: the scroll view reports its edge, and this fragment decides
        // whether to load more.
        scroll_view.setScrollListener(new ParallaxScrollView.ScrollListener() {
            @Override
            public void onEdgeReachedFromScroll() {
                // An edge hit counts only while the flag is set, and clearing it blocks repeat
                // requests until populateData or an error sets it again.
                if( scroll_view.getHasProcessedEdgeHit() ) {
                    hitTheEdge();
                    scroll_view.setHasProcessedEdgeHit( false );
                }
            }
        });
        blur = (ImageView) view.findViewById(R.id.blur);
        // Shows the book cover as the background.
        ImageHelper.displayBackground(bookReviewsViewModel.mBook.getCoverUrl(), blur, false, false,  ContextHolder.getActivity() );

        ratings_layout_include = (LinearLayout) view.findViewById(R.id.ratings_layout_include);

        star_5 = (ProgressBar) ratings_layout_include.findViewById(R.id.star_5);
        star_4 = (ProgressBar) ratings_layout_include.findViewById(R.id.star_4);
        star_3  = (ProgressBar) ratings_layout_include.findViewById(R.id.star_3);
        star_2 =  (ProgressBar) ratings_layout_include.findViewById(R.id.star_2);
        star_1  = (ProgressBar) ratings_layout_include.findViewById(R.id.star_1);

        star_1_layout  = (LinearLayout) ratings_layout_include.findViewById(R.id.star_1_layout);
        star_2_layout  = (LinearLayout) ratings_layout_include.findViewById(R.id.star_2_layout);
        star_3_layout  = (LinearLayout) ratings_layout_include.findViewById(R.id.star_3_layout);
        star_4_layout  = (LinearLayout) ratings_layout_include.findViewById(R.id.star_4_layout);
        star_5_layout  = (LinearLayout) ratings_layout_include.findViewById(R.id.star_5_layout);

        // Each row tap is ignored before the counts arrive and when that star value has zero
        // ratings, since filtering would give an empty list.
        star_1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( !subStarDataLoaded ) {
                    return;
                }
                if( total1Star == 0 ) {
                    return;
                }

                setStarsAndReviewsLayout( 1 );
            }
        } );
        star_2_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( !subStarDataLoaded ) {
                    return;
                }
                if( total2Star == 0 ) {
                    return;
                }
                setStarsAndReviewsLayout( 2 );
            }
        } );
        star_3_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( !subStarDataLoaded ) {
                    return;
                }
                if( total3Star == 0 ) {
                    return;
                }
                setStarsAndReviewsLayout( 3 );
            }
        } );
        star_4_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( !subStarDataLoaded ) {
                    return;
                }
                if( total4Star == 0 ) {
                    return;
                }
                setStarsAndReviewsLayout( 4 );
            }
        } );
        star_5_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( !subStarDataLoaded ) {
                    return;
                }
                if( total5Star == 0 ) {
                    return;
                }
                setStarsAndReviewsLayout( 5 );
            }
        } );


        rate_this_title_text  = (com.lanvedex.base.views.FontTextView) ratings_layout_include.findViewById(R.id.rate_this_title_text);
        star_rating_title  = (com.lanvedex.base.views.StarRatingPanel) ratings_layout_include.findViewById(R.id.star_rating_title);
        rating_big = (StarRatingPanel) ratings_layout_include.findViewById(R.id.rating_big);
        // The header shows the book's overall rating, and the big control below shows the user's
        // own rating when it is above 0.
        star_rating_title.setRating(bookReviewsViewModel.mBook.getRating());

        if( bookReviewsViewModel.reviewInfo != null )
        {
            L.iT( "TJREVIEWINFO", "reviewInfo.getBookRating() = " + bookReviewsViewModel.reviewInfo.getBookRating() );
            L.iT( "TJREVIEWINFO", "reviewInfo.getNarratorRating() = " + bookReviewsViewModel.reviewInfo.getNarratorRating() );
            L.iT( "TJREVIEWINFO", "reviewInfo.getHasReviewed() = " + bookReviewsViewModel.reviewInfo.getHasReviewed() );

            bookReviewsViewModel.reviewInfo.getBookRating();
            if( bookReviewsViewModel.reviewInfo.getBookRating() > 0 ) {
                // When the user has rated, the label switches to the your-rating string followed
                // by a colon.
                rate_this_title_text.setText( appInstance.getResources().getString(R.string.your_title_rating) + ":" );
                rating_big.setRating(bookReviewsViewModel.reviewInfo.getBookRating());
                bookReviewsViewModel.reviewInfo.getHasReviewed();
                bookReviewsViewModel.reviewInfo.getNarratorRating();

            }
        } else {
            L.iT( "TJREVIEWINFO" , "reviewInfo is null" );
        }

        // On each tap the chosen value is cut to an int, stored in the view model first, then
        // posted to the rating endpoint with a fixed narratorRating of -2.
        rating_big.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {
            @Override
            public void onClick() {

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("bookRating", "" + (int) rating_big.getRating()));
                params.add(new BasicNameValuePair("narratorRating", "-2"));



                bookReviewsViewModel.setBookRating( (int) rating_big.getRating() );


                // The URI is the V2_SUBMIT_RATING endpoint plus "/" and the book id. The request
                // runs at high priority, and its waiter only logs the result or error code, so the
                // screen does not change on either.
                APIRequest.connect( APIRequests.V2_SUBMIT_RATING )
                        .addToUri("/" + bookReviewsViewModel.mBook.getId())
                        .setPriority(APIRequest.RequestPriority.HIGH)
                        .withPostParameters(params)
                        .setWaiter(new APIWaiter() {
                            @Override
                            public void executionCompleted(String endpoint, JSONObject result, boolean stale, String statusMessage) {
                                L.iT("TJSTAR", "result = " + result.toString());

                            }

                            @Override
                            public void executionError(String endpoint, int errorCode) {
                                L.iT("TJSTAR", "V2_SUBMIT_RATING errorCode = " + errorCode);
                            }
                        })
                        .fire();
            }
        });


        rating_title_text = (FontTextView) ratings_layout_include.findViewById(R.id.rating_title_text);
        rating_title_text.setText( "" + bookReviewsViewModel.mBook.getRating() );



        // Logged-out users get neither the rating label nor the rating control.
        if( !((ApplicationInterface) appInstance).isLoggedIn() ) {
            rate_this_title_text.setVisibility( View.GONE );
            rating_big.setVisibility( View.GONE );
        }


        no_reviews = (FontTextView) view.findViewById(R.id.no_reviews);
        reviewsLayout = (LinearLayout) view.findViewById(R.id.reviews_layout);


        // Builds the book panel and adds it to book_panel; requests for another abridgment's
        // reviews go on to the host activity.
        mBookReviewsPanel = new BookReviewsPanel(ContextHolder.getActivity(), bookReviewsViewModel.mBook, new BookReviewsPanel.Listener()
        {
            @Override
            public void displayBookReviesForAlternativeAbridgment(Book book)
            {
                bookReviewsFragmentListener.displayBookReviewsForAlternativeAbridgment(book);
            }
        });
        mBookReviewsPanel.setNarratorRatings();
        LinearLayout book_panel = (LinearLayout) view.findViewById(R.id.book_panel);
        book_panel.addView(mBookReviewsPanel);
        // An empty listener still marks the panel clickable, so it takes its own taps.
        mBookReviewsPanel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing
            }
        });
        // Small spinner used for every load after the first.
        imgLoadingAnimation = view.findViewById( R.id.img_loading_animation );
        // Created once and reused across view recreations. It is retargeted to the current
        // view's image each time the view is created.
        if( spinnerRotationSet == null ) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(imgLoadingAnimation);

        // A new view starts with an empty list, so the offset goes back to 0 and the next result
        // redraws the histogram.
        shouldAnimateRatings = true;
        reviewsLoaded = 0;

        // Bound to the view lifecycle owner, so updates stop when the view is destroyed and a
        // fresh observer is added on each onCreateView.
        bookReviewsViewModel.getLoadStatus().observe(getViewLifecycleOwner(), new Observer<Status>() {
            @Override
            public void onChanged(@Nullable Status status) {
                switch (status) {
                    // The first load shows the large spinner; later loads show the small one.
                    // Either way the no-reviews text is hidden while loading.
                    case LOADING:
                        if( !mainSpinnerAnimationShown ) {
                            hideLoadingAnimation();
                            animateLoadingImageMain(mView);
                        } else {
                            showLoadingAnimation();
                        }

                        no_reviews.setVisibility( View.GONE );
                        break;
                    // A full result replaces the list: it clears the panels and resets
                    // reviewsLoaded so populateData adds every entry from index 0. A null or empty
                    // list shows no_reviews instead.
                    case SUCCESS:
                        hideLoadingAnimation();
                        if( !mainSpinnerAnimationShown ) {
                            stopLoadingImageAnimationMain();
                        }

                        if (bookReviewsViewModel.reviewsList != null && bookReviewsViewModel.reviewsList.getReviews() != null
                                && bookReviewsViewModel.reviewsList.getReviews().size() != 0 ) {

                            reviewsLayout.removeAllViews();
                            reviewsLoaded = 0;

                            populateData(  bookReviewsViewModel.reviewsList, shouldAnimateRatings );
                        } else {
                            no_reviews.setVisibility( View.VISIBLE );
                        }
                        break;
                    // Appends a page: populateData adds only entries at index reviewsLoaded and
                    // beyond, so reviewsList must still hold the earlier entries.
                    case PAGINATED:
                        hideLoadingAnimation();
                        populateData( bookReviewsViewModel.reviewsList, shouldAnimateRatings );
                        break;
                    // Shows the error and sets the edge flag again, so scrolling to the edge can
                    // retry.
                    case ERROR:
                        hideLoadingAnimation();
                        if( !mainSpinnerAnimationShown ) {
                            stopLoadingImageAnimationMain();
                        }
                        Alerts.displayError(appInstance, bookReviewsViewModel.getErrorMessage() );
                        scroll_view.setHasProcessedEdgeHit(true);
                        break;
                }
            }
        });

        // Restores the row highlight from the view model, so a filter chosen before view
        // recreation stays visible.
        selectStarLayout( bookReviewsViewModel.currentStarsToShow );;

    }

    /**
     * Toggles the filter: tapping the selected row goes back to 0 (all), and any other row selects
     * that value. For example, with 4 selected, tapping 4 gives 0 and totalReviews becomes
     * originalTotalReviews; tapping 2 instead gives totalReviews = total2Star. It then fetches
     * from offset 0 without redrawing the histogram.
     */
    private void setStarsAndReviewsLayout(int whichLayout ) {

        reviewsLayout.removeAllViews();


        if( bookReviewsViewModel.currentStarsToShow == whichLayout ) {
            bookReviewsViewModel.currentStarsToShow = 0;
        } else {
            bookReviewsViewModel.currentStarsToShow = whichLayout;
        }

        selectStarLayout( bookReviewsViewModel.currentStarsToShow );
        // Provisional total until populateData sets it from the response.
        totalReviews = getTotalStars( bookReviewsViewModel.currentStarsToShow );
        getReviewsList( bookReviewsViewModel.currentStarsToShow, 0, false );

    }

    /**
     * Records whether the coming result should refresh the histogram, then delegates to the view
     * model. The data comes back through the load-status observer, not as a return value.
     */
    void getReviewsList( int whatRatings, int offset, boolean getSubstarData )
    {
        shouldAnimateRatings = getSubstarData;

        bookReviewsViewModel.getReviewsList( whatRatings, offset );
    }

    private void populateData( ReviewsList reviewsList, boolean updateStarCounts ) {
        // The response's total drives the paging limit in hitTheEdge.
        totalReviews = reviewsList.getTotalReviews();

        // Only an unfiltered response sets originalTotalReviews, so getTotalStars(0) can restore
        // it after a filter is cleared.
        if( bookReviewsViewModel.currentStarsToShow == 0 ) {
            originalTotalReviews = totalReviews;
        }

        ArrayList<Review> reviews = reviewsList.getReviews();

        // Starts at reviewsLoaded, so entries added by an earlier call are not added twice.
        for (int i = reviewsLoaded; i < reviews.size(); i++) {
            Review review = reviews.get(i);
            MyReviewPanel reviewPanel = new MyReviewPanel(getAudiobooksActivity(), review, 0);
            reviewPanel.setMainLayout( reviewsLayout );
            reviewsLayout.addView(reviewPanel);
            reviewsLoaded++;
        }

        // Only when the caller asked for star counts: this enables row taps and animates the five
        // bars from 0 to their share.
        if( updateStarCounts ) {
            subStarDataLoaded = true;
            numberOf1StarRatings = reviewsList.getNumOf1StarRatings();
            numberOf2StarRatings = reviewsList.getNumOf2StarRatings();
            numberOf3StarRatings = reviewsList.getNumOf3StarRatings();
            numberOf4StarRatings = reviewsList.getNumOf4StarRatings();
            numberOf5StarRatings = reviewsList.getNumOf5StarRatings();

            total1Star = numberOf1StarRatings;
            total2Star = numberOf2StarRatings;
            total3Star = numberOf3StarRatings;
            total4Star = numberOf4StarRatings;
            total5Star = numberOf5StarRatings;

            L.iT("TJREVIEWS", "numberOf1StarRatings = " + numberOf1StarRatings);
            L.iT("TJREVIEWS", "numberOf2StarRatings = " + numberOf2StarRatings);
            L.iT("TJREVIEWS", "numberOf3StarRatings = " + numberOf3StarRatings);
            L.iT("TJREVIEWS", "numberOf4StarRatings = " + numberOf4StarRatings);
            L.iT("TJREVIEWS", "numberOf5StarRatings = " + numberOf5StarRatings);



            // A maximum of 1000 gives the bars ten times the steps of a 0 to 100 scale.
            star_1.setMax(1000);
            star_2.setMax(1000);
            star_3.setMax(1000);
            star_4.setMax(1000);
            star_5.setMax(1000);

            int totalReviews = Math.max( 1, total1Star + total2Star + total3Star + total4Star + total5Star );

            // Scales each star count to a bar whose maximum is 1000, using integer math. For
            // example, 37 five-star ratings out of 120 gives 1000*37/120 = 308, so the bar shows
            // 30.8%. This totalReviews is the local sum of the five counts and shadows the field.
            // If all five counts are 0, the denominator is 1 and every bar stays empty.
            ObjectAnimator anim1 = ObjectAnimator.ofInt(star_1, "progress", 0, 1000 * numberOf1StarRatings / totalReviews);
            // Each bar fills over progressFillSpeed ms, easing in and out.
            anim1.setDuration(progressFillSpeed);
            anim1.setInterpolator(new AccelerateDecelerateInterpolator());
            anim1.start();


            ObjectAnimator anim2 = ObjectAnimator.ofInt(star_2, "progress", 0, 1000 * numberOf2StarRatings / totalReviews);
            anim2.setDuration(progressFillSpeed);
            anim2.setInterpolator(new AccelerateDecelerateInterpolator());
            anim2.start();


            ObjectAnimator anim3 = ObjectAnimator.ofInt(star_3, "progress", 0, 1000 * numberOf3StarRatings / totalReviews);
            anim3.setDuration(progressFillSpeed);
            anim3.setInterpolator(new AccelerateDecelerateInterpolator());
            anim3.start();


            ObjectAnimator anim4 = ObjectAnimator.ofInt(star_4, "progress", 0, 1000 * numberOf4StarRatings / totalReviews);
            anim4.setDuration(progressFillSpeed);
            anim4.setInterpolator(new AccelerateDecelerateInterpolator());
            anim4.start();


            ObjectAnimator anim5 = ObjectAnimator.ofInt(star_5, "progress", 0, 1000 * numberOf5StarRatings / totalReviews);
            anim5.setDuration(progressFillSpeed);
            anim5.setInterpolator(new AccelerateDecelerateInterpolator());
            anim5.start();
        }

        // Shows the no-reviews layout when totalReviews is below 1 and hides it otherwise.
        if( getView().findViewById(R.id.no_reviews_layout) != null ) {
            // This is the field totalReviews from the response, since the local sum is out of
            // scope once the block above ends.
            if( totalReviews < 1 ) {
                getView().findViewById(R.id.no_reviews_layout).setVisibility( View.VISIBLE );
            } else {
                getView().findViewById(R.id.no_reviews_layout).setVisibility( View.GONE );
            }
        }

        // Allows the next edge hit to load another page now that this one is shown.
        scroll_view.setHasProcessedEdgeHit(true);
    }

    /**
     * Stores the book as a parcelable under "book", where the view model factory finds it in
     * getArguments.
     */
    public static BookReviewsFragmentV2 newInstance(Book book) {
        BookReviewsFragmentV2 fragment = new BookReviewsFragmentV2();
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Android recreates fragments through a public no-argument constructor, so arguments must go
     * through newInstance.
     */
    public BookReviewsFragmentV2() {
    }
    /**
     * Shows the large spinner in the given view or, if that is null, in getView(), and returns if
     * neither exists. It fades the spinner in, sets the orange drawable and starts a second
     * rotation set on it. The fade listener does nothing.
     */
    public void animateLoadingImageMain( View view ) {

        if( view  == null ) {
            view = getView();
        }

        if( view  == null ) {
            return;
        }

        final ImageView rotationalSpinner = ((ImageView)  view.findViewById(R.id.rotational_spinner));
        rotationalSpinner.setVisibility(View.VISIBLE);

        rotationalSpinner.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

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
        rotationalSpinner.setImageResource(R.drawable.rotational_spinner_orange);
        // Created once and reused, separate from spinnerRotationSet, so the large and small
        // spinners rotate independently.
        if (spinnerRotationSet2 == null) {
            spinnerRotationSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);

        }
        spinnerRotationSet2.setTarget(rotationalSpinner);
        spinnerRotationSet2.start();
    }
    AnimatorSet spinnerRotationSet2;


    /**
     * Sets the flag before the view check, so later loads use the small spinner even when no view
     * exists. Otherwise it fades the large spinner out and stops its rotation when the fade
     * finishes.
     */
    public void stopLoadingImageAnimationMain() {
        mainSpinnerAnimationShown = true;
        if( getView() == null ) {
            return;
        }

        getView().findViewById(R.id.rotational_spinner).animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerRotationSet2 != null) {
                    // AnimatorSet.pause exists only from API 19, so older devices end the set
                    // instead.
                    if( Build.VERSION.SDK_INT >= 19 ) {
                        spinnerRotationSet2.pause();
                    } else {
                        spinnerRotationSet2.end();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade stops the rotation the same way, so the spinner does not keep
                // turning.
                if (spinnerRotationSet2 != null) {
                    if( Build.VERSION.SDK_INT >= 19 ) {
                        spinnerRotationSet2.pause();
                    } else {
                        spinnerRotationSet2.end();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
