#!/bin/bash
# Compiles the app's resources with Debian's aapt (v1) together with the AARs' res, writes R for
# the app's packages and each AAR package, unpacks the AARs' classes, and tells Robolectric where
# the binary resources are. Run by Maven in generate-sources.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=air.fourdWhiteboard.debug:com.miteren.whiteboard
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res

if [ ! -f $T/aar-res/.done ]; then
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    dest=$T/classes
    case $name in monitor-*) dest=$T/test-classes;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $dest
    done
    case $name in monitor-*) rm -rf "$dir/res";; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr)\s+format="[^"]*"(\s+name="android:[^"]*")/$1$2/g; s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 > "$dir/package"
    else
      rm -rf "$dir/res"
    fi
  done
  touch $T/aar-res/.done
fi

stamp=$T/resources.ap_
if [ -f $stamp ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $stamp 2>/dev/null | head -1)" ]; then
  exit 0
fi
S_ARGS=(-S src/main/res)
PKGS=$APP_PACKAGES
for dir in $T/aar-res/*/; do
  if [ -d "$dir/res" ]; then
    S_ARGS+=(-S "$dir/res")
    PKGS=$PKGS:$(cat "$dir/package")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW "${S_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=air.fourdWhiteboard.debug
PROPS
