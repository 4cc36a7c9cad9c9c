/*
 * Backend replacement (stubs/backend): the catalogue. Categories and their layouts, the book lists
 * behind every carousel (categories, authors, narrators and series are all "booklist/category/<id>"),
 * similar books, series, search with suggestions and spelling corrections, book details and chapters.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

final class CatalogApi {

    private CatalogApi() {
    }

    /** A resolved list: what booklist/category/{id} shows. */
    static final class Listing {
        String type, name, text;
        List<Data.Book> books;
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("category/categories", CatalogApi::categories);
        r.put("category/splashcategories", q -> J.o("categories", splashJson(q.data, q.user)));
        r.put("category/getDiscoverLayout", CatalogApi::discoverLayout);
        r.put("booklist/getLayoutForCategory", q -> {
            Data.Category c = q.data.categories.get(q.num("categoryId", -1));
            if (c == null) throw new Req.Fail("This category is not available.");
            List<JsonElement> entries = new ArrayList<>();
            entries.add(entry(q.data, "All in " + c.name, c.id, "standard-wide"));
            for (Data.Category s : c.subs) entries.add(entry(q.data, s.name, s.id, "standard"));
            return J.o("layout", layout(100 + c.id, "Category", c.name, entries));
        });
        r.put("booklist/category", CatalogApi::bookList);
        r.put("booklist/similarbooks", q -> {
            Data.Book b = q.book(q.idArg());
            List<Data.Book> similar = q.data.sort(q.data.all(), "popular").stream()
                    .filter(o -> o.id != b.id && q.data.categories.get(o.cat).parent == q.data.categories.get(b.cat).parent)
                    .sorted(Comparator.comparingInt(o -> o.cat == b.cat ? 0 : 1)).collect(Collectors.toList());
            List<Data.Book> page = J.page(similar, q.offset(), q.num("numberOfBooks", 20));
            return J.o("categoryId", String.valueOf(b.id), "books", q.data.booksJson(page, q.user),
                    "totalBooks", String.valueOf(similar.size()), "categoryType", "similar", "categoryName", "More like " + b.title);
        });
        r.put("category/seriesincategory", CatalogApi::seriesInCategory);
        r.put("search/query", CatalogApi::search);
        r.put("search/autocomplete", CatalogApi::autocomplete);
        r.put("book/details", q -> q.data.bookJson(q.book(q.idArg()), q.user));
        r.put("book/data", q -> q.data.bookJson(q.book(q.idArg()), q.user));
        r.put("book/tracklist", q -> {
            Data.Book b = q.book(q.idArg());
            List<JsonElement> tracks = new ArrayList<>();
            int at = 0;
            for (int i = 0; i < b.chapters.length; i++) {
                tracks.add(J.o("name", "Chapter " + (i + 1), "trackNumber", i + 1, "position", at * 1000, "duration", b.chapters[i] * 1000));
                at += b.chapters[i];
            }
            return J.arr(tracks);
        });
    }

    /** The home carousels: current listens and recommendations when logged in, then store lists and categories. */
    static Map<Integer, String> splash(Data d, Data.User u) {
        Map<Integer, String> out = new LinkedHashMap<>();
        if (u != null && !u.listening.isEmpty()) out.put(Data.CURRENT_LISTENS, LISTS.get(Data.CURRENT_LISTENS));
        if (u != null) out.put(Data.RECOMMENDED, LISTS.get(Data.RECOMMENDED));
        for (int id : new int[]{Data.NEW_RELEASES, Data.BEST_SELLERS, Data.FREE}) out.put(id, LISTS.get(id));
        for (Data.Category c : d.topCategories) out.put(c.id, c.name);
        return out;
    }

    static JsonObject splashJson(Data d, Data.User u) {
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, String> c : splash(d, u).entrySet())
            out.add(J.o("categoryId", String.valueOf(c.getKey()), "categoryName", c.getValue(),
                    "bannerImage", d.mediaBase + "/banner/" + c.getKey() + ".png", "bannerImageBackground", "#263238"));
        return J.keyed(out);
    }

    static final Map<Integer, String> LISTS = Map.of(Data.WISHLIST, "Wishlist", Data.CURRENT_LISTENS, "Continue Listening",
            Data.RECOMMENDED, "Recommended for You", Data.FREE, "Free Listens", Data.NEW_RELEASES, "New Releases",
            Data.BEST_SELLERS, "Best Sellers", Data.COMING_SOON, "Coming Soon");

    /** The titles of a category, an author, narrator or series, or one of LISTS. */
    static Listing resolve(Req q, int asked) {
        Data d = q.data;
        int id = Data.APP_LISTS.getOrDefault(asked, asked);
        Listing l = new Listing();
        l.type = "category";
        Data.Category c = d.categories.get(id);
        String kind = d.kindOf(id);
        if (c != null) {
            l.name = c.name;
            l.text = c.text;
            l.books = d.sort(d.inCategory(id), "popular");
        } else if (kind != null) {
            l.type = kind;
            l.name = d.nameOf(id);
            l.books = d.byContributor(id);
            l.text = l.books.size() + (kind.equals("narrator") ? " titles read by " : " titles of ") + l.name + ".";
        } else if (LISTS.containsKey(id)) {
            l.name = l.text = LISTS.get(id);
            if (id == Data.WISHLIST || id == Data.CURRENT_LISTENS) {
                l.books = d.ids(id == Data.WISHLIST ? q.me().wishlist : q.me().listening);
                Collections.reverse(l.books);
            } else if (id == Data.RECOMMENDED) {
                l.books = recommended(d, q.user);
            } else {
                l.books = d.sort(d.all(), id == Data.BEST_SELLERS ? "popular" : "newest").stream()
                        .filter(b -> id == Data.FREE ? b.free : id == Data.COMING_SOON ? b.comingSoon : !b.comingSoon)
                        .limit(id == Data.NEW_RELEASES || id == Data.BEST_SELLERS ? 12 : 99).collect(Collectors.toList());
            }
        } else {
            throw new Req.Fail("This list is not available.");
        }
        return l;
    }

    /** Titles from the genres of the customer's library and wishlist that they do not have yet; best sellers otherwise. */
    static List<Data.Book> recommended(Data d, Data.User u) {
        Set<Integer> have = new LinkedHashSet<>(), genres = new LinkedHashSet<>();
        if (u != null) {
            have.addAll(u.owned);
            have.addAll(u.wishlist);
        }
        for (Data.Book b : d.ids(have)) genres.add(d.categories.get(b.cat).parent);
        List<Data.Book> out = d.sort(d.all(), "popular").stream()
                .filter(b -> !have.contains(b.id) && !b.comingSoon && (genres.isEmpty() || genres.contains(d.categories.get(b.cat).parent)))
                .collect(Collectors.toList());
        return out.subList(0, Math.min(12, out.size()));
    }

    static Object bookList(Req q) {
        Data d = q.data;
        int id = q.idArg();
        Listing l = resolve(q, id);
        List<Data.Book> books = d.sort(l.books, q.str("sort", null));
        int group = q.num("bookGroupId", q.num("bookGroupIds", 0));
        if (group > 0) books = Data.group(books, group);
        List<Data.Book> page = J.page(books, q.offset(), q.num("numberOfBooks", 20));
        double avg = books.stream().mapToDouble(b -> d.rating(b, false)).filter(x -> x > 0).average().orElse(0);
        JsonObject o = J.o("categoryId", String.valueOf(id), "books", d.booksJson(page, q.user), "totalBooks", String.valueOf(books.size()),
                "categoryType", l.type, "categoryName", l.name, "categoryText", l.text, "categoryAvgRating", avg,
                "categoryTextTitle", l.name, "categoryIsFollowable", l.type.equals("category") ? 0 : 1, "uniqueId", id,
                "sortId", 0, "carouselEnabled", 1);
        // the same list seen as series, author and narrator carousels (the home recommendation rows)
        int count = q.num("numberOfBooks", 20);
        List<JsonElement> series = new ArrayList<>(), authors = new ArrayList<>(), narrators = new ArrayList<>();
        for (String kind : Data.KINDS) {
            Map<String, List<Data.Book>> byName = new LinkedHashMap<>();
            for (Data.Book b : books) for (String n : d.namesOf(b, kind)) byName.computeIfAbsent(n, k -> new ArrayList<>()).add(b);
            for (Map.Entry<String, List<Data.Book>> e : byName.entrySet()) {
                int cid = d.contributorId(kind, e.getKey());
                Data.Book first = e.getValue().get(0);
                String action = "booklist/category/" + cid;
                if (kind.equals("series")) {
                    List<JsonElement> covers = new ArrayList<>();
                    for (Data.Book b : d.byContributor(cid))
                        covers.add(J.o("coverUrl", d.coverUrl(b.id, 0), "thumbnailUrl", d.coverUrl(b.id, 96)));
                    series.add(J.o("seriesId", cid, "title", e.getKey(), "action", action, "uniqueId", cid, "imgUrl", J.keyed(covers)));
                } else {
                    List<Data.Book> all = d.byContributor(cid);
                    double rating = all.stream().mapToDouble(b -> d.rating(b, kind.equals("narrator"))).filter(x -> x > 0).average().orElse(0);
                    String bio = (kind.equals("author") ? "Author of " : "Narrator of ")
                            + all.stream().map(b -> b.title).collect(Collectors.joining(", ")) + ".";
                    (kind.equals("author") ? authors : narrators).add(J.o("fullName", e.getKey(), "bio", bio,
                            kind.equals("author") ? "averageAuthorRating" : "averageNarratorRating", rating, "authorId", cid,
                            "action", action, "uniqueId", cid, "coverUrl", d.coverUrl(first.id, 0), "thumbnailUrl", d.coverUrl(first.id, 96)));
                }
            }
        }
        o.add("series", J.keyed(J.page(series, 0, count)));
        o.add("authors", J.keyed(J.page(authors, 0, count)));
        o.add("narrators", J.keyed(J.page(narrators, 0, count)));
        return o;
    }

    static JsonObject categoryJson(Data d, Data.Category c, boolean subs) {
        JsonObject o = J.o("categoryId", String.valueOf(c.id), "categoryName", c.name, "categoryHeaderName", c.name,
                "backgroundColor", c.color, "iconUrl", d.mediaBase + "/banner/" + c.id + ".png?s=96",
                "actionUrl", "booklist/category/" + c.id, "bannerImage", d.mediaBase + "/banner/" + c.id + ".png",
                "bannerImageBackground", c.color, "bannerTextPosition", "left", "description", c.text);
        if (subs) {
            List<JsonElement> s = new ArrayList<>();
            for (Data.Category sub : c.subs) s.add(categoryJson(d, sub, false));
            o.add("subCategories", J.keyed(s));
        }
        return o;
    }

    static Object categories(Req q) {
        Data d = q.data;
        boolean free = q.num("freeBooksOnly", 0) == 1;
        int group = q.num("bookGroupId", 0);
        List<JsonElement> out = new ArrayList<>();
        List<Data.Category> shown = new ArrayList<>(d.topCategories);
        for (int id : new TreeSet<>(Data.APP_LISTS.keySet())) {
            Data.Category list = new Data.Category();
            list.id = id;
            list.name = list.text = resolve(q, id).name;
            list.color = "#263238";
            shown.add(list);
        }
        for (Data.Category c : shown) {
            List<Data.Book> books = resolve(q, c.id).books;
            if (free) books = Data.group(books, 1);
            if (group > 0) books = Data.group(books, group);
            if (q.num("series", 0) == 1) books = books.stream().filter(b -> b.series != null).collect(Collectors.toList());
            if (!books.isEmpty()) out.add(categoryJson(d, c, true));
        }
        return J.o("categories", J.keyed(out));
    }

    private static JsonObject entry(Data d, String label, int id, String format) {
        return J.o("id", id, "label", label, "type", "category", "contentType", "category", "displayFormat", format,
                "contentIdentifier", id, "browseAllUrl", "booklist/category/" + id, "book", null);
    }

    private static JsonObject layout(int id, String type, String label, List<JsonElement> entries) {
        return J.o("layoutId", id, "type", type, "internalLabel", label, "numEntries", entries.size(), "ContentLayoutEntries", entries);
    }

    static Object discoverLayout(Req q) {
        Data d = q.data;
        String type = q.str("layoutType", "App-Browse");
        List<JsonElement> entries = new ArrayList<>();
        if (type.equals("App-HomePage")) {
            String[][] rows = {{"SeriesRecommendations", "Series to Start"}, {"AuthorRecommendations", "Authors for You"},
                    {"NarratorRecommendations", "Voices for You"}};
            for (String[] row : rows)
                entries.add(J.o("id", entries.size() + 1, "label", row[1], "type", "carousel", "contentType", row[0],
                        "displayFormat", "standard", "contentIdentifier", Data.RECOMMENDED,
                        "browseAllUrl", "booklist/category/" + Data.RECOMMENDED, "book", null));
        } else if (q.num("freeBooksOnly", 0) == 1) {
            entries.add(entry(d, "Free Listens", Data.FREE, "standard-wide"));
        } else {
            Data.Book newest = d.sort(d.all(), "newest").stream().filter(b -> !b.comingSoon).findFirst().orElseThrow();
            entries.add(J.o("id", newest.id, "label", "Featured", "type", "book", "contentType", "book", "displayFormat", "featured",
                    "contentIdentifier", newest.id, "browseAllUrl", "book/details/" + newest.id, "book", d.bookJson(newest, q.user)));
            entries.add(entry(d, "New Releases", Data.NEW_RELEASES, "large"));
            for (Data.Category c : d.topCategories) entries.add(entry(d, c.name, c.id, "standard"));
            entries.add(entry(d, "Coming Soon", Data.COMING_SOON, "small"));
            entries.add(entry(d, "Free Listens", Data.FREE, "small-wide"));
        }
        return J.o("layout", layout(type.equals("App-HomePage") ? 1 : 2, type, type, entries));
    }

    static Object seriesInCategory(Req q) {
        Data d = q.data;
        Listing l = resolve(q, q.idArg());
        List<String> names = l.books.stream().filter(b -> b.series != null).map(b -> b.series).distinct().collect(Collectors.toList());
        List<JsonElement> out = new ArrayList<>();
        for (String n : J.page(names, q.offset(), q.num("numberOfBooks", 20))) {
            int sid = d.contributorId("series", n);
            List<Data.Book> books = d.byContributor(sid);
            out.add(J.o("categoryId", sid, "categoryName", n, "categoryAuthor", String.join(", ", books.get(0).authors),
                    "categoryNumBooks", String.valueOf(books.size()), "actionUrl", "booklist/category/" + sid,
                    "iconBackgroundColor", Data.color(books.get(0)), "iconUrl", d.coverUrl(books.get(0).id, 0),
                    "numPrimaryBooks", String.valueOf(books.size()),
                    "rating", books.stream().mapToDouble(b -> d.rating(b, false)).max().orElse(0), "cellType", "series"));
        }
        return J.o("totalSeries", String.valueOf(names.size()), "seriesList", J.keyed(out), "categoryType", "series",
                "categoryName", l.name);
    }

    private static String hay(Data d, Data.Book b) {
        Data.Category c = d.categories.get(b.cat);
        return (b.title + " " + String.join(" ", b.authors) + " " + String.join(" ", b.narrators) + " "
                + (b.series == null ? "" : b.series) + " " + c.name + " " + d.categories.get(c.parent).name).toLowerCase(Locale.ROOT);
    }

    /** Titles whose title, contributors, series or genre hold every word of the term; title matches first. */
    static List<Data.Book> find(Data d, String term) {
        String t = term.toLowerCase(Locale.ROOT).trim();
        String[] words = t.split("\\s+");
        return d.sort(d.all(), "popular").stream()
                .filter(b -> { String h = hay(d, b); for (String w : words) if (!h.contains(w)) return false; return true; })
                .sorted(Comparator.comparingInt(b -> b.title.toLowerCase(Locale.ROOT).contains(t) ? 0 : 1))
                .collect(Collectors.toList());
    }

    static Object search(Req q) {
        Data d = q.data;
        String term = String.join("/", q.args).trim();
        if (term.isEmpty()) term = q.str("searchTerm", "");
        if (term.isEmpty()) throw new Req.Fail("Please enter something to search for.");
        List<Data.Book> books = find(d, term);
        int group = q.num("bookGroupIds", 0);
        if (group > 0) books = Data.group(books, group);
        if (books.isEmpty()) {
            String fix = correction(d, term);
            JsonObject extra = J.o("searchTip", "Check the spelling, or search for a title, an author or a narrator.",
                    "recommendation", fix, "recommendationType", fix == null ? null : "Correction");
            throw new Req.Fail("No results for \"" + term + "\".", extra);
        }
        List<Data.Book> page = J.page(books, q.offset(), q.num("numberOfBooks", 20));
        return J.o("books", d.booksJson(page, q.user), "totalBooks", String.valueOf(books.size()));
    }

    /** The term with each unknown word replaced by the closest known word (edit distance 2 at most), if that finds titles. */
    static String correction(Data d, String term) {
        Set<String> vocabulary = new LinkedHashSet<>();
        for (Data.Book b : d.all()) for (String w : hay(d, b).split("[^\\p{L}\\p{N}']+")) if (w.length() > 2) vocabulary.add(w);
        List<String> out = new ArrayList<>();
        for (String w : term.toLowerCase(Locale.ROOT).split("\\s+")) {
            String best = w;
            int bestDistance = 3;
            if (!vocabulary.contains(w))
                for (String v : vocabulary) {
                    int dist = distance(w, v);
                    if (dist < bestDistance) {
                        bestDistance = dist;
                        best = v;
                    }
                }
            out.add(best);
        }
        String fixed = String.join(" ", out);
        return fixed.equals(term.toLowerCase(Locale.ROOT)) || find(d, fixed).isEmpty() ? null : fixed;
    }

    static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++)
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        return prev[b.length()];
    }

    static Object autocomplete(Req q) {
        Data d = q.data;
        String term = String.join("/", q.args).toLowerCase(Locale.ROOT).trim();
        List<JsonElement> out = new ArrayList<>();
        if (!term.isEmpty()) {
            for (Data.Book b : find(d, term))
                if (b.title.toLowerCase(Locale.ROOT).contains(term) && out.size() < 6)
                    out.add(J.o("id", b.id, "type", "book", "title", b.title, "link", "book/details/" + b.id,
                            "icon", d.coverUrl(b.id, 96), "bookData", d.bookJson(b, q.user)));
            for (String kind : Data.KINDS)
                for (String n : d.names.get(kind))
                    if (n.toLowerCase(Locale.ROOT).contains(term) && out.size() < 10)
                        out.add(J.o("id", d.contributorId(kind, n), "type", kind, "title", n,
                                "link", "booklist/category/" + d.contributorId(kind, n), "icon", null, "bookData", null));
        }
        return J.o("numSuggestions", out.size(), "suggestions", J.keyed(out), "signature", false);
    }
}
