// The build's resource step: links the app's res/ and the resources of every AAR into one resources apk
// with Debian's aapt2 against the API 29 framework-res.apk, for Robolectric's binary resources mode.
//
// Usage: java tools/AndroidRes.java --aar-files DIR --res DIR --manifest FILE [--test-manifest FILE]
//          --framework FILE --out DIR --gen DIR --test-config-dir DIR --min-sdk N --target-sdk N
//          --package NAME [--r-package NAME]... [--committed-r FILE]... [--aapt2 PATH]
//
// Steps (see build-recipe.md §3):
//  0. res/values/public.xml: regenerated with tools/PublicXml.java from the --committed-r files when it differs
//     (only when those files or res/ changed since the last check).
//  1. extracts res/, assets/, R.txt and AndroidManifest.xml of each AAR     -> OUT/aar/<aar>/   (cached)
//  2. stages each AAR's res so it links against API 29: drops -v30+ folders, drops android:X attrs, style
//     items and XML attributes that the framework does not have as public attrs, expands <macro>s
//                                                                           -> OUT/staged/<aar>/res
//  3. aapt2 compile of each staged AAR res (cached) and of the app res      -> OUT/flat/*.zip
//  4. merges the <application> children of --test-manifest into --manifest -> OUT/AndroidManifest.xml
//  5. aapt2 link (AARs by file name, the app last)                          -> OUT/resources.ap_, OUT/R.txt
//  6. checks every <public> id of res/values*/public*.xml against the linked table
//  7. one R.java per AAR package (the AAR's own R.txt symbols, linked ids, rebuilt styleables) and one R.java
//     with all symbols (non-final ids) per --r-package                     -> GEN/
//  8. com/android/tools/test_config.properties for Robolectric             -> TEST_CONFIG_DIR/
// The whole step is skipped when no input changed (file sizes and times, arguments, this tool's source);
// the AAR caches are dropped when this tool's source changes.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AndroidRes {

    static final String USAGE = String.join("\n",
        "usage: java tools/AndroidRes.java --aar-files DIR --res DIR --manifest FILE [--test-manifest FILE]",
        "         --framework FILE --out DIR --gen DIR --test-config-dir DIR --min-sdk N --target-sdk N",
        "         --package NAME [--r-package NAME]... [--committed-r FILE]... [--aapt2 PATH]");

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /** Bump to invalidate every cache (the tool's source hash does that too). */
    static final String CACHE_VERSION = "1";

    // arguments
    static Path aarFiles, res, manifest, testManifest, framework, out, gen, testConfigDir;
    static int minSdk = -1, targetSdk = -1;
    static String pkg, aapt2 = "aapt2";
    static List<String> rPackages = new ArrayList<>();
    static List<Path> committedR = new ArrayList<>();

    static Path self;
    static String toolHash;
    static int frameworkApi = 29;
    /** public attrs of the framework: name -> id */
    static Map<String, Integer> fwAttrs = new HashMap<>();

    public static void main(String[] args) throws Exception {
        long t0 = System.nanoTime();
        try {
            parseArgs(args);
            run(t0);
        } catch (Failure f) {
            System.err.println("AndroidRes: error: " + f.getMessage());
            System.exit(1);
        }
    }

    static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        Failure(String m) { super(m); }
    }

    static void parseArgs(String[] a) throws Failure {
        for (int i = 0; i < a.length; i++) {
            String k = a[i];
            if (k.equals("-h") || k.equals("--help")) {
                System.out.println(USAGE);
                System.exit(0);
            }
            if (i + 1 >= a.length) throw new Failure("missing value for " + k + "\n" + USAGE);
            String v = a[++i];
            switch (k) {
                case "--aar-files" -> aarFiles = abs(v);
                case "--res" -> res = abs(v);
                case "--manifest" -> manifest = abs(v);
                case "--test-manifest" -> testManifest = abs(v);
                case "--framework" -> framework = abs(v);
                case "--out" -> out = abs(v);
                case "--gen" -> gen = abs(v);
                case "--test-config-dir" -> testConfigDir = abs(v);
                case "--min-sdk" -> minSdk = Integer.parseInt(v);
                case "--target-sdk" -> targetSdk = Integer.parseInt(v);
                case "--package" -> pkg = v;
                case "--r-package" -> rPackages.add(v);
                case "--committed-r" -> committedR.add(abs(v));
                case "--aapt2" -> aapt2 = v;
                default -> throw new Failure("unknown argument " + k + "\n" + USAGE);
            }
        }
        if (aarFiles == null || res == null || manifest == null || framework == null || out == null || gen == null
            || testConfigDir == null || minSdk < 0 || targetSdk < 0 || pkg == null)
            throw new Failure("missing arguments\n" + USAGE);
        if (!Files.isRegularFile(manifest)) throw new Failure("no manifest " + manifest);
        if (!Files.isRegularFile(framework)) throw new Failure("no framework apk " + framework);
        for (Path p : committedR) if (!Files.isRegularFile(p)) throw new Failure("no committed R file " + p);
    }

    static Path abs(String s) {
        return Path.of(s).toAbsolutePath().normalize();
    }

    // =====================================================================================================

    static void run(long t0) throws Exception {
        self = findSelf();
        toolHash = sha256(Files.readAllBytes(self), CACHE_VERSION.getBytes());
        Files.createDirectories(out);

        // A changed tool invalidates the per-AAR caches (build-recipe pitfall 20).
        Path toolStamp = out.resolve("tool.stamp");
        if (!toolHash.equals(readOr(toolStamp, ""))) {
            for (String d : List.of("aar", "staged", "flat")) deleteTree(out.resolve(d));
            for (String f : List.of("link.stamp", "public-xml.stamp", "framework-attrs.txt")) Files.deleteIfExists(out.resolve(f));
            Files.writeString(toolStamp, toolHash);
        }

        // 0. public.xml from the committed R classes
        String publicMsg = updatePublicXml();

        // up-to-date check of everything else
        String fingerprint = linkFingerprint();
        Path linkStamp = out.resolve("link.stamp");
        Path apk = out.resolve("resources.ap_"), rTxt = out.resolve("R.txt"), mergedManifest = out.resolve("AndroidManifest.xml");
        Path testConfig = testConfigDir.resolve("com/android/tools/test_config.properties");
        Path genList = out.resolve("generated-r.list");
        if (fingerprint.equals(readOr(linkStamp, null)) && Files.exists(apk) && Files.exists(rTxt)
            && Files.exists(mergedManifest) && Files.exists(testConfig) && Files.exists(genList)
            && Files.readAllLines(genList).stream().allMatch(l -> l.isEmpty() || Files.exists(gen.resolve(l)))) {
            System.out.println("AndroidRes: resources up to date (" + ms(t0) + " ms)");
            return;
        }
        Files.deleteIfExists(linkStamp);

        loadFrameworkAttrs();

        // 1-3. AARs
        List<Path> aars = new ArrayList<>();
        if (Files.isDirectory(aarFiles))
            try (Stream<Path> s = Files.list(aarFiles)) {
                s.filter(p -> p.getFileName().toString().endsWith(".aar")).sorted().forEach(aars::add);
            }
        List<Aar> infos = new ArrayList<>();
        int threads = Math.max(1, Math.min(8, Runtime.getRuntime().availableProcessors()));
        ExecutorService pool = Executors.newFixedThreadPool(threads);
        try {
            List<Future<Aar>> fs = new ArrayList<>();
            for (Path p : aars) fs.add(pool.submit(() -> prepareAar(p)));
            List<String> failures = new ArrayList<>();
            for (Future<Aar> f : fs) {
                try {
                    Aar a = f.get();
                    infos.add(a);
                    for (String m : a.messages) System.out.println("AndroidRes: " + a.base + ": " + m);
                } catch (java.util.concurrent.ExecutionException e) {
                    Throwable c = e.getCause();
                    failures.add(c instanceof Failure ? c.getMessage() : c.toString());
                }
            }
            if (!failures.isEmpty()) throw new Failure(String.join("\n", failures));
        } finally {
            pool.shutdownNow();
        }
        int compiledNow = (int) infos.stream().filter(a -> a.compiledNow).count();

        // app res
        Path appZip = compileApp();

        // 4. manifest
        String manifestPackage = writeMergedManifest(mergedManifest);

        // 5. link
        List<String> cmd = new ArrayList<>(List.of(aapt2, "link", "-o", apk.toString(), "-I", framework.toString(),
            "--manifest", mergedManifest.toString(), "--auto-add-overlay", "--no-version-vectors",
            "--min-sdk-version", String.valueOf(minSdk), "--target-sdk-version", String.valueOf(targetSdk),
            "--output-text-symbols", rTxt.toString()));
        // for assets, aapt2 keeps the first of two files with one name: the app's assets come first
        Path appAssets = res.getParent().resolve("assets");
        if (hasFiles(appAssets)) cmd.addAll(List.of("-A", appAssets.toString()));
        for (Aar a : infos) if (a.assets != null) cmd.addAll(List.of("-A", a.assets.toString()));
        int withRes = 0;
        for (Aar a : infos) if (a.flat != null) { cmd.addAll(List.of("-R", a.flat.toString())); withRes++; }
        if (appZip != null) cmd.addAll(List.of("-R", appZip.toString()));
        long tl = System.nanoTime();
        Files.deleteIfExists(apk);
        Exec r = exec(cmd, null);
        if (r.code != 0) {
            System.out.flush();
            System.err.print(indent(r.out));
            Files.deleteIfExists(apk);
            Files.writeString(out.resolve("link-command.txt"), String.join("\n", cmd) + "\n");
            throw new Failure("aapt2 link failed (exit " + r.code + "); its messages are above (inputs: " + withRes + " AAR res zips"
                + (appZip == null ? "" : " then the app's res") + "; full command in " + out.resolve("link-command.txt") + ")");
        }
        if (!r.out.isBlank()) System.out.print(indent(r.out));
        long linkMs = (System.nanoTime() - tl) / 1_000_000;

        // 6. pins
        Linked linked = Linked.read(rTxt);
        int pins = verifyPublic(linked);

        // 7. R classes
        List<String> written = new ArrayList<>();
        int[] zeroIds = {0};
        List<String> zeroExamples = new ArrayList<>();
        Set<String> reserved = new HashSet<>();
        reserved.add(pkg);
        reserved.addAll(rPackages);
        for (Path c : committedR) reserved.add(javaPackage(c));
        Map<String, List<Aar>> byPackage = new TreeMap<>();
        for (Aar a : infos) {
            if (a.pkg == null || a.rTxt == null) continue;
            if (reserved.contains(a.pkg)) {
                System.out.println("AndroidRes: warning: " + a.base + " has package " + a.pkg + ", one of the app's own; no R class written for it");
                continue;
            }
            byPackage.computeIfAbsent(a.pkg, k -> new ArrayList<>()).add(a);
        }
        Map<String, String> sources = new TreeMap<>(); // relative path -> source
        for (var e : byPackage.entrySet()) {
            String src = libraryR(e.getKey(), e.getValue(), linked, zeroIds, zeroExamples);
            if (src != null) sources.put(e.getKey().replace('.', '/') + "/R.java", src);
        }
        for (String p : rPackages) sources.put(p.replace('.', '/') + "/R.java", allSymbolsR(p, linked));
        // replace what the previous run wrote
        if (Files.exists(genList))
            for (String l : Files.readAllLines(genList))
                if (!l.isEmpty() && !sources.containsKey(l)) Files.deleteIfExists(gen.resolve(l));
        for (var e : sources.entrySet()) {
            writeIfChanged(gen.resolve(e.getKey()), e.getValue());
            written.add(e.getKey());
        }
        Files.writeString(genList, String.join("\n", written) + "\n");

        // 8. Robolectric config
        writeIfChanged(testConfig,
            "# Written by tools/AndroidRes.java\n"
            + "android_resource_apk=" + props(apk.toString()) + "\n"
            + "android_merged_manifest=" + props(mergedManifest.toString()) + "\n"
            + "android_custom_package=" + props(pkg) + "\n");

        Files.writeString(linkStamp, fingerprint);

        if (zeroIds[0] > 0)
            System.out.println("AndroidRes: " + zeroIds[0] + " library R symbols are not in the linked table and got id 0 (e.g. "
                + String.join(", ", zeroExamples) + ")");
        if (manifestPackage != null && !manifestPackage.equals(pkg))
            System.out.println("AndroidRes: warning: the manifest's package " + manifestPackage + " differs from --package " + pkg);
        System.out.println("AndroidRes: " + aars.size() + " AARs (" + withRes + " with res, " + compiledNow + " compiled now), "
            + (appZip == null ? "no app res" : "app res") + ", " + linked.count() + " resources linked in " + linkMs + " ms, "
            + pins + " pinned app ids honoured" + (publicMsg == null ? "" : " (" + publicMsg + ")") + ", "
            + sources.size() + " R classes (" + (sources.size() - rPackages.size()) + " library, " + rPackages.size() + " app), "
            + ms(t0) + " ms");
    }

    static long ms(long t0) {
        return (System.nanoTime() - t0) / 1_000_000;
    }

    static String props(String v) {
        return v.replace("\\", "\\\\");
    }

    // ----------------------------------------------------------------------------------------------- self

    static Path findSelf() throws Failure {
        String p = System.getProperty("jdk.launcher.sourcefile");
        if (p == null) {
            String cmd = System.getProperty("sun.java.command", "");
            for (String t : cmd.split("\\s+")) if (t.endsWith("AndroidRes.java")) { p = t; break; }
        }
        if (p == null) p = ProcessHandle.current().info().arguments().flatMap(a -> Stream.of(a).filter(x -> x.endsWith("AndroidRes.java")).findFirst()).orElse(null);
        if (p == null || !Files.isRegularFile(Path.of(p))) throw new Failure("cannot find the source file of AndroidRes.java (run it as: java tools/AndroidRes.java ...)");
        return Path.of(p).toAbsolutePath().normalize();
    }

    // ----------------------------------------------------------------------------------------------- public.xml

    /** Regenerates res/values/public.xml from the committed R classes when needed; returns a note or null. */
    static String updatePublicXml() throws Exception {
        if (committedR.isEmpty() || !Files.isDirectory(res)) return null;
        Path publicXml = res.resolve("values/public.xml");
        Path tool = self.resolveSibling("PublicXml.java");
        if (!Files.isRegularFile(tool)) throw new Failure("no " + tool + " beside " + self);
        Path stamp = out.resolve("public-xml.stamp");
        String fp = publicFingerprint(tool, publicXml);
        if (fp.equals(readOr(stamp, null))) return null;
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            tool.toString(), res.toString(), publicXml.toString()));
        for (Path c : committedR) cmd.add(c.toString());
        Exec r = exec(cmd, null);
        System.out.print(r.out);
        if (r.code != 0) throw new Failure("tools/PublicXml.java failed (exit " + r.code + ")");
        Files.writeString(stamp, publicFingerprint(tool, publicXml));
        return r.out.contains("updated ") ? "public.xml regenerated" : null;
    }

    static String publicFingerprint(Path tool, Path publicXml) throws IOException {
        StringBuilder sb = new StringBuilder("public-xml v1\n");
        stat(sb, tool);
        for (Path c : committedR) stat(sb, c);
        stat(sb, publicXml);
        statTree(sb, res);
        return sb.toString();
    }

    // ----------------------------------------------------------------------------------------------- fingerprint

    static String linkFingerprint() throws IOException {
        StringBuilder sb = new StringBuilder("link v1\n");
        sb.append("tool ").append(toolHash).append('\n');
        sb.append("args ").append(List.of(aarFiles, res, manifest, String.valueOf(testManifest), framework, out, gen,
            testConfigDir, minSdk, targetSdk, pkg, rPackages, committedR, aapt2)).append('\n');
        stat(sb, framework);
        stat(sb, manifest);
        if (testManifest != null) stat(sb, testManifest);
        for (Path c : committedR) stat(sb, c);
        if (Files.isDirectory(aarFiles))
            try (Stream<Path> s = Files.list(aarFiles)) {
                for (Path p : s.sorted().toList()) stat(sb, p);
            }
        statTree(sb, res);
        statTree(sb, res.getParent().resolve("assets"));
        return sb.toString();
    }

    static void stat(StringBuilder sb, Path p) throws IOException {
        sb.append(p).append(' ');
        if (Files.exists(p)) {
            BasicFileAttributes a = Files.readAttributes(p, BasicFileAttributes.class);
            sb.append(a.size()).append(' ').append(a.lastModifiedTime().toMillis());
        } else sb.append("absent");
        sb.append('\n');
    }

    static void statTree(StringBuilder sb, Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            sb.append(dir).append(" absent\n");
            return;
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(dir)) {
            files = s.filter(Files::isRegularFile).sorted().toList();
        }
        for (Path f : files) stat(sb, f);
    }

    // ----------------------------------------------------------------------------------------------- framework

    static void loadFrameworkAttrs() throws Exception {
        Path cache = out.resolve("framework-attrs.txt");
        StringBuilder key = new StringBuilder("framework v1 ");
        stat(key, framework);
        String k = key.toString().trim();
        List<String> lines = Files.exists(cache) ? Files.readAllLines(cache) : List.of();
        if (lines.isEmpty() || !lines.get(0).equals(k)) {
            Exec r = exec(List.of(aapt2, "dump", "resources", framework.toString()), null);
            if (r.code != 0) throw new Failure("aapt2 dump resources " + framework + " failed:\n" + r.out);
            Pattern p = Pattern.compile("^\\s*resource (0x[0-9a-f]{8}) attr/(\\S+) PUBLIC", Pattern.MULTILINE);
            Matcher m = p.matcher(r.out);
            List<String> nl = new ArrayList<>();
            nl.add(k);
            Exec b = exec(List.of(aapt2, "dump", "badging", framework.toString()), null);
            Matcher vm = Pattern.compile("versionCode='(\\d+)'").matcher(b.out);
            nl.add("api " + (vm.find() ? vm.group(1) : "29"));
            while (m.find()) nl.add(m.group(2) + " " + m.group(1));
            if (nl.size() < 1000) throw new Failure("found only " + (nl.size() - 2) + " public attrs in " + framework);
            Files.write(cache, nl);
            lines = nl;
        }
        frameworkApi = Integer.parseInt(lines.get(1).substring(4));
        for (String l : lines.subList(2, lines.size())) {
            int sp = l.indexOf(' ');
            fwAttrs.put(l.substring(0, sp), (int) Long.parseLong(l.substring(sp + 3), 16));
        }
    }

    // ----------------------------------------------------------------------------------------------- AARs

    static final class Aar {
        String base, pkg;
        Path dir, flat, assets, rTxt;
        boolean compiledNow;
        List<String> messages = new ArrayList<>();
    }

    static Aar prepareAar(Path aarFile) throws Exception {
        Aar a = new Aar();
        String fn = aarFile.getFileName().toString();
        a.base = fn.substring(0, fn.length() - 4);
        a.dir = out.resolve("aar").resolve(a.base);
        StringBuilder sb = new StringBuilder();
        stat(sb, aarFile);
        String key = sb.toString();

        // 1. extract
        Path marker = a.dir.resolve(".extracted");
        if (!key.equals(readOr(marker, null))) {
            deleteTree(a.dir);
            Files.createDirectories(a.dir);
            try (ZipFile z = new ZipFile(aarFile.toFile())) {
                Enumeration<? extends ZipEntry> en = z.entries();
                while (en.hasMoreElements()) {
                    ZipEntry e = en.nextElement();
                    String n = e.getName();
                    if (e.isDirectory() || n.contains("..") || n.startsWith("/")) continue;
                    if (!(n.startsWith("res/") || n.startsWith("assets/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) continue;
                    Path t = a.dir.resolve(n);
                    Files.createDirectories(t.getParent());
                    try (InputStream in = z.getInputStream(e)) {
                        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            Files.writeString(marker, key);
        }
        Path m = a.dir.resolve("AndroidManifest.xml");
        if (Files.exists(m)) {
            Matcher pm = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.DOTALL)
                .matcher(Files.readString(m, StandardCharsets.ISO_8859_1));
            if (pm.find()) a.pkg = pm.group(1);
        }
        if (Files.isRegularFile(a.dir.resolve("R.txt"))) a.rTxt = a.dir.resolve("R.txt");
        if (hasFiles(a.dir.resolve("assets"))) a.assets = a.dir.resolve("assets");

        // 2-3. stage and compile
        Path flatDir = out.resolve("flat");
        Files.createDirectories(flatDir);
        Path zip = flatDir.resolve(a.base + ".zip");
        Path flatMarker = flatDir.resolve(a.base + ".stamp");
        String fk = key + "api " + frameworkApi + "\n";
        String state = readOr(flatMarker, null);
        if (state != null && state.startsWith(fk)) {
            if (state.endsWith("res\n") && Files.exists(zip)) a.flat = zip;
            else if (!state.endsWith("nores\n")) state = null;
        } else state = null;
        if (state == null) {
            Files.deleteIfExists(zip);
            Path staged = out.resolve("staged").resolve(a.base).resolve("res");
            deleteTree(staged.getParent());
            boolean any = stage(a, a.dir.resolve("res"), staged);
            if (any) {
                Exec r = exec(List.of(aapt2, "compile", "--legacy", "--no-crunch", "--dir", staged.toString(), "-o", zip.toString()), null);
                if (r.code != 0)
                    throw new Failure("aapt2 compile of " + a.base + " (staged in " + staged + ") failed:\n" + indent(r.out));
                if (!r.out.isBlank()) a.messages.add("aapt2 compile:\n" + indent(r.out));
                a.flat = zip;
                a.compiledNow = true;
            }
            Files.writeString(flatMarker, fk + (any ? "res\n" : "nores\n"));
        }
        return a;
    }

    static final Pattern VERSION_QUALIFIER = Pattern.compile("v(\\d+)");
    static final Pattern MACRO_DEF = Pattern.compile("[ \\t]*<macro\\s+name\\s*=\\s*\"([^\"]+)\"\\s*(?:/>|>(.*?)</macro>)[ \\t]*(\\r?\\n)?", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ANDROID_DECL = Pattern.compile("<attr\\s+name\\s*=\\s*\"android:([A-Za-z0-9_]+)\"[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL);
    static final Pattern ANDROID_ITEM = Pattern.compile("<item\\s+name\\s*=\\s*\"android:([A-Za-z0-9_]+)\"[^>]*?(?:/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern NS_DECL = Pattern.compile("xmlns:([A-Za-z0-9_]+)\\s*=\\s*[\"']" + Pattern.quote(ANDROID_NS) + "[\"']");

    /** Copies res to staged, made linkable against the framework; returns whether any file was staged. */
    static boolean stage(Aar a, Path src, Path dst) throws IOException {
        if (!Files.isDirectory(src)) return false;
        List<Path> dirs;
        try (Stream<Path> s = Files.list(src)) {
            dirs = s.filter(Files::isDirectory).sorted().toList();
        }
        // macros of this AAR (all values folders)
        Map<String, String> macros = new HashMap<>();
        for (Path d : dirs) {
            if (!d.getFileName().toString().startsWith("values")) continue;
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                    String t = Files.readString(f, StandardCharsets.ISO_8859_1);
                    if (!t.contains("<macro")) continue;
                    Matcher m = MACRO_DEF.matcher(t);
                    while (m.find()) macros.put(m.group(1), m.group(2) == null ? "" : m.group(2).trim());
                }
            }
        }
        List<String> droppedDirs = new ArrayList<>();
        Map<String, Integer> dropped = new TreeMap<>();
        int[] macroFiles = {0};
        boolean any = false;
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            boolean tooNew = false;
            for (String q : dn.split("-")) {
                Matcher vm = VERSION_QUALIFIER.matcher(q);
                if (vm.matches() && Integer.parseInt(vm.group(1)) > frameworkApi) tooNew = true;
            }
            if (tooNew) {
                droppedDirs.add(dn);
                continue;
            }
            List<Path> files;
            try (Stream<Path> s = Files.list(d)) {
                files = s.filter(Files::isRegularFile).sorted().toList();
            }
            for (Path f : files) {
                Path t = dst.resolve(dn).resolve(f.getFileName().toString());
                Files.createDirectories(t.getParent());
                any = true;
                if (!f.getFileName().toString().endsWith(".xml")) {
                    Files.copy(f, t);
                    continue;
                }
                String text = Files.readString(f, StandardCharsets.ISO_8859_1);
                String staged = stageXml(text, macros, dropped, macroFiles);
                if (staged == text) Files.copy(f, t);
                else Files.writeString(t, staged, StandardCharsets.ISO_8859_1);
            }
        }
        List<String> notes = new ArrayList<>();
        if (!droppedDirs.isEmpty()) notes.add("dropped folders newer than API " + frameworkApi + ": " + String.join(" ", droppedDirs));
        if (!dropped.isEmpty()) {
            List<String> l = new ArrayList<>();
            dropped.forEach((n, c) -> l.add(n + " x" + c));
            notes.add("dropped references to android attrs that API " + frameworkApi + " lacks: " + String.join(", ", l));
        }
        if (!macros.isEmpty()) notes.add("expanded " + macros.size() + " <macro>s (references in " + macroFiles[0] + " files)");
        if (!notes.isEmpty()) a.messages.add("staged: " + String.join("; ", notes));
        return any;
    }

    static String stageXml(String text, Map<String, String> macros, Map<String, Integer> dropped, int[] macroFiles) {
        String t = text;
        if (t.contains("<macro")) t = MACRO_DEF.matcher(t).replaceAll("");
        if (t.contains("@macro/")) {
            macroFiles[0]++;
            for (int round = 0; round < 10 && t.contains("@macro/"); round++) {
                Matcher m = MACRO_REF.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String v = macros.get(m.group(1));
                    m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v));
                }
                m.appendTail(sb);
                t = sb.toString();
            }
        }
        if (t.contains("android:")) {
            t = dropAndroid(ANDROID_DECL, t, dropped, "<attr name=\"android:%s\"/>");
            t = dropAndroid(ANDROID_ITEM, t, dropped, "<item name=\"android:%s\">");
            Matcher nm = NS_DECL.matcher(t);
            Set<String> prefixes = new TreeSet<>();
            while (nm.find()) prefixes.add(nm.group(1));
            for (String prefix : prefixes) {
                Pattern attr = Pattern.compile("(\\s+)" + Pattern.quote(prefix) + ":([A-Za-z0-9_]+)\\s*=\\s*(\"[^\"]*\"|'[^']*')");
                Matcher m = attr.matcher(t);
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                while (m.find()) {
                    if (fwAttrs.containsKey(m.group(2))) {
                        m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                    } else {
                        dropped.merge("android:" + m.group(2) + "=\"\u2026\"", 1, Integer::sum);
                        m.appendReplacement(sb, "");
                        changed = true;
                    }
                }
                m.appendTail(sb);
                if (changed) t = sb.toString();
            }
        }
        return t.equals(text) ? text : t;
    }

    static String dropAndroid(Pattern p, String t, Map<String, Integer> dropped, String fmt) {
        Matcher m = p.matcher(t);
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        while (m.find()) {
            if (fwAttrs.containsKey(m.group(1))) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
            } else {
                dropped.merge(String.format(fmt, m.group(1)), 1, Integer::sum);
                m.appendReplacement(sb, "");
                changed = true;
            }
        }
        m.appendTail(sb);
        return changed ? sb.toString() : t;
    }

    // ----------------------------------------------------------------------------------------------- app res

    static Path compileApp() throws Exception {
        Path zip = out.resolve("flat/app.zip");
        Path stamp = out.resolve("flat/app.stamp");
        Files.createDirectories(zip.getParent());
        if (!hasFiles(res)) {
            Files.deleteIfExists(zip);
            Files.deleteIfExists(stamp);
            return null;
        }
        StringBuilder sb = new StringBuilder("app v1\n");
        statTree(sb, res);
        String fp = sb.toString();
        if (fp.equals(readOr(stamp, null)) && Files.exists(zip)) return zip;
        Files.deleteIfExists(stamp);
        Files.deleteIfExists(zip);
        Exec r = exec(List.of(aapt2, "compile", "--legacy", "--dir", res.toString(), "-o", zip.toString()), null);
        if (r.code != 0) System.err.print(indent(r.out));
        else if (!r.out.isBlank()) System.out.print(indent(r.out));
        if (r.code != 0) throw new Failure("aapt2 compile of " + res + " failed (exit " + r.code + "); its messages are above");
        Files.writeString(stamp, fp);
        return zip;
    }

    // ----------------------------------------------------------------------------------------------- manifest

    /** Writes the manifest that is linked and that the tests see; returns the manifest's own package or null. */
    static String writeMergedManifest(Path target) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Document doc = parseXml(f, manifest);
        Element root = doc.getDocumentElement();
        String own = root.getAttribute("package");
        if (own.isEmpty()) {
            root.setAttribute("package", pkg);
            own = null;
        }
        if (testManifest != null && Files.isRegularFile(testManifest)) {
            Document t = parseXml(f, testManifest);
            Element app = firstChild(root, "application");
            if (app == null) {
                app = doc.createElement("application");
                root.appendChild(app);
            }
            Set<String> have = new HashSet<>();
            for (Element c : children(app)) have.add(key(c));
            for (Element c : children(root)) have.add(key(c));
            for (Element c : children(t.getDocumentElement())) {
                if (c.getTagName().equals("application")) {
                    for (Element ac : children(c)) {
                        if (have.add(key(ac))) {
                            Node last = app.getLastChild();
                            Node before = last != null && last.getNodeType() == Node.TEXT_NODE && last.getNodeValue().isBlank() ? last : null;
                            app.insertBefore(doc.createTextNode("\n        "), before);
                            app.insertBefore(doc.importNode(ac, true), before);
                        }
                    }
                } else if (!c.getTagName().equals("uses-sdk") && have.add(key(c))) {
                    root.insertBefore(doc.importNode(c, true), app);
                    root.insertBefore(doc.createTextNode("\n    "), app);
                }
            }
        }
        stripTools(root);
        doc.setXmlStandalone(true);
        Transformer tr = TransformerFactory.newInstance().newTransformer();
        tr.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter w = new StringWriter();
        tr.transform(new DOMSource(doc), new StreamResult(w));
        String xml = w.toString().replaceFirst("^(<\\?xml[^>]*\\?>)<", "$1\n<");
        if (xml.contains("${")) System.out.println("AndroidRes: warning: the manifest has ${...} placeholders; they are not replaced");
        writeIfChanged(target, xml + "\n");
        return own;
    }

    static Document parseXml(DocumentBuilderFactory f, Path p) throws Failure {
        try {
            var b = f.newDocumentBuilder();
            b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
                @Override public void fatalError(org.xml.sax.SAXParseException x) throws org.xml.sax.SAXException { throw x; }
            });
            return b.parse(p.toFile());
        } catch (Exception e) {
            throw new Failure("cannot parse " + p + ": " + e.getMessage());
        }
    }

    static String key(Element e) {
        return e.getTagName() + " " + e.getAttributeNS(ANDROID_NS, "name");
    }

    /** tools: attributes are for the manifest merger, which this build does not have. */
    static void stripTools(Element e) {
        NamedNodeMap as = e.getAttributes();
        List<Attr> rm = new ArrayList<>();
        for (int i = 0; i < as.getLength(); i++) {
            Attr a = (Attr) as.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (a.getName().startsWith("xmlns:") && TOOLS_NS.equals(a.getValue()))) rm.add(a);
        }
        for (Attr a : rm) e.removeAttributeNode(a);
        for (Element c : children(e)) stripTools(c);
    }

    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) if (nl.item(i) instanceof Element c) l.add(c);
        return l;
    }

    // ----------------------------------------------------------------------------------------------- linked table

    static final class Linked {
        /** type -> field name -> id (attr includes the private attrs) */
        final Map<String, Map<String, Integer>> ids = new TreeMap<>();
        /** styleable -> its array; index fields in file order */
        final Map<String, int[]> arrays = new LinkedHashMap<>();
        final Map<String, List<Map.Entry<String, Integer>>> indexes = new LinkedHashMap<>();

        static Linked read(Path rTxt) throws IOException {
            Linked l = new Linked();
            for (RLine r : RLine.parse(rTxt)) {
                if (r.array != null) l.arrays.put(r.name, r.array);
                else if (r.type.equals("styleable")) {
                    String owner = r.owner;
                    if (owner != null) l.indexes.computeIfAbsent(owner, k -> new ArrayList<>()).add(Map.entry(r.name, r.value));
                } else l.ids.computeIfAbsent(r.type, k -> new TreeMap<>()).put(r.name, r.value);
            }
            return l;
        }

        Integer id(String type, String field) {
            Map<String, Integer> m = ids.get(type);
            return m == null ? null : m.get(field);
        }

        int count() {
            return ids.values().stream().mapToInt(Map::size).sum();
        }
    }

    /** One line of an R.txt. */
    static final class RLine {
        String type, name, owner;
        int value;
        int[] array;

        static List<RLine> parse(Path p) throws IOException {
            List<RLine> l = new ArrayList<>();
            String current = null;
            Set<String> arrays = new HashSet<>();
            for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                RLine r = new RLine();
                if (line.startsWith("int[] ")) {
                    int b = line.indexOf('{'), e = line.lastIndexOf('}');
                    String[] head = line.substring(6, b).trim().split("\\s+");
                    r.type = head[0];
                    r.name = head[1];
                    String body = line.substring(b + 1, e).trim();
                    r.array = body.isEmpty() ? new int[0]
                        : java.util.Arrays.stream(body.split(",")).map(String::trim).mapToInt(AndroidRes::parseInt).toArray();
                    current = r.name;
                    arrays.add(r.name);
                } else if (line.startsWith("int ")) {
                    String[] t = line.split("\\s+");
                    if (t.length < 4) continue;
                    r.type = t[1];
                    r.name = t[2];
                    r.value = parseInt(t[3]);
                    if (r.type.equals("styleable")) {
                        if (current != null && r.name.startsWith(current + "_")) r.owner = current;
                        else {
                            for (String s : arrays)
                                if (r.name.startsWith(s + "_") && (r.owner == null || s.length() > r.owner.length())) r.owner = s;
                        }
                    }
                } else continue;
                l.add(r);
            }
            return l;
        }
    }

    static int parseInt(String s) {
        s = s.trim();
        if (s.startsWith("0x") || s.startsWith("0X")) return (int) Long.parseLong(s.substring(2), 16);
        return (int) Long.parseLong(s);
    }

    // ----------------------------------------------------------------------------------------------- pins

    static int verifyPublic(Linked linked) throws Exception {
        if (!Files.isDirectory(res)) return 0;
        List<Path> files = new ArrayList<>();
        try (Stream<Path> s = Files.list(res)) {
            for (Path d : s.filter(p -> Files.isDirectory(p) && p.getFileName().toString().startsWith("values")).sorted().toList())
                try (Stream<Path> fs = Files.list(d)) {
                    fs.filter(p -> p.getFileName().toString().startsWith("public") && p.toString().endsWith(".xml")).sorted().forEach(files::add);
                }
        }
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        List<String> errors = new ArrayList<>();
        int n = 0;
        for (Path p : files) {
            Element root = parseXml(f, p).getDocumentElement();
            for (Element e : children(root)) {
                if (e.getTagName().equals("public")) {
                    if (e.getAttribute("id").isEmpty()) continue;
                    n++;
                    check(linked, e.getAttribute("type"), e.getAttribute("name"), parseInt(e.getAttribute("id")), p, errors);
                } else if (e.getTagName().equals("public-group")) {
                    int id = parseInt(e.getAttribute("first-id"));
                    for (Element c : children(e)) {
                        if (!c.getTagName().equals("public")) continue;
                        n++;
                        check(linked, e.getAttribute("type"), c.getAttribute("name"), id++, p, errors);
                    }
                }
            }
        }
        if (!errors.isEmpty())
            throw new Failure(errors.size() + " pinned id(s) not honoured by aapt2 link:\n  " + String.join("\n  ", errors));
        return n;
    }

    static void check(Linked linked, String type, String name, int id, Path file, List<String> errors) {
        Integer got = linked.id(type, name.replace('.', '_').replace('-', '_'));
        if (got == null) errors.add(type + "/" + name + " (" + res.relativize(file) + "): not in the linked table");
        else if (got != id) errors.add(type + "/" + name + " (" + res.relativize(file) + "): pinned " + hex(id) + ", linked " + hex(got));
    }

    static String hex(int id) {
        return String.format("0x%08x", id);
    }

    // ----------------------------------------------------------------------------------------------- R classes

    static String header(String what) {
        return "/* Generated by tools/AndroidRes.java" + what + ". Do not edit. */\n";
    }

    /** R of one library package: its own R.txt symbols, ids from the linked table. */
    static String libraryR(String p, List<Aar> aars, Linked linked, int[] zeroIds, List<String> zeroExamples) throws IOException {
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        Map<String, List<int[]>> styleables = new TreeMap<>(); // name -> sorted (id) entries; field names separately
        Map<String, List<String>> styleableFields = new TreeMap<>();
        for (Aar a : aars) {
            List<RLine> lines = RLine.parse(a.rTxt);
            Map<String, int[]> arrays = new HashMap<>();
            Map<String, List<RLine>> children = new LinkedHashMap<>();
            for (RLine r : lines) {
                if (r.array != null) {
                    arrays.put(r.name, r.array);
                    children.putIfAbsent(r.name, new ArrayList<>());
                } else if (r.type.equals("styleable")) {
                    if (r.owner != null) children.get(r.owner).add(r);
                } else {
                    Integer id = linked.id(r.type, r.name);
                    if (id == null) {
                        id = 0;
                        zeroIds[0]++;
                        if (zeroExamples.size() < 3) zeroExamples.add(r.type + "/" + r.name);
                    }
                    ids.computeIfAbsent(r.type, k -> new TreeMap<>()).putIfAbsent(r.name, id);
                }
            }
            for (var e : children.entrySet()) {
                String s = e.getKey();
                if (styleables.containsKey(s)) continue;
                int[] arr = arrays.get(s);
                List<Object[]> entries = new ArrayList<>(); // {id, suffix}
                for (RLine c : e.getValue()) {
                    String suffix = c.name.substring(s.length() + 1);
                    int orig = c.value >= 0 && c.value < arr.length ? arr[c.value] : 0;
                    int id;
                    if ((orig >>> 24) == 0x01) id = orig; // framework attr: the real id, even if staging dropped it
                    else {
                        Integer l = linked.id("attr", suffix);
                        id = l == null ? 0 : l;
                        if (l == null) zeroIds[0]++;
                    }
                    entries.add(new Object[] {id, suffix});
                }
                entries.sort((x, y) -> {
                    int c = Integer.compareUnsigned((Integer) x[0], (Integer) y[0]);
                    return c != 0 ? c : ((String) x[1]).compareTo((String) y[1]);
                });
                List<int[]> idl = new ArrayList<>();
                List<String> fl = new ArrayList<>();
                for (Object[] en : entries) {
                    idl.add(new int[] {(Integer) en[0]});
                    fl.add((String) en[1]);
                }
                styleables.put(s, idl);
                styleableFields.put(s, fl);
            }
        }
        if (ids.isEmpty() && styleables.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        List<String> names = aars.stream().map(x -> x.base).toList();
        sb.append(header(" from the R.txt of " + String.join(", ", names) + " and the linked table"));
        sb.append("package ").append(p).append(";\n\npublic final class R {\n    private R() {}\n");
        for (var te : ids.entrySet()) {
            sb.append("\n    public static final class ").append(te.getKey()).append(" {\n        private ")
              .append(te.getKey()).append("() {}\n");
            for (var fe : te.getValue().entrySet())
                sb.append("        public static final int ").append(fe.getKey()).append(" = ").append(hex(fe.getValue())).append(";\n");
            sb.append("    }\n");
        }
        if (!styleables.isEmpty()) {
            sb.append("\n    public static final class styleable {\n        private styleable() {}\n");
            for (var se : styleables.entrySet()) {
                String s = se.getKey();
                sb.append("        public static final int[] ").append(s).append(" = {");
                List<int[]> l = se.getValue();
                for (int i = 0; i < l.size(); i++) sb.append(i == 0 ? " " : ", ").append(hex(l.get(i)[0]));
                sb.append(l.isEmpty() ? "};\n" : " };\n");
                List<String> fl = styleableFields.get(s);
                for (int i = 0; i < fl.size(); i++)
                    sb.append("        public static final int ").append(s).append('_').append(fl.get(i)).append(" = ").append(i).append(";\n");
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        return sb.toString();
    }

    /** R of an app package that has no committed R class: every symbol of the linked table, non-final ids. */
    static String allSymbolsR(String p, Linked linked) {
        StringBuilder sb = new StringBuilder();
        sb.append(header(" from the linked table (like aapt2 --extra-packages " + p + " --non-final-ids)"));
        sb.append("package ").append(p).append(";\n\npublic final class R {\n    private R() {}\n");
        for (var te : linked.ids.entrySet()) {
            sb.append("\n    public static final class ").append(te.getKey()).append(" {\n        private ")
              .append(te.getKey()).append("() {}\n");
            for (var fe : te.getValue().entrySet())
                sb.append("        public static int ").append(fe.getKey()).append(" = ").append(hex(fe.getValue())).append(";\n");
            sb.append("    }\n");
        }
        if (!linked.arrays.isEmpty()) {
            sb.append("\n    public static final class styleable {\n        private styleable() {}\n");
            for (var se : linked.arrays.entrySet()) {
                String s = se.getKey();
                int[] a = se.getValue();
                sb.append("        public static int[] ").append(s).append(" = {");
                for (int i = 0; i < a.length; i++) sb.append(i == 0 ? " " : ", ").append(hex(a[i]));
                sb.append(a.length == 0 ? "};\n" : " };\n");
                for (var ie : linked.indexes.getOrDefault(s, List.of()))
                    sb.append("        public static final int ").append(ie.getKey()).append(" = ").append(ie.getValue()).append(";\n");
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        return sb.toString();
    }

    static String javaPackage(Path javaFile) throws IOException {
        Matcher m = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE).matcher(Files.readString(javaFile));
        return m.find() ? m.group(1) : "";
    }

    // ----------------------------------------------------------------------------------------------- utilities

    record Exec(int code, String out) {}

    static Exec exec(List<String> cmd, Path dir) throws IOException, InterruptedException {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (dir != null) pb.directory(dir.toFile());
        Process pr;
        try {
            pr = pb.start();
        } catch (IOException e) {
            throw new IOException("cannot run " + cmd.get(0) + ": " + e.getMessage(), e);
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = pr.getInputStream()) {
            in.transferTo(bo);
        }
        int code = pr.waitFor();
        return new Exec(code, bo.toString(StandardCharsets.UTF_8));
    }

    static String indent(String s) {
        StringBuilder sb = new StringBuilder();
        for (String l : s.split("\n", -1)) if (!l.isEmpty()) sb.append("  ").append(l).append('\n');
        return sb.toString();
    }

    static String readOr(Path p, String dflt) throws IOException {
        return Files.exists(p) ? Files.readString(p) : dflt;
    }

    static void writeIfChanged(Path p, String content) throws IOException {
        if (Files.exists(p) && Files.readString(p, StandardCharsets.UTF_8).equals(content)) return;
        Files.createDirectories(p.getParent());
        Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
        Files.writeString(tmp, content, StandardCharsets.UTF_8);
        Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING);
    }

    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        Files.walkFileTree(p, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                Files.delete(f);
                return FileVisitResult.CONTINUE;
            }
            @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
                Files.delete(d);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    static String sha256(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (byte[] b : parts) md.update(b);
        return HexFormat.of().formatHex(md.digest());
    }
}
