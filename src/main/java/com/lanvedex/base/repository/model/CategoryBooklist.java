/*
 * The books of one category or link as the carousel shows them, with the category's name, text
 * and type they came with.
 */
package com.lanvedex.base.repository.model;

import com.lanvedex.base.model.Book;

import java.util.ArrayList;

public class CategoryBooklist {

    private final ArrayList<Book> bookList;
    private final String categoryName;
    private final String categoryText;
    private final String categoryType;

    public CategoryBooklist(ArrayList<Book> bookList, String categoryName, String categoryText, String categoryType) {
        this.bookList = bookList;
        this.categoryName = categoryName;
        this.categoryText = categoryText;
        this.categoryType = categoryType;
    }

    public ArrayList<Book> getBookList() {
        return bookList;
    }
}
