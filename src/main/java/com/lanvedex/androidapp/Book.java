package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.eclipse.jdt.annotation.NonNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This file represents the Book object, that is created from a json 
 * result describing a book
 * 
 * <p>
 * The values are read from the json object passed to the constructor.
 * </p>
 * 
 * <p>
 * Once parsing of each value is complete, it can be accessed through getter functions
 * </p>
 */
public class Book implements Parcelable{
	
	/**
	 * -1 marks a book with no id, such as the "See All" placeholder.
	 */
	private int bookId = -1; // Book Id
	private String title = ""; // Title of the Book
	private String mArticles = "";
	private String imageUrl = "http://covers.listen-app.example/images/covers/placeholder.jpg"; // Image URL of the cover
	private String imageFullUrl = "http://covers.listen-app.example/images/covers/placeholder.jpg"; // Actual url to the Image to be displayed on the Detail Page
	private String imageLargeUrl = "http://covers.listen-app.example/images/covers/placeholder.jpg"; // Url to the large image to be displayed as the background
	private int imageWidth = 0; // The intrinsic width of the full image
	private int imageHeight = 0; // The intrinsic height of the full image 
	private String description = ""; // Description of the Book
	private ArrayList<String> mAuthors = new ArrayList<String>(); // Name of the Author
	private ArrayList<String> narrators = new ArrayList<String>(); // Name of the Narrator
	private float avgRating = 0f; // Rating
	private HashMap<String, String> bookActions = new HashMap<String, String>();
	private String friendlyUrl = ""; // Friendly url of the book.
	private JSONObject jsonBook = new JSONObject();// The JSON that this book is built from
	private int bookmarkOffsetSeconds = 0;
	private boolean isAbridged = false; // Indicates if this book is abridged
	private boolean isSaved = false;
	private JSONObject actionsObject = null;
	private String imageBaseUrl = "";
	private int totalSeconds = 0;
	private int mNumCredits = 1;
	private boolean mIsFree = false;
	private JSONArray reviews = null;
	private boolean isSample = true;
	private String streamUrl = "";
	private int numRatings = 0;
	private float narratorRating = 0F;
	private boolean isCompleteInfo = false;
	/**
	 * The sample length is in seconds. A custom sample's reportedDuration replaces it.
	 */
	private int sampleDuration = 180;
	private ArrayList<Book> similarTitles = new ArrayList<Book>();
	private String mAuthorsString = "";
	private boolean isPremium = false;
	private int mPosition = 0;
	private String mAlternateAbridgement = null;
	private String creditMessage = "";
	private int	mAlternateBookId = 0;
	
	
	
	public JSONArray getReviews() {
		return reviews;
	}

	/**
	 * Default Constructor
	 * Instatiates an Empty Book
	 * 
	 */
	public Book(){
	    bookId = -1;
	    title = "See All";
        mAuthorsString = "";
	}

