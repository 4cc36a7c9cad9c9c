/*
 * Holds a title and a text string as a mixed-list item whose getListTypeItem always reports type
 * 0.
 */
package com.lanvedex.androidapp.model;

import com.lanvedex.base.model.MixedListItem;

public class HeaderItemForLists implements MixedListItem {

    /**
     * Both fields start as the literal text "null", not a null reference.
     */
    String categoryTextTitle = "null";
    String categoryText = "null";

    public HeaderItemForLists(String aCategoryTextTitle, String aCategoryText)
    {
        categoryTextTitle = aCategoryTextTitle;
        categoryText = aCategoryText;
    }

    public String getCategoryText()
    {
        return categoryText;
    }

    public String getCategoryTextTitle()
    {
        return categoryTextTitle;
    }

    @Override
    public int getListTypeItem() {
        return 0;
    }
}
