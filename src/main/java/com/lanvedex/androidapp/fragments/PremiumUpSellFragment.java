/*
 * Shows a premium upsell screen with the audiobook and podcast counts filled into its text. The
 * user's first name, last name and email come in through newInstance's arguments and are read in
 * onCreate. The premium button passes all three to the sign-up page. The dismiss button opens the
 * featured books and removes this fragment from the back stack. shouldUpdateInfo compares a new
 * set of details with the ones held here.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.views.FontTextView;

/**
 * For Premium Upsell
 */
public class PremiumUpSellFragment extends AudiobooksFragment {
    public static final String TAG = PremiumUpSellFragment.class.getSimpleName();
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL = "email";


    /**
     * Any of these stays null when the argument is missing; the click handler passes them on to
     * the sign-up page as they are.
     */
    private String firstName;
    private String lastName;
    private String email;


    private RelativeLayout main_layout;
    private ImageView imgLogo;
    private LinearLayout premium_layout;
    private ImageView premium_layout_corner;
    private FontTextView get_premium_btn;
    private FontTextView dismiss_btn;
    private FontTextView audiobooksText;
    private FontTextView freePodcastText;


    private View mView = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment.
     */
    public static PremiumUpSellFragment newInstance(String firstName, String lastName, String email) {
        // All three values go into the arguments bundle, so onCreate can read them back when the
        // fragment is created.
        PremiumUpSellFragment fragment = new PremiumUpSellFragment();

        Bundle args = new Bundle();
        args.putString(FIRST_NAME, firstName);
        args.putString(LAST_NAME, lastName);
        args.putString(EMAIL, email);
        fragment.setArguments(args);

        return fragment;
    }

    public PremiumUpSellFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstName = getArguments().getString(FIRST_NAME);
            lastName = getArguments().getString(LAST_NAME);
            email = getArguments().getString(EMAIL);
            L.iT(TAG, "first name: " + firstName);
            L.iT(TAG, "last name: " + lastName);
            L.iT(TAG, "email: " + email);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_premium_upsell, container, false);
        init(mView);

        return mView;
    }

    /**
     * Looks up every view, then sets widths through GridSystemHelper, fills in the counts and
     * attaches the two click handlers.
     */
    void init(View view) {
        main_layout = view.findViewById(com.lanvedex.network.R.id.main_layout);
        // Animates the main layout to full opacity, starting from whatever alpha the layout
        // defines.
        main_layout.animate().alpha(1.0f);

        imgLogo = view.findViewById(R.id.logo);

        premium_layout = view.findViewById(R.id.premium_content);
        premium_layout_corner = view.findViewById(R.id.premium_banner_corner);
        get_premium_btn = view.findViewById(R.id.btn_get_premium);
        dismiss_btn = view.findViewById(R.id.btn_dismiss);
        audiobooksText = view.findViewById(R.id.info_two);
        freePodcastText = view.findViewById(R.id.num_podcast_upsell_text);

        GridSystemHelper.setAlignedWidthForView(premium_layout_corner, 5);
        GridSystemHelper.setAlignedWidthForView(imgLogo, 2);
        GridSystemHelper.setAlignedWidthForView(get_premium_btn, 2);
        GridSystemHelper.setAlignedWidthForView(dismiss_btn, 0);
        GridSystemHelper.setAlignedWidthForView(premium_layout, 8);
        // Each count from BookHelper is passed as a format argument to its string resource.
        audiobooksText.setText(getString(R.string.premium_banner_2, AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount()));
        freePodcastText.setText(getString(R.string.free_account_list_2, BookHelper.getInstance().getPodcastsCount()));

        get_premium_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT(TAG, "premium button clicked");
                ParentActivity.getInstance().displaySignupPage(firstName, lastName, email);
            }
        });

        dismiss_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.iT(TAG, "dismiss button clicked");
                // The flag is set before moving on, so that this upsell screen is dropped from the
                // back stack and the featured-books screen takes its place.
                setRemovePreviousFragmentFromBackStack(true);
                ParentActivity.getInstance().displayFeaturedBooks(false);
            }
        });


    }

    @Override
    public void onResume(){
        super.onResume();
        setTitle( AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.sign_up) );
    }

    /**
     * Returns true when a value is null on one side but not on the other, checking first name,
     * then last name, then email. Otherwise it returns true if any of them differs, so
     * ("a","b","c") against stored ("a","b","d") gives true. When all of them match the result is
     * false, for example when all six values are null.
     */
    public boolean shouldUpdateInfo(String firstName, String lastName, String email) {

        if (firstName == null && this.firstName != null) {
            return true;
        } else if (firstName != null && this.firstName == null) {
            return true;
        }

        if (lastName == null && this.lastName != null) {
            return true;
        } else if (lastName != null && this.lastName == null) {
            return true;
        }

        if (email == null && this.email != null) {
            return true;
        } else if (email != null && this.email == null) {
            return true;
        }

        if (firstName != null || lastName != null || email != null) {
            return !(TextUtils.equals(firstName, this.firstName) && TextUtils.equals(lastName, this.lastName) && TextUtils.equals(email, this.email));
        }


        return false;
    }

}
