/*
 * Shows a list of series as RecyclerView rows, each with a title, author, book count, cover image,
 * tile background color and star rating. When a row is tapped, the adapter sends a tap event and
 * hands the series name and action URL to the Listener. A row finds its series through the
 * position that onBindViewHolder stores in the holder; the holder's click calls back into the
 * adapter with that position. While rows are bound during the first load, setAnimation slides them
 * up one after another. It stops as soon as any of those animations finishes.
 */
package com.lanvedex.base.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Series;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

/**
 * 
 * a list adapter to support the series list
 */
public class RVSeriesAdapter extends RecyclerView.Adapter<RVSeriesAdapter.CustomViewHolder> {
	private Activity activity;
	private ArrayList<Series> listData;
	private Listener listener;
	/**
	 * Private and never reassigned here, so every tap passes STANDARD to the Listener.
	 */
	private BrowseType browseType = BrowseType.STANDARD;
	/**
	 * Highest position that has started an animation; only positions above it animate.
	 */
	private int lastPosition = -1;
	/**
	 * Set by the first animation that finishes, and never cleared; after that no row animates.
	 */
	boolean animationCompelete = false;
	/**
	 * Turned on only when position 0 is bound, so the load animation needs the list to start at
	 * the top.
	 */
	boolean animationEnabled = false;

	/**
	 * First position ever bound, kept from then on; when it is above 0 the load animation is
	 * skipped for good.
	 */
	int firstAnimationPosition = -1;


	/**
	 * With a null activity the fields stay null, so getItemCount reports 0 and the list stays
	 * empty.
	 */
	public RVSeriesAdapter(Activity activity, ArrayList<Series> listData, Listener listener) {
		if(activity == null)
		{
			return;
		}
		this.activity = activity;
		this.listData = listData;
		this.listener = listener;
		
	}

	public interface Listener{
		public void showBooksListWithLink(String pageTitle, String actionUrl, String pageType, boolean showNowReading, boolean showSeeAll, BrowseType browseType);
	}
	public interface OnClickListener {

		public void onClick(View v, int position);
	}

	public static class CustomViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener{
		public FontTextView txtTitle;
		public NetworkImageView imgCover;
		public FontTextView txtAuthor;
		public FontTextView txtDate;
		public StarRatingPanel starRatingPanel;
		public ImageLoader.ImageListener imageListener;

		public View v;
		/**
		 * Set on each bind and read on click to look up the series; -1 until the holder is first
		 * bound.
		 */
		public int position;
		public Series series;
		public OnClickListener mListener;

		public void clearAnimation()
		{
			v.clearAnimation();
		}

