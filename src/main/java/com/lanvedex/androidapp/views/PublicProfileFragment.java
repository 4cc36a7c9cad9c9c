/*
 * Shows a customer's public profile in read-only form. Once the view is built, it starts a spinner
 * and requests V2_CUSTOMER_GET_PROFILE for the customerId taken from the arguments. On success,
 * dataHasArrived resets state to defaults, parses the profile JSON into fields, then pushes those
 * fields to the views in one pass. On failure, the profile block is hidden and only the alias and
 * reviews remain. Both paths end in showReviews, which swaps in a fresh ReviewsLayout for the same
 * customer. init wires edit-related widgets (privacy toggles, date and gender pickers, place
 * buttons), but setUserEditMode runs before data is shown and makes them unclickable or hidden, so
 * the screen stays in display mode.
 */
package com.lanvedex.androidapp.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.fragments.DatePickerFragment;
import com.lanvedex.androidapp.fragments.GenderPickerFragment;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.model.Gender;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.InfoDataUtil;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.ReviewsLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView inflates the layout and calls init, which finds every view and fires the profile
 * request. The request callback then drives the rest, so most methods assume init has already
 * assigned all view fields.
 */
public class PublicProfileFragment extends AudiobooksFragment {

    /**
     * Customer whose profile and reviews are loaded. It is read from the arguments in init and
     * sent as the customerId parameter; with no arguments it is null and goes out as the text
     * "null".
     */
    private String customerId;
    /**
     * Alias passed to newInstance. It is shown instead of the server's displayName when that value
     * is empty or the literal text "null".
     */
    private String name;
    private String reviewerAlias;
    /**
     * Holder into which showReviews places exactly one ReviewsLayout, clearing it first.
     */
    private LinearLayout customer_reviews_container_actual;
    FontTextView birthdayHeading;
    FontTextView genderHeading;
    FontTextView genderText;
    FontTextView birthdayText;
    ImageView profilePic;
    ImageView defaultProfilePic;
    ImageView profilePicEditIcon;
    CustomToggleButton birthdayToggleButton;
    CustomToggleButton genderToggleButton;
    FontTextView makePrivateText;
    FontTextView editButton;
    LinearLayout edit_button_layout;
    ImageView birthdayPrivateIcon;
    ImageView genderPrivateIcon;

    private RelativeLayout birthday_container;
    private RelativeLayout gender_container;

    private LinearLayout grand_container;

    /**
     * Parsed titleCount. It is -1 when the key is absent, or when no response has yet been read as
     * far as it, which setTitleCount treats as "hide".
     */
    private Integer titleCount = -1;

    /**
     * Favourite listening place flags. The setXSelected methods and the parser keep at most one of
     * the five true.
     */
    private boolean homeSelected;
    private boolean commutingSelected;
    private boolean workingSelected;
    private boolean exercisingSelected;
    private boolean relaxingSelected;

    ImageView homeImageButton;
    ImageView commutingImageButton;
    ImageView workingImageButton;
    ImageView exercisingImageButton;
    ImageView relaxingImageButton;

    private LinearLayout homeImageButtonLayout;
    private LinearLayout commutingImageButtonLayout;
    private LinearLayout workingImageButtonLayout;
    private LinearLayout exercisingImageButtonLayout;
    private LinearLayout relaxingImageButtonLayout;

    private RelativeLayout main_layout;

    /**
     * Current privacy state that drives the lock icons and toggles. birthdayIsPrivate and
     * genderIsPrivate below hold the values parsed from the server until dataHasArrived applies
     * them through setBirthdayPrivate and setGenderPrivate.
     */
    private boolean isBirthdayPrivate;
    private boolean isGenderPrivate;
    private String userName;
    private boolean birthdayIsPrivate;
    private boolean genderIsPrivate;
    private String birthday;
    private Gender gender;
    /**
     * Starts empty, so setProfileImage does nothing until a URL arrives.
     */
    private String profileImageUrl="";

    private RelativeLayout spinner_layout;
    /**
     * Inflated once and reused by every animateLoadingImage call. stopLoadingImageAnimation pauses
     * or ends this same set.
     */
    private AnimatorSet spinnerRotationSet;
    ImageView blurBackground;
    private RelativeLayout profilePicFrame;

    private static final String TAG = PublicProfileFragment.class.getSimpleName();

