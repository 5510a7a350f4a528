#!/usr/bin/env bash
# Makes R (and the resource package that Robolectric reads) from the app's res and each AAR's res.
set -e
aars=$1; framework=$2
cd "$(dirname "$0")/.."
out=target/generated-sources/r
mkdir -p "$out"
args=(-S src/main/res)
pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I "$framework" -J "$out" -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# alarmclient/Manifest.java of the app already holds this class.
rm -f "$out"/com/soltenia/android/alarmclient/Manifest.java
