/*
 * Routes incoming deep-link URIs to the matching screen of the activity. processDeepLink first
 * drops a repeat of the last link it handled. Email links are resolved on a background thread by
 * reading the redirect's Location header, and that target is fed back into processDeepLink on the
 * UI thread. All other links are routed 500 ms later on the activity's handler: tracking query
 * text is trimmed, then the link is tested against a fixed, ordered list of path markers. The
 * first marker found records a message id and link type in preferences, opens a screen (sometimes
 * after emptying that menu's fragment back stack), and clears the activity's intent.
 */
package com.lanvedex.androidapp.activities;

import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.MembersDealsFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.views.PodcastBottomNavigationView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Stack;

/**
 * Besides its many listener roles, in the code shown the activity keeps the current menu key, one
 * back stack of fragment tags per menu, and the deep-link state that processDeepLink reads and
 * writes.
 */
public class ParentActivity extends AppCompatActivity implements MediaPlayerController.OnPlayerStateChangeListener, MediaPlayerControllerPodcast.OnPlayerStateChangeListener, MySpinServerSDK.ConnectionStateListener, FeaturedBooksFragment.OnSettingsUpdatedListener, RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface, Alerts.AlertsInterface, MediaPlayerFragmentListener, MediaPlayerFragmentListenerPodcast, ParentActivityListener, CarouselFragmentListener, YourBooksFragmentListener, MyBooksFragmentListener, FeaturedBooksFragmentListener, RVBrowseBooksFragmentListener, BookReviewsFragmentListener, WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface, WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    /**
     * String key of the menu now shown; it is compared with MenuType values and used as the key
     * into backStacks. The browse, search and audiobook branches call equals on it directly, so it
     * needs a value before those links are routed.
     */
    private String currentMenu;
    PodcastBottomNavigationView podcastNavigationView;
    /**
     * Maps a menu's string key to a stack of fragment tags. Deep-link branches pop every tag, find
     * the fragment by that tag and remove it, all inside one transaction.
     */
    private HashMap<String, Stack<String>> backStacks;

    /**
     * Paused flag read through getInstance() both before and after the 500 ms delay; the shown
     * code only reads it.
     */
    public boolean mIsPaused;

    /**
     * Full text of the last non-email link that was scheduled for routing. A later non-slider call
     * with the same text is ignored unless it is a play-book link. It is dereferenced without a
     * null check, so it needs a non-null value before the first call with isFromSlider false.
     */
    String lastDeepLinkProcessed;
    /**
     * Set to true just before a browse, search or audiobook deep link pushes its screen. The shown
     * code only sets it; whatever reads it is responsible for resetting it.
     */
    boolean nextFragmentIsADeepLink;

    /**
     * Single entry point for deep links. The method is synchronized, but the lock covers only the
     * synchronous part: the redirect thread and the delayed runnable run later, outside it.
     * isFromSlider true skips the repeat check. Email links never set lastDeepLinkProcessed
     * themselves; their resolved target sets it when it re-enters this method.
     */
    @Override
    public synchronized void processDeepLink(final Uri data, final boolean isFromSlider){
        L.iT("DEEPLINK", "processDeepLink");
        // Repeat filter. Example: opening .../m-audiobook/123 twice in a row from outside the
        // slider routes it once, because the second call matches lastDeepLinkProcessed. A link
        // containing m-playbook is always let through, so a play request can be repeated.
        if (!isFromSlider && lastDeepLinkProcessed.equals(data.toString()) && !data.toString().contains("m-playbook")){
            L.iT("TJDEEPCRASH", "not showing deeplink as already did");
            return;
        } else {
            L.iT("DEEPLINKF", "gonna call postdelayed for deeplink");
            final String ablink = data.toString();
            // The overlay flag is true only for email links, which are the ones that need a
            // network round trip before routing.
            if (ablink.contains("ablink.email")){
                showDeeplinkOverlay(true);
            } else {
                showDeeplinkOverlay(false);
            }
            // This check runs after showDeeplinkOverlay, so on this early return the overlay call
            // has already been made.
            if (isFinishing()){
                return;
            }

            if (getInstance() == null && getInstance().mIsPaused){
                L.iT("DEEPLINK", "not showing deeplink activity paused");
                return;
            }

            // Email links are not routed here. Only their redirect target is, after it comes back
            // through processDeepLink.
            if (ablink.contains("ablink.email")){
                // email links are redirects; resolve the target off the main thread and process it instead
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            L.iT("DEEPLINK", "getting redirect");
                            URL url = new URL(ablink);
                            // The connection is wrapped by Firebase Performance's instrument call
                            // so the request is measured. Redirect following is turned off before
                            // anything triggers the request, so the Location header of the first
                            // response is read rather than followed.
                            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                            connection.setInstanceFollowRedirects(false);
                            // getHeaderField is what actually sends the request. A reply without a
                            // Location header gives null and leads to the else branch.
                            String newUrl = connection.getHeaderField("Location");
                            if (connection != null && newUrl != null){
                                final Uri uri = Uri.parse(newUrl);
                                L.iT("App Link", uri.toString());
                                L.iT("DEEPLINKF", "processDeepLink : internal");
                                // Routing changes fragments, so the resolved target goes back to
                                // the UI thread. It re-enters processDeepLink with the same
                                // isFromSlider flag, and unless the target is itself an email link
                                // it takes the delayed branch below.
                                ParentActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        processDeepLink(uri, isFromSlider);
                                    }
                                });
                            } else {
                                // No redirect target: the overlay is hidden and nothing is routed.
                                hideDeeplinkOverlay();
                            }
                        } catch (MalformedURLException e) {
                            L.iT("DEEPLINK", "redirect error");
                            L.iT("App Link", Log.getStackTraceString(e));
                        } catch (IOException e) {
                            L.iT("DEEPLINK", "redirect error");
                            L.iT("App Link", Log.getStackTraceString(e));
                        }
                    }
                });
                thread.start();
                // The intent is cleared as soon as the thread starts, not when the redirect
                // resolves.
                setIntent(null);
            } else {
                // Recorded before the 500 ms wait, so a repeat of the same link that arrives
                // during the wait is already caught by the filter above.
                lastDeepLinkProcessed = data.toString();
                L.iT("DEEPLINK", "uri = " + data.toString());
                // Routing waits 500 ms on the activity's handler. The finishing and paused checks
                // are repeated inside because the activity may change state during the wait.
                getHandler().postDelayed(new Runnable() {
                    public void run() {
                        if (isFinishing()){
                            return;
                        }

                        if (getInstance() == null && getInstance().mIsPaused){
                            L.iT("DEEPLINK", "not showing deeplink activity paused");
                            return;
                        }
                        // Every matched branch below ends in return. An index or number error from
                        // a short or non-numeric path lands in the catches at the end, which log
                        // the link and clear the intent.
                        try {
                            L.iT("DEEPLINK", "processDeepLink uri = " + data.toString());
                            String uri = data.toString();
                            // Everything from ?refid= onward is dropped first. Example:
                            // .../m-audiobook/123?refid=ab becomes .../m-audiobook/123.
                            int referralStart = uri.indexOf("?refid=");
                            if (referralStart > -1){
                                uri = uri.substring(0, referralStart);
                            }
                            hideDeeplinkOverlay();
                            String messageId = "";
                            // This runs after the refid cut, so a messageId placed after ?refid=
                            // is already gone. The id is the text after the 11-character marker
                            // ?messageId=, and then the uri is cut at its first ?. Example:
                            // .../m-booklist/42?messageId=77 gives messageId 77 and uri
                            // .../m-booklist/42. Without the marker, messageId stays empty.
                            if (uri.contains("?messageId=")){
                                messageId = uri.substring(uri.indexOf("?messageId=") + 11);
                                L.iT("DEEPLINK", "messageId = " + messageId);
                                uri = uri.substring(0, uri.indexOf("?"));
                                L.iT("DEEPLINK", "parsed uri = " + uri);
                            }
                            // Markers are matched with contains, not by comparing whole path
                            // segments, and are tested top to bottom, so the first marker found
                            // wins. For m-category, the text after the marker is split on '/' and
                            // parts[1] is the genre id. Example: .../m-category/15 gives
                            // partialLink /15, parts ["", "15"] and genre 15.
                            if (uri.contains("m-category")){
                                L.iT("DEEPLINK", "m-category");
                                String partialLink = uri.substring(uri.indexOf("m-category") + "m-category".length());
                                String[] parts = partialLink.split("/");
                                //display right menu
                                browseMenuClick(null);
                                setGenreId(Integer.valueOf(parts[1]), BrowseType.STANDARD);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // The m-booklist, m-narrator and m-author branches all parse parts[1]
                            // as an integer id and pass it with the literal string null to
                            // showBooksListUsingCategoryID. They differ only in the deep_link_type
                            // they store. Example: .../m-author/88 opens the list for id 88 with
                            // type author.
                            if (uri.contains("m-booklist")){
                                L.iT("DEEPLINK", "m-booklist");
                                String partialLink = uri.substring(uri.indexOf("m-booklist") + "m-booklist".length());
                                String[] parts = partialLink.split("/");
                                // The message id and link type are written before the screen
                                // opens. An empty messageId is stored when the link carried none.
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "bookList");
                                showBooksListUsingCategoryID(Integer.valueOf(parts[1]), "null", BrowseType.STANDARD);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-narrator")){
                                L.iT("DEEPLINK", "m-narrator");
                                String partialLink = uri.substring(uri.indexOf("m-narrator") + "m-narrator".length());
                                String[] parts = partialLink.split("/");
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "narrator");
                                showBooksListUsingCategoryID(Integer.valueOf(parts[1]), "null", BrowseType.STANDARD);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-author")){
                                L.iT("DEEPLINK", "m-author");
                                String partialLink = uri.substring(uri.indexOf("m-author") + "m-author".length());
                                String[] parts = partialLink.split("/");
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "author");
                                showBooksListUsingCategoryID(Integer.valueOf(parts[1]), "null", BrowseType.STANDARD);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // For m-deals, one branch opens the deals menu directly. The other
                            // takes the last '/' segment of the whole trimmed uri as the promotion
                            // id. Example: .../m-deals/555 gives promotionId 555.
                            if (uri.contains("m-deals")){
                                L.iT("DEEPLINK", "m-deals");
                                if (uri.indexOf("m-deals") + "m-deals".length() > uri.length()) {
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "deals");
                                    //go to deals page
                                    membersDealsMenuClick(null);
                                } else {
                                    //parse
                                    String[] parts = uri.split("/");
                                    String promotionId = parts[parts.length - 1];
                                    L.iT("DEEPLINK", "promotionId = " + promotionId);
                                    //check if current menu is Members Deals
                                    if (currentMenu != null && currentMenu.equals(AppConstants.MenuType.MEMBERS_DEALS)) {

                                    } else {
                                        setMenu(AppConstants.MenuType.MEMBERS_DEALS);
                                    }
                                    // Every fragment tagged in the deals stack is removed in one
                                    // transaction that is committed immediately, so the promotion
                                    // fragment added next is the only entry. If there is no stack
                                    // for deals, this step is skipped.
                                    Stack<String> fragmentStack = backStacks.get(AppConstants.MenuType.MEMBERS_DEALS.toString());
                                    if (fragmentStack != null) {
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        while (fragmentStack.size() > 0) {
                                            transaction.remove(getSupportFragmentManager().findFragmentByTag(fragmentStack.pop()));
                                        }
                                        transaction.commitNow();
                                        fragmentStack.clear();
                                    }
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "deals_promotionId");
                                    // A new deals fragment is built for the promotion id and added
                                    // under the deals menu key.
                                    MembersDealsFragment fragment = MembersDealsFragment.newInstance(promotionId);
                                    addFragment(fragment, AppConstants.MenuType.MEMBERS_DEALS.toString(), true);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // The profile links map info, stats and activity to
                            // myProfileMenuClickSub indices 0, 1 and 2. Each stores its own link
                            // type.
                            if (uri.contains("m-profile/info")){
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "profile_info");
                                myProfileMenuClickSub(0);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-profile/stats")){
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "profile_stats");
                                myProfileMenuClickSub(1);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-profile/activity")){
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "profile_activity");
                                myProfileMenuClickSub(2);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // m-achievements opens the profile menu itself rather than one of its
                            // sub indices.
                            if (uri.contains("m-achievements")){
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
                                myProfileMenuClick(null);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // This branch is gated by a server flag. With the flag off the link is
                            // still consumed and the intent is cleared, so nothing opens. It must
                            // stay above the m-audiobook check, because m-audiobookclubs also
                            // contains m-audiobook.
                            if (uri.contains("m-audiobookclubs")){
                                //go to book clubs page
                                if (FeatureCheck.unlimitedEnabledByServer()) {
                                    unlimitedBookClubsMenuClick(null);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // Gated by the VIP_ENABLED global preference. The link type stored
                            // here is the same string the achievements branch writes.
                            if (uri.contains("m-vip")){
                                //go to VIP page
                                if (PreferencesManager.getInstance().getGlobalBooleanPreference("VIP_ENABLED")) {
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");
                                    vipMenuClick(null);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // Gated by podcasts_enabled. A numeric parts[1] is a taxonomy id for
                            // the discover view. A non-numeric id is sent to podcastsMenuClick by
                            // the catch. Example: .../m-podcasts/9 gives taxonomy 9. A bare
                            // .../m-podcasts splits "" into [""], which has length 1, and so opens
                            // the podcasts menu.
                            if (uri.contains("m-podcasts")){
                                if (PreferencesManager.getInstance().getGlobalBooleanPreference("podcasts_enabled")) {
                                    String partialLink = uri.substring(uri.indexOf("m-podcasts") + "m-podcasts".length());
                                    String[] params = partialLink.split("/");
                                    if (params.length > 1){
                                        try {
                                            int taxonomyId = Integer.parseInt(params[1]);
                                            resetMyPodcast();
                                            // If the navigation view has not been set, the
                                            // taxonomy link opens nothing, though the link is
                                            // still consumed.
                                            if (podcastNavigationView != null) {
                                                if (AudiobooksApp.getAppInstance().isLoggedIn()) {
                                                    podcastNavigationView.goToDiscoverPodcasts(taxonomyId);
                                                } else {
                                                    podcastNavigationView.goToDiscoverPodcasts(taxonomyId);
                                                }
                                            }

                                        } catch (Exception e){
                                            podcastsMenuClick(null);
                                        }
                                    } else {
                                        podcastsMenuClick(null);
                                    }

                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "achievements");

                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // The sleep, news, magazines and summaries branches each pass the
                            // trimmed uri and messageId to their own processor and then clear the
                            // intent.
                            if (uri.contains("m-sleep")){
                                processSleepDeeplink(uri, messageId);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-news")){
                                processNewsDeeplink(uri, messageId);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-magazines")){
                                processMagazineDeeplink(uri, messageId);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-summaries")){
                                processSummariesDeeplink(uri, messageId);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // separatorCount counts the '/' characters in partialLink except the
                            // last character, so a trailing slash is not counted. Example:
                            // /fiction/thrillers counts 2 and selects the sub-category form, while
                            // /fiction/ counts 1.
                            if (uri.contains("m-browse")){
                                L.iT("DEEPLINK", "m-browse");
                                String partialLink = uri.substring(uri.indexOf("m-browse") + "m-browse".length());
                                L.iT("DEEPLINK", "partialLink = " + partialLink);
                                int separatorCount = 0;
                                for (int i = 0; i < partialLink.length() - 1; i++){
                                    if (partialLink.charAt(i) == '/'){
                                        separatorCount += 1;
                                    }
                                }
                                // split drops trailing empty strings, so /fiction/ still yields
                                // ["", "fiction"] and reaches the single-category form.
                                String[] parts = partialLink.split("/");
                                for (int i = 0; i < parts.length; i++){
                                    L.iT("DEEPLINK", "parts[" + i + "] = " + parts[i]);
                                }
                                if (parts.length > 1){
                                    //booklists deeplinks
                                    String title;
                                    String actualLink;
                                    String param;
                                    // There are three link shapes. /booklists/x uses list=x on a
                                    // fixed booklists path. /cat/sub uses subCat=sub. /cat alone
                                    // uses the literal param null. Example: /fiction/thrillers
                                    // gives actualLink booklist/category/fiction, param
                                    // subCat=thrillers and a title decoded from thrillers. A
                                    // /booklists link without a third segment throws and is caught
                                    // below.
                                    if (parts[1].equals("booklists")){
                                        title = decodeDeepLinkTitle(parts[2]);
                                        actualLink = "booklist/category/booklists/";
                                        param = "list=" + parts[2];
                                    } else if (separatorCount > 1){
                                        title = decodeDeepLinkTitle(parts[2]);
                                        actualLink = "booklist/category/" + parts[1];
                                        param = "subCat=" + parts[2];
                                    } else {
                                        title = decodeDeepLinkTitle(parts[1]);
                                        actualLink = "booklist/category/" + parts[1];
                                        param = "null";
                                    }
                                    L.iT("DEEPLINK", "currentMenu =  " + currentMenu);
                                    // The menu switches to browse only when it is not already
                                    // shown. The stack read next is keyed by currentMenu after any
                                    // switch.
                                    if (!currentMenu.equals(AppConstants.MenuType.BROWSE.toString())) {
                                        L.iT("DEEPLINK", "calling setMenu");
                                        setMenu(AppConstants.MenuType.BROWSE);
                                    }
                                    nextFragmentIsADeepLink = true;
                                    L.iT("DEEPLINK", "actualLink = " + actualLink);
                                    L.iT("DEEPLINK", "param = " + param);
                                    Stack<String> fragmentStack = backStacks.get(currentMenu);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    // Every fragment in this menu's stack is removed with fade
                                    // animations in one synchronous commit, so the list shown next
                                    // opens on an emptied stack.
                                    while (fragmentStack.size() > 0) {
                                        String fragmentKey = fragmentStack.pop();
                                        transaction.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
                                        transaction.remove(getSupportFragmentManager().findFragmentByTag(fragmentKey));
                                    }
                                    transaction.commitNow();
                                    // When the decoded title is an integer string, the literal
                                    // null is passed as the title instead.
                                    if (AudiobooksApp.isInteger(title)) {
                                        title = "null";
                                    }
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "browse");
                                    showBooksListWithLink(title, actualLink, param, false, true, BrowseType.STANDARD);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else {
                                    //go to browse main screen
                                    browseMenuClick(null);
                                    setIntent(null);
                                    return;
                                }
                            }

                            //search
                            if (uri.contains("m-search")){
                                // m-search expects /kind/value: parts[1] is the kind and parts[2]
                                // is the URL-decoded value. Example: /narrator/Some%20Name gives
                                // kind narrator and value "Some Name". If the value segment is
                                // missing, an ArrayIndexOutOfBoundsException is thrown and caught
                                // below.
                                L.iT("DEEPLINK", "m-search");
                                String partialLink = uri.substring(uri.indexOf("m-search") + "m-search".length());
                                L.iT("DEEPLINK", "partialLink = " + partialLink);
                                String[] parts = partialLink.split("/");
                                for (int i = 0; i < parts.length; i++){
                                    L.iT("DEEPLINK", "parts[" + i + "] = " + parts[i]);
                                }
                                String decodedValue = "";
                                try {
                                    // UTF-8 support is required by Java, so this catch is not
                                    // expected to run and decodedValue normally holds the decoded
                                    // text. URLDecoder also turns '+' into a space.
                                    decodedValue = URLDecoder.decode(parts[2], "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String actualLink = "booklist/category/" + parts[1];
                                String param = "name=" + decodedValue;

                                //go to search if its search
                                //go to narrator/author if narrator/author
                                if (parts[1].equals("narrator") || parts[1].equals("author")){
                                    // Narrator and author searches open a book list in the browse
                                    // menu, after the same stack clearing as the browse branch.
                                    // The decoded value serves as both the title and the name
                                    // parameter.
                                    if (!currentMenu.equals(AppConstants.MenuType.BROWSE.toString())) {
                                        setMenu(AppConstants.MenuType.BROWSE);
                                    }
                                    nextFragmentIsADeepLink = true;
                                    Stack<String> fragmentStack = backStacks.get(currentMenu);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    while (fragmentStack.size() > 0) {
                                        String fragmentKey = fragmentStack.pop();
                                        transaction.setCustomAnimations(com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout, com.lanvedex.network.R.anim.fadein, com.lanvedex.network.R.anim.fadeout);
                                        transaction.remove(getSupportFragmentManager().findFragmentByTag(fragmentKey));
                                    }
                                    transaction.commitNow();

                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "search_narrator_author");
                                    showBooksListWithLink(decodedValue, actualLink, param, false, true, BrowseType.STANDARD);
                                } else {
                                    // Any other kind switches to the search menu and searches for
                                    // the decoded value. parts[1] is used only for the comparison
                                    // and the unused actualLink.
                                    if (!currentMenu.equals(AppConstants.MenuType.SEARCH.toString())) {
                                        setMenu(AppConstants.MenuType.SEARCH);
                                    }
                                    L.iT("DEEPLINK", "decodedValue = " + decodedValue);
                                    PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                    PreferencesManager.getInstance().setStringPreference("deep_link_type", "search");
                                    performSearch(decodedValue);
                                }

                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // parts[1] becomes the id in book/data/<id>. Example:
                            // .../m-audiobook/321 gives path book/data/321. Unlike the browse
                            // branch, the menu's back stack is not cleared first.
                            if (uri.contains("m-audiobook")){
                                L.iT("DEEPLINK", "m-audiobook");
                                String partialLink = uri.substring(uri.indexOf("m-audiobook") + "m-audiobook".length());
                                String[] parts = partialLink.split("/");
                                //go to book detail audiobook page
                                String path = "book/data/" + parts[1];
                                if (!currentMenu.equals(AppConstants.MenuType.BROWSE.toString())) {
                                    setMenu(AppConstants.MenuType.BROWSE);
                                }
                                nextFragmentIsADeepLink = true;
                                PreferencesManager.getInstance().setStringPreference("deep_message_id", messageId);
                                PreferencesManager.getInstance().setStringPreference("deep_link_type", "audiobook");
                                // The call goes through the static getInstance() rather than this.
                                ParentActivity.getInstance().displayBookDetails(path);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // Sign-in and sign-up open only for logged-out users. The intent is
                            // cleared either way.
                            if (uri.contains("m-signin")){
                                L.iT("DEEPLINK", "m-signin");
                                if (!AudiobooksApp.getAppInstance().isLoggedIn()) {
                                    login(null);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            if (uri.contains("m-signup")){
                                L.iT("DEEPLINK", "m-signup");
                                //only signup when user is NOT currently logged in
                                if (!AudiobooksApp.getAppInstance().isLoggedIn()) {
                                    signupMenuClick(null);
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // learnMoreClicked is called for every user, with no login or feature
                            // check.
                            if (uri.contains("m-learnmore")){
                                L.iT("DEEPLINK", "m-learnmore");
                                learnMoreClicked(null);
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // parts[1] is parsed as a book id, and the first book in
                            // YourBookHelper's list with that id is played. An id that is not in
                            // the list plays nothing but still clears the intent. This is the only
                            // link type the repeat filter lets through again.
                            if (uri.contains("m-playbook")){
                                L.iT("DEEPLINK", "m-playbook");
                                String idToPlay = uri.substring(uri.indexOf("m-playbook") + "m-playbook".length());
                                L.iT("DEEPLINK", "bookId to play = " + idToPlay);
                                String[] parts = idToPlay.split("/");
                                int bookId = Integer.parseInt(parts[1]);
                                for (Book book : YourBookHelper.getInstance().getYourBooks()){
                                    if (book.getBookId() == bookId){
                                        MediaPlayerController.getInstance().playBook(book);
                                        break;
                                    }
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            // parts[1] picks a destination by exact name. A name that matches
                            // nothing falls out of this block and continues to the m-featured
                            // check and then the fallback log.
                            if (uri.contains("m-location")){
                                L.iT("DEEPLINK", "m-location");
                                String partialLink = uri.substring(uri.indexOf("m-location") + "m-location".length());
                                L.iT("DEEPLINK", "partialLink = " + partialLink);
                                String[] parts = partialLink.split("/");
                                for (int i = 0; i < parts.length; i++){
                                    L.iT("DEEPLINK", "parts[" + i + "] = " + parts[i]);
                                }
                                //all location deeplinks
                                if (parts[1].equals("deals")){
                                    membersDealsMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("myrecommendations")){
                                    myRecommendationsMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("customerservice")){
                                    customerServiceMenuClick(null);

                                    return;
                                } else if (parts[1].equals("featured")){
                                    L.iT("DEEPLINK", "featured");
                                    displayFeaturedBooks();
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("browse")){
                                    L.iT("DEEPLINK", "browse");
                                    browseMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("settings")){
                                    L.iT("DEEPLINK", "settings");
                                    settingsMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("mybooks")){
                                    L.iT("DEEPLINK", "mybooks");
                                    yourBooksMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("mynotes")){
                                    L.iT("DEEPLINK", "mynotes");
                                    myNotesMenuClick(null);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("signin")){
                                    L.iT("DEEPLINK", "signin");
                                    if (!AudiobooksApp.getAppInstance().isLoggedIn()) {
                                        login(null);
                                    }
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("login")){
                                    L.iT("DEEPLINK", "login");
                                    if (!AudiobooksApp.getAppInstance().isLoggedIn()) {
                                        login(null);
                                    }
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("m-sleep")){
                                    L.iT("DEEPLINK", "login");
                                    processSleepDeeplink(uri, messageId);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("m-news")){
                                    L.iT("DEEPLINK", "login");
                                    processNewsDeeplink(uri, messageId);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("m-magazines")){
                                    L.iT("DEEPLINK", "login");
                                    processMagazineDeeplink(uri, messageId);
                                    //intent handled
                                    setIntent(null);
                                    return;
                                } else if (parts[1].equals("signup") && (PreferencesManager.getInstance().getStringPreference("accountStatus") == null || PreferencesManager.getInstance().getStringPreference("accountStatus").equals("Free"))){
                                    L.iT("DEEPLINK", "signup");
                                    //only signup when the account is not a paid one
                                    displaySignupPage();
                                    //intent handled
                                    setIntent(null);
                                    return;
                                }
                            }

                            // A numeric parts[1] selects a taxonomy for the featured view. A
                            // missing or non-numeric segment falls back to the default featured
                            // screen. Example: .../m-featured/12 shows taxonomy 12, and
                            // .../m-featured/top shows the default.
                            if (uri.contains("m-featured")){
                                L.iT("DEEPLINK", "featured");
                                String partialLink = uri.substring(uri.indexOf("m-featured") + "m-featured".length());
                                L.iT("DEEPLINK", "partialLink = " + partialLink);
                                String[] parts = partialLink.split("/");
                                for (int i = 0; i < parts.length; i++){
                                    L.iT("DEEPLINK", "parts[" + i + "] = " + parts[i]);
                                }
                                if (parts.length > 1){
                                    //id to set
                                    try {
                                        int taxonomyId = Integer.parseInt(parts[1]);
                                        displayFeaturedBooks(taxonomyId);
                                    } catch (NumberFormatException e){
                                        displayFeaturedBooks();
                                    }
                                } else {
                                    displayFeaturedBooks();
                                }
                                //intent handled
                                setIntent(null);
                                return;
                            }

                            //all other deeplinks

                            if (uri.contains("partner/bi")){
                                // partner/bi acts only for corporate accounts, and even then it
                                // continues to the fallback log below.
                                L.iT("DEEPLINK", "BI!");
                                if (AccountHelper.isCorporateAccount()) {
                                    corporateImageClick(null);
                                }
                            }
                            // Unmatched links and partner/bi links end here without clearing the
                            // intent.
                            L.iT("DEEPLINK", "could not find any proper deeplink, returning false");
                            return;
                        }catch (IllegalStateException e) {
                            L.iT("TJDEEPCRASH", "crash!");
                        } catch (ArrayIndexOutOfBoundsException e) {
                            L.iT("DEEPLINK", "malformed deeplink: " + data.toString());
                            setIntent(null);
                        } catch (NumberFormatException e) {
                            L.iT("DEEPLINK", "malformed deeplink: " + data.toString());
                            setIntent(null);
                        }

                    }
                },500);
            }
        }
    }
}
