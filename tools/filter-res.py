#!/usr/bin/env python3
"""Rewrites copies of the libraries' res/ folders so that Debian's aapt (API 29) reads them.
Usage: filter-res.py <folder of unpacked libraries> <framework-res.apk>
- android: attributes that framework-res lacks (android:lStar, ...) are dropped;
- aapt2-only <id name="x"/> becomes <item type="id" name="x"/>;
- <macro> definitions are inlined where used and dropped;
- format on an android: attr is stripped;
- -v30 and newer folders are dropped;
- a forward @id/ in a layout becomes @+id/;
- a percent dimen becomes a fraction item.
The styleable android: attributes dropped here are listed in <folder>/dropped-styleable-attrs.txt, for patch-r.py."""
import os, re, subprocess, sys, shutil

root, framework = sys.argv[1], sys.argv[2]
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'android:attr/([\w.]+)', dump))

def api(folder):
    m = re.search(r'-v(\d+)(?:$|-)', folder)
    return int(m.group(1)) if m else 0

macros = {}
fractions = set()
for lib in os.listdir(root):
    res = os.path.join(root, lib, 'res')
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        if api(folder) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    for dirpath, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml'):
                fractions.update(re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', open(os.path.join(dirpath, f), encoding='utf-8').read()))
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(dirpath, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()

def unknown_attr(name):
    return name not in known

dropped = set()
for lib in os.listdir(root):
    res = os.path.join(root, lib, 'res')
    if not os.path.isdir(res):
        continue
    for dirpath, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(dirpath, f)
            s = open(p, encoding='utf-8').read()
            o = s
            for block in re.finditer(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', s, re.S):
                for a in re.findall(r'<attr [^>]*name="android:([\w.]+)"', block.group(2)):
                    if unknown_attr(a):
                        dropped.add((block.group(1).replace('.', '_'), a))
            s = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', s)
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            # android: attrs unknown to framework-res, as style items, styleable attrs and XML attributes
            s = re.sub(r'\s*<item name="android:([\w.]+)"[^>]*>[^<]*</item>', lambda m: '' if unknown_attr(m.group(1)) else m.group(0), s)
            s = re.sub(r'\s*<attr [^>]*name="android:([\w.]+)"[^>]*/>', lambda m: '' if unknown_attr(m.group(1)) else re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
            s = re.sub(r'\s+android:([\w.]+)="[^"]*"', lambda m: '' if unknown_attr(m.group(1)) else m.group(0), s)
            s = re.sub(r'<dimen name="([^"]+)">([\d.]+)%</dimen>', r'<item name="\1" type="fraction">\2%</item>', s)
            s = re.sub(r'@dimen/([\w.]+)', lambda m: '@fraction/' + m.group(1) if m.group(1) in fractions else m.group(0), s)
            if os.path.basename(dirpath).startswith('layout'):
                s = re.sub(r'"@id/', '"@+id/', s)
            if s != o:
                open(p, 'w', encoding='utf-8').write(s)

with open(os.path.join(root, 'dropped-styleable-attrs.txt'), 'w') as out:
    out.writelines(f'{styleable} {attr}\n' for styleable, attr in sorted(dropped))
