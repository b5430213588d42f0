#!/usr/bin/env python3
"""Writes a public.xml that gives each resource defined under res/ the id that R.java gives it,
and declares every R.id, so that aapt's table matches the compiled R.
Usage: public_ids.py R.java res-dir out-file"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, res_dir, out = sys.argv[1:4]
ids, kind = {}, None
for line in open(r_java, encoding='utf-8'):
    m = re.search(r'public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r'public static final int (\w+)\s*=\s*(-?\w+);', line)
    if m and kind:
        ids.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0) & 0xffffffff

VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
               'string-array': 'array', 'array': 'array', 'integer-array': 'array',
               'integer': 'integer', 'bool': 'bool', 'drawable': 'drawable', 'attr': 'attr'}
defined = set()
for folder in sorted(os.listdir(res_dir)):
    kind = folder.split('-')[0]
    path = os.path.join(res_dir, folder)
    for name in sorted(os.listdir(path)):
        if kind == 'values':
            for el in ET.parse(os.path.join(path, name)).getroot():
                t = el.get('type') if el.tag == 'item' else VALUE_TYPES.get(el.tag)
                if t and el.get('name'):
                    defined.add((t, el.get('name')))
        else:
            defined.add((kind, name.split('.')[0]))

lines, missing = [], []
for t, name in sorted(defined):
    rid = ids.get(t, {}).get(name.replace('.', '_'))
    if rid is None:
        if t != 'id':
            missing.append(f'{t}/{name}')
        continue
    lines.append(f'  <public type="{t}" name="{name}" id="0x{rid:08x}"/>')
for name, rid in sorted(ids.get('id', {}).items()):
    lines.append(f'  <item type="id" name="{name}"/>')
    lines.append(f'  <public type="id" name="{name}" id="0x{rid:08x}"/>')
if missing:
    sys.exit('res/ defines names that R.java lacks: ' + ', '.join(missing))
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
