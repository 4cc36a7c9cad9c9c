/*
 * Spacing of the two-column genre grid (DiscoverHomeFragment): the same spacing as the podcast genre
 * grid, GenrePodcastListDecoration, with a top margin on every row.
 */
package com.lanvedex.androidapp.views;

public class GenreListDecoration extends GenrePodcastListDecoration {

    public GenreListDecoration(int space) {
        super(space);
    }
}
