/*
 * Builds one genre card: a banner image with a background colour, the genre title and description,
 * Browse and Select buttons, and an optional panel of book details. The Activity constructor
 * stores the genre and listener and runs init, which inflates the layout, sizes the cover and
 * buttons with GridSystemHelper, loads the banner and fills in the text. After that, the buttons
 * forward clicks to the UnlimitedGenreListener. showBook later fills the details panel for a given
 * book and flies it in, or hides the panel when given null, and showingBook records which state
 * the panel is in.
 */
package com.lanvedex.androidapp.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Genre;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import org.json.JSONObject;

public class UnlimitedGenreView extends LinearLayout {

	/**
	 * Points to this view once init has run, so the Select click handler can pass the card itself
	 * to onSelect.
	 */
	UnlimitedGenreView instance =null;
	/**
	 * Receives the two button actions; onSelect also gets the card, so the caller can work on it,
	 * for example by calling showBook.
	 */
	public interface UnlimitedGenreListener
	{
	    void onBrowse(Genre genre);

        void onSelect(Genre genre, UnlimitedGenreView view);


        }
	Context context;
	Genre mGenre;
	
	NetworkImageView imgCover,image_background;

	ImageView bookCover;

    FontTextView genreTitle,descirption,bookTitle,bookAuthor,bookDuration;
	StarRatingPanel bookStarRatingPanel;
    Book mBook;
    JSONObject mJSON;
    Button browseBtn,selectBtn;
	RelativeLayout bookDetailsLayout;
	private RelativeLayout main_container;
	UnlimitedGenreListener listener;
	   View mView;

    public UnlimitedGenreView(Activity context, Genre genre,UnlimitedGenreListener listener) {
		super(context);
		this.context = context;
		mGenre = genre;
		this.listener = listener;
		init();
	}
	
    public UnlimitedGenreView(Context context) {
		super(context);
		this.context = context;
		if (mGenre != null) init();
	}

    /**
     * Only stores the context and runs no init, so no child view is looked up through this
     * constructor.
     */
    public UnlimitedGenreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

    /**
     * Reads mGenre throughout, so it depends on the genre passed to the Activity constructor.
     */
    private void init()
	{
		instance= this;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         mView =  inflater.inflate(R.layout.unlimited_genre_view, this,true);
         main_container = (RelativeLayout) mView.findViewById(R.id.main_container);

        genreTitle = (FontTextView) mView.findViewById(R.id.genre_title);
        descirption = (FontTextView) mView.findViewById(R.id.descirption);
        bookCover = (ImageView)  mView.findViewById(com.lanvedex.network.R.id.cover);

        bookTitle = (FontTextView)  mView.findViewById(R.id.book_title);
        bookAuthor = (FontTextView)  mView.findViewById(R.id.book_author);
        bookDuration = (FontTextView)  mView.findViewById(com.lanvedex.network.R.id.duration);

        bookStarRatingPanel = (StarRatingPanel) mView.findViewById(com.lanvedex.network.R.id.rating_book);

        bookDetailsLayout = (RelativeLayout) mView.findViewById(R.id.details_body);

        bookCover = (ImageView) mView.findViewById(com.lanvedex.network.R.id.cover);
        bookTitle = (FontTextView)  mView.findViewById(R.id.book_title);
        bookAuthor = (FontTextView)  mView.findViewById(R.id.book_author);
        bookDuration = (FontTextView)  mView.findViewById(com.lanvedex.network.R.id.duration);

        bookStarRatingPanel = (StarRatingPanel)  mView.findViewById(com.lanvedex.network.R.id.rating_book);

         


        // set cover and sizing
        int w = GridSystemHelper.getAlignedWidth(0);
        // The cover becomes a square whose side is GridSystemHelper.getAlignedWidth(0).
        ViewGroup.LayoutParams lp = bookCover.getLayoutParams();
        lp.width = w;
        lp.height = w;
        bookCover.setLayoutParams(lp);

        // set padding
        w = GridSystemHelper.getAlignedWidth(10);
        // Side padding comes from getAlignedWidth(10) and top padding from general_margin, with no
        // bottom padding.
        bookDetailsLayout.setPadding(w, getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin), w, 0);
        // The details panel starts hidden and showingBook starts false; mBook is assigned only in
        // showBook.
        hideBookDetailsView();
         if(mBook != null) {
             //show book
             ImageHelper.loadIntoImageViewNew(mBook.getCoverUrl(), bookCover);
             bookTitle.setText(mBook.getTitle());
             bookAuthor.setText(mBook.getAuthor());
             String duration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(mBook);
             bookDuration.setText(duration);
             bookStarRatingPanel.setRating(mBook.getRating());
             showBookDetailsView();
         }else{
             //hide from view
             hideBookDetailsView();
         }


		 imgCover = (NetworkImageView) mView.findViewById(R.id.image);

         image_background = (NetworkImageView) mView.findViewById(R.id.image_for_size);
		 // The placeholder under the banner gives the banner area its height, with a separate
		 // drawable for tablets.
		 if (!ContextHolder.isTablet()) {
             //IMAGE UNDERNEATH WILL SET HEIGHT
             image_background.setImageResource(R.drawable.category_empty_image_low_604);
         } else {
             //IMAGE UNDERNEATH WILL SET HEIGHT
             image_background.setImageResource(R.drawable.category_empty_image_low_tablet);
         }

