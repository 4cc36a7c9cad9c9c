/*
 * Binds a list of Book objects to card views in a RecyclerView, showing cover, title, author,
 * rating, a saved-count bubble, and either a duration or a series position. A book whose id is
 * above zero gets a full card, and any other id is drawn as a "see all" tile with the cover,
 * bubble, date and options hidden. Each tap starts in CustomViewHolder.onClick, which turns the
 * tapped view into a part code, and reaches the listener built in onCreateViewHolder. That
 * listener looks up the book and holder by position and sends the tap to the context menu, the
 * display-more callback or the book details. The stored RecyclerView from onAttachedToRecyclerView
 * is needed before any tap is handled.
 */
package com.lanvedex.androidapp.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.callbacks.DisplayMoreTappedListener;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.util.ArrayList;

public class MyBooksWishlistBubbleAdapter extends RecyclerView.Adapter<MyBooksWishlistBubbleAdapter.CustomViewHolder>
{

    // Constants used to indicate a button in the card has been tapped
    final static int MORE_OPTIONS_BUTTON = 1;
    /**
     * These codes only need to differ from each other and from -1, which CustomViewHolder.onClick
     * uses for a tap on the card body.
     */
    final static int SEE_ALL_BUTTON = 5;

    /**
     * Held by reference, not copied, so the caller and the adapter share the same list and
     * getItemCount always reflects its current size.
     */
    private ArrayList<Book> list;
    private Activity activity;
    private Context context;
    private Application appInstance;
    private String mTitle = "";
    private APIRequests mRequest = null;
    private int mId = 0;
    private boolean showSeeAll = false;
    /**
     * When true, onBindViewHolder makes the cover, see-all tile and percentage layout a square one
     * grid span wide and shows the details panel; when false the panel is hidden and those sizes
     * stay as inflated.
     */
    boolean showDetails = false;
    OnClickListener mOnClickListener;
    DisplayMoreTappedListener displayMoreTappedInterface;
    /**
     * Stored on attach; the tap listener uses it to find the holder that is currently showing a
     * tapped position.
     */
    RecyclerView recycleView;

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * The tile preference is read once here, so a later change to it only takes effect through
     * setShowDetails.
     */
    public MyBooksWishlistBubbleAdapter(Activity acti, ArrayList<Book> li, OnClickListener onclickListener)
    {
        if ( acti == null ) return;
        activity = acti;

        // Used in onBindViewHolder to resolve the card background colours.
        appInstance = ContextHolder.getApplication();

        list = li;

        mOnClickListener = onclickListener;
        showDetails = PreferencesManager.getInstance().getBooleanPreference("useTilesOnShelf");
    }

    public void setDisplayMoreInterace(DisplayMoreTappedListener displayMoreTappedInterface)
    {
        this.displayMoreTappedInterface = displayMoreTappedInterface;
    }

    public Book getItem(int pos)
    {
        return list.get(pos);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public void setShowSeeAll(boolean b)
    {
        showSeeAll = b;
    }

    public void setSeeAllValues(String t, int d, APIRequests r)
    {
        mTitle = t;
        mId = d;
        mRequest = r;
    }

    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView){
        super.onAttachedToRecyclerView(recyclerView);
        recycleView = recyclerView;

    }
    public void setShowDetails(boolean b)
    {
        showDetails = b;
    }

    /**
     * Only the holder is used: the menu opens for the book that holder last bound, not for the b
     * or position passed in.
     */
    private void moreOptionsButtonPressed( Book b, int position, CustomViewHolder viewHolder )
    {
        viewHolder.showContextMenu();
    }

    /**
     * If b is the book the media service currently holds, this toggles its playback; otherwise,
     * only while a ParentActivity instance exists, it sends two play events and then starts
     * playing b.
     */
    private void playContextButtonPressed( Book b, int position, CustomViewHolder viewHolder )
    {
        if ( b.equals(MediaPlayerService.getBook()) ) {
            MediaPlayerController.getInstance().togglePlay(false);
        }
        else
        {
            if (ParentActivity.getInstance() != null) {
                String menu = ((ApplicationInterface)ContextHolder.getApplication()).getCurrentMenu();
                EventTracker.getInstance().sendPlayBookEvent( b.isAbridged() , b.getAuthor(), b.getId(),
                        b.getDurationInSeconds(), b.getTitle(), "play", AudiobooksApp.getInstance().getBookHelper().isSampleHack(b), menu, "source");
                EventTracker.getInstance().sendMyBookPlayEvent(b.getTitle(), b.isAbridged(), b.getAuthor(),
                        b.getDurationInSeconds(), b.getId());
                MediaPlayerController.getInstance().playBook(b);
            }

        }
    }

