#!/usr/bin/env python3
"""Android build step for Maven (generate-sources): puts each AAR's classes on the class path and
makes R and the resource package with Debian's aapt, for the app and for Robolectric."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ixbevia.saintlocator"
OUT_CLASSES = {"compile": os.path.join(T, "classes"), "test": os.path.join(T, "test-classes")}
OUT_R = {"compile": os.path.join(T, "generated-sources", "r"), "test": os.path.join(T, "generated-test-sources", "r")}


def fix_resources(res_dir):
    # aapt v1 wants <item type="id"> for ids and knows no API 31 attribute such as android:lStar.
    for path in glob.glob(os.path.join(res_dir, "**", "*.xml"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
        fixed = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", fixed)
        fixed = re.sub(r'\s+android:lStar="[^"]*"', "", fixed)
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)


def unpack(scope, aar):
    target = os.path.join(T, "aar-unpacked", scope, os.path.basename(aar)[:-4])
    shutil.rmtree(target, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(target)
    jars = [os.path.join(target, "classes.jar")] + glob.glob(os.path.join(target, "libs", "*.jar"))
    for jar in filter(os.path.isfile, jars):
        with zipfile.ZipFile(jar) as z:
            z.extractall(OUT_CLASSES[scope])
    return target


def application_children(manifest):
    with open(manifest, encoding="utf-8") as f:
        text = f.read()
    match = re.search(r"<application[^>]*?(?<!/)>(.*)</application>", text, re.S)
    return re.sub(r'\s+tools:\w+="[^"]*"', "", match.group(1)) if match else ""


def main():
    for out in list(OUT_CLASSES.values()) + list(OUT_R.values()):
        os.makedirs(out, exist_ok=True)
    res_dirs, packages, test_children = [os.path.join(ROOT, "src", "main", "res")], {}, ""
    for scope in ("compile", "test"):
        for aar in sorted(glob.glob(os.path.join(T, "aars", scope, "*.aar"))):
            lib = unpack(scope, aar)
            manifest = os.path.join(lib, "AndroidManifest.xml")
            if os.path.isdir(os.path.join(lib, "res")):
                fix_resources(os.path.join(lib, "res"))
                res_dirs.append(os.path.join(lib, "res"))
            r_txt = os.path.join(lib, "R.txt")
            if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0:
                with open(manifest, encoding="utf-8") as f:
                    packages[re.search(r'package="([^"]+)"', f.read()).group(1)] = scope
            if scope == "test":
                test_children += application_children(manifest)

    # The manifest Robolectric reads: the app's, with the test libraries' activities merged in.
    with open(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), encoding="utf-8") as f:
        app_manifest = f.read()
    merged = os.path.join(T, "AndroidManifest.xml")
    with open(merged, "w", encoding="utf-8") as f:
        f.write(app_manifest.replace("</application>", test_children + "\n    </application>"))

    r_out = os.path.join(T, "r-all")
    assets = os.path.join(T, "assets")
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(assets, exist_ok=True)
    os.makedirs(r_out)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", merged]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-A", assets, "-I", FRAMEWORK, "-J", r_out,
                "--extra-packages", ":".join(p for p in packages if p != APP_PACKAGE),
                "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(command, check=True)

    for package in [APP_PACKAGE] + list(packages):
        source = os.path.join(r_out, *package.split("."), "R.java")
        dest = os.path.join(OUT_R[packages.get(package, "compile")], *package.split("."))
        os.makedirs(dest, exist_ok=True)
        shutil.copy(source, dest)

    config_dir = os.path.join(OUT_CLASSES["test"], "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_merged_manifest={merged}\n"
                f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n"
                f"android_custom_package={APP_PACKAGE}\n")

if __name__ == "__main__":
    main()
