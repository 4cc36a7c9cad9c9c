/*
 * Turns one achievement JSON object into string fields and turns its nested customerAchievement
 * object into a CustomerData. The whole parse runs inside a single try, so the first missing
 * required key stops it. Parcelling writes only the original JSON string, and reading it back runs
 * the same constructor again.
 */
package com.lanvedex.androidapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.base.logging.L;

import org.json.JSONException;
import org.json.JSONObject;

public class Achievement implements Parcelable{

	/**
	 * Kept because writeToParcel serializes this object rather than the parsed fields.
	 */
	private JSONObject json = new JSONObject();
	
	//this will break up the json object into parts for easier use and readability
	String totalTiers="";
	String achievementId="";
	String achievementName="";
	String description="";
	String completedText="";
	String unitLabel="";
	String stubName="";
	String assessmentFunction="";
	String icon="";
	String triggerType="";
	String active="";
	String startDate="";
	String creationDateTime="";
	String updatedDateTime="";
	/**
	 * Only ever assigned a new instance, so getCustomerData never returns null even when the
	 * nested object is absent.
	 */
	CustomerData customerData = new CustomerData();
	
	
	/**
	 * getString throws on a missing key, which ends parsing at that point: fields already read
	 * keep their values, and later ones keep their "" defaults. For example, a missing "icon"
	 * leaves triggerType through updatedDateTime and customerData at their defaults.
	 */
	public Achievement(JSONObject json){
		this.json = json;
		
		L.iT("TJACHIEVEMENTS",("json = " + this.json));
		try{
			
			totalTiers = this.json.getString("totalTiers");
			achievementId = this.json.getString("achievementId");
			achievementName = this.json.getString("achievementName");
			description = this.json.getString("description");
			completedText = this.json.getString("completedText");
			unitLabel = this.json.getString("unitLabel");
			stubName = this.json.getString("stubName");
			assessmentFunction = this.json.getString("assessmentFunction");
			icon = this.json.getString("icon");
			triggerType = this.json.getString("triggerType");
			active = this.json.getString("active");
			startDate = this.json.getString("startDate");
			creationDateTime = this.json.getString("creationDateTime");
			updatedDateTime = this.json.getString("updatedDateTime");
			
			// getJSONObject throws rather than returning null when the key is missing or is not an
			// object, so such input ends in the catch block with the default CustomerData.
			JSONObject customerAchievement = this.json.getJSONObject("customerAchievement");
			
			if (customerAchievement!=null){
				customerData = new CustomerData();
				customerData.customerAchievementId = customerAchievement.getString("customerAchievementId");
				customerData.customerId = customerAchievement.getString("customerId");
				customerData.achievementId = customerAchievement.getString("achievementId");
				customerData.tierCompleted = customerAchievement.getString("tierCompleted");
				// Only progressValue and nextTargetValue are optional and default to "0" so that
				// their int getters can parse them; every other key is required.
				customerData.progressValue = customerAchievement.optString("progressValue","0");
				customerData.creationDateTime = customerAchievement.getString("creationDateTime");
				customerData.lastCompletedDate = customerAchievement.getString("lastCompletedDate");
				customerData.updatedDateTime = customerAchievement.getString("updatedDateTime");
				customerData.nextTierNumber = customerAchievement.getString("nextTierNumber");
				customerData.nextTargetValue = customerAchievement.optString("nextTargetValue","0");
				customerData.isCompleted = customerAchievement.getInt("isCompleted");
			}
			
			
		}catch(JSONException ex){
			L.iT("TJACHIEVEMENTS","Error parsing data 2 " +ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	// JSON Variable Getters
	public String getTotalTiers() {
		return totalTiers;
	}
	
	public String getAchievementId(){
		return achievementId;
	}
	
	public String getAchievementName(){
		return achievementName;
	}
	
	public String getDescription(){
		return description;
	}
	public String getCompletedText(){
		return completedText;
	}
	
	public String getUnitLabel(){
		return unitLabel;
	}
	
	public String getStubName(){
		return stubName;
	}
	
	public String getAssessmentFunction(){
		return assessmentFunction;
	}
	
	public String getIcon(){
		return icon;
	}
	
	public String getTriggerType(){
		return triggerType;
	}
	
	public String getActive(){
		return active;
	}
	
	public String getStartDate(){
		return startDate;
	}
	
	public String getCreationDateTime(){
		return creationDateTime;
	}
	
	public String getUpdatedDateTime(){
		return updatedDateTime;
	}
	
	public CustomerData getCustomerData(){
		return customerData;
	}
	
	public JSONObject getJson(){
		return json;
	}
	
	// used to define the customer achievementData
	public class CustomerData{
		String customerAchievementId = "";
		String customerId = "";
		String achievementId = "";
		String tierCompleted = "";
		String progressValue = "0";
		String creationDateTime = "";
		String lastCompletedDate = "";
		String updatedDateTime = "";
		String nextTierNumber = "";
		String nextTargetValue = "0";
		int isCompleted = 0;
		
		public CustomerData(){}
		
		public String getCustomerAchievementId() {
			return customerAchievementId;
		}
		
		public String getCustomerId() {
			return customerId;
		}
		
		public String getAchievementId() {
			return achievementId;
		}
		
		public String getTierCompleted() {
			return tierCompleted;
		}
		
		/**
		 * Parses the stored string on every call, so "0" gives 0 and a non-numeric value throws
		 * NumberFormatException.
		 */
		public int getProgressValue() {
			return Integer.valueOf(progressValue);
		}
		
		public String getCreationDateTime() {
			return creationDateTime;
		}
		
		public String getLastCompletedDate() {
			return lastCompletedDate;
		}
		
		public String getUpdatedDateTime() {
			return updatedDateTime;
		}
		
		public String getNextTierNumber() {
			return nextTierNumber;
		}
		
		public int getNextTargetValue() {
			return Integer.valueOf(nextTargetValue);
		}
		
		public int getIsCompleted() {
			return isCompleted;
		}
	}

	/**
	 * Returns 0, as the parcel holds no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json.toString());
	}

	public static final Parcelable.Creator<Achievement> CREATOR = new Parcelable.Creator<Achievement>() 
	{

		// Rebuilds the object by re-parsing the stored JSON; a string that is not valid JSON
		// yields a null element.
		@Override
		public Achievement createFromParcel(Parcel source) {
			String jsonString = source.readString();
			try {
				return new Achievement(new JSONObject(jsonString));
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		public Achievement[] newArray(int size) {
			return new Achievement[size];
		}
	};

}
