-- Stand-in for the Sydavan microblog service, a prosody component module: a message with text
-- makes a post with the next id, and "#N text" is a reply to post N; a new or replied post goes
-- to every user online as <post id= author= replies=>text</post>.
local st = require "util.stanza";
local jid_bare = require "util.jid".bare;

local posts = {};

local function broadcast(post)
	for full_jid in pairs(prosody.full_sessions) do
		module:send(st.message({ from = module.host, to = full_jid })
			:tag("post", { xmlns = "urn:sydavan", id = tostring(post.id), author = post.author,
				replies = tostring(post.replies) }):text(post.text));
	end
end

module:hook("message/host", function (event)
	local stanza = event.stanza;
	local text = stanza:get_child_text("body");
	if not text or text == "" then return true; end
	local n = text:match("^#(%d+)");
	if not n then
		local post = { id = #posts + 1, author = jid_bare(stanza.attr.from), replies = 0, text = text };
		posts[post.id] = post;
		broadcast(post);
	elseif posts[tonumber(n)] then
		local post = posts[tonumber(n)];
		post.replies = post.replies + 1;
		broadcast(post);
	else
		module:send(st.message({ from = module.host, to = stanza.attr.from }):tag("body"):text("No post #" .. n));
	end
	return true;
end);
