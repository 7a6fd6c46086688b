#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unzips the AARs' classes (and libs/*.jar) into target/classes, the test AARs' into target/test-classes;
#  2. rewrites Glide 3.7.0's android.support.v4.app references to androidx.fragment.app (build/GlideRemap.java);
#  3. patches the AARs' res so that Debian's aapt 10 reads them, and links app + AAR resources into
#     target/resources.ap_ with the R classes in target/generated-sources/r;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
remap_cp="${1:-}"
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x" "$t/res-libs"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar, folder to unzip it in, classes dir
    local aar=$1 x=$2/$(basename "$1" .aar) dest=$3
    if [ ! -d "$x" ]; then
        mkdir -p "$x"
        unzip -q -o "$aar" -d "$x"
        [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$dest"
        for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
    fi
    return 0
}
for a in "$t"/aar/*.aar; do unpack "$a" "$t/aar-x" "$t/classes"; done
for a in "$t"/test-aar/*.aar; do [ -f "$a" ] && unpack "$a" "$t/test-aar-x" "$t/test-classes"; done

if [ -n "$remap_cp" ] && [ ! -f "$t/glide-remapped" ]; then
    java -cp "$remap_cp" "$base/build/GlideRemap.java" "$remap_cp" "$t/classes"
    touch "$t/glide-remapped"
fi

python3 "$base/build/patch_res.py" "$t/aar-x" "$t/res-libs" "$base/src/main/res" > "$t/aapt-args"
extra=$(cat "$t/aapt-packages")
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
mkdir -p "$base/src/main/assets"
# shellcheck disable=SC2046
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $(cat "$t/aapt-args") \
    -A "$base/src/main/assets" -I "$framework" -J "$t/generated-sources/r" \
    --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.velradex.backgroundchanger.eraser
PROPS
