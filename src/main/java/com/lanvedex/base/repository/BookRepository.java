/*
 * Fetches paged lists of books or series from the API and delivers them through a
 * BookRepListener. There are two entry points that build POST parameters: getBookListByLink
 * works from a link string, either a full URI suffix or a partial category path, and
 * getBookListByType picks an endpoint from a BookListType. Both call addDeepLinkParams, which
 * reads and then clears deep-link values stored in PreferencesManager, so those values go out only
 * with the first request that follows. processResponse turns the data object into an RVList in
 * either book or series mode, and requests carry tags so they can be cancelled by tag later.
 */
package com.lanvedex.base.repository;

import android.text.TextUtils;

import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.model.Series;
import com.lanvedex.base.modules.LegacySingletons;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.base.network.APIRequests;
import com.lanvedex.base.network.APIWaiter;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.model.CategoryBooklist;
import com.lanvedex.base.repository.model.RVList;
import com.lanvedex.base.repository.model.RequestNotificationResponse;
import com.lanvedex.base.repository.model.Review;
import com.lanvedex.base.repository.model.ReviewsList;
import com.lanvedex.base.utils.JsonUtils;
import com.lanvedex.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;


import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked as a singleton, so callers that get it from the injector share one repository and its
 * injected helpers.
 */
@Singleton
public class BookRepository {

    @Inject
    public BookRepository(PreferencesManager preferencesManager, AccountHelper accountHelper, CorporateAccountHelper corporateAccountHelper) {
        this.preferencesManager = preferencesManager;
        this.accountHelper = accountHelper;
        this.corporateAccountHelper = corporateAccountHelper;
    }

    /** The app's one BookRepository, for callers written against the static one. */
    public static BookRepository getInstance() {
        return LegacySingletons.Companion.get().bookRepository();
    }

    /**
     * Chooses the base endpoint for getBookListByLink: FULL_LINK appends the whole link to an
     * empty base request, while PARTIAL_LINK targets the books-in-category endpoint and takes only
     * path segments from the link. SIMILAR_BOOKS appends the whole link (e.g. "/123", the book's
     * id) to the similar-books endpoint, as FULL_LINK does.
     */
    public enum LinkType {
        FULL_LINK(APIRequests.V2_EMPTY_GET),
        PARTIAL_LINK(APIRequests.V2_BOOKS_IN_CATEGORY),
        SIMILAR_BOOKS(APIRequests.V2_GET_SIMILAR_BOOKS);

        final APIRequests apiRequest;

        LinkType(APIRequests apiRequest) {
            this.apiRequest = apiRequest;
        }
    }

    /**
     * Selects which endpoint getBookListByType connects to. The two category variants hit the same
     * endpoint and differ only in how the request tag is built.
     */
    public enum BookListType {
        SAVED_BOOKS,
        LIBRARY_BOOKS,
        SAVED_FAMILY_BOOKS,
        BOOKS_IN_CATEGORY,
        BOOKS_IN_CATEGORY_BOOKLIST,
    }

