#!/usr/bin/env python3
"""Finds the first-commit files that do not compile: compiles target/stage (src/main/java less the
excluded files), leaves out each file the compilers name, and repeats until the rest compiles.
  python3 build/fixpoint.py            report; exit 1 if a file outside build/not-compiling.txt fails
  python3 build/fixpoint.py --write    also write the (shrunk) list to build/not-compiling.txt
  python3 build/fixpoint.py --keep     start from the current list (faster; cannot shrink it)
"""
import os, re, shutil, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
LIST = 'build/not-compiling.txt'
SRC = 'src/main/java/'
old = [l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')] if os.path.exists(LIST) else []
first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', 'c1b7226', SRC], capture_output=True, text=True).stdout.split())
every = sorted(os.path.join(d, f) for d, _, fs in os.walk(SRC) for f in fs if f.endswith(('.java', '.kt')))

def owner(cls, files):
    parts = cls.split('.')
    for i in range(len(parts), 0, -1):
        base = SRC + '/'.join(parts[:i])
        for ext in ('.java', '.kt'):
            if base + ext in files:
                return base + ext
    pkg_dir = SRC + '/'.join(p for p in parts if p[:1].islower())
    simple = [p for p in parts if p[:1].isupper()][:1]
    if simple and os.path.isdir(pkg_dir):
        pat = re.compile(r'\b(class|interface|object|enum)\s+' + simple[0] + r'\b')
        for f in sorted(files):
            if os.path.dirname(f) == pkg_dir and pat.search(open(f, encoding='utf-8').read()):
                return f
    return None

excluded = set(old) if '--keep' in sys.argv else set()
while True:
    with open(LIST, 'w') as fh:
        fh.write(''.join(f + '\n' for f in sorted(excluded)))
    # classes of files left out by an earlier run must not stand in for them
    for d in ('target/classes', 'target/kaptStubs', 'target/kotlin-ic'):
        shutil.rmtree(d, ignore_errors=True)
    out = subprocess.run(['mvn', '-B', '-q', '-o', 'compile', '-Dkapt.phase=none'], capture_output=True, text=True).stdout
    bad, other = set(), []
    for line in out.splitlines():
        m = re.search(r'/target/stage/java/(\S+?\.(?:kt|java))(?::\s*\(|:\[)', line)
        if m:
            bad.add(SRC + m.group(1)); continue
        m = re.search(r'^(?:\[ERROR\])?\s+class ([\w.]+), unresolved supertypes', line)
        if m:
            f = owner(m.group(1), set(every) - excluded)
            if f: bad.add(f)
            continue
        if '[ERROR]' in line and ('.kt' in line or '.java' in line) and '/stubs/' in line:
            other.append(line)
    other += ['new file fails: ' + f for f in sorted(bad) if first and f not in first]
    if other:
        print('\n'.join(other)); print('errors outside the first commit; fix them first')
        open(LIST, 'w').write(''.join(f + '\n' for f in old)); sys.exit(2)
    bad -= excluded
    print(f'{len(excluded)} excluded, {len(bad)} more fail', flush=True)
    if not bad:
        if 'BUILD FAILURE' in out or '[ERROR]' in out:
            print(out[-3000:]); print('build fails for another reason')
        break
    excluded |= bad

new = sorted(excluded)
grown = sorted(set(new) - set(old))
if '--write' not in sys.argv or (old and grown and '--keep' not in sys.argv and os.environ.get('ALLOW_GROW') != '1'):
    with open(LIST, 'w') as fh:
        fh.write(''.join(f + '\n' for f in old))
else:
    with open(LIST, 'w') as fh:
        fh.write(''.join(f + '\n' for f in new))
print(f'not compiling: {len(new)} (list had {len(old)}); newly failing: {len(grown)}')
for f in grown[:50]: print('  now fails:', f)
sys.exit(1 if (old and grown) else 0)
