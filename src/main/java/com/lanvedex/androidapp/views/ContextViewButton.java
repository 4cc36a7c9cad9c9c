/*
 * A toggle row for following a series, author or narrator. tapped flips the selected flag, sends a
 * follow or unfollow request for the id, then updates the background and the icon for that item
 * type. updateStateFromDatabase sets the starting flag and icon from stored follow state, so the
 * first tap sends the opposite request. Both methods use type 0 for series, 1 for author and 2 for
 * narrator.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.helpers.FollowApiCalls;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import com.lanvedex.base.views.FontTextView;
import com.facebook.login.R;

public class ContextViewButton extends LinearLayout {
    Context mContext;
    View mView;
    LinearLayout button;
    ImageView image;
    FontTextView text;
    /**
     * Starts false; tapped and updateStateFromDatabase both write it.
     */
    boolean isSelected = false;

    public ContextViewButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Overrides View.isSelected, so callers get the follow flag and not the state set through
     * setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.context_view_button, this);
        button = (LinearLayout) mView.findViewById(R.id.button);
        image = (ImageView) mView.findViewById(com.lanvedex.androidapp.R.id.image);
        text = (FontTextView) mView.findViewById(com.lanvedex.androidapp.R.id.text);

        // Left padding is one column plus one margin, plus two more margins. Top and bottom use
        // general_padding, and the right side gets none.
        button.setPadding(GridSystemHelper.getOneColumnOneMargin() + (GridSystemHelper.getOneMargin() * 2),
                getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding),
                0,
                getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding));

    }

    /**
     * The flag is flipped before the request, so the request matches the new state: tapping an
     * unfollowed row follows it, and the next tap unfollows.
     */
    public void tapped(String id, int followItemType) {
        //True = Followed
        if (isSelected) {
            isSelected = false;
        } else {
            isSelected = true;
        }

        // The request goes out first, and the background and icon then change to the new state in
        // the same call.
        if (isSelected)
            FollowApiCalls.followItem(id, followItemType);
        else
            FollowApiCalls.unFollowItem(id, followItemType);


        if (isSelected) {
            button.setBackgroundResource(com.lanvedex.androidapp.R.color.NEWGrey2Trans);
        } else {
            button.setBackgroundResource(com.lanvedex.network.R.drawable.empty_drawable);
        }

        // Types other than 0, 1 and 2 still send the request and change the background, but keep
        // the current icon.
        switch (followItemType) {
            case 0: {
                if (isSelected) {
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.series_icon_active);
                } else {
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.series_icon_grey);
                }
                break;
            }
            case 1: {
                if (isSelected) {
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.aurhor_icon_active);
                } else {
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.author_icon_grey);
                }
                break;
            }
            case 2: {
                if (isSelected)
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.narrator_icon_active);
                else {
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.narrator_icon_grey);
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
     * Only a followed id writes the flag, so this should run while the flag is still false. When
     * the id is not followed, the flag keeps its value and only the grey icon is set. The
     * background is left unchanged.
     */
    public void updateStateFromDatabase(String id, int followItemType) {
        // We can check is the id is followed and set the states if we want
        switch (followItemType) {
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
                } else
                    image.setImageResource(com.lanvedex.androidapp.R.drawable.narrator_icon_grey);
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
