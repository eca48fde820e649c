#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to <build dir>/aars, puts their
# classes into <build dir>/classes and their assets into <build dir>/assets, and runs Debian's aapt
# over the app's and the AARs' resources to make R (generated-sources/r) and the resource package
# (obrivel.ap_) that Robolectric loads.
set -euo pipefail
out=$1
cd "$(dirname "$0")/.."
rm -rf "$out/aar" "$out/assets" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/assets" "$out/classes" "$out/generated-sources/r"
res=() packages=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/assets/"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay \
    -J "$out/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -A "$out/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$out/obrivel.ap_"
