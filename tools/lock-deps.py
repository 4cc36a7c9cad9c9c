#!/usr/bin/env python3
"""Lock the Android dependency graph flat (developer helper, run by hand; not part of the build).

    python3 tools/lock-deps.py            # after editing deps.txt; then review and commit the two POMs
    python3 tools/lock-deps.py --check    # after `mvn install` of the two modules: report classes that
                                          # more than one locked artifact provides

Reads deps.txt (next to tools/) and writes android-deps/pom.xml (main closure) and
android-test-deps/pom.xml (test-only closure). deps.txt lines:

    main  G:A:V[:type]      library of the app (flattened into android-deps)
    test  G:A:V[:type]      test library (flattened into android-test-deps)
    plain G:A:V[:type]      test library declared as an ordinary dependency of android-test-deps (its own
                            transitive graph, not flattened, not locked): Robolectric, JUnit
    bom   G:A:V             imported like a Gradle platform (its versions count as requested versions)
    exclude G:A             never in the closure (A may be *), e.g. libraries whose classes clash

How (Maven does all the fetching; only POMs, Gradle .module files and version lists are downloaded):
  1. A throwaway POM in a temp dir lists the main lines (compile scope) and the test lines (test scope);
     its dependencyManagement pins every groupId:artifactId seen so far (as jar and as aar) to one
     version. `mvn dependency:tree -Dverbose` prints the graph with every requested version
     ("version managed from", "omitted for conflict with"); a failed collection (exact-range conflicts)
     names requested versions too.
  2. Every G:A is pinned to the highest version anything requests: the tree, the bom lines, deps.txt
     and the dependencyConstraints of the Gradle .module file of every artifact in the closure (that is
     how Gradle aligns e.g. all of androidx.lifecycle). A version whose POM is not served is dropped for
     the next lower version (from the registry's version list and the requested versions).
  3. Repeat until nothing changes. Then write the closure, each artifact with its real type (POM
     <packaging>) and a *:* exclusion; X-jvm / X-desktop are dropped where X-android is in the closure.
"""
import glob
import json
import os
import re
import shutil
import subprocess
import sys
import tempfile
import zipfile
from xml.sax.saxutils import escape

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
DEPS_TXT = os.path.join(ROOT, "deps.txt")
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"
MAX_ROUNDS = 60


# ---------------------------------------------------------------- Maven version order (ComparableVersion)
_QUALIFIERS = ["alpha", "beta", "milestone", "rc", "snapshot", "", "sp"]
_ALIASES = {"ga": "", "final": "", "release": "", "cr": "rc"}


class _Str:
    def __init__(self, s, followed_by_digit):
        if followed_by_digit and len(s) == 1:
            s = {"a": "alpha", "b": "beta", "m": "milestone"}.get(s, s)
        self.v = _ALIASES.get(s, s)

    def key(self):
        if self.v in _QUALIFIERS:
            return str(_QUALIFIERS.index(self.v))
        return "%d-%s" % (len(_QUALIFIERS), self.v)

    def is_null(self):
        return self.v == ""


class _Int:
    def __init__(self, s):
        self.v = int(s)

    def is_null(self):
        return self.v == 0


class _List(list):
    def is_null(self):
        return len(self) == 0

    def normalize(self):
        i = len(self) - 1
        while i >= 0:
            it = self[i]
            if it.is_null():
                del self[i]
            elif not isinstance(it, _List):
                break
            i -= 1


def _cmp(a, b):
    """compare item a with item b (b may be None)"""
    if isinstance(a, _Int):
        if b is None:
            return 0 if a.v == 0 else 1
        if isinstance(b, _Int):
            return (a.v > b.v) - (a.v < b.v)
        return 1
    if isinstance(a, _Str):
        if b is None:
            ka, kb = a.key(), _Str("", False).key()
            return (ka > kb) - (ka < kb)
        if isinstance(b, _Str):
            ka, kb = a.key(), b.key()
            return (ka > kb) - (ka < kb)
        return -1
    # list
    if b is None:
        return 0 if len(a) == 0 else _cmp(a[0], None)
    if isinstance(b, (_Int, _Str)):
        return -1 if isinstance(b, _Int) else 1
    for i in range(max(len(a), len(b))):
        l = a[i] if i < len(a) else None
        r = b[i] if i < len(b) else None
        c = (0 if r is None else -_cmp(r, None)) if l is None else _cmp(l, r)
        if c:
            return c
    return 0


