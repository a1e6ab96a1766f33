#!/usr/bin/env bash
# Puts the AARs' classes on the class path, links src/main/res with the libraries' res through
# Debian's aapt, and writes com.belvodor.android.R and the R class of every library package.
# Run by Maven in generate-sources; $1 is the android-all jar, $2 Robolectric's native runtime jar.
set -euo pipefail
cd "$(dirname "$0")/.."
ANDROID_ALL=$1
NATIVE_RUNTIME=$2
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/android $T/classes $T/test-classes $T/generated-sources/r

# 1. Unzip each AAR once; its jars go to target/classes (test-only AARs to target/test-classes).
tr ':' '\n' < $T/aars-main.txt | sort -u > $T/aars-main.list
tr ':' '\n' < $T/aars-test.txt | sort -u > $T/aars-test.list
RES_DIRS=()
while read -r aar; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if grep -qxF "$aar" $T/aars-main.list; then out=$T/classes; else out=$T/test-classes; fi
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]  # 11: the jar has no META-INF
    done
    if [ -d "$dir/res" ]; then
      # Rewrites aapt v1 needs (never of the local repository, only of this copy).
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      macros=$(grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$dir/res" || true)
      if [ -n "$macros" ]; then
        printf '%s\n' "$macros" | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1"|\2"|g; s|>@macro/\1<|>\2<|g#' > "$dir/macros.sed"
        find "$dir/res" -name '*.xml' -exec sed -i -f "$dir/macros.sed" {} +
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<macro name="[^"]*">[^<]*</macro>##g' {} +
      fi
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -f "$dir/R.txt" ] && grep -qxF "$aar" $T/aars-main.list; then RES_DIRS+=(-S "$dir/res"); fi
done < <(cat $T/aars-main.list $T/aars-test.list | sort -u)

# 2. A tiny package named android that pins framework resources newer than API 29 to their API 35 ids.
STUB=$T/android/android-stub.apk
if [ ! -f $STUB ]; then
  s=$T/android/stub; rm -rf $s; mkdir -p $s/res/values
  {
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    javap -cp "$ANDROID_ALL" -constants 'android.R$attr' | grep -E ' lStar ' | sed -E 's#.* int ([A-Za-z_]+) = ([0-9]+);#\1 \2#' |
      while read -r n v; do printf '<public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$v"; done
    aapt dump resources $FRAMEWORK | grep -oE 'android:color/system_[a-z0-9_]+' | cut -d/ -f2 | sort -u > $s/old-colors
    javap -cp "$ANDROID_ALL" -constants 'android.R$color' | grep -E ' system_' | grep -vwFf $s/old-colors | sed -E 's#.* int ([A-Za-z0-9_]+) = ([0-9]+);#\1 \2#' |
      while read -r n v; do printf '<public type="color" name="%s" id="0x%08x"/>\n' "$n" "$v"; done
    echo '</resources>'
  } > $s/res/values/public.xml
  { echo '<?xml version="1.0" encoding="utf-8"?><resources><attr name="lStar" format="float"/>'
    grep -oE 'name="system_[^"]*"' $s/res/values/public.xml | sed -E 's#name="([^"]*)"#<color name="\1">\#ff000000</color>#'
    echo '</resources>'; } > $s/res/values/values.xml
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $s/AndroidManifest.xml
  aapt package -f -x -M $s/AndroidManifest.xml -S $s/res -I $FRAMEWORK -F $STUB
fi

# 3. Link, app res first so that its values win.
rm -rf $T/generated-sources/r/*; mkdir -p $T/android/symbols
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_DIRS[@]}" "${ASSETS[@]}" -I $FRAMEWORK -I $STUB \
  -J $T/generated-sources/r --output-text-symbols $T/android/symbols -F $T/android/resources.ap_ 2>&1 |
  grep -vE 'ResTable_typeSpec entry count inconsistent|Package not found for resource #0101|(For resource|Entry identifier) 0x0?1010647|0x647 is larger|^\s*$' || true
[ -f $T/android/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }

# 4. The R class of each library package, with the final values from the app's R.txt.
for dir in $T/aars/*/; do
  [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$pkg" = com.belvodor.android ] && continue
  echo "$pkg $dir"
done | sort -u -k1,1 | while read -r pkg dir; do
  out=$T/generated-sources/r/${pkg//.//}; mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; val[key] = $0; next }
    { key = $2 " " $3; if (key in val && !(key in seen)) { seen[key] = 1; split(val[key], f, " "); types[$2] = types[$2] "\n    public static " (f[1] == "int[]" ? "final int[] " : "final int ") f[3] " = " substr(val[key], index(val[key], f[4])) ";" } }
    END { print "package " pkg ";\npublic final class R {"; for (t in types) print "  public static final class " t " {" types[t] "\n  }"; print "}" }
  ' $T/android/symbols/R.txt "$dir/R.txt" | sed -E 's/= \{ ?([^}]*) ?\};/= { \1 };/' > "$out/R.java"
done

# 5. The app has a package named fonts, so target/classes/fonts hides the system fonts that Robolectric's
#    native graphics look up as the resource "fonts/": the test classes, first on the class path, get a copy.
if [ ! -f $T/test-classes/fonts/.done ]; then
  unzip -q -o "$NATIVE_RUNTIME" 'fonts/*' -d $T/test-classes && touch $T/test-classes/fonts/.done
fi
