#!/usr/bin/env bash
# Copies src/main/java into target/stage/java, leaving out the files listed in build/not-compiling.txt,
# so the build compiles every first-commit file that compiles and the list only has to shrink.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/stage/java && mkdir -p target/stage
cp -r src/main/java target/stage/java
[ -f build/not-compiling.txt ] && { grep -v '^\s*\(#\|$\)' build/not-compiling.txt || true; } | sed 's|^src/main/java/||' \
  | (cd target/stage/java && xargs -r rm -f)
exit 0
