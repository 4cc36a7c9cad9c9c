/*
 * Shows the featured book lists as a column of titles and opens the chosen list's books. init, run
 * from onCreateView, reads the featured array from FeaturedBooksFragment and fills the adapter
 * with each entry's "title". A tap passes the same entry's "action" to HMIBookListFragment. A
 * scroll listener redraws a custom scroller thumb beside the list, and the up and down arrows
 * scroll the list through a Timer for as long as they are held. That Timer lives in scrollTimer
 * and is cancelled on release and in onDestroyView.
 */
package com.lanvedex.androidapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanvedex.androidapp.lazylist.HMIFeaturedAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HMIFeatured extends HMIAudiobooksFragment {
	private View mView = null;
	private CustomListView mListView = null;
	private ImageView scroll_up;
	private ImageView scroll_down;
	/**
	 * Set by startScrolling while an arrow is held; a new press cancels the previous timer first,
	 * so only the latest one keeps ticking.
	 */
	Timer scrollTimer;
	private int rowHeight;
	/**
	 * Pixels moved by each smoothScrollBy step; mScrollDuration is that step's duration in
	 * milliseconds.
	 */
	private int mScrollSpeed = 20;
	private int mScrollDuration = 1;

	public static HMIFeatured newInstance() {
		HMIFeatured f = new HMIFeatured();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.hmi_featured, container, false);
		init(mView);
		return mView;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	void init(View view) {
		mListView = (CustomListView) view
				.findViewById(R.id.hmi_listview_featured);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { // Select featured item
				// Get the action
				JSONArray featuredBooksLists = FeaturedBooksFragment
						.getFeaturedBooksLists(false);
				// The array is read again from the same source init uses; when it is null the tap
				// is ignored.
				if (featuredBooksLists == null) {
					return;
				}
				// The row id is used as the index into the array; a missing entry is ignored and a
				// missing "action" key only logs a stack trace.
				JSONObject featuredBook = featuredBooksLists
						.optJSONObject((int) id);
				if (featuredBook != null) {
					try {
						getAudiobooksActivity()
								.addFragment(
										HMIBookListFragment.newInstance(featuredBook
												.getString("action")), "TAG");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		final CustomLinearLayout scrollerLayout = (CustomLinearLayout) view
				.findViewById(R.id.hmi_scroller_layout);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Map the list's scroll position onto the custom scroller thumb
				if (visibleItemCount > 0) {
					float mListView_Height = mListView.getMeasuredHeight();
					float scrollerHeight = scrollerLayout.getMeasuredHeight();
					// Row height comes from the first visible child, and the math below treats
					// every row as that height.
					rowHeight = mListView.getChildAt(0).getMeasuredHeight();
					// Content height is row height times the item count plus one pixel per row.
					// Example: a 500 px list, a 400 px scroller, 49 px rows and 20 items give
					// content 1000, scaleRatio 0.8, a thumb of 250 list px drawn as 200, and
					// scaleRatioY (400 - 200) / 500 = 0.4.
					float mListView_contentHeight = rowHeight * totalItemCount
							+ (1 * totalItemCount);
					float scaleRatio = scrollerHeight / mListView_Height;

					float mListView_thumbHeight = Math.min(1f, mListView_Height
							/ mListView_contentHeight) * mListView_Height;
					// Maps list pixels scrolled to scroller pixels; if content is no taller than
					// the list the thumb does not move.
					float scaleRatioY = (mListView_contentHeight > mListView_Height) ? (scrollerHeight - (mListView_thumbHeight * scaleRatio))
							/ (mListView_contentHeight - mListView_Height) : 0f;
					// Pixels scrolled is the first child's top minus the rows above it. Continuing
					// the example, with item 5 first and its top at -10, this is -10 - 245 - 5 =
					// -260, so the thumb is drawn at 260 * 0.4 = 104.
					int firstItemTop = mListView.getChildAt(0).getTop()
							- (rowHeight * firstVisibleItem) - firstVisibleItem
							* 1;
					int scrollerThumbTop = Math.abs(firstItemTop);

					scrollerLayout.drawThumb(
							(int) (mListView_thumbHeight * scaleRatio),
							(int) (scrollerThumbTop * scaleRatioY));
				}
			}
		});

		scroll_up = (ImageView) view.findViewById(R.id.hmi_scroll_up);
		// Returning true on ACTION_DOWN keeps this arrow receiving the gesture, so the matching UP
		// or CANCEL arrives to stop the timer.
		scroll_up.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
					startScrolling(mListView, -1);
					return true;
				}
				if ((event.getAction() == MotionEvent.ACTION_UP)
						|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					stopScrolling();
					return true;
				}
				return false;
			}
		});

		scroll_down = (ImageView) view.findViewById(R.id.hmi_scroll_down);
		scroll_down.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
					startScrolling(mListView, 1);
					return true;
				}
				if ((event.getAction() == MotionEvent.ACTION_UP)
						|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					stopScrolling();
					return true;
				}
				return false;
			}
		});
		ArrayList<String> list = new ArrayList<String>();

		try {
			JSONArray featuredBooksLists = FeaturedBooksFragment
					.getFeaturedBooksLists(false);
			if (featuredBooksLists == null) {
				// With no featured data init stops here, and the list is left without an adapter.
				return;
			}
			for (int i = 0; i < featuredBooksLists.length(); i++) {
				JSONObject featuredBook = featuredBooksLists
						.optJSONObject(i);
				if (featuredBook != null) {
					// Entries that are not objects are skipped. A missing "title" leaves the loop
					// through the catch, and the titles added before it are kept.
					list.add(featuredBook.getString("title"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HMIFeaturedAdapter featuredListAdapter = new HMIFeaturedAdapter(this,
				list);
		mListView.setAdapter(featuredListAdapter);
	}

	void startScrolling(final CustomListView listView, final int direction) {
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
		scrollTimer = new Timer();
		// Fires at once and then every 1 ms on the timer thread. Each tick posts one step of
		// direction times mScrollSpeed pixels to the UI thread, because the list may only be
		// changed there; -1 scrolls up and 1 scrolls down.
		scrollTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				getAudiobooksActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollBy(direction * mScrollSpeed,
								mScrollDuration);
					}
				});
			}
		}, 0, 1);
	}

	void stopScrolling() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		// The timer is stopped before the view is torn down, so no ticks keep posting scrolls to a
		// detached list.
		stopScrolling();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		getAudiobooksActivity().setTitle("Featured");
	}
}
