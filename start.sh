#!/usr/bin/env bash
# Starts the program: the server replacements and the network setting come up, the app starts under Robolectric
# as the launcher intent does; the visible screen is printed as text and saved as target/start.png.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target; mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false > target/start.log 2>&1 || { tail -40 target/start.log; exit 1; }
cat target/start.txt
echo "screenshot: target/start.png"
