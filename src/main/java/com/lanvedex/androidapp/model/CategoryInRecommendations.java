/*
 * Parses one recommendation category from JSON and keeps the server's selected flag apart from a
 * selection flag set only within the app.
 */
package com.lanvedex.androidapp.model;

import com.lanvedex.base.network.ConnectionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInRecommendations {

	JSONObject jsonObject;
	
	String categoryId;
	String categoryName;
	boolean selected;
	String bannerImage;
	String bannerImageBackground;

	/**
	 * Never read from JSON; it starts false and changes only through setSelectedInApp.
	 */
	boolean selectedInApp = false;
	
	public boolean isSelectedInApp() {
		return selectedInApp;
	}
	public void setSelectedInApp(boolean selectedInApp) {
		this.selectedInApp = selectedInApp;
	}
	
	public CategoryInRecommendations(JSONObject json) {
		jsonObject = json;
		
		// The first missing key stops parsing, so later fields stay null or false.
		try{
			this.categoryId = jsonObject.getString("categoryId");
			this.categoryName = jsonObject.getString("categoryName");
			this.selected = jsonObject.getBoolean("selected");
			this.bannerImage = jsonObject.getString("bannerImage");
			this.bannerImageBackground = jsonObject.getString("bannerImageBackground");
		}catch(JSONException ex){
			ex.printStackTrace();
		}
	}
	
	public String getCategoryId() {
		return categoryId;
	}
	
	public String getCategoryName() {
		return categoryName;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public String getBannerImage() {
		// Returns the banner URL after it passes through ConnectionHelper.formatUrl with -1,
		// rather than the raw stored value.
		return ConnectionHelper.formatUrl(bannerImage, -1);
	}
	
	public String getBannerImageBackground() {
		return bannerImageBackground;
	}
	
}
