/*
 * Runs the web sign-up flow in a WebView and decides where each navigation goes. onCreateView
 * builds the sign-up URL from the stored token and the current environment, then loads it.
 * MyWebViewClient then logs requests and uses checkHost to route each link. Sign-up pages stay
 * inside the WebView, completion pages go to InstantAppActivity.showSignUpComplete, and every
 * other link opens in an outside app.
 */
package com.lanvedex.mediaplayer.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.network.NetworkConstants;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.mediaplayer.activities.InstantAppActivity;

public class WebSignupFragment extends AudiobooksFragment {


    private static final String TAG = WebSignupFragment.class.getSimpleName();
    WebView mWebView;
    View mView;
    public  WebSignupFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_webview_signup, container, false);

        mWebView = mView.findViewById(R.id.main_webview);

        // The client must be set before loadUrl so that the first redirects already pass through
        // shouldOverrideUrlLoading.
        WebViewClient wvc = new MyWebViewClient();
        mWebView.setWebViewClient(wvc);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The token is appended as-is after the question mark, so it makes up the whole query
        // string.
        String mToken = PreferencesManager.getInstance().getStringPreference("token");

        String url = "https://www.bookstore.example/signup?" + mToken;
        // Any environment other than PRODUCTION loads the dev host instead.
        if (NetworkConstants.CURRENT_ENVIRONMENT != NetworkConstants.Environments.PRODUCTION){
            url = "https://dev.bookstore.example/signup?" + mToken;
        }

        // The URL carries the token, so it is not logged
        L.iT(TAG,"loading sign up page");

        mWebView.loadUrl(url);

        return mView;
    }

    public static WebSignupFragment newInstance()
    {
        return new WebSignupFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(getString(R.string.sign_up), null);
    }


    /**
     * Returns true for the www host only when running in production, and for the dev host in every
     * environment. A URL with no host gives null here and returns false, so such links fall to the
     * outside-app branch.
     */
    private boolean checkHost(String host) {
        if (host == null)
            return false;

        if (NetworkConstants.CURRENT_ENVIRONMENT == NetworkConstants.Environments.PRODUCTION && host.equalsIgnoreCase("www.bookstore.example"))
            return true;

        if (host.equalsIgnoreCase("dev.bookstore.example"))
            return true;

        return false;
    }


    /**
     * This is an inner, non-static class so it can call checkHost and startActivity on the
     * enclosing fragment.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            L.iT(TAG, request.getMethod() + " : " + request.getUrl().getHost() + request.getUrl().getPath());
            if (request.getUrl().toString().contains("/signup/complete") || request.getUrl().toString().contains("/signup/captureEmail")){
                L.iT(TAG, "signup headers:");
                L.iT(TAG, request.getRequestHeaders().toString());
            }
            return super.shouldInterceptRequest(view, request);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.iT(TAG, "url: " + url);
            String host = Uri.parse(url).getHost();
            String path = Uri.parse(url).getPath();
            L.iT(TAG, "host: " + host);
            L.iT(TAG, "path:" + path);

            if(checkHost(host)) {
                // Paths must match exactly, ignoring case, so /account/settings does not count as
                // completion and goes to the outside-app branch.
                if (path.equalsIgnoreCase("/subscribe") || path.equalsIgnoreCase("/account") || path.equalsIgnoreCase("/welcome1")) {
                    InstantAppActivity.getInstance().showSignUpComplete();
                } else if (path.equalsIgnoreCase("/signup") || path.equalsIgnoreCase("/complete") || path.equalsIgnoreCase("/mobile/signup") || path.equalsIgnoreCase("/account/invalid") || (host.equalsIgnoreCase("dev.bookstore.example") && (path.isEmpty() || path.equals("/")))) {
                    L.iT(TAG, "url: " + url);
                    return super.shouldOverrideUrlLoading(view, url);
                }else{
                    // startActivity needs the fragment to be attached to an activity when the link
                    // is clicked.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }else{
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }

            return true;
        }
    }
}
