-- Prosody 0.12 module for the MUC component: adds the room-configuration fields that chat.GroupChatBiz.createRoom answers and prosody lacks
-- (Openfire's, and muc#roomconfig_allowinvites, which 0.12 shows only in disco#info), and applies the owners.
-- It also sends the room-created status (201) last in the creator's presence, as Openfire does: Smack 3 keeps only the last status.
local jid_bare = require "util.jid".bare;
local room_mt = module:depends("muc").room_mt;
local route_stanza = room_mt.route_stanza;

function room_mt:route_stanza(stanza)
	local x = stanza.name == "presence" and stanza:get_child("x", "http://jabber.org/protocol/muc#user");
	local created;
	if x then
		x:maptags(function(tag)
			if tag.name == "status" and tag.attr.code == "201" then created = tag; return nil; end
			return tag;
		end);
		if created then x:add_direct_child(created); end
	end
	return route_stanza(self, stanza);
end

function module.unload()
	room_mt.route_stanza = route_stanza;
end

local flags = {
	["muc#roomconfig_enablelogging"] = "enablelogging";
	["x-muc#roomconfig_reservednick"] = "reservednick";
	["x-muc#roomconfig_canchangenick"] = "canchangenick";
	["x-muc#roomconfig_registration"] = "registration";
};

module:hook("muc-config-form", function(event)
	local room, owners = event.room, {};
	for jid in room:each_affiliation("owner") do
		owners[#owners + 1] = jid;
	end
	table.insert(event.form, { name = "muc#roomconfig_roomowners", type = "jid-multi", label = "Room owners", value = owners });
	table.insert(event.form, { name = "muc#roomconfig_allowinvites", type = "boolean", label = "Allow members to invite",
		value = room:get_allow_member_invites() or false });
	table.insert(event.form, { name = "muc#roomconfig_passwordprotectedroom", type = "boolean",
		label = "Password protected", value = room:get_password() ~= nil });
	for var, key in pairs(flags) do
		table.insert(event.form, { name = var, type = "boolean", label = key, value = room._data[key] or false });
	end
end, 80);

module:hook("muc-config-submitted/muc#roomconfig_roomowners", function(event)
	for _, jid in ipairs(event.value or {}) do
		event.room:set_affiliation(true, jid_bare(jid), "owner");
	end
end);

module:hook("muc-config-submitted/muc#roomconfig_allowinvites", function(event)
	event.room:set_allow_member_invites(event.value);
end);

module:hook("muc-config-submitted/muc#roomconfig_passwordprotectedroom", function(event)
	if event.value == false then
		event.room:set_password(nil);
	end
end);

for var, key in pairs(flags) do
	module:hook("muc-config-submitted/" .. var, function(event)
		event.room._data[key] = event.value or nil;
	end);
end
