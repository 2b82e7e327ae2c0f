#!/usr/bin/env bash
# Stand-in frame server (stubs/): makes its TLS certificate for storage.example and backgrounds.example
# with the JDK's keytool, and a trust store holding it, into the folder given. Run by the build (generate-test-resources).
set -e
dir="$1"; mkdir -p "$dir"; cd "$dir"
[ -f keystore.p12 ] && [ -f truststore.p12 ] && exit 0
rm -f keystore.p12 truststore.p12 server.crt
keytool -genkeypair -alias frameserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=storage.example" -ext "SAN=dns:storage.example,dns:backgrounds.example" \
  -keystore keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias frameserver -keystore keystore.p12 -storepass changeit -file server.crt
keytool -importcert -alias frameserver -file server.crt -keystore truststore.p12 -storetype PKCS12 \
  -storepass changeit -noprompt
