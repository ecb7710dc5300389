#!/usr/bin/env python3
"""Puts back into the generated R classes the styleable android: attributes that filter-res.py dropped
(newer than Debian's framework-res, such as android:lStar), with their ids from android-all, which the
libraries' code reads (R.styleable.ColorStateListItem_android_lStar) and Robolectric's framework knows.
Usage: patch-r.py <R source folder> <dropped-styleable-attrs.txt> <android-all jar>"""
import os, re, subprocess, sys

rdir, dropped_file, jar = sys.argv[1:4]
dropped = [l.split() for l in open(dropped_file) if l.strip()]
if not dropped:
    sys.exit(0)
javap = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$attr'], capture_output=True, text=True).stdout
ids = {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', javap)}

for dirpath, _, files in os.walk(rdir):
    if 'R.java' not in files:
        continue
    path = os.path.join(dirpath, 'R.java')
    src = open(path, encoding='utf-8').read()
    for styleable in sorted({s for s, _ in dropped}):
        attrs = [a for s, a in dropped if s == styleable and a in ids]
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % re.escape(styleable), src)
        if not m or not attrs:
            continue
        old = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        new = sorted(set(old) | {ids[a] for a in attrs})
        src = src[:m.start(2)] + '\n            ' + ', '.join('0x%08x' % v for v in new) + '\n        ' + src[m.end(2):]
        src = re.sub(r'(public static final int %s_(\w+) = )(\d+);' % re.escape(styleable),
                     lambda f: f.group(1) + str(new.index(old[int(f.group(3))])) + ';', src)
        fields = ''.join('        public static final int %s_android_%s = %d;\n' % (styleable, a, new.index(ids[a])) for a in attrs)
        src = src.replace(m.group(1), fields + '        ' + m.group(1), 1)
    open(path, 'w', encoding='utf-8').write(src)
