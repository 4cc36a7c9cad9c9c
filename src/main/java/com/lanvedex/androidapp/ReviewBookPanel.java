/*
 * Review form panel that inflates panel_review_book into itself, reads the book and narrator star
 * ratings and shows the book's cover.
 */
package com.lanvedex.androidapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.BookPanelBase;
import com.lanvedex.base.views.StarRatingPanel;

public class ReviewBookPanel extends BookPanelBase
{
	
	public ReviewBookPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this panel, so mView searches the inflated
		// children and is never null after construction.
		mView = mInflater.inflate(R.layout.panel_review_book, this, true);
		
	}
	
	public int getBookRating() {
		if(mView != null)
		{
			StarRatingPanel rating = (StarRatingPanel) mView.findViewById(R.id.rating_book);
			// The cast drops any fraction, so a 3.5 rating becomes 3; -1 is returned only when
			// mView is null.
			return (int) rating.getRating();
		}
		return -1;
	}
	
	public int getNarratorRating() {
		if(mView != null)
		{
			StarRatingPanel rating = (StarRatingPanel) mView.findViewById(R.id.rating_narrator);
			return (int) rating.getRating();
		}
		return -1;
	}
	
	public void setBook(Book book)
	{
		// Only the cover is set, loaded from the book's cover URL through the shared image loader.
		NetworkImageView imgCover = (NetworkImageView) mView.findViewById(R.id.cover);
		imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());
	}
}
