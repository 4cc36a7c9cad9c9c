/*
 * Backend replacement (stubs/backend): members' own book lists (community/*Booklist*): discover,
 * mine, favourites, search, by member, by book; one list with its books; create, rename, delete,
 * set its books, like and unlike.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class BookLists {

    private BookLists() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("community/discoverCustomBooklists", q -> lists(q, l -> !l.owner.equals(q.user == null ? "" : q.user.id) && !l.books.isEmpty()));
        r.put("community/getMyCustomBooklists", q -> {
            String me = q.me().id;
            return lists(q, l -> l.owner.equals(me));
        });
        r.put("community/getMyFavouriteCustomBooklists", q -> {
            String me = q.me().id;
            return lists(q, l -> l.likes.contains(me));
        });
        r.put("community/searchCustomBooklists", q -> {
            String t = q.need("searchTerm").toLowerCase(Locale.ROOT);
            return lists(q, l -> (l.name + " " + l.description).toLowerCase(Locale.ROOT).contains(t));
        });
        r.put("community/getCustomBooklistsByCustomerId", q -> {
            Data.User u = q.whose();
            if (u != q.user && "Private".equalsIgnoreCase(u.booklistVisibility)) throw new Req.Fail(u.name() + " keeps these lists private.");
            return lists(q, l -> l.owner.equals(u.id));
        });
        r.put("community/getCustomBooklistsABookIsIn", q -> {
            int book = q.book(q.num("bookId", -1)).id;
            return lists(q, l -> l.books.contains(book));
        });
        r.put("community/getCustomBooklist", q -> {
            Data.BookList l = list(q);
            List<Data.Book> books = q.data.ids(l.books);
            return J.o("booklist", json(q, l), "books", q.data.booksJson(J.page(books, q.offset(), q.num("numberOfBooks", 20)), q.user),
                    "totalBooks", String.valueOf(books.size()));
        });
        r.put("community/favouriteBooklist", q -> like(q, true));
        r.put("community/unfavouriteBooklist", q -> like(q, false));
        r.put("community/saveCustomBooklistBooks", q -> {
            Data.BookList l = q.user == null ? null : q.data.bookLists.get(q.num("customBooklistId", -1));
            List<Integer> ids = new ArrayList<>();
            for (String s : q.str("bookIds", "").split(",")) if (s.trim().matches("\\d+")) ids.add(Integer.valueOf(s.trim()));
            boolean ok = l != null && l.owner.equals(q.user.id) && ids.stream().allMatch(q.data.books::containsKey);
            if (ok) {
                l.books.clear();
                ids.stream().distinct().forEach(l.books::add);
            }
            return new BackendServer.Raw(J.o("status", ok ? "success" : "failure"));
        });
        r.put("community/addEditCustomBooklist", q -> {
            Data.User u = q.me();
            Data.BookList l;
            if (q.str("customBooklistId", null) == null) {
                l = new Data.BookList();
                l.id = ++q.data.nextId;
                l.owner = u.id;
                q.data.bookLists.put(l.id, l);
            } else {
                l = list(q);
                if (!l.owner.equals(u.id)) throw new Req.Fail("Only its owner can change this list.");
                if (q.num("active", 1) == 0) {
                    q.data.bookLists.remove(l.id);
                    return J.o("booklist", json(q, l), "message", l.name + " was deleted.");
                }
            }
            String name = q.str("booklistName", l.name);
            if (name == null || name.isBlank()) throw new Req.Fail("Please name your list.");
            l.name = name.trim();
            l.description = q.str("description", l.description == null ? "" : l.description);
            return J.o("booklist", json(q, l), "message", "");
        });
    }

    private static Data.BookList list(Req q) {
        Data.BookList l = q.data.bookLists.get(q.num("customBooklistId", -1));
        if (l == null) throw new Req.Fail("This list no longer exists.");
        return l;
    }

    private static Object like(Req q, boolean on) {
        Data.User u = q.me();
        Data.BookList l = list(q);
        if (l.owner.equals(u.id)) throw new Req.Fail("You cannot like your own list.");
        if (on) l.likes.add(u.id);
        else l.likes.remove(u.id);
        return J.o("message", "", "totalLikes", l.likes.size());
    }

    /** sortOrder popularity (likes), newest, or name; blocked members' lists are left out. */
    private static Object lists(Req q, Predicate<Data.BookList> which) {
        Comparator<Data.BookList> order;
        switch (q.str("sortOrder", "popularity").toLowerCase(Locale.ROOT)) {
            case "newest": case "recent": order = Comparator.comparingInt((Data.BookList l) -> -l.id); break;
            case "name": case "alphabetical": order = Comparator.comparing((Data.BookList l) -> l.name.toLowerCase(Locale.ROOT)); break;
            default: order = Comparator.comparingInt((Data.BookList l) -> -l.likes.size());
        }
        List<Data.BookList> all = q.data.bookLists.values().stream()
                .filter(l -> which.test(l) && (q.user == null || !q.user.blocked.contains(l.owner) && !q.user.blocked.contains("Booklist:" + l.id)))
                .sorted(order).collect(Collectors.toList());
        List<JsonElement> out = new ArrayList<>();
        for (Data.BookList l : J.page(all, q.offset(), q.num("numberOfLists", 25))) out.add(json(q, l));
        return J.o("booklists", J.keyed(out));
    }

    /** UserBookList (base/model/BookList.kt). */
    static JsonObject json(Req q, Data.BookList l) {
        Data d = q.data;
        List<JsonElement> covers = new ArrayList<>();
        for (Data.Book b : d.ids(l.books))
            covers.add(J.o("bookId", b.id, "coverUrl", d.coverUrl(b.id, 0), "iconBackgroundColor", Data.color(b)));
        Data.User owner = d.users.get(l.owner);
        return J.o("customBooklistId", l.id, "customerId", l.owner, "booklistName", l.name, "description", l.description,
                "visibilityLevel", owner.booklistVisibility, "active", "1",
                "bookIds", l.books.stream().map(String::valueOf).collect(Collectors.toList()), "covers", J.keyed(covers),
                "totalBooks", l.books.size(), "totalLikes", l.likes.size(), "loaded", true,
                "profile", d.profileJson(owner), "profileIsMine", q.user != null && q.user.id.equals(l.owner));
    }
}