    /**
     * Parameters are added in a fixed order: numberOfBooks and offset, then sort when non-empty,
     * then any pending deep-link values, then the link-specific ones. The tag is attached as
     * given, so callers can later cancel this request through cancelRequests.
     */
    public void getBookListByLink(LinkType linkType, String link, String scope, String tag, String sort,
                                    int offset, int numberOfBooks, BookRepListener<? super RVList<Book>> listener, BrowseType browseType) {

        APIRequest apiRequest = APIRequest.connect(linkType.apiRequest);

        ArrayList<NameValuePair> postParams = new ArrayList<>();
        int pos = 0;

        if( linkType != LinkType.PARTIAL_LINK ) {
            apiRequest.addToUri(link);

            postParams.add(new BasicNameValuePair("numberOfBooks", ""+numberOfBooks));
            postParams.add(new BasicNameValuePair("offset", ""+offset));

            if (!TextUtils.isEmpty(sort)) {
                postParams.add(new BasicNameValuePair("sort", sort));
            }

            postParams = addDeepLinkParams(postParams);

            // Scope is split as one key=value pair; for example "region=us" becomes parameter
            // region with value us. The literal string "null" is treated the same as no scope.
            if ( !TextUtils.isEmpty(scope) && !scope.equals("null")) {
                String[] scopeSplit = scope.split("=");
                postParams.add(new BasicNameValuePair(scopeSplit[0], scopeSplit[1]));
            }
        } else {
            postParams.add(new BasicNameValuePair("numberOfBooks", "" + numberOfBooks));
            postParams.add(new BasicNameValuePair("offset", ""+offset));

            if (!TextUtils.isEmpty(sort)) {
                postParams.add(new BasicNameValuePair("sort", sort));
            }

            postParams = addDeepLinkParams(postParams);

            // For a partial link such as "/fiction/mystery", split gives ["", "fiction",
            // "mystery"]. parts[1] is therefore the category and parts[2] the subcategory, because
            // of the leading empty element.
            String[] parts = link.split("/");

            // Slashes are counted to decide whether a subcategory segment exists:
            // "/fiction/mystery" has two, so subCat=mystery is sent, while "/fiction" has one, so
            // only the category goes into the URI.
            int slashCount = 0;
            while (pos < link.length()) {
                if (link.charAt(pos) == '/') {
                    slashCount++;
                }
                pos++;
            }

            if (slashCount > 1) {
                String subCat = parts[2];
                postParams.add(new BasicNameValuePair("subCat", subCat));
            }

            // Partial links always send logDeeplink=1, in addition to any logDeeplink entry that
            // addDeepLinkParams added from stored preferences.
            postParams.add(new BasicNameValuePair("logDeeplink", "1"));
            apiRequest.addToUri("/"+parts[1]);
        }

        // Only enterprise accounts browsing in ENTERPRISE mode send bookGroupId; a null browseType
        // skips it.
        if (accountHelper.isEnterpriseAccount() && browseType != null && browseType.equals(BrowseType.ENTERPRISE)) {
            postParams.add(new BasicNameValuePair("bookGroupId", corporateAccountHelper.getCorporateBookGroupId()));
        }

        apiRequest
                .setTag(tag)
                .withPostParameters(postParams)
                .fire(new APIWaiter() {

                    @Override
                    public void executionCompleted(String status, JSONObject response,
                                                   boolean isStale, String currentURI) {

                        // Starts as the text "null" so that a failure before the message is read
                        // still passes something to onError. After parsing it holds the server's
                        // message, or "null" when the message is absent.
                        String error = "null";

                        try {
                            // The payload sits under data. A missing data object throws
                            // JSONException and is reported through onError with the default text.
                            response = response.getJSONObject("data");
                            error = response.optString("message", "null");
                            RVList<Book> list = processResponse(response);
                            // onDataReceived runs when processResponse returns a list. A response
                            // with neither books nor seriesList throws inside processResponse and
                            // ends in the catch below.
                            if (list == null) listener.onError(error);
                            else listener.onDataReceived(list);
                        } catch (JSONException e) {
                            listener.onError(error);
                        }
                    }

                    @Override
                    public void executionError(String status, int errorCode) {
                        // Transport failures report an empty error string, which is distinct from
                        // the "null" text used for parse failures.
                        listener.onError("");
                    }

                });
    }

    /**
     * The default tag is "browse"+scope+sort; for example, scope "all" and sort "new" give
     * "browseallnew". Any earlier request carrying the final tag is cancelled before this one
     * fires, so rapid repeated calls with the same tag leave only the latest request outstanding.
     */
    public void getBookListByType(BookListType bookListType, String searchTerm, int categoryID, String scope, String sort, String algo, int offset, int numberOfBooks, String staleTag, boolean useCached, BookRepListener<? super RVList<Book>> listener) {
        String tagStr = "browse"+scope+sort;

        APIRequest apiRequest;

        ArrayList<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("numberOfBooks", ""+numberOfBooks));

