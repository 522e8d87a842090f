#!/usr/bin/env python3
"""Android resource step of the Maven build (Debian aapt v1).

Unpacks the AARs that Maven copied to target/aars, puts their classes on target/classes, builds
src/main/res with the libraries' resources into target/app.ap_ keeping every id of the committed R
classes, writes one R class per library package and Robolectric's test_config.properties.
Usage: android_build.py TARGET_DIR ANDROID_ALL_JAR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

target, android_all, framework = sys.argv[1:4]
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(base, "src", "main")
manifest = os.path.join(src, "AndroidManifest.xml")
committed = ["online/teltetro/app/R.java", "androidx/cardview/R.java", "androidx/recyclerview/R.java"]
APP = "online.teltetro.app"
# Type ids of the committed R; slot 0x01 must hold attr or nothing, so other types go elsewhere.
TYPE_IDS = {"attr": 4, "color": 6, "dimen": 7, "drawable": 8, "id": 10, "layout": 13, "menu": 15,
            "mipmap": 16, "raw": 18, "string": 19, "style": 20, "xml": 22}


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("failed: %s\n%s%s" % (" ".join(cmd), r.stdout, r.stderr))
    return r.stdout


def unpack():
    """AAR -> target/aar/NAME; classes to target/classes; res copied with aapt v1 rewrites."""
    libs = []
    classes = os.path.join(target, "classes")
    for f in sorted(os.listdir(os.path.join(target, "aars"))):
        name = f[:-4]
        out = os.path.join(target, "aar", name)
        if not os.path.isdir(out):
            zipfile.ZipFile(os.path.join(target, "aars", f)).extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            if os.path.isdir(os.path.join(out, "libs")):
                jars += [os.path.join(out, "libs", j) for j in os.listdir(os.path.join(out, "libs"))]
            for j in jars:
                if os.path.exists(j):
                    zipfile.ZipFile(j).extractall(classes)
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
        libs.append((name, pkg, out))
    return libs


def rewrite_res(libs):
    """Copies each library's res, rewritten into syntax aapt v1 reads."""
    macros, dirs = {}, []
    for name, _, out in libs:
        if not os.path.isdir(os.path.join(out, "res")):
            continue
        for root, _, files in os.walk(os.path.join(out, "res")):
            for f in files:
                if f.endswith(".xml"):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f)).read()):
                        macros[m.group(1)] = m.group(2)
    for name, _, out in libs:
        res = os.path.join(out, "res")
        if not os.path.isdir(res):
            continue
        dest = os.path.join(target, "libres", name)
        shutil.rmtree(dest, ignore_errors=True)
        shutil.copytree(res, dest)
        dirs.append(dest)
        for root, _, files in os.walk(dest):
            values = os.path.basename(root).startswith("values")
            for f in files:
                if not f.endswith(".xml"):
                    continue
                p = os.path.join(root, f)
                s = t = open(p).read()
                s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
                s = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], s)
                if values:
                    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                    s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                               r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
                    s = re.sub(r"<declare-styleable.*?</declare-styleable>", fix_styleable, s, flags=re.S)
                else:
                    s = s.replace('"@id/', '"@+id/')
                if s != t:
                    open(p, "w").write(s)
    return dirs


def fix_styleable(m):
    """Keeps the first of duplicate attrs in a styleable and drops format= on android: ones."""
    seen = set()

    def attr(a):
        n = re.search(r'name="([^"]+)"', a.group(1)).group(1)
        if n in seen:
            return ""
        seen.add(n)
        return a.group(0) if not n.startswith("android:") else re.sub(r'\s*format="[^"]*"', "", a.group(0))
    return re.sub(r"<attr\b([^>]*?)(/>|>.*?</attr>)", attr, m.group(0), flags=re.S)


def framework_extras(lib_dirs):
    """A small package 'android' declaring the attrs and colours newer than framework-res.apk."""
    have = set(re.findall(r"android:(\w+/[\w.]+):", run("aapt", "dump", "resources", framework)))
    want = set()
    for d in lib_dirs + [os.path.join(src, "res")]:
        for root, _, files in os.walk(d):
            for f in files:
                if f.endswith(".xml"):
                    s = open(os.path.join(root, f)).read()
                    want |= {"color/" + c for c in re.findall(r"@android:color/(\w+)", s)}
                    want |= {"attr/" + a for a in re.findall(r'[\s"?]android:(\w+)', s)}
    missing = sorted(w for w in want - have if w.startswith("color/") or w.split("/")[1] in android_r("attr"))
    out = os.path.join(target, "android-extras")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, "res", "values"))
    open(os.path.join(out, "AndroidManifest.xml"), "w").write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    lines = []
    for w in missing:
        t, n = w.split("/")
        ident = android_r(t).get(n)
        if ident is None:
            continue
        lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, n, ident))
        lines.append('<attr name="%s" format="float"/>' % n if t == "attr" else '<color name="%s">#ff000000</color>' % n)
    open(os.path.join(out, "res", "values", "values.xml"), "w").write("<resources>\n%s\n</resources>\n" % "\n".join(lines))
    apk = os.path.join(out, "android-extras.apk")
    run("aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
        "-S", os.path.join(out, "res"), "-I", framework, "-F", apk)
    return apk


_android_r = {}


