# Run by Maven (generate-sources). What the Android Gradle plugin would do, in plain steps:
#  1. stage src/main/java into target/staged-src, leaving out the files that build/pending.txt lists;
#  2. unpack each AAR (copied by maven-dependency-plugin into target/aars): its classes go into
#     target/lib-classes (copied into target/classes), its res/ and R.txt stay in target/aar/<name>;
#  3. relocate the kotlin-android-extensions compiler plugin onto the non-embedded compiler's packages;
#  4. aapt: package the manifest, src/main/res, the AARs' res and src/main/assets into the resource APK
#     that Robolectric reads, and write R.java for the app, for each own package that imports an R it
#     does not hold (build/r-packages.txt) and for each AAR that has resources, compiled into target/lib-classes.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. staged sources
rm -rf $T/staged-src
cp -r src/main/java $T/staged-src
sed 's/#.*//' build/pending.txt | while read -r f; do
    [ -n "$f" ] && rm -rf $T/staged-src/$f
done

# 2. AARs
L=$T/lib-classes
if [ "$(ls $T/aars)" != "$(cat $T/aar/.done 2>/dev/null)" ]; then
    rm -rf $T/aar $L && mkdir -p $T/aar $L
    for a in $T/aars/*.aar; do
        n=$(basename "$a" .aar)
        unzip -q -o "$a" -d $T/aar/$n
        [ -f $T/aar/$n/classes.jar ] && unzip -q -o $T/aar/$n/classes.jar -d $L -x 'META-INF/*' 2>/dev/null || true
        for j in $T/aar/$n/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d $L -x 'META-INF/*' 2>/dev/null || true
        done
    done
    ls $T/aars > $T/aar/.done
    rm -f $T/aar/renamed.txt
fi

# 3. kotlinx.android.synthetic
K=$T/kae
if [ ! -f $K/kotlin-android-extensions-relocated.jar ]; then
    echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > $K/rules.txt
    java -cp "$K/jarjar-1.7.2.jar:$K/asm-7.0.jar:$K/asm-commons-7.0.jar" org.pantsbuild.jarjar.Main \
        process $K/rules.txt $K/kotlin-android-extensions-1.7.21.jar $K/kotlin-android-extensions-relocated.jar
fi

# 4. resources
PKGS=$(grep -v '^\s*\(#\|$\)' build/r-packages.txt | tr '\n' ':')
for d in $T/aar/*/; do
    if [ -s "$d/R.txt" ]; then
        p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        PKGS="$PKGS$p:"
    fi
done
[ $T/aar/renamed.txt -nt build/merge_res.py ] || python3 build/merge_res.py $T/aar/merged $T/aar/*/
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/res
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res -S $T/aar/merged -A src/main/assets \
    --extra-packages "${PKGS%:}" \
    -J $T/generated-sources/r -F $T/res/resources.ap_
python3 build/merge_res.py --fix-r $T/aar/merged $T/generated-sources/r
javac -nowarn -encoding UTF-8 --release 8 -d $L $(find $T/generated-sources/r -name R.java)

# target/classes starts each build from the libraries' classes alone (kotlinc and javac then rebuild all)
rm -rf $T/classes && cp -r $L $T/classes

# Robolectric finds the manifest and resources through this file on the test classpath
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res/resources.ap_
android_custom_package=com.talnemex.kanape
EOF
