/*
 * A header panel shown above a book's reviews. init inflates panel_book_reviews into the panel
 * itself. When a book was given to the constructor, init also loads the cover, sets the book and
 * narrator star ratings, and makes the review button open the review fragment. setBook only stores
 * the book and does not redraw anything. setBookDownloadStatus switches the download-related
 * buttons by status code and skips codes equal to the last one applied.
 */
package com.lanvedex.androidapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BookReviewsPanel extends BookPanelBase {

	private Context context = null;
	private Book mBook = null;
	/**
	 * Last status applied. A first call passing this same initial value returns early and changes
	 * nothing.
	 */
	private int mBookDownloadStatus = 16;

	
	/**
	 * On ACTION_UP this performs a click and consumes the event. Any other event returns false, so
	 * normal touch handling continues.
	 */
	static android.view.View.OnTouchListener tl = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.performClick();
				return true;
			}
			return false;
		}
	};


	/**
	 * This constructor and the AttributeSet one run init() with mBook still null, so init only
	 * inflates the layout.
	 */
	public BookReviewsPanel(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BookReviewsPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BookReviewsPanel(ParentActivity activity, Book book) {
		super(activity);
		this.context = activity;
		mBook = book;
		init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// inflate with attachToRoot true returns the root, so mView is this panel from here on.
		mView = inflater.inflate(R.layout.panel_book_reviews, this, true);
		// Panels built without a book get only the layout, and their ratings and cover stay unset.
		if (mBook == null) {
			return;
		}
		ImageView imgCover = (ImageView) mView.findViewById(R.id.cover);

		ImageHelper.loadIntoImageViewNew(mBook.getImageUrl(), imgCover);
		
		StarRatingPanel bookRatingPanel = (StarRatingPanel) mView.findViewById(R.id.rating_book);
		bookRatingPanel.setRating(mBook.getAvgRating());
		StarRatingPanel narratorRatingPanel = (StarRatingPanel) mView.findViewById(R.id.rating_narrator);
		narratorRatingPanel.setRating(mBook.getNarratorRating());
		
		mView.findViewById(R.id.review_layout_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity and mBook are both read when the click happens, so a later setBook
				// changes which book the button opens.
				if (ParentActivity.getCurrentInstance() != null) {
					ParentActivity.getCurrentInstance().displayReviewFragment(mBook);
				}
			}
		});
	}

	@Override
	public void setBook(Book book) {
		// The cover, ratings and button are not refreshed for the new book.
		mBook = book;
	}
	
	@Override
	public void setBook(ParentActivity activity, Book book) {
		// The activity parameter is ignored.
		mBook = book;
	}

	@Override
	public void playBook(View view) {
		MediaPlayerService.startMediaPlayerService(mBook);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Places the inflated layout at index 0 when it is not this panel itself.
		if (this.mView != this) {
			// Because init leaves mView equal to this, nothing is added when the panel was
			// inflated through init.
			this.addView(this.mView, 0);
		}
	}
	
	public int getImageHeight() {
		// This is 0 until the cover has been laid out.
		return this.mView.findViewById(R.id.cover).getHeight();
	}


	// This method changes the Download button on details fragment according to the status of the Book.
	public void setBookDownloadStatus(int status) {
		// If the status has not changed, then no need to change the layout.
		if (status == this.mBookDownloadStatus)
			return;
		//No status change---> do nothing

		mBookDownloadStatus = status;

		final TextView txtDownloadButton = (TextView) this.findViewById(R.id.txt_download_button);

		// Status 2 hides the download button and shows the related button. Later statuses only
		// change the button text and do not show it again.
		if (status == 2) {
			this.findViewById(R.id.download_layout_button).setVisibility(View.GONE);
			this.findViewById(R.id.related_layout_button).setVisibility(View.VISIBLE);
		}
		else if (status == 1) {
			txtDownloadButton.setText(AudiobooksApp.getStringFromIdentifier("pause"));

		}
		else {
			txtDownloadButton.setText(AudiobooksApp.getStringFromIdentifier("download"));
		}

	}

	@Override
	public void modifiedYourBooks(Book book, boolean isAdding) {

	}

}
