/*
 * Empty state for the My Books screen when no user is signed in: it inflates a layout with a
 * Lottie animation, a benefits text, a sign-up button and a log-in link, then fades itself in.
 * Both taps first check the connection type and show a long toast when it is None; otherwise they
 * hand off to the ParentActivity singleton. The animation starts on every attach to a window and
 * can also be started from outside through startLottieAnimation.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.network.ConnectionType;

public class MyBooksLoggedOutEmptyStateLayout extends LinearLayout {

    private final static String TAG = MyBooksLoggedOutEmptyStateLayout.class.getSimpleName();
    private Context mContext;
    private View mView;
    private LottieAnimationView topImage;
    private LinearLayout descriptionLayout;
    private FontTextView logInText , benefitsDescriptionText;
    private FontTextView signUpButton;

    public MyBooksLoggedOutEmptyStateLayout(Context context){
        super(context);

        // init reads mContext to get the inflater, so the context must be stored before init runs.
        this.mContext = context;

        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init runs in the constructor, so topImage is already looked up by the first attach; the
        // null check covers a layout that has no top_image view.
        if(topImage != null)
            topImage.playAnimation();
    }

    private void init(){
        // Fills the parent in both directions.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root adds the layout's views to this LinearLayout, which is
        // why the lookups below search this view.
        mView = infalInflater.inflate(R.layout.mybooks_logged_out_empty_list_view, this);

        topImage = (LottieAnimationView) this.findViewById(R.id.top_image);
        descriptionLayout = (LinearLayout) this.findViewById(com.lanvedex.network.R.id.description_layout);
        signUpButton = (FontTextView) this.findViewById(R.id.btn_sign_up);
        logInText = (FontTextView) this.findViewById(R.id.log_in_txt);
        benefitsDescriptionText = (FontTextView) this.findViewById(R.id.benefits_description);

        // The widths are set through GridSystemHelper; the image and the description layout get
        // the same value, so they line up with each other.
        GridSystemHelper.setAlignedWidthForView(topImage, 17);
        GridSystemHelper.setAlignedWidthForView(signUpButton, 6);
        GridSystemHelper.setAlignedWidthForView(descriptionLayout, 17);

        // The string resource is a format string, filled here with the current audiobook count
        // from BookHelper.
        benefitsDescriptionText.setText(AudiobooksApp.getInstance().getResources().getString(R.string.logged_out_empty_state_bottom_description, AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount()));

        signUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection the sign-up page is not opened; the toast tells the user that
                // the feature needs a network.
                if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None){
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature),Toast.LENGTH_LONG).show();
                }else {
                    ParentActivity.getInstance().displaySignupPage();
                }
            }
        });

        // The link text is built from HTML so that it shows underlined and colored.
        logInText.setText(Html.fromHtml("<u><font color='#EF7521'>Log in</font></u>"));
        logInText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same offline guard as the sign-up button.
                if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None){
                    Toast.makeText(AudiobooksApp.getInstance(), AudiobooksApp.getInstance().getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature),Toast.LENGTH_LONG).show();
                }else {
                    ParentActivity.getInstance().logoutMenuClick(null);
                }
            }
        });


        // The view starts fully transparent and animates its alpha to 1, so the empty state fades
        // in.
        setAlpha(0);
        animate().alpha(1);
    }

    public void startLottieAnimation(){
        // Unlike onAttachedToWindow, this skips the call while the animation is running, so it
        // never restarts mid-play.
        if(topImage != null && !topImage.isAnimating()){
            topImage.playAnimation();
        }
    }
}
