#!/usr/bin/env bash
# Run by Maven, which puts no AAR on a class path: puts the AARs' classes into target/classes and
# links their resources with the app's by aapt into R classes (in $1) and target/saomiao.apk.
set -e
cd "$(dirname "$0")"
out=$1
mkdir -p "$out" target/classes
res=() packages=()
for aar in target/dependency/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # What aapt v1 refuses: <id name=, format on android: attributes, "@id/ references.
        find "$dir/res" -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' -e 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt p -mf --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$out" -F target/saomiao.apk
