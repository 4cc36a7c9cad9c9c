/*
 * Builds the empty-state view for a my-books list, in either a paid or an unsubscribed variant.
 * The constructor stores the texts, the account flag and the list type, then calls init. init
 * inflates the layout, picks the text views for the account, measures the screen through
 * getScreenSize, and then shows either browse links or a premium signup button. For the library
 * type a SpotlightViewer replaces the Lottie image; for the other types the animation plays when
 * the view is attached, or later through startLottieAnimation. The finished view fades in from
 * transparent.
 */
package com.lanvedex.androidapp.views;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.LayoutHelper;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.HomeFragmentListener;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.views.FontTextView;
import com.lanvedex.base.views.SpotlightViewer;
import com.lanvedex.base.network.ConnectionType;

public class MyBooksEmptyStateLayout extends LinearLayout {

    private LottieAnimationView topImage;
    private FontTextView topTextView1;
    private FontTextView topTextView2;
    private LinearLayout free_content_layout;
    private FontTextView btn_get_premium;
    private LinearLayout free_text_layout;
    private LinearLayout paid_text_layout;
    FontTextView browse_text_audiobooks;
    FontTextView browse_text_vip_audiobooks;
    FontTextView numAudiobooksText;

    private View mView = null;
    private Context mContext;
    private Application appInstance;
    private final FeaturedBooksFragmentListener featuredBooksFragmentListener;

    private final String topText1;
    private final String topText2;
    private boolean isPaidAccount = false;
    /**
     * Set by getScreenSize, which init calls before the account branch reads it to choose the
     * image width.
     */
    private boolean isSmallScreen = false;

    private RelativeLayout spotlight_view_container;

    public enum Type {
        CURRENT_LISTENS,
        LIBRARY,
        WISHLIST
    }
    /**
     * If this is null, none of the type checks match: the image keeps its default animation and,
     * for paid accounts, the browse link gets empty text.
     */
    private Type type;

    public MyBooksEmptyStateLayout(Context context, String topText1, String topText2, boolean isPaidAccount, Type type) {
        super(context);
        mContext              = context;
        appInstance           = ContextHolder.getApplication();
        this.type             = type;
        this.topText1         = topText1;
        this.topText2         = topText2;
        this.isPaidAccount    = isPaidAccount;
        // The current activity is cast here, so construction throws ClassCastException if that
        // activity does not implement FeaturedBooksFragmentListener. The library branch later
        // casts the same object to HomeFragmentListener.
        featuredBooksFragmentListener    = (FeaturedBooksFragmentListener) ContextHolder.getActivity();
        init();
    }

    private void init() {
        L.iT("TJEMPTY", "MyBooksEmptyStateLayout");
        this.setLayoutParams(new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Initialize the layout
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.mybooks_empty_list_view_alt, this);

        topImage = mView.findViewById(R.id.top_image);
        // Paid and unsubscribed accounts each have their own pair of text views in the same
        // layout, and only the pair for this account gets the texts. The account branch below
        // hides one of the two text layouts.
        topTextView1 = isPaidAccount ? mView.findViewById(R.id.paid_top_textview1) : mView.findViewById(R.id.unsubscribed_top_textview1);
        topTextView2 = isPaidAccount ? mView.findViewById(R.id.paid_top_textview2)  : mView.findViewById(R.id.unsubscribed_top_textview2);
        free_content_layout = (LinearLayout) mView.findViewById(R.id.unsubscribed_layout);
        btn_get_premium = (FontTextView) mView.findViewById(R.id.btn_get_premium);
        free_text_layout = (LinearLayout) mView.findViewById(R.id.unsubscribed_text_layout);
        paid_text_layout = (LinearLayout) mView.findViewById(R.id.paid_text_layout);
        browse_text_audiobooks = (FontTextView) mView.findViewById(R.id.browse_audiobooks);
        browse_text_vip_audiobooks = (FontTextView) mView.findViewById(R.id.browse_vip_audiobooks);
        numAudiobooksText = mView.findViewById(R.id.info_two);


        // This must run before the account branch below, which reads isSmallScreen.
        getScreenSize();

        topTextView1.setText(topText1);
        topTextView2.setText(topText2);

        // Fills the banner string's format argument with the current audiobook count from the
        // BookHelper.
        numAudiobooksText.setText(getResources().getString(R.string.premium_banner_2, AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount()));


        // Twice the general padding becomes the left and right margin of the second text; top and
        // bottom stay zero.
        int marginPixels = getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding) * 2;
        LayoutHelper.setMarginsForView(topTextView2, marginPixels, 0, marginPixels, 0);

        GridSystemHelper.setAlignedWidthForView(btn_get_premium, 2);
        // This is the default animation; the wishlist check below replaces it, and for the library
        // type the image is hidden anyway.
        topImage.setAnimation(R.raw.library_animation_current_listens);

        if(type == Type.CURRENT_LISTENS){
            topImage.setAnimation(R.raw.library_animation_current_listens);
        }
        if(type == Type.WISHLIST){
            topImage.setAnimation(R.raw.library_animation_wishlist);
        }

        // For the library type the animated image is set to GONE and the container is shown. A new
        // SpotlightViewer is then built on the current activity, added to the container, and given
        // that activity as its HomeFragmentListener.
        if (type == Type.LIBRARY) {
            spotlight_view_container = mView.findViewById(com.lanvedex.network.R.id.spotlight_view_container);
            topImage.setVisibility(GONE);spotlight_view_container.setVisibility(VISIBLE);
            SpotlightViewer spotlightViewer = new SpotlightViewer(ContextHolder.getActivity());
            spotlight_view_container =  mView.findViewById(com.lanvedex.network.R.id.spotlight_view_container);
            spotlight_view_container.addView(spotlightViewer);
            spotlightViewer.setListener((HomeFragmentListener) featuredBooksFragmentListener);
        }

