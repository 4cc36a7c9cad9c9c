/*
 * Parses a user bookmark from JSON and parcels it by writing the original JSON string, which the
 * constructor parses again on read.
 */
package com.lanvedex.androidapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBookmarkItem implements Parcelable {

	JSONObject json;
	
	int customBookmarkId;
	int bookmarkSeconds;
	boolean isAnon;
	boolean isPublic;
	String comment;
	
	public int getCustomBookmarkId(){
		return customBookmarkId;
	}
	
	public int getBookmarkSeconds(){
		return bookmarkSeconds;
	}
	
	public boolean isAnon(){
		return isAnon;
	}
	
	public boolean isPublic(){
		return isPublic;
	}
	
	public String getComment(){
		return comment;
	}
	
	public CustomBookmarkItem(JSONObject json){
		this.json = json;
		// Every key except comment is required, and a failure partway through leaves the later
		// fields at zero, false or null.
		try{
			this.customBookmarkId = json.getInt("customBookmarkId");
			this.bookmarkSeconds = json.getInt("bookmarkSeconds");
			// The anon and isPublic flags arrive as ints, and any nonzero value counts as true.
			int anonInt = json.getInt("anon");
			int publicInt = json.getInt("isPublic");
			this.isAnon = anonInt == 0 ? false : true;
			this.isPublic = publicInt == 0 ? false : true;
			// The comment is optional with "" as its default, and all double quotes are removed,
			// so "say \"hi\"" becomes "say hi".
			this.comment = json.optString("comment", "");
			this.comment = this.comment.replaceAll("\"", "");
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		
	}

	/**
	 * Returns no special content flags.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json.toString());
	}

	public static final Parcelable.Creator<CustomBookmarkItem> CREATOR = new Parcelable.Creator<CustomBookmarkItem>() 
	{

		@Override
		public CustomBookmarkItem createFromParcel(Parcel source) {
			// A string that is not valid JSON yields a null element instead of throwing.
			String jsonString = source.readString();
			try {
				return new CustomBookmarkItem(new JSONObject(jsonString));
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		public CustomBookmarkItem[] newArray(int size) {
			return new CustomBookmarkItem[size];
		}
	};
}
