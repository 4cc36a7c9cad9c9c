/*
 * Drives the My Books "current listens" tab. It shows a rotating spinner while a
 * CurrentListensListView loads the user's current listens, then fades the list in. When the
 * feature flags allow it and the user has never been in a club, the list sits under an
 * UnlimitedModal. Dismissing the modal collapses it and slides the list into place
 * (the current list view has one tile size). The list reports an empty result back through ListIsEmptyListener,
 * and listIsEmpty then shows a MyBooksEmptyStateLayout. The host activity must implement
 * MyBooksFragmentListener, because onAttach stores it and init passes it to the list.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.MyBooksCurrentListensAdapter;
import com.lanvedex.androidapp.callbacks.FragmentDataLoadedInterface;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.androidapp.views.CurrentListensListView;
import com.lanvedex.androidapp.views.MyBooksEmptyStateLayout;
import com.lanvedex.androidapp.views.UnlimitedModal;
import com.lanvedex.base.AppConstants;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.helpers.UnlimitedProductsHelper;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.interfaces.LibraryFragmentListener;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.OnListDataUpdated;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.network.R;

import org.json.JSONObject;

public class MyBooksCurrentListensFragment extends AudiobooksFragment implements ListIsEmptyListener {

    private View mView = null;
    private Handler mHandler;
    private RecyclerView rv = null;
    boolean onScrolledCalledRV = false;
    boolean handleIdleState = false;
    LinearLayoutManager layoutManager;
    MyBooksCurrentListensAdapter mAdapter;
    FragmentDataLoadedInterface dataLoadedListener;
    MyBooksFragmentListener myBooksFragmentListener;
    RelativeLayout main_container;
    private RelativeLayout modal_container;
    private RelativeLayout grand_container;
    private RelativeLayout empty_view_holder;
    boolean bookAdded = false;
    boolean animatingOut = false;
    int currentIndex = 0;
    ImageView rotaionalSpinner = null;
    private AnimatorSet spinnerRotationSet;
    LinearSnapHelper snapHelper;

    private int[] tags_id_names = {R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4, R.id.view_5,
                                    R.id.view_6, R.id.view_7, R.id.view_8, R.id.view_9, R.id.view_10,
                                    R.id.view_11, R.id.view_12, R.id.view_13, R.id.view_14, R.id.view_15,
                                    R.id.view_16, R.id.view_17, R.id.view_18, R.id.view_19, R.id.view_20};


    CurrentListensListView currentListensList = null;
    UnlimitedModal unlimitedModal = null;
    /**
     * Set to false each time init builds a new list and to true once the empty-state view has been
     * added.
     */
    boolean isShowingEmptyList = false;

    /**
     * @return new instance of MyBooksCurrentListensFragment
     */
    public static MyBooksCurrentListensFragment newInstance(JSONObject subInfo) {
        // The subscription info is stored as a string under "subInfo" only when it is non-null,
        // but the fragment always receives an arguments bundle, which stays empty for a null
        // input.
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: newInstance");
        MyBooksCurrentListensFragment fragment = new MyBooksCurrentListensFragment();
        Bundle bundle = new Bundle();
        if (subInfo != null) {
            bundle.putString("subInfo", subInfo.toString());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public MyBooksCurrentListensFragment() {
        // Required empty public constructor
    }

    /**
     * The null check is on the passed view only, so rotaionalSpinner must already have been looked
     * up, as init does just before calling this. Each call loads a new rotation AnimatorSet from
     * resources and starts it on the spinner.
     */
    public void showSpinner(final View linearLayout) {
        if (linearLayout == null) {
            return;
        }
        rotaionalSpinner.animate().alpha(1f);
        rotaionalSpinner.setVisibility(View.VISIBLE);

        spinnerRotationSet = (AnimatorSet)
                AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotaionalSpinner);
        spinnerRotationSet.start();
    }

    /**
     * Hides the spinner only by fading its alpha to zero; its visibility and the rotation animator
     * are left as they are, and the attached listener does nothing.
     */
    public void hideSpinner() {
        rotaionalSpinner.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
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

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onAttach");
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // The cast fails here if the activity does not implement MyBooksFragmentListener, and
            // the rethrown exception names the activity.
            myBooksFragmentListener = (MyBooksFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MyBooksFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onResume");
        // emptyStateLayout exists only after listIsEmpty has run, so its animation restarts on
        // resume only when the empty state is showing.
        if (emptyStateLayout != null) {
            emptyStateLayout.startLottieAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onPause");
        // Forwards the pause to the list view, which exists once onCreateView has run.
        if (currentListensList != null) currentListensList.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onDetach");
    }

    /**
     * Created in listIsEmpty and kept so onResume can restart its animation.
     */
    MyBooksEmptyStateLayout emptyStateLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: onCreateView");
        // A Handler made here is bound to the thread running onCreateView, which is the main
        // thread.
        mHandler = new Handler();
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.my_books_current_listens_tab_fragment, container, false);
        init(mView);
        return mView;
    }

    void init(View view) {
        L.iT("TJMYBOOKS", "MyBooksCurrentListensFragment: init");

        main_container = view.findViewById(com.lanvedex.androidapp.app.R.id.main_container);
        modal_container = view.findViewById(com.lanvedex.androidapp.app.R.id.modal_container);
        grand_container = view.findViewById(com.lanvedex.androidapp.app.R.id.grand_container);
        rotaionalSpinner = view.findViewById(R.id.rotational_spinner);
        empty_view_holder = view.findViewById(com.lanvedex.androidapp.app.R.id.empty_view_holder);
        isShowingEmptyList = false;
        showSpinner(view);

        // Each init builds a new list that requests AppConstants.RESULTS_PER_LIST results per page
        // from the current-listens endpoint.
        currentListensList = null;
        currentListensList = new CurrentListensListView(getActivity(),
                APIRequests.V2_GET_CURRENT_LISTENS,
                getString(com.lanvedex.androidapp.R.string.current_listens));

        // The list starts fully transparent so it can fade in once data arrives, and the spinner
        // covers the wait.
        currentListensList.setAlpha(0f);
        currentListensList.addDataLoadedListener(new DataLoadedListener() {

            @Override
            public void onDataLoaded() {
                // The UI work is posted with a 1 ms delay, so it runs after the data-loaded
                // callback has returned rather than inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.iT("TJLISTENS", "onDataLoaded");
                        hideSpinner();
                        currentListensList.animate().alpha(1f);
                        currentListensList.setVisibility(View.VISIBLE);

                        // The modal exists only on the unlimited branch below, and it was hidden
                        // there so that it appears together with the list.
                        if (unlimitedModal != null) {
                            unlimitedModal.animate().alpha(1f);
                            unlimitedModal.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1);
            }
        });

        currentListensList.setListener((LibraryFragmentListener) myBooksFragmentListener);
        currentListensList.setEmptyListListener(this);

        currentListensList.noPadding();

        // An adapter count of zero is treated as the empty case. The strings passed here are
        // always replaced inside listIsEmpty.
        currentListensList.getAdapter().setDataChangeListener(new OnListDataUpdated() {
            @Override
            public void listDataUpdated(int itemCount) {
                if (itemCount == 0) {
                    listIsEmpty();
                }
            }
        });

        // The modal is shown only when both feature checks pass and the user is neither in a club
        // nor has expired clubs. Any other combination takes the other branch.
        if (FeatureCheck.showUnlimitedModal() && FeatureCheck.unlimitedEnabledByServer() && (!UnlimitedProductsHelper.getInstance().isCurrentlyInAClub() && !UnlimitedProductsHelper.getInstance().hasExpiredClubs())) {
            unlimitedModal = new UnlimitedModal(ContextHolder.getApplication());
            main_container.addView(currentListensList);
            // On this branch the list is added and starts fetching before being set to GONE.
            // The data-loaded callback later makes it visible again.
            currentListensList.getAndShowData();

            currentListensList.setVisibility(View.GONE);

            unlimitedModal.setSizeOfItem();
            unlimitedModal.setLearnMoreMode();

            unlimitedModal.setDismissButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current tops are read before gravity is removed and turned into explicit
                    // top margins, so both containers keep their on-screen position when the
                    // layout stops centring them.
                    final int modalTop = modal_container.getTop();
                    final int mainTop = main_container.getTop();

                    grand_container.getMeasuredHeight();
                    grand_container.setGravity(Gravity.NO_GRAVITY);
                    ((RelativeLayout.LayoutParams) (main_container.getLayoutParams())).setMargins(0, mainTop, 0, 0);
                    ((RelativeLayout.LayoutParams) (modal_container.getLayoutParams())).addRule(RelativeLayout.BELOW, 0);
                    ((RelativeLayout.LayoutParams) (modal_container.getLayoutParams())).setMargins(0, modalTop, 0, 0);

                    AnimationHelper.setVisibility(modal_container, View.GONE);

                    // The list moves down by half the modal's height minus the general margin. For
                    // example, a 400 px modal with a 16 px margin gives a 184 px slide over 300
                    // ms.
                    int unLimitedHeight = unlimitedModal.getMeasuredHeight();
                    main_container.animate().translationYBy(unLimitedHeight / 2 - LayoutHelper.getPixels(R.dimen.general_margin)).setDuration(300).start();

                }
            });

            modal_container.addView(unlimitedModal);

            // Transparent and GONE until the data-loaded callback fades it in.
            unlimitedModal.setAlpha(0f);
            unlimitedModal.setVisibility(View.GONE);

        }
        else {
            // Without the modal, the list is centred vertically in its parent.
            currentListensList.getAndShowData();
            main_container.addView(currentListensList);
            ((RelativeLayout.LayoutParams) (main_container.getLayoutParams())).addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * Sets the listener for the fragment's data loading.
     */
    void setDataLoadedListener(FragmentDataLoadedInterface dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
    }

    /**
     * A logged-in stub account with the
     * alternative-login flag on gets the free-account text with the podcast count, and every other
     * user gets the not-listening text with the audiobook count. Clearing empty_view_holder first
     * keeps repeated calls from stacking empty-state views. Any exception, for example from
     * reading resources, is swallowed, so the spinner may be hidden with no empty state shown.
     */
    @Override
    public void listIsEmpty() {
        String title, message;
        try {
            hideSpinner();
            empty_view_holder.removeAllViews();
            boolean showingSignUpCampaign = AudiobooksApp.getInstance().isLoggedIn() && AccountHelper.getInstance().isStubAccount() && FeatureCheck.ALTERNATIVE_LOGIN_SIGNUPS();
            if (showingSignUpCampaign) {
                title = getResources().getString(com.lanvedex.androidapp.app.R.string.you_have_a_free_account);
                message = getResources().getString(com.lanvedex.androidapp.app.R.string.free_account_sample_text, BookHelper.getInstance().getPodcastsCount());
            }
            else {
                title = getResources().getString(com.lanvedex.androidapp.app.R.string.not_listening_to_any_books);
                message = getResources().getString(com.lanvedex.androidapp.app.R.string.we_have_audiobooks_and_vip_rewards, AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount());
            }
            // The fourth argument is false only for the sign-up campaign case.
            emptyStateLayout = new MyBooksEmptyStateLayout(ParentActivity.getInstance(), title, message, !showingSignUpCampaign, MyBooksEmptyStateLayout.Type.CURRENT_LISTENS);
            empty_view_holder.addView(emptyStateLayout);
            isShowingEmptyList = true;
        } catch (Exception e) {
            // failures while building the empty state view are ignored
        }
    }

    /**
     * Rebinds every visible row through notifyDataSetChanged whichever way the connection changed,
     * and does nothing before init has created the list.
     */
    public void networkStatusUpdate(boolean connected) {
        if (currentListensList != null) {
            currentListensList.getAdapter().notifyDataSetChanged();
        }
    }
}
