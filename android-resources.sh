#!/bin/bash
# Unpacks the aar libraries copied to target/aar (their classes into target/classes) and
# makes R for the app and each library, and the resource apk Robolectric reads, with Debian's aapt.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
res=()
pkgs=()
for aar in $T/aar/*.aar; do
    dir=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/wallpaper.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
