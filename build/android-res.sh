#!/usr/bin/env bash
# AARs copied by maven-dependency-plugin into target/aars/{main,test} -> usable by Maven; Debian's aapt:
#  classes.jar + libs/*.jar: main AARs -> target/classes, test AARs -> target/test-classes
#  R.java: app package (full) + each AAR package (its own R.txt symbols) -> target/generated-sources/r
#  resource apk (app res over AAR res) -> target/android/app-resources.ap_ (Robolectric's android_resource_apk)
# AAR res written for aapt2 / compileSdk > 29 is rewritten in the unpacked copy (sanitize).
# Usage: android-res.sh <target-dir> <AndroidManifest.xml> <app-res-dir> [framework-res.apk]
set -euo pipefail
TARGET=$1 MANIFEST=$2 APP_RES=$3 FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
APP_ASSETS=$(dirname "$APP_RES")/assets
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }
OUT=$TARGET/android UNPACKED=$TARGET/android/aar GEN=$TARGET/generated-sources/r
mkdir -p "$OUT" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

STAMP=$( { echo "${R_EXTRA_PACKAGES:-}"; find "$TARGET/aars" -type f -printf '%p %s\n' 2>/dev/null || true
           find "$MANIFEST" "$0" "$APP_RES" "$APP_ASSETS" -type f -printf '%p %s %T@\n' 2>/dev/null || true; } | sort | md5sum)
if [ "$(cat "$OUT/stamp" 2>/dev/null)" = "$STAMP" ] && [ -f "$TARGET/classes/.aar-classes" ]; then
  echo "android-res: up to date"; exit 0
fi

extract() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
            else (cd "$2" && jar xf "$(realpath "$1")"); fi; }
KNOWN=$OUT/framework-attrs.txt PLACEHOLDERS=$OUT/placeholder-attrs.txt
aapt dump resources "$FRAMEWORK" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#android:attr/##' | sort -u > "$KNOWN"
: > "$PLACEHOLDERS"

sanitize() { # aapt2-only syntax -> aapt (v1) syntax
  local res=$1 vals macros script a d v
  for d in "$res"/*; do   # folders for API > 29 go (the unqualified ones serve at run time)
    v=$(basename "$d" | grep -oE -- '-v[0-9]+' | tail -1 | tr -d -- '-v' || true)
    if [ -n "$v" ] && [ "$v" -gt 29 ]; then rm -rf "$d"; fi
  done
  vals=$(find "$res" -path '*/values*' -name '*.xml'); [ -n "$vals" ] || return 0
  sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $vals
  macros=$(grep -hoE '<macro name="[^"]+">[^<]*</macro>' $vals || true)   # inline @macro/x, drop <macro>
  if [ -n "$macros" ]; then
    script=$(echo "$macros" | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' | while IFS=$'\t' read -r n v; do
      printf 's#@macro/%s([^A-Za-z0-9_]|$)#%s\\1#g\n' "$n" "$(printf '%s' "$v" | sed -e 's/[\\&#]/\\&/g')"; done)
    for _ in 1 2 3; do { grep -rlE '@macro/' "$res" || true; } | xargs -r sed -i -E "$script"; done
    sed -i -E 's#<macro name="[^"]+">[^<]*</macro>##g' $vals
  fi
  # android:X unknown to API 29 (android:lStar): styleable entry -> local attr android_X (same
  # R.styleable.Foo_android_X field, never set); style items setting it are dropped
  for a in $(grep -hoE '<(attr|item) name="android:[A-Za-z0-9_]+"' $vals | sed -E 's#.*android:##; s#"##' | sort -u); do
    grep -qx "$a" "$KNOWN" && continue
    sed -i -E -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\"/>#g" \
              -e "s#<item name=\"android:$a\">[^<]*</item>##g" $vals
    grep -qx "$a" "$PLACEHOLDERS" || echo "$a" >> "$PLACEHOLDERS"
  done
}

rm -rf "$UNPACKED" "$TARGET/classes/.aar-classes"
RES_ARGS=() LIB_RTXT=()
for scope in main test; do
  classes=$TARGET/classes; [ $scope = main ] || classes=$TARGET/test-classes
  for aar in "$TARGET/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$UNPACKED/$(basename "$aar" .aar); extract "$aar" "$dir"
    # whole jars, META-INF/*.kotlin_module included (kotlinc needs them for top-level functions)
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$jar" ] && extract "$jar" "$classes"; done
    [ $scope = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then sanitize "$dir/res"; RES_ARGS+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -s "$dir/R.txt" ] && [ -n "$pkg" ] && LIB_RTXT+=("$pkg $dir/R.txt")
  done
