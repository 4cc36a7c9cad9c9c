/*
 * Backend replacement (stubs/backend): the catalogue and the state the server keeps while it runs,
 * loaded from data.json, and the Book JSON the app parses (base/model/Book.java, BookResponse.kt),
 * computed for the customer who asks.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Data {

    /** Ids of the lists that are not categories of the catalogue (the app's StaticCategory and a few of ours). */
    static final int WISHLIST = 100001, CURRENT_LISTENS = 100002, RECOMMENDED = 300000000, FREE = 900118,
            NEW_RELEASES = 900001, BEST_SELLERS = 900002, COMING_SOON = 900003;
    /** The app's own ids of the free and best-seller lists (its launcher shortcuts, the free-books menu). */
    static final Map<Integer, Integer> APP_LISTS = Map.of(1100000, FREE, 10000034, BEST_SELLERS);
    /** Authors, narrators and series are browsed as categories with ids from these bases. */
    static final int AUTHOR_BASE = 5000, NARRATOR_BASE = 6000, SERIES_BASE = 7000;
    static final String[] KINDS = {"author", "narrator", "series"};

    static final class Category {
        int id, parent;
        String name, color, text;
        List<Category> subs = new ArrayList<>();
    }

    static final class Book {
        int id, cat, pos, duration;
        String title, date, synopsis, series;
        List<String> authors, narrators;
        boolean free, abridged, comingSoon, unlimited;
        int[] chapters;
        /** Addresses to tell when a coming-soon title is out (customer/requestbook). */
        final java.util.Set<String> notify = new java.util.LinkedHashSet<>();
    }

    static final class Note {
        int id, book, seconds;
        String comment;
        boolean isPublic, anon;
    }

    static final class Message {
        int id;
        String text, deeplink, icon, follower, profileId;
        boolean read;
    }

    static final class User {
        String id, email, password, passwordMd5, firstName, lastName, displayName, birthDate, place, since;
        int gender, credits;
        boolean active = true;
        /** The membership is billed through Google Play: a title without a credit is bought with a credit from the store. */
        boolean playBilled;
        /** An enterprise member: the company (companyName, companyLogo, corporateAccountId, corporateBookGroupId) whose library it reads. */
        JsonObject company;
        /** The family plan the member shares with the other members of the same value (booklist/familySaved); null: none. */
        String family;
        String birthdayIsPrivate = "0", genderIsPrivate = "0", visibility = "Public", booksVisibility = "Public",
                booklistVisibility = "Public", wishlistVisibility = "Public";
        byte[] image;
        long listenedSeconds;
        LinkedHashSet<Integer> owned = new LinkedHashSet<>(), wishlist = new LinkedHashSet<>(),
                preorders = new LinkedHashSet<>();
        Map<Integer, Integer> positions = new HashMap<>();
        List<String> followsAuthors = new ArrayList<>();
        /** Books listened to, most recent last; a book leaves it when removed from current listens. */
        final LinkedHashSet<Integer> listening = new LinkedHashSet<>();
        final Map<String, LinkedHashSet<Integer>> follows = new HashMap<>();
        LinkedHashSet<String> followsUsers = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(),
                claimedPromos = new LinkedHashSet<>(), dismissedAppMessages = new LinkedHashSet<>();
        final List<Note> notes = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        /** Recommendations: the stage reached (RecommendationApi), the genres picked, the ratings given (title -> stars). */
        String recStage = "category select";
        final LinkedHashSet<Integer> recGenres = new LinkedHashSet<>();
        final Map<Integer, Integer> recRatings = new LinkedHashMap<>();
        /** In-app messages (CustomerAppMessage) every reply carries until the app dismisses them. */
        final List<JsonObject> appMessages = new ArrayList<>();

        User() {
            for (String k : KINDS) follows.put(k, new LinkedHashSet<>());
        }

        String name() {
            return displayName != null ? displayName : firstName;
        }
    }

    static final class Review {
        int id, book, rating, narrator;
        String user, title = "", text = "";
        boolean anon;
        Set<String> votes = new HashSet<>();
    }

    static final class BookList {
        int id;
        String owner, name, description;
        List<Integer> books = new ArrayList<>();
        LinkedHashSet<String> likes = new LinkedHashSet<>();
    }

    static final class Promo {
        String id, type, name, description;
        int bookLimit, minBooks, cost;
        List<Integer> books;
    }

    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final List<Category> topCategories = new ArrayList<>();
    final Map<Integer, Book> books = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Review> reviews = new ArrayList<>();
    final Map<Integer, BookList> bookLists = new LinkedHashMap<>();
    final Map<String, Promo> promos = new LinkedHashMap<>();
    /** token -> customer id ("" when logged out); contributor names by kind (id = base + index + 1) */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, List<String>> names = new HashMap<>();
    /** play sessions, app events and push ids counted; reports, invitations: "type:id" -> customers */
    final Map<String, Integer> playSessions = new HashMap<>(), events = new HashMap<>();
    final Map<String, Set<String>> reports = new HashMap<>();
    int nextId = 1000;
    /** The clock the customer-service hours are read from (a test may set a fixed one). */
    java.time.Clock clock = java.time.Clock.systemUTC();
    /** https address of /media on this server */
    String mediaBase = "";
    private final byte[] secret = new byte[16];
    private final SecureRandom random = new SecureRandom();

    /** The shape of data.json. */
    private static final class DataSet {
        List<Category> categories;
        List<Book> books;
        List<User> users;
        List<Review> reviews;
        List<BookList> booklists;
        List<Promo> promotions;
    }

    Data() {
        random.nextBytes(secret);
        for (String k : KINDS) names.put(k, new ArrayList<>());
        DataSet set;
        try (InputStreamReader in = new InputStreamReader(Data.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            set = new Gson().fromJson(in, DataSet.class);
        } catch (Exception e) {
            throw new IllegalStateException("data.json", e);
        }
        for (Category c : set.categories) {
            topCategories.add(c);
            categories.put(c.id, c);
            for (Category sub : c.subs) {
                sub.parent = c.id;
                sub.text = "Listen to " + sub.name + ".";
                categories.put(sub.id, sub);
            }
        }
        for (Book b : set.books) {
            for (int len : b.chapters) b.duration += len;
            books.put(b.id, b);
            b.authors.forEach(n -> contributorId("author", n));
            b.narrators.forEach(n -> contributorId("narrator", n));
            if (b.series != null) contributorId("series", b.series);
        }
        for (User u : set.users) {
            u.passwordMd5 = md5(u.password);
            u.password = null;
            u.listening.addAll(u.positions.keySet());
            u.followsAuthors.forEach(a -> u.follows.get("author").add(contributorId("author", a)));
            users.put(u.id, u);
        }
        for (Review r : set.reviews) {
            r.id = ++nextId;
            reviews.add(r);
        }
        set.booklists.forEach(l -> bookLists.put(l.id, l));
        set.promotions.forEach(p -> promos.put(p.id, p));
        for (User u : users.values())
            for (String f : u.followsUsers) message(users.get(f), u.name() + " started following you.", u);
    }

    int contributorId(String kind, String name) {
        List<String> list = names.get(kind);
        if (!list.contains(name)) list.add(name);
        return base(kind) + list.indexOf(name) + 1;
    }

    static int base(String kind) {
        return kind.equals("author") ? AUTHOR_BASE : kind.equals("narrator") ? NARRATOR_BASE : SERIES_BASE;
    }

    /** The kind of a contributor id, or null. */
    String kindOf(int id) {
        for (String k : KINDS) if (id > base(k) && id <= base(k) + names.get(k).size()) return k;
        return null;
    }

    String nameOf(int id) {
        String k = kindOf(id);
        return k == null ? null : names.get(k).get(id - base(k) - 1);
    }

    List<String> namesOf(Book b, String kind) {
        return kind.equals("author") ? b.authors : kind.equals("narrator") ? b.narrators
                : b.series == null ? List.of() : List.of(b.series);
    }

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    User userOfToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    /** A new session token, logged out (customerId null) or bound to a customer. */
    String newToken(String customerId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String t = hex(b);
        sessions.put(t, customerId == null ? "" : customerId);
        return t;
    }

    Review review(String user, int book) {
        for (Review r : reviews) if (r.user.equals(user) && r.book == book) return r;
        Review r = new Review();
        r.id = ++nextId;
        r.user = user;
        r.book = book;
        reviews.add(r);
        return r;
    }

    void message(User to, String text, User from) {
        if (to == null) return;
        Message m = new Message();
        m.id = ++nextId;
        m.text = text;
        if (from != null) {
            m.follower = from.name();
            m.profileId = from.id;
            m.icon = profileImageUrl(from);
            m.deeplink = "listenapp://profile/" + from.id;
        }
        to.messages.add(m);
    }

    /** The achievement message when the library reaches a Collector tier (1, 5 or 10 titles). */
    void collectorMessage(User u) {
        int n = u.owned.size(), tier = n == 1 ? 1 : n == 5 ? 2 : n == 10 ? 3 : 0;
        if (tier == 0) return;
        u.appMessages.add(J.o("customerAppMessageId", u.id + "-collector-" + tier, "new", "1", "message", J.o("appMessageId", "2",
                "appMessageName", "Collector", "stubName", "collector", "viewType", "achievement", "subject", "Collector, tier " + tier,
                "text", "You have " + n + (n == 1 ? " title" : " titles") + " in your library.")));
    }

    List<Book> all() {
        return new ArrayList<>(books.values());
    }

    List<Book> inCategory(int id) {
        Category c = categories.get(id);
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        if (c != null) c.subs.forEach(s -> ids.add(s.id));
        return all().stream().filter(b -> ids.contains(b.cat) || ids.contains(categories.get(b.cat).parent))
                .collect(Collectors.toList());
    }

    List<Book> byContributor(int id) {
        String kind = kindOf(id), name = nameOf(id);
        return all().stream().filter(b -> namesOf(b, kind).contains(name))
                .sorted(Comparator.comparingInt((Book b) -> b.pos)).collect(Collectors.toList());
    }

    List<Book> ids(Iterable<Integer> ids) {
        List<Book> out = new ArrayList<>();
        for (Integer i : ids) if (books.containsKey(i)) out.add(books.get(i));
        return out;
    }

    int popularity(Book b) {
        int n = 0;
        for (User u : users.values()) n += (u.owned.contains(b.id) ? 2 : 0) + (u.wishlist.contains(b.id) ? 1 : 0);
        return n;
    }

    double rating(Book b, boolean narrator) {
        return reviews.stream().filter(r -> r.book == b.id && (narrator ? r.narrator : r.rating) > 0)
                .mapToInt(r -> narrator ? r.narrator : r.rating).average().orElse(0);
    }

    /** Sorts by a sortId of the startup's availableSortOptions (or the library's); others keep the order. */
    List<Book> sort(List<Book> list, String sort) {
        List<Book> out = new ArrayList<>(list);
        if (sort == null) return out;
        switch (sort.toLowerCase(Locale.ROOT)) {
            case "title": out.sort(Comparator.comparing(b -> b.title)); break;
            case "author": out.sort(Comparator.comparing(b -> b.authors.get(0))); break;
            case "newest": out.sort(Comparator.comparing((Book b) -> b.date).reversed()); break;
            case "rating": out.sort(Comparator.comparingDouble((Book b) -> rating(b, false)).reversed()); break;
            case "popular": out.sort(Comparator.comparingInt(this::popularity).reversed()); break;
            case "duration": out.sort(Comparator.comparingInt(b -> b.duration)); break;
            default: break;
        }
        return out;
    }

    /** The search filters of the startup reply: bookGroupId 1 = free, 2 = unabridged, 3 = get with a credit. */
    static List<Book> group(List<Book> list, int group) {
        return list.stream().filter(b -> group == 1 ? b.free : group == 2 ? !b.abridged
                : group != 3 || (!b.free && !b.comingSoon)).collect(Collectors.toList());
    }

    // --- JSON ---------------------------------------------------------------------------------

    String coverUrl(int bookId, int size) {
        return mediaBase + "/cover/" + bookId + ".png" + (size > 0 ? "?s=" + size : "");
    }

    String profileImageUrl(User u) {
        return mediaBase + "/profile/" + u.id + ".png" + (u.image == null ? "" : "?v=" + u.image.length);
    }

    /** The full audio of a book for one customer; the key lets the file GET, which carries no token, be checked. */
    String audioUrl(Book b, User u) {
        return mediaBase + "/audio/" + b.id + ".wav?c=" + u.id + "&k=" + key(u.id, b.id);
    }

    String sampleUrl(Book b) {
        return mediaBase + "/sample/" + b.id + ".wav";
    }

    String key(String customerId, int bookId) {
        return md5(hex(secret) + customerId + ":" + bookId).substring(0, 16);
    }

    static String color(Book b) {
        return String.format("#%06x", (b.id * 2654435761L) & 0x7f7f7f);
    }

    /** The sample is the first third of the book, at least 3 seconds. */
    static int sampleSeconds(Book b) {
        return Math.min(b.duration, Math.max(3, b.duration / 3));
    }

    JsonObject bookJson(Book b, User me) {
        boolean owned = me != null && me.owned.contains(b.id);
        LocalDate date = LocalDate.parse(b.date);
        List<JsonElement> authors = new ArrayList<>(), narrators = new ArrayList<>(), tags = new ArrayList<>();
        List<String> authorLinks = new ArrayList<>(), narratorLinks = new ArrayList<>();
        for (String kind : new String[]{"author", "narrator"})
            for (String n : namesOf(b, kind)) {
                String link = "booklist/category/" + contributorId(kind, n);
                (kind.equals("author") ? authorLinks : narratorLinks).add(link);
                (kind.equals("author") ? authors : narrators).add(J.o("followName", n, "action", link,
                        "uniqueId", String.valueOf(contributorId(kind, n)), "name", n));
            }
        Category cat = categories.get(b.cat);
        tags.add(J.o("type", "category", "tag", cat.name, "action", "booklist/category/" + cat.id, "background", cat.color));
        JsonObject o = J.o("bookId", b.id, "familyId", b.id, "abridged", b.abridged ? "1" : "0",
                "duration", b.duration, "durationReadable", b.duration / 60 + " min " + b.duration % 60 + " sec",
                "sampleActualDuration", sampleSeconds(b), "language", "English", "title", b.title, "articles", "",
                "numberOfReviews", reviews.stream().filter(r -> r.book == b.id && !r.text.isEmpty()).count(),
                "numRatings", reviews.stream().filter(r -> r.book == b.id && r.rating > 0).count(),
                "numSaved", users.values().stream().filter(u -> u.wishlist.contains(b.id)).count(),
                "author", String.join(", ", b.authors), "narrator", String.join(", ", b.narrators),
                "isFreeBook", b.free ? 1 : 0, "badgeId", owned ? 6 : b.comingSoon ? 98 : 0, "preventFreeTrialCredits", 0,
                "canGetWithCredit", !b.free && !b.comingSoon, "isComingSoon", b.comingSoon,
                "synopsis", URLEncoder.encode(b.synopsis, StandardCharsets.UTF_8), "iconBackgroundColor", color(b),
                "publicationDateLong", date.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)),
                "publicationDateShort", date.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.US)),
                "coverUrl", coverUrl(b.id, 0), "thumbnailUrl", coverUrl(b.id, 96),
                "rating", rating(b, false), "narratorRating", rating(b, true),
                "isSaved", me != null && me.wishlist.contains(b.id) ? 1 : 0,
                "mediaUrl", owned ? audioUrl(b, me) : sampleUrl(b), "downloadUrl", owned ? audioUrl(b, me) : "",
                "lastPlayed", me == null ? 0 : me.positions.getOrDefault(b.id, 0),
                "isPurchased", owned ? "1" : "0", "isActiveUnlimited", b.unlimited ? "1" : "0",
                "isPreordered", me != null && me.preorders.contains(b.id) ? 1 : 0,
                "authorArray", b.authors, "authorLinks", authorLinks, "narratorArray", b.narrators, "narratorLinks", narratorLinks,
                "productCategoryIds", List.of(b.cat, cat.parent), "authors", J.keyed(authors), "narrators", J.keyed(narrators),
                "tags", tags, "cellType", "book");
        if (b.series != null) {
            int sid = contributorId("series", b.series);
            o.add("seriesInformation", J.o("seriesId", sid, "uniqueId", String.valueOf(sid), "seriesLink", "booklist/category/" + sid,
                    "seriesTitle", b.series, "seriesPosition", String.valueOf(b.pos), "seriesSubPosition", "0",
                    "seriesPositionType", "Book"));
        }
        return o;
    }

    JsonObject booksJson(List<Book> list, User me) {
        List<JsonElement> out = new ArrayList<>();
        for (Book b : list) out.add(bookJson(b, me));
        return J.keyed(out);
    }

    /** Profile (base/model/Profile.kt) and FollowUserModel share these fields. */
    JsonObject profileJson(User u) {
        return J.o("customerProfileId", u.id, "customerId", u.id, "displayName", u.name(),
                "birthdayIsPrivate", u.birthdayIsPrivate, "genderIsPrivate", u.genderIsPrivate,
                "birthDate", u.birthDate, "genderOptionId", u.gender, "favouritePlaceOptionId", u.place,
                "myWishlistVisibilityLevel", u.wishlistVisibility, "myBooksVisibilityLevel", u.booksVisibility,
                "visibilityLevel", u.visibility, "myBooklistVisibilityLevel", u.booklistVisibility,
                "profileImageUrl", profileImageUrl(u), "allProfileImageUrls", List.of(profileImageUrl(u)),
                "profileImageIsDefault", u.image == null, "titleCount", String.valueOf(u.owned.size()),
                "creationDateTime", u.since + " 00:00:00", "updatedDateTime", u.since + " 00:00:00");
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
