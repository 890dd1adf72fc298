-- Prosody configuration for the chat host that the app and the backend stand-in use on this machine (loopback only, no TLS).
-- Start from the repository root: VENUS_ROOT=<repo> prosody --config <repo>/stubs/prosody/prosody.cfg.lua -F  (VENUS_DATA overrides <repo>/target/prosody).
-- Accounts are made by the backend stand-in (prosodyctl register with this file); stubs/prosody/mod_muc_openfire_config.lua adapts the MUC forms,
-- mod_conflict_openfire.lua the stream error of a replaced session.
local root = ENV_VENUS_ROOT or "."
local data = ENV_VENUS_DATA or (root .. "/target/prosody")

run_as_root = true
certificates = data
data_path = data
pidfile = data .. "/prosody.pid"
log = { info = data .. "/prosody.log" }
plugin_paths = { root .. "/stubs/prosody" }

modules_enabled = { "roster", "saslauth", "legacyauth", "disco", "vcard_legacy", "offline", "posix", "conflict_openfire" }
authentication = "internal_plain"
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
modules_disabled = { "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "localhost"

Component "conference.localhost" "muc"
	modules_enabled = { "muc_openfire_config" }
