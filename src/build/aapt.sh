#!/bin/sh
# Build step: puts the classes of the unpacked AARs on the class path (target/classes) and
# compiles src/main/res with the AARs' res/ into R classes and the resources file Robolectric loads.
set -e
T=${1:-$(pwd)/target}
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/android"
RES="" PKGS="com.facebook"
for a in "$T"/aars/*.aar; do
  d="${a%.aar}/"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x "META-INF/*" 2>/dev/null || true
  done
  [ -d "$d"res ] && RES="$RES -S ${d}res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/android/resources.ap_" --extra-packages "$PKGS"
cat > "$T/classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$T/android/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
END
