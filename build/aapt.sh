#!/usr/bin/env bash
# Called by the pom (generate-sources). Unpacks each AAR that Maven copied to target/aar and puts its
# classes into target/classes (Robolectric's test-only ones into target/test-classes). Then
# Debian's aapt makes R for the app and for each AAR package from src/main/res and the AARs' res,
# and packages the resources and the manifest into target/resources.apk, which Robolectric reads
# through test_config.properties.
set -euo pipefail
target=$PWD/target
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $(basename "$dir") in androidx.test.monitor|androidx.test.espresso.espresso-idling-resource) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
  [ -f "$dir/classes.jar" ] && mkdir -p "$classes" && (cd "$classes" && jar xf "$dir/classes.jar")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=de.zennofen.drawengin
PROPERTIES
