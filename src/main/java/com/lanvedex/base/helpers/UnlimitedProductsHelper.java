/*
 * Reads the user's unlimited book-club state from JSON strings kept in PreferencesManager and
 * answers questions about it through a lazily created singleton. Active and inactive memberships
 * come from the "active" and "inactive" arrays of the unlimitedProductInfo preference, the product
 * catalog from the objects in unlimitedProductsAll, and search filters from
 * unlimitedSearchFilters. Except for the filters, every getter re-parses its preference on each
 * call and replaces the matching field, so results follow the latest stored JSON. Category ids
 * link a membership to its catalog entry, and a separate pair of preferences remembers which
 * expired clubs the user chose to hide.
 */
package com.lanvedex.base.helpers;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BookGroupFilter;
import com.lanvedex.base.model.UnlimitedProduct;
import com.lanvedex.base.model.UnlimitedProductInfo;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnlimitedProductsHelper {

	/**
	 * Result of getAccessType: the book is in one of the user's active clubs, in some club the
	 * user lacks, or in none (or the feature is off).
	 */
	public enum UnlimitedAccessType{
		MY_UNLIMITED,BOOK_UNLIMITED,STANDARD
	}
	private static final String TAG = UnlimitedProductsHelper.class.getSimpleName();
	private static UnlimitedProductsHelper instance;
	private ArrayList<UnlimitedProduct> activeProducts;
	private ArrayList<UnlimitedProduct> inActiveProducts;
	private ArrayList<UnlimitedProductInfo> allProducts;
	private ArrayList<BookGroupFilter> bookGroupFilters;


	/**
	 * Read once from FeatureCheck when the singleton is built; while false, getAccessType returns
	 * STANDARD for every book.
	 */
	private boolean unlimitedBookClubEnabled = false;




	/**
	 * Creates the instance on first call and returns the same object afterwards, so the feature
	 * flag reflects the moment of that first call.
	 */
	public static UnlimitedProductsHelper getInstance(){
		if(instance == null){
			instance = new UnlimitedProductsHelper();
		}

		return instance;
	}

	private UnlimitedProductsHelper(){
		unlimitedBookClubEnabled = FeatureCheck.unlimitedEnabledByServer();
	}



	/**
	 * Drops all cached lists; getBookGroupFilters is the only getter that reuses its list, so it
	 * re-reads its preference on the next call.
	 */
	public void clear(){
        activeProducts = null;
		inActiveProducts = null;
		allProducts = null;
		bookGroupFilters = null;
		if(instance == null){
			instance = null;
			instance = new UnlimitedProductsHelper();
		}


		activeProducts = null;
		inActiveProducts = null;
		allProducts = null;
		bookGroupFilters = null;
	}

	/**
	 * Builds a new list on every call. A missing preference gives an empty list; a JSON error,
	 * including a missing "active" key, keeps only the products added before the failure.
	 */
	public ArrayList<UnlimitedProduct> getActiveProducts(){

		L.iT("TJCLUB", "getActiveProducts");

		activeProducts = new ArrayList<>();
		String json = PreferencesManager.getInstance().getStringPreference("unlimitedProductInfo");



		if (json != null) {

			L.iT("TJCLUB", "json!=null");
			L.iT("TJCLUB", "json = "+json);

			try {
				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonArr = jsonObj.getJSONArray("active");
				for(int i=0;i<jsonArr.length();i++){

					L.iT("TJCLUB", "inside for");
					UnlimitedProduct product = new UnlimitedProduct(jsonArr.getJSONObject(i));
					activeProducts.add(product);
				}

			} catch (JSONException e) {
				L.iT("TJCLUB", "json error");
				e.printStackTrace();
			}
		}else{
			L.iT("TJCLUB", "json = null");
		}

		return activeProducts;
	}

	/**
	 * The first entry of the active array counts as the active product; null when there is none.
	 */
	public UnlimitedProduct getActiveProduct(){
		L.iT("TJCLUB", "getActiveProduct");

		UnlimitedProduct unlimitedProduct = null;

		List<UnlimitedProduct> products = getActiveProducts();

		L.iT("TJCLUB", "products.size() = "+products.size());

		if(products.size()>0){
			unlimitedProduct = products.get(0);

		}

		return unlimitedProduct;

	}

	/**
	 * Returns -1 when there is no active product, otherwise the product's own day count.
	 */
	public int daysLeftToExpire(){

		UnlimitedProduct unlimitedProduct = getActiveProduct();

		if(unlimitedProduct != null){
			return unlimitedProduct.getDaysLeft();
		}

		return -1;
	}

	public UnlimitedProductInfo getActiveProductInfo(){
		List<UnlimitedProduct> activeProducts = getActiveProducts();
		if(activeProducts.size()>0){
			UnlimitedProduct unlimitedProduct = activeProducts.get(0);

			// The int category id is turned into a string to match the catalog's string ids; the
			// method returns null if the catalog has no such entry.
			UnlimitedProductInfo info = getInstance().getProduct(""+unlimitedProduct.getCategoryId());

			if(info != null){
				return info;
			}
		}

		return null;
	}

	/**
	 * Same parsing as getActiveProducts but from the "inactive" array; a JSON error is ignored,
	 * leaving whatever products were parsed before it.
	 */
	public  ArrayList<UnlimitedProduct> getInActiveProducts(){

		inActiveProducts = new ArrayList<>();
		String json = PreferencesManager.getInstance().getStringPreference("unlimitedProductInfo");



		if (json != null) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonArr = jsonObj.getJSONArray("inactive");
				for(int i=0;i<jsonArr.length();i++){


					UnlimitedProduct product = new UnlimitedProduct(jsonArr.getJSONObject(i));
					inActiveProducts.add(product);
				}

			} catch (JSONException e) {

			}
		}

		return inActiveProducts;
	}



	/**
	 * Only values that are JSON objects become catalog entries; other values under the top-level
	 * keys are skipped. Order follows the JSONObject's key iteration.
	 */
	public ArrayList<UnlimitedProductInfo> getAllProducts(){
		allProducts = new ArrayList<>();
		String json = PreferencesManager.getInstance().getStringPreference("unlimitedProductsAll");


		if(json != null){
			try{
				JSONObject jsonObj = new JSONObject(json);
				Iterator<String> keys = jsonObj.keys();
				while(keys.hasNext()) {
					String key = (String) keys.next();

					Object obj = jsonObj.get(key);

					if (obj instanceof JSONObject) {
						UnlimitedProductInfo productInfo = new UnlimitedProductInfo((JSONObject) jsonObj.get(key));
						allProducts.add(productInfo);
					}
				}

			}catch (JSONException ex) {
				L.iT(TAG, "TJCLUB", "JSONException: " + ex.getMessage());
			}

		}

		return allProducts;
	}

	/**
	 * Linear search over a freshly parsed catalog, comparing string category ids; the first match
	 * wins.
	 */
	public UnlimitedProductInfo getProduct(String productCategoryId){
		List<UnlimitedProductInfo> allProducts = getAllProducts();

		for(UnlimitedProductInfo unlimitedProductInfo: allProducts){
			if(unlimitedProductInfo.getCategoryId().equals(productCategoryId)){
				return unlimitedProductInfo;
			}
		}

		return null;
	}


	/**
	 * True when the active array has at least one entry.
	 */
	public boolean isCurrentlyInAClub(){
		L.iT("TJCLUB", "isCurrentlyInAClub()");
		List<UnlimitedProduct> activeProducts = getInstance().getActiveProducts();

		if(activeProducts.size() > 0){
			L.iT("TJCLUB", "activeProducts.size = "+activeProducts.size());
			return  true;
		}

		return  false;
	}

	/**
	 * Looks only at the last inactive entry, and reports true only if that club's category exists
	 * in the catalog.
	 */
	public boolean hasExpiredClubs(){
		boolean hasExpiredClubs = false;
		List<UnlimitedProduct> inActiveProductsList = getInstance().getInActiveProducts();
		if(inActiveProductsList.size()>0){
			UnlimitedProduct expiredProduct = inActiveProductsList.get(inActiveProductsList.size()-1);
			UnlimitedProductInfo unlimitedProductInfo = UnlimitedProductsHelper.getInstance().getProduct(""+expiredProduct.getCategoryId());

			L.iT("EXPIREDTEST", "expiredProduct: " + expiredProduct.getCategoryId());

			if(unlimitedProductInfo !=null){
				hasExpiredClubs = true;
			}
		}

		return hasExpiredClubs;
	}

	/**
	 * Example: a book with category ids [5, 9] and an active club with category 9 gives
	 * MY_UNLIMITED; with only active club 3 it gives BOOK_UNLIMITED; a book with no ids gives
	 * STANDARD.
	 */
	public UnlimitedAccessType getAccessType(Book book){

		if(!unlimitedBookClubEnabled){
			return  UnlimitedAccessType.STANDARD;
		}



		List<UnlimitedProduct> activeProducts = getActiveProducts();
		ArrayList<Integer> bookProductCatIds = book.getProductCategoryIdsArray();

		for(int bookProductCatId: bookProductCatIds){
			for(UnlimitedProduct unlimitedProduct: activeProducts){
				if(bookProductCatId == unlimitedProduct.getCategoryId()){
					return UnlimitedAccessType.MY_UNLIMITED;
				}
			}
		}

		if(bookProductCatIds.size()>0){
			return UnlimitedAccessType.BOOK_UNLIMITED;
		}

		return UnlimitedAccessType.STANDARD;
	}

	/**
	 * Unlike the other getters, this parses once and keeps the list until clear(). A missing
	 * preference or any parse error leaves the list empty or partial, and that result is still
	 * cached.
	 */
	public ArrayList<BookGroupFilter> getBookGroupFilters() {

		L.iT("TJGROUPFILTER","1");

		if (bookGroupFilters == null) {

			L.iT("TJGROUPFILTER","2");

			bookGroupFilters = new ArrayList<>();
			String json = PreferencesManager.getInstance().getStringPreference("unlimitedSearchFilters");

			if(json==null){
				L.iT("TJGROUPFILTER", "PREFERENCE_UNLIMITED_SEARCH_FILTERS is null");
			}else{
				L.iT("TJGROUPFILTER", "PREFERENCE_UNLIMITED_SEARCH_FILTERS is not null");
			}


			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					JSONArray jsonArr = jsonObj.getJSONArray("bookGroupFilters");
					for(int i=0;i<jsonArr.length();i++){
						bookGroupFilters.add(new Gson().fromJson(jsonArr.getJSONObject(i).toString(), BookGroupFilter.class));
					}

				} catch (Exception e) {
				}
			}
		}

		L.iT("TJGROUPFILTER","3");

		return bookGroupFilters;
	}

	/**
	 * Example: inactive categories 4 and 7 give "4,7"; with no inactive products the result is an
	 * empty string.
	 */
	public String getCommaSeparatedExpiredClubs(){

		StringBuilder res = new StringBuilder();

		for(UnlimitedProduct unlimitedProduct: getInActiveProducts()){
			res.append(unlimitedProduct.getCategoryId());
			res.append(",");
		}

		// Drop the trailing comma
		if(res.length()>0) {
			res = new StringBuilder(res.substring(0, res.length() - 1));
		}

		return res.toString();
	}

	/**
	 * Writes only when at least one inactive product exists, so a previously saved list is kept
	 * when there are none.
	 */
	public void saveHiddenExpiredClubs(){

		if (getInActiveProducts().size() > 0){
			String commaSeparatedExpiredClubs = getCommaSeparatedExpiredClubs();
			PreferencesManager.getInstance().setStringPreference("unlimitedExpiredBookClubs", commaSeparatedExpiredClubs);
		}
	}

	/**
	 * An active club whose id appears in the saved hidden list is treated as renewed: the list is
	 * emptied and the hide setting turned off, and the loop stops at the first such club.
	 */
	private boolean checkIfExpiredClubIsNowActive(){
		boolean isExpiredClubNowActive = false;

		for(UnlimitedProduct unlimitedProduct: getActiveProducts()){
			if(isPreviouslyHiddenExpiredBookClub(unlimitedProduct.getCategoryId())){
				PreferencesManager.getInstance().setStringPreference("unlimitedExpiredBookClubs","");
				PreferencesManager.getInstance().setBooleanPreference("hide_expired_clubs", false);
				isExpiredClubNowActive = true;
				break;
			}
		}

		return isExpiredClubNowActive;

	}

	/**
	 * False for a missing or empty list; otherwise a text containment test of the id's digits
	 * against the stored comma-separated string.
	 */
	private boolean isPreviouslyHiddenExpiredBookClub(int productCatId){

		String prevHiddenClubs = PreferencesManager.getInstance().getStringPreference("unlimitedExpiredBookClubs");

		if(prevHiddenClubs == null || prevHiddenClubs.equals("")){
			return false;
		}

		return prevHiddenClubs.contains(""+productCatId);
	}

	/**
	 * Runs the reactivation check first because it may turn the hide flag off; the current
	 * inactive list is saved as hidden only if nothing was reactivated and hiding is still on.
	 */
	public void updateHideBookClubSettings(){
		if(!checkIfExpiredClubIsNowActive()){
			if(PreferencesManager.getInstance().getBooleanPreference("hide_expired_clubs")){
				saveHiddenExpiredClubs();
			}
		}
	}



}
