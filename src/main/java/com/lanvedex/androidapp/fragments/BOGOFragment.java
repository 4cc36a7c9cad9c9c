/*
 * Shows one promotion's name, description and book grid, and redeems it in two server steps. The
 * promotion comes in through the fragment arguments and is moved into the view model in
 * onCreateView. init then binds the views and the adapter from that promotion. The button always
 * starts with the check-state request, whose reply supplies the dialog labels. The redeem request
 * runs only when that reply carried a confirm label and the user picks the first option. A
 * successful redeem then offers to add every promotion book to the user's books.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVBOGOBooksAdapter;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.Promotion;
import com.lanvedex.androidapp.viewmodel.BOGOFragmentViewModel;
import com.lanvedex.androidapp.viewmodel.factory.BOGOFragmentViewModelFactory;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.RVBooklistItemDecoration;
import com.lanvedex.base.views.RVBooklistItemDecorationTablet;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promotion this fragment shows lives only in mViewModel, so every step after onCreateView
 * reads it from there rather than from the arguments.
 */
public class BOGOFragment extends AudiobooksFragment {

    /**
     * Obtained through ViewModelProvider with this fragment as owner, so it outlives a recreated
     * view and keeps the promotion after the arguments are cleared.
     */
    private BOGOFragmentViewModel mViewModel;
    private View mView = null;

    private GridLayoutManager gridLayoutManager;
    RecyclerView rv = null;
    int spacingInPixels = 0;
    /**
     * Holds the grid column count only while the layout manager is built; init sets it back to 0
     * straight after.
     */
    int numberOfSlides = 0;
    int resultsPerPage=20;

    private RVBOGOBooksAdapter mRVBOGOBookAdapter;


    FontTextView titleTextView = null;
    FontTextView descriptionTextView = null;
    Button submit_button = null;


    /**
     * Stores the promotion as a Parcelable under "promotion", the same key onCreateView reads
     * back.
     */
    public static BOGOFragment newInstance(Promotion promotion) {

        BOGOFragment fragment = new BOGOFragment();
        Bundle args = new Bundle();
        args.putParcelable("promotion",promotion);
        fragment.setArguments(args);
        return fragment;
    }

