/*
 * Binds a list of Book search results to tiles showing cover, title, author, duration or series
 * number, rating, free tag and an optional corner badge. Row taps go to the OnClickListener given
 * to the constructor, with the position, COVER_BUTTON and the cover view, while taps on the
 * more-options button open a context menu on the current activity. When AnimationHelper reports
 * shared transitions are on, each bind postpones the activity's enter transition and names the
 * cover view after the book id. Rows also run a one-shot staggered slide-up entrance animation
 * whose state lives in adapter fields.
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
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Badge;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.network.R;

import java.util.ArrayList;

public class RVBookSearchAdapter extends RecyclerView.Adapter<RVBookSearchAdapter.CustomViewHolder> {
    private Activity activity;
    private ArrayList<Book> listData;
    boolean 	mBookListInASeries = false;
    
    /**
     * Shared by every holder through onCreateViewHolder; stays null if the constructor returned
     * early.
     */
    OnClickListener mOnClickListener = null;
    
    // Allows to remember the last item shown on screen
  	private int lastPosition = -1;
  	/**
  	 * animationCompelete is set when the first entrance animation ends; animationEnabled turns on
  	 * only when position 0 is bound.
  	 */
  	boolean 	animationCompelete = false, animationEnabled = false;
  	
  	/**
  	 * First position ever passed to setAnimation; above 0 means the entrance animation never runs.
  	 */
  	int firstAnimationPosition = -1;
  	
    	/**
    	 * A null activity returns early, leaving listData and the listener null, so getItemCount
    	 * reports 0.
    	 */
    	public RVBookSearchAdapter(Activity activity, ArrayList<Book> listData, OnClickListener onClickListener) {
		if(activity== null)
			return;
		
		this.activity = activity;
		this.listData = listData;
		this.mOnClickListener = onClickListener;
	
	}
    
    public void setIsBookListInASeries( boolean bookListInASeries )
	{
		this.mBookListInASeries = bookListInASeries;
	}
    
    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException, and a null
     * listData throws NullPointerException.
     */
    public Book getItem( int position ) {
    	return listData.get(position);
    }
 
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_book_item,null);
        return new CustomViewHolder(view, mOnClickListener);
    }
    
    public static final int 			MORE_OPTIONS_BUTTON = 4;
    
    /**
     * Type code reported for every tap except the more-options button.
     */
    public static final int 		COVER_BUTTON = 1;

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // There is no header row here, so the adapter position is the listData index.
        final Book book = listData.get( position );
        
        // Every bind asks the current activity to hold its enter transition; nothing in this
        // adapter starts it again.
        if( AnimationHelper.showSharedTransition() ) {
        // Defer transition until data is completely loaded
        ContextHolder.getActivity().postponeEnterTransition();
        }
        
        holder.position = position;
        holder.book = book;
        
        L.iT("TJBADGEINLIST", "badgeID = "+book.getBadgeId());
        
        // Hidden unless the book has a badge: attachBadge shows, places and loads it.
        holder.badgeImageView.setVisibility(View.GONE);
        BadgeHelper.getInstance().attachBadge( book.getBadgeId(), holder.badgeImageView );
        
        holder.imgCover.setImageBitmap(null);
        
        // The book id becomes the cover's transition name; concatenating with "" turns it into a
        // string.
        if( AnimationHelper.showSharedTransition() )
        holder.imgCover.setTransitionName(book.getId()+"");
		holder.txtTitle.setText(book.getListTitle());
		
		holder.txtAuthor.setText(book.getAuthor());
		if ( book.isSeries() && mBookListInASeries ) {
			holder.txtDate.setText( AudiobooksApp.getInstance().getResources().getString( R.string.book ) + " " + book.getSeriesPosition() );
		} else {
			String time = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter( book );
			holder.txtDate.setText(time);
		}
		
		
		
		holder.imgCover.setImageResource(R.drawable.empty_drawable);
		
		try {
			holder.imgCover.setBackgroundColor(Color.parseColor( book.getIconBackgroundColor()) );
		} catch ( Exception e ) {
			holder.imgCover.setBackgroundColor(Color.TRANSPARENT);
		}
		holder.imgCover.setImageUrl(book.getCoverUrl(), ImageHelper.getClassicImageLoader());
		
		// A rating of exactly 0.0f counts as not yet rated: the stars are hidden and the label
		// shown. Example: 3.5 shows the stars, 0.0 shows only the label.
		if( holder.starRatingPanel!= null ) {
		if ( holder.starRatingPanel != null ) 
			holder.starRatingPanel.setIsTile(true);
					
		    holder.starRatingPanel.setRating(book.getRating());
		    
		    if( book.getRating()== 0.0f ) {
		       holder.starRatingPanel.setVisibility(View.GONE);
		       holder.not_yet_rated.setVisibility(View.VISIBLE);
		    } else {
		    	 holder.starRatingPanel.setVisibility(View.VISIBLE);
			     holder.not_yet_rated.setVisibility(View.GONE);
		    }
		}
		// Free books show the free tag in place of the duration or series text; INVISIBLE keeps
		// the tile's layout unchanged.
		if (book.getIsFree()) {
			holder.free_tag_layout.setVisibility(View.VISIBLE);
			holder.txtDate.setVisibility(View.INVISIBLE);
		} else {
			holder.free_tag_layout.setVisibility(View.INVISIBLE);
			holder.txtDate.setVisibility(View.VISIBLE);
		}
		holder.position = position;
		
		// Same adapter position as the list index, so the stagger delay counts from the first
		// result.
		setAnimation(holder.itemView, position); 

    }
    

    @Override
    public int getItemCount() {
        if( listData== null )
            return 0;

        return listData.size();
    }

    // holder class
    public static class CustomViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener{

        // Create the variable
        View v;
        /**
         * Set on bind; the more-options tap passes this book to the context menu.
         */
        Book book;

        FontTextView txtTitle,
                txtAuthor, txtDate, not_yet_rated;
        
        LinearLayout more_options_button;

        NetworkImageView imgCover;
        StarRatingPanel starRatingPanel;
        LinearLayout free_tag_layout;

        ImageLoader.ImageListener imageListener;
        
        /**
         * Looked up in the constructor; no binding code in this class touches it.
         */
        ImageView unlimitedBadgeImageView;
        ImageView badgeImageView;

        public OnClickListener mListener;
     
        /** Position in the list */
        public int position;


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
            this.unlimitedBadgeImageView = (ImageView) v.findViewById(R.id.unlimited_badge);
            // Shown instead of the stars when a book's rating is 0.0f.
            this.not_yet_rated = (FontTextView) v.findViewById(R.id.not_yet_rated);
            this.imageListener = getImageListener(imgCover,
                    R.drawable.empty_drawable);

            // Stays -1 until the holder is first bound.
            position = -1;
            book = null;
            
            // The layout must contain this id; if it doesn't, setOnClickListener below throws
            // NullPointerException.
            more_options_button = (LinearLayout) v.findViewById(R.id.more_options_button);

            // Set the onClickListener to the list element
            v.setOnClickListener(this);
            
            // Row and button share one handler, which tells them apart by view id.
            more_options_button.setOnClickListener(this);

            // Keep the listener reference
            mListener = onClickListener;
        }

        /**
         * attach onClickListener here for the RecyclerViewHolder
         * */
        @Override
        public void onClick(View view) {
        	
            // The cast requires the current activity to implement ParentActivityListener.
            if( view.getId() == more_options_button.getId() ) {
            	((ParentActivityListener)ContextHolder.getActivity()).showContextMenuForBook(book, 6, null );
            	
            } else {
               // Every other tap reports COVER_BUTTON and passes imgCover as the view argument.
               mListener.onClick(view, position, COVER_BUTTON, imgCover);
            }
        }
    }
    
    public interface OnClickListener {
		public void onClick(View view, int position, int type, View contractImageView );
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
        // Errors are ignored and the view keeps its current image. A bitmap is faded in and shown;
        // a null bitmap with a nonzero default shows the default drawable.
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Just ignore the error
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response,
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
     * Example: a first bind at position 0 lets rows 0, 1, 2 slide up with start offsets 0, 20 and
     * 40 ms until one ends; a first bind at position 4 sets firstAnimationPosition to 4, so
     * nothing ever animates.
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
			// 20 ms per position; position 10 waits 200 ms.
			animation.setStartOffset(position * 20);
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
					// The first row to finish stops animation for all later binds.
					animationCompelete = true;
				}
			});
			
		}
	}

	/**
	 * Cancels any running slide so a recycled view doesn't carry a half-finished animation into
	 * its next bind.
	 */
	@Override
	public void onViewDetachedFromWindow(CustomViewHolder holder) {
	    // Stop previous animations on the view
		holder.clearAnimation();
	    
	}
}
