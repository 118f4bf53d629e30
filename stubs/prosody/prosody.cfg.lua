-- Configuration for Debian's prosody, the XMPP server the app chats over (loopback only).
-- The start script copies it into the run directory and puts that directory in place of RUN_DIR.
pidfile = "RUN_DIR/prosody.pid"
data_path = "RUN_DIR/data"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = {}
admins = {}
-- mod_offline_flex.lua (XEP-0013), copied into the run directory by the start script.
plugin_paths = { "RUN_DIR" }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "register"; "offline"; "offline_flex"; "posix" }
modules_disabled = { "s2s" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "RUN_DIR/prosody.log"; error = "RUN_DIR/prosody.err" }
daemonize = false
VirtualHost "localhost"
