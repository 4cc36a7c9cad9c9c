/*
 * Represents one followed entry, which is a series, author, narrator or customer, built in one of
 * three ways: from a FollowedContentModel, from explicit values, or from a JSON object. The
 * constructors fall back to different defaults, so the same missing data can end up as different
 * values. The static helpers answer whether an id occurs in a list string by plain substring
 * search.
 */
package com.lanvedex.base.model;

import com.lanvedex.log.Logger;

import org.json.JSONObject;

public class FollowItem {

    public enum Type {
        SERIES,
        AUTHOR,
        NARRATOR,
        CUSTOMER
    }

    /**
     * These int codes follow the same order as Type's ordinals, so SERIES is 0 and CUSTOMER is 3.
     * Nothing in this class converts between the two.
     */
    public static final int SERIES = 0;
    public static final int AUTHOR = 1;
    public static final int NARRATOR = 2;
    public static final int CUSTOMER = 3;

    /**
     * This field is package-private, unlike the others, so classes in the same package can read or
     * set it directly.
     */
    String uniqueId;
    private Type type;
    private String followName;
    private String imgUrl;
    private String action;
    private final String name;
    private long categoryAvgRating;

    public FollowItem(FollowedContentModel model, Type type) {
        // The rating stays 0 when the model's text is null or not a whole number, for example
        // "4.5". The exception is logged and construction carries on.
        long categoryAvgRating = 0;
        try {
            categoryAvgRating = Long.parseLong(model.getCategoryAvgRating());
        } catch (Exception e) {
            Logger.e(e);
        }
        this.type = type;
        this.followName = model.getFollowName();
        this.imgUrl = model.getImage();
        this.action = model.getAction();
        this.categoryAvgRating = categoryAvgRating;
        this.uniqueId = model.getUniqueId();
        // Here name is copied from followName, so getName and getFollowName return the same text
        // for items built from a model.
        this.name = model.getFollowName();
    }

    public FollowItem(String followName, String imgUrl, String action, long categoryAvgRating, String uniqueId,String name, Type type) {
        this.type = type;
        this.followName = followName;
        this.imgUrl = imgUrl;
        this.action = action;
        this.categoryAvgRating = categoryAvgRating;
        this.uniqueId = uniqueId;
        this.name = name;
    }

    public FollowItem(JSONObject object, Type type) {
        this.type = type;
        this.followName = object.optString("followName", "");
        this.imgUrl = object.optString("image", "");
        this.action = object.optString("action", "");
        // A missing rating gives -1 on this path, whereas the model path falls back to 0, so
        // callers cannot treat one sentinel as meaning "unknown". Missing strings become "" rather
        // than null.
        this.categoryAvgRating = object.optLong("categoryAvgRating", -1);
        this.uniqueId = object.optString("uniqueId", "");
        this.name = object.optString("name", "");
    }

    /**
     * This compares the id with each comma-separated entry of the list. The id "12" does not match
     * the list "112,45". A null list always returns false.
     */
    public static boolean isSeriesItemFollowed(String serviceId, String serviceIdList) {
        if (serviceIdList != null) {
            for (String listedId : serviceIdList.split(",")) {
                if (listedId.trim().equals(serviceId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This applies a substring rule to author names.
     */
    public static boolean isAuthorItemFollowed(String sanitizeRelationShipName, String authorListIds) {
        if (authorListIds != null) {
            return authorListIds.contains(sanitizeRelationShipName);
        }
        return false;
    }

    /**
     * This applies the same substring rule, to narrator names.
     */
    public static boolean isNarratorItemFollowed(String sanitizeRelationShipName, String narratorListIds) {
        if (narratorListIds != null) {
            return narratorListIds.contains(sanitizeRelationShipName);
        }
        return false;
    }

    public String getAction() {
        return action;
    }

    public long getCategoryAvgRating() {
        return categoryAvgRating;
    }

    public String getFollowName() {
        return followName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
