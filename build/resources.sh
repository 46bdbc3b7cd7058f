#!/usr/bin/env bash
# Makes R and the resource package that Robolectric loads, with Debian's aapt, and puts the
# AARs' classes on the main and test class paths.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
for scope in main test; do
  [ -d "$target/aars/$scope" ] || continue
  for aar in "$target/aars/$scope"/*.aar; do
    dir="${aar%.aar}"
    [ "$scope" = test ] && [ -f "$target/aars/main/$(basename "$aar")" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
      unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? -eq 11 ]
    fi
    if [ "$scope" = main ]; then
      if [ -f "$dir/res/values/values.xml" ]; then
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
      fi
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
