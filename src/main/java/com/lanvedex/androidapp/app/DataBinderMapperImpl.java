/*
 * Turns inflated layout roots into typed binding objects for the podcast and episode screens, and
 * answers the reverse lookups that the data binding library asks of an app mapper. A layout
 * resource id is first reduced to a private number from 1 to 22 through INTERNAL_LAYOUT_ID_LOOKUP.
 * The root view's tag is then checked against the expected "layout/<name>_0" string before the
 * matching binding class is built. Tag strings turn back into resource ids through
 * InnerLayoutIdLookup, and variable ids turn into names through InnerBrLookup, whose entries
 * mirror the BR constants. Both static tables and the switch must list the same layouts with the
 * same strings.
 */
package com.lanvedex.androidapp.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvedex.androidapp.app.databinding.CommonEpisodeContextMenuViewBindingImpl;
import com.lanvedex.androidapp.app.databinding.EpisodeItemPanelBindingImpl;
import com.lanvedex.androidapp.app.databinding.EpisodeLatestItemPanelBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentEpisodeDetailsBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentMagazineEpisodesNewsBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentNewEpisodesBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentNewEpisodesMagazineBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentNewEpisodesNewsBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentNewEpisodesSleepBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastCollapsingBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastCommonGenrePageBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastDiscoverHomeCommonBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastGridViewBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastListviewBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastPlaylistCommonBindingImpl;
import com.lanvedex.androidapp.app.databinding.FragmentPodcastsDiscoverHomeBindingImpl;
import com.lanvedex.androidapp.app.databinding.PlayerPodcastBindingImpl;
import com.lanvedex.androidapp.app.databinding.PlaylistEpisodeItemCommonPanelBindingImpl;
import com.lanvedex.androidapp.app.databinding.PodcastCommonContextMenuViewBindingImpl;
import com.lanvedex.androidapp.app.databinding.PodcastGridFragmentBindingImpl;
import com.lanvedex.androidapp.app.databinding.PodcastItemCardBindingImpl;
import com.lanvedex.androidapp.app.databinding.PodcastItemViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Layouts not listed here get null or 0 back rather than an error, so this mapper only ever binds
 * the layouts named below; the one other mapper it reports comes from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These private layout numbers serve only as switch labels. They start at 1 and must stay
   * distinct and non-zero, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats 0 as not found.
   */
  private static final int LAYOUT_COMMONEPISODECONTEXTMENUVIEW = 1;

  private static final int LAYOUT_EPISODEITEMPANEL = 2;

  private static final int LAYOUT_EPISODELATESTITEMPANEL = 3;

  private static final int LAYOUT_FRAGMENTEPISODEDETAILS = 4;

  private static final int LAYOUT_FRAGMENTMAGAZINEEPISODESNEWS = 5;

  private static final int LAYOUT_FRAGMENTNEWEPISODES = 6;

  private static final int LAYOUT_FRAGMENTNEWEPISODESMAGAZINE = 7;

  private static final int LAYOUT_FRAGMENTNEWEPISODESNEWS = 8;

  private static final int LAYOUT_FRAGMENTNEWEPISODESSLEEP = 9;

  private static final int LAYOUT_FRAGMENTPODCASTCOLLAPSING = 10;

  private static final int LAYOUT_FRAGMENTPODCASTCOMMONGENREPAGE = 11;

  private static final int LAYOUT_FRAGMENTPODCASTDISCOVERHOMECOMMON = 12;

  private static final int LAYOUT_FRAGMENTPODCASTGRIDVIEW = 13;

  private static final int LAYOUT_FRAGMENTPODCASTLISTVIEW = 14;

  private static final int LAYOUT_FRAGMENTPODCASTPLAYLISTCOMMON = 15;

  private static final int LAYOUT_FRAGMENTPODCASTSDISCOVERHOME = 16;

  private static final int LAYOUT_PLAYERPODCAST = 17;

  private static final int LAYOUT_PLAYLISTEPISODEITEMCOMMONPANEL = 18;

  private static final int LAYOUT_PODCASTCOMMONCONTEXTMENUVIEW = 19;

  private static final int LAYOUT_PODCASTGRIDFRAGMENT = 20;

  private static final int LAYOUT_PODCASTITEMCARD = 21;

  private static final int LAYOUT_PODCASTITEMVIEW = 22;

  /**
   * Maps each R.layout resource id to its private number. The initial capacity of 22 matches the
   * number of entries put in the static block, so the backing arrays need not grow while the table
   * is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Each put pairs a layout resource with its private number. Adding a layout needs a new
    // constant, an entry here, a case in getDataBinder and an entry in InnerLayoutIdLookup with
    // the same tag string.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.common_episode_context_menu_view, LAYOUT_COMMONEPISODECONTEXTMENUVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.episode_item_panel, LAYOUT_EPISODEITEMPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.episode_latest_item_panel, LAYOUT_EPISODELATESTITEMPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_episode_details, LAYOUT_FRAGMENTEPISODEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_magazine_episodes_news, LAYOUT_FRAGMENTMAGAZINEEPISODESNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_new_episodes, LAYOUT_FRAGMENTNEWEPISODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_new_episodes_magazine, LAYOUT_FRAGMENTNEWEPISODESMAGAZINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_new_episodes_news, LAYOUT_FRAGMENTNEWEPISODESNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_new_episodes_sleep, LAYOUT_FRAGMENTNEWEPISODESSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_podcast_collapsing, LAYOUT_FRAGMENTPODCASTCOLLAPSING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_podcast_common_genre_page, LAYOUT_FRAGMENTPODCASTCOMMONGENREPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_podcast_discover_home_common, LAYOUT_FRAGMENTPODCASTDISCOVERHOMECOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_podcast_grid_view, LAYOUT_FRAGMENTPODCASTGRIDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_podcast_listview, LAYOUT_FRAGMENTPODCASTLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_podcast_playlist_common, LAYOUT_FRAGMENTPODCASTPLAYLISTCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.fragment_podcasts_discover_home, LAYOUT_FRAGMENTPODCASTSDISCOVERHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.player_podcast, LAYOUT_PLAYERPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.playlist_episode_item_common_panel, LAYOUT_PLAYLISTEPISODEITEMCOMMONPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.podcast_common_context_menu_view, LAYOUT_PODCASTCOMMONCONTEXTMENUVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.podcast_grid_fragment, LAYOUT_PODCASTGRIDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.podcast_item_card, LAYOUT_PODCASTITEMCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvedex.androidapp.app.R.layout.podcast_item_view, LAYOUT_PODCASTITEMVIEW);
  }

  /**
   * Builds the binding for a single-root layout. The resource id is narrowed to a private number,
   * the root's tag must be present and must equal the expected string, and then the one matching
   * binding class is constructed around the view and the given component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id reads back as 0 from SparseIntArray, which sends it straight to the
    // null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so any known layout whose root has no tag fails here
      // with a RuntimeException, whatever its case holds.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: an exact, case-sensitive equals on the tag, a new binding
      // on a match, and otherwise an IllegalArgumentException naming the layout and the received
      // tag. No case falls through to the next.
      switch(localizedLayoutId) {
        // Example: R.layout.common_episode_context_menu_view maps to 1. A root tagged
        // "layout/common_episode_context_menu_view_0" yields
        // CommonEpisodeContextMenuViewBindingImpl, while a tag ending in _1 is rejected.
        case  LAYOUT_COMMONEPISODECONTEXTMENUVIEW: {
          if ("layout/common_episode_context_menu_view_0".equals(tag)) {
            return new CommonEpisodeContextMenuViewBindingImpl(component, view);
          }
          // The string constant is the receiver of equals, so a tag of any type is compared
          // without a cast. Anything unequal reaches this throw, with the tag's string form in the
          // message.
          throw new IllegalArgumentException("The tag for common_episode_context_menu_view is invalid. Received: " + tag);
        }
        case  LAYOUT_EPISODEITEMPANEL: {
          if ("layout/episode_item_panel_0".equals(tag)) {
            return new EpisodeItemPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for episode_item_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_EPISODELATESTITEMPANEL: {
          if ("layout/episode_latest_item_panel_0".equals(tag)) {
            return new EpisodeLatestItemPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for episode_latest_item_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEPISODEDETAILS: {
          if ("layout/fragment_episode_details_0".equals(tag)) {
            return new FragmentEpisodeDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_episode_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAGAZINEEPISODESNEWS: {
          if ("layout/fragment_magazine_episodes_news_0".equals(tag)) {
            return new FragmentMagazineEpisodesNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_magazine_episodes_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWEPISODES: {
          if ("layout/fragment_new_episodes_0".equals(tag)) {
            return new FragmentNewEpisodesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_episodes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWEPISODESMAGAZINE: {
          if ("layout/fragment_new_episodes_magazine_0".equals(tag)) {
            return new FragmentNewEpisodesMagazineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_episodes_magazine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWEPISODESNEWS: {
          if ("layout/fragment_new_episodes_news_0".equals(tag)) {
            return new FragmentNewEpisodesNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_episodes_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWEPISODESSLEEP: {
          if ("layout/fragment_new_episodes_sleep_0".equals(tag)) {
            return new FragmentNewEpisodesSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_episodes_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTCOLLAPSING: {
          if ("layout/fragment_podcast_collapsing_0".equals(tag)) {
            return new FragmentPodcastCollapsingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_collapsing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTCOMMONGENREPAGE: {
          if ("layout/fragment_podcast_common_genre_page_0".equals(tag)) {
            return new FragmentPodcastCommonGenrePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_common_genre_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTDISCOVERHOMECOMMON: {
          if ("layout/fragment_podcast_discover_home_common_0".equals(tag)) {
            return new FragmentPodcastDiscoverHomeCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_discover_home_common is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTGRIDVIEW: {
          if ("layout/fragment_podcast_grid_view_0".equals(tag)) {
            return new FragmentPodcastGridViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_grid_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTLISTVIEW: {
          if ("layout/fragment_podcast_listview_0".equals(tag)) {
            return new FragmentPodcastListviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_listview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTPLAYLISTCOMMON: {
          if ("layout/fragment_podcast_playlist_common_0".equals(tag)) {
            return new FragmentPodcastPlaylistCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast_playlist_common is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPODCASTSDISCOVERHOME: {
          if ("layout/fragment_podcasts_discover_home_0".equals(tag)) {
            return new FragmentPodcastsDiscoverHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcasts_discover_home is invalid. Received: " + tag);
        }
        // Example: a layout id that the table maps to 17 is player_podcast, and its root must
        // carry "layout/player_podcast_0" to become a PlayerPodcastBindingImpl.
        case  LAYOUT_PLAYERPODCAST: {
          if ("layout/player_podcast_0".equals(tag)) {
            return new PlayerPodcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLISTEPISODEITEMCOMMONPANEL: {
          if ("layout/playlist_episode_item_common_panel_0".equals(tag)) {
            return new PlaylistEpisodeItemCommonPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for playlist_episode_item_common_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTCOMMONCONTEXTMENUVIEW: {
          if ("layout/podcast_common_context_menu_view_0".equals(tag)) {
            return new PodcastCommonContextMenuViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_common_context_menu_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTGRIDFRAGMENT: {
          if ("layout/podcast_grid_fragment_0".equals(tag)) {
            return new PodcastGridFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_grid_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTITEMCARD: {
          if ("layout/podcast_item_card_0".equals(tag)) {
            return new PodcastItemCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_item_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PODCASTITEMVIEW: {
          if ("layout/podcast_item_view_0".equals(tag)) {
            return new PodcastItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for podcast_item_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP; every listed id
    // either returns a binding or throws above.
    return null;
  }

  /**
   * Handles layouts whose binding spans several root views. Only the first view's tag is read, and
   * the switch lists no layouts, so a listed id with a tagged first view still returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same narrowing as the single-view overload, where 0 means the layout is not listed.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A listed layout still needs a tag on its first root, and a missing tag throws here even
        // though no case would use it.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Performs the reverse lookup, from a root's tag string to its R.layout resource id, the
   * opposite direction from getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once. No entry has a null key, so a lookup would give 0 anyway.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/podcast_item_view_0" returns R.layout.podcast_item_view, while
    // "layout/podcast_item_view" without the _0 suffix is unknown and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing, since auto-unboxing a missing Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup. Ids 0 to 4 match the BR
   * constants, and SparseArray.get returns null for any other id, which is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mapper that sits beside this one. A new list and a new base adapters mapper
   * are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the variable-name table. As a nested static class, its table is built the first time
   * convertBrIdToString reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys must stay equal to the BR field values; for example BR.isPodcast is 2, so entry 2 must
     * be "isPodcast" or that id would be named wrongly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "episodeListType");
      sKeys.put(2, "isPodcast");
      sKeys.put(3, "podcastType");
      sKeys.put(4, "viewmodel");
    }
  }

  /**
   * Holds the tag-to-resource table, built on first use by getLayoutId. Its keys must match the
   * tag strings tested in getDataBinder exactly, or the two lookup directions disagree.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, a requested capacity of 22 rounds up to a
     * 32-slot table with a resize threshold of 24, so all 22 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Every key is the layout's file name wrapped as "layout/<name>_0", and its value is the
      // same R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/common_episode_context_menu_view_0", com.lanvedex.androidapp.app.R.layout.common_episode_context_menu_view);
      sKeys.put("layout/episode_item_panel_0", com.lanvedex.androidapp.app.R.layout.episode_item_panel);
      sKeys.put("layout/episode_latest_item_panel_0", com.lanvedex.androidapp.app.R.layout.episode_latest_item_panel);
      sKeys.put("layout/fragment_episode_details_0", com.lanvedex.androidapp.app.R.layout.fragment_episode_details);
      sKeys.put("layout/fragment_magazine_episodes_news_0", com.lanvedex.androidapp.app.R.layout.fragment_magazine_episodes_news);
      sKeys.put("layout/fragment_new_episodes_0", com.lanvedex.androidapp.app.R.layout.fragment_new_episodes);
      sKeys.put("layout/fragment_new_episodes_magazine_0", com.lanvedex.androidapp.app.R.layout.fragment_new_episodes_magazine);
      sKeys.put("layout/fragment_new_episodes_news_0", com.lanvedex.androidapp.app.R.layout.fragment_new_episodes_news);
      sKeys.put("layout/fragment_new_episodes_sleep_0", com.lanvedex.androidapp.app.R.layout.fragment_new_episodes_sleep);
      sKeys.put("layout/fragment_podcast_collapsing_0", com.lanvedex.androidapp.app.R.layout.fragment_podcast_collapsing);
      sKeys.put("layout/fragment_podcast_common_genre_page_0", com.lanvedex.androidapp.app.R.layout.fragment_podcast_common_genre_page);
      sKeys.put("layout/fragment_podcast_discover_home_common_0", com.lanvedex.androidapp.app.R.layout.fragment_podcast_discover_home_common);
      sKeys.put("layout/fragment_podcast_grid_view_0", com.lanvedex.androidapp.app.R.layout.fragment_podcast_grid_view);
      sKeys.put("layout/fragment_podcast_listview_0", com.lanvedex.androidapp.app.R.layout.fragment_podcast_listview);
      sKeys.put("layout/fragment_podcast_playlist_common_0", com.lanvedex.androidapp.app.R.layout.fragment_podcast_playlist_common);
      sKeys.put("layout/fragment_podcasts_discover_home_0", com.lanvedex.androidapp.app.R.layout.fragment_podcasts_discover_home);
      sKeys.put("layout/player_podcast_0", com.lanvedex.androidapp.app.R.layout.player_podcast);
      sKeys.put("layout/playlist_episode_item_common_panel_0", com.lanvedex.androidapp.app.R.layout.playlist_episode_item_common_panel);
      sKeys.put("layout/podcast_common_context_menu_view_0", com.lanvedex.androidapp.app.R.layout.podcast_common_context_menu_view);
      sKeys.put("layout/podcast_grid_fragment_0", com.lanvedex.androidapp.app.R.layout.podcast_grid_fragment);
      sKeys.put("layout/podcast_item_card_0", com.lanvedex.androidapp.app.R.layout.podcast_item_card);
      sKeys.put("layout/podcast_item_view_0", com.lanvedex.androidapp.app.R.layout.podcast_item_view);
    }
  }
}
