/*
 * Shows one book's reviews screen: a title header, the cover as a background, a five-row rating
 * breakdown that doubles as a star filter, the signed-in user's own rating control, and a list of
 * reviews that grows as the user scrolls. onAttach binds the host activity as a listener.
 * onCreateView reads the book argument, and init wires every view and handler and then calls
 * getReviews for the first page. getReviews replaces the list and, on its first useful reply,
 * fills the breakdown bars; hitTheEdge appends later pages when the scroll view reports its edge.
 * The fields totalReviews, reviewsLoaded and currentStarsToShow, together with the scroll view's
 * edge flag, carry paging state between these calls.
 */
package com.lanvedex.base.fragments;

import android.animation.Animator;
import com.lanvedex.androidapp.AudiobooksApp;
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

import com.lanvedex.androidapp.R;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.ReviewInfo;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.BookReviewsPanel;
import com.lanvedex.base.views.CustomerReviewPanel;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.MyReviewPanel;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built through newInstance, which puts the book into the arguments that onCreateView reads.
 */
public class BookReviewsFragment extends AudiobooksFragment {

	/**
	 * Bound in onAttach and used only to pass a request for another abridgment of the book back to
	 * the host activity.
	 */
	BookReviewsFragmentListener bookReviewsFragmentListener;
	
 	/**
 	 * Taken from ContextHolder in init and used for string resources, error alerts and, through a
 	 * cast to ApplicationInterface, the login check.
 	 */
 	Application appInstance;
	
	/**
	 * Set from the fragment arguments in onCreateView; its id is appended to the path of every
	 * reviews and rating request.
	 */
	Book mBook = null;
    ImageView blur = null;
    

	BookReviewsPanel mBookReviewsPanel = null;
    
    View mView = null;
    
    /**
     * The signed-in user's stored rating for this book, looked up in init from two app-wide lists,
     * or created on the first click on the big star control.
     */
    ReviewInfo reviewInfo;
    
    /**
     * Loading image shown while a request is in flight, driven by spinnerRotationSet.
     */
    ImageView imgLoadingAnimation;
    
    AnimatorSet spinnerRotationSet;
    
	BookReviewManager bookReviewManager;
    
	ParallaxScrollView scroll_view;
	
	StarRatingPanel star_rating_title;
	StarRatingPanel rating_big;
	
	FontTextView rating_title_text;
	FontTextView rate_this_title_text;

    public BookReviewsFragment() {
        
    }

