/*
 * Shows a list of recommendation genres that the user picks from, with a guide overlay and a
 * button to continue. Creating the view runs init(), which reuses a cached categories response if
 * there is one, or else fetches it while a spinner turns. processJSON turns the response into the
 * category list and attaches a new adapter. manageOkButton shows or hides the continue button from
 * the selected count. That button tells the shared RecommendationsViewModel to move past the
 * category stage.
 */
package com.lanvedex.androidapp.features.recommendations;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.adapters.RVRecommendationsGenreAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.core.AudiobooksFragment;
import com.lanvedex.androidapp.model.CategoryInRecommendations;
import com.lanvedex.androidapp.model.RecommendationStage;
import com.lanvedex.androidapp.viewmodel.RecommendationsViewModel;
import com.lanvedex.androidapp.views.RVGenrelistItemDecoration;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecommendationsGenreSelectorFragment extends AudiobooksFragment {

	RecyclerView rv = null;
	private RVRecommendationsGenreAdapter mAdapter;
	private LinearLayoutManager linearLayoutManager;
	View mView = null;
	/**
	 * Index of the first visible row, saved in onPause and restored once in onResume.
	 */
	private int mPausedSelection = 0;

	/**
	 * Built once from the response; slot 0 holds a null entry ahead of the real categories, and
	 * the list survives view re-creation so selections are kept.
	 */
	ArrayList<CategoryInRecommendations> categories = new ArrayList<>();
	String interstitialMessage;
	int requiredCategories;

	MyRecommendationsGenreSelectorFragment fragment = null;

	/**
	 * The literal text "null" means no successful response has been cached yet; otherwise it holds
	 * the last successful response as JSON text.
	 */
	String mJSONString = "null";

	/**
	 * Last count passed to manageOkButton; handed to each new adapter.
	 */
	int totalSelectedCategories = 0;
	private AnimatorSet spinnerRotationSet;

	FontTextView txt_error;

	Button ok_button;
	RelativeLayout guide_layout;
	FontTextView guide_text;

	Button ok_button_for_selection;

	private RecommendationsViewModel viewModel;


	@Override
	public String getScreenName() {
		return "Recommendations - Genres";
	}

	/**
	 * The arguments bundle is always empty.
	 */
	public static MyRecommendationsGenreSelectorFragment newInstance() {

		MyRecommendationsGenreSelectorFragment f = new MyRecommendationsGenreSelectorFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_rv_recommendations_genre, container, false);
		// init runs before the view is attached, so inside it getView() falls back to mView.
		init();
		if (getParentFragment() != null) {
			// Scoped to the parent fragment so the sibling stage fragments share one ViewModel;
			// the click listener reads it only when clicked, so assigning it after init is enough.
			viewModel = new ViewModelProvider(getParentFragment()).get(RecommendationsViewModel.class);
		}
		return mView;
	}



	void init() {
		fragment = this;

		// With no view or activity, nothing is bound and no request is made.
		if (getView() == null || getActivity() == null) {
			return;
		}

		txt_error = (FontTextView)mView.findViewById(R.id.txt_error);
		guide_layout = (RelativeLayout)mView.findViewById(R.id.guide_layout);
		guide_text = (FontTextView)mView.findViewById(R.id.guide_text);

		ok_button = (Button)mView.findViewById(R.id.ok_button);
		ok_button.setOnClickListener(view -> hideGuideLayout());

		ok_button_for_selection = (Button)mView.findViewById(R.id.ok_button_for_selection);
		ok_button_for_selection.setOnClickListener(view -> {
			if (viewModel != null) {
				viewModel.proceedFrom(RecommendationStage.SELECT_CATEGORY);
			}
		});

		//margin between the rows in pixels
		int spacingBetweenGenres = getResources().getDimensionPixelSize(R.dimen.genre_item_spacing);

		rv = (RecyclerView) getView().findViewById(R.id.list);
		rv.addItemDecoration(new RVGenrelistItemDecoration(spacingBetweenGenres));
		linearLayoutManager = new LinearLayoutManager(getActivity());
		rv.setLayoutManager(linearLayoutManager);

		// A cached response is replayed without a network call; the guide is hidden at once since
		// it was already seen.
		if (!mJSONString.equals("null")) {

			try {
				hideGuideLayoutWithoutAnimation();

				stopLoadingImageAnimation();
				processJSON(new JSONObject(mJSONString));
			} catch (JSONException e) {
				Logger.e(e);
			}
		} else {
			// First load: fetch categories from the server.
			makeCall();
		}
	}

	void showGuideLayout() {
		guide_layout.setAlpha(0);
		guide_layout.setVisibility(View.VISIBLE);
		guide_layout.animate().alpha(1);

		// An absent message comes back as the "null" marker, so the layout keeps its default text.
		if (interstitialMessage != null && !interstitialMessage.equals("null"))
			guide_text.setText(interstitialMessage);
	}

	void hideGuideLayoutWithoutAnimation() {
		guide_layout.setVisibility(View.GONE);
	}

	void hideGuideLayout() {
		// Reset to fully visible first so the fade always runs from 1 to 0; GONE on end or cancel
		// keeps it from blocking touches.
		guide_layout.setAlpha(1);
		guide_layout.setVisibility(View.VISIBLE);
		guide_layout.animate().alpha(0).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				guide_layout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				guide_layout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	void makeCall() {
		animateLoadingImage();
		APIRequest.connect(APIRequests.V2_RECOMMENDATION_GET_CATEGORIES)
				.setTag("recommendations_categories")
				.fire(new APIWaiter() {
					@Override
					public void executionError(String message, int request) {
						showError();
					}

					@Override
					public void executionCompleted(String tag, JSONObject response, boolean isCached, String error) {
						stopLoadingImageAnimation();
						// Parsing runs before caching, so mJSONString is still "null" inside
						// processJSON and the guide shows only on this first load.
						processJSON(response);

						// Only successful responses are cached; a failed one leads to a new fetch
						// when the view is created again.
						if ("success".equals(response.optString("status")))
							mJSONString = response.toString();
					}
				});
	}

	void processJSON(JSONObject response) {

		try {
			String status = response.getString("status");

			if (status.equals("success")) {
				// Defaults to 1 when the field is missing.
				requiredCategories = response.optInt("requiredCategories", 1);

				JSONObject data = response.getJSONObject("data");

				interstitialMessage = data.optString("interstitialMessage", "null");

				// Not shown when replaying a cached response.
				if (mJSONString.equals("null"))
					showGuideLayout();

				JSONObject categoryArray = data.getJSONObject("categoryArray");

				// If categories already hold items from an earlier view, they are reused as they
				// are so selection state is kept; only the continue button is brought back in line
				// with the saved count.
				if (categories.isEmpty()) {
					categories = new ArrayList<>();

					// Keys are walked in the order JsonUtils sorts them, which sets the list
					// order.
					Iterator<?> keys = JsonUtils.getSortedIterator(categoryArray.keys());

					while (keys.hasNext()) {
						String key = (String) keys.next();
						JSONObject megaMap = categoryArray.getJSONObject(key);

						CategoryInRecommendations category = new CategoryInRecommendations(megaMap.getString("categoryId"), megaMap.getString("categoryName"),
								megaMap.getBoolean("selected"), megaMap.getString("bannerImage"), megaMap.getString("bannerImageBackground"));

						categories.add(category);
					}

					// The null at index 0 takes the first adapter position; for example two
					// categories give a list of size 3: null, first, second.
					categories.add(0, null);
				} else {
					manageOkButton(totalSelectedCategories);
				}

				// A new adapter is made each time because the RecyclerView belongs to the current
				// view; it gets this fragment and the current selection count.
				mAdapter = new RVRecommendationsGenreAdapter(ContextHolder.getActivity(), categories, fragment);
				mAdapter.setTotalSelectedCategories(totalSelectedCategories);

				rv.setAdapter(mAdapter);

				mAdapter.notifyDataSetChanged();
			} else
				Alerts.displayError(getString(R.string.error_something_went_wrong));
		} catch (JSONException e) {
			Logger.e(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Position 0 is already the top, so only a later position is restored, and only once.
		if (mPausedSelection > 0) {
			rv.scrollToPosition(mPausedSelection);
			mPausedSelection = 0;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(rv != null) {
			// rv is null if init stopped early, and then nothing is saved.
			mPausedSelection = linearLayoutManager.findFirstVisibleItemPosition();
		}
	}

	@Override
	public View getView() {
		// Once the fragment's own view exists it wins and the inflated reference is dropped;
		// before that, for example during onCreateView, the kept mView is returned.
		if (super.getView() != null) {
			mView = null;
			return super.getView();
		}
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void animateLoadingImage() {
		if (getView() == null) {
			return;
		}

		ImageView imgView = (ImageView) getView().findViewById(R.id.rotational_spinner);
		imgView.setVisibility(View.VISIBLE);
		imgView.setImageResource(com.lanvedex.androidapp.R.drawable.rotational_spinner_orange);
		// The rotation animator is loaded fresh on each call and kept so stopLoadingImageAnimation
		// can end it.
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
				R.animator.spinner_rotational);
		spinnerRotationSet.setTarget(imgView);
		spinnerRotationSet.start();

	}

	public void stopLoadingImageAnimation() {
		if (getView() == null) {
			return;
		}

		// The spinner fades to transparent first; the rotation set ends only when the fade ends or
		// is cancelled.
		getView().findViewById(R.id.rotational_spinner).animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (spinnerRotationSet != null)
					spinnerRotationSet.end();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				if (spinnerRotationSet != null)
					spinnerRotationSet.end();
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
	}

	public void showError() {
		stopLoadingImageAnimation();
		// Only the spinner is stopped and the error text shown; no retry is started.
		txt_error.setVisibility(View.VISIBLE);
	}

	public void manageOkButton(int totalSelectedCategories) {
		this.totalSelectedCategories = totalSelectedCategories;

		// Any selection enables continuing: 0 hides the button, while 1 or 3 shows it;
		// requiredCategories is not checked here.
		if (totalSelectedCategories < 1)
			hideOKButton();
		else
			showOKButton();
	}

	void hideOKButton() {
		ok_button_for_selection.animate().alpha(0).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ok_button_for_selection.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				ok_button_for_selection.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	void showOKButton() {
		ok_button_for_selection.animate().alpha(1).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Made visible at the start of the fade-in so the rising alpha can be seen.
				ok_button_for_selection.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}
}
