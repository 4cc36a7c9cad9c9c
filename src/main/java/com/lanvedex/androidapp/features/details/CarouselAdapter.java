/*
 * The card adapter of a carousel screen: the book cards of RVBooksCardViewAdapter over the
 * current activity, with the book-tap listener and the context-view callbacks given at once.
 */
package com.lanvedex.androidapp.features.details;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.adapters.RVBooksCardViewAdapter;
import com.lanvedex.base.helpers.ContextViewConst;
import com.lanvedex.base.model.Book;

import java.util.ArrayList;

public class CarouselAdapter extends RVBooksCardViewAdapter {

    public CarouselAdapter(ArrayList<Book> books, Listener listener, ContextViewConst.ContextViewClosedInterface closedInterface) {
        super(ContextHolder.getActivity(), books);
        setListener(listener);
        setContextViewCloseInterface(closedInterface);
    }
}