done

# aapt (v1) rejects "@id/x" ahead of its "@+id/x" (material's layouts): declare all such ids up front
EXTRA_RES=$OUT/extra-res; rm -rf "$EXTRA_RES"; mkdir -p "$EXTRA_RES/values"
{ echo '<resources>'
  { { [ -d "$APP_RES" ] && grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$APP_RES"; } || true; grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$UNPACKED" --include='*.xml' 2>/dev/null || true; } |
    sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  sed 's#.*#  <attr name="android_&" format="reference|string|integer|boolean|color|float|dimension|fraction"/>#' "$PLACEHOLDERS"
  echo '</resources>'; } > "$EXTRA_RES/values/values.xml"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_ARGS=(); [ -d "$APP_RES" ] && APP_ARGS=(-S "$APP_RES"); [ -d "$APP_ASSETS" ] && APP_ARGS+=(-A "$APP_ASSETS")
rm -rf "$OUT/r-tmp"; mkdir -p "$OUT/r-tmp"
# -S order = priority (first wins): the app's res, the AARs', the extra folder
# the program's own library packages that read the app's resources get a copy of its R (R_EXTRA_PACKAGES)
EXTRA_PKG_ARGS=(); [ -n "${R_EXTRA_PACKAGES:-}" ] && EXTRA_PKG_ARGS=(--extra-packages "$R_EXTRA_PACKAGES")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" "${EXTRA_PKG_ARGS[@]+"${EXTRA_PKG_ARGS[@]}"}" \
  "${APP_ARGS[@]+"${APP_ARGS[@]}"}" "${RES_ARGS[@]+"${RES_ARGS[@]}"}" -S "$EXTRA_RES" \
  -J "$OUT/r-tmp" --output-text-symbols "$OUT" -F "$OUT/app-resources.ap_"
# the code reads view ids also as R.MenuIds.x and R.ResourceIds.x: copies of the app R's id class
APP_R=$OUT/r-tmp/${APP_PKG//.//}/R.java
awk '/^    public static final class id \{/ { inid = 1 } inid { ids = ids $0 "\n" } inid && /^    \}/ { inid = 0 }
     { lines[++n] = $0 }
     END { for (i = 1; i < n; i++) print lines[i]; m = ids; r = ids
           sub(/class id \{/, "class MenuIds {", m); sub(/class id \{/, "class ResourceIds {", r)
           printf "%s%s%s\n", m, r, lines[n] }' "$APP_R" > "$APP_R.tmp" && mv "$APP_R.tmp" "$APP_R"

# AAR package R = the symbols of its R.txt, valued from the app's R.txt (as the Android Gradle plugin
# does; --extra-packages would put all symbols in every R). Missing ones (dropped v30+ res) -> 0 / {}.
printf '%s\n' "${LIB_RTXT[@]+"${LIB_RTXT[@]}"}" | awk -v a="$APP_PKG" 'NF && $1 != a {print $1}' | sort -u |
while read -r pkg; do
  mkdir -p "$OUT/r-tmp/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[k] = v } else val[k] = $4; next }
    { k = $2 " " $3; if (k in seen) next; seen[k] = 1; t = $2; if (!(t in body)) order[++n] = t
      if ($1 == "int[]") body[t] = body[t] "    public static final int[] " $3 " = " ((k in arr) ? arr[k] : "{ }") ";\n"
      else               body[t] = body[t] "    public static final int " $3 " = " ((k in val) ? val[k] : "0") ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$OUT/R.txt" $(printf '%s\n' "${LIB_RTXT[@]}" | awk -v p="$pkg" '$1 == p {print $2}') \
    > "$OUT/r-tmp/${pkg//.//}/R.java"
done
# replace an R.java only when it changed (no needless recompiles); drop stale ones
(cd "$OUT/r-tmp" && find . -name R.java) | while read -r f; do
  cmp -s "$OUT/r-tmp/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$OUT/r-tmp/$f" "$GEN/$f"; }; done
(cd "$GEN" && find . -name R.java) | while read -r f; do [ -f "$OUT/r-tmp/$f" ] || rm -f "$GEN/$f"; done
touch "$TARGET/classes/.aar-classes"; echo "$STAMP" > "$OUT/stamp"
echo "android-res: $(( ${#RES_ARGS[@]} / 2 )) AAR res folders, R classes for $(find "$GEN" -name R.java | wc -l) packages"
