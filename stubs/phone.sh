#!/usr/bin/env bash
# Starts the app on the stand-in phone (stubs/phone/Phone.java) with a music library file:
#   bash stubs/phone.sh stubs/library.csv
# then reads commands, typed or piped, one a line (see the README).
set -euo pipefail
cd "$(dirname "$0")/.."
library=$(realpath "${1:?usage: stubs/phone.sh LIBRARY.csv}")
mvn -B -q process-test-classes dependency:build-classpath -Dmdep.outputFile=target/phone.classpath </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dlibrary="$library" \
  -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/phone.classpath)" org.junit.runner.JUnitCore phone.Phone
