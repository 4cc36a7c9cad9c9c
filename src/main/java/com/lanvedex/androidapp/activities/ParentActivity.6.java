/*
 * Holds a slice of the main activity's UI helpers: expanding and collapsing navigation drawer
 * submenus, setting up the Waze audio SDK, opening reviews for the playing book, and a loading
 * overlay shown while a deep link is handled. A divider click reads the child layout's visibility,
 * then either measures and grows it or shrinks and hides it, animating its height and rotating the
 * arrow beside it. The Waze SDK instance is kept in a static field on either the audiobook or the
 * podcast media player service, chosen by the app's podcast mode. The overlay methods need
 * deeplink_overlay and deeplink_spinner to be assigned before they are called.
 */
package com.lanvedex.androidapp.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.fragments.RVGenreFragment;
import com.lanvedex.androidapp.fragments.UnlimitedGenresFragment;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.fragments.FeaturedBooksFragment;
import com.lanvedex.base.helpers.AnimationHelper;
import com.lanvedex.base.interfaces.BookReviewsFragmentListener;
import com.lanvedex.base.interfaces.CarouselFragmentListener;
import com.lanvedex.base.interfaces.FeaturedBooksFragmentListener;
import com.lanvedex.base.interfaces.MessageReceivedInterface;
import com.lanvedex.base.interfaces.MyBooksFragmentListener;
import com.lanvedex.base.interfaces.ParentActivityListener;
import com.lanvedex.base.interfaces.RVBrowseBooksFragmentListener;
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener;
import com.lanvedex.base.interfaces.YourBooksFragmentListener;
import com.lanvedex.base.ui.Alerts;
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment;
import com.lanvedex.mediaplayer.listeners.CastInterface;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener;
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListenerPodcast;
import com.lanvedex.mediaplayer.services.MediaPlayerService;
import com.lanvedex.mediaplayer.services.MediaPlayerServicePodcast;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaPlayerControllerPodcast;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.sollevel.sdk.WazeAudioSdk;
import com.sollevel.sdk.WazeAudioSdkSettings;
import com.sollevel.sdk.WazeSdkCallback;

import org.apache.commons.lang3.text.WordUtils;