		// A colour string that Color.parseColor cannot read throws IllegalArgumentException, which
		// is caught, so the image keeps its existing background.
		try
		{
			imgCover.setBackgroundColor(Color.parseColor(mGenre.getIconBackgroundColor()));
		}
		catch(IllegalArgumentException ex)
		{
			// invalid color
		}

        String imageUrl = mGenre.getBannerImage();
		// An empty URL skips the rewrite and is passed on unchanged.
		if(!imageUrl.isEmpty()) {
			// cut off the last four characters and add the low-res suffix
			if(!ContextHolder.isTablet()) {
				// Drops the last four characters, for example .jpg: banner.jpg becomes
				// bannerlow_604.jpg on phones and bannerlow.jpg on tablets.
				imageUrl = imageUrl.substring(0, imageUrl.length() - 4);
				imageUrl += "low_604.jpg";
				L.iT("TJBANNER", imageUrl);
			} else {
				imageUrl = imageUrl.substring(0, imageUrl.length() - 4);
				imageUrl += "low.jpg";
				L.iT("TJBANNER", imageUrl);
			}
		}

		imgCover.setImageUrl(imageUrl, ImageHelper.getClassicImageLoader());
		
		String name = mGenre.getName();
		// Puts a line break before the word Audiobook, so Mystery Audiobooks becomes Mystery on
		// one line and Audiobooks on the next; a name without Audiobook stays on one line.
		int index = name.indexOf("Audiobook");
		if (index >= 0)
			name = name.substring(0, index) + "\n" + name.substring(index);
		
		// set
		genreTitle.setText(name);
		descirption.setText(mGenre.getDescription());
		
		// width of buttons
		int w2 = GridSystemHelper.getAlignedWidth(0);
		
		// setup buttons
		browseBtn = (Button) mView.findViewById(R.id.browse_btn);
		// The listener is set only by the Activity constructor.
		browseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    // notify listener
                listener.onBrowse(mGenre);
				
			}
		});
		
		selectBtn = (Button) mView.findViewById(R.id.select_btn);
		selectBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// notify listener
				listener.onSelect(mGenre, instance);
				
			}
		});
		
		// Both buttons get the same width as the cover, getAlignedWidth(0).
		lp = browseBtn.getLayoutParams();
		lp.width = w2;
		browseBtn.setLayoutParams(lp);
		
		lp = selectBtn.getLayoutParams();
		lp.width = w2;
		selectBtn.setLayoutParams(lp);
        // Select is shown only to logged-in users, while Browse is always shown.
        if(((ApplicationInterface) ContextHolder.getApplication())
		.isLoggedIn())
		{
			selectBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			selectBtn.setVisibility(View.GONE);
		}
		
	}

    public Book getBook() {
        return mBook;
    }

    /**
     * Tracks the details panel: showBookDetailsView sets it and hideBookDetailsView clears it.
     */
    private boolean showingBook =false;
    public boolean isShowingBook()
    {
        return showingBook;
    }
    /**
     * A null book hides the panel. For a book, the panel is made visible but fully transparent, so
     * it takes its layout space at once; 90 ms later it turns opaque and is passed to
     * flyInFromAbove with 150.
     */
    public  void  showBook(final Book book)
    {
        L.iT("TJEXPAND", "showBook");
        this.mBook=book;

        if(mBook != null) {
            //show book
            ImageHelper.loadIntoImageViewNew(mBook.getCoverUrl(), bookCover);
            bookTitle.setText(mBook.getTitle());
            bookAuthor.setText(mBook.getAuthor());
            String duration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(mBook);
            bookDuration.setText(duration);
            bookStarRatingPanel.setRating(mBook.getRating());
            showBookDetailsView();
            bookDetailsLayout.setAlpha(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the Handler of the calling thread after the delay.
                    if(bookDetailsLayout!=null){
                        bookDetailsLayout.setAlpha(1);
                        AnimationHelper.flyInFromAbove(bookDetailsLayout,150);
                    }

                }

            },90);

        }else{
            //hide from view
            hideBookDetailsView();
        }
    }

    /**
     * The details arrow is shown and hidden together with the panel.
     */
    private void showBookDetailsView() {
        L.iT("TJEXPAND", "showBookDetailsView");
        mView.findViewById(R.id.details_arrow).setVisibility(View.VISIBLE);
        bookDetailsLayout.setVisibility(View.VISIBLE);
        showingBook=true;
    }

    private void hideBookDetailsView() {
        mView.findViewById(R.id.details_arrow).setVisibility(View.GONE);
        bookDetailsLayout.setVisibility(View.GONE);
        showingBook=false;
    }


    /**
     * Image listener that fades in the loaded bitmap or falls back to a default resource.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer image, boolean isInstantCachedResponse) {
                // With a null bitmap, a nonzero default resource is shown instead, and a zero
                // default leaves the view as it is. Errors are ignored.
                if (image.getBitmap() != null) {
                    // image is loaded
                    view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), com.lanvedex.network.R.anim.fadein));
                    view.setImageBitmap(image.getBitmap());
                    view.setVisibility(View.VISIBLE);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError error) {}
        };
    }
}
