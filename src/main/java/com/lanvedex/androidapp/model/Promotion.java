/*
 * Builds a promotion model from one server JSON object, copying each field into a string, turning
 * the promo books into Book objects and the book ids into integers. The constructor does all the
 * parsing once. The getters only return the stored results, except the two limit getters, which
 * convert to Integer on each call. Parceling writes just the raw JSON string, and CREATOR reparses
 * it through the same constructor, so every derived field is rebuilt rather than copied.
 */
package com.lanvedex.androidapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotion implements Parcelable {
	/**
	 * Holds the source object. The constructor replaces it with its argument and writeToParcel
	 * serializes it, so it is the only state that survives parceling.
	 */
	private JSONObject json = new JSONObject();
	
	 /**
	  * All of these start as empty strings. Any field after the first missing required key in the
	  * constructor therefore stays empty rather than null. minBooks is the exception: it can
	  * become null when its key is absent.
	  */
	 String promotionId = "", promotionName = "", promotionType = "", description = "", globalCode = "", messageToUser = "",
			creditText = "", discountPercent = "", discountValue = "", titleCountModifier = "", delayTimeUnit = "", 
			delayTimeLength = "", durationTimeUnit = "", durationTimeLength = "", adminId = "", active = "", isPublic = "", 
			openDate = "",	closeDate = "", entryDate = "", selectable = "", adminSelectable = "", giftId = "", rolloverPlanId = "",
			requiresRecurringProfile = "", bookLimit = "", minBooks = "", claimsPerCustomerId = "", promoHeaderTitle = "", 
			promoHeaderDesc = "", inAppBannerImageName = "", inAppBannerName = "", bonusCredits = "";
	
	private boolean alreadyClaimed;

	/**
	 * True only when the JSON has promotionAvailable equal to the string "1". Any other value, or
	 * a missing key, leaves it false.
	 */
	boolean promotionAvailable=false;
	
	public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
		public Promotion createFromParcel(Parcel in) {
			Promotion promotion = null;
			// Reads the single string written by writeToParcel. If it is not valid JSON, the
			// exception is swallowed and null is returned in place of a Promotion.
			String jsonStr = in.readString();
			try {
				promotion = new Promotion(new JSONObject(jsonStr));
			} catch (JSONException e) {
			}
			return promotion;
		}
		
		public Promotion[] newArray(int size) {
			return new Promotion[size];
		}
	};
	
	JSONObject promoBooks;
	/**
	 * Filled in the key order produced by JsonUtils.getSortedIterator. Callers of
	 * getPromoBooksArrayList get this same list, not a copy.
	 */
	ArrayList<Book> promoBooksArrayList= new ArrayList<>();
	ArrayList<Integer> bookIdsArrayList=new ArrayList<>();

    JSONArray bookIds;
	public Promotion(JSONObject jsonObject)
	{
		json = jsonObject;
		L.iT("TJPROMOTION", "json = " + json);
		// One try covers every required getString. The first missing key throws, which skips all
		// later fields, the promo books and the book ids, and leaves them at their defaults. The
		// exception is only logged.
		try {
			promotionId = this.json.getString("promotionId");
			promotionName = this.json.getString("promotionName");
			promotionType = this.json.getString("promotionType");
			alreadyClaimed = this.json.optBoolean("alreadyClaimed", false);
			description = this.json.getString("description");
			globalCode = this.json.getString("globalCode");
			messageToUser = this.json.getString("messageToUser");
			creditText = this.json.getString("creditText");
			discountPercent = this.json.getString("discountPercent");
			discountValue = this.json.getString("discountValue");
			titleCountModifier = this.json.getString("titleCountModifier");
			delayTimeUnit = this.json.getString("delayTimeUnit");
			delayTimeLength = this.json.getString("delayTimeLength");
			durationTimeUnit = this.json.getString("durationTimeUnit");
			durationTimeLength = this.json.getString("durationTimeLength");
			adminId = this.json.getString("adminId");
			active = this.json.getString("active");
			isPublic = this.json.getString("public");
			openDate = this.json.getString("openDate");
			closeDate = this.json.getString("closeDate");
			entryDate = this.json.getString("entryDate");
			selectable = this.json.getString("selectable");
			adminSelectable = this.json.getString("adminSelectable");
			giftId = this.json.getString("giftId");
			rolloverPlanId = this.json.getString("rolloverPlanId");
			requiresRecurringProfile = this.json.getString("requiresRecurringProfile");
			bookLimit = this.json.getString("bookLimit");
			// optString with a null fallback leaves minBooks null when the key is absent, and
			// getMinLimit turns that into -1.
			minBooks = this.json.optString("minBooks", null);

			claimsPerCustomerId = this.json.getString("claimsPerCustomerId");
			promoHeaderTitle = this.json.getString("promoHeaderTitle");
			promoHeaderDesc = this.json.getString("promoHeaderDesc");
			inAppBannerImageName = this.json.getString("inAppBannerImageName");
			// An absent key gives the literal string "null" here, not a null reference.
			inAppBannerName = this.json.optString("inAppBannerName", "null");
			bonusCredits = this.json.getString("bonusCredits");


			
			if((this.json.optString("promotionAvailable","null")).equals("1")) promotionAvailable=true;
			else promotionAvailable=false;

				promoBooks = this.json.getJSONObject("promobooks");
				Iterator<?> iterator = JsonUtils.getSortedIterator(promoBooks.keys());

				while (iterator.hasNext())
				{
					String key = null;
					// This inner try is per book. An entry that is not a JSON object is logged and
					// skipped, and the remaining books still load.
					try {
						key = (String)iterator.next();

						JSONObject jObj= promoBooks.getJSONObject(key);
						Book promoBook = new Book(jObj);
						promoBooksArrayList.add(promoBook);
					}catch(JSONException e){
						L.iT("TJPROMOTION", "Error parsing data 1 "+e.getMessage());
					}
				}
				// Reached only if promobooks parsed. A non-integer element throws out to the outer
				// catch, which keeps the ids already added.
				bookIds=this.json.getJSONArray("bookIds");
				for(int i=0;i<bookIds.length();i++){
					bookIdsArrayList.add(bookIds.getInt(i));
				}


		} catch (JSONException je) {
			L.iT("TJPROMOTION", "Error parsing data 2 "+je.getMessage());
			je.printStackTrace();
		}
	}
	
	public JSONObject getJson() {
		return json;
	}
	public String getPromotionId() {
		return promotionId;
	}
	public String getPromotionName() {
		return promotionName;
	}
	public String getPromotionType() {
		return promotionType;
	}
	public String getDescription() {
		return description;
	}
	public String getGlobalCode() {
		return globalCode;
	}
	public String getMessageToUser() {
		return messageToUser;
	}
	public String getCreditText() {
		return creditText;
	}
	public String getDiscountPercent() {
		return discountPercent;
	}
	public String getDiscountValue() {
		return discountValue;
	}
	public String getTitleCountModifier() {
		return titleCountModifier;
	}
	public String getDelayTimeUnit() {
		return delayTimeUnit;
	}
	public String getDelayTimeLength() {
		return delayTimeLength;
	}
	public String getDurationTimeUnit() {
		return durationTimeUnit;
	}
	public String getDurationTimeLength() {
		return durationTimeLength;
	}
	public String getAdminId() {
		return adminId;
	}
	public String getActive() {
		return active;
	}
	public String getIsPublic() {
		return isPublic;
	}
	public String getOpenDate() {
		return openDate;
	}
	public String getCloseDate() {
		return closeDate;
	}
	public String getEntryDate() {
		return entryDate;
	}
	public String getSelectable() {
		return selectable;
	}
	public String getAdminSelectable() {
		return adminSelectable;
	}
	public String getGiftId() {
		return giftId;
	}
	public String getRolloverPlanId() {
		return rolloverPlanId;
	}
	public String getRequiresRecurringProfile() {
		return requiresRecurringProfile;
	}
	public Integer getBookLimit() {
		// Parses on every call. An empty or non-numeric bookLimit, for example when parsing
		// stopped before reaching it, throws NumberFormatException.
		return  Integer.valueOf(bookLimit);
	}
	public Integer getMinLimit() {
		// Example: minBooks "3" gives 3, and a missing key gives -1. A present but non-numeric
		// value throws NumberFormatException.
		return  (minBooks != null) ? Integer.valueOf(minBooks) : -1;
	}
	public String getClaimsPerCustomerId() {
		return claimsPerCustomerId;
	}
	public String getPromoHeaderTitle() {
		return promoHeaderTitle;
	}
	public String getPromoHeaderDesc() {
		return promoHeaderDesc;
	}
	public String getInAppBannerImageName() {
		return inAppBannerImageName;
	}
	public String getInAppBannerName() {
		return inAppBannerName;
	}
	public String getBonusCredits() {
		return bonusCredits;
	}

	public boolean isPromotionAvailable(){
		return promotionAvailable;
	}

	public JSONObject getPromoBooks(){
		return promoBooks;
	}
	public JSONArray getBookIds(){
		return bookIds;
	}
	public ArrayList<Book> getPromoBooksArrayList(){
		return promoBooksArrayList;
	}
	public ArrayList<Integer> getBookIdsArrayList(){
		return bookIdsArrayList;
	}
	public boolean isAlreadyClaimed() {
		return alreadyClaimed;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Only the raw JSON is written, which matches the single readString in CREATOR.
		out.writeString(json.toString());
	}
}
