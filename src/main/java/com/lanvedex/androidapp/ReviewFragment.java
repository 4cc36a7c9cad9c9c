/*
 * Shows the rate-and-review screen for one book and sends the user's ratings and review text to
 * the server. The Book comes from the fragment arguments and fills the title and the
 * ReviewBookPanel. The Submit menu item reads both ratings and the review text, then posts them
 * through NetworkBridge with this fragment as the callback. executionCompleted or executionError
 * then hides the progress indicator and shows a dialog. Dialogs tagged "review_submitted" come
 * back through the DialogResponder methods, which open the book details. mReview is set on submit
 * and read on completion to choose between the rating and review messages.
 */
package com.lanvedex.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.model.Book;

public class ReviewFragment extends AudiobooksFragment implements Waiter, DialogResponder {
	private Book mBook = null;
	
	private final int RATING_STATUS_NOT_SUBMITTED = 0, RATING_STATUS_WAITING = 1, 
			RATING_STATUS_SUCCESS = 2, RATING_STATUS_ERROR = 4;
	/**
	 * Default text, replaced in init by the localized string resource; it is only read by
	 * checkRatingStatus's error dialog.
	 */
	private String failureMessage = "Your rating could not be submitted at this time";
	private int bookRatingStatus = RATING_STATUS_NOT_SUBMITTED;
	private int narratorRatingStatus = RATING_STATUS_NOT_SUBMITTED;
	
	/**
	 * Starts as "", so before any submit its length is below two and it counts as rating only.
	 */
	String mReview = "";

	/**
	 * Kept as the fallback returned by getView when the framework's view is null.
	 */
	private View mView = null;
	
    public ReviewFragment() { }

    /**
     * The book is stored under "book"; onCreateView reads it back from there.
     */
    public static ReviewFragment newInstance(Book book) {
    	ReviewFragment fragment = new ReviewFragment();
    	Bundle args = new Bundle();
    	args.putParcelable("book", book);
    	fragment.setArguments(args);
        return fragment;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The book is read from the arguments only while mBook is still null, so a recreated view
		// keeps the same instance.
		if (mBook == null)
			mBook = (Book) getArguments().get("book"); 
		
		mView = inflater.inflate(R.layout.activity_review, container, false);
		
		// init reads mBook, so it must run after mBook is set above.
		init(mView);
		// Without this, onCreateOptionsMenu is not called and the Submit item never appears.
		setHasOptionsMenu(true);
		
	    return mView;
	}

	private void init(View view) {
		this.failureMessage = getString(R.string.error_rating_not_submitted);

		setTitle(mBook.getTitle(), mBook.getSubtitle());
		displayBackgroundBook(mBook);		
		
        ReviewBookPanel reviewBookPanel = (ReviewBookPanel) view.findViewById(R.id.review_book_panel);
		reviewBookPanel.setBook(mBook);
	}
	 
