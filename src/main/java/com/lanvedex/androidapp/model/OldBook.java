/*
 * Turns one book record from the API's JSON into a view model with derived display text, cover
 * URLs, credits, actions and listening state. The JSON constructor does all parsing in one pass,
 * and it keeps the source object in jsonBook so that parceling, trimming, similar titles and the
 * alternate edition can rebuild from it later. Listening position comes from two places: the
 * parsed bookmark and a stored preference. When parsing stops on a missing required field, the
 * fields not yet read keep their defaults. Helpers also load cover images and build lists of Book
 * from JSON arrays.
 */
package com.lanvedex.androidapp.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.base.helpers.StringHelper;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.ImageHelper;
import com.lanvedex.base.utils.TimeConstants;
import com.lanvedex.mediaplayer.services.MediaPlayerService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Legacy book model built from the API's JSON, parcelable as that JSON.
 */
public class OldBook implements Parcelable {	
	
	private String creditMessage = "";
	private int bookId = -1;
	private String title = "";
	private String mArticles = "";
	/**
	 * All three cover URLs start at the same default and are replaced only when the JSON
	 * constructor reaches its image step.
	 */
	private String imageUrl = "http://covers.storefront.example/images/covers/placeholder.jpg";
	private String imageFullUrl = "http://covers.storefront.example/images/covers/placeholder.jpg";
	private String imageLargeUrl = "http://covers.storefront.example/images/covers/placeholder.jpg";
	private int imageWidth = 0;
	private int imageHeight = 0;
	private String description = "";
	private ArrayList<String> mAuthors = new ArrayList<String>();
	private ArrayList<String> narrators = new ArrayList<String>();
	private float avgRating = 0;
	/**
	 * Maps an action name such as sample, signup, continue or listenAgain to its URL;
	 * getHasListened and the sample getters read it.
	 */
	private HashMap<String, String> bookActions = new HashMap<String, String>();
	private String friendlyUrl = "";
	private JSONArray reviews;
	/**
	 * Keeps the unwrapped source JSON; it is what writeToParcel sends and what getTrimmedJSON,
	 * getSimilarTitles and getAlternateAbridgement rebuild from.
	 */
	private JSONObject jsonBook = new JSONObject();
	private int bookmarkOffsetSeconds = 0;
	private boolean isAbridged = false;
	private boolean isSaved = false;
	
	private boolean isPremium;

	private JSONObject actionsObject = null;

	private String imageBaseUrl = "";

	private int totalSeconds = 0;

	private int mNumCredits = 1;

	private boolean mIsFree = false;

	private boolean isSample = true;
	
	private String streamUrl = "";
	
	private int numRatings = 0;

	private float narratorRating = 0;

	private boolean isCompleteInfo = false;

	/**
	 * Held in seconds (default 3 minutes); getSampleDuration converts it to milliseconds, so the
	 * default gives 180000.
	 */
	private int sampleDuration = 3 * 60;

	private ArrayList<OldBook> similarTitles = new ArrayList<OldBook>();

	/**
	 * Set only by callers through setPosition; nothing in the JSON fills it.
	 */
	private int mPosition;

	/**
	 * Caches the joined author text built by getAuthorsString; it becomes null when the JSON has
	 * no authorNames key.
	 */
	private String mAuthorsString = "";

	private String mAlternateAbridgement = null;
	/**
	 * Zero means no alternate edition; getAlternateAbridgement builds one only for values of 1 or
	 * more.
	 */
	private int mAlternateBookId = 0;

	/**
	 * Default Constructor
	 */
	public OldBook() {
		// Builds a placeholder entry with no JSON behind it, so jsonBook stays an empty object and
		// parceling writes "{}".
		this.bookId = -1;
		this.title = "See All";
		this.mAuthorsString = "";
	}

	/**
	 * Creates a new Book from a JSONObject, using the default image base url
	 * @param book JSONObject with the book information
	 */
	public OldBook(JSONObject book) {
		this(book, AudiobooksApp.getInstance().getImageBaseUrl());
	}

