#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aars,
# puts their classes on the class path, compiles the resources with aapt into R and an .ap_ file,
# and tells Robolectric where the manifest and resources are.
set -euo pipefail
top=$(pwd); t=$top/target; gen=$t/generated-sources/r; x=$t/aar
rm -rf "$x" "$gen"; mkdir -p "$x" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$x/$name
  unzip -qo "$aar" -d "$dir"
  out=$t/classes
  case $name in androidx.test.*) out=$t/test-classes;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$t/classes" ] || continue
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=ir.dalralor.app
PROPS
