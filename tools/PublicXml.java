// Turns the committed R classes of the app into <public> pins, so that aapt2 gives the app's own resources
// exactly the ids that the committed R.java files (and the code compiled against them) expect.
//
// Usage: java tools/PublicXml.java RES_DIR OUT_XML R.java...
//
// Pins every (type, name) that the committed R classes name AND that RES_DIR defines (aapt2 rejects a
// <public> without a definition). A Java field maps back to its resource through aapt2's field-name rule
// ('.' and '-' become '_'), applied to the names res/ actually defines: field Theme_Dialog pins the style
// Theme.Dialog. Styleable arrays are not pinned. OUT_XML is skipped while scanning RES_DIR, rewritten only
// when its content changes, and sorted by type, then id. Exit status 1 when the R classes disagree.
// tools/AndroidRes.java runs this on every build where the inputs changed, so public.xml is never edited by hand.

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PublicXml {

    static final String USAGE = "usage: java tools/PublicXml.java RES_DIR OUT_XML R.java...";

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || args[0].startsWith("-")) {
            System.err.println(USAGE);
            System.exit(2);
        }
        Path res = Path.of(args[0]).toAbsolutePath().normalize();
        Path out = Path.of(args[1]).toAbsolutePath().normalize();
        List<Path> rFiles = new ArrayList<>();
        for (int i = 2; i < args.length; i++) rFiles.add(Path.of(args[i]));

        List<String> errors = new ArrayList<>();
        List<String> warnings = new ArrayList<>();

        // 1. committed ids: type -> field -> id
        Map<String, Map<String, Integer>> committed = new TreeMap<>();
        Map<String, String> origin = new TreeMap<>(); // type/field -> file that first named it
        for (Path f : rFiles) readR(f, committed, origin, errors);

        // 2. what res defines: type -> names
        Map<String, Set<String>> defined = scanRes(res, out, warnings);

        // 3. match
        Map<String, Map<Integer, String>> pins = new TreeMap<>(); // type -> id -> name
        int committedCount = 0, notDefined = 0;
        Map<String, Integer> notDefinedPerType = new TreeMap<>();
        for (var te : committed.entrySet()) {
            String type = te.getKey();
            Map<String, List<String>> byField = new TreeMap<>();
            for (String n : defined.getOrDefault(type, Set.of()))
                byField.computeIfAbsent(fieldName(n), k -> new ArrayList<>()).add(n);
            for (var fe : te.getValue().entrySet()) {
                committedCount++;
                String field = fe.getKey();
                int id = fe.getValue();
                List<String> names = byField.get(field);
                if (names == null) {
                    notDefined++;
                    notDefinedPerType.merge(type, 1, Integer::sum);
                    continue;
                }
                String name = names.contains(field) ? field : names.get(0);
                if (names.size() > 1)
                    warnings.add(type + " " + names + " all map to the R field " + field + "; pinning " + name);
                if ((id >>> 24) != 0x7f)
                    errors.add(type + "/" + name + ": committed id " + hex(id) + " is not in package 0x7f");
                String other = pins.computeIfAbsent(type, k -> new TreeMap<>()).putIfAbsent(id, name);
                if (other != null)
                    errors.add(type + "/" + name + " and " + type + "/" + other + " have the same committed id " + hex(id));
            }
        }
        // one type id per type, and no type id shared by two types
        Map<Integer, String> typeIds = new TreeMap<>();
        for (var pe : pins.entrySet()) {
            Set<Integer> tids = pe.getValue().keySet().stream().map(i -> (i >>> 16) & 0xff).collect(Collectors.toCollection(TreeSet::new));
            if (tids.size() > 1) errors.add("pinned " + pe.getKey() + " ids use several type ids: " + tids.stream().map(t -> String.format("0x%02x", t)).toList());
            for (int t : tids) {
                String prev = typeIds.putIfAbsent(t, pe.getKey());
                if (prev != null && !prev.equals(pe.getKey()))
                    errors.add(String.format("types %s and %s share the type id 0x%02x", prev, pe.getKey(), t));
            }
        }

        for (String w : warnings) System.err.println("PublicXml: warning: " + w);
        if (!errors.isEmpty()) {
            for (String e : errors) System.err.println("PublicXml: error: " + e);
            System.err.println("PublicXml: " + errors.size() + " error(s); " + out + " not written");
            System.exit(1);
        }

        // 4. render
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<!-- Generated by tools/PublicXml.java from the committed R classes; do not edit by hand.\n");
        sb.append("     It pins the ids that the committed R.java files expect for the resources defined in res/.\n");
        sb.append("     The build (tools/AndroidRes.java) regenerates it whenever res/ or the R classes change. -->\n");
        sb.append("<resources>\n");
        int count = 0;
        for (var pe : pins.entrySet()) {
            for (var ie : pe.getValue().entrySet()) {
                sb.append("    <public type=\"").append(pe.getKey()).append("\" name=\"").append(ie.getValue())
                  .append("\" id=\"").append(hex(ie.getKey())).append("\"/>\n");
                count++;
            }
        }
        sb.append("</resources>\n");
        String xml = sb.toString();

        String shown = display(res, out);
        String old = Files.exists(out) ? Files.readString(out, StandardCharsets.UTF_8) : null;
        String detail = committedCount + " committed names, " + notDefined + " of them not defined in res"
            + (notDefinedPerType.isEmpty() ? "" : " " + notDefinedPerType);
        if (xml.equals(old)) {
            System.out.println(shown + " is up to date (" + count + " pins)");
        } else {
            Files.createDirectories(out.getParent());
            Path tmp = out.resolveSibling(out.getFileName() + ".tmp");
            Files.writeString(tmp, xml, StandardCharsets.UTF_8);
            Files.move(tmp, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("updated " + shown + " (" + count + " pins)");
            System.out.println("PublicXml: " + detail);
        }
    }

    static String display(Path res, Path out) {
        if (out.startsWith(res)) return res.getFileName() + "/" + res.relativize(out).toString().replace('\\', '/');
        return out.toString();
    }

    static String hex(int id) {
        return String.format("0x%08x", id);
    }

    /** aapt2's JavaClassGenerator::TransformToFieldName. */
    static String fieldName(String resName) {
        return resName.replace('.', '_').replace('-', '_');
    }

    // ---------------------------------------------------------------- committed R.java

    static final Pattern R_TOKENS = Pattern.compile(
        "\\bclass\\s+(\\w+)|(?<![\\w\\[\\]])int\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|-?\\d+)\\s*;");

    static void readR(Path f, Map<String, Map<String, Integer>> committed, Map<String, String> origin,
                      List<String> errors) throws IOException {
        String src = Files.readString(f, StandardCharsets.UTF_8);
        src = src.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\\n]*", " ");
        Matcher m = R_TOKENS.matcher(src);
        String cls = null;
        int n = 0;
        while (m.find()) {
            if (m.group(1) != null) {
                cls = m.group(1);
                continue;
            }
            if (cls == null || cls.equals("R") || cls.equals("styleable")) continue;
            String field = m.group(2);
            String v = m.group(3);
            int id = v.startsWith("0x") || v.startsWith("0X") ? (int) Long.parseLong(v.substring(2), 16) : (int) Long.parseLong(v);
            Integer prev = committed.computeIfAbsent(cls, k -> new TreeMap<>()).putIfAbsent(field, id);
            String key = cls + "/" + field;
            if (prev == null) origin.put(key, f.toString());
            else if (prev != id)
                errors.add("R classes disagree on " + key + ": " + hex(prev) + " in " + origin.get(key) + ", " + hex(id) + " in " + f);
            n++;
        }
        if (n == 0) errors.add(f + ": no resource id fields found (not an R class?)");
    }

    // ---------------------------------------------------------------- res/ scan

    static final Pattern CREATE_ID = Pattern.compile("^\\s*@\\+id/([A-Za-z0-9_.\\-]+)\\s*$");

    static Map<String, Set<String>> scanRes(Path res, Path skip, List<String> warnings) throws Exception {
        Map<String, Set<String>> defined = new TreeMap<>();
        if (!Files.isDirectory(res)) return defined;
        DocumentBuilder db = newBuilder();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).sorted().toList();
        }
        for (Path dir : dirs) {
            String dn = dir.getFileName().toString();
            if (dn.startsWith(".")) continue;
            String type = dn.contains("-") ? dn.substring(0, dn.indexOf('-')) : dn;
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) {
                files = s.filter(Files::isRegularFile).sorted().toList();
            }
            for (Path f : files) {
                String fn = f.getFileName().toString();
                if (fn.startsWith(".") || fn.endsWith("~")) continue;
                if (f.toAbsolutePath().normalize().equals(skip)) continue;
                boolean xml = fn.endsWith(".xml");
                if (type.equals("values")) {
                    if (!xml) continue;
                    Document d = parse(db, f, warnings);
                    if (d != null) scanValues(d.getDocumentElement(), defined);
                    if (d != null) scanCreatedIds(d.getDocumentElement(), defined);
                } else {
                    String name = fn.contains(".") ? fn.substring(0, fn.indexOf('.')) : fn;
                    add(defined, type, name);
                    if (xml && !type.equals("raw")) {
                        Document d = parse(db, f, warnings);
                        if (d != null) scanCreatedIds(d.getDocumentElement(), defined);
                    }
                }
            }
        }
        return defined;
    }

    static DocumentBuilder newBuilder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        return f.newDocumentBuilder();
    }

    static Document parse(DocumentBuilder db, Path f, List<String> warnings) {
        try {
            db.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
                @Override public void fatalError(org.xml.sax.SAXParseException x) throws org.xml.sax.SAXException { throw x; }
            });
            return db.parse(f.toFile());
        } catch (Exception e) {
            warnings.add("cannot parse " + f + ": " + e.getMessage());
            return null;
        }
    }

    static void add(Map<String, Set<String>> defined, String type, String name) {
        if (name == null || name.isEmpty() || name.contains(":")) return;
        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
    }

    static void scanValues(Element root, Map<String, Set<String>> defined) {
        if (!"resources".equals(local(root))) return;
        for (Element e : children(root)) {
            String tag = local(e);
            String name = e.getAttribute("name");
            switch (tag) {
                case "string", "color", "dimen", "bool", "integer", "fraction", "drawable", "plurals", "style", "id" ->
                    add(defined, tag, name);
                case "array", "string-array", "integer-array" -> add(defined, "array", name);
                case "attr" -> {
                    add(defined, "attr", name);
                    enumIds(e, defined);
                }
                case "declare-styleable" -> {
                    add(defined, "styleable", name);
                    for (Element a : children(e)) {
                        if (!"attr".equals(local(a))) continue;
                        add(defined, "attr", a.getAttribute("name")); // "android:x" is a use, not a definition
                        enumIds(a, defined);
                    }
                }
                case "item" -> {
                    String type = e.getAttribute("type");
                    if (!type.isEmpty()) add(defined, type, name);
                }
                default -> { } // public, public-group, java-symbol, symbol, eat-comment, skip, macro, overlayable...
            }
        }
    }

    /** aapt2 defines an id for every <enum>/<flag> of an attr. */
    static void enumIds(Element attr, Map<String, Set<String>> defined) {
        for (Element c : children(attr)) {
            String t = local(c);
            if (t.equals("enum") || t.equals("flag")) add(defined, "id", c.getAttribute("name"));
        }
    }

    /** "@+id/x" as a whole attribute value or text value defines id/x (layouts, menus, styles, tools: attrs too). */
    static void scanCreatedIds(Node n, Map<String, Set<String>> defined) {
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            NamedNodeMap as = n.getAttributes();
            for (int i = 0; i < as.getLength(); i++) createdId(((Attr) as.item(i)).getValue(), defined);
        } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
            createdId(n.getNodeValue(), defined);
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) scanCreatedIds(c, defined);
    }

    static void createdId(String v, Map<String, Set<String>> defined) {
        if (v == null || !v.contains("@+id/")) return;
        Matcher m = CREATE_ID.matcher(v);
        if (m.matches()) add(defined, "id", m.group(1));
    }

    static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i) instanceof Element c) l.add(c);
        return l;
    }
}
