/*
 * Provides one YourBookPanel view per book in a ListView-style adapter. Books are copied from
 * YourBookHelper when the adapter is built. Panels are built lazily on the first getView, and a
 * read that found no list is retried there. The books and panels lists are kept in step by
 * removePanel and modifiedYourBooks, which change both and notify the view. getView also asks a
 * panel to check clipping whenever the parent's measured height changes.
 */
package com.lanvedex.androidapp.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.views.YourBookPanel;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.network.R;

import java.util.ArrayList;

public class YourBooksAdapter extends BaseAdapter {
    ArrayList<Book> books = null;
    /**
     * Panels in the same order as books once init has run.
     */
    ArrayList<YourBookPanel> panels = new ArrayList<YourBookPanel>();
    boolean mIsMinimized = false;

    ImageView blurView = null;

    private boolean mHasInit = false;
    private boolean mHasReadYourBooks = false;

    /**
     * Last measured parent height; 0 means unknown and forces the next getView to re-check
     * clipping.
     */
    int parentHeight = 0;

    public YourBooksAdapter() {
        mHasReadYourBooks = readYourBooks();
    }

    public void cancelAPIRequests() {
        if (panels != null) {
            for (YourBookPanel panel : panels) {
                panel.cancelAPIRequets();
            }
        }
    }

    private boolean readYourBooks() {
        if (YourBookHelper.getInstance().getYourBookList() != null) {
            // Copied, so later changes to the helper's list do not change this adapter.
            books = new ArrayList<>(YourBookHelper.getInstance().getYourBookList());
            return true;
        }
        else {
            books = new ArrayList<Book>();
            return false;
        }
    }

    @Override
    public int getCount() {
        // The count comes from books, not panels.
        return books.size();
    }

    @Override
    public Book getItem(int position) {
        return panels.get(position).getBook();
    }

    @Override
    public long getItemId(int position) {
        // Besides returning a constant -1 for every row, this shows the row's book cover in the
        // blur view.
        ImageHelper.displayBackground(books.get(position).getCoverUrl(), blurView, false, true, ParentActivity.getInstance());
        return (long) -1;
    }

    private void init() {
        L.iT("TJYBA", "init");

        blurView = ((ImageView) ParentActivity.getInstance().findViewById(R.id.blur));

        if (!mHasReadYourBooks) {
            mHasReadYourBooks = readYourBooks();
            if (!mHasReadYourBooks) {
                // mHasInit stays false here, so the next getView tries again.
                return;
            }
        }

        // Cleared first so that rebuilding never duplicates panels.
        panels.clear();
        for (Book book : books) {
            L.iT("TJYBA", "book name = " + book.getTitle());
            YourBookPanel panel = new YourBookPanel(ParentActivity.getInstance(), book);
            panel.setAdapter(this);
            panels.add(panel);
        }
        mHasInit = true;
    }

    public void removePanel(YourBookPanel panel) {
        L.iT("TJDEL", "removePanel");
        // The book and its panel are removed together to keep the two lists aligned.
        books.remove(panel.getBook());
        panels.remove(panel);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!mHasInit) {
            init();
        }

        L.iT("TJTEST", "parentHeight = " + parentHeight);
        // Example: a parent measuring 0 during its first layout leaves parentHeight at 0, so the
        // next call checks again. A parent going from 800 to 600 makes the panel at this position
        // re-check clipping, and 600 is stored.
        if (parentHeight == 0) {
            parentHeight = parent.getMeasuredHeight();
            if (parentHeight != 0) {
                panels.get(position).isCardClipped(parent.getMeasuredWidth(), parent.getMeasuredHeight());
            }
        } else if (parentHeight != parent.getMeasuredHeight()) {
            panels.get(position).isCardClipped(parent.getMeasuredWidth(), parent.getMeasuredHeight());
            parentHeight = parent.getMeasuredHeight();
        }

        return panels.get(position);
    }

    public void setParentHeightToZero() {
        // Makes the next getView re-measure and re-check clipping.
        parentHeight = 0;
    }

    public void isPaused(boolean isPaused) {
        // Pausing or resuming also resets the stored height, so the next getView re-checks
        // clipping.
        parentHeight = 0;
        if (panels != null) {
            for (YourBookPanel panel : panels) {
                panel.setPausedState(isPaused);
            }
        }
    }

    public void modifiedYourBooks(Book book, boolean addedToMyBooks) {
        L.iT("TJDEL", "modifiedYourBooks");
        // A removal finds the panel whose book equals the given one; if none matches, nothing
        // changes.
        if (!addedToMyBooks) {
            for (YourBookPanel panel : panels) {
                if (book.equals(panel.getBook())) {
                    // Removes both the panel and its book and notifies; the loop breaks right away
                    // to avoid changing the list while it is still being iterated.
                    removePanel(panel);
                    break;
                }
            }
            return;
        }

        YourBookPanel panel = new YourBookPanel(ParentActivity.getInstance(), book);

        // Whether a matching panel already exists is decided by YourBookPanel's equals; if it
        // does, the new panel is discarded.
        if (panels.contains(panel)) {
            return;
        }

        panel.setAdapter(this);
        panel.redrawCover();
        // The book and its panel are added at the end of both lists, then the view is notified.
        books.add(book);
        panels.add(panel);
        this.notifyDataSetChanged();
    }

}
