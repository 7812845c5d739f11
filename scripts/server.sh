#!/usr/bin/env bash
# Starts the stand-in back end (stubs/server/PanelServer.java) on 127.0.0.1:443 with a self-signed
# certificate for the app's host names, and the trust store the app's JVM is given. The server
# stops when PARENT_PID (by default the caller, e.g. Maven) ends.
#
#   server.sh BASEDIR SERVER_DIR GSON_JAR [PARENT_PID]
set -euo pipefail

BASEDIR=$1
DIR=$2
GSON=$3
PARENT=${4:-$PPID}
PASS=changeit

mkdir -p "$DIR"
if [ ! -f "$DIR/trust.p12" ]; then
  rm -f "$DIR/server.p12"
  keytool -genkeypair -alias panel -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=survey-host.example" \
    -ext "SAN=DNS:*.survey-host.example,DNS:geo-api.example,DNS:mock-api.example,DNS:api.example" \
    -keystore "$DIR/server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS
  keytool -exportcert -alias panel -keystore "$DIR/server.p12" -storepass $PASS -file "$DIR/server.cer"
  keytool -importcert -noprompt -alias panel -file "$DIR/server.cer" -keystore "$DIR/trust.p12" -storetype PKCS12 -storepass $PASS
fi

# A server left by an earlier run holds the port: stop it first.
if [ -f "$DIR/pid" ]; then
  kill "$(cat "$DIR/pid")" 2>/dev/null || true
  while kill -0 "$(cat "$DIR/pid")" 2>/dev/null; do sleep 0.2; done
fi
: > "$DIR/records.jsonl"
nohup java -cp "$GSON" "$BASEDIR/stubs/server/PanelServer.java" "$BASEDIR/stubs/server/data.json" \
  "$DIR/server.p12" $PASS "$DIR/records.jsonl" 443 "$PARENT" > "$DIR/server.log" 2>&1 &
echo $! > "$DIR/pid"

for _ in $(seq 1 120); do
  if grep -q "listening" "$DIR/server.log"; then exit 0; fi
  if ! kill -0 "$(cat "$DIR/pid")" 2>/dev/null; then break; fi
  sleep 0.5
done
echo "server.sh: the stand-in server did not start" >&2
cat "$DIR/server.log" >&2
exit 1
