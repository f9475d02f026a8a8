#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes, or
# target/test-classes for test ones), then links the app's resources with the libraries' through
# Debian's aapt: R.java into target/generated-sources/r, the resource package into
# target/resources.ap_, and the file that tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of AARs, $2: where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        dir="${aar%.aar}"
        rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack $target/aar/main $target/classes
unpack $target/aar/test $target/test-classes

resources=() packages=()
for dir in $target/aar/main/*/; do
    [ -d "$dir/res" ] && resources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p $target/generated-sources/r
aapt package -f -m --auto-add-overlay -0 jpg \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" -A src/main/assets \
    -I $framework -J $target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $target/resources.ap_

config=$target/test-classes/com/android/tools
mkdir -p $config
cat > $config/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.mivorio.dev700274.app891760
PROPERTIES
