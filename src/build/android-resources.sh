#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources):
#  1. lays out src/main/java, less the pom's exclude list, as links in target/generated-sources/included;
#  2. unpacks the AAR dependencies (list from dependency:list in target/aar-deps.txt): their classes go to
#     target/classes (test scope: target/test-classes), their res to target/aar/<group>-<artifact>/res;
#  3. runs aapt (v1) on src/main/res and the AARs' res: R classes for the app and the packages given,
#     and target/resources.ap_ that Robolectric loads.
# Usage: android-resources.sh <basedir> <target> <framework-res.apk> <extra:R:packages> "<excludes>"
set -euo pipefail
base=$1 target=$2 framework=$3 rpackages=$4 excludes=${5:-}

# 1. sources less the exclude list
inc=$target/generated-sources/included
rm -rf "$inc"; mkdir -p "$inc"
ex=$target/excludes.txt
printf '%s\n' $excludes > "$ex"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$target/sources.txt"
awk 'NR==FNR { if ($0 != "") ex[++n]=$0; next }
     { for (i=1;i<=n;i++) { e=ex[i]; if ((substr(e,length(e))=="/" && index($0,e)==1) || $0==e) next } print }' \
  "$ex" "$target/sources.txt" > "$target/included.txt"
while IFS= read -r f; do
  mkdir -p "$inc/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$inc/$f"
done < "$target/included.txt"
compiled=$(wc -l < "$target/included.txt"); skipped=$(( $(wc -l < "$target/sources.txt") - compiled ))
echo "sources: $compiled in the build, $skipped excluded"

# 2. AARs
unz() { # unz <zip> <dir> [pattern...]
  local z=$1 d=$2; shift 2
  mkdir -p "$d"
  unzip -qo "$z" "$@" -d "$d" >/dev/null 2>&1 || true
}
aardir=$target/aar
stamp=$target/aar-deps.stamp
resdirs=(); pkgs=()
mkdir -p "$target/classes" "$target/test-classes"
fresh=1; cmp -s "$target/aar-deps.txt" "$stamp" 2>/dev/null && fresh=0
while IFS= read -r line; do
  line=$(echo "$line" | sed 's/^ *//; s/ -- .*//')
  [[ "$line" == *:aar:* ]] || continue
  IFS=: read -r g a _t v scope path <<< "$line"
  path=${path%% *}
  d=$aardir/$g-$a
  if [ $fresh = 1 ] || [ ! -d "$d" ]; then
    rm -rf "$d"; unz "$path" "$d"
    out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
    [ -f "$d/classes.jar" ] && unz "$d/classes.jar" "$out" -x 'META-INF/MANIFEST.MF'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$out" -x 'META-INF/MANIFEST.MF'; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 fixes: <id name=""/>, attrs redefining android: formats, forward @id references
    if [ ! -f "$d/.fixed" ]; then
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's|<id name="([^"]+)" */>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[a-z|]+" name="(android:[^"]+)"|<attr name="\1"|g' \
        -e 's|<attr name="(android:[^"]+)" format="[a-z|]+"|<attr name="\1"|g' {} +
      find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's|"@id/|"@+id/|g' {} +
      touch "$d/.fixed"
    fi
    resdirs+=("$d/res")
    if [ "$scope" != test ] && [ -f "$d/AndroidManifest.xml" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      # keep the package only if some library bytecode refers to its R
      if [ -n "$p" ] && [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" 2>/dev/null || true; } | grep -ac "${p//./\/}/R\\$" >/dev/null; then
        pkgs+=("$p")
      fi
    fi
  fi
done < "$target/aar-deps.txt"
cp "$target/aar-deps.txt" "$stamp"

# 3. app resources staged for aapt v1 (no navigation type: graphs become xml)
app=$target/res-app
rm -rf "$app"; mkdir -p "$app"
if [ -d "$base/src/main/res" ]; then
  cp -r "$base/src/main/res/." "$app/"
  for n in "$app"/navigation*; do
    [ -d "$n" ] || continue
    x=$app/xml${n#$app/navigation}; mkdir -p "$x"; mv "$n"/* "$x"/; rmdir "$n"
  done
  find "$app" -name '*.xml' -exec sed -i -e 's|@navigation/|@xml/|g' -e 's|"@id/|"@+id/|g' {} +
fi
gen=$target/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
extra=$rpackages
for p in "${pkgs[@]}"; do extra=$extra:$p; done
sargs=(-S "$app")
for r in "${resdirs[@]}"; do sargs+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${sargs[@]}" --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
echo "aapt: R for $(echo "$extra" | tr ':' '\n' | wc -l) extra packages, $((${#resdirs[@]}+1)) res folders"
