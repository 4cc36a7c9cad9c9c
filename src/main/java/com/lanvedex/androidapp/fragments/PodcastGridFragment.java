/*
 * Shows one page of at most four podcasts as a two-by-two grid of square cards. newInstance stores
 * the full podcast list, a page index and a podcast type in the fragment arguments. onCreateView
 * inflates the binding and calls init, which reads those arguments back, sizes the four images and
 * fills slots page*4 through page*4+3. Slots past the end of the list are hidden. Card and menu
 * clicks go to the listener from setListener, which is read only when a click happens, so it may
 * be set before or after the view is built.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.adapters.PodcastGridPagerAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.app.databinding.PodcastGridFragmentBinding;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.model.Podcast;
import com.lanvedex.base.model.PodcastType;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SquareCardView;

import java.util.ArrayList;

/**
 * A wrapper on a grid of 4 {@link SquareCardView}
 */

public class PodcastGridFragment extends AudiobooksFragment {

	/**
	 * View references copied from the binding in init. Suffix 1 is top left, 2 top right, 3 bottom
	 * left and 4 bottom right, and the same numbering holds for the card, details, menu, title and
	 * author fields below.
	 */
	private NetworkImageView topLeftIV;
	private NetworkImageView topRightIV;
	private NetworkImageView bottomLeftIV;
	private NetworkImageView bottomRightIV;

	private SquareCardView cardViewTopLeft;
	private SquareCardView cardViewTopRight;
	private SquareCardView cardViewBottomLeft;
	private SquareCardView cardViewBottomRight;

	private LinearLayout details1;
	private LinearLayout details2;
	private LinearLayout details3;
	private LinearLayout details4;

	private LinearLayout moreOptions1;
	private LinearLayout moreOptions2;
	private LinearLayout moreOptions3;
	private LinearLayout moreOptions4;

	private FontTextView title1;
	private FontTextView title2;
	private FontTextView title3;
	private FontTextView title4;

	private FontTextView author1;
	private FontTextView author2;
	private FontTextView author3;
	private FontTextView author4;

	/**
	 * The whole list across all pages; page picks which block of four this fragment shows.
	 */
	private ArrayList<Podcast> podcasts;
	private int page;

	private PodcastGridPagerAdapter.Listener mListener;

	/**
	 * Stays REGULAR until init replaces it from the arguments; every more-options click passes it
	 * to the listener.
	 */
	private PodcastType podcastType = PodcastType.REGULAR;

	/**
	 * When podcasts is null, nothing is put in the bundle, not even pageIndex or podcastType, and
	 * init later stops before filling any card.
	 */
	public static PodcastGridFragment newInstance(ArrayList<Podcast> podcasts,
												  int pageIndex,
												  PodcastType podcastType) {
		PodcastGridFragment podcastGridFragment = new PodcastGridFragment();
		Bundle bundle = new Bundle();
		if (podcasts != null) {
			bundle.putParcelableArrayList("podcasts", podcasts);
			bundle.putInt("pageIndex", pageIndex);
			bundle.putString("podcastType", podcastType.toString());
		}
		podcastGridFragment.setArguments(bundle);
		return podcastGridFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PodcastGridFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.podcast_grid_fragment, container, false);

		init(binding);