	@Override
	public View getView() {
		return super.getView() != null ? super.getView() : mView;
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
        // The item is labelled from R.string.submit and shown in the action bar with its text at
        // all times.
        menu.add(getString(R.string.submit)).setTitle(getString(R.string.submit))
        . setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
            public boolean onMenuItemClick(MenuItem item) {
				ReviewFragment activity = ReviewFragment.this;
				// Both executionCompleted and executionError turn this indicator off again.
				ReviewFragment.this.setProgressBarIndeterminateVisibility(true);

		        ArrayList<NameValuePair> options = new ArrayList<NameValuePair>();
		
		        ReviewBookPanel panelGroup = (ReviewBookPanel) ReviewFragment.this.getView().findViewById(R.id.review_book_panel);
		        // Stored in the field so executionCompleted can later tell a bare rating from a
		        // written review.
		        mReview = ((TextView) ReviewFragment.this.getView().findViewById(R.id.review)).getText().toString();

		        NetworkBridge nb = new NetworkBridge();
		        // Concatenation with "" turns the ratings into text; a book rating of 4 is sent as
		        // "4".
		        options.add(new BasicNameValuePair("bookRating", "" + panelGroup.getBookRating()));
		        options.add(new BasicNameValuePair("narratorRating", "" + panelGroup.getNarratorRating()));
		        options.add(new BasicNameValuePair("reviewDescription", mReview));
		
            	// For book id 17 the path is "/mobile/rate_and_review/17"; the fragment is passed
            	// as the Waiter that receives the result.
            	nb.doJSONObjectRequest("/mobile/rate_and_review/" + mBook.getId(), options, true, activity);
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
        		|  MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
	
    /**
     * Waits until neither rating is pending; only two successes give the success dialog, any other
     * mix shows failureMessage.
     */
    private void checkRatingStatus() {
    	if ((bookRatingStatus == RATING_STATUS_WAITING) 
    			|| (narratorRatingStatus == RATING_STATUS_WAITING))
    		return;
    	
    	if ((bookRatingStatus == RATING_STATUS_SUCCESS) && 
    			(narratorRatingStatus == RATING_STATUS_SUCCESS))
    		DialogCreator.createDismissableDialog(getActivity(), R.string.review_submitted_title, 
    				 					   R.string.review_submitted_dialog, R.string.ok, this, "review_submitted");
    	else 
    		DialogCreator.createDismissableDialog(getActivity(), getString(R.string.error_could_not_submit), failureMessage);
    }
    
	@Override
	public void executionCompleted(String requestType, JSONObject returnData) {
		setProgressBarIndeterminateVisibility(false);

		try {
			// Both keys are required; a missing one throws and falls through to the generic error
			// dialog.
			String status = returnData.getString("status");
			String message = returnData.getString("message");
			
			// Only the exact status "success" counts; for any other status the server's own
			// message is shown. A review of "A" (length 1) gets the rating dialog, while "Good"
			// gets the review dialog.
			if (status.equals("success")) {
				// A review text shorter than two characters counts as a rating only
				if ((mReview != null) && (mReview.length() < 2))
		    		DialogCreator.createDismissableDialog(getActivity(), R.string.rating_submitted_title, 
    				 							   R.string.rating_submitted_dialog, R.string.ok, this, "review_submitted");
		    	else 
		    		DialogCreator.createDismissableDialog(getActivity(), R.string.review_submitted_title, 
		    				 					   R.string.review_submitted_dialog, R.string.ok, this, "review_submitted");
			} else 
				DialogCreator.createDismissableDialog(getActivity(), getString(R.string.error_could_not_submit), message);

		} catch (JSONException je) {
			// Shown with an empty title when the response cannot be read.
			DialogCreator.createDismissableDialog(getActivity(), "", getString(R.string.error_sorry_submitting_review_try));
		} 
	}
	
	@Override
	public void executionError(String requestType, int errorCode) {
		setProgressBarIndeterminateVisibility(false);
		DialogCreator.createDismissableDialog(getActivity(), "", getString(R.string.error_submitting_review_try_again));
	}

	@Override
	public void onDismiss(String dialogRequestId) {
		// Only the success dialogs carry this tag; the error dialogs are created without one, so
		// they navigate nowhere.
		if (dialogRequestId.equals("review_submitted")) {
			ParentActivity parentActivity = ParentActivity.getInstance();
			// getInstance can return null, in which case nothing happens.
			if (parentActivity != null) 
				parentActivity.displayBookDetails(mBook);
		}
	}
	
	@Override
	public void onPositiveEvent(String dialogRequestId) {
		// Any button on a success dialog leads to the book details, the same as dismissing it.
		onDismiss(dialogRequestId);
	}
	
	@Override
	public void onNegativeEvent(String dialogRequestId) {
		onDismiss(dialogRequestId);
	}
	
	@Override
	public void onNeutralEvent(String dialogRequestId) {
		// Same check and navigation as onDismiss, written inline.
		if (dialogRequestId.equals("review_submitted")) {
			ParentActivity parentActivity = ParentActivity.getInstance();
			if (parentActivity != null) 
				parentActivity.displayBookDetails(mBook);
		}
	}

}
