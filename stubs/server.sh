#!/bin/bash
# Starts the stand-in XMPP server (prosody, with the Sydavan service stand-in) on this machine,
# after registering the users alice, bob, carol and dave, each with the password "secret".
cd "$(dirname "$0")" || exit 1
mkdir -p /tmp/sydavan-prosody
for user in alice bob carol dave; do
	prosodyctl --config prosody.cfg.lua register "$user" localhost secret || exit 1
done
if ! prosodyctl --config prosody.cfg.lua status >/dev/null 2>&1; then
	prosody -D --config prosody.cfg.lua || exit 1
fi
for i in $(seq 50); do
	(echo > /dev/tcp/127.0.0.1/5222) 2>/dev/null && exit 0
	sleep 0.2
done
echo "prosody did not start: see /tmp/sydavan-prosody/prosody.log" >&2
exit 1
