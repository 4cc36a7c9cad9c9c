/*
 * Keeps the launcher's app shortcuts in step with login and library state on API level N_MR1 and
 * later. setupIconShortcuts is the entry point: it takes the login flag from its caller and reads
 * the library from YourBookHelper, then adds or removes each dynamic shortcut. It gets one ShortcutManager and
 * passes it to every helper. Each shortcut has a fixed string ID and opens a listenapp deep link
 * through an ACTION_VIEW intent, so adding one whose ID is already registered updates that
 * shortcut.
 */
package com.lanvedex.androidapp.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.network.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShortcutsHelper {


    /**
     * Can be called again whenever state changes, because each branch adds or removes by fixed ID.
     * The free-books shortcut appears only when the user is logged out and the library is empty;
     * logging in or owning any book removes it. The current-book shortcut exists only while the
     * library has at least one entry, which addCurrentBookShortcut depends on.
     */
    public static void setupIconShortcuts(Context context, boolean loggedIn){
        // Create shortcuts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // ShortcutManager exists only from N_MR1, hence the version check; below it nothing
            // runs at all.
            final ShortcutManager shortcutManager= context.getSystemService(ShortcutManager.class);
            YourBookHelper yourBookHelper = AudiobooksApp.getInstance().getYourBookHelper();
            // if you are not logged in, AND you have no books in your library
            if(!loggedIn && yourBookHelper.getBookCount() <1) {
                addFreeBooksShortcut(context, shortcutManager);
            }
            else {
                removeFreeBooksShortcut(shortcutManager);
            }
            if(yourBookHelper.getBookCount() >0){
                addCurrentBookShortcut(context, shortcutManager, yourBookHelper);
            }
            else{
                removeCurrentBookShortcut(shortcutManager);
            }
            // Featured and best-sellers shortcuts are re-added on every call, whatever the login
            // or library state.
            addFeaturedShortcut(context, shortcutManager);
            addBestSellersShortcut(context, shortcutManager);
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    static void addFeaturedShortcut(Context context, ShortcutManager shortcutManager){
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "FEATURED_BOOKS")
                .setShortLabel("Featured Books")
                .setLongLabel("Featured Books")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_featured))
                .setIntent(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("listenapp://www.listenapp.example/m-location/featured")))
                .build();

        shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    static void addFreeBooksShortcut(Context context, ShortcutManager shortcutManager){
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "FREE_BOOKS")
                .setShortLabel("Free Books")
                .setLongLabel("Free Books")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_browse))
                .setIntent(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("listenapp://www.listenapp.example/m-category/1100000")))
                .build();

        shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    static void removeFreeBooksShortcut(ShortcutManager shortcutManager) {
        List<String> ids = new ArrayList<>();
        ids.add("FREE_BOOKS");
        shortcutManager.removeDynamicShortcuts(ids);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    static void addBestSellersShortcut(Context context, ShortcutManager shortcutManager){
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "BEST_SELLERS")
                .setShortLabel("Best Sellers")
                .setLongLabel("Best Sellers")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_browse))
                .setIntent(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("listenapp://www.listenapp.example/m-category/10000034")))
                .build();

        shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    static void removeBestSellersShortcut(ShortcutManager shortcutManager){
        List<String> ids = new ArrayList<>();
        ids.add("BEST_SELLERS");
        shortcutManager.removeDynamicShortcuts(ids);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    static void addCurrentBookShortcut(Context context, ShortcutManager shortcutManager, YourBookHelper yourBookHelper){
        // Takes the first library entry as the current book, so the list must be non-empty;
        // setupIconShortcuts checks the size first. The id is appended to the link path, e.g.
        // book 42 gives a path ending in m-playbook/42.
        int bookId = yourBookHelper.getYourBookList().iterator().next().getId();
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "CURRENT_BOOK")
                .setShortLabel("Play Current Book")
                .setLongLabel("Play Current Book")
                .setIcon(Icon.createWithResource(context, com.lanvedex.androidapp.R.drawable.play_vector))
                .setIntent(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("listenapp://www.listenapp.example/m-playbook/"+bookId)))
                .build();

        // Only logs the media player state; the shortcut built above does not depend on it.
        L.iT("BSLOG ", "ShortCut status : " + MediaPlayerService.getMediaPlaybackState() );


        shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    static void removeCurrentBookShortcut(ShortcutManager shortcutManager){
        List<String> ids = new ArrayList<>();
        // Uses the same CURRENT_BOOK ID that addCurrentBookShortcut registers, so the pair stays
        // matched.
        ids.add("CURRENT_BOOK");
        shortcutManager.removeDynamicShortcuts(ids);
    }




}
