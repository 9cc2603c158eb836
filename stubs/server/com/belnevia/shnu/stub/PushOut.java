// Stand-in for the app's backend, part 3 of 3: the hook through which the backend stand-in
// (BackendServer) sends pushes; XmppBridge plugs in here. Without it, pushes are only kept in
// BackendServer's outbox. Not the real backend; test source only.
package com.belnevia.shnu.stub;

import com.google.gson.JsonObject;

public interface PushOut {

	/**
	 * Sends one event to one user.
	 *
	 * @param toCodeUser the user who is told
	 * @param kind       "comment" (a comment on your post), "reply" (a reply to your comment),
	 *                   "at" (you were named with @ in a comment), "circle" (someone joined
	 *                   your circle), "plane" (event "arrived": a plane landed on you, with its
	 *                   sender's fields; "reached" / "intercepted": your plane landed on or was
	 *                   caught by the user whose fields it has), "letter" (a letter to you:
	 *                   its sender's fields and msg)
	 * @param body       the event's fields (ids, names, content, timestamp)
	 */
	void push(String toCodeUser, String kind, JsonObject body);
}
