#!/usr/bin/env bash
# Fetches and unpacks the AARs of build/aars.xml, then has Debian's aapt make R (the app's and each
# library's) and the resource APK that Robolectric loads. Run it before Maven (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mvn -q -f build/aars.xml dependency:copy-dependencies -DoutputDirectory=../$T/aars -Dmdep.stripVersion=true
rm -rf $T/aar $T/generated-sources/r $T/test-config && mkdir -p $T/aar $T/generated-sources/r $T/test-config/com/android/tools
res=() pkgs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] || (cd "$d" && mkdir -p empty && jar cf classes.jar -C empty .)
  case $n in support-*|viewmodel) continue ;; esac  # the old support library: classes only
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanrania.smartrankers
PROPS
