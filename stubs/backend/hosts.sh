#!/bin/sh
# Backend stand-in setup: maps every *.example host that src/main/java names to 127.0.0.1 in
# stubs/backend/hosts (for -Djdk.net.hosts.file) and, when that host list changed, makes a new
# self-signed certificate covering them (server.p12, loaded by BackendServer) and the trust store
# holding it (truststore.p12, for -Djavax.net.ssl.trustStore). Rerun after the code names a new host.
# "hosts.sh FILE" writes the same mapping plus this machine's own name to FILE instead (for a JVM
# that also calls InetAddress.getLocalHost(), which the hosts file must then resolve).
set -e
dir=$(cd "$(dirname "$0")" && pwd)
src="$dir/../../src/main/java"
hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+\.example' "$src" | sed -E 's#https?://##' | sort -u)
mapping() {
    echo "127.0.0.1 localhost"
    echo "::1 localhost"
    for h in $hosts; do echo "127.0.0.1 $h"; done
}
if [ -n "$1" ]; then
    { mapping; echo "127.0.0.1 $(hostname)"; } > "$1"
    exit 0
fi
mapping > "$dir/hosts.new"
if cmp -s "$dir/hosts.new" "$dir/hosts" && [ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ]; then
    rm "$dir/hosts.new"
    exit 0
fi
mv "$dir/hosts.new" "$dir/hosts"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)dns:localhost,ip:127.0.0.1
rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.crt"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 7300 \
    -dname "CN=backend stand-in" -ext "SAN=$san" -storetype PKCS12 \
    -keystore "$dir/server.p12" -storepass backend -keypass backend
keytool -exportcert -alias backend -keystore "$dir/server.p12" -storepass backend -file "$dir/server.crt"
keytool -importcert -noprompt -alias backend -file "$dir/server.crt" -storetype PKCS12 \
    -keystore "$dir/truststore.p12" -storepass changeit
rm "$dir/server.crt"
