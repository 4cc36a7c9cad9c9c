/*
 * Maps each podcast context-menu action to five drawable resource IDs, one per podcast type, so a
 * single menu can be skinned for regular, sleep, news, magazine and summaries content. Each enum
 * constant stores its five IDs when it is constructed. Callers pick one by passing a PodcastType
 * to a lookup method that switches on the type. The three lookups make the same choice and differ
 * only in what they do with the chosen ID: return it, hand it to LayoutHelper.getColor, or resolve
 * it through the current activity's resources.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.model.PodcastType;

public class PodcastCommonContextMenuHelper {


	/**
	 * Constructor arguments always come in the order regular, sleep, news, magazine, summaries. A
	 * new PodcastType needs a sixth argument on every constant and a case in each switch, or it
	 * falls through to the default return.
	 */
	public enum Resources {
		SUBSCRIBE_TO_ICON (R.drawable.context_subscribe_podcast,
				com.lanvedex.androidapp.R.drawable.context_sleep_subscribe_podcast,
				com.lanvedex.androidapp.R.drawable.context_news_subscribe_podcast,
				com.lanvedex.androidapp.R.drawable.context_mags_subscribe_podcast,
				com.lanvedex.androidapp.R.drawable.context_summaries_subscribe_podcast ),

		UNSUBSCRIBE_FROM_ICON (R.drawable.context_menu_unsubsribe_podcast,
				com.lanvedex.androidapp.R.drawable.context_sleep_menu_unsubsribe_podcast,
				com.lanvedex.androidapp.R.drawable.context_news_unsubscribe_podcast,
				com.lanvedex.androidapp.R.drawable.context_mags_unsubscribe_podcast,
				com.lanvedex.androidapp.R.drawable.context_summaries_unsubscribe_podcast),

		ONLY_UPCOMING (R.drawable.context_only_upcoming,
				com.lanvedex.androidapp.R.drawable.context_sleep_only_upcoming,
				com.lanvedex.androidapp.R.drawable.context_news_only_upcoming,
				com.lanvedex.androidapp.R.drawable.context_mags_only_upcoming,
				com.lanvedex.androidapp.R.drawable.context_summaries_only_upcoming),

		DOWNLOAD_ALL (R.drawable.context_ten_unplayed,
				com.lanvedex.androidapp.R.drawable.context_sleep_download_all,
				com.lanvedex.androidapp.R.drawable.context_news_download_all_podcast,
				com.lanvedex.androidapp.R.drawable.context_mags_download_all_podcast,
				com.lanvedex.androidapp.R.drawable.context_summaries_download_all_podcast),

		PLAY_ICON (R.drawable.context_play_podcast,
				com.lanvedex.androidapp.R.drawable.context_sleep_play_podcast,
				com.lanvedex.androidapp.R.drawable.context_news_play_podcast,
				com.lanvedex.androidapp.R.drawable.context_mags_play_podcast,
				com.lanvedex.androidapp.R.drawable.context_summaries_play_podcast),

		PAUSE_ICON (R.drawable.context_pause_podcast,
				com.lanvedex.androidapp.R.drawable.context_sleep_pause_podcast,
				com.lanvedex.androidapp.R.drawable.context_news_pause_podcast,
				com.lanvedex.androidapp.R.drawable.context_mags_pause_podcast,
				com.lanvedex.androidapp.R.drawable.context_summaries_pause_podcast ),

		MARK_AS_PLAYED_ACTIVE (R.drawable.context_mark_as_played_active ,
				com.lanvedex.androidapp.R.drawable.context_sleep_mark_as_played_active,
				com.lanvedex.androidapp.R.drawable.context_news_mark_as_played_active,
				com.lanvedex.androidapp.R.drawable.context_mags_mark_as_played_active,
				com.lanvedex.androidapp.R.drawable.context_summaries_mark_as_played_active),

		ADD_TO_PLAYLIST (R.drawable.context_add_to_list,
				com.lanvedex.androidapp.R.drawable.context_sleep_add_to_list,
				com.lanvedex.androidapp.R.drawable.context_news_add_to_list,
				com.lanvedex.androidapp.R.drawable.context_mags_add_to_list,
				com.lanvedex.androidapp.R.drawable.context_summaries_add_to_list),

		/**
		 * The regular-type drawable here comes from com.lanvedex.androidapp.R, while most other
		 * regular entries use the app module's R.
		 */
		REMOVE_FROM_PLAYLIST ( com.lanvedex.androidapp.R.drawable.b_removefromlist,
				com.lanvedex.androidapp.R.drawable.context_sleep_remove_from_list,
				com.lanvedex.androidapp.R.drawable.context_news_remove_from_playlist_podcast,
				com.lanvedex.androidapp.R.drawable.context_mags_remove_from_playlist_podcast,
				com.lanvedex.androidapp.R.drawable.context_summaries_remove_from_playlist_podcast),

		DOWNLOAD_ICON (R.drawable.context_menu_download_podcast,
				com.lanvedex.androidapp.R.drawable.context_sleep_menu_download_podcast,
				com.lanvedex.androidapp.R.drawable.context_news_menu_download_podcast,
				com.lanvedex.androidapp.R.drawable.context_mags_menu_download_podcast,
				com.lanvedex.androidapp.R.drawable.context_summaries_menu_download_podcast),

		/**
		 * All five slots hold the same drawable, so the stop icon looks the same whichever type is
		 * passed.
		 */
		DOWNLOAD_STOP_ICON (R.drawable.download_stop_icon_blue,
				R.drawable.download_stop_icon_blue,
				R.drawable.download_stop_icon_blue,
				R.drawable.download_stop_icon_blue,
				R.drawable.download_stop_icon_blue);

		/**
		 * Raw resource IDs, set once in the constructor and read by the lookup methods below.
		 */
		int regular;
		int sleep;
		int news;
		int magazine;
		int summaries;

		Resources(int regular, int sleep, int news, int magazine, int summaries) {
			this.regular = regular;
			this.sleep = sleep;
			this.news = news;
			this.magazine = magazine;
			this.summaries = summaries;
		}


		/**
		 * Returns the stored ID for the given type, e.g. PLAY_ICON.getResourceId(SLEEP) yields the
		 * context_sleep_play_podcast drawable ID. A null type makes the switch throw
		 * NullPointerException. A type matching none of the five cases returns 0, which is never a
		 * valid Android resource ID.
		 */
		public int getResourceId(PodcastType podcastType) {
			switch (podcastType){
				case REGULAR : return regular;
				case SLEEP : return sleep;
				case NEWS : return news;
				case MAGAZINES : return magazine;
				case SUMMARIES : return summaries;
			}

			return 0;
		}


		/**
		 * Chooses the field exactly as getResourceId does and passes it to LayoutHelper.getColor.
		 * An unmatched type returns 0 without calling it.
		 */
		public int getColorFromResource(PodcastType podcastType) {
			switch (podcastType){
				case REGULAR : return LayoutHelper.getColor(regular);
				case SLEEP : return LayoutHelper.getColor(sleep);
				case NEWS : return LayoutHelper.getColor(news);
				case MAGAZINES : return LayoutHelper.getColor(magazine);
				case SUMMARIES : return LayoutHelper.getColor(summaries);
			}

			return 0;
		}

		/**
		 * Resolves the chosen ID with getString on ContextHolder.activity's resources, so that
		 * field must be set before this is called. An unmatched type returns an empty string
		 * without any lookup.
		 */
		public String getTextFromResource(PodcastType podcastType) {
			switch (podcastType){
				case REGULAR : return ContextHolder.activity.getResources().getString(regular);
				case SLEEP : return ContextHolder.activity.getResources().getString(sleep);
				case NEWS : return ContextHolder.activity.getResources().getString(news);
				case MAGAZINES : return ContextHolder.activity.getResources().getString(magazine);
				case SUMMARIES : return ContextHolder.activity.getResources().getString(summaries);
			}

			return "";
		}

	}
}
