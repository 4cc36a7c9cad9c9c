/*
 * Holds one in-app message parsed from server JSON and carries it between components as a
 * Parcelable. The constructor copies fields out of the JSON and keeps the JSON itself.
 * writeToParcel then sends only its string form, and CREATOR re-parses that string through the
 * same constructor, restoring every field. Two objects are equal when their appMessageName strings
 * match, which MessageDialog relies on through contains to drop repeated messages.
 */
package com.lanvedex.androidapp.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class InDialogMessageObject implements Parcelable {
    String customerAppMessageId;
    String appMessageId;
    String appMessageName;
    String stubName;
    String subject;
    String text;
    String primaryImageUrl;
    String viewType;

    JSONObject json = new JSONObject();

    public InDialogMessageObject(JSONObject theJson) {
        // kept so the message can be written to and rebuilt from a Parcel
        json = theJson;
        // A missing id yields the literal text null rather than a null reference.
        customerAppMessageId  = theJson.optString("customerAppMessageId", "null" );

        JSONObject message = theJson.optJSONObject("message");
        // Without a nested message object, every other field stays null instead of taking the -1
        // fallback used below.
        if(message == null)
            return;
        // Each absent key falls back to the string -1.
        appMessageId = message.optString("appMessageId", "-1" );
        appMessageName = message.optString("appMessageName", "-1" );
        stubName = message.optString("stubName", "-1" );
        viewType = message.optString("viewType", "-1" );
        subject = message.optString("subject", "-1" );
        text = message.optString("text", "-1" );

        JSONObject assetData = message.optJSONObject("assetData");
        // primaryImageUrl stays null when assetData is absent, but becomes -1 when assetData
        // exists without primaryImage.
        if( assetData != null) {
            primaryImageUrl = assetData.optString("primaryImage", "-1");
        }

    }

    public String getCustomerAppMessageId() {
        return customerAppMessageId;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getAppMessageId() {
        return appMessageId;
    }

    public String getAppMessageName() {
        return appMessageName;
    }

    public String getStubName() {
        return stubName;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public String getViewType() {
        return viewType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }


    public static final Parcelable.Creator<InDialogMessageObject> CREATOR
            = new Parcelable.Creator<InDialogMessageObject>() {
        public InDialogMessageObject createFromParcel(Parcel in) {
            String jsonString = in.readString();
            JSONObject object = null;
            try {

                // Rebuilding through the constructor re-derives every field from the JSON, so the
                // fields themselves never need to be parcelled.
                object = new JSONObject(jsonString);
                return new InDialogMessageObject(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A string that does not parse as JSON yields null instead of an object, after the
            // stack trace is printed.
            return null;
        }

        public InDialogMessageObject[] newArray(int size) {
            return new InDialogMessageObject[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof InDialogMessageObject))
            return false;

        InDialogMessageObject ref = (InDialogMessageObject) obj;
        // Equality rests on appMessageName alone; all other fields, including the ids, are
        // ignored.
        return this.appMessageName == null ? ref.appMessageName == null
                : this.appMessageName.equals(ref.appMessageName);
    }

}
