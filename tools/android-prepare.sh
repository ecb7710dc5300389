#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by exec-maven-plugin in generate-sources, from the project root):
# 1. the AARs' classes.jar and libs/*.jar unpacked into target/classes (test-only AARs into target/test-classes);
# 2. the libraries' res/ copied and filtered for Debian's aapt (API 29), then one aapt run that writes the R classes
#    (the app's and each library's package) and target/resources.ap_ for Robolectric;
# 3. the Dagger stage's outputs removed, so that the stage compiles them again.
set -euo pipefail
T=target
ANDROID_ALL="$1"   # the android-all jar: ids of the framework attributes that Debian's framework-res lacks
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 aar, $2 destination
  local tmp; tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/*.EC' \
      'module-info.class' 'META-INF/versions/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]
  done
  rm -rf "$tmp"
}

mkdir -p "$T/classes" "$T/test-classes" "$T/lib-res"
STAMP="$T/aars/.unpacked"
AARS=$(ls "$T"/aars/main "$T"/aars/test)
if [ ! -f "$STAMP" ] || [ "$(cat "$STAMP")" != "$AARS" ] || [ ! -d "$T/classes/androidx" ]; then
  for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
  for a in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
  done
  # library resources, filtered for aapt
  rm -rf "$T/lib-res"; mkdir -p "$T/lib-res"
  for a in "$T"/aars/main/*.aar; do
    n=$(basename "$a" .aar)
    if unzip -l "$a" 'res/*' >/dev/null 2>&1; then
      mkdir -p "$T/lib-res/$n"; unzip -q -o "$a" 'res/*' 'AndroidManifest.xml' -d "$T/lib-res/$n"
    fi
  done
  python3 tools/filter-res.py "$T/lib-res" "$FRAMEWORK"
  echo "$AARS" > "$STAMP"
fi

# R classes and the resource table
mkdir -p "$T/generated-sources/r"
RES_ARGS=(); PKGS=()
for d in "$T"/lib-res/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s:' "${PKGS[@]}")co.veltador.geofencing:com.welrano
MANIFEST=src/main/AndroidManifest.xml
[ -d src/main/res ] && RES_ARGS=(-S src/main/res "${RES_ARGS[@]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"
python3 tools/patch-r.py "$T/generated-sources/r" "$T/lib-res/dropped-styleable-attrs.txt" "$ANDROID_ALL"

rm -rf "$T/generated-sources/annotations"
rm -f "$T"/classes/co/veltador/appformulago/{MainApplication_HiltComponents,Hilt_MainApplication,DaggerMainApplication_HiltComponents}*.class
