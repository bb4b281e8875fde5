-- Stand-in XMPP server for SydavanME: PLAIN login without TLS, the users of groups.txt in each
-- other's rosters, and the Sydavan stand-in (mod_sydavan.lua). server.sh runs it from here.
run_as_root = true
pidfile = "/tmp/sydavan-prosody/prosody.pid"
data_path = "/tmp/sydavan-prosody"
plugin_paths = { ENV_PWD }
certificates = "/tmp/sydavan-prosody"
log = { info = "/tmp/sydavan-prosody/prosody.log" }
modules_enabled = { "roster"; "saslauth"; "disco"; "presence"; "message"; "iq"; "groups"; "posix" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
groups_file = ENV_PWD .. "/groups.txt"

VirtualHost "localhost"

Component "sydavan.localhost" "sydavan"
