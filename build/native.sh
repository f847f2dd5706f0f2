#!/usr/bin/env bash
# Builds the native stand-ins in stubs/native with gcc into <out-dir> (put on java.library.path
# by surefire): libNetSecurity.so, libstlport_shared.so, libmarsxlog.so.
# Usage: native.sh <basedir> <out-dir>
set -euo pipefail
SRC=$1/stubs/native
OUT=$2
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
command -v gcc >/dev/null || { echo "native.sh: gcc not found (apt-get install gcc)" >&2; exit 1; }
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/libNetSecurity.so" "$SRC/NetSecurity.c"
gcc -shared -fPIC -O2 -o "$OUT/libstlport_shared.so" "$SRC/empty.c"
gcc -shared -fPIC -O2 -o "$OUT/libmarsxlog.so" "$SRC/empty.c"
echo "native.sh: 3 native stand-ins in $OUT"