		return binding.getRoot();
	}


	/**
	 * Until this is called, card and menu clicks do nothing, because every handler checks
	 * mListener for null when clicked.
	 */
	public void setListener(final PodcastGridPagerAdapter.Listener listener) {
		mListener = listener;
	}


	/**
	 * Must run after the view is inflated and needs arguments set by newInstance, since
	 * getArguments is dereferenced without a null check.
	 */
	void init(PodcastGridFragmentBinding binding) {
		Bundle args = getArguments();
		podcastType = PodcastType.toType(args.getString("podcastType"));
		binding.setPodcastType(podcastType);
		// Applies the podcast type to the layout now instead of at the next frame, so the views
		// read below already reflect it.
		binding.executePendingBindings();

		topLeftIV = binding.image1;
		topRightIV = binding.image2;
		bottomLeftIV = binding.image3;
		bottomRightIV = binding.image4;

		cardViewTopLeft = binding.container1;
		cardViewTopRight = binding.container2;
		cardViewBottomLeft = binding.container3;
		cardViewBottomRight = binding.container4;

		details1 = binding.details1;
		details2 = binding.details2;
		details3 = binding.details3;
		details4 = binding.details4;

		moreOptions1 = binding.moreOptionsButton1;
		moreOptions2 = binding.moreOptionsButton2;
		moreOptions3 = binding.moreOptionsButton3;
		moreOptions4 = binding.moreOptionsButton4;

		title1 = binding.podcastTitle1;
		title2 = binding.podcastTitle2;
		title3 = binding.podcastTitle3;
		title4 = binding.podcastTitle4;

		author1 = binding.podcastAuthor1;
		author2 = binding.podcastAuthor2;
		author3 = binding.podcastAuthor3;
		author4 = binding.podcastAuthor4;

		// The helper's result is used for both width and height, which keeps every cover square
		// and the four cells equal.
		int podcastDimension = GridSystemHelper.getAlignedWidth(2);
		ViewGroup.LayoutParams params = topLeftIV.getLayoutParams();
		params.width = podcastDimension;
		params.height = podcastDimension;
		topLeftIV.setLayoutParams(params);

		params = topRightIV.getLayoutParams();
		params.width = podcastDimension;
		params.height = podcastDimension;
		topRightIV.setLayoutParams(params);

		params = bottomLeftIV.getLayoutParams();
		params.width = podcastDimension;
		params.height = podcastDimension;
		bottomLeftIV.setLayoutParams(params);

		params = bottomRightIV.getLayoutParams();
		params.width = podcastDimension;
		params.height = podcastDimension;
		bottomRightIV.setLayoutParams(params);

		podcasts = args.getParcelableArrayList("podcasts");
		page = args.getInt("pageIndex");

		// With no list, the cards keep their layout defaults: no text, no images and no click
		// handlers.
		if (podcasts == null) {
			return;
		}

		// Ceiling of size/4: for 10 podcasts, 10/4 = 2 plus 1 for the remainder gives 3 pages. A
		// page index of 3 or more then returns here, leaving all four cards unfilled.
		int pageNumber = podcasts.size() / 4 + ((podcasts.size() % 4 != 0) ? 1 : 0);
		if (page + 1 > pageNumber) {
			return;
		}

		// First list index shown on this page. For 10 podcasts and page 2 it is 8, so slots 8 and
		// 9 are filled and slots 10 and 11 are hidden.
		int podcastIndex = page * 4;
		int podcastIndex3 = podcastIndex + 3;
		int size = podcasts.size();

		if (podcastIndex < size) {
			// Captured as final so each click handler reports the podcast of its own slot, not
			// whichever slot was filled last.
			final Podcast podcast = podcasts.get(podcastIndex);
			topLeftIV.setImageUrl(podcast.getImageUrl(), ImageHelper.getClassicImageLoader());
			title1.setText(podcast.getPodcastTitle());
			author1.setText(podcast.getPublisher());
			cardViewTopLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onPodcastSelected(podcast);
					}
				}
			});
			moreOptions1.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.onContextMenuSelected(podcast, podcastType);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so a partial last page
			// keeps its cards in the same positions as on a full page.
			cardViewTopLeft.setVisibility(View.INVISIBLE);
		}
		if (podcastIndex + 1 < size) {
			final Podcast podcast = podcasts.get(podcastIndex + 1);
			topRightIV.setImageUrl(podcast.getImageUrl(), ImageHelper.getClassicImageLoader());
			title2.setText(podcast.getPodcastTitle());
			author2.setText(podcast.getPublisher());
			cardViewTopRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onPodcastSelected(podcast);
					}
				}
			});
			moreOptions2.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.onContextMenuSelected(podcast, podcastType);
				}
			});
		} else {
			cardViewTopRight.setVisibility(View.INVISIBLE);
		}
		if (podcastIndex + 2 < size) {
			final Podcast podcast = podcasts.get(podcastIndex + 2);
			bottomLeftIV.setImageUrl(podcast.getImageUrl(), ImageHelper.getClassicImageLoader());
			title3.setText(podcast.getPodcastTitle());
			author3.setText(podcast.getPublisher());
			cardViewBottomLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onPodcastSelected(podcast);
					}
				}
			});
			moreOptions3.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.onContextMenuSelected(podcast, podcastType);
				}
			});
		} else {
			cardViewBottomLeft.setVisibility(View.INVISIBLE);
		}
		// podcastIndex3 equals podcastIndex + 3, the bottom-right slot, and is checked against
		// size like the other three slots.
		if (podcastIndex3 < size) {
			final Podcast podcast = podcasts.get(podcastIndex3);
			bottomRightIV.setImageUrl(podcast.getImageUrl(), ImageHelper.getClassicImageLoader());
			title4.setText(podcast.getPodcastTitle());
			author4.setText(podcast.getPublisher());
			cardViewBottomRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onPodcastSelected(podcast);
					}
				}
			});
			moreOptions4.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.onContextMenuSelected(podcast, podcastType);
				}
			});
		} else {
			cardViewBottomRight.setVisibility(View.INVISIBLE);
		}
	}

}
