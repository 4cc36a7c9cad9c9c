/*
 * Binds a list of Book objects to tiles in a RecyclerView, filling each row with a Volley-loaded
 * cover, badge, title, author, duration or series position, free tag and star rating. A book whose
 * id is not positive is drawn as a "see all" tile instead of a cover. Each CustomViewHolder turns
 * a tap into a part code and passes it, with the position stored at bind time, to a listener made
 * in onCreateViewHolder. That listener looks up the book and the holder, then opens the context
 * menu, calls the display-more callback or opens book details. The showDetails flag and the
 * RecyclerView captured on attach are shared state that binding and click handling read at the
 * time they run.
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
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import java.util.ArrayList;

public class MyBooksWishlistAdapter extends RecyclerView.Adapter<MyBooksWishlistAdapter.CustomViewHolder> {

    /**
     * Part codes sent from CustomViewHolder.onClick; any other tapped view sends -1, which falls
     * to the default branch in the click handler.
     */
    final static int MORE_OPTIONS_BUTTON = 1;
    final static int SEE_ALL_BUTTON = 5;

    public interface DisplayMoreTapped {
        void onDisplayMoreTapped();
    }

    /**
     * Receives see-all taps. It must be set through setDisplayMoreInterace before a see-all tile
     * is tapped, because the click handler calls it with no null check.
     */
    DisplayMoreTappedListener displayMoreTappedInterface;

    private Context context;
    private Activity activity;
    private Application appInstance;
    private ArrayList<Book> list;
    OnClickListener mOnClickListener;
    /**
     * mTitle, mRequest and mId are written together by setSeeAllValues.
     */
    private String mTitle = "";
    private APIRequests mRequest = null;
    private int mId = 0;
    private boolean showSeeAll = false;
    /**
     * When true, rows get grid-aligned square sizes and a visible details panel. It starts from
     * the "useTilesOnShelf" preference and takes effect on the next bind after setShowDetails.
     */
    boolean showDetails = false;

    public MyBooksWishlistAdapter(Activity context, ArrayList<Book> list, MyBooksWishlistAdapter.OnClickListener listener){
        // A null activity returns before any field is set, so list, appInstance and showDetails
        // keep their defaults.
        if(context == null) return;
        this.activity = context;

        // The application comes from ContextHolder, not from the activity; onBindViewHolder uses
        // it to resolve colour resources.
        this.appInstance = ContextHolder.getApplication();
        // The caller's list is kept by reference, so later changes to it show up here once the
        // RecyclerView is notified.
        this.list = list;

        mOnClickListener = listener;

        showDetails = PreferencesManager.getInstance().getBooleanPreference("useTilesOnShelf");
    }


    public void setDisplayMoreInterace(DisplayMoreTappedListener displayMoreTappedInterface) {
        this.displayMoreTappedInterface = displayMoreTappedInterface;
    }

    /**
     * Uses ArrayList.get, so a position outside the list throws IndexOutOfBoundsException.
     */
    public Book getItem(int position){
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setShowSeeAll(boolean b){
        showSeeAll = b;
    }

    public void setSeeAllValues(String title, int id, APIRequests apiRequest){
        mTitle = title;
        mId = id;
        mRequest = apiRequest;
    }

    /**
     * Captured when the adapter is attached; the click handler uses it to find the holder for a
     * position, so clicks depend on the adapter being attached first.
     */
    RecyclerView recycleView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView){
        super.onAttachedToRecyclerView(recyclerView);
        this.recycleView = recyclerView;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }




    private void moreOptionsButtonPressed(Book b, int position, CustomViewHolder holder) {
        // Display Context Menu Here
        holder.showContextMenu(b);
    }

    /**
     * Compares the book with the one the media service holds. A match toggles playback. A
     * different book sends two analytics events and starts playing, but only when a ParentActivity
     * instance exists; with none, the tap does nothing.
     */
    private void playContextButtonPressed(Book b, int position, CustomViewHolder holder){
        // Check to see if book is currently playing, if so - toggle playback
        if (b.equals(com.lanvedex.mediaplayer.services.MediaPlayerService.getBook())) {
            MediaPlayerController.getInstance().togglePlay(false);
        } else {

            // send analytic event
            if(ParentActivity.getInstance() != null){

                // The current menu name goes with the play event as its screen context.
                String currentMenu = ((ApplicationInterface) ContextHolder.getApplication()).getCurrentMenu();

                EventTracker.getInstance().sendPlayBookEvent(
                        b.isAbridged(),
                        b.getAuthor(),
                        b.getId(),
                        b.getDurationInSeconds(),
                        b.getTitle(),
                        "play",
                        AudiobooksApp.getInstance().getBookHelper().isSampleHack(b),
                        currentMenu,
                        "source");

                EventTracker.getInstance().sendMyBookPlayEvent(
                        b.getTitle(),
                        b.isAbridged(),
                        b.getAuthor(),
                        b.getDurationInSeconds(),
                        b.getId()
                );

                // Start this book playing
                MediaPlayerController.getInstance().playBook(b);
            }
        }
    }

    private void bookDetailsButtonPressed(final Book b, int position, CustomViewHolder holder) {
        // The tap opens details only when the network is available, the book was not converted
        // from an old book object and a ParentActivity instance exists; if any of these fails, it
        // is ignored.
        if(AudiobooksApp.getInstance().getConnectionHelper().isNetworkAvailable() && !b.isConvertedFromOldBookObject() && ParentActivity.getInstance() != null) {

            if(b != null) {
                EventTracker.getInstance().sendBookTapEvent(ParentActivity.getInstance().getCurrentMenu(),
                        b.getIsFree(),
                        b.getTitle(),
                        b.isAbridged(),
                        b.getDurationInSeconds(),
                        b.getId(),
                        b.getAuthor(),
                        "my_books",
                        null);
            }

            // Details are shown through the parent activity, after the tap event has been sent.
            ParentActivity.getInstance().displayBookDetails(b);
        }
    }
    
    

    @Override
    public MyBooksWishlistAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_books_wishlist_item, null);

        // Each holder gets its own listener, which reads list and recycleView when the click
        // happens, so it sees the adapter's data at that moment.
        return new MyBooksWishlistAdapter.CustomViewHolder(view, new MyBooksWishlistAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position, int part) {
                L.iT("TJMYBOOKS", "\nposition = "+position);
                L.iT("TJMYBOOKS", "part = "+part);

                // The position is the one the holder stored at its last bind.
                final Book b = list.get(position);
                // findViewHolderForAdapterPosition returns null when no holder is laid out at that
                // position. The holder is only passed on to the context-menu path.
                CustomViewHolder holder = (CustomViewHolder) recycleView.findViewHolderForAdapterPosition(position);

                switch (part) {
                    case MORE_OPTIONS_BUTTON:
                        moreOptionsButtonPressed(b, position, holder);
                        break;
                    case SEE_ALL_BUTTON:
                        displayMoreTappedInterface.onDisplayMoreTapped();
                        break;
                    // Taps on the row body (part -1) open details only for positive ids; a tap on
                    // a see-all row outside its see-all panel does nothing here.
                    default:
                        if(b.getId() > 0) {
                            bookDetailsButtonPressed(b, position, holder);
                        }
                }
            }
        });
    }




    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        // The holder keeps the position and the book so that its own onClick can report which row
        // was tapped.
        Book b = list.get(i);

        customViewHolder.position = i;
        customViewHolder.book = b;

        L.iT("TJBADGEINLIST", "badgeID = "+b.getBadgeId());
        BadgeHelper.getInstance().attachBadge(b.getBadgeId(), customViewHolder.badgeImageView);

        // Tile mode sets the cover, see-all panel and percentage layout to one square grid column,
        // and the details panel to the same width. For example, if getAlignedWidth(1) returns 300,
        // all three become 300 by 300. Without tile mode, the sizes are left as they were.
        if (showDetails) {
            int gridWidth = GridSystemHelper.getAlignedWidth(1);

            ViewGroup.LayoutParams params = customViewHolder.imgCover.getLayoutParams();;
            params.width = gridWidth;
            params.height = gridWidth;
            customViewHolder.imgCover.setLayoutParams(params);

            params = customViewHolder.see_all_layout.getLayoutParams();
            params.width = gridWidth;
            params.height = gridWidth;
            customViewHolder.see_all_layout.setLayoutParams(params);

            params = customViewHolder.percentageLayout.getLayoutParams();
            params.width = gridWidth;
            params.height = gridWidth;
            customViewHolder.percentageLayout.setLayoutParams(params);

            params = customViewHolder.details.getLayoutParams();
            params.width = gridWidth;
            customViewHolder.details.setLayoutParams(params);
        }

        // reset in case we are recylced view
        customViewHolder.imgCover.setImageBitmap(null);


        customViewHolder.title.setText(b.getListTitle());

        customViewHolder.author.setText(b.getAuthor());
        // convert duration text properly
        if(b.isSeries()){
            // Series books show their place in the series, for example "Book 3", in the date field
            // instead of a duration.
            customViewHolder.date.setText("Book "+b.getSeriesPosition());
        } else {
            String duration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(b);
            customViewHolder.date.setText(duration);
        }

        // INVISIBLE, unlike GONE, keeps the date's space, so the free tag can take its place
        // without the row shifting.
        if(b.getIsFree()){
            customViewHolder.free_tag_layout.setVisibility(View.VISIBLE);
            customViewHolder.date.setVisibility(View.INVISIBLE);
        } else {
            customViewHolder.free_tag_layout.setVisibility(View.INVISIBLE);
            customViewHolder.date.setVisibility(View.VISIBLE);
        }

        // STAR RATING SYSTEM
        customViewHolder.rating.setRating(b.getRating());
        customViewHolder.rating.setIsTile(true);

        // A rating of exactly 0.0 counts as unrated: the stars are removed from the layout and the
        // "not yet rated" label is shown.
        if(b.getRating() == 0.0f){
            customViewHolder.rating.setVisibility(View.GONE);
            customViewHolder.not_yet_rated.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.rating.setVisibility(View.VISIBLE);
            customViewHolder.not_yet_rated.setVisibility(View.GONE);
        }

        // A positive id marks a real book; any id of zero or below marks the see-all tile.
        if (b.getId() > 0) {
            // Clearing the image first stops a recycled row from showing the previous cover while
            // the new URL loads.
            customViewHolder.imgCover.setImageResource(android.R.color.transparent);
            customViewHolder.imgCover.setImageUrl(b.getCoverUrl(), ImageHelper.getClassicImageLoader());

            // A missing or malformed background colour string makes parseColor throw; the cover
            // background is then cleared so a recycled row's colour does not remain.
            try {
                customViewHolder.imgCover.setBackgroundColor(Color.parseColor(b.getIconBackgroundColor()));
            } catch (Exception e) {
                customViewHolder.imgCover.setBackgroundColor(Color.TRANSPARENT);
            }

            customViewHolder.see_all_layout.setVisibility(View.GONE);
            customViewHolder.imgCover.setVisibility(View.VISIBLE);

            // The background is set again because see-all rows use a different colour and holders
            // are reused between the two kinds of row.
            customViewHolder.main_layout.setBackgroundColor(appInstance.getResources().getColor(R.color.NEWWhite));

            // This shows the rating and date again in case the see-all branch hid them on a
            // recycled holder.
            if (b.getRating() > 0f) {
                customViewHolder.rating.setVisibility(View.VISIBLE);
            }

            if(!b.getIsFree()){
                customViewHolder.date.setVisibility(View.VISIBLE);
            }

            // Network state is read at bind time, so a change in connectivity only shows on the
            // button after the row is bound again.
            if(AudiobooksApp.getInstance().isNetworkAvailable()) {
               customViewHolder.more_options_button.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.more_options_button.setVisibility(View.GONE);
            }

        } else {
            // The see-all tile hides the cover, options button, date and "not yet rated" label,
            // and uses its own background colour.
            customViewHolder.main_layout.setBackgroundColor(appInstance.getResources().getColor(R.color.see_all_background_color));
            customViewHolder.see_all_layout.setVisibility(View.VISIBLE);
            customViewHolder.not_yet_rated.setVisibility(View.GONE);


            customViewHolder.imgCover.setVisibility(View.GONE);
            customViewHolder.more_options_button.setVisibility(View.GONE);

            // A rating of 0 was already hidden above, so only a positive rating has to be hidden
            // here.
            if (b.getRating() > 0f) {
                customViewHolder.rating.setVisibility(View.GONE);
            }

            customViewHolder.date.setVisibility(View.GONE);



        }

        // The details panel follows showDetails on every bind, so a recycled holder never keeps
        // the previous setting.
        if (showDetails) {
            customViewHolder.details.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.details.setVisibility(View.GONE);
        }

        // reset in case we are recylced view
        customViewHolder.position = i;

    }

    /**
     * Caches the row's views, holds the bound position and book, and sends every tap to the
     * listener given by the adapter.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout more_options_button;
        LinearLayout details;
        public FontTextView title;
        FontTextView author;
        FontTextView not_yet_rated;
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

        public int position;

        public Book book;

        public OnClickListener mListener;
        
        boolean isShowingContextMenu = false;

            
        
        
        CustomViewHolder(View itemView, MyBooksWishlistAdapter.OnClickListener listener) {
            super(itemView);

            // Item Wide Binding

            more_options_button = itemView.findViewById(R.id.more_options_button);
            details = (LinearLayout) itemView.findViewById(R.id.details);


            title = (FontTextView) itemView.findViewById(R.id.title);
            author = (FontTextView) itemView.findViewById( R.id.author );
            not_yet_rated = (FontTextView) itemView.findViewById( R.id.not_yet_rated );
            date = (FontTextView) itemView.findViewById( R.id. date );
            rating = (StarRatingPanel) itemView.findViewById( R.id.rating );

            free_tag_layout = (LinearLayout) itemView.findViewById( R.id.free_tag_layout );

            main_layout = (RelativeLayout) itemView.findViewById( R.id.main_layout );

            percentageLayout = (PercentRelativeLayout) itemView.findViewById(R.id.percentage_layout);

            imgCover = (NetworkImageView) itemView.findViewById(R.id.image);
            container = (CardView) itemView.findViewById(R.id.container);

            see_all_layout = (LinearLayout) itemView.findViewById(R.id.see_all_layout);

            badgeImageView = itemView.findViewById(R.id.badgeImageView1);

            // Built once per holder, with the loading placeholder as the fallback image for
            // imgCover.
            imageListener = getImageListener(imgCover, R.drawable.placeholder_loading);

            // Default Values
            position = -1;
            // Until the first bind, position stays -1 and book stays null.
            book = null;

            // Set Listeners
            more_options_button.setOnClickListener(this);

            // The see-all panel, the options button and the whole row all route to the same
            // onClick, which tells them apart by view id.
            see_all_layout.setOnClickListener(this);

            itemView.setOnClickListener(this);

            this.mListener = listener;
        }

        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            // Only the options button and the see-all panel get part codes; a tap anywhere else on
            // the row sends -1.
            int part = -1;
            if(v.getId() == more_options_button.getId()) {
                part = MORE_OPTIONS_BUTTON;
            }  else if(v.getId() == see_all_layout.getId()){
                part = SEE_ALL_BUTTON;
            }
            // Reports the position stored at bind time, not one read again from the RecyclerView.
            mListener.onClick(v, position, part);
        }


        public boolean isShowingContextMenu() {
            return isShowingContextMenu;
        }

        public void showContextMenu(Book b) {
            // Hands the tapped book to the parent activity, which shows the menu.
            ParentActivity.getInstance().showContextMenuForBook(b, 2, null);
        }
        

    }

    /**
     * part is MORE_OPTIONS_BUTTON, SEE_ALL_BUTTON or -1 for the row body.
     */
    public interface OnClickListener {
        void onClick(View view, int position, int part);
    }


    /**
     * Builds a Volley ImageListener for view. A response with a bitmap fades it in and makes the
     * view visible. A response with a null bitmap shows defaultImageResId, unless that id is 0. An
     * error response leaves the view unchanged.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call onResponse at once with a null bitmap when the
                // image is not cached, and again when it arrives; the null case shows the
                // placeholder.
                if (response.getBitmap() != null) {
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), com.lanvedex.network.R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else {
                    if(defaultImageResId != 0) {
                        view.setImageResource(defaultImageResId);
                    }
                }
            }

            public void onErrorResponse(VolleyError error) {

            }
        };
    }


    /**
     * The highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    /**
     * Runs the slide-in only for positions beyond every position animated before, so scrolling
     * back does not replay it. For example, after positions 0 to 5, binding 3 does nothing, while
     * binding 6 animates and sets lastPosition to 6.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            // The animation is loaded with the activity from ContextHolder, not with the view's
            // own context.
            Animation animation = AnimationUtils.loadAnimation(ContextHolder.getActivity(), com.lanvedex.network.R.anim.slide_in_right);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