def _parse_version(version):
    version = version.lower()
    items = _List()
    lst = items
    stack = [lst]
    is_digit = False
    start = 0

    def item(digit, s):
        return _Int(s) if digit else _Str(s, False)

    i = 0
    while i < len(version):
        c = version[i]
        if c == ".":
            lst.append(_Int("0") if i == start else item(is_digit, version[start:i]))
            start = i + 1
        elif c == "-":
            lst.append(_Int("0") if i == start else item(is_digit, version[start:i]))
            start = i + 1
            new = _List()
            lst.append(new)
            lst = new
            stack.append(lst)
        elif c.isdigit():
            if not is_digit and i > start:
                lst.append(_Str(version[start:i], True))
                start = i
                new = _List()
                lst.append(new)
                lst = new
                stack.append(lst)
            is_digit = True
        else:
            if is_digit and i > start:
                lst.append(item(True, version[start:i]))
                start = i
                new = _List()
                lst.append(new)
                lst = new
                stack.append(lst)
            is_digit = False
        i += 1
    if len(version) > start:
        lst.append(item(is_digit, version[start:]))
    while stack:
        stack.pop().normalize()
    return items


class V:
    """sortable Maven version"""
    __slots__ = ("s", "p")

    def __init__(self, s):
        self.s = s
        self.p = _parse_version(s)

    def __lt__(self, o):
        return _cmp(self.p, o.p) < 0

    def __eq__(self, o):
        return _cmp(self.p, o.p) == 0

    def __hash__(self):
        return hash(self.s)


def vmax(versions):
    return max(versions, key=V).strip() if versions else None


def vsorted(versions, reverse=False):
    return sorted(set(versions), key=V, reverse=reverse)


# ---------------------------------------------------------------- deps.txt
class Line:
    def __init__(self, kind, g, a, v, t):
        self.kind, self.g, self.a, self.v, self.t = kind, g, a, v, t

    @property
    def ga(self):
        return self.g + ":" + self.a


def read_deps():
    lines, excludes = [], []
    with open(DEPS_TXT) as f:
        for n, raw in enumerate(f, 1):
            s = raw.split("#", 1)[0].strip()
            if not s:
                continue
            parts = s.split()
            if len(parts) != 2:
                sys.exit("deps.txt:%d: expected 'KIND COORDINATES': %s" % (n, raw.rstrip()))
            kind, coords = parts
            c = coords.split(":")
            if kind == "exclude":
                if len(c) != 2:
                    sys.exit("deps.txt:%d: exclude takes G:A" % n)
                excludes.append((c[0], c[1]))
                continue
            if kind not in ("main", "test", "plain", "bom") or len(c) not in (3, 4):
                sys.exit("deps.txt:%d: cannot read: %s" % (n, raw.rstrip()))
            lines.append(Line(kind, c[0], c[1], c[2], c[3] if len(c) == 4 else None))
    return lines, excludes


def excluded(ga, excludes):
    g, a = ga.split(":")
    return any(eg == g and ea in ("*", a) for eg, ea in excludes)


