/*
 * Inflates review_layout into itself and fills it with MyReviewPanel views built from a reviews
 * API response. Callers set the endpoint with setAPICall, and for book reviews also setBook,
 * before makeAPICall, whose callback hands the JSON to useJSONData. reviewsLoaded and totalReviews
 * together decide whether the first page replaces the panels or a later page appends to them,
 * which loading indicator is shown, and whether more pages exist. In compact mode at most three
 * panels appear and a view-more button opens the full list. Otherwise setContainerScrollView pages
 * in 20 more each time the scroll view reaches its edge.
 */
package com.lanvedex.base.views;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A layout that members can use to display reviews
 * It displays the review panels and also provides user feedback for when data is loading
 */
public class ReviewsLayout extends RelativeLayout
{
    /**
     * The layout type decides the view-more text, which screen the button opens and whether a
     * failure message from the server is shown.
     */
    public static final int BOOKS_DETAIL = 0;
    public static final int MY_ACTIVITY = 1;
    public static final int PUBLIC_PROFILE = 2;
    
    public static final int INFINITE_PANELS = -1;

    View mView;
    APIRequests apiRequests;
    int layoutType = -1;
    RelativeLayout    reviewsLayout;
    LinearLayout reviewsContainer;
    AnimatorSet spinnerRotationSet;
    AnimatorSet spinnerRotationSetPagging;
    ImageView reviews_loading_image;
    
    LinearLayout         view_more_reviews_button    = null;
    FontTextView         view_more_reviews           = null;
    
    RelativeLayout       main_layout;

    /**
     * Together with reviewsLoaded, this decides whether more pages exist, for example 5 loaded out
     * of 36.
     */
    int totalReviews = 0; //total number of reviews available from the API (for example we show 5 out of 36)
    /**
     * Counts every review received, including one that fails to parse, so it also sets the next
     * request's offset.
     */
    int reviewsLoaded = 0; //amount of reviews actually loaded into this layout
    int numberOfPanelsToShowInCompactMode = 3;
    private boolean isInCompactMode = false;
    private Book book;
    private int bookId;
    private CustomScrollView scrollView;
    private String customerId = "";
    private FontTextView no_reviews_text;
    private boolean requestInFlight = false;

    public ReviewsLayout(Context context, int layoutType)
    {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = mInflater.inflate(R.layout.review_layout, this);
        this.layoutType = layoutType;
        
        L.iT("TJEST", "new ReviewsLayout: type = " + layoutType);
        init();
    }

    /**
     * Handed to every MyReviewPanel as it is created, so it must be set before the reviews load;
     * otherwise the panels receive null.
     */
    ViewGroup  mMainLayout;
    public void setLayoutToTransitionOnSizeChange(ViewGroup mLayout)
    {
        mMainLayout = mLayout;
    }
    