	/**
	 * @param book JSONObject with the book information, optionally wrapped in "data"
	 * @param currentImageBaseUrl base url prepended to relative image urls
	 */
	public OldBook(JSONObject book, String currentImageBaseUrl) {
        // Accepts both a bare record and one wrapped as {"data": {...}}; only the inner object is
        // stored and parsed.
        if (book.optJSONObject("data") != null) {
            book = book.optJSONObject("data");
        }
		this.jsonBook = book;
		this.imageBaseUrl = currentImageBaseUrl;
		try {
			// getDouble throws when avgRating is missing or not numeric, and the inner catch then
			// falls back to rating, defaulting to 0.
			try {
				this.avgRating = (float) book.getDouble("avgRating");
			} catch (JSONException e) {
				this.avgRating = (float) book.optDouble("rating", 0.0);
			}
		    this.narratorRating = (float) book.optDouble("narratorRating", 0.0);
			// bookId and title are required: if either is missing, getInt or getString throws, the
			// outer catch ends parsing, and every later field keeps its default.
			this.bookId = book.getInt("bookId");
			this.title = StringEscapeUtils.unescapeXml(book.getString("title"));
			this.mArticles = book.optString("articles", "");
			
			this.numRatings = book.optInt("numRatings");
			this.creditMessage = "";
			
			// A JSON null can come back from optString as the literal text "null", which would
			// otherwise be put in front of the title.
			if ("null".equals(mArticles)) {
				mArticles = "";
			}
			// Example: articles "The" and title "Hobbit" give the title "The Hobbit".
			if (!mArticles.equals("")) {
				this.title = this.mArticles + " " + this.title;
			}

            // Abridgement is set by any of three markers: Version exactly "Abridged", abridged
            // equal to 1, or version equal to "abridged" in any case.
            if (book.optString("Version") != null && book.optString("Version").equals("Abridged")) {
                this.isAbridged = true;
            }

			if (!isAbridged ){
				isAbridged = book.optInt("abridged") == 1;	
			}
			if(!isAbridged && book.optString("version", "unabridged").equalsIgnoreCase("Abridged")){
				isAbridged = true;
			}
			
			// The alternate id defaults to 0, and 0 keeps getAlternateAbridgement returning null.
			mAlternateAbridgement = book.optString("alternateAbridgement");
			if (mAlternateAbridgement != null){
				mAlternateBookId = book.optInt("altAbridgementBookId", 0);
			}
			
			this.imageUrl = book.optString("imageUrl", "");

			// A value without "//" counts as relative; a missing imageUrl becomes "" and so
			// resolves to the base URL alone.
			if (!this.imageUrl.contains("//")) {
				// Relative url: prefix with the image base url

				imageFullUrl = imageBaseUrl + book.optString("imageFullUrl", imageUrl);
				imageLargeUrl = imageBaseUrl + book.optString("imageLargeUrl", imageUrl);
				imageUrl = imageBaseUrl + this.imageUrl;
			} else {
				// The else branch expects a scheme-relative value that starts with "//" and
				// prepends "http:"; again the fallbacks run before imageUrl changes.
				imageFullUrl =  "http:" + book.optString("imageFullUrl", imageUrl);
				imageLargeUrl = "http:" + book.optString("imageLargeUrl", imageUrl);
				imageUrl = "http:" + this.imageUrl;
			}

			reviews = book.optJSONArray("reviewInfo");
			// The duration fallback is parsed on every call because Java evaluates the argument
			// first; a missing duration gives "" and parses to 0.
			totalSeconds = book.optInt("totalSeconds", hhmmssToInt(book.optString("duration")));
			imageWidth = book.optInt("imageWidth");
			imageHeight = book.optInt("imageHeight");

			isPremium = book.optBoolean("isPremium", false);
			try {
				// URLDecoder also turns '+' into a space; if decoding throws, for example on a
				// broken % escape, the raw description is only unescaped.
				this.description = StringHelper.unescape(URLDecoder.decode(book.optString("description"), "UTF-8"));
			} catch (Exception e) {
				this.description = StringHelper.unescape(book.optString("description", ""));
			}
			this.friendlyUrl = book.optString("friendlyUrl");
			this.bookmarkOffsetSeconds = book.optInt("bookmarkOffsetSeconds");
            this.mNumCredits = book.optInt("numCredits", 1);
            this.mIsFree = book.optBoolean("isFree", false);

            actionsObject = book.optJSONObject("actions");
			if (actionsObject != null) {
				// isNull is true for a missing key as well as for a JSON null, so getString here
				// never hits an absent key.
				if (!actionsObject.isNull("sample")) {
					addAction("sample", actionsObject.getString("sample"));
				}
				if (!actionsObject.isNull("signup")) {
					addAction("signup", actionsObject.getString("signup"));
				}
				if (!actionsObject.isNull("continue")) {
					addAction("continue", actionsObject.getString("continue"));
				}
				if (!actionsObject.isNull("listenAgain")) {
					addAction("listenAgain", actionsObject.getString("listenAgain"));
				}
                this.isSaved = actionsObject.optBoolean("saved");
			}

			JSONObject sampleData = book.optJSONObject("sampleData");
			if (sampleData != null){
				JSONObject customSample = sampleData.optJSONObject("customSample");
				if (customSample != null){
					// A custom sample URL replaces the actions sample URL, and reportedDuration
					// replaces the 3-minute default; any sampleData object marks the info as
					// complete.
					addAction("sample", customSample.optString("mp3url", getAction("sample")));
					sampleDuration = customSample.optInt("reportedDuration", sampleDuration);
				}
				this.isCompleteInfo = true;
			}

			if (book.opt("authorNames") != null) {
                if (book.opt("authorNames") instanceof JSONArray) {
                    JSONArray authors = book.getJSONArray("authorNames");
                    // Handles a nested form such as [["A","B"]] by reading the first inner array.
                    if (authors.optJSONArray(0) != null) {
                        authors = authors.getJSONArray(0);
                    }
                    for (int i = 0; i < authors.length(); i++) {
                        addAuthor(authors.getString(i));
                    }
                } else if (book.opt("authorNames") instanceof String) {
                    addAuthor(book.optString("authorNames"));
                }

			} else {
                // This branch runs only when the key is absent, so the cached author text becomes
                // null. A value that is neither an array nor a string, such as a JSON null, adds
                // no authors and leaves the cache as "".
                mAuthorsString = book.optString("authorNames", null);
			}

			// A flat narrators array wins; otherwise narratorNames is read, and a nested first
			// element is unwrapped the same way as authors.
			JSONArray narratorsList = book.optJSONArray("narrators");
			if (narratorsList == null){
				narratorsList = book.optJSONArray("narratorNames");
				if (narratorsList != null && narratorsList.optJSONArray(0) != null){
					narratorsList = narratorsList.optJSONArray(0);
				}
			}
			if (narratorsList != null) {
				for (int i = 0; i < narratorsList.length(); i++) {
					addNarrator(narratorsList.getString(i));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	public JSONArray getReviews() {
		return reviews;
	}

	/**
	 * 
	 * @return JSONObject with this book's data in the newer book format
	 */
	public JSONObject createNewBookObject() {
		// Maps the fields to the newer key set. Duration fields carry seconds, flags are "1"/"0"
		// strings (isFreeBook is an int), and purchase, unlimited and media fields get fixed
		// values.
		JSONObject book = new JSONObject();
		try {
			book.put("bookId", this.getBookId());
			if (isAbridged) {
				book.put("abridged", "1");
			} else {
				book.put("abridged", "0");
			}

			book.put("duration", this.getTotalSeconds());
			book.put("durationReadable", this.getTotalSeconds() + "");
			book.put("title", getTitle());

            book.put("numberOfReviews" , getNumRatings());
            book.put("author" , getAuthorsString());
            book.put("narrator" , getNarratorsString());
            if (getIsFree()) {
            	book.put("isFreeBook", 1);
            } else {
            	book.put("isFreeBook", 0);
            }
            book.put("synopsis" , getDescription());
            book.put("publicationDateLong" , "" );
            book.put("publicationDateShort" , "");
            book.put("coverUrl" , getImageFullUrl());
            book.put("thumbnailUrl" , getImageUrl());
            book.put("rating" , getAvgRating());
            if (isSaved()) {
            	book.put("isSaved", "1");
            } else {
            	book.put("isSaved", "0");
            }
            book.put("isPurchased" , "1");
            book.put("isActiveUnlimited" , "0");
            book.put("mediaUrl" , "");
            book.put("downloadUrl" , "");
            // Reads the stored preference through getLatestBookmarkSeconds, so the result can be
            // larger than the parsed bookmark.
            book.put("lastPlayed" , this.getLatestBookmarkSeconds());

            // Add the empty arrays
            JSONArray tempJsonArray = new JSONArray();
            // One empty JSONArray instance is shared by all four keys.
            book.put("authorArray" , tempJsonArray);
            book.put("authorLinks" , tempJsonArray);
            book.put("narratorArray" , tempJsonArray);
            book.put("narratorLinks" , tempJsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return book;
	}

	public void addNarrators(JSONArray narratorNamesJson) {
		try {
			// Unwraps a nested first element; if element 0 is missing or is not an array, the
			// exception leaves the original array in use.
			narratorNamesJson = narratorNamesJson.getJSONArray(0);
		} catch (Exception e) {
			//Do nothing
		}
		for (int i = 0; i < narratorNamesJson.length(); i++) {
			try {
				addNarrator(narratorNamesJson.getString(i));
			} catch (JSONException e) {}
		}
	}

	public boolean getIsPremium() {
		return isPremium;
	}

	public void addAuthor(String author) {
		this.mAuthors.add(author);
	}

	public void addNarrator(String narrator) {
		this.narrators.add(narrator);
	}

	public String getAction(String action) {
		return this.bookActions.get(action);
	}

	public void addAction(String action, String url) {
		this.bookActions.put(action, url);
	}

	public void setBookmarkSeconds(int seconds) {
		bookmarkOffsetSeconds = seconds;
		try {
			// Also writes the bookmark into jsonBook, so parceling, trimming and copies rebuilt
			// from the JSON carry the new offset.
			jsonBook.put("bookmarkOffsetSeconds", seconds);
		} catch (Exception e) {
		}
	}
	
	public int getLatestBookmarkSeconds() {
		// Takes the larger of the stored "bookmark_<id>" preference and the parsed offset; for
		// example, a preference of 120 and an offset of 90 give 120.
		return Math.max(PreferencesManager.getInstance().getIntPreference("bookmark_" + bookId), bookmarkOffsetSeconds);
	}

	public String getTitle() {
		return this.title;
	}
	
	public int getId(){
		return this.bookId;
	}

	public int getBookId() {
		return this.bookId;
	}

	public String getArticles() {
		return this.mArticles;
	}

	public String getImageUrl() {
		return this.imageFullUrl;
	}
	
	public String getImageFullUrl(){
		return this.imageFullUrl;
	}

	public String getImageLargeUrl(){
		return this.imageLargeUrl;
	}


	public int getImageWidth() {
		return this.imageWidth;
	}

	public int getImageHeight() {
		return this.imageHeight;
	}

	public String getDescription() {
		return this.description;
	}

	public float getAvgRating() {
		return this.avgRating;
	}

	public String getFriendlyUrl() {
		return this.friendlyUrl;
	}

	public JSONObject getJSON() {
		return jsonBook;
	}

	/**
	 * Works on a copy of jsonBook, so getJSON afterwards still sees the full data.
	 */
	public JSONObject getTrimmedJSON() {
		JSONObject book;
		try {
			// Round-tripping through toString gives an independent deep copy, so removals never
			// touch jsonBook.
			book = new JSONObject(jsonBook.toString());
		} catch (JSONException e) {
			book = new JSONObject();
		}
		try {
			// The review and similar-title arrays are removed both under a nested "data" object
			// and at the top level.
			book.getJSONObject("data").remove("reviewInfo");
		} catch (JSONException e) {
			// not found
		}
		try {
			book.getJSONObject("data").remove("similarTitles");
		} catch (JSONException e) {
			// not found
		}
		try {
			String description = book.getString("description");
			// Only descriptions over 150 characters are cut, and then to 140; a 200-character text
			// becomes 140, while a 150-character one stays whole.
			if (description != null && description.length() > 150) {
				book.put("description", description.substring(0,140));
			}
		} catch (Exception e) {
			// not found
		}
		book.remove("reviewInfo");
		book.remove("similarTitles");

		return book;
	}

	/**
	 * 
	 * @return a trimmed down copy of itself
	 */
	public OldBook getTrimmedBook() {
		// The copy is parsed from the trimmed JSON, so it has no reviews, no similar titles, and a
		// possibly shortened description.
		return new OldBook(getTrimmedJSON(), this.imageBaseUrl);
	}

	public String getAuthorsString() {
		// Built once and cached; authors added after the first call with a non-empty result are
		// not reflected, and a null cache is returned as null.
		if ("".equals(mAuthorsString)) {
			// Uses at most two names; for example, [A, B, C] gives "A, B ... and others".
			for (int i = 0; i < (this.mAuthors.size() > 2 ? 2 : this.mAuthors.size()); i++) {
				mAuthorsString += (i > 0 ? ", " : "") + this.mAuthors.get(i);
			}
			if (this.mAuthors.size() > 2){
				mAuthorsString = mAuthorsString + " ... and others";
			}
		}
		return mAuthorsString;
	}

	public String getNarratorsString() {
		String narratorString = "";
		// Rebuilt on each call from at most the first two narrators, joined with ", ".
		for (int i = 0; i < (this.narrators.size() > 2 ? 2 : this.narrators.size()); i++) {
			narratorString += (i > 0 ? ", " : "") + this.narrators.get(i);
		}

		if (this.narrators.size() > 2){
			narratorString = narratorString + "";
		}
		return narratorString;
	}
	
	public ArrayList<String> getAuthors(){
		return this.mAuthors;
	}

	public int getAuthorCount() {
		return this.mAuthors.size();
	}
	
	public int getNarratorCount() {
		return this.narrators.size();
	}

	@Override
	public boolean equals(Object b) {
		if (b == null) {
			return false;
		}

		try {
			// Equality is by book id alone; a non-OldBook argument throws ClassCastException in
			// the cast, which is caught and yields false.
			OldBook other = (OldBook) b;
			if (this.getId() == other.getId()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashing the same id keeps hashCode consistent with equals.
		return this.getId();
	}

	@Override
	public String toString() {
		return this.title;
	}
	

	
	public boolean isSaved() {
		return this.isSaved;
	}

	public boolean isAbridged() {
		return this.isAbridged;
	}

	/**
	 * Returns no special content flags.
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, JSON first and then the base URL, must match the two reads in CREATOR.
		dest.writeString(this.jsonBook.toString());
		dest.writeString(this.imageBaseUrl);
	}

	public int getTotalSeconds() {
		return totalSeconds;
	}
	
	public int getNumCredits() {
		return mNumCredits;
	}
	
	public boolean getIsFree() {
		return mIsFree;
	}

	private void startMediaPlayerService(Context context, String mediaUrl, int startingPoint) {
		Intent onClickIntent = new Intent(context, MediaPlayerService.class);
		onClickIntent.putExtra("sourceUrl", mediaUrl);
		// Passing this as an extra relies on the Parcelable methods in this class.
		onClickIntent.putExtra("book", this);
		onClickIntent.putExtra("startingPoint", startingPoint);
		onClickIntent.putExtra("isLocalFile", false);
		IntentFilter breceiverIntent = new IntentFilter();
		breceiverIntent.addAction("com.lanvedex.androidapp.MediaPlayerService_ACTION");
		context.startService(onClickIntent);	
	}
	
	public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
		@Override
		public Book createFromParcel(Parcel in) {
			// The base URL is read only to advance past it, and the Book is rebuilt from the JSON
			// text alone; malformed JSON yields null.
			String bookJson = in.readString();
			// Image base url is written but not used when restoring
			in.readString();
			try {
				return new Book(new JSONObject(bookJson));
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		public Book[] newArray(int size) {
			return new Book[size];
		}
	};
	
	public void dropCoverIntoImageView(Activity activity, int dummyImageResource) {
		ImageHelper.loadIntoImageView(activity,
				this.getImageUrl(), dummyImageResource);
	}
	
	public void dropCoverIntoImageView(Fragment fragment, int dummyImageResource) {
		// requireActivity throws IllegalStateException if the fragment is not attached.
		ImageHelper.loadIntoImageView(fragment.requireActivity(),
				this.getImageUrl(), dummyImageResource);
	}
	
	public void dropCoverIntoImageView(Context context, ImageView imageView) {
		ImageHelper.loadIntoImageViewNew(this.getImageUrl(), imageView);
	}
	
	public void dropFullCoverIntoImageView(Activity activity, int dummyImageResource) {
		ImageHelper.loadIntoImageView(activity,
				this.getImageFullUrl(), dummyImageResource);
	}
	
	public void dropFullCoverIntoImageView(Fragment fragment, int dummyImageResource) {
		ImageHelper.loadIntoImageView(fragment.requireActivity(),
				this.getImageFullUrl(), dummyImageResource);
	}
	
	public void dropFullCoverIntoImageView(Context context, ImageView imageView) {
		ImageHelper.loadIntoImageViewNew(this.getImageFullUrl(), imageView);
	}

	public int getNumRatings() {
		return numRatings;
	}

	public float getNarratorRating() {
		return narratorRating;
	}

	public String getDuration() {
		// Seconds are converted to milliseconds before formatting, so the int multiplication
		// overflows past 2147483 seconds, about 596 hours.
		return TimeConstants.secondsToHMS(totalSeconds * 1000, true);
	}

	public String getPseudoSynccastMediaName(){
		if (this.bookActions.get("sample") != null){
			// String.replace removes every occurrence of the fixed download prefix and of ".mp3",
			// leaving a bare media name.
			return this.bookActions.get("sample").replace("http://downloads.storefront.example/FREEDL_chime/", "").
					replace(".mp3", "");
		}
		return null;
	}

	public String getPseudoImageUrl(){
		if (getPseudoSynccastMediaName() != null){
			// Uses the app's current base URL rather than the stored imageBaseUrl, and falls back
			// to the plain imageUrl when there is no sample action.
			return AudiobooksApp.getInstance().getImageBaseUrl() + "images/thumbs/" + getPseudoSynccastMediaName() + ".jpg";
		} else {
			return this.imageUrl;
		}
	}

	public void setIsCompleteInfo(boolean b) {
		this.isCompleteInfo = b;
	}

	public boolean isCompleteInfo() {
		return this.isCompleteInfo;
	}

	/**
	 * Gets the main title of a book (pre colon)
	 * @return The main title as a string
	 */
	public String getMainTitle(){
        if (title == null) {
            L.e("Null title " + bookId);
            return "";
        }
		if (title.contains(":")){
			// Example: "Dune: Book One" gives "Dune"; only the first colon counts.
			return title.substring(0, title.indexOf(":"));
		} else {
			return title;
		}
	}

	public String getSubtitle(){
		if (title.contains(":")){
			// Removes the main title and its colon and trims the rest, so "Dune: Book One" gives
			// "Book One".
			return title.replace(getMainTitle() + ":", "").trim();
		} else {
			return "";
		}
	}

	public ArrayList<Book> getSimilarTitles(){
		// Reads from jsonBook on each call, so the list exists only while the JSON still holds
		// similarTitles; after trimming it is empty.
		JSONArray similarTitles = jsonBook.optJSONArray("similarTitles");
		if (similarTitles != null) {
			return getBooksFromJSON(similarTitles);
		} else {
			return new ArrayList<Book>();
		}
	}

	public static ArrayList<Book> getBooksFromJSON(JSONObject queryJSON) {
		ArrayList<Book> bookList = new ArrayList<Book>();
		try {
			// Any failure, including a missing data array, is logged, and an empty list is
			// returned.
			JSONArray list = queryJSON.getJSONArray("data");
			bookList = getBooksFromJSON(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookList;
	}

	public static ArrayList<Book> getBooksFromJSON(JSONArray list) {
		ArrayList<Book> bookList = new ArrayList<Book>();
		for (int i = 0; i < list.length(); i++)
		{
			try {
				// An entry that fails to parse is logged and skipped, so the result can be shorter
				// than the input.
				JSONObject bookJSON = list.getJSONObject(i);
				Book book = new Book(bookJSON);
				bookList.add(book);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bookList;
	}

	public void setPosition(int position) {
		this.mPosition = position;

	}

	public int getPosition() {
		return this.mPosition;
	}

	public JSONObject getConciseBookJSON(){
		String description = this.description;
		// Descriptions over 130 characters are cut to 128; a 131-character text keeps 128.
		if (description != null && description.length() > 130) {
			description = description.substring(0, 128);
		}
		JSONObject concise = new JSONObject();

		try {
			concise.put("title", title)
					.put("authors", getAuthorsString())
					.put("description", description)
					.put("bookId", bookId)
					.put("imageUrl", imageUrl)
					.put("imageLargeUrl", imageLargeUrl)
					.put("imageFullUrl", imageFullUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return  concise;
	}

	public String getSample(){
		return getAction("sample");
	}

	public int getSampleDuration() {
		return sampleDuration * 1000;
	}

	public int getSampleDurationSeconds(){
		return sampleDuration;
	}

	public boolean getHasListened() {
		// Only parsed actions and the parsed bookmark count here; the stored preference bookmark
		// is not consulted.
		if (this.bookActions.containsKey("listenAgain")
				|| this.bookActions.containsKey("continue")
				|| bookmarkOffsetSeconds > 0){
			return true;
		}
		return false;
	}

	public String getListTitle() {
		if (isAbridged()){
			// Abridged titles drop any subtitle; for example, "Dune: Book One" becomes "[Abridged]
			// Dune".
			return "[Abridged] " + getMainTitle();
		} else {
			return getTitle();
		}
	}

	public String getCreditMessage(){
		return this.creditMessage;
	}

	public OldBook getAlternateAbridgement() {
		if (mAlternateBookId < 1){
			return null;
		}
		// The copy is reparsed from the same JSON object, so setBookmarkSeconds on either book
		// writes into the shared jsonBook.
		OldBook alternate = new OldBook(jsonBook, imageBaseUrl);
		alternate.setAlternateBookId(mAlternateBookId);
		return alternate;
	}
	
	private void setAlternateBookId(int mAlternateBookId) {
		this.bookId = mAlternateBookId;
		this.isAbridged = !this.isAbridged;
		// The id switches to the alternate's, the abridgement flag flips, and the duration resets
		// to 0 because the parsed value belongs to this edition.
		this.totalSeconds = 0;
	}
	
	private int hhmmssToInt(String strDuration){
		int seconds = 0, minutes = 0, hours = 0;
		if (strDuration == null){
			return 0;
		}
		// "1:02:03" gives 3723 and "45:30" gives 2730; any other part count gives 0, and a
		// non-numeric part makes parseInt throw NumberFormatException, which the constructor's
		// JSONException catch does not handle.
		String[] parts = strDuration.split(":");
		if (parts.length == 3){
			hours = Integer.parseInt(parts[0]);
			minutes = Integer.parseInt(parts[1]);
			seconds = Integer.parseInt(parts[2]);
		} else if (parts.length == 2){
			minutes = Integer.parseInt(parts[0]);
			seconds = Integer.parseInt(parts[1]);
		}
		
		return (hours * 60 * 60) + (minutes * 60) + seconds;
	}
}
