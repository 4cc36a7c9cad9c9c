/*
 * Shows the books of one promotion in a grid, lets the user tick books up to the promotion's
 * limit, and redeems the selection through two server calls. The promotion arrives as a fragment
 * argument and is moved into the view model in onCreateView. init then builds the grid, adapter
 * and submit button from it. Pressing submit either asks for more books or calls
 * makeCheckRedeemPromoState, whose confirmation dialog may in turn call makeRedeemPromoCall. Both
 * calls post the promotion id, an instaCredit flag and the ticked ids read from the adapter. On
 * final confirmation the chosen books are passed to YourBookHelper before ParentActivity changes
 * screens.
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
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVBundleBooksAdapter;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.BookInBundle;
import com.lanvedex.androidapp.model.Promotion;
import com.lanvedex.androidapp.viewmodel.BundleFragmentViewModel;
import com.lanvedex.androidapp.viewmodel.factory.BundleFragmentViewModelFactory;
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
 * Holds only view references and layout settings itself; the BookInBundle wrappers live in
 * BundleFragmentViewModel, so a recreated view reuses them instead of rebuilding them from the
 * promotion.
 */
public class BundleFragment extends AudiobooksFragment {

    // region MVVM Properties

    private View mView = null;
    RecyclerView rv = null;
    BundleFragment instance = null;
    private ArrayList<Integer> checkedBookIdsList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    int spacingInPixels = 0;
    /**
     * Span count of the grid, set in init: 3 on tablets, 2 otherwise.
     */
    int numberOfSlides = 0;
    int resultsPerPage = 20;
    private RVBundleBooksAdapter mRVBundleBookAdapter;

    FontTextView titleTextView = null;
    FontTextView descriptionTextView = null;
    Button submit_button = null;

    /**
     * Set from the check response and read when the first dialog button is pressed. It is true
     * only when the server sent a non-empty confirm label. It is a field separate from the method
     * of the same name.
     */
    boolean makeRedeemPromoCall = false;

    private BundleFragmentViewModel mViewModel;

    // endregion MVVM Properties


    // region Constructors

    /**
     * Creates a fragment that displays the books of the given promotion.
     *
     * @param promotion provided {@link Promotion} to data model, the Fragment will display that content
     * @return newly created {@link BundleFragment}
     */
    public static BundleFragment newInstance(Promotion promotion) {
        BundleFragment fragment = new BundleFragment();
        Bundle args = new Bundle();
        // The key "promotion" is read back in onCreateView, so both places must use the same
        // string.
        args.putParcelable("promotion", promotion);
        fragment.setArguments(args);

        return fragment;
    }

    // endregion Constructors


