#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes) and makes R for the app, its SDK and every AAR
# with Debian's aapt, plus the resource package that Robolectric reads. Run by Maven (generate-sources).
set -euo pipefail
framework=$1
aars=target/aars gen=target/generated-sources/r
mkdir -p target/classes "$gen"
res=() packages=br.com.branelia.sdk
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d target/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$packages" -F target/resources.ap_
