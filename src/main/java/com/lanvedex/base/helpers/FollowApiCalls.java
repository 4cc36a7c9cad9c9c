/*
 * Sends follow and unfollow requests for a series, author or narrator, then saves the server's
 * updated follows object into preferences. Both methods map the numeric type to a name and send
 * that name as a header, as a URI addition and as a post parameter. They fire the request
 * asynchronously, return nothing to the caller and drop errors.
 */
package com.lanvedex.base.helpers;

import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowApiCalls {

    /**
     * The id is appended to the follow endpoint path. Type 0 means series, 1 author and 2
     * narrator; any other value sends an empty type.
     */
    public static void followItem(String id, int type) {
        ArrayList<NameValuePair> nameValuePairsList = new ArrayList<NameValuePair>();
        // The same pair goes into two separate lists, one for the header and one for the post
        // body, so the two calls do not share a list instance.
        ArrayList<NameValuePair> headerParamsList = new ArrayList<NameValuePair>();
        String item = "";
        switch (type) {
            case 0:
                item = "series";
                break;
            case 1:
                item = "author";
                break;
            case 2:
                item = "narrator";
                break;
        }
        nameValuePairsList.add(new BasicNameValuePair("type", item));
        headerParamsList.add(new BasicNameValuePair("type", item));
        APIRequest request = APIRequest.connect(APIRequests.V2_FOLLOW).addToUri("/" + id).withPostParameters(nameValuePairsList);
        // The current APIRequest has no addHeaderParam/addAdditionalUriForPost: the type goes in its header list and the body.
        request.headerParams = headerParamsList;
        request.fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject data, boolean isCachedData, String tag_caller) {
                        // A response without a status counts as failure, so nothing is stored.
                        String status = data.optString("status", "failure");
                        if (status.equals("success")) {
                            try {
                                JSONObject dataObject = data.getJSONObject("data");
                                // optJSONObject yields null when the data object has no follows
                                // entry, and that null is passed to the store call as is.
                                JSONObject follows = dataObject.optJSONObject("follows");
                                PreferencesManager.getInstance().storeFollowsJSONString(follows);
                            } catch (JSONException e) {
                                // A success response without a data object ends up here and leaves
                                // the stored follows unchanged.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void executionError(String tag, int errCode) {

                    }
                });
    }

    /**
     * Mirrors followItem against the unfollow endpoint, with the same type mapping and the same
     * response handling.
     */
    public static void unFollowItem(String id, int type) {
        ArrayList<NameValuePair> nameValuePairsList = new ArrayList<NameValuePair>();
        ArrayList<NameValuePair> headerParamsList = new ArrayList<NameValuePair>();
        String item = "";
        switch (type) {
            case 0:
                item = "series";
                break;
            case 1:
                item = "author";
                break;
            case 2:
                item = "narrator";
                break;
        }
        nameValuePairsList.add(new BasicNameValuePair("type", item));
        headerParamsList.add(new BasicNameValuePair("type", item));
        APIRequest request = APIRequest.connect(APIRequests.V2_UNFOLLOW).addToUri("/" + id).withPostParameters(nameValuePairsList);
        request.headerParams = headerParamsList;
        request.fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String tag, JSONObject data, boolean isCachedData, String tag_caller) {
                        // As with follow, only a success status replaces the stored follows.
                        String status = data.optString("status", "failure");
                        if (status.equals("success")) {
                            try {
                                JSONObject dataObject = data.getJSONObject("data");
                                JSONObject follows = dataObject.optJSONObject("follows");
                                PreferencesManager.getInstance().storeFollowsJSONString(follows);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void executionError(String tag, int errCode) {

                    }
                });
    }
}