public class ParentActivity extends AppCompatActivity implements

        MediaPlayerController.OnPlayerStateChangeListener,
        MediaPlayerControllerPodcast.OnPlayerStateChangeListener,
        MySpinServerSDK.ConnectionStateListener,
        FeaturedBooksFragment.OnSettingsUpdatedListener,
        RVGenreFragment.OnGenresUpdatedListener,
        MessageReceivedInterface,
        Alerts.AlertsInterface,
        MediaPlayerFragmentListener,
        MediaPlayerFragmentListenerPodcast,
        ParentActivityListener,
        CarouselFragmentListener,
        YourBooksFragmentListener,
        MyBooksFragmentListener,
        FeaturedBooksFragmentListener,
        RVBrowseBooksFragmentListener,
        BookReviewsFragmentListener,
        WriteAReviewFragmentListener,
        AudiobooksFragment.AudiobookFragmentListener,
    CastInterface,
    WazeSdkCallback,
    WazeAudioSdk.NavigationListener,
    UnlimitedGenresFragment.UnlimitedGenresUpdateListener {

    /**
     * Full-screen overlay used while a deep link loads; both overlay methods read it inside a
     * UI-thread runnable, so it must be set by then.
     */
    RelativeLayout deeplink_overlay;
    ImageView deeplink_spinner;

    /**
     * A null dvd leaves nothing bound. The child's visibility is the only open/closed state: GONE
     * counts as closed and anything else as open, so a click during a running collapse starts
     * another collapse.
     */
    private void setOnDividerClickListener(LinearLayout dvd, final LinearLayout llChild, final ImageView iv) {
        if (dvd != null)
            dvd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (llChild.getVisibility() == View.GONE) { // open navigation submenu
                        navigationDrawSubMenuExpand(llChild, iv);
                    } else { // close navigation submenu
                        navigationDrawSubMenuCollapse(llChild, iv);
                    }
                }
            });
    }

    /**
     * The child must be VISIBLE before measure, or it would not be laid out at its full size once
     * the height animation ends.
     */
    private void navigationDrawSubMenuExpand(final LinearLayout llChild, ImageView iv) {
        llChild.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs measure the child's natural height regardless of the drawer's bounds;
        // for example, three 48px rows give 144, and the height then animates from 0 to 144.
        llChild.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, llChild.getMeasuredHeight(), llChild);
        mAnimator.start();
        // The arrow turns from 180 back to 0 on expand, and collapse does the reverse, so its
        // angle tracks the open state.
        rotatingArrowSubmenu(180, 0, iv);
    }

    private void navigationDrawSubMenuCollapse(final LinearLayout llChild, final ImageView iv) {
        // Starts from the current on-screen height rather than a fresh measure, so the shrink
        // begins from whatever height the layout shows now.
        int finalHeight = llChild.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0, llChild);
        // The rotation starts with the shrink. GONE is set only at the end so the rows stay
        // visible while they shrink.
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rotatingArrowSubmenu(0, 180, iv);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout height is left at 0 here; the next expand sets it again on every
                // frame, so this is harmless.
                llChild.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.start();
    }

    /**
     * A simple helper method to make the layout expand or collapse
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout ll) {
        // No duration is set, so the ValueAnimator default applies. Each frame writes the int into
        // the layout height and passes the params back to setLayoutParams, which triggers a new
        // layout.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
                layoutParams.height = value;
                ll.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Method is used to rotate the arrow animation on menu items
     * with sub menu items
     */
    private void rotatingArrowSubmenu(int degree, int toDegree, ImageView iv) {
        // The pivot is the image centre (0.5 of its own width and height), so the arrow spins in
        // place.
        RotateAnimation rotate = new RotateAnimation(degree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(200);
        // Without fillAfter the arrow would snap back to its start angle once the 200 ms run ends.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        iv.startAnimation(rotate);

    }

    /**
     * Re-initialises only when there is no instance or it is disconnected, so repeated calls keep
     * a live connection. This activity serves as both the SDK callback and the navigation
     * listener.
     */
    private void connectToWazeIfNeeded(){
        if(!AudiobooksApp.isInPodcastMode()){
            if (MediaPlayerService.wazeAudioSdk == null || !MediaPlayerService.wazeAudioSdk.isConnected()) {
                // The PendingIntent reopens this activity with waze_open set to true. Request code
                // 0 with FLAG_UPDATE_CURRENT makes later calls update the same PendingIntent's
                // extras rather than create a new one.
                Intent intent = new Intent(ParentActivity.this, ParentActivity.class);
                intent.putExtra("waze_open", true);
                PendingIntent setOpenAppPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                MediaPlayerService.wazeAudioSdk =
                        WazeAudioSdk.init(getApplicationContext(), new WazeAudioSdkSettings.Builder()
                                .setOpenMeIntent(setOpenAppPendingIntent)
                                .setThemeColor(0xFF2EB773)
                                .build(), this);
                MediaPlayerService.wazeAudioSdk.setNavigationListener(this);
            }
        }else{
            // Same setup as above, stored on the podcast service so each mode keeps its own SDK
            // instance.
            if (MediaPlayerServicePodcast.wazeAudioSdk == null || !MediaPlayerServicePodcast.wazeAudioSdk.isConnected()) {
                Intent intent = new Intent(ParentActivity.this, ParentActivity.class);
                intent.putExtra("waze_open", true);
                PendingIntent setOpenAppPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                MediaPlayerServicePodcast.wazeAudioSdk =
                        WazeAudioSdk.init(getApplicationContext(), new WazeAudioSdkSettings.Builder()
                                .setOpenMeIntent(setOpenAppPendingIntent)
                                .setThemeColor(0xFF2EB773)
                                .build(), this);
                MediaPlayerServicePodcast.wazeAudioSdk.setNavigationListener(this);
            }
        }
    }

    /**
     * Does nothing if there is no player fragment or no book loaded. The View parameter matches
     * the signature of an XML onClick handler.
     */
    public void showRateBook(View view) {
        if(MediaPlayerFragment.getInstance() != null ) {
            if(MediaPlayerFragment.getInstance().getBook() != null ) {
                displayBookReviewsFragment(MediaPlayerFragment.getInstance().getBook());
            }
        }
    }

    /**
     * Example: "the_great-gatsby" becomes "the great gatsby", then "The Great Gatsby".
     * WordUtils.capitalize only raises the first letter of each whitespace-separated word and
     * leaves the other letters as they are. The title must not be null, since replace is called on
     * it.
     */
    String decodeDeepLinkTitle(String title) {
        title = title.replace("_", " ");
        title = title.replace("-", " ");
        title = WordUtils.capitalize(title);
        return title;
    }

    /**
     * Posted with runOnUiThread so it can be called from background callbacks. With showSpinner
     * false only the overlay appears, but the spinner animator is still loaded and started.
     */
    void showDeeplinkOverlay(boolean showSpinner) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deeplink_overlay.setVisibility(View.VISIBLE);

                if (showSpinner) {
                    deeplink_spinner.setVisibility(View.VISIBLE);
                } else {
                    deeplink_spinner.setVisibility(View.GONE);
                }
                // Blank spaces hide the screen title while the overlay is up.
                setTitle("   ");

                // Loaded through the application context from the network module's resources. The
                // cast needs the animator resource's root to be a set.
                AnimatorSet loadingAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getAppInstance(),
                        com.lanvedex.network.R.animator.spinner_rotational);

                loadingAnimator.setTarget(deeplink_spinner);

                loadingAnimator.start();
            }
        });

    }

    /**
     * Fades the overlay out over 300 ms on the UI thread. Spinner visibility is not reset here;
     * the next show sets it again.
     */
    void hideDeeplinkOverlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.animateFadeOut(deeplink_overlay, 300);
            }
        });
    }
}
