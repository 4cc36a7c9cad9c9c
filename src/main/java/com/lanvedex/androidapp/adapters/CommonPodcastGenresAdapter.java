/*
 * Shows podcast genre tiles in a RecyclerView and opens the genre page that matches the adapter's
 * PodcastType when a tile is tapped. Each view holder forwards clicks with the adapter position
 * through the nested OnClickListener interface to the adapter's listener, which calls
 * showGenrePage. Binding loads the background image and name and runs a staggered slide-up
 * animation. Shared fields make that animation play once, starting from the top of the list.
 */
package com.lanvedex.androidapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.CommonPodcastGenre;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInImageView;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

public class CommonPodcastGenresAdapter extends RecyclerView.Adapter<CommonPodcastGenresAdapter.CustomViewHolder> 
{    
    private ArrayList<CommonPodcastGenre> list;
    private RecyclerView recyclerView;
    private final PodcastType mPodcsatType;
    /**
     * lastPosition, animationCompelete, animationEnabled and firstAnimationPosition are shared
     * across all binds and drive setAnimation's one-time entrance effect.
     */
    private int lastPosition = -1;
    boolean animationCompelete = false; 
    boolean animationEnabled = false;
    int firstAnimationPosition = -1;

    private static final int GENRE_SELECTED = 1;
    private static final String TAG = CommonPodcastGenresAdapter.class.getSimpleName();

    public CommonPodcastGenresAdapter(PodcastType podcsatType, ArrayList<CommonPodcastGenre> genres)
    {
        super();
        this.list = genres;
        this.mPodcsatType = podcsatType;
    }
           
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
    {
        // The first parent seen is kept; later calls leave it unchanged.
        if ( recyclerView == null )
        {
            recyclerView  = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sleep_genre_browse_view, null);

        return new CustomViewHolder(view, new OnClickListener()
            {
                @Override
                public void onClick(View view, int position, int clickType)
                {
                    if (position == RecyclerView.NO_POSITION) return;
                    CommonPodcastGenre genre = list.get(position);

                    // Only taps on the tile layout arrive as GENRE_SELECTED; any other source is
                    // reported as -1 and ignored here.
                    if (clickType == GENRE_SELECTED)
                    {
                            L.iT(TAG, "genre selected: " + genre.getGenreName());
                            CommonPodcastGenresAdapter.this.showGenrePage(genre);
                    }
                }
        });
    }

    void showGenrePage(CommonPodcastGenre genre)
    {
        // Types other than NEWS, MAGAZINES and SUMMARIES fall through to default, so tapping does
        // nothing.
        switch (mPodcsatType)
        {
            case NEWS:
                ParentActivity.getInstance().showPodcastGenrePageNews(genre);
                break;
            case MAGAZINES:
                ParentActivity.getInstance().showPodcastGenrePageMagazine(genre);
                break;
            case SUMMARIES:
                ParentActivity.getInstance().showPodcastGenrePageSummaries(genre);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) 
    {
        final CommonPodcastGenre genre = list.get(position);

        L.iT("MagazineGenre", "genre.getBackgroundImage() = " +  genre.getBackgroundImage() );
        ImageHelper.loadIntoImageViewNew(genre.getBackgroundImage(), holder.backgroundImage);

        holder.genreText.setText(genre.getGenreName());

        setAnimation(holder.itemView, position);
    }
        
    @Override
    public int getItemCount() 
    {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {   
        View rootView;
        NetworkImageView image_background;
        FontTextView genreText;
        RelativeLayout layout;
        FadeInImageView backgroundImage;
        public void clearAnimation()
        {
        	rootView.clearAnimation();
        }
        
        OnClickListener mListener;
        CustomViewHolder(View v, OnClickListener listener) 
        {
        	super(v);
        	rootView = v;
        	
            image_background = (NetworkImageView) v.findViewById(R.id.image_for_size);
            
            // The placeholder image differs for phones and tablets and is set before the real
            // background image loads.
            if ( !ContextHolder.isTablet() )
    		{
            	image_background.setImageResource(R.drawable.category_empty_image_low_604);
    		}
    		else
    		{
    			image_background.setImageResource(R.drawable.category_empty_image_low_tablet);
    		}
            
            genreText = (FontTextView) v.findViewById(R.id.genre_label);
        	layout = (RelativeLayout) v.findViewById(R.id.layout);            
        	backgroundImage = (FadeInImageView) v.findViewById(com.lanvedex.mediaplayer.R.id.background_image);

            mListener = listener;
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            int eventType = -1;
            if (view.getId() == layout.getId()) {
            		eventType = GENRE_SELECTED;
            }
            
            // getAdapterPosition gives the item's current place in the adapter, so the listener
            // looks up the genre that is shown now rather than the one bound when the holder was
            // made.
            this.mListener.onClick(view, this.getAdapterPosition(), eventType);
        }   
    }

    private void setAnimation(View viewToAnimate, int position)
    {
            L.iT("TJANIMATIONS", "position = " + position);

            // Records the position of the very first bind. If that was not 0 (for example, the
            // list opened already scrolled), the check below disables animation for the adapter's
            // whole life.
            if ( firstAnimationPosition == -1 )
            {
                    firstAnimationPosition = position;
            }

            if ( firstAnimationPosition > 0 )
            {
                    return;
            }

            // Animation is switched on only once position 0 has been bound.
            if ( position == 0 )
            {
                    animationEnabled = true;
            }

            if ( !animationEnabled )
            {
                    return;
            }

            // As soon as any started animation ends, later binds stop animating, so rows scrolled
            // in afterwards appear without motion.
            if ( animationCompelete )
            {
                    return;
            }

            // Only positions beyond the furthest one animated so far get an animation, so
            // scrolling back up does not replay it.
            if (position > lastPosition)
            {
                    Animation animation = AnimationUtils.loadAnimation(ParentActivity.getInstance(), com.lanvedex.network.R.anim.slide_up_half);
                    // The delay grows with position, so each row slides in after the one above it:
                    // position 3 waits 3 × 40 = 120 ms.
                    animation.setStartOffset(position * 40);
                    animation.setInterpolator(new DecelerateInterpolator(2.0f));
                    viewToAnimate.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() 
                    {
                            @Override
                            public void onAnimationStart(Animation animation) 
                            {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) 
                            {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                    animationCompelete = true;
                            }
                    });
                    lastPosition = position;
            }
    }
    
    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder)
    {
    	// Stops any running slide-up so a recycled view does not carry a half-finished animation
    	// into its next bind.
    	holder.clearAnimation();
    	super.onViewDetachedFromWindow(holder);
    }
    
    
    public interface OnClickListener 
    {
        public void onClick(View view, int position, int clickType);
    }
}
