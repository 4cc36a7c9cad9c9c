/*
 * Holds one audiobook's catalogue and per-user data, built from a parsed BookResponse, from a raw
 * JSON object, or as an empty entry. Every data constructor fills typed fields and also keeps a
 * JSON snapshot in jsonBook. Mutators write to both the field and jsonBook, because parceling
 * sends only jsonBook's text and the receiver rebuilds the book through the JSON constructor.
 * Saved state and bookmarks come from a per-customer SharedPreferences file named "audiobooks_"
 * plus the stored customerId, and a stored "isSaved_<bookId>" value overrides what the server
 * sent. getAlternateAbridgement builds the other edition by swapping top-level and nested fields
 * in a copy of jsonBook, then parsing that copy as a new Book.
 */
package com.lanvedex.base.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.helpers.StringHelper;
import com.lanvedex.base.interfaces.ApplicationInterface;
import com.lanvedex.base.usecase.GetFormattedMediaUrlWrapper;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as a list row (MixedListItem) and a playable item (MediaItem), and passes between
 * components as a Parcelable whose payload is the JSON snapshot.
 */
public class Book implements Parcelable, MixedListItem, MediaItem, RedeemableItem {

    /**
     * These five lists are final, so each constructor only appends to them; getters hand out the
     * live lists, so callers that change them change this book.
     */
    private final ArrayList<String> authorArray;
    private final ArrayList<String> authorLinksArray;
    private final ArrayList<String> narratorArray;
    private final ArrayList<String> narratorLinksArray;
    private final ArrayList<Integer> productCategoryIdsArray;
    /**
     * Raw author array kept beside authorArray; it stays null when the BookResponse path fails to
     * serialize it.
     */
    JSONArray authorArrayJSON;
    /**
     * Uses the literal text "null" as its default, not a null reference; updateMediaInformation
     * falls back to the same text when jsonBook has no stored value.
     */
    String mAppNavigationSource = "null";
    /**
     * A null value means there is no other edition; isAlternateAbridgementAvailable and
     * getAlternateAbridgement test only this reference.
     */
    AlternateAbridgement alternate;
    ArrayList<Tag> tagsArrayList;
    /**
     * Per-customer preferences file that holds saved flags and bookmarks. The BookResponse
     * constructor leaves it unset when isOfflineReview is true; isSaved() and the bookmark getters
     * read it.
     */
    private SharedPreferences sharedPreferences;
    private ArrayList<FollowItem> authorFollowItemArrayList;
    private ArrayList<FollowItem> narratorFollowItemArrayList;
    private int bookId;
    /**
     * Stays -1 only in the no-arg constructor; both data constructors store 0 when the source has
     * no family id.
     */
    private int familyId = -1;
    private String language;
    private String articles;
    private String title;
    private String author;
    private String narrator;
    private String mediaUrl;
    private String downloadUrl;
    /**
     * Compared with the stored bookmark in getBookmarkSeconds and checked for > 0 in
     * getHasListened.
     */
    private int lastPlayed;
    /**
     * Flag stored as 1 or 0; getIsActiveUnlimited compares it with 1.
     */
    private int isActiveUnlimited;
    private int duration;
    private int sampleDuration;
    private boolean abridged = false;
    private float rating;
    private float narratorRating;
    private int numberOfReviews;
    private int numberOfRatings;
    /**
     * Only the no-arg constructor keeps this default; both data constructors overwrite it with the
     * source value, which may be null.
     */
    private String coverUrl = "http://covers.example/images/covers/placeholder.jpg";
    private String thumbnailUrl = "http://covers.example/images/covers/placeholder.jpg";
    private String durationReadable;
    private String synopsis;
    private String publicationDateLong;
    private String publicationDateShort;
    /**
     * Position in a list, set by callers through setPosition; it is not written to jsonBook, so it
     * does not survive parceling.
     */
    private int position;
    /**
     * Cached server or preference value, either 0 or 1. isSaved() reads the preference first and
     * falls back to this field only when no preference is stored.
     */
    private int isSaved;
    private boolean isPurchased;
    private boolean isComingSoon;
    /** Set from the server's isPreordered (1) and once the customer pre-orders the book. */
    private boolean isPreOrdered;
    /**
     * Only the value 1 marks the book as free in getIsFree; any other number counts as not free.
     */
    private int isFreeBook;
    private int badgeId;
    /**
     * Only the value 1 makes isBookRestricted return true.
     */
    private int preventFreeTrialCredits;
    private boolean canGetWithCredit;
    private String iconBackgroundColor;
    /**
     * The id of the series to which this book belongs.
     */
    private int seriesId;

    /**
     * The link to the series to which this book belongs.
     */
    private String seriesLink;

    /**
     * The position in the series to which this book belongs, e.g. 1 when this is the first book in the series.
     */
    private String seriesPosition;

    /**
     * The sub position in the series to which this book belongs
     */
    private String seriesSubPosition;

    /**
     * The position type in the series to which this book belongs
     */
    private String seriesPositionType;

    /**
     * The title of the series to which this book belongs.
     */
    private String seriesTitle;

    /**
     * Stays null unless series information arrives; when the block is present but has no id, it
     * becomes the text "-1".
     */
    private String seriesUniqueId;

    /**
     * Read from the source and exposed unchanged through getNumSaved.
     */
    private int numSaved;
    private boolean isConvertedFromOldBookObject = false;
    /**
     * Snapshot that is sent in parcels and copied by getAlternateAbridgement. The JSON constructor
     * stores the caller's object here rather than a copy, so later puts also change that object.
     */
    private JSONObject jsonBook = new JSONObject();

    /**
     * Builds an entry with no book, series, family or badge id (all -1) and the title "See All".
     * Series text fields use the "null" text sentinel that isSeries checks against, and
     * sharedPreferences and jsonBook's content stay unset.
     */
    public Book() {
        this.seriesLink = "null";
        this.seriesTitle = "null";
        this.seriesPosition = "";
        this.seriesSubPosition = "0";
        this.seriesPositionType = "null";
        this.canGetWithCredit = true;
        this.alternate = null;
        this.abridged = false;
        this.iconBackgroundColor = "#777777";
        this.authorArray = new ArrayList<>();
        this.authorLinksArray = new ArrayList<>();
        this.narratorArray = new ArrayList<>();
        this.narratorLinksArray = new ArrayList<>();
        this.productCategoryIdsArray = new ArrayList<>();
        tagsArrayList = new ArrayList<Tag>();
        this.seriesId = -1;
        this.familyId = -1;
        this.bookId = -1;
        this.badgeId = -1;
        this.title = "See All";
        this.author = "";
    }

