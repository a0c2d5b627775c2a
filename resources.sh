#!/usr/bin/env bash
# Unpacks the AAR libraries and runs aapt over the app's and their resources into R and a resource APK.
set -e
t=target
for a in $t/aar/*.aar; do d=${a%.aar}; mkdir -p $d; unzip -oq $a -d $d; [ -f $d/classes.jar ] && unzip -oq $d/classes.jar -d $t/classes; done
for a in $t/aar-test/*.aar; do mkdir -p $t/test-classes; unzip -p $a classes.jar > $t/tmp.jar; unzip -oq $t/tmp.jar -d $t/test-classes; done
libs=""; pkgs="midetor.hymn"
for d in $t/aar/*/; do [ -d $d/res ] && libs="$libs -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); pkgs="$pkgs:$p"; done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $libs $assets --extra-packages $pkgs -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.midetor.gisxy.collector\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
