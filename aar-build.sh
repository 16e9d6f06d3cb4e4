#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after dependency:build-classpath wrote target/aar-classpath.txt).
#  1. unzips every AAR (direct + transitive, any scope) into target/aar/<name>/
#  2. copies each AAR's classes.jar (and libs/*.jar) contents into target/classes -> on compile + test class path
#  3. links app res + every AAR's res/ with aapt (v1) -> app R.java + target/R.txt + resource APK target/resources.ap_,
#     then writes one R.java per library package from the library's R.txt and the final ids (target/generated-sources/r)
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
base=$(cd "$1" && pwd); app_pkg=$2
t=${3:-$base/target}
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
lib_rtxt=()
IFS=: read -r -a aars < "$t/aar-classpath.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  d=$t/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$t/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not understand two aapt2-isms found in AAR values files:
    #   <id name="x"/>                       -> <item type="id" name="x"/>
    #   <attr format="float" name="android:alpha"/> (re-declaring a framework attr's format) -> drop format
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    ' {} +
    # aapt v1 rejects forward references (@id/x before @+id/x in the same file): make every such reference @+id
    find "$d/res" \( -path '*/layout*' -o -path '*/menu*' -o -path '*/xml*' \) -name '*.xml' \
      -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ] && [ -s "$d/R.txt" ]; then lib_rtxt+=("$p=$d/R.txt"); fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  --custom-package "$app_pkg" --extra-packages es.quatanix.picturepicker:gal.xunta.galicianomeada \
  -J "$t/generated-sources/r" --output-text-symbols "$t" \
  -F "$t/resources.ap_"

# Library R classes: for every AAR with a non-empty R.txt, write <lib package>.R holding only the symbols
# listed in the library's R.txt, with the final ids from the app's R.txt (what AGP does). aapt's own
# --extra-packages works too, but copies the complete R into every package (177 MB of R.java here, javac 28 s).
perl -e '
  my ($appR, $out, @libs) = @ARGV; my (%id, %lines, $missing);
  open my $a, "<", $appR or die "$appR: $!";
  while (<$a>) { chomp; my ($jt, $cls, $name, $val) = split / /, $_, 4; $id{"$cls $name"} = "$jt $name = $val"; }
  for my $spec (@libs) {                      # several AARs may share one package: merge their symbols
    my ($pkg, $rtxt) = split /=/, $spec, 2; open my $l, "<", $rtxt or die "$rtxt: $!";
    while (<$l>) { my (undef, $cls, $name) = split / /, $_, 4; my $e = $id{"$cls $name"};
      if ($e) { $lines{$pkg}{$cls}{$e} = 1 } else { $missing++ } }
  }
  for my $pkg (sort keys %lines) {
    (my $rel = $pkg) =~ s{\.}{/}g; my $dir = "$out/$rel"; system("mkdir", "-p", $dir) == 0 or die;
    open my $o, ">", "$dir/R.java" or die; print $o "package $pkg;\n\npublic final class R {\n";
    for my $cls (sort keys %{$lines{$pkg}}) {
      print $o "  public static final class $cls {\n";
      print $o "    public static $_;\n" for sort keys %{$lines{$pkg}{$cls}};
      print $o "  }\n";
    }
    print $o "}\n"; close $o;
  }
  # symbols a library R.txt inherited from older versions of its dependencies (e.g. abc_* drawables that
  # appcompat 1.3 dropped) are not in the final table: skipped (the library code does not use them)
  print "aar-build: $missing library R.txt symbols not in the linked table, skipped\n" if $missing;
  ' "$t/R.txt" "$t/generated-sources/r" "${lib_rtxt[@]}"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "aar-build: ${#aars[@]} AARs, ${#lib_rtxt[@]} library R classes"
