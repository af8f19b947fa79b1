#!/usr/bin/env bash
# Unpacks the AARs onto the class path, makes R with Debian's aapt and writes Robolectric's
# test config. Maven runs it in generate-sources (see pom.xml and BUILD notes in README.md).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/x && mkdir -p $t/aar/x $t/classes $t/test-classes $t/generated-sources/aapt
res=() pkgs=()
unpack() { # $1 aar, $2 classes folder
  local d=$t/aar/x/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    case "$1" in *material*) res=("-S" "$d/res" "${res[@]}");; *) res+=("-S" "$d/res");; esac
  fi
  pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
for a in $t/aar/main/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar/test/*.aar; do [ -f "$t/aar/main/$(basename "$a")" ] || unpack "$a" $t/test-classes; done
pkgs+=(com.mopub.mobileads)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  --extra-packages "$extra" -J $t/generated-sources/aapt -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=dev.darwinsoft.denavpn
P
