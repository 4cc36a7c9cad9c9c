/*
 * Shows, hides and positions badge images on ImageViews, using the badge list held by the
 * application object and indexed by badge id. Each public method first checks that the list is
 * non-empty and the id falls inside it, and treats anything else as no badge by returning false or
 * hiding the view. attachBadge sets the badge's primary bitmap, then rewrites the view's
 * PercentRelativeLayout rules and percent size from the badge's position string.
 * attachSecondaryBadge only swaps in the secondary bitmap, and hasSecondaryBadge lets a caller
 * decide which of the two views to show.
 */
package com.lanvedex.base.helpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Badge;

/**
 * Helper class to attach badges to image views and to place and size them by the badge position.
 */

public class BadgeHelper {
    public BadgeHelper() {
    }

    /**
     * Returns true only when the id points at a badge whose position string equals the single
     * value listed in the switch; ids below zero, ids at or past the list size and an empty list
     * all give false.
     */
    public static boolean shouldResize(int badgeId) {
        boolean shouldResize = false;

        if (((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size() > 0 && badgeId < ((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size()) {
            if (badgeId > -1) {
                switch (((Badge)((ApplicationInterface) ContextHolder.getApplication()).getBadgesArrayList().get(badgeId)).getPosition()) {
                    case "bottom":
                        shouldResize = true;
                        break;
                }
            }
        }

        return shouldResize;
    }

    /**
     * True when the badge at the id has a non-empty secondary image URL; out-of-range ids,
     * including -1, and an empty list give false.
     */
    public static boolean hasSecondaryBadge(int badgeId) {
        boolean hasSecondaryBadge = false;

        if (((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size() > 0 && badgeId < ((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size() && badgeId > -1) {
            hasSecondaryBadge = !((Badge)((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().get(badgeId)).getSecondaryImageUrl().isEmpty();
        }

        return hasSecondaryBadge;
    }

    /**
     * Shows the primary badge whether or not the badge also has a secondary image.
     */
    public static void attachBadge(int badgeId, ImageView imageIcon) {
        attachBadge(badgeId, imageIcon, false);
    }

    /**
     * The secondary badge is shown only when its bitmap is already loaded; a valid id with no
     * bitmap falls through and hides the view, just as an invalid id does.
     */
    public static void attachSecondaryBadge(int badgeId, ImageView imageIcon) {
        if (((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size() > 0 && badgeId < ((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size() && badgeId > -1) {
            L.iT("TJBADGEINLIST", "gadgeId = " + badgeId);
            Badge badge = (Badge)((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().get(badgeId);

            if (badge.getSecondaryBitMap() != null) {
                imageIcon.setImageBitmap(badge.getSecondaryBitMap());
                imageIcon.setVisibility(View.VISIBLE);
                return;
            }
        }

        imageIcon.setVisibility(View.GONE);
    }

    /**
     * With makeInvisibleIfSecondaryExist set, a badge that has a secondary image URL is hidden
     * here, leaving the secondary view to show it.
     */
    public static void attachBadge(int badgeId, ImageView imageIcon, boolean makeInvisibleIfSecondaryExist) {
        if (((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size() > 0) {
            // This outer check lets an id equal to the list size through, and the inner check at
            // the size limit then hides the view. An id above the size fails this check, and the
            // matching else branch hides the view as well.
            if (badgeId <= ((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size()) {
                if (badgeId > -1) {
                    L.iT("TJBADGEINLIST", "gadgeId = " + badgeId);
                    L.iT("TJBADGEERROR", "gadgeId = " + badgeId);
                    if (badgeId >= ((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().size()) {
                        L.iT("TJBADGEERROR", "evenflow, thoughts arrive like butterfly = " + badgeId);
                        imageIcon.setVisibility(View.GONE);
                        return;
                    }

                    Badge badge = (Badge)((ApplicationInterface)ContextHolder.getApplication()).getBadgesArrayList().get(badgeId);

                    if (makeInvisibleIfSecondaryExist) {
                        if (!badge.getSecondaryImageUrl().isEmpty()) {
                            imageIcon.setVisibility(View.GONE);
                            return;
                        }
                    }

                    // Visibility is set before the bitmap check, so a badge whose bitmap has not
                    // loaded leaves the view visible with no drawable.
                    imageIcon.setVisibility(View.VISIBLE);
                    if (badge.getBitmap() != null) {
                        imageIcon.setImageBitmap(badge.getBitmap());
                    } else {
                        imageIcon.setImageDrawable(null);
                    }

                    // The view must sit inside a PercentRelativeLayout, otherwise this cast throws
                    // ClassCastException.
                    PercentRelativeLayout.LayoutParams icp = (PercentRelativeLayout.LayoutParams) imageIcon.getLayoutParams();
                    PercentLayoutHelper.PercentLayoutInfo info = icp.getPercentLayoutInfo();
                    // All four parent alignments are cleared first because the same view can be
                    // given different badges; without this, a badge moved from top to bottom would
                    // keep both rules.
                    icp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    icp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    icp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    icp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    switch (badge.getPosition()) {
                        case "topLeft":
                            icp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            icp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            // A width and height of zero hand sizing over to the percent values:
                            // in a 200 by 300 px parent the badge becomes 60 by 90 px.
                            icp.width = 0;
                            icp.height = 0;
                            info.heightPercent = 0.3f;
                            info.widthPercent = 0.3f;
                            imageIcon.setAdjustViewBounds(false);
                            imageIcon.setScaleType(ImageView.ScaleType.FIT_START);
                            break;
                        case "topRight":
                            icp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            icp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            icp.width = 0;
                            icp.height = 0;
                            info.heightPercent = 0.3f;
                            info.widthPercent = 0.3f;
                            imageIcon.setAdjustViewBounds(false);
                            imageIcon.setScaleType(ImageView.ScaleType.FIT_START);
                            break;
                        case "bottomLeft":
                            icp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            icp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            icp.width = 0;
                            icp.height = 0;
                            info.heightPercent = 0.3f;
                            info.widthPercent = 0.3f;
                            imageIcon.setAdjustViewBounds(false);
                            imageIcon.setScaleType(ImageView.ScaleType.FIT_START);
                            break;
                        case "bottomRight":
                            icp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            icp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            icp.width = 0;
                            icp.height = 0;
                            info.heightPercent = 0.3f;
                            info.widthPercent = 0.3f;
                            imageIcon.setAdjustViewBounds(false);
                            // Only the bottom-right corner uses FIT_END, which pushes the image
                            // toward the corner it is anchored to; the other three corners use
                            // FIT_START.
                            imageIcon.setScaleType(ImageView.ScaleType.FIT_END);
                            break;
                        case "bottom":
                            L.iT("TJBADGES", "bottom");
                            icp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            // Full width with wrapped height, together with adjustViewBounds,
                            // keeps the image's aspect ratio as it spans the bottom edge.
                            icp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            icp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            imageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageIcon.setAdjustViewBounds(true);
                            info.widthPercent = 1.0f;
                            // The percent helper ignores a negative percent, so the height stays
                            // WRAP_CONTENT while the width is forced to 100 percent.
                            info.heightPercent = -1.0f;
                            break;
                        default:
                            L.iT("TJBADGES", "default");
                            // The default case sets only the alignment and keeps whatever size,
                            // percent and scale type the view already had.
                            icp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            icp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            break;
                    }

                    // Reassigning the params and requesting layout makes the new rules and percent
                    // sizes take effect on the next layout pass.
                    imageIcon.setLayoutParams(icp);
                    imageIcon.requestLayout();
                } else {
                    imageIcon.setVisibility(View.GONE);
                }
            } else {
                imageIcon.setVisibility(View.GONE);
            }
        } else {
            L.iT("TJBADGEINLIST", "getBadgesArrayList = 0");
            imageIcon.setVisibility(View.GONE);
        }

    }
}
