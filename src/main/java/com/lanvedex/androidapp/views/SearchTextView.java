/*
 * Runs the toolbar search field: an autocomplete text box that suggests results through
 * AutoCompleteSearchAdapter and sends the user to the matching screen of the shared
 * ParentActivity. Every constructor stores the context and then calls init, which sets the
 * styling, the adapter and the item click handler. Picking a suggestion opens a book, series,
 * author or narrator screen. Pressing Enter runs a full search for the trimmed text. Focus changes
 * and touches close the menu drawer.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.AutoCompleteSearchAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.model.AutoCompleteItem;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;

public class SearchTextView extends AppCompatAutoCompleteTextView {

    /**
     * Set in each constructor before init runs, because init needs it to build the adapter.
     */
    private Context context;
    public SearchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public SearchTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }



    private MenuItem mMenuItem = null;


    AutoCompleteSearchAdapter searchAdapter = null;

    /**
     * The adapter is created and attached here, so suggestions come only from
     * AutoCompleteSearchAdapter with the search_result row layout.
     */
    private void init() {
        setSelectAllOnFocus(true);
        setDropDownBackgroundResource(R.drawable.new_background_shadow_original);
        searchAdapter = new AutoCompleteSearchAdapter(context, R.layout.search_result);
        setAdapter(searchAdapter);
        setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));
        setHintTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));

        //this is the way to find selected object/item
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestions are assumed to be AutoCompleteItem objects, so any other adapter
                // item type would fail this cast.
                AutoCompleteItem selected = (AutoCompleteItem) parent.getItemAtPosition(position);

                // AutoCompleteTextView puts the picked item's text into the field before this
                // listener runs. Writing the adapter's search term back keeps the user's query
                // visible instead.
                if (searchAdapter.getSearchTerm() != null) {
                    setText(searchAdapter.getSearchTerm());
                }

                // The keyboard is hidden through the toolbar's window token, not this view's own
                // token.
                InputMethodManager imm = (InputMethodManager) ParentActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ParentActivity.getInstance().getToolbar().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                L.iT("TJSEARCH", "onItemClick = " + selected.title);
                ParentActivity.getInstance().hidePopupViews();

                // Book items with data open a series carousel when the book is a series, and book
                // details otherwise. Book items without data open details from the item's link.
                // Author and narrator items open a book list from their link. Any other type only
                // hides the popups and the keyboard.
                if (selected.type.equals("book")) {
                    if (selected.bookData != null) {
                        Book bookToShow = new Book(selected.bookData);

                        if (bookToShow.isSeries()) {
                            ParentActivity.getInstance().showCorouselFragment(bookToShow.getSeriesTitle(), bookToShow.getSeriesLink(),
                                    bookToShow.getSeriesId(), null, ParentActivity.getInstance().getDefaultSortMode(), -1, bookToShow.getId(), null, -1, "null", "null", "null");
                        } else {
                            ParentActivity.getInstance().displayBookDetails(bookToShow);
                        }
                    } else {
                        ParentActivity.getInstance().displayBookDetails(selected.link);
                    }
                } else if (selected.type.equals("author")) {
                    ParentActivity.getInstance().showBooksListWithLink(selected.title, selected.link, "null", false, false, BrowseType.STANDARD);
                } else if (selected.type.equals("narrator")) {
                    ParentActivity.getInstance().showBooksListWithLink(selected.title, selected.link, "null", false, false, BrowseType.STANDARD);
                }

                ParentActivity.getInstance();
            }
        });
    }


    @Override
    public void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        L.iT("TJSEARCH", "onFocusChanged");
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            setError(null);
            setSelection(0, length());
            ParentActivity.getInstance().closeMenuDrawer();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        L.iT("TJSEARCH", "onTouchEvent");
        // The drawer is closed only on ACTION_DOWN, so it happens once per gesture rather than on
        // every move event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ParentActivity.getInstance().closeMenuDrawer();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        L.iT("TJSEARCH", "onKeyUp");
        // Enter trims the text. For example, "  dune " becomes "dune" before the search. Text that
        // is empty or only spaces shows an error and returns early without searching.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            final String searchTerm = getText().toString().trim();

            if (searchTerm.equals("")) {
                setError(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.enter_search_term));
                return false;
            }

            ParentActivity.getInstance().performSearch(searchTerm);
            dismissDropDown();
            InputMethodManager imm = (InputMethodManager) ParentActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ParentActivity.getInstance().getToolbar().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


        }
        // This runs for any other key and after a search, clearing the error. The empty-text
        // branch returns before reaching it, so that error stays on screen. The method always
        // returns false, which leaves the key event unconsumed.
        setError(null);
        return false;
    }

    public void setMenuItem(final MenuItem mMenuItem) {
        L.iT("TJSEARCH", "setMenuItem");
        this.mMenuItem = mMenuItem;
    }

}
