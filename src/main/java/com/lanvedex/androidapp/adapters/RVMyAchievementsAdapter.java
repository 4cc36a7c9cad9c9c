/*
 * Shows a list of Achievement objects as cards, each with a name, description, a value and unit, a
 * progress bar, up to three tier stars, an icon and a badge that appears once the achievement is
 * completed. The RecyclerView creates one CustomViewHolder per visible row, and onBindViewHolder
 * fills it from the list entry at that position. The icon address is built from the base URL and
 * file-name list held by the app instance. The rows slide up in turn only on the first pass from
 * the top of the list, tracked by adapter fields that setAnimation reads and updates.
 */
package com.lanvedex.androidapp.adapters;

import com.lanvedex.base.model.AchievementImages;
import com.lanvedex.base.repository.MyStatsRepository;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.model.Achievement;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FadeInNetworkImageView;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.PercentageRelativeLayoutSquared;

import java.util.ArrayList;

public class RVMyAchievementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_NORMAL = 0;

    /**
     * Stays null if the constructor got a null activity, which getItemCount reports as an empty
     * list.
     */
    private ArrayList<Achievement> listData;
    private Activity activity;
    /**
     * Highest position already animated; a row animates only when its position is above this.
     */
    private int lastPosition = -1;
    /**
     * Set by the first animation to finish, after which setAnimation animates no more rows.
     */
    boolean animationCompelete = false;
    /**
     * Turns true once position 0 is bound, so rows animate only when the list is shown from its
     * top.
     */
    boolean animationEnabled = false;

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    /**
     * Caches the row's child views once per inflated row, so binding does no view lookups; the
     * same holder is reused for other positions as the list scrolls.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public void clearAnimation() {
            rootView.clearAnimation();
        }

        View rootView;
        FadeInNetworkImageView icon;
        FontTextView title;
        ImageView star_1;
        ImageView star_2;
        ImageView star_3;
        FontTextView description;
        ProgressBar progressbar;
        FontTextView hours;
        FadeInNetworkImageView badgeImageView;
        PercentageRelativeLayoutSquared icon_container;

        // CustomViewHolder position to get data from arraylist
        public int position;
        Achievement achievement;


        CustomViewHolder(View itemView, OnClickListener onClickListener) {
            super(itemView);
            rootView = itemView;

            this.icon = (FadeInNetworkImageView) itemView
                    .findViewById(R.id.icon);

            this.icon_container = (PercentageRelativeLayoutSquared) itemView.findViewById(R.id.icon_container);
            this.title = (FontTextView) itemView
                    .findViewById(R.id.title);

            this.star_1 = (ImageView) itemView
                    .findViewById(R.id.star_1);
            this.star_2 = (ImageView) itemView
                    .findViewById(R.id.star_2);
            this.star_3 = (ImageView) itemView
                    .findViewById(R.id.star_3);


            this.description  = (FontTextView) itemView
                    .findViewById(R.id.description);

            this.progressbar  = (ProgressBar) itemView
                    .findViewById(R.id.progressbar);
            // These starting values only fill the bar until the first bind replaces max and
            // progress.
            this.progressbar.setMax(10);
            this.progressbar.setProgress(5);

            this.hours  = (FontTextView) itemView
                    .findViewById(R.id.hours);


            this.badgeImageView = (FadeInNetworkImageView) itemView.findViewById(R.id.badgeImageView);
            // Only the icon cross-fades; the badge appears without a fade.
            badgeImageView.setAnimate(false);

            this.position = -1;

            this.achievement = null;

            icon.setCrossFadeEnabled();

            itemView.setOnClickListener(this);
            mListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v, position);
        }

        public OnClickListener mListener;

    }

    /**
     * Makes a Volley ImageLoader listener for a plain ImageView: a loaded bitmap fades in and the
     * view is made visible, an empty bitmap falls back to defaultImageResId unless it is 0, and
     * errors leave the view as it is.
     */
    public static ImageLoader.ImageListener getImageListener(
            final ImageView view, final int defaultImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response,
                                   boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setAnimation(AnimationUtils.loadAnimation(
                            view.getContext(),
                            com.lanvedex.network.R.anim.fadein));
                    view.setImageBitmap(response.getBitmap());
                    view.setVisibility(View.VISIBLE);

                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

        };
    }

    public RVMyAchievementsAdapter(Activity activity, ArrayList<Achievement> achievements) {
        super();
        // With a null activity, both fields stay unset and the adapter shows no rows.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.listData = achievements;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // getItemViewType always returns ITEM_TYPE_NORMAL, so this branch is always taken and
            // the null below is never returned.
            if(viewType == ITEM_TYPE_NORMAL) {
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_item, null);
                return new CustomViewHolder(rowView, new OnClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // The row's click looks up the achievement at the clicked position and
                        // takes no other action.
                        Achievement achievement = listData.get(position);
                    }
                });
            }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType() == ITEM_TYPE_NORMAL) {
            final CustomViewHolder viewHolder = (CustomViewHolder) holder;
            final Achievement achievement = this.listData.get(position);

            viewHolder.position = position;
            viewHolder.achievement = achievement;

            viewHolder.title.setText(achievement.getAchievementName());

            // The diligent member achievement is found by comparing its name to the localized
            // string, so it depends on the server name matching that resource text.
            boolean isDiligent = achievement.getAchievementName().equals(AudiobooksApp.getInstance().getResources().getString(R.string.diligent_member));

            viewHolder.description.setText(achievement.getDescription());

            // A completed achievement shows the value reached and an open one shows the next
            // target, e.g. a next target of 10 with unit label "hours" gives "10 hours"; the
            // diligent member row shows only the unit label.
            if(achievement.getCustomerData().getIsCompleted() == 1) {
                if (isDiligent) {
                    viewHolder.hours.setText(achievement.getUnitLabel());
                } else {
                    viewHolder.hours.setText(achievement.getCustomerData().getProgressValue() + " " + achievement.getUnitLabel());
                }
            }
            else {
                if (isDiligent) {
                    viewHolder.hours.setText(achievement.getUnitLabel());
                } else {
                    viewHolder.hours.setText(achievement.getCustomerData().getNextTargetValue() + " " + achievement.getUnitLabel());
                }
            }

            // A completed achievement always shows a full bar (10 of 10); otherwise the bar is
            // progress over next target, e.g. 3 of 10 fills 30 percent.
            if(achievement.getCustomerData().getIsCompleted() == 1) {
                viewHolder.progressbar.setMax(10);
                viewHolder.progressbar.setProgress(10);
            }
            else {
                viewHolder.progressbar.setMax(achievement.getCustomerData().getNextTargetValue());
                viewHolder.progressbar.setProgress(achievement.getCustomerData().getProgressValue());
            }

            if(isDiligent) {
                viewHolder.star_1.setVisibility(View.GONE);
                viewHolder.star_2.setVisibility(View.GONE);
                viewHolder.star_3.setVisibility(View.GONE);
            }
            else {
                // The tier count arrives as a string; only "0" to "3" map to a number, and any
                // other value becomes -1.
                int totalTiers = -1;
                switch (achievement.getTotalTiers()) {
                    case "1":
                        totalTiers = 1;
                        break;
                    case "2":
                        totalTiers = 2;
                        break;
                    case "3":
                        totalTiers = 3;
                        break;
                    case "0":
                        totalTiers = 0;
                        break;
                    default:
                        totalTiers = -1;
                        break;
                }

                // With -1 no case matches, so the stars keep the visibility left by this holder's
                // previous bind.
                switch (totalTiers) {
                    case 0:
                        viewHolder.star_1.setVisibility(View.GONE);
                        viewHolder.star_2.setVisibility(View.GONE);
                        viewHolder.star_3.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.star_1.setVisibility(View.VISIBLE);
                        viewHolder.star_2.setVisibility(View.GONE);
                        viewHolder.star_3.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.star_1.setVisibility(View.VISIBLE);
                        viewHolder.star_2.setVisibility(View.VISIBLE);
                        viewHolder.star_3.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.star_1.setVisibility(View.VISIBLE);
                        viewHolder.star_2.setVisibility(View.VISIBLE);
                        viewHolder.star_3.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Visibility above follows the total tiers, while the colour below follows the tiers
            // completed: orange for each completed tier and grey for the rest.
            int completedTiers = -1;
            switch (achievement.getCustomerData().getTierCompleted()) {
                case "1":
                    completedTiers = 1;
                    break;
                case "2":
                    completedTiers = 2;
                    break;
                case "3":
                    completedTiers = 3;
                    break;
                case "0":
                    completedTiers = 0;
                    break;
                default:
                    completedTiers = -1;
                    break;
            }

            // A completed-tier value outside "0" to "3" leaves the star images as they were after
            // the previous bind.
            switch (completedTiers) {
                case 0:
                    viewHolder.star_1.setImageResource(R.drawable.achievement_star_grey);
                    viewHolder.star_2.setImageResource(R.drawable.achievement_star_grey);
                    viewHolder.star_3.setImageResource(R.drawable.achievement_star_grey);
                    break;
                case 1:
                    viewHolder.star_1.setImageResource(R.drawable.achievement_star_orange);
                    viewHolder.star_2.setImageResource(R.drawable.achievement_star_grey);
                    viewHolder.star_3.setImageResource(R.drawable.achievement_star_grey);
                    break;
                case 2:
                    viewHolder.star_1.setImageResource(R.drawable.achievement_star_orange);
                    viewHolder.star_2.setImageResource(R.drawable.achievement_star_orange);
                    viewHolder.star_3.setImageResource(R.drawable.achievement_star_grey);
                    break;
                case 3:
                    viewHolder.star_1.setImageResource(R.drawable.achievement_star_orange);
                    viewHolder.star_2.setImageResource(R.drawable.achievement_star_orange);
                    viewHolder.star_3.setImageResource(R.drawable.achievement_star_orange);
                    break;
            }

            // The icon address is the base URL joined to the file name that matches the
            // achievement's icon; if the lists are missing or the name is not in the list, url
            // stays empty.
            String url = "";
            AchievementImages achievementImages = MyStatsRepository.getInstance().getAchievementsImages();
            if (achievementImages != null && achievementImages.getUrl() != null
                    && achievementImages.getImages() != null
                    && !achievementImages.getImages().isEmpty()) {
                    if (achievementImages.getImages().containsValue(achievement.getIcon())) {
                        url = achievementImages.getUrl() + achievement.getIcon();
                    }
            }

            L.iT("MYACHIEVEMENTS", "url = " + url);

            // A completed achievement always loads its network icon.
            if(achievement.getCustomerData().getIsCompleted() == 1) {
                viewHolder.icon.setImageUrl(url, ImageHelper.getClassicImageLoader());
            }
            else {

                // An empty tier string counts as zero tiers completed, and so does "0", which
                // shows the locked image.
                int tierCompleted = 0;
                if(achievement.getCustomerData().getTierCompleted().isEmpty() || achievement.getCustomerData().getTierCompleted().equals("")) {

                }
                else {
                    tierCompleted = Integer.valueOf(achievement.getCustomerData().getTierCompleted());
                }

                // The total tier count is parsed here only to be logged.
                int totalTiersInt = -1;
                try {
                    totalTiersInt = Integer.valueOf(achievement.getTotalTiers());
                } catch (NumberFormatException e) {
                    // A value that does not parse is logged as -1, as in the switch above.
                }

                L.iT("MYACHIEVEMENTS", "\n " + achievement.getAchievementName());
                L.iT("MYACHIEVEMENTS", "tierCompleted = " + tierCompleted);
                L.iT("MYACHIEVEMENTS", "totalTiers = " + totalTiersInt);

                // An open achievement with at least one tier done, e.g. 1 of 3, still shows its
                // real icon, so only achievements with no tier done look locked.
                if(tierCompleted > 0) {
                    viewHolder.icon.setImageUrl(url, ImageHelper.getClassicImageLoader());
                }
                else {
                    viewHolder.icon.setImageResource(R.drawable.locked_achievement_3x);
                }
            }

            // Both branches set visibility, because a recycled holder may still show a badge from
            // a completed row.
            if(achievement.getCustomerData().getIsCompleted() == 1) {
                // completed achievements show a badge
                viewHolder.badgeImageView.setVisibility(View.VISIBLE);
                viewHolder.badgeImageView.setImageUrl("http://images.example/badges/large/updated/badge_ownedTitle-01.png", ImageHelper.getClassicImageLoader());
            }
            else {
                viewHolder.badgeImageView.setVisibility(View.GONE);
            }

            // Assigned again just before the animation, so the click position and the animated
            // position agree.
            viewHolder.position = position;
            setAnimation(((CustomViewHolder) holder).itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        if (listData == null) {
            return 0;
        }
        return listData.size();
    }

    @Override
    public int getItemViewType(int i) {
        return ITEM_TYPE_NORMAL;
    }



    int firstAnimationPosition = -1;
    /**
     * A row animates only if the first position ever bound was 0, position 0 has been bound, no
     * animation has finished yet, and the row lies past lastPosition.
     */
    private void setAnimation(View viewToAnimate, int position) {
        L.iT("DEVANIMATIONS", "position = " + position);

        // The first position ever bound is recorded; if it is above 0, as when binding starts at a
        // scrolled position, no row is ever animated.
        if(firstAnimationPosition == -1)
            firstAnimationPosition = position;

        if (firstAnimationPosition > 0)
            return;

        if(position == 0) {
            animationEnabled = true;
        }
        if (!animationEnabled)
            return;

        if (animationCompelete) return;

        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ParentActivity.getInstance(), R.anim.slide_up_half);
            // Staggers the rows by 20 ms per position, e.g. position 5 starts 100 ms after
            // position 0.
            animation.setStartOffset(position * 20);
            animation.setInterpolator(new DecelerateInterpolator(2.0f));
            viewToAnimate.startAnimation(animation);
            // Updated when the animation starts, so binding the same or an earlier position again
            // does not replay it.
            lastPosition = position;

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once any row's animation ends, the whole adapter stops animating, so rows
                    // bound later while scrolling appear without a slide.
                    animationCompelete = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * A detached row drops any slide still running, so the recycled view does not carry it into
     * its next bind; the cast holds because only CustomViewHolder is ever created.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        CustomViewHolder vh = (CustomViewHolder) holder;
        vh.clearAnimation();
    }
}
