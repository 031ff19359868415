#!/bin/bash
# Android build step, run by Maven in generate-sources with framework-res.apk as its argument.
# It unpacks the AARs that copy-dependencies left in target/aars and puts their classes in
# target/classes, writes the sample kural_N and meaning_N arrays (the real text is not shipped),
# runs Debian's aapt for R.java and the resource package, and tells Robolectric where they are.
set -e
framework=$1 t=$PWD/target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-res/values $t/generated-sources/r

extra=() packages=()
for aar in $t/aars/*/*.aar; do
    d=${aar%.aar}
    rm -rf $d && unzip -qo $aar -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do
        [ -f $jar ] && unzip -qo $jar -x 'META-INF/*' -d $t/classes
    done
    [ -d $d/res ] && extra+=(-S $d/res)
    [ -d $d/assets ] && extra+=(-A $d/assets)
    packages+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
done

# Entry i of chapter N: "குறள் N.i$Couplet N.i" and "பொருள் N.i$Meaning N.i".
{
    echo '<resources>'
    for n in $(seq 133); do
        for array in 'kural குறள் Couplet' 'meaning பொருள் Meaning'; do
            set -- $array
            echo "<string-array name=\"$1_$n\">"
            for i in $(seq 10); do echo "<item>$2 $n.$i\$$3 $n.$i</item>"; done
            echo '</string-array>'
        done
    done
    echo '</resources>'
} > $t/generated-res/values/kurals.xml

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res -S $t/generated-res "${extra[@]}" \
    --extra-packages $(IFS=:; echo "${packages[*]}") -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.belvovo.thirukkural
EOF
