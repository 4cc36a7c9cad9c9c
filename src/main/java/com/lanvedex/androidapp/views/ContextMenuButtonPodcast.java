/*
 * A tappable row for podcast context-menu options. init inflates a shared button layout holding an
 * icon and text. tapped flips a local selected flag, recolours the background and swaps the icon
 * for the only-upcoming or last-ten-unplayed option. The icon set comes from the PodcastType given
 * at construction: REGULAR uses one set and every other type uses the sleep set.
 * updateStateFromDatabase instead seeds the flag and icon from stored follow state for series,
 * author or narrator ids.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.model.FollowItem;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.network.R;
import com.lanvedex.base.repository.viewall.FollowsRepository;

public class ContextMenuButtonPodcast extends LinearLayout {
    /**
     * Values for the podcastButtonTappedType argument of tapped; any other value changes only the
     * flag and the background.
     */
    public static final int ONLY_UPCOMING = 0;
    public static final int LAST_TEN_UNPLAYED = 1;

    Context mContext;
    PodcastType mPodcastType;

    View mView;
    LinearLayout button;
    ImageView image;
    FontTextView text;
    /**
     * Toggle state shared by tapped and updateStateFromDatabase; it starts false.
     */
    boolean isSelected = false;
    /**
     * Holds -1 until setItemType is called.
     */
    int itemType = -1;

    public ContextMenuButtonPodcast(Context context, PodcastType podcastType) {
        super(context);
        mContext = context;
        mPodcastType = podcastType;
        init();
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Overrides View.isSelected, so callers get this toggle flag and not the state set through
     * setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    void init() {
        // The row fills its parent in both directions; this is set before inflation.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the button layout, and button, image and text
        // are then found inside it.
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.context_view_button, this);
        button = (LinearLayout) mView.findViewById(R.id.button);
        image = (ImageView) mView.findViewById(R.id.image);
        text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.R.id.text);

        // Left padding is one column plus one margin, plus two more margins. Top and bottom use
        // general_padding, and the right side gets none.
        button.setPadding(GridSystemHelper.getOneColumnOneMargin() + (GridSystemHelper.getOneMargin() * 2),
                getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding),
                0,
                getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding));

    }

    /**
     * Every call flips the flag, so two taps return the row to its original state.
     */
    public void tapped(String id, int podcastButtonTappedType) {
        if (isSelected) {
            isSelected = false;
        } else {
            isSelected = true;
        }

        if (isSelected) {
            // Selected rows get the NEWGrey2Trans colour; unselected ones get the empty drawable.
            button.setBackgroundResource(com.lanvedex.androidapp.R.color.NEWGrey2Trans);
        } else {
            button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
        }

        switch (podcastButtonTappedType) {
            case ONLY_UPCOMING: {
                if (isSelected) {
                    // A REGULAR podcast uses the regular only-upcoming icons and any other type
                    // the sleep variants, the active icon while selected.
                    image.setImageResource( mPodcastType == PodcastType.REGULAR ?  com.lanvedex.androidapp.app.R.drawable.context_only_upcoming_active : com.lanvedex.androidapp.R.drawable.context_sleep_only_upcoming_active);
                } else {
                    image.setImageResource(mPodcastType == PodcastType.REGULAR ? com.lanvedex.androidapp.app.R.drawable.context_only_upcoming : com.lanvedex.androidapp.R.drawable.context_sleep_only_upcoming);
                }
                break;
            }

            case LAST_TEN_UNPLAYED: {
                if (isSelected) {
                    // For last-ten-unplayed, non-REGULAR types use the sleep download-all icons.
                    image.setImageResource(mPodcastType == PodcastType.REGULAR ?  com.lanvedex.androidapp.app.R.drawable.context_ten_unplayed_active : com.lanvedex.androidapp.R.drawable.context_sleep_download_all_active);
                } else {
                    image.setImageResource(mPodcastType == PodcastType.REGULAR ? com.lanvedex.androidapp.app.R.drawable.context_ten_unplayed : com.lanvedex.androidapp.R.drawable.context_sleep_download_all);
                }
                break;
            }

        }
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public void setImage(int image) {
        this.image.setImageResource(image);
    }

    /**
     * Reads stored follow state instead of toggling: 0 checks a series, 1 an author and 2 a
     * narrator. The flag is only ever set to true here, so when the id is not followed it keeps
     * its previous value and only the grey icon changes. The background is left as it was.
     */
    public void updateStateFromDatabase(String id, int podcastButtonTappedType) {
        // We can check is the id is followed and set the states if we want
        switch (podcastButtonTappedType) {
            case 0: {
                if (FollowsRepository.getInstance().isSeriesItemFollowed(id)) {
                    isSelected = true;
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.series_icon_active);
                } else {
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.series_icon_grey);
                }
                break;
            }
            case 1: {
                if (FollowsRepository.getInstance().isAuthorItemFollowed(id)) {
                    isSelected = true;
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.aurhor_icon_active);
                } else {
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.author_icon_grey);
                }
                break;
            }
            case 2: {
                if (FollowsRepository.getInstance().isNarratorItemFollowed(id)) {
                    isSelected = true;
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.narrator_icon_active);
                } else {
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.narrator_icon_grey);
                }
                break;
            }
        }

    }

    /**
     * Returns the inner button layout, the view whose background tapped changes.
     */
    public LinearLayout getButton() {
        return button;
    }
}
