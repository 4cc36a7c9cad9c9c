/*
 * Backend replacement (stubs/backend): acknowledging Google Play purchases. The app sends the store's
 * purchase record (the receipt); a record counts once, only for the account it was bought for
 * (obfuscatedAccountId) and only when the store marks it purchased (purchaseState 0). A membership
 * purchase starts the membership with its first credit (and bills it through Google Play from then on), a
 * credit purchase adds a credit, spent at once on the title it was bought for; each reply is
 * the account's session, as after a login.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class StoreApi {

    /** Purchase tokens already acknowledged, per running data set. */
    private static final Map<Data, Set<String>> USED = Collections.synchronizedMap(new WeakHashMap<>());

    private StoreApi() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("signup/androidIAP", q -> {
            Data.User u = receipt(q);
            if (!u.active) u.credits++;
            u.active = true;
            u.playBilled = true;
            return AccountApi.session(q, u);
        });
        r.put("customer/processAndroidIAPUpgrade", q -> {
            Data.User u = receipt(q);
            u.active = true;
            u.playBilled = true;
            return AccountApi.session(q, u);
        });
        r.put("customer/androidIAPInstaCredit", q -> {
            Data.User u = receipt(q);
            u.credits++;
            // Bought for a title (bookId): the credit is spent on it at once.
            Data.Book b = q.data.books.get(q.num("bookId", -1));
            if (b != null && !b.comingSoon && !u.owned.contains(b.id)) {
                u.credits--;
                u.owned.add(b.id);
                u.wishlist.remove(b.id);
                q.data.collectorMessage(u);
            }
            return AccountApi.session(q, u);
        });
    }

    private static Data.User receipt(Req q) {
        Data.User u = q.me();
        JsonObject p;
        try {
            p = JsonParser.parseString(q.need("receipt")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Req.Fail("The purchase receipt could not be read.");
        }
        String token = p.has("purchaseToken") ? p.get("purchaseToken").getAsString() : "";
        if (token.isEmpty()) throw new Req.Fail("The purchase receipt has no purchase token.");
        if (p.has("purchaseState") && p.get("purchaseState").getAsInt() != 0)
            throw new Req.Fail("The purchase is not complete yet.");
        if (p.has("obfuscatedAccountId") && !u.id.equals(p.get("obfuscatedAccountId").getAsString()))
            throw new Req.Fail("This purchase belongs to another account.");
        if (!USED.computeIfAbsent(q.data, d -> new HashSet<>()).add(token))
            throw new Req.Fail("This purchase was already used.");
        return u;
    }
}
