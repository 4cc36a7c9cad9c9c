/*
 * Backend replacement (stubs/backend): the files under /media that the player, the downloader and
 * the image loaders fetch. Audio is a WAV made here (one tone per chapter, the lengths of the data
 * set), served with Content-Length and HTTP Range; covers, banners, badges and profile pictures are
 * small generated PNGs (an uploaded profile picture is served as sent).
 */
package com.lanvedex.stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media {

    static final int RATE = 8000;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Data data;
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    Media(Data data) {
        this.data = data;
    }

    void handle(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        if (p.length != 2 || !p[1].contains(".")) {
            send(ex, 404, "text/plain", "Not found".getBytes());
            return;
        }
        String kind = p[0], name = p[1].substring(0, p[1].indexOf('.'));
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body;
        String type = "image/png";
        synchronized (data) {
            Data.Book book = name.matches("\\d+") ? data.books.get(Integer.parseInt(name)) : null;
            switch (kind) {
                case "audio":
                case "sample":
                    Data.User u = data.users.get(q.getOrDefault("c", ""));
                    if (book == null || kind.equals("audio") && (u == null || !u.owned.contains(book.id)
                            || !data.key(u.id, book.id).equals(q.get("k")))) {
                        send(ex, book == null ? 404 : 403, "text/plain", "Not available".getBytes());
                        return;
                    }
                    int seconds = kind.equals("audio") ? book.duration : Data.sampleSeconds(book);
                    body = cache.computeIfAbsent(kind + book.id, k -> wav(book, seconds));
                    type = "audio/wav";
                    break;
                case "cover":
                    if (book == null) {
                        send(ex, 404, "text/plain", "Not found".getBytes());
                        return;
                    }
                    int size = Math.max(16, Math.min(600, parse(q.get("s"), 300)));
                    body = cache.computeIfAbsent("cover" + book.id + "/" + size, k -> png(Color.decode(Data.color(book)), size, book.id));
                    break;
                case "profile":
                    Data.User owner = data.users.get(name);
                    body = owner != null && owner.image != null ? owner.image
                            : cache.computeIfAbsent("profile" + name, k -> png(Color.GRAY, 128, name.hashCode()));
                    break;
                default: // banner/<categoryId>.png, badge/<id>.png
                    Data.Category c = name.matches("\\d+") ? data.categories.get(Integer.parseInt(name)) : null;
                    Color color = c != null ? Color.decode(c.color) : new Color(0x455a64);
                    body = cache.computeIfAbsent(kind + name, k -> png(color, kind.equals("badge") ? 48 : 320, name.hashCode()));
            }
        }
        sendRange(ex, type, body);
    }

    /** 200 with the whole file, or 206 with the bytes a Range header asks for (416 when they lie outside). */
    static void sendRange(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            send(ex, 200, type, body);
            return;
        }
        long total = body.length, from, to;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, total - Long.parseLong(m.group(2)));
            to = total - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? total - 1 : Math.min(total - 1, Long.parseLong(m.group(2)));
        }
        if (from >= total || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(body, (int) from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    /** 16-bit mono PCM at 8 kHz: each chapter its own tone, faded in and out so the chapters part audibly. */
    static byte[] wav(Data.Book book, int seconds) {
        int samples = seconds * RATE;
        byte[] out = new byte[44 + samples * 2];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        int start = 0;
        for (int c = 0; c < book.chapters.length && start < samples; c++) {
            int len = Math.min(book.chapters[c] * RATE, samples - start);
            double freq = 262 + 44 * c + (book.id % 7) * 12;
            for (int i = 0; i < len; i++) {
                double fade = Math.min(1, Math.min(i, len - i) / (RATE * 0.08));
                b.putShort((short) (Math.sin(2 * Math.PI * freq * i / RATE) * 9000 * fade));
            }
            start += len;
        }
        return out;
    }

    static byte[] png(Color color, int size, int seed) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.setColor(color.brighter());
        g.fillRect(0, size * 2 / 3, size, size / 3);
        g.setColor(color.darker());
        int d = size / 3 + Math.floorMod(seed, Math.max(1, size / 6));
        g.fillOval((size - d) / 2, size / 6, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> query(String q) {
        Map<String, String> out = new java.util.HashMap<>();
        if (q != null)
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) out.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        return out;
    }
}
