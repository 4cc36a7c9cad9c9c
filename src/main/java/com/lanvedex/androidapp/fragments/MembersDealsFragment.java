/*
 * Lists member promotions fetched from the server and, once the list has loaded, can open one
 * requested promotion by its ID. onCreateView gets the view model, takes the requested ID from the
 * saved state or else the arguments, clears the arguments, and then init sets up the RecyclerView
 * and calls makeCall. makeCall shows the spinner, attaches and consumes any pending deep link
 * values stored in preferences, and posts the request. On success the list in the view model is
 * rebuilt, shown through a new adapter and the requested promotion opened. On failure the server's
 * message is shown and the app moves to featured books.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.features.perks.memberdeals.MemberDealsAdapter;
import com.lanvedex.androidapp.model.Promotion;
import com.lanvedex.androidapp.viewmodel.MembersDealsFragmentViewModel;
import com.lanvedex.androidapp.viewmodel.factory.MembersDealsFragmentViewModelFactory;
import com.lanvedex.androidapp.views.RVGenrelistItemDecoration;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembersDealsFragment extends AudiobooksFragment {
    RecyclerView rv = null;
    MemberDealsAdapter rvPromotionsAdapter = null;
    ImageView banner_image = null;
    private LinearLayoutManager linearLayoutManager;
    private AnimatorSet spinnerRotationSet;
    private MembersDealsFragmentViewModel mViewModel;

    /**
     * pId is stored under "promotionID"; a null ID means no promotion is opened after loading.
     */
    public static MembersDealsFragment newInstance(String pId) {
        MembersDealsFragment fragment = new MembersDealsFragment();
        Bundle args = new Bundle();
        args.putString("promotionID", pId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back whenever this fragment returns to the
        // foreground.
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getString(R.string.member_deals));
    }

    /**
     * Root view kept from onCreateView; makeCall hands it to animateLoadingImage, because
     * getView() is still null while init runs.
     */
    private View mView = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_members_deals, container, false);

        MembersDealsFragmentViewModelFactory factory = new MembersDealsFragmentViewModelFactory();
        // Scoped to this fragment, so the promotion list and the requested ID outlive a
        // re-creation of the view.
        mViewModel = new ViewModelProvider(this, factory).get(MembersDealsFragmentViewModel.class);


        // Saved state wins; the arguments are used only when there is no saved state.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("promotionID")) {
            mViewModel.promotionIDRequested = savedInstanceState.getString("promotionID", null);
        }

        // With the arguments cleared, a later re-creation of the view finds no ID there and leaves
        // promotionIDRequested as the view model holds it.
        setArguments(null);
        init(mView);
        return mView;
    }

    /**
     * Falls back to getView() when given null and returns quietly when neither is available. It
     * fades the spinner in and starts its rotation set.
     */
    public void animateLoadingImage(View view) {
        if (view == null) {
            view = getView();
        }

        if (view == null) {
            return;
        }

        ImageView spinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinner.setVisibility(View.VISIBLE);
        spinner.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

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
        spinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);

        // The rotation set is inflated once and reused, so repeated calls restart the same set
        // instead of creating new ones.
        if (spinnerRotationSet == null) {

            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();

    }

    /**
     * The rotation is paused or ended only after the fade-out finishes or is cancelled, so the
     * spinner keeps turning while it fades.
     */
    @Override
    public void stopLoadingImageAnimation() {
        if (getView() == null) {
            return;
        }

        View view = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);
        view.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerRotationSet != null) {
                    // AnimatorSet.pause() exists from API 19 on; older devices end the set
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (spinnerRotationSet != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void init(View view) {

        rv = (RecyclerView) view.findViewById(com.lanvedex.network.R.id.list);
        int margin = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin);
        rv.addItemDecoration(new RVGenrelistItemDecoration(margin));
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(linearLayoutManager);

        // Every view creation sends a fresh request.
        makeCall();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void makeCall() {
        animateLoadingImage(mView);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();


        // pending deep link data is sent once and then cleared
        String messageId = PreferencesManager.getInstance().getStringPreference("deep_message_id");
        // An empty value counts the same as a missing one, which is how the cleared value is
        // recognized on the next call.
        if(messageId != null && !messageId.isEmpty()){
            nameValuePairs.add(new BasicNameValuePair("messageId", messageId));
            PreferencesManager.getInstance().setStringPreference("deep_message_id", "");
        }

        String deepLinkType = PreferencesManager.getInstance().getStringPreference("deep_link_type");
        if(deepLinkType != null && !deepLinkType.isEmpty()){
            nameValuePairs.add(new BasicNameValuePair("logDeeplink", deepLinkType));
            PreferencesManager.getInstance().setStringPreference("deep_link_type", "");
        }

        // On error the spinner is hidden and the list is shown as it stands, possibly empty.
        APIRequest.connect(APIRequests.V2_GET_MEMBER_DEALS).withPostParameters(nameValuePairs).fire(new APIWaiter() {
            @Override
            public void executionError(String message, int code) {
                stopLoadingImageAnimation();
                rv.setVisibility(View.VISIBLE);
                L.iT("TJDEALS", "deals error");
            }

            @Override
            public void executionCompleted(String message, JSONObject json, boolean isCached, String tag) {
                L.iT("TJDEALS", "deals = " + json.toString());
                try {
                    // Only "success" and "failure" are handled; any other status leaves the screen
                    // unchanged, spinner included.
                    switch (json.getString("status")) {
                        case "success":
                            JSONObject data = json.getJSONObject("data");
                            JSONArray promotions = data.getJSONArray("promotions");
                            // Cleared before refilling, so a repeated response does not duplicate
                            // promotions in the shared list.
                            mViewModel.promotionArrayList.clear();
                            for (int i =0; i < promotions.length(); i++){
                                JSONObject jsonPromotion = promotions.getJSONObject(i);
                                mViewModel.promotionArrayList.add(new Promotion(jsonPromotion));
                                L.iT("TJDEALS", "promotion added");
                            }
                            // A new adapter is built on each response over the view model's list.
                            rvPromotionsAdapter = new MemberDealsAdapter((caller, position) -> openPromotion(mViewModel.promotionArrayList.get(position)));
                            rvPromotionsAdapter.setDealsList(mViewModel.promotionArrayList);
                            rv.setAdapter(rvPromotionsAdapter);
                            rvPromotionsAdapter.notifyDataSetChanged();
                            stopLoadingImageAnimation();
                            rv.setVisibility(View.VISIBLE);

                            // open the promotion that was asked for, if any
                            if (mViewModel.promotionIDRequested != null) {
                                // The loop does not stop at a match, and a matching promotion
                                // whose type is neither "BOGO" nor "Bundle" opens nothing.
                                for (int i =0; i < mViewModel.promotionArrayList.size(); i++) {
                                    if (mViewModel.promotionArrayList.get(i).getPromotionId().equals(mViewModel.promotionIDRequested)) {
                                        openPromotion(mViewModel.promotionArrayList.get(i));
                                    }
                                }
                                // Cleared after one attempt whether or not a match was found, so a
                                // later reload does not reopen the promotion.
                                mViewModel.promotionIDRequested = null;
                            }

                            L.iT("TJDEALS", "done");
                            break;
                        // The user sees the server's message and is sent to the featured books
                        // screen.
                        case "failure":
                            JSONObject fdata = json.optJSONObject("data");
                            if (fdata != null) {
                                Toast.makeText(getActivity(), fdata.getString("message"), Toast.LENGTH_LONG).show();
                            }
                            ParentActivity.getInstance().displayFeaturedBooks();
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or non-object "data" here is only printed and otherwise ignored.
                try {
                    JSONObject memberInfo = json.getJSONObject("data");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a "BOGO" or "Bundle" promotion; any other type opens nothing.
     */
    private void openPromotion(Promotion promotion) {
        String promotionType = promotion.getPromotionType();
        switch (promotionType) {
            case "BOGO":
                ParentActivity.getInstance().showBOGOFragment(promotion);
                break;
            case "Bundle":
                ParentActivity.getInstance().showBundleFragment(promotion);
                break;
        }
    }
}
