/*
 * Builds the category tree from JSON and registers every genre, children included, in static
 * lookups keyed by id, so getGenreAtId can find any node later. There are three catalogs, regular,
 * unlimited and corporate, each held as a HashMap by id plus a Vector in creation order. The flags
 * passed to a constructor choose the catalog a genre joins. The JSON constructor recurses into
 * subCategories and attaches each child through addChildGenre, which records the parent id.
 * Registration is a side effect of construction, so every tree built changes the shared static
 * state.
 */
package com.lanvedex.base.model;

import com.lanvedex.base.logging.L;
import com.lanvedex.base.usecase.GetFormattedMediaUrlWrapper;
import com.lanvedex.base.utils.JsonUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Genre {

    String genreType = "null";

    String  name, imageUrl, bannerImage, categoryType;
    int id;

    ArrayList<Genre> listChildGenres;

    String iconBackgroundColor = "#777777";
    
    public String getCategoryType()
    {
    	return categoryType;
    }

    public String getIconBackgroundColor() {
        return iconBackgroundColor;
    }

    String description = "";
    public void setDescription(String description  )
    {
    	 this.description = description ;
    }
    
    public String getDescription()
    {
    	return this.description; 
    }
    
    /**
     * Appends to this genre's children and stamps the child with this id; parentGenreId stays -1
     * for a genre never added as a child.
     */
    public void addChildGenre(Genre childGenre) {
        listChildGenres.add(childGenre);
        childGenre.parentGenreId = this.id;
    }

    /**
     * Shared by all instances and filled only by the constructors; nothing in this class removes
     * entries.
     */
    static Vector<Genre> genreVector = new Vector<Genre>();
    static Vector<Genre> unlimitedgenreVector = new Vector<Genre>();
    static Vector<Genre> corporategenreVector = new Vector<Genre>();
    private static HashMap<Integer, Genre> map = new HashMap<Integer, Genre>();
    private static HashMap<Integer, Genre> unlimitedMap = new HashMap<Integer, Genre>();
    private static HashMap<Integer, Genre> corporateMap = new HashMap<Integer, Genre>();

    private int parentGenreId = -1;
    private boolean isUnlimited = false;
    private boolean isCorporate = false;

    public int getParentGenreId(){
        return parentGenreId;
    }

    public int size()
    {
        return listChildGenres.size();
    }
    public String getName()
    {
    	return name;
    }
    public String getImageUrl()
    { return imageUrl; }

    public String getBannerImage(){
    	return GetFormattedMediaUrlWrapper.formatUrl(this.bannerImage, -1);	
    } 
    public int getId() {
        return id;
    }



    /**
     * The literal "null" marks an absent value, matching the fallbacks used when reading JSON.
     */
    String actionURL = "null";

    /**
     * Registers a genre only when its id is not already in the chosen map, so the first genre with
     * an id stays the one looked up. This constructor never sets isCorporate, so a genre lands in
     * the regular catalog or the unlimited one.
     */
    public Genre(int id, String name, String imageUrl, String actionURL, String categoryType,
                 String iconBackgroundColor, String bannerImage, boolean isUnlimited) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.bannerImage = bannerImage;
        this.categoryType = categoryType;
        this.iconBackgroundColor = iconBackgroundColor;
        // actionURL must be non-null here, since equals is called on it.
        if( !actionURL.equals("null")) {
            L.iT("TJGENRE", "adding actionURL = " + actionURL);
        }
        this.actionURL = actionURL;
        listChildGenres = new ArrayList<Genre>();
        this.isUnlimited = isUnlimited;
        if(!isUnlimited && !isCorporate) {
            if (map.get(id) == null) {
                map.put(id, this);
                genreVector.add(this);
            }
        }
        if(isUnlimited ){
            if (unlimitedMap.get(id) == null) {
                unlimitedMap.put(id, this);
                unlimitedgenreVector.add(this);
            }
        }
        if(isCorporate)
        {
            if (corporateMap.get(id) == null) {
                corporateMap.put(id, this);
                corporategenreVector.add(this);
            }
        }

    }

    public String getActionURL() {
        return actionURL;
    }

    /**
     * Registration here is unconditional: a repeated id replaces the map entry, while the vector
     * gains another element. Missing icon and banner URLs become empty strings, and present ones
     * are URL-decoded.
     */
    public Genre(int genreId, JSONObject json, boolean isUnlimitedJson, boolean isCorporateJSON) {
        id = genreId;
        name = json.optString("categoryName");
        String iUrl = json.optString("iconUrl","null");
        if(iUrl.equals("null"))
        {
            imageUrl = "";
        }else
        imageUrl = URLDecoder.decode(iUrl);
        actionURL = json.optString("actionUrl","null");
        categoryType = json.optString("categoryType","null");
        iconBackgroundColor =json.optString("iconBackgroundColor","#777777");
        // Unlimited genres take their colour from bannerImageBackground instead, still defaulting
        // to #777777.
        if(isUnlimitedJson)
        {
            iconBackgroundColor = json.optString("bannerImageBackground","#777777");
        }
        String imageBUrl = json.optString("bannerImage","null");
        if(imageBUrl.equals("null"))
        {
            bannerImage = "";
        }else
        bannerImage =URLDecoder.decode(imageBUrl);
        listChildGenres = new ArrayList<Genre>();
        isUnlimited = isUnlimitedJson;
        isCorporate = isCorporateJSON;
        if(isUnlimitedJson)
        {
            this.description = json.optString("description","");
        }
        if(!isUnlimitedJson && !isCorporateJSON) {
            map.put(id, this);
            genreVector.add(this);
        }

        if(isUnlimitedJson){
            unlimitedMap.put(id, this);
            unlimitedgenreVector.add(this);
        }

        if(isCorporateJSON){
            corporateMap.put(id, this);
            corporategenreVector.add(this);
        }

        JSONObject subcategoriesObject = json.optJSONObject("subCategories");
        if (subcategoriesObject != null) {

            // Children are visited in the order JsonUtils.getSortedIterator gives, which sets
            // their order in the child list and the vectors. A malformed child is logged and
            // skipped, and its siblings still load.
            Iterator iteratorSubCategories = JsonUtils.getSortedIterator(subcategoriesObject.keys());
            JSONObject childObject;
            while (iteratorSubCategories.hasNext()) {
                String key = (String) iteratorSubCategories.next();
                try {
                    childObject = subcategoriesObject.getJSONObject(key);
                    L.iT("TJCATEGORIES", "childObject = " +childObject.toString());
                    // A child reusing its parent's id is stored under the negated id, so parent 12
                    // with child categoryId 12 becomes -12 and does not replace the parent in the
                    // map.
                    int categoryId = childObject.getInt("categoryId") == id ? -id: childObject.getInt("categoryId");
                    // if id is the same as parent, then multiply by -1
                    addChildGenre( new Genre(categoryId, childObject, isUnlimitedJson,isCorporateJSON));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public ArrayList<Genre> getChildGenres() {
        return listChildGenres;
    }

    /**
     * Checks the flags in order, and a later match replaces an earlier one. The regular map is
     * used when neither flag is set, the unlimited map when isUnlimited is set, and the corporate
     * map last. A corporate lookup of id -1 reads the regular map instead. Returns null when the
     * chosen map lacks the id.
     */
    public static Genre getGenreAtId(int id, boolean isUnlimited, boolean isCorporate)
    {
        Genre gen = null;
        if(!isUnlimited && !isCorporate) {
            gen = map.get(id);
        }

        if(isUnlimited)
        {
            gen = unlimitedMap.get(id);
        }

        L.iT("TJFINALIZE", "id = "+id);
        L.iT("TJFINALIZE", "corporateMap.size = "+corporateMap.size());
        L.iT("TJFINALIZE", "map.size = "+map.size());
        L.iT("TJFINALIZE", "corporateMap.conatains id = "+corporateMap.containsKey(id));
        L.iT("TJFINALIZE", "map.conatains id = "+map.containsKey(id));

        if(isCorporate)
        {
            gen = id == -1 ? map.get(id) : corporateMap.get(id);
        }
        return gen;
    }

    public boolean isUnlimited() {
        return isUnlimited;
    }

    public boolean isCorporate() {
        return isCorporate;
    }

    public String toString()
    {
    	return this.name;
    }
}
