import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step: the classes of every AAR in a directory, into one class-output directory.
 *
 *   java tools/AarClasses.java AAR_DIR OUT_DIR
 *
 * For each *.aar of AAR_DIR (sorted by file name) the entries of classes.jar and libs/*.jar are streamed
 * (no temporary files) into OUT_DIR: .class files (not module-info, not META-INF/versions/**), java
 * resources outside META-INF, META-INF/services/* (merged when several AARs have the same service file)
 * and META-INF/*.kotlin_module. Dropped: manifests, signature files, proguard/R8 rules, *.version
 * markers, licences and Maven metadata. When two AARs hold the same entry, the first AAR (by file name)
 * wins; the count of such entries is printed.
 *
 * Up to date check: a stamp file OUT_DIR.aar-classes (beside OUT_DIR) lists the AARs it was made from;
 * nothing is done when it names the same AARs and is newer than all of them. Otherwise OUT_DIR is
 * emptied first if this tool filled it before (so removed or upgraded AARs leave nothing behind).
 */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java AarClasses.java AAR_DIR OUT_DIR");
            System.exit(2);
        }
        Path aarDir = Paths.get(args[0]);
        Path outDir = Paths.get(args[1]).toAbsolutePath().normalize();
        Path stamp = outDir.resolveSibling(outDir.getFileName() + ".aar-classes");

        List<Path> aars = new ArrayList<>();
        if (Files.isDirectory(aarDir)) {
            try (Stream<Path> s = Files.list(aarDir)) {
                s.filter(p -> p.getFileName().toString().endsWith(".aar")).sorted().forEach(aars::add);
            }
        }
        String names = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));

        if (Files.isRegularFile(stamp) && Files.isDirectory(outDir)) {
            FileTime made = Files.getLastModifiedTime(stamp);
            boolean newer = true;
            for (Path a : aars) {
                if (Files.getLastModifiedTime(a).compareTo(made) >= 0) { newer = false; break; }
            }
            if (newer && Files.readString(stamp).equals(names)) {
                System.out.println("AarClasses: " + aars.size() + " AARs, " + outDir + " is up to date");
                return;
            }
            deleteTree(outDir);
            Files.delete(stamp);
        }
        Files.createDirectories(outDir);

        long t0 = System.nanoTime();
        Set<String> written = new HashSet<>();
        Map<String, LinkedHashSet<String>> services = new TreeMap<>();
        int files = 0, dups = 0, jars = 0;
        Map<String, Integer> dupsByAar = new TreeMap<>();
        byte[] buf = new byte[1 << 16];
        for (Path aar : aars) {
            try (ZipInputStream outer = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar), 1 << 16))) {
                ZipEntry e;
                while ((e = outer.getNextEntry()) != null) {
                    String n = e.getName();
                    if (e.isDirectory() || !(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                        continue;
                    }
                    jars++;
                    // the nested jar is read straight from the outer stream
                    ZipInputStream inner = new ZipInputStream(outer);
                    ZipEntry ie;
                    while ((ie = inner.getNextEntry()) != null) {
                        String in = ie.getName();
                        if (ie.isDirectory() || !wanted(in)) continue;
                        if (in.startsWith("META-INF/services/")) {
                            String text = new String(inner.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                            LinkedHashSet<String> lines = services.computeIfAbsent(in, k -> new LinkedHashSet<>());
                            for (String line : text.split("\r?\n")) {
                                String l = line.strip();
                                if (!l.isEmpty()) lines.add(l);
                            }
                            continue;
                        }
                        if (!written.add(in)) {
                            dups++;
                            dupsByAar.merge(aar.getFileName().toString(), 1, Integer::sum);
                            continue;
                        }
                        Path target = outDir.resolve(in).normalize();
                        if (!target.startsWith(outDir)) continue; // no zip slip
                        Files.createDirectories(target.getParent());
                        try (OutputStream os = new BufferedOutputStream(Files.newOutputStream(target), 1 << 16)) {
                            int r;
                            while ((r = inner.read(buf)) > 0) os.write(buf, 0, r);
                        }
                        files++;
                    }
                    // do not close inner: that would close the outer stream
                }
            } catch (ZipException ex) {
                throw new IOException("cannot read " + aar + ": " + ex.getMessage(), ex);
            }
        }
        for (Map.Entry<String, LinkedHashSet<String>> s : services.entrySet()) {
            Path target = outDir.resolve(s.getKey()).normalize();
            if (!target.startsWith(outDir)) continue; // no zip slip
            Files.createDirectories(target.getParent());
            Files.writeString(target, String.join("\n", s.getValue()) + "\n");
            files++;
        }
        Files.writeString(stamp, names);
        System.out.printf("AarClasses: %d AARs (%d jars inside) -> %d files in %s, %.1f s%n",
                aars.size(), jars, files, outDir, (System.nanoTime() - t0) / 1e9);
        if (dups > 0) {
            System.out.println("AarClasses: " + dups + " entries already written by an earlier AAR were skipped: "
                    + dupsByAar.entrySet().stream().map(x -> x.getKey() + " " + x.getValue())
                    .collect(Collectors.joining(", ")));
        }
    }

    static boolean wanted(String n) {
        if (n.endsWith("module-info.class")) return false;
        if (!n.startsWith("META-INF/")) return true;                 // classes and java resources
        if (n.startsWith("META-INF/versions/")) return false;        // the output is no multi-release jar
        if (n.startsWith("META-INF/services/")) return true;
        return n.endsWith(".kotlin_module") && n.indexOf('/', "META-INF/".length()) < 0;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }
}
