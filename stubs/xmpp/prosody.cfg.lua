-- Configuration of Debian's prosody, the XMPP server that the push library (org.elderen.push) and
-- the chat service talk to, in place of the product's own push server. Not a stand-in: prosody is
-- the real server. Start it with
--   PROSODY_PORT=<free port> PROSODY_DIR=<dir under target/> prosody --config stubs/xmpp/prosody.cfg.lua &
-- and stop it by its pid. Accounts are registered in-band by the clients themselves.
run_as_root = true
daemonize = false
modules_disabled = { "posix", "s2s" }
modules_enabled = { "roster", "saslauth", "disco", "ping", "register" }
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_PROSODY_PORT or "5222") }
data_path = (ENV_PROSODY_DIR or "target/prosody") .. "/data"
log = { info = (ENV_PROSODY_DIR or "target/prosody") .. "/prosody.log" }
authentication = "internal_plain"
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "push.example"
