/*
 * Parses one notification JSON payload into a message, using a nested "data" object in place of
 * the payload when present, and fills typed fields with defaults for anything missing. Getters
 * expose those fields, and the two "safe" image getters return a fallback link when a URL has no
 * host. For parcelling, only the unwrapped JSON and the send timestamp are written. The creator
 * rebuilds the message by running the two-argument constructor over the reparsed JSON, so every
 * other field is derived again from that JSON.
 */
package com.lanvedex.androidapp;

import com.lanvedex.base.network.NetworkConstants;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message built from one JSON notification payload. The JSON and the send timestamp are parcelled,
 * so a parcelled copy is rebuilt by running the timestamp constructor again.
 */
public class Message implements Parcelable {

	/**
	 * Holds the unwrapped payload, which is the "data" object when one is present; writeToParcel
	 * serializes this object rather than the raw text.
	 */
	private JSONObject jsonMessage = new JSONObject();

	private String customerId = "";
	private int messageId = -1;
	private int notificationId = -1;
	private String messageTitle = "";
	private String shortMessage = "";
	private String longMessage = "";
	private String plusMessage = "";
	private String facebookMessage="";
	private String twitterMessage="";
	private String category = "";
	private String action = "";
	private String actionParameterString = "";
	private boolean isLongMessage = false;
	/**
	 * Raw text of the whole payload as received, taken before any "data" unwrapping.
	 */
	private String jsonString = "";

	private String imageUrl = "http://covers.bookshop.example/images/covers/placeholder.jpg";
	private String secondaryImageUrl ="http://covers.bookshop.example/images/covers/placeholder.jpg";
	private String actionPageTitle = "";
	private String externalUrl = "http://www.bookshop.example";
	private String fallBackImageLink = "http://covers.bookshop.example/images/covers/placeholder.jpg";

	/**
	 * -1 marks a missing timestamp. Values below 1 are replaced by the timestamp constructor's
	 * argument, and the getter reports them as Integer.MAX_VALUE.
	 */
	private int sentDateTimestamp = -1;
	/**
	 * Stored as strings holding integers and parsed by the getters, so a non-numeric value throws
	 * NumberFormatException there.
	 */
	private String isArchived = "0";
	private String isRead = "0";
	
