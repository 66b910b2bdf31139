#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has
# copied every AAR of the build to target/aar-files/{main,test}/<repository layout>/.
#   usage: android-prepare.sh <app package> <src/main dir> <target dir> [extra R package]
# Needs: bash, unzip, a JDK (java, javac), Debian's aapt and android-framework-res.
set -euo pipefail
PKG="$1"; SRC="$2"; T="$3"; EXTRA="${4:-}"
HERE="$(cd "$(dirname "$0")" && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS="$T/aars"
mkdir -p "$T/classes" "$T/test-classes"

# 0. the Java helper (filter | rgen | manifest), compiled once
TOOL="$T/android-tool"
if [ ! -f "$TOOL/AndroidTool.class" ] || [ "$HERE/AndroidTool.java" -nt "$TOOL/AndroidTool.class" ]; then
  rm -rf "$TOOL"; mkdir -p "$TOOL"
  javac -nowarn -d "$TOOL" "$HERE/AndroidTool.java"
fi
tool() { java -cp "$TOOL" AndroidTool "$@"; }

# 1. unzip every AAR; its classes.jar and libs/*.jar go into target/classes (compile/runtime
#    scope) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
for scope in main test; do
  [ -d "$T/aar-files/$scope" ] || continue
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  while read -r aar; do
    rel="${aar#"$T/aar-files/$scope/"}"; dir="$AARS/$scope/$(dirname "$rel")"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
      done
      touch "$dir/.done"
    fi
  done < <(find "$T/aar-files/$scope" -name '*.aar' | sort)
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# 2. resources: the app's res first (it wins), then each AAR's res as an overlay, all rewritten
#    for aapt v1 + the API-29 framework; assets: the AARs', then the app's (it wins)
GEN="$T/generated-sources/aapt"; RES="$T/aapt-res"; LIBR="$T/generated-lib-r"; ASSETS="$T/merged-assets"
rm -rf "$GEN" "$RES" "$LIBR" "$ASSETS"; mkdir -p "$GEN" "$RES" "$LIBR" "$ASSETS" "$T/aapt-symbols"
[ -s "$T/framework-res.dump" ] || aapt dump resources "$FRAMEWORK" > "$T/framework-res.dump"
INPUTS=("$SRC/res"); RTXT=(); TESTMANIFESTS=()
while read -r m; do
  d="$(dirname "$m")"
  p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)"
  if [ -n "$p" ] && [ "$p" != "$PKG" ] && [ -s "$d/R.txt" ]; then RTXT+=("$p=$d/R.txt"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then INPUTS+=("$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$ASSETS/"; fi
  case "$m" in "$AARS/test/"*) TESTMANIFESTS+=("$m");; esac
done < <(find "$AARS/main" "$AARS/test" -name AndroidManifest.xml -not -path '*/res/*' 2>/dev/null | sort)
if [ -d "$SRC/assets" ]; then cp -r "$SRC/assets/." "$ASSETS/"; fi
tool filter "$T/framework-res.dump" "$RES" "${INPUTS[@]}" > "$T/resfilter.log"
# the manifest given to aapt and Robolectric (which reads the one compiled into resources.ap_):
# the app's plus the <activity> entries of the test-only AARs (ui-test-manifest's ComponentActivity,
# androidx.test:core's activities); nothing else is merged
TM="$T/test-manifest/AndroidManifest.xml"
tool manifest "$SRC/AndroidManifest.xml" "$TM" "${TESTMANIFESTS[@]}"
RESARGS=(); for i in "${!INPUTS[@]}"; do RESARGS+=(-S "$RES/$i"); done; RESARGS+=(-S "$RES/ids")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$TM" "${RESARGS[@]}" -I "$FRAMEWORK" -A "$ASSETS" \
  ${EXTRA:+--extra-packages "$EXTRA"} -J "$GEN" --output-text-symbols "$T/aapt-symbols" -F "$T/resources.ap_"

# 3. one R class per library package (the symbols of its R.txt, the ids aapt gave the app),
#    compiled straight into target/classes, before kotlinc runs
tool rgen "$T/aapt-symbols/R.txt" "$LIBR" "${RTXT[@]}" 2> "$T/rgen-missing.log"
find "$LIBR" -name R.java > "$T/lib-r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/lib-r-sources.txt"

# 4. where Robolectric (binary resources, its default) finds the app
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$TM
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
