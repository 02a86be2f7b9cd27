#!/usr/bin/env python3
"""Links the sources that are in the build into one tree that kotlinc and javac compile.

usage: sources.py SRC_DIR LIST OUT_DIR
LIST (build/left-out.txt, and build/not-built.txt beside it) names what stays out of the build, one path a line below SRC_DIR:
a file, or a folder ending in '/'. A line '!path' brings a file or folder back in. The longest
matching line wins; '#' starts a comment.
"""
import os, shutil, sys

def load_rules(*names):
    """The rules of the given lists, longest path first: (path, kept-in)."""
    rules = []
    for name in names:
        for line in open(name, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                rules.append((line.lstrip('!'), line.startswith('!')))
    return sorted(rules, key=lambda r: len(r[0]), reverse=True)


def included(rel, rules):
    for path, keep in rules:
        if rel == path or (path.endswith('/') and rel.startswith(path)):
            return keep
    return True


def main(src, listing, out):
    never = os.path.join(os.path.dirname(listing), 'not-built.txt')
    rules = load_rules(listing, *([never] if os.path.exists(never) else []))
    shutil.rmtree(out, ignore_errors=True)
    count = 0
    for folder, _, names in os.walk(src):
        for name in names:
            if not name.endswith(('.java', '.kt')):
                continue
            path = os.path.join(folder, name)
            rel = os.path.relpath(path, src).replace(os.sep, '/')
            if included(rel, rules):
                target = os.path.join(out, rel)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                os.link(path, target) if hasattr(os, 'link') else shutil.copy(path, target)
                count += 1
    print(f"sources.py: {count} source files in the build")


if __name__ == '__main__':
    main(*sys.argv[1:4])
