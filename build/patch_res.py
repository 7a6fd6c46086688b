"""Copies each unpacked AAR's res into a folder that Debian's aapt 10 can read, and prints aapt's -S
arguments for them plus an ids overlay. Also writes target/aapt-packages (the libraries' packages).

Patches: qualifier dirs -v30 and up are dropped; <id name="x"/> becomes <item type="id" name="x"/>;
format is stripped from <attr> of android: names; a <dimen> with % becomes a fraction item; every
@+id/ of the app and the AARs is declared in the ids overlay (aapt 10 rejects @id/x above its @+id/x)."""
import os, re, shutil, sys

aars, out, app_res = sys.argv[1:4]
target = os.path.dirname(out)
high = re.compile(r"-v(3\d|[4-9]\d)($|-)")
ids = set()
args, packages = [], []
plus_id = re.compile(r"@\+id/([A-Za-z0-9_.]+)")


def collect(text):
    ids.update(plus_id.findall(text))


def patch_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)

    def attr(m):
        tag = m.group(0)
        if 'name="android:' in tag:
            tag = re.sub(r'\s+format="[^"]*"', "", tag)
        return tag
    text = re.sub(r"<attr\b[^>]*>", attr, text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


for name in sorted(os.listdir(aars)):
    res = os.path.join(aars, name, "res")
    manifest = os.path.join(aars, name, "AndroidManifest.xml")
    if os.path.isfile(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if m and os.path.isdir(res) and m.group(1) not in packages:
            packages.append(m.group(1))
    if not os.path.isdir(res):
        continue
    dest = os.path.join(out, name)
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    for d in sorted(os.listdir(res)):
        if high.search(d):
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for f in os.listdir(os.path.join(res, d)):
            src = os.path.join(res, d, f)
            if f.endswith(".xml"):
                text = open(src, encoding="utf-8").read()
                if d.startswith("values"):
                    text = patch_values(text)
                collect(text)
                open(os.path.join(dest, d, f), "w", encoding="utf-8").write(text)
            else:
                shutil.copy(src, os.path.join(dest, d, f))
    if os.path.isdir(dest):
        args += ["-S", dest]

for root, _, files in os.walk(app_res):
    for f in files:
        if f.endswith(".xml"):
            collect(open(os.path.join(root, f), encoding="utf-8").read())

overlay = os.path.join(target, "res-ids", "values")
os.makedirs(overlay, exist_ok=True)
with open(os.path.join(overlay, "ids.xml"), "w", encoding="utf-8") as fh:
    fh.write("<resources>\n")
    for i in sorted(ids):
        fh.write('    <item type="id" name="%s"/>\n' % i)
    fh.write("</resources>\n")
args += ["-S", os.path.dirname(overlay)]
open(os.path.join(target, "aapt-packages"), "w").write(":".join(packages))
print(" ".join(args))
