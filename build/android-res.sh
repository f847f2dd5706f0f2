#!/usr/bin/env bash
# Android resource + AAR step for a Maven build without the Android SDK or Gradle.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies
# has copied the AAR files to target/aar/main/*.aar (compile scope) and target/aar/test/*.aar
# (all scopes). (unpack-dependencies cannot do it: plexus-archiver has no 'aar' unarchiver.)
#
#  1. one aapt run over src/main/res + every AAR's res/ -> R.java for the app package, for the
#     app's own extra R packages and for every AAR's package (--extra-packages), and the
#     resources .ap_ (resources.arsc + compiled XML + AndroidManifest + assets) for Robolectric;
#  2. AAR classes.jar (and libs/*.jar) unzipped into target/classes (main AARs: javac and
#     kotlinc see them there) or target/android/test-classpath (test-only AARs such as
#     androidx.test:monitor; surefire's additionalClasspathElements);
#  3. target/android/test-classpath/com/android/tools/test_config.properties, which Robolectric
#     reads from the test class path.
#
# Usage: android-res.sh <basedir> <build-dir> <app-package> [extra:packages:of:the:app]
set -euo pipefail

BASE=$1
OUT=$2
APP_PACKAGE=$3
APP_EXTRA=${4:-}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
AAR_MAIN=$OUT/aar/main
AAR_TEST=$OUT/aar/test
EXPLODED=$OUT/aar/exploded
GEN=$OUT/generated-sources/r
APDIR=$OUT/android
CLASSES=$OUT/classes
TEST_CP=$APDIR/test-classpath

command -v unzip >/dev/null || { echo "android-res.sh: unzip not found (apt-get install unzip)" >&2; exit 1; }
command -v "$AAPT" >/dev/null || { echo "android-res.sh: aapt not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$GEN" "$APDIR" "$EXPLODED"
mkdir -p "$GEN" "$APDIR/assets" "$CLASSES" "$TEST_CP/com/android/tools" "$EXPLODED"

shopt -s nullglob
for f in "$AAR_MAIN"/*.aar "$AAR_TEST"/*.aar; do
  name=$(basename "$f" .aar)
  [ -d "$EXPLODED/$name" ] || unzip -qqo "$f" -d "$EXPLODED/$name"
done

# -S order = precedence: the app first, then the libraries (later dirs are overlays that
# only add what is missing, with --auto-add-overlay).
res_args=(-S "$APP_RES")
packages=()
[ -n "$APP_EXTRA" ] && IFS=: read -r -a packages <<<"$APP_EXTRA"
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS/." "$APDIR/assets/"

for f in "$AAR_MAIN"/*.aar; do
  aar=$EXPLODED/$(basename "$f" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  [ -d "$aar/assets" ] && cp -rn "$aar/assets/." "$APDIR/assets/"
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -d "$CLASSES" || [ $? -eq 1 ]; }  # 1: a warning (an empty jar)
  done
done

# test-only AARs (in target/aar/test but not in target/aar/main): classes only
for f in "$AAR_TEST"/*.aar; do
  [ -f "$AAR_MAIN/$(basename "$f")" ] && continue
  aar=$EXPLODED/$(basename "$f" .aar)
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -d "$TEST_CP" || [ $? -eq 1 ]; }
  done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  -A "$APDIR/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$APDIR/resources.ap_"

cat > "$TEST_CP/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APDIR/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

printf '%s\n' "$APP_PACKAGE" "${packages[@]}" | sort -u > "$APDIR/r-packages.txt"
echo "android-res.sh: R.java for $(wc -l < "$APDIR/r-packages.txt") packages (target/android/r-packages.txt), $((${#res_args[@]} / 2)) res dirs"