def android_r(t):
    """{name: id} of android.R.<t> read from android-all."""
    if t not in _android_r:
        out = run("javap", "-constants", "-cp", android_all, "android.R$" + t)
        _android_r[t] = {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (-?\d+);", out)}
    return _android_r[t]


def aapt(res_dirs, extras, out_dir):
    os.makedirs(out_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", framework, "-I", extras, "-F", os.path.join(out_dir, "app.ap_"),
           "-J", out_dir, "--output-text-symbols", out_dir]
    for d in res_dirs:
        cmd += ["-S", d]
    run(*cmd)
    table = {}
    for m in re.finditer(r"0x(7f[0-9a-f]{6}) %s:(\w+)/([^:]+):" % re.escape(APP),
                         run("aapt", "dump", "resources", os.path.join(out_dir, "app.ap_"))):
        table[(m.group(2), m.group(3))] = int(m.group(1), 16)
    return table


def committed_ids():
    ids = {}
    for c in committed:
        s = open(os.path.join(src, "java", c)).read()
        for cls in re.finditer(r"static final class (\w+) \{(.*?)\n    \}", s, re.S):
            if cls.group(1) != "styleable":
                for m in re.finditer(r"int (\w+) = (\d+);", cls.group(2)):
                    ids[(cls.group(1), m.group(1))] = int(m.group(2))
    return ids


def pins(table, wanted):
    """public.xml keeping the committed ids, one pin per other type, padding against holes."""
    real = {(t, n.replace(".", "_")): n for t, n in table}
    types = sorted({t for t, _ in table})
    free = [i for i in range(2, 40) if i not in TYPE_IDS.values()]
    slots = dict(TYPE_IDS)
    for t in types:
        if t not in slots:
            slots[t] = free.pop(0)
    # Ids made by @+id in XML files are numbered after the values, past the pins: declare them all here.
    lines, pinned = ['<item type="id" name="%s"/>' % n for t, n in sorted(table) if t == "id"], {}
    for (t, n), ident in sorted(wanted.items()):
        if (t, n) in real:
            lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, real[(t, n)], ident))
            pinned.setdefault(t, []).append(ident & 0xffff)
    for t in types:
        if t not in pinned:
            first = sorted(n for tt, n in table if tt == t)[0]
            lines.append('<public type="%s" name="%s" id="0x7f%02x0000"/>' % (t, first, slots[t]))
            continue
        count = sum(1 for tt, _ in table if tt == t)
        for i in range(max(pinned[t]) + 1 - count):
            lines.append(padding(t, "zz_pad_%s_%d" % (t, i), table))
    return "<resources>\n%s\n</resources>\n" % "\n".join(lines)


def padding(t, name, table):
    if t == "id":
        return '<item type="id" name="%s"/>' % name
    if t == "attr":
        return '<attr name="%s" format="integer"/>' % name
    if t == "style":
        return '<style name="%s"/>' % name
    if t == "string":
        return '<string name="%s"></string>' % name
    other = sorted(n for tt, n in table if tt == t)[0]
    return '<item type="%s" name="%s">@%s/%s</item>' % (t, name, t, other)


def r_txt(path):
    syms = {}
    for line in open(path):
        p = line.split(None, 3)
        if len(p) == 4:
            syms[(p[1], p[2])] = (p[0], p[3].strip())
    return syms


def library_r(libs, final):
    out = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(out, ignore_errors=True)
    own = {c[:-len("/R.java")].replace("/", ".") for c in committed}
    done = set()
    for name, pkg, d in libs:
        rt = os.path.join(d, "R.txt")
        if pkg in own or pkg in done or not os.path.exists(rt) or not os.path.getsize(rt):
            continue
        done.add(pkg)
        classes = {}
        for (t, n) in r_txt(rt):
            if (t, n) in final:
                kind, value = final[(t, n)]
                if kind == "int[]":
                    classes.setdefault(t, []).append("public static final int[] %s = %s;" % (n, value))
                else:
                    classes.setdefault(t, []).append("public static final int %s = %s;" % (n, value))
        body = "".join("    public static final class %s {\n        %s\n    }\n" % (t, "\n        ".join(f))
                       for t, f in sorted(classes.items()))
        path = os.path.join(out, *pkg.split("."))
        os.makedirs(path, exist_ok=True)
        open(os.path.join(path, "R.java"), "w").write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))


def main():
    libs = unpack()
    lib_dirs = rewrite_res(libs)
    extras = framework_extras(lib_dirs)
    res_dirs = [os.path.join(src, "res")] + lib_dirs
    first = aapt(res_dirs, extras, os.path.join(target, "aapt-pass1"))
    wanted = committed_ids()
    pin_dir = os.path.join(target, "pins")
    os.makedirs(os.path.join(pin_dir, "values"), exist_ok=True)
    open(os.path.join(pin_dir, "values", "public.xml"), "w").write(pins(first, wanted))
    final_dir = os.path.join(target, "aapt")
    table = aapt(res_dirs + [pin_dir], extras, final_dir)
    real = {(t, n.replace(".", "_")): i for (t, n), i in table.items()}
    drift = ["%s/%s: 0x%08x -> 0x%08x" % (t, n, i, real[(t, n)])
             for (t, n), i in sorted(wanted.items()) if (t, n) in real and real[(t, n)] != i]
    if drift:
        sys.exit("committed R ids drifted:\n" + "\n".join(drift))
    library_r(libs, r_txt(os.path.join(final_dir, "R.txt")))
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    os.makedirs(os.path.join(target, "assets"), exist_ok=True)
    open(os.path.join(config, "test_config.properties"), "w").write(
        "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n"
        % (os.path.join(final_dir, "app.ap_"), manifest, os.path.join(target, "assets"), APP))


main()
