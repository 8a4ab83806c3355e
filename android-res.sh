#!/usr/bin/env bash
# Android glue for a plain-Maven build. exec-maven-plugin runs it in generate-sources, from the project dir, after
# maven-dependency-plugin copied every resolved AAR to target/aar/<scope>/. It
#  1. unzips each AAR; its classes.jar (+ libs/*.jar) goes into target/classes (test-scope AARs: target/test-classes),
#     which is on the javac, kotlinc and surefire classpaths;
#  2. compiles app + AAR resources with Debian's aapt into target/resources.ap_ and writes R.java (final ints) for the
#     app package and, via --extra-packages, for every AAR package that has resources (same ids);
#  3. tells Robolectric where they are: target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
command -v aapt >/dev/null && command -v unzip >/dev/null ||
  { echo "missing tools: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T="$PWD/target"
MANIFEST="$PWD/src/main/AndroidManifest.xml"
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

res=(-S src/main/res) assets=() pkgs=()           # first -S wins, so the app overrides its libraries
[ -d src/main/assets ] && assets+=(-A src/main/assets)
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
for aar in "$T"/aar/*/*.aar; do
  d="${aar%.aar}" out="$T/classes"
  [[ "$aar" == "$T/aar/test/"* ]] && out="$T/test-classes"
  rm -rf "$d" && unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$out"; done
  [ "$out" = "$T/classes" ] || continue          # test-only AARs: classes only
  if [ -d "$d/res" ]; then
    # aapt1 lacks aapt2's <id name="x"/> shorthand; API-29 framework-res lacks android:lStar: rename it to a local attr
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res+=(-S "$d/res")
  fi
  [ ! -d "$d/assets" ] || assets+=(-A "$d/assets")
  [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ] || pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")  # empty R.txt: no R needed
done

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg_of "$MANIFEST")
PROPS
