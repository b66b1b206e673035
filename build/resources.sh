#!/bin/bash
# Makes the R classes and the resource table with Debian's aapt2: unpacks each library AAR's classes
# into target/classes, compiles its res/ and the app's src/main/res, links them against the API 29
# framework, and tells Robolectric where the result lies (test_config.properties).
set -e
T="$1"; BASE="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || [ ! -f "$FW" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
W="$T/aapt"; rm -rf "$W"; mkdir -p "$W/flat" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
LIBS=(); PKGS="cn.jiguang.demo"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); d="$W/aar/$name"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$W/flat/$name.zip"; LIBS+=(-R "$W/flat/$name.zip")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
aapt2 compile --dir "$BASE/src/main/res" -o "$W/flat/app.zip"
aapt2 link -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${LIBS[@]}" -R "$W/flat/app.zip" --java "$T/generated-sources/r" --extra-packages "$PKGS" -o "$T/app.ap_"
mkdir -p "$T/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/app.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.valnolia.lm
P
