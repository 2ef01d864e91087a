#!/usr/bin/env python3
"""Links the app's and its libraries' Android resources with Debian's aapt (v1) and puts the AARs' classes on
the class path. Run by Maven (exec-maven-plugin, generate-sources) as:
  android-link.py <basedir> <target dir> <android-all jar>
- unpacks every AAR that the build copied to target/aar-files, and its classes.jar and libs/*.jar into target/classes;
- copies each AAR's res and rewrites what aapt v1 against API 29 framework-res can't read (see BUILD-FACTS):
  <id> tags, macros, formats on android: attrs, android: attrs newer than API 29, fraction dimens, -vNN dirs above 29,
  forward @+id references;
- runs aapt once over src/main/res and those copies, writing target/res.apk (read by Robolectric) and the app's R;
- puts back in R the android: attrs that were dropped from styleables (ids read from android-all), then compiles
  the app's R and one R per library package (the symbols of its R.txt, with the linked ids) into target/classes.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
base, target, android_all = sys.argv[1], sys.argv[2], sys.argv[3]
app_res = os.path.join(base, 'src/main/res')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
aar_dir = os.path.join(target, 'aar-files')
work = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
stamp = os.path.join(target, 'android-link.stamp')


def newest(paths):
    t = 0
    for p in paths:
        for root, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(root, f)))
    return t


if os.path.exists(stamp) and os.path.getmtime(stamp) > newest([app_res, manifest, aar_dir, __file__]) \
        and glob.glob(classes + '/**/R.class', recursive=True):
    print('android-link: resources up to date')
    sys.exit(0)

public_attrs = set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+): flags=0x40000000',
                              subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True,
                                             text=True).stdout))
dropped = {}  # styleable -> android attrs taken out of it


def rewrite_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:\w+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>',
                  text)

    def styleable(m):
        body = m.group(2)
        for a in re.findall(r'<attr name="android:(\w+)"\s*/>', body):
            if a not in public_attrs:
                dropped.setdefault(m.group(1), []).append(a)
                body = re.sub(r'<attr name="android:%s"\s*/>' % a, '', body)
        return '<declare-styleable name="%s">%s</declare-styleable>' % (m.group(1), body)

    text = re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<item name="android:(\w+)">[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in public_attrs else '', text)
    return text


def drop_new_attrs(text):
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in public_attrs else '', text)


def rewrite_res(src, dst):
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    for d in os.listdir(dst):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(dst, d))
    macros = {}
    for f in glob.glob(dst + '/values*/*.xml'):
        macros.update(re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), flags=re.S))
    ids = set()
    for f in glob.glob(dst + '/*/*.xml'):
        text = open(f, encoding='utf-8').read()
        for _ in range(5):
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)).strip(), text)
        if '/values' in f:
            text = rewrite_values(text, macros)
        else:
            text = drop_new_attrs(text)
            ids.update(re.findall(r'@\+id/(\w+)', text))
        open(f, 'w', encoding='utf-8').write(text)
    if ids:
        os.makedirs(dst + '/values', exist_ok=True)
        open(dst + '/values/forward-ids.xml', 'w').write(
            '<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')


shutil.rmtree(work, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
libs = []  # (package, R.txt path)
res_dirs = []
for aar in sorted(glob.glob(aar_dir + '/*.aar')):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.startswith('META-INF/') or n.endswith('.kotlin_module'):
                        z.extract(n, classes)
    pkg = re.search(r'package="([^"]+)"', open(out + '/AndroidManifest.xml', encoding='utf-8').read()).group(1)
    if os.path.isdir(out + '/res') and os.listdir(out + '/res'):
        rewrite_res(out + '/res', out + '/res-linked')
        res_dirs.append(out + '/res-linked')
    rtxt = out + '/R.txt'
    if os.path.exists(rtxt) and os.path.getsize(rtxt):
        libs.append((pkg, rtxt))

gen = os.path.join(target, 'gen-r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--min-sdk-version', '21', '--target-sdk-version', '34',
       '-M', manifest, '-S', app_res]
for d in res_dirs:
    cmd += ['-S', d]
cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'res.apk')]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.exit('aapt failed:\n' + r.stderr[-20000:])

app_r = glob.glob(gen + '/**/R.java', recursive=True)[0]
text = open(app_r).read()

# android: attrs dropped from styleables: put their real ids back in sorted place, shifting later indices
if dropped:
    javap = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'], capture_output=True,
                           text=True).stdout
    android_ids = {m[0]: int(m[1]) for m in re.findall(r'int (\w+) = (-?\d+);', javap)}
    for st, attrs in dropped.items():
        for a in attrs:
            m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % st, text)
            if not m or a not in android_ids:
                continue
            vals = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
            pos = sum(1 for v in vals if v < android_ids[a])
            vals.insert(pos, android_ids[a])
            text = text[:m.start()] + m.group(1) + ', '.join('0x%08x' % v for v in vals) + m.group(3) + text[m.end():]
            text = re.sub(r'public static final int %s_(\w+)\s*=\s*(\d+);' % st,
                          lambda n: 'public static final int %s_%s = %d;' % (
                              st, n.group(1), int(n.group(2)) + (int(n.group(2)) >= pos)), text)
            text = text.replace('public static final class styleable {',
                                'public static final class styleable {\n        public static final int %s_android_%s = %d;'
                                % (st, a, pos), 1)
open(app_r, 'w').write(text)

# symbol table of the linked R
ints, arrays = {}, {}
for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', text, flags=re.S):
    for n, v in re.findall(r'public static final int (\w+)\s*=\s*(\w+);', body):
        ints[(cls, n)] = v
    for n, v in re.findall(r'public static final int\[\] (\w+) = \{([^}]*)\};', body):
        arrays[(cls, n)] = ' '.join(v.split())

per_pkg = {}
for pkg, rtxt in libs:
    syms = per_pkg.setdefault(pkg, {})
    for line in open(rtxt):
        p = line.split()
        if len(p) >= 3:
            syms.setdefault(p[1], {})[p[2]] = p[0]
missing = 0
for pkg, syms in per_pkg.items():
    out = ['package %s;\n\npublic final class R {\n    private R() {}\n' % pkg]
    for cls in sorted(syms):
        out.append('    public static final class %s {\n' % cls)
        for n, kind in sorted(syms[cls].items()):
            if kind == 'int[]':
                out.append('        public static final int[] %s = {%s};\n' % (n, arrays.get((cls, n), '')))
            else:
                v = ints.get((cls, n))
                missing += v is None
                out.append('        public static final int %s=%s;\n' % (n, v or '0'))
        out.append('    }\n')
    out.append('}\n')
    d = os.path.join(gen, pkg.replace('.', '/'))
    os.makedirs(d, exist_ok=True)
    if not os.path.exists(d + '/R.java') or pkg != open(manifest).read().split('package="')[1].split('"')[0]:
        open(d + '/R.java', 'w').write(''.join(out))
print('android-link: %d AARs, %d res dirs, %d library R packages, %d symbols not linked'
      % (len(glob.glob(aar_dir + '/*.aar')), len(res_dirs), len(per_pkg), missing))

r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes]
                   + glob.glob(gen + '/**/R.java', recursive=True), capture_output=True, text=True)
if r.returncode:
    sys.exit('javac of R failed:\n' + r.stderr[-5000:])
open(stamp, 'w').write('ok\n')
