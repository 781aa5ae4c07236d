"""Build step run by Maven in generate-sources (see pom.xml): unpacks the AARs that
maven-dependency-plugin copied, patches their resources for Debian's aapt, makes R and the
resource table that Robolectric reads, and the stand-in site's self-signed certificate."""
import glob, os, re, shutil, subprocess, sys, zipfile

PASS = sys.argv[1]
ROOT = os.path.abspath(os.path.dirname(__file__))
T = os.path.join(ROOT, "target")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
STAMP = os.path.join(T, "android.stamp")


def newest(*paths):
    times = [os.path.getmtime(f) for p in paths for f in glob.glob(p, recursive=True)]
    return max(times or [0])


def unpack(aar, dest, classes):
    """Puts the AAR's classes.jar and libs/*.jar into classes; returns its package if it has res/."""
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs/*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes)
    res = os.path.join(dest, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        return None
    patch(res)
    with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def patch(res):
    """aapt (Android 10) rejects some newer resources; these rewrites keep the R names."""
    for d in os.listdir(res):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = glob.glob(os.path.join(res, "*/*.xml"))
    for path in files:
        with open(path, encoding="utf-8") as f:
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                macros[name] = value
    for path in files:
        with open(path, encoding="utf-8") as f:
            text = f.read()
        old = text
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = re.sub(r"<id name=", '<item type="id" name=', text)
            text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", text)
            text = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", text)
            text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
            text = re.sub(r"<dimen( name=\"[^\"]+\")>([^<]*%)</dimen>", r'<item type="dimen"\1>\2</item>', text)
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        else:
            text = text.replace('"@id/', '"@+id/')
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        if text != old:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


def main():
    inputs = [MANIFEST, RES + "/**", os.path.join(ROOT, "pom.xml"), __file__]
    if os.path.exists(STAMP) and os.path.getmtime(STAMP) >= newest(*inputs):
        return
    packages, res_dirs = [], []
    for kind, classes in (("app", "classes"), ("test", "test-classes")):
        for aar in sorted(glob.glob(os.path.join(T, "aar", kind, "*.aar"))):
            dest = aar[:-4]
            shutil.rmtree(dest, ignore_errors=True)
            package = unpack(aar, dest, os.path.join(T, classes))
            if package and kind == "app":
                packages.append(package)
                res_dirs += ["-S", os.path.join(dest, "res")]
    gen = os.path.join(T, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", RES] + res_dirs
                   + ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages),
                      "-F", os.path.join(T, "resources.ap_")], check=True)
    config = os.path.join(T, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.sylatec.flvanime\n"
                % (MANIFEST, os.path.join(T, "resources.ap_")))
    # The stand-in site's key (stubs/site) and a trust store holding only its certificate.
    for name in ("site.p12", "trust.p12", "site.crt"):
        if os.path.exists(os.path.join(T, name)):
            os.remove(os.path.join(T, name))
    keytool = ["keytool", "-storepass", PASS, "-noprompt"]
    subprocess.run(keytool + ["-genkeypair", "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                              "-dname", "CN=gogoanime.ai", "-ext", "SAN=dns:gogoanime.ai,dns:ajax.gogo-load.com,ip:127.0.0.1",
                              "-keystore", os.path.join(T, "site.p12")], check=True)
    subprocess.run(keytool + ["-exportcert", "-alias", "site", "-keystore", os.path.join(T, "site.p12"),
                              "-file", os.path.join(T, "site.crt")], check=True)
    subprocess.run(keytool + ["-importcert", "-alias", "site", "-file", os.path.join(T, "site.crt"),
                              "-keystore", os.path.join(T, "trust.p12")], check=True)
    open(STAMP, "w").close()


main()
