#!/usr/bin/env python3
"""Build step that Maven runs before compiling (see pom.xml).

Maven puts no AAR on a class path, so this unpacks each AAR that maven-dependency-plugin copied
into target/aars (target/test-aars for test-only ones): its classes go into target/classes
(target/test-classes), its res into target/aar-res with the three forms that Debian's aapt 1
rejects rewritten. aapt then makes R for the app and every library package, and the resources
package that Robolectric reads through com/android/tools/test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def skip_entry(name):
    base = os.path.basename(name)
    if name.endswith("/"):
        return True
    if name.upper() == "META-INF/MANIFEST.MF":
        return True
    return name.startswith("META-INF/") and base.upper().endswith((".SF", ".RSA", ".DSA", ".EC"))


def unpack_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if skip_entry(entry):
                continue
            out = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(entry))


def rewrite_res(text, in_values):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    if in_values:
        # format= on android: attrs inside declare-styleable
        def strip_format(m):
            return re.sub(r'\s+format="[^"]*"', "", m.group(0))
        text = re.sub(r'<attr\s[^>]*name="android:[^"]+"[^>]*>', strip_format, text)
    else:
        text = text.replace('"@id/', '"@+id/')
    return text


def unpack_aar(path, classes_dir, res_root):
    name = os.path.basename(path)[:-4]
    package = None
    res_dir = None
    with zipfile.ZipFile(path) as aar:
        names = aar.namelist()
        if "AndroidManifest.xml" in names:
            m = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode("utf-8"))
            package = m.group(1) if m else None
        for entry in names:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                unpack_jar(aar.read(entry), classes_dir)
            elif entry.startswith("res/") and not entry.endswith("/"):
                res_dir = os.path.join(res_root, name, "res")
                out = os.path.join(res_root, name, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = aar.read(entry)
                if entry.endswith(".xml"):
                    in_values = entry.split("/")[1].startswith("values")
                    data = rewrite_res(data.decode("utf-8"), in_values).encode("utf-8")
                with open(out, "wb") as f:
                    f.write(data)
    return package, res_dir


def main():
    base = os.path.abspath(sys.argv[1])
    target = os.path.join(base, "target")
    res_root = os.path.join(target, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    packages, res_dirs = [], []
    for folder, classes in (("aars", "classes"), ("test-aars", "test-classes")):
        src = os.path.join(target, folder)
        if not os.path.isdir(src):
            continue
        for aar in sorted(os.listdir(src)):
            if not aar.endswith(".aar"):
                continue
            package, res_dir = unpack_aar(os.path.join(src, aar), os.path.join(target, classes), res_root)
            if folder == "aars":
                if package and package not in packages and package != "com.elretra.plus":
                    packages.append(package)
                if res_dir:
                    res_dirs.append(res_dir)

    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    r_dir = os.path.join(target, "generated-sources/r")
    os.makedirs(r_dir, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK]
    app_res = os.path.join(base, "src/main/res")
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(packages), "-J", r_dir, "-F", apk]
    subprocess.run(cmd, check=True)

    props = os.path.join(target, "generated-test-resources/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write(f"android_merged_manifest={manifest}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write("android_custom_package=com.elretra.plus\n")


if __name__ == "__main__":
    main()