    // region Overrides

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is restored when the user returns here from another
        // screen.
        ParentActivity.getInstance().setTitle("Member Deals");
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewModel != null && mViewModel.promotion != null) {
            outState.putParcelable("promotion", mViewModel.promotion);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_bundle, container, false);
        BundleFragmentViewModelFactory mFactory = new BundleFragmentViewModelFactory();
        // The view model is scoped to this fragment, so booksInBundle outlives a destroyed view
        // and the null check in init skips rebuilding it.
        mViewModel = new ViewModelProvider(this, mFactory).get(BundleFragmentViewModel.class);
        Bundle bundle = getArguments();
        // init dereferences the promotion unconditionally, so when the arguments hold none, the
        // view model must already hold one from an earlier onCreateView or the saved state.
        if (bundle != null) {
            mViewModel.promotion = bundle.getParcelable("promotion");
        } else if (mViewModel.promotion == null && savedInstanceState != null) {
            mViewModel.promotion = savedInstanceState.getParcelable("promotion");
        }
        // Clearing the arguments after copying means a later onCreateView keeps the view model's
        // promotion rather than reading the argument again.
        setArguments(null);


        // Must run after the promotion is in the view model, since every step of init reads it.
        init(mView);
        return mView;
    }

    // endregion Overrides


    // region Helper Methods
    private void init(View mView) {
        titleTextView = mView.findViewById(R.id.title);
        descriptionTextView = mView.findViewById(R.id.description);
        submit_button = mView.findViewById(R.id.submit_button);

        titleTextView.setText(mViewModel.promotion.getPromotionName());
        descriptionTextView.setText(mViewModel.promotion.getDescription());


        // Tablets get three columns and 21 results per page; phones get two columns and
        // AppConstants.RESULTS_PER_PAGE.
        if (ContextHolder.isTablet()) {
            numberOfSlides = 3;
            resultsPerPage = 21;
        } else {
            numberOfSlides = 2;
            resultsPerPage = AppConstants.RESULTS_PER_PAGE;
        }

        gridLayoutManager = new GridLayoutManager(getActivity(), numberOfSlides);

        rv = mView.findViewById(R.id.list);
        // A zero change duration makes a rebound item, such as one whose tick changed, update at
        // once instead of animating.
        rv.getItemAnimator().setChangeDuration(0);

        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.general_margin);

        if (ContextHolder.isTablet()) {
            rv.addItemDecoration(new RVBooklistItemDecorationTablet(spacingInPixels));
        } else {
            rv.addItemDecoration(new RVBooklistItemDecoration(spacingInPixels));
        }

        rv.setLayoutManager(gridLayoutManager);

        // Half the margin on each side and a full margin at the bottom; for example, a
        // general_margin of 16px gives 8px left and right and 16px below the list.
        rv.setPadding(spacingInPixels / 2, 0, spacingInPixels / 2, spacingInPixels);

        // Wrappers are built once per view model, one per promo book in the promotion's order. A
        // recreated view therefore gets the same wrapper objects rather than fresh ones.
        if (mViewModel.booksInBundle == null) {
            mViewModel.booksInBundle = new ArrayList<>();
            for (int i = 0; i < mViewModel.promotion.getPromoBooksArrayList().size(); i++) {
                BookInBundle bookInBundle = new BookInBundle();
                bookInBundle.setBook(mViewModel.promotion.getPromoBooksArrayList().get(i));
                mViewModel.booksInBundle.add(bookInBundle);
            }
        }
        mRVBundleBookAdapter = new RVBundleBooksAdapter(getActivity(), mViewModel.booksInBundle);
        rv.setAdapter(mRVBundleBookAdapter);
        // The ticked ids that the submit handler and both server calls read later come from this
        // adapter through getCheckedBookIdsList.
        mRVBundleBookAdapter.setSubmitButtonView(submit_button);
        mRVBundleBookAdapter.setPromotion(mViewModel.promotion);

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer ticked books than the limit, a one-button dialog says how many more
                // are needed. For a limit of 3, one ticked book gives moreToAdd 2 and "Select 2
                // More Books", and two ticked books give "Select 1 More Book". Reaching or passing
                // the limit goes on to the server check instead.
                if (mRVBundleBookAdapter.getCheckedBookIdsList().size() < mViewModel.promotion.getBookLimit()) {
                    int moreToAdd = mViewModel.promotion.getBookLimit() - mRVBundleBookAdapter.getCheckedBookIdsList().size();
                    String[] options = new String[1];
                    options[0] = "OK";
                    String moreBooks = " More Books";
                    if (moreToAdd < 2)
                        moreBooks = " More Book";

                    ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), "Select "+moreToAdd + moreBooks,
                            "You have selected "+mRVBundleBookAdapter.getCheckedBookIdsList().size()+" out of " + mViewModel.promotion.getBookLimit() + " books",
                            options,
                            0, (CharSequence tag, Integer position, Integer flags) -> {
                                    if (position == 0) {
                                        L.iT("TJPROMO","ok");
                                    }
                                    return false;
                                });
                } else {
                    makeCheckRedeemPromoState();
                }
            }
        });
        // The label shows the limit, for example "Pick 3 Books" for a limit of 3.
        submit_button.setText("Pick " + mViewModel.promotion.getBookLimit() + " Books");
        // restoreState runs after the adapter has its button and promotion, and the full redraw
        // then shows the restored state.
        mRVBundleBookAdapter.restoreState();
        mRVBundleBookAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server whether the ticked books can be redeemed, with a spinner dialog shown on the
     * current activity while the request runs. The post body carries promotionId,
     * instaCreditEnabled as "1" or "0", and one books[i] entry per ticked id in the adapter's
     * order. For example, ids 12 and 40 become books[0]=12 and books[1]=40.
     */
    private void makeCheckRedeemPromoState() {
        L.iT("TJPROMO", "makeCheckRedeemPromoState");
        ArrayList<NameValuePair> postVars = new ArrayList<>();
        postVars.add(new BasicNameValuePair("promotionId", mViewModel.promotion.getPromotionId()));
        postVars.add(new BasicNameValuePair("instaCreditEnabled", AudiobooksApp.getInstance().isInstaCreditEnabled() ? "1" : "0"));
        ArrayList<Integer> checkedIds = mRVBundleBookAdapter.getCheckedBookIdsList();
        for (int i = 0; i < checkedIds.size(); i++) {
            postVars.add(new BasicNameValuePair("books[" + i + "]", "" + checkedIds.get(i)));
        }

        APIRequest.connect(APIRequests.V2_CHECK_REDEEM_PROMO_STATE)
                .displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(), "Redeeming Promotion", "Please wait...")
                .withPostParameters(postVars)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject result, boolean cached, String cacheKey) {
                        L.iT("TJPROMO", "result = " + result.toString());
                        JSONObject data = result.optJSONObject("data");
                        try {
                            // On success, the data object supplies all four dialog texts. If any
                            // of them is missing, getString throws JSONException, which is caught
                            // below, so no dialog appears.
                            if (result.getString("status").equals("success")) {
                                String claimLabel = data.getString("claimLabel");
                                String claimMessage = data.getString("claimMessage");
                                String confirmLabel = data.getString("confirmLabel");
                                String cancelLabel = data.getString("cancelLabel");
                                String[] options;
                                // An empty confirm label means the server offers no redemption.
                                // Only the cancel text is shown, as button 0, and the flag stays
                                // false, so pressing it does nothing further. Otherwise button 0
                                // confirms and button 1 cancels.
                                if (confirmLabel.isEmpty()) {
                                    options = new String[1];
                                    options[0] = cancelLabel;
                                    makeRedeemPromoCall = false;
                                } else {
                                    options = new String[2];
                                    options[0] = confirmLabel;
                                    options[1] = cancelLabel;
                                    makeRedeemPromoCall = true;
                                }

                                ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), claimLabel,
                                        claimMessage,
                                        options,
                                        0, (CharSequence dialogTag, Integer position, Integer flags) -> {
                                                if (position == 0) {
                                                    L.iT("TJPROMO", "ok");
                                                    // Reads the field as it stands when the button is
                                                    // pressed, so a later check response replaces the
                                                    // value used here.
                                                    if (makeRedeemPromoCall)
                                                        makeRedeemPromoCall();
                                                } else if (position == 1) {
                                                    L.iT("TJPROMO", "cancel");
                                                }
                                                return false;
                                            });
                            } else {
                                // A non-success status shows the server's data.message as a long
                                // toast.
                                JSONObject dataObj = result.optJSONObject("data");
                                Toast.makeText(getActivity(),dataObj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void executionError(String tag, int errorCode) {
                        // A failed request shows nothing to the user, and the dialog is never
                        // opened.
                        L.iT("TJPROMO", "error");
                    }
                });
    }

    /**
     * Performs the redemption with the same post body as the check call. The add-or-redeem event
     * is sent before the request fires, so it is recorded whether or not the request succeeds.
     */
    private void makeRedeemPromoCall() {
        L.iT("TJPROMO", "makeRedeemPromoCall");
        ArrayList<NameValuePair> postVars = new ArrayList<>();
        postVars.add(new BasicNameValuePair("promotionId", mViewModel.promotion.getPromotionId()));
        postVars.add(new BasicNameValuePair("instaCreditEnabled", AudiobooksApp.getInstance().isInstaCreditEnabled() ? "1" : "0"));
        ArrayList<Integer> checkedIds = mRVBundleBookAdapter.getCheckedBookIdsList();
        for (int i = 0; i < checkedIds.size(); i++) {
            postVars.add(new BasicNameValuePair("books[" + i + "]", "" + checkedIds.get(i)));
        }
        EventTracker.getInstance().sendAddOrRedeemCreditsPromotionEvent(mViewModel.promotion.getPromotionId());

        APIRequest.connect(APIRequests.V2_REDEEM_PROMO)
                .displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(), "Redeeming Promotion", "Please wait...")
                .withPostParameters(postVars)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject result, boolean cached, String cacheKey) {
                        L.iT("TJPROMO", "result = " + result.toString());
                        try {
                            if (result.getString("status").equals("success")) {
                                // Unlike the check response, a missing data object here throws
                                // JSONException and is caught below.
                                JSONObject data = result.getJSONObject("data");
                                String claimLabel = data.getString("claimLabel");
                                String claimMessage = data.getString("claimMessage");
                                String confirmLabel = data.getString("confirmLabel");
                                String cancelLabel = data.getString("cancelLabel");
                                // Both buttons are always shown here, even when the confirm label
                                // is empty.
                                String[] options = new String[2];
                                options[0] = confirmLabel;
                                options[1] = cancelLabel;

                                ImprovedStyleDialog.createMultipleChoiceDialog(getActivity(), claimLabel, claimMessage,
                                        options,
                                        0, (CharSequence dialogTag, Integer position, Integer flags) -> {
                                                if (position == 0) {
                                                    L.iT("TJPROMO", "ok");
                                                    // Confirm walks the view model's list and adds each
                                                    // book whose id is among the ticked ids, so books
                                                    // are added in the promotion's order, not the order
                                                    // they were ticked. It then calls
                                                    // membersDealsMenuClick and displayYourBooks on
                                                    // ParentActivity.
                                                    ArrayList<Integer> checkedIds = mRVBundleBookAdapter.getCheckedBookIdsList();
                                                    Book book;
                                                    for (int i = 0; i < mViewModel.booksInBundle.size(); i++) {
                                                        book = mViewModel.booksInBundle.get(i).getBook();
                                                        if (checkedIds.contains(book.getId())) {
                                                            AudiobooksApp.getInstance().getYourBookHelper().addBook(book);
                                                        }

                                                    }
                                                    ParentActivity.getInstance().membersDealsMenuClick(null);
                                                    ParentActivity.getInstance().displayYourBooks(false);
                                                } else if (position == 1) {
                                                    // Cancel still calls membersDealsMenuClick but adds
                                                    // no books.
                                                    ParentActivity.getInstance().membersDealsMenuClick(null);
                                                    L.iT("TJPROMO", "cancel");
                                                }
                                                return false;
                                            });
                            } else {
                                // A non-success status shows the server's data.message as a long
                                // toast.
                                JSONObject dataObj = result.optJSONObject("data");
                                Toast.makeText(getActivity(), dataObj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void executionError(String tag, int errorCode) {
                        L.iT("TJPROMO", "error");
                    }
                });
    }

    // endregion Helper Methods

}
