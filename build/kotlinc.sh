# Run by Maven (process-sources): compiles the Kotlin sources of target/staged-src and stubs/ into target/classes,
# with the Java sources beside them visible, before javac compiles the Java ones. kotlinc 1.7.21 is called
# directly; the flags are those build.md gives for android-all 35 (its Kotlin 1.9 metadata, its nullability
# annotations) and the kotlinx.android.synthetic plugin made loadable by android.sh.
set -e
cd "$(dirname "$0")/.."
T=target
SOURCES="$T/staged-src"
[ -d stubs ] && SOURCES="$SOURCES stubs"
java -Xmx3g -Xss8m -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -module-name kanape -nowarn \
    -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
    -Xplugin=$T/kae/kotlin-android-extensions-relocated.jar \
    -P plugin:org.jetbrains.kotlin.android:package=com.talnemex.smartphone \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -cp "$T/classes:$(cat $T/classpath.txt)" -d $T/classes $SOURCES
