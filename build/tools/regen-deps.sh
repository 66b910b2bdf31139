#!/usr/bin/env bash
# Recomputes the pinned dependency list of pom.xml from build/tools/cfg.json
# (roots, forced versions, aligned groups), then regenerates pom.xml from build/pom.template.xml.
set -euo pipefail
cd "$(dirname "$0")"
KV="$(python3 -c 'import json; print(json.load(open("cfg.json"))["force"]["org.jetbrains.kotlin:kotlin-stdlib"])')"
python3 closure.py cfg.json out
grep -v '<type>pom</type>' out.deps.xml \
  | sed "s|<artifactId>\(kotlin-stdlib[a-z0-9-]*\)</artifactId><version>$KV</version>|<artifactId>\1</artifactId><version>\${kotlin.version}</version>|" > deps.xml
rm -f out.deps.xml out.problems.txt
python3 - <<'PY'
t=open('../pom.template.xml').read(); d=open('deps.xml').read().rstrip('\n')
open('../../pom.xml','w').write(t.replace('@@DEPS@@', d))
PY