    /**
     * Stops the rotation and fades the image out. Both the end and cancel callbacks set GONE, so
     * the image is hidden even if the fade is interrupted.
     */
    void hideLoadingAnimation() {
    	
    	
    	if (spinnerRotationSet != null) {
    		spinnerRotationSet.end();
    	}
    	
    	imgLoadingAnimation.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
		    	imgLoadingAnimation.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
		    	imgLoadingAnimation.setVisibility(View.GONE);
			}
		});
    	
    }
    
    /**
     * Alpha is reset to 1 because the previous hide faded it to 0; without this the restarted
     * spinner would stay invisible.
     */
    void showLoadingAnimation() {
    	
    	
    	if (spinnerRotationSet != null) {
    		spinnerRotationSet.start();
    	}
		
    	imgLoadingAnimation.setVisibility(View.VISIBLE);
    	imgLoadingAnimation.setAlpha(1f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// Assumes the fragment was created by newInstance. Without a "book" argument mBook stays
    	// null and init fails at setTitle.
    	mBook = (Book) getArguments().get("book");
    	
        mView = inflater.inflate(R.layout.reviews_fragment, container, false);
        
        // Must run after mBook is set, because init reads the title, cover URL, rating and id from
        // it.
        init(mView);
        
        
        return mView;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        try {
        	bookReviewsFragmentListener = (BookReviewsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BookReviewsFragmentListener");
        }
    }
    
	/**
	 * Duration in milliseconds of each breakdown bar's fill animation.
	 */
	int progressFillSpeed = 300;
	
	/**
	 * Each SHOW_n value equals its star count, so it is sent unchanged as the "rating" request
	 * parameter and passed straight to selectStarLayout. SHOW_ALL_STARS (0) means no rating
	 * parameter is sent.
	 */
	final int SHOW_ALL_STARS = 0;
	final int SHOW_1_STARS = 1;
	final int SHOW_2_STARS = 2;
	final int SHOW_3_STARS = 3;
	final int SHOW_4_STARS = 4;
	final int SHOW_5_STARS = 5;

	int currentStarsToShow = SHOW_ALL_STARS;

	FontTextView no_reviews = null;
	
	/**
	 * Count the server reports for the current filter; hitTheEdge stops paging once reviewsLoaded
	 * reaches it.
	 */
	int totalReviews = 0;
	/**
	 * Unfiltered count, restored into totalReviews when a star filter is switched off. Only
	 * hitTheEdge updates it, and only while no filter is set.
	 */
	int originalTotalReviews = 0;
	/**
	 * Number of review panels currently in the list, also used as the offset of the next page.
	 * Reviews that fail to parse are not counted.
	 */
	int reviewsLoaded = 0;
	
	
	/**
	 * Appends the next page after the scroll view reports its edge. Example: with 45 total and 20
	 * loaded, the request asks for one page at offset 20. The current star filter is kept.
	 */
	public void hitTheEdge() {
		
	
		
		// All reviews are already shown. The scroll listener has just closed the edge flag, and
		// this early return leaves it closed, so later edge events do nothing until getReviews
		// reopens it.
		if (totalReviews <= reviewsLoaded) {
			return;
		}
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("numberOfReviews", AppContants.RESULTS_PER_PAGE+""));
		nameValuePairs.add(new BasicNameValuePair("offset", reviewsLoaded+""));
		if (currentStarsToShow != SHOW_ALL_STARS) {
			nameValuePairs.add(new BasicNameValuePair("rating", currentStarsToShow+""));
		}

		L.iT("TJREVIEWS", "making reviews call");

		// The cache is bypassed, so every page comes from the server.
		APIRequest.connect(APIRequests.V2_GET_REVIEWS)
		.addToUri("/" + mBook.getId())
		.withPostParameters(nameValuePairs)
		.setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
		.fire(new APIWaiter() {
			
			@Override
			public void executionCompleted(String apiRequestName, JSONObject response,
					boolean fromCache, String message) {
				
				try {
					// Runs for every reply, success or not, before the status is read.
					hideLoadingAnimation();
					String status = response.getString("status");
					
					L.iT("TJREVIEWS", "\n response = " + response.toString()); 
					if (status.equals("success")) {
						JSONObject data = response.getJSONObject("data");
						
						totalReviews = data.getInt("totalReviews");
						
						// Only an unfiltered reply may update the stored unfiltered total.
						if (currentStarsToShow == SHOW_ALL_STARS) {
							originalTotalReviews = totalReviews;
						}
						
						JSONObject reviews = data.getJSONObject("reviews");
						
						L.iT("TJREVIEWS", "here!");

						
						// Review keys are walked in the order JsonUtils.getSortedIterator gives,
						// not the JSONObject's own key order.
						Iterator<?> keys = JsonUtils.getSortedIterator(reviews.keys());
						
						
							

						while( keys.hasNext() ){
							// A review that fails to parse is logged and skipped without stopping
							// the rest of the page.
							try {
								String key = (String) keys.next();
								JSONObject review = reviews.getJSONObject(key);
								
								CustomerReviewPanel reviewPanel = new CustomerReviewPanel(getAudiobooksActivity(), review, reviewsLayout);
								reviewsLayout.addView(reviewPanel);
								reviewsLoaded++;
							}
							catch (JSONException ex) {
								L.e("Error parsing data " + ex.getMessage());
							}
						}
						
						
						
						// The edge flag is reopened only on a success status. Other statuses and
						// exceptions leave it closed until getReviews runs again.
						scroll_view.setHasProcessedEdgeHit(true);
						
						L.iT("TJREVIEWS", "here! 2");
					}
					
				}
				catch (Exception e) {
					// Any failure, including a missing "status" or "data" field, is only logged;
					// the list keeps what it already showed.
					L.iT("TJREVIEWS", "json error " + e.toString()); 
				}
				
				
				
			}

			@Override
			public void executionError(String apiRequestName, int errorCode) {
				
				hideLoadingAnimation();
				
				// On a network error the edge flag is reopened, so the next scroll to the edge
				// retries the same offset.
				scroll_view.setHasProcessedEdgeHit(true);
                Alerts.displayError(appInstance, appInstance.getResources().getString(R.string.error_server_no_response));
                
			}
		});
		
	}


     /**
      * Row containers of the breakdown. Each row acts as a toggle for its star filter and is
      * dimmed or highlighted by selectStarLayout.
      */
     LinearLayout star_1_layout;
     LinearLayout star_2_layout;
     LinearLayout star_3_layout;
     LinearLayout star_4_layout;
     LinearLayout star_5_layout;
     
     
     
	
	/**
	 * Highlights the chosen row at full alpha and dims the other four to 0.25. A value of 0 shows
	 * all five at full alpha.
	 */
	void selectStarLayout(int star) {
	
		switch (star) {
		
		// Placing default before case 0 makes any value outside 1 to 5 fall into the show-all
		// branch.
		default :
		case 0: {
			star_1_layout.setAlpha(1f);
			star_2_layout.setAlpha(1f);
			star_3_layout.setAlpha(1f);
			star_4_layout.setAlpha(1f);
			star_5_layout.setAlpha(1f);
			break;
		}
		
		case 1: {
			star_1_layout.setAlpha(1f);
			star_2_layout.setAlpha(0.25f);
			star_3_layout.setAlpha(0.25f);
			star_4_layout.setAlpha(0.25f);
			star_5_layout.setAlpha(0.25f);
			
			break;
		}
		case 2: {
			star_1_layout.setAlpha(0.25f);
			star_2_layout.setAlpha(1f);
			star_3_layout.setAlpha(0.25f);
			star_4_layout.setAlpha(0.25f);
			star_5_layout.setAlpha(0.25f);
			
			break;
		}
		case 3: {
			star_1_layout.setAlpha(0.25f);
			star_2_layout.setAlpha(0.25f);
			star_3_layout.setAlpha(1f);
			star_4_layout.setAlpha(0.25f);
			star_5_layout.setAlpha(0.25f);
			
			break;
		}
		case 4: {
			star_1_layout.setAlpha(0.25f);
			star_2_layout.setAlpha(0.25f);
			star_3_layout.setAlpha(0.25f);
			star_4_layout.setAlpha(1f);
			star_5_layout.setAlpha(0.25f);
			
			break;
		}
		case 5: {
			star_1_layout.setAlpha(0.25f);
			star_2_layout.setAlpha(0.25f);
			star_3_layout.setAlpha(0.25f);
			star_4_layout.setAlpha(0.25f);
			star_5_layout.setAlpha(1f);
			
			break;
		}
		}
		
	}
	
	/**
	 * Per-star counts copied from the breakdown. A row click uses its count both to ignore empty
	 * filters and as the new totalReviews.
	 */
	int total1Star = 0;
	int total2Star = 0;
	int total3Star = 0;
	int total4Star = 0;
	int total5Star = 0;
	
	/**
	 * Raw counts parsed from "reviewBreakdown" in the first qualifying getReviews reply.
	 */
	int numberOf1StarRatings = 0;
	int numberOf2StarRatings = 0;
	int numberOf3StarRatings = 0;
	int numberOf4StarRatings = 0;
	int numberOf5StarRatings = 0;
	
	/**
	 * Becomes true once, the first time a reply carries a breakdown and a positive total. It gates
	 * the star-row clicks and prevents later filtered replies from overwriting the breakdown.
	 */
	boolean subStarDataLoaded = false;
	
	
	RelativeLayout main_layout;
	LinearLayout ratings_layout_include;
	ProgressBar star_5;
	ProgressBar star_4;
	ProgressBar star_3;
	ProgressBar star_2;
	ProgressBar star_1;
	FontTextView star_5_label;
	FontTextView star_4_label;
	FontTextView star_3_label;
	FontTextView star_2_label;
	FontTextView star_1_label;
	private ImageView rotational_spinner;
	
	/**
	 * Wires all views in order: the shared app objects, the header, the scroll gate, the
	 * background, the rating rows with their click handlers, the user's rating, the book panel and
	 * the spinner. It then requests the first page. reviewsLayout and no_reviews must be assigned
	 * before getReviews, which uses both.
	 */
	private void init(View view) {

        appInstance = ContextHolder.getApplication();
        
        bookReviewManager = AudiobooksApp.getInstance().getBookReviewManager();
        
        setTitle(mBook.getTitle(), mBook.getSubtitle());
        

        rotational_spinner = (ImageView) view.findViewById(R.id.rotational_spinner);
        
        
        
        main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
        scroll_view = (ParallaxScrollView) view.findViewById(R.id.scroll_view);

        // The edge flag works as a gate: true means no page request is pending. It is closed right
        // after hitTheEdge starts a request, and the response callbacks reopen it, so repeated
        // edge events cannot stack requests.
        scroll_view.setScrollListener(new ParallaxScrollView.ScrollListener() {

            @Override
            public void onEdgeReachedFromScroll() {
            	if (scroll_view.getHasProcessedEdgeHit()) {
					hitTheEdge();
					scroll_view.setHasProcessedEdgeHit(false);
				}
            }


        });
        
        blur = (ImageView) view.findViewById(R.id.blur);
        // The cover image is drawn into the background view.
        ImageHelper.displayBackground(mBook.getCoverUrl(), blur, false, false, ContextHolder.getActivity());
        
        
        ratings_layout_include = (LinearLayout) view.findViewById(R.id.ratings_layout_include);
        
        star_5 = (ProgressBar) ratings_layout_include.findViewById(R.id.star_5);
        star_4 = (ProgressBar) ratings_layout_include.findViewById(R.id.star_4);
        star_3 = (ProgressBar) ratings_layout_include.findViewById(R.id.star_3);
        star_2 = (ProgressBar) ratings_layout_include.findViewById(R.id.star_2);
        star_1 = (ProgressBar) ratings_layout_include.findViewById(R.id.star_1);
        
        star_1_layout = (LinearLayout) ratings_layout_include.findViewById(R.id.star_1_layout);
        star_2_layout = (LinearLayout) ratings_layout_include.findViewById(R.id.star_2_layout);
        star_3_layout = (LinearLayout) ratings_layout_include.findViewById(R.id.star_3_layout);
        star_4_layout = (LinearLayout) ratings_layout_include.findViewById(R.id.star_4_layout);
        star_5_layout = (LinearLayout) ratings_layout_include.findViewById(R.id.star_5_layout);
       
        
        
        // Ignored until the breakdown has loaded or when there are no one-star reviews. Clicking
        // the active filter clears it; any other state switches to one-star only. The list and
        // offset are cleared first so paging starts again from 0.
        star_1_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!subStarDataLoaded) {
					return;
				}
				
				if (total1Star == 0) {
					return;
				}
				
				reviewsLayout.removeAllViews();
				reviewsLoaded = 0;
				
				// Example: with the one-star filter active, totalReviews goes back to
				// originalTotalReviews and all rows return to full alpha.
				if (currentStarsToShow == SHOW_1_STARS) {
					totalReviews = originalTotalReviews;
					currentStarsToShow = SHOW_ALL_STARS;
					selectStarLayout(0);
				} else {
					// The filter's count stands in as the total until the getReviews reply
					// replaces it.
					totalReviews = total1Star;
					selectStarLayout(1);
					currentStarsToShow = SHOW_1_STARS;
				}
				
				getReviews();
				
			}
		});
        
        // Same toggle as the one-star row, for two-star reviews.
        star_2_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!subStarDataLoaded) {
					return;
				}
				
				if (total2Star == 0) {
					return;
				}
				
				reviewsLayout.removeAllViews();
				reviewsLoaded = 0;
				
				if (currentStarsToShow == SHOW_2_STARS) {
					totalReviews = originalTotalReviews;
					currentStarsToShow = SHOW_ALL_STARS;
					selectStarLayout(0);
				} else {
					totalReviews = total2Star;
					selectStarLayout(2);
					currentStarsToShow = SHOW_2_STARS;
				}
				
				getReviews();
				
			}
		});
        
        // Same toggle as the one-star row, for three-star reviews.
        star_3_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!subStarDataLoaded) {
					return;
				}
				
				if (total3Star == 0) {
					return;
				}
				
				reviewsLayout.removeAllViews();
				reviewsLoaded = 0;
				
				if (currentStarsToShow == SHOW_3_STARS) {
					totalReviews = originalTotalReviews;
					currentStarsToShow = SHOW_ALL_STARS;
					selectStarLayout(0);
				} else {
					totalReviews = total3Star;
					selectStarLayout(3);
					currentStarsToShow = SHOW_3_STARS;
				}
				
				getReviews();
				
			}
		});
        
        // Same toggle as the one-star row, for four-star reviews.
        star_4_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!subStarDataLoaded) {
					return;
				}
				
				if (total4Star == 0) {
					return;
				}
				
				reviewsLayout.removeAllViews();
				reviewsLoaded = 0;
				
				if (currentStarsToShow == SHOW_4_STARS) {
					totalReviews = originalTotalReviews;
					currentStarsToShow = SHOW_ALL_STARS;
					selectStarLayout(0);
				} else {
					totalReviews = total4Star;
					selectStarLayout(4);
					currentStarsToShow = SHOW_4_STARS;
				}
				
				getReviews();
				
			}
		});
        
        // Same toggle as the one-star row, for five-star reviews.
        star_5_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!subStarDataLoaded) {
					return;
				}
				
				if (total5Star == 0) {
					return;
				}
				
				reviewsLayout.removeAllViews();
				reviewsLoaded = 0;
				
				if (currentStarsToShow == SHOW_5_STARS) {
					totalReviews = originalTotalReviews;
					currentStarsToShow = SHOW_ALL_STARS;
					selectStarLayout(0);
				} else {
					totalReviews = total5Star;
					selectStarLayout(5);
					currentStarsToShow = SHOW_5_STARS;
				}
				
				getReviews();
				
			}
		});
        
        rate_this_title_text = (FontTextView) ratings_layout_include.findViewById(R.id.rate_this_title_text);
        star_rating_title = (StarRatingPanel) ratings_layout_include.findViewById(R.id.star_rating_title);
        rating_big = (StarRatingPanel) ratings_layout_include.findViewById(R.id.rating_big);
        
            

        
        // The header stars show the book's overall rating, separate from the user's own rating
        // below.
        star_rating_title.setRating(mBook.getRating());
        
        reviewInfo = null;
        
        // The app keeps two parallel lists, book ids and ReviewInfo objects. The index of this
        // book's id in the first selects the entry in the second, so the two lists must stay
        // aligned.
        if (bookReviewManager != null) {
        	
        	
        	
            
            
            int reviewPosition = -1;
            
        	ArrayList<Integer> reviewInfoIdArrayList = AudiobooksApp.getInstance().getReviewInfoBookIdArrayList();
        	
        	if (!reviewInfoIdArrayList.isEmpty()) {
        		L.iT("TJREVIEWINFO", "1");
            	reviewPosition = reviewInfoIdArrayList.indexOf(mBook.getId());
        	}
        	
        	
        	if (reviewPosition != -1) {
        		L.iT("TJREVIEWINFO", "2");
        		ArrayList<ReviewInfo> reviewInfoArrayList = AudiobooksApp.getInstance().getReviewInfoArrayList();
        		
        		// If the id is found but the info list is empty, reviewInfo stays null and the
        		// rate control keeps its defaults.
        		if (!reviewInfoArrayList.isEmpty()) {
        			L.iT("TJREVIEWINFO", "3");

            		reviewInfo = reviewInfoArrayList.get(reviewPosition);
        		}
        		
        	}
        }
        

        
        if (reviewInfo != null) {
        	
        	

        	L.iT("TJREVIEWINFO", "reviewInfo.getBookRating() = " + reviewInfo.getBookRating());
        	L.iT("TJREVIEWINFO", "reviewInfo.getNarratorRating() = " + reviewInfo.getNarratorRating());
        	L.iT("TJREVIEWINFO", "reviewInfo.getHasReviewed() = " + reviewInfo.getHasReviewed());
        	
        	// Only a positive stored rating switches the label to the "your rating" text and fills
        	// the big stars.
        	if (reviewInfo.getBookRating() > 0) {
	        	rate_this_title_text.setText(appInstance.getResources().getString(R.string.your_title_rating) + ":");
	        	rating_big.setRating(reviewInfo.getBookRating());
	        	
	    		reviewInfo.getHasReviewed();
	        	reviewInfo.getNarratorRating();
        	}
        	
        	
        } else {
        	L.iT("TJREVIEWINFO", "reviewInfo is null");
        }
        
        // Sends the rating the user just tapped. The local ReviewInfo is updated before the
        // request and is not rolled back if the request fails.
        rating_big.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {
			
			@Override
			public void onClick() {
				
				
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The tapped rating is cast to int both for the request parameter and for the
				// stored value.
				nameValuePairs.add(new BasicNameValuePair("bookRating", ((int) rating_big.getRating())+""));
				nameValuePairs.add(new BasicNameValuePair("narratorRating", "-2"));
				
				
				// On the first rating, a new ReviewInfo is appended to both app-wide lists
				// together, keeping them aligned, so reopening this book finds it. This happens
				// only when a review manager exists, the same condition the lookup above uses.
				if (reviewInfo == null) {
					reviewInfo = new ReviewInfo();
					
		            if (bookReviewManager != null) {
		            	AudiobooksApp.getInstance().getReviewInfoArrayList().add(reviewInfo);
		            	AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(mBook.getId());
		            }
				}
				
				reviewInfo.setBookRating((int)rating_big.getRating());
				
				// Sent at high priority. The waiter is set through setWaiter and fire takes no
				// argument, unlike the reviews requests; both callbacks only log.
				APIRequest.connect(APIRequests.V2_SUBMIT_RATING).addToUri("/" + mBook.getId())
				.setPriority(APIRequest.RequestPriority.HIGH)
				.withPostParameters(nameValuePairs)
				.setWaiter(new APIWaiter() {
					
					@Override
					public void executionCompleted(String apiRequestName, JSONObject response, boolean fromCache, String log_info) {
						
						L.iT("TJSTAR", "result = " + response.toString());
						
					}
					
					@Override
					public void executionError(String apiRequestName, int errorCode) {
                    	
						L.iT("TJSTAR", "V2_SUBMIT_RATING errorCode = " + errorCode);
						
					}
				}).fire();

				
			}
		});

        rating_title_text = (FontTextView) ratings_layout_include.findViewById(R.id.rating_title_text);
        // Shows the book's rating value as plain text through string concatenation.
        rating_title_text.setText(mBook.getRating()+"");

        
        
        // Signed-out users get no rating control and no label for it.
        if (!((ApplicationInterface)appInstance).isLoggedIn()) {
            rate_this_title_text.setVisibility(View.GONE);
            rating_big.setVisibility(View.GONE);
        }
        
        no_reviews = (FontTextView) view.findViewById(R.id.no_reviews);
        reviewsLayout = (LinearLayout) view.findViewById(R.id.reviews_layout);

        
		// The panel's only callback forwards a request for another abridgment of the book to the
		// host activity.
		mBookReviewsPanel = new BookReviewsPanel(ContextHolder.getActivity(), mBook, new BookReviewsPanel.Listener() {
			

			@Override
			public void displayBookReviesForAlternativeAbridgment(Book bookObject) {

				bookReviewsFragmentListener.displayBookReviewsForAlternativeAbridgment(bookObject);
			}
		});
		mBookReviewsPanel.setNarratorRatings();
        
		LinearLayout bookPanel = (LinearLayout) view.findViewById(R.id.book_panel);

        
        bookPanel.addView(mBookReviewsPanel);
        
        
        
        
        // An empty listener still makes the panel clickable, so taps on it are handled there and
        // not passed to views behind it.
        mBookReviewsPanel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        
        imgLoadingAnimation = (ImageView) view.findViewById(R.id.img_loading_animation);
        

        // The rotation animator is created only once per fragment instance and retargeted to the
        // current view's in-list loading image. It is reused by show and hide on every request.
        if (spinnerRotationSet == null) {
        	// The comment above covers this.
        	spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(imgLoadingAnimation);

        // Returns at once; the list, the breakdown and the empty state are filled later in the
        // request callbacks.
        getReviews();
        
        // Uses the breakdown stored by an earlier reply, with the same per-mille scale getReviews
        // uses.
        if (subStarDataLoaded && totalReviews > 0) {

            
            total1Star = numberOf1StarRatings;
            total2Star = numberOf2StarRatings;
            total3Star = numberOf3StarRatings;
            total4Star = numberOf4StarRatings;
            total5Star = numberOf5StarRatings;

            
            star_1.setMax(1000);
            star_2.setMax(1000);
            star_3.setMax(1000);
            star_4.setMax(1000);
            star_5.setMax(1000);

            
            // subStarDataLoaded is true here only when init runs again on a recreated view after
            // an earlier response. totalReviews then holds whatever the last response or star
            // filter set, so the bars may be scaled against a filtered count. The block is
            // skipped when that count is 0.
            ObjectAnimator animation_1 = ObjectAnimator.ofInt(star_1, "progress", 0, (1000 * numberOf1StarRatings) / totalReviews);
            animation_1.setDuration(progressFillSpeed);
            animation_1.setInterpolator(new AccelerateDecelerateInterpolator());
            animation_1.start();
            
            ObjectAnimator animation_2 = ObjectAnimator.ofInt(star_2, "progress", 0, (1000 * numberOf2StarRatings) / totalReviews);
            animation_2.setDuration(progressFillSpeed);
            animation_2.setInterpolator(new AccelerateDecelerateInterpolator());
            animation_2.start();
            
            ObjectAnimator animation_3 = ObjectAnimator.ofInt(star_3, "progress", 0, (1000 * numberOf3StarRatings) / totalReviews);
            animation_3.setDuration(progressFillSpeed);
            animation_3.setInterpolator(new AccelerateDecelerateInterpolator());
            animation_3.start();
            
            ObjectAnimator animation_4 = ObjectAnimator.ofInt(star_4, "progress", 0, (1000 * numberOf4StarRatings) / totalReviews);
            animation_4.setDuration(progressFillSpeed);
            animation_4.setInterpolator(new AccelerateDecelerateInterpolator());
            animation_4.start();
            
            ObjectAnimator animation_5 = ObjectAnimator.ofInt(star_5, "progress", 0, (1000 * numberOf5StarRatings) / totalReviews);
            animation_5.setDuration(progressFillSpeed);
            animation_5.setInterpolator(new AccelerateDecelerateInterpolator());
            animation_5.start();
        }
        
        
	}	
	
	/**
	 * Loads the first page for the current filter and replaces the whole list with it. Paging
	 * after this goes through hitTheEdge with offset reviewsLoaded.
	 */
	void getReviews() {
		
		showLoadingAnimation();
		
		// The large main spinner is shown only until the first reply or error, which sets
		// mainSpinnerAnimationShown.
		if (!mainSpinnerAnimationShown) {
			animateLoadingImageMain(mView);
		}
		
		// Clears a failure message left by an earlier non-success reply.
		no_reviews.setVisibility(View.GONE);
		
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("numberOfReviews", AppContants.RESULTS_PER_PAGE+""));
		nameValuePairs.add(new BasicNameValuePair("offset", "0"));
		if (currentStarsToShow != SHOW_ALL_STARS) {
			nameValuePairs.add(new BasicNameValuePair("rating", currentStarsToShow+""));
		}

		L.iT("TJREVIEWS", "making reviews call");

		APIRequest.connect(APIRequests.V2_GET_REVIEWS)
		.addToUri("/" + mBook.getId())
		.withPostParameters(nameValuePairs)
		.setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
		.fire(new APIWaiter() {
			
			@Override
			public void executionCompleted(String apiRequestName, JSONObject response,
					boolean fromCache, String message) {
				
				try {
					
					hideLoadingAnimation();
					if (!mainSpinnerAnimationShown) {
						stopLoadingImageAnimationMain();
					}
					String status = response.getString("status");
					
					L.iT("TJREVIEWS", "\n response = " + response.toString()); 
					if (status.equals("success")) {
						
						JSONObject data = response.getJSONObject("data");
						
						totalReviews = data.getInt("totalReviews");
						
						JSONObject reviews = data.getJSONObject("reviews");
						
						L.iT("TJREVIEWS", "here!");

						
						Iterator<?> keys = JsonUtils.getSortedIterator(reviews.keys());
						
						
							
						// The list is cleared when the reply arrives, not when the request starts.
						// Panels appended by a page reply that arrived earlier are dropped, and
						// the offset restarts at 0.
						reviewsLayout.removeAllViews();
						reviewsLoaded = 0;
						// Reopens the edge gate so scrolling can load the next page of the new
						// list.
						scroll_view.setHasProcessedEdgeHit(true);
						
						while( keys.hasNext() ){
							try {
								
							   String key = (String) keys.next();
							    JSONObject review = reviews.getJSONObject(key);
							    
							    
								// Unlike hitTheEdge, the first page uses MyReviewPanel and hands
								// it the list through setMainLayout.
								MyReviewPanel reviewPanel = new MyReviewPanel(getAudiobooksActivity(), review, 0);
								reviewPanel.setMainLayout(reviewsLayout);
								reviewsLayout.addView(reviewPanel);
							    reviewsLoaded++;
							}
							catch (JSONException ex) {
								L.e("Error parsing data " + ex.getMessage());
							}
						}
						
						
						// optJSONObject yields null when "reviewBreakdown" is absent, and the bars
						// are then left as they are.
						JSONObject jsonReviewBreakdown = data.optJSONObject("reviewBreakdown");
						
						if (jsonReviewBreakdown != null && totalReviews > 0) {
							
							if (!subStarDataLoaded) {
								
								subStarDataLoaded = true;
					            
					            // Missing counts default to "0". A non-numeric count makes
					            // Integer.valueOf throw, and the outer catch then skips the rest
					            // of this reply, including the empty-state update.
					            numberOf1StarRatings = Integer.valueOf(jsonReviewBreakdown.optString("1", "0"));
					            numberOf2StarRatings = Integer.valueOf(jsonReviewBreakdown.optString("2", "0"));
					            numberOf3StarRatings = Integer.valueOf(jsonReviewBreakdown.optString("3", "0"));
					            numberOf4StarRatings = Integer.valueOf(jsonReviewBreakdown.optString("4", "0"));
					            numberOf5StarRatings = Integer.valueOf(jsonReviewBreakdown.optString("5", "0"));
					            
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
					            
					            
					            star_1.setMax(1000);
					            star_2.setMax(1000);
					            star_3.setMax(1000);
					            star_4.setMax(1000);
					            star_5.setMax(1000);

					            
					            // Bar progress is per-mille of totalReviews, e.g. 30 one-star
					            // ratings out of 120 reviews gives 1000*30/120 = 250, a
					            // quarter-filled bar. Because the breakdown is read only on the
					            // first load, totalReviews is the unfiltered count here. The
					            // breakdown is skipped while it is 0.
					            ObjectAnimator animation_1 = ObjectAnimator.ofInt(star_1, "progress", 0, (1000 * numberOf1StarRatings) / totalReviews);
					            animation_1.setDuration(progressFillSpeed);
					            animation_1.setInterpolator(new AccelerateDecelerateInterpolator());
					            animation_1.start();
					            
					            ObjectAnimator animation_2 = ObjectAnimator.ofInt(star_2, "progress", 0, (1000 * numberOf2StarRatings) / totalReviews);
					            animation_2.setDuration(progressFillSpeed);
					            animation_2.setInterpolator(new AccelerateDecelerateInterpolator());
					            animation_2.start();
					            
					            ObjectAnimator animation_3 = ObjectAnimator.ofInt(star_3, "progress", 0, (1000 * numberOf3StarRatings) / totalReviews);
					            animation_3.setDuration(progressFillSpeed);
					            animation_3.setInterpolator(new AccelerateDecelerateInterpolator());
					            animation_3.start();
					            
					            ObjectAnimator animation_4 = ObjectAnimator.ofInt(star_4, "progress", 0, (1000 * numberOf4StarRatings) / totalReviews);
					            animation_4.setDuration(progressFillSpeed);
					            animation_4.setInterpolator(new AccelerateDecelerateInterpolator());
					            animation_4.start();
					            
					            ObjectAnimator animation_5 = ObjectAnimator.ofInt(star_5, "progress", 0, (1000 * numberOf5StarRatings) / totalReviews);
					            animation_5.setDuration(progressFillSpeed);
					            animation_5.setInterpolator(new AccelerateDecelerateInterpolator());
					            animation_5.start();
							}
						}

						L.iT("TJREVIEWS", "here! 2");



	    				// With no reviews the empty-state layout is shown. getView() is null once
	    				// the view is destroyed, and the resulting exception is caught by the
	    				// outer catch.
	    				if (totalReviews < 1) {
	    					getView().findViewById(R.id.no_reviews_layout).setVisibility(View.VISIBLE);
	    				} else {
	    					getView().findViewById(R.id.no_reviews_layout).setVisibility(View.GONE);
	    				}
	    			} else {
	    	        	// A non-success status shows the no-reviews text and leaves the list as
	    	        	// the earlier clear made it.
	    	        	no_reviews.setVisibility(View.VISIBLE);
	    			}
					
				}
				catch (Exception e) {
					L.iT("TJREVIEWS", "json error " + e.toString()); 
				}
				
				
				
			}

			@Override
			public void executionError(String apiRequestName, int errorCode) {
				
				// On error both spinners stop, the list is kept and an alert is shown. The edge
				// flag is not touched here.
				hideLoadingAnimation();
				if (!mainSpinnerAnimationShown) {
					stopLoadingImageAnimationMain();
				}
                Alerts.displayError(appInstance, appInstance.getResources().getString(R.string.error_server_no_response));
				
			}
		});

	}

    /**
     * Container for review panels, assigned in init and read by both request callbacks and the
     * star-row handlers.
     */
    LinearLayout reviewsLayout;

    
    
	 
	 /**
	  * Assumes the host activity implements ParentActivityListener; if it does not, the cast
	  * throws ClassCastException.
	  */
	 public void writeReview() {
		 ((ParentActivityListener) getActivity()).onDisplayAddReviewFragment(mBook);
	 }
	 

    /**
     * The book is stored as a Parcelable under "book", the key onCreateView reads.
     */
    public static BookReviewsFragment newInstance(Book book) {
    	BookReviewsFragment bookReviewsFragment = new BookReviewsFragment();
        
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        bookReviewsFragment.setArguments(args);
        return bookReviewsFragment;
    }
    

    
    /**
     * Set true by the first call to stopLoadingImageAnimationMain; after that getReviews never
     * shows the main spinner again.
     */
    boolean mainSpinnerAnimationShown = false;
    AnimatorSet spinnerRotationSet2;
    
	/**
	 * Fades in the main spinner, sets its orange drawable and starts its rotation. A null view
	 * falls back to getView(), and the method does nothing if there is still no view.
	 */
	public void animateLoadingImageMain(View view) {
		if (view == null) {
			view = getView();
		}
		
		if (view == null) {
			return;
		}
		
		ImageView imageLoadingSpinner = (ImageView)view.findViewById(R.id.rotational_spinner);
		imageLoadingSpinner.setVisibility(View.VISIBLE);
		imageLoadingSpinner.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		
		imageLoadingSpinner.setImageResource(R.drawable.rotational_spinner_orange);
		
		// The animator set is inflated once and reused, but it is retargeted on every call because
		// the view may have been recreated.
		if (spinnerRotationSet2 == null) {
			spinnerRotationSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(appInstance, R.animator.spinner_rotational);
		}
    	spinnerRotationSet2.setTarget(imageLoadingSpinner);
		spinnerRotationSet2.start();
	}
	
	public void stopLoadingImageAnimationMain() {
		// The flag is set before the view check, so the main spinner stays retired even when the
		// view is already gone.
		mainSpinnerAnimationShown = true;
		
		if (getView() == null) {
			return;
		}
		
		View imageLoadingSpinner = getView().findViewById(R.id.rotational_spinner);
		
		imageLoadingSpinner.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (spinnerRotationSet2 != null) {
					// Animator.pause exists from API level 19; older versions end the rotation
					// instead.
					if (Build.VERSION.SDK_INT >= 19) { 
						spinnerRotationSet2.pause();
					} else {
						spinnerRotationSet2.end();
					}
					
		    	}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if (spinnerRotationSet2 != null) {
					if (Build.VERSION.SDK_INT >= 19) {
						spinnerRotationSet2.pause();
					} else {
						spinnerRotationSet2.end();
					}
					
		    	}
			}
		});
	}

}