# ---------------------------------------------------------------- Maven helpers
def mvn(workdir, args, log_name):
    cmd = ["mvn", "-B", "-ntp"] + args
    p = subprocess.run(cmd, cwd=workdir, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    with open(os.path.join(workdir, log_name), "w") as f:
        f.write(p.stdout)
    return p.returncode, p.stdout


def local_repo():
    out = subprocess.run(["mvn", "-B", "-q", "help:evaluate", "-Dexpression=settings.localRepository",
                          "-DforceStdout"], cwd=tempfile.gettempdir(), stdout=subprocess.PIPE,
                         stderr=subprocess.DEVNULL, text=True).stdout.strip()
    return out if out and os.path.isdir(out) else os.path.expanduser("~/.m2/repository")


def repo_path(repo, g, a, v, ext):
    return os.path.join(repo, *g.split("."), a, v, "%s-%s.%s" % (a, v, ext))


def dep_xml(g, a, v, t=None, scope=None, exclusions=(), indent="    "):
    s = "%s<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>" % (
        indent, escape(g), escape(a), escape(v))
    if t and t != "jar":
        s += "<type>%s</type>" % t
    if scope:
        s += "<scope>%s</scope>" % scope
    if exclusions:
        s += "\n%s  <exclusions>" % indent
        for eg, ea in exclusions:
            s += "<exclusion><groupId>%s</groupId><artifactId>%s</artifactId></exclusion>" % (eg, ea)
        s += "</exclusions>\n" + indent
    return s + "</dependency>\n"


def throwaway_pom(deps_xml, mgmt_xml=""):
    return ("<project xmlns=\"http://maven.apache.org/POM/4.0.0\">\n<modelVersion>4.0.0</modelVersion>\n"
            "<groupId>lock.deps</groupId><artifactId>throwaway</artifactId><version>1</version>"
            "<packaging>pom</packaging>\n"
            "<dependencyManagement><dependencies>\n%s</dependencies></dependencyManagement>\n"
            "<dependencies>\n%s</dependencies>\n</project>\n" % (mgmt_xml, deps_xml))


def exact(v):
    """'1.2' -> '1.2'; '[1.2]' / '[1.2,1.2]' -> '1.2'; other ranges -> None"""
    v = v.strip()
    if not v:
        return None
    if v[0] not in "[(":
        return v
    m = re.fullmatch(r"\[([^,\]]+)(?:,\s*([^,\]]+))?\]", v)
    if m and (m.group(2) is None or m.group(2) == m.group(1)):
        return m.group(1)
    return None


COORD = r"([\w.\-]+):([\w.\-]+):([\w\-]+):(?:([\w.\-]+):)?(\[[^\]\)]*[\]\)]|\([^\]\)]*[\]\)]|[\w.\-+]+)"


# ---------------------------------------------------------------- the lock
class Locker:
    def __init__(self):
        self.lines, self.excludes = read_deps()
        self.repo = local_repo()
        self.work = tempfile.mkdtemp(prefix="lock-deps-")
        self.asked = {}        # ga -> set of requested versions
        self.bad = set()       # (ga, v) whose POM is not served
        self.lists = {}        # ga -> versions the registry lists
        self.modules = {}      # (ga, v) -> list of (ga, v) constraints ('' = no module file)
        self.pins = {}
        self.boms = {}         # (g, a, v) -> {ga: version}
        self.platforms = {}    # (ga, v) -> [(g, a, v)] platform dependencies of its .module
        for l in self.lines:
            if l.kind in ("main", "test"):
                self.ask(l.ga, l.v)

    def ask(self, ga, v, source=None):
        v = exact(v) if v else None
        if v and not excluded(ga, self.excludes):
            self.asked.setdefault(ga, set()).add(v)

    # --- BOMs (bom lines of deps.txt, Gradle platform dependencies): managed versions = requested versions
    def fetch_boms(self, gavs):
        todo = [gav for gav in gavs if gav not in self.boms]
        if not todo:
            return
        d = os.path.join(self.work, "bom")
        os.makedirs(d, exist_ok=True)
        deps = "".join(dep_xml(*gav, "pom", exclusions=[("*", "*")]) for gav in todo)
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(throwaway_pom(deps))
        mvn(d, [DEP_PLUGIN + ":resolve"], "mvn.log")
        for g, a, v in todo:
            pom = repo_path(self.repo, g, a, v, "pom")
            versions = {}
            if os.path.exists(pom):
                text = re.sub(r"<!--.*?-->", "", open(pom, encoding="utf-8").read(), flags=re.S)
                m = re.search(r"<dependencyManagement>(.*?)</dependencyManagement>", text, re.S)
                for dep in re.findall(r"<dependency>(.*?)</dependency>", m.group(1) if m else "", re.S):
                    dg = re.search(r"<groupId>\s*(.*?)\s*</groupId>", dep).group(1)
                    da = re.search(r"<artifactId>\s*(.*?)\s*</artifactId>", dep).group(1)
                    dv = re.search(r"<version>\s*(.*?)\s*</version>", dep)
                    if dv and "${" not in dv.group(1):
                        versions[dg + ":" + da] = dv.group(1)
            else:
                print("  bom %s:%s:%s not served" % (g, a, v))
            self.boms[(g, a, v)] = versions

    # --- version choice
    def choose(self, ga):
        asked = set(self.asked.get(ga, ()))
        want = vmax(asked)
        if want is None:
            return None
        if (ga, want) not in self.bad:
            return want
        # not served: next lower version, from the registry's list and the requested versions
        listed = set(self.lists.get(ga, ()))
        cands = [v for v in (listed or asked) if V(v) < V(want) and (ga, v) not in self.bad]
        return vmax(cands)

    # --- one round of dependency:tree
    def run_tree(self, rnd):
        d = os.path.join(self.work, "tree")
        os.makedirs(d, exist_ok=True)
        mgmt = ""
        for ga in sorted(self.pins):
            g, a = ga.split(":")
            mgmt += dep_xml(g, a, self.pins[ga]) + dep_xml(g, a, self.pins[ga], "aar")
        deps = ""
        ex = [(g, a) for g, a in self.excludes]
        for l in self.lines:
            if l.kind in ("main", "test"):
                deps += dep_xml(l.g, l.a, self.pins.get(l.ga, l.v), l.t,
                                "test" if l.kind == "test" else None, ex)
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(throwaway_pom(deps, mgmt))
        out_file = os.path.join(d, "tree.txt")
        if os.path.exists(out_file):
            os.remove(out_file)
        rc, out = mvn(d, [DEP_PLUGIN + ":tree", "-Dverbose", "-DoutputFile=" + out_file], "mvn-%02d.log" % rnd)
        changed = False
        for m in re.finditer(r"The POM for ([\w.\-]+):([\w.\-]+):[\w\-]+:(?:[\w.\-]+:)?([\w.\-+]+) is missing", out):
            key = (m.group(1) + ":" + m.group(2), m.group(3))
            if key not in self.bad:
                self.bad.add(key)
                changed = True
                print("  not served: %s:%s" % key)
        if rc != 0 or not os.path.exists(out_file):
            err = "\n".join(l for l in out.splitlines() if l.startswith("[ERROR]"))
            n = 0
            for m in re.finditer(COORD, err):
                ga = m.group(1) + ":" + m.group(2)
                if excluded(ga, self.excludes) or ga == "lock.deps:throwaway":
                    continue
                v = exact(m.group(5))
                if v and v not in self.asked.get(ga, ()):
                    self.ask(ga, v)
                    n += 1
            if "Could not resolve version conflict" not in err and "No versions available" not in err \
                    and not changed and n == 0:
                sys.exit("mvn dependency:tree failed (log: %s/mvn-%02d.log):\n%s" % (d, rnd, err[:3000]))
            print("  collection failed; %d requested versions learnt from the error" % n)
            return None
        return self.parse_tree(out_file)

    def parse_tree(self, path):
        """-> nodes {ga: (v, type, scope)}, edges {parent ga: set(child ga)}, roots [(ga, scope)]"""
        nodes, edges, stack = {}, {}, []
        with open(path) as f:
            lines = f.read().splitlines()
        for raw in lines[1:]:
            m = re.match(r"^([| ]*[+\\]- )", raw)
            if not m:
                continue
            depth = len(m.group(1)) // 3
            body = raw[len(m.group(1)):]
            omitted = body.startswith("(")
            m2 = re.match(r"^\(?([\w.\-]+):([\w.\-]+):([\w\-]+):(?:([\w.\-]+):)?([^:\s()]+):(\w+)", body)
            if not m2:
                print("  ? " + raw)
                continue
            g, a, t, _cls, v, scope = m2.groups()
            ga = g + ":" + a
            self.ask(ga, v)
            for mm in re.finditer(r"(?:version managed from|omitted for conflict with) ([^\s;)]+)", body):
                self.ask(ga, mm.group(1))
            del stack[depth - 1:]
            if stack:
                edges.setdefault(stack[-1], set()).add(ga)
            stack.append(ga)
            if not omitted:
                old = nodes.get(ga)
                if old is None or t == "aar":
                    nodes[ga] = (v, t, scope)
        return nodes, edges

    # --- Gradle module metadata of the closure
    def fetch_modules(self, gavs):
        todo = [(ga, v) for ga, v in gavs if (ga, v) not in self.modules]
        if not todo:
            return
        d = os.path.join(self.work, "modules")
        os.makedirs(d, exist_ok=True)
        missing = [(ga, v) for ga, v in todo
                   if not os.path.exists(repo_path(self.repo, *ga.split(":"), v, "module"))]
        if missing:
            deps = "".join(dep_xml(*ga.split(":"), v, "module", exclusions=[("*", "*")]) for ga, v in missing)
            with open(os.path.join(d, "pom.xml"), "w") as f:
                f.write(throwaway_pom(deps))
            print("  fetching %d Gradle module files" % len(missing))
            mvn(d, [DEP_PLUGIN + ":resolve"], "mvn.log")
        for ga, v in todo:
            p = repo_path(self.repo, *ga.split(":"), v, "module")
            cons, plats = [], []
            if os.path.exists(p):
                try:
                    meta = json.load(open(p, encoding="utf-8"))
                except ValueError:
                    meta = {}
                for var in meta.get("variants", []):
                    for c in var.get("dependencyConstraints", []):
                        ver = c.get("version", {})
                        cv = ver.get("strictly") or ver.get("requires") or ver.get("prefers")
                        if cv:
                            cons.append((c["group"] + ":" + c["module"], cv))
                    for dep in var.get("dependencies", []):
                        ver = dep.get("version", {})
                        dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers")
                        if dv and dep.get("attributes", {}).get("org.gradle.category") in (
                                "platform", "enforced-platform"):
                            plats.append((dep["group"], dep["module"], dv))
            self.modules[(ga, v)] = cons
            self.platforms[(ga, v)] = sorted(set(plats))

    def fetch_lists(self, gas):
        gas = [ga for ga in gas if ga not in self.lists]
        if not gas:
            return
        d = os.path.join(self.work, "lists")
        os.makedirs(d, exist_ok=True)
        deps = "".join(dep_xml(*ga.split(":"), "[0,)", exclusions=[("*", "*")]) for ga in gas)
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(throwaway_pom(deps))
        mvn(d, [DEP_PLUGIN + ":tree"], "mvn.log")
        for ga in gas:
            vs = set()
            for p in glob.glob(os.path.join(self.repo, *ga.split(":")[0].split("."), ga.split(":")[1],
                                            "maven-metadata-*.xml")):
                vs |= set(re.findall(r"<version>\s*([^<\s]+)\s*</version>", open(p).read()))
            self.lists[ga] = vs
            print("  version list of %s: %s" % (ga, " ".join(vsorted(vs)) or "-"))

    # --- main loop
    def lock(self):
        deps_boms = [(l.g, l.a, l.v) for l in self.lines if l.kind == "bom"]
        self.fetch_boms(deps_boms)
        for gav in deps_boms:
            if not self.boms[gav]:
                sys.exit("bom %s:%s:%s: not served or empty" % gav)
            print("bom %s:%s:%s: %d versions" % (gav + (len(self.boms[gav]),)))
        nodes = edges = None
        for rnd in range(1, MAX_ROUNDS + 1):
            self.pins = {ga: v for ga, v in ((ga, self.choose(ga)) for ga in self.asked) if v}
            res = self.run_tree(rnd)
            if res is None:
                print("round %d: %d pins" % (rnd, len(self.pins)))
                continue
            nodes, edges = res
            self.fetch_modules([(ga, nv[0]) for ga, nv in nodes.items()])
            plats = sorted({p for ga, nv in nodes.items() for p in self.platforms.get((ga, nv[0]), ())})
            self.fetch_boms(plats)
            for ga, nv in nodes.items():
                for cga, cv in self.modules.get((ga, nv[0]), ()):
                    if cga in nodes:
                        self.ask(cga, cv)
            for gav in deps_boms + plats:
                for bga, bv in self.boms[gav].items():
                    if bga in nodes:
                        self.ask(bga, bv)
            need_list = [ga for ga in self.asked if (ga, vmax(self.asked[ga])) in self.bad]
            self.fetch_lists(need_list)
            new_pins = {ga: v for ga, v in ((ga, self.choose(ga)) for ga in self.asked) if v}
            off = [ga for ga, nv in nodes.items() if new_pins.get(ga) != nv[0]]
            print("round %d: %d artifacts in the graph, %d not at their final version"
                  % (rnd, len(nodes), len(off)))
            if not off:
                return nodes, edges
            for ga in off[:8]:
                print("   %s %s -> %s" % (ga, nodes[ga][0], new_pins.get(ga)))
        sys.exit("no stable result after %d rounds (work dir %s)" % (MAX_ROUNDS, self.work))

    def packaging(self, ga, v):
        p = repo_path(self.repo, *ga.split(":"), v, "pom")
        text = re.sub(r"<!--.*?-->", "", open(p, encoding="utf-8").read(), flags=re.S)
        text = re.sub(r"<parent>.*?</parent>|<dependencies>.*|<build>.*", "", text, flags=re.S)
        m = re.search(r"<packaging>\s*(\w+)\s*</packaging>", text)
        pk = m.group(1) if m else "jar"
        return {"bundle": "jar"}.get(pk, pk)

    def write(self, nodes, edges):
        roots = {"main": [l.ga for l in self.lines if l.kind == "main"],
                 "test": [l.ga for l in self.lines if l.kind == "test"]}

        def reach(starts):
            seen, todo = set(), list(starts)
            while todo:
                ga = todo.pop()
                if ga in seen or ga not in nodes:
                    continue
                seen.add(ga)
                todo.extend(edges.get(ga, ()))
            return seen

        plain_gas = {l.ga for l in self.lines if l.kind == "plain"}
        main = reach(roots["main"]) - plain_gas
        test = reach(roots["test"]) - main - plain_gas
        for name, gas in (("main", main), ("test", test)):
            for ga in list(gas):
                g, a = ga.split(":")
                for suffix in ("-jvm", "-desktop"):
                    if a.endswith(suffix) and g + ":" + a[:-len(suffix)] + "-android" in nodes:
                        gas.discard(ga)
        plain = [l for l in self.lines if l.kind == "plain"]
        stats = {}
        for module, gas, extra in (("android-deps", main, []), ("android-test-deps", test, plain)):
            entries, skipped = [], []
            for ga in sorted(gas):
                v = nodes[ga][0]
                t = self.packaging(ga, v)
                if t == "pom":
                    skipped.append(ga)
                    continue
                if t not in ("jar", "aar"):
                    print("  note: %s:%s has packaging %s" % (ga, v, t))
                entries.append((ga, v, t))
            self.write_pom(module, entries, extra)
            stats[module] = (len(entries), sum(1 for e in entries if e[2] == "aar"), skipped)
        for module, (n, aars, skipped) in stats.items():
            print("%s: %d artifacts (%d aar)%s" % (module, n, aars,
                  "; pom-only, not listed: " + ", ".join(skipped) if skipped else ""))

    def write_pom(self, module, entries, extra):
        desc = {"android-deps": ["Jar = the classes of every main AAR of the locked graph; its jar libraries",
                                 "     come as dependencies."],
                "android-test-deps": ["Jar = the classes of the test-only AARs of the locked graph; its jar",
                                      "     libraries and the plain test libraries come as dependencies."]}[module]
        out = ["<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
               "<!-- GENERATED by tools/lock-deps.py from deps.txt: do not edit by hand, re-run the tool.",
               "     " + desc[0], desc[1],
               "     Every locked artifact is a direct dependency with its real type and a *:* exclusion",
               "     (this POM is the lock file). -->",
               "<project xmlns=\"http://maven.apache.org/POM/4.0.0\" "
               "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"",
               "         xsi:schemaLocation=\"http://maven.apache.org/POM/4.0.0 "
               "https://maven.apache.org/xsd/maven-4.0.0.xsd\">",
               "  <modelVersion>4.0.0</modelVersion>",
               "  <parent>",
               "    <groupId>com.lanvedex.audiobooks</groupId>",
               "    <artifactId>audiobooks-parent</artifactId>",
               "    <version>1.0-SNAPSHOT</version>",
               "  </parent>",
               "  <artifactId>%s</artifactId>" % module,
               "  <packaging>jar</packaging>",
               "",
               "  <dependencies>"]
        for l in extra:
            out.append("    <!-- plain: %s:%s keeps its own transitive graph -->" % (l.g, l.a))
            out.append(dep_xml(l.g, l.a, l.v, l.t).rstrip("\n"))
        for ga, v, t in entries:
            g, a = ga.split(":")
            out.append("    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s"
                       % (g, a, v, "<type>aar</type>" if t == "aar" else ""))
            out.append("      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                       "</exclusion></exclusions></dependency>")
        out += ["  </dependencies>",
                "",
                "  <build>",
                "    <plugins>",
                "      <plugin>",
                "        <artifactId>maven-dependency-plugin</artifactId>",
                "      </plugin>",
                "      <plugin>",
                "        <groupId>org.codehaus.mojo</groupId>",
                "        <artifactId>exec-maven-plugin</artifactId>",
                "      </plugin>",
                "    </plugins>",
                "  </build>",
                "</project>", ""]
        with open(os.path.join(ROOT, module, "pom.xml"), "w") as f:
            f.write("\n".join(out))


# ---------------------------------------------------------------- --check: classes in two artifacts
def check(repo):
    owners = {}
    for module in ("android-deps", "android-test-deps"):
        text = open(os.path.join(ROOT, module, "pom.xml")).read()
        for dep in re.findall(r"<dependency>(.*?)</dependency>", text, re.S):
            if "<exclusion><groupId>*</groupId>" not in dep:
                continue
            g, a, v = (re.search(r"<%s>(.*?)</%s>" % (k, k), dep).group(1)
                       for k in ("groupId", "artifactId", "version"))
            t = "aar" if "<type>aar</type>" in dep else "jar"
            p = repo_path(repo, g, a, v, t)
            if not os.path.exists(p):
                print("not downloaded (run mvn install first): " + p)
                continue
            name = "%s:%s:%s" % (g, a, v)
            with zipfile.ZipFile(p) as z:
                if t == "jar":
                    jars = [z]
                else:
                    jars = []
                    for n in z.namelist():
                        if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                            jars.append(zipfile.ZipFile(__import__("io").BytesIO(z.read(n))))
                for j in jars:
                    for n in j.namelist():
                        if n.endswith(".class") and not n.endswith("module-info.class") \
                                and not n.startswith("META-INF/"):
                            owners.setdefault(n, set()).add(name)
    clashes = {}
    for n, who in owners.items():
        if len(who) > 1:
            clashes.setdefault(tuple(sorted(who)), []).append(n)
    for who, names in sorted(clashes.items(), key=lambda kv: -len(kv[1])):
        print("%5d classes in: %s   e.g. %s" % (len(names), "  ".join(who), names[0]))
    print("%d classes, %d in more than one artifact" % (len(owners), sum(len(n) for n in clashes.values())))


def main():
    if "--check" in sys.argv:
        check(local_repo())
        return
    lk = Locker()
    keep = "--keep" in sys.argv
    try:
        nodes, edges = lk.lock()
        lk.write(nodes, edges)
    except SystemExit:
        keep = True
        raise
    finally:
        if keep:
            print("work dir kept: " + lk.work)
        else:
            shutil.rmtree(lk.work, ignore_errors=True)


if __name__ == "__main__":
    main()
