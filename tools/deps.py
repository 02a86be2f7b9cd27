import os,re,sys,collections
ROOT=os.environ.get('DEPS_ROOT', '/work/main/src/main/java')
if len(sys.argv)>1 and sys.argv[1].startswith('--root='): ROOT=sys.argv.pop(1)[7:]
files={}
pkgof={}
byfqn={}
bypkg=collections.defaultdict(dict)
for d,_,fs in os.walk(ROOT):
    for f in fs:
        if not f.endswith(('.java','.kt')): continue
        p=os.path.join(d,f); rel=os.path.relpath(p,ROOT)
        src=open(p,encoding='utf-8',errors='replace').read()
        m=re.search(r'^\s*package\s+([\w.]+)',src,re.M)
        pkg=m.group(1) if m else ''
        files[rel]=src; pkgof[rel]=pkg
        names=set(re.findall(r'(?:class|interface|enum|object)\s+([A-Z]\w*)',src))
        names.add(f.rsplit('.',1)[0])
        for n in names:
            byfqn[pkg+'.'+n]=rel; bypkg[pkg][n]=rel
# kotlin top-level functions: map pkg.fn
deps={}
imports={}
for rel,src in files.items():
    s=set(); pkg=pkgof[rel]
    for imp in re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)',src,re.M):
        if imp.endswith('.*'):
            for r in bypkg.get(imp[:-2],{}).values(): pass  # wildcard: resolve by tokens below
            continue
        parts=imp.split('.')
        for i in range(len(parts),0,-1):
            q='.'.join(parts[:i])
            if q in byfqn: s.add(byfqn[q]); break
    imports[rel]=set(s)-{rel}
    toks=set(re.findall(r'\b([A-Z]\w*)\b',src))
    wild=[i[:-2] for i in re.findall(r'^\s*import\s+([\w.]+\.\*)',src,re.M)]
    for t in toks:
        if t in bypkg[pkg]: s.add(bypkg[pkg][t])
        for w in wild:
            if t in bypkg.get(w,{}): s.add(bypkg[w][t])
    for q in re.findall(r'\b((?:[a-z]\w*\.)+[A-Z]\w*)',src):
        if q in byfqn: s.add(byfqn[q])
    s.discard(rel); deps[rel]=s
def closure(roots):
    seen=set(); st=list(roots)
    while st:
        x=st.pop()
        if x in seen: continue
        seen.add(x); st.extend(deps.get(x,()))
    return seen
if __name__=='__main__':
    c=closure(sys.argv[1:])
    print(len(c))
    for x in sorted(c): print(x, file=open('/tmp/closure.txt','a'))
