/*
 * A compact rating block for a book inside a PanelGroup. The constructor inflates
 * panel_book_reviews_group, and init sets the book and narrator star ratings. init also makes the
 * review button open the book reviews fragment through ParentActivity.getInstance(). setBook runs
 * init again, which refreshes the ratings and replaces the click listener.
 */
package com.lanvedex.androidapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.views.PanelGroup;
import com.lanvedex.base.views.StarRatingPanel;

public class BookReviewsPanelGroup extends PanelGroup {

	private Context mContext = null;
	private View mView = null;
	private Book mBook = null;
	

	public BookReviewsPanelGroup(Context context, Book book) {
		super(context, book);
		mContext = context;
		mBook = book;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mView must be set before init runs, and setBook relies on it to decide whether a refresh
		// is possible.
		mView = inflater.inflate(R.layout.panel_book_reviews_group, this, true);
		init(mView);
	}

	private void init(View view) {
		StarRatingPanel bookRatingPanel = (StarRatingPanel) view.findViewById(R.id.rating_book);
		bookRatingPanel.setRating(mBook.getRating());
		StarRatingPanel narratorRatingPanel = (StarRatingPanel) view.findViewById(R.id.rating_narrator);
		narratorRatingPanel.setRating(mBook.getNarratorRating());

		view.findViewById(R.id.review_layout_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The activity is looked up at click time. The click is ignored when there is
				// none.
				if (ParentActivity.getInstance() != null) {
					ParentActivity.getInstance().displayBookReviewsFragment(mBook);
				}
			}
		});
	}

	@Override
	public void setBook(Book book) {
		mBook = book;
		// The views are refreshed only once the layout exists. Before that, only the book is
		// stored.
		if (mView != null)
			init(mView);
	}
	
	@Override
	public void setPausedState(boolean isPaused) {
	}

}
