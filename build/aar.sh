#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack the AARs that maven-dependency-plugin copied to
# target/aar/{main,test}, put their classes on the class paths, and compile the app's and the
# libraries' resources with Debian's aapt into target/resources.ap_ and their R classes.
# Usage: build/aar.sh <framework-res.apk>
set -euo pipefail
framework=$1
t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/generated-sources/r
res=() packages=()
for scope in main test; do
  classes=$t/classes; [ $scope = test ] && classes=$t/test-classes
  mkdir -p $classes
  for aar in $t/aar/$scope/*.aar; do
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $classes
    done
    [ $scope = main ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
# Two things in the libraries' resources that aapt v1 rejects: <id name="..."/> in values files,
# and android:lStar (API 31, newer than Debian's framework-res) in a declare-styleable.
grep -rlE '<id name=|android:lStar' $t/aar/x/*/res/values* | xargs -r sed -i \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' \
  -e 's/android:lStar/android_lStar/g'
# android:dataExtractionRules is API 31 too: aapt gets the manifest without it, Robolectric the whole.
sed '/android:dataExtractionRules/d' src/main/AndroidManifest.xml > $t/aar/x/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --non-constant-id --min-sdk-version 21 --target-sdk-version 34 \
  -M $t/aar/x/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
# The committed src/main/java/com/example/R.java stays; res/values/public.xml keeps its ids.
rm $t/generated-sources/r/com/example/R.java
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.example
CONF
