"""Merges the res/ folders of the unpacked AARs into one folder that aapt v1 accepts.

Both library families are on the classpath (the support library 28 and androidx), and aapt v1 refuses
what they both define. Rules, first come first kept, support family first:
- an attr is defined once (its first definition); declare-styleables with one name are joined, their
  attrs left as references;
- any other value resource, and each file resource, is kept once per qualifier folder;
- a file resource that both families hold with other content (layouts naming their own widget classes)
  keeps the support copy under its name; the androidx copy becomes <name>__androidx, references inside
  the androidx libraries follow it, and fix_r() points the androidx packages' R fields at it; a string that
  both define with other text (a behaviour's class name, as a layout's app:layout_behavior) does the same.
Usage: merge_res.py <out dir> <aar dir>...   |   merge_res.py --fix-r <out dir> <gen dir>
"""
import os, re, shutil, sys
import xml.etree.ElementTree as ET

SUFFIX = '__androidx'


def manifest_package(aar):
    with open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def is_support(pkg):
    return pkg.startswith('android.support') or pkg.startswith('android.arch')


def is_androidx(pkg):
    return pkg.startswith('androidx.') or pkg.startswith('com.google.android.material')


def res_name(fname):
    return fname.split('.')[0]


def res_type(folder):
    return folder.split('-')[0]


def define(attrs, el):
    """First definition wins; enum and flag values that a later one adds are joined to it."""
    name = el.get('name')
    if name not in attrs:
        attrs[name] = ET.fromstring(ET.tostring(el))
        return
    first = attrs[name]
    known = {c.get('name') for c in first}
    for c in el:
        if len(first) and c.tag == first[0].tag and c.get('name') not in known:
            first.append(c)


