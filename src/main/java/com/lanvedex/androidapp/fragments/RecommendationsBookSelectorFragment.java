/*
 * Loads the book rows for one recommendations rating stage and shows them in a RecyclerView, with
 * a guide overlay, a "more" button and a continue button. onCreate reads the stage and
 * onCreateView calls init, which wires the views. Init then either re-parses the last response
 * cached in mJSONString or requests a new one through makeCall. Each response goes through
 * processJSON, which reads the welcome texts and the threshold, groups the books into rows of
 * three, and attaches a new adapter. The adapter receives this fragment, and updateRatedBooksCount
 * turns the continue button on once the rated count reaches booksRemaining.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.R;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.adapters.RVRecommendationsBooksAdapter;
import com.lanvedex.androidapp.model.BookInRecommendations;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsBookSelectorFragment extends AudiobooksFragment {
    /**
     * Rows of up to three books each; processJSON rebuilds this only when it is empty, so clearing
     * it forces a rebuild from the next response.
     */
    ArrayList<BookInRecommendations> mBookList = new ArrayList<>();
    private View mView = null;
    ImageView rotaionalSpinner;
    FontTextView txt_error;
    RecyclerView rv = null;
    RVRecommendationsBooksAdapter rvRecommendationsBooksAdapter = null;
    LinearLayoutManager layoutManager;
    /**
     * Set to this in init and handed to the adapter so it can call back into the fragment.
     */
    RecommendationsBookSelectorFragment instance = null;
    int currentStage = 0;
    LinearLayout buttons_container;
    RelativeLayout guide_layout;
    FontTextView guide_text;
    Button ok_button;
    Button more_button;
    Button continue_button;
    /**
     * Raw text of the last successful response, with "null" meaning none yet. Fields outlive the
     * fragment's view, so a recreated view re-parses this string instead of making a new request.
     */
    String mJSONString = "null";
    String welcomeMessage;
    String welcomeText;
    String welcomeButtonTitle;
    String buttonTitle;
    /**
     * Number of rated books needed before continue is enabled; the response's booksRemaining
     * replaces it, with 5 as the fallback.
     */
    int booksRemaining = 5;
    /**
     * Keeps the guide overlay from fading in more than once per fragment instance.
     */
    boolean guideLayoutShown = false;
    /**
     * Last count passed to updateRatedBooksCount, stored so the reuse path in processJSON can
     * apply it again to a new continue button.
     */
    int booksRatedCounter = 0;

    public static RecommendationsBookSelectorFragment newInstance(int currentStage) {
        RecommendationsBookSelectorFragment fragment = new RecommendationsBookSelectorFragment();
        Bundle args = new Bundle();
        args.putInt("currentStage", currentStage);
        fragment.setArguments(args);

        return fragment;
    }

    public RecommendationsBookSelectorFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ParentActivity.getInstance().setTitle(AudiobooksApp.getInstance().getString(R.string.my_recommendations));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the saved state holds no stage, the factory arguments are used, so the stage passed
        // to newInstance still reaches currentStage.
        if (savedInstanceState == null || !savedInstanceState.containsKey("currentStage"))
            savedInstanceState = getArguments();

        if (savedInstanceState != null) {
            currentStage = savedInstanceState.getInt("currentStage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(com.lanvedex.androidapp.app.R.layout.fragment_recommendations_book_selector, container, false);
        init(mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rotation set is created and started in init for each new view, so it is cancelled
        // when that view goes away.
        spinnerRotationSet.cancel();
    }

    private AnimatorSet spinnerRotationSet;

    void init(View view) {
        instance = this;

        rotaionalSpinner = view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        txt_error = view.findViewById(com.lanvedex.network.R.id.txt_error);
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(rotaionalSpinner);
        spinnerRotationSet.start();

        buttons_container = (LinearLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.buttons_container);

        guide_layout = (RelativeLayout) view.findViewById(com.lanvedex.androidapp.app.R.id.guide_layout);
        guide_text = mView.findViewById(com.lanvedex.androidapp.app.R.id.guide_text);
        ok_button = (Button) view.findViewById(com.lanvedex.androidapp.app.R.id.ok_button);
        ok_button.setText("          " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.ok) + "          ");
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuideLayout();
            }
        });

        more_button = (Button) view.findViewById(com.lanvedex.androidapp.app.R.id.more_button);
        continue_button = (Button) view.findViewById(com.lanvedex.androidapp.app.R.id.continue_button);
        more_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBookList = new ArrayList<>();
                makeCall();
            }
        });

        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentStage == 1) {
                    ParentActivity.getInstance().showRecommendationStatusFragment();
                } else {
                    ParentActivity.getInstance().showRecommendationStatusFragment();
                }
            }
        });

        rv = view.findViewById(com.lanvedex.network.R.id.rv);
        rv.setAlpha(0.0f);
        layoutManager = new LinearLayoutManager(ParentActivity.getInstance());
        rv.setLayoutManager(layoutManager);

        // A cached response skips the network. The overlay is hidden first, and because
        // guideLayoutShown is already true, showGuideLayout will not show it again.
        if (!mJSONString.equals("null")) {
            try {
                guide_layout.setVisibility(View.GONE);
                processJSON(new JSONObject(mJSONString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            makeCall();
        }
    }

    void showGuideLayout() {
        // The button titles are set on every call, even when the overlay was already shown, so a
        // new view still gets the server titles.
        continue_button.setText(buttonTitle);
        ok_button.setText(welcomeButtonTitle);
        if (guideLayoutShown) return;
        guideLayoutShown = true;

        showButtons();

        guide_layout.setAlpha(0.0f);
        guide_layout.setVisibility(View.VISIBLE);
        guide_layout.animate().alpha(1.0f);

        // welcomeMessage is null only before the first processJSON. The "null" string is the
        // optString fallback, so a real welcomeMessage wins and welcomeText is used only when
        // welcomeMessage is absent.
        if (welcomeMessage != null) {
            boolean changed = false;
            if (!welcomeMessage.equals("null")) {
                guide_text.setText(welcomeMessage);
                changed = true;
            }
            if (!welcomeText.equals("null") && changed == false) {
                guide_text.setText(welcomeText);
            }
        }
    }

    void hideGuideLayout() {
        guide_layout.setAlpha(1.0f);
        guide_layout.setVisibility(View.VISIBLE);
        // The overlay becomes GONE when the fade-out ends or is cancelled, so it stops covering
        // the list either way.
        guide_layout.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                guide_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                guide_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    void makeCall() {
        // Any request still pending under the same tag is cancelled, so only the newest stage
        // response reaches processJSON.
        APIRequest.cancelRequests("rec_book");
        animateLoadingImage();

        APIRequests req = APIRequests.V2_RECOMMENDATION_STAGE_ONE;
        // Stage 2 selects the stage-two request and every other value selects stage one; for
        // example, currentStage 0 or 1 both request stage one.
        if (currentStage == 2) {
            req = APIRequests.V2_RECOMMENDATION_STAGE_TWO;
        }
        APIRequest.connect(req).setTag("rec_book").fire(new APIWaiter() {
            @Override
            public void executionError(String errorMessage, int errorReturn) {
                stopLoadingImageAnimation();
                txt_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void executionCompleted(String name, JSONObject response, boolean async, String etag) {
                // The response is cached before parsing, so a later view recreation can rebuild
                // from it.
                mJSONString = response.toString();
                stopLoadingImageAnimation();
                processJSON(response);
            }
        });
    }

    void processJSON(JSONObject response) {
        try {
            // Any other status shows the error text. A missing "status", "data" or "books" key
            // throws a JSONException, which is only printed, so nothing is shown.
            if (response.getString("status").equals("success")) {
                JSONObject data = response.getJSONObject("data");
                welcomeMessage = data.optString("welcomeMessage", "null");
                welcomeText = data.optString("welcomeText", "null");
                welcomeButtonTitle = data.optString("welcomeButtonTitle", AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.ok));

                booksRemaining = data.optInt("booksRemaining", 5);
                buttonTitle = data.optString("buttonTitle", AudiobooksApp.getInstance().getResources().getString(R.string.continue_text));
                // A present but empty buttonTitle gets the same local fallback as a missing one.
                if (buttonTitle.isEmpty())
                    buttonTitle = AudiobooksApp.getInstance().getResources().getString(R.string.continue_text);

                JSONObject books = data.getJSONObject("books");

                showGuideLayout();
                // An empty list means a fresh response, so rows are built. A filled list means the
                // cached JSON was re-parsed for a new view, so the existing rows are kept.
                if (mBookList.isEmpty()) {
                    mBookList = new ArrayList<>();
                    Iterator<String> iterator = books.keys();
                    int count = 1;

                    // Books are grouped in rows of three
                    BookInRecommendations bookinfo = new BookInRecommendations();
                    while (iterator.hasNext()) {
                        String column = iterator.next();
                        JSONObject book = books.getJSONObject(column);
                        Book bookObj = new Book(book);
                        // count runs 1, 2, 3 to fill the three slots, and the row is stored after
                        // the third. With 7 books, rows 1–3 and 4–6 are added, and the seventh
                        // stays in an unadded bookinfo, so a trailing one or two books are not
                        // listed.
                        if (count == 1) {
                            bookinfo.setBook1(bookObj);
                        }
                        if (count == 2) {
                            bookinfo.setBook2(bookObj);
                        }

                        if (count == 3) {
                            bookinfo.setBook3(bookObj);
                        }
                        count++;
                        if (count == 4) {
                            mBookList.add(bookinfo);
                            bookinfo = new BookInRecommendations();
                            count = 1;
                        }
                    }
                } else {
                    // This path does not pass through makeCall's spinner callbacks, so the
                    // counter, list visibility, spinner fade and buttons are restored here
                    // directly.
                    updateRatedBooksCount(booksRatedCounter);
                    rv.setVisibility(View.VISIBLE);
                    rv.setAlpha(1.0f);
                    rotaionalSpinner.animate().alpha(0.0f);
                    showButtons();
                }
                L.iT("TJREC","here!");
                L.iT("TJREC","mBookList.size = "+ mBookList.size());

                // A new adapter is built on every parse because the view and its layoutManager may
                // be new.
                rvRecommendationsBooksAdapter = new RVRecommendationsBooksAdapter(ParentActivity.getInstance(), mBookList, layoutManager, instance, currentStage);

                rv.setAdapter(rvRecommendationsBooksAdapter);
                rvRecommendationsBooksAdapter.notifyDataSetChanged();
            } else {
                txt_error.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the spinner's alpha changes here; its rotation keeps running from init until
     * onDestroyView.
     */
    public void animateLoadingImage() {
        rv.setVisibility(View.GONE);
        rv.setAlpha(0.0f);
        rotaionalSpinner.setVisibility(View.VISIBLE);
        rotaionalSpinner.animate().alpha(1.0f);
    }

    @Override
    public void stopLoadingImageAnimation() {
        rv.setVisibility(View.VISIBLE);
        rv.animate().alpha(1.0f);
        rotaionalSpinner.animate().alpha(0.0f);
    }

    public void updateRatedBooksCount(int count) {
        booksRatedCounter = count;

        // For example, with booksRemaining 5, a count of 4 disables continue and a count of 5 or
        // more enables it.
        if (count >= booksRemaining) {
            enabledContinueButton();
        } else
            disableContinueButton();
    }

    public void enabledContinueButton() {
        // The background is swapped along with the enabled flag, so the button looks active only
        // when it can be pressed.
        continue_button.setBackgroundResource(com.lanvedex.androidapp.app.R.drawable.new_orange_button);
        continue_button.setEnabled(true);
    }

    public void disableContinueButton() {
        continue_button.setBackgroundResource(com.lanvedex.androidapp.app.R.drawable.new_orange_button_disabled);
        continue_button.setEnabled(false);
    }

    void hideButtons() {
        // The container becomes GONE only after the fade ends or is cancelled.
        buttons_container.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                buttons_container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                buttons_container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    void showButtons() {
        buttons_container.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility is restored when the fade-in starts, so a container left GONE by
                // hideButtons can show its fade.
                buttons_container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
