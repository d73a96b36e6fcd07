#!/usr/bin/env bash
# Builds the app's resource APK for Robolectric: src/main/res, the npm packages' assets and public.xml (the ids of R.java), packed by aapt.
# Also unpacks classes.jar of androidx.test:monitor (an AAR) for surefire.
# Usage: build-resources.sh ANDROID_ALL_JAR MONITOR_AAR (the pom passes both); output under target/.
set -euo pipefail
cd "$(dirname "$0")"
res=target/res npm=target/npm/node_modules
rm -rf "$res" target/npm && mkdir -p "$res/raw" target/npm target/monitor
cp -r src/main/res/. "$res"

# unpack one npm package into target/npm/node_modules
fetch() {
  local dir="$npm/${1%@*}" tgz
  tgz=$(cd target/npm && npm pack --silent "$1" | tail -1)
  mkdir -p "$dir" && tar xzf "target/npm/$tgz" --strip-components=1 -C "$dir"
}
# copy a package file to res/TYPE under React Native's asset name
asset() {
  local path=$1 type=$2
  cp "$npm/$path" "$res/$type/$(echo "node_modules/${path%.*}" | tr 'A-Z/' 'a-z_' | tr -cd 'a-z0-9_').${path##*.}"
}
fetch @expo/vector-icons@14.1.0
fetch @expo-google-fonts/open-sans@0.2.3
fetch react-native-calendars@1.1314.0
fetch @react-navigation/elements@2.2.8
for f in "$npm"/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf "$npm"/@expo-google-fonts/open-sans/*.ttf; do
  asset "${f#$npm/}" raw
done
for f in react-native-calendars/src/calendar/img/{next,previous}.png react-native-calendars/src/img/{down,up}.png \
    @react-navigation/elements/lib/commonjs/assets/{back-icon,back-icon-mask,clear-icon,close-icon,search-icon}.png; do
  asset "$f" drawable
done

# pin every resource at its id in R.java; a style's underscores stand for dots
awk '/static final class/ { type = $5 }
  / int / { name = $4; if (type == "style") gsub("_", ".", name)
    printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, substr($6, 1, 10) }' \
  src/main/java/com/lorviro/agastra/R.java | { echo '<resources>'; cat; echo '</resources>'; } > "$res/values/public.xml"

aapt package -f -M src/main/AndroidManifest.xml -S "$res" -I "$1" -F target/resources.ap_
(cd target/monitor && jar xf "$2" classes.jar)