    private void init()
    {
        no_reviews_text = (FontTextView)mView.findViewById(R.id.no_reviews_text);
        reviewsLayout = (RelativeLayout)mView.findViewById(R.id.my_reviews_container);
        reviewsContainer = (LinearLayout)mView.findViewById(R.id.customer_reviews_container_actual);
        view_more_reviews = (FontTextView)mView.findViewById(R.id.view_more_reviews);
        view_more_reviews_button = (LinearLayout)mView.findViewById(R.id.view_more_reviews_button);
        reviews_loading_image = (ImageView) mView.findViewById(R.id.reviews_loading_image);
        main_layout = (RelativeLayout)mView.findViewById(R.id.main_layout);

        // Both animator sets are loaded from spinner_rotational, aimed at reviews_loading_image
        // and started at once, so the spinner is already turning whenever the image becomes
        // visible.
        if (spinnerRotationSet == null)
        {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), R.animator.spinner_rotational);
            spinnerRotationSet.setTarget(reviews_loading_image);
            spinnerRotationSet.start();
        }
        if (spinnerRotationSetPagging == null)
        {
            spinnerRotationSetPagging = (AnimatorSet) AnimatorInflater.loadAnimator(ContextHolder.getApplication(), R.animator.spinner_rotational);
            spinnerRotationSetPagging.setTarget(reviews_loading_image);
            spinnerRotationSetPagging.start();
        }

    }
    
    /**
     * The first page shows this view's own fading spinner; later pages ask the current activity,
     * which must implement RVBrowseBooksFragmentListener, to show its more-results indicator.
     */
    void showLoadingAnimation()
    {
        if (reviewsLoaded == 0)
        {
            reviews_loading_image.setVisibility(VISIBLE);
            reviews_loading_image.setAlpha(0.0f);
            reviews_loading_image.animate().alpha(1.0f);
        }
        else
        {
            RVBrowseBooksFragmentListener activity = (RVBrowseBooksFragmentListener) ContextHolder.getActivity();
            activity.displayMoreResults(-1, false);
        }
    }
    /**
     * This runs in the callbacks before useJSONData changes reviewsLoaded, so it takes the same
     * branch as the matching showLoadingAnimation.
     */
    void hideLoadingAnimation()
    {
        if (reviewsLoaded == 0)
        {
            reviews_loading_image.setAlpha(0.0f);
            reviews_loading_image.setVisibility(GONE);
        }
        else
        {
            RVBrowseBooksFragmentListener activity = (RVBrowseBooksFragmentListener) ContextHolder.getActivity();
            activity.hideMoreResults();
        }
    }

    /**
     * Call this before loading: compact mode caps the request and the panels at three, stops
     * scroll paging and enables the view-more button.
     */
    public void setCompactMode()
    {
        isInCompactMode = true;
        main_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This is only necessary when we are trying to display reviews for a particular book
     */
    public void setBook(Book b)
    {
        // b must not be null; its id is appended to the book reviews URI and the book is passed on
        // when view more is clicked.
        book = b;
        bookId = b.getId();
    }

    /**
     * Loads more reviews whenever the given scroll view reaches its edge
     * (unless in compact mode or all reviews are already loaded)
     */
    public void setContainerScrollView(
        CustomScrollView scrollView)
    {
        this.scrollView = scrollView;

        // The edge callback only requests more while some reviews are still unloaded and the
        // layout is not compact, so a fully loaded list stops asking.
        scrollView.setScrollListener(new CustomScrollView.ScrollListener()
            {
                @Override
                public void onEdgeReachedFromScroll()
                {
                    if (reviewsLoaded < totalReviews && !isInCompactMode && !requestInFlight)
                    {
                        makeAPICall();
                    }
                }
            });
    }
    
    public void setAPICall(APIRequests request)
    {
        apiRequests = request;
    }
    
    /**
     * Requires setAPICall first. For book reviews it asks for a page starting at reviewsLoaded;
     * for example, in full mode with 20 loaded and book 123 it sends numberOfReviews=20 and
     * offset=20 and appends /123 to the URI.
     */
    public void makeAPICall()
    {
        L.iT("TJTEST", "makeAPICall");
        requestInFlight = true;
        showLoadingAnimation();
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        int loadAmount = isInCompactMode ? numberOfPanelsToShowInCompactMode : 20; //20 is loaded when the fragment has infinite scroll

        // An empty customerId falls back to the stored preference, and the value stays in the
        // field for the view-more click.
        if (customerId.isEmpty())
        {
            L.iT("TJTEST", "customer id is empty");
            customerId = PreferencesManager.getInstance().getStringPreference("customerId");
        }

        params.add(new BasicNameValuePair("customerId", customerId));
        L.iT("TJTEST", "adding customerid ");
        
        String reviewBookParams = "";

        if (apiRequests == APIRequests.V2_GET_REVIEWS)//book reviews: book id in the uri plus pagination parameters
        {
            params.add(new BasicNameValuePair("numberOfReviews", loadAmount + ""));
            params.add(new BasicNameValuePair("offset", reviewsLoaded + ""));            
            reviewBookParams = "/" + bookId;
        }
        
        // The same list is sent as both GET and POST parameters; both callbacks hide the loader,
        // and an error leaves the counts unchanged so that reaching the edge again can retry.
        APIRequest.connect(apiRequests).addToUri(reviewBookParams).withGETParameters(params).withPostParameters(params).fire(new APIWaiter()
        {
            @Override
            public void executionCompleted(String callID, JSONObject json, boolean fromCache, String errorMessage)
            {
                requestInFlight = false;
                hideLoadingAnimation();
                useJSONData(json);
            }

            @Override
            public void executionError(String callID, int error)
            {
                requestInFlight = false;
                hideLoadingAnimation();
            }
        });
    }
    
    /**
     * Expects status and data, with data holding totalReviews and a reviews object whose keys are
     * walked in the order that JsonUtils.getSortedIterator gives.
     */
    public void useJSONData(JSONObject data)
    {
        L.iT("TJREVIEWS", data.toString());
        // This is read before the counter can change: zero means a first page, which replaces the
        // panels and sets up the header and the button.
        boolean viewMorePagingClick = reviewsLoaded > 0; //true if this call was made to load more reviews
        JSONObject dataObject;
        boolean seeMoreBtnVisible = false;
        try
        {
            String status = data.getString("status");
            dataObject = data.getJSONObject("data");
        
            // On a non-success status, only public profiles replace the no-reviews text with the
            // server's message.
            if (!status.equals("success"))
            {
                L.iT("TJREVIEWS", dataObject.optString("message", ""));
                if (layoutType == PUBLIC_PROFILE)
                {
                    String message = dataObject.optString("message", "");
                    no_reviews_text.setText(message);
                }
                no_reviews_text.setVisibility(View.VISIBLE);              
            }
            else
            {
                totalReviews = dataObject.getInt("totalReviews");
                JSONObject reviews = dataObject.getJSONObject("reviews");
                Iterator<?> itr = JsonUtils.getSortedIterator(reviews.keys());
                // A first page clears the old panels and resets the count, so reloading replaces
                // the list instead of appending to it.
                if (!viewMorePagingClick)
                {
                    reviewsContainer.removeAllViews();
                    reviewsLoaded = 0;

                }
                while(itr.hasNext())
                {
                    try
                    {
                        String objID = (String)itr.next();
                        JSONObject reviewJSON = reviews.getJSONObject(objID);
                        MyReviewPanel reviewPanel = new MyReviewPanel(ContextHolder.getActivity(), reviewJSON, layoutType);
                        reviewPanel.setMainLayout(mMainLayout);
                        reviewsContainer.addView(reviewPanel);
                        // Each panel fades in over 240 ms and slides up with a start delay of 20
                        // ms per panel already loaded; the fifth panel of the first page waits 80
                        // ms, and a second page starting at 20 waits 400 ms.
                        reviewPanel.setAlpha(0.0f);
                        reviewPanel.animate().alpha(1.0f).setDuration(240);
                        
                        final Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.slide_up_half);
                        animation.setStartOffset(reviewsLoaded * 20);
                        animation.setInterpolator(new DecelerateInterpolator(2));
                        
                        reviewPanel.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }
                            public void onAnimationRepeat(Animation animation) {
                            }
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                        reviewsLoaded++;
                        // Compact mode stops at three panels even when the server sends more.
                        if (isInCompactMode && reviewsLoaded == numberOfPanelsToShowInCompactMode)
                        {
                            break;
                        }
                    }
                    catch(JSONException e)
                    {
                        reviewsLoaded++;
                        L.e("Error parsing data " + e.getMessage());
                    }
                }
                // For example, 3 loaded of 36 leaves the view-more button available.
                if (reviewsLoaded < totalReviews)
                {
                    seeMoreBtnVisible = true;
                }
                // Bottom padding is added once the list is complete, and always in compact mode,
                // where the button sits below the panels.
                if (reviewsLoaded >= totalReviews)
                {
                    main_layout.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.general_margin));
                }
                if (isInCompactMode)
                {
                    main_layout.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.general_margin));
                }
            }
        }
        catch (JSONException e)
        {
            // Any parse failure at the response level hides the view-more button.
            seeMoreBtnVisible = false;
        }

        // Header text, visibility and the button are set up only for a first page; later pages
        // just append panels.
        if (!viewMorePagingClick)
        {
            if (layoutType == MY_ACTIVITY)
                view_more_reviews.setText("Read all my reviews");
            if (layoutType == PUBLIC_PROFILE)
                view_more_reviews.setText("Read all reviews");
            
            // The whole reviews block is hidden when the total is zero, including when a failed
            // status left it at its starting value of 0.
            if (totalReviews < 1)
                reviewsLayout.setVisibility(GONE);
            else
                reviewsLayout.setVisibility(VISIBLE);

            setupShowMoreButton(seeMoreBtnVisible);
        }
    }

    /**
     * The button exists only in compact mode; in full mode more reviews come through scroll
     * paging.
     */
    void setupShowMoreButton(boolean showLoadEntries)
    {
        if (!isInCompactMode)
        {
            view_more_reviews_button.setVisibility(GONE);
            return;
        }
        else if (!showLoadEntries)
        {
            view_more_reviews_button.setVisibility(GONE);
        }
        else
        {
            view_more_reviews_button.setVisibility(VISIBLE);
            // The click opens a screen chosen by layoutType: book detail needs the book from
            // setBook, while the other two types open the review list for customerId.
            view_more_reviews_button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (layoutType == BOOKS_DETAIL)
                        ((ParentActivityListener) ContextHolder.getActivity()).onDisplayBookReviewFragment(book);

                    if (layoutType == MY_ACTIVITY)
                        ((ParentActivityListener) ContextHolder.getActivity()).onDisplayMyReviews(customerId);
                    
                    if (layoutType == PUBLIC_PROFILE)
                    {
                        ((ParentActivityListener) ContextHolder.getActivity()).onDisplayMyReviews(customerId);
                    }
                }
            });
        }
    }

    /**
     * Setting this before makeAPICall overrides the stored customer preference.
     */
    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    /**
     * Fills the parent in both directions, the opposite of the wrap-content height used in compact
     * mode.
     */
    public void setFullScreenMode()
    {
        main_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
