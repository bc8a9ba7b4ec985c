#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the AARs' classes on the class path and links the resources.

1. Each AAR copied to target/aars is unpacked; its classes.jar and libs/*.jar are extracted into target/classes,
   which starts empty at each build.
2. The AARs' res/ folders are copied with the items that name android: attributes newer than the framework-res.apk
   that Debian's aapt links against (API 29) left out.
3. aapt links src/main/AndroidManifest.xml and src/main/res with them, writes R.java for the app's packages and the
   libraries' packages into target/generated-sources/r, and the resource apk target/resources.ap_.
4. target/test-classes/com/android/tools/test_config.properties points Robolectric at that apk.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["cz.ralranor.wdfleet3d.core.common", "cz.ralranor.wdfleet3d.core.model", "com.brilabex.aura"]
# R classes that the first commit holds itself
OWN_R = {"androidx.cardview", "androidx.recyclerview"}
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def framework_attrs(target):
    cache = os.path.join(target, "framework-attrs.txt")
    if not os.path.exists(cache):
        out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r"android:attr/([A-Za-z0-9_]+)", out)))
        with open(cache, "w") as f:
            f.write("\n".join(names))
    with open(cache) as f:
        return set(f.read().split())


def unpack_aars(target):
    """Extracts the AARs' jars once into target/aar-classes, then starts target/classes anew from them, so that no
    class of an earlier build (of a file parked since) is left to hide a compile error."""
    aars, cache, classes = os.path.join(target, "aars"), os.path.join(target, "aar-classes"), os.path.join(target, "classes")
    libs = []
    os.makedirs(cache, exist_ok=True)
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        src, dest = os.path.join(aars, name), os.path.join(target, "aar", name[:-4])
        stamp = os.path.join(dest, ".classes-stamp")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(src):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(src) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, "classes.jar")]
            if os.path.isdir(os.path.join(dest, "libs")):
                jars += [os.path.join(dest, "libs", j) for j in sorted(os.listdir(os.path.join(dest, "libs")))
                         if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith("/") or entry == "META-INF/MANIFEST.MF":
                                continue
                            z.extract(entry, cache)
            open(stamp, "w").close()
        libs.append(dest)
    shutil.rmtree(classes, ignore_errors=True)
    subprocess.run(["cp", "-a", cache, classes], check=True)
    return libs


def clean_xml(path, out, known, macros):
    """Copies one resource xml, leaving out what names an android: attribute that aapt's framework lacks."""
    try:
        tree = ET.parse(path)
    except ET.ParseError:
        shutil.copy(path, out)
        return
    root = tree.getroot()

    def unknown(name):
        return name.startswith("android:") and name[8:] not in known

    def expand(value):
        return re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), value)

    changed = False
    for parent in root.iter():
        attrs = set()
        for child in list(parent):
            if child.tag == "id":  # aapt2's short form
                child.tag, changed = "item", True
                child.set("type", "id")
            if child.tag == "macro":  # aapt2 only; its uses are replaced by the value below
                macros[child.get("name")] = (child.text or "").strip()
                parent.remove(child)
                changed = True
                continue
            if child.tag == "dimen" and child.text and child.text.strip().endswith("%"):
                child.text, changed = "0dp", True  # aapt v1 holds no fraction in a dimen
            if parent.tag == "declare-styleable" and child.tag == "attr":
                if child.get("name") in attrs:
                    parent.remove(child)
                    changed = True
                    continue
                attrs.add(child.get("name"))
            if child.tag in ("item", "attr") and unknown(child.get("name", "")):
                parent.remove(child)
                changed = True
                continue
            if child.tag == "item" and child.text and re.search(r"\?android:attr/(\w+)", child.text or "") and \
                    re.search(r"\?android:attr/(\w+)", child.text).group(1) not in known:
                parent.remove(child)
                changed = True
        for key in list(parent.attrib):
            if key.startswith("{%s}" % ANDROID_NS) and key.split("}")[1] not in known:
                del parent.attrib[key]
                changed = True
    for element in root.iter():
        if element.tag == "attr" and element.get("name", "").startswith("android:") and "format" in element.attrib:
            del element.attrib["format"]  # aapt v1 refuses to redefine a framework attribute
            changed = True
        for key, value in element.attrib.items():
            if value.startswith("@id/") and root.tag != "resources":  # forward references need @+id in aapt v1
                element.set(key, "@+" + value[1:])
                changed = True
            if "@macro/" in value:
                element.set(key, expand(value))
                changed = True
        if element.text and "@macro/" in element.text:
            element.text = expand(element.text)
            changed = True
    if changed:
        ET.register_namespace("android", ANDROID_NS)
        ET.register_namespace("app", "http://schemas.android.com/apk/res-auto")
        ET.register_namespace("tools", "http://schemas.android.com/tools")
        ET.register_namespace("aapt", "http://schemas.android.com/aapt")
        tree.write(out, encoding="utf-8", xml_declaration=True)
    else:
        shutil.copy(path, out)


def library_res(target, libs, known):
    dirs, packages = [], []
    for lib in libs:
        res, manifest = os.path.join(lib, "res"), os.path.join(lib, "AndroidManifest.xml")
        rtxt = os.path.join(lib, "R.txt")
        if os.path.exists(manifest) and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            package = ET.parse(manifest).getroot().get("package")
            if package and package not in OWN_R and package not in packages:
                packages.append(package)
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(target, "aar-res", os.path.basename(lib))
        if not os.path.exists(out + ".stamp"):
            shutil.rmtree(out, ignore_errors=True)
            macros = {}
            for folder in sorted(os.listdir(res), key=lambda f: not f.startswith("values")):
                m = re.search(r"-v(\d+)$", folder)
                if m and int(m.group(1)) > 29:
                    continue  # the framework that aapt links against is API 29
                os.makedirs(os.path.join(out, folder), exist_ok=True)
                for f in sorted(os.listdir(os.path.join(res, folder))):
                    src, dst = os.path.join(res, folder, f), os.path.join(out, folder, f)
                    if f.endswith(".xml"):
                        clean_xml(src, dst, known, macros)
                    else:
                        shutil.copy(src, dst)
            open(out + ".stamp", "w").close()
        dirs.append(out)
    return dirs, packages


def main():
    target = os.path.abspath(sys.argv[1])
    libs = unpack_aars(target)
    known = framework_attrs(target)
    dirs, packages = library_res(target, libs, known)
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for d in dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(APP_PACKAGES + packages),
            "-F", os.path.join(target, "resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=cz.ralranor.wdfleet3d\n")


if __name__ == "__main__":
    main()
