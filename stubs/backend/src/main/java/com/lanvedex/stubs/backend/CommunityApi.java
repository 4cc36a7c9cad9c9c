/*
 * Backend replacement (stubs/backend): what members share. Reviews and ratings, follows (of authors,
 * narrators, series and members), members' book lists, who owns a title, reports and blocks,
 * invitations, and the activity notifications (notification/get, notification/setRead) and in-app
 * message dismissals.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class CommunityApi {

    private CommunityApi() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("book/reviews", CommunityApi::bookReviews);
        r.put("customer/reviews", q -> {
            Data.User u = q.whose();
            List<Data.Review> list = q.data.reviews.stream()
                    .filter(x -> x.user.equals(u.id) && !x.text.isEmpty() && (u == q.user || !x.anon)).collect(Collectors.toList());
            return J.o("reviews", reviewsJson(q, J.page(list, q.offset(), q.num("numberOfReviews", 20))),
                    "totalReviews", String.valueOf(list.size()));
        });
        r.put("book/rate", q -> {
            Data.Review v = q.data.review(q.me().id, q.book(q.idArg()).id);
            int book = q.num("bookRating", -2), narrator = q.num("narratorRating", -2);
            if (book != -2) v.rating = check(book);
            if (narrator != -2) v.narrator = check(narrator);
            return J.o("message", "Thanks for rating.");
        });
        r.put("book/rateandreview", q -> {
            Data.Book b = q.book(q.idArg());
            String text = q.str("reviewText", "").trim();
            if (text.isEmpty()) throw new Req.Fail("Please write a few words about " + b.title + ".");
            Data.Review v = q.data.review(q.me().id, b.id);
            v.rating = check(q.num("bookRating", 0));
            if (q.num("narratorRating", -2) != -2) v.narrator = check(q.num("narratorRating", 0));
            v.text = text;
            v.title = text.split("[.!?\\n]")[0];
            v.anon = q.num("anon", 0) == 1;
            return J.o("message", "Thanks for your review of " + b.title + ".");
        });
        r.put("book/likeReview", q -> {
            Data.User u = q.me();
            Data.Review v = q.data.reviews.stream().filter(x -> String.valueOf(x.id).equals(q.need("reviewId"))).findFirst()
                    .orElseThrow(() -> new Req.Fail("That review was removed."));
            if (v.user.equals(u.id)) throw new Req.Fail("You cannot like your own review.");
            if (q.num("vote", 1) == 1) v.votes.add(u.id);
            else v.votes.remove(u.id);
            return J.o("message", "", "numVotes", v.votes.size());
        });
        r.put("community/follow", q -> follow(q, true));
        r.put("community/unfollow", q -> follow(q, false));
        r.put("community/getFollows", CommunityApi::getFollows);
        r.put("community/getFollowing", q -> {
            Data.User u = q.me();
            List<JsonElement> list = profiles(q, id -> u.followsUsers.contains(id));
            return J.o("follows", J.page(list, q.offset(), q.num("numResults", 20)), "total", list.size(), "whoFollowsMe", followers(q, u));
        });
        r.put("community/getFollowers", q -> {
            Data.User u = q.me();
            List<JsonElement> list = profiles(q, id -> q.data.users.get(id).followsUsers.contains(u.id));
            return J.o("followers", J.page(list, q.offset(), q.num("numResults", 20)), "total", list.size());
        });
        r.put("community/getRecommendedFollows", q -> {
            Data.User u = q.me();
            return J.o("profiles", profiles(q, id -> !id.equals(u.id) && !u.followsUsers.contains(id) && !u.blocked.contains(id)));
        });
        r.put("book/getPublicPurchasers", q -> {
            int book = q.book(q.num("bookId", -1)).id;
            List<JsonElement> list = profiles(q, id -> {
                Data.User o = q.data.users.get(id);
                return o.owned.contains(book) && "Public".equalsIgnoreCase(o.booksVisibility);
            });
            return J.o("profiles", J.page(list, q.offset(), q.num("numResults", 20)));
        });
        r.put("community/block", q -> {
            Data.User u = q.me();
            String type = q.need("targetType"), id = q.need("targetId");
            if (type.equals("Customer")) {
                if (id.equals(u.id)) throw new Req.Fail("You cannot block yourself.");
                u.blocked.add(id);
                u.followsUsers.remove(id);
            } else {
                u.blocked.add(type + ":" + id);
            }
            return J.o("message", "You will no longer see this.");
        });
        r.put("community/report", q -> {
            q.data.reports.computeIfAbsent(q.need("targetType") + ":" + q.need("targetId"), k -> new java.util.LinkedHashSet<>())
                    .add(q.me().id);
            return J.o("message", "Thank you. We will look at it.");
        });
        r.put("community/inviteAFriend", q -> {
            Data.User u = q.me();
            String email = q.need("emailAddress").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Req.Fail("Please enter a valid email address.");
            if (q.data.userByEmail(email) != null) throw new Req.Fail(email + " is already a member.");
            q.data.reports.computeIfAbsent("invite:" + u.id, k -> new java.util.LinkedHashSet<>()).add(email);
            String gift = q.num("bookId", 0) > 0 ? " with " + q.book(q.num("bookId", 0)).title : "";
            return J.o("message", "Your invitation" + gift + " was sent to " + email + ".");
        });
        r.put("notification/get", q -> {
            Data.User u = q.me();
            List<JsonElement> list = new ArrayList<>();
            for (int i = u.messages.size() - 1; i >= 0; i--) {
                Data.Message m = u.messages.get(i);
                if (!m.read && list.size() < Math.max(1, q.num("limit", 50)))
                    list.add(J.o("messageId", m.id, "message", m.text, "deeplink", m.deeplink,
                            "messageMetadata", J.o("iconURL", m.icon, "followerName", m.follower, "profileId", m.profileId)));
            }
            long unread = u.messages.stream().filter(m -> !m.read).count();
            return new BackendServer.Raw(J.o("status", "success", "data", J.o("message", list, "totalMessages", unread)));
        });
        r.put("notification/setRead", q -> {
            int id = q.num("messageId", 0);
            int n = 0;
            for (Data.Message m : q.me().messages)
                if ((id == -1 || m.id == id) && !m.read) {
                    m.read = true;
                    n++;
                }
            if (n == 0 && id != -1) throw new Req.Fail("That notification is gone.");
            return J.o("message", "");
        });
        r.put("customer/dismissAppMessage", q -> {
            List<String> ids = q.indexed("customerAppMessageId", null);
            q.me().dismissedAppMessages.addAll(ids);
            return J.o("message", "");
        });
        BookLists.register(r);
    }

    private static int check(int rating) {
        if (rating < 1 || rating > 5) throw new Req.Fail("Ratings go from 1 to 5 stars.");
        return rating;
    }

    static Object bookReviews(Req q) {
        Data.Book b = q.book(q.idArg());
        Data.User me = q.user;
        int rating = q.num("rating", 0);
        List<Data.Review> all = q.data.reviews.stream().filter(x -> x.book == b.id && x.rating > 0).collect(Collectors.toList());
        JsonObject breakdown = new JsonObject();
        for (int s = 1; s <= 5; s++) {
            int stars = s;
            breakdown.addProperty(String.valueOf(s), String.valueOf(all.stream().filter(x -> x.rating == stars).count()));
        }
        List<Data.Review> shown = all.stream().filter(x -> !x.text.isEmpty() && (rating < 1 || x.rating == rating)
                        && (me == null || !me.blocked.contains(x.user) && !me.blocked.contains("Review:" + x.id)))
                .sorted(Comparator.comparingInt((Data.Review x) -> -x.votes.size())).collect(Collectors.toList());
        return J.o("totalReviews", String.valueOf(shown.size()), "reviewBreakdown", breakdown,
                "reviews", reviewsJson(q, J.page(shown, q.offset(), q.num("numberOfReviews", 20))));
    }

    static JsonObject reviewsJson(Req q, List<Data.Review> list) {
        List<JsonElement> out = new ArrayList<>();
        for (Data.Review v : list) {
            Data.User author = q.data.users.get(v.user);
            Data.Book b = q.data.books.get(v.book);
            out.add(J.o("isAnonymous", v.anon ? "1" : "0", "customerId", v.anon ? "" : v.user, "bookId", String.valueOf(v.book),
                    "reviewId", String.valueOf(v.id), "hasVoted", q.user != null && v.votes.contains(q.user.id) ? 1 : 0,
                    "numVotes", v.votes.size(), "title", v.title, "rating", v.rating, "review", v.text,
                    "name", v.anon ? "Anonymous listener" : author.name(),
                    "memberProfileImage", v.anon ? "" : q.data.profileImageUrl(author), "bookTitle", b.title,
                    "profileVisibilityLevel", v.anon ? "Private" : author.visibility, "authors", String.join(", ", b.authors),
                    "imageURL", q.data.coverUrl(b.id, 96)));
        }
        return J.keyed(out);
    }

    /** community/follow/{id} with type author, narrator or series (ids from the book JSON), or customer. */
    static Object follow(Req q, boolean on) {
        Data.User u = q.me();
        String type = q.str("type", "").toLowerCase(Locale.ROOT);
        String id = String.join("/", q.args);
        if (type.equals("customer") || type.equals("member") || type.equals("user")) {
            Data.User other = q.data.users.get(id);
            if (other == null || other == u) throw new Req.Fail("You cannot follow this member.");
            if (on && u.followsUsers.add(id)) q.data.message(other, u.name() + " started following you.", u);
            if (!on) u.followsUsers.remove(id);
        } else {
            int cid = q.idArg();
            if (!Arrays.asList(Data.KINDS).contains(type) || !type.equals(q.data.kindOf(cid)))
                throw new Req.Fail("There is nothing to follow here.");
            if (on) u.follows.get(type).add(cid);
            else u.follows.get(type).remove(cid);
        }
        return J.o("follows", AccountApi.follows(u), "message", "");
    }

    static Object getFollows(Req q) {
        Data.User u = q.me();
        JsonObject o = new JsonObject();
        for (String kind : Data.KINDS) {
            List<JsonElement> items = new ArrayList<>();
            for (Integer cid : u.follows.get(kind)) {
                List<Data.Book> books = q.data.byContributor(cid);
                double avg = books.stream().mapToDouble(b -> q.data.rating(b, kind.equals("narrator"))).filter(x -> x > 0).average().orElse(0);
                items.add(J.o("uniqueId", String.valueOf(cid), "followName", q.data.nameOf(cid),
                        "image", books.isEmpty() ? null : q.data.coverUrl(books.get(0).id, 96), "action", "booklist/category/" + cid,
                        "categoryAvgRating", String.format(Locale.ROOT, "%.1f", avg)));
            }
            o.add(kind, J.keyed(items));
        }
        o.add("follows", J.v(profiles(q, u.followsUsers::contains)));
        o.add("followers", J.v(profiles(q, id -> q.data.users.get(id).followsUsers.contains(u.id))));
        o.add("whoFollowsMe", J.v(followers(q, u)));
        return o;
    }

    private static List<Integer> followers(Req q, Data.User u) {
        return q.data.users.values().stream().filter(o -> o.followsUsers.contains(u.id)).map(o -> Integer.valueOf(o.id))
                .collect(Collectors.toList());
    }

    /** FollowUserModel of the members whose id passes, without those the asker blocked. */
    static List<JsonElement> profiles(Req q, Predicate<String> which) {
        List<JsonElement> out = new ArrayList<>();
        for (Data.User o : q.data.users.values())
            if (which.test(o.id) && (q.user == null || !q.user.blocked.contains(o.id))) out.add(q.data.profileJson(o));
        return out;
    }
}
