# The start command: builds, then runs the program under Robolectric (com.talnemex.start.StartSession) and reads
# commands on standard input. Usage: bash build/start.sh  (add -o after the first run to stay offline)
set -e
cd "$(dirname "$0")/.."
mvn -B -q "$@" test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test </dev/null
exec java -Xmx3g -XX:TieredStopAtLevel=1 -XX:ReservedCodeCacheSize=240m -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.talnemex.start.Start
