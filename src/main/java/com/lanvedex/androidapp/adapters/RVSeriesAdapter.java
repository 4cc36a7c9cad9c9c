/*
 * Shows a list of Series as tiles in a RecyclerView and reports taps on them to a Listener. Each
 * created holder gets a click callback that looks up the Series by the position stored in the
 * holder at bind time. The callback then sends a tap event and passes the series name and action
 * URL to the listener. Binding fills the text, the rating and a cover image loaded from a URL over
 * a placeholder color. It also runs a staggered slide-up animation, which setAnimation gates with
 * state shared across all binds.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Series;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

public class RVSeriesAdapter extends RecyclerView.Adapter<RVSeriesAdapter.CustomViewHolder> {
	/**
	 * Read by index both when binding and on click; when the constructor returns early it stays
	 * null and getItemCount reports 0.
	 */
	private ArrayList<Series> listData;
	private Activity activity;
	private Listener listener;
	/**
	 * Nothing in this class reassigns it, so every tap forwards STANDARD.
	 */
	private BrowseType browseType = BrowseType.STANDARD;
	
	/**
	 * Highest position animated so far; starting at -1 lets position 0 qualify.
	 */
	private int lastPosition = -1;
	/**
	 * Set once any slide-up animation ends; from then on setAnimation animates nothing.
	 */
	boolean animationCompelete = false;
	boolean animationEnabled = false;
	/**
	 * Records the first position ever bound; -1 means nothing has been bound yet.
	 */
	int firstAnimationPosition = -1;
	
	public interface Listener{
		void showBooksListWithLink(String categoryName, String actionUrl, String createLink, boolean createParam, boolean createFolder, BrowseType browseType);
	}

	public RVSeriesAdapter(Activity activity, ArrayList<Series> listData, Listener listener) {
		// With a null activity all fields stay null, so the adapter reports zero items.
		if (activity == null)
			return;
		
		this.activity = activity;
		this.listData = listData;
		this.listener = listener;
	}

	@NonNull
	@Override
	public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.rvseries_list_item_new, null);
		
		// The callback indexes listData with the position the holder stored during its last bind,
		// not a position looked up at tap time.
		CustomViewHolder viewHolder = new CustomViewHolder(view , new OnClickListener() {
			@Override
			public void onClick(View view, int position) {
				Series series = listData.get(position);
				
				EventTracker.getInstance().sendSeriesTapEvent(series.getCategoryId(), series.getCategoryName());
				
				if (listener != null)
					listener.showBooksListWithLink(series.getCategoryName() , series.getActionUrl(), "null", false, false, browseType);
			}
		});
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CustomViewHolder holder, int i) {
		Series series = listData.get(i);
		
		// Stored so the holder's click handler knows which Series it shows.
		holder.position = i;
		holder.series = series;
		// The old bitmap is cleared and the placeholder set so a recycled holder never shows the
		// previous series' cover while the new URL loads.
		holder.imgCover.setImageBitmap(null);
		holder.txtTitle.setText(series.getCategoryName());
		holder.txtAuthor.setText(series.getCategoryAuthor());
		holder.txtDate.setText(series.getNumPrimaryBooks()+" " +ContextHolder.getApplication().getResources().getString(R.string.books));
		holder.imgCover.setImageResource(R.drawable.empty_drawable);
		
		// Color.parseColor throws on null or malformed values, so the background is cleared.
		try{
			holder.imgCover.setBackgroundColor(Color.parseColor(series.getIconBackgroundColor()));
		}catch(Exception exception){
			holder.imgCover.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// The NetworkImageView fetches the cover itself through the shared loader.
		holder.imgCover.setImageUrl(series.getIconUrl(), ImageHelper.getClassicImageLoader());

		if (holder.starRatingPanel != null && holder.starRatingPanel != null) {
			holder.starRatingPanel.setIsTile(true);
			holder.starRatingPanel.setRating((float) series.getRating());
		}

		holder.position = i;
		
		setAnimation(holder.itemView, i);
	}

	@Override
	public int getItemCount() {
		if (listData == null)
			return 0;
		return listData.size();
	}
	
	/**
	 * Shows a loaded bitmap with a fade-in; when the response has no bitmap, the default resource
	 * is used unless it is 0. Errors are ignored, so the view keeps whatever it showed.
	 */
	public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId)
	{
		return new ImageLoader.ImageListener()
		{
			public void onErrorResponse(VolleyError error) {
			}
			
			public void onResponse(ImageLoader.ImageContainer response, boolean imagePresentInCacheBeforeByThisRequest)
			{
				if (response.getBitmap() != null) {
					view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), com.lanvedex.androidapp.R.anim.fadein));
					view.setImageBitmap(response.getBitmap());
					view.setVisibility(View.VISIBLE);
				}
				else if (defaultImageResId != 0)
				{
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}
	
	private void setAnimation(View viewToAnimate, int position)
	{
		// Animate only when the first bound item is at the top
		if(firstAnimationPosition == -1)
			firstAnimationPosition = position;
		
		// If the first bind was at, say, position 5 (the list opened already scrolled), no item is
		// ever animated.
		if(firstAnimationPosition > 0)
			return;
		
		// Animation is enabled only once position 0 is bound.
		if(position == 0)
			animationEnabled = true;
		
		if(!animationEnabled)
			return;
		
		// Animation done, do nothing
		if(animationCompelete)
			return;
		
		// If the bound view wasn't previously displayed on screen, it's animated
		if (position > lastPosition)
		{
			final Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.androidapp.R.anim.slide_up_half);
			// Staggers items by 20 ms each: position 3 starts 60 ms late.
			animation.setStartOffset(position*20);
			animation.setInterpolator(new DecelerateInterpolator(2.f));
			viewToAnimate.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					animationCompelete = true;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			lastPosition = position;
		}
	}
	
	/**
	 * Stops any running animation so a detached view is not recycled mid-slide.
	 */
	@Override public void onViewDetachedFromWindow(CustomViewHolder holder)
	{
		holder.clearAnimation();
	}
	

	public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public View v;
		public FontTextView txtTitle;
		public FontTextView txtAuthor;
		public FontTextView txtDate;
		public NetworkImageView imgCover;
		public StarRatingPanel starRatingPanel;
		public int position;
		public OnClickListener mListener;
		public Series series;
		public ImageLoader.ImageListener imageListener;
		
		public CustomViewHolder(View view , OnClickListener listener) {
			super(view);
			
			this.v = view;
			this.txtTitle = (FontTextView)view.findViewById(R.id.title);
			this.imgCover = (NetworkImageView)view.findViewById(R.id.image);
			this.txtAuthor = (FontTextView)view.findViewById(R.id.author);
			this.txtDate = (FontTextView)view.findViewById(R.id.date);
			this.starRatingPanel = (StarRatingPanel)this.v.findViewById(R.id.rating_book);
			this.imageListener = getImageListener(imgCover, R.drawable.empty_drawable);
			// -1 until onBindViewHolder assigns a real position.
			this.position = -1;
			this.series = null;
			
			view.setOnClickListener(this);
			
			this.mListener = listener;
		}

		@Override
		public void onClick(View view ) {
			// Forwards the position from the last bind to the adapter's callback.
			mListener.onClick(view , this.position); 
		}

		public void clearAnimation()
		{
			v.clearAnimation();
		}
	}

	public interface OnClickListener {
		void onClick(View view, int position);
	}
}
