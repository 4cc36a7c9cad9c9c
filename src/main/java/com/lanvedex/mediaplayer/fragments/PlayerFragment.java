/*
 * Abstract base for player screens built on AudiobooksFragment. Subclasses must implement seek and
 * seekTo. The base holds a private book and a sample flag that only this class can reach, and
 * onCreate just defers to the parent.
 */
package com.lanvedex.mediaplayer.fragments;

import android.os.Bundle;

import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.model.Book;

public abstract class PlayerFragment extends AudiobooksFragment {

    private Book book;

    protected abstract void seek(int position);

    public static int getCurrentPosition() {
        return 0;
    }

    public boolean play() {
        return true;
    }

    protected abstract void seekTo(int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private boolean isSample;

}
