#!/bin/bash
# Called by maven-antrun-plugin in generate-sources.
#   $1 = the src/main folder (res/, AndroidManifest.xml, assets/), $2 = build dir (target), $3 = Android package of the app's R class
# Inputs, put there by maven-dependency-plugin in initialize:
#   target/aar/*.aar          main AARs          target/aar-test/*.aar  test-only AARs
# Outputs: AAR classes in target/classes; R.java for the app and every AAR package in
# target/generated-sources/aapt (compiled by javac afterwards); resource APK target/app-res.apk.
set -euo pipefail
main=$1; out=$2; pkg=$3
work=$out/aapt; gen=$out/generated-sources/aapt
# nothing to do when the resource APK is newer than every input (the AARs, res/, assets/, manifest, id lists)
tools=$(dirname "$0")
if [ -f "$out/app-res.apk" ] && [ -d "$gen" ] && [ -z "$(find "$out/aar" "$main/res" "$main/assets" \
    "$main/AndroidManifest.xml" "$tools/stable-ids.txt" "$tools/r-packages.txt" "$0" -newer "$out/app-res.apk" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf "$work" "$gen"; mkdir -p "$work/flat" "$gen" "$out/classes"

unpack() { # $1 = .aar, $2 = class output dir; prints the AAR's unpack dir
  local d=$work/aar/$(basename "$1" .aar)
  mkdir -p "$d"; unzip -q -o "$1" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  echo "$d"
}

# 1. AAR classes onto the class path
for aar in "$out"/aar-test/*.aar; do unpack "$aar" "$out/classes" >/dev/null; done
overlays=(); packages=()
for aar in "$out"/aar/*.aar; do
  d=$(unpack "$aar" "$out/classes")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$pkg" ] && packages+=("$p")
  # 2. compile the AAR's res/ (after inlining <macro>s, unknown to this aapt2)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  find "$d/res" -name '*.xml' | perl "$(dirname "$0")/demacro.pl"
  aapt2 compile --dir "$d/res" -o "$work/flat/$(basename "$d").zip"
  overlays+=(-R "$work/flat/$(basename "$d").zip")
done
aapt2 compile --dir "$main/res" -o "$work/flat/app.zip"
# ids that the code holds as numbers (R$x classes, res:// paths) keep their values
stable=(); [ -f "$main/../../tools/stable-ids.txt" ] && stable=(--stable-ids "$main/../../tools/stable-ids.txt")

# 3. link: AAR resources as overlays, the app's last (it wins); R.java for all packages
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
# R packages that the code imports besides the app's and the AARs' (tools/r-packages.txt, one a line)
[ -f "$main/../../tools/r-packages.txt" ] && while read -r p; do [ -n "$p" ] && packages+=("$p"); done < "$main/../../tools/r-packages.txt"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest "$main/AndroidManifest.xml" \
  --auto-add-overlay "${stable[@]}" "${overlays[@]}" -R "$work/flat/app.zip" "${assets[@]}" \
  --java "$gen" --custom-package "$pkg" --extra-packages "$extra" \
  -o "$out/app-res.apk" 2>&1 | { grep -v -e 'Unknown chunk type' || true; }
[ "${PIPESTATUS[0]}" = 0 ] || { rm -f "$out/app-res.apk"; exit 1; }
# an R class that the sources already hold (androidx/cardview/R.java) is theirs, not aapt2's
for r in "$main"/java/*/*/R.java; do [ -f "$r" ] && rm -f "$gen/${r#$main/java/}"; done
