#!/usr/bin/env bash
# Android resource step for a plain-Maven (jar packaging) Android project tested with Robolectric.
# Called by exec-maven-plugin in the generate-sources phase:
#
#   android-resources.sh BASEDIR BUILD_DIR CLASSES_DIR TEST_CLASSES_DIR MAIN_AAR_LIST ALL_AAR_LIST \
#                        [AAPT] [FRAMEWORK_RES] [R_EXCLUDE]
#
#   MAIN_AAR_LIST / ALL_AAR_LIST  files written by dependency:build-classpath (includeTypes=aar,
#                                 ':'-separated absolute paths in Maven resolution order),
#                                 runtime scope and test scope respectively.
#   R_EXCLUDE                     ':'-separated packages that get no generated R class.
#
# Produces:
#   BUILD_DIR/aar/<artifactId>-<version>/   each AAR unpacked (res/, AndroidManifest.xml, R.txt, classes/)
#   CLASSES_DIR                             classes.jar + libs/*.jar contents of runtime-scope AARs
#   TEST_CLASSES_DIR                        same for test-only AARs (androidx.test:monitor from Robolectric)
#   BUILD_DIR/generated-sources/r/          R.java for the app package + every AAR package whose classes use R
#   BUILD_DIR/resources.ap_                 binary manifest, resources.arsc, compiled res/, assets/
#   BUILD_DIR/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail

BASEDIR=$1
BUILD_DIR=$2
CLASSES_DIR=$3
TEST_CLASSES_DIR=$4
MAIN_AAR_LIST=$5
ALL_AAR_LIST=$6
AAPT=${7:-aapt}
FRAMEWORK_RES=${8:-/usr/share/android-framework-res/framework-res.apk}
R_EXCLUDE=${9:-}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES_DIR=$BASEDIR/src/main/res
ASSETS_DIR=$BASEDIR/src/main/assets
AAR_DIR=$BUILD_DIR/aar
GEN_DIR=$BUILD_DIR/generated-sources/r
RES_APK=$BUILD_DIR/resources.ap_
TEST_CONFIG_DIR=$BUILD_DIR/generated-test-resources/robolectric/com/android/tools

command -v "$AAPT" >/dev/null || { echo "android-resources.sh: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-resources.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

extract() { # zip-file dest-dir   (unzip if installed, else the JDK's jar tool)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
read_list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | sed '/^$/d'; fi; }

unpack_aar() { # aar-file classes-dest
  local dir
  dir=$AAR_DIR/$(basename "$1" .aar)
  extract "$1" "$dir"
  if [ -f "$dir/classes.jar" ]; then extract "$dir/classes.jar" "$dir/classes"; fi
  for j in "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then extract "$j" "$dir/classes"; fi
  done
  if [ -d "$dir/classes" ]; then
    rm -f "$dir/classes/META-INF/MANIFEST.MF"
    cp -R "$dir/classes/." "$2/"
  fi
}

rm -rf "$AAR_DIR" "$GEN_DIR"
mkdir -p "$AAR_DIR" "$GEN_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$TEST_CONFIG_DIR"

mapfile -t MAIN_AARS < <(read_list "$MAIN_AAR_LIST")
mapfile -t ALL_AARS < <(read_list "$ALL_AAR_LIST")

# aapt: "Multiple [-S] directories will be scanned and the first match found (left to right) will
# take precedence" => app res first, then AARs in Maven order (a library before its dependencies).
S_ARGS=(-S "$RES_DIR")
EXTRA_PACKAGES=()
for aar in "${MAIN_AARS[@]}"; do
  unpack_aar "$aar" "$CLASSES_DIR"
  dir=$AAR_DIR/$(basename "$aar" .aar)
  # androidx AARs (pulled in by Firebase) repeat the support library's resources under the same
  # names with other formats: their R classes are made from the support library's copies.
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$aar" != */repository/androidx/* ]]; then
    S_ARGS+=(-S "$dir/res")
  fi
  # generate <package>.R only when the AAR's own classes reference it
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -n "$pkg" ] && [ -d "$dir/classes" ] && [[ ":$R_EXCLUDE:" != *":$pkg:"* ]] \
     && [[ " ${EXTRA_PACKAGES[*]-} " != *" $pkg "* ]] \
     && grep -r -a -q -F "${pkg//.//}/R\$" "$dir/classes"; then
    EXTRA_PACKAGES+=("$pkg")
  fi
done

# AARs that are only on the test classpath: classes only (Maven never puts an .aar on a classpath)
for aar in "${ALL_AARS[@]}"; do
  [[ " ${MAIN_AARS[*]-} " == *" $aar "* ]] && continue
  unpack_aar "$aar" "$TEST_CLASSES_DIR"
done

APP_PACKAGE=$(manifest_package "$MANIFEST")
A_ARGS=()
if [ -d "$ASSETS_DIR" ]; then A_ARGS=(-A "$ASSETS_DIR"); fi
X_ARGS=()
if [ ${#EXTRA_PACKAGES[@]} -gt 0 ]; then X_ARGS=(--extra-packages "$(IFS=:; echo "${EXTRA_PACKAGES[*]}")"); fi

echo "android-resources.sh: ${#MAIN_AARS[@]} AARs; R classes: $APP_PACKAGE ${EXTRA_PACKAGES[*]-}"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${S_ARGS[@]}" \
  "${A_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN_DIR" \
  -F "$RES_APK" \
  "${X_ARGS[@]}"

# Robolectric (binary resources mode) reads this from the test classpath.
cat > "$TEST_CONFIG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS_DIR
android_resource_apk=$RES_APK
android_custom_package=$APP_PACKAGE
EOF
