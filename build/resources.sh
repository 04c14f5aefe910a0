#!/usr/bin/env bash
# Build step for the Android parts Maven doesn't know: puts the AARs' classes into target/classes,
# makes R with Debian's aapt (app + library packages) and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/gen-res/values $T/generated-sources/r $T/test-classes/com/android/tools

res_dirs=() packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        if [[ $name == *material-calendarview-* ]]; then
            # Built on the support library: point it at the AndroidX classes that replaced it.
            java -cp "$T/tools/*" org.pantsbuild.jarjar.Main process build/calendarview-jarjar.txt "$dir/classes.jar" "$dir/classes-x.jar"
            mv "$dir/classes-x.jar" "$dir/classes.jar"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
        done
    fi
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.core.R is src/main/java/androidx/core/R.java, kept with its numbers.
    [ -n "$pkg" ] && [ "$pkg" != androidx.core ] && packages+=("$pkg")
done

# Test libraries that come as AARs (Robolectric's androidx.test).
for aar in $T/test-aars/*.aar; do
    unzip -p "$aar" classes.jar > $T/test-lib.jar && unzip -qo $T/test-lib.jar -d $T/test-classes
done

# Pin androidx.core's R numbers in the resource table.
awk '/static final class/ {type=$5}
     /public static final int [a-zA-Z0-9_]+ = [0-9]+;/ && type != "attr" && type != "styleable" {
         name=$5; id=$7; sub(";", "", id); if (type == "style") gsub("_", ".", name)
         if (type == "id") printf "    <item type=\"id\" name=\"%s\"/>\n", name
         printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id }' \
    src/main/java/androidx/core/R.java | { echo '<resources>'; cat; echo '</resources>'; } > $T/gen-res/values/public.xml

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --custom-package com.edu.tutelz -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S $T/gen-res -S src/main/res "${res_dirs[@]}" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

top=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/$T/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.edu.tutelz
PROPS
echo "$top/$T/classes:$(cat $T/dependencies.txt)" > $T/classpath.txt
