#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each unpacked aar's classes on the class path,
# makes R and the resource apk with aapt, points Robolectric at them, and makes the stub server's key.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/aars $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in $t/aars/*/; do
  out=$t/classes
  case "$d" in *monitor*|*espresso*|*androidx.test*) out=$t/test-classes ;; esac
  [ -f "$d/classes.jar" ] && [ ! -f "$d/.done" ] && unzip -qo "$d/classes.jar" -d $out && touch "$d/.done"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $t)/resources.ap_
android_custom_package=com.ixnevik.aidou
P
if [ ! -f $t/stub-server.p12 ]; then
  san=$(awk '!/^#/ && NF>1 {printf "%sdns:%s", s, $2; s=","}' stubs/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=aidou-stub \
    -ext "SAN=$san" -keystore $t/stub-server.p12 -storetype PKCS12 -storepass aidou-stub -keypass aidou-stub >/dev/null 2>&1
fi
