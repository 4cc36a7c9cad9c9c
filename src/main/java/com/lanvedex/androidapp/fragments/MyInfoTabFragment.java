/*
 * Shows a subscriber's account details and lets them edit a small profile (gender, favourite
 * place, birthday), using two layouts in one fragment that cross-fade: a read-only view page and
 * an edit page. Within this class, account JSON reaches dataHasArrived in two ways: as a string in
 * the fragment arguments, parsed when the view is created, or from the V2_GET_MY_ACCOUNT request
 * sent by makeCall. dataHasArrived fills both pages and the shared gender and favouritePlace
 * fields. The edit page's tap handlers also write those two fields, and the submit handler reads
 * them and posts them with the picked birthday to V2_UPDATE_PROFILE, then refetches the account
 * and returns to the view page. A rotating spinner, driven by one AnimatorSet that is inflated
 * lazily and then reused, shows while data is pending, and the parent activity is told through
 * setIsMyInfoEditEnabled, with this fragment's tag, whether editing is on.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.views.FontTextView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides stopLoadingImageAnimation from AudiobooksFragment. All view fields below are
 * package-private and stay null until init runs from onCreateView, so nothing that touches them
 * may run before the view exists.
 */
public class MyInfoTabFragment extends AudiobooksFragment {

    /**
     * Root view kept from onCreateView. init and makeCall pass it to animateLoadingImage, which
     * falls back to getView() when it is null.
     */
    private View mView = null;
    /**
     * Built on the first animateLoadingImage call and reused afterwards. stopLoadingImageAnimation
     * only pauses or ends it, and the next start re-targets it at the spinner image found in the
     * current view.
     */
    private AnimatorSet spinnerRotationSet;

    /**
     * Text fields filled by dataHasArrived. edit_button and cancel_text are tap targets wired in
     * init rather than data displays.
     */
    FontTextView name;
    FontTextView email;
    FontTextView account_status_value;
    FontTextView available_credits_value;
    FontTextView next_payment_date_value;
    FontTextView birthday_value;
    FontTextView edit_button;
    FontTextView cancel_text;

    /**
     * View-page images and gender label. Only dataHasArrived changes them, so they show the last
     * server state, not unsubmitted edits.
     */
    ImageView gender_image;
    FontTextView gender_value;
    ImageView home_image;
    ImageView car_image;
    ImageView work_image;
    ImageView gym_image;
    ImageView travel_image;

    /**
     * Edit-page controls. The three gender buttons and the five place images each act as a radio
     * group: a tap highlights one member and greys the others, and gender_edit previews the
     * picture for the chosen gender.
     */
    ImageView gender_edit;
    FontTextView male_button;
    FontTextView female_button;
    FontTextView undisclosed_button;
    ImageView home_image_edit;
    ImageView car_image_edit;
    ImageView work_image_edit;
    ImageView gym_image_edit;
    ImageView travel_image_edit;

    /**
     * The two layouts swapped by showViewPage and showEditPage. date_picker supplies the birthday
     * sent on submit.
     */
    LinearLayout my_info_view_layout;
    LinearLayout my_info_edit_layout;
    DatePicker date_picker;
    Button submit_button;


    /**
     * Current selections, shared by the tap handlers, dataHasArrived and the submit handler. Both
     * start null and stay null until server data with a known option id arrives or the user taps a
     * choice.
     */
    Gender gender;
    FavouritePlace favouritePlace;

    /**
     * Stores the JSONObject as its string form under "subInfo". With a null subInfo the bundle
     * stays empty, so init later reads the "-1" default, skips rendering and shows the spinner
     * instead.
     */
    public static MyInfoTabFragment newInstance(JSONObject subInfo) {
        L.iT("TJACHIEVEMENTS", "MyInfoTabFragment newInstance");
        MyInfoTabFragment f = new MyInfoTabFragment();
        Bundle b = new Bundle();

        if (subInfo != null) {
            L.iT("TJACHIEVEMENTS", "newInstance subInfo not null");
            b.putString("subInfo", subInfo.toString());
        }

        f.setArguments(b);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.iT("TJACHIEVEMENTS", "INFO: onResume");
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself. init then wires every handler and may render the argument data straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.iT("TJACHIEVEMENTS", "INFO: onCreateView");
        // mView has to be assigned before init, because init's last step passes it to
        // animateLoadingImage, and getView() still returns null while onCreateView has not yet
        // returned.
        mView = inflater.inflate(R.layout.my_info_tab_fragment, container, false);
        init(mView);
        return mView;
    }

