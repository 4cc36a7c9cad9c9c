/*
 * Spacing of the horizontal your-books row (YourBooksFragment): the same spacing as the horizontal
 * playlist row, a full space at both ends and half a space on each side between books.
 */
package com.lanvedex.androidapp.views;

public class YourBooksItemDecoration extends MyPlaylistItemDecorationHorizontal {

    public YourBooksItemDecoration(int space) {
        super(space);
    }
}
