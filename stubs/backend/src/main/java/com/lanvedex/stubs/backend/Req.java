/*
 * Backend replacement (stubs/backend): one API request. Query, form (urlencoded or multipart) and the
 * path segments after the route are merged; a field sent twice keeps its first value (the app's
 * interceptor appends the session's customerId after an explicit one). The session comes from the
 * "token" field.
 */
package com.lanvedex.stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** A failed request: the reply is {"status":"failure", "message": m, "data": {"message": m, ...extra}}. */
    static final class Fail extends RuntimeException {
        final JsonObject extra;

        Fail(String message) {
            this(message, new JsonObject());
        }

        Fail(String message, JsonObject extra) {
            super(message);
            this.extra = extra;
        }
    }

    final String path;
    final List<String> args;
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Data data;
    final Data.User user;

    Req(Data data, String path, List<String> args, HttpExchange ex, byte[] body) {
        this.data = data;
        this.path = path;
        this.args = args;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        String typeHeader = ex.getRequestHeaders().getFirst("type");
        if (typeHeader != null) fields.putIfAbsent("type", typeHeader);
        this.user = data.userOfToken(str("token", null));
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            fields.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(m.group(1), bytes);
            else fields.putIfAbsent(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    String str(String name, String def) {
        String v = fields.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(str(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A required field. */
    String need(String name) {
        String v = str(name, null);
        if (v == null) throw new Fail("Missing field " + name + ".");
        return v;
    }

    /** The path segment after the route, e.g. the id of book/details/{id}. */
    int idArg() {
        try {
            return Integer.parseInt(args.isEmpty() ? "" : args.get(0));
        } catch (NumberFormatException e) {
            throw new Fail("Missing id in " + path + ".");
        }
    }

    /** The values of name[0], name[1] ... (or name[0][key] with a key), in index order. */
    List<String> indexed(String name, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; ; i++) {
            String v = fields.get(name + "[" + i + "]" + (key == null ? "" : "[" + key + "]"));
            if (v == null) return out;
            out.add(v);
        }
    }

    /** The logged-in customer, or a failure when the token belongs to no one. */
    Data.User me() {
        if (user == null) throw new Fail("Please log in to continue.");
        return user;
    }

    /** The customer named by the customerId field, else the logged-in one. */
    Data.User whose() {
        String id = str("customerId", null);
        if (id == null) return me();
        Data.User u = data.users.get(id);
        if (u == null) throw new Fail("No such member.");
        return u;
    }

    Data.Book book(int id) {
        Data.Book b = data.books.get(id);
        if (b == null) throw new Fail("This title is not available.");
        return b;
    }

    int offset() {
        return Math.max(0, num("offset", 0));
    }

    static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }
}
