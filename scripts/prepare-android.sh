#!/usr/bin/env bash
# Build step run by Maven at "initialize" (see pom.xml): puts the classes of the AARs that
# maven-dependency-plugin copied to target/aar onto the class path (unzipped into target/classes),
# links the app's resources with those of the AARs using Debian's aapt (packages aapt and
# android-framework-res), writes the R classes to target/generated-sources/r and the linked
# resources to target/res.apk, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r

unzip_classes() { # aar destination
  local tmp; tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$2"
  done
  rm -rf "$tmp"
}

stamp=$T/aar/.unzipped
if [ ! -f $stamp ] || [ -n "$(find $T/aar $T/test-aar -name '*.aar' -newer $stamp)" ]; then
  rm -rf $T/aar-res/*
  for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    unzip_classes "$aar" $T/classes
    out=$T/aar-res/$name
    mkdir -p "$out"
    unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || true
    [ -d "$out/res" ] || continue
    # aapt 1 can't read some things newer libraries hold: rewrite them (see BUILD-NOTES).
    find "$out/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$out/res" -name '*.xml' -print0 | perl -0 -e '
      my @f = map { chomp; $_ } <STDIN>; my %m;
      for my $f (@f) { open my $h, "<", $f; local $/; my $t = <$h>; $m{$1} = $2 while $t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
      local @ARGV = @f; local $^I = ""; local $/ = "\n";
      while (<>) {
        s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
        s/(<attr) format="[^"]*" (name="android:[^"]+")/$1 $2/g;
        s/(<attr name="android:[^"]+") format="[^"]*"/$1/g;
        s/<attr name="android:lStar"\s*\/>//g;
        s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
        s/"\@id\//"\@+id\//g if $ARGV =~ m{/layout[^/]*/};
        print }'
    find "$out/res" -type d -empty -delete
  done
  for aar in $T/test-aar/*.aar; do unzip_classes "$aar" $T/test-classes; done
  touch $stamp
fi

# Link: the app's resources first, then each library's; R for the app and every library package.
args=(); pkgs=(it.zenreno.libs.supportutils)
for d in $T/aar-res/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  p=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf $T/generated-sources/r/*
# aapt knows the attributes of API 29 (framework-res.apk): it links a copy of the manifest without
# the newer ones; Robolectric reads the manifest itself.
mkdir -p $T/aapt; perl -pe 's/\s+android:(foregroundServiceType|localeConfig)="[^"]*"//g' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/aapt/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I $FRAMEWORK --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/res.apk
# androidx.core's compiled code reads ColorStateListItem_android_lStar, which aapt 1 can't make.
core_r=$T/generated-sources/r/androidx/core/R.java
if [ -f $core_r ] && ! grep -q ColorStateListItem_android_lStar $core_r; then
  v=$(perl -ne 'print $1 if /ColorStateListItem_lStar\s*=\s*(\d+);/' $core_r)
  perl -pi -e "s/(public static (final )?int ColorStateListItem_lStar\s*=)/public static int ColorStateListItem_android_lStar=$v;\n\$1/" $core_r
fi

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=it.zenreno.togglestatuswidget
EOF
