#!/usr/bin/env bash
# Maven puts no aar on a class path: this unpacks each aar listed in target/aars.txt, puts its classes.jar
# in target/classes, and makes R.java and the resource apk in one aapt run, so that their ids agree.
set -e
t=target
rm -rf $t/aar; mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res); packages=
for f in $(tr : ' ' < $t/aars.txt); do
    d=$t/aar/$(basename $f .aar); unzip -qo $f -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
    [ -d $d/res ] && res+=(-S $d/res)
    packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1):
done
aapt package -f -m --auto-add-overlay --extra-packages ${packages%:} -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
