#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (and target/test-aars), puts their jars in
# target/aar-classes (and target/test-aar-classes) for the class path, and runs Debian's aapt:
# R.java for the app and for each library package, and the resource package that Robolectric
# loads (target/resources.ap_).
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar classes=$target/aar-classes r=$target/generated-sources/r
rm -rf "$aar" "$classes" "$target/test-aar-classes" "$r"
mkdir -p "$aar" "$classes" "$target/test-aar-classes" "$r"
# the test class path only needs the classes of the AARs that tests alone use
for f in "$target"/test-aars/*.aar; do
    unzip -qo "$f" classes.jar -d "$aar/test"
    mv "$aar/test/classes.jar" "$target/test-aar-classes/$(basename "$f" .aar).jar"
done
res=() packages=()
for f in "$target"/aars/*.aar; do
    name=$(basename "$f" .aar)
    d=$aar/$name
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && cp "$d/classes.jar" "$classes/$name.jar"
    for j in "$d"/libs/*.jar; do
        [ -f "$j" ] && cp "$j" "$classes/$name-$(basename "$j")"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # this aapt knows no <id name="x"/> shorthand
        find "$d/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        packages+=("$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
app=()
[ -d "$base/src/main/res" ] && app+=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && app+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${app[@]}" "${res[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$r" -F "$target/resources.ap_"
