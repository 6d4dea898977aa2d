#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class paths and runs Debian's aapt over the app's resources and
# theirs, making R for every package and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

unpack() { # $1: folder of AARs, $2: where their classes go
    find "$1" -name '*.aar' 2>/dev/null | sort | while read -r aar; do
        d="$t/aar-x/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$2" -x "META-INF/*" > /dev/null 2>&1
        done
        echo "$d"
    done
}

res=(-S src/main/res)
pkgs=()
for d in $(unpack "$t/aar" "$t/classes"); do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
unpack "$t/test-aar" "$t/test-classes" > /dev/null

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
