/*
 * Holds the display data for one category list: the constructor fixes its descriptive strings and
 * integer flags, and setCollectionData attaches the mode, total size and book list afterwards. The
 * integer flags reach callers only as booleans through the getters. Until setCollectionData runs,
 * getCollection and getMode return null and getTotalSize returns 0.
 */
package com.lanvedex.base.repository.model;

import com.lanvedex.base.model.Book;

import java.util.ArrayList;

public class RVList<T> {
    private int mUniqueId;
    private String mCategoryName;
    private String mCategoryText;
    private int mCategoryIsFollowableInt;
    private String mCategoryAvgRating;
    private String mCategoryType;

    private Mode mMode;
    private int mTotalSize;
    private String mCategoryTextTitle;
    private String mSortId;

    private ArrayList<Book> mCollection;
    private int mCarouselEnabledInt;

    public RVList(String categoryType, String categoryName, String categoryText, int categoryIsFollowableInt, String avgRating, int uniqueId, int carouselEnabledInt, String categoryTextTitle, String sortId) {
        mCategoryType = categoryType;
        mCategoryName = categoryName;
        mCategoryText = categoryText;
        mCategoryIsFollowableInt = categoryIsFollowableInt;
        mCategoryAvgRating = avgRating;
        mUniqueId = uniqueId;
        mCarouselEnabledInt = carouselEnabledInt;
        mCategoryTextTitle = categoryTextTitle;
        mSortId = sortId;
    }

    /**
     * Only the value 1 yields true; -1 is handled first, and any other value such as 0 or 2 also
     * gives false.
     */
    public boolean getCarouselEnabled() {
        if (mCarouselEnabledInt == -1) {
            return false;
        } else {
            return mCarouselEnabledInt == 1;
        }
    }

    public String getCategoryAvgRating() {
        return mCategoryAvgRating;
    }

    /**
     * True only for exactly 1, so 0, -1 or any other value reads as not followable.
     */
    public boolean getCategoryIsFollowable() {
        return mCategoryIsFollowableInt == 1;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getCategoryText() {
        return mCategoryText;
    }

    public String getCategoryTextTitle() {
        return mCategoryTextTitle;
    }

    public String getCategoryType() {
        return mCategoryType;
    }

    public ArrayList<Book> getCollection() {
        return mCollection;
    }

    public Mode getMode() {
        return mMode;
    }

    public String getSortId() {
        return mSortId;
    }

    public int getTotalSize() {
        return mTotalSize;
    }

    public int getUniqueId() {
        return mUniqueId;
    }

    /**
     * Replaces all three collection fields together; the list reference is stored as given, so
     * later changes the caller makes to it show through getCollection.
     */
    public void setCollectionData(Mode mode, int totalSize, ArrayList<Book> collection) {
        mMode = mode;
        mTotalSize = totalSize;
        mCollection = collection;
    }

    public enum Mode {
        BOOKLIST,
        SERIESLIST
    }
}
