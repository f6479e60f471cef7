#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (so javac, surefire and the app see them), their resources are linked with the
# app's in one Debian aapt run, which writes R into com.dorravia.yourwordlib and the resource
# APK that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
framework_res=${1:-/usr/share/android-framework-res/framework-res.apk}
top=$(pwd)
target=$top/target
aars=$target/aars
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # CoordinatorLayout is a stand-in in stubs/, so its classes stay off the class path.
        if [ -f "$dir/classes.jar" ] && [ "$name" != coordinatorlayout ]; then
            unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -I "$framework_res" \
    -J "$target/generated-sources/r" \
    --custom-package com.dorravia.yourwordlib \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dorravia.yourwordlib
EOF
