#!/usr/bin/env python3
# Writes src/main/res/values/public.xml (each resource that res/ defines, pinned to the id R.java gives it)
# and src/main/res/values/ids.xml (every R.id name), so that aapt gives the checked-in R.java's ids.
# Run it after adding or removing a resource: python3 tools/public_xml.py
import os, re
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, 'src/main/res')
rjava = os.path.join(root, 'src/main/java/com/solnoro/app/MicroCity/R.java')
ids, cls = {}, None
for line in open(rjava, encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        cls = m.group(1)
    m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
    if m and cls != 'styleable':
        ids[(cls, m.group(1))] = m.group(2)
defined = set((t, n) for (t, n) in ids if t == 'id')
for d in os.listdir(res):
    t = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        path = os.path.join(res, d, f)
        if t != 'values':
            defined.add((t, f.split('.')[0]))
        elif f not in ('public.xml', 'ids.xml'):
            for kind, name in re.findall(r'<(\w+(?:-\w+)?)\s+name="([\w.]+)"', open(path, encoding='utf-8').read()):
                kind = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None,
                        'item': None}.get(kind, kind)
                if kind:
                    defined.add((kind, name.replace('.', '_')))
            for kind, name in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', open(path, encoding='utf-8').read()):
                defined.add((kind, name))
with open(os.path.join(res, 'values/ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(k for k in ids if k[0] == 'id'):
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(defined):
        if (t, n) in ids:
            out.write('    <public type="%s" name="%s" id="%s"/>\n' % (t, n, ids[(t, n)]))
    out.write('</resources>\n')