    /**
     * Does nothing when the network is unavailable or when the book was converted from the old
     * book object; otherwise the tap event is sent before the details screen opens.
     */
    private void bookDetailsButtonPressed( Book b, int position, CustomViewHolder viewHolder )
    {
        if (AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable() && !b.isConvertedFromOldBookObject() ) {
            if (ParentActivity.getInstance() != null) {
                if (b != null) {
                    EventTracker.getInstance().sendBookTapEvent( ParentActivity.getInstance().getCurrentMenu(), b.getIsFree(),
                            b.getTitle(), b.isAbridged(), b.getDurationInSeconds(), b.getId(), b.getAuthor(), "my_books", null);
                }
                ParentActivity.getInstance().displayBookDetails(b);
            }
        }
    }

    /**
     * Holders are recycled, so each view whose state depends on the book is set on both sides of
     * every branch; a state set only for one case would carry over to the next book bound to the
     * same holder.
     */
    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int mposition )
    {
        // The position and book stored on the holder are what its click handler and context menu
        // later use.
        Book item = list.get(mposition);
        viewHolder.position = mposition;
        viewHolder.book = item;
        L.iT("TJBADGEINLIST", "badgeID = " + item.getBadgeId());
        BadgeHelper.getInstance().attachBadge(item.getBadgeId(), viewHolder.badgeImageView);
        int width = 0;
        if ( showDetails)
        {
            // The width for a span of 1 is used as both width and height, which gives square
            // tiles; the details text gets only the width so its height can follow its content.
            width = GridSystemHelper.getAlignedWidth(1);
            ViewGroup.LayoutParams iclp = viewHolder.imgCover.getLayoutParams();
            iclp.width = width;
            iclp.height = width;
            viewHolder.imgCover.setLayoutParams(iclp);
            ViewGroup.LayoutParams sclp = viewHolder.see_all_layout.getLayoutParams();
            sclp.width = width;
            sclp.height = width;
            viewHolder.see_all_layout.setLayoutParams(sclp);
            ViewGroup.LayoutParams scnt = viewHolder.percentageLayout.getLayoutParams();
            scnt.width = width;
            scnt.height = width;
            viewHolder.percentageLayout.setLayoutParams(scnt);
            ViewGroup.LayoutParams dtxt = viewHolder.details.getLayoutParams();
            dtxt.width = width;
            viewHolder.details.setLayoutParams(dtxt);
        }

        // Clears the previous cover so a recycled card does not show the wrong book while the new
        // one loads.
        viewHolder.imgCover.setImageBitmap(null);

        // Concatenating with an empty string selects the text overload of setText, so a numeric
        // count is never read as a string resource id.
        viewHolder.bubble_text.setText( "" + item.getNumSaved());
        viewHolder.title.setText(item.getListTitle());
        viewHolder.author.setText(item.getAuthor());

        // A series entry shows its place in the series instead of its duration; for example,
        // position 3 shows "Book 3".
        if ( item.isSeries() )
        {
            viewHolder.date.setText("Book " + item.getSeriesPosition());
        }
        else
        {
            String duration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(item);
            viewHolder.date.setText(duration);
        }

        // INVISIBLE rather than GONE keeps each view's space, so the card keeps its layout for
        // both free and paid books.
        if ( item.getIsFree() )
        {
            viewHolder.free_tag_layout.setVisibility(View.VISIBLE);
            viewHolder.date.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.free_tag_layout.setVisibility(View.INVISIBLE);
            viewHolder.date.setVisibility(View.VISIBLE);
        }
        viewHolder.rating.setRating(item.getRating());
        viewHolder.rating.setIsTile(true);
        // A rating of exactly 0 counts as not yet rated, so the label replaces the stars.
        if ( item.getRating() == 0 )
        {
            viewHolder.rating.setVisibility(View.GONE);
            viewHolder.not_yet_rated.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.rating.setVisibility(View.VISIBLE);
            viewHolder.not_yet_rated.setVisibility(View.GONE);
        }

        if ( item.getId() > 0 )
        {

            viewHolder.bubble.setVisibility( View.VISIBLE);
            // Setting the transparent resource first clears any image left from a previous bind
            // before the loader fetches the cover URL.
            viewHolder.imgCover.setImageResource(android.R.color.transparent);
            viewHolder.imgCover.setImageUrl(item.getCoverUrl(), ImageHelper.getClassicImageLoader());
            // The background colour string comes from the book data; a missing or malformed value
            // makes parseColor throw, and the card's background is then cleared.
            try {
                viewHolder.imgCover.setBackgroundColor(Color.parseColor(item.getIconBackgroundColor()));
            }
            catch ( Exception e )
            {
                viewHolder.imgCover.setBackgroundColor(Color.TRANSPARENT);
            }
            viewHolder.see_all_layout.setVisibility(View.GONE);
            viewHolder.imgCover.setVisibility(View.VISIBLE);
            // Reset on every full card because the see-all branch below gives the same layout a
            // different background.
            viewHolder.main_layout.setBackgroundColor(appInstance.getResources().getColor(R.color.NEWWhite));

            if ( item.getRating() > 0 )
            {
                viewHolder.rating.setVisibility(View.VISIBLE);
            }

            if ( !item.getIsFree() )
            {
                viewHolder.date.setVisibility(View.VISIBLE);
            }

            viewHolder.more_options_button.setVisibility(View.VISIBLE);
        }
        else
        {
            // An id of zero or below marks the see-all entry; its taps arrive through
            // see_all_layout as SEE_ALL_BUTTON.
            viewHolder.bubble.setVisibility(View.GONE);
            viewHolder.main_layout.setBackgroundColor(appInstance.getResources().getColor(R.color.see_all_background_color));
            viewHolder.see_all_layout.setVisibility(View.VISIBLE);
            viewHolder.not_yet_rated.setVisibility(View.GONE);
            viewHolder.imgCover.setVisibility(View.GONE);
            viewHolder.more_options_button.setVisibility(View.GONE);
            // A rating of 0 was already hidden above, so only a positive rating needs hiding here.
            if ( item.getRating() > 0 )
            {
                viewHolder.rating.setVisibility(View.GONE);
            }
            viewHolder.date.setVisibility(View.GONE);
        }

        if ( showDetails )
        {
            viewHolder.details.setVisibility( View.VISIBLE);
        }
        else
        {
            viewHolder.details.setVisibility( View.GONE );
        }

        viewHolder.position = mposition;
    }

    /**
     * Each holder gets its own listener instance, and all of them read the adapter's shared list
     * and recycleView.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View v;
        // With a null root, the layout_ attributes on the item's root element in XML are not
        // applied when it is inflated.
        v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.my_books_wishlist_bubble_item, null );


        return new CustomViewHolder( v, new OnClickListener() {

                @Override
                public void onClick(View v, int position, int part)
                {
                    L.iT("TJMYBOOKS", "\nposition = " + position);
                    L.iT("TJMYBOOKS", "part = " + part );

                    // The position is the one the holder stored at its last bind.
                    Book b = list.get(position);
                    CustomViewHolder cvh = (CustomViewHolder) recycleView.findViewHolderForAdapterPosition(position);

                    switch(part)
                    {
                        case MORE_OPTIONS_BUTTON:
                            moreOptionsButtonPressed( b , position , cvh);
                            break;
                        case SEE_ALL_BUTTON:
                            displayMoreTappedInterface.onDisplayMoreTapped();
                            break;
                        // A body tap opens details only for a real book; on a see-all tile it is
                        // ignored here, and the tile's own tap comes through as SEE_ALL_BUTTON.
                        case -1:
                            if ( b.getId() > 0 )
                            {
                                bookDetailsButtonPressed( b , position , cvh);
                            }
                            break;
                    }
                }
            });
    }

    /**
     * Caches the card's child views once per inflated item and forwards every tap, together with
     * the last bound position, to the listener given by the adapter.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        LinearLayout more_options_button;
        LinearLayout details;
        public FontTextView title;
        FontTextView author;
        FontTextView not_yet_rated;
        FontTextView bubble_text;
        public LinearLayout bubble;
        FontTextView date;
        StarRatingPanel rating;
        LinearLayout free_tag_layout;
        RelativeLayout main_layout;
        PercentRelativeLayout percentageLayout;

        NetworkImageView imgCover;
        CardView container;
        LinearLayout see_all_layout;
        ImageView badgeImageView;

        ImageLoader.ImageListener imageListener;

        /**
         * Stays -1 until the first bind sets it.
         */
        public int position = -1;
        public Book book = null;


        public OnClickListener mListener;

        // CONSTRUCTOR
        CustomViewHolder( View v, OnClickListener oc)
        {
            super(v);

            more_options_button = (LinearLayout) v.findViewById(R.id.more_options_button);
            details = (LinearLayout) v.findViewById(R.id.details);
            title = v.findViewById(R.id.title);
            author = (FontTextView) v.findViewById(R.id.author);
            not_yet_rated = (FontTextView) v.findViewById(R.id.not_yet_rated);
            bubble_text = (FontTextView) v.findViewById(R.id.bubble_text);
            bubble = v.findViewById(R.id.bubble);
            date = (FontTextView) v.findViewById(R.id.date);
            rating = (StarRatingPanel) v.findViewById(R.id.rating);
            free_tag_layout = (LinearLayout) v.findViewById(R.id.free_tag_layout);
            main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);
            percentageLayout = v.findViewById(R.id.percentage_layout);
            imgCover = (NetworkImageView) v.findViewById(R.id.image);
            container = (CardView) v.findViewById(R.id.container);
            see_all_layout = v.findViewById(R.id.see_all_layout);
            badgeImageView = (ImageView) v.findViewById(R.id.badgeImageView1);

            imageListener = MyBooksWishlistBubbleAdapter.getImageListener( imgCover, R.drawable.placeholder_loading );

            position = -1;
            book = null;

            more_options_button.setOnClickListener(this);
            see_all_layout.setOnClickListener( this );
            v.setOnClickListener(this);
            mListener = oc;
        }

        /**
         * Traced by view: a tap on see_all_layout gives case2 = 5, so 5 is sent; a tap on
         * more_options_button leaves case2 at -1 and sends case1 = 1; a tap elsewhere on the card
         * leaves both at -1 and sends -1. The see-all check is made first, so it wins if both ids
         * were ever equal.
         */
        @Override
        public void onClick(View v)
        {
            int case1 = -1;
            if (v.getId() == more_options_button.getId()) case1 = MORE_OPTIONS_BUTTON;
            int case2 = -1;  // -1 is the default, which opens the book details.
            if (v.getId() == see_all_layout.getId()) case2 = SEE_ALL_BUTTON;

            int id = case2;
            if ( id < 0 ) id = case1;
            if ( id < 0 ) id = -1;  // This "book details" button.
            mListener.onClick(v, position, id);
        }


        /**
         * Uses the book from this holder's last bind, so it must not be called before
         * onBindViewHolder has run; the 2 and null are passed to ParentActivity as they stand.
         */
        public void showContextMenu() {
            ParentActivity.getInstance().showContextMenuForBook( book, 2, null );
        }

    }// CustomViewHolder


    /**
     * The position argument is the one the holder stored at its last bind, and case1 is
     * MORE_OPTIONS_BUTTON, SEE_ALL_BUTTON or -1 for a tap on the card body.
     */
    public interface OnClickListener {
        public void onClick( View v, int position, int case1);
    }


    /**
     * When the response has a bitmap, it fades the view in and shows the image; when the bitmap is
     * null and defaultImageResId is not 0, it shows that drawable instead.
     */
    public static ImageLoader.ImageListener getImageListener( ImageView view, final int defaultImageResId )
    {
        return new ImageLoader.ImageListener()
        {

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
            {
                if ( response.getBitmap() != null )
                {
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                }
                else if ( defaultImageResId != 0 )
                {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {

            }
        };
    }

    /**
     * Only positions past the highest one animated so far slide in; for example, after binding 0,
     * 1 and 2 in turn, binding 1 again starts no animation.
     */
    private void setAnimation( View viewToAnimate, int position )
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if ( position > lastPosition )
        {
            Animation animation = AnimationUtils.loadAnimation( ContextHolder.getActivity(), R.anim.slide_in_right );
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
    public interface DisplayMoreTapped {
        void onDisplayMoreTapped();
    }

}  // CLASS MyBooksWishlistBubbleAdapter
