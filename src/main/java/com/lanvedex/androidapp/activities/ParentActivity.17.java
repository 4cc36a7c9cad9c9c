/*
 * Routes navigation requests for podcasts, sleep, news, magazines, summaries, recommendations and
 * Learn More to the fragment that should be shown. The click handlers take a View that is non-null
 * only when a user tap triggered them; they send analytics events only in that case and then call
 * one of the show methods. Logged-in users land on whichever tab their section's bottom navigation
 * view reports; logged-out users always land on that section's discover home. Most show methods
 * set the menu type, title and highlight before calling addFragment, tagging the fragment with the
 * menu type's string. The class also keeps a synchronized resumed flag and remembers which
 * recommendation stage was opened last.
 */
package com.lanvedex.androidapp.activities;
import android.view.KeyEvent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.fragments.CommonPodastDiscoverHomeFragment;
import com.lanvedex.androidapp.fragments.DiscoverHomeFragment;
import com.lanvedex.androidapp.fragments.DiscoverHomeSleepFragment;
import com.lanvedex.androidapp.fragments.LearnMoreWebViewFragment;
import com.lanvedex.androidapp.fragments.MyEpisodesHomeFragment;
import com.lanvedex.androidapp.fragments.MyRecommendationsGenreSelectorFragment;
import com.lanvedex.androidapp.fragments.NewEpisodesCommonFragment;
import com.lanvedex.androidapp.fragments.NewEpisodesSleepFragment;
import com.lanvedex.androidapp.fragments.PodcastPlaylistCommon;
import com.lanvedex.androidapp.fragments.PodcastsDiscoverHomeFragment;
import com.lanvedex.androidapp.fragments.RVBrowseRecommendedBooksFragment;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.RecommendationsBookSelectorFragment;
import com.lanvedex.androidapp.fragments.RecommendationsStatusFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.androidapp.helpers.NewFeaturesTagHandler;
import com.lanvedex.androidapp.helpers.NewTagType;
import com.lanvedex.androidapp.views.MagazinesBottomNavigationView;
import com.lanvedex.androidapp.views.NewsBottomNavigationView;
import com.lanvedex.androidapp.views.PodcastBottomNavigationView;
import com.lanvedex.androidapp.views.SleepBottomNavigationView;
import com.lanvedex.androidapp.views.SummariesBottomNavigationView;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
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
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeSdkCallback;

/**
 * The activity implements many player, Cast, myspin, Waze and fragment listener interfaces, so
 * that fragments and player controllers can call back into this one host instead of each needing
 * its own.
 */
