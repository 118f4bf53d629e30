-- Stands in for a server's XEP-0013 (flexible offline message retrieval), which stock prosody lacks
-- and SportUtils.loginOpenfire reads offline messages through: over mod_offline's store, fetch sends
-- each stored message marked with its item node, then the result; purge deletes the user's messages.
local st = require "util.stanza";
local xmlns_offline = "http://jabber.org/protocol/offline";
local store = module:open_store("offline", "archive");
module:add_feature(xmlns_offline);
module:hook("iq/self/"..xmlns_offline..":offline", function(event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	if query:get_child("fetch") then
		local data = store:find(origin.username);
		if data then
			for id, message in data do
				origin.send(st.clone(message):tag("offline", { xmlns = xmlns_offline }):tag("item", { node = id }):up():up());
			end
		end
	elseif query:get_child("purge") then
		store:delete(origin.username);
	end
	origin.send(st.reply(stanza));
	return true;
end);
