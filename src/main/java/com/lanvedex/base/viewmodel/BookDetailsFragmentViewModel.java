/*
 * Holds whether the book details screen should show the media player. The flag is read once from
 * the fragment arguments and is false when the key or the arguments are absent; mLink is only ever
 * set to null here.
 */
package com.lanvedex.base.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.lanvedex.base.logging.L;

public class BookDetailsFragmentViewModel extends ViewModel {

    public static final String KEY_SHOW_MEDIAPLAYER = "showMediaPlayer";

    public boolean mShowMediaPlayer;
    public String mLink;

    public BookDetailsFragmentViewModel(Bundle arguments) {

        mLink = null;
        mShowMediaPlayer = false;

        if (arguments != null) {
            mShowMediaPlayer = (arguments.getBoolean(KEY_SHOW_MEDIAPLAYER, false));
        }

        L.iT("ViewModels", "BookDetailsFragmentViewModel created");
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        L.iT("ViewModels", "BookDetailsFragmentViewModel destroyed");
    }
}