def merge(out, aars):
    aars = [a for a in aars if os.path.isdir(os.path.join(a, 'res'))]
    aars.sort(key=lambda a: (0 if is_support(manifest_package(a)) else 1, a))
    family = {a: ('support' if is_support(manifest_package(a)) else
                  'androidx' if is_androidx(manifest_package(a)) else 'other') for a in aars}

    # file resources that both families hold with other content
    files = {}
    for a in aars:
        res = os.path.join(a, 'res')
        for folder in os.listdir(res):
            if folder.startswith('values'):
                continue
            for fn in os.listdir(os.path.join(res, folder)):
                with open(os.path.join(res, folder, fn), 'rb') as f:
                    files.setdefault((folder, res_name(fn)), []).append((family[a], f.read()))
    renamed = set()
    for (folder, name), copies in files.items():
        sup = [c for fam, c in copies if fam == 'support']
        ax = [c for fam, c in copies if fam == 'androidx']
        if sup and ax and sup[0] != ax[0]:
            renamed.add((res_type(folder), name))
    # strings that both families define with other text (a behaviour's class name) follow the same rule
    texts = {}
    for a in aars:
        path = os.path.join(a, 'res', 'values', 'values.xml')
        if family[a] != 'other' and os.path.isfile(path):
            for el in ET.parse(path).getroot().iter('string'):
                texts.setdefault(el.get('name'), {}).setdefault(family[a], ''.join(el.itertext()))
    renamed |= {('string', n) for n, t in texts.items() if len(set(t.values())) == 2}
    ref = re.compile(r'@(\+?)(layout|drawable|color|anim|animator|menu|xml|interpolator|string)/([A-Za-z0-9_.]+)')

    def rewrite(text):
        return ref.sub(lambda m: '@%s%s/%s%s' % (m.group(1), m.group(2), m.group(3),
                                                  SUFFIX if (m.group(2), m.group(3)) in renamed else ''), text)

    shutil.rmtree(out, ignore_errors=True)
    kept_files = set()
    attrs = {}          # name -> element
    styleables = {}     # name -> [attr names]
    values = {}         # folder -> {(type, name): element}
    for a in aars:
        res = os.path.join(a, 'res')
        ax = family[a] == 'androidx'
        for folder in sorted(os.listdir(res)):
            for fn in sorted(os.listdir(os.path.join(res, folder))):
                path = os.path.join(res, folder, fn)
                if folder.startswith('values'):
                    text = open(path, encoding='utf-8').read()
                    if ax:
                        text = rewrite(text)
                    root = ET.fromstring(text)
                    bucket = values.setdefault(folder, {})
                    for el in root:
                        if not isinstance(el.tag, str) or el.tag in ('eat-comment', 'public', 'skip', 'java-symbol'):
                            continue
                        name = el.get('name')
                        if el.tag == 'attr':
                            if not name.startswith('android:'):
                                define(attrs, el)
                        elif el.tag == 'declare-styleable':
                            lst = styleables.setdefault(name, [])
                            for child in el:
                                if child.tag != 'attr':
                                    continue
                                an = child.get('name')
                                if not an.startswith('android:') and (child.get('format') or len(child)):
                                    define(attrs, child)
                                if an not in lst:
                                    lst.append(an)
                        else:
                            typ = el.get('type') if el.tag == 'item' else el.tag
                            if ax and (typ, name) in renamed:
                                el.set('name', name + SUFFIX)
                                name += SUFFIX
                            bucket.setdefault((typ, name), el)
                else:
                    name = res_name(fn)
                    key = (folder, name)
                    if ax and (res_type(folder), name) in renamed:
                        fn = name + SUFFIX + fn[len(name):]
                        key = (folder, name + SUFFIX)
                    if key in kept_files:
                        continue
                    kept_files.add(key)
                    os.makedirs(os.path.join(out, folder), exist_ok=True)
                    dest = os.path.join(out, folder, fn)
                    if ax and fn.endswith('.xml'):
                        with open(path, encoding='utf-8') as f:
                            text = rewrite(f.read())
                        with open(dest, 'w', encoding='utf-8') as f:
                            f.write(text)
                    else:
                        shutil.copyfile(path, dest)

    for folder, bucket in values.items():
        root = ET.Element('resources')
        if folder == 'values':
            for name, el in attrs.items():
                el = ET.fromstring(ET.tostring(el))
                el.tail = None
                root.append(el)
            for name, lst in styleables.items():
                s = ET.SubElement(root, 'declare-styleable', {'name': name})
                for an in lst:
                    ET.SubElement(s, 'attr', {'name': an})
        for el in bucket.values():
            root.append(el)
        os.makedirs(os.path.join(out, folder), exist_ok=True)
        ET.ElementTree(root).write(os.path.join(out, folder, 'merged.xml'), encoding='utf-8', xml_declaration=True)
    with open(os.path.join(out, '..', 'renamed.txt'), 'w') as f:
        for typ, name in sorted(renamed):
            f.write('%s %s\n' % (typ, name))


def fix_r(out, gen):
    renamed = [l.split() for l in open(os.path.join(out, '..', 'renamed.txt')) if l.strip()]
    for dirpath, _, fns in os.walk(gen):
        if 'R.java' not in fns:
            continue
        pkg = os.path.relpath(dirpath, gen).replace(os.sep, '.')
        if not is_androidx(pkg):
            continue
        path = os.path.join(dirpath, 'R.java')
        text = open(path, encoding='utf-8').read()
        for typ, name in renamed:
            cls = re.search(r'public static final class %s \{(.*?)\n    \}' % typ, text, re.S)
            if not cls:
                continue
            body = cls.group(1)
            m = re.search(r'int %s%s=(0x[0-9a-f]+);' % (name, SUFFIX), body)
            if m:
                body = re.sub(r'int %s=0x[0-9a-f]+;' % name, 'int %s=%s;' % (name, m.group(1)), body)
                text = text[:cls.start(1)] + body + text[cls.end(1):]
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


if __name__ == '__main__':
    if sys.argv[1] == '--fix-r':
        fix_r(sys.argv[2], sys.argv[3])
    else:
        merge(sys.argv[1], sys.argv[2:])