    //used to check if profile is in edit or display mode
    boolean userEditMode = false;

    private FontTextView titles_in_library;
    private FontTextView titles_in_library_value;
    private RelativeLayout profile_info;
    /**
     * Assigned in onCreateView before init runs. getView() still returns null while onCreateView
     * executes, and animateLoadingImage needs a root view to find the spinner.
     */
    private View mView = null;

    InfoEditText infoEditText;

    public PublicProfileFragment() {
    }

    /**
     * The reviewer alias is stored under the key "name", which init reads back into name. init
     * takes both values only from this bundle; a fragment built without it leaves customerId and
     * name null.
     */
    public static PublicProfileFragment newInstance(String customerId,String reviewerAlias) {
        L.iT("TJTEST","MyInfoTabFragment newInstance");
        PublicProfileFragment fragment = new PublicProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putString("customerId", customerId);
        arguments.putString("name", reviewerAlias);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.public_profile_fragment, container, false);

        init(mView);

        return mView;
    }

    private void init(View v) {
        // Missing keys fall back to empty strings. A missing bundle leaves both fields null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            customerId = arguments.getString("customerId", "");
            name = arguments.getString("name", "");
        }
        profile_info = (RelativeLayout) v.findViewById(R.id.profile_info);
        titles_in_library = (FontTextView) v.findViewById(R.id.titles_in_library);
        birthday_container = (RelativeLayout) v.findViewById(R.id.birthday_container);
        gender_container = (RelativeLayout) v.findViewById(R.id.gender_container);
        titles_in_library_value = (FontTextView) v.findViewById(R.id.titles_in_library_value);
        grand_container = (LinearLayout) v.findViewById(R.id.grand_container);
        spinner_layout = (RelativeLayout) v.findViewById(com.lanvedex.network.R.id.spinner_layout);

        profilePic = (ImageView) v.findViewById(R.id.profile_pic);
        defaultProfilePic = (ImageView) v.findViewById(R.id.default_profile_pic);
        profilePicFrame = (RelativeLayout) v.findViewById(R.id.profile_img_frame);
        blurBackground = (ImageView) v.findViewById(com.lanvedex.network.R.id.blur);

        edit_button_layout = (LinearLayout) v.findViewById(R.id.edit_button_layout);
        edit_icon = (ImageView) v.findViewById(R.id.edit_icon);
        editButton = (FontTextView) v.findViewById(R.id.edit_button);
        profilePicEditIcon = (ImageView) v.findViewById(R.id.profile_pic_edit_icon);
        birthdayToggleButton = (CustomToggleButton) v.findViewById(R.id.toggle_birthday);
        genderToggleButton = (CustomToggleButton) v.findViewById(R.id.toggle_gender);
        makePrivateText = (FontTextView) v.findViewById(R.id.makeprivate_text);
        birthdayPrivateIcon = (ImageView) v.findViewById(R.id.birthday_private_icon);
        genderPrivateIcon = (ImageView) v.findViewById(R.id.gender_private_icon);

        homeImageButton = (ImageView) v.findViewById(R.id.home_image);
        commutingImageButton = (ImageView) v.findViewById(R.id.commuting_image);
        workingImageButton = (ImageView) v.findViewById(R.id.working_image);
        exercisingImageButton = (ImageView) v.findViewById(R.id.exercising_image);
        relaxingImageButton = (ImageView) v.findViewById(R.id.relaxing_image);
        homeImageButtonLayout = (LinearLayout) v.findViewById(R.id.home_button);
        commutingImageButtonLayout = (LinearLayout) v.findViewById(R.id.commuting_button);
        workingImageButtonLayout = (LinearLayout) v.findViewById(R.id.working_button);
        exercisingImageButtonLayout = (LinearLayout) v.findViewById(R.id.exercising_button);
        relaxingImageButtonLayout = (LinearLayout) v.findViewById(R.id.relaxing_button);
        customer_reviews_container_actual = (LinearLayout) v.findViewById(com.lanvedex.network.R.id.customer_reviews_container_actual);
        main_layout = (RelativeLayout) v.findViewById(com.lanvedex.network.R.id.main_layout);
        profilePic.setVisibility(View.GONE);
        birthdayHeading = (FontTextView) v.findViewById(R.id.birthday_text);
        birthdayText = (FontTextView) v.findViewById(R.id.birthday);
        genderHeading = (FontTextView) v.findViewById(R.id.gender_text);
        genderText = (FontTextView) v.findViewById(R.id.gender);

        // Builds a square, centred frame for the profile picture. For example, if
        // getAlignedWidth(6) gives 300 px, the frame is 300 by 300 px with a 150 px top margin,
        // and the blur view below is set to 300 px tall.
        int size = GridSystemHelper.getAlignedWidth(6);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, size / 2, 0, 0);
        profilePicFrame.setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams = blurBackground.getLayoutParams();
        layoutParams.height = size;
        blurBackground.setLayoutParams(layoutParams);

        // The edit button width comes from the same grid helper and its height from a dimension
        // resource. The layout is then hidden a few lines further down.
        layoutParams = edit_button_layout.getLayoutParams();
        layoutParams.width = GridSystemHelper.getAlignedWidth(5);
        layoutParams.height = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin_double);
        edit_button_layout.setLayoutParams(layoutParams);

        infoEditText = (InfoEditText) v.findViewById(R.id.username);

        // A click runs submitChanges while userEditMode is true and setUserEditMode otherwise.
        // setUserEditMode always leaves userEditMode false, so every click from display mode takes
        // the else branch.
        edit_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userEditMode) {
                    submitChanges();
                } else {
                    setUserEditMode();
                }
            }
        });
        edit_button_layout.setVisibility(View.GONE);
        infoEditText.disableAnimatinos();

        // setOnClickListener also makes a view clickable, so these four labels respond until
        // setUserEditMode calls setClickable(false). Registering a listener after that call would
        // make them clickable again.
        birthdayHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBirthdayClicked();
            }
        });
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBirthdayClicked();
            }
        });
        // Passes the gender field as it stands at click time, so the picker opens on the value
        // currently shown.
        genderHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderSelected(gender);
            }
        });
        genderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderSelected(gender);
            }
        });
        profilePicEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Flips the current flag and applies it. setBirthdayPrivate also sets the toggle's checked
        // state, so the toggle always mirrors isBirthdayPrivate.
        birthdayToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBirthdayPrivate = !isBirthdayPrivate;
                setBirthdayPrivate(isBirthdayPrivate);
            }
        });

        genderToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGenderPrivate = !isGenderPrivate;
                setGenderPrivate(isGenderPrivate);
            }
        });
        // The guard means tapping the already-selected place does nothing, so once a place is
        // chosen one always stays selected. Each setter clears the other four flags.
        homeImageButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!homeSelected) {
                    setHomeSelected(true);
                }
            }
        });
        workingImageButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!workingSelected) {
                    setWorkingSelected(true);
                }
            }
        });
        commutingImageButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!commutingSelected) {
                    setCommutingSelected(true);
                }
            }
        });
        exercisingImageButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercisingSelected) {
                    setExercisingSelected(true);
                }
            }
        });
        relaxingImageButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!relaxingSelected) {
                    setRelaxingSelected(true);
                }
            }
        });
        // Starts the spinner, then sends the request. The response callback stops the spinner on
        // every outcome, including errors.
        animateLoadingImage(mView);
        makeCall();
    }

    /**
     * Called at the start of every dataHasArrived, so values from an earlier response never
     * survive into fields the new one lacks. Privacy defaults to private, gender to OTHER, no
     * place is selected and birthday is null.
     */
    private void setDefaultVariables() {
        homeSelected = false;
        commutingSelected = false;
        workingSelected = false;
        exercisingSelected = false;
        relaxingSelected = false;
        isBirthdayPrivate = true;
        isGenderPrivate = true;

        birthday = null;
        gender = Gender.OTHER;
        userName = " ";
        profileImageUrl = "";
    }

    /**
     * Order matters here. The spinner stops and display mode is set first, then fields are reset
     * and everything is parsed into fields inside one try block. Only afterwards are the views
     * updated, so a JSON error partway through still shows whatever was parsed, plus defaults for
     * the rest.
     */
    public void dataHasArrived(JSONObject data) {
        stopLoadingImageAnimation();

        // setUserEditMode runs before setDefaultVariables, so the private icons it shows reflect
        // the previous state. The setBirthdayPrivate and setGenderPrivate calls after parsing
        // bring them in line with the new data.
        setUserEditMode();
        setDefaultVariables();

        try {
            JSONObject profileDataObject = data.getJSONObject("profile");
            setUserName(profileDataObject.getString("displayName"));
            profileImageUrl = profileDataObject.optString("profileImageUrl", "");
            // optInt reads a number or numeric text, so 12 or "12" becomes 12. A missing key, a
            // null value or non-numeric text becomes -1.
            titleCount = profileDataObject.optInt("titleCount", -1);

            String birthdayPrivateValue = profileDataObject.optString("birthdayIsPrivate", "");
            String genderPrivateValue = profileDataObject.optString("genderIsPrivate", "");

            // Only the exact string "0" means public. A missing key (empty fallback), "1" or any
            // other text counts as private.
            if (birthdayPrivateValue.equals("0")) {
                birthdayIsPrivate = false;
            } else {
                birthdayIsPrivate = true;
            }

            if (genderPrivateValue.equals("0")) {
                genderIsPrivate = false;
            } else {
                genderIsPrivate = true;
            }

            // Maps in two steps: "1" to 0 to MALE, "2" to 1 to FEMALE, "3" to 2 to OTHER. Any
            // other id leaves -1, matches no case, and gender keeps the OTHER set by
            // setDefaultVariables.
            String genderOptionId = profileDataObject.optString("genderOptionId", "-1");
            if (!genderOptionId.equals("-1")) {
                int genderOptionIdValue = -1;
                switch (genderOptionId) {
                    case "1":
                        genderOptionIdValue = 0;
                        break;
                    case "2":
                        genderOptionIdValue = 1;
                        break;
                    case "3":
                        genderOptionIdValue = 2;
                        break;
                }

                switch (genderOptionIdValue) {
                    case 0:
                        gender = Gender.MALE;
                        break;
                    case 1:
                        gender = Gender.FEMALE;
                        break;
                    case 2:
                        gender = Gender.OTHER;
                        break;
                }
            }

            // Same two-step mapping for the favourite place. "4" selects home, "5" commuting, "6"
            // working, "7" exercising and "8" relaxing, each clearing the other four flags.
            // Unknown ids leave all five false, and getFavouritePlaceValue performs the reverse
            // mapping.
            String favouritePlaceOptionId = profileDataObject.optString("favouritePlaceOptionId", "-1");
            if (!favouritePlaceOptionId.equals("-1")) {
                int favouritePlaceOptionIdValue = -1;
                switch (favouritePlaceOptionId) {
                    case "4":
                        favouritePlaceOptionIdValue = 0;
                        break;
                    case "5":
                        favouritePlaceOptionIdValue = 1;
                        break;
                    case "6":
                        favouritePlaceOptionIdValue = 2 ;
                        break;
                    case "7":
                        favouritePlaceOptionIdValue = 3;
                        break;
                    case "8":
                        favouritePlaceOptionIdValue = 4;
                        break;
                }

                switch (favouritePlaceOptionIdValue) {
                    case 0:
                        homeSelected = true;
                        commutingSelected = false;
                        exercisingSelected = false;
                        relaxingSelected = false;
                        workingSelected = false;
                        break;
                    case 1:
                        homeSelected = false;
                        commutingSelected = true;
                        exercisingSelected = false;
                        relaxingSelected = false;
                        workingSelected = false;
                        break;
                    case 2:
                        homeSelected = false;
                        commutingSelected = false;
                        exercisingSelected = false;
                        relaxingSelected = false;
                        workingSelected = true;
                        break;
                    case 3:
                        homeSelected = false;
                        commutingSelected = false;
                        exercisingSelected = true;
                        relaxingSelected = false;
                        workingSelected = false;
                        break;
                    case 4:
                        homeSelected = false;
                        commutingSelected = false;
                        exercisingSelected = false;
                        relaxingSelected = true;
                        workingSelected = false;
                        break;
                }
            }

            // getString throws JSONException when birthDate is absent. As this is the last read in
            // the try block, all earlier fields are kept and birthday stays null.
            if(profileDataObject.getString("birthDate")!=null) {
                birthday = profileDataObject.getString("birthDate");
            }

        } catch (JSONException e) {
            L.iT("TJMYINFO", "error = " + e.toString());
            e.printStackTrace();
        }

        //Setting the UI here
        setTitleCount(titleCount);
        // Privacy is applied after setBirthday and setGender. A private value is therefore still
        // written to its text view, and then its whole container is hidden.
        setBirthday(birthday);
        setGender(gender);
        refreshListenButtons();
        setGenderPrivate(genderIsPrivate);
        setBirthdayPrivate(birthdayIsPrivate);
        if (profileImageUrl != null) {
            setProfileImage(profileImageUrl);
        }

        // Reviews are loaded by the ReviewsLayout's own request, separately from the profile
        // fields parsed above.
        showReviews();
    }

    /**
     * Creates a new ReviewsLayout for customerId on each call. removeAllViews runs first so
     * repeated calls do not stack review lists. grand_container is handed over as the layout to
     * transition when the reviews change size.
     */
    void showReviews() {
        L.iT("TJTEST", "showReviews");
        final ReviewsLayout reviewsLayout = new ReviewsLayout(ContextHolder.getActivity(), 2);
        reviewsLayout.setAPICall(APIRequests.V2_COMMUNITY_GET_REVIEWS);
        reviewsLayout.setCustomerId(customerId);
        reviewsLayout.setLayoutToTransitionOnSizeChange(grand_container);
        customer_reviews_container_actual.removeAllViews();
        customer_reviews_container_actual.addView(reviewsLayout);
        reviewsLayout.setCompactMode();
        L.iT("TJTEST", "calling makeAPICall");
        reviewsLayout.makeAPICall();

    }

    private ImageView edit_icon;

    /**
     * Puts the screen in display mode. It clears userEditMode, tells ParentActivity that editing
     * is off for this fragment's tag, makes the birthday, gender and place controls unclickable,
     * and hides the toggles, picture edit icon, "make private" text and edit button. It only ever
     * shows private icons whose flag is set and never hides any; setBirthdayPrivate and
     * setGenderPrivate handle hiding.
     */
    public void setUserEditMode() {
        ParentActivity.getInstance().setIsMyInfoEditEnabled(false, getTag());

        userEditMode = false;
        infoEditText.setEditMode(false);
        L.iT(TAG, "disabling edit mode");
        genderHeading.setClickable(false);
        genderText.setClickable(false);
        birthdayHeading.setClickable(false);
        birthdayText.setClickable(false);
        profilePicEditIcon.setVisibility(View.GONE);
        birthdayToggleButton.setVisibility(View.GONE);
        genderToggleButton.setVisibility(View.GONE);
        makePrivateText.setVisibility(View.GONE);
        if (isBirthdayPrivate) {
            birthdayPrivateIcon.setVisibility(View.VISIBLE);
        }
        if (isGenderPrivate) {
            genderPrivateIcon.setVisibility(View.VISIBLE);
        }
        editButton.setText("Edit");
        // The text colour is set twice; the background_colour call comes later, so that colour is
        // the one that remains.
        editButton.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.TEXTCOLOR_INVERT));
        edit_icon.setImageResource(R.drawable.edit_icon_white);
        edit_button_layout.setBackgroundResource(R.drawable.round_button_edit);
        editButton.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.background_colour));
        homeImageButtonLayout.setClickable(false);
        commutingImageButtonLayout.setClickable(false);
        workingImageButtonLayout.setClickable(false);
        exercisingImageButtonLayout.setClickable(false);
        relaxingImageButtonLayout.setClickable(false);
        editButton.setVisibility(View.GONE);
    }

    /**
     * Stores the raw string and shows it as long month name, day and year in the device locale.
     * For example, a value parsed as 7 March 1985 displays "March 7, 1985" in English. A null
     * string, or one that InfoDataUtil.getDateFromString cannot turn into a Date, shows a single
     * space.
     */
    private void setBirthday(String dateOfBirth) {

        birthday = dateOfBirth;

        String stringDate = " ";

        if (birthday != null) {
            Date date = InfoDataUtil.getDateFromString(birthday);

            if (date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                L.iT(TAG, "year : " + cal.get(Calendar.YEAR));
                L.iT(TAG, "month : " + cal.get(Calendar.MONTH));
                L.iT(TAG, "day: " + cal.get(Calendar.DAY_OF_MONTH));

                stringDate = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH) + ", " + cal.get(Calendar.YEAR);
            }

            birthdayText.setText(stringDate);
        } else {
            birthdayText.setText(" ");
        }
    }

    /**
     * Falls back to the alias from the arguments when the server name is empty or the text "null".
     * setNoProfileLayout relies on this by passing an empty string. The resulting name goes both
     * to setTitle and to the username field.
     */
    private void setUserName(String userName) {
        this.userName = userName;

        if (this.userName.isEmpty() || this.userName.equals("null")) {
            this.userName = name;
        }
        setTitle(this.userName);

        infoEditText.setText(this.userName);
    }

    /**
     * gender must be non-null, because getName is called on it directly.
     */
    private void setGender(Gender gender) {
        this.gender = gender;
        genderText.setText(gender.getName());
    }

    /**
     * Saves the flag, keeps the toggle in sync, and shows or hides the lock icon only in display
     * mode. Becoming private hides birthday_container; becoming public again does not reshow it,
     * since nothing in this class sets it visible.
     */
    public void setBirthdayPrivate(boolean becomePrivate) {
        isBirthdayPrivate = becomePrivate;

        if (!userEditMode) {
            birthdayPrivateIcon.setVisibility(becomePrivate ? View.VISIBLE : View.GONE);
        }

        birthdayToggleButton.setChecked(isBirthdayPrivate);

        if (becomePrivate) {
            birthday_container.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL changes nothing, leaving profilePic hidden as init left it. The blur view's tag
     * records whether a remote background was loaded: while the tag is null the empty drawable is
     * set first. A URL containing "DefaultUserImage" uses the bundled background instead of
     * fetching one; any other URL is loaded as the background and tags the view, so later calls
     * skip the placeholder step.
     */
    public void setProfileImage(String profileImageURL) {
        L.iT("TJTEST", "setProfileImage imageUrl = " + profileImageURL);

        if (!profileImageURL.isEmpty()) {
            profilePic.setVisibility(View.VISIBLE);
            ImageHelper.loadIntoImageViewNewFade(profileImageURL, profilePic);

            if (blurBackground.getTag() == null) {
                blurBackground.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);
            }
            if (profileImageURL.contains("DefaultUserImage")) {
                blurBackground.setImageResource(R.drawable.background_user_image);
            } else {
                ImageHelper.displayBackground(profileImageURL, blurBackground, false, false, ContextHolder.getActivity());
                blurBackground.setTag("default:false");
            }
        }
    }

    /**
     * Negative counts, such as the -1 default for a missing titleCount, hide both the label and
     * the value. Zero and above are shown as plain text, for example "0" or "37".
     */
    private void setTitleCount(Integer titleCount) {
        if (titleCount < 0) {
            titles_in_library.setVisibility(View.GONE);
            titles_in_library_value.setVisibility(View.GONE);
        } else {
            titles_in_library_value.setText("" + titleCount);
        }
    }

    /**
     * Same rules as setBirthdayPrivate, applied to the gender icon, toggle and gender_container.
     */
    public void setGenderPrivate(boolean becomePrivate) {
        isGenderPrivate = becomePrivate;

        if (!userEditMode) {
            genderPrivateIcon.setVisibility(becomePrivate ? View.VISIBLE : View.GONE);
        }

        genderToggleButton.setChecked(isGenderPrivate);

        if (becomePrivate) {
            gender_container.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws all five place icons from the flags. Every setter ends here, so the icons always
     * match the current selection.
     */
    private void refreshListenButtons() {
        setHomeImageButton(homeSelected);
        setCommutingImageButton(commutingSelected);
        setWorkingImageButton(workingSelected);
        setExercisingImageButton(exercisingSelected);
        setRelaxingImageButton(relaxingSelected);
    }

    /**
     * Passing true makes home the only selected place. Passing false clears just home and leaves
     * the other flags as they were.
     */
    private void setHomeSelected(boolean enabled) {
        homeSelected = enabled;
        if (enabled) {
            commutingSelected = false;
            workingSelected = false;
            exercisingSelected = false;
            relaxingSelected = false;
        }
        refreshListenButtons();
    }

    /**
     * Same exclusive rule as setHomeSelected, applied to commuting.
     */
    private void setCommutingSelected(boolean enabled) {
        commutingSelected = enabled;
        if (enabled) {
            homeSelected = false;
            workingSelected = false;
            exercisingSelected = false;
            relaxingSelected = false;
        }
        refreshListenButtons();
    }

    private void setWorkingSelected(boolean enabled) {
        workingSelected = enabled;
        if (enabled) {
            homeSelected = false;
            commutingSelected = false;
            exercisingSelected = false;
            relaxingSelected = false;
        }
        refreshListenButtons();
    }

    private void setExercisingSelected(boolean enabled) {
        exercisingSelected = enabled;
        if (enabled) {
            homeSelected = false;
            workingSelected = false;
            commutingSelected = false;
            relaxingSelected = false;
        }
        refreshListenButtons();
    }

    private void setRelaxingSelected(boolean enabled) {
        relaxingSelected = enabled;
        if (enabled) {
            homeSelected = false;
            workingSelected = false;
            exercisingSelected = false;
            commutingSelected = false;
        }
        refreshListenButtons();
    }
    /**
     * Reverse of the parser's mapping: the selected place becomes its server id, from home 4 to
     * relaxing 8, and -1 when nothing is selected. The order of the if-chain would only matter if
     * several flags were true, which the setters prevent.
     */
    private int getFavouritePlaceValue(){
        if(homeSelected){
            return 4;
        }else if(commutingSelected){
            return 5;
        }else if(workingSelected){
            return 6;
        }else if(exercisingSelected){
            return 7;
        }else if(relaxingSelected){
            return 8;
        }else{
            return -1;
        }
    }
    /**
     * Each place icon swaps between its selected and unselected drawable according to the flag
     * passed in.
     */
    private void setHomeImageButton(boolean enabled) {
        homeImageButton.setImageResource(enabled ? R.drawable.at_home_selected : R.drawable.at_home_unselected);
    }

    private void setCommutingImageButton(boolean enabled) {
        commutingImageButton.setImageResource(enabled ? R.drawable.commuting_selected : R.drawable.commuting_unselected);
    }

    private void setWorkingImageButton(boolean enabled) {
        workingImageButton.setImageResource(enabled ? R.drawable.working_selected : R.drawable.working_unselected);
    }

    private void setExercisingImageButton(boolean enabled) {
        exercisingImageButton.setImageResource(enabled ? R.drawable.exercising_selected : R.drawable.exercising_unselected);
    }

    private void setRelaxingImageButton(boolean enabled) {
        relaxingImageButton.setImageResource(enabled ? R.drawable.relaxing_selected : R.drawable.relaxing_unselected);
    }



    /**
     * Requests the profile with customerId sent as both a GET and a POST parameter from the same
     * list. The spinner is started again here, which retargets and restarts the shared AnimatorSet
     * rather than creating another.
     */
    void makeCall() {
        L.iT(TAG, "INFO: makeCall");
        animateLoadingImage(mView);
        ArrayList params = new ArrayList<>();
        params.add(new BasicNameValuePair("customerId", "" + customerId));
        APIRequest.connect(APIRequests.V2_CUSTOMER_GET_PROFILE).withGETParameters(params).withPostParameters(params).fire(new APIWaiter() {
            @Override
            public void executionCompleted(String apiName, JSONObject response, boolean internetFault, String lastModified) {
                stopLoadingImageAnimation();
                // A reply that lands after the user has left the screen is dropped, as filling it
                // reads the fragment's resources.
                if (!isAdded()) {
                    return;
                }
                try {
                    // A response without status throws; only its stack trace is printed, and the
                    // screen stays unfilled once the spinner stops. A status other than "success"
                    // or "failure" matches no case and likewise changes nothing.
                    String status = response.getString("status");

                    switch (status) {
                        case "success": {

                            JSONObject data = response.getJSONObject("data");
                            dataHasArrived(data);
                            break;
                        }
                        // Failure still shows content: setNoProfileLayout hides the profile block
                        // and title count, shows the alias through the empty-name fallback, then
                        // loads reviews.
                        case "failure": {
                            setUserEditMode();
                            setNoProfileLayout();
                            break;
                        }
                    }
                } catch (JSONException e) {
                    L.iT("TJMYINFO", "error 1");
                    e.printStackTrace();
                }

            }

            // Request errors only stop the spinner; nothing else on screen changes.
            @Override
            public void executionError(String apiName, int errorCode) {
                stopLoadingImageAnimation();
            }
        });
    }

    private void setNoProfileLayout() {
        profile_info.setVisibility(View.GONE);
        titles_in_library.setVisibility(View.GONE);
        titles_in_library_value.setVisibility(View.GONE);

        setUserName("");

        showReviews();
    }

    /**
     * Opens the date picker on the stored birthday, or on 1 January 1980 when none is set. month
     * is zero-based as in Calendar, so 0 is January.
     */
    private void onBirthdayClicked() {
        int year;
        int month;
        int day;

        if (birthday != null) {
            Date date = InfoDataUtil.getDateFromString(birthday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            year = 1980;
            month = 0;
            day = 1;
        }

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("year", year);
        arguments.putInt("month", month);
        arguments.putInt("day", day);
        datePickerFragment.setArguments(arguments);
        datePickerFragment.setListener(new DatePickerFragment.DateUpdateListener() {
            @Override
            public void dateUpdated(int year, int month, int day) {
                // The picker's month is zero-based like Calendar's, so year 1990, month 4, day 9
                // formats to "1990-05-09". That string then goes through setBirthday, which parses
                // it back for display.
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, day);
                Date date = cal.getTime();
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                L.iT(TAG, "date updated: " + formattedDate);
                setBirthday(formattedDate);
            }
        });
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * A null gender opens the picker on OTHER. The chosen value is applied through setGender,
     * which updates both the field and the label.
     */
    public void onGenderSelected(Gender gender) {
        Gender selectedGender = gender == null ? Gender.OTHER : gender;

        GenderPickerFragment genderPickerFragment = new GenderPickerFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("selectedGender", selectedGender);
        genderPickerFragment.setArguments(arguments);
        genderPickerFragment.setListener(new GenderPickerFragment.GenderSelectedListener() {
            @Override
            public void onGenderSelected(Gender gender) {
                L.iT(TAG, "gender selected: " + gender.getName());
                setGender(gender);
            }
        });
        genderPickerFragment.show(getFragmentManager(), "genderPicker");
    }

    /**
     * Sets the flag, then calls setUserEditMode, which sets it again and applies display mode to
     * all the controls.
     */
    public void showViewPage() {
        L.iT(TAG, "Show view page");
        userEditMode = false;
        setUserEditMode();
    }

    /**
     * Falls back to getView() when no view is passed, and returns right after showing
     * spinner_layout if neither exists. The fade-in gets a listener with empty callbacks because a
     * view's ViewPropertyAnimator keeps the last listener set. Without replacing it, the pause
     * listener from stopLoadingImageAnimation would stop the rotation as soon as this fade-in
     * ended.
     */
    public void animateLoadingImage(View myView) {
        spinner_layout.setVisibility(View.VISIBLE);

        if (myView == null) {
            myView = getView();
        }

        if (myView == null) {
            return;
        }

        ImageView rotateSpinner = (ImageView) myView.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        rotateSpinner.setVisibility(View.VISIBLE);
        rotateSpinner.animate().alpha(1f).setListener(new Animator.AnimatorListener() {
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
        rotateSpinner.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);
        // The AnimatorSet is inflated only on the first call. Later calls retarget and restart
        // that same set.
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(rotateSpinner);
        spinnerRotationSet.start();
    }

    @Override
    public void stopLoadingImageAnimation() {
        // Returns while the fragment has no view, for example before onCreateView has returned or
        // after the view is destroyed.
        if(getView() == null){
            return;
        }

        // spinner_layout is only faded to transparent, not set to GONE, so it keeps its place in
        // the layout.
        spinner_layout.animate().alpha(0);

        L.iT("TJACHIEVEMENTS", "INFO: hideSpinner");
        View rotateSpinner = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);

        rotateSpinner.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The rotation stops only when the fade-out finishes or is cancelled, so the spinner
            // keeps turning while it fades. AnimatorSet.pause exists from API 19 (KITKAT); older
            // versions end the set instead.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerRotationSet != null) {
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

    @Override
    public void onDetach() {
        // Reports editing as off for this fragment's tag before detaching, the same call
        // setUserEditMode makes.
        ParentActivity.getInstance().setIsMyInfoEditEnabled(false,getTag());
        super.onDetach();
    }

    private void submitChanges() {

    }
}
