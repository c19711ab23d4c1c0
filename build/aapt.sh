#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks each AAR that copy-dependencies put in target/aar:
# its classes.jar (and libs/*.jar) into target/classes, its res/ for aapt. Then Debian's aapt 1
# compiles the app's and the libraries' res into R.java (app package and every library package)
# and target/resources.ap_, which Robolectric reads (src/test/resources/.../test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# AARs whose res aapt 1 cannot compile (<macro>, android:lStar): classes only.
SKIP_RES='^(material)-'
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out="$T/aar-res/$name"
  if [ ! -f "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    if [ -d "$out/res" ]; then
      # aapt 2 only: <id name="x"/> -> <item type="id" name="x"/>
      grep -rlZ '<id ' "$out/res" | xargs -0 -r sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g' || true
    fi
    touch "$out/.done"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ] && ! [[ $name =~ $SKIP_RES ]]; then
    res+=(-S "$out/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.ixnotro.browser' | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
