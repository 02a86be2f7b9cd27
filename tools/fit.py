#!/usr/bin/env python3
"""Developer tool: fits build/left-out.txt to what compiles.

usage: tools/fit.py [--keep-out] [paths...]
Puts the given paths (files or folders under src/main/java; default: all) into the build, then
compiles (mvn compile) and moves every file with a compile error, and every file that imports
it, out again, until the build compiles. --keep-out starts from the current list instead.
"""
import os, re, shutil, subprocess, sys, collections
sys.path.insert(0, os.path.dirname(__file__))
ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
SRC = os.path.join(ROOT, 'src/main/java')
LIST = os.path.join(ROOT, 'build/left-out.txt')
os.environ.setdefault('DEPS_ROOT', SRC)
import deps  # noqa: E402  (file-level import graph)
import sources  # noqa: E402  (the list's rules, as the build reads them)

SUPER = re.compile(r'\s+class ([\w.]+), unresolved supertypes')
ERR = re.compile(r'(?:^e: (?:file://)?|^\[ERROR\] )(/\S+?/src-in/)(\S+?\.(?:kt|java))[:\[]')


def all_files():
    return sorted(deps.files)


def write(out):
    folders = collections.defaultdict(list)
    for f in all_files():
        folders[os.path.dirname(f)].append(f)
    lines = []
    # whole folders out where every file of the folder (and below) is out
    def walk(folder):
        inside = [f for f in all_files() if f.startswith(folder + '/')] if folder else all_files()
        if inside and all(f in out for f in inside):
            lines.append(folder + '/')
            return
        for f in folders.get(folder, []):
            if f in out:
                lines.append(f)
        subs = sorted({f[len(folder) + 1 if folder else 0:].split('/')[0] for f in inside if '/' in f[len(folder) + 1 if folder else 0:]})
        for s in subs:
            walk(f'{folder}/{s}' if folder else s)
    walk('')
    with open(LIST, 'w') as h:
        h.write('# Left out of the build until they compile (tools/fit.py); see README "Left out of the build"\n')
        h.write('\n'.join(lines) + '\n')


def read(name=LIST):
    rules = sources.load_rules(name)
    return {f for f in all_files() if not sources.included(f, rules)}


def main():
    args = sys.argv[1:]
    keep = '--keep-out' in args
    paths = [a for a in args if a != '--keep-out']
    out = read() if keep or paths else set()
    for p in paths:
        out = {f for f in out if not (f == p or f.startswith(p.rstrip('/') + '/'))}
    never = read(os.path.join(ROOT, 'build/not-built.txt'))  # out for good; sources.py reads it too
    out -= never
    rev = collections.defaultdict(set)
    for f, ds in deps.imports.items():
        for d in ds:
            rev[d].add(f)
    while True:
        write(out)
        # no class of an earlier pass may stand in for a file that is out now
        shutil.rmtree(os.path.join(ROOT, 'build/app/target/classes'), ignore_errors=True)
        shutil.rmtree(os.path.join(ROOT, 'build/app/target/kotlin-ic'), ignore_errors=True)
        # both modules in one reactor: the app takes this tree's R classes, not an installed copy
        r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], cwd=ROOT, capture_output=True, text=True)
        bad = set()
        for line in (r.stdout + r.stderr).splitlines():
            m = ERR.search(line)
            if m:
                bad.add(m.group(2))
            m = SUPER.match(line)  # kotlinc names classes whose supertypes it can't resolve, with no file
            name = m.group(1) if m else ''
            while name and name not in deps.byfqn:
                name = name.rpartition('.')[0]
            if name:
                bad.add(deps.byfqn[name])
        bad -= out | never
        print(f'fit: {len(all_files()) - len(out)} in, {len(bad)} with errors', flush=True)
        if r.returncode == 0:
            break
        if not bad:
            sys.stdout.write(r.stdout[-3000:] + r.stderr[-3000:])
            sys.exit(1)
        stack = list(bad)
        while stack:
            f = stack.pop()
            if f in out or f in never:
                continue
            out.add(f)
            stack.extend(rev.get(f, ()))
    write(out)


if __name__ == '__main__':
    main()
