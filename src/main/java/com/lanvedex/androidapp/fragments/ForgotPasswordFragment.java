/*
 * Lets the user request a password reset by email. The field is filled in from an email passed at
 * creation or kept in saved state, and the submit button posts the typed address to the
 * forgot-password endpoint. Empty input shows an alert instead of sending a request. The reply's
 * data message is shown as a long toast whether or not the status is failure, and request errors
 * do nothing.
 */
package com.lanvedex.androidapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.app.R;
import com.lanvedex.base.dialog.ImprovedStyleDialog;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends AudiobooksFragment {
    Button submit;
    EditText email;
    /**
     * The literal string "null" means no email was supplied; in that case init leaves the field
     * empty.
     */
    String emailString = "null";

    public static ForgotPasswordFragment newInstance(String email) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred over arguments; if the email key is missing, the value falls
        // back to the "null" marker.
        Bundle argsToUse = null;
        if (savedInstanceState != null) {
            argsToUse = savedInstanceState;
        } else if (getArguments() != null) {
            argsToUse = getArguments();
        }
        if (argsToUse != null) {
            emailString = argsToUse.getString("email", "null");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        init(view);

        return view;
    }

    private void init(View view) {
        setTitle(AudiobooksApp.getInstance().getString(com.lanvedex.androidapp.R.string.forgot_password));
        submit = (Button) view.findViewById(R.id.submit);
        email = (EditText) view.findViewById(io.branch.referral.R.id.email);
        if (!emailString.equals("null")) {
            email.setText(emailString);
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeForgotPasswordAPICall();
            }
        });
    }

    /**
     * Reads the field at click time, so edits made after it was filled in are what get sent. Only
     * emptiness is checked, and any non-empty text is posted as emailAddress. The alert needs an
     * attached activity, so nothing is shown when the fragment is detached.
     */
    void makeForgotPasswordAPICall() {
        String emailAddress = email.getText().toString();
        if (emailAddress.isEmpty()) {
            if (getActivity() != null) {
                ImprovedStyleDialog.createAlertDialog(getActivity(), "", getString(com.lanvedex.androidapp.R.string.error_valid_email));
            }
        } else {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair(
                    "emailAddress", emailAddress + ""));

            APIRequest.connect(APIRequests.V2_FORGOT_PASSWORD).withPostParameters(params)
                    .setWaiter(new APIWaiter() {
                        @Override
                        public void executionCompleted(String requestTag, JSONObject response, boolean isCached, String responseText) {
                            // A reply missing status, data or message throws JSONException, which
                            // is only printed, so the user sees no toast in that case.
                            try {
                                String status = response.getString("status");

                                if (status.equals("failure")) {
                                    JSONObject data = response.getJSONObject("data");
                                    String message = data.getString("message");
                                    Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG).show();
                                } else {
                                    JSONObject data = response.getJSONObject("data");
                                    String message = data.getString("message");
                                    Toast.makeText(AudiobooksApp.getInstance(), message, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void executionError(String requestTag, int errorCode) {
                        }
                    })
                    .fire();
        }
    }
}