public class ParentActivity extends AppCompatActivity
    implements
    MediaPlayerController.OnPlayerStateChangeListener,
    MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
    MySpinServerSDK.ConnectionStateListener,
    FeaturedBooksFragment.OnSettingsUpdatedListener,
    RVGenreFragment.OnGenresUpdatedListener, MessageReceivedInterface,
    Alerts.AlertsInterface, MediaPlayerFragmentListener,
    MediaPlayerFragmentListenerPodcast, ParentActivityListener,
    CarouselFragmentListener, YourBooksFragmentListener,
    MyBooksFragmentListener, FeaturedBooksFragmentListener,
    RVBrowseBooksFragmentListener, BookReviewsFragmentListener,
    WriteAReviewFragmentListener, AudiobooksFragment.AudiobookFragmentListener, CastInterface,
        WazeSdkCallback, WazeAudioSdk.NavigationListener, UnlimitedGenresFragment.UnlimitedGenresUpdateListener {
  /**
   * Holds "1" or "2", matching the stage number passed to RecommendationsBookSelectorFragment; in
   * this code only the two stage methods set it, so it stays null until one of them runs.
   */
  String lastRecommendationStage;
  /**
   * The five section bottom navigation views are read by the matching menu click handlers; while
   * one is still null, a logged-in click on that section shows nothing.
   */
  PodcastBottomNavigationView podcastNavigationView;
  NewsBottomNavigationView newsNavigationView;
  MagazinesBottomNavigationView magazinesNavigationView;
  SummariesBottomNavigationView summariesNavigationView;
  SleepBottomNavigationView sleepNavigationView;
  /**
   * Guarded by the synchronized getter and setter below, so threads that read and write it see a
   * consistent value.
   */
  boolean fragmentResumed;

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // When the Cast helper reports the key as handled, the short-circuit skips the superclass, so
    // the event is not also dispatched to the normal view hierarchy.
    boolean castHandled = CastHelper.dispatchKeyEventBeforeJellyBean(event);
    return castHandled || super.dispatchKeyEvent(event);
  }

  /**
   * Synchronized on the activity instance, together with the getter, so a write from one thread is
   * visible to a read from another.
   */
  public synchronized void setFragmentResumed(boolean resumed) {
    fragmentResumed = resumed;
  }

  public synchronized boolean getFragmentResumed() {
    return fragmentResumed;
  }

  /**
   * Unlike the section handlers, this one ignores login state and always opens the recommendation
   * status screen; the two tracking events are sent only for real taps, not for calls made with a
   * null view.
   */
  public void myRecommendationsMenuClick(View v) {
    if (v != null) EventTracker.getInstance(ContextHolder.getApplication()).sendRecommendationsTapEvent();
    if (v != null) EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("My Recommendations");
    setMenu(AppConstants.MenuType.MY_RECOMMENDATIONS);
    highlightMenuItem(AppConstants.MenuType.MY_RECOMMENDATIONS);
    showRecommendationStatusFragment();
  }

  /**
   * Passing null lets code reopen the section without counting it as a menu tap in analytics.
   */
  public void podcastsMenuClick(View view) {
    if (AudiobooksApp.getAppInstance().isLoggedIn()) {
      if (view != null) EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Podcasts");
      if (podcastNavigationView != null) {
        // The three checks are separate ifs rather than else-ifs, and each re-reads the current
        // tab, so at most one show call runs only while the view reports a single tab value.
        if (podcastNavigationView.getCurrentFragment() == PodcastBottomNavigationView.PodcastSubFragment.PLAYLIST) {
          showMyPlayListFragment(null);
        }
        if (podcastNavigationView.getCurrentFragment() == PodcastBottomNavigationView.PodcastSubFragment.MY_PODCASTS) {
          // Passing -1 takes the negative-value branch of showNewEpisodesPodcastsFragment, which
          // creates the fragment without a preset episode count.
          showNewEpisodesPodcastsFragment(-1);
        }
        if (podcastNavigationView.getCurrentFragment() == PodcastBottomNavigationView.PodcastSubFragment.DISCOVER) {
          showPodcastDiscoverHomeFragment();
        }
      }
    } else {
      // A logged-out user gets a separate free-tier event and always the discover home, whatever
      // tab the bottom navigation view holds.
      if (view != null) EventTracker.getInstance(ContextHolder.getApplication()).sendFreePodcastMenuEvent();
      showPodcastDiscoverHomeFragment();
    }
  }

  public void sleepMenuClick(View view) {
    if (AudiobooksApp.getAppInstance().isLoggedIn()) {
      if (view != null) EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Sleep");
      // Same pattern as the podcast handler: each sleep tab maps to one show method, and -1 asks
      // for the new-episodes list without a preset count.
      if (sleepNavigationView != null) {
        if (sleepNavigationView.getCurrentFragment() == SleepBottomNavigationView.SleepSubFragment.MY_JOURNEY) {
          showMyJourneySleepFragment(null);
        }
        if (sleepNavigationView.getCurrentFragment() == SleepBottomNavigationView.SleepSubFragment.MY_EPISODES) {
          showNewEpisodesSleepFragment(-1);
        }
        if (sleepNavigationView.getCurrentFragment() == SleepBottomNavigationView.SleepSubFragment.DISCOVER) {
          showSleepDiscoverHomeFragment();
        }
      }
    } else {
      if (view != null) EventTracker.getInstance(ContextHolder.getApplication()).sendFreeSleepMenuEvent();
      showSleepDiscoverHomeFragment();
    }
  }

  public void newsMenuClick(View v) {
    L.iT("TEST", "here");
    // Logged-in users are routed by the news bottom navigation view's current tab; logged-out
    // users always go to the news discover home.
    if (AudiobooksApp.getAppInstance().isLoggedIn()) {
      if (v != null) EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendMenuTapEvent("Audio News");
      L.iT("TEST", "0");
      if (newsNavigationView != null) {
        L.iT("TEST", "1");
        if (newsNavigationView.getCurrentFragment() == NewsBottomNavigationView.NewsSubFragment.PLAYLIST) {
          showNewsPlaylistFragment(null);
        }
        if (newsNavigationView.getCurrentFragment() == NewsBottomNavigationView.NewsSubFragment.LATEST_NEWS) {
          showNewsNewEpisodesFragment(-1);
        }
        if (newsNavigationView.getCurrentFragment() == NewsBottomNavigationView.NewsSubFragment.DISCOVER) {
          showNewsDiscoverHomeFragment();
        }
      }
    } else {
      if (v != null) EventTracker.getInstance(ContextHolder.getApplication()).sendFreeNewsMenuEvent();
      L.iT("TEST", "2");
      showNewsDiscoverHomeFragment();
    }
    L.iT("TEST", "done");
  }

  public void magazinesMenuClick(View v) {
    // The new-features tag is cleared on any real tap, before the login check, so logged-out users
    // clear it too.
    if (v != null) NewFeaturesTagHandler.disableNewFeaturesTag(NewTagType.MAGAZINES);
    if (AudiobooksApp.getAppInstance().isLoggedIn()) {
      if (v != null) EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendMenuTapEvent("Audio Magazines");
      // Playlist, latest episodes and discover tabs map to the magazine playlist, new-episodes and
      // discover home screens, in the same way as the other sections.
      if (magazinesNavigationView != null) {
        if (magazinesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.PLAYLIST) {
          showMagazinesPlaylistFragment(null);
        }
        if (magazinesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.LATEST_EPISODES) {
          showMagazinesNewEpisodesFragment(-1);
        }
        if (magazinesNavigationView.getCurrentFragment() == MagazinesBottomNavigationView.MagazinesSubFragment.DISCOVER) {
          showMagazinesDiscoverHomeFragment();
        }
      }
    } else {
      if (v != null) EventTracker.getInstance(ContextHolder.getApplication()).sendFreeMagazinesMenuEvent();
      showMagazinesDiscoverHomeFragment();
    }
  }

  public void summariesMenuClick(View v) {
    // As with magazines, the summaries new-features tag is cleared on a real tap regardless of
    // login state.
    if (v != null) NewFeaturesTagHandler.disableNewFeaturesTag(NewTagType.SUMMARIES);
    if (AudiobooksApp.getAppInstance().isLoggedIn()) {
      if (v != null)
        EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendMenuTapEvent("Summaries & More");
      // Routes by the summaries bottom navigation view's current tab; -1 again selects the
      // new-episodes fragment without a preset count.
      if (summariesNavigationView != null) {
        if (summariesNavigationView.getCurrentFragment() == SummariesBottomNavigationView.SummariesSubFragment.PLAYLIST) {
          showSummariesPlaylistFragment(null);
        }
        if (summariesNavigationView.getCurrentFragment() == SummariesBottomNavigationView.SummariesSubFragment.LATEST_EPISODES) {
          showSummariesNewEpisodesFragment(-1);
        }
        if (summariesNavigationView.getCurrentFragment() == SummariesBottomNavigationView.SummariesSubFragment.DISCOVER) {
          showSummariesDiscoverHomeFragment();
        }
      }
    } else {
      if (v != null) EventTracker.getInstance(ContextHolder.getApplication()).sendFreeMagazinesMenuEvent();
      showSummariesDiscoverHomeFragment();
    }
  }

  /**
   * Two events are tracked here, but only the menu-tap event depends on a real view; the Learn
   * More tap event is sent even for programmatic calls.
   */
  public void learnMoreClicked(View view) {
    if (view != null) EventTracker.getInstance(ContextHolder.getApplication()).sendMenuTapEvent("Learn More");
    EventTracker.getInstance(AudiobooksApp.getAppInstance()).sendLearnMoreTap();
    setMenu(AppConstants.MenuType.LEARN_MORE);
    highlightMenuItem(AppConstants.MenuType.LEARN_MORE);
    showLearnMoreFragment();
  }

  /**************** Podcasts ********************/

  public void showMyEpisodesHomeFragment() {
    // Menu state, title and highlight are updated before the fragment is added, the same order the
    // other section show methods use.
    setMenu(AppConstants.MenuType.PODCASTS_MY_EPISODES);
    setTitle(getString(R.string.my_episodes));
    highlightMenuItem(AppConstants.MenuType.PODCASTS_MY_EPISODES);
    addFragment(MyEpisodesHomeFragment.newInstance(), AppConstants.MenuType.PODCASTS_MY_EPISODES.toString(), true);
  }

  /**
   * Changes neither title nor menu highlight; it only adds the regular-podcast playlist under the
   * podcast playlist tag.
   */
  public void showViewllPlaylistFragment() {
    addFragment(PodcastPlaylistCommon.newInstance(PodcastType.REGULAR),
        AppConstants.MenuType.PODCASTS_MY_PLAYLIST.toString(), true);
  }

  /**
   * Uses the one-argument addFragment overload and, unlike its neighbours, does not call setMenu,
   * so the current menu type stays as it was while the title and highlight switch to My Podcasts.
   */
  public void showMyPodcastsViewAllFragment(PodcastType podcastType) {
    setTitle(getString(R.string.my_podcasts));
    highlightMenuItem(AppConstants.MenuType.PODCASTS_MY_PODCASTS);
    addFragment(PodcastsDiscoverHomeFragment.newInstance(podcastType));
  }

  // A negative value opens the list without a preset argument.
  public void showNewEpisodesPodcastsFragment(int newestEpisodes) {
    setMenu(AppConstants.MenuType.PODCASTS_MY_PODCASTS);
    setTitle(getString(R.string.my_podcasts));
    highlightMenuItem(AppConstants.MenuType.PODCASTS_MY_PODCASTS);
    // Only values below zero pick the one-argument factory: 5 gives newInstance(REGULAR, 5), and 0
    // is passed on as newInstance(REGULAR, 0).
    addFragment(newestEpisodes < 0 ? NewEpisodesCommonFragment.newInstance(PodcastType.REGULAR) : NewEpisodesCommonFragment.newInstance(PodcastType.REGULAR, newestEpisodes),
        AppConstants.MenuType.PODCASTS_MY_PODCASTS.toString(), true);
  }

  /**
   * Sleep uses its own fragment class rather than the common one; a negative count again selects
   * the no-argument factory.
   */
  public void showNewEpisodesSleepFragment(int newestEpisodes) {
    setMenu(AppConstants.MenuType.SLEEP_MY_EPISODES);
    setTitle(getString(R.string.new_episodes));
    highlightMenuItem(AppConstants.MenuType.SLEEP_MY_EPISODES);
    addFragment(newestEpisodes < 0 ? NewEpisodesSleepFragment.newInstance() : NewEpisodesSleepFragment.newInstance(newestEpisodes),
        AppConstants.MenuType.SLEEP_MY_EPISODES.toString(), true);
  }

  /**
   * The news, magazines and summaries variants differ only in PodcastType, menu type and tag, all
   * sharing NewEpisodesCommonFragment and the negative-value rule.
   */
  public void showNewsNewEpisodesFragment(int newestEpisodes) {
    setMenu(AppConstants.MenuType.NEWS_MY_EPISODES);
    setTitle(getString(R.string.new_episodes));
    highlightMenuItem(AppConstants.MenuType.NEWS_MY_EPISODES);
    addFragment(newestEpisodes < 0 ? NewEpisodesCommonFragment.newInstance(PodcastType.NEWS) : NewEpisodesCommonFragment.newInstance(PodcastType.NEWS, newestEpisodes),
        AppConstants.MenuType.NEWS_MY_EPISODES.toString(), true);
  }

  public void showMagazinesNewEpisodesFragment(int newestEpisodes) {
    setMenu(AppConstants.MenuType.MAGAZINES_MY_EPISODES);
    setTitle(getString(R.string.new_episodes));
    highlightMenuItem(AppConstants.MenuType.MAGAZINES_MY_EPISODES);
    addFragment(newestEpisodes < 0 ? NewEpisodesCommonFragment.newInstance(PodcastType.MAGAZINES) : NewEpisodesCommonFragment.newInstance(PodcastType.MAGAZINES, newestEpisodes),
        AppConstants.MenuType.MAGAZINES_MY_EPISODES.toString(), true);
  }

  public void showSummariesNewEpisodesFragment(int newestEpisodes) {
    setMenu(AppConstants.MenuType.SUMMARIES_MY_EPISODES);
    setTitle(getString(R.string.new_episodes));
    highlightMenuItem(AppConstants.MenuType.SUMMARIES_MY_EPISODES);
    addFragment(newestEpisodes < 0 ? NewEpisodesCommonFragment.newInstance(PodcastType.SUMMARIES) : NewEpisodesCommonFragment.newInstance(PodcastType.SUMMARIES, newestEpisodes),
        AppConstants.MenuType.SUMMARIES_MY_EPISODES.toString(), true);
  }

  // A genre id of 0 or less opens the discover home without a preselected genre.
  public void showDiscoverPodcastFragment(int discoverGenreID) {
    setMenu(AppConstants.MenuType.PODCASTS_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppConstants.MenuType.PODCASTS_DISCOVER);
    // The test is the reverse of the episode methods: 0 here selects the no-genre factory, while 7
    // gives DiscoverHomeFragment.newInstance(7).
    addFragment(discoverGenreID > 0 ? DiscoverHomeFragment.newInstance(discoverGenreID) : DiscoverHomeFragment.newInstance(),
        AppConstants.MenuType.PODCASTS_DISCOVER.toString(), true);
  }

  /**
   * Sleep has a dedicated discover fragment; ids above zero preselect that genre.
   */
  public void showDiscoverSleepFragment(int discoverGenreID) {
    setMenu(AppConstants.MenuType.SLEEP_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppConstants.MenuType.SLEEP_DISCOVER);
    addFragment(discoverGenreID > 0 ? DiscoverHomeSleepFragment.newInstance(discoverGenreID) : DiscoverHomeSleepFragment.newInstance(),
        AppConstants.MenuType.SLEEP_DISCOVER.toString(), true);
  }

  /**
   * News, magazines and summaries share CommonPodastDiscoverHomeFragment, with the PodcastType
   * argument choosing the section's content.
   */
  public void showDiscoverNewsFragment(int discoverGenreID) {
    setMenu(AppConstants.MenuType.NEWS_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppConstants.MenuType.NEWS_DISCOVER);
    addFragment(discoverGenreID > 0 ? CommonPodastDiscoverHomeFragment.newInstance(discoverGenreID, PodcastType.NEWS) : CommonPodastDiscoverHomeFragment.newInstance(PodcastType.NEWS),
        AppConstants.MenuType.NEWS_DISCOVER.toString(), true);
  }

  public void showDiscoverMagazinesFragment(int discoverGenreID) {
    setMenu(AppConstants.MenuType.MAGAZINES_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppConstants.MenuType.MAGAZINES_DISCOVER);
    addFragment(discoverGenreID > 0 ? CommonPodastDiscoverHomeFragment.newInstance(discoverGenreID, PodcastType.MAGAZINES) : CommonPodastDiscoverHomeFragment.newInstance(PodcastType.MAGAZINES),
        AppConstants.MenuType.MAGAZINES_DISCOVER.toString(), true);
  }

  public void showDiscoverSummariesFragment(int discoverGenreID) {
    setMenu(AppConstants.MenuType.SUMMARIES_DISCOVER);
    setTitle(getString(R.string.discover));
    highlightMenuItem(AppConstants.MenuType.SUMMARIES_DISCOVER);
    addFragment(discoverGenreID > 0 ? CommonPodastDiscoverHomeFragment.newInstance(discoverGenreID, PodcastType.SUMMARIES) : CommonPodastDiscoverHomeFragment.newInstance(PodcastType.SUMMARIES),
        AppConstants.MenuType.SUMMARIES_DISCOVER.toString(), true);
  }

  /**
   * The five home wrappers pass 0, which fails the greater-than-zero test and so opens each
   * discover screen with no genre selected.
   */
  public void showPodcastDiscoverHomeFragment() {
    showDiscoverPodcastFragment(0);
  }

  public void showSleepDiscoverHomeFragment() {
    showDiscoverSleepFragment(0);
  }

  public void showNewsDiscoverHomeFragment() {
    showDiscoverNewsFragment(0);
  }

  public void showMagazinesDiscoverHomeFragment() {
    showDiscoverMagazinesFragment(0);
  }

  public void showSummariesDiscoverHomeFragment() {
    showDiscoverSummariesFragment(0);
  }

  /**************** Learn More ********************/
  public void showLearnMoreFragment() {
    // The page to load comes from the global string preference with key "learn_more_2"; this
    // method passes on whatever that lookup returns unchanged.
    addFragment(LearnMoreWebViewFragment.newInstance(PreferencesManager.getInstance().getGlobalStringPreference("learn_more_2")),
        AppConstants.MenuType.LEARN_MORE.toString(), true);
  }

  /**************** My Recommendations ********************/
  public void showRecommendationStatusFragment() {
    // Every recommendation screen is added under the same MY_RECOMMENDATIONS tag, so the tag does
    // not tell the status, genre, stage and results screens apart.
    addFragment(RecommendationsStatusFragment.newInstance(), AppConstants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

  public void showRecommendationsGenreFragment() {
    addFragment(MyRecommendationsGenreSelectorFragment.newInstance(), AppConstants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

  public void showRecommendationsStageOne() {
    // The stage is recorded before the fragment is added, so lastRecommendationStage already holds
    // "1" when the selector for stage 1 appears.
    lastRecommendationStage = "1";
    addFragment(RecommendationsBookSelectorFragment.newInstance(1), AppConstants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

  public void showRecommendationsStageTwo() {
    // Same as stage one, with "2" and selector stage 2.
    lastRecommendationStage = "2";
    addFragment(RecommendationsBookSelectorFragment.newInstance(2), AppConstants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }

  public void showRecommendedBooks(String bookId) {
    // The book id is handed to the recommended-books fragment unchanged; this method neither
    // checks it nor changes lastRecommendationStage.
    addFragment(RVBrowseRecommendedBooksFragment.newInstance(bookId), AppConstants.MenuType.MY_RECOMMENDATIONS.toString(), true);
  }
}
