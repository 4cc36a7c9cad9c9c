/*
 * Shows the reviews of one book. onCreateView reads the Book stored under "book" by newInstance,
 * inflates the layout and hands it to init. init sets the title and background from the book, adds
 * a BookReviewsPanel header, then shows either the no-reviews message or one ReviewPanel per
 * review entry.
 */
package com.lanvedex.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookReviewsFragment extends AudiobooksFragment {
	Book mBook = null;
	BookReviewsPanel mBookReviewsPanel = null;
	View mView = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		// getArguments() is null when no arguments were set, so a fragment created without
		// newInstance fails here.
		mBook = (Book) args.get("book");
		
		mView = inflater.inflate(R.layout.activity_book_reviews, container, false);
		this.init(mView);
		return mView;
	}

	private void init(View view) {
		super.setTitle(mBook.getTitle(), mBook.getSubtitle());
		L.debugToast("The background book: " + mBook);
		super.displayBackgroundBook(mBook);
		LinearLayout reviewsLayout = (LinearLayout) view.findViewById(R.id.reviews_layout);
		mBookReviewsPanel = new BookReviewsPanel(this.getAudiobooksActivity(),
				mBook);
		LinearLayout bookLayout = (LinearLayout) view.findViewById(R.id.book_panel);
		
		bookLayout.addView(mBookReviewsPanel);

		// A null reviews array and an empty one both show the no-reviews message.
		if (mBook.getReviews() == null || mBook.getReviews().length() == 0) {
			view.findViewById(R.id.no_reviews_layout).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.no_reviews_layout).setVisibility(View.GONE);
			JSONArray reviews = mBook.getReviews();
			for (int i = 0; i < reviews.length(); i++) {
				// Each entry is parsed on its own. A missing name, review or rating field throws,
				// the catch skips that entry, and the following reviews are still added.
				try {
					JSONObject review = reviews.getJSONObject(i);
					ReviewPanel rp = new ReviewPanel(
							this.getAudiobooksActivity(),
							review.getString("name"),
							review.getString("review"),
							(float) review.getDouble("rating"));
					reviewsLayout.addView(rp);
					rp.displayReview();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}
	
	public void writeReview(View v) {
		ParentActivity pa = this.getAudiobooksActivity();
		// Does nothing when no parent activity is available.
		if (pa != null)
			pa.displayReviewFragment(mBook);
	}
	
	public static BookReviewsFragment newInstance(Book book) {
		BookReviewsFragment fragment = new BookReviewsFragment();

		Bundle args = new Bundle();
		args.putParcelable("book", book);
		
		fragment.setArguments(args);
		return fragment;
	}
}
