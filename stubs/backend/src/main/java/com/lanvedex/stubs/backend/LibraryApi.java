/*
 * Backend replacement (stubs/backend): a customer's books. Library, wishlist (and those of the other
 * members of a family plan), current listens, the media addresses of owned books, listening
 * positions, notes (custom bookmarks), play sessions and the check of a finished download.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class LibraryApi {

    private LibraryApi() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("booklist/saved", q -> {
            Data.User u = visible(q, "wishlist");
            List<Data.Book> books = filter(reversedIds(q.data, u.wishlist), q.str("searchTerm", null));
            return J.o("books", q.data.booksJson(J.page(books, q.offset(), q.num("numberOfBooks", 20)), q.user),
                    "totalBooks", String.valueOf(books.size()));
        });
        r.put("booklist/familySaved", q -> {
            Data.User u = q.me();
            if (u.family == null) throw new Req.Fail("You are not in a family plan.");
            // the titles the other members saved, each member's newest first, a title once
            LinkedHashSet<Data.Book> saved = new LinkedHashSet<>();
            for (Data.User m : q.data.users.values())
                if (m != u && u.family.equals(m.family)) saved.addAll(reversedIds(q.data, m.wishlist));
            List<Data.Book> books = new ArrayList<>(saved);
            return J.o("books", q.data.booksJson(J.page(books, q.offset(), q.num("numberOfBooks", 20)), u),
                    "totalBooks", String.valueOf(books.size()),
                    "message", books.isEmpty() ? "No one else in your family plan has saved a title yet." : "");
        });
        r.put("booklist/library", q -> {
            Data.User u = visible(q, "books");
            List<Data.Book> books = filter(reversedIds(q.data, u.owned), q.str("searchTerm", null));
            books = q.data.sort(books, q.str("sort", null));
            return J.o("listIsActive", 1, "totalBooks", books.size(),
                    "books", q.data.booksJson(J.page(books, q.offset(), q.num("numberOfBooks", 20)), q.user));
        });
        r.put("booklist/librarySplash", q -> {
            Data.User u = q.me();
            List<JsonElement> libraries = List.of(
                    shelf(q.data, u, "My Library", "library", 1, reversedIds(q.data, u.owned)),
                    shelf(q.data, u, "Wishlist", "wishlist", 2, reversedIds(q.data, u.wishlist)));
            return J.o("libraries", libraries);
        });
        r.put("booklist/currentlyListening", q -> {
            List<Data.Book> books = reversedIds(q.data, q.me().listening);
            return J.o("totalBooks", books.size(), "books", q.data.booksJson(books, q.user));
        });
        r.put("customer/savebook", q -> {
            Data.Book b = q.book(q.idArg());
            q.me().wishlist.add(b.id);
            return J.o("message", b.title + " was added to your wishlist.");
        });
        r.put("customer/unsavebook", q -> {
            Data.Book b = q.book(q.idArg());
            if (!q.me().wishlist.remove(b.id)) throw new Req.Fail(b.title + " is not on your wishlist.");
            return J.o("message", b.title + " was removed from your wishlist.");
        });
        r.put("book/mediaurls", q -> media(q, q.me(), q.book(q.idArg()), null));
        r.put("book/bookmark", q -> {
            Data.User u = q.me();
            Data.Book b = q.book(q.idArg());
            int seconds = Math.max(0, Math.min(b.duration, q.num("bookmarkSeconds", -1)));
            if (q.num("bookmarkSeconds", -1) < 0) throw new Req.Fail("Missing field bookmarkSeconds.");
            u.positions.put(b.id, seconds);
            if (u.owned.contains(b.id)) {
                u.listening.remove(b.id);
                u.listening.add(b.id);
            }
            return J.o("message", "", "lastPlayed", seconds);
        });
        r.put("book/deletebookmark", q -> {
            Data.User u = q.me();
            Data.Book b = q.book(q.idArg());
            if (!u.listening.remove(b.id)) throw new Req.Fail(b.title + " is not in your current listens.");
            u.positions.remove(b.id);
            return J.o("message", b.title + " was removed from your current listens.");
        });
        r.put("book/getcustombookmarks", LibraryApi::notes);
        r.put("book/setcustombookmark", q -> {
            Data.User u = q.me();
            Data.Book b = q.book(q.idArg());
            Data.Note n = new Data.Note();
            n.id = ++q.data.nextId;
            n.book = b.id;
            n.seconds = Math.max(0, Math.min(b.duration, q.num("bookmarkSeconds", 0)));
            editNote(q, n);
            u.notes.add(n);
            return J.o("message", "Bookmark saved.", "customBookmarkId", n.id);
        });
        r.put("book/editcustombookmark", q -> {
            editNote(q, note(q, q.idArg()));
            return J.o("message", "Bookmark saved.");
        });
        r.put("book/deletecustombookmark", q -> {
            q.me().notes.remove(note(q, q.num("customBookmarkId", -1)));
            return J.o("message", "Bookmark deleted.");
        });
        r.put("book/downloaded", q -> {
            Data.User u = q.me();
            Data.Book b = q.book(q.idArg());
            byte[] file = Media.wav(b, b.duration);
            if (!u.owned.contains(b.id)) throw new Req.Fail("You don't own " + b.title + ".");
            if (q.num("filesize", -1) != file.length || !q.str("md5", "").equalsIgnoreCase(Data.md5(file)))
                throw new Req.Fail("The download of " + b.title + " is incomplete. Please download it again.");
            JsonObject o = q.data.bookJson(b, u);
            o.addProperty("message", b.title + " is ready to play offline.");
            return o;
        });
        r.put("customer/managePlaySession", q -> J.o("sessionId",
                playSession(q, q.num("bookId", -1), q.str("startPosition", "0"), q.str("endPosition", "0"), q.str("sessionId", null))));
        r.put("customer/manageBulkPlaySessions", q -> {
            List<String> books = q.indexed("sessionData", "bookId"), starts = q.indexed("sessionData", "startPosition"),
                    ends = q.indexed("sessionData", "endPosition"), ids = q.indexed("sessionData", "sessionId");
            if (books.isEmpty()) throw new Req.Fail("No play sessions were sent.");
            String last = null;
            for (int i = 0; i < books.size(); i++)
                last = playSession(q, Integer.parseInt(books.get(i)), i < starts.size() ? starts.get(i) : "0",
                        i < ends.size() ? ends.get(i) : "0", i < ids.size() ? ids.get(i) : null);
            return J.o("sessionId", last);
        });
    }

    /** The customer whose list is asked for; another member's list only when their setting makes it public. */
    private static Data.User visible(Req q, String what) {
        Data.User u = q.whose();
        String level = what.equals("wishlist") ? u.wishlistVisibility : u.booksVisibility;
        if (u != q.user && "Private".equalsIgnoreCase(level)) throw new Req.Fail(u.name() + " keeps this list private.");
        return u;
    }

    private static List<Data.Book> reversedIds(Data d, Iterable<Integer> ids) {
        List<Data.Book> out = d.ids(ids);
        java.util.Collections.reverse(out);
        return out;
    }

    private static List<Data.Book> filter(List<Data.Book> books, String term) {
        if (term == null) return books;
        String t = term.toLowerCase(Locale.ROOT);
        return books.stream().filter(b -> (b.title + " " + b.authors + " " + b.narrators).toLowerCase(Locale.ROOT).contains(t))
                .collect(Collectors.toList());
    }

    private static JsonObject shelf(Data d, Data.User u, String name, String type, int typeId, List<Data.Book> books) {
        return J.o("libraryDetails", J.o("libraryName", name, "libraryType", type, "libraryTypeId", typeId,
                        "dismissable", false, "listActive", 1),
                "libraryBooks", J.o("books", d.booksJson(books, u), "totalBooks", books.size()));
    }

    /** The addresses of an owned title (book/mediaurls and the redeem replies); message may add a text. */
    static JsonObject media(Req q, Data.User u, Data.Book b, String message) {
        if (!u.owned.contains(b.id))
            throw new Req.Fail("Get " + b.title + " to listen to all of it.", J.o("issue", "credits"));
        String url = q.data.audioUrl(b, u);
        return J.o("mediaUrl", url, "downloadUrl", url, "lastPlayed", u.positions.getOrDefault(b.id, 0),
                "isActiveUnlimited", b.unlimited ? 1 : 0, "hasTracklist", 1, "message", message == null ? "" : message);
    }

    private static Object notes(Req q) {
        Data.User u = q.me();
        Map<Integer, List<Data.Note>> byBook = new LinkedHashMap<>();
        u.notes.stream().sorted(Comparator.comparingInt((Data.Note n) -> n.book).thenComparingInt(n -> n.seconds))
                .forEach(n -> byBook.computeIfAbsent(n.book, k -> new ArrayList<>()).add(n));
        JsonObject out = new JsonObject();
        int i = 0;
        for (Map.Entry<Integer, List<Data.Note>> e : byBook.entrySet()) {
            List<JsonElement> marks = new ArrayList<>();
            for (Data.Note n : e.getValue())
                marks.add(J.o("customBookmarkId", n.id, "bookmarkSeconds", n.seconds, "anon", n.anon ? 1 : 0,
                        "isPublic", n.isPublic ? 1 : 0, "comment", n.comment));
            out.add(String.valueOf(i++), J.o("bookId", e.getKey(), "isFreeBook", q.data.books.get(e.getKey()).free ? 1 : 0,
                    "bookmarks", J.keyed(marks)));
        }
        return out;
    }

    private static Data.Note note(Req q, int id) {
        for (Data.Note n : q.me().notes) if (n.id == id) return n;
        throw new Req.Fail("That bookmark does not exist.");
    }

    private static void editNote(Req q, Data.Note n) {
        n.comment = q.str("comment", "");
        n.isPublic = q.str("isPublic", "0").equals("1") || q.str("isPublic", "").equalsIgnoreCase("true");
        n.anon = q.str("anon", "0").equals("1") || q.str("anon", "").equalsIgnoreCase("true");
    }

    /** Adds the listened span (positions in seconds) to the customer's total; a span sent again counts once. */
    private static String playSession(Req q, int bookId, String start, String end, String sessionId) {
        Data.User u = q.me();
        q.book(bookId);
        double from = Double.parseDouble(start), to = Double.parseDouble(end);
        String id = sessionId == null || sessionId.isEmpty() ? u.id + "-" + (++q.data.nextId) : sessionId;
        int seconds = (int) Math.max(0, to - from);
        if (q.data.playSessions.put(id + "@" + start + "-" + end, seconds) == null) u.listenedSeconds += seconds;
        return id;
    }
}
