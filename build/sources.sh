#!/usr/bin/env bash
# Builds the source tree that kotlinc and javac compile: a tree of symbolic links to every
# .java/.kt file under the source roots (src/main/java and stubs/), less the files named in
# pom.xml's <build.excluded> list (paths relative to their source root, separated by white space).
# A second list (-Dbuild.skip="...", empty by default) leaves more files out of one build only.
# Usage: sources.sh <basedir> <out-dir> "<excluded paths>" ["<skipped paths>"]
set -euo pipefail
BASE=$1
OUT=$2
EXCLUDED="${3:-} ${4:-}"
rm -rf "$OUT"
mkdir -p "$OUT"
declare -A skip=()
for p in $EXCLUDED; do skip[$p]=1; done
n=0
for root in src/main/java stubs; do
  [ -d "$BASE/$root" ] || continue
  while IFS= read -r -d '' f; do
    rel=${f#"$BASE/$root/"}
    # Maven reads "$$" in a property as "$", so a listed A$$B.java arrives as A$B.java
    [ -n "${skip[$rel]:-}${skip[${rel//\$\$/\$}]:-}" ] && continue
    mkdir -p "$OUT/$(dirname "$rel")"
    ln -s "$f" "$OUT/$rel"
    n=$((n + 1))
  done < <(find "$BASE/$root" \( -path "$BASE/stubs/native" -o -path "$BASE/stubs/server" \) -prune -o \
             -type f \( -name '*.java' -o -name '*.kt' \) -print0)
done
echo "sources.sh: $n source files in the build, ${#skip[@]} excluded"
