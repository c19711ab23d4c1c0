#!/usr/bin/env bash
# README's start command: builds, then boots the app under Robolectric and reads commands from stdin.
# usage: ./start.sh [URL | --text WORDS | --file PATH] < commands
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests test-compile </dev/null >&2
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" \
  com.ixnotro.browser.AppStart "$@"