	/**
	 * The Book Constructor (requires a JSON feed)
	 * 
	 * <p>
	 * Instatiates and populates a new book object from a json object passed in
	 * </p>
	 * 
	 * <ul>
	 *  <li>Stores each of the json values for the books into local storage</li>
	 *  <li>If the book has articles, they are put in front of the title.</li>
	 * </ul>
	 * 
	 * @param jsonObj the json object we are reading the values from
	 */
	public Book(JSONObject jsonObj, String cdnBaseUrl){
		//Test to see if the object was returned with {data:{
		if(jsonObj.optJSONObject("data")!=null){
			// Some responses wrap the book in a "data" envelope. Unwrapping it here means jsonBook
			// and every lookup below use the inner object.
			jsonObj = jsonObj.optJSONObject("data");
		}
		jsonBook = jsonObj;
		imageBaseUrl = cdnBaseUrl;
		
		try {
			
			try{
				avgRating = (float) jsonObj.getDouble("avgRating");

			}catch(JSONException je){
				// Some feeds send "rating" instead of "avgRating". It is used only when
				// "avgRating" is missing or not numeric, and falls back to 0.
				avgRating = (float) jsonObj.optDouble("rating", 0);
			}
			
			narratorRating = (float) jsonObj.optDouble("narratorRating",0);
			bookId = jsonObj.getInt("bookId");
			
			// Sanitizes the title of any XML entities, such as &
			title = StringEscapeUtils.unescapeXml(jsonObj.getString("title")); 
			
			mArticles = jsonObj.optString("articles", "");
			numRatings = jsonObj.optInt("numRatings");
			
			// Falls back to the app's localized credit confirmation text when the feed sends no
			// message.
			creditMessage = jsonObj.optString("creditMessage", AudiobooksApp.getStringFromIdentifier("dialog_confirm_credit_purchase"));
			
			if("null".equals(mArticles)){
				mArticles="";
			}

			if(!mArticles.equals("")){
				title = mArticles+" "+ title;
			}
		
			// Abridgement is accepted from "Version", from "abridged" equal to 1, or from a
			// case-insensitive "version". Any one of them sets it.
			if(jsonObj.optString("Version")!=null && jsonObj.optString("Version").equals("Abridged")){
				isAbridged = true;
			}

			if(!isAbridged){
				isAbridged = (jsonObj.optInt("abridged")==1);
			}
			if(!isAbridged && jsonObj.optString("version","unabridged").equalsIgnoreCase("Abridged")){
				isAbridged = true;
			}
			
			mAlternateAbridgement = jsonObj.optString("alternateAbridgement");
			// org.json's optString never returns null, so the alternate id is always read, and
			// defaults to 0 when absent.
			if(mAlternateAbridgement != null){
				mAlternateBookId = jsonObj.optInt("altAbridgementBookId", 0);
			}
			
			
			
			imageUrl = jsonObj.optString("imageUrl", "");
			
			//IF THE IMAGE URL HAS A // IN IT, WE MUST AVOID INSERTING IT INTO THE BASE URL
			if(imageUrl.contains("//")){
				imageFullUrl = "http:"+jsonObj.optString("imageFullUrl", imageUrl);
				imageLargeUrl = "http:"+jsonObj.optString("imageLargeUrl", imageUrl);
				imageUrl = "http:"+imageUrl;
			}else{
				imageFullUrl = cdnBaseUrl + jsonObj.optString("imageFullUrl", imageUrl);
				imageLargeUrl = cdnBaseUrl + jsonObj.optString("imageLargeUrl", imageUrl);
				imageUrl = cdnBaseUrl + imageUrl;
			}
			
			
		    reviews = jsonObj.optJSONArray("reviewInfo");
			// "totalSeconds" wins when present. Otherwise "duration" is parsed, for example
			// "1:02:03" gives 3723.
			totalSeconds = jsonObj.optInt("totalSeconds", hhmmssToInt(jsonObj.optString("duration")));
			imageWidth = jsonObj.optInt("imageWidth");
			imageHeight = jsonObj.optInt("imageHeight");
			String charEnc="UTF-8";
			isPremium = jsonObj.optBoolean("isPremium", false);
			
			try{
				//Sometimes the description has encoded HTML apos &#39; which screws everything up.
				description = jsonObj.optString("description");
				// Decoding replaces the plain value read above. If decoding throws, the catch
				// unescapes the raw string instead.
				description = URLDecoder.decode(jsonObj.optString("description"),charEnc);
				description = AudiobooksApp.unescape(description);
			}catch(Exception e){
				description = AudiobooksApp.unescape(jsonObj.optString("description", ""));
			}
			friendlyUrl = jsonObj.optString("friendlyUrl");
			bookmarkOffsetSeconds = jsonObj.optInt("bookmarkOffsetSeconds");
			
			/**
			 * We require a number of credits to purchase
			 */
			mNumCredits = jsonObj.optInt("numCredits", 1);
			mIsFree =  jsonObj.optBoolean("isFree", false);
			
			actionsObject = jsonObj.optJSONObject("actions");
			if(actionsObject!=null){
				if(!actionsObject.isNull("sample"))
					addAction("sample", actionsObject.getString("sample"));
				
				if(!actionsObject.isNull("signup"))
					addAction("signup", actionsObject.getString("signup"));
				
				if(!actionsObject.isNull("continue"))
					addAction("continue", actionsObject.getString("continue"));
				
				if(!actionsObject.isNull("listenAgain"))
					addAction("listenAgain", actionsObject.getString("listenAgain"));
				
				isSaved = actionsObject.optBoolean("saved");
			}
			
			/**
			 * If we've received sampleData with our book request, use its custom sample
			 * and mark the book info as complete.
			 */
			JSONObject sampleDataObject = jsonObj.optJSONObject("sampleData");
			if(sampleDataObject!=null){
				JSONObject customSample = sampleDataObject.optJSONObject("customSample");
				
				if(customSample!=null){
					// A custom sample replaces any "sample" action from "actions". Without
					// "mp3url", the existing action is written back unchanged.
					addAction("sample", customSample.optString("mp3url", getAction("sample")));
					sampleDuration = customSample.optInt("reportedDuration", sampleDuration);
				}
				// The presence of sampleData alone marks the info complete, even with no
				// customSample.
				isCompleteInfo = true;
			}

			if(jsonObj.opt("authorNames")!=null){
				if(jsonObj.opt("authorNames") instanceof JSONArray){
					JSONArray authorNames = jsonObj.getJSONArray("authorNames");

					// "authorNames" may arrive as a nested array such as [["A","B"]]. Only the
					// first inner array is read.
					if(authorNames.optJSONArray(0)!=null){
						authorNames = authorNames.getJSONArray(0);
					}
					for(int i=0; i<authorNames.length();i++){
						addAuthor(authorNames.getString(i));
					}
				}else if(jsonObj.opt("authorNames") instanceof String){
					addAuthor(jsonObj.optString("authorNames"));
				}
				
			}else{
				// With no "authorNames" key, a preformatted "authors" string is used, or "" when that
				// is absent too.
				mAuthorsString = jsonObj.optString("authors", "");
			}
			
			
			
			JSONArray narrators = jsonObj.optJSONArray("narrators");
			if(narrators==null){
				narrators = jsonObj.optJSONArray("narratorNames");
				// "narratorNames" may also be nested. "narrators" is read as a flat array only.
				if(narrators!=null && narrators.optJSONArray(0)!=null){
					narrators = narrators.optJSONArray(0);
				}
			}
			
			if(narrators != null){
				for(int i=0; i<narrators.length();i++){
					addNarrator(narrators.getString(i));
				}				
			}
			
			
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The Book Constructor (requires a JSON feed)
	 * 
	 * <p>
	 * Instatiates and populates a new book object from a json
	 * object passed in
	 * </p>
	 * 
	 * @param jsonObj the json object we are reading the values from
	 */
	public Book(JSONObject jsonObj){
		// Uses the app's current image base URL as the CDN prefix.
		this(jsonObj, AudiobooksApp.getInstance().getImageBaseUrl());
	}
	
	public void addNarrators(JSONArray narrators){
		try{
			// Unwraps a nested array. If element 0 is not an array, the original array is used
			// as-is.
			narrators = narrators.getJSONArray(0);
		}catch(Exception e){
			//do nothing.
		}
		for(int i=0; i<narrators.length();i++){
			try {
				// Elements that cannot be read as strings are skipped, and the remaining ones are
				// still added.
				addNarrator(narrators.getString(i));
			} catch (JSONException e) {
			}
		}
	}
	
	public boolean getIsPremium(){
		return isPremium;
	}

	
	/**
	 * Takes in the author name as a string, adds it to the list of author names
	 * @param name the name of the author to add
	 */
	public void addAuthor(String name){
		mAuthors.add(name);
	}

	/**
	 * Adds a new narrator name
	 * @param name the name of the narrator to add 
	 */
	public void addNarrator(String name){
		narrators.add(name);
	}
	
	public String getAction(String name){
		return bookActions.get(name);
	}
	
	public void addAction(String key, String value){
		bookActions.put(key, value);
	}
	
	/**
	 * @param seconds sets the number of seconds the user has listened to an audiobook
	 */
	public void setBookmarkSeconds(int seconds){
		bookmarkOffsetSeconds = seconds;
		try{
			// Also written into jsonBook so the value survives parceling, which rebuilds the book
			// from that JSON.
			jsonBook.put("bookmarkOffsetSeconds", seconds);
		}catch(Exception e){}
	}
	
	
	/**
	 * @return the number of seconds in the audiobook the user has listened to 
	 */
	public int getBookmarkSeconds(){
		
		if(AudiobooksApp.getInstance().isLoggedIn()){
			// Takes the later of the locally stored bookmark and the server offset. When logged
			// out, YourBookHelper supplies the bookmark instead.
			return Math.max(AudiobooksApp.getInstance().getIntPreference("bookmark_"+bookId), bookmarkOffsetSeconds);
		}
		
		return YourBookHelper.getBookmark(this);
	}
	
	
	public int getLatestBookmarkSeconds(){
		return Math.max(AudiobooksApp.getInstance().getIntPreference("bookmark_"+bookId), bookmarkOffsetSeconds);
	}
	
	
	/**
	 * @return the title of the audio book
	 */
	public String getTitle(){
		return title;
	}
	
	
	/**
	 * @return the id of the audio book
	 */
	public int getId(){
		return bookId;
	}
	
	public int getBookId(){
		return bookId;
	}
	/**
	 * @return the articles of the title
	 */
	public String getArticles(){
		return mArticles;
	}

	/**
	 * @return the url of the audio book image cover 
	 */
	public String getImageUrl(){
		return imageFullUrl;
	}
	
	/**
	 * @return the url of the audio book image (Returns same as getImageUrl)
	 */
	public String getImageFullUrl(){
		return imageFullUrl;
	}
	
	/**
	 * @return the url of the large book image
	 */
	public String getImageLargeUrl(){
		return imageLargeUrl;
	}
	
	
	/**
	 * @return the intrinsic width of the full book image
	 */
	public int getImageWidth(){
		return imageWidth;
	}
	
	
	/**
	 * @return the intrinsic height of the full book image
	 */
	public int getImageHeight(){
		return imageHeight;
	}
	

	/**
	 * @return the description of the audio book
	 */
	public String getDescription(){
		return description;
	}
	
	
	/**
	 * @return the avgRating of the Book
	 */
	public float getAvgRating(){
		return avgRating;
	}

		
	/**
	 * @return the friendlyUrl of the book
	 */
	public String getFriendlyUrl(){
		return friendlyUrl;
	}
	
	
	/**
	 * @return the bookJSON
	 */
	public JSONObject getJSON(){
		return jsonBook;
	}
	
	
	public JSONObject getTrimmedJSON(){
		// A copy is made, so the removals and truncation below leave this book's own JSON intact.
		JSONObject jsonObj;
		try{
			jsonObj = new JSONObject(jsonBook.toString());
		}catch(JSONException e){
			jsonObj = jsonBook;
		}

		try{
			jsonObj.getJSONObject("data").remove("reviewInfo");
		}catch(JSONException e){
			
		}
		
		try{
			jsonObj.getJSONObject("data").remove("similarTitles");
		}catch(JSONException e){
			
		}
		try{
			String descrip  = jsonObj.getString("description");
			// Descriptions longer than 150 characters are cut to their first 140.
			if(descrip!=null && descrip.length()>150)
				jsonObj.put("description", descrip.substring(0,140));
		}catch(Exception e){}
		
		jsonObj.remove("reviewInfo");
		jsonObj.remove("similarTitles");
		return jsonObj;
	}

	public Book getTrimmedBook(){
		// Rebuilt from the trimmed JSON. Fields set only through setters, such as position, are
		// not carried over.
		return new Book (getTrimmedJSON(), imageBaseUrl);
	}
	
	/**
	 * @return the full list of Authors in the format: 'Mark Twain, Steven King'
	 */
	public String getAuthorsString(){
		// Built once and cached in mAuthorsString. Later addAuthor calls do not change it unless
		// it is still "".
		if("".equals(mAuthorsString)){
			// At most two names are shown. For example, three authors give "A, B ... and others",
			// and an empty list gives "".
			for (int i=0; i<(mAuthors.size()>2 ? 2: mAuthors.size()); i++) {
				mAuthorsString += ((i>0 ? ", " : "")+mAuthors.get(i));
			}
			if(mAuthors.size() > 2){
				mAuthorsString += " ... and others";
			}
		}
		
		return mAuthorsString;
	}
	
	/**
	 * @return the full list of Narrators in the format: 'Mark Twain, Steven King'
	 */
	public String getNarratorsString(){
		String narratorString = "";
		for (int i=0; i<(narrators.size()>2 ? 2: narrators.size()); i++){
			narratorString += ((i>0 ? ", " : "")+narrators.get(i));
		}
		if(narrators.size() > 2){
			// Narrators use a localized suffix, while authors use a fixed English one. The list is
			// rebuilt on every call.
			narratorString += AudiobooksApp.getStringFromIdentifier("author_and_others");
		}
		return narratorString;
	}
	
	
	/**
	 * @return all the author names associates with this book
	 */
	public ArrayList<String> getAuthors(){
		return mAuthors;
	}
	
	
	/**
	 * @return the number of authors that have written this book
	 */
	public int getAuthorCount(){
		return mAuthors.size();
	}
	
	
	/**
	 * @return the number of narrators that narrate this book
	 */
	public int getNarratorCount(){
		return narrators.size();
	}
	
	/**
	 * Override the equals function to compare the BookID to
	 * check if Books are equivalent
	 * @return the result of compared Book ID's
	 */
	@Override
	public boolean equals(Object o){
		if(o!=null){
			try{
				// A non-Book argument throws ClassCastException here, which is caught, so the
				// method returns false.
				Book b = (Book)o;
				return (getId() == b.getId());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	
	/**
	 * Returns the accompanying hash code necessary to 
	 * override the equal function 
	 */
	@Override
	public int hashCode(){
		// Equality and hash both rest on bookId alone, so all books with id -1 are equal.
		return getId();
	}
	
	
	/**
	 * Returns the title, and also overrides the default toString() of the object so that
	 * we show the title when Array printed
	 */
	@Override
	public String toString(){
		return title;				
	}
	
	/**
	 * @return if the book is saved to a user's collection
	 */
	public boolean isSaved(){ 
		return isSaved;
	}
	
	/**
	 * @return true if the book is of the abridged status
	 */
	public boolean isAbridged(){
		return isAbridged;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Only the JSON and the image base URL are parceled. The receiver re-runs the constructor,
		// so state set after construction is lost unless it was written into jsonBook.
		dest.writeString(jsonBook.toString());
		dest.writeString(imageBaseUrl);
	}
	
	
	public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {  
         public Book createFromParcel(Parcel source) {  
        	 String s = source.readString();
        	 String cdn = source.readString();
        	 JSONObject obj = null;
        	 Book b = null;
        	 try{
        		 obj = new JSONObject(s);
        		 b = new Book(obj,cdn);
        	 }catch(JSONException e){}
        	// Returns null when the parceled string is not valid JSON.
        	return b;
         }  
         public Book[] newArray(int size) {  
             return new Book[size];  
         }  
    };
    
    public int getTotalSeconds() {
		return totalSeconds;
	}


	public int getNumCredits(){
		return mNumCredits;
	}
	
	public boolean getIsFree(){
		return mIsFree;
	}
    
    private void startMediaPlayerService(final Context context, String audioUrl, int startingPoint){
    	Intent intent = new Intent(context, com.lanvedex.androidapp.MediaPlayerService.class);
		intent.putExtra("sourceUrl", audioUrl);
		intent.putExtra("book", this);
		intent.putExtra("startingPoint", startingPoint);
		intent.putExtra("isLocalFile", false);
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("com.lanvedex.androidapp.MediaPlayerService_ACTION");
		
		context.startService(intent);	
    }
    
    
    public void getStreamingUrl(final Context context){
	    
    	// The bookmark is captured before the request, so playback starts from it even if the
    	// bookmark changes meanwhile.
    	int startTime = getBookmarkSeconds();
    	// A book with any listening progress is treated as the full stream, not the sample.
    	if(getBookmarkSeconds()>0) isSample = false;
    	NetworkBridge nb = new NetworkBridge();
    	nb.doJSONObjectRequest("/mobile/stream/"+getId(),true, new Waiter(){

			public void executionCompleted(String requestURI, JSONObject results) {
				
				try {
					// Any successful stream response marks the book as no longer a sample.
					isSample=false;
					JSONObject obj = results.getJSONObject("data").getJSONObject("allUrls");
					streamUrl = obj.getString("mp3");
					startMediaPlayerService(context, streamUrl, startTime);
					
				} catch (JSONException e) {
					L.v("Could not retrieve book details: " + e.getMessage()); 
				}

			}

			public void executionError(String requestURI, int httpStatusCode) {
				Alerts.displayError(AudiobooksApp.getInstance().getApplicationContext(), AudiobooksApp.getStringFromIdentifier("error_server_no_response"));
			}
    	});
	   
    	
    }
    
    public void dropCoverIntoImageView(Activity c, int container){
        ImageHelper.loadIntoImageView(c, getImageUrl(), container);
    }

    public void dropCoverIntoImageView(android.support.v4.app.Fragment f, int container){
        ImageHelper.loadIntoImageView(f, getImageUrl(), container);
    }

    public void dropCoverIntoImageView(Context c, ImageView view) {
    	ImageHelper.loadIntoImageView(c, getImageUrl(), view);
    }

    public void dropFullCoverIntoImageView(Activity c, int container){
        ImageHelper.loadIntoImageView(c, getImageFullUrl(), container);
    }

    public void dropFullCoverIntoImageView(android.support.v4.app.Fragment f, int container){
        ImageHelper.loadIntoImageView(f, getImageFullUrl(), container);
    }

    public void dropFullCoverIntoImageView(Context c, ImageView view) {
    	ImageHelper.loadIntoImageView(c, getImageFullUrl(), view);
    }

	public int getNumRatings() {
		return numRatings;
	}
	
	public float getNarratorRating() {
		return narratorRating;
	}

	
	public String getDuration() {
		// totalSeconds is scaled to milliseconds for secondsToHMS.
		return TimeConstants.secondsToHMS(totalSeconds*1000,true);
	}
	
	public String getTextDuration(){
		String hm = "";
		String hourstring = "";
		String minstring = "";

		// Zero or negative durations return an empty string.
		if(totalSeconds<1){
			return "";
		}
		
		// Leftover seconds are dropped. For example, 3725 gives "1 hours and 2 minutes", 3600
		// gives "1 hours", and 45 gives "".
		long s = this.totalSeconds;
		long h = s / 3600;
		long m = (s - (3600 * h)) / 60;
		long remainder = s - ((3600*h) + (m*60));
		String and = "";
		
		if(h > 0 && m > 0){
			and = " " + AudiobooksApp.getStringFromIdentifier("and") + " ";
		}
		
		if(h > 0){
			hourstring = h + " "+ AudiobooksApp.getStringFromIdentifier("hours");
		}
		
		if(m > 0){
			minstring = m + " "+ AudiobooksApp.getStringFromIdentifier("minutes");
		}
		
		hm = hourstring + and + minstring;
		
		return hm;
	}
    
    public String getPseudoSynccastMediaName(){
    	// Strips the fixed download prefix and ".mp3" from the sample URL to get a bare media
    	// name. It returns null when there is no sample.
    	return (bookActions.get("sample")!=null ? bookActions.get("sample").replace("http://downloads.listen-app.example/FREEDL_chime/", "").replace(".mp3", "") : null);
    }
    
    public String getPseudoImageUrl(){
    	// Falls back to the cover URL when there is no sample.
    	return ((getPseudoSynccastMediaName()!=null) ? AudiobooksApp.getInstance().getImageBaseUrl()+"images/thumbs/"+getPseudoSynccastMediaName()+".jpg" : imageUrl);
    }
    
    public void setIsCompleteInfo(boolean val){
    	this.isCompleteInfo = val;
    }
    
    public boolean isCompleteInfo(){
    	return isCompleteInfo;
    }

	
	public String getMainTitle(){
		String newTitle = "";
        if(title == null){
            L.e("Null title " + bookId);
            return "";
        }

		if(title.contains(":")){
			// Everything before the first colon. "Title: Part" gives "Title".
			newTitle = title.substring(0,title.indexOf(":"));
		}else{
			newTitle = title;
		}
		
		return newTitle;
	}
	
	public String getSubtitle(){
		String newTitle = "";
		
		if(title.contains(":")){
			// The main title and its colon are removed, then whitespace is trimmed. A title with
			// no colon gives "".
			newTitle = title.replace(getMainTitle()+":", "");
			newTitle = newTitle.trim();
		}
		
		return newTitle;
	}
	
	
	@NonNull
	public ArrayList<Book> getSimilarTitles(){
		// Reads from jsonBook. getTrimmedJSON removes similar titles only from its own copy.
		JSONArray json = jsonBook.optJSONArray("similarTitles");
		ArrayList<Book> books = new ArrayList<Book>();
		if(json!=null){
			books = getBooksFromJSON(json);
		}
		return books;
	}
	
	/*
	 * Parses the returned JSON representing a set of books
	 */
	@NonNull
	public static ArrayList<Book> getBooksFromJSON(JSONObject result){
		
		ArrayList<Book> books  = new ArrayList<Book>();
		try{
			JSONArray json = null;
			// A result without a "data" array gives an empty list, never null.
			json = result.getJSONArray("data");
			books = getBooksFromJSON(json);
		}
		catch(Exception e){
			e.printStackTrace();
		}	
	
		return books;
		
	}
	
	@NonNull
	public static ArrayList<Book> getBooksFromJSON(JSONArray json){
		ArrayList<Book> books  = new ArrayList<Book>();
		
		for(int i=0; i<json.length(); i++){
			JSONObject currentObj;

			try {	
				//Create our temporary book object
				Book tempBook = null;
				currentObj = json.getJSONObject(i);
				tempBook = new Book(currentObj, AudiobooksApp.getInstance().getImageBaseUrl());
				books.add(tempBook);
			} catch (Exception e1) {
				e1.printStackTrace();
			}	
		}
		
		return books;
	}
	
    public void setPosition(int pos){
    	mPosition = pos;
    }
    
    public int getPosition(){
    	return mPosition;
    }
    
    //Stash to your book Json to cut down on space when you encapsulate an object.
    public JSONObject getConciseBookJSON(){
		JSONObject jsonBook = new JSONObject();
		String descriptionString = description;
		// Descriptions longer than 130 characters are cut to their first 128.
		if(descriptionString!=null && descriptionString.length()>130){
			descriptionString = descriptionString.substring(0,128);
		}
		
		try {
			jsonBook.put("title", title)
				.put("authors", getAuthorsString())
				.put("description", descriptionString)
				.put("bookId", bookId)
				.put("imageUrl", imageUrl)
				.put("imageLargeUrl", imageLargeUrl)
				.put("imageFullUrl", imageFullUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonBook;
    }
    
    public Book getConciseBook(){
    	Book book = new Book();
    	
    	// The author and narrator lists are shared with this book, not copied, so changes to one
    	// show in the other.
    	book.mAuthors =  mAuthors;
    	book.bookId = bookId;
    	book.title = title;
    	book.imageUrl = imageUrl;
    	book.imageFullUrl = imageFullUrl;
    	book.imageLargeUrl = imageLargeUrl;
    	book.description = description;
    	book.narrators = narrators;
    	book.jsonBook = getConciseBookJSON();
    	
    	return book;
    }
    
    public String getSample(){
    	return getAction("sample");
    }
    
    public int getSampleDuration(){
    	// The duration is stored in seconds and returned here in milliseconds. The default of 180
    	// gives 180000.
    	return sampleDuration * 1000;
    }
    
    public int getSampleDurationSeconds(){
    	return sampleDuration;
    }

	public boolean getHasListened() {
		// Server actions, the server offset, or a local bookmark each count as having listened.
		return bookActions.containsKey("listenAgain")|| bookActions.containsKey("continue") || bookmarkOffsetSeconds>0 || YourBookHelper.getBookmark(this)>0;
	}
	
	public String getListTitle(){
		return isAbridged ? "[Abridged] " + getMainTitle() : getTitle();
	}
	
	public String getCreditMessage(){
		return creditMessage;
	}
	
	private int hhmmssToInt(String duration){
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		int seconds_total = 0;
		
		// Only "h:m:s" and "m:s" are understood. Any other shape gives 0.
		if(duration==null)return 0;
		
		String[] durationArray = duration.split(":");
		if(durationArray.length==3){
			// A non-numeric part throws NumberFormatException. The constructor catches only
			// JSONException, so that exception propagates out of it.
			hours = Integer.parseInt(durationArray[0]);
			minutes = Integer.parseInt(durationArray[1]);
			seconds = Integer.parseInt(durationArray[2]);			
		}else if(durationArray.length==2){
			minutes = Integer.parseInt(durationArray[0]);
			seconds = Integer.parseInt(durationArray[1]);	
		}
				
	   seconds_total += ((hours * 3600) + (minutes * 60) + (seconds));
	   
	   return seconds_total;
	}
	
	public Book getAlternateAbridgement(){
		Book newBook;
		
		// A value below 1 means there is no alternate edition, so null is returned.
		if(mAlternateBookId < 1){
			return null;
		}
		
		// The alternate is cloned from this book's JSON, then given the other id and the flipped
		// abridgement flag.
		newBook = new Book(jsonBook);
		newBook.setAlternateBookId(mAlternateBookId);
		return newBook;	
	}
	
	private void setAlternateBookId( int newBookId ){
		bookId = newBookId;
		isAbridged = !isAbridged;
		// The copied duration belongs to the other edition, so it is cleared.
		totalSeconds = 0;
	}


}
