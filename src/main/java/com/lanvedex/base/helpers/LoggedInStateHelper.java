/*
 * Gates features behind login. When the application reports no logged-in user, it builds a
 * three-button sign-up/login modal, hands it to the current activity, and returns true so the
 * caller can stop its action. When the user is logged in it returns false and shows nothing. The
 * podcast entry point first records a redirect location and browse id in static fields, which
 * other code reads back through the getters after login or signup and clears with
 * resetPostLoginSignupRedirectLocation. Button labels and message texts come from string resources
 * chosen by modal type and podcast type.
 */
package com.lanvedex.base.helpers;

import android.content.Context;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.utils.BookHelper;

public class LoggedInStateHelper {

    /**
     * Chooses the button labels and message texts; only PODCAST_SIGNUP_OR_LOGIN uses the podcast
     * type for its wording.
     */
    public enum ModalType {
        AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_FEATURE,
        AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_SAVE,
        PODCAST_SIGNUP_OR_LOGIN
    }

    // Where to send the user after login/signup from the podcast modal
    private static String menuLocationBeforeSignup;
    /**
     * Browse id saved together with the redirect location; 0 before any podcast modal and after a
     * reset.
     */
    private static int browseIdBeforeLoginSignup;

    /**
     * Stores the redirect target before checking login state, so both fields are overwritten even
     * when the user is already logged in and no modal appears.
     */
    public static boolean isLoggedOutAndShowedPodcastModal(final String redirectLocation, final int browseId, PodcastType podcastType, Listener listener){
            menuLocationBeforeSignup = redirectLocation;
            browseIdBeforeLoginSignup = browseId;
            return isLoggedOutAndShowedModal(ModalType.PODCAST_SIGNUP_OR_LOGIN, podcastType, listener);
    }

    public static boolean isLoggedOutAndShowAudiobooksSaveModal(Listener listener){
        return isLoggedOutAndShowedModal(ModalType.AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_SAVE, null, listener);
    }

    public static boolean isLoggedOutAndShowedAudiobooksFeatureModal(Listener listener){
        return isLoggedOutAndShowedModal(ModalType.AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_FEATURE, null, listener);
    }

    /**
     * Returns true only when a modal was shown. ContextHolder's application must implement
     * ApplicationInterface and its current activity must implement ParentActivityListener, since
     * both are cast without checks.
     */
    public static boolean isLoggedOutAndShowedModal(ModalType modalType, PodcastType podcastType, Listener listener){
        Context mContext = ContextHolder.getApplication();

        if (((ApplicationInterface)mContext).isLoggedIn()) {
            return false;
        }

        Boolean isSleepMessage = false;
        // A null podcast type, as the audiobook entry points pass, is treated as REGULAR, so the
        // sleep flag stays false.
        if(podcastType == null){ podcastType = PodcastType.REGULAR; }

        if(podcastType == PodcastType.SLEEP){
            isSleepMessage = true;
        }else{
            isSleepMessage = false;
        }

        // Button order is fixed: index 0 is sign-up or free trial, 1 is login, 2 dismisses or
        // cancels; the activity receives the array as built.
        CharSequence[] buttonsArray = new CharSequence[3];

        if(modalType == ModalType.PODCAST_SIGNUP_OR_LOGIN){
            buttonsArray[0] = mContext.getResources().getString(R.string.sign_up);
            buttonsArray[1] = mContext.getResources().getString(R.string.login);
            buttonsArray[2] = mContext.getResources().getString(R.string.dismiss);
        }else{
            buttonsArray[0] = mContext.getResources().getString(R.string.start_free_trial);
            buttonsArray[1] = mContext.getResources().getString(R.string.login);
            buttonsArray[2] = mContext.getResources().getString(R.string.cancel);
        }

        // bottomMessage stays empty for both audiobook modal types.
        String bottomMessage = "";
        String topMessage="";
        switch(modalType){
            case AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_FEATURE: topMessage = ContextHolder.getApplication().getResources().getString(R.string.to_use_feature_signup_or_login); break;
            case AUDIOBOOKS_SIGNUP_OR_LOGIN_FOR_SAVE: topMessage = ContextHolder.getApplication().getResources().getString(R.string.save_book_dialog); break;
            // News, magazines and summaries each break out with their own pair of texts; any other
            // podcast type, including SLEEP and REGULAR, falls through to the generic podcast
            // texts, whose top line is formatted with the podcast count from BookHelper.
            case PODCAST_SIGNUP_OR_LOGIN:
                if(podcastType == PodcastType.NEWS){
                    bottomMessage = ContextHolder.getApplication().getResources().getString(R.string.news_signup_or_login_title_2);
                    topMessage = ContextHolder.getApplication().getResources().getString(R.string.news_signup_or_login); break;
                }else if(podcastType == PodcastType.MAGAZINES){
                    bottomMessage = ContextHolder.getApplication().getResources().getString(R.string.magazines_signup_or_login_title_2);
                    topMessage = ContextHolder.getApplication().getResources().getString(R.string.magazines_signup_or_login); break;
                }else if(podcastType == PodcastType.SUMMARIES){
                    bottomMessage = ContextHolder.getApplication().getResources().getString(R.string.summaries_signup_or_login_title_2);
                    topMessage = ContextHolder.getApplication().getResources().getString(R.string.summaries_signup_or_login); break;
                }
                bottomMessage = ContextHolder.getApplication().getResources().getString(R.string.podcast_signup_or_login_title_2);
                topMessage = ContextHolder.getApplication().getResources().getString(R.string.podcast_signup_or_login, BookHelper.getPodcastsCount());
                break;
            default: topMessage = ContextHolder.getApplication().getResources().getString(R.string.podcast_signup_or_login); break;

        }


		((ParentActivityListener)ContextHolder.getActivity()).showLoginModal(topMessage,bottomMessage, buttonsArray, isSleepMessage);
        // The listener is told only on the logged-out path, after showLoginModal has been called.
        if(listener != null) {  listener.onModalShown();}

        return true;
    }

    /**
     * Clears the stored redirect, returning both fields to the values they hold before any podcast
     * modal: null location and browse id 0.
     */
    public static void resetPostLoginSignupRedirectLocation(){
        L.iT("PODCASTREDIRECT", "resetPostLoginSignupRedirectLocation");

        menuLocationBeforeSignup = null;
        browseIdBeforeLoginSignup= 0;
    }

    public static String getMenuLocationBeforeSignup() {
        return menuLocationBeforeSignup;
    }

    public static int getBrowseIdBeforeLoginSignup() {
        return browseIdBeforeLoginSignup;
    }

    /**
     * Callback for callers that need to react once the login modal has been handed to the
     * activity.
     */
    public interface Listener{
        void onModalShown();
    }
}
