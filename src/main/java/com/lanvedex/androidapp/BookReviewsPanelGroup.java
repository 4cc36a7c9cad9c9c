package com.lanvedex.androidapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Reviews summary as a panel group; unlike BookReviewsPanel it shows no cover image.
 */
public class BookReviewsPanelGroup extends PanelGroup {

	private View mView = null;
	private Book mBook = null;
	

	public BookReviewsPanelGroup(Context context, Book book) {
		super(context, book);
		mContext = context;
		mBook = book;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.panel_book_reviews, this, true);
		init(mView);
	}

	/**
	 * Safe to call again: it resets both ratings and replaces the click listener for the current
	 * book.
	 */
	private void init(View view) {
		StarRatingPanel bookRatingPanel = (StarRatingPanel) view.findViewById(R.id.rating_book);
		bookRatingPanel.setRating(mBook.getAvgRating());
		StarRatingPanel narratorRatingPanel = (StarRatingPanel) view.findViewById(R.id.rating_narrator);
		narratorRatingPanel.setRating(mBook.getNarratorRating());

		view.findViewById(R.id.review_layout_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (getActivity() != null) {
					getActivity().displayReviewFragment(mBook);
				}
			}
		});
	}

	/**
	 * Rebinds the ratings and click listener to the new book once the view exists.
	 */
	@Override
	public void setBook(Book book) {
		mBook = book;
		if (mView != null)
			init(mView);
	}
	
	@Override
	public void setPausedState(boolean isPaused) {
	}

}