        // A real search term, where the literal "null" does not count, switches the request to
        // search mode. Offset, sort, algo and deep-link values are not sent, the plain browse
        // request is cancelled, and the tag gains a "Search" suffix so search and browse requests
        // are cancelled separately.
        if( searchTerm != null && !TextUtils.isEmpty(searchTerm) && !searchTerm.equals("null")) {
            postParams.add(new BasicNameValuePair("searchTerm", ""+searchTerm));
            APIRequest.cancelRequests(tagStr);
            tagStr = tagStr+"Search";
        } else {
            // An offset of -1 or lower means no offset parameter is sent.
            if( offset > -1) {
                postParams.add(new BasicNameValuePair("offset", ""+offset));
            }

            if (!TextUtils.isEmpty(sort)) {
                postParams.add(new BasicNameValuePair("sort", sort));
            }

            if (!TextUtils.isEmpty(algo)) {
                postParams.add(new BasicNameValuePair("algo", algo));
            }

            postParams = addDeepLinkParams(postParams);

        }

        switch (bookListType) {
            case SAVED_BOOKS:
                apiRequest = APIRequest.connect(APIRequests.V2_GET_SAVED_BOOKS);
                break;
            case LIBRARY_BOOKS:
                apiRequest = APIRequest.connect(APIRequests.V2_GET_LIBRARY_BOOKS);
                // Library books are requested without the sort parameter
                int paramIndex = postParams.indexOf(new BasicNameValuePair("sort", sort));
                // indexOf relies on BasicNameValuePair equality by name and value. It therefore
                // finds the entry added above only when sort was non-empty and no search term was
                // given; otherwise it returns -1 and nothing is removed.
                if (paramIndex > -1) {
                    postParams.remove(paramIndex);
                }
                break;
            case SAVED_FAMILY_BOOKS:
                apiRequest = APIRequest.connect(APIRequests.V2_GET_FAMILY_SAVED);
                break;
            case BOOKS_IN_CATEGORY:
                apiRequest = APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY);
                apiRequest.addToUri("/" + categoryID);
                // Plain category browsing leaves sort out of the tag, so a call with a different
                // sort for the same scope cancels the previous one.
                tagStr = "browse" + scope;
                break;
            case BOOKS_IN_CATEGORY_BOOKLIST:
                apiRequest = APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY);
                apiRequest.addToUri("/" + categoryID);
                break;
            default:
                apiRequest = null;
                break;
        }

        // A caller-supplied staleTag replaces every computed tag, including the Search variant.
        if(staleTag != null ) tagStr = staleTag;
        apiRequest.setCacheBehaviour(useCached ? APIRequest.CacheBehaviour.SOFT_CACHE : APIRequest.CacheBehaviour.DONT_USE_CACHE);
        // Earlier requests with the same final tag are cancelled just before the new one is sent.
        APIRequest.cancelRequests(tagStr);

        if(apiRequest == null ) {
            listener.onError("");
        }

        apiRequest
                .setTag(tagStr)
                .withPostParameters(postParams)
                .fire(new APIWaiter() {

                    @Override
                    public void executionCompleted(String status, JSONObject response,
                                                   boolean isStale, String currentURI) {
                        String error = "null";

                        try {
                            // A missing status field throws JSONException and goes straight to
                            // onError with the "null" text.
                            if (response.getString("status").equals("success")) {
                                JSONObject data = response.getJSONObject("data");
                                error = data.optString("message", "null");
                                processResponse(data);
                            } else {
                                error = "null";
                            }

                            // Whatever the status says, data is parsed again here, and this result
                            // alone decides between onError and onDataReceived.
                            JSONObject data = response.getJSONObject("data");
                            error = data.optString("message", "null");
                            RVList<Book> list = processResponse(data);
                            if (list == null) listener.onError(error);
                            else listener.onDataReceived(list);
                        } catch (JSONException e) {
                            listener.onError(error);
                        }
                    }

                    @Override
                    public void executionError(String status, int errorCode) {
                        listener.onError("");
                    }

                });
    }

    /** The same without an algo parameter. */
    public void getBookListByType(BookListType bookListType, String searchTerm, int categoryID, String scope, String sort, int offset, int numberOfBooks, String staleTag, boolean useCached, BookRepListener<? super RVList<Book>> listener) {
        getBookListByType(bookListType, searchTerm, categoryID, scope, sort, null, offset, numberOfBooks, staleTag, useCached, listener);
    }

    /**
     * Fetches one book by its link (e.g. "book/data/123"), with any pending deep-link values.
     * The request is tagged with the link.
     */
    public void getBook(String link, BookRepListener<Book> listener) {
        APIRequest.connect(APIRequests.V2_GET_BOOK)
                .addToUri(link)
                .setTag(link)
                .withPostParameters(addDeepLinkParams(new ArrayList<>()))
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String status, JSONObject response, boolean isStale, String currentURI) {
                        try {
                            if (response.getString("status").equals("success")) {
                                listener.onDataReceived(new Book(response.getJSONObject("data")));
                            } else {
                                listener.onError(response.optString("message", "null"));
                            }
                        } catch (JSONException e) {
                            listener.onError("null");
                        }
                    }

                    @Override
                    public void executionError(String status, int errorCode) {
                        listener.onError("");
                    }
                });
    }

    /**
     * One page of a book's reviews: count reviews from offset, only those of the given stars
     * (0 for all), with the total and the per-star breakdown.
     */
    public void getReviewsList(int bookId, int stars, int count, int offset, String tag, BookRepListener<ReviewsList> listener) {
        ArrayList<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("numberOfReviews", "" + count));
        postParams.add(new BasicNameValuePair("offset", "" + offset));
        if (stars != 0) {
            postParams.add(new BasicNameValuePair("rating", "" + stars));
        }

        APIRequest.connect(APIRequests.V2_GET_REVIEWS)
                .addToUri("/" + bookId)
                .setTag(tag)
                .withPostParameters(postParams)
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String status, JSONObject response, boolean isStale, String currentURI) {
                        try {
                            if (!response.getString("status").equals("success")) {
                                listener.onError(response.optString("message", "null"));
                                return;
                            }
                            JSONObject data = response.getJSONObject("data");
                            ArrayList<Review> reviews = new ArrayList<>();
                            JSONObject reviewsJson = data.optJSONObject("reviews");
                            Iterator<?> keys = JsonUtils.getSortedIterator(reviewsJson == null ? null : reviewsJson.keys());
                            while (keys.hasNext()) {
                                JSONObject review = reviewsJson.optJSONObject((String) keys.next());
                                if (review != null) reviews.add(new Review(review));
                            }
                            ReviewsList reviewsList = new ReviewsList(data.optInt("totalReviews", reviews.size()), reviews);
                            JSONObject breakdown = data.optJSONObject("reviewBreakdown");
                            if (breakdown != null) {
                                reviewsList.setRatings(breakdown.optInt("1", 0), breakdown.optInt("2", 0),
                                        breakdown.optInt("3", 0), breakdown.optInt("4", 0), breakdown.optInt("5", 0));
                            }
                            listener.onDataReceived(reviewsList);
                        } catch (JSONException e) {
                            listener.onError("null");
                        }
                    }

                    @Override
                    public void executionError(String status, int errorCode) {
                        listener.onError("");
                    }
                });
    }

    /**
     * Asks to be told by email when the book comes out; tagged "book" + its id, which
     * cancelRequests(Book) cancels.
     */
    public void requestBook(int bookId, String emailAddress, BookRepListener<RequestNotificationResponse> listener) {
        ArrayList<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("emailAddress", emailAddress));

        APIRequest.connect(APIRequests.V2_REQUEST_BOOK)
                .addToUri("/" + bookId)
                .setTag("book" + bookId)
                .withPostParameters(postParams)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String status, JSONObject response, boolean isStale, String currentURI) {
                        JSONObject data = response.optJSONObject("data");
                        if (response.optString("status", "failure").equals("success") && data != null) {
                            listener.onDataReceived(new RequestNotificationResponse(data));
                        } else {
                            listener.onError(data == null ? "null" : data.optString("message", "null"));
                        }
                    }

                    @Override
                    public void executionError(String status, int errorCode) {
                        listener.onError("");
                    }
                });
    }

    /**
     * The books of a carousel, 100 at a time from offset: from the given request, else from the
     * category when link is the text "null", else from the link. The books received follow
     * those of the given list, if any.
     */
    public void getCategoryBookList(APIRequests request, int categoryId, String link, int offset, String sort,
                                    CategoryBooklist categoryBooklist, BookRepListener<CategoryBooklist> listener) {
        ArrayList<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("numberOfBooks", "" + 100));
        if (offset > 0) {
            postParams.add(new BasicNameValuePair("offset", "" + offset));
        }
        postParams.add(new BasicNameValuePair("sort", sort));

        APIRequest apiRequest;
        if (request != null) {
            apiRequest = APIRequest.connect(request);
        } else if ("null".equals(link)) {
            apiRequest = APIRequest.connect(APIRequests.V2_BOOKS_IN_CATEGORY).addToUri("/" + categoryId);
        } else {
            apiRequest = APIRequest.connect(APIRequests.V2_EMPTY_GET).addToUri(link);
        }

        apiRequest
                .setCacheBehaviour(APIRequest.CacheBehaviour.DONT_USE_CACHE)
                .withPostParameters(postParams)
                .fire(new APIWaiter() {
                    @Override
                    public void executionCompleted(String status, JSONObject response, boolean isStale, String currentURI) {
                        try {
                            RVList<Book> list = processResponse(response.getJSONObject("data"));
                            ArrayList<Book> books = new ArrayList<>();
                            if (categoryBooklist != null && offset > 0) books.addAll(categoryBooklist.getBookList());
                            books.addAll(list.getCollection());
                            listener.onDataReceived(new CategoryBooklist(books, list.getCategoryName(), list.getCategoryText(), list.getCategoryType()));
                        } catch (JSONException e) {
                            listener.onError(response.optString("message", "null"));
                        }
                    }

                    @Override
                    public void executionError(String status, int errorCode) {
                        listener.onError("");
                    }
                });
    }

    /** Cancels the requests tagged with this book (see requestBook); a null book cancels none. */
    public void cancelRequests(Book book) {
        if (book != null) {
            cancelRequests("book" + book.getId());
        }
    }

    /**
     * Null or empty tags are ignored, since StringUtils.isEmpty covers both.
     */
    public void cancelRequests(String cancelTag) {
        if(!StringUtils.isEmpty(cancelTag)) {
            APIRequest.cancelRequests(cancelTag);
        }
    }

    /**
     * Category metadata is read with defaults (the text "null", 0, -1 or "-1") so missing fields
     * never throw. The list is then filled from books when present, otherwise from seriesList,
     * visiting keys in the order JsonUtils.getNumericallySortedIterator gives. When neither object
     * exists, JSONException is thrown.
     */
    private RVList processResponse(JSONObject response) throws JSONException {
        ArrayList<Book> booklist = new ArrayList<>();
        ArrayList<Series> serieslist = new ArrayList<>();

        JSONObject bookJson = response.optJSONObject("books");
        JSONObject seriesJson = response.optJSONObject("seriesList");

        String catType = response.optString("categoryType", "null");
        String catName = response.optString("categoryName", "null");
        String catText = response.optString("categoryText", "null");
        int catIsFollowable = response.optInt("categoryIsFollowable", 0);
        String catRating = response.optString("categoryAvgRating", "null");
        int uniqueID = response.optInt("uniqueId", -1);
        int carouselEnabled = response.optInt("carouselEnabled", -1);
        String categoryTextTitle = response.optString("categoryTextTitle", "null");
        String sortId = response.optString("sortId", "-1");

        RVList rvList = new RVList<Book>(catType, catName, catText,
                catIsFollowable, catRating, uniqueID, carouselEnabled, categoryTextTitle , sortId );


        if(bookJson != null) {
            // When totalBooks is absent or 0, the reported total falls back to the number of books
            // parsed; for example, 12 parsed books with no totalBooks give a total of 12.
            int addBookJson = response.optInt("totalBooks");
            RVList.Mode mode = RVList.Mode.BOOKLIST;

            Iterator<?> keys = JsonUtils.getNumericallySortedIterator(bookJson.keys());
            while (keys.hasNext()) {
                try {
                    JSONObject book = bookJson.getJSONObject((String) keys.next());
                    Book tempBook = new Book(book);

                    // In a Series category only books whose series position type is "primary" are
                    // kept, and duplicates by Book.equals are skipped, so the list can be shorter
                    // than the number of JSON keys.
                    if (( catType.equals("Series") && !tempBook.getSeriesPositionType().equals("primary")) || booklist.contains(tempBook)) continue;
                    booklist.add(tempBook);
                } catch (JSONException e) {
                    Logger.e(e);
                }
            }
            rvList.setCollectionData(mode, addBookJson == 0 ? booklist.size() : addBookJson, booklist);
            return rvList;
        } else if(seriesJson != null) {
            int addSeriesJson = response.optInt("totalSeries");
            RVList.Mode mode = RVList.Mode.SERIESLIST;

            Iterator<?> keys = JsonUtils.getNumericallySortedIterator(seriesJson.keys());
            while (keys.hasNext()) {
                try {
                    JSONObject series = seriesJson.getJSONObject((String) keys.next());
                    Series tempSeries = Series.fromJson(series);

                    // Series judged equal by Series.equals are added only once.
                    if (!serieslist.contains(tempSeries)) serieslist.add(tempSeries);
                } catch (JSONException e) {
                    Logger.e(e);
                }
            }
            // This uses the same fallback as books: a totalSeries of 0 or absent means the parsed
            // count is used.
            rvList.setCollectionData(mode, addSeriesJson == 0 ? serieslist.size() : addSeriesJson, serieslist);
            return rvList;
        } else throw new JSONException("error parsing data");
    }

    /**
     * Each non-empty stored deep-link value is appended and then reset to an empty string, so the
     * next request sends neither. A null list yields a fresh empty list, and the preferences are
     * left untouched.
     */
    private ArrayList<NameValuePair> addDeepLinkParams(ArrayList<NameValuePair> postParams) {

        if(postParams != null ) {
            String localMsgID = preferencesManager.getStringPreference("deep_message_id");
            if(localMsgID != null && !localMsgID.isEmpty()) {
                postParams.add(new BasicNameValuePair("messageId", localMsgID));
                preferencesManager.setStringPreference("deep_message_id", "");
            }

            String deepLinkType = preferencesManager.getStringPreference("deep_link_type");
            if(deepLinkType != null && !deepLinkType.isEmpty()) {
                postParams.add(new BasicNameValuePair("logDeeplink", deepLinkType));
                preferencesManager.setStringPreference("deep_link_type", "");
            }

            return postParams;
        } else return new ArrayList<>();
    }

    /**
     * Set by the injected constructor; addDeepLinkParams both reads and clears values through it.
     */
    PreferencesManager preferencesManager;
    AccountHelper accountHelper;
    CorporateAccountHelper corporateAccountHelper;
}
