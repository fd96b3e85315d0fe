#!/usr/bin/env bash
# Build step run by Maven (generate-sources): opens the AARs that copy-dependencies put in target/aars,
# puts their classes on the class path and makes R with final ids for the app and each AAR package.
set -euo pipefail
cd "$(dirname "$0")"
t=target
# stale R ids survive in classes javac does not rebuild, so both start empty
rm -rf "$t/classes" "$t/test-libs" "$t/generated-sources/r" "$t/aar"
mkdir -p "$t/classes" "$t/test-libs" "$t/generated-sources/r" "$t/aar"
res=() packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    # androidx.test comes with Robolectric and belongs on the test class path only, apart from the
    # test classes that surefire scans
    classes="$t/classes"
    [[ $name == androidx.test* ]] && classes="$t/test-libs"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$extra"
rm -rf "$t/aar" "$t/aars"