    /**
     * Looks up every view and attaches handlers, then renders the arguments if they hold parseable
     * account JSON; otherwise it starts the spinner. init sends no network request itself, so
     * without argument data the spinner keeps turning until something supplies data.
     */
    void init(View view) {

        name = (FontTextView) view.findViewById(com.lanvedex.network.R.id.name);
        email = (FontTextView) view.findViewById(io.branch.referral.R.id.email);
        account_status_value = (FontTextView) view.findViewById(R.id.account_status_value);
        available_credits_value = (FontTextView) view.findViewById(R.id.available_credits_value);
        next_payment_date_value = (FontTextView) view.findViewById(R.id.next_payment_date_value);
        birthday_value = (FontTextView) view.findViewById(R.id.birthday_value);

        edit_button = (FontTextView) view.findViewById(R.id.edit_button);
        // Opening the edit page does not reset the selections, so the edit controls show whatever
        // dataHasArrived or earlier taps last set.
        edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditPage();
            }
        });

        cancel_text = (FontTextView) view.findViewById(R.id.cancel_text);
        // Cancel refetches the account, so server data overwrites any unsubmitted changes to
        // gender and favouritePlace. It switches back to the view page at once, while that request
        // is still running.
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeCall();
                showViewPage();
            }
        });

        gender_image = (ImageView) view.findViewById(R.id.gender_image);
        gender_value = (FontTextView) view.findViewById(R.id.gender_value);

        gender_edit = (ImageView) view.findViewById(R.id.gender_edit);

        home_image = (ImageView) view.findViewById(R.id.home_image);
        car_image = (ImageView) view.findViewById(R.id.car_image);
        work_image = (ImageView) view.findViewById(R.id.work_image);
        gym_image = (ImageView) view.findViewById(R.id.gym_image);
        travel_image = (ImageView) view.findViewById(R.id.travel_image);


        my_info_view_layout = (LinearLayout) view.findViewById(R.id.my_info_view_layout);
        my_info_edit_layout = (LinearLayout) view.findViewById(R.id.my_info_edit_layout);

        male_button = (FontTextView) view.findViewById(R.id.male_button);
        female_button = (FontTextView) view.findViewById(R.id.female_button);
        undisclosed_button = (FontTextView) view.findViewById(R.id.undisclosed_button);

        // Each gender handler sets the shared field and restyles all three buttons: the chosen one
        // gets the primary-colour background with white text, and the other two get a grey border
        // with grey text. dataHasArrived repeats the same styling, so a change to the look has to
        // be made in both places.
        male_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = Gender.MALE;

                gender_edit.setImageResource(R.drawable.male_profile);

                male_button.setBackgroundResource(com.lanvedex.network.R.color.ThemePrimary);
                female_button.setBackgroundResource(R.drawable.box_border_grey);
                undisclosed_button.setBackgroundResource(R.drawable.box_border_grey);

                male_button.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));
                female_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                undisclosed_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
            }
        });


        female_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = Gender.FEMALE;

                gender_edit.setImageResource(R.drawable.female_profile);

                male_button.setBackgroundResource(R.drawable.box_border_grey);
                female_button.setBackgroundResource(com.lanvedex.network.R.color.ThemePrimary);
                undisclosed_button.setBackgroundResource(R.drawable.box_border_grey);

                male_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                female_button.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));
                undisclosed_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
            }
        });


        undisclosed_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = Gender.UNDISCLOSED;

                gender_edit.setImageResource(R.drawable.undisclosed_profile);

                male_button.setBackgroundResource(R.drawable.box_border_grey);
                female_button.setBackgroundResource(R.drawable.box_border_grey);
                undisclosed_button.setBackgroundResource(com.lanvedex.network.R.color.ThemePrimary);

                male_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                female_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                undisclosed_button.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));
            }
        });


        // Edit-page place images. Unlike the view-page images, they respond to taps.
        home_image_edit = (ImageView) view.findViewById(R.id.home_image_edit);
        car_image_edit = (ImageView) view.findViewById(R.id.car_image_edit);
        work_image_edit = (ImageView) view.findViewById(R.id.work_image_edit);
        gym_image_edit = (ImageView) view.findViewById(R.id.gym_image_edit);
        travel_image_edit = (ImageView) view.findViewById(R.id.travel_image_edit);

        // Each place handler sets favouritePlace, shows the "selected" drawable on the tapped
        // image and the grey drawable on the other four. Only the edit-page images change here;
        // the view-page images follow only after a refetch reaches dataHasArrived.
        home_image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favouritePlace = FavouritePlace.HOME;

                home_image_edit.setImageResource(R.drawable.home_selected);
                car_image_edit.setImageResource(R.drawable.car_grey);
                work_image_edit.setImageResource(R.drawable.work_grey);
                gym_image_edit.setImageResource(R.drawable.gym_grey);
                travel_image_edit.setImageResource(R.drawable.travel_grey);
            }
        });


        car_image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favouritePlace = FavouritePlace.CAR;

                home_image_edit.setImageResource(R.drawable.home_grey);
                car_image_edit.setImageResource(R.drawable.car_selected);
                work_image_edit.setImageResource(R.drawable.work_grey);
                gym_image_edit.setImageResource(R.drawable.gym_grey);
                travel_image_edit.setImageResource(R.drawable.travel_grey);
            }
        });

        work_image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favouritePlace = FavouritePlace.WORK;

                home_image_edit.setImageResource(R.drawable.home_grey);
                car_image_edit.setImageResource(R.drawable.car_grey);
                work_image_edit.setImageResource(R.drawable.work_selected);
                gym_image_edit.setImageResource(R.drawable.gym_grey);
                travel_image_edit.setImageResource(R.drawable.travel_grey);
            }
        });

        gym_image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favouritePlace = FavouritePlace.GYM;

                home_image_edit.setImageResource(R.drawable.home_grey);
                car_image_edit.setImageResource(R.drawable.car_grey);
                work_image_edit.setImageResource(R.drawable.work_grey);
                gym_image_edit.setImageResource(R.drawable.gym_selected);
                travel_image_edit.setImageResource(R.drawable.travel_grey);
            }
        });

        travel_image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favouritePlace = FavouritePlace.TRAVEL;

                home_image_edit.setImageResource(R.drawable.home_grey);
                car_image_edit.setImageResource(R.drawable.car_grey);
                work_image_edit.setImageResource(R.drawable.work_grey);
                gym_image_edit.setImageResource(R.drawable.gym_grey);
                travel_image_edit.setImageResource(R.drawable.travel_selected);
            }
        });

        date_picker = (DatePicker) view.findViewById(R.id.date_picker);

        submit_button = (Button) view.findViewById(R.id.submit_button);
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The update event is sent before validation, so it is recorded even when the
                // favourite-place check below returns without sending a request.
                EventTracker.getInstance().sendMyInfoUpdateEvent();

                ArrayList nameValuePairs = new ArrayList<>();

                // An unset gender defaults to UNDISCLOSED, so gender is non-null from here on. A
                // missing favourite place cannot be defaulted the same way; it stops the submit
                // with a long toast and nothing is sent.
                if (gender == null) {
                    gender = Gender.UNDISCLOSED;
                }

                if (favouritePlace == null) {
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.select_favourite_place), Toast.LENGTH_LONG).show();
                    return;
                }

                L.iT("TJACHIEVEMENTS", "gender.getValue() = " + gender.getValue());
                L.iT("TJACHIEVEMENTS", "favouritePlace.getValue() = " + favouritePlace.getValue());

                // DatePicker months are zero-based, so adding 1 gives the calendar month. For
                // example, 5 March 1990 reads year 1990, month 2 and day 5, and is sent as
                // "1990-3-5", with no zero padding on month or day.
                int month = date_picker.getMonth() + 1;

                nameValuePairs.add(new BasicNameValuePair("birthday", date_picker.getYear() + "-" + month + "-" + date_picker.getDayOfMonth()));

                if (gender != null) {
                    // The enum codes are sent as text. For example, FEMALE is sent as "2" and GYM
                    // as "7"; dataHasArrived maps the same codes back from the profile's option
                    // ids.
                    nameValuePairs.add(new BasicNameValuePair("gender", "" + gender.getValue()));
                }

                if (favouritePlace != null) {
                    nameValuePairs.add(new BasicNameValuePair("place", "" + favouritePlace.getValue()));
                }

                // Posts birthday, gender and place to V2_UPDATE_PROFILE, passing the current
                // activity from ParentActivity and the two localized strings to
                // displaySpinnerDialog.
                APIRequest
                        .connect(APIRequests.V2_UPDATE_PROFILE)
                        .displaySpinnerDialog(ParentActivity.getCurrentInstanceCastedToActivity(),
                                AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.updating_profile),
                                AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot))
                        .withPostParameters(nameValuePairs)
                        .fire(new APIWaiter() {
                            @Override
                            public void executionError(String errorMessage, int errorCode) {

                            }

                            // On completion the response body is not inspected. The account is
                            // refetched, so what the server actually stored decides what both
                            // pages show, and the view page comes back.
                            @Override
                            public void executionCompleted(String resultRequestName, JSONObject response, boolean isCached, String message) {
                                makeCall();
                                showViewPage();
                            }
                        });
            }
        });


        // This is the argument path, where "-1" marks a missing key. Valid JSON is rendered and
        // init returns before the spinner starts. Unparseable JSON is only printed and falls
        // through to the spinner, as do missing arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String subInfoS = getArguments().getString("subInfo", "-1");

            if (!subInfoS.equals("-1")) {
                try {
                    JSONObject subInfo = new JSONObject(subInfoS);
                    dataHasArrived(subInfo);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            L.iT("TJACHIEVEMENTS", "INFO: arguments are null");
        }


        // Reached only when no argument data was rendered. The spinner runs until
        // stopLoadingImageAnimation is called, which in this class happens through dataHasArrived
        // or through makeCall's callbacks.
        animateLoadingImage(mView);
    }

    /**
     * value is the code sent as the "gender" parameter on update. dataHasArrived compares it, as
     * text, against the profile's genderOptionId, so the codes here and the string cases there
     * must stay in step.
     */
    enum Gender {
        MALE(1),
        FEMALE(2),
        UNDISCLOSED(3);

        private final int value;

        private Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * value is the code sent as the "place" parameter, 4 to 8. dataHasArrived matches it as text
     * against favouritePlaceOptionId, so any new constant also needs a matching case there.
     */
    enum FavouritePlace {
        HOME(4),
        CAR(5),
        WORK(6),
        GYM(7),
        TRAVEL(8);

        private final int value;

        private FavouritePlace(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Renders account data into both the view page and the edit page. The spinner is stopped and
     * the view page shown before any parsing, so if a required key is missing, getString throws
     * and the fields after it keep their previous text. Data that arrives once the fragment is no
     * longer added is dropped, because the gender colours read the fragment's resources.
     */
    public void dataHasArrived(JSONObject subInfo) {
        L.iT("TJACHIEVEMENTS", "INFO: dataHasArrived");

        if (!isAdded()) {
            return;
        }

        stopLoadingImageAnimation();

        // showViewPage also tells the activity that editing is off, so data that arrives while the
        // edit page is open closes it.
        showViewPage();

        try {

            // The displayed name is first and last name joined by a single space.
            name.setText(subInfo.getString("firstName") + " " + subInfo.getString("lastName"));
            email.setText(subInfo.getString("emailAddress"));
            account_status_value.setText(subInfo.getString("displayStatus"));
            // Android's getString turns non-string values into text, so a numeric credit count
            // such as 3 is shown as "3".
            available_credits_value.setText(subInfo.getString("numCredits"));
            next_payment_date_value.setText(subInfo.getString("nextBillingDate"));

            // Without a profile, only the birthday prompt is set. The gender and place widgets,
            // and the shared fields behind them, keep their previous state.
            if (subInfo.getBoolean("hasProfile")) {

                JSONObject profile = subInfo.getJSONObject("profile");

                //Gender
                {
                    // A missing key gives the "-1" default and skips this block. The id is
                    // compared as text, so a numeric 2 from the server becomes "2" through
                    // optString and selects FEMALE.
                    String genderOptionId = profile.optString("genderOptionId", "-1");
                    if (!genderOptionId.equals("-1")) {

                        // Unknown option ids leave the current selection untouched
                        Gender optionGender = null;
                        switch (genderOptionId) {
                            case "1":
                                optionGender = Gender.MALE;
                                break;
                            case "2":
                                optionGender = Gender.FEMALE;
                                break;
                            case "3":
                                optionGender = Gender.UNDISCLOSED;
                                break;
                        }

                        if (optionGender != null) {
                            gender = optionGender;

                            // Each case sets the view-page image and a localized label, then gives
                            // the edit page the same styling as the matching tap handler, so the
                            // edit page shows the stored choice when it opens.
                            switch (gender) {
                                case MALE: {
                                    gender_image.setImageResource(R.drawable.male_profile);
                                    gender_value.setText(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.male));

                                    gender_edit.setImageResource(R.drawable.male_profile);

                                    male_button.setBackgroundResource(com.lanvedex.network.R.color.ThemePrimary);
                                    female_button.setBackgroundResource(R.drawable.box_border_grey);
                                    undisclosed_button.setBackgroundResource(R.drawable.box_border_grey);

                                    male_button.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));
                                    female_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                                    undisclosed_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                                    break;
                                }

                                case FEMALE: {
                                    gender_image.setImageResource(R.drawable.female_profile);
                                    gender_value.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.female));

                                    gender_edit.setImageResource(R.drawable.female_profile);

                                    male_button.setBackgroundResource(R.drawable.box_border_grey);
                                    female_button.setBackgroundResource(com.lanvedex.network.R.color.ThemePrimary);
                                    undisclosed_button.setBackgroundResource(R.drawable.box_border_grey);

                                    male_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                                    female_button.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));
                                    undisclosed_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                                    break;
                                }

                                case UNDISCLOSED: {
                                    gender_image.setImageResource(R.drawable.undisclosed_profile);
                                    gender_value.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.undisclosed));

                                    gender_edit.setImageResource(R.drawable.undisclosed_profile);

                                    male_button.setBackgroundResource(R.drawable.box_border_grey);
                                    female_button.setBackgroundResource(R.drawable.box_border_grey);
                                    undisclosed_button.setBackgroundResource(com.lanvedex.network.R.color.ThemePrimary);

                                    male_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                                    female_button.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.NEWGrey4));
                                    undisclosed_button.setTextColor(getResources().getColor(com.lanvedex.network.R.color.NEWWhite));
                                    break;
                                }

                            }
                        }

                    }
                }

                //Favourite place
                {
                    // Same scheme as gender, with codes 4 to 8: a missing key skips the block and
                    // ids are matched as text.
                    String favouritePlaceInt = profile.optString("favouritePlaceOptionId", "-1");
                    if (!favouritePlaceInt.equals("-1")) {

                        // Unknown option ids leave the current selection untouched
                        FavouritePlace optionPlace = null;
                        switch (favouritePlaceInt) {
                            case "4":
                                optionPlace = FavouritePlace.HOME;
                                break;
                            case "5":
                                optionPlace = FavouritePlace.CAR;
                                break;
                            case "6":
                                optionPlace = FavouritePlace.WORK;
                                break;
                            case "7":
                                optionPlace = FavouritePlace.GYM;
                                break;
                            case "8":
                                optionPlace = FavouritePlace.TRAVEL;
                                break;
                        }

                        if (optionPlace != null) {
                            // Each case sets the view-page icons, stores favouritePlace, then sets
                            // the edit-page icons, so the submit handler sends the stored place
                            // unless the user taps a different one.
                            switch (optionPlace) {
                                case HOME: {
                                    home_image.setImageResource(R.drawable.home_selected);
                                    car_image.setImageResource(R.drawable.car_grey);
                                    work_image.setImageResource(R.drawable.work_grey);
                                    gym_image.setImageResource(R.drawable.gym_grey);
                                    travel_image.setImageResource(R.drawable.travel_grey);

                                    favouritePlace = FavouritePlace.HOME;

                                    home_image_edit.setImageResource(R.drawable.home_selected);
                                    car_image_edit.setImageResource(R.drawable.car_grey);
                                    work_image_edit.setImageResource(R.drawable.work_grey);
                                    gym_image_edit.setImageResource(R.drawable.gym_grey);
                                    travel_image_edit.setImageResource(R.drawable.travel_grey);
                                    break;
                                }

                                case CAR: {
                                    home_image.setImageResource(R.drawable.home_grey);
                                    car_image.setImageResource(R.drawable.car_selected);
                                    work_image.setImageResource(R.drawable.work_grey);
                                    gym_image.setImageResource(R.drawable.gym_grey);
                                    travel_image.setImageResource(R.drawable.travel_grey);

                                    favouritePlace = FavouritePlace.CAR;

                                    home_image_edit.setImageResource(R.drawable.home_grey);
                                    car_image_edit.setImageResource(R.drawable.car_selected);
                                    work_image_edit.setImageResource(R.drawable.work_grey);
                                    gym_image_edit.setImageResource(R.drawable.gym_grey);
                                    travel_image_edit.setImageResource(R.drawable.travel_grey);
                                    break;
                                }

                                case WORK: {
                                    home_image.setImageResource(R.drawable.home_grey);
                                    car_image.setImageResource(R.drawable.car_grey);
                                    work_image.setImageResource(R.drawable.work_selected);
                                    gym_image.setImageResource(R.drawable.gym_grey);
                                    travel_image.setImageResource(R.drawable.travel_grey);

                                    favouritePlace = FavouritePlace.WORK;

                                    home_image_edit.setImageResource(R.drawable.home_grey);
                                    car_image_edit.setImageResource(R.drawable.car_grey);
                                    work_image_edit.setImageResource(R.drawable.work_selected);
                                    gym_image_edit.setImageResource(R.drawable.gym_grey);
                                    travel_image_edit.setImageResource(R.drawable.travel_grey);
                                    break;
                                }

                                case GYM: {
                                    home_image.setImageResource(R.drawable.home_grey);
                                    car_image.setImageResource(R.drawable.car_grey);
                                    work_image.setImageResource(R.drawable.work_grey);
                                    gym_image.setImageResource(R.drawable.gym_selected);
                                    travel_image.setImageResource(R.drawable.travel_grey);

                                    favouritePlace = FavouritePlace.GYM;

                                    home_image_edit.setImageResource(R.drawable.home_grey);
                                    car_image_edit.setImageResource(R.drawable.car_grey);
                                    work_image_edit.setImageResource(R.drawable.work_grey);
                                    gym_image_edit.setImageResource(R.drawable.gym_selected);
                                    travel_image_edit.setImageResource(R.drawable.travel_grey);
                                    break;
                                }

                                case TRAVEL: {
                                    home_image.setImageResource(R.drawable.home_grey);
                                    car_image.setImageResource(R.drawable.car_grey);
                                    work_image.setImageResource(R.drawable.work_grey);
                                    gym_image.setImageResource(R.drawable.gym_grey);
                                    travel_image.setImageResource(R.drawable.travel_selected);

                                    favouritePlace = FavouritePlace.TRAVEL;

                                    home_image_edit.setImageResource(R.drawable.home_grey);
                                    car_image_edit.setImageResource(R.drawable.car_grey);
                                    work_image_edit.setImageResource(R.drawable.work_grey);
                                    gym_image_edit.setImageResource(R.drawable.gym_grey);
                                    travel_image_edit.setImageResource(R.drawable.travel_selected);
                                    break;
                                }
                            }
                        }
                    }
                }

                // getString throws for a missing key instead of returning null, which ends parsing
                // in the catch below. A JSON null comes back as the text "null" through
                // JSONObject.NULL's toString, so it is compared as a string and replaced with the
                // birthday prompt.
                if (profile.getString("birthDate") != null) {
                    if (profile.getString("birthDate").equals("null")) {
                        birthday_value.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.when_is_your_birthday_question));
                    } else {
                        birthday_value.setText(profile.getString("birthDate"));
                    }
                }

            } else {
                birthday_value.setText(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.when_is_your_birthday_question));
            }


        } catch (JSONException e) {
            // Logs the full stack trace under its own tag. Nothing on screen reports the failure,
            // and the spinner has already been stopped above.
            L.iT("TJMYINFO", "error = " + Log.getStackTraceString(e));
            e.printStackTrace();
        }

    }

    /**
     * Cross-fades to the edit page. The view layout fades to alpha 0 and is set to GONE once that
     * fade ends or is cancelled. The edit layout is made VISIBLE before it fades to alpha 1, so
     * the fade-in can be seen. Finally the activity is told that editing is on.
     */
    void showEditPage() {
        my_info_view_layout.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                my_info_view_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                my_info_view_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        my_info_edit_layout.setVisibility(View.VISIBLE);

        // A view's animator keeps one listener, so setting this no-op listener replaces the
        // GONE-on-end listener that showViewPage may have left on the edit layout. A fade-out
        // still in progress therefore cannot hide the page that was just shown.
        my_info_edit_layout.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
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

        // The fragment tag tells the activity which fragment the edit flag belongs to. The same
        // call with false is made by showViewPage and onDetach.
        ParentActivity.getInstance().setIsMyInfoEditEnabled(true, getTag());
    }

    /**
     * Mirror of showEditPage. The activity's edit flag is cleared first, the view layout is made
     * VISIBLE and fades in, and the edit layout fades out and becomes GONE. Called on cancel,
     * after a submit completes, and from dataHasArrived.
     */
    public void showViewPage() {
        L.iT("TJACHIEVEMENTS", "INFO: showViewPage");

        ParentActivity.getInstance().setIsMyInfoEditEnabled(false, getTag());

        my_info_view_layout.setVisibility(View.VISIBLE);

        my_info_edit_layout.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                my_info_edit_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                my_info_edit_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The no-op listener replaces any GONE-on-end listener left by showEditPage, so an
        // unfinished fade-out cannot hide the view page again.
        my_info_view_layout.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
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

    /**
     * Starts the spinner, then fetches the account. Both outcomes stop the spinner. Only a
     * "success" status renders data, taken from data.subInfo; "failure" and any other status leave
     * the screen as it is.
     */
    void makeCall() {
        L.iT("TJACHIEVEMENTS", "INFO: makeCall");

        //Show the rotational spinner
        animateLoadingImage(mView);

        APIRequest.connect(APIRequests.V2_GET_MY_ACCOUNT).fire(new APIWaiter() {
            @Override
            public void executionError(String errorMessage, int errorCode) {
                stopLoadingImageAnimation();
            }

            @Override
            public void executionCompleted(String resultRequestName, JSONObject result, boolean isCached, String message) {
                stopLoadingImageAnimation();


                try {
                    String status = result.getString("status");

                    switch (status) {
                        case "success":
                            // A missing "data" or "subInfo" object throws here and is only logged
                            // below, so the screen keeps its previous contents.
                            JSONObject data = result.getJSONObject("data");
                            JSONObject subInfo = data.getJSONObject("subInfo");
                            dataHasArrived(subInfo);
                            break;
                        case "failure":
                            break;
                    }
                } catch (JSONException e) {
                    L.iT("TJMYINFO", "error 1");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Clears the activity's edit flag before detaching, so it is not left on when the fragment
     * leaves while the edit page is open.
     */
    @Override
    public void onDetach() {
        ParentActivity.getInstance().setIsMyInfoEditEnabled(false, getTag());

        super.onDetach();
    }

    /**
     * A null v falls back to getView(). If that is null too, because there is no view yet or it
     * has already been destroyed, the method returns without starting anything.
     */
    public void animateLoadingImage(View v) {
        if (v == null) {
            v = getView();
        }

        if (v == null) {
            return;
        }

        L.iT("TJACHIEVEMENTS", "INFO: showSpinner");

        ImageView spinnerImage = (ImageView) v.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinnerImage.setVisibility(View.VISIBLE);
        // The no-op listener replaces the one stopLoadingImageAnimation sets, so a fade-out still
        // running cannot pause the rotation started below.
        spinnerImage.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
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

        spinnerImage.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);

        // Inflated with the application context and cached. setTarget runs on every call because
        // the spinner image belongs to the current view, which a later onCreateView replaces.
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(),
                    com.lanvedex.network.R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(spinnerImage);
        spinnerRotationSet.start();
    }

    /**
     * Does nothing without a view. Otherwise it fades the spinner to alpha 0 and stops the
     * rotation only when that fade ends or is cancelled, so the spinner keeps turning while it
     * fades. The image stays VISIBLE at alpha 0, and animateLoadingImage fades it back in.
     */
    @Override
    public void stopLoadingImageAnimation() {
        if (getView() == null) {
            return;
        }

        L.iT("TJACHIEVEMENTS", "INFO: hideSpinner");

        View spinnerImage = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);

        spinnerImage.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerRotationSet != null) {
                    // AnimatorSet.pause exists from API 19 on and holds the current angle. Older
                    // releases call end instead, which jumps the rotation to its final values.
                    if (Build.VERSION.SDK_INT >= 19) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (spinnerRotationSet != null) {
                    if (Build.VERSION.SDK_INT >= 19) {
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
}
