/*
 * Binds a list of Book objects to rows of a RecyclerView, with an optional header row at position
 * 0 that shows a category title and an expandable description. onCreateViewHolder picks a layout
 * from getItemViewType, and onBindViewHolder moves later positions back by one when a header
 * string is set, so adapter positions line up with listData indices. Tapping a book row looks up
 * the book by the index stored in its holder, sends a tap event tagged "deals_BOGO" and asks the
 * ParentActivity singleton to show the book's details. Rows slide up once in a staggered entrance
 * animation whose progress lives in adapter fields, and detaching a row cancels its animation.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.ExpandableTextView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class RVBOGOBooksAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Holds the parent passed to onCreateViewHolder; the cast assumes that parent is the
	 * RecyclerView itself.
	 */
	RecyclerView mRecyclerView;
	/**
	 * The literal string "null" marks "no text set"; getItemViewType and onBindViewHolder compare
	 * against it with equals, so an actual null passed to the setters would throw
	 * NullPointerException there.
	 */
	String categoryText = "null";
	String categoryTextTitle = "null";
	/**
	 * When true, onCreateViewHolder builds no header holder.
	 */
	boolean isForVIP = false;
	/**
	 * When true, series books show "Book N" in the date field instead of their duration.
	 */
	boolean mBookListInASeries = false;

	private Activity activity;
	private ArrayList<Book> listData;

	// Allows to remember the last item shown on screen
	private int lastPosition = -1;
	/**
	 * Set when the first entrance animation ends; after that setAnimation never starts another one
	 * for this adapter.
	 */
	boolean animationCompelete = false;
	/**
	 * Turned on only when position 0 is bound, so the entrance animation runs only when the list
	 * first appears from its top.
	 */
	boolean animationEnabled = false;

	/**
	 * Records the first position ever passed to setAnimation; if that was above 0, for example
	 * because the list came back already scrolled, no entrance animation ever runs.
	 */
	int firstAnimationPosition = -1;


	/**
	 * A null activity returns early and leaves listData null, so getItemCount reports 0 and the
	 * list stays empty.
	 */
	public RVBOGOBooksAdapter(Activity activity, ArrayList<Book> listData) {
		if(activity== null)
			return;
		
		this.activity = activity;
		this.listData = listData;
	
	}
	
	/**
	 * Only sets the flag; nothing in this class clears it again.
	 */
	public void isForVip()
	{
		isForVIP = true;
	}
	
	public void setCategoryText( String categoryText )
	{
		this.categoryText = categoryText;
	}
	
	public void setCategoryTitle( String categoryTextTitle )
	{
		this.categoryTextTitle = categoryTextTitle;
	}
	
	public void setIsBookListInASeries( boolean bookListInASeries )
	{
		this.mBookListInASeries = bookListInASeries;
	}

	@Override
	public int getItemViewType(int position) {
		// Either header string makes position 0 a header, unless the adapter is marked for VIP.
		if( position == 0 && hasHeader() )
		   return ITEM_TYPE_HEADER;
		else
		   return ITEM_TYPE_NORMAL;
	}

	private boolean hasHeader() {
		return !isForVIP && ( !categoryText.equals("null") || !categoryTextTitle.equals("null") );
	}

	public static final int 		ITEM_TYPE_NORMAL = 0;
	public static final int 		ITEM_TYPE_HEADER = 1;
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		mRecyclerView = (RecyclerView)parent;
		
		View view = null;
		if (viewType == ITEM_TYPE_NORMAL) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.rv_book_in_bogo_item, null);
			
			// The position passed in is the holder's stored listData index, already moved past the
			// header in onBindViewHolder. Example: with a header, adapter position 3 binds
			// listData index 2, and tapping that row passes 2.
			return new CustomViewHolder(view, new OnClickListener() {
				
				@Override
				public void onClick(View v, int position) {
					L.iT("TJMYNOTES", "position = "+position);
					
					Book book = listData.get( position );
					
					// Without the singleton activity the tap does nothing, not even the tracking
					// event.
					if ( ParentActivity.getInstance()!=null) {
						if( book!= null ) {
							EventTracker.getInstance().sendBookTapEvent( ParentActivity.getInstance().getCurrentMenu(), book.getIsFree(), book.getTitle(), book.isAbridged(), book.getDurationInSeconds(), book.getId(), book.getAuthor(), "deals_BOGO", null );
							
						}
						ParentActivity.getInstance().displayBookDetails(book);
					}
				}
			});
		} else if( viewType == ITEM_TYPE_HEADER && !isForVIP){
			View viewHeader = LayoutInflater.from(parent.getContext()).inflate(
					com.lanvedex.network.R.layout.categories_text_layout, null);
			
			return new HeaderViewHolder(viewHeader, new OnClickListener() {
				
				@Override
				public void onClick(View v, int position) {
					// Header taps are only logged.
					L.iT("TJMYNOTES", "position = "+position);	
				}
			});
			
		}
		
		// Reached for any other view type, including the header type when isForVIP is true.
		return null;
	}
	
	

	/**
	 * here data from the arraylist is added to holder
	 * 
	 * @param position
	 *            items position
	 * **/
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		L.iT("TJPOSITION", "position = "+position);
		if( position == 0 && holder.getItemViewType() == ITEM_TYPE_HEADER ){
			HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
			// With no description text the expandable view is hidden rather than left showing text
			// from an earlier bind.
			if(!categoryText.equals("null"))
			headerViewHolder.expand_text_view.setText( categoryText );
			else
				headerViewHolder.expand_text_view.setVisibility(View.GONE);
			
			if ( !categoryTextTitle.equals("null") ) {
				headerViewHolder.title_text.setText( categoryTextTitle );
			} else {
				headerViewHolder.title_text.setVisibility(View.GONE);
			}
			headerViewHolder.position = position        ;
			return;
		}
		
		if( holder.getItemViewType() == ITEM_TYPE_NORMAL )
	    {
			
			// A shown header moves the index back by one. Example: with only a title
			// set, adapter position 5 reads listData.get(4).
			if ( hasHeader() ) {
				position--;
			}
			
			final Book book = listData.get( position );
	        
			CustomViewHolder customerHolder = (CustomViewHolder) holder;
		
			// Stores the listData index, not the adapter position, so click handling can call
			// listData.get directly.
			customerHolder.position = position;
			customerHolder.book = book;
			
			L.iT("TJBADGEINLIST", "badgeID = "+book.getBadgeId());
			
			BadgeHelper.getInstance().attachBadge( book.getBadgeId(), customerHolder.badgeImageView );
			
			
			// Clears the recycled view's old bitmap so the previous book's cover doesn't linger
			// while the new one loads.
			customerHolder.imgCover.setImageBitmap(null);
			
			customerHolder.txtTitle.setText(book.getListTitle());

			customerHolder.txtAuthor.setText(book.getAuthor());
			if ( book.isSeries() && mBookListInASeries ) {
				customerHolder.txtDate.setText( AudiobooksApp.getInstance().getResources().getString( R.string.book ) + " " + book.getSeriesPosition() );
			} else {
				String time = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter( book );
				customerHolder.txtDate.setText(time);
			}
			
			
			
			customerHolder.imgCover.setImageResource(R.drawable.empty_drawable);
			
			try {
			// Color.parseColor throws IllegalArgumentException for a string it can't parse; the
			// catch then clears the background the view already had.
			customerHolder.imgCover.setBackgroundColor(Color.parseColor( book.getIconBackgroundColor()) );
			} catch ( Exception e ) { customerHolder.imgCover.setBackgroundColor(Color.TRANSPARENT); }
			// NetworkImageView fetches the cover through the shared classic image loader and shows
			// the placeholder set above until it arrives.
			customerHolder.imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());
			
			if( customerHolder.starRatingPanel!= null ) {
			if ( customerHolder.starRatingPanel != null ) customerHolder.starRatingPanel.setRating(book.getRating());
			}
			// Free books show the free tag in place of the duration or series text; INVISIBLE
			// rather than GONE keeps the row's layout the same either way.
			if (book.getIsFree()) {
				customerHolder.free_tag_layout.setVisibility(View.VISIBLE);
				customerHolder.txtDate.setVisibility(View.INVISIBLE);
			} else {
				customerHolder.free_tag_layout.setVisibility(View.INVISIBLE);
				customerHolder.txtDate.setVisibility(View.VISIBLE);
			}
			customerHolder.position = position;
			
			// Passes the listData index, so the stagger delay counts from the first book row, not
			// the header.
			setAnimation(holder.itemView, position); 
	    }
		
		
	}

	/**
	 * @return number of items in the list
	 * **/
	@Override
	public int getItemCount() {
		if( listData== null )
			return 0;
		
		return listData.size() + ( hasHeader() ? 1 : 0 );
	}
	
	
	public interface OnClickListener {
		/**
		* Called when the RecyclerViewHolder is clicked.
		*
		* @param v The view of the RecyclerViewHolder
		* @param position The RecyclerViewHolder position clicked
		*/
		public void onClick(View v, int position);
	}
	
	// --- holder class --- //
	public static class CustomViewHolder extends RecyclerView.ViewHolder
	implements View.OnClickListener {

		/**
		 * Child views are looked up once in the constructor so binding avoids repeated
		 * findViewById calls.
		 */
		FontTextView txtTitle, txtAuthor, txtDate;

		NetworkImageView imgCover;
		StarRatingPanel starRatingPanel;
		LinearLayout free_tag_layout;

		/**
		 * Built with getImageListener: fades a loaded bitmap into imgCover and falls back to
		 * empty_drawable when none arrives.
		 */
		ImageLoader.ImageListener imageListener;
		
		ImageView badgeImageView;

		// Create the variable for the holder
		View v;

		public OnClickListener mListener;

		/** Position in the list */
		public int position;

		Book book;

		/**
		 * Cancels any animation running on the row's root view; onViewDetachedFromWindow calls it.
		 */
		public void clearAnimation() {
			v.clearAnimation();
		}

		// Keep the reference from the view elements components
		CustomViewHolder(View v, OnClickListener onClickListener) {
			super(v);

			this.v = v;

			this.txtTitle = (FontTextView) v.findViewById(R.id.title);
			this.imgCover = (NetworkImageView) v.findViewById(R.id.image);
			this.free_tag_layout = (LinearLayout) v
					.findViewById(R.id.free_tag_layout);
			this.txtAuthor = (FontTextView) v.findViewById(R.id.author);
			this.txtDate = (FontTextView) v.findViewById(R.id.date);
			this.starRatingPanel = (StarRatingPanel) v.findViewById(R.id.rating_book);
			this.badgeImageView = (ImageView) v.findViewById(R.id.badgeImageView);
					
			this.imageListener = getImageListener(imgCover,
					R.drawable.empty_drawable);

			// Stays -1 until the holder is first bound.
			position = -1;
			book = null;
			
			// The whole row is clickable and routes into onClick below.
			v.setOnClickListener(this);

			mListener = onClickListener;
		}

		/**
		 * attach onClickListener here for the RecyclerViewHolder
		 * */
		@Override
		public void onClick(View view) {
			// Passes the position stored at bind time, not the holder's current adapter position.
			mListener.onClick(view, position);
		}
	}
	
	public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		FontTextView title_text, expandable_text;
		
		public int position;
		public OnClickListener mListener;
		
		ExpandableTextView expand_text_view;
		
		HeaderViewHolder(View v, OnClickListener onClickListener) {
			super(v);

			title_text = (FontTextView) v.findViewById(R.id.title_text);
			expand_text_view = (ExpandableTextView) v
					.findViewById(R.id.expand_text_view);
			expandable_text = (FontTextView) v
					.findViewById(R.id.expandable_text);
			
			position = -1;

			v.setOnClickListener(this);
			
			mListener = onClickListener;
			
		}

		/**
		 * attach onClickListener here for the RecyclerViewHolder
		 * */
		@Override
		public void onClick(View view) {
			mListener.onClick(view, position);
		} 
		
	}

	/**
	 * Creates a listener that fades the loaded bitmap into the given view
	 * 
	 * @param view
	 *            ImageView that receives the loaded bitmap
	 * @param defaultImageResId
	 *            Default drawable to set in the ImageView if no images are
	 *            found
	 * 
	 * @return the image listener
	 */
	public static ImageLoader.ImageListener getImageListener(
			final ImageView view, final int defaultImageResId) {
		// Errors are ignored, so the view keeps whatever image it had. A bitmap is faded in and
		// shown; a null bitmap with a nonzero default shows the default drawable instead.
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Just ignore the error
			}
			
			@Override
			public void onResponse(final ImageLoader.ImageContainer response,
					boolean isImmediate) {
				if (response.getBitmap() != null) {
					Animation fadeIn = AnimationUtils.loadAnimation(
							view.getContext(), R.anim.fadein);
					view.setAnimation(fadeIn);
					view.setImageBitmap(response.getBitmap());
					view.setVisibility(View.VISIBLE);
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}
	
	/**
	 * Example: if the first bind is position 0, the flags allow animation, and positions 0, 1, 2
	 * slide up with start offsets 0, 20 and 40 ms until the first one ends; if the first bind is
	 * position 3, firstAnimationPosition is 3 and nothing ever animates.
	 */
	private void setAnimation(View viewToAnimate, int position) {
		
		L.iT("TJANIMATIONS", "position = "+position);
		if( firstAnimationPosition == -1 )
		   firstAnimationPosition = position;
		
		if( firstAnimationPosition > 0 )
			return;
		
		if( position == 0 )
			animationEnabled = true;
		
		if( !animationEnabled )
		   return;
		
		if( animationCompelete )
		return;
		
		// If the bound view wasn't previously displayed on screen, it's animated
		if (position > lastPosition) {
			Animation animation = AnimationUtils.loadAnimation(
					ParentActivity.getInstance(), R.anim.slide_up_half);
			lastPosition = position;
			// Staggers rows by 20 ms each; position 10 waits 200 ms before starting.
			animation.setStartOffset(position * 20);
			// A factor of 2.0 gives a stronger ease-out than the default factor of 1.
			animation.setInterpolator(new DecelerateInterpolator(2.0f));
			viewToAnimate.startAnimation(animation);
			
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The first row to finish ends the entrance sequence for every later bind.
					animationCompelete = true;
				}
			});
			
		}
	}

	/**
	 * Header holders carry no animation; any other holder is cast to CustomViewHolder and its
	 * animation is cancelled, so a recycled view doesn't keep a half-finished slide.
	 */
	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
	    // Stop previous animations on the view
		if ( holder instanceof HeaderViewHolder ) {
			
		} else {
			((CustomViewHolder)holder).clearAnimation();
		}
	    
	}

}
