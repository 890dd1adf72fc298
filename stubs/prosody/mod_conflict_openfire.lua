-- Prosody 0.12 module for the chat host: a login that takes the resource of a session already open closes that
-- session with a bare <conflict/> stream error, as Openfire does. Prosody adds a <text/>, and Smack 3 takes the
-- last element of a stream error as its code, so the app (DisconnectionListener) would not see the conflict.
local resourceprep = require "util.encodings".stringprep.resourceprep;

module:hook("pre-resource-bind", function(event)
	local session, resource = event.session, event.resource and resourceprep(event.resource, true);
	local user = resource and prosody.hosts[session.host].sessions[session.username];
	local old = user and user.sessions[resource];
	if old and old ~= session then
		old:close({ condition = "conflict" });
	end
end);
