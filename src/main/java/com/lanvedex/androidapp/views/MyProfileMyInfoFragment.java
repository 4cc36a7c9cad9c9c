/*
 * Displays and edits the signed-in user's profile: name, birthday, gender, privacy flags for
 * birthday and gender, one favourite listening place, and the profile picture with a blurred
 * backdrop. init binds the views, wires the tap handlers and calls makeCall, which fetches the
 * account; on success it passes the data.subInfo object to dataHasArrived, which resets the fields
 * to defaults, parses the profile and repaints every view. The edit button turns edit mode on
 * through setUserEditMode. In edit mode, taps open the date and gender pickers and select a place,
 * and a second tap on the button runs submitChanges. submitChanges validates, posts the profile,
 * and on success fetches the account again and returns to view mode. The fields hold the shown
 * state between these calls, so each setter stores its value and repaints the matching view.
 */
package com.lanvedex.androidapp.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.asynctasks.BlurWorkerTask;
import com.lanvedex.androidapp.callbacks.DataRefreshedListener;
import com.lanvedex.androidapp.fragments.DatePickerFragment;
import com.lanvedex.androidapp.fragments.GenderPickerFragment;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.androidapp.model.Gender;
import com.lanvedex.androidapp.utils.ImageManager;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.InfoDataUtil;
import com.lanvedex.base.views.FontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileMyInfoFragment extends AudiobooksFragment implements DataRefreshedListener {

    private static final String TAG = MyProfileMyInfoFragment.class.getSimpleName();

    /**
     * Returns a fragment with an empty arguments bundle. No state is passed in, because all
     * profile data comes from the account request that init fires.
     */
    public static MyProfileMyInfoFragment newInstance() {
        L.iT(TAG, "MyInfoTabFragment newInstance");

        MyProfileMyInfoFragment f = new MyProfileMyInfoFragment();

        Bundle args = new Bundle();

        f.setArguments(args);
        return f;
    }

    /**
     * Root view kept from onCreateView. animateLoadingImage falls back to getView() when it is
     * handed null.
     */
    private View mView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // mView is assigned before init runs, so the animateLoadingImage(mView) call at the end of
        // init already gets a real view.
        mView = inflater.inflate(R.layout.my_info_tab_fragment_new, container, false);
        init(mView);

        return mView;
    }

    InfoEditText infoEditText;
    FontTextView editButton;
    LinearLayout edit_button_layout;
    private ImageView edit_icon;
    private AnimatorSet spinnerRotationSet;
    private RelativeLayout spinner_layout;

    /**
     * One button serves both roles. Outside edit mode a tap turns edit mode on, because
     * userEditMode is false. Inside edit mode a tap submits instead of simply leaving. Edit mode
     * therefore ends only through a successful submit (showViewPage), onPause, or a fresh
     * dataHasArrived.
     */
    void editButtonTapped()
    {
        if (userEditMode)
        {
            submitChanges();
        }
        else
            setUserEditMode(!userEditMode);
    }

    /**
     * Binds every view by id, sizes the picture frame, backdrop and edit button from the grid
     * helper, attaches the tap handlers, then starts the spinner and the account request. It must
     * run after inflation, because every later method dereferences the fields it fills.
     */
    private void init(View rootView)
    {
        spinner_layout = (RelativeLayout) rootView.findViewById(com.lanvedex.network.R.id.spinner_layout);
        profilePic = (ImageView) rootView.findViewById(R.id.profile_pic);
        defaultProfilePic = (ImageView) rootView.findViewById(R.id.default_profile_pic);
        profilePicFrame = (RelativeLayout) rootView.findViewById(R.id.profile_img_frame);
        blurBackground = (ImageView) rootView.findViewById(com.lanvedex.network.R.id.blur);
        edit_button_layout = (LinearLayout) rootView.findViewById(R.id.edit_button_layout);
        edit_icon = (ImageView) rootView.findViewById(R.id.edit_icon);
        editButton = (FontTextView) rootView.findViewById(R.id.edit_button);
        profilePicEditIcon = (ImageView) rootView.findViewById(R.id.profile_pic_edit_icon);
        birthdayToggleButton = (CustomToggleButton) rootView.findViewById(R.id.toggle_birthday);
        genderToggleButton = (CustomToggleButton) rootView.findViewById(R.id.toggle_gender);
        makePrivateText = (FontTextView) rootView.findViewById(R.id.makeprivate_text);
        birthdayPrivateIcon = (ImageView) rootView.findViewById(R.id.birthday_private_icon);
        genderPrivateIcon = (ImageView) rootView.findViewById(R.id.gender_private_icon);
        homeImageButton = (ImageView) rootView.findViewById(R.id.home_image);
        commutingImageButton = (ImageView) rootView.findViewById(R.id.commuting_image);
        workingImageButton = (ImageView) rootView.findViewById(R.id.working_image);
        exercisingImageButton = (ImageView) rootView.findViewById(R.id.exercising_image);
        relaxingImageButton = (ImageView) rootView.findViewById(R.id.relaxing_image);
        homeImageButtonLayout = (LinearLayout) rootView.findViewById(R.id.home_button);
        commutingImageButtonLayout = (LinearLayout) rootView.findViewById(R.id.commuting_button);
        workingImageButtonLayout = (LinearLayout) rootView.findViewById(R.id.working_button);
        exercisingImageButtonLayout = (LinearLayout) rootView.findViewById(R.id.exercising_button);
        relaxingImageButtonLayout = (LinearLayout) rootView.findViewById(R.id.relaxing_button);
        main_layout = (RelativeLayout) rootView.findViewById(com.lanvedex.network.R.id.main_layout);
        // Stays hidden until setProfileImage gets a non-empty URL or refreshData loads a stored
        // image.
        profilePic.setVisibility(View.GONE);

        birthdayHeading = (FontTextView) rootView.findViewById(R.id.birthday_text);
        birthdayText = (FontTextView) rootView.findViewById(R.id.birthday);

        genderHeading = (FontTextView) rootView.findViewById(R.id.gender_text);
        genderText = (FontTextView) rootView.findViewById(R.id.gender);

        // The picture frame is a centred square six grid columns wide, with a top margin of half
        // that width, and the blurred backdrop gets the same height. For example, an aligned width
        // of 300 px gives a 300×300 frame placed 150 px down and a backdrop 300 px tall.
        int squareWidth = GridSystemHelper.getAlignedWidth(6);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(squareWidth, squareWidth);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,squareWidth/2,0,0);
        profilePicFrame.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = blurBackground.getLayoutParams();
        params.height = squareWidth;
        blurBackground.setLayoutParams(params);

        // The edit button is five grid columns wide, and its height is the double general margin.
        ViewGroup.LayoutParams buttonLayoutParams = edit_button_layout.getLayoutParams();
        buttonLayoutParams.width = GridSystemHelper.getAlignedWidth(5);
        buttonLayoutParams.height = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin_double);
        edit_button_layout.setLayoutParams(buttonLayoutParams);

        infoEditText = (InfoEditText) rootView.findViewById(R.id.username);

        edit_button_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                editButtonTapped();
            }
        });

        birthdayHeading.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBirthdayClicked();
            }
        });
        birthdayText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBirthdayClicked();
            }
        });

        // The handlers read the gender field when tapped, not when bound, so the picker opens on
        // the current choice. onGenderSelected turns a null gender into OTHER.
        genderHeading.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onGenderSelected(gender);
            }
        });
        genderText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onGenderSelected(gender);
            }
        });

        // The edit icon is visible only in edit mode. The activity shows the upload UI with this
        // fragment. refreshData, the DataRefreshedListener method, later loads the stored image
        // into the picture and backdrop.
        profilePicEditIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               showImageUploadView();
            }
        });

        birthdayToggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is flipped first and then handed to the setter, which stores it and
                // syncs the toggle. The new value reaches the server only on the next submit.
                isBirthdayPrivate = !isBirthdayPrivate;
                setBirthdayPrivate(isBirthdayPrivate);
            }
        });

        genderToggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isGenderPrivate = !isGenderPrivate;
                setGenderPrivate(isGenderPrivate);
            }
        });

        // Place buttons only ever select. Tapping the place that is already chosen does nothing,
        // and choosing another clears the rest through its setter, so at most one place is
        // selected. setUserEditMode switches their clickability along with edit mode.
        homeImageButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!homeSelected)
                {
                    setHomeSelected(true);
                }
            }
        });

        workingImageButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!workingSelected)
                {
                    setWorkingSelected(true);
                }
            }
        });

        commutingImageButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!commutingSelected)
                {
                    setCommutingSelected(true);
                }
            }
        });

        exercisingImageButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!exercisingSelected)
                {
                    setExercisingSelected(true);
                }
            }
        });

        relaxingImageButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!relaxingSelected)
                {
                    setRelaxingSelected(true);
                }
            }
        });

        // The spinner stays up until makeCall's response, success or error, calls
        // stopLoadingImageAnimation.
        animateLoadingImage(mView);
        makeCall();
    }

    //MY PROFILE DATA
    boolean userEditMode = false;
    FontTextView birthdayHeading;
    FontTextView birthdayText;
    FontTextView genderHeading;
    FontTextView genderText;
    ImageView profilePic;
    private String userName;
    private String displayName;
    /**
     * Null means no gender is known. setGender then shows the "Tap Edit to complete profile"
     * prompt, and submitChanges replaces null with OTHER before sending.
     */
    private Gender gender;
    /**
     * Birthday kept as the yyyy-MM-dd text that the server and the date picker use. Null shows the
     * completion prompt.
     */
    private String birthday;
    /**
     * isBirthdayPrivate and isGenderPrivate are the working flags. The toggles flip them,
     * setUserEditMode reads them for the lock icons, and submitChanges sends them.
     */
    private boolean isBirthdayPrivate;
    private boolean isGenderPrivate;
    /**
     * These hold only the server's values parsed in dataHasArrived. They reach the working flags
     * when dataHasArrived passes them to setBirthdayPrivate and setGenderPrivate. They are not
     * reset between loads, so a profile-less response reapplies the previous values.
     */
    private boolean birthdayIsPrivate;
    private boolean genderIsPrivate;
    /**
     * An empty string means no picture. setProfileImage then shows the default user image and
     * backdrop.
     */
    private String profileImageUrl = "";
    /**
     * Stays false until the server reports a profile. While it is false, entering edit mode seeds
     * today's date and gender OTHER, so both fields have starting values.
     */
    boolean hasProfile = false;
    /**
     * Favourite place flags. The setters keep at most one of them true, and getFavouritePlaceValue
     * turns the true one into the code 4 to 8 that is sent on submit.
     */
    private boolean homeSelected;
    private boolean commutingSelected;
    private boolean workingSelected;
    private boolean exercisingSelected;
    private boolean relaxingSelected;
    CustomToggleButton birthdayToggleButton;
    CustomToggleButton genderToggleButton;
    FontTextView makePrivateText;
    ImageView profilePicEditIcon;
    ImageView defaultProfilePic;
    ImageView blurBackground;
    private RelativeLayout profilePicFrame;
    private RelativeLayout main_layout;
    ImageView birthdayPrivateIcon;
    ImageView genderPrivateIcon;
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
    /**
     * Set true once a non-empty birthday arrives from the server or the date picker fires;
     * submitChanges refuses to send while it is false. setDefaultVariables does not reset it, so
     * once true it stays true for the life of the fragment.
     */
    boolean birthdaySetup = false;

    /**
     * Resets the parsed state before each load, so a value from an earlier response cannot survive
     * a key missing from the new one. The defaults are: no place, both fields private, no
     * birthday, gender OTHER, no picture URL. It touches no views, and it leaves hasProfile,
     * displayName and birthdaySetup unchanged.
     */
    private void setDefaultVariables()
    {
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
     * Applies one account payload in a fixed order: edit mode off, defaults reset, JSON parsed,
     * then every view repainted from the fields. The repaint after the try runs even if parsing
     * threw partway, so a partial payload shows whatever was parsed plus the defaults.
     */
    public void dataHasArrived(JSONObject data)
    {
        L.iT("TJTEST", "dataHasArrived");
        stopLoadingImageAnimation();
        setUserEditMode(false);
        setDefaultVariables();

        try
        {
            // firstName and lastName are required: if either is missing, getString throws, the
            // rest of the try is skipped and the defaults stay. The name shown is "first last"
            // unless a non-empty displayName replaces it below.
            String firstName = data.getString("firstName");
            String lastName = data.getString("lastName");
            setUserName(firstName + " " + lastName);
            hasProfile = data.getBoolean("hasProfile");
            if (hasProfile)
            {
                JSONObject profile = data.getJSONObject("profile");
                displayName = profile.optString("displayName","");

                if (!displayName.isEmpty())
                {
                    setUserName(displayName);
                }

                profileImageUrl = profile.optString("profileImageUrl","");
                profileImageUrl = profile.optString("profileImageUrl","");
                // Only a non-empty URL is saved to preferences. The picture shown at the end
                // always comes back from preferences, so an empty URL from the server leaves any
                // earlier saved picture in place.
                if (!profileImageUrl.equals(""))
                {
                    PreferencesManager.getInstance().setStringPreference("profileImage_a", profileImageUrl);
                }

                // Only the exact text "0" means public. A missing key (default "") or any other
                // value means private; for example "1" gives private and an absent key gives
                // private.
                String birthdayPrivate = profile.optString("birthdayIsPrivate","");
                String genderPrivate = profile.optString("genderIsPrivate","");
                if (birthdayPrivate.equals("0"))
                    birthdayIsPrivate = false;
                else
                    birthdayIsPrivate = true;

                if (genderPrivate.equals("0"))
                    genderIsPrivate = false;
                else
                    genderIsPrivate = true;

                // The gender is mapped in two steps: the numeric id becomes a name, then the name
                // becomes a Gender. "1" gives MALE, "2" gives FEMALE, and any other id present
                // gives OTHER. A missing key reads as "-1" and keeps the OTHER default from
                // setDefaultVariables.
                String gen = profile.optString("genderOptionId","-1");

                if(!gen.equals("-1")) {
                    switch (gen) {
                        case "1":
                            gen = "MALE"; //male
                            break;
                        case "2":
                            gen = "FEMALE"; //female
                            break;
                        default:
                            gen = "OTHER"; //other
                            break;
                    }
                    switch (gen) {
                        case "MALE":
                            gender = Gender.MALE;
                            break;
                        case "FEMALE":
                            gender = Gender.FEMALE;
                            break;
                        case "OTHER":
                            gender = Gender.OTHER;
                            break;
                        default:
                            break;
                    }
                }

                // Ids 4 to 8 become place names, the reverse of getFavouritePlaceValue. An unknown
                // id becomes "" and a missing key stays "-1". The next switch matches neither, so
                // no place is selected.
                String p = profile.optString("favouritePlaceOptionId","-1");
                if (!p.equals("-1"))
                    switch (p)
                    {
                        case "4":
                            p = "HOME";
                            break;
                        case "5":
                            p = "COMMUTE";
                            break;
                        case "6":
                            p = "WORK";
                            break;
                        case "7":
                            p = "EXERCISE";
                            break;
                        case "8":
                            p = "RELAX";
                            break;
                        default:
                            p = "";
                            break;
                    }

                // The flags are set directly rather than through the setters, so the place icons
                // are repainted once, by refreshListenButtons after the try.
                switch (p)
                {
                    case "HOME":
                        homeSelected = true;
                        commutingSelected = false;
                        exercisingSelected = false;
                        relaxingSelected = false;
                        workingSelected = false;
                        break;
                    case "COMMUTE":
                        homeSelected = false;
                        commutingSelected = true;
                        exercisingSelected = false;
                        relaxingSelected = false;
                        workingSelected = false;
                        break;
                    case "WORK":
                        homeSelected = false;
                        commutingSelected = false;
                        exercisingSelected = false;
                        relaxingSelected = false;
                        workingSelected = true;
                        break;
                    case "EXERCISE":
                        homeSelected = false;
                        commutingSelected = false;
                        exercisingSelected = true;
                        relaxingSelected = false;
                        workingSelected = false;
                        break;
                    case "RELAX":
                        homeSelected = false;
                        commutingSelected = false;
                        exercisingSelected = false;
                        relaxingSelected = true;
                        workingSelected = false;
                        break;
                }

                // getString throws when the birthDate key is missing, which sends control to the
                // catch after gender and place have been parsed. birthdaySetup becomes true only
                // for a non-empty value.
                if (profile.getString("birthDate") != null)
                {
                    birthday = profile.getString("birthDate");
                    if (birthday != null && !birthday.isEmpty())
                        birthdaySetup = true;
                }
            }
            else
            {
                // A response without a profile clears birthday and gender, so the setters after
                // the try show the tappable completion prompts in grey.
                landingPageMode();
            }
        } catch (JSONException e)
        {
            L.iT("TJMYINFO", "error = " + e.toString());
            e.printStackTrace();
        }

        // This repaint runs whether or not the parse succeeded, pushing every field into its view.
        setBirthday(birthday);
        setGender(gender);
        refreshListenButtons();
        setGenderPrivate(genderIsPrivate);
        setBirthdayPrivate(birthdayIsPrivate);

        // Shows the URL stored in preferences, not the one just parsed. Null means none was ever
        // stored, and the picture is left alone.
        profileImageUrl = PreferencesManager.getInstance().getStringPreference("profileImage_a");
        if (profileImageUrl != null)
            setProfileImage(profileImageUrl);
    }

    /**
     * Clears birthday and gender and greys both texts. The colour change is guarded because
     * getResources needs the fragment to be attached.
     */
    private void landingPageMode()
    {
        L.iT("TJTEST", "landingPageMode");

        birthday = null;
        gender = null;

        if (isAdded() && !isDetached() && !isRemoving()) {
            birthdayText.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.deselected_text_washed));
            genderText.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.deselected_text_washed));
        }
    }

    /**
     * Returns at once if the fragment is not added, because it reads resources. Otherwise it
     * restores the normal colour on both texts, undoing the grey from landingPageMode, and reports
     * the state to the activity with this fragment's tag. It then switches the name field, the tap
     * targets, the place buttons, the privacy toggles and the button's look together.
     */
    public void setUserEditMode(boolean isEnabled)
    {
        if (!isAdded())
            return;

        birthdayText.setTextColor(getResources().getColor(com.lanvedex.network.R.color.TEXTCOLOR));
        genderText.setTextColor(getResources().getColor(com.lanvedex.network.R.color.TEXTCOLOR));

        ParentActivity.getInstance().setIsMyInfoEditEnabled(isEnabled, getTag());
        userEditMode = isEnabled;
        infoEditText.setEditMode(userEditMode);

        if (!userEditMode)
        {
            L.iT(TAG,"disabling edit mode");
            genderHeading.setClickable(false);
            genderText.setClickable(false);
            birthdayHeading.setClickable(false);
            birthdayText.setClickable(false);
            AnimationHelper.setVisibility(profilePicEditIcon, View.GONE);
            AnimationHelper.setVisibility(birthdayToggleButton, View.GONE);
            AnimationHelper.setVisibility(genderToggleButton, View.GONE);
            AnimationHelper.setVisibility(makePrivateText, View.GONE);

            // Lock icons are shown here only for private fields. setBirthdayPrivate and
            // setGenderPrivate hide them for public ones outside edit mode.
            if (isBirthdayPrivate)
                AnimationHelper.setVisibility(birthdayPrivateIcon, View.VISIBLE);
            if (isGenderPrivate)
                AnimationHelper.setVisibility(genderPrivateIcon, View.VISIBLE);

            // In view mode the button reads "Edit" with the white edit icon. The else branch
            // switches it to "Done" with the orange icon and the done background.
            editButton.setText("Edit");
            editButton.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.TEXTCOLOR_INVERT));
            edit_icon.setImageResource(R.drawable.edit_icon_white);
            edit_button_layout.setBackgroundResource(R.drawable.round_button_edit);
            editButton.setTextColor(getResources().getColor(com.lanvedex.androidapp.R.color.background_colour));
            homeImageButtonLayout.setClickable(false);
            commutingImageButtonLayout.setClickable(false);
            workingImageButtonLayout.setClickable(false);
            exercisingImageButtonLayout.setClickable(false);
            relaxingImageButtonLayout.setClickable(false);
        }
        else
        {
            // Without a server profile the user starts from today's date as yyyy-MM-dd and gender
            // OTHER, which replaces the prompts. birthdaySetup stays false, so submit still
            // requires a date picked in the picker.
            if (!hasProfile)
            {
                Date date = Calendar.getInstance().getTime();
                birthday = new SimpleDateFormat("yyyy-MM-dd").format(date);
                gender = Gender.OTHER;

                setBirthday(birthday);
                setGender(gender);
            }

            genderHeading.setClickable(true);
            genderText.setClickable(true);
            birthdayHeading.setClickable(true);
            birthdayText.setClickable(true);
            L.iT(TAG,"enabling edit mode");
            AnimationHelper.setVisibility(profilePicEditIcon, View.VISIBLE);
            AnimationHelper.setVisibility(birthdayToggleButton, View.VISIBLE);
            AnimationHelper.setVisibility(genderToggleButton, View.VISIBLE);
            AnimationHelper.setVisibility(makePrivateText, View.VISIBLE);
            AnimationHelper.setVisibility(birthdayPrivateIcon, View.GONE);
            AnimationHelper.setVisibility(genderPrivateIcon, View.GONE);

            editButton.setText("Done");
            editButton.setTextColor(getResources().getColor(com.lanvedex.network.R.color.ThemePrimary));
            edit_icon.setImageResource(R.drawable.done_icon_orange);
            edit_button_layout.setBackgroundResource(R.drawable.round_button_done);
            homeImageButtonLayout.setClickable(true);
            commutingImageButtonLayout.setClickable(true);
            workingImageButtonLayout.setClickable(true);
            exercisingImageButtonLayout.setClickable(true);
            relaxingImageButtonLayout.setClickable(true);
        }
    }

    public void showImageUploadView()
    {
        ParentActivity.getInstance().showImageUploadView(this);
    }

    /**
     * Formats a date as the default locale's full month name, then the day, then the year; for
     * example, 5 March 1990 gives "March 5, 1990" in English. A null date gives the literal text
     * "error". The log lines show the month zero-based, as Calendar stores it.
     */
    String getDateText(Date date)
    {
        if (date != null)
        {
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            L.iT(TAG,"year : " + c.get(Calendar.YEAR));
            L.iT(TAG,"month : " + c.get(Calendar.MONTH));
            L.iT(TAG,"day: " + c.get(Calendar.DAY_OF_MONTH));

            String string = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + c.get(Calendar.DAY_OF_MONTH) + ", " + c.get(Calendar.YEAR);
            return string;
        }
        else
        {
            return "error";
        }
    }
    /**
     * Stores the yyyy-MM-dd text and shows it through getDateText. Null shows "Tap", then a " Edit
     * " link that acts like the edit button, then "to complete profile".
     */
    private void setBirthday(String birthday)
    {
        this.birthday = birthday;

        if (birthday != null)
        {
            Date date = InfoDataUtil.getDateFromString(birthday);
            String dateText = getDateText(date);
            birthdayText.setText(dateText);
        }
        else
        {
            SpannableString tapText = new SpannableString(" Edit " );
            tapText.setSpan(new ClickableString(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    editButtonTapped();
                }
            }), 0, tapText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            birthdayText.setText("Tap");
            birthdayText.append(tapText);
            birthdayText.append("to complete profile");
            // LinkMovementMethod is what lets the ClickableSpan in the text receive taps.
            birthdayText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sets the stored name and the name field together. The field's text, not this field, is what
     * submitChanges checks and sends.
     */
    private void setUserName(String userName)
    {
        this.userName = userName;

        infoEditText.setText(userName);
    }

    /**
     * Works like setBirthday: null shows the tappable completion prompt, otherwise the Gender's
     * name.
     */
    private void setGender(Gender gender)
    {
        this.gender = gender;

        if (gender == null)
        {
            SpannableString tapText = new SpannableString(" Edit ");
            tapText.setSpan(new ClickableString(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    editButtonTapped();
                }
            }), 0, tapText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            genderText.setText("Tap");
            genderText.append(tapText);
            genderText.append("to complete profile");
            genderText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            genderText.setText(gender.getName());
        }
    }

    /**
     * Stores the flag and checks the toggle to match. The lock icon is updated only outside edit
     * mode, because edit mode hides it and shows the toggle instead.
     */
    public void setBirthdayPrivate(boolean isBirthdayPrivate)
    {
        this.isBirthdayPrivate = isBirthdayPrivate;

        if (!userEditMode)
            birthdayPrivateIcon.setVisibility(this.isBirthdayPrivate?View.VISIBLE:View.GONE);

        birthdayToggleButton.setChecked(this.isBirthdayPrivate);
    }

    /**
     * Callers pass a non-null URL; dataHasArrived checks for null first. A non-empty URL loads
     * both the picture and the blurred backdrop. The backdrop gets a blank drawable only while its
     * tag is still null, that is before its first load; after that the existing image stays until
     * the new one is drawn.
     */
    public void setProfileImage(String profileImageUrl)
    {
        if (!profileImageUrl.isEmpty())
        {
            profilePic.setVisibility(View.VISIBLE);
            ImageHelper.loadIntoImageViewNewFade(profileImageUrl, profilePic);

            if (blurBackground.getTag() == null)
            {
                blurBackground.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);
            }

            ImageHelper.displayBackground(profileImageUrl, blurBackground, false, false, ContextHolder.getActivity());
            // The tag marks the backdrop as already loaded, so later calls here and in refreshData
            // skip the blank placeholder.
            blurBackground.setTag("default:false");
        }
        else
        {
            profilePic.setImageResource(R.drawable.defaultuserimage);
            blurBackground.setImageResource(R.drawable.background_user_image);
        }
    }

    public void setGenderPrivate(boolean isGenderPrivate)
    {
        this.isGenderPrivate = isGenderPrivate;

        if (!userEditMode)
            genderPrivateIcon.setVisibility(this.isGenderPrivate?View.VISIBLE:View.GONE);
        genderToggleButton.setChecked(this.isGenderPrivate);
    }

    /**
     * Repaints all five place icons from the flags. Every place setter and dataHasArrived call it
     * after changing flags.
     */
    private void refreshListenButtons()
    {
        setHomeImageButton(homeSelected);
        setCommutingImageButton(commutingSelected);
        setWorkingImageButton(workingSelected);
        setExercisingImageButton(exercisingSelected);
        setRelaxingImageButton(relaxingSelected);
    }

    /**
     * Selecting a place clears the other four flags; passing false clears only this one. The other
     * four setters follow the same pattern.
     */
    private void setHomeSelected(boolean selected)
    {
        this.homeSelected = selected;
        if (selected)
        {
            commutingSelected = false;
            workingSelected = false;
            exercisingSelected = false;
            relaxingSelected = false;
        }

        refreshListenButtons();
    }

    private void setCommutingSelected(boolean selected)
    {
        this.commutingSelected = selected;
        if (selected)
        {
            homeSelected = false;
            workingSelected = false;
            exercisingSelected = false;
            relaxingSelected = false;
        }
        refreshListenButtons();
    }

    private void setWorkingSelected(boolean selected)
    {
        this.workingSelected = selected;
        if (selected)
        {
            homeSelected = false;
            commutingSelected = false;
            exercisingSelected = false;
            relaxingSelected = false;
        }
        refreshListenButtons();
    }

    private void setExercisingSelected(boolean selected)
    {
        this.exercisingSelected = selected;
        if (selected)
        {
            homeSelected = false;
            workingSelected = false;
            commutingSelected = false;
            relaxingSelected = false;
        }
        refreshListenButtons();
    }

    private void setRelaxingSelected(boolean selected)
    {
        this.relaxingSelected = selected;
        if (selected)
        {
            homeSelected = false;
            workingSelected = false;
            exercisingSelected = false;
            commutingSelected = false;
        }
        refreshListenButtons();
    }

    /**
     * Turns the selected place into the code sent to the server, the same codes dataHasArrived
     * reads. Only one flag can be true, so the order of the checks does not matter. -1 means
     * nothing is selected, and submitChanges blocks on it.
     */
    private int getFavouritePlaceValue()
    {
        if (homeSelected)
            return 4;
        else if (commutingSelected)
            return 5;
        else if (workingSelected)
            return 6;
        else if (exercisingSelected)
            return 7;
        else if (relaxingSelected)
            return 8;

        return -1;
    }

    /**
     * Each icon swaps between its selected and unselected drawable; the four methods below do the
     * same for the other places.
     */
    private void setHomeImageButton(boolean selected)
    {
        homeImageButton.setImageResource(selected?R.drawable.at_home_selected : R.drawable.at_home_unselected);
    }

    private void setCommutingImageButton(boolean selected)
    {
        commutingImageButton.setImageResource(selected?R.drawable.commuting_selected:R.drawable.commuting_unselected);
    }

    private void setWorkingImageButton(boolean selected)
    {
        workingImageButton.setImageResource(selected?R.drawable.working_selected:R.drawable.working_unselected);
    }

    private void setExercisingImageButton(boolean selected)
    {
        exercisingImageButton.setImageResource(selected?R.drawable.exercising_selected:R.drawable.exercising_unselected);
    }

    private void setRelaxingImageButton(boolean selected)
    {
        relaxingImageButton.setImageResource(selected?R.drawable.relaxing_selected:R.drawable.relaxing_unselected);
    }

    /**
     * Checks in order for an empty name, a birthday never set and no place. Each shows a long
     * toast and returns without posting. A null gender is replaced by OTHER before the checks, so
     * gender and place are always sent. On success the account is fetched again and edit mode
     * ends.
     */
    private void submitChanges()
    {
        EventTracker.getInstance().sendMyInfoUpdateEvent();
        ArrayList params = new ArrayList<>();

        if (gender == null)
            gender = Gender.OTHER;

        if (infoEditText.getText().isEmpty())
        {
            Toast.makeText(AudiobooksApp.getInstance(), 
                    AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.select_type_a_name), Toast.LENGTH_LONG).show();
            return;
        }

        if (!birthdaySetup)
        {
            Toast.makeText(AudiobooksApp.getInstance(), 
                    AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.select_select_your_birthday), Toast.LENGTH_LONG).show();
            return;
        }

        if (getFavouritePlaceValue() == -1)
        {
            Toast.makeText(AudiobooksApp.getInstance(), 
                    AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.select_favourite_place), Toast.LENGTH_LONG).show();
            return;
        }

        animateLoadingImage(mView);


            // All values go as text. The privacy flags are sent as "1" or "0", matching how
            // dataHasArrived reads them back, where only "0" means public.
            if (birthday != null)
            {
                params.add(new BasicNameValuePair("birthday", "" + birthday));
            }

            if (gender != null)
                params.add(new BasicNameValuePair("gender", "" + gender.getCode()));

            if (gender != null)
                params.add(new BasicNameValuePair("place", "" + getFavouritePlaceValue()));

        params.add(new BasicNameValuePair("displayName", "" + infoEditText.getText()));
        params.add(new BasicNameValuePair("birthdayIsPrivate", "" + (isBirthdayPrivate?"1":"0")));
        params.add(new BasicNameValuePair("genderIsPrivate", "" + (isGenderPrivate?"1":"0")));

        // The request shows a blocking dialog with the updating message while it runs. On
        // completion makeCall reloads, and dataHasArrived repaints from the server's copy, while
        // showViewPage leaves edit mode at once.
        APIRequest.connect(APIRequests.V2_UPDATE_PROFILE).displaySpinnerDialog(
                ParentActivity.getCurrentInstanceCastedToActivity(),
                
                AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.updating_profile),
                AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.please_wait_dotdotdot)).withPostParameters(params)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String result, JSONObject resultJSON, boolean isCachedResult, String requestURL) {
                        makeCall();
                        showViewPage();
                    }

                    @Override
                    public void executionError(String errorMessage, int errorCode)
                    {
                        stopLoadingImageAnimation();
                        Toast.makeText(AudiobooksApp.getInstance(),
                                AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.error_cannot_connect_server), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Fetches the account and passes data.subInfo to dataHasArrived only when status is "success".
     * "failure" or any other status changes nothing beyond stopping the spinner, and a missing key
     * ends in the catch.
     */
    void makeCall()
    {
        L.iT(TAG,"INFO: makeCall");
        animateLoadingImage(mView);

        APIRequest.connect(APIRequests.V2_GET_MY_ACCOUNT).fire(new APIWaiter()
        {
            @Override
            public void executionError(String s, int code)
            {
                stopLoadingImageAnimation();
            }

            @Override
            public void executionCompleted(String s, JSONObject jsonObject, boolean b, String s2)
            {
                stopLoadingImageAnimation();

                try
                {
                    String status = jsonObject.getString("status");

                    switch (status)
                    {
                        case "success":
                            JSONObject info = jsonObject.getJSONObject("data");
                            info = info.getJSONObject("subInfo");

                            dataHasArrived(info);
                            break;
                        case "failure":
                            break;
                    }
                }
                catch (JSONException e)
                {
                    L.iT("TJMYINFO", "error 1");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the date picker on the stored birthday, or on 1 January 1980 when none is stored.
     * Months are zero-based as in Calendar, so 0 is January.
     */
    private void onBirthdayClicked()
    {
        Calendar calendar;
        if (birthday != null)
        {
            Date birthDate = InfoDataUtil.getDateFromString(birthday);

            calendar = Calendar.getInstance();
            calendar.setTime(birthDate);
        }
        else
        {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, 1980);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        int year;
        int month;
        int day;

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        DialogFragment newFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        newFragment.setArguments(bundle);
        ((DatePickerFragment)newFragment).setListener(new DatePickerFragment.DateUpdateListener() {
            @Override
            public void dateUpdated(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.set keeps the current time of day. Only the date part is formatted, so
                // the time does not affect the result.
                calendar.set(year, month, day);
                Date date = calendar.getTime();
                String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                L.iT(TAG, "date updated: " + dateString);
                birthdaySetup = true;
                setBirthday(dateString);
            }
        });
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * The picker opens on the given gender, or OTHER when it is null. The choice is stored and
     * shown through setGender and sent only on submit.
     */
    public void onGenderSelected(Gender g)
    {
        Gender oldGender = g == null ? Gender.OTHER : g;
        DialogFragment newFragment = new GenderPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedGender", oldGender);
        newFragment.setArguments(bundle);
        ((GenderPickerFragment)newFragment).setListener(new GenderPickerFragment.GenderSelectedListener() {
            @Override
            public void onGenderSelected(Gender gender) {
                L.iT(TAG, "gender selected: " + gender.getName());
                MyProfileMyInfoFragment.this.setGender(gender);
            }
        });
        newFragment.show(getFragmentManager(), "genderPicker");
    }

    /**
     * Leaves edit mode. setUserEditMode also tells the activity and restores the view-mode look.
     * It is called after a successful submit and in onPause.
     */
    public void showViewPage()
    {
        L.iT(TAG,"Show view page");
        userEditMode = false;
        setUserEditMode(false);
    }

    /**
     * Shows the spinner layout and starts the rotation on the spinner image. A null view falls
     * back to getView(). With no view at all, only the layout is shown. The AnimatorSet is loaded
     * once and reused, retargeted on every call.
     */
    public void animateLoadingImage(View view)
    {
        spinner_layout.setVisibility(View.VISIBLE);
        spinner_layout.animate().alpha(1.0f);
        if (view == null) {
            view = getView();
        }
        if (view == null) {
            return;
        }
        ImageView target = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        target.setVisibility(View.VISIBLE);
        target.animate().alpha(1.0f).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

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
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        target.setImageResource(com.lanvedex.network.R.drawable.rotational_spinner_orange);
        if (spinnerRotationSet == null) {
            spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        }
        spinnerRotationSet.setTarget(target);
        spinnerRotationSet.start();
    }

    /**
     * With no view it returns at once. Otherwise it fades the spinner layout and image to
     * transparent, then pauses or ends the rotation when that fade ends or is cancelled.
     * Animator.pause() exists only from API 19, so older devices end the set instead.
     */
    @Override
    public void stopLoadingImageAnimation() {
        if (getView() == null) {
            return;
        }
        spinner_layout.animate().alpha(0);
        L.iT("TJACHIEVEMENTS", "INFO: hideSpinner");
        getView().findViewById(com.lanvedex.network.R.id.rotational_spinner).animate().alpha(0).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (spinnerRotationSet != null) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                if (spinnerRotationSet != null) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        spinnerRotationSet.pause();
                    } else {
                        spinnerRotationSet.end();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationStart(Animator arg0) {

            }
        });
    }

    /**
     * Clears this tag's edit flag in the activity so it does not stay set after the fragment
     * detaches.
     */
    @Override
    public void onDetach()
    {
        ParentActivity.getInstance().setIsMyInfoEditEnabled(false, getTag());
        super.onDetach();
    }

    /**
     * Leaving the screen drops edit mode without submitting. Edits stay in the fields but are not
     * sent.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        showViewPage();
        ParentActivity.getInstance().setIsMyInfoEditEnabled(false, getTag());
    }

    /**
     * A span that passes taps to a View.OnClickListener and draws in the theme's primary colour
     * without an underline. The completion prompts use it for their "Edit" links.
     */
    private static class ClickableString extends ClickableSpan
    {
        private View.OnClickListener mListener;
        public ClickableString(View.OnClickListener listener) {
            mListener = listener;
        }
        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextHolder.getApplication().getResources().getColor(com.lanvedex.network.R.color.ThemePrimary));
            ds.setUnderlineText(false); // set to false to remove underline
        }
    }

    /**
     * Shows the image that ImageManager loads from storage in the picture with a fade, and
     * rebuilds the blurred backdrop from the same image with BlurWorkerTask. The tag rule for the
     * placeholder matches setProfileImage.
     */
    @Override
    public void refreshData()
    {
        profilePic.setVisibility(View.VISIBLE);

        if (blurBackground.getTag() == null)
        {
            blurBackground.setImageResource(com.lanvedex.network.R.drawable.empty_drawable);
        }
        ImageHelper.setImageSrcWithFade(profilePic, ImageManager.getInstance().loadImageFromStorage());
        blurBackground.setTag("default:false");

        new BlurWorkerTask(blurBackground, ImageManager.getInstance().loadImageFromStorage(),
                ContextHolder.getActivity()).execute();
    }
}
