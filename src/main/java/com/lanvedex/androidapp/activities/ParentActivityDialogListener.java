/*
 * Handles the answer to a playback-related dialog for one book, held together with the activity
 * that showed it and the position to start from. Every answer first stops any playable media, then
 * either collapses the player or follows the play path: free or already purchased books are added
 * to the user's books and played from skipToLocation; a signed-out user gets the login screen;
 * otherwise a credit is redeemed.
 */
package com.lanvedex.androidapp.activities;

import com.lanvedex.base.ContextHolder;
import kotlin.jvm.functions.Function3;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

class ParentActivityDialogListener implements Function3<CharSequence, Integer, Integer, Boolean> {
    final ParentActivity activity;
    final Book book;
    final int skipToLocation;

    ParentActivityDialogListener(ParentActivity activity, Book book, int skipToLocation){
        this.activity = activity;
        this.book = book;
        this.skipToLocation = skipToLocation;
    }

    @Override
    public Boolean invoke(CharSequence title, Integer button, Integer checkbox) {
        // Runs before the button check, so playback stops even when the dialog only collapses the
        // player.
        MediaPlayerController.getInstance().stopIfPlayable();

        // Only button 0 can start playback or redemption; 1 and any other value both just collapse
        // the player.
        if(button == 1) {
            activity.collapsePlayer();
        }
        else if(button == 0){
            // Free books skip the login check, so they play even for a signed-out user.
            if(book.getIsFree()){
                ((ApplicationInterface) ContextHolder.getApplication()).addToLibrary(book);
                MediaPlayerService.startMediaPlayerService(book, skipToLocation, true);
            }
            else if(!activity.app.isLoggedIn()){
                activity.collapsePlayer();
                activity.displayLoginFragment(false);
            }
            else if(book.getIsPurchased()) {
                L.iT("TJMPSTUFF","1");
                ((ApplicationInterface) ContextHolder.getApplication()).addToLibrary(book);
                MediaPlayerService.startMediaPlayerService(book, skipToLocation, true);
            }
            else {
                L.iT("TJMPSTUFF","2");
                // Reached only for a signed-in user with a book that is neither free nor
                // purchased.
                MediaPlayerController.getInstance().redeemCredit(book, null);
            }
        }
        else {
            activity.collapsePlayer();
        }
        return false;
    }
}