        // Paid accounts get the browse links and a grid width for the image of 17, or 14 on small
        // screens, against 15 or 13 for unsubscribed accounts. The unsubscribed content and text
        // are hidden.
        if(isPaidAccount) {
            if (isSmallScreen){
                GridSystemHelper.setAlignedWidthForView(topImage,14);
            }
            else {
                GridSystemHelper.setAlignedWidthForView(topImage,17);
            }
            free_content_layout.setVisibility(View.GONE);
            free_text_layout.setVisibility(View.GONE);
            paid_text_layout.setVisibility(View.VISIBLE);
            LayoutHelper.setMarginsForView(topTextView1,        0, getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_margin_double), 0, getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin_one_half));
            // This stays empty only when type is null, since each of the three types assigns it
            // below.
            String browseText = "";
            // Current listens shows two links: a plain browse link built inline and a VIP link.
            // Wishlist and library share one string resource formatted with the audiobook count,
            // and both hide the VIP link.
            if(type == Type.CURRENT_LISTENS) {
                browse_text_vip_audiobooks.setText(Html.fromHtml("Browse <u><font color='#EF7521'>VIP audiobooks</u></font>"));
                browse_text_vip_audiobooks.setVisibility(VISIBLE);
                 browseText = "Browse <u><font color='#EF7521'>audiobooks</u></font>";
            }
            if(type == Type.WISHLIST) {
                browseText = getContext().getString(R.string.paid_emptystate_browse_wishlist_text, AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount());
                browse_text_vip_audiobooks.setVisibility(GONE);
            }
            if(type == Type.LIBRARY) {
                browseText = getContext().getString(R.string.paid_emptystate_browse_wishlist_text, AudiobooksApp.getInstance().getBookHelper().getAudiobooksCount());
                browse_text_vip_audiobooks.setVisibility(GONE);
            }
            browse_text_audiobooks.setText(Html.fromHtml(browseText));
            // Logs a browse category tap, then opens the browse menu through the parent activity
            // singleton.
            browse_text_audiobooks.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().sendSearchCategoryTapEvent(AudiobooksApp.getInstance().getResources().getString(com.lanvedex.androidapp.R.string.browse));

                    ParentActivity.getInstance().browseMenuClick(null);
                }
            });
            browse_text_vip_audiobooks.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ParentActivity.getInstance().vipMenuClick(null);
                }
            });
        } else {
            if (isSmallScreen){
                GridSystemHelper.setAlignedWidthForView(topImage,13);
            }
            else {
                GridSystemHelper.setAlignedWidthForView(topImage,15);
            }
            free_content_layout.setVisibility(View.VISIBLE);
            free_text_layout.setVisibility(View.VISIBLE);
            paid_text_layout.setVisibility(View.GONE);
            LayoutHelper.setMarginsForView(topTextView1,  0, getResources().getDimensionPixelSize(com.lanvedex.androidapp.R.dimen.general_margin_one_half), 0, getResources().getDimensionPixelSize(com.lanvedex.network.R.dimen.general_padding));
            // With no connection the button shows an error and returns without navigating.
            // Otherwise it passes the stored first name, last name and email to the signup page.
            btn_get_premium.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 0 means no network connection
                    if (AudiobooksApp.getInstance().getConnectionHelper().getConnectionType() == ConnectionType.None) {
                        Alerts.displayError(appInstance.getResources().getString(com.lanvedex.network.R.string.network_connection_needed_for_the_feature));
                        return;
                    }
                    final String firstName = PreferencesManager.getInstance().getStringPreference("firstName");
                    final String lastName = PreferencesManager.getInstance().getStringPreference("lastName");
                    final String customerEmail = PreferencesManager.getInstance().getStringPreference("customerEmail");
                    ParentActivity.getInstance().displaySignupPage(firstName, lastName, customerEmail);
                }
            });
        }
        // The view starts fully transparent and its alpha is animated to 1, so it fades in.
        this.setAlpha(0.0f);
        this.animate().alpha(1.0f);
    }

    /**
     * Plays the image animation each time the view is attached to a window, including for the
     * library type, where the image is hidden.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(topImage != null) {
            topImage.playAnimation();
        }
    }

    /**
     * Reads the real display size in pixels and the real density, computes the physical diagonal
     * from the resources' dpi, then sets isSmallScreen. Below API 17 nothing is read, so point
     * stays 0×0 and the density is 0.
     */
    void getScreenSize() {
        float scaleFactor;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Point point = new Point();

        if (Build.VERSION.SDK_INT >= 17) {
            //new pleasant way to get real metrics
            WindowManager windowManager = (WindowManager) ContextHolder.getActivity().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealSize(point);
            ContextHolder.getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        }

        scaleFactor = displayMetrics.density;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: 1080×1920 px at 400 dpi gives 2.7² + 4.8² = 30.33. Its square root is about
        // 5.507, which times 10 rounds to 55, so screenInches is 5.5.
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        double d = Math.round(Math.sqrt(x + y) * 10);
        double screenInches = d / 10; // Round to one number after fractional point

        LayoutHelper.getPixels(com.lanvedex.network.R.dimen.general_margin);
        if (scaleFactor >= 3.5) {
            if (screenInches >= 5.2) {
                isSmallScreen = true;
            } else
                isSmallScreen = true;
        } else {
            isSmallScreen = true;
        }
    }

    /**
     * Calls playAnimation only when the animation is not already running, so a running animation
     * is left as it is.
     */
    public void startLottieAnimation (){
        if(topImage != null && !topImage.isAnimating()) {
            topImage.playAnimation();
        }
    }
}
