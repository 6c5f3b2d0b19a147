#!/usr/bin/env bash
# Build step (generate-sources): unpacks the support-library AARs that Maven copied to target/aar,
# puts their classes on the class path, and runs Debian's aapt over the app's and the AARs' resources.
# Makes R for the app, the trading SDK and the AAR packages, the resource apk and Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-x"
res_args=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x="$T/aar-x/$name"
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
  fi
  [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$T/classes"
  [ -d "$x/res" ] && res_args+=(-S "$x/res")
done
for aar in "$T"/aar-test/*.aar; do
  x="$T/aar-x/test-$(basename "$aar" .aar)"
  [ -d "$x" ] || { mkdir -p "$x" && unzip -q -o "$aar" -d "$x"; }
  unzip -q -o "$x/classes.jar" -d "$T/test-classes"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" --auto-add-overlay \
  --extra-packages com.evnetra.htjy.android:android.support.v7.recyclerview:android.support.v7.appcompat \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dorvelor.mobileapp
PROPS