		//Passes the view through to the super constructor, then sets up the click listener for the view
		public CustomViewHolder(View v, RVSeriesAdapter.OnClickListener listener) {
			super(v);
			this.v = v;
			txtTitle = v.findViewById(R.id.title);
			imgCover = v.findViewById(R.id.image);
			txtAuthor = v.findViewById(R.id.author);
			txtDate = v.findViewById(R.id.date);

			starRatingPanel = v.findViewById(R.id.rating_book);

			imageListener = getImageListener(imgCover,R.drawable.empty_drawable);
			position = -1;
			series = null;
			// The whole row is clickable, and the click goes to the adapter-supplied
			// OnClickListener with the stored position.
			v.setOnClickListener(this);

			mListener = listener;


		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v, position);
		}

	}


	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so layout params from the root of the item layout are not
		// applied against the RecyclerView.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.rvseries_list_item_new, null);

		//create a new CustomViewHolder and pass it the view to be held and a click listener
		//that opens the tapped series' book list

		final CustomViewHolder myViewHolder = new CustomViewHolder(v, new OnClickListener() {

			@Override
			public void onClick(View view, int position) {
				// Uses the position saved at bind time, so the tap opens the series shown in that
				// row.
				Series bean = listData.get(position);

				EventTracker.getInstance()
						.sendSeriesTapEvent(bean.getCategoryId(), bean.getCategoryName());

				if (listener != null) {
					// Page type is the literal text "null", and both the now-reading and see-all
					// flags are false.
					listener.showBooksListWithLink(bean.getCategoryName(), bean.getActionUrl(), "null" , false, false, browseType);
				}
			}


		});

		return myViewHolder;
	}



	@Override
	public void onBindViewHolder(CustomViewHolder holder, int position) {
		Series bean = listData.get(position);

		holder.position = position;
		holder.series = bean;

		// Clears any bitmap left from the series this recycled row showed before, then sets the
		// empty placeholder.
		holder.imgCover.setImageBitmap(null);

		holder.txtTitle.setText(bean.getCategoryName());
		holder.txtAuthor.setText(bean.getCategoryAuthor());
		String showSeriesBooks = ContextHolder.getApplication().getResources().getString(R.string.books);

		// Shows the primary book count followed by the books string resource, separated by a
		// space.
		holder.txtDate.setText(bean.getNumPrimaryBooks() + " " + showSeriesBooks);
		holder.imgCover.setImageResource(R.drawable.empty_drawable);



		try {
			// Color.parseColor throws on text it cannot parse; the catch keeps the bind going and
			// clears the background, so a recycled row does not keep the previous colour.
			int series_color_bg = Color.parseColor(bean.getIconBackgroundColor());
			holder.imgCover.setBackgroundColor(series_color_bg);
		}catch (Exception e){
			holder.imgCover.setBackgroundColor(Color.TRANSPARENT);
		}

		// The NetworkImageView loads the icon through the shared image loader and replaces the
		// placeholder when the image arrives.
		holder.imgCover.setImageUrl(bean.getIconUrl(), ImageHelper.getClassicImageLoader());

		if(holder.starRatingPanel != null) {

			if (holder.starRatingPanel != null) {
				holder.starRatingPanel.setIsTile(true);
				holder.starRatingPanel.setRating((float) bean.getRating());
			}


		}

		holder.position = position;

		// Called on every bind; setAnimation decides whether this row actually animates.
		setAnimation(holder.itemView, position);
	}




	@Override
	public int getItemCount() {
		// Also covers the case where the constructor returned early on a null activity.
		if(listData == null)
		{
			return 0;
		}
		else {
			return listData.size();
		}
	}


	//Creates an ImageListener that fades in the loaded bitmap, or shows the default image when there is none
	public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

				// A loaded bitmap fades in and the view is made visible; with no bitmap, a nonzero
				// default resource is shown instead.
				if (response.getBitmap() != null) {
					view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein));

					view.setImageBitmap(response.getBitmap());

					view.setVisibility(View.VISIBLE);

				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}



	private void setAnimation(View viewToAnimate, int position)
	{

		L.iT("TJANIMATIONS", "position = " + position);
		// Only the very first bind records its position here. If the list first binds at, say,
		// position 4, no row ever animates.
		if(firstAnimationPosition == -1)
		{
			firstAnimationPosition = position;
		}

		//we only want the first part of the lists to animate on load
		if(firstAnimationPosition > 0)
		{
			return;
		}

		// Binding position 0 is what enables animation at all.
		if(position == 0)
		{
			animationEnabled = true;
		}

		if(animationEnabled == false)
		{
			return;
		}

		if(animationCompelete)
		{
			return;
		}


		// If the bound view wasn't previously displayed on screen, it's animated
		if (position  > lastPosition)
		{
			// Each delay is position times 20 ms, so the rows start one after another; position 3,
			// for example, waits 60 ms.
			Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.slide_up_half);

			int offSet = position * 10;

			animation.setStartOffset(offSet * 2);


			DecelerateInterpolator di = new DecelerateInterpolator(2);
			animation.setInterpolator(di);

			viewToAnimate.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					// Once any row's slide finishes, later binds (for example while scrolling) no
					// longer animate.
					animationCompelete = true;

				}
			});
			// A row that binds again at or below this position is not animated a second time.
			lastPosition = position;
		}


	}

	@Override
	public void onViewDetachedFromWindow(CustomViewHolder holder) {
		//clearing animations here prevents animations from attempting to play when a view is detached from its window

		holder.clearAnimation();
	}


}
