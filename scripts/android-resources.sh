#!/bin/sh
# Puts the AARs' classes on the classpath and makes R for the app and each library with aapt,
# plus the file through which Robolectric finds the manifest and the compiled resources.
set -e
T=target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/classes/com/android/tools"
RES="" PKGS=""
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$PKGS:" in *":$pkg:"*) ;; *) PKGS="$PKGS:$pkg" ;; esac
done
rm -rf "$T/classes/META-INF"
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
    -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.weltavia
PROPS