	public Message(JSONObject jsonObject) {
		if (jsonObject != null) {
			// Captured before unwrapping, so getJsonString returns the full payload including the
			// wrapper.
			jsonString = jsonObject.toString();

			if (jsonObject.optJSONObject("data") != null)
				jsonObject = jsonObject.optJSONObject("data");

			jsonMessage = jsonObject;
			try {

				// notificationId takes precedence; messageId is read only when notificationId is
				// absent or equals -1.
				messageId =  jsonObject.optInt("notificationId", -1);
				if(messageId == -1)
				messageId =  jsonObject.optInt("messageId", -1);
				sentDateTimestamp = jsonObject.optInt("sentDateTimestamp", -1);
				// getString throws JSONException when the key is missing. That skips every
				// assignment after it, leaving those fields at their initial defaults.
				action = jsonObject.getString("subCategoryName");
				messageTitle = jsonObject.getString("subject");
				shortMessage = jsonObject.optString("shortBody", "");
				longMessage = jsonObject.optString("body", "");

				// isLongMessage is true exactly when the payload has a non-empty "body".
				if (!longMessage.isEmpty())
					isLongMessage = true;

				category = jsonObject.optString("categoryName", "");
				// optString without a fallback returns "" when the key is absent, replacing the
				// field default. An empty URL has no host, so getSafeImageUrl then returns the
				// fallback link.
				imageUrl = jsonObject.optString("categoryImageUrl");
				secondaryImageUrl = jsonObject.optString("subCategoryImageUrl");				
				
				// The link may arrive under a key with a trailing space; that one wins
				String linkStringWithSpace = jsonObject.optString("link ", "null");
				String linkStringWithoutSpace=jsonObject.optString("link", "null");
				
				// The string "null" marks an absent key. The key without a space is applied first
				// so the spaced key can overwrite it; for example, {"link":"12","link ":"34"}
				// yields "34".
				if(!linkStringWithoutSpace.equals("null"))
					actionParameterString = linkStringWithoutSpace;
				
				if(!linkStringWithSpace.equals("null"))
					actionParameterString = linkStringWithSpace;
				
				if(actionParameterString.equals("null"))
					actionParameterString = "";
			
				// A missing customerId becomes the literal string "null", not an empty string.
				customerId = jsonObject.optString("customerId", "null");			

				actionPageTitle = jsonObject.optString("actionPageTitle", "");

				facebookMessage = jsonObject.optString("facebookMessage", "");
				twitterMessage = jsonObject.optString("twitterMessage", "");
				plusMessage = jsonObject.optString("plusMessage", "");

				// Defaults to the current environment's secure base domain, not to the field
				// initializer.
				externalUrl = jsonObject.optString("externalUrl", NetworkConstants.CURRENT_ENVIRONMENT.secureBaseDomain);
				isArchived = jsonObject.optString("isArchived", "0");
				isRead = jsonObject.optString("isRead", "0");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used by the parcel creator. The payload's own timestamp wins, and the argument is used only
	 * when that value is missing or below 1.
	 */
	public Message(JSONObject jsonObject, int timestamp) {
		this(jsonObject);
		if(sentDateTimestamp < 1)
			sentDateTimestamp = timestamp;
	}


	public int getSentDateTimestamp(){
		// Missing or non-positive timestamps report Integer.MAX_VALUE, so they rank above every
		// real timestamp when compared.
		return sentDateTimestamp > 0 ? sentDateTimestamp : Integer.MAX_VALUE;
	}

	public int getIsRead(){
		return Integer.parseInt(isRead);
	}
	public int getIsArchived(){
		return Integer.parseInt(isArchived);
	}
	
	public String getJsonString() {
		return jsonString;
	}

	public String getAction() {
		return action;
	}

	public String getCustomerId(){
		return customerId;
	}

	public int getMessageId() {
		return messageId;
	}

	/**
	 * Returns the same value as getMessageId; the details screen passes it as the id of the system
	 * notification to cancel.
	 */
	public int getId() {
		return messageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public String getLongMessage() {
		return longMessage;
	}

	public String getCategory() {
		return category;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getSafeImageUrl() {
		// Returns imageUrl only if Android's Uri parser finds a host in it; "" or "images/x.jpg",
		// for example, give the fallback link.
		return Uri.parse(imageUrl).getHost() != null ? imageUrl: fallBackImageLink;
	}
	
	public String getTwitterMessage(){
		return twitterMessage;
	}

	public String getPlusMessage(){
		return plusMessage;
	}
	
	public String getFacebookMessage(){
		return facebookMessage;
	}
	
	public String getSecondaryImageUrl() {
		return secondaryImageUrl;
	}

	public String getSafeSecondaryImageUrl() {
		return Uri.parse(secondaryImageUrl).getHost() != null ? secondaryImageUrl: fallBackImageLink;
	}

	public boolean getIsLongMessage() {
		return isLongMessage;
	}

	public String getActionParameterString() {
		return actionParameterString;
	}

	public String getAciontPageTitle() {
		// Treats the literal string "null" from the payload as no title.
		return actionPageTitle.equals("null") ? "" : actionPageTitle;
	}

	/**implement parcelable methods**/
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The JSON and the send timestamp are written. createFromParcel parses the JSON back and
		// returns null if parsing fails.
		out.writeString(jsonMessage.toString());
		// createFromParcel reads in this same order: the string first, then the int.
		out.writeInt(sentDateTimestamp);
	}

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		public Message createFromParcel(Parcel in) {
			Message result = null;
			String jsonString = in.readString();
			int timestamp = in.readInt();

			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// The timestamp constructor re-derives every field from the JSON, so the parcelled
				// timestamp is used only when the JSON has none that is positive.
				result = new Message(jsonObject, timestamp);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

	public String getExternalUrl() {
		return externalUrl;
	}



}
