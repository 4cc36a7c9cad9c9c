/*
 * Shows one review as a card: a star rating, the review text cut to three lines with a show more /
 * show less toggle, a name line, an avatar and a like button with a count. One constructor reads
 * the fields from a JSONObject through init(), and the other reads them from a Review through
 * initV2(). Both then reconcile the server's vote state with the counts cached in LikesHelper
 * before drawing the like UI. A like tap changes hasVoted and numVotes at once, updates the UI and
 * the cache, posts the vote, and reverses the change if the request reports an error.
 */
package com.lanvedex.base.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.transition.TransitionManager;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LikesHelper;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.repository.model.Review;
import com.lanvedex.base.utils.ImageHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReviewPanel extends FrameLayout{
	private static final String TAG = MyReviewPanel.class.getSimpleName();
	/**
	 * Holds the state of the text toggle: false means the text is clamped to three lines.
	 */
	boolean showingFullReview = false;
	/**
	 * Picks what the name line shows. 0 shows the reviewer's name, 1 shows the book title and
	 * hides the avatar, and 2 shows the book title and opens the book details on tap. The default
	 * of -1 matches none of these branches.
	 */
	int layoutType = -1;
	private boolean isAnonymous;

	StarRatingPanel startRatingPanel;
	EllipsisTextView txtReview;
	FontTextView numLikesTv, name, continueReadingButton, likeTv;
	ImageView heartIcon;
	LinearLayout button_container;
	ViewGroup mMainLayout;

	Application appInstance;
	JSONObject mJSON;
	Review mReview;

	/**
	 * The fields below are copied from the JSON or the Review during init and then read by the
	 * click handlers and likedClicked.
	 */
	String customerId, reviewId= "", title, review, nameString, memberProfileImage, bookTitle;
	float rating = 0;
	int bookId, hasVoted, numVotes;
	FadeInImageView profile_image;

	View mView;

	public MyReviewPanel(Activity act, JSONObject jsonObj, int layoutType) {
		super(act);
		mView = View.inflate(act, R.layout.my_review_item_panel, this);
		mJSON = jsonObj;
		this.layoutType = layoutType;
		init();
	}

	public MyReviewPanel(Activity act, Review review, int layoutType) {
		super(act);
		mView = View.inflate(act, R.layout.my_review_item_panel, this);
		mReview = review;
		this.layoutType = layoutType;
		initV2();
	}

	public MyReviewPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyReviewPanel(Context context) {
		super(context);
		mView = View.inflate(context, R.layout.my_review_item_panel, this);
		mJSON = new JSONObject();
		init();
	}

	public MyReviewPanel(Context context, AttributeSet attrs, int styleResource) {
		super(context, attrs, styleResource);
	}

	/**
	 * Sets the root that the expand/collapse transition animates; until it is set the transition
	 * attempt may fail, and that failure is ignored.
	 */
	public void setMainLayout(ViewGroup mainLayout){
		mMainLayout = mainLayout;
	}

	/**
	 * Does the same as init() but reads from the Review model. It has no JSONException guard; a
	 * bad book id leaves bookId at 0.
	 */
	private void initV2(){
		appInstance = ContextHolder.getApplication();

		button_container = findViewById(R.id.button_container);
		heartIcon = findViewById(R.id.heart_icon);
		startRatingPanel = findViewById(R.id.rating_book);
		txtReview = findViewById(R.id.txt_review);
		name = findViewById(R.id.name);
		continueReadingButton = findViewById(R.id.continue_reading_button);
		numLikesTv = findViewById(R.id.num_likes);
		likeTv = findViewById(R.id.like_text);
		profile_image = findViewById(R.id.profile_image);

		name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap in layout 2 opens the book path "book/data/" plus the id; any other layout
				// opens the reviewer's public profile. The current activity must implement
				// ParentActivityListener or the cast throws.
				if (layoutType == 2) {
					((ParentActivityListener) ContextHolder.getActivity()).displayBookDetails("book/data/" + bookId);
				} else {
					((ParentActivityListener) ContextHolder.getActivity()).displayPublicProfile(customerId, nameString);
				}
			}
		});

		button_container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The like goes ahead only when this helper returns false; otherwise the tap does
				// nothing here.
				if (!LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(null, getContext())) {
					likedClicked();
				}
			}
		});

		continueReadingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{

					// Any exception from starting the transition is swallowed, so the text still
					// toggles without animation.
					TransitionManager.beginDelayedTransition(mMainLayout);

				}catch(Exception e){

				}

				if (!showingFullReview) {
					showingFullReview = true;
					// 999 lines acts as no limit; collapsing restores the three-line clamp that
					// the ellipsis check below relies on.
					txtReview.setMaxLines(999);
					continueReadingButton.setText(appInstance.getResources().getString(R.string.show_less));

				} else {
					showingFullReview = false;
					txtReview.setMaxLines(3);
					continueReadingButton.setText(appInstance.getResources().getString(R.string.continue_reading));
				}

			}

		});

		// A value of "1" marks the review as anonymous. Outside layout 2 the name tap is removed,
		// so the name cannot open the reviewer's profile.
		if (mReview.isAnonymous().equals("1")) {
			isAnonymous = true;
			if (layoutType != 2)
				name.setOnClickListener(null);
		} else {
			isAnonymous = false;
		}

		customerId = mReview.getCustomerId();

		// Integer.valueOf throws NumberFormatException if the book id is not numeric; bookId then
		// stays 0.
		try {
			bookId = Integer.valueOf(mReview.getBookId());
		} catch (NumberFormatException e) {
			bookId = 0;
		}
		reviewId = mReview.getReviewId();
		hasVoted = mReview.getHasVoted();
		numVotes = mReview.getNumVotes();
		title = mReview.getTitle();
		rating = mReview.getRating();
		review = mReview.getReview();
		nameString = mReview.getName();
		memberProfileImage = mReview.getMemberProfileImage();
		bookTitle = mReview.getBookTitle();

		boolean isLoggedIn = ((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn();
		if (isLoggedIn) {
			// A cached vote of -1 or less is treated as no local record for this review.
			int alteredHasVoted = LikesHelper.getLocalHasVoted(reviewId);
			int alteredNumVotes = LikesHelper.getLocalNumVotes(reviewId);

			if(alteredHasVoted > -1){
				// When the cache differs from the server, the server wins only if the vote matches
				// and the server count is higher. For example, server 1/5 with cache 1/4 writes
				// 1/5 back to the cache. Any other mismatch, such as server 0/5 with cache 1/6,
				// shows the cached 1/6.
				if(alteredHasVoted != hasVoted ||
						alteredNumVotes != numVotes){
					if(alteredHasVoted == hasVoted &&
							alteredNumVotes < numVotes){
						LikesHelper.setLocalVoteCounts(reviewId,
								hasVoted, numVotes);
					}
					else{
						hasVoted = alteredHasVoted;
						numVotes = alteredNumVotes;
					}
				}
			}
			else if(hasVoted == 1){
				// With no local record, a server-side "voted" is written to the cache so later
				// panels start from it.
				LikesHelper.setLocalVoteCounts(reviewId,
						hasVoted, numVotes);
			}
		}
		updateLikesUI(numVotes, hasVoted);
		startRatingPanel.setRating(rating);

		if (layoutType == 1 || layoutType == 2) {
			name.setText(bookTitle);
		}

		if (layoutType == 0) {
			name.setText(nameString);
			if (!isAnonymous)
				name.setTextColor(getResources().getColor(R.color.ThemePrimary));
		}

		if (isAnonymous) {
			profile_image.setImageResource(R.drawable.anonymous);
		} else {
			// Clears any earlier bitmap before the image loads, so a stale avatar is not shown
			// meanwhile.
			profile_image.setImageBitmap(null);
			ImageHelper.loadIntoImageViewNew(memberProfileImage,  profile_image);
		}

		if (layoutType == 1) {
			profile_image.setVisibility(View.GONE);
		}

		txtReview.setText(review);

		// The 500 ms delay lets the text lay out first, so hadEllipses reports whether three lines
		// cut it short. INVISIBLE keeps the button's space in the layout.
		postDelayed(new Runnable(){

			@Override
			public void run() {
				if (txtReview.hadEllipses()) {
					continueReadingButton.setVisibility(View.VISIBLE);
					continueReadingButton.setEnabled(true);
				} else {
					continueReadingButton.setVisibility(View.INVISIBLE);
				}

			}

		}, 500);
	}

	private void init() {
		appInstance = ContextHolder.getApplication();

		button_container = findViewById(R.id.button_container);
		heartIcon = findViewById(R.id.heart_icon);
		startRatingPanel = findViewById(R.id.rating_book);
		txtReview = findViewById(R.id.txt_review);
		name = findViewById(R.id.name);
		continueReadingButton = findViewById(R.id.continue_reading_button);
		numLikesTv = findViewById(R.id.num_likes);
		likeTv = findViewById(R.id.like_text);
		profile_image = findViewById(R.id.profile_image);

		name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layoutType == 2) {
					((ParentActivityListener) ContextHolder.getActivity()).displayBookDetails("book/data/" + bookId);
				} else {
					((ParentActivityListener) ContextHolder.getActivity()).displayPublicProfile(customerId, nameString);
				}
			}
		});

		button_container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(null, getContext())) {
					likedClicked();
				}
			}
		});

		continueReadingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{

					TransitionManager.beginDelayedTransition(mMainLayout);

				}catch(Exception e){

				}

				if (showingFullReview == false) {
					showingFullReview = true;
					txtReview.setMaxLines(999);
					continueReadingButton.setText(appInstance.getResources().getString(R.string.show_less));

				} else if (showingFullReview == true) {
					showingFullReview = false;
					txtReview.setMaxLines(3);
					continueReadingButton.setText(appInstance.getResources().getString(R.string.continue_reading));
				}

			}

		});

		try {
			// optString with a "" default treats a missing key as not anonymous.
			if (mJSON.optString("isAnonymous", "").equals("1")) {
				isAnonymous = true;
				if (layoutType != 2)
					name.setOnClickListener(null);
			} else {
				isAnonymous = false;
			}

			customerId = mJSON.optString("customerId", "");

			// A missing bookId yields "", and Integer.valueOf then throws NumberFormatException.
			// That exception is caught here and leaves bookId at 0.
			try {
				bookId = Integer.valueOf(mJSON.optString("bookId", ""));
			} catch (NumberFormatException e) {
				bookId = 0;
			}
			reviewId = mJSON.optString("reviewId", "");
			hasVoted = mJSON.optInt("hasVoted", 0);
			numVotes = mJSON.optInt("numVotes", 0);
			title = mJSON.optString("title", "");
			// getDouble and getString throw JSONException when the key is missing. The rest of
			// this block is then skipped, leaving the views partly filled, but the delayed
			// ellipsis check still runs.
			rating = (float) mJSON.getDouble("rating");
			review = mJSON.getString("review");
			nameString = mJSON.getString("name");
			memberProfileImage = mJSON.getString("memberProfileImage");
			bookTitle = mJSON.optString("bookTitle", "");

			boolean isLoggedIn = ((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn();
			if (isLoggedIn) {
				int alteredHasVoted = LikesHelper.getLocalHasVoted(reviewId);
				int alteredNumVotes = LikesHelper.getLocalNumVotes(reviewId);

				if(alteredHasVoted > -1){
					if(alteredHasVoted != hasVoted ||
							alteredNumVotes != numVotes){
						if(alteredHasVoted == hasVoted &&
								alteredNumVotes < numVotes){
							LikesHelper.setLocalVoteCounts(reviewId,
									hasVoted, numVotes);
						}
						else{
							hasVoted = alteredHasVoted;
							numVotes = alteredNumVotes;
						}
					}
				}
				else if(hasVoted == 1){
					LikesHelper.setLocalVoteCounts(reviewId,
							hasVoted, numVotes);
				}
			}
			updateLikesUI(numVotes, hasVoted);
			startRatingPanel.setRating(rating);

			if (layoutType == 1 || layoutType == 2) {
				name.setText(bookTitle);
			}

			if (layoutType == 0) {
				name.setText(nameString);
				if (!isAnonymous)
					name.setTextColor(getResources().getColor(R.color.ThemePrimary));
			}

			if (isAnonymous) {
				profile_image.setImageResource(R.drawable.anonymous);
			} else {
				profile_image.setImageBitmap(null);
				ImageHelper.loadIntoImageViewNew(memberProfileImage,  profile_image);
			}

			if (layoutType == 1) {
				profile_image.setVisibility(View.GONE);
			}

			txtReview.setText(review);

		} catch (JSONException e) {
			L.iT(TAG, "error e" + e.getStackTrace());
			e.printStackTrace();
		}

		postDelayed(new Runnable(){

			@Override
			public void run() {
				if (txtReview.hadEllipses()) {
					continueReadingButton.setVisibility(View.VISIBLE);
					continueReadingButton.setEnabled(true);
				} else {
					continueReadingButton.setVisibility(View.INVISIBLE);

				}
			}
		}, 500);
	}

	/**
	 * The heart shows as selected only for a logged-in user with hasVoted above 0. With zero likes
	 * the count and label are hidden and the selector background moves from the container to the
	 * heart. With one like the label reads R.string.like; with two or more it reads
	 * R.string.likes.
	 */
	void updateLikesUI(int numberOfLikes, int hasVoted) {
		if(((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn() &&
				hasVoted > 0){
			heartIcon.setImageResource(R.drawable.like_selected);
		}
		else{
			heartIcon.setImageResource(R.drawable.like_deselected);
		}

		if (numberOfLikes == 0) {
			button_container.setBackground(null);
			heartIcon.setBackgroundResource(R.drawable.new_general_selector_grey_empty);
			numLikesTv.setVisibility(View.INVISIBLE);
			likeTv.setVisibility(View.GONE);

		} else {
			button_container.setBackgroundResource(R.drawable.new_general_selector_grey_empty);
			heartIcon.setBackground(null);

			numLikesTv.setVisibility(View.VISIBLE);
			likeTv.setVisibility(View.VISIBLE);

			numLikesTv.setText("" + numberOfLikes);

			if (numberOfLikes == 1) {
				likeTv.setText(R.string.like);
			} else {
				likeTv.setText(R.string.likes);
			}
		}
	}

	/**
	 * Toggles the user's vote at once, before the server replies. For example, hasVoted 0 with 3
	 * votes becomes 1 with 4 and sends vote=1. Un-liking from 1 with 3 gives 0 with 2 and sends
	 * vote=0, and the count never goes below 0.
	 */
	void likedClicked() {

		ArrayList params = new ArrayList<>();

		params.add(new BasicNameValuePair("reviewId", reviewId + ""));

		if (hasVoted == 1) {
			if (numVotes > 0) {
				numVotes -= 1;
			}
			hasVoted = 0;
			numLikesTv.setText("" + numVotes);
			params.add(new BasicNameValuePair("vote", "0"));
		} else {
			hasVoted = 1;
			numVotes += 1;
			params.add(new BasicNameValuePair("vote", "1"));
		}

		updateLikesUI(numVotes, hasVoted);
		// The cache update lets other panels showing the same review pick up this vote through the
		// reconciliation in init.
		LikesHelper.setLocalVoteCounts(reviewId, hasVoted, numVotes);


		APIRequest apiRequest = APIRequest.connect(APIRequests.V2_LIKE_REVIEW)
		.withPostParameters(params)
		.setWaiter(new APIWaiter() {
						   @Override
						   public void executionCompleted(String requestMethod, JSONObject result, boolean fromCache, String connectionURL) {
                               // A successful reply is only logged; the counts shown are not
                               // refreshed from it.
                               L.iT("TJREVIEWPANEL", "result = " + result.toString());
						   }

                @Override
                public void executionError(String requestMethod, int errorCode) {
                    // The rollback inverts whatever hasVoted holds when the error arrives. For
                    // example, a failed like that moved the state from 0/3 to 1/4 is set back to
                    // 0/3, and the cache is updated to match.
                    L.iT("TJREVIEWPANEL", "V2_LIKE_REVIEW errorCode = " + errorCode);
					// Roll back the optimistic vote change
					if (hasVoted == 0){
						hasVoted = 1;
						numVotes++;
					} else {
						hasVoted = 0;
						if (numVotes > 0) {
							numVotes--;
						}
					}
					updateLikesUI(numVotes, hasVoted);
					LikesHelper.setLocalVoteCounts(reviewId, hasVoted, numVotes);
                }
				  });
		// The request is sent asynchronously, so the UI has already changed before either callback
		// runs.
		apiRequest.fire();
	}

}
