/*
 * Lets the user rate a book and its narrator and write a review of it, on a screen that also shows
 * the book's existing reviews over a blurred background made from its cover. Tapping either star
 * panel sends that rating to the server at once, while the submit button checks the text and both
 * ratings before posting the full review. The app object holds two lists kept in step, ReviewInfo
 * objects and the book ids they belong to, and the fragment shares its reviewInfo field with them.
 * This lets ratings given earlier be restored when the screen is reopened. The host activity must
 * implement WriteAReviewFragmentListener, which onAttach checks before any view is built.
 */
package com.lanvedex.androidapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.ReviewInfo;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.DialogCreator;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.views.BookReviewsPanel;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ParallaxScrollView;
import com.lanvedex.base.views.StarRatingPanel;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteAReviewFragment extends AudiobooksFragment {

    private Book mBook = null;
    private View mView = null;
    BookReviewsPanel mBookReviewsPanel = null;
    ParallaxScrollView scroll_view;
    ImageView blur = null;

    LinearLayout add_a_review_new_include;
    StarRatingPanel book_rating_big;
    StarRatingPanel narrator_rating_big;
    FontTextView posting_as_text;
    EditText review_edittext;
    SwitchCompat anonymous_switch;
    Button submit_button;
    String reviewerAlias;

    WriteAReviewFragmentListener writeAReviewFragmentListener;


    /**
     * Puts the book in the arguments Bundle under "book"; onCreateView reads it back from there,
     * so the fragment should be created through this factory.
     */
    public static WriteAReviewFragment newInstance(Book book) {
        WriteAReviewFragment f = new WriteAReviewFragment();

        // Supply the book as an argument.
        Bundle args = new Bundle();
        args.putParcelable("book", book);
        f.setArguments(args);

        return f;
    }


    public WriteAReviewFragment() {
        // Empty constructor required for fragment subclasses
    }


    @Override
    public void onResume() {
        // The window is switched to resize for the keyboard before super.onResume, and onPause
        // switches it back to pan, so only this screen uses resize mode.
        ParentActivity.getInstance().setLayoutToReizeOnShowKeyboard();
        super.onResume();
        // A delay of 0 still posts to the view's queue, so the first keyboard fix runs after the
        // current message has been handled rather than inside onResume.
        mView.postDelayed(keyboardFixRunnable, 0);
    }


    @Override
    public void onPause() {
        ParentActivity.getInstance().setLayoutToPanOnShowKeyboard();
        super.onPause();
    }


    /**
     * Reposts itself 500 ms after each run (the served sliding layout has no keyboardFix to call).
     * Each onResume posts it again.
     */
    Runnable keyboardFixRunnable = new Runnable() {
        @Override
        public void run() {
            mView.postDelayed(this, 500);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // mBook is read from the arguments only while it is null, so a book already held by the
        // instance is kept when the view is recreated.
        if (mBook == null) {
            mBook = (Book) getArguments().get("book");
        }

        mView = inflater.inflate(R.layout.fragment_write_review, container, false);
        init(mView);
        return mView;
    }


    private void init(View view) {
        // A missing alias becomes "", so the "posting as" text then ends in a space with no name
        // after it.
        reviewerAlias = PreferencesManager.getInstance().getStringPreference("reviewerAlias");
        if (reviewerAlias == null) {
            reviewerAlias = "";
        }

        scroll_view = (ParallaxScrollView) view.findViewById(com.lanvedex.network.R.id.scroll_view);

        blur = (ImageView) view.findViewById(com.lanvedex.network.R.id.blur);
        ImageHelper.displayBackground(mBook.getCoverUrl(), blur, false, false, ParentActivity.getInstance());

        // The panel's callback for an alternative abridgment is passed straight on to the listener
        // that onAttach took from the host activity.
        mBookReviewsPanel = new BookReviewsPanel((ParentActivity)getAudiobooksActivity(), mBook, new BookReviewsPanel.Listener() {
            @Override
            public void displayBookReviesForAlternativeAbridgment(Book book) {
                writeAReviewFragmentListener.displayWriteAReviewForAlternativeAbridgment(book);
            }
        });
        mBookReviewsPanel.setNarratorRatings();  // Display narrator ratings
        LinearLayout book_panel = (LinearLayout)view.findViewById(com.lanvedex.network.R.id.book_panel);
        book_panel.addView(mBookReviewsPanel);

        add_a_review_new_include = (LinearLayout)view.findViewById(R.id.add_a_review_new_include);

        // big ratings panel
        book_rating_big = (StarRatingPanel) add_a_review_new_include.findViewById(R.id.book_rating_big);
        // Tapping a book star sends the book rating to the server right away. The narrator field
        // carries the fixed value "-2", and the server's reply and any error are both ignored.
        book_rating_big.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {
            @Override
            public void onClick() {

                ArrayList<NameValuePair> postParamsList = new ArrayList<NameValuePair>();
                // The rating is cast to int, which drops any fraction before it is sent and
                // stored.
                postParamsList.add(new BasicNameValuePair("bookRating", "" + (int)book_rating_big.getRating()));
                postParamsList.add(new BasicNameValuePair("narratorRating", "-2"));
                // When no ReviewInfo exists yet for this book, one is created and appended to the
                // app's two parallel lists together. This keeps index i of the id list matching
                // index i of the info list, which the lookup near the end of init depends on.
                if (reviewInfo == null) {
                    reviewInfo = new ReviewInfo();
                    AudiobooksApp.getInstance().getReviewInfoArrayList().add(reviewInfo);
                    AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(mBook.getId());
                }
                reviewInfo.setBookRating((int)book_rating_big.getRating());

                APIRequest.connect(APIRequests.V2_SUBMIT_RATING)
                        .addToUri("/" +mBook.getId())
                        .setPriority(APIRequest.RequestPriority.HIGH)
                        .withPostParameters(postParamsList)
                        .setWaiter(new APIWaiter() {
                            @Override
                            public void executionCompleted(String tag, JSONObject responseJsonObject, boolean networkError, String volleyError) {
                                // response is not used
                            }
                            @Override
                            public void executionError(String tag, int errorCode) {
                                // errors are ignored
                            }
                        }).fire();
            }
        });

        narrator_rating_big = (StarRatingPanel) add_a_review_new_include.findViewById(R.id.narrator_rating_big);
        // Mirrors the book rating handler with the roles swapped: the book field is sent as "-2",
        // the narrator rating goes in as an int, and it is stored in the same shared ReviewInfo.
        narrator_rating_big.setOnRatingClicked(new StarRatingPanel.OnRatingClicked() {
            @Override
            public void onClick() {
                ArrayList<NameValuePair> postParamsList = new ArrayList<NameValuePair>();
                postParamsList.add(new BasicNameValuePair("bookRating", "-2"));
                postParamsList.add(new BasicNameValuePair("narratorRating", "" + (int)narrator_rating_big.getRating()));
                if (reviewInfo == null) {
                    reviewInfo = new ReviewInfo();
                    AudiobooksApp.getInstance().getReviewInfoArrayList().add(reviewInfo);
                    AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(mBook.getId());
                }
                reviewInfo.setNarratorRating((int)narrator_rating_big.getRating());

                APIRequest.connect(APIRequests.V2_SUBMIT_RATING)
                        .addToUri("/" +mBook.getId())
                        .setPriority(APIRequest.RequestPriority.HIGH)
                        .withPostParameters(postParamsList)
                        .setWaiter(new APIWaiter() {
                            @Override
                            public void executionCompleted(String tag, JSONObject responseJsonObject, boolean networkError, String volleyError) {
                                // response is not used
                            }
                            @Override
                            public void executionError(String tag, int errorCode) {
                                // errors are ignored
                            }
                        }).fire();
            }
        });

        posting_as_text = (FontTextView) add_a_review_new_include.findViewById(R.id.posting_as_text);

        anonymous_switch = (SwitchCompat) add_a_review_new_include.findViewById(R.id.anonymous_switch);
        // Only changes the label; whether the review is anonymous is read from the switch when
        // submit is pressed.
        anonymous_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    posting_as_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.posting_review_as) + " " + AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.anonymous));
                }
                else {
                    posting_as_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.posting_review_as) + " " + reviewerAlias);
                }
            }
        });

        review_edittext = (EditText) add_a_review_new_include.findViewById(R.id.review_edittext);
        submit_button = (Button) add_a_review_new_include.findViewById(R.id.submit_button);
        // Checks run in order and stop at the first failure, each showing a dismissable dialog.
        // The text must have at least 10 characters, then the book rating must be non-zero, then
        // the narrator rating. For example, 9 characters with both ratings set still stops at the
        // length check.
        submit_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(review_edittext.length() < 10){
                    DialogCreator.createDismissableDialog(
                            getActivity(),
                            "",
                            getString(com.lanvedex.androidapp.R.string.review_mimimum_characters_text));
                }
                else if(book_rating_big.getRating() == 0) {
                    DialogCreator.createDismissableDialog(
                            getActivity(),
                            "",
                            AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.please_rate_book));
                }
                else if(narrator_rating_big.getRating() == 0) {
                    DialogCreator.createDismissableDialog(
                            getActivity(),
                            "",
                            AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.please_rate_narrator));
                }
                else{
                    //submit review to server
                    ArrayList<NameValuePair> postParamsList = new ArrayList<NameValuePair>();
                    postParamsList.add(new BasicNameValuePair("bookRating", "" + (int)book_rating_big.getRating()));
                    // "anon" is always sent as "1" or "0", following the switch state at the
                    // moment submit is pressed.
                    if (anonymous_switch.isChecked()) {
                        postParamsList.add(new BasicNameValuePair("anon", "1"));
                    }
                    else {
                        postParamsList.add(new BasicNameValuePair("anon", "0"));
                    }
                    postParamsList.add(new BasicNameValuePair("narratorRating", "" + (int)narrator_rating_big.getRating()));
                    // Concatenating with "" turns the Editable into a String holding the text
                    // exactly as typed.
                    postParamsList.add(new BasicNameValuePair("reviewText", "" + review_edittext.getText()));

                    // Unlike the rating requests, this one shows a blocking spinner dialog while
                    // it runs and carries the tag "REVIEWFRAG".
                    APIRequest.connect(APIRequests.V2_SUBMIT_REVIEW)
                            .displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(), 
                                    AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.submitting_review), 
                                    AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot))
                            .addToUri("/" + mBook.getId())
                            .setTag("REVIEWFRAG")
                            .withPostParameters(postParamsList)
                            .setWaiter(new APIWaiter() {
                                @Override
                                public void executionCompleted(String tag, JSONObject responseJsonObject, boolean networkError, String volleyError) {
                                    try {
                                        // A "failure" status shows the server's data.message in an
                                        // alert and leaves the screen open. Any other status
                                        // counts as success. If "status" or the failure message is
                                        // missing, the JSONException is only printed and the user
                                        // sees nothing.
                                        if (responseJsonObject.getString("status").equals("failure")) {
                                            JSONObject dataJsonObject = responseJsonObject.getJSONObject("data");
                                            String message = dataJsonObject.getString("message");

                                            ImprovedStyleDialog.createAlertDialog(getActivity(), "", message);
                                        }
                                        else {
                                            Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.review_submitted), Toast.LENGTH_SHORT).show();
                                            
                                            // A review can be submitted without a star ever being
                                            // tapped on this screen, for example when both ratings
                                            // were restored. So the ReviewInfo is created here too
                                            // if needed, before it is flagged as reviewed.
                                            if (reviewInfo == null) {
                                                reviewInfo = new ReviewInfo();
                                                AudiobooksApp.getInstance().getReviewInfoArrayList().add(reviewInfo);
                                                AudiobooksApp.getInstance().getReviewInfoBookIdArrayList().add(mBook.getId());
                                            }
                                            reviewInfo.setHasReviewed(true);
                                            
                                            // After success, leaves the screen through the
                                            // activity's back handling.
                                            ParentActivity.getInstance().onBackPressed();
                                        }
                                    }
                                    catch (JSONException jsone) {
                                        jsone.printStackTrace();
                                    }
                                }
                                @Override
                                public void executionError(String tag, int errorCode) {
                                    // Every request error shows the same short "no response"
                                    // toast, whatever the error code.
                                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.error_server_no_response), Toast.LENGTH_SHORT).show();
                                }
                            }).fire();
                }
            }
        });


        // Sets the initial label here. The switch listener only fires on later changes, so the
        // default state would otherwise have no text.
        posting_as_text.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.posting_review_as) + " " + reviewerAlias);

        // Cleared first so a failed lookup leaves no earlier value behind. The rating handlers
        // then create a new ReviewInfo on their first tap.
        reviewInfo = null;
        try {
            ArrayList<Integer> reviewInfoBookIdArrayList = AudiobooksApp.getInstance().getReviewInfoBookIdArrayList();
            int indexOfBookId = -1;
            if (!reviewInfoBookIdArrayList.isEmpty()) {
                L.iT("TJREVIEWINFO", "1");
                // The index of this book's id in the id list selects its ReviewInfo in the
                // parallel list. For example, if the ids are [12, 40] and the book is 40, index 1
                // is used.
                indexOfBookId = reviewInfoBookIdArrayList.indexOf(mBook.getId());
            }
            if (indexOfBookId != -1) {
                L.iT("TJREVIEWINFO", "2");
                ArrayList<ReviewInfo> reviewInfoArrayList = AudiobooksApp.getInstance().getReviewInfoArrayList();
                if (!reviewInfoArrayList.isEmpty()) {
                    L.iT("TJREVIEWINFO", "3");
                    // If the info list is shorter than the id list, get throws. The catch below
                    // swallows that, along with any other failure, and reviewInfo stays null, so
                    // no ratings are restored.
                    reviewInfo = reviewInfoArrayList.get(indexOfBookId);
                }
            }
        }
        catch (Exception e) {}

        if (reviewInfo != null) {
            L.iT("TJREVIEWINFO", "reviewInfo.getBookRating() = " + reviewInfo.getBookRating());
            L.iT("TJREVIEWINFO", "reviewInfo.getNarratorRating() = " + reviewInfo.getNarratorRating());
            L.iT("TJREVIEWINFO", "reviewInfo.getHasReviewed() = " + reviewInfo.getHasReviewed());

            // The narrator rating is restored only inside the book rating check. With a stored
            // book rating of 4 and narrator rating of 5 both are shown. With book 0 and narrator
            // 5, neither is shown.
            if (reviewInfo.getBookRating() > 0) {
                book_rating_big.setRating(reviewInfo.getBookRating());
                if (reviewInfo.getNarratorRating() > 0) {
                    narrator_rating_big.setRating(reviewInfo.getNarratorRating());
                }
            }
        }
    }
    
    /**
     * Shared by the click handlers and the submit callback. It stays null until init finds an
     * entry for this book or a rating or a successful submit creates one.
     */
    ReviewInfo reviewInfo = null;
        
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails early when the host activity does not implement
        // WriteAReviewFragmentListener. It is rethrown with a message naming the activity, rather
        // than surfacing later when the reviews panel calls the listener.
        try {
            writeAReviewFragmentListener = (WriteAReviewFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement WriteAReviewFragmentListener ");
        }
    }

}
