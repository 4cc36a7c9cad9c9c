#!/usr/bin/env python3
"""Developer helper (not part of the build): a private copy of the repo for working on one part while others
work on theirs, so that several builds can run side by side.  Usage:
It needs rsync, and android-deps installed in the local Maven repository (mvn -B install -pl android-deps).
  python3 tools/part-build.py NAME all            Kotlin-only discovery compile of (nearly) everything: all sources in but the committed
                              Hilt output, older R/BR copies, numbered pieces (*.N.kt/java) and the Java half of
                              each Java/Kotlin twin; kapt off. Errors -> /tmp/b-NAME/errors.txt (path:line:col msg).
  python3 tools/part-build.py NAME real [SUBSTR ...]   The real build (kapt on, mvn verify) of the repo as it stands, except that
                              exclusion lines containing any SUBSTR are dropped first. Log -> /tmp/b-NAME/build.log,
                              errors -> /tmp/b-NAME/errors.txt
Add --compile to 'real' to stop after compiling (no tests); --drop=PATH removes PATH from the copy (e.g. others' tests).  Add --test=Pattern to run only those tests.
"""
import os, re, subprocess, sys, collections
repo = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
name, mode = sys.argv[1], sys.argv[2]
rest = [a for a in sys.argv[3:] if not a.startswith('--')]
opts = [a for a in sys.argv[3:] if a.startswith('--')]
dst = f'/tmp/b-{name}'
subprocess.run(['rsync', '-a', '--delete', '--exclude', '/.git', '--exclude', '/app/target', '--exclude', '/android-deps/target',
                '--exclude', '/android-test-deps/target', '--exclude', '/BUILD-READY', repo + '/', dst + '/'], check=True)
for o in sys.argv[3:]:
    if o.startswith('--drop='): subprocess.run(['rm', '-rf', f'{dst}/' + o[7:]], check=True)
excl = open(f'{dst}/build-exclusions.txt').read().splitlines()
if mode == 'all':
    s = open(f'{dst}/app/pom.xml').read()
    s = s.replace('<id>kapt</id>\n            <phase>process-sources</phase>', '<id>kapt</id>\n            <phase>none</phase>')
    open(f'{dst}/app/pom.xml', 'w').write(s)
    keep = [l for l in excl if l.strip() and not l.startswith('#') and ('Hilt/Dagger' in l or 'older copy' in l)]
    by = collections.defaultdict(list)
    for d, _, fs in os.walk(f'{dst}/src/main/java'):
        for f in fs:
            if not f.endswith(('.kt', '.java')): continue
            p = os.path.relpath(os.path.join(d, f), dst)
            if re.search(r'\.\d+\.(kt|java)$', f) and not re.match(r'(R|BR)\.\d+\.java$', f):
                keep.append(p + '  # piece')
            by[re.sub(r'\.(kt|java)$', '', p)].append(p)
    for k, v in by.items():
        if len(v) > 1: keep.append(k + '.java  # twin')
    open(f'{dst}/build-exclusions.txt', 'w').write('\n'.join(keep) + '\n')
    cmd = ['mvn', '-B', '-o', '-pl', 'stubs/sdk,app', 'compile']
else:
    excl = [l for l in excl if not any(r in l for r in rest)]
    open(f'{dst}/build-exclusions.txt', 'w').write('\n'.join(excl) + '\n')
    cmd = ['mvn', '-B', '-o', '-pl', 'stubs/sdk,app', 'compile' if '--compile' in opts else 'verify']
    for o in opts:
        if o.startswith('--test='): cmd += ['-Dtest=' + o[7:], '-Dsurefire.failIfNoSpecifiedTests=false']
env = dict(os.environ, MAVEN_OPTS='-Xss16m -Xmx3g -XX:+UseSerialGC')
with open(f'{dst}/build.log', 'w') as log:
    rc = subprocess.run(cmd, cwd=dst, stdout=log, stderr=subprocess.STDOUT, env=env).returncode
errs = []
for l in open(f'{dst}/build.log', errors='replace'):
    m = re.match(r'\[ERROR\] (?:file://)?' + re.escape(dst) + r'/app/target/src-main/(.*)', l.rstrip())
    if m: errs.append(m.group(1)); continue
    m = re.match(r'\[ERROR\] ' + re.escape(dst) + r'/app/target/(?:src-main/)?(.*\.java:\d+: .*)', l.rstrip())
    if m: errs.append(m.group(1))
errs = list(dict.fromkeys(errs))
open(f'{dst}/errors.txt', 'w').write('\n'.join(errs) + '\n')
print(f'exit {rc}; {len(errs)} errors in {dst}/errors.txt; log {dst}/build.log')
