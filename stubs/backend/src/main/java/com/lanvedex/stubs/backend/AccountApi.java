/*
 * Backend replacement (stubs/backend): sessions and accounts. The startup call, login and logout,
 * free sign-up (the email comes AES-encrypted with the session token, as AESEncryption does it),
 * password reset, account info, deletion, customer service hours, profiles, pictures, stats and
 * achievements. Store purchases are not this server's: their paths fail. Third-party sign-in
 * (authenticate/thirdPartyLogin) reads the email from the partner token's JWT payload, as the
 * Google and Amazon stand-ins issue it, since no provider can be asked here.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class AccountApi {

    private AccountApi() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("authenticate/startup", AccountApi::startup);
        r.put("authenticate/startupExternalDevice", AccountApi::startup);
        r.put("authenticate/login", AccountApi::login);
        r.put("authenticate/thirdPartyLogin", AccountApi::thirdPartyLogin);
        r.put("authenticate/logout", q -> {
            q.data.sessions.remove(q.str("token", ""));
            return J.o("tokenInformation", J.o("status", "success", "token", q.data.newToken(null)));
        });
        r.put("authenticate/registerNotificationId", q -> {
            q.data.events.merge("push " + q.need("notificationId"), 1, Integer::sum);
            return J.o("message", "");
        });
        r.put("authenticate/resetPassword", q -> {
            Data.User u = q.data.userByEmail(q.need("emailAddress"));
            if (u == null) throw new Req.Fail("No account uses " + q.str("emailAddress", "") + ".");
            return J.o("message", "We sent a link to reset your password to " + u.email + ".");
        });
        r.put("signup/stub", AccountApi::signUp);
        r.put("signup/termsOfUse", q -> J.o(
                "signupTermsPayNow", "Your membership starts today and renews every month until you cancel.",
                "signupTermsFreeTrial", "Your free trial starts today; cancel before it ends and you pay nothing."));
        r.put("customer/info", q -> J.o("subInfo", subscription(q.me())));
        r.put("customer/getResubscribePopup", q -> {
            Data.User u = q.me();
            if (u.active) throw new Req.Fail("Your membership is active.");
            return J.o("claimLabel", "Welcome back, " + u.firstName + "!", "claimMessage",
                    "Rejoin today and get a credit every month. Your library of " + u.owned.size() + " titles is waiting.",
                    "confirmLabel", "Rejoin", "cancelLabel", "Not now");
        });
        r.put("customer/forgetForever", AccountApi::forget);
        r.put("customer/getcsstatus", AccountApi::csStatus);
        r.put("customer/getProfile", q -> J.o("profile", q.data.profileJson(q.whose())));
        r.put("customer/updateProfile", AccountApi::updateProfile);
        r.put("community/setProfileImage", q -> {
            Data.User u = q.user;
            byte[] image = q.files.isEmpty() ? null : q.files.values().iterator().next();
            if (u == null || image == null || image.length == 0)
                return new BackendServer.Raw(J.o("status", "failure", "data", null,
                        "message", u == null ? "Please log in to continue." : "No picture was sent."));
            u.image = image;
            String url = q.data.profileImageUrl(u);
            return new BackendServer.Raw(J.o("status", "success", "data", List.of(url, url, url), "message", ""));
        });
        r.put("community/unsetProfileImage", q -> {
            q.me().image = null;
            return J.o("message", "Your picture was removed.");
        });
        r.put("customer/getMyAccount", q -> J.o("subInfo", J.o("stats", stats(q.data, q.me()),
                "achievements", achievements(q.data, q.me()))));
        r.put("customer/getAchievements", q -> new BackendServer.Raw(achievements(q.data, q.whose())));
        r.put("log/appevent", q -> {
            q.data.events.merge(q.need("type"), 1, Integer::sum);
            return J.o("message", "");
        });
        r.put("log/appReferral", q -> {
            q.data.events.merge("referral " + q.need("referrerUrl"), 1, Integer::sum);
            return J.o("message", "");
        });
    }

    static Object startup(Req q) {
        Data d = q.data;
        Data.User u = q.user;
        String token = q.str("token", null);
        if (token == null || !d.sessions.containsKey(token)) token = d.newToken(null);
        JsonObject splash = CatalogApi.splashJson(d, u);
        Data.Book newest = d.sort(d.all(), "newest").stream().filter(b -> !b.comingSoon).findFirst().orElseThrow();
        String img = d.coverUrl(newest.id, 0);
        JsonObject spotlight = J.o("title", "New this month", "description", newest.title, "apiSpotlightSlideId", "book" + newest.id,
                "type", "book", "bookId", String.valueOf(newest.id), "categoryId", null, "heading", "New this month",
                "subheading", newest.title, "url", null, "imageUrlSmall", img + "?s=200", "imageUrlMedium", img + "?s=400",
                "imageUrlLarge", img + "?s=600", "status", "active", "dateAdded", newest.date, "available", "1",
                "bookData", d.bookJson(newest, u));
        JsonObject o = J.o("contactUsInfo", J.o("csStatus", open(d, "0") ? 1 : 0, "csHours", "Mon-Fri 9am-5pm",
                        "csStatusChat", 0, "csHoursChat", ""),
                "creditCustomer", 1,
                "availableSortOptions", List.of(sortOption("popular", "Popularity", 1), sortOption("newest", "Newest", 0),
                        sortOption("title", "Title", 0), sortOption("rating", "Rating", 0)),
                "resultsPerPage", 20, "showInstaCreditPref", 1, "showSignupPage", u == null ? 1 : 0,
                "serviceHoursString", "Monday to Friday, 9am to 5pm",
                "tokenInformation", J.o("status", "success", "token", token),
                "appVars", J.o("unlimitedLogThresholdInSeconds", 30, "unlimitedLogIntervalInSeconds", 60,
                        "titleCount", d.books.size(), "freeTitleCount", d.all().stream().filter(b -> b.free).count(),
                        "selectsBookGroupId", 0),
                "filters", filters(),
                "accountPreferences", J.o(),
                "numSplashCategories", splash.size(), "splashCategories", splash,
                "spotlightImages", J.keyed(List.of(spotlight)),
                "showTutorial", 0,
                "signupText", J.o("heading", "Listen to " + d.books.size() + " audiobooks",
                        "subheading", "Free titles and samples without an account.", "footer", "Cancel anytime."),
                "badges", J.o("6", badge(d, "owned"), "98", badge(d, "comingSoon")),
                "splittests", List.of(J.o("Android Signup", "1", "Live Chat", "0", "Full Event Logging", "0")),
                "appFeatures", appFeatures(u),
                "achievementImages", J.o("url", d.mediaBase + "/badge/", "images", J.o("1", d.mediaBase + "/badge/listener.png",
                        "2", d.mediaBase + "/badge/collector.png", "3", d.mediaBase + "/badge/critic.png")));
        if (u != null) {
            o.add("subInfo", accountSubInfo(u));
            o.add("follows", follows(u));
            o.add("reviewInfo", reviewInfo(d, u));
            o.addProperty("accountActivationDate", u.since);
        }
        o.addProperty("reviewerAlias", u == null ? "" : u.name());
        return o;
    }

    private static JsonObject sortOption(String id, String label, int isDefault) {
        return J.o("sortId", id, "label", label, "isDefault", isDefault);
    }

    private static JsonObject badge(Data d, String name) {
        return J.o("badgeType", name, "scale", 1, "position", "topRight", "imageURL", d.mediaBase + "/badge/" + name + ".png",
                "secondaryImageURL", d.mediaBase + "/badge/" + name + ".png");
    }

    /** The search filters; their bookGroupIds are understood by search and the category lists. */
    static JsonObject filters() {
        return J.o("bookGroupFilters", List.of(J.o("label", "All", "params", J.o()),
                J.o("label", "Free", "params", J.o("bookGroupIds", "1")),
                J.o("label", "Unabridged", "params", J.o("bookGroupIds", "2")),
                J.o("label", "With a credit", "params", J.o("bookGroupIds", "3"))));
    }

    /** Feature flags; 0 turns off what this server does not serve (podcasts, store purchases); recommendations need a customer. */
    static JsonObject appFeatures(Data.User u) {
        return J.o("trackEvents", 0, "notifications", 1, "showRecommendations", u == null ? 0 : 1, "showAchievements", 1, "messagingEnabled", 1,
                "dealsEnabled", 1, "VIP_ENABLED", 1, "APP_HASHED_PASSWORD", 1, "UGC_BOOKLISTS", 1, "CONTENT_DISCOVERY", 1,
                "ENABLE_GOOGLE_IAP", 0, "PODCASTS_ENABLED", 0, "androidV2Player", 1);
    }

    /** At login the app is asked to prompt for a store review when the member owns at least 3 titles
     *  (the app shows the prompt once and clears its flag). */
    static JsonObject loginFeatures(Data.User u) {
        JsonObject o = appFeatures(u);
        o.addProperty("showReviewPrompt", u.owned.size() >= 3 ? 1 : 0);
        return o;
    }

    /** accountStatus as the app's AccountStatus: 1 active, 4 cancelled (a membership that ended). */
    static JsonObject accountSubInfo(Data.User u) {
        return J.o("isInFamilyPlan", u.family != null, "accountStatus", u.active ? 1 : 4, "productInfo", J.o(), "hasCorporateSub", u.company != null,
                "corporateAccountInfo", u.company);
    }

    static JsonObject follows(Data.User u) {
        JsonObject o = new JsonObject();
        for (String k : Data.KINDS)
            o.add(k, J.v(u.follows.get(k).stream().map(String::valueOf).collect(Collectors.toList())));
        return o;
    }

    static JsonObject reviewInfo(Data d, Data.User u) {
        JsonObject o = new JsonObject();
        for (Data.Review r : d.reviews)
            if (r.user.equals(u.id))
                o.add(String.valueOf(r.book), J.o("bookRating", r.rating, "narratorRating", r.narrator, "hasReviewed", !r.text.isEmpty()));
        return o;
    }

    static Object login(Req q) {
        Data.User u = q.data.userByEmail(q.need("emailAddress"));
        String password = q.need("password");
        boolean hashed = q.num("alreadyHashed", 0) == 1;
        if (u == null || !u.passwordMd5.equalsIgnoreCase(hashed ? password : Data.md5(password)))
            throw new Req.Fail("The email address or password is incorrect.");
        return session(q, u);
    }

    /** Signs in with the email of a partner token (header.payload.signature, payload JSON with "email");
     *  intent "signup" creates the account when none uses that email, "login" needs one. */
    static Object thirdPartyLogin(Req q) {
        String partner = q.need("partnerName"), token = q.need("partnerToken");
        String email;
        try {
            String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
            email = com.google.gson.JsonParser.parseString(payload).getAsJsonObject().get("email").getAsString().trim();
        } catch (RuntimeException e) {
            throw new Req.Fail("Your " + partner + " sign-in could not be verified.");
        }
        Data.User u = q.data.userByEmail(email);
        if (u == null && !"signup".equals(q.str("intent", "login")))
            throw new Req.Fail("No account uses " + email + ". Please sign up first.");
        if (u == null) {
            u = newUser(q.data, email, Data.md5(token));
            q.data.message(u, "Welcome! Your first credit is waiting for you.", null);
        }
        return session(q, u);
    }

    static Object session(Req q, Data.User u) {
        String token = q.data.newToken(u.id);
        return J.o("customerId", u.id, "tokenInformation", J.o("status", "success", "token", token),
                "createCustomer", false, "existingBooks", new ArrayList<>(u.owned), "creditCustomer", 1,
                "subInfo", accountSubInfo(u), "appFeatures", loginFeatures(u), "reviewInfo", reviewInfo(q.data, u),
                "follows", follows(u), "filters", filters(), "selectsType", "", "productInformation", J.o("products", J.o()),
                "reviewerAlias", u.name(), "loginMessage", "Welcome back, " + u.firstName + "!",
                "firstName", u.firstName, "lastName", u.lastName, "emailAddress", u.email,
                "autoLoginKey", Data.md5(token).substring(0, 12),
                "blockedContent", J.o("Customer", new ArrayList<>(u.blocked), "Review", List.of()));
    }

    /** AESEncryption.encrypt: AES/CBC/PKCS5Padding, key = first 16 bytes of the token, zero IV, Base64. */
    static String decryptEmail(String token, String value) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), 0, 16, "AES"),
                    new IvParameterSpec(new byte[16]));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    static Object signUp(Req q) {
        String email = decryptEmail(q.str("token", ""), q.need("email")).trim();
        String password = q.need("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Req.Fail("Please enter a valid email address.");
        if (q.data.userByEmail(email) != null) throw new Req.Fail("An account with " + email + " already exists. Please log in.");
        Data.User u = newUser(q.data, email, password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : Data.md5(password));
        q.data.message(u, "Welcome! Your first credit is waiting for you.", null);
        return J.o("message", "Your account has been created.", "customerId", u.id);
    }

    private static Data.User newUser(Data d, String email, String passwordMd5) {
        Data.User u = new Data.User();
        u.id = String.valueOf(++d.nextId);
        u.email = email;
        u.passwordMd5 = passwordMd5;
        u.since = LocalDate.now().toString();
        d.users.put(u.id, u);
        u.firstName = email.substring(0, email.indexOf('@'));
        u.lastName = "";
        u.displayName = u.firstName;
        u.credits = 1;
        return u;
    }

    static JsonObject subscription(Data.User u) {
        LocalDate since = LocalDate.parse(u.since), next = since;
        while (!next.isAfter(LocalDate.now())) next = next.plusMonths(1);
        return J.o("firstName", u.firstName, "lastName", u.lastName, "emailAddress", u.email,
                "subStatus", u.active ? "Active" : "Cancelled", "accountType", "Monthly membership",
                "displayStatus", u.active ? "Active member since " + u.since : "Membership ended",
                "numCredits", u.credits, "statusValue", u.active ? 1 : 0,
                "nextBillingDate", u.active ? next.toString() : "", "isAndroidSubscription", u.playBilled, "selectsType", "");
    }

    static Object forget(Req q) {
        Data.User u = q.me();
        if (!u.id.equals(q.str("customerId", u.id))) throw new Req.Fail("You can only delete your own account.");
        String password = q.str("password", null);
        if (password == null) throw new Req.Fail("Please confirm with your password.");
        if (!u.passwordMd5.equalsIgnoreCase(password) && !u.passwordMd5.equals(Data.md5(password)))
            throw new Req.Fail("The password is incorrect.");
        Data d = q.data;
        d.users.remove(u.id);
        d.sessions.values().removeIf(u.id::equals);
        d.reviews.removeIf(r -> r.user.equals(u.id));
        d.bookLists.values().removeIf(l -> l.owner.equals(u.id));
        for (Data.User o : d.users.values()) o.followsUsers.remove(u.id);
        return J.o("message", "Your account and its data were deleted.");
    }

    /** Open now at the caller's UTC offset in hours: Monday to Friday, 9 to 17. */
    private static boolean open(Data d, String utcOffset) {
        ZonedDateTime t = ZonedDateTime.now(d.clock.withZone(ZoneOffset.ofTotalSeconds((int) (Double.parseDouble(utcOffset) * 3600))));
        return t.getDayOfWeek().compareTo(DayOfWeek.SATURDAY) < 0 && t.getHour() >= 9 && t.getHour() < 17;
    }

    static Object csStatus(Req q) {
        boolean open = open(q.data, q.str("utcOffset", "0").matches("[-+]?\\d+(\\.\\d+)?") ? q.str("utcOffset", "0") : "0");
        return J.o("contactMethods", J.o("email", J.o("active", true, "displayHours", false, "open", true, "hours", ""),
                "livechat", J.o("active", false, "displayHours", false, "open", false, "hours", ""),
                "phone", J.o("active", true, "displayHours", true, "open", open, "hours", "Mon-Fri 9am-5pm")));
    }

    static Object updateProfile(Req q) {
        Data.User u = q.me();
        String name = q.str("displayName", u.displayName).trim();
        for (Data.User o : q.data.users.values())
            if (o != u && name.equalsIgnoreCase(o.displayName)) throw new Req.Fail("The name " + name + " is taken.");
        if (name.isEmpty()) throw new Req.Fail("Please choose a display name.");
        u.displayName = name;
        u.birthDate = q.str("birthday", u.birthDate);
        u.gender = q.num("gender", u.gender);
        u.place = q.str("place", u.place);
        u.birthdayIsPrivate = q.str("birthdayIsPrivate", u.birthdayIsPrivate);
        u.genderIsPrivate = q.str("genderIsPrivate", u.genderIsPrivate);
        u.visibility = q.str("visibilityLevel", u.visibility);
        u.booksVisibility = q.str("myBooksVisibilityLevel", u.booksVisibility);
        u.booklistVisibility = q.str("myBooklistVisibilityLevel", u.booklistVisibility);
        u.wishlistVisibility = q.str("myWishlistVisibilityLevel", u.wishlistVisibility);
        return J.o("message", "Your profile was saved.");
    }

    static JsonObject stats(Data d, Data.User u) {
        Map<String, Long> genres = d.ids(u.owned).stream()
                .collect(Collectors.groupingBy(b -> d.categories.get(b.cat).name, LinkedHashMap::new, Collectors.counting()));
        String top = genres.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("");
        return J.o("titleCount", String.valueOf(u.owned.size()), "topGenre", top,
                "membershipDayCount", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(u.since), LocalDate.now())),
                "totalListingTimeInSeconds", String.valueOf(u.listenedSeconds));
    }

    /** Tiered achievements computed from listening time, library and reviews. */
    static JsonElement achievements(Data d, Data.User u) {
        long[] values = {u.listenedSeconds / 60, u.owned.size(), d.reviews.stream().filter(r -> r.user.equals(u.id) && !r.text.isEmpty()).count()};
        String[][] defs = {{"listener", "Listener", "minutes"}, {"collector", "Collector", "titles"}, {"critic", "Critic", "reviews"}};
        int[] tiers = {1, 5, 10};
        List<JsonElement> out = new ArrayList<>();
        for (int i = 0; i < defs.length; i++) {
            int done = 0;
            while (done < tiers.length && values[i] >= tiers[done]) done++;
            String id = String.valueOf(i + 1), icon = d.mediaBase + "/badge/" + defs[i][0] + ".png";
            out.add(J.o("totalTiers", "3", "achievementId", id, "achievementName", defs[i][1], "description", defs[i][1] + " of " + defs[i][2],
                    "completedText", "Tier " + done + " of 3", "unitLabel", defs[i][2], "stubName", defs[i][0], "icon", icon, "active", "1",
                    "customerAchievement", J.o("customerAchievementId", u.id + "-" + id, "customerId", u.id, "achievementId", id,
                            "tierCompleted", String.valueOf(done), "progressValue", String.valueOf(values[i]),
                            "nextTierNumber", String.valueOf(Math.min(done + 1, 3)), "nextTargetValue", String.valueOf(tiers[Math.min(done, 2)]),
                            "isCompleted", done == 3 ? 1 : 0)));
        }
        return J.arr(out);
    }
}
