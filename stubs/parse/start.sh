#!/bin/bash
# Starts the app's Parse backend on this machine: PostgreSQL (Debian's), then Parse Server
# (from the npm registry) on http://127.0.0.1:1337/parse with the cloud code in cloud/.
set -e
cd "$(dirname "$0")"
APP_ID=chinese_chinesetranslator
MASTER_KEY=local-master-key

version=$(ls /etc/postgresql | sort -n | tail -1)
pg_ctlcluster "$version" main start 2>/dev/null || pg_ctlcluster "$version" main status >/dev/null
if ! su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='parse'\"" | grep -q 1; then
    su postgres -c "psql -c \"CREATE USER parse WITH PASSWORD 'parse'\""
fi
if ! su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='parse'\"" | grep -q 1; then
    su postgres -c "createdb -O parse parse"
fi

[ -d node_modules ] || npm ci --no-audit --no-fund
if ! curl -sf http://127.0.0.1:1337/parse/health >/dev/null; then
    nohup node_modules/.bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" \
        --databaseURI postgres://parse:parse@127.0.0.1:5432/parse --cloud cloud/main.js \
        --host 127.0.0.1 --port 1337 --mountPath /parse --serverURL http://127.0.0.1:1337/parse \
        > parse-server.log 2>&1 &
fi
for i in $(seq 60); do
    curl -sf http://127.0.0.1:1337/parse/health >/dev/null && break
    [ "$i" = 60 ] && cat parse-server.log && exit 1
    sleep 1
done
# The app queries class "Number": make it (empty, so no recommendation) when it is missing.
curl -s -X POST -H "X-Parse-Application-Id: $APP_ID" -H "X-Parse-Master-Key: $MASTER_KEY" \
    -H "Content-Type: application/json" -d '{"fields":{"string":{"type":"String"}}}' \
    http://127.0.0.1:1337/parse/schemas/Number >/dev/null
echo "Parse Server is up"
