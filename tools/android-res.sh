#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies put every *.aar in $1/aar.
# 0) BuildConfig.java -> $1/generated-sources/buildconfig, a source root beside src/main/java
# 1) AAR classes.jar + libs/*.jar -> $1/classes
# 2) aapt: app res (ids pinned from the committed R.java) + every AAR's res -> $1/resources.ap_ + library R classes
set -euo pipefail
T=$(realpath --relative-to=. "${1:-target}"); GEN=$T/generated-sources/aapt; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/generated-sources/buildconfig/no/calnovan/pro
cat > $T/generated-sources/buildconfig/no/calnovan/pro/BuildConfig.java <<J
package no.calnovan.pro;

/** What Gradle's Android plugin would generate for this build. */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "no.calnovan.pro";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 245;
  public static final String VERSION_NAME = "2.4.5";
  public static final boolean IS_CRASHLYTICS_ENABLED = false;
  public static final boolean IS_DEBUG_FEATURES_ENABLED = false;
  public static final boolean IS_MOCK_API = false;
}
J
APP_R=src/main/java/no/calnovan/pro/R.java
mkdir -p $T/classes $GEN $T/test-classes/com/android/tools
NEW=(); for a in $T/aar/*.aar; do d=${a%.aar}; [ -d $d ] || { unzip -qo $a -d $d; [ ! -d $d/res ] || NEW+=($d/res); }; done
[ -s $T/fw-attrs.txt ] || aapt dump resources $FW | grep -o ' android:attr/[A-Za-z_0-9]*' | sed 's# android:attr/##' | sort -u > $T/fw-attrs.txt
[ ${#NEW[@]} = 0 ] || java tools/AndroidRes.java fix-aar $T/fw-attrs.txt "${NEW[@]}"
for j in $(find $T/aar -path '*/classes.jar' -o -path '*/libs/*.jar'); do unzip -qo "$j" -d $T/classes; done
# app res staged: aapt 10 has no 'navigation' type -> compile it as 'transition' (same length), renamed back below
rm -rf $T/res && cp -r src/main/res $T/res
if [ -d $T/res/navigation ]; then mv $T/res/navigation $T/res/transition; { grep -rl '@navigation/' $T/res || true; } | xargs -r sed -i 's#@navigation/#@transition/#g'; fi
java tools/AndroidRes.java public-xml $APP_R $T/res $T/res/values/public.xml
S=(-S $T/aar/_compat/res); P=()
for m in $(find $T/aar -name AndroidManifest.xml | sort); do
  d=$(dirname $m); [ -d $d/res ] || continue
  S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $m | head -1))
done
# aapt 10 (API 29) doesn't know android:dataExtractionRules (API 31); Robolectric reads the manifest as written
sed '/android:dataExtractionRules=/d' src/main/AndroidManifest.xml > $T/AndroidManifest.xml
aapt package -f --auto-add-overlay --no-version-vectors -M $T/AndroidManifest.xml -S $T/res "${S[@]}" \
  -I $FW --extra-packages "$(IFS=:; echo "${P[*]}")" -m -J $GEN -F $T/resources.ap_
java tools/AndroidRes.java swap-types $T/resources.ap_ 1 3   # give attr/anim back R.java's 0x7f03/0x7f01 (public-xml swapped them)
java tools/AndroidRes.java rename-type $T/resources.ap_ transition navigation
rm -f $GEN/no/calnovan/pro/R.java   # the app keeps its committed R.java
# compile only the library R classes that some class refers to (all 55 would be 141 MB of source) -> target/classes
RS=($( (cd $GEN && find . -name R.java) | sed 's#^\./##; s#/R\.java$#/R$#' \
  | grep -rhoaF --include='*.class' -f - $T/classes | sort -u | sed "s#/R\\\$\$#/R.java#; s#^#$GEN/#"))
sed -i 's/0x7f0[13]/&_/g; s/0x7f01_/0x7f03/g; s/0x7f03_/0x7f01/g' "${RS[@]}"   # same swap for the library R ids
javac -nowarn -d $T/classes "${RS[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=no.calnovan.pro
P