    public BOGOFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the member-deals title comes back when the user returns here
        // from another screen.
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getResources().getString(R.string.member_deals));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_bogo, container, false);

        BOGOFragmentViewModelFactory factory = new BOGOFragmentViewModelFactory();
        // The factory is needed only when no view model exists yet for this fragment; later calls
        // return the existing one.
        mViewModel = new ViewModelProvider(this, factory).get(BOGOFragmentViewModel.class);

        Bundle args = getArguments();
        // With no arguments, the promotion already held by the view model is kept.
        if (args != null) {
            mViewModel.promotion = (Promotion) args.getParcelable("promotion");
        }
        // Clearing the arguments means any later view creation relies only on the promotion stored
        // in the view model.
        setArguments(null);

        init(mView);
        return mView;
    }


    /**
     * Expects mViewModel.promotion to be set, since the title, description and adapter all read
     * from it without a null check.
     */
    private void init(View parent) {

        titleTextView = (FontTextView) parent.findViewById(R.id.title);
        descriptionTextView = (FontTextView) parent.findViewById(R.id.description);
        submit_button = (Button) parent.findViewById(R.id.submit_button);

        titleTextView.setText(mViewModel.promotion.getPromotionName());
        descriptionTextView.setText(mViewModel.promotion.getDescription());

        // Tablets get three columns, phones two; the same tablet check below picks the matching
        // item decoration.
        if( ContextHolder.isTablet() ) {
            numberOfSlides = 3;
            resultsPerPage = 21;
        }else{
            numberOfSlides = 2;
            resultsPerPage = AppConstants.RESULTS_PER_PAGE;
        }

        gridLayoutManager = new GridLayoutManager(getActivity(), numberOfSlides);

        rv = (RecyclerView) parent.findViewById(R.id.list);

        // The reset does not change the grid, because the GridLayoutManager already received the
        // column count as a plain int.
        numberOfSlides = 0;
        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.general_margin);
        if( ContextHolder.isTablet() ){
            rv.addItemDecoration(new RVBooklistItemDecorationTablet(spacingInPixels));
        }else {
            rv.addItemDecoration(new RVBooklistItemDecoration(spacingInPixels));
        }
        rv.setLayoutManager(gridLayoutManager);

        // Only half the general margin goes on the left and right, for example a 16px margin gives
        // 8px on each side, and the item decoration spaces the cells.
        rv.setPadding(spacingInPixels/2,0,spacingInPixels/2,0);

        // specify an adapter
        mRVBOGOBookAdapter = new RVBOGOBooksAdapter(getActivity(),mViewModel.promotion.getPromoBooksArrayList());

        rv.setAdapter(mRVBOGOBookAdapter);
        mRVBOGOBookAdapter.notifyDataSetChanged();

        // Create an anonymous implementation of OnClickListener
        submit_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                makeCheckRedeemPromoState();
            }
        });

    }


    /**
     * Written when the check reply arrives, before the dialog is shown, and read in the dialog
     * callback. It tells that callback whether the first option is a real confirm or only the
     * cancel label.
     */
    boolean makeRedeemPromoCall = false;

    /**
     * Sends the promotion id and the insta-credit flag as "1" or "0". A spinner dialog stays up
     * while the request runs.
     */
    private void makeCheckRedeemPromoState() {

        L.iT("TJPROMO", "makeCheckRedeemPromoState");

        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("promotionId", mViewModel.promotion.getPromotionId() ));
        postParameters.add(new BasicNameValuePair("instaCreditEnabled", AudiobooksApp.getInstance().isInstaCreditEnabled() ? "1" : "0" ));

        APIRequest.connect( APIRequests.V2_CHECK_REDEEM_PROMO_STATE)
                .displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(), AudiobooksApp.getInstance().getResources().getString(R.string.redeeming_promotion), AudiobooksApp.getInstance().getResources().getString(R.string.please_wait_dotdotdot))
                .withPostParameters(postParameters)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String error, int responseCode) {
                        L.iT("TJPROMO", "error");
                    }

                    @Override
                    public void executionCompleted(String url, JSONObject result, boolean cacheHit, String rawData) {
                        L.iT("TJPROMO", "result = "+result.toString());

                        // optJSONObject gives null when "data" is absent. The getString calls
                        // below throw JSONException when a label is missing, and that exception is
                        // caught at the end.
                        JSONObject data=result.optJSONObject("data");

                        try {
                            if (result.getString("status").equals("success")) {

                                String claimLabel = data.getString("claimLabel");
                                String claimMessage = data.getString("claimMessage");
                                String confirmLabel = data.getString("confirmLabel");
                                String cancelLabel = data.getString("cancelLabel");
                                String options[];
                                // An empty confirm label leaves cancel as the only option, at
                                // index 0. For example, confirmLabel "" and cancelLabel "Close"
                                // give ["Close"], and picking it logs "ok" but redeems nothing
                                // because the flag is false.
                                if (confirmLabel.isEmpty()) {

                                    options = new String[]{cancelLabel};
                                    makeRedeemPromoCall = false;

                                } else {
                                    options = new String[]{confirmLabel, cancelLabel};
                                    makeRedeemPromoCall = true;
                                }

                                ImprovedStyleDialog.createMultipleChoiceDialog(

                                        getActivity(),
                                        claimLabel,
                                        claimMessage,
                                        options,
                                        0,
                                        (CharSequence selectedItem, Integer which, Integer position) -> {
                                                // Index 0 is the confirm label only when two options
                                                // were built. That is why the redeem call is also
                                                // guarded by makeRedeemPromoCall.
                                                if (which == 0) {

                                                    L.iT("TJPROMO", "ok");
                                                    if (makeRedeemPromoCall) {
                                                        makeRedeemPromoCall();
                                                    }
                                                } else if (which == 1) {

                                                    L.iT("TJPROMO", "cancel");
                                                }

                                                return false;
                                            });


                            } else {

                                // On a non-success status the server's "message" is shown as a
                                // long toast. No dialog is opened.
                                data=result.optJSONObject("data");

                                Toast.makeText(getActivity(),
                                        data.getString("message"), Toast.LENGTH_LONG
                                ).show();


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } );

    }

    /**
     * Repeats the same two POST parameters as the check step but calls the redeem endpoint.
     */
    private void makeRedeemPromoCall() {

        L.iT("TJPROMO", "makeRedeemPromoCall");

        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("promotionId", mViewModel.promotion.getPromotionId() ));
        postParameters.add(new BasicNameValuePair("instaCreditEnabled", AudiobooksApp.getInstance().isInstaCreditEnabled() ? "1" : "0" ));

        // The tracking event is sent before the request is fired, so it is recorded even if the
        // redeem later fails.
        EventTracker.getInstance().sendAddOrRedeemCreditsPromotionEvent( mViewModel.promotion.getPromotionId() );

        APIRequest.connect( APIRequests.V2_REDEEM_PROMO)
                .displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(), AudiobooksApp.getInstance().getResources().getString(R.string.redeeming_promotion), AudiobooksApp.getInstance().getResources().getString(R.string.please_wait_dotdotdot))
                .withPostParameters(postParameters)
                .fire(new APIWaiter() {
                    @Override
                    public void executionError(String error, int responseCode) {

                        L.iT("TJPROMO", "error");
                    }

                    @Override
                    public void executionCompleted(String url, JSONObject result, boolean cacheHit, String rawData) {
                        L.iT("TJPROMO", "result = "+result.toString());

                        JSONObject data=null;
                        try {
                            // Unlike the check step, getJSONObject is used here, so a missing
                            // "data" object throws and is caught below.
                            if (result.getString("status").equals("success")) {

                                data=result.getJSONObject("data");
                                String claimLabel=data.getString("claimLabel");
                                String claimMessage=data.getString("claimMessage");
                                String confirmLabel=data.getString("confirmLabel");
                                String cancelLabel=data.getString("cancelLabel");
                                // Always two options here, so index 0 is confirm and index 1 is
                                // cancel, whatever the labels say.
                                String options[] = new String[] {confirmLabel, cancelLabel };

                                ImprovedStyleDialog.createMultipleChoiceDialog(

                                        getActivity(),
                                        claimLabel,
                                        claimMessage,
                                        options,
                                        0,
                                        (CharSequence selectedItem, Integer which, Integer position) -> {
                                                if ( which == 0 ) {

                                                    L.iT("TJPROMO", "ok");

                                                    // Each promotion book is added through
                                                    // YourBookHelper one by one, in list order. An empty
                                                    // list adds nothing but still navigates.
                                                    ArrayList<Book> bookList=mViewModel.promotion.getPromoBooksArrayList();
                                                    for (int x=0; x<bookList.size();x++) {

                                                        Book book = bookList.get(x);
                                                        AudiobooksApp.getInstance().getYourBookHelper().addBook(book);
                                                    }

                                                    // Goes back to member deals first, then to the
                                                    // user's books.
                                                    ParentActivity.getInstance().membersDealsMenuClick(null);
                                                    ParentActivity.getInstance().displayYourBooks(false);
                                                }
                                                else if ( which == 1 ) {

                                                    // Cancel still leaves this screen and returns to
                                                    // member deals, since the promotion has already been
                                                    // redeemed at this point.
                                                    ParentActivity.getInstance().membersDealsMenuClick(null);
                                                    L.iT("TJPROMO", "cancel");
                                                }

                                                return false;
                                            });

                            } else {

                                // On a failed redeem the server's "message" is shown as a toast
                                // and the user stays on this screen.
                                data=result.optJSONObject("data");

                                Toast.makeText(getActivity(),
                                        data.getString("message"), Toast.LENGTH_LONG
                                ).show();

                            }

                        } catch (JSONException e) {
                            // As in the check step, JSON errors are only printed, so nothing is
                            // shown to the user.
                            e.printStackTrace();
                        }

                    }
                } );

    }

}
