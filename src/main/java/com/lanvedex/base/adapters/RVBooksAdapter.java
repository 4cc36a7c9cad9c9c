/*
 * Shows a list of books as tiles in a RecyclerView, with up to two optional marker rows at the
 * top: a category header with title and description, and a follow button for the category. The
 * marker rows live in the same list as the books, as placeholder Book objects whose id is HEADER
 * or FOLLOW. getItemViewType turns those ids into view types, and onCreateViewHolder and
 * onBindViewHolder pick the layout and fill it. setCategoryText inserts the markers and reads
 * isFollowable, so setCategoryIsFollowable must be called first; setCategoryType and setUniqueId
 * must be set before the follow row is bound. Tile clicks report a position with the marker rows
 * subtracted, and setAnimation plays a staggered slide-in only on the first pass from the top of
 * the list.
 */
package com.lanvedex.base.adapters;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.BadgeHelper;
import com.lanvedex.base.helpers.FollowApiCalls;
import com.lanvedex.base.helpers.LoggedInStateHelper;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.SwipePopupClosedInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.ExpandableTextView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

import org.json.JSONObject;

public class RVBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The caller's list is kept by reference, so the marker rows that setCategoryText inserts at
   * index 0 also appear in the caller's list.
   */
  private ArrayList<Book> listData;
  private Activity activity;
  OnClickListener mOnClickListener;

  /**
   * pressType that CustomViewHolder passes to the click listener when a tile is tapped.
   */
  public static final int COVER_BUTTON = 1;
  public static final int MORE_OPTIONS_BUTTON = 4;
  /**
   * Ids for the placeholder Book rows that mark the header and follow rows; getItemViewType
   * compares each row's id against these.
   */
  public static int HEADER = -99001;
  public static int FOLLOW = -99002;
  /**
   * Marker flags: each one that is set adds one to the offset that onBindViewHolder subtracts from
   * a tile's position before it reaches the click listener.
   */
  boolean headerAdded = false;
  boolean followViewAdded = false;
  /**
   * The literal "null" is the default and, like an empty string, counts as no text in
   * setCategoryText and onBindViewHolder.
   */
  String categoryText = "null";
  String categoryTextTitle = "null";
  String categoryName = "null";
  boolean carouselEnabled = false;
  JSONObject jsonDataForTheList = null;
  boolean extraBookAddedToFitCategoryInfo = false;
  boolean mBookListInASeries = false;

  public static final int ITEM_TYPE_NORMAL = 0;
  public static final int ITEM_TYPE_HEADER = 1;
  public static final int ITEM_TYPE_FOLLOW = 2;
  Application appInstance;
  /**
   * Set by setCategoryType: 0 series, 1 author, 2 narrator. It picks the repository lookup in
   * refreshFollowState and is sent as the item type to the follow API; -1 means no lookup runs.
   */
  int followType = -1;
  /**
   * Parsed with Float.valueOf when the follow row is bound, so it must be empty or numeric.
   */
  String categoryAvgRating = "";
  boolean isFollowable = false;
  /**
   * Animation state for setAnimation: the highest position animated so far, whether any slide has
   * finished, whether the first bind was at position 0, and the first position bound.
   */
  private int lastPosition = -1;
  boolean animationCompelete = false;
  boolean animationEnabled = false;
  int firstAnimationPosition = -1;

  /**
   * Holds the views of one book tile. position is the tile's index with marker rows subtracted,
   * and book is the Book bound last; both are set in onBindViewHolder.
   */
  public static class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    FontTextView txtTitle;
    NetworkImageView imgCover;
    LinearLayout free_tag_layout;
    FontTextView txtAuthor, txtDate;
    FontTextView not_yet_rated;
    StarRatingPanel starRatingPanel;
    ImageView badgeImageView;
    ImageView unlimitedBadgeImageView;
    LinearLayout more_options_button;
    View v;
    ImageLoader.ImageListener imageListener;
    public int position;
    public OnClickListener mListener;
    Book book;

    public void clearAnimation() {
      v.clearAnimation();
    }

    CustomViewHolder(View v, OnClickListener onClickListener) {
      super(v);
      this.v = v;
      this.txtTitle = (FontTextView) v.findViewById(R.id.title);
      this.imgCover = (NetworkImageView) v.findViewById(R.id.image);
      this.free_tag_layout = (LinearLayout) v.findViewById(R.id.free_tag_layout);
      this.txtAuthor = (FontTextView) v.findViewById(R.id.author);
      this.not_yet_rated = (FontTextView) v.findViewById(R.id.not_yet_rated);
      this.txtDate = (FontTextView) v.findViewById(R.id.date);
      this.starRatingPanel = (StarRatingPanel) v.findViewById(R.id.rating_book);
      this.badgeImageView = (ImageView) v.findViewById(R.id.badgeImageView);
      this.unlimitedBadgeImageView = (ImageView) v.findViewById(R.id.unlimited_badge);
      this.imageListener = getImageListener(this.imgCover, R.drawable.empty_drawable);
      this.more_options_button = (LinearLayout) v.findViewById(R.id.more_options_button);
      // Stays -1 until onBindViewHolder assigns the adjusted position.
      position = -1;
      this.book = null;
      v.setOnClickListener(this);
      this.more_options_button.setOnClickListener(this);
      mListener = onClickListener;
    }

    @Override
    public void onClick(View view) {

      // The more-options button opens the activity's context menu for the bound book. The current
      // activity must implement ParentActivityListener, or the cast throws ClassCastException.
      if (view.getId() == more_options_button.getId()) {
        ((ParentActivityListener) ContextHolder.getActivity()).showContextMenuForBook(book, 6, null);
      } else {
        // Any other click on the tile passes the marker-free index and COVER_BUTTON, together with
        // the cover view, so the caller can animate from it.
        mListener.onClick(view, position, COVER_BUTTON, imgCover);
      }
    }
  }

  /**
   * Holds the category header row: a title and an expandable description. The adapter gives it a
   * listener that only logs.
   */
  public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    FontTextView title_text, expandable_text;
    ExpandableTextView expand_text_view;
    public int position;
    public OnClickListener mListener;

    HeaderViewHolder(View v, OnClickListener onClickListener) {
      super(v);
      title_text = (FontTextView) v.findViewById(R.id.title_text);
      expand_text_view = (ExpandableTextView) v.findViewById(R.id.expand_text_view);
      expandable_text = (FontTextView) v.findViewById(R.id.expandable_text);
      position = -1;
      v.setOnClickListener(this);

      mListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
      // The header has no cover view and uses -1 as its pressType.
      mListener.onClick(view, position, -1, null);
    }
  }

  /**
   * Holds the follow row. uniqueId and itemType are copied in by refreshFollowState, so a click
   * knows which item to follow.
   */
  public static class FollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public int position;
    public boolean following = false;
    CardView follow_layout;
    LinearLayout follow_container;
    private ImageView follow_icon;
    private FontTextView follow_text;
    public OnClickListener mListener;
    StarRatingPanel rating;
    public int itemType;
    int uniqueId;

    FollowViewHolder(View v, OnClickListener onClickListener) {
      super(v);
      follow_layout = (CardView) v.findViewById(R.id.follow_layout);
      follow_container = (LinearLayout) v.findViewById(R.id.follow_container);
      follow_icon = (ImageView) v.findViewById(R.id.follow_icon);
      follow_text = (FontTextView) v.findViewById(R.id.follow_text);
      rating = (StarRatingPanel) v.findViewById(R.id.rating);
      position = -1;
      v.setOnClickListener(this);
      follow_layout.setOnClickListener(this);
      mListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
      // Only taps on the follow card act; a tap elsewhere on the row does nothing.
      if (view.getId() == follow_layout.getId()) {

        // Stops here when the helper reports a logged-out user, so no follow state changes.
        if (LoggedInStateHelper.isLoggedOutAndShowedAudiobooksFeatureModal(null, ContextHolder.getActivity()))
          return;

        // Records the preference when the popup closes, so the popup shows only until it has been
        // closed once.
        SwipePopupClosedInterface swipePopupClosedInterface = new SwipePopupClosedInterface() {
          @Override
          public void popupClosed() {
            PreferencesManager.getInstance().setBooleanPreference("followPopUpShown", true);
          }
        };

        // The first tap shows the popup, and the follow toggle below still runs on that same tap.
        if (!PreferencesManager.getInstance().getBooleanPreference("followPopUpShown")) {
          ArrayList<Integer> imagesToShow = new ArrayList<>();
          imagesToShow.add(R.drawable.community_interstitial);
          ((ParentActivityListener) ContextHolder.getActivity()).showSwipePopup(swipePopupClosedInterface, imagesToShow);
        }

        // The button flips at once, before the API call. The id goes to the API as a string
        // together with followType. For example, uniqueId 42 while following calls
        // unFollowItem("42", itemType).
        if (following) {
          following = false;
          setFollowState(following);
          FollowApiCalls.unFollowItem("" + uniqueId, itemType);
        } else {
          following = true;
          setFollowState(following);
          FollowApiCalls.followItem("" + uniqueId, itemType);
        }
      }

    }

    /**
     * Also writes following, so the next click toggles from whatever state is on screen.
     */
    public void setFollowState(boolean enable) {
      if (enable) {
        follow_text.setText("Following");
        follow_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.ABCWhite));
        follow_icon.setImageResource(R.drawable.following_icon);
        follow_container.setBackgroundResource(R.drawable.button_blue_solid);
        following = true;
      } else {
        follow_text.setText("Follow");
        follow_text.setTextColor(ContextHolder.getActivity().getResources().getColor(R.color.button_blue));
        follow_icon.setImageResource(R.drawable.follow_icon);
        follow_container.setBackgroundResource(R.drawable.button_blue_border_only);
        following = false;
      }
    }
  }

  RecyclerView mRecyclerView;

  /**
   * With a null activity nothing is assigned and listData stays null; getItemCount reports 0 in
   * that case.
   */
  public RVBooksAdapter(Activity activity, ArrayList<Book> listData, OnClickListener onClickListener) {
    if (activity == null) {
      return;
    }
    this.activity = activity;
    this.listData = listData;
    this.mOnClickListener = onClickListener;
    this.appInstance = ContextHolder.getApplication();
  }

  /**
   * text must not be null, because equals is called on it. The header shows when text is non-empty
   * and not "null", and the follow row shows when isFollowable is set. A later call only adds
   * markers and never removes one. Example: [b1, b2] with both shown becomes [H, b1, b2] and then
   * [F, H, b1, b2], so the follow row ends up first.
   */
  public void setCategoryText(String text) {
    categoryText = text;

    boolean isCategoryVisible = false;
    if (!text.equals("null") && !text.isEmpty()) {
      isCategoryVisible = true;
    }
    boolean isFollowViewVisible = isFollowable;

    if (isCategoryVisible && !isFollowViewVisible) {
      L.iT("TJPOSITION", "A");
      // An empty list gets the marker row directly. The check keeps repeated calls from stacking
      // duplicate marker rows.
      if (listData.isEmpty() || listData.get(0).getId() != HEADER) {
        Book adapterBook = new Book();
        adapterBook.setBookId(HEADER);
        listData.add(0, adapterBook);
        headerAdded = true;
      }
    } else {
      if (!isCategoryVisible && isFollowViewVisible) {
        L.iT("TJPOSITION", "B");
        if (listData.isEmpty() || listData.get(0).getId() != FOLLOW) {
          Book adapterBook = new Book();
          adapterBook.setBookId(FOLLOW);
          listData.add(0, adapterBook);
          followViewAdded = true;
        }
      } else {
        if (isCategoryVisible && isFollowViewVisible) {
          L.iT("TJPOSITION", "C");
          // The header can sit at index 1, behind a follow row added earlier, so both slots are
          // checked to avoid a second header.
          boolean alreadyAdded = !listData.isEmpty() && listData.get(0).getId() == HEADER ? true : false;
          alreadyAdded = (listData.size() > 1 && listData.get(1).getId() == HEADER) ? true : alreadyAdded;
          if (!alreadyAdded) {
            Book adapterBook = new Book();
            adapterBook.setBookId(HEADER);
            L.iT("TJPOSITION", "a");
            listData.add(0, adapterBook);
            headerAdded = true;
          }

          // get(0) is safe here, since the step above made sure the list holds at least the
          // header.
          alreadyAdded = listData.get(0).getId() == FOLLOW ? true : false;
          alreadyAdded = (listData.size() > 1 && listData.get(1).getId() == FOLLOW) ? true : alreadyAdded;
          if (!alreadyAdded) {
            Book adapterBook = new Book();
            adapterBook.setBookId(FOLLOW);
            L.iT("TJPOSITION", "b");
            listData.add(0, adapterBook);
            followViewAdded = true;
          }
        }
      }
    }
  }

  /**
   * Used only when the header row is bound; "null" or empty hides the title.
   */
  public void setCategoryTitle(String text) {
    categoryTextTitle = text;
  }

  /**
   * When set, series books show their place in the series instead of their duration.
   */
  public void setIsBookListInASeries(boolean isSeries) {
    mBookListInASeries = isSeries;
  }

  @Override
  public int getItemViewType(int position) {
    if (listData.get(position).getId() == HEADER) {
      return ITEM_TYPE_HEADER;
    } else if (listData.get(position).getId() == FOLLOW) {
      return ITEM_TYPE_FOLLOW;
    } else {
      return ITEM_TYPE_NORMAL;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    // Inflating with a null root means the root layout_* attributes of each row layout are not
    // applied.
    mRecyclerView = (RecyclerView) parent;
    if (viewType == ITEM_TYPE_FOLLOW) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_follow_item, null);
      return new FollowViewHolder(view, mOnClickListener);
    } else if (viewType == ITEM_TYPE_NORMAL) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_book_item, null);
      return new CustomViewHolder(view, mOnClickListener);
    } else if (viewType == ITEM_TYPE_HEADER) {
      // Creating a header holder sets the marker flag as well, so tile positions are offset even
      // before onBindViewHolder checks the list.
      headerAdded = true;
      L.iT("TJTEST", "setting headerAdded = true");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_text_layout, null);
      return new HeaderViewHolder(view, new OnClickListener() {
        @Override
        public void onClick(View view, int position, int pressType, View bookCoverView) {
          L.iT("TJTEST", "position = " + position);
        }
      });
    }
    // Reached only for a view type outside the three constants.
    return null;
  }

  /**
   * Reads whether the adapter's uniqueId is followed from the repository that matches followType,
   * then copies the id and type into the holder for its click handler. With followType -1,
   * following stays false and the button shows Follow.
   */
  public void refreshFollowState(FollowViewHolder followViewHolder) {
    boolean following = false;
    if (followType == 0) {
      following = FollowsRepository.getInstance().isSeriesItemFollowed("" + uniqueId);
    } else if (followType == 1) {
      following = FollowsRepository.getInstance().isAuthorItemFollowed("" + uniqueId);
      if (following)
        L.iT("TJAJEEB", "author followed = true");
    } else if (followType == 2) {
      following = FollowsRepository.getInstance().isNarratorItemFollowed("" + uniqueId);
    }

    // Sets the container width through GridSystemHelper each time the row is bound.
    GridSystemHelper.setAlignedWidthForView(followViewHolder.follow_container, 7);

    followViewHolder.uniqueId = uniqueId;
    followViewHolder.itemType = followType;
    followViewHolder.setFollowState(following);
    followViewHolder.follow_layout.setCardBackgroundColor(ContextHolder.getActivity().getResources().getColor(R.color.Empty));
    // The average rating must parse as a float; an empty string, which is the default, is
    // skipped.
    if (categoryAvgRating != null && !categoryAvgRating.isEmpty()) {
      float avgRating = Float.valueOf(categoryAvgRating);
      followViewHolder.rating.setRating(avgRating);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    L.iT("TJPOSITION", " ");
    L.iT("TJPOSITION", "position = " + position);
    L.iT("TJPOSITION", "getItemViewType = " + holder.getItemViewType());

    if (holder.getItemViewType() == ITEM_TYPE_FOLLOW) {
      FollowViewHolder viewHolder = (FollowViewHolder) holder;
      refreshFollowState(viewHolder);
      setAnimation(holder.itemView, position);

    } else if (holder.getItemViewType() == ITEM_TYPE_HEADER) {
      HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
      boolean isTextAvailable = true;
      // hide the view if there is no text
      if (categoryText.equals("null") || categoryText.isEmpty()) {
        isTextAvailable = false;
      }
      if (isTextAvailable) {
        viewHolder.expand_text_view.setText(categoryText);
      } else {
        viewHolder.expand_text_view.setVisibility(View.GONE);
      }

      boolean isTitleTextAvailable = true;
      if (categoryTextTitle.equals("null") || categoryTextTitle.isEmpty()) {
        isTitleTextAvailable = false;
      }
      if (isTitleTextAvailable) {
        viewHolder.title_text.setText(categoryTextTitle);
      } else {
        viewHolder.title_text.setVisibility(View.GONE);
      }

      viewHolder.position = position;
      setAnimation(holder.itemView, position);

    } else if (holder.getItemViewType() == ITEM_TYPE_NORMAL) {
      // Only rows whose id is neither HEADER nor FOLLOW reach this branch.
      final Book book = listData.get(position);

      CustomViewHolder viewHolder = (CustomViewHolder) holder;

      // The marker flags are checked again from the list, looking only at indexes 0 and 1, where
      // setCategoryText places the markers.
      if (listData.size() > 1) {
        if (listData.get(0).getId() == HEADER) {
          headerAdded = true;
        }

        if (listData.get(0).getId() == FOLLOW) {
          followViewAdded = true;
        }

        if (listData.size() > 2) {
          if (listData.get(1).getId() == HEADER) {
            headerAdded = true;
          }

          if (listData.get(1).getId() == FOLLOW) {
            followViewAdded = true;
          }
        }
      }

      // Example: with [F, H, b1, b2], binding position 2 gives padding 2, so b1 reports position 0
      // to the click listener.
      int padding = 0;
      if (headerAdded) {
        padding = padding + 1;
      }

      if (followViewAdded) {
        padding = padding + 1;
      }

      viewHolder.position = position - padding;
      viewHolder.book = book;
      // The cover's transition name is the book id, so a shared-element transition can find the
      // matching view on the next screen.
      if (AnimationHelper.showSharedTransition()) {
        viewHolder.imgCover.setTransitionName("" + book.getId());
      }

      L.iT("TJBADGEINLIST", "badgeID = " + book.getBadgeId());
      BadgeHelper.getInstance().attachBadge(book.getBadgeId(), viewHolder.badgeImageView);

      // Holders are reused, so the old cover is cleared before the new one loads.
      viewHolder.imgCover.setImageBitmap(null);
      viewHolder.txtTitle.setText(book.getListTitle());
      viewHolder.txtAuthor.setText(book.getAuthor());
      String duration;
      // Shows the localized "book" word followed by the series position, such as "Book 3", in
      // place of the duration.
      if (book.isSeries() && mBookListInASeries) {
        duration = appInstance.getResources().getString(R.string.book) + " " + book.getSeriesPosition();
        viewHolder.txtDate.setText(duration);

      } else {
        duration = AudiobooksApp.getInstance().getBookHelper().getBookDurationTextForAdapter(book);
        viewHolder.txtDate.setText(duration);
      }

      ImageView bookCoverView = (ImageView) viewHolder.imgCover;
      bookCoverView.setImageResource(R.drawable.empty_drawable);

      try {
        // A missing or malformed colour string clears the background, so the cover does not
        // keep the previous book's colour.
        int color = Color.parseColor(book.getIconBackgroundColor());
        bookCoverView.setBackgroundColor(color);
      } catch (Exception e) {
        bookCoverView.setBackgroundColor(Color.TRANSPARENT);
      }

      String finalBookCoverUrl = book.getCoverUrl();
      // NetworkImageView fetches the URL through the shared classic loader and replaces the
      // placeholder set just above.
      viewHolder.imgCover.setImageUrl(finalBookCoverUrl, ImageHelper.getClassicImageLoader());
      if (viewHolder.starRatingPanel != null) {

        if (viewHolder.starRatingPanel != null) {
          viewHolder.starRatingPanel.setIsTile(true);
          viewHolder.starRatingPanel.setRating(book.getRating());
          // A rating of 0 counts as unrated, so the not-yet-rated label replaces the stars.
          if (book.getRating() == 0) {
            viewHolder.starRatingPanel.setVisibility(View.GONE);
            viewHolder.not_yet_rated.setVisibility(View.VISIBLE);
          } else {
            viewHolder.starRatingPanel.setVisibility(View.VISIBLE);
            viewHolder.not_yet_rated.setVisibility(View.GONE);
          }
        }

      }

      // Free books show the free tag in place of the date. INVISIBLE, not GONE, keeps the row's
      // layout from shifting.
      if (book.getIsFree()) {
        viewHolder.free_tag_layout.setVisibility(View.VISIBLE);
        viewHolder.txtDate.setVisibility(View.INVISIBLE);
      } else {
        viewHolder.free_tag_layout.setVisibility(View.INVISIBLE);
        viewHolder.txtDate.setVisibility(View.VISIBLE);
      }
      setAnimation(holder.itemView, position);
    }
  }

  @Override
  public int getItemCount() {
    // listData is null only when the constructor got a null activity.
    if (listData == null) {
      return 0;
    }
    return listData.size();
  }

  /**
   * For book tiles, position excludes the marker rows and pressType is COVER_BUTTON. Header rows
   * pass -1 and no cover view.
   */
  public interface OnClickListener {
    void onClick(View view, int position, int pressType, View bookCoverView);
  }

  /**
   * The category item id, used for the follow lookup and sent to the follow API as a string.
   */
  public void setUniqueId(int id) {
    uniqueId = id;
  }

  public void setCategoryAvgRating(String rating) {
    categoryAvgRating = rating;
  }

  public void setCategoryIsFollowable(boolean isFollowable) {
    this.isFollowable = isFollowable;
  }

  private String categoryType;

  /**
   * Types other than the three cases leave followType unchanged. A null type throws
   * NullPointerException, because switch on a String dereferences it.
   */
  public void setCategoryType(String type) {
    categoryType = type;
    switch (categoryType) {
      case "Series":
        followType = 0;
        break;
      case "Author":
        followType = 1;
        break;
      case "Narrator":
        followType = 2;
        break;
    }
  }

  /**
   * When a bitmap arrives, it fades in and the view is made visible. A response with no bitmap,
   * such as the immediate call before loading ends, shows defaultImageResId unless it is 0. Errors
   * are ignored.
   */
  public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
    return new ImageLoader.ImageListener() {
      @Override
      public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
          view.setAnimation(AnimationUtils.loadAnimation(view.getContext(),
            R.anim.fadein));
          view.setImageBitmap(response.getBitmap());
          view.setVisibility(View.VISIBLE);
        } else {
          if (defaultImageResId != 0) {
            view.setImageResource(defaultImageResId);
          }
        }
      }

      @Override
      public void onErrorResponse(VolleyError error) {
      }
    };
  }

  /**
   * Header and follow holders have nothing to clear. Every other holder is cast to
   * CustomViewHolder, which assumes these three are the only holder types.
   */
  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    if (holder instanceof HeaderViewHolder) {
      return;
    }

    if (holder instanceof FollowViewHolder) {
      return;
    }

    L.iT("TJANIMATIONS", "clearAnimation");
    ((CustomViewHolder) holder).clearAnimation();
  }

  int uniqueId;

  /**
   * Slides rows in only when the first row ever bound is position 0. Each row with a higher
   * position than any animated so far gets a slide-up with a 20 ms-per-position delay, so position
   * 5 starts after 100 ms. Scrolling back never animates again, because of lastPosition. Once any
   * slide ends, animationCompelete stops all later animations.
   */
  private void setAnimation(View viewToAnimate, int position) {

    L.iT("TJANIMATIONS", "position = " + position);

    if (firstAnimationPosition == -1) {
      firstAnimationPosition = position;
    }

    L.iT("TJANIMATIONS", "0");
    // The list was first shown from some row other than the top, for example after a restored
    // scroll, so it never animates.
    if (firstAnimationPosition > 0) {
      return;
    }

    L.iT("TJANIMATIONS", "1");
    if (position == 0) {
      animationEnabled = true;
    }

    if (!animationEnabled)
      return;

    L.iT("TJANIMATIONS", "2");
    if (animationCompelete) {
      return;
    }

    L.iT("TJANIMATIONS", "3");
    if (position > lastPosition) {
      Animation slideUp = AnimationUtils.loadAnimation(ContextHolder.getActivity(), R.anim.slide_up_half); //load the animation
      slideUp.setStartOffset(position * 20);
      slideUp.setInterpolator(new DecelerateInterpolator(2f));
      L.iT("TJANIMATIONS", "startAnimation");
      viewToAnimate.startAnimation(slideUp);
      // onAnimationEnd sets the flag that makes every later call return early.
      slideUp.setAnimationListener(new Animation.AnimationListener() {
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
}
