/*
 * Backend replacement (stubs/backend): credits. The redeem dialog and redeeming a title (free, for a
 * credit, or for a credit bought on the spot), buying credits (charged to the account on file, at
 * CREDIT_PRICE plus TAX), pre-orders (listed, cancelled for the credit back) and the member
 * promotions (VIP reward, buy one get one).
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class CreditApi {

    static final double CREDIT_PRICE = 14.95, TAX = 0.08;

    private CreditApi() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("customer/CheckRedeemState", CreditApi::checkRedeem);
        r.put("customer/addOrRedeemCredit", q -> redeem(q, q.num("instaCreditEnabled", 0) == 1));
        r.put("customer/redeemCredit", q -> redeem(q, false));
        r.put("customer/addcredit", q -> {
            Data.User u = q.me();
            u.credits++;
            return J.o("message", "A credit was added for " + money(CREDIT_PRICE * (1 + TAX)) + ". You have " + credits(u) + ".",
                    "numCredits", u.credits);
        });
        r.put("customer/getCreditPurchaseInfo", q -> {
            q.me();
            int n = Math.max(1, q.num("numCredits", 1));
            double sub = n * CREDIT_PRICE;
            return J.o("subTotal", money(sub), "taxAmount", money(sub * TAX), "total", money(sub * (1 + TAX)),
                    "currencySymbol", "$", "priceSuffix", "", "message", "", "isIapUser", false, "iapCreditProductId", null,
                    "messageHeader", "Buy " + (n == 1 ? "a credit" : n + " credits"),
                    "messageBody", n + " credit" + (n == 1 ? "" : "s") + " for $" + money(sub * (1 + TAX)) + ", charged to your card on file.",
                    "actionText", "Each credit gets you one title.", "buttonActionText", "Buy now",
                    "lightModeImage", q.data.mediaBase + "/badge/credit.png", "darkModeImage", q.data.mediaBase + "/badge/credit.png");
        });
        r.put("customer/buyCredit", q -> {
            Data.User u = q.me();
            int n = Math.max(1, q.num("numCredits", 1));
            u.credits += n;
            double sub = n * CREDIT_PRICE;
            return J.o("transactionTotal", Math.round(sub * (1 + TAX) * 100) / 100.0, "taxAmount", money(sub * TAX),
                    "message", "Thank you! You have " + credits(u) + ".");
        });
        r.put("customer/requestbook", q -> {
            Data.Book b = q.book(q.idArg());
            String email = q.str("emailAddress", "").trim();
            if (!b.comingSoon) throw new Req.Fail(b.title + " is already available.");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Req.Fail("Please enter a valid email address.");
            b.notify.add(email.toLowerCase());
            return J.o("message", "We will email " + email + " when " + b.title + " is available.", "requests", b.notify.size());
        });
        r.put("customer/preOrderBook", q -> {
            Data.User u = q.me();
            Data.Book b = q.book(q.num("bookId", -1));
            if (!b.comingSoon) throw new Req.Fail(b.title + " is already available.");
            if (u.preorders.contains(b.id)) throw new Req.Fail("You already pre-ordered " + b.title + ".");
            if (u.credits < 1) throw new Req.Fail("You need a credit to pre-order " + b.title + ".", J.o("needsTopUp", true));
            u.credits--;
            u.preorders.add(b.id);
            return J.o("message", b.title + " is pre-ordered. It joins your library on release.");
        });
        r.put("customer/getPreOrders", q -> {
            Data.User u = q.me();
            return J.o("books", q.data.booksJson(q.data.ids(u.preorders), u), "message", "");
        });
        r.put("customer/cancelPreOrder", q -> {
            Data.User u = q.me();
            Data.Book b = q.book(q.num("bookId", -1));
            if (!u.preorders.remove(b.id)) throw new Req.Fail(b.title + " is not pre-ordered.");
            u.credits++;
            return J.o("message", "Your pre-order of " + b.title + " was cancelled and its credit returned.");
        });
        r.put("promotions/getMemberDeals", q -> J.o("promotions", q.data.promos.values().stream()
                .filter(p -> !p.type.equals("VIP")).map(p -> promo(q, p, p.books)).collect(Collectors.toList())));
        r.put("promotions/getDealDetails", q -> J.o("promotions", List.of(promo(q, promo(q, String.join("/", q.args)), null))));
        r.put("promotions/getVIPPromo", q -> {
            Data.Promo p = q.data.promos.values().stream().filter(x -> x.type.equals("VIP")).findFirst().orElseThrow();
            int category = q.num("categoryId", 0);
            List<Data.Book> books = q.data.sort(q.data.ids(p.books), q.str("sort", null)).stream()
                    .filter(b -> category == 0 || b.cat == category || q.data.categories.get(b.cat).parent == category)
                    .collect(Collectors.toList());
            List<Integer> page = J.page(books, q.offset(), q.num("numberOfBooks", 20)).stream().map(b -> b.id).collect(Collectors.toList());
            return J.o("promotions", List.of(promo(q, p, page)));
        });
        r.put("promotions/CheckRedeemPromoState", q -> claim(q, false));
        r.put("promotions/redeemPromo", q -> claim(q, true));
    }

    static String money(double x) {
        return String.format("%.2f", x);
    }

    static String credits(Data.User u) {
        return u.credits + (u.credits == 1 ? " credit" : " credits");
    }

    /** The confirm dialog: an empty confirmLabel leaves only cancel; endPoint is where the confirm goes. */
    static Object checkRedeem(Req q) {
        Data.User u = q.me();
        Data.Book b = q.book(q.num("bookId", -1));
        boolean topUp = u.credits < 1 && !b.free;
        boolean iap = topUp && u.playBilled && !b.comingSoon && !u.owned.contains(b.id);
        String[] d = u.owned.contains(b.id) ? new String[]{"Already yours", b.title + " is in your library.", ""}
                : b.comingSoon ? new String[]{"Coming soon", "Pre-order " + b.title + " for 1 credit.", topUp ? "" : "Pre-order"}
                : b.free ? new String[]{"Free title", "Add " + b.title + " to your library for free?", "Get it free"}
                : !topUp ? new String[]{"Use a credit?", "Get " + b.title + " for 1 credit. You have " + credits(u) + ".", "Use Credit"}
                : u.playBilled ? new String[]{"Out of credits", "Buy a credit in Google Play and get " + b.title + "?", "Buy and get"}
                : q.num("instaCreditEnabled", 0) == 1
                ? new String[]{"Out of credits", "Buy a credit for $" + money(CREDIT_PRICE * (1 + TAX)) + " and get " + b.title + "?", "Buy and get"}
                : new String[]{"Out of credits", "You have no credits left.", ""};
        return J.o("claimLabel", d[0], "claimMessage", d[1], "confirmLabel", d[2], "cancelLabel", d[2].isEmpty() ? "OK" : "Cancel",
                "androidInAppPurchase", iap, "needsTopUp", topUp, "isIAP", iap,
                "endPoint", b.comingSoon ? "customer/preOrderBook" : iap ? "customer/androidIAPInstaCredit" : "customer/addOrRedeemCredit");
    }

    /** Adds a title to the library: free titles cost nothing, others a credit, bought on the spot if allowed. */
    static Object redeem(Req q, boolean buyIfNeeded) {
        Data.User u = q.me();
        Data.Book b = q.book(q.num("bookId", -1));
        if (u.owned.contains(b.id)) return LibraryApi.media(q, u, b, b.title + " is already in your library.");
        if (b.comingSoon) throw new Req.Fail(b.title + " is not out yet.");
        String paid;
        if (b.free) {
            paid = "for free";
        } else if (u.credits > 0) {
            u.credits--;
            paid = "for 1 credit";
        } else if (buyIfNeeded) {
            paid = "for $" + money(CREDIT_PRICE * (1 + TAX));
        } else {
            throw new Req.Fail("You have no credits left.", J.o("promptInstaCredit", 1));
        }
        u.owned.add(b.id);
        u.wishlist.remove(b.id);
        q.data.collectorMessage(u);
        JsonObject o = LibraryApi.media(q, u, b, b.title + " was added to your library " + paid + ". You have " + credits(u) + ".");
        o.addProperty("numCredits", u.credits);
        return o;
    }

    static Data.Promo promo(Req q, String id) {
        Data.Promo p = q.data.promos.get(id);
        if (p == null) throw new Req.Fail("This deal has ended.");
        return p;
    }

    /** Promotion (base/model/Promotion.kt): every string field is sent; books = the page of promobooks, null = all. */
    static JsonObject promo(Req q, Data.Promo p, List<Integer> books) {
        List<Integer> ids = books == null ? p.books : books;
        Map<Integer, Data.Category> cats = new java.util.LinkedHashMap<>();
        for (Data.Book b : q.data.ids(p.books)) cats.putIfAbsent(q.data.categories.get(b.cat).parent, q.data.categories.get(q.data.categories.get(b.cat).parent));
        List<JsonElement> categoryList = new ArrayList<>();
        for (Data.Category c : cats.values()) categoryList.add(CatalogApi.categoryJson(q.data, c, false));
        String today = LocalDate.now().toString();
        return J.o("promotionId", p.id, "promotionName", p.name, "promotionType", p.type,
                "alreadyClaimed", q.user != null && q.user.claimedPromos.contains(p.id), "description", p.description,
                "globalCode", "", "messageToUser", p.description, "creditText", p.cost == 0 ? "Free" : p.cost + " credit",
                "discountPercent", "0", "discountValue", "0", "titleCountModifier", "0", "delayTimeUnit", "day",
                "delayTimeLength", "0", "durationTimeUnit", "day", "durationTimeLength", "30", "adminId", "0", "active", "1",
                "public", "1", "openDate", today, "closeDate", LocalDate.now().plusDays(30).toString(), "entryDate", today,
                "selectable", "1", "adminSelectable", "0", "giftId", "0", "rolloverPlanId", "0", "requiresRecurringProfile", "0",
                "bookLimit", String.valueOf(p.bookLimit), "minBooks", String.valueOf(p.minBooks), "claimsPerCustomerId", "1",
                "promoHeaderTitle", p.name, "promoHeaderDesc", p.description,
                "inAppBannerImageName", q.data.mediaBase + "/banner/promo" + p.id + ".png", "inAppBannerName", p.name,
                "bonusCredits", "0", "promobooks", q.data.booksJson(q.data.ids(ids), q.user), "bookIds", ids,
                "categoryList", J.keyed(categoryList));
    }

    /**
     * Checks a claim (the dialog) or carries it out: the picked books[i] must be in the deal, within its limits;
     * a claim by the deal's id alone (the buy-one-get-one screen) is for all of the deal's books.
     */
    static Object claim(Req q, boolean redeem) {
        Data.User u = q.me();
        Data.Promo p = promo(q, q.need("promotionId"));
        List<Integer> picked = q.indexed("books", null).stream().map(Integer::valueOf).distinct().collect(Collectors.toList());
        if (picked.isEmpty()) picked = p.books;
        if (u.claimedPromos.contains(p.id)) throw new Req.Fail("You already claimed " + p.name + ".");
        if (picked.size() < p.minBooks || picked.size() > p.bookLimit)
            throw new Req.Fail("Pick " + (p.minBooks == p.bookLimit ? String.valueOf(p.bookLimit) : p.minBooks + " to " + p.bookLimit)
                    + (p.bookLimit == 1 ? " title." : " titles."));
        for (Integer id : picked) {
            if (!p.books.contains(id)) throw new Req.Fail(q.book(id).title + " is not part of " + p.name + ".");
            if (u.owned.contains(id)) throw new Req.Fail(q.book(id).title + " is already in your library.");
        }
        boolean buy = q.num("instaCreditEnabled", 0) == 1;
        if (u.credits < p.cost && !buy) throw new Req.Fail("You need " + p.cost + " credit for " + p.name + ".");
        List<Data.Book> books = q.data.ids(picked);
        String titles = books.stream().map(b -> b.title).collect(Collectors.joining(" and "));
        String cost = p.cost == 0 ? "free" : p.cost + " credit" + (u.credits < p.cost ? " bought for $" + money(CREDIT_PRICE * (1 + TAX)) : "");
        if (redeem) {
            u.credits = Math.max(0, u.credits - p.cost);
            u.owned.addAll(picked);
            u.claimedPromos.add(p.id);
        }
        return J.o("claimLabel", redeem ? "Enjoy!" : p.name, "claimMessage",
                redeem ? titles + " joined your library." : "Get " + titles + " (" + cost + ")?",
                "confirmLabel", redeem ? "" : "Claim", "cancelLabel", redeem ? "OK" : "Cancel",
                "books", q.data.booksJson(books, u), "message", redeem ? titles + " joined your library." : "");
    }
}
