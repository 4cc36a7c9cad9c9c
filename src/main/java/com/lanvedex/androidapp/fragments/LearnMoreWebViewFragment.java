/*
 * Shows one web page in a WebView that stays hidden behind a rotating spinner until loading
 * reaches 100 percent, then fades the page in. newInstance stores the URL in the arguments.
 * onCreateView copies it into mURL once, and init sets up the WebView with JavaScript on and
 * caching off, starts the load and starts the spinner. The chrome client watches load progress and
 * calls stopLoadingImageAnimation, which only acts while the fragment's view exists. The web view
 * client lets only the starting URL load inside the view; any other link is reported to
 * EventTracker as a tap and is not opened.
 */
package com.lanvedex.androidapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.EventTracker;

public class LearnMoreWebViewFragment extends AudiobooksFragment {
    /**
     * Read from the "mURL" argument only while still null, so it keeps its value when the view is
     * re-created; HelloWebViewClient compares every requested URL against it.
     */
    String mURL = null;
    WebView webView = null;

    private AnimatorSet spinnerRotationSet;

    public static LearnMoreWebViewFragment newInstance(String mURL) {

        LearnMoreWebViewFragment fragment = new LearnMoreWebViewFragment();
        Bundle args = new Bundle();
        args.putString("mURL", mURL);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Progress runs from 0 to 100, so the check against 99 fires only when the page has fully
     * loaded.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            L.iT("TJWEBPROG","progress = "+newProgress);

            if(newProgress > 99){
                stopLoadingImageAnimation();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Arguments are present when the fragment was built through newInstance, which always sets
        // them.
        if (mURL == null) {
            Bundle args = getArguments();
            mURL = args.getString("mURL");
        }

        View view = inflater.inflate(R.layout.learn_more_web_view_fragment, container, false);
        init(view);
        return view;
    }


    void init(View view) {
        setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.learn_more));
        webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Starts fully transparent so a half-loaded page is never seen; stopLoadingImageAnimation
        // later fades it to 1.
        webView.setAlpha(0.0f);
        // Caching is turned off and the existing cache cleared, so each opening fetches the page
        // fresh from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(mURL);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // let the WebView handle touches itself
                return false;
            }
        });
        // The inflated view is passed in because getView() still returns null until onCreateView
        // has returned.
        animateLoadingImage(view);
    }

    public void animateLoadingImage(@Nullable View view){
        if(view == null){
            return;
        }
        ImageView spinner = (ImageView) view.findViewById(com.lanvedex.network.R.id.rotational_spinner);
        spinner.animate().alpha(1.0f);
        spinnerRotationSet = (AnimatorSet) AnimatorInflater.loadAnimator(AudiobooksApp.getInstance(), com.lanvedex.network.R.animator.spinner_rotational);
        spinnerRotationSet.setTarget(spinner);
        spinnerRotationSet.start();

    }

    /**
     * Reached from the chrome client at 100 percent progress. It returns early once the view is
     * gone, otherwise shows and fades in the page and fades the spinner to transparent.
     */
    @Override
    public void stopLoadingImageAnimation(){
        if(getView() == null){
            return;
        }
        webView.setVisibility(View.VISIBLE);
        webView.animate().alpha(1.0f);
        View view = getView().findViewById(com.lanvedex.network.R.id.rotational_spinner);
        view.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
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


    private class HelloWebViewClient extends WebViewClient {
        // only the initial page is loaded here; taps on other links are tracked instead
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            L.iT("TJWEB","url = "+url);
            // This is an exact string match, so a redirect or the same page with another query
            // string takes the tracking branch.
            if(url.equals(mURL)){
                view.loadUrl(url);
            }
            else {
                try {
                    String partiaLink = url.indexOf(".com") >= 0 ? url.substring(url.indexOf(".com") + 4) : url;
                    L.iT("TJWEB", "partiaLink = " + partiaLink);
                    EventTracker.getInstance().sendLearnMoreInBrowserTap(partiaLink);
                }
                catch (Exception e){
                    EventTracker.getInstance().sendLearnMoreInBrowserTap(url);
                }
            }
            // Returning true stops the WebView from navigating by itself, which is why the
            // starting URL is loaded explicitly above.
            return true;
        }
    }

    boolean actionDown = false;
    String downExtra = "initialValue";
    float XonDown = 0f;
    float YonDown = 0f;
    MotionEvent downEvent = null;

    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return true;
        }
    }
}
