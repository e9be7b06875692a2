#!/usr/bin/env bash
# Android pre-compile step for a plain-Maven build (called by exec-maven-plugin in generate-sources).
#  1. unpack every .aar Maven resolved (lists written by dependency:build-classpath)
#  2. extract their classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs, e.g. androidx.test:monitor from Robolectric)
#  3. run aapt v1 over app res + all AAR res -> resources.ap_ + R.java for the app and
#     every library package (--extra-packages), with final ids
#  4. write com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${APP_PACKAGE:?}" "${MIN_SDK:=21}" "${TARGET_SDK:=29}" "${EXTRA_PACKAGES:=}"
JETIFIER_CP="${1:-}"

OUT="$TARGET/android"
AARDIR="$OUT/aar"
GEN="$TARGET/generated-sources/aapt"
CLASSES="$TARGET/classes"
TEST_CLASSES="$TARGET/test-classes"
mkdir -p "$OUT" "$AARDIR" "$GEN" "$CLASSES" "$TEST_CLASSES"

split() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }
split "$OUT/aars-main.txt" > "$OUT/aars-main.lst"
split "$OUT/aars-all.txt"  > "$OUT/aars-all.lst"
# test-only = all - main (keep order of aars-all)
grep -vxF -f "$OUT/aars-main.lst" "$OUT/aars-all.lst" > "$OUT/aars-test.lst" || true

# aapt v1 cannot read some things aapt2-era AARs ship; rewrite them in the unpacked copy
fix_res() { # $1 = unpacked aar dir
  local f
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*/*.xml' -type f | while read -r f; do
    perl -0pi -e '
      # F1: aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
      s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
      s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g;
      # F2: re-declaring a framework attr with a format inside declare-styleable
      s{<attr((?:\s+[a-z]+="[^"]*")*?)\s+format="[^"]*"((?:\s+[a-z]+="[^"]*")*?\s+name="android:[^"]*"[^>]*)>}{<attr$1$2>}g;
      s{<attr((?:\s+[a-z]+="[^"]*")*?\s+name="android:[^"]*")((?:\s+[a-z]+="[^"]*")*?)\s+format="[^"]*"}{<attr$1$2}g;
    ' "$f"
  done
  # F3: forward references @id/x (aapt2 resolves them, aapt v1 needs the id created first)
  find "$1/res" -type f -name '*.xml' ! -path '*/values*/*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
}

# Support-library era AAR (classes reference android/support/* and nothing in androidx/)?
# -> run Jetifier on it, as Gradle's android.enableJetifier=true would. (androidx.core itself
# legitimately contains android.support.v4.* AIDL classes, hence the androidx/ test.)
count_refs() { # $1 = unpacked aar dir, $2 = string
  local j n=0
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    # grep -c reads everything (grep -q + pipefail would report SIGPIPE as failure)
    n=$((n + $(unzip -p "$j" '*.class' 2>/dev/null | grep -ac "$2" || true)))
  done
  echo "$n"
}
needs_jetifier() { # $1 = unpacked aar dir
  [ "$(count_refs "$1" 'android/support/')" -gt 0 ] && [ "$(count_refs "$1" 'androidx/')" -eq 0 ]
}

unpack() { # $1 = .aar path -> prints unpack dir
  local aar="$1" name dir jet
  name="$(basename "$aar" .aar)"
  dir="$AARDIR/$name"
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if needs_jetifier "$dir"; then
      [ -n "$JETIFIER_CP" ] || { echo "android-build: $aar needs Jetifier, no class path given" >&2; exit 1; }
      mkdir -p "$OUT/jetified"; jet="$OUT/jetified/$name.aar"
      java -cp "$JETIFIER_CP" "$BASEDIR/tools/Jetify.java" "$aar" "$jet" > "$OUT/jetified/$name.log" 2>&1 \
        || { cat "$OUT/jetified/$name.log" >&2; exit 1; }
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && jar xf "$jet")
      echo "android-build: jetified $name" >&2
    fi
    fix_res "$dir"
    touch "$dir/.stamp"
  fi
  echo "$dir"
}

extract_classes() { # $1 = unpacked aar dir, $2 = destination class dir
  local dir="$1" dest="$2" j
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$dest" && jar xf "$j")
  done
  rm -rf "$dest/META-INF/MANIFEST.MF"
}

RES_ARGS=(-S "$BASEDIR/src/main/res")
EXTRA_PKGS=()
while read -r aar; do
  dir="$(unpack "$aar")"
  extract_classes "$dir" "$CLASSES"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && EXTRA_PKGS+=("$pkg")
done < "$OUT/aars-main.lst"

while read -r aar; do
  dir="$(unpack "$aar")"
  extract_classes "$dir" "$TEST_CLASSES"
done < "$OUT/aars-test.lst"

# de-duplicate extra packages
EXTRA_PKGS+=(${EXTRA_PACKAGES//:/ })  # named by the pom (android.extraPackages)
EXTRA="$(printf '%s\n' "${EXTRA_PKGS[@]}" | awk '!seen[$0]++' | paste -sd: -)"

ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

# Robolectric "build system API" config (4.18.1 reads android_merged_manifest,
# android_resource_apk, android_custom_package)
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-build: $(wc -l < "$OUT/aars-main.lst") main AARs, $(wc -l < "$OUT/aars-test.lst") test AARs, extra packages: $EXTRA"