    /**
     * Maps a parsed response field by field, with defaults for absent boxed values.
     * isOfflineRequest skips only the preference reconciliation of saved flags. isOfflineReview
     * also skips opening the preferences file.
     */
    public Book(BookResponse bookResponse, boolean isOfflineRequest, boolean isOfflineReview) {
        this.seriesLink = "null";
        this.seriesTitle = "null";
        this.seriesPosition = "";
        this.seriesSubPosition = "0";
        this.seriesPositionType = "null";
        this.canGetWithCredit = true;
        this.alternate = null;
        this.abridged = false;
        this.iconBackgroundColor = "#777777";
        this.authorArray = new ArrayList<>();
        this.authorLinksArray = new ArrayList<>();
        this.narratorArray = new ArrayList<>();
        this.narratorLinksArray = new ArrayList<>();
        this.productCategoryIdsArray = new ArrayList<>();
        tagsArrayList = new ArrayList<Tag>();
        this.seriesId = -1;
        this.familyId = -1;
        this.bookId = -1;
        this.badgeId = -1;
        // Two lookups: the shared "audiobooks" file supplies customerId, and that id names the
        // per-customer file. If no customerId is stored, the name is "audiobooks_" with nothing
        // appended.
        if (!isOfflineReview) {
            SharedPreferences prefs = ContextHolder.application.getSharedPreferences("audiobooks", 0);
            this.sharedPreferences = ContextHolder.application.getApplicationContext()
                    .getSharedPreferences("audiobooks_" + prefs.getString("customerId", ""), 0);
        }
        // Missing family id becomes 0 here, not the -1 set a few lines above.
        this.familyId = bookResponse.getFamilyId() != null ? bookResponse.getFamilyId() : 0;
        this.bookId = bookResponse.getBookId();
        // Any value other than the text "0" counts as abridged, for example "1" or "true"; the
        // response must return a non-null value.
        this.abridged = !bookResponse.getAbridged().equals("0");
        this.duration = bookResponse.getDuration();
        this.durationReadable = bookResponse.getDurationReadable();
        // Default sample length used when the response does not report the actual sample duration.
        this.sampleDuration = bookResponse.getSampleActualDuration() != null ? bookResponse.getSampleActualDuration() : 183;
        this.language = bookResponse.getLanguage() != null ? bookResponse.getLanguage() : "";
        // Turns XML entities such as &amp; back into characters before display.
        this.title = StringEscapeUtils.unescapeXml(bookResponse.getTitle());
        this.articles = bookResponse.getArticles() != null ? bookResponse.getArticles() : "";
        this.numberOfReviews = bookResponse.getNumberOfReviews() != null ? bookResponse.getNumberOfReviews() : 0;
        this.numberOfRatings = bookResponse.getNumRatings() != null ? bookResponse.getNumRatings() : 0;
        this.numSaved = bookResponse.getNumSaved() != null ? bookResponse.getNumSaved() : 0;
        this.author = bookResponse.getAuthor();
        this.narrator = bookResponse.getNarrator();
        this.isFreeBook = bookResponse.isFreeBook() != null ? bookResponse.isFreeBook() : 0;
        this.badgeId = bookResponse.getBadgeId() != null ? bookResponse.getBadgeId() : -1;
        this.preventFreeTrialCredits = bookResponse.getPreventFreeTrialCredits() != null
                ? bookResponse.getPreventFreeTrialCredits() : 0;
        this.canGetWithCredit = bookResponse.getCanGetWithCredit() != null ? bookResponse.getCanGetWithCredit() : true;
        // The synopsis is first URL-decoded, so "a%20b+c" becomes "a b c", and then unescaped. If
        // decoding throws, for example on a null synopsis or a broken "%" sequence, the raw text
        // is only unescaped, or an empty string is used when it is null.
        try {
            this.synopsis = StringHelper.unescape(URLDecoder.decode(bookResponse.getSynopsis(), "UTF-8"));
        } catch (Exception e) {
            this.synopsis = bookResponse.getSynopsis() != null ? StringHelper.unescape(bookResponse.getSynopsis()) : "";
        }
        this.iconBackgroundColor = bookResponse.getIconBackgroundColor() != null ? bookResponse.getIconBackgroundColor()
                : "#777777";
        this.publicationDateLong = bookResponse.getPublicationDateLong();
        this.publicationDateShort = bookResponse.getPublicationDateShort();
        this.coverUrl = bookResponse.getCoverUrl();
        this.thumbnailUrl = bookResponse.getThumbnailUrl();
        this.rating = bookResponse.getRating() != null ? bookResponse.getRating().floatValue() : 0;
        this.narratorRating = bookResponse.getNarratorRating() != null ? bookResponse.getNarratorRating().floatValue() : 0;
        // Saved state is reconciled only for a logged-in user on an online, non-review build;
        // otherwise isSaved keeps its default of 0.
        if (!isOfflineReview && ((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn() && !isOfflineRequest) {
            // A stored preference wins over the server. For example, a stored "0" with a server
            // value of 1 gives isSaved = 0.
            String prefsIsSaved = sharedPreferences.getString("isSaved_" + bookId, null);
            if (prefsIsSaved != null) {
                isSaved = !prefsIsSaved.equals("0") ? 1 : 0;
            } else {
                isSaved = bookResponse.isSaved() != 0 ? 1 : 0;
            }
            // When a preference exists, it is written back and mirrored into the response. When
            // none exists, only a saved result is stored, so a book that was never saved leaves no
            // key and later server values still apply.
            if (prefsIsSaved != null) {
                if (isSaved == 1) {
                    sharedPreferences.edit().putString("isSaved_" + bookId, "1").apply();
                    bookResponse.setSaved(1);
                } else {
                    sharedPreferences.edit().putString("isSaved_" + bookId, "0").apply();
                    bookResponse.setSaved(0);
                }
            } else {
                if (isSaved == 1) {
                    sharedPreferences.edit().putString("isSaved_" + bookId, "1").apply();
                    bookResponse.setSaved(1);
                }
            }
        }
        this.mediaUrl = bookResponse.getMediaUrl();
        this.downloadUrl = bookResponse.getDownloadUrl();
        this.lastPlayed = bookResponse.getLastPlayed();
        // Both flags compare text with "0", so the response must supply non-null values; any other
        // text means true.
        this.isPurchased = !bookResponse.isPurchased().equals("0");
        this.isActiveUnlimited = !bookResponse.isActiveUnlimited().equals("0") ? 1 : 0;
        this.isComingSoon = bookResponse.isComingSoon() != null ? bookResponse.isComingSoon() : false;
        this.isPreOrdered = bookResponse.isPreOrdered() != null && bookResponse.isPreOrdered() == 1;
        // Gson serializes the response so that jsonBook and authorArrayJSON exist for parceling
        // and edition swapping. The keys are whatever Gson produces for BookResponse. If this
        // fails, the error is logged and jsonBook stays the empty object created by the field
        // initializer.
        try {

            Gson gson = new Gson();
            this.authorArrayJSON = new JSONArray(gson.toJson(bookResponse.getAuthorArray()));
            this.jsonBook = new JSONObject(gson.toJson(bookResponse));
        } catch (JSONException e) {
            Logger.e(e);
        }
        // addAll throws on a null list, so the response must supply all five lists, even if they
        // are empty.
        this.authorArray.addAll(bookResponse.getAuthorArray());
        this.authorLinksArray.addAll(bookResponse.getAuthorLinks());
        this.narratorArray.addAll(bookResponse.getNarratorArray());
        this.narratorLinksArray.addAll(bookResponse.getNarratorLinks());
        this.productCategoryIdsArray.addAll(bookResponse.getProductCategoryIds());
        authorFollowItemArrayList = new ArrayList<>();
        ArrayList<FollowItemResponse> authorFollowItemResponseArrayList = new ArrayList<>();
        // Author follow entries are taken from the map's values in the map's own iteration order;
        // a null map gives an empty list.
        if (bookResponse.getAuthors() != null) {
            authorFollowItemResponseArrayList.addAll(bookResponse.getAuthors().values());
        }
        authorFollowItemArrayList
                .addAll(BookResponseUtil.followItemResponseToDomainModel(authorFollowItemResponseArrayList,
                        FollowType.AUTHOR));
        narratorFollowItemArrayList = new ArrayList<>();
        ArrayList<FollowItemResponse> narratorFollowItemResponseArrayList = new ArrayList<>();
        if (bookResponse.getNarrators() != null) {
            narratorFollowItemResponseArrayList.addAll(bookResponse.getNarrators().values());
        }
        narratorFollowItemArrayList
                .addAll(BookResponseUtil.followItemResponseToDomainModel(narratorFollowItemResponseArrayList,
                        FollowType.NARRATOR));
        // Without series information, the constructor defaults stand and isSeries returns false;
        // each missing part falls back to its own default.
        SeriesInformationResponse seriesInformationResponse = bookResponse.getSeriesInformation();
        if (seriesInformationResponse != null) {
            this.seriesId = seriesInformationResponse.getSeriesId() != null ? seriesInformationResponse.getSeriesId()
                    : -1;
            this.seriesUniqueId = seriesInformationResponse.getUniqueId() != null ? seriesInformationResponse.getUniqueId()
                    : "-1";
            this.seriesLink = seriesInformationResponse.getSeriesLink() != null ? seriesInformationResponse.getSeriesLink()
                    : "null";
            this.seriesTitle = seriesInformationResponse.getSeriesTitle() != null ? seriesInformationResponse.getSeriesTitle()
                    : "null";
            this.seriesPosition = seriesInformationResponse.getSeriesPosition() != null
                    ? seriesInformationResponse.getSeriesPosition() : "";
            this.seriesSubPosition = seriesInformationResponse.getSeriesSubPosition() != null
                    ? seriesInformationResponse.getSeriesSubPosition() : "0";
            this.seriesPositionType = seriesInformationResponse.getSeriesPositionType() != null
                    ? seriesInformationResponse.getSeriesPositionType() : "null";
        }
        // Tags always come from the response through the converter; the list is rebuilt here
        // rather than reusing the constructor's earlier one.
        tagsArrayList = new ArrayList<Tag>();
        List<Tag> tagArrayList = BookResponseUtil.tagResponseListToTagList(bookResponse.getTags());
        tagsArrayList.addAll(tagArrayList);

        // Copies the other edition's data into the inner holder; when the response has none,
        // alternate is left null.
        AlternateAbridgementResponse alternateAbridgementResponse = bookResponse.getAlternateAbridgement();
        if (alternateAbridgementResponse != null) {
            alternate = new AlternateAbridgement();
            alternate.bookId = alternateAbridgementResponse.getBookId();
            alternate.abridged = !alternateAbridgementResponse.getAbridged().equals("0");
            alternate.duration = alternateAbridgementResponse.getDuration();
            alternate.durationReadable = alternateAbridgementResponse.getDurationReadable();
            // The unabridged narrator is used when present, otherwise the abridged narrator.
            if (alternateAbridgementResponse.getUnabridgedNarrator() != null) {
                alternate.narrator = alternateAbridgementResponse.getUnabridgedNarrator();
            } else {
                alternate.narrator = alternateAbridgementResponse.getAbridgedNarrator();
            }
            alternate.isPurchased = alternateAbridgementResponse.isPurchased().equals("0") ? 1 : 0;
            alternate.mediaUrl = alternateAbridgementResponse.getMediaUrl();
            alternate.downloadUrl = alternateAbridgementResponse.getDownloadUrl();
            alternate.lastPlayed = alternateAbridgementResponse.getLastPlayed();
            // Same "not \"0\"" rule as the main book's unlimited flag.
            alternate.isActiveUnlimited = !alternateAbridgementResponse.isActiveUnlimited().equals("0") ? 1 : 0;
            // Same reconciliation as for the main book, keyed by the alternate's id, but the
            // result is not written back to the response.
            if (!isOfflineReview && ((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn()
                    && !isOfflineRequest) {
                String prefsIsSaved = sharedPreferences.getString("isSaved_" + alternate.bookId, null);
                if (prefsIsSaved != null) {
                    alternate.isSaved = !prefsIsSaved.equals("0") ? 1 : 0;
                } else {
                    alternate.isSaved = alternateAbridgementResponse.isSaved() != 0 ? 1 : 0;
                }
                if (prefsIsSaved != null) {
                    if (alternate.isSaved == 1) {
                        sharedPreferences.edit().putString("isSaved_" + alternate.bookId, "1").apply();
                    } else {
                        sharedPreferences.edit().putString("isSaved_" + alternate.bookId, "0").apply();
                    }
                } else {
                    if (alternate.isSaved == 1) {
                        sharedPreferences.edit().putString("isSaved_" + alternate.bookId, "1").apply();
                    }
                }
                // Narrator lists for the alternate are filled only inside this logged-in online
                // branch; abridged lists are preferred over unabridged ones.
                if (alternateAbridgementResponse.getAbridgedNarratorArray() != null) {
                    alternate.narratorArray.addAll(alternateAbridgementResponse.getAbridgedNarratorArray());
                } else if (alternateAbridgementResponse.getUnabridgedNarratorArray() != null) {
                    alternate.narratorArray.addAll(alternateAbridgementResponse.getUnabridgedNarratorArray());
                }
                if (alternateAbridgementResponse.getAbridgedNarratorLinks() != null) {
                    alternate.narratorLinksArray.addAll(alternateAbridgementResponse.getAbridgedNarratorLinks());
                } else if (alternateAbridgementResponse.getUnabridgedNarratorLinks() != null) {
                    alternate.narratorLinksArray.addAll(alternateAbridgementResponse.getUnabridgedNarratorLinks());
                }
            }
        } else {
            alternate = null;
        }
    }


    /**
     * Delegates with isOfflineRequest false, so saved reconciliation runs whenever the user is
     * logged in; this is the constructor parceling uses.
     */
    public Book(JSONObject json) {
        this(json, false);
    }

    /**
     * Reads a book from a list answer that sends its image paths relative to an image base url
     * (the answer's "imageBaseURL"): the cover (coverUrl, else imageFullUrl, else imageUrl) and
     * the thumbnail (thumbnailUrl, else imageUrl) get imageBaseUrl put in front, unless they
     * already name their host ("//"). The full urls are written into the JSON, so a parcelled
     * copy keeps them.
     */
    public Book(JSONObject json, String imageBaseUrl) {
        this(withImageBaseUrl(json, imageBaseUrl));
    }

    private static JSONObject withImageBaseUrl(JSONObject json, String imageBaseUrl) {
        JSONObject book = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
        String imageUrl = book.optString("imageUrl", "");
        String cover = book.optString("coverUrl", book.optString("imageFullUrl", imageUrl));
        String thumbnail = book.optString("thumbnailUrl", imageUrl);
        try {
            if (!cover.equals("")) {
                book.put("coverUrl", cover.contains("//") ? cover : imageBaseUrl + cover);
            }
            if (!thumbnail.equals("")) {
                book.put("thumbnailUrl", thumbnail.contains("//") ? thumbnail : imageBaseUrl + thumbnail);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return json;
    }

    /**
     * Reads a book from JSON in which most keys are required. Unlike the BookResponse path, it
     * always opens the per-customer preferences file.
     */
    public Book(JSONObject json, boolean isOfflineRequest) {
        this.seriesLink = "null";
        this.seriesTitle = "null";
        this.seriesPosition = "";
        this.seriesSubPosition = "0";
        this.seriesPositionType = "null";
        this.canGetWithCredit = true;
        this.alternate = null;
        this.abridged = false;
        this.iconBackgroundColor = "#777777";
        this.authorArray = new ArrayList<>();
        this.authorLinksArray = new ArrayList<>();
        this.narratorArray = new ArrayList<>();
        this.narratorLinksArray = new ArrayList<>();
        this.productCategoryIdsArray = new ArrayList<>();
        tagsArrayList = new ArrayList<Tag>();
        this.seriesId = -1;
        this.familyId = -1;
        this.bookId = -1;
        this.badgeId = -1;
        SharedPreferences prefs = ContextHolder.application.getSharedPreferences("audiobooks", 0);
        sharedPreferences = ContextHolder.application.getApplicationContext()
                .getSharedPreferences("audiobooks_" + prefs.getString("customerId", ""), 0);
        // Accepts either a bare book object or one wrapped in a "data" envelope; the inner object
        // is what gets stored and parsed.
        if (json.optJSONObject("data") != null) {
            json = json.optJSONObject("data");
        }
        this.jsonBook = json;
        // Required keys are read with get* and throw JSONException when missing. The catch at the
        // end logs the error and keeps whatever was set before the failure. For example, a missing
        // "narrator" leaves narrator and every later field at their defaults.
        try {
            // A missing familyId becomes 0, as in the other data constructor.
            familyId = json.optInt("familyId", 0);
            bookId = json.getInt("bookId");
            abridged = !json.getString("abridged").equals("0");
            duration = json.getInt("duration");
            durationReadable = json.getString("durationReadable");
            sampleDuration = json.optInt("sampleActualDuration", 183);
            language = json.optString("language", "");
            title = StringEscapeUtils.unescapeXml(json.getString("title"));
            articles = json.optString("articles", "");
            numberOfReviews = json.optInt("numberOfReviews", 0);
            numberOfRatings = json.optInt("numRatings", 0);
            numSaved = json.optInt("numSaved", 0);
            author = json.getString("author");
            narrator = json.getString("narrator");
            isFreeBook = json.optInt("isFreeBook", 0);
            badgeId = json.optInt("badgeId", -1);
            preventFreeTrialCredits = json.optInt("preventFreeTrialCredits", 0);
            canGetWithCredit = json.optBoolean("canGetWithCredit", true);
            // optString returns "" for a missing key, which decodes without error. The fallback
            // runs only when decoding throws, for example on a stray "%".
            try {
                synopsis = StringHelper.unescape(URLDecoder.decode(json.optString("synopsis"), "UTF-8"));
            } catch (Exception e) {
                synopsis = StringHelper.unescape(json.optString("synopsis", ""));
            }
            iconBackgroundColor = json.optString("iconBackgroundColor", "#777777");
            publicationDateLong = json.getString("publicationDateLong");
            publicationDateShort = json.getString("publicationDateShort");
            coverUrl = json.getString("coverUrl");
            thumbnailUrl = json.getString("thumbnailUrl");
            rating = (float) json.optDouble("rating", 0);
            narratorRating = (float) json.optDouble("narratorRating", 0);
            // Here "isSaved" is a required key, but only when logged in and online; offline builds
            // never read it at the top level.
            if (((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn() && !isOfflineRequest) {
                int jsonIsSaved = json.getInt("isSaved");
                String prefsIsSaved = sharedPreferences.getString("isSaved_" + bookId, null);
                if (prefsIsSaved != null) {
                    isSaved = !prefsIsSaved.equals("0") ? 1 : 0;
                } else {
                    isSaved = jsonIsSaved != 0 ? 1 : 0;
                }
                // A resolved preference is also written into jsonBook, so a parcel or an edition
                // swap carries the reconciled value. For example, stored "1" with JSON 0 puts 1
                // into both.
                if (prefsIsSaved != null) {
                    if (isSaved == 1) {
                        sharedPreferences.edit().putString("isSaved_" + bookId, "1").apply();
                        jsonBook.put("isSaved", 1);
                    } else {
                        sharedPreferences.edit().putString("isSaved_" + bookId, "0").apply();
                        jsonBook.put("isSaved", 0);
                    }
                } else {
                    if (isSaved == 1) {
                        sharedPreferences.edit().putString("isSaved_" + bookId, "1").apply();
                        jsonBook.put("isSaved", 1);
                    }
                }
            }
            mediaUrl = json.getString("mediaUrl");
            downloadUrl = json.getString("downloadUrl");
            lastPlayed = json.getInt("lastPlayed");
            isPurchased = !json.getString("isPurchased").equals("0");
            isActiveUnlimited = !json.getString("isActiveUnlimited").equals("0") ? 1 : 0;
            isComingSoon = json.optBoolean("isComingSoon", false);
            isPreOrdered = json.optInt("isPreordered", 0) == 1;
            // Elements are cast directly, so each author, author link and narrator entry must be a
            // JSON string, and each category id must be an integer.
            this.authorArrayJSON = json.getJSONArray("authorArray");
            for (int i = 0; i < authorArrayJSON.length(); i++) {
                authorArray.add((String) authorArrayJSON.get(i));
            }
            JSONArray authorLinksArrayJson = json.getJSONArray("authorLinks");
            for (int i = 0; i < authorLinksArrayJson.length(); i++) {
                authorLinksArray.add((String) authorLinksArrayJson.get(i));
            }
            JSONArray narratorArrayJson = json.getJSONArray("narratorArray");
            for (int i = 0; i < narratorArrayJson.length(); i++) {
                narratorArray.add((String) narratorArrayJson.get(i));
            }
            JSONArray narratorLinksArrayJson = json.getJSONArray("narratorLinks");
            for (int i = 0; i < narratorLinksArrayJson.length(); i++) {
                narratorLinksArray.add((String) narratorLinksArrayJson.get(i));
            }
            JSONArray categoryIdsArrayJson = json.getJSONArray("productCategoryIds");
            for (int i = 0; i < categoryIdsArrayJson.length(); i++) {
                productCategoryIdsArray.add((Integer) categoryIdsArrayJson.get(i));
            }
            authorFollowItemArrayList = new ArrayList<>();
            // "authors" is a required object whose keys are sorted as numbers. For example, keys
            // "1", "10", "2" are processed as 1, 2, 10, which gives the list order.
            JSONObject authorsFollowArrayJson = json.getJSONObject("authors");
            if (authorsFollowArrayJson != null) {
                Iterator<?> keys = JsonUtils.getNumericallySortedIterator(authorsFollowArrayJson.keys());
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    FollowItem followItem = FollowItem.fromJson(authorsFollowArrayJson.getJSONObject(key),
                            FollowType.AUTHOR);
                    authorFollowItemArrayList.add(followItem);
                }
            }
            narratorFollowItemArrayList = new ArrayList<>();
            JSONObject narratorFollowItemArrayListJson = json.getJSONObject("narrators");
            if (narratorFollowItemArrayListJson != null) {
                Iterator<?> keys = JsonUtils.getNumericallySortedIterator(narratorFollowItemArrayListJson.keys());
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    FollowItem followItem = FollowItem.fromJson(narratorFollowItemArrayListJson.getJSONObject(key),
                            FollowType.NARRATOR);
                    narratorFollowItemArrayList.add(followItem);
                }
            }
            // Optional block; each field inside has its own fallback, and a missing seriesId stays
            // -1.
            JSONObject seriesJson = json.optJSONObject("seriesInformation");
            if (seriesJson != null) {
                seriesId = seriesJson.optInt("seriesId", -1);
                seriesUniqueId = seriesJson.optString("uniqueId", "-1");
                seriesLink = seriesJson.optString("seriesLink", "null");
                seriesTitle = seriesJson.optString("seriesTitle", "null");
                seriesPosition = seriesJson.optString("seriesPosition", "");
                seriesSubPosition = seriesJson.optString("seriesSubPosition", "0");
                seriesPositionType = seriesJson.optString("seriesPositionType", "null");
            }

            tagsArrayList = new ArrayList<Tag>();
            // optString gives the array's JSON text, which Gson then parses as a List<Tag>. A
            // missing key returns "" and leaves the list empty.
            String tagsArrayListJson = json.optString("tags");
            List<Tag> tagArrayList;
            if (!tagsArrayListJson.isEmpty()) {
                Gson gson = new Gson();
                tagArrayList = gson.fromJson(tagsArrayListJson, new TypeToken<List<Tag>>() {
                }.getType());
                tagsArrayList.addAll(tagArrayList);
            }

            // A missing alternate block is the normal case and is not an error: the exception is
            // swallowed and alternate stays null.
            JSONObject alternateAbridgement = null;
            try {
                alternateAbridgement = json.getJSONObject("alternateAbridgement");
            } catch (JSONException e) {
                alternate = null;
            }
            if (alternateAbridgement != null) {
                alternate = new AlternateAbridgement();
                alternate.bookId = alternateAbridgement.getInt("bookId");
                String abridged = alternateAbridgement.getString("abridged");
                alternate.abridged = !abridged.equals("0");
                // The key prefix follows the alternate's own flag. If its "abridged" is "1", the
                // narrator comes from "abridgedNarrator" and the lists from
                // "abridgedNarratorArray" and "abridgedNarratorLinks".
                String add = alternate.abridged ? "abridged" : "unabridged";
                alternate.duration = alternateAbridgement.getInt("duration");
                alternate.durationReadable = alternateAbridgement.getString("durationReadable");
                alternate.narrator = alternateAbridgement.getString(add + "Narrator");
                String isPurchased = alternateAbridgement.getString("isPurchased");
                alternate.isPurchased = !isPurchased.equals("0") ? 1 : 0;
                alternate.mediaUrl = alternateAbridgement.getString("mediaUrl");
                alternate.downloadUrl = alternateAbridgement.getString("downloadUrl");
                alternate.lastPlayed = alternateAbridgement.getInt("lastPlayed");
                // Read before the login check, so "isSaved" is required in the alternate block
                // even for offline or logged-out builds.
                int jsonIsSaved = alternateAbridgement.getInt("isSaved");
                String isActiveUnlimited = alternateAbridgement.getString("isActiveUnlimited");
                alternate.isActiveUnlimited = !isActiveUnlimited.equals("0") ? 1 : 0;
                if (((ApplicationInterface) ContextHolder.getApplication()).isLoggedIn() && !isOfflineRequest) {
                    String prefsIsSaved = sharedPreferences.getString("isSaved_" + alternate.bookId, null);
                    if (prefsIsSaved != null) {
                        alternate.isSaved = !prefsIsSaved.equals("0") ? 1 : 0;
                    } else {
                        alternate.isSaved = jsonIsSaved != 0 ? 1 : 0;
                    }
                    // The nested object is updated in place; since it belongs to jsonBook,
                    // getAlternateAbridgement later sees the reconciled value.
                    if (prefsIsSaved != null) {
                        if (alternate.isSaved == 1) {
                            sharedPreferences.edit().putString("isSaved_" + alternate.bookId, "1").apply();
                            alternateAbridgement.put("isSaved", 1);
                        } else {
                            sharedPreferences.edit().putString("isSaved_" + alternate.bookId, "0").apply();
                            alternateAbridgement.put("isSaved", 0);
                        }
                    } else {
                        if (alternate.isSaved == 1) {
                            sharedPreferences.edit().putString("isSaved_" + alternate.bookId, "1").apply();
                            alternateAbridgement.put("isSaved", 1);
                        }
                    }
                }

                // Unlike the BookResponse path, these lists are read whatever the login state, and
                // the array key is required.
                JSONArray narratorArrayAlternate = alternateAbridgement.getJSONArray(add + "NarratorArray");
                for (int i = 0; i < narratorArrayAlternate.length(); i++) {
                    alternate.narratorArray.add((String) narratorArrayAlternate.get(i));
                }
                JSONArray narratorLinksArrayAlternate = alternateAbridgement.getJSONArray(add + "NarratorLinks");
                if (narratorLinksArrayAlternate != null) {
                    for (int i = 0; i < narratorLinksArrayAlternate.length(); i++) {
                        alternate.narratorLinksArray.add((String) narratorLinksArrayAlternate.get(i));
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    /**
     * Unparceling reads the single string written by writeToParcel and runs the full JSON
     * constructor again, including preference reconciliation. Invalid JSON makes it return null
     * instead of a Book.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            String bookJson = in.readString();
            try {
                return new Book(new JSONObject(bookJson));
            } catch (JSONException e) {
                e.getLocalizedMessage();
            }
            return null;
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public ArrayList<Tag> getTagsArrayList() {
        return tagsArrayList;
    }

    public String getLanguage() {
        // Maps a null language to "", which can only happen for the no-arg constructor.
        return language == null ? "" : language;
    }

    public String getArticles() {
        return articles;
    }

    public float getNarratorRating() {
        return narratorRating;
    }

    public String getAppNavigationSource() {
        return mAppNavigationSource;
    }

    /**
     * Also stored in jsonBook so it travels in parcels. The JSON constructor does not read it
     * back; updateMediaInformation reloads it from jsonBook.
     */
    public void setAppNavigationSource(String appNavigationSource) {
        mAppNavigationSource = appNavigationSource;
        try {
            jsonBook.put("mAppNavigationSource", appNavigationSource);
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    public String getSeriesUniqueId() {
        return seriesUniqueId;
    }

    public ArrayList<FollowItem> getAuthorFollowItemArrayList() {
        return authorFollowItemArrayList;
    }

    public ArrayList<FollowItem> getNarratorFollowItemArrayList() {
        return narratorFollowItemArrayList;
    }

    /** The follow ids (uniqueId) of the book's authors. */
    public List<String> getAuthors() {
        return followIds(authorFollowItemArrayList);
    }

    /** The follow ids (uniqueId) of the book's narrators. */
    public List<String> getNarrators() {
        return followIds(narratorFollowItemArrayList);
    }

    /** The follow id of the book's series, none when it belongs to no series. */
    public List<String> getSeries() {
        List<String> ids = new ArrayList<>();
        if (seriesUniqueId != null && !seriesUniqueId.isEmpty() && !seriesUniqueId.equals("-1")) ids.add(seriesUniqueId);
        return ids;
    }

    private static List<String> followIds(List<FollowItem> items) {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (FollowItem item : items) ids.add(item.getUniqueId());
        }
        return ids;
    }

    public int getFamilyId() {
        return familyId;
    }

    public int getLastPlayed() {
        return lastPlayed;
    }

    public int getDuration() {
        return duration;
    }

    public int getSampleDurationInSeconds() {
        return sampleDuration;
    }

    public int getNumSaved() {
        return numSaved;
    }

    /**
     * Returns the same field as getBadgeId.
     */
    public int getRealBadgeId() {
        return badgeId;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public String getIconBackgroundColor() {
        return iconBackgroundColor;
    }

    public String getSeriesPositionType() {
        return seriesPositionType;
    }

    /**
     * @return true when the book has been known to belong to a series.
     */
    public boolean isSeries() {
        // Both conditions are needed: an id without a link, or a link with id -1, does not count
        // as a series.
        return seriesId != -1 && !seriesLink.equals("null");
    }

    /**
     * @return the ID of the series to which this book belongs.
     */
    public int getSeriesId() {
        return seriesId;
    }

    /**
     * @return the link to the series to which this book belongs.
     */
    public String getSeriesLink() {
        return seriesLink;
    }

    /**
     * @return the title of the series to which this book belongs.
     */
    public String getSeriesTitle() {
        return seriesTitle;
    }

    /**
     * @return the position in the series, with the sub position appended when it is not "0".
     */
    public String getSeriesPosition() {
        // Example: position "3" with sub position "5" gives "3.5"; a sub position of "0" gives
        // just "3". An empty position with sub "2" gives ".2".
        if (!seriesSubPosition.equals("0")) {
            return seriesPosition + "." + seriesSubPosition;
        }
        return seriesPosition;
    }

    /**
     * @return true when the book's JSON mentions a track list
     */
    public boolean hasTrackList() {
        // Searches the whole serialized text, so the key counts wherever it appears, including
        // nested objects, and whatever its value is.
        return jsonBook.toString().contains("hasTrackList");
    }

    public void setBookId(int bookId) {
        // Changes only the field; jsonBook keeps its old "bookId", so a parcel round trip or
        // getAlternateAbridgement goes back to the JSON id.
        this.bookId = bookId;
    }

    public JSONArray getAuthorArrayJSON() {
        return authorArrayJSON;
    }

    public boolean isConvertedFromOldBookObject() {
        return isConvertedFromOldBookObject;
    }

    /**
     * Truncated percentage of bookmark over duration. For example, 1800 of 3600 gives 50 and 1799
     * of 3600 gives 49. With a bookmark above zero and a duration of 0, float division gives
     * infinity, which casts to Integer.MAX_VALUE.
     */
    public int getBookProgressPercentage() {
        int bookmarkSeconds = getBookmarkSeconds();
        if (bookmarkSeconds == 0) {
            return 0;
        }

        return (int) (((float) bookmarkSeconds / getDurationInSeconds()) * 100);
    }


    public boolean isBookRestricted() {
        return this.preventFreeTrialCredits == 1;
    }

    public void updateMediaInformation(String mediaUrl, String downloadUrl, int lastPlayed) {
        // Keeps the current unlimited state, passing it back as a boolean.
        updateMediaInformation(mediaUrl, downloadUrl, lastPlayed, isActiveUnlimited == 1);

    }

    /**
     * Updates both the fields and jsonBook so a later parcel keeps the new media data.
     */
    public void updateMediaInformation(String mediaUrl, String downloadUrl, int lastPlayed, boolean isUnlimitedActive) {
        this.mediaUrl = mediaUrl;
        this.downloadUrl = downloadUrl;
        this.lastPlayed = lastPlayed;
        this.isActiveUnlimited = isUnlimitedActive ? 1 : 0;
        try {
            this.jsonBook.put("mediaUrl", mediaUrl);
            this.jsonBook.put("downloadUrl", downloadUrl);
            this.jsonBook.put("lastPlayed", lastPlayed);
            this.jsonBook.put("isActiveUnlimited", isUnlimitedActive ? 1 : 0);
        } catch (JSONException e) {
            Logger.e(e);
        }
        // Refreshes the navigation source from jsonBook, which brings back a value set before a
        // parcel round trip.
        mAppNavigationSource = jsonBook.optString("mAppNavigationSource", "null");
    }

    public void updateIsPurchased() {
        this.isPurchased = true;
        try {
            // Stored as the text "1" so the JSON constructor's comparison with "0" reads it as
            // purchased.
            this.jsonBook.put("isPurchased", "1");
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    public void updateIsSaved(boolean isSaved) {
        // Updates the field and jsonBook only, not the preferences. If a preference for this id
        // exists, isSaved() keeps returning the stored value.
        this.isSaved = isSaved ? 1 : 0;
        try {
            if (isSaved) {
                this.jsonBook.put("isSaved", 1);
            } else {
                this.jsonBook.put("isSaved", 0);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
    }
    /**
     * @return the bookId - id of the book
     */
    @Override
    public int getId() {
        return bookId;
    }

    public String getPublicationDateLong() {
        return publicationDateLong;
    }

    /**
     * @return the title - title of the book
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * @return the authors - authors of the book
     */
    @Override
    public String getAuthor() {
        return author;
    }

    public ArrayList<String> getAuthorArray() {
        return authorArray;
    }

    public ArrayList<String> getAuthorsLinksArray() {
        return authorLinksArray;
    }

    public ArrayList<String> getNarratorArray() {
        return narratorArray;
    }

    public ArrayList<String> getNarratorsLinksArray() {
        return narratorLinksArray;
    }
    /**
     * @return the narrator - narrator of the book
     */
    public String getNarrator() {
        return narrator;
    }

    /**
     * @return the coverUrl - cover image url of the book
     */
    @Override
    public String getCoverUrl() {
        // Cover and thumbnail URLs pass through the shared formatter with the book id. Only the
        // cover result is replaced by "" when the formatter returns null.
        return Objects.requireNonNullElse(
                GetFormattedMediaUrlWrapper.formatUrl(coverUrl, bookId),
                ""
        );
    }

    public String getThumbnailUrl() {
        return GetFormattedMediaUrlWrapper.formatUrl(thumbnailUrl, bookId);
    }

    /**
     * @return the synopsis - description of the book
     */
    public String getDescription() {
        return synopsis;
    }

    /**
     * @return the rating of the book
     */
    public float getRating() {
        return rating;
    }

    public JSONObject getJSON() {
        return jsonBook;
    }

    /**
     * The url of the named action ("sample", "signup", "continue", "listenAgain") in the "actions"
     * object of the book's JSON, or null when the book has no such action.
     */
    public String getAction(String name) {
        JSONObject actions = jsonBook.optJSONObject("actions");
        return actions == null || actions.isNull(name) ? null : actions.optString(name);
    }

    /**
     * True when the book's JSON carried "sampleData": only the full details reply sends it, so
     * a book from a list is not complete.
     */
    public boolean isCompleteInfo() {
        return jsonBook.optJSONObject("sampleData") != null;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        try {
            Book otherBook = (Book) obj;
            if (getId() == otherBook.getId()) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public String toString() {
        return title;
    }

    public boolean isSaved() {
        // A stored "1" means saved, any other stored text means not saved, and no stored value
        // falls back to the cached field.
        String prefsIsSaved = sharedPreferences.getString("isSaved_" + bookId, null);
        return prefsIsSaved != null ? prefsIsSaved.equals("1") : isSaved == 1;
    }

    public boolean isAbridged() {
        return abridged;
    }

    public boolean getIsFree() {
        return isFreeBook == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(jsonBook.toString());
    }

    /**
     * @return the duration - duration of the book in seconds
     */
    @Override
    public int getDurationInSeconds() {
        return duration;
    }

    /**
     * @return the mediaurl - streaming url of the book
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public String getMediaUrl() {
        return GetFormattedMediaUrlWrapper.formatUrl(mediaUrl, bookId);
    }

    /**
     * @return if mediaurl of this book is null or not
     */
    public boolean isMediaUrlNull() {
        return (mediaUrl == null);
    }

    /**
     * @return the download - download url of the book
     */
    @SuppressWarnings("WeakerAccess")
    public String getDownloadUrl() {
        return GetFormattedMediaUrlWrapper.formatUrl(downloadUrl, bookId);
    }

    public boolean getIsPurchased() {
        return isPurchased;
    }

    public boolean getIsActiveUnlimited() {
        return isActiveUnlimited == 1;
    }

    public boolean getIsComingSoon() {
        return isComingSoon;
    }

    /** The ids of the club categories (products) the book belongs to. */
    public ArrayList<Integer> getProductCategoryIdsArray() {
        return productCategoryIdsArray;
    }

    public boolean isPreOrdered() {
        return isPreOrdered;
    }

    public void updateIsPreOrdered() {
        isPreOrdered = true;
    }

    public int getNumReviews() {
        return numberOfReviews;
    }

    public int getNumRatings() {
        return numberOfRatings;
    }

    public String getMainTitle() {
        // Splits on the first colon. "Dune: Part One" gives "Dune"; a title without a colon is
        // returned whole.
        if (title == null) {
            return "";
        }
        if (title.contains(":")) {
            return title.substring(0, title.indexOf(":"));
        } else {
            return title;
        }
    }


    public String getSubtitle() {
        if (title == null) {
            return "";
        }
        // Removes every occurrence of the main title plus colon, then trims. "A: B: C" gives "B:
        // C"; "A: B" gives "B".
        if (title.contains(":")) {
            return title.replace(getMainTitle()+":", "").trim();
        } else {
            return "";
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getListTitle() {
        return this.getTitle();
    }

    public boolean isAlternateAbridgementAvailable() {
        return alternate != null;
    }

    /**
     * Returns a new Book for the other edition. It copies jsonBook by reparsing its text, then
     * swaps each main field with the nested alternate field. The copy's nested block then
     * describes this edition.
     */
    public Book getAlternateAbridgement() {
        if (alternate == null) {
            return null;
        }

        JSONObject jsonBookAlternate = null;

        try {
            jsonBookAlternate = new JSONObject(this.jsonBook.toString());
            JSONObject alternateAbridgement = jsonBookAlternate.getJSONObject("alternateAbridgement");

            //check which one is abridged or unabridged
            String currentAbridge = alternate.abridged ? "abridged" : "unabridged";
            String alternateAbridge = alternate.abridged ? "unabridged" : "abridged";

            //Set new ones with the alternate then assign the old ones to the main book object
            int newId = jsonBookAlternate.getInt("bookId");
            jsonBookAlternate.put("bookId", alternateAbridgement.getInt("bookId"));
            alternateAbridgement.put("bookId", newId);

            String newAbridged = jsonBookAlternate.getString("abridged");
            jsonBookAlternate.put("abridged", alternateAbridgement.getString("abridged"));
            alternateAbridgement.put("abridged", newAbridged);

            int newDuration = jsonBookAlternate.getInt("duration");
            jsonBookAlternate.put("duration", alternateAbridgement.getInt("duration"));
            alternateAbridgement.put("duration", newDuration);

            String newDurationReadable = jsonBookAlternate.getString("durationReadable");
            jsonBookAlternate.put("durationReadable", alternateAbridgement.getString("durationReadable"));
            alternateAbridgement.put("durationReadable", newDurationReadable);

            String newNarrator = jsonBookAlternate.getString("narrator");
            jsonBookAlternate.put("narrator", alternateAbridgement.getString(currentAbridge + "Narrator"));
            alternateAbridgement.put(alternateAbridge + "Narrator", newNarrator);

            String newIsPurchased = jsonBookAlternate.getString("isPurchased");
            jsonBookAlternate.put("isPurchased", alternateAbridgement.getString("isPurchased"));
            alternateAbridgement.put("isPurchased", newIsPurchased);

            String newMediaUrl = jsonBookAlternate.getString("mediaUrl");
            jsonBookAlternate.put("mediaUrl", alternateAbridgement.getString("mediaUrl"));
            alternateAbridgement.put("mediaUrl", newMediaUrl);

            String newDownloadUrl = jsonBookAlternate.getString("downloadUrl");
            jsonBookAlternate.put("downloadUrl", alternateAbridgement.getString("downloadUrl"));
            alternateAbridgement.put("downloadUrl", newDownloadUrl);

            int newIsSaved = jsonBookAlternate.getInt("isSaved");
            jsonBookAlternate.put("isSaved", alternateAbridgement.getInt("isSaved"));
            alternateAbridgement.put("isSaved", newIsSaved);
            // Besides swapping, this book's own jsonBook and isSaved field take the alternate's
            // saved value.
            this.jsonBook.put("isSaved", jsonBookAlternate.get("isSaved"));
            this.isSaved = jsonBookAlternate.getInt("isSaved") != 0 ? 1 : 0;

            String newIsActiveUnlimited = jsonBookAlternate.getString("isActiveUnlimited");
            jsonBookAlternate.put("isActiveUnlimited", alternateAbridgement.getString("isActiveUnlimited"));
            alternateAbridgement.put("isActiveUnlimited", newIsActiveUnlimited);

            JSONArray newNarratorArray = jsonBookAlternate.getJSONArray("narratorArray");
            jsonBookAlternate.put("narratorArray", alternateAbridgement.getJSONArray(currentAbridge + "NarratorArray"));
            alternateAbridgement.put(alternateAbridge + "NarratorArray", newNarratorArray);

            JSONArray newNarratorLinks = jsonBookAlternate.getJSONArray("narratorLinks");
            jsonBookAlternate.put("narratorLinks", alternateAbridgement.getJSONArray(currentAbridge + "NarratorLinks"));
            alternateAbridgement.put(alternateAbridge + "NarratorLinks", newNarratorLinks);

            // Removes the old prefix keys so the nested block holds only the new alternate's
            // narrator keys under the opposite prefix.
            alternateAbridgement.remove(currentAbridge + "NarratorLinks");
            alternateAbridgement.remove(currentAbridge + "NarratorArray");

            jsonBookAlternate.put("alternateAbridgement", alternateAbridgement);
        } catch (JSONException e) {
            Logger.e(e);
        }

        // Parsing the swapped copy reruns preference reconciliation for both ids.
        return new Book(jsonBookAlternate);
    }

    private int getBookmark() {
        // Bookmarks are stored per customer as "bookmark_<id>" and default to 0 when absent.
        return sharedPreferences.getInt("bookmark_" + getId(), 0);
    }

    @Override
    public boolean getHasListened() {
        // True when the book is purchased, when lastPlayed is above zero, or when a free book has
        // a stored bookmark above zero.
        return (getBookmark() > 0 && isPurchased) || (getBookmark() > 0 && getIsFree()) || lastPlayed > 0 || isPurchased;
    }

    @Override
    public int getBookmarkMilliseconds() {
        return getBookmark();
    }

    @Override
    public int getBookmarkSeconds() {
        // A logged-in user gets the larger of the stored bookmark and the server's lastPlayed; for
        // example, 120 stored and 300 from the server gives 300. A logged-out user gets only the
        // stored value.
        if(ContextHolder.getApplication() instanceof ApplicationInterface && ((ApplicationInterface)ContextHolder.getApplication()).isLoggedIn()) {
            return Math.max(getBookmark(), getLastPlayed());
        } else {
            return getBookmark();
        }
    }

    public boolean isCanGetWithCredit() {
        return canGetWithCredit;
    }

    /**
     * Plain holder for the other edition's data, filled only by the data constructors. Edition
     * swapping works from the nested JSON, not from this holder.
     */
    private class AlternateAbridgement {
        public int bookId = -1;
        public boolean abridged = false;
        public int duration;
        public String durationReadable;
        public String narrator;
        public int isPurchased;
        public String mediaUrl;
        public String downloadUrl;
        public int lastPlayed;
        public int isActiveUnlimited = 0;
        public int isSaved = 0;
        public ArrayList<String> narratorArray = new ArrayList<>();
        public ArrayList<String> narratorLinksArray = new ArrayList<>();
    }

    /**
     * Passes the raw cover URL to BookCover, not the formatted one from getCoverUrl.
     */
    public BookListBookItem toBookListBookItem() {
        return new BookListBookItem(this.bookId, this.title, this.author, this.getDescription(), this.duration,
                this.durationReadable, this.rating, new BookCover(bookId, coverUrl, iconBackgroundColor));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getListTypeItem() {
        return MixedListItem.TYPE_BOOK;
    }
    public int getNumCredits() {
        // Always 1, whatever the book's data.
        return 1;
    }

}
