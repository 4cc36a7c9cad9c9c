/*
 * Checks whether a library card fits under the other content of the screen. enoughSpaceForCard
 * subtracts a label's height, a horizontal book row and a player header estimate from
 * parentHeight, then compares what is left with the card height. When the card doesn't fit, the
 * shortfall is kept in spaceNeeded.
 */
package com.lanvedex.androidapp.views;

import com.lanvedex.base.utils.ImageHelper;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.views.FontTextView;

public class YourBooksListContainerFrameLayout extends FrameLayout {
	int parentHeight=0;
	int largestHeight = 0;
	int spaceNeeded =0;

	public YourBooksListContainerFrameLayout(Context context) {
		super(context);
	}
	
	public YourBooksListContainerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YourBooksListContainerFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Card dimension plus a 45 dp sharing bar, both converted to pixels.
	 */
	private int getRequiredYourBooksCardHeight(){
		int yourBooksCardHeight = getResources().getDimensionPixelSize(R.dimen.your_books_panel_height_new);
		int sharingBarHeight = ImageHelper.convertDptoPixelNew(45, ParentActivity.getInstance());
		yourBooksCardHeight+=sharingBarHeight;
		return  yourBooksCardHeight;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	/**
	 * Action bar height plus a third, with a 56 dp fallback when the lookup throws or returns 0.
	 * Example: 168 px becomes 224.
	 */
	int getPlayerHeadHeight(){
		
		int actionBarHeight=0;
		try{
			actionBarHeight = ParentActivity.getActionBarHeightPixel();
		}catch (Exception e){
			//there might be no activity, or to layout yet?
		}
		
		if(actionBarHeight==0) //just in case exception wasc aught in getActionBarHeightPixel
			actionBarHeight = ImageHelper.convertDptoPixelNew(56, ParentActivity.getInstance());

		actionBarHeight += actionBarHeight/3;
		return  actionBarHeight;
	}
	
	boolean enoughSpaceForCard(){
		//get textview height
		FontTextView textView = new FontTextView(ParentActivity.getInstance());
		Rect bounds = new Rect();
		String text = "Purchased";
		Paint textPaint = textView.getPaint();
		// Measures all 9 characters of "Purchased". The label height is this text height plus 5 dp
		// of padding above and below.
		textPaint.getTextBounds(text,0,9,bounds);
		int textHeight = bounds.height();
		int textViewHeight = ImageHelper.convertDptoPixelNew(5, ParentActivity.getInstance())*2 + textHeight;
		L.iT("TJFRAMELAYOUT", "textHeight = " + textHeight);
		//compare it to card height
		int horizontalListViewHeight = 2 * getResources().getDimensionPixelSize(R.dimen.horizontal_book_list_item_spacing)+ getResources().getDimensionPixelSize(R.dimen.horizontal_book_list_item_image_height);
		int heightToTake= textViewHeight+horizontalListViewHeight+getPlayerHeadHeight();
		int availableHeight = parentHeight-heightToTake;
		if(availableHeight>getRequiredYourBooksCardHeight())
			return true;
		// Example: 300 px left and a 400 px card give 100. The available height must exceed the
		// card height, so an exact fit returns false with 0.
		spaceNeeded = getRequiredYourBooksCardHeight() - availableHeight;
		return false;
	}
	
}
