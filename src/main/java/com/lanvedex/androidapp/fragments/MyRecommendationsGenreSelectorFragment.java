/*
 * Shows a list of recommendation genres to pick from, filled by one categories request.
 * onCreateView inflates the layout and runs init. init either replays the response text cached in
 * mJSONString or calls makeCall, and both routes end in processJSON, which builds the category
 * list once and attaches a fresh adapter. manageOkButton takes a selection count and fades the
 * continue button in or out; that button opens RecommendationsBookSelectorFragment. A guide
 * overlay fades in on the first successful load and is dismissed by its OK button, while onPause
 * and onResume carry the first visible row across a pause.
 */
package com.lanvedex.androidapp.fragments;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVRecommendationsGenreAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.model.CategoryInRecommendations;
import com.lanvedex.androidapp.views.RVGenrelistItemDecoration;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecommendationsGenreSelectorFragment extends AudiobooksFragment {

 	RecyclerView rv = null;
	View mView = null;
	/**
	 * First visible adapter position captured in onPause. The value 0 also means nothing to
	 * restore, so onResume scrolls only for positive values.
	 */
	private int mPausedSelection = 0;
	ArrayList<CategoryInRecommendations> arrayList = new ArrayList<>();
	MyRecommendationsGenreSelectorFragment instance = null;
	AudiobooksApp app;

	private RVRecommendationsGenreAdapter mAdapter;
	/**
	 * Text of the last response whose status was success, or the literal string "null" while none
	 * has arrived. That sentinel decides both whether init fetches and whether processJSON shows
	 * the guide.
	 */
	String mJSONString = "null";
	/**
	 * Last count passed to manageOkButton. It is handed to each new adapter and reused to restore
	 * the button when the list is rebuilt.
	 */
	int totalSelectedCategories = 0;
	FontTextView txt_error;
	String interstitialMessage;
	int requiredCategories;
	RelativeLayout guide_layout;
	FontTextView guide_text;
	Button ok_button;
	Button ok_button_for_selection;

	public MyRecommendationsGenreSelectorFragment()
	{
		
	}
		 
	public static MyRecommendationsGenreSelectorFragment newInstance() 
	{
		MyRecommendationsGenreSelectorFragment fragment = new MyRecommendationsGenreSelectorFragment();
	   Bundle args = new Bundle();
	   fragment.setArguments(args);
	   return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
			mView = inflater.inflate(R.layout.fragment_rv_recommendations_genre, container, false);
		init();
		return mView;
	}
	
	private LinearLayoutManager linearLayoutManager;

	/**
	 * Wires the views and picks the data source. It runs inside onCreateView, before the
	 * fragment's view is attached, so every lookup here relies on getView falling back to mView.
	 */
	void init()
	{

		instance = this;
		// instance is assigned before the guard, so processJSON always has this fragment to hand
		// to the adapter.
		if(getView() == null || getActivity() == null )
			return;


		txt_error = (FontTextView) mView.findViewById(com.lanvedex.network.R.id.txt_error);
		guide_layout = (RelativeLayout)mView.findViewById(R.id.guide_layout);
		guide_text = (FontTextView)mView.findViewById(R.id.guide_text);
		ok_button = (Button) mView.findViewById(R.id.ok_button);
		ok_button.setText("          " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.ok) + "          ");
		ok_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hideGuideLayout();
					}
				});

		ok_button_for_selection = (Button) mView.findViewById(R.id.ok_button_for_selection);
		ok_button_for_selection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens the book selector as a new fragment through the parent activity,
						// under the MEMBERS_DEALS menu tag.
						RecommendationsBookSelectorFragment sf  =RecommendationsBookSelectorFragment.newInstance(1);
						ParentActivity.getInstance().addFragment(sf, AppContants.MenuType.MEMBERS_DEALS.toString(),true);
					}
				});



		final int spacing = getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.genre_item_spacing);
		rv = (RecyclerView)getView().findViewById(com.lanvedex.network.R.id.list);


		rv.addItemDecoration(new RVGenrelistItemDecoration((spacing)));
		linearLayoutManager = new LinearLayoutManager(getActivity());
		rv.setLayoutManager(linearLayoutManager);


		L. iT("TJSTATE","mJSONString = " + mJSONString);
		// A cached response means the view is being recreated and the guide was already seen. The
		// guide is hidden at once, the spinner is stopped and the stored JSON is replayed;
		// otherwise the categories are fetched.
		if(!mJSONString.equals("null"))
		{
			try
			{
				hideGuideLayoutWithoutAnimation();
				stopLoadingImageAnimation();
				processJSON(new JSONObject(mJSONString));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		else
		makeCall();




	}


	/**
	 * Fades the overlay in from fully transparent. The text is replaced only when the response
	 * carried an interstitialMessage; otherwise the layout's own text stays.
	 */
	void showGuideLayout() {

		guide_layout.setAlpha(0.0f);
		guide_layout.setVisibility(View.VISIBLE);
		guide_layout.animate().alpha(1.0f);


		if (interstitialMessage != null && !interstitialMessage.equals("null")) {
			guide_text.setText(interstitialMessage);
		}
	}

	void hideGuideLayoutWithoutAnimation() {
		guide_layout.setVisibility(View.GONE);

	}

	/**
	 * Fades the overlay out and sets it GONE when the fade ends or is cancelled, so it stops
	 * taking space once hidden.
	 */
	void hideGuideLayout() {

		guide_layout.setAlpha(1.0f);
		guide_layout.setVisibility(View.VISIBLE);
		guide_layout.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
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

	void makeCall()
	{
		// The spinner starts before the request, and both showError and a completed call stop it.
		animateLoadingImage(mView, com.lanvedex.network.R.id.rotational_spinner);




		APIRequest.connect(APIRequests.V2_RECOMMENDATION_GET_CATEGORIES)
				.setTag("recommendations_categories")
				.fire(new APIWaiter() {
					@Override
					public void executionError(String errorString, int statusCode) {
						showError();
					}
					@Override
					public void executionCompleted(String response, JSONObject obj, boolean viaCacheStatus, String tag) {
						stopLoadingImageAnimation();
						processJSON(obj);
						// processJSON runs before mJSONString is set, so on this first load it
						// still sees "null" and shows the guide. Only a success response is
						// cached; any other status leaves the sentinel, so the next init fetches
						// again.
						if ("success".equals(obj.optString("status")))
							mJSONString = obj.toString();


					}
				});
	}

	/**
	 * Applies a categories response, and a status other than success changes nothing. A missing
	 * data, categoryArray or category field throws JSONException, which is printed and leaves the
	 * previous adapter in place.
	 */
	void processJSON(JSONObject jobjResult)
	{
		JSONObject jobjData = null;

		try {
			String status = jobjResult.getString("status");
			if (status.equals("success")) {

				requiredCategories = jobjResult.optInt("requiredCategories",1);

				jobjData = jobjResult.getJSONObject("data");
				interstitialMessage = jobjData.optString("interstitialMessage","null");
				if(mJSONString.equals("null"))
					showGuideLayout();

				JSONObject jobjCategoryArray = jobjData.getJSONObject("categoryArray");

				// The list is built only while empty, so a replay after view recreation keeps the
				// existing items and only restores the button from totalSelectedCategories.
				if(arrayList.isEmpty()) {

					arrayList = new ArrayList<>();

					Iterator<?> keys = JsonUtils.getSortedIterator(jobjCategoryArray.keys());

					while (keys.hasNext()) {
						String key = (String) keys.next();
						JSONObject indivisualcovers = jobjCategoryArray.getJSONObject(key);
						CategoryInRecommendations listing = new CategoryInRecommendations(indivisualcovers.getString("categoryId"), indivisualcovers.getString("categoryName"),
								indivisualcovers.getBoolean("selected"), indivisualcovers.getString("bannerImage"), indivisualcovers.getString("bannerImageBackground"));

						arrayList.add(listing);


					}
					// leading null entry occupies the first list position
					arrayList.add(0, null);
				}
				else manageOkButton(totalSelectedCategories);

				// A new adapter is created on every call, replays included, because rv is a new
				// RecyclerView after the view is recreated.
				mAdapter = new RVRecommendationsGenreAdapter(ParentActivity.getInstance(), arrayList, instance);

				mAdapter.setTotalSelectedCategories(totalSelectedCategories);
				rv.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

			}
		}
        catch (JSONException e)
        {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.my_recommendations));
		// Restores the row saved in onPause. Resetting the field to 0 keeps a later resume from
		// scrolling again.
		if (mPausedSelection > 0) {

			rv.scrollToPosition(mPausedSelection);
			mPausedSelection = 0;
		}

	
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		if(rv!=null)
		{
			// findFirstVisibleItemPosition returns -1 when no row is shown, and onResume's
			// positive check ignores that value.
			mPausedSelection = linearLayoutManager.findFirstVisibleItemPosition();
		}
		
	}
	
	/**
	 * Returns the inflated mView until the framework has attached the fragment's view, so init and
	 * the spinner helpers work during onCreateView. Once the real view exists, mView is dropped
	 * and the framework's view is returned.
	 */
	@Override
	public View getView() {
		if(super.getView() == null)
			return mView;
		else
		{
			mView = null;
			return super.getView();
		}
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	private AnimatorSet spinnerRotationSet;

	/**
	 * Loads a new rotation animator on each call and points it at the spinner.
	 * stopLoadingImageAnimation ends whichever set was stored last.
	 */
	public void animateLoadingImage()
	{
		if(getView() == null)
			return;
		ImageView mRotationSpinner = (ImageView)getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);
		mRotationSpinner.setVisibility(View.VISIBLE);
		mRotationSpinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);
		spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
		spinnerRotationSet.setTarget(mRotationSpinner);
		spinnerRotationSet.start();
	}


	/**
	 * Fades the spinner to transparent, then ends the rotation once the fade finishes or is
	 * cancelled. With no view it does nothing.
	 */
	@Override
	public void stopLoadingImageAnimation()
	{
		if(getView() == null)
			return;
		View view = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);
		view.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if(spinnerRotationSet!=null)
					spinnerRotationSet.end();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				if(spinnerRotationSet!=null)
					spinnerRotationSet.end();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/**
	 * Failure path for the request: the spinner stops and the error text is shown.
	 */
	public void showError()
	{

		stopLoadingImageAnimation();
		txt_error.setVisibility(View.VISIBLE);

	}

	/**
	 * Stores the selection count, then fades the continue button out when the count is below 1 and
	 * in otherwise. For example, 0 hides it and 3 shows it.
	 */
	public void manageOkButton(int numberOfSelections)
	{
		totalSelectedCategories = numberOfSelections;
		if(numberOfSelections<1)
		{
			hideOKButton();
		}else showOKButton();
	}

	/**
	 * GONE is applied only after the fade ends or is cancelled.
	 */
	void hideOKButton()
	{


		ok_button_for_selection.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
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

	/**
	 * VISIBLE is set when the fade-in starts, so a button left GONE by hideOKButton reappears
	 * before rising to full opacity.
	 */
	void showOKButton()
	{

		ok_button_for_selection.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				ok_button_for_selection.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{

			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

	}


}
