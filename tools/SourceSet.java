import java.io.IOException;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;

/**
 * Build step: mirrors the sources that are in the build into one folder that the compilers read.
 * Usage: java tools/SourceSet.java REPO_ROOT EXCLUSIONS_FILE SRC_DIR OUT_DIR
 * The exclusion list holds one entry a line, "path-or-glob  # reason", paths relative to REPO_ROOT;
 * a path ending in "/" is a folder; a glob may use * and **. Blank lines and lines starting with # are
 * comments. An entry without a reason, or one that matches no file, fails the build, so the list stays true.
 */
public class SourceSet {
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]).toAbsolutePath().normalize();
        Path list = Paths.get(args[1]);
        Path src = Paths.get(args[2]).toAbsolutePath().normalize();
        Path out = Paths.get(args[3]).toAbsolutePath().normalize();

        List<String> entries = new ArrayList<>();
        List<PathMatcher> matchers = new ArrayList<>();
        List<String> problems = new ArrayList<>();
        int lineNo = 0;
        for (String line : Files.readAllLines(list)) {
            lineNo++;
            String t = line.strip();
            if (t.isEmpty() || t.startsWith("#")) continue;
            int hash = t.indexOf(" #");
            if (hash < 0 || t.substring(hash + 2).isBlank()) {
                problems.add(list + ":" + lineNo + ": entry without a reason: " + t);
                continue;
            }
            String p = t.substring(0, hash).strip();
            String glob = p.endsWith("/") ? p + "**" : p;
            entries.add(p);
            matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
        }
        boolean[] used = new boolean[entries.size()];
        Set<Path> kept = new TreeSet<>();
        int excluded = 0;
        try (var walk = Files.walk(src)) {
            for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                String name = f.getFileName().toString();
                if (!name.endsWith(".java") && !name.endsWith(".kt")) continue;
                Path rel = root.relativize(f);
                boolean out1 = false;
                for (int i = 0; i < matchers.size(); i++) {
                    if (matchers.get(i).matches(rel)) { used[i] = true; out1 = true; }
                }
                if (out1) excluded++; else kept.add(src.relativize(f));
            }
        }
        for (int i = 0; i < used.length; i++) {
            if (!used[i]) problems.add(list + ": entry matches no source file: " + entries.get(i));
        }
        if (!problems.isEmpty()) {
            problems.forEach(System.err::println);
            System.exit(1);
        }
        // Mirror: copy new or changed files, delete what left the set.
        int copied = 0, deleted = 0;
        for (Path rel : kept) {
            Path from = src.resolve(rel), to = out.resolve(rel);
            if (Files.exists(to) && Files.getLastModifiedTime(to).equals(Files.getLastModifiedTime(from))
                    && Files.size(to) == Files.size(from)) continue;
            Files.createDirectories(to.getParent());
            Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            copied++;
        }
        if (Files.isDirectory(out)) {
            List<Path> stale = new ArrayList<>();
            Files.walkFileTree(out, new SimpleFileVisitor<>() {
                @Override
                public FileVisitResult visitFile(Path f, BasicFileAttributes a) {
                    if (!kept.contains(out.relativize(f))) stale.add(f);
                    return FileVisitResult.CONTINUE;
                }
            });
            for (Path f : stale) { Files.delete(f); deleted++; }
        }
        System.out.printf("source set: %d files in the build, %d excluded (%d copied, %d removed)%n",
                kept.size(), excluded, copied, deleted);
    }
}
