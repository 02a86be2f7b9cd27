"""File-level import graph of src/main/java for tools/fit.py.

files: relative path -> source; byfqn: class name (package.Name) -> file declaring it;
imports: file -> the files its import lines name.
"""
import collections, os, re

ROOT = os.environ.get('DEPS_ROOT', os.path.join(os.path.dirname(os.path.abspath(__file__)), '../src/main/java'))
files = {}
byfqn = {}
for d, _, fs in os.walk(ROOT):
    for f in fs:
        if not f.endswith(('.java', '.kt')):
            continue
        rel = os.path.relpath(os.path.join(d, f), ROOT)
        src = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', src, re.M)
        pkg = m.group(1) if m else ''
        files[rel] = src
        names = set(re.findall(r'(?:class|interface|enum|object)\s+([A-Z]\w*)', src))
        names.add(f.rsplit('.', 1)[0])
        for n in names:
            byfqn[pkg + '.' + n] = rel
imports = collections.defaultdict(set)
for rel, src in files.items():
    for imp in re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', src, re.M):
        parts = imp.split('.')
        for i in range(len(parts), 0, -1):
            q = '.'.join(parts[:i])
            if q in byfqn:
                if byfqn[q] != rel:
                    imports[rel].add(byfqn[q])
                break
