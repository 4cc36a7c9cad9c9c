/*
 * Shows the "my books" screen for a logged-out user: a list of the books held by the app's book
 * helper, with a sign-up and log-in prompt, or an empty-state layout when there are none.
 * onCreateView inflates the layout and calls init, which finds the views, starts a spinner, builds
 * a fresh LoggedOutBooksListView and asks it to load data. The list reports back through a
 * data-loaded listener, which fades in the list and prompt, and through listIsEmpty, which shows
 * the empty state. A broadcast receiver is active between onResume and onPause and reruns init
 * when an "ADDED_BOOK" intent carries a book. A static currentInstance points at the latest
 * created fragment and is cleared on detach.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.MyBooksCurrentListensAdapter;
import com.lanvedex.androidapp.callbacks.ListIsEmptyListener;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.views.LoggedOutBooksListView;
import com.lanvedex.androidapp.views.MyBooksLoggedOutEmptyStateLayout;
import com.lanvedex.base.AppContants;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.interfaces.DataLoadedListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.FontTextView;

public class MyBooksLoggedOutFragment extends AudiobooksFragment implements ListIsEmptyListener, LoggedOutBooksListView.BookScrollListener {
    private final static String TAG = MyBooksLoggedOutFragment.class.getSimpleName();
    /**
     * Set in newInstance and onCreate and reset to null in onDetach, so callers reading it must
     * handle null.
     */
    public static MyBooksLoggedOutFragment currentInstance = null;
    private View mView;
    private RelativeLayout mainContainer;
    private RelativeLayout grandContainer;
    private RelativeLayout modalContainer;
    private RelativeLayout emptyViewHolder;
    private MyBooksLoggedOutEmptyStateLayout emptyStateLayout;
    private FontTextView logInText;
    private FontTextView signUptext;
    private LinearLayout signUpLayout;

    private ImageView rotationalSpinner;
    private ImageView blurView;
    private AnimatorSet spinnerRotationSet;

    /**
     * Rebuilt on every init; the previous instance is removed from mainContainer first, so at most
     * one list is attached there.
     */
    private LoggedOutBooksListView loggedOutBooksListView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setType("YourBooks");
        currentInstance = this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String title = getString(R.string.my_books);
        setTitle(title);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        currentInstance = null;
    }

    public static MyBooksLoggedOutFragment newInstance() {
        MyBooksLoggedOutFragment fragment = new MyBooksLoggedOutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // Retaining the instance keeps this object and its fields across activity recreation,
        // while the views are still rebuilt through onCreateView and init.
        fragment.setRetainInstance(true);
        fragment.setType("YourBooks");
        fragment.setMenuId(AppContants.MenuType.MY_BOOKS);
        MyBooksLoggedOutFragment.currentInstance = fragment;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT(TAG, "onResume called");
        setTitle(getString(R.string.my_books), null);
        setType("YourBooks");
        if (getActivity() != null) {
            // Paired with unregisterReceiver in onPause; the two must stay symmetric, because
            // unregistering a receiver that was never registered throws IllegalArgumentException.
            getActivity().registerReceiver(yourBooksModifiedBroadcastReceiver, new IntentFilter("ADDED_BOOK"));
        }
        // emptyStateLayout exists only after listIsEmpty has run, so the animation restarts only
        // when the empty state was shown before.
        if(emptyStateLayout != null){
            emptyStateLayout.startLottieAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(yourBooksModifiedBroadcastReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.my_books_logged_out, container, false);

        init(mView);

        return mView;
    }

    private void setSignupLayout() {
        GridSystemHelper.setAlignedWidthForView(signUpLayout, 3);
        ViewGroup.LayoutParams params = signUpLayout.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.sign_up_modal_height);
        signUpLayout.setLayoutParams(params);
        // The underline and orange colour come from inline HTML, so these two labels are fixed
        // English text rather than string resources.
        signUptext.setText(Html.fromHtml("<u><font color='#EF7521'>Sign up</font></u>"));
        logInText.setText(Html.fromHtml("<u><font color='#EF7521'>Log in</font></u>"));
        signUptext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getConnectionType returns 0, the toast asking for a network connection is
                // shown instead of opening the sign-up page.
                if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().
                            getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature), Toast.LENGTH_LONG).show();
                } else {
                    ParentActivity.getInstance().displaySignupPage();
                }
            }
        });
        logInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AudiobooksApp.getInstance().getConnectionType() == 0) {
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().
                            getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature), Toast.LENGTH_LONG).show();
                } else {
                    // Log in is routed through the activity's logoutMenuClick with a null argument
                    // rather than a separate login call.
                    ParentActivity.getInstance().logoutMenuClick(null);
                }
            }
        });
    }

    public void init(View view) {
        mainContainer = view.findViewById(com.lanvedex.androidapp.app.R.id.main_container);
        modalContainer = view.findViewById(com.lanvedex.androidapp.app.R.id.modal_container);
        grandContainer = view.findViewById(com.lanvedex.androidapp.app.R.id.grand_container);
        rotationalSpinner = view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        emptyViewHolder = view.findViewById(com.lanvedex.androidapp.app.R.id.empty_view_holder);
        blurView = view.findViewById(com.lanvedex.network.R.id.blur);
        signUpLayout = view.findViewById(com.lanvedex.androidapp.app.R.id.sign_up_layout);
        signUptext = view.findViewById(com.lanvedex.androidapp.app.R.id.sign_up_txt);
        logInText = view.findViewById(com.lanvedex.androidapp.app.R.id.log_in_txt);
        setSignupLayout();
        // The prompt starts hidden and is shown only once the loaded list turns out to be
        // non-empty.
        signUpLayout.setVisibility(View.GONE);
        showSpinner(view);

        // init runs again on each book-added broadcast, so without this removal the old and new
        // lists would stack inside mainContainer.
        if (loggedOutBooksListView != null) {
            mainContainer.removeView(loggedOutBooksListView);
        }
        loggedOutBooksListView = null;
        loggedOutBooksListView = new LoggedOutBooksListView(getActivity(), AudiobooksApp.getInstance().getYourBookHelper().getYourBooks());
        // Starts fully transparent; onDataLoaded later fades it in with animate().alpha(1).
        loggedOutBooksListView.setAlpha(0);
        loggedOutBooksListView.addDataLoadedListener(new DataLoadedListener() {
            @Override
            public void onDataLoaded() {
                // new Handler() binds to the calling thread's looper, so the UI update runs as a
                // later message rather than inside the listener call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.iT(TAG, "onDataLoaded");
                        hideSpinner();
                        MyBooksCurrentListensAdapter adapter = loggedOutBooksListView.getAdapter();
                        // For example, with 3 books the list and prompt fade from 0 to 1. With 0
                        // books or a null adapter, the list is hidden and the prompt stays GONE as
                        // init left it.
                        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                            signUpLayout.setVisibility(View.VISIBLE);
                            // Alpha is reset to 0 right after making the prompt visible, so the
                            // following animate().alpha(1) is a fade rather than a jump.
                            signUpLayout.setAlpha(0.0f);
                            loggedOutBooksListView.animate().alpha(1);
                            loggedOutBooksListView.setVisibility(View.VISIBLE);
                            signUpLayout.animate().alpha(1);
                            loggedOutBooksListView.adjustBackgroundBlur();
                        } else {
                            loggedOutBooksListView.setVisibility(View.GONE);
                        }
                    }
                }, 1);
            }
        });
        // Listeners are attached before getAndShowData starts loading, so results reported during
        // loading reach this fragment.
        loggedOutBooksListView.setEmptyListListener(this);
        loggedOutBooksListView.setBookScrollListener(this);
        loggedOutBooksListView.noPadding();
        mainContainer.addView(loggedOutBooksListView);
        loggedOutBooksListView.getAndShowData();
        ((RelativeLayout.LayoutParams) grandContainer.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
    }

    public void showSpinner(View view) {
        // Returns early on a null view; rotationalSpinner must already have been found by init.
        if (view == null) {
            return;
        }
        rotationalSpinner.animate().alpha(1f);
        rotationalSpinner.setVisibility(View.VISIBLE);
        // Each call inflates a new AnimatorSet and stores it in spinnerRotationSet, replacing the
        // field's previous value.
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotationalSpinner);
        spinnerRotationSet.start();
    }

    public void hideSpinner() {
        // Hides the spinner only by fading its alpha to 0. Its visibility and spinnerRotationSet
        // are left unchanged, so showSpinner's fade back to 1 makes it visible again.
        rotationalSpinner.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
    }

    private BroadcastReceiver yourBooksModifiedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents matching the "ADDED_BOOK" filter but carrying no "book" parcelable are
            // ignored.
            if (intent.getParcelableExtra("book") == null) {
                return;
            }
            yourBooksModified();
        }
    };

    protected void yourBooksModified() {
        // getView is null before onCreateView and after the view is destroyed, so the rebuild runs
        // only while a view exists.
        if (getView() != null) {
            init(getView());
        }
    }

    @Override
    public void onBookChanged(String url) {
        // The blurred background follows the book reported by the list's scroll callback, but only
        // once the list has an adapter.
        if (loggedOutBooksListView != null && loggedOutBooksListView.getAdapter() != null) {
            ImageHelper.displayBackground(url, blurView, false, true, true, ParentActivity.getInstance());
        }
    }

    @Override
    public void listIsEmpty() {
        L.iT(TAG, "no books, showing empty state");
        // The grey drawable replaces any book-based background previously set by onBookChanged.
        blurView.setImageResource(com.lanvedex.androidapp.app.R.drawable.grey);
        hideSpinner();
        // Clearing the holder first keeps a single empty-state layout when listIsEmpty is called
        // again after a rebuild.
        emptyViewHolder.removeAllViews();
        emptyStateLayout = new MyBooksLoggedOutEmptyStateLayout(ParentActivity.getInstance());
        emptyViewHolder.addView(emptyStateLayout);
    }

    public void networkStatusUpdate(boolean connected) {
        // A connection gain and a connection loss both trigger the same full rebind of the adapter
        // rows.
        if (loggedOutBooksListView != null && loggedOutBooksListView.getAdapter() != null) {
            loggedOutBooksListView.getAdapter().notifyDataSetChanged();
        }
    }
}
