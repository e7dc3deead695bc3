#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven leaves off the class path (their classes go
# into target/classes, the test ones into target/test-classes), then makes every R.java and the resource APK
# that Robolectric reads with Debian's aapt.  Usage: android-resources.sh <target dir> <app package>
set -euo pipefail
target=$1 pkg=$2
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
rm -rf "$aars" "$target/generated-sources/aapt"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

res_args=() extra=()
unpack() { # <list file> <classes dir> <collect res: yes|no>
  local n=0 aar dir p
  [ -s "$1" ] || return 0
  for aar in $(tr ':' ' ' <"$1"); do
    n=$((n + 1)); dir=$aars/$(basename "$2")-$n
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    [ "$3" = yes ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$p" ] && extra+=("$p")
    fi
  done
}
unpack "$target/aars-main.txt" "$target/classes" yes
# the test list holds the main AARs too: only those that are not main are unpacked for the tests
if [ -s "$target/aars-test.txt" ]; then
  tr ':' '\n' <"$target/aars-test.txt" | grep -vxFf <(tr ':' '\n' <"$target/aars-main.txt") | paste -sd: >"$target/aars-test-only.txt" || true
  unpack "$target/aars-test-only.txt" "$target/test-classes" no
fi

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/aapt" \
  --extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | grep -vx "$pkg" | paste -sd:)" \
  -F "$target/$pkg.apk"
