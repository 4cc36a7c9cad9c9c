/*
 * Tests of the backend replacement's own rules that the app's jobs rest on: login, search, redeeming
 * a title for a credit, cancelling a pre-order, and audio served over TLS with HTTP Range.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.net.ssl.HttpsURLConnection;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BackendServerTest {

    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = BackendServer.start(0, 0).trustInThisJvm();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** POSTs form fields (name, value, ...) to an API path and returns the reply. */
    private static JsonObject post(String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2)
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiBase() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String login(String email, String password) throws IOException {
        JsonObject r = post("authenticate/login", "emailAddress", email, "password", Data.md5(password), "alreadyHashed", "1");
        assertEquals(r.toString(), "success", r.get("status").getAsString());
        return r.getAsJsonObject("data").getAsJsonObject("tokenInformation").get("token").getAsString();
    }

    @Test
    public void loginRefusesAWrongPasswordAndBindsTheTokenOnARightOne() throws IOException {
        JsonObject wrong = post("authenticate/login", "emailAddress", "ana@example.com", "password", "nope");
        assertEquals("failure", wrong.get("status").getAsString());
        assertEquals("The email address or password is incorrect.", wrong.getAsJsonObject("data").get("message").getAsString());

        String token = login("ana@example.com", "listen123");
        JsonObject info = post("customer/info", "token", token).getAsJsonObject("data").getAsJsonObject("subInfo");
        assertEquals("ana@example.com", info.get("emailAddress").getAsString());
        JsonObject loggedOut = post("customer/info", "token", post("authenticate/logout", "token", token)
                .getAsJsonObject("data").getAsJsonObject("tokenInformation").get("token").getAsString());
        assertEquals("failure", loggedOut.get("status").getAsString());
    }

    @Test
    public void searchMatchesEveryWordAndSuggestsACorrection() throws IOException {
        JsonObject data = post("search/query/harbor%20quill").getAsJsonObject("data");
        assertEquals("3", data.get("totalBooks").getAsString());
        assertTrue(data.getAsJsonObject("books").toString().contains("\"The Lantern Keeper\""));

        JsonObject none = post("search/query/lantern%20keper");
        assertEquals("failure", none.get("status").getAsString());
        assertEquals("lantern keeper", none.getAsJsonObject("data").get("recommendation").getAsString());
    }

    @Test
    public void redeemingSpendsACreditAndUnlocksTheAudio() throws IOException {
        String token = login("cy@example.com", "books789");
        assertEquals("credits", post("book/mediaurls/104", "token", token).getAsJsonObject("data").get("issue").getAsString());
        assertEquals("Use Credit", post("customer/CheckRedeemState", "token", token, "bookId", "104", "instaCreditEnabled", "0")
                .getAsJsonObject("data").get("confirmLabel").getAsString());

        JsonObject redeemed = post("customer/addOrRedeemCredit", "token", token, "bookId", "104", "instaCreditEnabled", "0");
        assertEquals("success", redeemed.get("status").getAsString());
        assertEquals(1, redeemed.get("hasTracklist").getAsInt());
        assertEquals(4, redeemed.getAsJsonObject("data").get("numCredits").getAsInt());
        assertEquals(redeemed.getAsJsonObject("data").get("downloadUrl"),
                post("book/mediaurls/104", "token", token).getAsJsonObject("data").get("downloadUrl"));

        String ben = login("ben@example.com", "audio456");
        JsonObject refused = post("customer/addOrRedeemCredit", "token", ben, "bookId", "101", "instaCreditEnabled", "0");
        assertEquals("failure", refused.get("status").getAsString());
        assertEquals(1, refused.getAsJsonObject("data").get("promptInstaCredit").getAsInt());
    }

    @Test
    public void cancellingAPreOrderRemovesItAndReturnsTheCredit() throws IOException {
        String token = login("ana@example.com", "listen123");
        assertEquals("success", post("customer/preOrderBook", "token", token, "bookId", "108").get("status").getAsString());
        JsonObject books = post("customer/getPreOrders", "token", token).getAsJsonObject("data").getAsJsonObject("books");
        assertEquals(108, books.getAsJsonObject("000").get("bookId").getAsInt());

        assertEquals("success", post("customer/cancelPreOrder", "token", token, "bookId", "108").get("status").getAsString());
        assertEquals(0, post("customer/getPreOrders", "token", token).getAsJsonObject("data").getAsJsonObject("books").size());
        assertEquals("failure", post("customer/cancelPreOrder", "token", token, "bookId", "108").get("status").getAsString());
        assertEquals(2, post("customer/info", "token", token).getAsJsonObject("data").getAsJsonObject("subInfo").get("numCredits").getAsInt());
    }

    @Test
    public void audioIsServedOverTlsWithTheAskedRange() throws IOException {
        String token = login("ana@example.com", "listen123");
        String url = post("book/mediaurls/101", "token", token).getAsJsonObject("data").get("downloadUrl").getAsString();
        assertTrue(url, url.startsWith(server.secureBaseUrl() + "/media/audio/101.wav?"));

        HttpsURLConnection whole = (HttpsURLConnection) new URL(url).openConnection();
        byte[] file = whole.getInputStream().readAllBytes();
        assertEquals(whole.getContentLengthLong(), file.length);
        assertEquals("RIFF", new String(file, 0, 4, StandardCharsets.US_ASCII));

        HttpsURLConnection part = (HttpsURLConnection) new URL(url).openConnection();
        part.setRequestProperty("Range", "bytes=1000-" + file.length);
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 1000-" + (file.length - 1) + "/" + file.length, part.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(file, 1000, file.length), part.getInputStream().readAllBytes());

        HttpsURLConnection otherKey = (HttpsURLConnection) new URL(url.replace("c=501", "c=502")).openConnection();
        assertEquals(403, otherKey.getResponseCode());
    }
}
