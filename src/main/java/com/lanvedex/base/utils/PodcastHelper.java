/*
 * Static helpers for podcast episodes and book display. They cover the podcast feature flag,
 * listened and bookmark lookups from per-episode int preferences keyed by "bookmark_episode_" plus
 * the episode id, a localized hours-and-minutes duration string, and unescaping of HTML entities.
 */
package com.lanvedex.base.utils;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.preferences.PreferencesManager;

public class PodcastHelper {

    public static boolean isPodcastEnabled() {
        return PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled");
    }


    public static boolean getHasListened(Episode episode) {

        L.iT("TJYBH", "getHasListened");
        // An episode counts as listened if either the local bookmark or the episode's lastPlayed
        // is positive.
        int bookmark = getBookmark(episode);
        if(bookmark > 0) {
            return true;
        }

        return episode.getLastPlayed() > 0;
    }

    public static int getBookmark(Episode episode) {
        return PreferencesManager.getInstance().getIntPreference("bookmark_episode_" + episode.getEpisodeId());
    }

    public static int getBookmarkSeconds(Episode episode) {
        // When logged in, the result is the larger of the local bookmark and lastPlayed; otherwise
        // only the local bookmark is used.
        if (ContextHolder.application instanceof ApplicationInterface && ((ApplicationInterface) ContextHolder.application).isLoggedIn()) {

            L.iT("TJCB", "getBookmarkSeconds");
            L.iT("TJCB", "this.lastPlayed = " + episode.getLastPlayed());
            L.iT("TJCB", "PreferencesManager.getInstance().getIntPreference(bookmark_episode_ + this.bookId) = " + PreferencesManager.getInstance().getIntPreference("bookmark_episode_" + episode.getEpisodeId()));
            L.iT("TJCB", "Math.max(AudiobooksApp.getAppInstance().getIntPreference(bookmark_episode_ + this.bookId), this.lastPlayed); = " +
                    Math.max(PreferencesManager.getInstance().getIntPreference("bookmark_episode_" + episode.getEpisodeId()), episode.getLastPlayed()));

            return Math.max(PreferencesManager.getInstance().getIntPreference("bookmark_episode_" + episode.getEpisodeId()), episode.getLastPlayed());
        } else {
            return getBookmark(episode);
        }
    }


    public static String getTextDuration(Book book) {

        String text = "";
        // A duration of zero or less gives an empty string.
        if (book.getDuration() < 1) {

            return "";
        }
        int duration = book.getDuration();

        // Example: 3725 seconds gives 1 hour and 2 minutes, shown as the hours text, the "and"
        // text and the minutes text; the leftover seconds are dropped. 3600 gives only the hours
        // part, and 45 gives an empty string.
        long hours = duration / 3600;
        long minutes = (duration - (hours * 3600)) / 60;

        String separator = "";

        // The separator is added only when both parts are present.
        if (hours > 0 && minutes > 0) {
            separator = " " + ContextHolder.getApplication().getResources().getString(R.string.and) + " ";
        }

        String durationText = "";
        if(hours > 0) {
            durationText = hours + " " + ContextHolder.getApplication().getResources().getString(R.string.hours);
            durationText += separator;
        }
        if(minutes > 0) {
            durationText += minutes + " " + ContextHolder.getApplication().getResources().getString(R.string.minutes);
        }

        text = durationText;

        return text;
    }

    public static String unescape(String in) {
        if (in == null) return "";
        while (true) {
            // Each pass replaces the first "&#…;" with its character, parsed as a decimal number;
            // for example "&#65;b" becomes "Ab". A missing semicolon ends the loop. A reference
            // that does not parse ends the loop too; named entities are still decoded.
            int intIntermediate = in.indexOf("&#");
            if (intIntermediate < 0) break;
            int intIntermediateEnd = in.indexOf(";", intIntermediate + 2);
            if (intIntermediateEnd < 0) break;
            try {
                String decoded = in.substring(0, intIntermediate) + (char) Integer.parseInt(in.substring(intIntermediate + 2, intIntermediateEnd)) + in.substring(intIntermediateEnd + 1);
                in = decoded;
            } catch (Exception ignore) {
                break;
            }
        }

        in = in.replace("&apos;", "'");
        in = in.replace("&quot;", "\"");
        in = in.replace("&lt;", "<");
        in = in.replace("&gt;", ">");
        in = in.replace("&amp;", "&");

        return in;
    }

    public static boolean isSampleHack(Book book) {
        // True only for a book that is neither free nor purchased.
        return !book.getIsFree() && !book.getIsPurchased();
    }
}
