/*
 * Backend replacement (stubs/backend): a customer's recommendations (recommendation/*). The customer
 * picks genres, rates titles of those genres in two stages, then gets the titles of the picked genres
 * and of the genres of the titles rated 4 or 5 that they neither own nor rated; start over clears it.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class RecommendationApi {

    /** The stages (the app's RecommendationStage literals) and the ratings needed before recommending. */
    static final String SELECT = "category select", ONE = "stage one", TWO = "stage two", DONE = "completed";
    static final int MIN_RATINGS = 1, STAGE_BOOKS = 6;

    private RecommendationApi() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("recommendation/status", q -> {
            Data.User u = q.me();
            return J.o("recommendationStatus", u.recStage, "recommendationLink", "", "existingRecommendations", u.recStage.equals(DONE),
                    "booksRemaining", remaining(u));
        });
        r.put("recommendation/getcategories", q -> {
            Data.User u = q.me();
            List<JsonElement> out = new ArrayList<>();
            for (Data.Category c : q.data.topCategories)
                out.add(J.o("categoryId", String.valueOf(c.id), "categoryName", c.name, "selected", u.recGenres.contains(c.id),
                        "bannerImage", q.data.mediaBase + "/banner/" + c.id + ".png", "bannerImageBackground", c.color));
            return J.o("categoryArray", J.keyed(out), "interstitialMessage", "");
        });
        r.put("recommendation/addcategory", q -> {
            Data.User u = q.me();
            u.recGenres.add(genre(q).id);
            return J.o("message", "");
        });
        r.put("recommendation/deletecategory", q -> {
            Data.User u = q.me();
            u.recGenres.remove(genre(q).id);
            return J.o("message", "");
        });
        r.put("recommendation/stageone", q -> stage(q, ONE));
        r.put("recommendation/stagetwo", q -> stage(q, TWO));
        r.put("recommendation/ratefamily", q -> {
            Data.User u = q.me();
            Data.Book b = q.book(q.num("bookId", -1));
            int rating = q.num("rating", -1);
            if (rating < 0 || rating > 5) throw new Req.Fail("Ratings go from 1 to 5 stars.");
            if (rating == 0) u.recRatings.remove(b.id);
            else u.recRatings.put(b.id, rating);
            return J.o("message", "");
        });
        r.put("recommendation/calculaterecommendations", q -> {
            Data.User u = q.me();
            if (remaining(u) > 0) throw new Req.Fail("Rate at least " + MIN_RATINGS + " title to get recommendations.");
            u.recStage = DONE;
            return J.o("message", "");
        });
        r.put("recommendation/getrecommendations", q -> {
            Data.User u = q.me();
            if (!u.recStage.equals(DONE)) throw new Req.Fail("Pick your genres and rate a few titles first.");
            List<Data.Book> all = recommended(q.data, u);
            int filter = q.num("categoryFilter", 0);
            List<Data.Book> books = filter > 0
                    ? all.stream().filter(b -> q.data.categories.get(b.cat).parent == filter).collect(Collectors.toList())
                    : all;
            List<JsonElement> genres = new ArrayList<>();
            for (Data.Category c : q.data.topCategories)
                if (all.stream().anyMatch(b -> q.data.categories.get(b.cat).parent == c.id)) genres.add(J.o("id", c.id, "name", c.name));
            return J.o("totalBooks", books.size(), "categoryType", "recommendations", "categoryName", "Recommended for You",
                    "categoryText", "Picked from the genres you chose and the titles you rated highly.", "carouselEnabled", 0,
                    "books", q.data.booksJson(J.page(books, q.offset(), q.num("numberOfBooks", 20)), u), "categoryArray", J.keyed(genres));
        });
        r.put("recommendation/hardreset", q -> {
            Data.User u = q.me();
            u.recGenres.clear();
            u.recRatings.clear();
            u.recStage = SELECT;
            return J.o("message", "");
        });
    }

    private static Data.Category genre(Req q) {
        Data.Category c = q.data.categories.get(q.num("categoryId", -1));
        if (c == null || !q.data.topCategories.contains(c)) throw new Req.Fail("This genre is not available.");
        return c;
    }

    static int remaining(Data.User u) {
        return Math.max(0, MIN_RATINGS - u.recRatings.size());
    }

    /** Titles of the picked genres to rate, the most popular first; stage two leaves out those rated already. */
    static Object stage(Req q, String stage) {
        Data.User u = q.me();
        if (u.recGenres.isEmpty()) throw new Req.Fail("Pick at least one genre.");
        u.recStage = stage;
        List<Data.Book> books = q.data.sort(q.data.all(), "popular").stream()
                .filter(b -> !b.comingSoon && u.recGenres.contains(q.data.categories.get(b.cat).parent)
                        && (stage.equals(ONE) || !u.recRatings.containsKey(b.id)))
                .limit(STAGE_BOOKS).collect(Collectors.toList());
        return J.o("welcomeMessage", "", "welcomeText", "", "welcomeButtonTitle", "", "booksRemaining", remaining(u),
                "buttonTitle", stage.equals(ONE) ? "Next" : "Show my recommendations", "books", q.data.booksJson(books, u));
    }

    /** Picked genres and the genres of titles rated 4 or 5; titles the customer owns or rated are left out. */
    static List<Data.Book> recommended(Data d, Data.User u) {
        Set<Integer> genres = new LinkedHashSet<>(u.recGenres);
        u.recRatings.forEach((id, rating) -> {
            if (rating >= 4 && d.books.containsKey(id)) genres.add(d.categories.get(d.books.get(id).cat).parent);
        });
        return d.sort(d.all(), "popular").stream()
                .filter(b -> !b.comingSoon && !u.owned.contains(b.id) && !u.recRatings.containsKey(b.id)
                        && genres.contains(d.categories.get(b.cat).parent))
                .collect(Collectors.toList());
    }
}
